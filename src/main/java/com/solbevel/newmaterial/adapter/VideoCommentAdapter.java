/*
 * Shows video comments in a vlayout section. Each row gets an avatar, nickname, place, time and a
 * comment body in which bracketed emoji tags are drawn as inline images. A comment whose ID is -1
 * gets a distinct row: the thumb-up block is hidden, zuozeTv is shown and the background is dark
 * grey. Every other comment shows its thumb-up count and a red or white heart depending on its
 * thumb-up status. parseEmoji builds the body, laying one ImageSpan over each tag that resolves to
 * a drawable.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.BaseVlayoutAdapter;
import com.solbevel.newmaterial.bean.VideoComment;
import com.solbevel.newmaterial.emotionkeyboard.EmotionUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCommentAdapter extends BaseVlayoutAdapter<VideoComment> {
    public VideoCommentAdapter(Context mContext, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder holder, VideoComment data, int position) {
        holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrestrIf(data.getUserAvatar()))
                .setText(R.id.nickNameTv, data.getNickName())
                .setText(R.id.addressTv, data.getPlace())
                .setText(R.id.timeTv, data.getTime())
                .setText(R.id.contentTv, parseEmoji(data.getComment()));
        // Both branches set visibility and background explicitly because rows are recycled.
        // Without the else branch, a normal comment bound into a row last used for the -1 entry
        // would keep the grey background.
        if (data.getID() == -1){
            holder.setGone(R.id.zanLl,true);
            holder.setGone(R.id.zuozeTv,false);
            holder.setBackgroundColor(R.id.rootLl, Color.parseColor("#323232"));
        }else{
            holder.setGone(R.id.zanLl,false);
            holder.setGone(R.id.zuozeTv,true);
            // "#00000000" parses to a fully transparent colour, which clears any grey left from an
            // earlier bind.
            holder.setBackgroundColor(R.id.rootLl, Color.parseColor("#00000000"));
            holder.setText(R.id.zanCountTv,data.getThumbupCount()+"");
            // Only a status of 1 gets the red heart; any other value shows the white one.
            if (data.getThumbupStatus() == 1){
                holder.setImageResource(R.id.zanIv,R.drawable.xin_c_red);
            }else{
                holder.setImageResource(R.id.zanIv,R.drawable.xin_c_white);
            }
        }
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.video_comment;
    }

    /**
     * 显示处理表情符
     */
    private SpannableStringBuilder parseEmoji(String inputStr) {
        // The returned builder keeps every original character and only overlays image spans, so a
        // tag with no drawable still reads as plain text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(inputStr);
        // The non-greedy \S+? stops at the first closing bracket. For example, "ok[smile][cry]"
        // yields "[smile]" at 2..9 and then "[cry]" at 9..14. A bracket pair containing whitespace
        // never matches.
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");//去除[]后拿到包含的关键字
        Matcher matcher = pattern.matcher(inputStr);

        //开始匹配及替换
        while (matcher.find()) {
            String tempText = matcher.group();
            int start = matcher.start();
            // Equal to matcher.end(): the exclusive end of the whole tag, brackets included.
            int end = start + tempText.length();

            Drawable drawable;
            try {
                // The full tag, brackets included, is looked up. Any exception here is caught
                // below, so that tag stays as plain text and matching moves on to the next one.
                int imageResourceName = EmotionUtils.getImgByName(22, tempText);//根据标签，获得表情名(R.drawable.id)
                drawable = mContext.getResources().getDrawable(imageResourceName);
                if (drawable != null) {
                    // The icon is sized from 17 through ScreenUtils.sp2px on both axes, giving a
                    // square.
                    drawable.setBounds(0, 0, ScreenUtils.sp2px(mContext, 17), ScreenUtils.sp2px(mContext, 17));//大小根据情况自己设定，
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM){
                        @Override
                        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                            Drawable b = getDrawable();
                            // save and restore keep the translation from shifting anything drawn
                            // after the span.
                            canvas.save();
                            // The icon's bottom is placed on the line bottom and then lifted by
                            // half the font descent. For example, bottom 60, icon bounds bottom 51
                            // and descent 8 give transY = 60 - 51 - 4 = 5.
                            int transY = bottom - b.getBounds().bottom;
                            transY -= paint.getFontMetricsInt().descent/2;

                            canvas.translate(x, transY);
                            b.draw(canvas);
                            canvas.restore();
                        }
                    };
                    // INCLUSIVE_INCLUSIVE lets the span grow when text is inserted at either edge
                    // of the tag.
                    spannableStringBuilder.setSpan(imageSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return spannableStringBuilder;
    }
}
