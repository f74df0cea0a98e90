// Stand-in for NoHttp's com.yanzhenjie.nohttp.Binary: one file part of a multipart/form-data upload.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Binary {
    final String fileName;
    final String mimeType;

    Binary(String fileName, String mimeType) {
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    abstract void writeTo(OutputStream out) throws IOException;
}
