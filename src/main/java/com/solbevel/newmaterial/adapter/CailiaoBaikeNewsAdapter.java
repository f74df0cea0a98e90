/*
 * Delegate section that lists news rows using the vlayout helper passed in, with two layouts
 * inside one item. Channel 8 rows show only a meeting image, while all others show a title, tag
 * chips, a picture and an attachment icon. A tap on either part opens the meeting detail screen
 * for channel 8 or the news detail screen for the rest. When the inherited highLightText is
 * non-empty, the title view gets it before either branch runs.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.DownLoadFileActivity;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HighlightTextView;

public class CailiaoBaikeNewsAdapter extends BaseDelegateAdapter<News> {
    /**
     * Holds its own copy of the view type alongside the base class's mViewType; getItemViewType
     * returns the base value.
     */
    private int viewType;
    public CailiaoBaikeNewsAdapter(Context context, LayoutHelper helper, int viewType) {
        super(context, viewType, helper);
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(News news, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, News bean, int position) {
        if (!TextUtils.isEmpty(highLightText)) {
            HighlightTextView tv = (HighlightTextView) holder.getView(R.id.tv_title);
            tv.setHighlightText(highLightText);
        }
        //会议
        if(bean.getChannel_id()==8){
            // Each branch shows one part and hides the other, because recycled rows switch between
            // the two kinds.
            holder.setVisiable(R.id.iv_meetting,true);
            holder.setGone(R.id.ll_encycloed, true);
            // The meeting image URL is the application's server prefix joined to the relative
            // img_url.
            holder.setImageUrl(mContext,R.id.iv_meetting, NewMaterialApplication.getInstance().getServerPre() + bean.getImg_url());
        }else{
            holder.setGone(R.id.iv_meetting, true);
            holder.setVisiable(R.id.ll_encycloed, true);
            holder.setText(R.id.tv_title, bean.getTitle());
            LinearLayout layout = holder.getView(R.id.tagContentLl);
            // Clears chips left from a previous binding of this recycled row before adding new
            // ones.
            layout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if(bean.getIs_top()==1){
                View view = inflater.inflate(R.layout.item_tag_member, null, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_tag);
                tv.setText("置顶");
                layout.addView(view);
            }
            if(!StringUtil.isBlank(bean.getSecond_tags())){
                // Comma-separated tags give one chip each, e.g. "steel,alloy" gives two chips
                // after any pinned chip.
                String[] tags = bean.getSecond_tags().split(",");
                for(String tag:tags){
                    View view = inflater.inflate(R.layout.item_tag_member, null, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv_tag);
                    tv.setText(tag);
                    layout.addView(view);
                }
            }
            holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()));
            // hasAttach 0 hides the download icon and 1 shows it.
            if (bean.getHasAttach() == 0) {
                holder.setGone(R.id.imgDownload,true );
            } else if (bean.getHasAttach() == 1) {
                holder.setGone(R.id.imgDownload,false);
            }
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    if(bean.getChannel_id()==8){
                        Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                        // The meeting screen gets the id as a String, while the news screen gets
                        // the raw id, so each screen must read its extra with the matching type.
                        intent.putExtra("id", bean.getId()+"");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, NewsDetail2Activity.class);
                        intent.putExtra("id", bean.getId());
                        mContext.startActivity(intent);
                    }
                }
            }
        };
        holder.itemView.findViewById(R.id.ll_encycloed).setOnClickListener(clickListener);
        holder.itemView.findViewById(R.id.iv_meetting).setOnClickListener(clickListener);
    }

    /**
     * Opens the download screen for the given article id, passed as "article_id", only after the
     * login check passes.
     */
    public void downLoadFile(Context context,int id) {
        if(LoginUtils.checkLogin(context)){
            Intent intent = new Intent(context,DownLoadFileActivity.class);
            intent.putExtra("article_id", id);
            context.startActivity(intent);

        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_encycloed_list;
    }
}
