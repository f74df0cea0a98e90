/*
 * Fades a toolbar's background in as a bound RecyclerView scrolls. When the scroll passes a
 * midpoint it swaps the title, back icon, right image, right text colour and status-bar dark mode
 * between a "before" set and an "after" set. setToolbar must be called before the other setters,
 * because they look up views inside mToolbar and the listener changes its background. The Context
 * must be an Activity, because the listener casts it to one.
 */
package com.solbevel.newmaterial.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;

public class ToolbarUtil {
    private Context mContext;
    private ViewGroup mToolbar;
    private TextView mTitleTv;
    private ImageView mLeftImageIv;
    private TextView mRightTextTv;
    private ImageView mRightImageIv;
    /**
     * Accumulated scroll in pixels at which the background becomes fully opaque.
     */
    private int maxDistance=250;
    private String mTitleBefore="";
    private String mTitleAfter="";
    /**
     * Colour strings are stored as given and parsed only when a switch happens, so an invalid
     * value throws IllegalArgumentException at that point.
     */
    private String mTitleBeforeColor = "#ffffff";
    private String mTitleAfterColor = "#555555";
    private String mRightText="";
    private String mRightTextBeforeColor = "#ffffff";
    private String mRightTextAfterColor = "#555555";
    private int mTitleId;
    private int mLeftImageId;
    private int mRightTextId;
    private int mRightImgId;
    private int mRightImgBeforeSrc;
    private int mRightImgAfterSrc;

    public ToolbarUtil(Context mContext){
        this.mContext = mContext;
    }

    public ToolbarUtil setToolbar(ViewGroup toolbar, String backgroundColor){
        mToolbar = toolbar;
        StatusBarUtil.setPaddingSmart(mContext,mToolbar);
        mToolbar.setBackgroundColor(Color.parseColor(backgroundColor));
        // The toolbar starts fully transparent; only the scroll listener raises the alpha.
        mToolbar.getBackground().setAlpha(0);
        return this;
    }

    public ToolbarUtil setMaxDistance(int maxDistance){
        this.maxDistance = maxDistance;
        return this;
    }

    public ToolbarUtil setTitle(int id,String title){
        mTitleId = id;
        mTitleTv=mToolbar.findViewById(id);
        // Only this overload writes text immediately. The two-title overload leaves the view's
        // text unchanged until the first switch.
        mTitleTv.setText(title);
        mTitleBefore = title;
        mTitleAfter = title;
        return this;
    }

    public ToolbarUtil setTitle(int id,String titleBefore,String titleAfter){
        mTitleId = id;
        mTitleTv=mToolbar.findViewById(id);
        mTitleBefore = titleBefore;
        mTitleAfter = titleAfter;
        return this;
    }

    public ToolbarUtil setTitleColor(String color){
        mTitleBeforeColor = color;
        mTitleAfterColor = color;
        return this;
    }

    public ToolbarUtil setTitleColor(String colorBefore,String colorAfter){
        mTitleBeforeColor = colorBefore;
        mTitleAfterColor = colorAfter;
        return this;
    }

    /**
     * Records the view and its two colours only; the view's text is never set here.
     */
    public ToolbarUtil setRightText(int id, String color){
        mRightTextId = id;
        mRightTextTv = mToolbar.findViewById(id);
        mRightTextBeforeColor = color;
        mRightTextAfterColor = color;
        return this;
    }

    public ToolbarUtil setRightText(int id, String colorBefore,String colorAfter){
        mRightTextId = id;
        mRightTextTv = mToolbar.findViewById(id);
        mRightTextBeforeColor = colorBefore;
        mRightTextAfterColor = colorAfter;
        return this;
    }

    public ToolbarUtil setLeftImage(int id){
        mLeftImageId = id;
        mLeftImageIv = mToolbar.findViewById(id);
        return this;
    }

    /**
     * The image is not applied now. It is set only when the scroll crosses the midpoint.
     */
    public ToolbarUtil setRightImage(int id,int imageRes){
        mRightImgId = id;
        mRightImageIv = mToolbar.findViewById(id);
        mRightImgBeforeSrc = imageRes;
        mRightImgAfterSrc = imageRes;
        return this;
    }

    public ToolbarUtil setRightImage(int id,int imageBeforeRes,int imageAfterRes){
        mRightImgId = id;
        mRightImageIv = mToolbar.findViewById(id);
        mRightImgBeforeSrc = imageBeforeRes;
        mRightImgAfterSrc = imageAfterRes;
        return this;
    }

    /**
     * One listener instance holds one distance counter, so binding several RecyclerViews adds all
     * their scrolling into the same total.
     */
    public void bindRecyclerView(RecyclerView recyclerView){
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Sums dy from the moment of binding, so it assumes the list starts at the top; change
        // records which set of views is applied.
        int mDistance=0;
        boolean change;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //累计滚动距离，并换算成标题栏背景透明度
            mDistance +=dy;
            // Example with maxDistance 250: a distance of 100 gives 102; 300 gives 306, clamped to
            // 255; 40 gives 40, which is below 50 and becomes 0, so the background stays hidden
            // for small scrolls.
            int scrolledY= (int) (mDistance *1.0f / maxDistance *255);
            if (scrolledY>255){
                scrolledY = 255;
            }
            if (scrolledY<50){
                scrolledY = 0;
            }

            // Switches to the "after" set above 125 and back below 125, and each switch happens
            // once per crossing. A value of exactly 125 changes nothing. With maxDistance 250, a
            // distance of 124 (126) switches but 123 (125) does not.
            if (scrolledY>125&&!change){
                change = true;
                StatusBarUtil.darkMode((Activity) mContext,true);
                if(mLeftImageIv!=null){
                    // The back icon uses fixed drawables whatever image the view had when
                    // setLeftImage was called.
                    mLeftImageIv.setImageResource(R.drawable.icon_back_black_use);
                }
                if(mTitleTv!=null) {
                    mTitleTv.setText(mTitleAfter);
                    mTitleTv.setTextColor(Color.parseColor(mTitleAfterColor));
                }
                if(mRightImageIv!=null){
                    mRightImageIv.setImageResource(mRightImgAfterSrc);
                }
                if(mRightTextTv!=null){
                    mRightTextTv.setTextColor(Color.parseColor(mRightTextAfterColor));
                }
            }
            if (scrolledY<125&&change){
                change = false;
                StatusBarUtil.darkMode((Activity) mContext,false);
                if(mLeftImageIv!=null){
                    mLeftImageIv.setImageResource(R.drawable.icon_back_white_use);
                }
                if(mTitleTv!=null) {
                    mTitleTv.setText(mTitleBefore);
                    mTitleTv.setTextColor(Color.parseColor(mTitleBeforeColor));
                }
                if(mRightImageIv!=null){
                    mRightImageIv.setImageResource(mRightImgBeforeSrc);
                }
                if(mRightTextTv!=null){
                    mRightTextTv.setTextColor(Color.parseColor(mRightTextBeforeColor));
                }
            }
            // The alpha is applied on every scroll event, after any switch in that event.
            mToolbar.getBackground().setAlpha(scrolledY);
        }
    };

}
