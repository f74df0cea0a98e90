/*
 * Obtains a Glide RequestManager for the given context, first checking whether an Activity context
 * has been destroyed.
 */
package com.solbevel.newmaterial.utils;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtil {

    public static RequestManager with(Context context) {
        // Both the destroyed and non-destroyed paths end in Glide.with(context).
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            if(!activity.isDestroyed()) {
                return Glide.with(context);
            }
        }
        return Glide.with(context);
    }

}
