/*
 * Static helpers for the app's files: recursive delete, file and folder checks, whole-file UTF-8
 * text read and write, and saving a Bitmap as JPEG.
 */
package com.Normevia.facerecognizelock;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//文件操作函数
public class FileFunc
{
	//删除文件夹及其中所有文件
	public static void DeleteFolder(String path)
	{
		File file = new File(path);
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children go first because a non-empty directory cannot be deleted.
		File[] files = file.listFiles();
		if (files != null)
		{
			for (File f : files)
				DeleteFolder(f.getPath());
		}
		file.delete();
	}

	//判断文件是否存在
	public static boolean fileExist(String path)
	{
		return new File(path).isFile();
	}

	//判断文件夹是否存在，不存在则创建
	public static void isDirExist(String dir)
	{
		File file = new File(dir);
		// Does nothing when the path already exists, even if it is a file.
		if (!file.exists())
			file.mkdirs();
	}

	//读取文件
	public static String readFile(String path) throws IOException
	{
		FileInputStream fis = new FileInputStream(path);
		byte[] buffer = new byte[fis.available()];
		int len = fis.read(buffer);
		fis.close();
		// Math.max turns a read result of -1 on an empty file into an empty string.
		return new String(buffer, 0, Math.max(len, 0), "UTF-8");
	}

	//写入文件
	public static void writeFile(String path, String content) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(path);
		fos.write(content.getBytes("UTF-8"));
		fos.close();
	}

	//将图片以JPEG格式保存到文件夹中
	public static void saveBitmap(Bitmap bitmap, String name, String folder) throws IOException
	{
		FileOutputStream fos = new FileOutputStream(new File(folder, name));
		// Quality 100; the stream is closed before the result is checked, and a failed compress
		// becomes an IOException.
		boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.close();
		if (!saved)
			throw new IOException("JPEG not written: " + name);
	}
}
