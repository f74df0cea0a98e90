/*
 * Decides whether an image is long, meaning its height is more than three times its width.
 */
package com.solbevel.newmaterial.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtil {

    /** 长图：高度超过宽度的 3 倍。尺寸取原文件的，读不到时取已解码的图片 */
    public static boolean isLongImg(File file, Bitmap bitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. A file that cannot be decoded leaves them non-positive, and the decoded
        // bitmap is then used instead.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth, height = options.outHeight;
        if ((width <= 0 || height <= 0) && bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        // Example: 300x1000 gives 1000 > 900, so the image is long; 300x900 is not. width > 0
        // makes an unknown size count as not long.
        return width > 0 && height > width * 3;
    }
}
