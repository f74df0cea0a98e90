/*
 * Shows the user's card-pack screen: balance, coupon count, points and membership tier taken from
 * the application-wide UserInfo, plus five tappable rows. Each of the five rows that bindEvent
 * registers is matched by an id in onClickEvent. Every row except the membership-card row opens
 * its screen only when LoginUtils.checkLogin returns true.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.utils.LoginUtils;

/**
 * 卡包界面
 */
public class PacketActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet);
    }

    @Override
    protected void initView() {
        setTitleText("卡包");
    }

    @Override
    protected void bindEvent() {
        // The activity itself is the click listener for all five rows, so each id wired here must
        // have a case in onClickEvent or the tap does nothing.
        findViewById(R.id.yueLl).setOnClickListener(this);
        findViewById(R.id.huiyuankaLl).setOnClickListener(this);
        findViewById(R.id.youhuiquanLl).setOnClickListener(this);
        findViewById(R.id.jifenLl).setOnClickListener(this);
        findViewById(R.id.shangjinLl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // When no user info is cached, every label keeps its layout default and nothing below
        // runs.
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            ((TextView) findViewById(R.id.yueTv)).setText("¥" + userInfo.getAmount());
            ((TextView) findViewById(R.id.quanTv)).setText(userInfo.getCoupon_count() + "张");
            ((TextView) findViewById(R.id.scoreTv)).setText(userInfo.getPoint() + "积分");
            // Group 1 wins over vip_type, so such a user reads as an ordinary member even with a
            // vip_type set. A vip_type outside 0–2 leaves the tier label untouched.
            if (userInfo.getGroup_id() == 1) {
                ((TextView) findViewById(R.id.vipTypeTv)).setText("普通会员");
            } else if (userInfo.getVip_type() == 0) {
                ((TextView) findViewById(R.id.vipTypeTv)).setText("月度会员");
            } else if (userInfo.getVip_type() == 1) {
                ((TextView) findViewById(R.id.vipTypeTv)).setText("季度会员");
            } else if (userInfo.getVip_type() == 2) {
                ((TextView) findViewById(R.id.vipTypeTv)).setText("年度会员");
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.yueLl:
                // 跳转到余额
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(this, BalanceActivity.class));
                }
                break;
            // The membership card is the only row opened without a login check.
            case R.id.huiyuankaLl:
                // 跳转到会员卡
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "卡包"));
                break;
            case R.id.youhuiquanLl:
                // 跳转到优惠券
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(this, QuanTicketActivity.class).putExtra("title", "我的优惠券"));
                }
                break;
            case R.id.jifenLl:
                // 跳转到积分
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, ScoreGetActivity.class));
                }
                break;
            case R.id.shangjinLl:
                // 跳转到会议赏金
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "我的会议赏金页"));
                }
                break;
        }
    }
}
