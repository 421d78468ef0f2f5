/* Stand-in for OpenCV's Android camera view: there is no camera here. While the view is enabled, each image
 * handed to deliverFrame(Mat) goes to the listener as a camera frame would, and what the listener returns
 * is the frame to show. As on a device, where the camera starts some time after enableView, the listener
 * hears onCameraViewStarted with the first frame. */
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CameraBridgeViewBase extends SurfaceView {
    public static final int CAMERA_ID_BACK = 99;
    public static final int CAMERA_ID_FRONT = 98;

    private CvCameraViewListener2 mListener;
    private boolean mEnabled;
    private boolean mStarted;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no camera to choose: frames come only through deliverFrame. */
    public void setCameraIndex(int cameraIndex) {
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void enableView() {
        mEnabled = true;
    }

    public void disableView() {
        mEnabled = false;
        if (mStarted) {
            mStarted = false;
            mListener.onCameraViewStopped();
        }
    }

    /** The camera's part: hands the listener a frame of this RGBA image; null while the view is disabled. */
    public Mat deliverFrame(Mat rgba) {
        if (!mEnabled)
            return null;
        if (!mStarted) {
            mStarted = true;
            mListener.onCameraViewStarted(rgba.cols(), rgba.rows());
        }
        final Mat frame = rgba.clone();
        final Mat gray = new Mat();
        Imgproc.cvtColor(frame, gray, Imgproc.COLOR_RGBA2GRAY);
        return mListener.onCameraFrame(new CvCameraViewFrame() {
            public Mat rgba() {
                return frame;
            }

            public Mat gray() {
                return gray;
            }
        });
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }
}
