/*
 * Collects face samples for training. The front camera feeds frames to onCameraFrame, which
 * equalizes a grey copy, runs a Haar cascade and draws a box round each face on the colour frame
 * it returns for display. The preview button detects again on the latest grey frame, crops the
 * first face into a bitmap and arms the entry button. The entry button saves that bitmap as the
 * next numbered JPEG in the private sample folder and updates a guide image. After five saves, a
 * dialog either trains with Info.nativeTrain and leaves, or starts over; mGray is shared by the
 * camera callback and the preview button, which both synchronize on the activity.
 */
package com.Normevia.facerecognizelock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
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

public class FaceInputActivity extends Activity implements CameraBridgeViewBase.CvCameraViewListener2 
{
	/** 当拦截一个HOMEKEY事件时，设置该标记进窗口的flag中 */
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
	
	/* 层叠式分类器文件*/
	private File mCascadeFile;
	//人脸识别器
	private CascadeClassifier myFaceDetector;
	
	//临时调试参数
	public boolean TEST = false;
	
	private TextView mText_input_tip;
	//预览区
	private ImageView mImageView_preview;
	//人脸面积矩形区域
	private Rect FaceRect;
	//人脸矩阵
	private Mat FaceMat;
	private Bitmap bmp;
	//人脸识别点的颜色及人脸保存路径常量
	private static final Scalar FACE_RECT_COLOR = new Scalar(118.0,196.0,147.0,255.0);
	private String SAVEPATH;
	private String XMLPATH;
	private static final String APPROOT = "/FaceLock";
	private static final String SAMPLEPATH = "/FaceLock/Sample";
	//是否录入
	private boolean IsEntry = false;
	//样本数
	private short id=0;

    private Mat                  mRgba;
    private Mat                  mGray;
    //打开系统相机获取数据
    private CameraBridgeViewBase mCameraView_Input;
    
    /**
     * Only SUCCESS is handled here, and it does nothing more; any other status falls through to
     * the base class. onCreate calls this callback directly once the bundled library has loaded.
     */
    private BaseLoaderCallback  mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) 
        {
            switch (status)
            {
                case LoaderCallbackInterface.SUCCESS:
                {
                } break;
                default:
                {
                    super.onManagerConnected(status);
                } break;
            }
        }
    };//BaseLoaderCallback

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED,FLAG_HOMEKEY_DISPATCHED);
        requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除标题
        //去除状态栏，设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_face_input);
        
      //导入OpenCV库和人脸识别库
        if (!OpenCVLoader.initDebug()) 
        {
            Log.e("main", "Cannot connect to OpenCV Manager");
        }
        else
        {
        	//连接OpenCV管理器
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        
        //初始化底层视图
        mCameraView_Input = (CameraBridgeViewBase) this.findViewById(R.id.camera_view_input);
        //判断是否是调试状态
        if(TEST)
        	mCameraView_Input.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_BACK);//后置相机
        else
        	mCameraView_Input.setCameraIndex(CameraBridgeViewBase.CAMERA_ID_FRONT);//前置相机
        
        mCameraView_Input.setVisibility(SurfaceView.VISIBLE);//显示视图
        mCameraView_Input.setCvCameraViewListener(this);
        
        //将相机提取出数据显示到SV控件中
        mCameraView_Input.enableView();
        
        mText_input_tip = (TextView)this.findViewById(R.id.text_input_tip);
       
        mImageView_preview = (ImageView)this.findViewById(R.id.imgview_preview);
        
        //应用私有目录，其他应用不能读写
        SAVEPATH = getFilesDir() + SAMPLEPATH;
        // SAVEPATH holds the numbered samples; XMLPATH is the app root, passed as the second
        // argument to Info.nativeTrain.
        XMLPATH = getFilesDir() + APPROOT;
        FileFunc.isDirExist(SAVEPATH);
        
        mImageView_preview.setImageResource(R.drawable.face);
        
        mText_input_tip.setText("为了提高识别效果，请右上方根据提示，分别录入您的 \n1.正脸 2.右倾脸 3.左倾脸 4.上倾脸 5.下倾脸");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The camera view is stopped on every pause and re-enabled at the end of onResume.
        if (mCameraView_Input != null)
        	mCameraView_Input.disableView();
    }
    
    @Override
    public void onResume()//电脑(调试界面)-->OnResume-->OnCameraViewStarted
    {
        super.onResume();
        
        //加载层叠式分类器
        try 
		{
        	// load cascade file from application resources
        	InputStream is = getResources().openRawResource(R.raw.haarcascade_frontalface_alt);
        	File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);
        	mCascadeFile = new File(cascadeDir, "haarcascade_frontalface_alt.xml");
        	FileOutputStream os = new FileOutputStream(mCascadeFile);

        	byte[] buffer = new byte[4096];
        	int bytesRead;
        	while ((bytesRead = is.read(buffer)) != -1) 
        	{
        		os.write(buffer, 0, bytesRead);
        	}
        	is.close();
        	os.close();
        	
        	myFaceDetector = new CascadeClassifier(mCascadeFile.getAbsolutePath());
        	// An empty classifier means the file did not load. Nulling it makes both detection
        	// sites skip detection, so no boxes appear and preview always shows the hint dialog.
        	if (myFaceDetector.empty()) 
        	{
        		myFaceDetector = null;
        	} 
        	cascadeDir.delete();
        } 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
        mCameraView_Input.enableView();
    }
    
    @Override
    public void onCameraViewStarted(int width, int height)
    {
        // Created here and released in onCameraViewStopped; mGray stays null until the camera view
        // has started, which btn_preview checks.
        mRgba = new Mat();
        mGray = new Mat();
    }
    
    public void onCameraViewStopped()
    {
        mGray.release();
        mRgba.release();
    }//public void onCameraViewStopped()
    
    public synchronized Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame)//电脑(调试界面)-->OnResume-->OnCameraViewStarted-->onCameraFrame
    {
        mRgba = inputFrame.rgba();
        // The grey frame is copied into mGray so btn_preview can work on the last frame after this
        // callback returns; equalizeHist then runs in place on that copy.
        inputFrame.gray().copyTo(mGray);
        //均衡直方图，具有增强图片中人脸识别的作用
        Imgproc.equalizeHist(mGray, mGray);
        
        MatOfRect faceDetections = new MatOfRect();
        //人脸识别
        if (this.myFaceDetector != null)
        	this.myFaceDetector.detectMultiScale(mGray, faceDetections,1.2,2,Objdetect.CASCADE_SCALE_IMAGE,new Size(150,150),new Size());
        
        //画出所有人脸识别矩形框
      	Rect[] facesArray = faceDetections.toArray();
      	for (int i = 0; i < facesArray.length; i++)
      		Imgproc.rectangle(mRgba, facesArray[i].tl(), facesArray[i].br(), FACE_RECT_COLOR, 3);
        
      	return mRgba;
    }//public Mat onCameraFrame(CvCameraViewFrame inputFrame)
    
    //重写退出程序函数
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean ret = true;
		// BACK asks for confirmation in a non-cancelable dialog and finishes only on the positive
		// button. HOME is consumed, while MENU and every other key return false, so they are left
		// unhandled here.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_MENU:
				//弹出菜单栏，重写后不会弹出菜单栏
				return false;
			case KeyEvent.KEYCODE_HOME:								
				break;
			case KeyEvent.KEYCODE_BACK:
				Dialog dlg = new AlertDialog.Builder(FaceInputActivity.this)
				.setTitle("提示")
                .setMessage("确定要退出吗？")
                .setCancelable(false)
	            .setPositiveButton("确定", new DialogInterface.OnClickListener()
	            {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						FaceInputActivity.this.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
					}
				}).create();
				dlg.show();
				break;
			default:
				ret = false;
				break;
		}
		return ret;		
	}
	
	//预览按钮重写
	public synchronized void btn_preview(View v)
	{
		MatOfRect faceDetections = new MatOfRect();
	    //人脸识别
	    if (myFaceDetector != null && mGray != null)
	    	myFaceDetector.detectMultiScale(mGray, faceDetections,1.2,2,Objdetect.CASCADE_SCALE_IMAGE,new Size(150,150),new Size());
	    // Detection runs again rather than reusing the boxes from onCameraFrame; when mGray is
	    // null or no face is found, the result stays empty and the hint dialog is shown.
	    if(!faceDetections.empty())
	    {
	    	// Only the first rectangle is used when several faces are found.
	    	FaceRect = faceDetections.toArray()[0];
	    	//人脸矩形区域提到数组第一元素
	    	FaceMat = mGray.submat(FaceRect);
	    	//均衡直方图，具有增强图片中人脸识别的作用
	        Imgproc.equalizeHist(FaceMat, FaceMat);
	        
	        // The bitmap is sized to the face rectangle, and matToBitmap converts the
	        // single-channel crop into it.
	        bmp = Bitmap.createBitmap(FaceMat.width(),FaceMat.height(),Bitmap.Config.RGB_565);
	        //将人脸矩阵转成BMP图片
	        Utils.matToBitmap(FaceMat,bmp);
	        
	        mImageView_preview.setImageBitmap(bmp);
	        // Arms btn_entry for one save of this bitmap.
	        IsEntry = true;
	    }
	    else
	    {
	    	Dialog dlg = new AlertDialog.Builder(FaceInputActivity.this)
            .setTitle("提示")
            .setMessage("请在出现绿色矩形框时再点击预览！")
            .create();
	        dlg.show();
	    }
	}
	
	//录入按钮
	public void btn_entry(View v)
	{
		if(IsEntry)
		{
			// id is bumped before saving, so files are named 1.jpg to 5.jpg. If the save throws,
			// id is rolled back and IsEntry stays set, so the same preview can be retried.
			id++;
			String filename = id + ".jpg";
			try 
			{
				FileFunc.saveBitmap(bmp, filename, SAVEPATH);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				id--;
				return;
			}
			// Disarming forces a fresh preview before each further sample, so one bitmap cannot be
			// saved twice in a row.
			IsEntry = false;
			if(id >= 5)//录入正面、上下左右5张人脸
			{
				// Resetting id here means any further round writes 1.jpg to 5.jpg again, whichever
				// dialog button is picked.
				id=0;
				//弹框
				Dialog dlg = new AlertDialog.Builder(FaceInputActivity.this)
				.setTitle("成功")
                .setMessage("您的5张人脸录入已结束！")
                .setPositiveButton("完成", new DialogInterface.OnClickListener()
	            {
					
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Training gets the sample folder and the app root; it runs inside the
						// click handler, before the activity finishes.
						Info.nativeTrain(SAVEPATH, XMLPATH);
						//返回设置界面
						FaceInputActivity.this.finish();
					}
				})
				.setNegativeButton("重录", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Starting over only restores the front-face guide image; no saved file is
						// deleted here.
						mImageView_preview.setImageResource(R.drawable.face);
					}
				})
				.setCancelable(false).create();
				dlg.show();
			}
			else
			{
				Dialog dlg = new AlertDialog.Builder(FaceInputActivity.this)
	            .setTitle("提示")
	            .setMessage("第" + id + "张人脸录入成功！" + "共需5张人脸")
	            .create();
		        dlg.show();
				
		        // The guide shows the pose for the next sample. Example: after the second save, id
		        // is 2, the dialog reports sample 2 of 5, and face_right is shown.
		        switch(id)
				{
				case 1:
					mImageView_preview.setImageResource(R.drawable.face_left);
					break;
				case 2:
					mImageView_preview.setImageResource(R.drawable.face_right);
					break;
				case 3:
					mImageView_preview.setImageResource(R.drawable.face_up);
					break;
				case 4:
					  mImageView_preview.setImageResource(R.drawable.face_down);
					break;
				}
			}
		}
		else
		{
			Dialog dlg = new AlertDialog.Builder(FaceInputActivity.this)
            .setTitle("提示")
            .setMessage("请先进行预览！")
            .create();
	        dlg.show();
		}
	}
}
