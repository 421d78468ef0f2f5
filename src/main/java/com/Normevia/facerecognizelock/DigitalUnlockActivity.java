/*
 * Implements a four-digit PIN unlock screen. The stored password is read once from the app's
 * private files directory when the activity is created. Each keypad tap appends a digit to a
 * buffer, and a counter picks which progress image to show. When the fourth digit arrives, the
 * buffer is compared with the stored password: a match finishes the activity, and a mismatch
 * clears the buffer for a new try. The keypad's back button switches to FaceUnlockActivity
 * instead.
 */
package com.Normevia.facerecognizelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

public class DigitalUnlockActivity extends Activity implements View.OnClickListener
{
	/** 当拦截一个HOMEKEY事件时，设置该标记进窗口的flag中 */
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	
	private Button mBtn_unlock_num_0;
	private Button mBtn_unlock_num_1;
	private Button mBtn_unlock_num_2;
	private Button mBtn_unlock_num_3;
	private Button mBtn_unlock_num_4;
	private Button mBtn_unlock_num_5;
	private Button mBtn_unlock_num_6;
	private Button mBtn_unlock_num_7;
	private Button mBtn_unlock_num_8;
	private Button mBtn_unlock_num_9;
	private Button mBtn_unlock_back;
	private Button mBtn_unlock_clear;
	
	private TextView mText_unlock_passwd_tip;	//密码提示
	
	private ImageView mImgView_passwd_unlock_show; //替代输入密码
	
	/**
	 * Full path of the password file, built in onCreate from getFilesDir().
	 */
	private String PASSWD;
	/**
	 * Stays null if the read in onCreate throws; then no entry can ever match, and every fourth
	 * digit is reported as wrong.
	 */
	private String passwd; //原始密码
	
	private String passwdBuffer = ""; //用来保存输入时的密码
	
	/**
	 * Digits entered since the last clear or check, from 0 to 4; it is reset to 0 as soon as it
	 * reaches 4.
	 */
	private int cnt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
		// Must run before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
		//去除状态栏，设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_digital_unlock);
		
		mBtn_unlock_num_0 = (Button)this.findViewById(R.id.btn_unlock_num_0);
		mBtn_unlock_num_1 = (Button)this.findViewById(R.id.btn_unlock_num_1);
		mBtn_unlock_num_2 = (Button)this.findViewById(R.id.btn_unlock_num_2);
		mBtn_unlock_num_3 = (Button)this.findViewById(R.id.btn_unlock_num_3);
		mBtn_unlock_num_4 = (Button)this.findViewById(R.id.btn_unlock_num_4);
		mBtn_unlock_num_5 = (Button)this.findViewById(R.id.btn_unlock_num_5);
		mBtn_unlock_num_6 = (Button)this.findViewById(R.id.btn_unlock_num_6);
		mBtn_unlock_num_7 = (Button)this.findViewById(R.id.btn_unlock_num_7);
		mBtn_unlock_num_8 = (Button)this.findViewById(R.id.btn_unlock_num_8);
		mBtn_unlock_num_9 = (Button)this.findViewById(R.id.btn_unlock_num_9);
		mBtn_unlock_back = (Button)this.findViewById(R.id.btn_unlock_back);
		mBtn_unlock_clear = (Button)this.findViewById(R.id.btn_unlock_clear);
		
		mBtn_unlock_num_0.setOnClickListener(this);
		mBtn_unlock_num_1.setOnClickListener(this);
		mBtn_unlock_num_2.setOnClickListener(this);
		mBtn_unlock_num_3.setOnClickListener(this);
		mBtn_unlock_num_4.setOnClickListener(this);
		mBtn_unlock_num_5.setOnClickListener(this);
		mBtn_unlock_num_6.setOnClickListener(this);
		mBtn_unlock_num_7.setOnClickListener(this);
		mBtn_unlock_num_8.setOnClickListener(this);
		mBtn_unlock_num_9.setOnClickListener(this);
		mBtn_unlock_back.setOnClickListener(this);
		mBtn_unlock_clear.setOnClickListener(this);
		
		mImgView_passwd_unlock_show = (ImageView)this.findViewById(R.id.passwd_unlock_show);
		
		mText_unlock_passwd_tip = (TextView)this.findViewById(R.id.text_unlock_passwd_tip);
		mText_unlock_passwd_tip.setText("请输入密码");
		
		PASSWD = getFilesDir() + "/FaceLock/passwd.txt"; //应用私有目录，其他应用不能读写
		try {
			// Read only once per creation, so a later change to the file is not seen until the
			// activity is recreated.
			passwd = FileFunc.readFile(PASSWD);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	//重写退出程序函数
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean ret = true;
		// Returning true consumes the key. HOME and BACK do nothing here, so the hardware back key
		// cannot leave this screen. MENU reports itself unhandled, and every other key gets the
		// default handling.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				//弹出菜单栏，重写后不会弹出菜单栏
				return false;
			case KeyEvent.KEYCODE_HOME:								
				break;
			case KeyEvent.KEYCODE_BACK:
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;		
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.btn_unlock_num_0:
			mText_unlock_passwd_tip.setText("0");
			// Each digit button appends its digit and bumps cnt; the tip shows only the last digit
			// pressed, never the whole entry.
			passwdBuffer += "0";
			cnt++;
			break;
		case R.id.btn_unlock_num_1:
			mText_unlock_passwd_tip.setText("1");
			passwdBuffer += "1";
			cnt++;
			break;
		case R.id.btn_unlock_num_2:
			mText_unlock_passwd_tip.setText("2");
			passwdBuffer += "2";
			cnt++;
			break;
		case R.id.btn_unlock_num_3:
			mText_unlock_passwd_tip.setText("3");
			passwdBuffer += "3";
			cnt++;
			break;
		case R.id.btn_unlock_num_4:
			mText_unlock_passwd_tip.setText("4");
			passwdBuffer += "4";
			cnt++;
			break;
		case R.id.btn_unlock_num_5:
			mText_unlock_passwd_tip.setText("5");
			passwdBuffer += "5";
			cnt++;
			break;
		case R.id.btn_unlock_num_6:
			mText_unlock_passwd_tip.setText("6");
			passwdBuffer += "6";
			cnt++;
			break;
		case R.id.btn_unlock_num_7:
			mText_unlock_passwd_tip.setText("7");
			passwdBuffer += "7";
			cnt++;
			break;
		case R.id.btn_unlock_num_8:
			mText_unlock_passwd_tip.setText("8");
			passwdBuffer += "8";
			cnt++;
			break;
		case R.id.btn_unlock_num_9:
			mText_unlock_passwd_tip.setText("9");
			passwdBuffer += "9";
			cnt++;
			break;
		case R.id.btn_unlock_clear:
			mText_unlock_passwd_tip.setText("clear");
			// Clearing resets both the buffer and the count, so the image switch below drops back
			// to the empty passwd0 image.
			passwdBuffer = "";
			cnt = 0;
			break;
		case R.id.btn_unlock_back:
			mText_unlock_passwd_tip.setText("exit");
			// Hands over to the face unlock screen; finish() removes this keypad from the back
			// stack.
			Intent intent = new Intent(DigitalUnlockActivity.this, FaceUnlockActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		// Runs after every tap, including clear and back, so the progress image always matches
		// cnt.
		switch (cnt)
		{
		case 0:
			mImgView_passwd_unlock_show.setImageResource(R.drawable.passwd0);
			break;
		case 1:
			mImgView_passwd_unlock_show.setImageResource(R.drawable.passwd1);
			break;
		case 2:
			mImgView_passwd_unlock_show.setImageResource(R.drawable.passwd2);
			break;
		case 3:
			mImgView_passwd_unlock_show.setImageResource(R.drawable.passwd3);
			break;
		case 4:
			mImgView_passwd_unlock_show.setImageResource(R.drawable.passwd4);
			// The count is reset before the comparison, so the next tap starts a fresh four-digit
			// entry whatever the outcome. Example: with "1234" stored, taps 1,2,3,4 build "1234"
			// and unlock; taps 1,2,3,5 build "1235", which fails and clears the buffer.
			cnt = 0;
			if(passwd != null && passwd.equals(passwdBuffer))
			{
				mText_unlock_passwd_tip.setText("解锁成功");
				
				finish();
				
				// The toast uses the application context, so it can still appear after this
				// activity finishes.
				Toast.makeText(getApplicationContext(), "解锁成功！", Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Only the buffer needs clearing here, since cnt was already zeroed above; the
				// image returns to its empty state.
				passwdBuffer = "";
				mText_unlock_passwd_tip.setText("密码错误，请重新输入");
				mImgView_passwd_unlock_show.setImageResource(R.drawable.passwd0);
			}
			break;
		}
	}
}
