// Stand-in for NoHttp's com.yanzhenjie.nohttp.BitmapBinary: uploads a Bitmap, compressed as PNG for an image/png type, else as JPEG.
package com.yanzhenjie.nohttp;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

public class BitmapBinary extends Binary {
    private final Bitmap bitmap;

    public BitmapBinary(Bitmap bitmap, String fileName, String mimeType) {
        super(fileName, mimeType);
        this.bitmap = bitmap;
    }

    @Override
    void writeTo(OutputStream out) throws IOException {
        boolean png = mimeType != null && mimeType.contains("png");
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
    }
}
