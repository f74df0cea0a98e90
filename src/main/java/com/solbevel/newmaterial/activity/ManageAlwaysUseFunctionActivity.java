/*
 * Edits the ordered list of frequently used functions on the profile page. The list chosen keeps
 * the selection in click order. After each change, showLists rebuilds both grids from chosen and
 * ALL_TITLES. initData loads the saved comma-joined string, and only the "完成" button writes it
 * back. Leaving the page any other way discards the edits.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.FunctionCategoryAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.UpdateMinePageEvent;
import com.solbevel.newmaterial.utils.PreferenceFunctionUtil;
import com.solbevel.newmaterial.utils.RxBus;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 编辑“我的”页常用功能：点上面的格子移除，点下面的格子加到末尾(按点选顺序排列)；
 * “完成”把标题用逗号连起来存到 "category" 文件的 "&lt;user_id&gt;_always_use_functions"，
 * 再发 UpdateMinePageEvent 让 ProfileFragment2 重建常用格子
 */
public class ManageAlwaysUseFunctionActivity extends BaseActivity {
    /**
     * 可选的功能：ProfileFragment2.jumpActivity 能跳转的标题("编辑"除外，它总在最后)
     */
    private static final String[] ALL_TITLES = {"求职招聘", "我的下载", "我的订单", "兑换记录", "我的收藏", "我的发布", "我的问答",
            "我的咨询", "我的约见", "报名的会议", "收藏的会议", "发布的会议", "我的企业号", "已关注", "我创建的", "已订阅",
            "服务介绍", "发布需求", "走进终端", "我的接单", "我的公司", "收到意向", "入驻材料馆", "VIP专属客服",
            "帮助/反馈", "联系我们", "服务咨询", "产品介绍"};

    /**
     * Built from the current user's id in initData. The save in onClickEvent depends on initData
     * having run first.
     */
    private String key;
    /**
     * The selection in display order. Taps can only add titles shown in the lower grid, which
     * excludes chosen ones, so taps add no duplicates.
     */
    private ArrayList<String> chosen = new ArrayList<>();
    private FunctionCategoryAdapter chosenAdapter;
    private FunctionCategoryAdapter restAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_always_use_function);
    }

    @Override
    protected void initView() {
        setTitleText("编辑常用功能");
        setRightButtonText("完成");
        RecyclerView chosenList = findViewById(R.id.recyclerViewAlwaysUse);
        RecyclerView restList = findViewById(R.id.recyclerViewAll);
        // Both grids use four columns.
        chosenList.setLayoutManager(new GridLayoutManager(mContext, 4));
        restList.setLayoutManager(new GridLayoutManager(mContext, 4));
        chosenAdapter = new FunctionCategoryAdapter(mContext, 1, null);
        restAdapter = new FunctionCategoryAdapter(mContext, 1, null);
        chosenList.setAdapter(chosenAdapter);
        restList.setAdapter(restAdapter);
    }

    @Override
    protected void bindEvent() {
        chosenAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                // Removes the first entry equal to the tapped title. The title then reappears in
                // the lower grid at its ALL_TITLES position.
                chosen.remove(item);
                showLists();
            }
        });
        restAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                // Appended to the end, so the saved order is the order the titles were tapped.
                chosen.add(item);
                showLists();
            }
        });
    }

    @Override
    protected void initData() {
        // 与 ProfileFragment2.initAlwaysUseModule 读的是同一个键
        key = NewMaterialApplication.getInstance().getUserInfo().getUser_id() + "_always_use_functions";
        String s = PreferenceFunctionUtil.getString(mContext, key, "category");
        // Guards against a missing or empty value. Splitting "" would add one empty title. For
        // example, "我的下载,我的订单" gives two entries in that order.
        if (!TextUtils.isEmpty(s)) {
            Collections.addAll(chosen, s.split(","));
        }
        showLists();
    }

    private void showLists() {
        // The lower grid keeps the fixed ALL_TITLES order, whatever the tap order was.
        ArrayList<String> rest = new ArrayList<>();
        for (String title : ALL_TITLES) {
            if (!chosen.contains(title)) {
                rest.add(title);
            }
        }
        // The upper adapter gets a copy, so later changes to chosen reach it only through the next
        // showLists call.
        chosenAdapter.changeData(new ArrayList<>(chosen));
        restAdapter.changeData(rest);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.nav_right_text) {
            // Example: chosen ["我的订单","我的收藏"] is stored as "我的订单,我的收藏". An empty selection is
            // stored as "", which initData later reads as nothing chosen.
            PreferenceFunctionUtil.putString(mContext, key, TextUtils.join(",", chosen), "category");
            RxBus.getDefault().post(new UpdateMinePageEvent());
            finish();
        }
    }
}
