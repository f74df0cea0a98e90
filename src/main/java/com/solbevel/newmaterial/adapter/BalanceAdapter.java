/*
 * Binds bill entries into rows of a list adapter, showing title, time and amount. The amount text
 * is coloured by whether it starts with a minus sign.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.BalanceBean;

/**
 * 账单明细：每行显示名目、时间和金额，支出(负数)与收入用不同颜色
 */
public class BalanceAdapter extends BaseAdapter<BalanceBean> {

    public BalanceAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_balance);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, BalanceBean bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, bean.getAdd_time());
        // A null amount is shown as empty text, which also keeps the startsWith check from
        // failing.
        String amount = bean.getAmount() == null ? "" : bean.getAmount();
        TextView amountTv = holder.getView(R.id.amountTv);
        amountTv.setText(amount);
        // "-12.50" is drawn in #333333; "12.50" and an empty amount get #f75b47.
        amountTv.setTextColor(amount.startsWith("-") ? Color.parseColor("#333333") : Color.parseColor("#f75b47"));
    }
}
