/*
 * Lets the user set a four-digit unlock code by tapping digit buttons. Each tap appends the digit
 * to passwdBuffer, advances cnt and swaps the indicator image. On the fourth digit the code is
 * written to FaceLock/passwd.txt under the app's files directory and the screen closes. Clear
 * restarts the entry, and exit leaves any saved code as it was.
 */
package com.Normevia.facerecognizelock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class DigitalPasswdActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set in onCreate rather than at declaration, because getFilesDir needs the activity's
	 * context.
	 */
	private String PASSWD;
	
	//数字按钮，下标即数字
	private static final int[] NUM_IDS = { R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3,
			R.id.btn_num_4, R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9 };
	
	//输入位数对应的显示图片
	private static final int[] PASSWD_IMGS = { R.drawable.passwd0, R.drawable.passwd1, R.drawable.passwd2,
			R.drawable.passwd3, R.drawable.passwd4 };
	
	private TextView mText_passwd_tip;	//密码提示
	
	private ImageView mImgView_passwd_show; //替代输入密码
	
	private String passwdBuffer = ""; //用来保存输入时的密码
	
	/**
	 * Digits entered so far, from 0 to 4; it indexes PASSWD_IMGS and goes back to 0 after the
	 * fourth digit.
	 */
	private int cnt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
		//去除状态栏，设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_digital_passwd);
		PASSWD = getFilesDir() + "/FaceLock/passwd.txt"; //应用私有目录，其他应用不能读写
		
		for (int id : NUM_IDS)
			this.findViewById(id).setOnClickListener(this);
		this.findViewById(R.id.btn_num_clear).setOnClickListener(this);
		this.findViewById(R.id.btn_num_exit).setOnClickListener(this);
		
		mImgView_passwd_show = (ImageView)this.findViewById(R.id.passwd_show);
		
		mText_passwd_tip = (TextView)this.findViewById(R.id.text_passwd_tip);
		mText_passwd_tip.setText("请输入4位数字密码");
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_num_clear:
			mText_passwd_tip.setText("clear");
			passwdBuffer = "";
			cnt = 0;
			break;
		case R.id.btn_num_exit:
			finish();
			return;
		default:
			// The matching index is the digit itself: btn_num_7 sits at index 7, so "7" is
			// appended.
			for (int i = 0; i < NUM_IDS.length; i++)
			{
				if (v.getId() == NUM_IDS[i])
				{
					mText_passwd_tip.setText("" + i);
					passwdBuffer += i;
					cnt++;
				}
			}
			break;
		}
		// After the third digit cnt is 3 and passwd3 shows; after the fourth, passwd4 shows before
		// cnt is reset below.
		mImgView_passwd_show.setImageResource(PASSWD_IMGS[cnt]);
		if (cnt == 4)
		{
			// Reset before saving, so the next tap starts a new code even if the save fails.
			cnt = 0;
			try
			{
				// The folder must exist first, since FileOutputStream does not create missing
				// parent directories.
				FileFunc.isDirExist(getFilesDir() + "/FaceLock");
				FileFunc.writeFile(PASSWD, passwdBuffer);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				passwdBuffer = "";
				mText_passwd_tip.setText("密码保存失败，请重新输入");
				return;
			}
			mText_passwd_tip.setText("密码设置成功");
			
			// The toast uses the application context, so it can outlive this finishing activity.
			finish();
			
			Toast.makeText(getApplicationContext(), "密码设置成功！", Toast.LENGTH_SHORT).show();
		}
	}
}
