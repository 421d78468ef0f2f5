/*
 * Declares native training, projection and recognition calls, made callable by loading Info_jni in
 * the static block.
 */
package com.Normevia.facerecognizelock;

public class Info {
	static {
		System.loadLibrary("Info_jni");
	}

	// 人脸训练
	public static native void nativeTrain(String filePath, String XMLPath);

	// JNI方法，计算人脸识别率
	public static native double nativeRecognize(String XMLPath);

	// JNI方法，主元子空间再分析投影
	public static native void nativePCA(String XMLPath);
}
