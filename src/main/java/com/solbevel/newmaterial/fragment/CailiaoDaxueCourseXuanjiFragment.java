/*
 * Shows a course's episode list and its materials entry as a DelegateAdapter stack of four
 * sections: episode title, episodes, materials title and materials. The parent supplies data
 * through setCourseId and setCourseDetailBean. setCourseDetailBean fills the sections, so it must
 * run after initView has built the adapters, and before any episode click, because the access
 * checks read the detail bean. Playing an episode, whether picked here or announced by a
 * PlayCourseVideoEvent on the bus, reports the play to the server and moves the selected mark to
 * that episode.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseFujianActivity;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCourseXuanjiAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCourseXuanjiZiliaoAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCourselXuanjiTitleAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueCourselXuanjiZiliaoTitleAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseDetailBean;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo;
import com.solbevel.newmaterial.bean.PlayCourseVideoEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

public class CailiaoDaxueCourseXuanjiFragment extends BaseFragment {

    /**
     * Pull-to-refresh container; refresh is turned off in initView, so it only hosts the list.
     */
    private SmartRefreshLayout smartRefresh;
    private DelegateAdapter delegateAdapter;
    private CailiaoDaxueCourseXuanjiAdapter xuanjiAdapter;
    private CailiaoDaxueCourselXuanjiTitleAdapter xuanjiTitleAdapter;
    private CailiaoDaxueCourselXuanjiZiliaoTitleAdapter ziliaoTitleAdapter;
    private CailiaoDaxueCourseXuanjiZiliaoAdapter ziliaoAdapter;
    /**
     * Set only through setCourseId and 0 until then; it is the course id sent with every play
     * report.
     */
    private int courseId;
    /**
     * Null until setCourseDetailBean runs. The materials click checks for null, while
     * playCourseMedia expects the bean to be set already.
     */
    private CailiaoDaxueCourseDetailBean courseDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_cailiao_university, null);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        // Registered here so the episode selection also follows plays started outside this
        // fragment.
        bindUpdateXuanjiState();
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setEnableRefresh(false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        xuanjiTitleAdapter = new CailiaoDaxueCourselXuanjiTitleAdapter(mContext, 1);
        delegateAdapter.addAdapter(xuanjiTitleAdapter);
        // Divider height of 2 between episode rows.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        xuanjiAdapter = new CailiaoDaxueCourseXuanjiAdapter(mContext, 2, linearLayoutHelper);
        // A click on the episode already marked selected does nothing; any other episode goes
        // through the access check in playCourseMedia.
        xuanjiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueCourseVideo>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueCourseVideo bean) {
                if (!bean.isSelected()) {
                    playCourseMedia(bean);
                }
            }
        });
        delegateAdapter.addAdapter(xuanjiAdapter);
        ziliaoTitleAdapter = new CailiaoDaxueCourselXuanjiZiliaoTitleAdapter(mContext, 3);
        // One placeholder item so the materials header and its download button render.
        ziliaoTitleAdapter.addData(new Object());
        ziliaoTitleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View clickedView, Object item) {
                // Needs the detail bean and a passing login check. Access then follows the same
                // rule as playback: type 0 always, type 1 only for VIP, type 2 for buyers or VIP.
                // For example, type 2 with hasBuy 0 and is_vip 1 opens the attachment list, while
                // type 1 with is_vip 0 shows the members-only toast.
                if (clickedView.getId() == R.id.llDownloadCourseData) {
                    if (courseDetailBean != null && LoginUtils.checkLogin(mContext)) {
                        if (courseDetailBean.getCourse_type() == 0) {
                            // The attachment list is passed as a Serializable under "keyBean", the
                            // key the attachment activity receives in all three allowed branches.
                            Bundle bundle = new Bundle();
                            // The attachment list (an ArrayList) goes in as the Serializable
                            // Bundle extra "keyBean".
                            bundle.putSerializable("keyBean", courseDetailBean.getAttach_list());
                            startActivity(new Intent(mContext, CailiaoDaxueCourseFujianActivity.class).putExtras(bundle));
                        } else if (courseDetailBean.getCourse_type() == 1 && courseDetailBean.getIs_vip() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("keyBean", courseDetailBean.getAttach_list());
                            startActivity(new Intent(mContext, CailiaoDaxueCourseFujianActivity.class).putExtras(bundle));
                        } else if (courseDetailBean.getCourse_type() == 2 && (courseDetailBean.getHasBuy() == 1 || courseDetailBean.getIs_vip() == 1)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("keyBean", courseDetailBean.getAttach_list());
                            startActivity(new Intent(mContext, CailiaoDaxueCourseFujianActivity.class).putExtras(bundle));
                        } else {
                            // The denial text depends on the type: type 1 says membership is
                            // needed, and any other denied type offers membership or purchase.
                            if (courseDetailBean.getCourse_type() == 1) {
                                showToast("会员用户才可查看本课程资料");
                            } else {
                                showToast("开通会员或购买课程可查看课程资料");
                            }
                        }
                    }
                }
            }
        });
        delegateAdapter.addAdapter(ziliaoTitleAdapter);
        ziliaoAdapter = new CailiaoDaxueCourseXuanjiZiliaoAdapter(mContext, 4, null);
        // Seeded with one empty String so the section has a row before setCourseDetailBean hands
        // it the detail bean.
        ziliaoAdapter.addData(new String());
        delegateAdapter.addAdapter(ziliaoAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Same access rule as the materials button. For example, type 2 with hasBuy 1 plays even
     * without VIP; a denied type 1 gets a membership prompt and other denied types get a
     * join-or-buy prompt.
     */
    private void playCourseMedia(CailiaoDaxueCourseVideo bean) {
        if (courseDetailBean.getCourse_type() == 0) {
            play(bean);
        } else if (courseDetailBean.getCourse_type() == 1 && courseDetailBean.getIs_vip() == 1) {
            play(bean);
        } else if (courseDetailBean.getCourse_type() == 2 && (courseDetailBean.getHasBuy() == 1 || courseDetailBean.getIs_vip() == 1)) {
            play(bean);
        } else {
            if (courseDetailBean.getCourse_type() == 1) {
                showToast("请开通会员后观看");
            } else {
                showToast("请开通会员或购买课程后观看");
            }
        }
    }

    /**
     * Posts the episode on the bus, records the play, then clears every selected flag and sets it
     * again only on episodes whose id matches. A full notifyDataSetChanged is used because any
     * row's flag may have changed.
     */
    private void play(CailiaoDaxueCourseVideo bean) {
        RxBus.getDefault().post(bean);
        jiluBofang(bean.getId());
        List<CailiaoDaxueCourseVideo> dataList = xuanjiAdapter.getDatas();
        for (CailiaoDaxueCourseVideo bean1 : dataList) {
            bean1.setSelected(false);
            if (bean1.getId() == bean.getId()) {
                bean1.setSelected(true);
            }
        }
        xuanjiAdapter.notifyDataSetChanged();
    }


    /**
     * Same selection update and play report as play, except that it does not post the episode on
     * the bus again.
     */
    private void bindUpdateXuanjiState() {
        add(RxBus.getDefault().register(PlayCourseVideoEvent.class, new Consumer<PlayCourseVideoEvent>() {
            @Override
            public void accept(PlayCourseVideoEvent event) throws Exception {
                jiluBofang(event.getId());
                List<CailiaoDaxueCourseVideo> dataList = xuanjiAdapter.getDatas();
                for (CailiaoDaxueCourseVideo bean1 : dataList) {
                    bean1.setSelected(false);
                    if (bean1.getId() == event.getId()) {
                        bean1.setSelected(true);
                    }
                }
                xuanjiAdapter.notifyDataSetChanged();
            }
        }));
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Must run after initView, since it uses the adapters created there. It replaces the episode
     * list with getCourse_video_list(), and passes hasBuy to the episode and materials-title
     * sections and the whole bean to the materials section.
     */
    public void setCourseDetailBean(CailiaoDaxueCourseDetailBean bean) {
        this.courseDetailBean = bean;
        xuanjiTitleAdapter.changeData(new Object());
        xuanjiAdapter.changeData(courseDetailBean.getCourse_video_list());
        xuanjiAdapter.setHasBuy(courseDetailBean.getHasBuy());
        ziliaoTitleAdapter.setHasBuy(courseDetailBean.getHasBuy());
        ziliaoAdapter.setDetailBean(courseDetailBean);
    }

    /**
     * Returns a fragment without arguments; the course id comes later through setCourseId.
     */
    public static CailiaoDaxueCourseXuanjiFragment create(int courseId) {
        CailiaoDaxueCourseXuanjiFragment fragment = new CailiaoDaxueCourseXuanjiFragment();
        return fragment;
    }

    /**
     * Sends the report without waiting: the status is read but not acted on and failures are
     * ignored, so playback, already posted before this call, does not depend on the report.
     */
    private void jiluBofang(int videoId) {
        // 记录视频课程的操作记录 id(课程id) video_id(视频id) type(操作类型 1：播放)
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.REPORT_COURSE_VIDEO_OPERATION_DATA, RequestMethod.POST,
                new TypeToken<BaseResult>() {
                }.getType());
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", courseId);
        map.put("video_id", videoId);
        map.put("type", 1);
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                response.get().getStatus();
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);

    }
}
