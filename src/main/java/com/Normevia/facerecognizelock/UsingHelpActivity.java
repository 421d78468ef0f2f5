/*
 * Shows the usage help screen full screen with no title bar, from the layout activity_using_help.
 */
package com.Normevia.facerecognizelock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class UsingHelpActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
		//去除状态栏，设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//使用帮助图片在ScrollView中显示
		setContentView(R.layout.activity_using_help);
	}
}
