/*
 * Holds a CesiJigouBean reference and one image view and four text views, with no constructor or
 * methods declared.
 */
package com.solbevel.newmaterial.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.solbevel.newmaterial.bean.CesiJigouBean;

public class EaseChatRowJigou {

    private CesiJigouBean mInfoBean;

    private ImageView mImageIv;
    private TextView mTitleTv;
    private TextView mDescTv;
    private TextView mPriceTv;
    private TextView mContentTv;

}
