/* Stand-in for OpenCV's Android BaseLoaderCallback (the OpenCV Manager glue is served nowhere):
 * a failed connection closes the activity that asked for OpenCV. */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    protected Context mAppContext;

    public BaseLoaderCallback(Context AppContext) {
        mAppContext = AppContext;
    }

    public void onManagerConnected(int status) {
        // Finishes at once; OpenCV's shows an error dialog first.
        if (status != SUCCESS && mAppContext instanceof Activity)
            ((Activity) mAppContext).finish();
    }
}
