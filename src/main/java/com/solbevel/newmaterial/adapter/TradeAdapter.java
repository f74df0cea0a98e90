/*
 * Binds trade rows in a ListView. The amount is trimmed, and its leading "-" alone chooses between
 * two text colors.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.TradeHistory;

/**
 * 交易记录(ListView)：事项、时间和金额(支出为绿色，收入为红色)
 */
public class TradeAdapter extends BaseAdapter<TradeHistory> {

    public TradeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_trade_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, TradeHistory trade, int position) {
        // Trimming keeps leading spaces from hiding the minus sign; a null amount becomes "" and
        // takes the non-negative color.
        String amount = trade.getAmount() == null ? "" : trade.getAmount().trim();
        holder.setText(R.id.tv_title, trade.getTitle())
                .setText(R.id.tv_time, trade.getAdd_time() == null ? "" : trade.getAdd_time())
                .setText(R.id.tv_amount, amount);
        ((TextView) holder.getView(R.id.tv_amount)).setTextColor(amount.startsWith("-") ? 0xff06be6a : 0xffe9413f);
    }
}
