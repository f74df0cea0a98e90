// Stand-in for NoHttp's com.yanzhenjie.nohttp.FileBinary: uploads the bytes of a file under the given name and MIME type.
package com.yanzhenjie.nohttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary extends Binary {
    private final File file;

    public FileBinary(File file, String fileName, String mimeType) {
        super(fileName, mimeType);
        this.file = file;
    }

    @Override
    void writeTo(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
    }
}
