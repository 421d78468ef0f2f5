/* Stand-in for OpenCV's Android loader callback interface (the OpenCV Manager glue is served nowhere):
 * only what this app calls. */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
