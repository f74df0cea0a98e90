/*
 * Builds a vertically stacked study-center screen out of eleven vlayout sections and fills them
 * from four POST requests started in initData. initView creates the sections in display order and
 * keeps the ones that change in fields. The response callbacks later clear, fill or replace those
 * sections, so they rely on initView having created the adapters first. Pull-to-refresh reloads
 * only the purchased-course list. Two counters are shared across callbacks: mCurrentIndex decides
 * whether the course and reward sections are cleared, and mCurrentHotCoursePageindex cycles the
 * three-course batches.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.CailiaoDaxueHotCourseRefreshAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyCourseAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyKechengTitleAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyStudyCenterInterestTitleAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyStudyCenterShangjinTitleAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyStudyCenterShareAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyStudyCenterShareNoDataAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMyStudyCenterShareTitleAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueNewCourseAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueStudyCenterShangjinMarqueeAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueXuankeTip2Adapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueXuankeTipAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseShareBean;
import com.solbevel.newmaterial.bean.CailiaoDaxueHomePageDataBean;
import com.solbevel.newmaterial.bean.HomeTitleBean;
import com.solbevel.newmaterial.bean.Shangjinger;
import com.solbevel.newmaterial.bean.YunCourseBean;
import com.solbevel.newmaterial.bean.YunCourseContanier;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新材大学我的学习中心
 */
public class CailiaoDaxueMyStudyCenterFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Its refresh spinner is closed only by getMyPurchasedCourse's callbacks, on both success and
     * failure.
     */
    private SmartRefreshLayout smartRefresh;
    /**
     * Paging parameters for the purchased-course request, sent through addEncryptMap. The map
     * stores a boxed copy of the index, so any change to mCurrentIndex has to be written back into
     * it.
     */
    private HashMap<String,Object> mParams;
    /**
     * Every assignment sets this to 1, so the page-1 clearing branches in getMyPurchasedCourse and
     * getRegwardInfo run on every successful response.
     */
    private int mCurrentIndex = 1;
    /**
     * Batch number for the hot-course request, which asks for three courses per page.
     * loadHotCourse may set it to 0 so that the next increment wraps back to page 1.
     */
    private int mCurrentHotCoursePageindex = 1;
    private DelegateAdapter delegateAdapter;
    private CailiaoDaxueMyKechengTitleAdapter myKechengTitleAdapter;//我的课程标题
    private CailiaoDaxueMyStudyCenterShangjinTitleAdapter shangjinTitleAdapter;//课程获奖标题
    private CailiaoDaxueMyCourseAdapter myCourseAdapter;//我的课程
    private CailiaoDaxueStudyCenterShangjinMarqueeAdapter marqueeAdapter;//分享赚奖金
    private CailiaoDaxueMyStudyCenterShareAdapter daxueMyStudyCenterShareAdapter;//分享赚奖金
    private CailiaoDaxueMyStudyCenterShareNoDataAdapter shareNoDataAdapter;//分享为空
    private CailiaoDaxueNewCourseAdapter cailiaoDaxueInterestCourseAdapter;//精选课程
    /**
     * Rebuilt from scratch on each successful record response, one display line per record, then
     * handed to marqueeAdapter.
     */
    private ArrayList<String> meetingShangjinRecord;//获取奖金记录
    /**
     * Holds a single placeholder row only when page 1 of purchased courses comes back as an empty,
     * non-null list.
     */
    CailiaoDaxueXuankeTipAdapter tipAdapter;//购买课程提示
    /**
     * Gets one placeholder row when the reward response carries a null or empty reward list.
     */
    CailiaoDaxueXuankeTip2Adapter tipAdapter2;//分享赚钱购买课程提示
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_study_center, null);
    }

    @Override
    protected void initView(View view) {
        StatusBarUtil.setPaddingSmart(mContext,view.findViewById(R.id.titleBarRl));
        // Page size stays 12; only pageindex is ever rewritten.
        mParams = new HashMap<>();
        mParams.put("pageindex",mCurrentIndex);
        mParams.put("pagesize",12);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        // Load-more is disabled, so nothing in this layout requests a purchased-course page past
        // the first.
        smartRefresh.setEnableLoadmore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only purchased courses reload here; the reward, marquee and hot-course sections
                // keep what they already show.
                mCurrentIndex = 1;
                mParams.put("pageindex",mCurrentIndex);
                getMyPurchasedCourse();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        //创建对应type的delegateAdapter
        delegateAdapter = new DelegateAdapter(layoutManager, false);



        //我的课程标题

        myKechengTitleAdapter = new CailiaoDaxueMyKechengTitleAdapter(mContext,1);
        // Title-style sections get one dummy item so they have a row to show. Sections filled by
        // responses start empty and show nothing until their data arrives.
        myKechengTitleAdapter.addData(new Object());
        myKechengTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object action) {
                if (childView.getId()==R.id.queryAllHotCourseTv){
                    startActivity(new Intent(mContext,YunHistoryVideoListActivity.class));

                }
            }
        });
        // Sections appear top to bottom in the order they are added, and the integer passed to
        // each constructor runs from 1 to 11 in that same order.
        delegateAdapter.addAdapter(myKechengTitleAdapter);


        //我的课程

        LinearLayoutHelper helper2 = new LinearLayoutHelper();
        myCourseAdapter = new CailiaoDaxueMyCourseAdapter(mContext,2,helper2);
        // getMyPurchasedCourse adds the whole course list to this section as one wrapped item.
        delegateAdapter.addAdapter(myCourseAdapter);

        //查看已购买课程提示
        tipAdapter = new CailiaoDaxueXuankeTipAdapter(mContext,3,null);
        tipAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object action) {
                if (childView.getId()==R.id.tvXuanke){
                    //查看全部课程
                    startActivity(new Intent(mContext,CailiaoDaxueAllKecheng.class));
                }
            }
        });
        // The same tvXuanke id is handled again on tipAdapter2, and both open the full course
        // list.
        delegateAdapter.addAdapter(tipAdapter);


        //获取课程赏金标题
        shangjinTitleAdapter = new CailiaoDaxueMyStudyCenterShangjinTitleAdapter(mContext,4);

        // This title starts empty and gets its only item, the reward bean, from getRegwardInfo, so
        // this link shows only after that call succeeds.
        shangjinTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object action) {
                if (childView.getId()==R.id.queryShangjinMore){
                    //查看赏金更多
                    startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("title","我的课程赏金页"));

                }
            }
        });
        delegateAdapter.addAdapter(shangjinTitleAdapter);


        //分享赚奖金广播
        marqueeAdapter =new CailiaoDaxueStudyCenterShangjinMarqueeAdapter(mContext,null,5);
        // One dummy row is added now; its scrolling text arrives later from
        // getMeetingShangjinRecord.
        marqueeAdapter.addData(new Object());

        delegateAdapter.addAdapter(marqueeAdapter);

        //分享赚奖金title
        CailiaoDaxueMyStudyCenterShareTitleAdapter shareTitleAdapter = new CailiaoDaxueMyStudyCenterShareTitleAdapter(mContext,6);
        shareTitleAdapter.addData(new Object());

        delegateAdapter.addAdapter(shareTitleAdapter);

        //分享赚奖金列表

        daxueMyStudyCenterShareAdapter  = new CailiaoDaxueMyStudyCenterShareAdapter(mContext,7,null);
        // Filled by getRegwardInfo, which adds the reward list as a single item.
        delegateAdapter.addAdapter(daxueMyStudyCenterShareAdapter);


        //无分享数据
        tipAdapter2 = new CailiaoDaxueXuankeTip2Adapter(mContext,8,null);
        tipAdapter2.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object action) {
                if (childView.getId()==R.id.tvXuanke){
                    //查看全部课程
                    startActivity(new Intent(mContext,CailiaoDaxueAllKecheng.class));

                }
            }
        });
        delegateAdapter.addAdapter(tipAdapter2);



        //猜你喜欢
        CailiaoDaxueMyStudyCenterInterestTitleAdapter interestTitleAdapter =new CailiaoDaxueMyStudyCenterInterestTitleAdapter(mContext,9);

        interestTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(interestTitleAdapter);


        //猜你喜欢列表
        LinearLayoutHelper helper3 = new LinearLayoutHelper(2);
       cailiaoDaxueInterestCourseAdapter = new CailiaoDaxueNewCourseAdapter(mContext,10,helper3);
        // Tapping a suggested course opens its detail screen, passing the course id as keyId.
        cailiaoDaxueInterestCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>() {
            @Override
            public void onItemClick(View childView, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse action) {
                startActivity(new Intent(mContext,CailiaoDaxueCourseDetailActivity.class).putExtra("keyId",action.getId()));

            }
        });
        // Each successful loadHotCourse replaces this section's contents through changeData rather
        // than appending to them.
        delegateAdapter.addAdapter(cailiaoDaxueInterestCourseAdapter);

        CailiaoDaxueHotCourseRefreshAdapter hotCourseRefreshAdapter = new CailiaoDaxueHotCourseRefreshAdapter(mContext,11);
        // Footer row with a fixed title bean; its refreshLl child asks for another batch of
        // suggested courses.
        hotCourseRefreshAdapter.addData(new HomeTitleBean("热门往期回顾","#333333",true));
        hotCourseRefreshAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object action) {
                if (childView.getId()==R.id.refreshLl){
                    // Each tap moves to the next batch of three. loadHotCourse handles running
                    // past the last page.
                    mCurrentHotCoursePageindex++;
                    loadHotCourse();
                }

            }
        });
        delegateAdapter.addAdapter(hotCourseRefreshAdapter);
         // The adapter is attached only after all eleven sections are added, so the first layout
         // already has every section in place.
         recyclerView.setAdapter(delegateAdapter);

    }

    /**
     * dialog分享
     */
    private void showShareDialog(){
        // Builds a full-width share sheet anchored to the bottom of the screen. Cancel dismisses
        // it, and the four share targets report to this fragment's onClick.
        final Dialog dialogShare = new Dialog(mContext, R.style.CustomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_share_hongbao,null,false);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        contentView.findViewById(R.id.ll_qq_ad).setOnClickListener(this);
        contentView.findViewById(R.id.ll_weixin).setOnClickListener(this);
        contentView.findViewById(R.id.ll_wx_moment).setOnClickListener(this);
        contentView.findViewById(R.id.sina).setOnClickListener(this);
        TextView tvShareTitle = (TextView) contentView.findViewById(R.id.tvShareTitle);
        tvShareTitle.setText("赏金标题");
        TextView tvShareContent = (TextView) contentView.findViewById(R.id.tvShareContent);
        tvShareContent.setText("赏金标语");
        dialogShare.setContentView(contentView);
        dialogShare.setCanceledOnTouchOutside(true);
        // Window attributes are set after setContentView and before show: bottom gravity, width
        // equal to the screen width from ScreenUtils, and height wrapping the content.
        Window window = dialogShare.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialogShare.show();
    }
    /**
     *获取奖金记录广播
     */

    private void getMeetingShangjinRecord(){
        // The record request sends no parameters.
        RequestJavaBean<BaseResult<ArrayList<Shangjinger>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_SHANGJING_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<Shangjinger>>>(){}.getType());
        HttpServer.getInstance().addRequest(mContext, 0,  requestJavaBean, new RequestListener<BaseResult<ArrayList<Shangjinger>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Shangjinger>>> response) {
                BaseResult<ArrayList<Shangjinger>> responseInfo = response.get();
                // Only status 1 updates the marquee. Other statuses and failures leave the
                // previous lines in place.
                if (responseInfo.getStatus() == 1) {
                    ArrayList<Shangjinger> ds = responseInfo.getDs();
                    meetingShangjinRecord = new ArrayList<>();
                    for ( Shangjinger shangjinger: ds) {
                        // Each line joins the record's mobile and amount; for example, a record
                        // with amount 5 becomes its mobile followed by " 已赚了5元".
                        meetingShangjinRecord.add(shangjinger.getMobile()+" 已赚了"+shangjinger.getAmount()+"元");
                    }
                    marqueeAdapter.setMarqueeTextView(meetingShangjinRecord);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Shangjinger>>> response) {

            }
        },true,true);

    }




    @Override
    protected void bindEvent(View view) {

        // Only the back button is bound here, and onClick handles only that id.
        view.findViewById(R.id.backCurrentIv).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The four requests go out back to back and complete independently, so the sections fill
        // in whatever order the responses arrive.
        getMyPurchasedCourse();
        getMeetingShangjinRecord();
        loadHotCourse();
        getRegwardInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv://返回
                // Finishes the whole host activity rather than just removing this fragment.
                getActivity().finish();
                break;

        }

    }



    /**
     * 获取我的已购课程
     *
     */
    private void getMyPurchasedCourse(){
        RequestJavaBean<BaseResult<ArrayList<YunCourseBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.YUN_VIDEO_LIST_HISTORY, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<YunCourseBean>>>(){}.getType());
        // Sends pageindex from mCurrentIndex and pagesize 12.
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0,  requestJavaBean, new RequestListener<BaseResult<ArrayList<YunCourseBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YunCourseBean>>> response) {
                BaseResult<ArrayList<YunCourseBean>> responseInfo = response.get();
                if (responseInfo.getStatus() == 1) {

                    ArrayList<YunCourseBean> ds = responseInfo.getDs();

                    if (mCurrentIndex == 1){
                        // On page 1 the course list is emptied before the new container is added,
                        // so a refresh replaces the list instead of stacking a second copy.
                        myCourseAdapter.clear();
                        // Example: an empty page-1 list clears the tip and then gives it one
                        // placeholder. A null list or a non-empty one takes the else branch and
                        // leaves the tip empty.
                        if (ds!=null && ds.size()==0){
                            tipAdapter.clear();
                            tipAdapter.addData(new Object());

                        }else{
                            tipAdapter.clear();
                            tipAdapter.notifyDataSetChanged();
                        }



                    }
                    // The list is added as one wrapped item even when it is empty or null, so
                    // after a page-1 clear the section holds exactly one container.
                    myCourseAdapter.addData(new YunCourseContanier(ds));
                }

                // Runs for any response status, and onFailed does the same, so every request ends
                // the refresh animation.
                smartRefresh.finishRefresh();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YunCourseBean>>> response) {
                smartRefresh.finishRefresh();

            }
        },true,false);

    }
    private void loadHotCourse(){
        RequestJavaBean<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.CALIAODAXUE_COURSE_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>>(){}.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("list_type",1);
        map.put("pageindex",mCurrentHotCoursePageindex);
        map.put("pagesize",3);
        // list_type is fixed at 1 and the page size is 3; only pageindex changes between calls.
        requestJavaBean.addEncryptMap(map);

        HttpServer.getInstance().addRequest(mContext, 0,  requestJavaBean, new RequestListener<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>> response) {
                BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>> responseInfo = response.get();
                if (responseInfo.getStatus() == 1) {
                    ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> ds = responseInfo.getDs();
                    // Example: with 6 courses, pages 1 and 2 fill and page 3 comes back empty, so
                    // the index resets to 1 and the request is sent again without touching the
                    // list. The index > 1 check stops an empty page 1 from retrying forever.
                    if (ds != null && ds.size() == 0 && mCurrentHotCoursePageindex > 1){
                        mCurrentHotCoursePageindex = 1;
                        loadHotCourse();
                        return;
                    }
                    // A short page is still shown before the index is adjusted below.
                    cailiaoDaxueInterestCourseAdapter.changeData(ds);
                    // 最后一页不满时下次从头开始换一批
                    if (ds != null && ds.size()<3){
                        // Example: with 7 courses, page 3 returns 1 course and the index becomes
                        // 0, so the next tap increments it to 1 and starts over. An empty page 1
                        // also lands here, since 0 < 3.
                        mCurrentHotCoursePageindex = 0;
                    }
                }

            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>>> response) {

            }
        },true,false);
    }

    /**
     * 获取奖金数据
     */
    private void getRegwardInfo(){
        RequestJavaBean<BaseResult<CailiaoDaxueCourseShareBean>> requestJavaBean = new RequestJavaBean<>(UrlConstants.CALIAODAXUE_COURSE_SHANGJIN_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<CailiaoDaxueCourseShareBean>>(){}.getType());
        HttpServer.getInstance().addRequest(mContext, 0,  requestJavaBean, new RequestListener<BaseResult<CailiaoDaxueCourseShareBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CailiaoDaxueCourseShareBean>> response) {
                BaseResult<CailiaoDaxueCourseShareBean> responseInfo = response.get();
                if (responseInfo.getStatus() == 1) {
                    CailiaoDaxueCourseShareBean ds = responseInfo.getDs();
                    // Clears the share list before adding, so only the latest reward list is
                    // shown.
                    if (mCurrentIndex == 1){
                        daxueMyStudyCenterShareAdapter.clear();

                    }
                    // A non-empty reward list is added as one item. Otherwise tip2 is cleared and
                    // then given one placeholder, so repeated empty responses never leave more
                    // than that one row.
                    if (ds.getReward_list()!=null && ds.getReward_list().size()>0){
                        daxueMyStudyCenterShareAdapter.addData(ds.getReward_list());
                    }else {
                        tipAdapter2.clear();
                        tipAdapter2.addData(new Object());
                    }

                    // The same bean also feeds the reward title section, which gets its data only
                    // from here.
                    shangjinTitleAdapter.addData(ds);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<CailiaoDaxueCourseShareBean>> response) {

            }
        },true,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the marquee once the view is gone. marqueeAdapter is created in initView each time
        // the view is built.
        marqueeAdapter.stopMarqueeView();
    }
}
