/*
 * Covers the face lock end to end: enrolling five faces and checking the trained learn.xml,
 * LockService opening the unlock screen only once per screen-off and only while it runs, face
 * unlock accepting the enrolled face and refusing blank frames and another face, and the native
 * trainer called directly with a single sample.
 */
package com.Normevia.facerecognizelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class FaceLockTest extends AppTest {
	@Test
	public void enrolmentSavesFiveFacesAndTrains() throws Exception {
		FaceInputActivity input = open(launch(), R.id.btn_input, FaceInputActivity.class);
		// Before any preview, entry is refused and no sample is saved, though the Sample folder
		// already exists empty.
		input.findViewById(R.id.btn_entry).performClick();
		assertEquals("请先进行预览！", dialogMessage());
		assertEquals(0, new File(APP, "Sample").list().length);
		input.findViewById(R.id.btn_preview).performClick();
		// Preview is refused while no face box has been drawn.
		assertEquals("请在出现绿色矩形框时再点击预览！", dialogMessage());

		// Pauses and resumes the screen before any frame, and enrolment must still work
		// afterwards.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(input);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(input);
		enrol(input);
		String learned = Files.readString(new File(APP, "learn.xml").toPath());
		// (?s) lets .* span lines; the file must hold an eigenvectors matrix with 4 rows and 10000
		// columns after five samples.
		assertTrue(learned.matches("(?s).*<eigenvectors type_id=\"opencv-matrix\">\\s*<rows>4</rows>\\s*<cols>10000</cols>.*"));
	}

	@Test
	public void lockServiceBringsUpFaceUnlockWhenTheScreenGoesOff() {
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create();
		lockScreen();
		// The flag is set once the unlock screen has been built.
		assertTrue(FaceUnlockActivity.ActivityState);

		// A second screen-off while the flag is set starts nothing.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// After destroy the receiver is unregistered, so even with the flag cleared nothing
		// starts.
		service.destroy();
		FaceUnlockActivity.ActivityState = false;
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void faceUnlockOpensForTheEnrolledFaceOnly() throws Exception {
		enrol(open(launch(), R.id.btn_input, FaceInputActivity.class));
		Robolectric.buildService(LockService.class).create();
		FaceUnlockActivity unlock = lockScreen();
		CameraBridgeViewBase camera = (CameraBridgeViewBase) unlock.findViewById(R.id.camera_view_unlock);
		// Unlock is pressed before any frame has arrived.
		unlock.findViewById(R.id.btn_unlock).performClick();
		assertEquals("请在出现绿色矩形框时再点击解锁或使用数字解锁！", dialogMessage());

		// A plain grey frame gives no face box, so unlock is still refused.
		camera.deliverFrame(new Mat(400, 400, CvType.CV_8UC4, new Scalar(128, 128, 128, 255)));
		unlock.findViewById(R.id.btn_unlock).performClick();
		assertEquals("请在出现绿色矩形框时再点击解锁或使用数字解锁！", dialogMessage());

		// Another face at scale 5 is boxed but rejected; recognize.jpg is still written and the
		// screen stays open.
		assertTrue(hasGreenBox(camera.deliverFrame(frame("messi", 5, 0))));
		unlock.findViewById(R.id.btn_unlock).performClick();
		assertTrue(new File(APP, "recognize.jpg").isFile());
		assertEquals("对不起，识别失败\n请重新调整方位或者尝试数字解锁",
				((TextView) unlock.findViewById(R.id.text_unlock_tip)).getText().toString());
		assertFalse(unlock.isFinishing());

		// At 2 degrees the astronaut is between the enrolled angles -8, -4, 0, 4 and 8, not one of
		// them, and is still accepted.
		camera.deliverFrame(frame("astronaut", 2, 2));
		unlock.findViewById(R.id.btn_unlock).performClick();
		assertTrue(unlock.isFinishing());
		assertEquals("解锁成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recogniserNeedsTwoSamplesAndATrainedFace() throws Exception {
		// Loads the native OpenCV library, since no activity does so in this test.
		assertTrue(OpenCVLoader.initDebug());
		Mat face = new Mat(200, 200, CvType.CV_8UC1, new Scalar(90));
		new File(APP, "Sample").mkdirs();
		Imgcodecs.imwrite(new File(APP, "Sample/1.jpg").getPath(), face);
		Imgcodecs.imwrite(new File(APP, "recognize.jpg").getPath(), face);
		// With only one sample, training writes no learn.xml.
		Info.nativeTrain(APP + "/Sample", APP.getPath());
		assertFalse(new File(APP, "learn.xml").exists());
		Info.nativePCA(APP.getPath());
		// The result must be exactly 0 (delta 0).
		assertEquals(0, Info.nativeRecognize(APP.getPath()), 0);
	}
}
