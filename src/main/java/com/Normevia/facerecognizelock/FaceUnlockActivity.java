/*
 * Shows a front-camera preview over the lock screen, outlines detected faces in each frame, and
 * unlocks when a captured face scores high enough. onResume writes the bundled Haar cascade to a
 * private file and builds the detector from it. onCameraFrame then equalizes each grayscale frame,
 * keeps it in mGray and draws a rectangle for each detection. btn_unlock shares a monitor with
 * onCameraFrame. It re-runs detection on that stored frame, saves the first face crop as an image
 * in XMLPATH, and passes that directory to the native PCA and recognition calls. The digital
 * button hands off to the PIN screen instead.
 */
package com.Normevia.facerecognizelock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewFrame;
import org.opencv.android.CameraBridgeViewBase.CvCameraViewListener2;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

public class FaceUnlockActivity extends Activity implements
		CvCameraViewListener2 {

	private static final boolean DBG = false;
	private static final String TAG = "FaceLock::";

	private static final String APPROOT = "/FaceLock";
	/**
	 * Static, so other classes can read it without an instance; it is true from onCreate until
	 * onDestroy.
	 */
	public static boolean ActivityState = false;

	private ImageView mImageView_unlock;
	private CameraBridgeViewBase mCameraView_Unlock;
	private TextView mText_unlock_tip;

	// Face Dectection and PCA
	private static final Scalar FACE_RECT_COLOR = new Scalar(118, 196, 147, 255);
	/**
	 * mRgba and mGray are allocated in onCameraViewStarted and released in onCameraViewStopped.
	 * mGray keeps the last equalized grayscale frame for btn_unlock. FaceMat is set only by
	 * btn_unlock.
	 */
	private Mat mRgba, mGray, FaceMat;
	private File mCascadeFile;
	private CascadeClassifier myFaceDetector;
	private Rect FaceRect;
	private Bitmap bmp;
	/**
	 * Set to getFilesDir() plus APPROOT; the captured face is saved in this directory, and the
	 * same path is handed to the native calls.
	 */
	private String XMLPATH;

	/**
	 * When true, the back camera is used and btn_unlock only displays the similarity value instead
	 * of deciding whether to unlock.
	 */
	public boolean TEST = false;

	/**
	 * Passed as both value and mask to setFlags in onCreate, so only this bit of the window flags
	 * changes.
	 */
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	/**
	 * For SUCCESS the switch just breaks; any other status goes to the base class handling.
	 */
	private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS:
				break;
			default: {
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_face_unlock);
		XMLPATH = getFilesDir() + APPROOT; // 应用私有目录，其他应用不能读写

		// initDebug loads OpenCV from within the app; on failure it only logs, and the rest of
		// setup still runs.
		if (!OpenCVLoader.initDebug()) {
			Log.e("main", "Cannot connect to OpenCV Manager");
		} else {
			// Invokes the callback directly with SUCCESS, which takes the branch that does
			// nothing.
			mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		}

		mCameraView_Unlock = (CameraBridgeViewBase) findViewById(R.id.camera_view_unlock);
		if (TEST)
			mCameraView_Unlock
					.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_BACK);
		else
			mCameraView_Unlock
					.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_FRONT);
		mCameraView_Unlock.setVisibility(SurfaceView.VISIBLE);
		mCameraView_Unlock.setCvCameraViewListener(this);
		// onResume enables the view again, so the preview restarts after each onPause.
		mCameraView_Unlock.enableView();

		mText_unlock_tip = (TextView) findViewById(R.id.text_unlock_tip);
		mImageView_unlock = (ImageView) findViewById(R.id.imgview_unlock_face);
		mImageView_unlock.setImageResource(R.drawable.user);

		mText_unlock_tip.setText("当出现绿色人脸框内为您的脸时，可点击解锁按钮进行解锁");
		ActivityState = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks Home and Back as consumed, so super.onKeyDown never sees them. Menu
		// returns false and stays unhandled, and every other key falls through to the default.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			return false;
		}
		case KeyEvent.KEYCODE_HOME: {// 注释掉时可以按Home键，否则屏蔽Home键
			return true;
		}
		case KeyEvent.KEYCODE_BACK: {
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CascadeClassifier loads from a file path, so the raw resource is copied in 4 KB chunks
		// into a private cascade directory on every resume, before the detector is built.
		try {
			InputStream is = getResources().openRawResource(
					R.raw.haarcascade_frontalface_alt);
			File cascadeDir = this.getDir("cascade", Context.MODE_PRIVATE);
			mCascadeFile = new File(cascadeDir,
					"haarcascade_frontalface_alt.xml");
			FileOutputStream os = new FileOutputStream(mCascadeFile);

			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			is.close();
			os.close();
			myFaceDetector = new CascadeClassifier(
					mCascadeFile.getAbsolutePath());
			// An empty classifier means the file did not load; null makes onCameraFrame and
			// btn_unlock skip detection.
			if (myFaceDetector.empty()) {
				myFaceDetector = null;
			}
			cascadeDir.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCameraView_Unlock.enableView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops camera frames while paused; onResume re-enables them.
		if (mCameraView_Unlock != null)
			mCameraView_Unlock.disableView();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityState = false;
	}

	@Override
	public void onCameraViewStarted(int width, int height) {
		mRgba = new Mat();
		mGray = new Mat();
	}

	@Override
	public void onCameraViewStopped() {
		mGray.release();
		mRgba.release();
	}

	@Override
	public synchronized Mat onCameraFrame(CvCameraViewFrame inputFrame) {
		mRgba = inputFrame.rgba();
		// Copied into the field's own Mat so the data stays available to btn_unlock between
		// frames.
		inputFrame.gray().copyTo(mGray);
		Imgproc.equalizeHist(mGray, mGray);
		MatOfRect faceDetections = new MatOfRect();
		// Uses a scale step of 1.2, at least 2 neighbouring hits, a minimum of 150x150 pixels and
		// an empty maximum size with no upper bound, so a face 140 pixels wide is never reported.
		// Without a detector the MatOfRect stays empty and no rectangles are drawn.
		if (myFaceDetector != null)
			myFaceDetector.detectMultiScale(mGray, faceDetections, 1.2, 2,
				Objdetect.CASCADE_SCALE_IMAGE, new Size(150, 150),
				new Size());
		Rect[] facesArray = faceDetections.toArray();
		for (int i = 0; i < facesArray.length; i++) {
			Imgproc.rectangle(mRgba, facesArray[i].tl(), facesArray[i].br(),
					FACE_RECT_COLOR, 3);
		}
		// The returned Mat, with rectangles drawn in a 3-pixel line, is what the preview displays.
		return mRgba;
	}

	public synchronized void btn_unlock(View v) {
		MatOfRect faceDetections = new MatOfRect();
		// Re-detects on the last stored frame rather than reusing the rectangles shown on screen.
		// With no detector or no frame yet, the result is empty and the dialog below is shown.
		if (myFaceDetector != null && mGray != null)
			myFaceDetector.detectMultiScale(mGray, faceDetections, 1.2, 2,
				Objdetect.CASCADE_SCALE_IMAGE, new Size(150, 150),
				new Size());
		if (faceDetections.empty()) {
			Dialog dlg = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("请在出现绿色矩形框时再点击解锁或使用数字解锁！").create();
			dlg.show();
		} else {
			// Only the first detection is used when several faces are found.
			FaceRect = faceDetections.toArray()[0];
			// submat shares memory with mGray, so the equalization below also rewrites that region
			// of the stored frame.
			FaceMat = mGray.submat(FaceRect);
			Imgproc.equalizeHist(FaceMat, FaceMat);
			// The bitmap matches the crop size; matToBitmap expands the single gray channel into
			// it.
			bmp = Bitmap.createBitmap(FaceMat.width(), FaceMat.height(),
					Bitmap.Config.RGB_565);
			Utils.matToBitmap(FaceMat, bmp);
			mImageView_unlock.setImageBitmap(bmp);
			try {
				// A save failure shows the failure tip and returns before any native call runs.
				FileFunc.saveBitmap(bmp, "recognize.jpg", XMLPATH);
			} catch (IOException e) {
				e.printStackTrace();
				mText_unlock_tip.setText("对不起，识别失败\n请重新调整方位或者尝试数字解锁");
				return;
			}
			// 计算出识别率
			Info.nativePCA(XMLPATH);
			// nativePCA runs first with the same directory. The result is compared with 0.90
			// below: for example, 0.93 unlocks, while 0.89 shows the failure tip.
			double accuracy = Info.nativeRecognize(XMLPATH);
			// 显示返回结果
			if (TEST) {
				mText_unlock_tip.setText("相似度" + accuracy);
			} else if (accuracy >= 0.90) {
				// The toast uses the application context, so it can still show after this activity
				// finishes.
				finish();
				Toast.makeText(getApplicationContext(), "解锁成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				mText_unlock_tip.setText("对不起，识别失败\n请重新调整方位或者尝试数字解锁");
			}

		}
	}

	public void btn_digital_unlock(View v) {
		startActivity(new Intent(FaceUnlockActivity.this,
				DigitalUnlockActivity.class));
		// Finishing here leaves the PIN screen without this activity beneath it.
		finish();
	}
}
