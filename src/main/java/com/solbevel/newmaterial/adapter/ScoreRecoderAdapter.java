/*
 * Binds score records into RecyclerView rows through the base adapter's layout hook and bind hook.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.ScoreRecoderBean;

/**
 * 积分记录：事项、时间和积分变化(扣减为绿色，增加为红色并补上 "+")
 */
public class ScoreRecoderAdapter extends RecycleBaseAdapter2<ScoreRecoderBean> {

    public ScoreRecoderAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_score_recoder_adapter;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, ScoreRecoderBean item, int position) {
        // Trims the point value and gives it a sign. For example, "5" becomes "+5", "-3" stays as
        // it is and turns green, and "+2" stays as it is. Null or empty input becomes empty text
        // in the plus colour.
        String point = item.getPoint() == null ? "" : item.getPoint().trim();
        boolean minus = point.startsWith("-");
        if (!minus && point.length() > 0 && !point.startsWith("+")) {
            point = "+" + point;
        }
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getAdd_time() == null ? "" : item.getAdd_time())
                .setText(R.id.tv_point, point);
        ((TextView) holder.getView(R.id.tv_point)).setTextColor(minus ? 0xff06be6a : 0xffe9413f);
    }
}
