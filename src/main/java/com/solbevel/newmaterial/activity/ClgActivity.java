/*
 * Assembles the new-materials hall as vlayout sections in a fixed top-to-bottom order: video, a
 * four-item grid of entries, introduction, a "recommended companies" title, the companies list,
 * and a tips block. Sections with fixed content get their data in initView. The video and company
 * sections start empty and are filled by two independent requests in initData that can finish in
 * any order. onPause pauses the video player and onDestroy releases it.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ClgIntroduceAdapter;
import com.solbevel.newmaterial.adapter.ClgMoreAdapter;
import com.solbevel.newmaterial.adapter.ClgTipAdapter;
import com.solbevel.newmaterial.adapter.ClgVideoAdapter;
import com.solbevel.newmaterial.adapter.HomeTitleAdapterForClg;
import com.solbevel.newmaterial.adapter.ModuleClgAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ClgVideoBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.HomeTitleBeanForClg;
import com.solbevel.newmaterial.bean.ModuleBean;
import com.solbevel.newmaterial.bean.TipBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新材料馆：视频、功能入口(材料仓、走进终端、预约来访、入驻新材料馆)、介绍(了解更多)、
 * 推荐优选企业(广告位 227 的企业，更多 → 材料馆企业)和提示，像首页那样一段段叠起来
 */
public class ClgActivity extends BaseActivity {

    /**
     * Kept as a field so initData can fill it and the lifecycle methods can reach its player.
     */
    private ClgVideoAdapter videoAdapter;
    /**
     * Stays empty until the ad request for place 227 succeeds.
     */
    private ClgMoreAdapter qiyeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clg);
    }

    @Override
    protected void initView() {
        setTitleText("新材料馆");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Sections appear in the order they are added below, and the trailing integers 1 to 6
        // handed to the section adapters are all distinct and follow that order.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        //视频
        videoAdapter = new ClgVideoAdapter(mContext, 1);
        // No data is given here; the video request in initData fills it.
        delegateAdapter.addAdapter(videoAdapter);
        //功能入口
        ModuleClgAdapter moduleAdapter = new ModuleClgAdapter(mContext, new GridLayoutHelper(4), 2);
        // The grid has four columns, so these four entries make exactly one row.
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.icon_chanping_jieshao, "材料仓"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.icon_zoujin_zhongduan, "走进终端"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.icon_my_yuejian, "预约来访"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.icon_ruzhu_cailiaoguan, "入驻新材料馆"));
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ModuleBean>() {
            @Override
            public void onItemClick(View view, ModuleBean data) {
                // Routing depends on the title text: only the first entry opens a native page, and
                // renaming any title changes where it leads.
                if ("材料仓".equals(data.getTitle())) {
                    startActivity(new Intent(mContext, CmfDataActivity.class));
                } else {// 其余是材料馆的网页
                    // The tapped entry's title becomes the "title" extra of the web page, so each
                    // of the other three entries opens the same activity with a different title.
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", data.getTitle()));
                }
            }
        });
        delegateAdapter.addAdapter(moduleAdapter);
        //介绍
        ClgIntroduceAdapter introduceAdapter = new ClgIntroduceAdapter(mContext, 3);
        introduceAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<TipBean>() {
            @Override
            public void onChildViewClick(View childView, TipBean data) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "了解更多"));
            }
        });
        // A single empty TipBean gives the section one row to render; the click handler above does
        // not read it.
        introduceAdapter.addDataOnly(new TipBean());
        delegateAdapter.addAdapter(introduceAdapter);
        //推荐优选企业
        HomeTitleAdapterForClg titleAdapter = new HomeTitleAdapterForClg(mContext, new LinearLayoutHelper(), 4);
        titleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBeanForClg>() {
            @Override
            public void onChildViewClick(View childView, HomeTitleBeanForClg data) {
                // Any child click in the title row, not only the "更多" text, opens the companies
                // list.
                startActivity(new Intent(mContext, EnterpriseActivityForClg.class));
            }
        });
        // The second argument is an empty string and the third is the "更多" link text.
        titleAdapter.addDataOnly(new HomeTitleBeanForClg("推荐优选企业", "", "更多"));
        delegateAdapter.addAdapter(titleAdapter);
        // Filled as one wrapped item by the ad request in initData.
        qiyeAdapter = new ClgMoreAdapter(mContext, 5, new LinearLayoutHelper());
        delegateAdapter.addAdapter(qiyeAdapter);
        //提示
        ClgTipAdapter tipAdapter = new ClgTipAdapter(mContext, 6);
        // A plain placeholder object gives the tips block one row.
        tipAdapter.addDataOnly(new Object());
        delegateAdapter.addAdapter(tipAdapter);
        // All sections are in place before the adapter is attached, so the first layout already
        // shows the static parts.
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        // The video and ad requests are sent back to back and do not depend on each other; each
        // success touches only its own section.
        RequestJavaBean<BaseResult<ArrayList<ClgVideoBean>>> videoBean = new RequestJavaBean<>(UrlConstants.GET_CLG_VIDEO,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ClgVideoBean>>>() {
                }.getType());
        HttpServer.getInstance().addRequest(this, 0, videoBean, new RequestListener<BaseResult<ArrayList<ClgVideoBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ClgVideoBean>>> response) {
                // Only status 1 fills the video section; otherwise it stays empty.
                if (response.get().getStatus() == 1) {
                    videoAdapter.changeData(response.get().getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ClgVideoBean>>> response) {
            }
        }, true, false);

        HashMap<String, Object> map = new HashMap<>();
        // The place id is sent as the string "227", which selects which ads fill the companies
        // section.
        map.put("places", "227");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> adBean = new RequestJavaBean<>(UrlConstants.GET_AD,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                }.getType());
        adBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(this, 0, adBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                if (response.get().getStatus() == 1) {
                    // The loaded flag is cleared on every successful response before the new data
                    // is set.
                    qiyeAdapter.setIfHasLoad(false);
                    // The whole ad list is wrapped in one AutoBannerBean, so the section holds a
                    // single item that carries every company.
                    qiyeAdapter.changeData(new AutoBannerBean(response.get().getDs()));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
            }
        }, true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getVideoplayer() can return null, so the player is paused only if one exists.
        if (videoAdapter.getVideoplayer() != null) {
            videoAdapter.getVideoplayer().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after super.onDestroy(), using the same null guard as onPause.
        if (videoAdapter.getVideoplayer() != null) {
            videoAdapter.getVideoplayer().release();
        }
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
