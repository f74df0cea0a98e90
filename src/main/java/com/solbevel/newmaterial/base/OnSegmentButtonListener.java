/*
 * Three callbacks, one per segment, each receiving the Button that was clicked.
 */
package com.solbevel.newmaterial.base;

import android.widget.Button;

/**
 * 标题栏分段按钮(左/中/右)的点击回调，见 BaseActivity.setSegmentView
 */
public interface OnSegmentButtonListener {
    void onLeftButtonClick(Button button);

    void onCenterButtonClick(Button button);

    void onRightButtonClick(Button button);
}
