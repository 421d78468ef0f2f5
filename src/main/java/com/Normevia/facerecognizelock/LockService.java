/*
 * Watches for the screen turning off and then opens FaceUnlockActivity, unless its static
 * ActivityState flag shows it is already up. The receiver is active only from onCreate to
 * onDestroy.
 */
package com.Normevia.facerecognizelock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

//锁屏服务：屏幕关闭时启动人脸解锁界面
public class LockService extends Service
{
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Skipping while ActivityState is true keeps repeated screen-offs from stacking unlock
			// screens.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && !FaceUnlockActivity.ActivityState)
			{
				Intent lockIntent = new Intent(LockService.this, FaceUnlockActivity.class);
				// Needed because the activity is started from a Service, not from an activity.
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(lockIntent);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		// The service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(mScreenOffReceiver);
	}
}
