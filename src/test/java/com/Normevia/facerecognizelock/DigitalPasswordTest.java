/*
 * Covers the code screens: setting a code through the main screen's digital button and checking
 * passwd.txt, and unlocking from the lock screen's digit pad against a stored code.
 */
package com.Normevia.facerecognizelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DigitalPasswordTest extends AppTest {
	/**
	 * Clicks the buttons in the given order.
	 */
	static void press(Activity screen, int... buttons) {
		for (int button : buttons)
			screen.findViewById(button).performClick();
	}

	@Test
	public void codeSetupSavesTheFourDigits() throws Exception {
		DigitalPasswdActivity setup = open(launch(), R.id.btn_digital, DigitalPasswdActivity.class);
		press(setup, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4);
		assertEquals("1234", Files.readString(new File(APP, "passwd.txt").toPath()));
		assertTrue(setup.isFinishing());

		setup = open(launch(), R.id.btn_digital, DigitalPasswdActivity.class);
		// Exit after one digit leaves the earlier code in place.
		press(setup, R.id.btn_num_9, R.id.btn_num_exit);
		assertTrue(setup.isFinishing());
		assertEquals("1234", Files.readString(new File(APP, "passwd.txt").toPath()));

		setup = open(launch(), R.id.btn_digital, DigitalPasswdActivity.class);
		// Clear drops 9 and 8, so the next four digits, 5, 6, 0 and 7, form the code; after three
		// of them the screen is still open.
		press(setup, R.id.btn_num_9, R.id.btn_num_8, R.id.btn_num_clear);
		press(setup, R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_0);
		assertFalse(setup.isFinishing());
		press(setup, R.id.btn_num_7);
		assertEquals("5607", Files.readString(new File(APP, "passwd.txt").toPath()));
	}

	@Test
	public void codeUnlockOpensOnlyForTheSavedCode() throws Exception {
		writeFile("passwd.txt", "1234");
		// The service must exist so that lockScreen's broadcast reaches its receiver.
		Robolectric.buildService(LockService.class).create();
		DigitalUnlockActivity unlock = open(lockScreen(), R.id.btn_digital_unlock, DigitalUnlockActivity.class);
		// The right digits in the wrong order are rejected and the screen stays open.
		press(unlock, R.id.btn_unlock_num_1, R.id.btn_unlock_num_2, R.id.btn_unlock_num_4, R.id.btn_unlock_num_3);
		assertEquals("密码错误，请重新输入", ((TextView) unlock.findViewById(R.id.text_unlock_passwd_tip)).getText());
		assertFalse(unlock.isFinishing());

		press(unlock, R.id.btn_unlock_num_1, R.id.btn_unlock_num_2, R.id.btn_unlock_num_3, R.id.btn_unlock_num_4);
		assertTrue(unlock.isFinishing());
		assertEquals("解锁成功！", ShadowToast.getTextOfLatestToast());

		// Back returns to the face unlock screen.
		open(unlock, R.id.btn_unlock_back, FaceUnlockActivity.class);
	}
}
