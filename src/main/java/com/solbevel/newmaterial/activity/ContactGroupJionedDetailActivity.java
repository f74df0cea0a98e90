/*
 * Shows one group's title and notice, fetched from CONTACT_GROUP_DETAIL using the keyId extra,
 * with a ContactGroupFujianFragment for the same keyId underneath. The detail is fetched in
 * initData, and fetched again each time the UPDATE_CONTACTGROUPJIONE_DDETAILACTIVITY broadcast
 * arrives, so edits made in UpdateGroupNameActivity appear here. Name and notice get click
 * listeners only for a joined group, and a tap passes the last loaded bean to the editor. The
 * receiver registered in initView is unregistered in onDestroy.
 */
package com.solbevel.newmaterial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupDetailBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.ContactGroupFujianFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 通讯录群页：keyId 的群(CONTACT_GROUP_DETAIL)名称、公告，下面是群附件(ContactGroupFujianFragment)。
 * 已加入的点名称/公告去改(UpdateGroupNameActivity keyType 0/1，改好后它的广播让本页重取)；
 * KEY_JOIN_TYPE 1 是还没加入的群：只看不改
 */
public class ContactGroupJionedDetailActivity extends BaseActivity {
    /**
     * Last detail loaded from the server. It is null until the first successful load, and taps are
     * ignored while it is null.
     */
    private ContactGroupDetailBean detailBean;
    /**
     * Set in initView and read in bindEvent to decide whether name and notice are editable.
     */
    private boolean joined;

    /**
     * Any broadcast matching the filter triggers a refetch; the intent's contents are not read.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_group_jioned_detail);
    }

    @Override
    protected void initView() {
        setTitleText("通讯录");
        // Any KEY_JOIN_TYPE other than 1 counts as joined, including a missing extra, which reads
        // as 0.
        joined = getIntent().getIntExtra("KEY_JOIN_TYPE", 0) != 1;
        // Must stay paired with the unregisterReceiver call in onDestroy, which assumes this
        // registration happened.
        registerReceiver(updateReceiver, new IntentFilter("UPDATE_CONTACTGROUPJIONE_DDETAILACTIVITY"));
        // The attachment fragment gets the same keyId as the detail request, so both parts
        // describe the same group.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fujian, ContactGroupFujianFragment.create(getIntent().getStringExtra("keyId"))).commit();
    }

    @Override
    protected void bindEvent() {
        // Without these listeners the text views never reach onClickEvent, which is what keeps a
        // non-joined group read-only.
        if (joined) {
            findViewById(R.id.tv_name).setOnClickListener(this);
            findViewById(R.id.tv_notice).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        loadDetail();
    }

    private void loadDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // The group id comes from the intent on every call, so refetches after a broadcast ask for
        // the same group.
        params.put("id", getIntent().getStringExtra("keyId"));
        RequestJavaBean<BaseResult<ContactGroupDetailBean>> request = new RequestJavaBean<>(UrlConstants.CONTACT_GROUP_DETAIL, RequestMethod.POST,
                new TypeToken<BaseResult<ContactGroupDetailBean>>() {
                }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ContactGroupDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {
                BaseResult<ContactGroupDetailBean> result = response.get();
                // A status other than 1, or a null obj, keeps the previous title, notice and
                // detailBean.
                if (result.getStatus() == 1 && result.getObj() != null) {
                    detailBean = result.getObj();
                    // The group title replaces "通讯录" in the title bar once the first load
                    // succeeds.
                    setTitleText(detailBean.getTitle());
                    ((TextView) findViewById(R.id.tv_name)).setText(detailBean.getTitle());
                    ((TextView) findViewById(R.id.tv_notice)).setText(detailBean.getNotice());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {
            }
        }, true, true);
    }

    @Override
    protected void onClickEvent(View v) {
        // keyType 0 改名称，1 改公告
        if (detailBean != null && (v.getId() == R.id.tv_name || v.getId() == R.id.tv_notice)) {
            // Passes the last loaded bean as keyBean, so the editor receives the values currently
            // on screen.
            startActivity(new Intent(mContext, UpdateGroupNameActivity.class)
                    .putExtra("keyType", v.getId() == R.id.tv_name ? 0 : 1)
                    .putExtra("keyBean", detailBean));
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initView.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
