/*
 * Lists ticket types for single selection: tapping a row, plus or minus all route through select,
 * which checks only that bean, refreshes all rows and hands it to the ComputerTotalListener. The
 * quantity lives in each TicketBean's voteNum and is bounded below by minCount. isLocked (set
 * through locked) and can_buy gate every change, both in the enabled flags and again inside the
 * click handlers; getTicketResult reads back the checked bean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.TicketBean;

import java.util.Locale;

/**
 * 选择门票：单选票种并调整张数(不少于 min_count)，每次改动把选中的票种交给 ComputerTotalListener 算总价。
 * can_buy 不为1的票种不能选；locked(true)(兑换码验证通过后)时选择和张数都不能改
 */
public class TicketAdapter extends BaseDelegateAdapter<TicketBean> {

    /**
     * Optional; when null, selections still update the rows but no total is computed.
     */
    private ComputerTotalListener computerTotalListener;
    private boolean isLocked;

    public TicketAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    public void setComputerTotalLister(ComputerTotalListener listener) {
        this.computerTotalListener = listener;
    }

    /**
     * 锁定后不响应选择和加减，调用方负责刷新列表
     */
    public void locked(boolean locked) {
        this.isLocked = locked;
    }

    /**
     * @return 当前选中的票种，没有选中时为 null
     */
    public TicketBean getTicketResult() {
        // Returns the first checked bean, and select keeps at most one checked, so this is the
        // current selection.
        for (TicketBean bean : mDatas) {
            if (bean.isChecked()) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(TicketBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_ticket_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TicketBean bean, int position) {
        boolean canBuy = bean.getCan_buy() == 1;
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_price, "¥" + bean.getPrice())
                .setText(R.id.tv_num, String.valueOf(bean.getVoteNum()))
                .setImageResource(R.id.iv_check, bean.isChecked() ? R.drawable.icon_gou_ren : R.drawable.icon_gou_un);
        holder.setGone(R.id.tv_duihuan, !bean.isCanDuihuan());
        if (!canBuy) {
            holder.setGone(R.id.tv_tip, false).setText(R.id.tv_tip, "暂不可购买");
        } else if (bean.getCounter_seconds() > 0) {
            // For example, 3725 seconds shows as 01:02:05 via formatSeconds.
            holder.setGone(R.id.tv_tip, false).setText(R.id.tv_tip, "倒计时 " + formatSeconds(bean.getCounter_seconds()));
        } else {
            holder.setGone(R.id.tv_tip, true);
        }
        // 只有选中的票种显示张数；兑换票固定一张
        holder.setGone(R.id.ll_count, !bean.isChecked());
        // Redeemable tickets, the locked state and unbuyable tickets all disable the counter.
        // Minus also needs voteNum above the minimum, so with min_count 2 and voteNum 2 it stays
        // disabled.
        boolean editable = !isLocked && canBuy && !bean.isCanDuihuan();
        holder.setEnable(R.id.tv_minus, editable && bean.getVoteNum() > minCount(bean))
                .setEnable(R.id.tv_add, editable)
                .setEnable(R.id.rlItem, canBuy);

        holder.setOnClickListener(R.id.rlItem, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(bean);
            }
        });
        holder.setOnClickListener(R.id.tv_minus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the enabled-state checks inside the handler, so the count can never drop
                // below the minimum or change while locked.
                if (isLocked || bean.isCanDuihuan() || bean.getVoteNum() <= minCount(bean)) {
                    return;
                }
                bean.setVoteNum(bean.getVoteNum() - 1);
                // Selecting after the change re-checks this ticket and reports its new count to
                // the listener.
                select(bean);
            }
        });
        holder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocked || bean.isCanDuihuan() || bean.getCan_buy() != 1) {
                    return;
                }
                bean.setVoteNum(bean.getVoteNum() + 1);
                select(bean);
            }
        });
    }

    /**
     * 选中 bean(其它票种取消选中)，刷新并重新计算总价
     */
    private void select(TicketBean bean) {
        // This gate also covers row taps, so a locked adapter, or a can_buy other than 1, ignores
        // the selection entirely.
        if (isLocked || bean.getCan_buy() != 1) {
            return;
        }
        for (TicketBean item : mDatas) {
            item.setChecked(item == bean);
        }
        // The whole set is refreshed because the previously checked row must also lose its tick
        // and counter.
        notifyDataSetChanged();
        if (computerTotalListener != null) {
            computerTotalListener.computer(bean);
        }
    }

    private static int minCount(TicketBean bean) {
        // A min_count of 0 or less still requires one ticket; for example, 0 gives 1 and 3 gives
        // 3.
        return Math.max(1, bean.getMin_count());
    }

    private static String formatSeconds(int seconds) {
        // Hours are not capped at 24, so 90000 seconds shows as 25:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public interface ComputerTotalListener {
        void computer(TicketBean ticketResult);
    }
}
