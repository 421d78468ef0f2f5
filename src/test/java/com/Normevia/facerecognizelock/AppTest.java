/*
 * Base for the Robolectric tests. Before each test it wipes the app's FaceLock folder and clears
 * FaceUnlockActivity.ActivityState. Its helpers drive the app as a user would: launching the main
 * screen, clicking through to other screens, sending a screen-off broadcast, and feeding face
 * images to camera views. APP is static so the static helpers share the folder that freshDevice
 * sets, which means freshDevice must run before any of them.
 */
package com.Normevia.facerecognizelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A fresh device for each test: the app's folder FaceLock, in its private files, empty at the start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static File APP;

	Application app;

	@Before
	public void freshDevice() {
		app = RuntimeEnvironment.getApplication();
		APP = new File(app.getFilesDir(), "FaceLock");
		FileFunc.DeleteFolder(APP.getPath());
		// The static flag survives between tests in one JVM, so it is reset here; otherwise the
		// lock service would not open an unlock screen.
		FaceUnlockActivity.ActivityState = false;
	}

	MainActivity launch() throws Exception {
		// Resolves the launcher declared in the manifest; the cast fails if that launcher is not
		// MainActivity.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Clicks a button and starts the screen that it asks for. */
	static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// Asserts that the click started exactly the expected class, then builds that screen from
		// the same intent so its extras carry over.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen goes off while LockService runs: the face unlock screen that it starts. */
	FaceUnlockActivity lockScreen() {
		// Only starts a screen if LockService was created earlier in the test, because its
		// receiver is registered in onCreate; idle delivers the queued broadcast on the main
		// looper.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FaceUnlockActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FaceUnlockActivity.class, intent).setup().get();
	}

	static void writeFile(String name, String text) throws Exception {
		// mkdirs is needed because freshDevice deleted the folder.
		APP.mkdirs();
		Files.writeString(new File(APP, name).toPath(), text);
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** A camera frame (RGBA) of a face picture that the test holds, scaled and turned by the given degrees. */
	static Mat frame(String picture, double scale, double angle) {
		// imread returns BGR; the path is relative to the module root, where the tests run.
		Mat img = Imgcodecs.imread("src/test/resources/" + picture + "_face.jpg");
		// An empty Size makes resize use the scale factors, so a scale of 2 doubles the width and
		// height.
		Imgproc.resize(img, img, new org.opencv.core.Size(), scale, scale);
		Mat turn = Imgproc.getRotationMatrix2D(new org.opencv.core.Point(img.cols() / 2, img.rows() / 2), angle, 1);
		// Rotates about the centre and keeps the size; BORDER_REPLICATE fills the corners with
		// edge pixels instead of black.
		Imgproc.warpAffine(img, img, turn, img.size(), Imgproc.INTER_LINEAR, Core.BORDER_REPLICATE);
		// RGBA matches what camera frames carry.
		Imgproc.cvtColor(img, img, Imgproc.COLOR_BGR2RGBA);
		return img;
	}

	static boolean hasGreenBox(Mat shown) {
		Mat mask = new Mat();
		// Lower and upper bounds are equal, so only pixels exactly (118,196,147,255) count, and a
		// single such pixel is enough.
		Core.inRange(shown, new Scalar(118, 196, 147, 255), new Scalar(118, 196, 147, 255), mask);
		return Core.countNonZero(mask) > 0;
	}

	/** Face enrolment as a new user does it: five frames of the astronaut, each previewed and entered. */
	static void enrol(FaceInputActivity input) {
		CameraBridgeViewBase camera = (CameraBridgeViewBase) input.findViewById(R.id.camera_view_input);
		for (int i = 1; i <= 5; i++) {
			// Angles are 4i-12, so for i from 1 to 5 they are -8, -4, 0, 4 and 8 degrees, all at
			// scale 2.
			assertTrue(hasGreenBox(camera.deliverFrame(frame("astronaut", 2, 4 * i - 12))));
			input.findViewById(R.id.btn_preview).performClick();
			assertTrue(((ImageView) input.findViewById(R.id.imgview_preview)).getDrawable() instanceof BitmapDrawable);
			input.findViewById(R.id.btn_entry).performClick();
			assertTrue(new File(APP, "Sample/" + i + ".jpg").isFile());
			// The fifth message is not checked; its positive button is pressed below instead.
			if (i < 5)
				assertEquals("第" + i + "张人脸录入成功！共需5张人脸", dialogMessage());
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's work run before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(input.isFinishing());
	}
}
