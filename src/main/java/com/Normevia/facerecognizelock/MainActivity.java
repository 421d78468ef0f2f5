/*
 * Sizes the control panel's icons to the screen width, prepares an ongoing notification, and
 * routes button clicks to enrollment, PIN setup, help, or toggling LockService. Locking is allowed
 * only when both the learned-face file and the password file exist under the private app
 * directory. isServiceWork scans running services by class name. onClick uses it to choose between
 * starting and stopping the service, and onResume uses it to pick the lock icon. On first run the
 * app directory is wiped, and a SharedPreferences flag keeps that from happening again.
 */
package com.Normevia.facerecognizelock;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
	private static final boolean DBG = false;

	private static final String TAG = "FaceLock::";

	private static final String APPROOT = "/FaceLock";
	private String ROOTPATH;
	private String XMLPATH;
	/**
	 * XMLPATH and PASSWD name the two files that must both exist before btn_lock will start
	 * LockService.
	 */
	private String PASSWD;

	private Button mBtn_lock = null;
	private Button mBtn_input = null;
	private Button mBtn_digital = null;
	private Button mBtn_help = null;

	private ImageView mLine1 = null;
	private ImageView mLine2 = null;
	private ImageView mLine3 = null;

	private Notification mNotification;
	private NotificationManager mNotificationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// 应用私有目录，其他应用不能读写
		ROOTPATH = getFilesDir() + APPROOT;
		XMLPATH = ROOTPATH + "/learn.xml";
		PASSWD = ROOTPATH + "/passwd.txt";

		// 获取屏幕大小的对象
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 控制面板中水平线
		LinearLayout.LayoutParams mLine_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Lines and buttons are squares one tenth of the screen width. On a 1080-pixel-wide screen
		// that is 108x108, and the lines get a 54-pixel bottom margin.
		mLine_params.width = displayMetrics.widthPixels / 10;
		mLine_params.height = displayMetrics.widthPixels / 10;
		mLine_params.setMargins(0, 0, 0, displayMetrics.widthPixels / 20);
		mLine1 = (ImageView) findViewById(R.id.line1);
		mLine1.setLayoutParams(mLine_params);
		mLine2 = (ImageView) findViewById(R.id.line2);
		mLine2.setLayoutParams(mLine_params);
		mLine3 = (ImageView) findViewById(R.id.line3);
		mLine3.setLayoutParams(mLine_params);

		// 控制面板中按钮
		LinearLayout.LayoutParams mBtn_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mBtn_params.width = displayMetrics.widthPixels / 10;
		mBtn_params.height = displayMetrics.widthPixels / 10;

		mBtn_lock = (Button) findViewById(R.id.btn_lock);
		mBtn_lock.setLayoutParams(mBtn_params);
		mBtn_lock.setOnClickListener(this);

		mBtn_input = (Button) findViewById(R.id.btn_input);
		mBtn_input.setLayoutParams(mBtn_params);
		mBtn_input.setOnClickListener(this);

		mBtn_digital = (Button) findViewById(R.id.btn_digital);
		mBtn_digital.setLayoutParams(mBtn_params);
		mBtn_digital.setOnClickListener(this);

		mBtn_help = (Button) findViewById(R.id.btn_help);
		mBtn_help.setLayoutParams(mBtn_params);
		mBtn_help.setOnClickListener(this);

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		// Tapping the notification reopens the activity with the intent that started it.
		PendingIntent pending = PendingIntent.getActivity(this, 0,
				getIntent(), 0);
		mBuilder.setSmallIcon(R.drawable.ic_launcher).setTicker("启动保护")
				.setContentTitle("脸谱锁屏正在保护您的屏幕").setContentIntent(pending);
		mNotification = mBuilder.build();
		// Plain assignment replaces any flags the builder set, leaving only FLAG_ONGOING_EVENT, so
		// the user cannot swipe the notification away.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.defaults = Notification.DEFAULT_VIBRATE;
		mNotification.when = System.currentTimeMillis();

		SharedPreferences settings = getSharedPreferences("share", MODE_PRIVATE);
		boolean isFirstRun = settings.getBoolean("isFirstRun", true);
		SharedPreferences.Editor edit = settings.edit();
		// Runs on first launch only. It wipes ROOTPATH so no earlier face or password files
		// remain, then commit writes the flag synchronously so the wipe does not repeat.
		if (isFirstRun) {
			Dialog dlg = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("第一次使用请仔细阅读使用帮助！").create();
			dlg.show();
			FileFunc.DeleteFolder(ROOTPATH);
			edit.putBoolean("isFirstRun", false);
			edit.commit();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lock: {
			// Both files are required; otherwise only a toast is shown and nothing is toggled.
			if (FileFunc.fileExist(XMLPATH) && FileFunc.fileExist(PASSWD)) {
				if (!isServiceWork(MainActivity.this,
						"com.Normevia.facerecognizelock.LockService")) {
					mBtn_lock.setBackgroundResource(R.drawable.btn_lock_on);
					Intent intent = new Intent(MainActivity.this,
							LockService.class);
					startService(intent);
					// Id 100 is shared with cancel below, so stopping the service removes this
					// same notification.
					mNotificationManager.notify(100, mNotification);
					finish();
				} else {
					mBtn_lock.setBackgroundResource(R.drawable.btn_lock_off);
					Intent intent = new Intent(MainActivity.this,
							LockService.class);
					stopService(intent);
					mNotificationManager.cancel(100);
				}
			} else {
				Toast.makeText(getApplicationContext(), "请先录入人脸和设置数字密码！",
						Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.btn_input: {
			startActivity(new Intent(MainActivity.this,
					FaceInputActivity.class));
		}
			break;
		case R.id.btn_digital: {
			startActivity(new Intent(MainActivity.this,
					DigitalPasswdActivity.class));
		}
			break;
		case R.id.btn_help: {
			startActivity(new Intent(MainActivity.this,
					UsingHelpActivity.class));
		}
			break;
		}
	}

	/**
	 * Asks for at most 40 running services and compares each component's class name with
	 * serviceName. An empty list or no match returns false.
	 */
	public boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork = false;
		ActivityManager myAM = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> myList = myAM
				.getRunningServices(40);
		if (myList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			String mName = myList.get(i).service.getClassName();
			if (mName.equals(serviceName)) {
				isWork = true;
				break;
			}
		}
		return isWork;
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
		// 根据锁屏服务是否运行设置按钮图标
		if (isServiceWork(this, "com.Normevia.facerecognizelock.LockService"))
			mBtn_lock.setBackgroundResource(R.drawable.btn_lock_on);
		else
			mBtn_lock.setBackgroundResource(R.drawable.btn_lock_off);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
