/*
 * Returns Glide requests for a URL with an error image preset; the caller still chooses the
 * target, and nothing is loaded until it does.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.online.material.R;

public class GlideUtil {
    public static RequestBuilder<Drawable> load(Context context, String url){
        // Only an error drawable is set, so no placeholder is shown while loading.
        RequestOptions options=RequestOptions.errorOf(R.drawable.default_img);
        return Glide.with(context).load(url).apply(options);
    }

    public static RequestBuilder<Drawable> loadAvatar(Context context, String url){
        RequestOptions options=RequestOptions.errorOf(R.drawable.default_avatar);
        return Glide.with(context).load(url).apply(options);
    }
}
