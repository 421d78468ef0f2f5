/*
 * Covers the main screen: the first-run help dialog and folder cleanup, the lock button refusing
 * until both a trained face file and a code exist, then starting and stopping LockService with
 * notification 100, and the help screen's pictures.
 */
package com.Normevia.facerecognizelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
	@Test
	public void firstRunAsksToReadHelpAndClearsFolderOnce() throws Exception {
		// Sample is created so the first-run cleanup must remove the whole FaceLock folder, not
		// just an empty one.
		new File(APP, "Sample").mkdirs();
		launch();
		assertEquals("第一次使用请仔细阅读使用帮助！", dialogMessage());
		assertFalse(APP.exists());

		// On the second launch the folder is kept and no new dialog appears; the shown-dialog
		// count stays 1 because it adds up across the test.
		APP.mkdirs();
		launch();
		assertTrue(APP.exists());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void lockNeedsFaceAndCode_thenStartsAndStopsLockService() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MainActivity panel = launch();
		// With neither learn.xml nor passwd.txt, a toast appears and no service starts.
		panel.findViewById(R.id.btn_lock).performClick();
		assertEquals("请先录入人脸和设置数字密码！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		// Minimal content, which shows that the files only need to exist.
		writeFile("learn.xml", "<opencv_storage/>");
		writeFile("passwd.txt", "1234");
		panel.findViewById(R.id.btn_lock).performClick();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Starting the lock also posts notification 100.
		assertNotNull(shadowOf(notifications).getNotification(100));
		assertTrue(panel.isFinishing());

		// Reports LockService as running, so the next lock click stops it and cancels notification
		// 100.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, LockService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setServices(Collections.singletonList(running));
		launch().findViewById(R.id.btn_lock).performClick();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(notifications).getNotification(100));
	}

	@Test
	public void helpShowsThePictures() throws Exception {
		UsingHelpActivity help = open(launch(), R.id.btn_help, UsingHelpActivity.class);
		// The help pictures usinghelp_0 and usinghelp_12 must be loaded.
		assertTrue(help.findViewById(R.id.scrollView) instanceof ScrollView);
		assertNotNull(((ImageView) help.findViewById(R.id.usinghelp_0)).getDrawable());
		assertNotNull(((ImageView) help.findViewById(R.id.usinghelp_12)).getDrawable());
	}
}
