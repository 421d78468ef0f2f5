/* Stand-in for OpenCV's Android Utils: matToBitmap copies the pixels of a grey or RGBA Mat into the Bitmap. */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        Mat rgba = new Mat();
        if (mat.channels() == 1)
            Imgproc.cvtColor(mat, rgba, Imgproc.COLOR_GRAY2RGBA);
        else
            mat.copyTo(rgba);
        int width = rgba.cols(), height = rgba.rows();
        byte[] bytes = new byte[width * height * 4];
        rgba.get(0, 0, bytes);
        rgba.release();
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++)
            colors[i] = (bytes[4 * i + 3] & 0xff) << 24 | (bytes[4 * i] & 0xff) << 16
                    | (bytes[4 * i + 1] & 0xff) << 8 | (bytes[4 * i + 2] & 0xff);
        // A larger Bitmap is only partly filled here; OpenCV's throws on any size mismatch.
        bmp.setPixels(colors, 0, width, 0, 0, width, height);
    }
}
