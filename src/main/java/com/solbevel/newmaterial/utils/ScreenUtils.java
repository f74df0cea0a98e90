/*
 * Reads display metrics from the context's resources and converts dp and sp values to pixels.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕尺寸与 dp/sp → px 换算
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static int dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds a positive value to the nearest pixel. Example: at
        // density 2.625, 10dp gives 26.25 → 26, and 3dp gives 7.875 → 8.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // sp also scales by the user's font size setting, and is rounded the same way as
        // dpToPxInt.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics(context)) + 0.5f);
    }

    public static int sp2PxInt(Context context, float sp) {
        // Gives the same result as sp2px.
        return sp2px(context, sp);
    }
}
