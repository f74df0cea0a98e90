/*
 * Plain FrameLayout subclass with the two standard constructors and no behaviour of its own. It
 * serves only as a named container type.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 文件阅读区的容器(原为腾讯 TBS 阅读器的宿主)
 */
public class TBSFileView extends FrameLayout {
    public TBSFileView(Context context) {
        super(context);
    }

    public TBSFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
