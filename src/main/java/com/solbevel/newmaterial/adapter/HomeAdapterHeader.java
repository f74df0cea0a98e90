/*
 * Builds the home page header: an auto-scrolling banner with an indicator, a search entry, a help
 * shortcut and a menu button that opens a pop-up list. onBindHolder wires each view of
 * adapter_home_header. The pop-up gets the popIconRes and popTitles arrays and reports the chosen
 * title to popItemClickListener, which starts the matching activity. mContext is used to start
 * activities and, for the search fade, is cast to Activity.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.ContactAddFriendCategoryActivity;
import com.solbevel.newmaterial.activity.DingyueTagActivity;
import com.solbevel.newmaterial.activity.FullStackSearchActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.ScanQRCodeActivity;
import com.solbevel.newmaterial.activity.WeiboMainActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;
import com.solbevel.newmaterial.view.swipeview.LinearIndicator;

public class HomeAdapterHeader extends BaseDelegateAdapter<AutoBannerBean> {
    public HomeAdapterHeader(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(AutoBannerBean entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        // Each bind builds a new AutoBannerAdapter from the bean's banner list. It passes the
        // adapter and the indicator_top view to init together with 5 * 1000, then calls start on
        // the pager.
        AutoViewPager pager = (AutoViewPager) holder.getView(R.id.banner_top);
        pager.setRate(700f, 280f);
        AutoBannerAdapter filterPagerAdapter = new AutoBannerAdapter(
                mContext, bean.getBanner(), 5);
        LinearIndicator indicatorTop = holder.getView(R.id.indicator_top);
        pager.init(filterPagerAdapter, indicatorTop, 5 * 1000);
        pager.start();
        holder.setOnClickListener(R.id.searchEt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casting to Activity requires mContext to be an Activity; any other Context makes
                // this tap throw ClassCastException. Calling overridePendingTransition right after
                // startActivity applies the alpha fade to this launch.
                mContext.startActivity(new Intent(mContext, FullStackSearchActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
        holder.setOnClickListener(R.id.kefuZixunImg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help shortcut opens CommonWebViewActivity with only a title extra and no
                // "keyId".
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "帮助与反馈"));

            }
        });
        holder.setOnClickListener(R.id.menuBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up receives the icon and title arrays plus the listener; the listener is
                // handed the chosen title string, not an index.
                PopMenuUtils.getInstance().showCommonRightPop(mContext, v, popIconRes, popTitles, popItemClickListener);
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setPadding(margin, 0, margin, margin);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_home_header;
    }

    /**
     * Four icon resources kept in the same length and order as popTitles.
     */
    private int[] popIconRes = {R.drawable.icon_pop_dingyue, R.drawable.icon_pop_add, R.drawable.icon_pop_vip, R.drawable.icon_scan_more};
    /**
     * These titles are also the keys that popItemClickListener compares against with equals.
     * Changing a title here without changing its branch below makes that entry do nothing.
     */
    private String[] popTitles = {"订阅", "添加朋友", "购买会员", "扫一扫"};
    /**
     * Dispatches on exact title text through an if-else chain with no final else, so a title that
     * matches no branch starts nothing.
     */
    private PopMenuUtils.PopItemClickListener popItemClickListener = new PopMenuUtils.PopItemClickListener() {
        @Override
        public void onItemClick(String title) {
            if ("订阅".equals(title)) {
                // The subscription entry, like the add-friend entry below, calls
                // LoginUtils.checkLogin first and starts its activity only when that returns true.
                if (LoginUtils.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, DingyueTagActivity.class));
                }
            } else if ("通讯录".equals(title)) {
                mContext.startActivity(new Intent(mContext, WeiboMainActivity.class)
                        .putExtra("keyPosition", 1));
            } else if ("添加朋友".equals(title)) {
                if (LoginUtils.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, ContactAddFriendCategoryActivity.class));
                }
            } else if ("邀请有礼".equals(title)) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("title", "邀请好友送会员");
                mContext.startActivity(intent);
            } else if ("购买会员".equals(title)) {
                // The member-purchase and scan entries open without a login check.
                mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
            } else if ("扫一扫".equals(title)) {
                mContext.startActivity(new Intent(mContext, ScanQRCodeActivity.class));
            }
        }
    };
}
