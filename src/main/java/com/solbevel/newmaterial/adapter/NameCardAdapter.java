/*
 * Binds name cards into list rows for the base list adapter. The base class gets a holder for
 * item_name_card from onCreateViewHolder, and onBindViewHolder then fills it from the card at that
 * position in mDatas. Rows keep no state of their own, so everything shown comes from the card.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.NameCard;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;

/**
 * 名片列表：名片图、姓名、公司和职位。行点击由列表的 OnItemClickListener 处理
 */
public class NameCardAdapter extends BaseAdapter<NameCard> {

    public NameCardAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the given cards into mDatas rather than keeping the caller's list, so later changes
     * to that list don't reach the adapter. A null list leaves the adapter empty.
     */
    public NameCardAdapter(Context context, ArrayList<NameCard> list) {
        super(context);
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_name_card);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, NameCard card, int position) {
        // The image URL is passed through StringUtil.addPrestrIf before loading and is shown with
        // the user-icon default display options.
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(card.getImg_url()),
                (ImageView) holder.getView(R.id.iv_pic), ImageLoadOption.getUserIconDefaultOption());
        holder.setText(R.id.tv_title, card.getTitle())
                .setText(R.id.tv_company, card.getCompany())
                .setText(R.id.tv_zhiwei, card.getZhiwei());
    }
}
