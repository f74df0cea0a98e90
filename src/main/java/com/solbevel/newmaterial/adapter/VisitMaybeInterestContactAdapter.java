/*
 * Binds a single card with three tabs (visitors, people you may know and people you may like) that
 * all feed one nested RecyclerView through a UserDataAdapter. The nested list and its adapter are
 * built on the first bind and reused afterwards, guarded by ifHashUpdate. curPosition remembers
 * the chosen tab across binds, so a rebind reloads that tab's list. Each tab click updates
 * curPosition, the enabled states, the indicator and the list, and rewires the more button. On the
 * visitors tab the button opens one of two screens depending on the user's mpq_vip_type. The other
 * two tabs open ContactAddFriendActivity with different keyType values.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ContactAddFriendActivity;
import com.solbevel.newmaterial.activity.SeemeActivity;
import com.solbevel.newmaterial.activity.SeemeJiaActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.VisitMaybeInterestDataBean;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * @desc 我的访客、可能认识，可能喜欢的
 */

public class VisitMaybeInterestContactAdapter extends BaseDelegateAdapter<VisitMaybeInterestDataBean> {

    /**
     * Only 0, 1 and 2 are ever assigned; the default 0 is the visitors tab.
     */
    private int curPosition;//当前tab位置
    /**
     * Created in onBindHolder and replaced each time the guard is reset; it is null before the
     * first bind.
     */
    private UserDataAdapter huoyueDataAdapter;
    /**
     * False means the nested list is built on the next bind; onBindHolder sets it to true once the
     * list is built.
     */
    private boolean ifHashUpdate;

    /**
     * Passing false makes the next bind create a fresh LinearLayoutManager and UserDataAdapter.
     * Only pass true after a bind has created huoyueDataAdapter, because the bind then calls
     * changeData on it.
     */
    public void resetUpdateState(boolean ifHashUpdate) {
        this.ifHashUpdate = ifHashUpdate;
    }

    public VisitMaybeInterestContactAdapter(Context mContext, LayoutHelper helper, int mViewType) {
        super(mContext, mViewType, helper);
    }

    @Override
    public int getItemViewType(VisitMaybeInterestDataBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, final VisitMaybeInterestDataBean bean, int position) {
        // Building the nested list only once keeps the same adapter across rebinds, so later binds
        // only swap its data.
        if (!ifHashUpdate) {
            //活跃人物
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            RecyclerView huoyueRc = (RecyclerView) holder.getView(R.id.huoyueRc);
            huoyueRc.setLayoutManager(manager);
            // LinearLayoutHelper takes the 1 dp value, converted to pixels for the screen density,
            // as its divider height; the gray is set as its background color.
            LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 1));
            linearLayoutHelper1.setBgColor(Color.parseColor("#FFE6E6E6"));
            huoyueDataAdapter = new UserDataAdapter(mContext, linearLayoutHelper1);
            huoyueRc.setAdapter(huoyueDataAdapter);
            ifHashUpdate = true;
        }
        // Restores the current tab's list on each bind. Only the visitors case sets the more
        // button here, so for tabs 1 and 2 the button keeps whatever listener the last tab click
        // installed.
        if (curPosition == 0) {
            huoyueDataAdapter.changeData(bean.getVisitList());
            holder.setOnClickListener(R.id.rlMore, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An mpq_vip_type above 0 opens SeemeActivity, and 0 or below opens
                    // SeemeJiaActivity; getUserInfo must return non-null at click time.
                    if (NewMaterialApplication.getInstance().getUserInfo().getMpq_vip_type() > 0) {
                        mContext.startActivity(new Intent(mContext, SeemeActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, SeemeJiaActivity.class));
                    }
                }
            });
        } else if (curPosition == 1) {
            huoyueDataAdapter.changeData(bean.getMaybeKnowList());
        } else if (curPosition == 2) {
            huoyueDataAdapter.changeData(bean.getInterestList());
        }
        // Each bind installs new tab listeners that capture this holder and this bean, so a click
        // reads the lists of the bean most recently bound to the holder.
        holder.setOnClickListener(R.id.tab1Tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition = 0;
                // The chosen tab is disabled and the other two enabled, so the disabled state
                // marks the current tab and a disabled view does not run its click listener on a
                // second tap.
                holder.setEnable(R.id.tab1Tv, false);
                holder.setEnable(R.id.tab2Tv, true);
                holder.setEnable(R.id.tab3Tv, true);
                huoyueDataAdapter.changeData(bean.getVisitList());
                // The indicator view must have at least three children, one per tab; INVISIBLE
                // keeps a hidden child's space, so the row does not shift when the tab changes.
                holder.setGone(R.id.rlMore, false);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(0).setVisibility(View.VISIBLE);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(1).setVisibility(View.INVISIBLE);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(2).setVisibility(View.INVISIBLE);

                // The more button's target is reinstalled on every tab switch, so it always
                // matches the tab just chosen.
                holder.setOnClickListener(R.id.rlMore, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NewMaterialApplication.getInstance().getUserInfo().getMpq_vip_type() > 0) {
                            mContext.startActivity(new Intent(mContext, SeemeActivity.class));
                        } else {
                            mContext.startActivity(new Intent(mContext, SeemeJiaActivity.class));
                        }
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.tab2Tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition = 1;
                holder.setEnable(R.id.tab1Tv, true);
                holder.setEnable(R.id.tab2Tv, false);
                holder.setEnable(R.id.tab3Tv, true);
                huoyueDataAdapter.changeData(bean.getMaybeKnowList());
                holder.setGone(R.id.rlMore, false);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(0).setVisibility(View.INVISIBLE);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(1).setVisibility(View.VISIBLE);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(2).setVisibility(View.INVISIBLE);
                holder.setOnClickListener(R.id.rlMore, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // keyType 2 is sent from the may-know tab, and the may-like tab below
                        // sends keyType 1.
                        mContext.startActivity(new Intent(mContext, ContactAddFriendActivity.class).putExtra("keyType", 2));
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.tab3Tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition = 2;
                holder.setEnable(R.id.tab1Tv, true);
                holder.setEnable(R.id.tab2Tv, true);
                holder.setEnable(R.id.tab3Tv, false);
                huoyueDataAdapter.changeData(bean.getInterestList());
                holder.setGone(R.id.rlMore, false);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(0).setVisibility(View.INVISIBLE);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(1).setVisibility(View.INVISIBLE);
                ((LinearLayout) holder.getView(R.id.indicator)).getChildAt(2).setVisibility(View.VISIBLE);
                holder.setOnClickListener(R.id.rlMore, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, ContactAddFriendActivity.class).putExtra("keyType", 1));
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        // Every card uses this layout, which must contain huoyueRc, tab1Tv to tab3Tv, rlMore and
        // indicator.
        return R.layout.item_visit_maybe_interest_contact;
    }
}
