/*
 * Opens a file in whichever installed app handles its MIME type by sending an ACTION_VIEW intent.
 * From Android N on, the file is handed over as a content URI from the app's FileProvider rather
 * than as a raw file URI.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtils {

    /** 用系统中能打开该类型的应用打开文件(7.0 以上经 FileProvider) */
    public static void startActionFile(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the caller pass a non-Activity context, such as the application, and still
        // start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Without this grant the receiving app cannot read the content URI it is given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".fileprovider", so a provider with exactly
            // that authority must be declared in the manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mimeType);
        context.startActivity(intent);
    }
}
