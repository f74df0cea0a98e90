/*
 * Writes a Bitmap to a file as JPEG and reports whether that worked.
 */
package com.solbevel.newmaterial.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /** 把图片按 JPEG 压缩写入文件，quality 0-100 */
    public static boolean writeBitmapToFile(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is whatever compress reports, so an encoding failure also yields false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be opened for writing ends here as false.
            return false;
        } finally {
            // Closes the stream on every path where it was opened; a close error is ignored, so
            // the result already chosen stands.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
