/* Stand-in for OpenCV's Android OpenCVLoader: initDebug() loads the OpenCV Java library of the machine
 * (Debian's libopencv-java) for real, as the Android one loads the library packed in the app. */
package org.opencv.android;

import org.opencv.core.Core;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
