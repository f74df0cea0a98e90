/*
 * Builds a course remark screen as one RecyclerView whose DelegateAdapter stacks six sections in a
 * fixed order: comments, an ad banner, a recommended-group title, the recommended groups, a
 * contact title and the recommended contacts. initView reads the course id from the arguments and
 * wires the adapters. initData then sends three POST requests whose success callbacks fill the ad,
 * group and contact sections, so the course id must already be set when initData runs. A bus
 * subscription reloads the comment section when an UpDataPageEvent names the all-remarks activity.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailAllRemarksActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailFabuPingjiaActivity;
import com.solbevel.newmaterial.adapter.CailiaoCourseRemarkAdsAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCoursePinglunBottomAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCourseTongxunluTitleAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCourseTuijianXiaoZuTitleAdapter;
import com.solbevel.newmaterial.adapter.HomeAdapterNight;
import com.solbevel.newmaterial.adapter.TopicGroupAdapter1;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactContainer;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.TopicGroupBean;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueCourseRemarkFragment extends BaseFragment {

    /**
     * Vlayout adapter that chains the section adapters; sections show in the order they are added
     * in initView, whatever order their data arrives in.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * Comment section, seeded with one placeholder item so it renders before any comment data; it
     * is reloaded through loadCommentList on matching bus events.
     */
    private CailiaoDaxueCoursePinglunBottomAdapter pinglunAdapter;
    private CailiaoDaxueCourseTuijianXiaoZuTitleAdapter xiaoZuTitleAdapter;
    private CailiaoDaxueCourseTongxunluTitleAdapter tongxunluTitleAdapter;
    private TopicGroupAdapter1 topicGroupAdapter;
    private HomeAdapterNight homeAdapterNight;
    /**
     * Read from the "id" argument that create stores. It is sent as rec_by_mu_course in both
     * recommendation requests, and as the String extra keyId when a remark activity is opened.
     */
    private int courseId;
    /**
     * Ad section, which receives an item only when the ad request returns at least one banner.
     */
    private CailiaoCourseRemarkAdsAdapter cailiaoDaxueDetailAdsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.activity_common_select, null);
    }

    @Override
    protected void bindEvent(View view) {
        // Delivery is on the main thread because the handler touches an adapter. Events for other
        // screens are ignored by comparing the event's class name with the all-remarks activity's
        // simple name.
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                if (upDataPageEvent.getmClassName().equals(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName())) {
                    pinglunAdapter.loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

    @Override
    protected void initData() {
        // The three requests run independently and each fills only its own section, so a slow or
        // failed one does not hold back the others.
        initRecommentContact();
        loadTopicGroup();
        initGuangGao();
    }

    @Override
    protected void initView(View view) {
        // Needs the bundle set by create; a fragment built without arguments has no bundle to read
        // here.
        courseId = getArguments().getInt("id");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The false flag tells vlayout that sub-adapters do not share view types, so each
        // section's item types are kept apart.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        pinglunAdapter = new CailiaoDaxueCoursePinglunBottomAdapter(mContext, 1, null, courseId);
        pinglunAdapter.addData(new Object());
        // Both targets get the course id as the String extra "keyId": llAllRemark opens the full
        // remark list and tvPinglun opens the screen for posting a remark. Clicks on other child
        // views do nothing.
        pinglunAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View clickedView, Object item) {
                if (clickedView.getId() == R.id.llAllRemark) {
                    startActivity(new Intent(mContext, CailiaoDaxueCourseDetailAllRemarksActivity.class).putExtra("keyId", courseId + ""));
                } else if (clickedView.getId() == R.id.tvPinglun) {
                    startActivity(new Intent(mContext, CailiaoDaxueCourseDetailFabuPingjiaActivity.class).putExtra("keyId", courseId + ""));
                }
            }
        });
        pinglunAdapter.setOnItemLongClickListener(new BaseDelegateAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, Object bean) {

            }
        });
        delegateAdapter.addAdapter(pinglunAdapter);
        cailiaoDaxueDetailAdsAdapter = new CailiaoCourseRemarkAdsAdapter(mContext, 2);
        delegateAdapter.addAdapter(cailiaoDaxueDetailAdsAdapter);
        xiaoZuTitleAdapter = new CailiaoDaxueCourseTuijianXiaoZuTitleAdapter(mContext, 3);
        // Title sections get one placeholder object so their header row shows before the list
        // under them loads.
        xiaoZuTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(xiaoZuTitleAdapter);
        topicGroupAdapter = new TopicGroupAdapter1(mContext, 4);
        delegateAdapter.addAdapter(topicGroupAdapter);
        tongxunluTitleAdapter = new CailiaoDaxueCourseTongxunluTitleAdapter(mContext, 5);
        tongxunluTitleAdapter.addData(new Object());
        delegateAdapter.addAdapter(tongxunluTitleAdapter);
        homeAdapterNight = new HomeAdapterNight(mContext, 6);
        delegateAdapter.addAdapter(homeAdapterNight);
        // Set only after every section is registered, so the first layout pass sees the full
        // stack.
        recyclerView.setAdapter(delegateAdapter);
    }


    /**
     * Requests page 1 with page size 3 of groups tied to this course through rec_by_mu_course,
     * with list_type 0 and isRecommend 1, and shows the result in topicGroupAdapter.
     */
    private void loadTopicGroup() {
        RequestJavaBean<BaseResult<ArrayList<TopicGroupBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_XIAOZU_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TopicGroupBean>>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("list_type", 0);
        map.put("isRecommend", 1);
        map.put("pageindex", 1);
        map.put("pagesize", 3);
        map.put("rec_by_mu_course", courseId);
        // Parameters go in through addEncryptMap rather than as plain request fields, the same as
        // in the other two requests.
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<TopicGroupBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TopicGroupBean>>> response) {
                BaseResult<ArrayList<TopicGroupBean>> result = response.get();
                // Only status 1 changes the section; any other status, or a failed request, leaves
                // it as it was.
                if (result.getStatus() == 1) {
                    ArrayList<TopicGroupBean> dataList = result.getDs();
                    dataList.size();
                    // Cleared first so the section holds only this response's groups; a repeated
                    // call replaces the list instead of stacking a second copy.
                    topicGroupAdapter.clear();
                    topicGroupAdapter.addData(dataList);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TopicGroupBean>>> response) {

            }
        }, true, false);
    }

    /**
     * Factory that stores the course id under "id", the key initView reads. Using it instead of
     * the bare constructor makes sure the arguments bundle exists.
     */
    public static Fragment create(int courseId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", courseId);
        CailiaoDaxueCourseRemarkFragment courseXuanjiFragment = new CailiaoDaxueCourseRemarkFragment();
        courseXuanjiFragment.setArguments(bundle);
        return courseXuanjiFragment;
    }

    /**
     * Requests page 1, size 3, with list_type 3 for this course. On status 1 the whole list is
     * wrapped in one ContactContainer and passed to homeAdapterNight, so the contacts are handed
     * to that section as a single item.
     */
    private void initRecommentContact() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("rec_by_mu_course", courseId);
        map.put("list_type", 3);
        map.put("pagesize", 3);
        map.put("pageindex", 1);
        RequestJavaBean<BaseResult<ArrayList<ContactGroupBean>>> request = new RequestJavaBean<>(UrlConstants.CONTACT_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<ContactGroupBean>>>() {
                }.getType());
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ContactGroupBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                BaseResult<ArrayList<ContactGroupBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ContactGroupBean> dataLIst = result.getDs();
                    homeAdapterNight.changeData(new ContactContainer(dataLIst));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response) {

            }
        }, true, false);
    }

    /**
     * Requests banners for ad place "109". Each returned HomeBanner is copied into one
     * AutoBannerBean, and that single bean goes to the ad section.
     */
    private void initGuangGao() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("place", "109");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int i, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = result.getDs();
                    // A null list skips the section. An empty list also adds nothing: with zero
                    // banners getBanner().size() is 0, so the check below fails.
                    if (ds != null) {
                        AutoBannerBean moduleBean = new AutoBannerBean();
                        for (int k = 0; k < ds.size(); k++) {
                            moduleBean.addBanner(ds.get(k));
                        }
                        // Keeps an empty banner bean out of the adapter, so the ad section shows
                        // no row when there are no ads.
                        if (moduleBean.getBanner().size() > 0) {
                            cailiaoDaxueDetailAdsAdapter.addData(moduleBean);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        }, true, false);
    }

}
