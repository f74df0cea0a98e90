/*
 * Builds the course home screen of a tabbed learning section: a top ad banner, category tabs each
 * backed by a course-list fragment, three recommended courses that a refresh button pages through,
 * a row of topics, a middle ad list and a strip for the course returned as latest played. initView
 * creates the list adapters and item click handlers, bindEvent routes header and link clicks to
 * one onClick switch, and initData fires separate POST requests through HttpServer. Each request's
 * success callback fills its own section, and only when the result status is 1. Shared state is
 * the recommendation page index and its reused parameter map, plus the place-144 ad list that the
 * all-courses screen receives.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueAllKecheng;
import com.solbevel.newmaterial.activity.CailiaoDaxueAllZhuantiActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseSearchActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueSingleZhuantiActivity;
import com.solbevel.newmaterial.adapter.AutoBannerAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueMiddleBannerAdapter;
import com.solbevel.newmaterial.adapter.CailiaoDaxueZhuantiPartAdapter;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.adapter.DaxueCourseAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueHomePageDataBean;
import com.solbevel.newmaterial.bean.CailiaoDaxueZhuantiBean;
import com.solbevel.newmaterial.bean.DaxueCourseBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.MarqueeTextView;
import com.solbevel.newmaterial.view.swipeview.AutoViewPager;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click listener, so every view registered in bindEvent goes through the
 * single onClick switch, keyed by view id.
 */
public class YunKetangFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Filled by initCourseTuijian; each successful call replaces its rows with the page just
     * loaded.
     */
    private DaxueCourseAdapter daxueCourseAdapter;
    /**
     * Receives the first page of five topics from initZhuanti.
     */
    private CailiaoDaxueZhuantiPartAdapter zhuantiAdapter;
    /**
     * One-based page number for recommended courses, starting at 1 for the first load. A refresh
     * tap increments it before requesting, so taps ask for pages 2, 3 and so on until a short page
     * resets it.
     */
    private int indexTuijian = 1;
    /**
     * Ads returned for place 144. It stays null until that request succeeds with at least one
     * item, and it is passed unchanged to the all-courses screen.
     */
    private ArrayList<HomeBanner> tabCategoryList;
    /**
     * Created in initData and reused by every recommendation request: list_type and pagesize stay
     * fixed, while pageindex is overwritten on each call.
     */
    private HashMap<String,Object> paramsTuijian;
    /**
     * Shows the place-149 ads, wrapped together in one AutoBannerBean.
     */
    private CailiaoDaxueMiddleBannerAdapter cailiaoDaxueMiddleBannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yunketang,null);
    }

    @Override
    protected void initView(View view) {
        StatusBarUtil.setPaddingSmart(mContext, view.findViewById(R.id.titleBarRl));

        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // Only a course-VIP value of 1 hides the VIP entry; a missing user or any other value
        // shows it.
        if(userInfo != null && userInfo.getIs_course_vip() == 1){
            view.findViewById(R.id.vipImg).setVisibility(View.GONE);
        }else{
            view.findViewById(R.id.vipImg).setVisibility(View.VISIBLE);
        }
        // The cast requires the host to be CailiaoDaxueActivity; a tap switches that activity to
        // its tab at index 1.
        view.findViewById(R.id.vipImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CailiaoDaxueActivity) getActivity()).toTab(1);
            }
        });

        //热门推荐课程
        RecyclerView remenRc = mView.findViewById(R.id.remenRc);
        remenRc.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
        remenRc.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 2-pixel gap (raw pixels, not dp) under each recommended course row.
                outRect.bottom = 2;
            }
        });
        daxueCourseAdapter = new DaxueCourseAdapter(mContext);
        daxueCourseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<DaxueCourseBean>() {
            @Override
            public void onItemClick(View view, DaxueCourseBean item) {
                // Opens course detail with the tapped course id under "keyId", the same key the
                // history strip uses.
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("keyId",item.getId()));
            }
        });
        remenRc.setAdapter(daxueCourseAdapter);

        ScreenUtils.dpToPxInt(mContext, 5);

        //专题
        RecyclerView zhuanTiRc = mView.findViewById(R.id.zhuanTiRc);
        zhuanTiRc.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false));
        zhuanTiRc.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each topic card gets 10dp of right margin, converted to pixels for the current
                // screen density, to space the sideways-scrolling row.
                outRect.right = ScreenUtils.dpToPxInt(mContext,10);
            }
        });
        zhuantiAdapter = new CailiaoDaxueZhuantiPartAdapter(mContext);
        zhuantiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<CailiaoDaxueZhuantiBean>() {
            @Override
            public void onItemClick(View view, CailiaoDaxueZhuantiBean item) {
                // Topic taps open the single-topic screen, keyed by the topic id.
                startActivity(new Intent(mContext, CailiaoDaxueSingleZhuantiActivity.class).putExtra("keyId",item.getId()));
            }
        });
        zhuanTiRc.setAdapter(zhuantiAdapter);

        //中部广告(place 149)
        RecyclerView middleBannerRc = mView.findViewById(R.id.middleBannerRc);
        // Vertical by default; the adapter gets content only when the place-149 ads arrive.
        middleBannerRc.setLayoutManager(new LinearLayoutManager(mContext));
        cailiaoDaxueMiddleBannerAdapter = new CailiaoDaxueMiddleBannerAdapter(mContext, 1);
        middleBannerRc.setAdapter(cailiaoDaxueMiddleBannerAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        // Each id registered here needs a matching case in onClick; an id without one does nothing
        // when tapped.
        view.findViewById(R.id.backCurrentIv).setOnClickListener(this);
        view.findViewById(R.id.rightBtnLl).setOnClickListener(this);
        mView.findViewById(R.id.moreRemenTv).setOnClickListener(this);
        mView.findViewById(R.id.refreshLl).setOnClickListener(this);
        mView.findViewById(R.id.moreZhuantiTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // All three ad requests go through initBanner. Only the place-144 call passes true as the
        // last flag to addRequest.
        initBanner(144, true);
        initBanner(92, false);
        loadCategory();
        // The map must exist before initCourseTuijian runs, because that method writes pageindex
        // into it. The first load asks for list_type 1, page 1, three courses.
        paramsTuijian = new HashMap<>();
        paramsTuijian.put("list_type",1);
        paramsTuijian.put("pagesize",3);
        initCourseTuijian();

        initZhuanti();

        initBanner(149, false);

        // The requests fill separate views, so the order in which their responses arrive does not
        // change the result.
        initHistoryList();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id without a case is ignored.
        switch (v.getId()){
            case R.id.backCurrentIv:
                // The back arrow finishes the whole host activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.rightBtnLl:
                startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
                break;
            case R.id.moreZhuantiTv:
                startActivity(new Intent(mContext, CailiaoDaxueAllZhuantiActivity.class));
                break;
            case R.id.refreshLl:
                // Example: after the first load indexTuijian is 1, so a tap requests page 2. If
                // page 2 holds only two courses, the callback sets the index to 0, and the next
                // tap asks for page 1 again.
                indexTuijian ++;
                initCourseTuijian();

                // The spin plays on the icon inside the tapped layout and starts at once, without
                // waiting for the request.
                v.findViewById(R.id.imageIv).startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.rerota_three));
                break;
            case R.id.moreRemenTv:
                // Passes the place-144 ad list, which is still null if that request has not yet
                // succeeded with items.
                startActivity(new Intent(mContext, CailiaoDaxueAllKecheng.class).putExtra("keyBean",tabCategoryList));
                break;
        }
    }

    private void loadCategory() {
        // Requests the categories for type 1. Tabs and pages are built only on a successful,
        // non-empty response; otherwise the tab area stays empty.
        RequestJavaBean requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_CAILIAO_DAXUE_CATEGORY,
                RequestMethod.POST,new TypeToken<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>>(){}.getType());
        HashMap<String,Object> params = new HashMap<>();
        params.put("type",1);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>> response) {
                BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory> datas = result.getDs();
                    if(datas != null && datas.size() > 0){
                        // Prepends an "all" category with id 0, so its tab and page come before
                        // the server's categories. For example, three server categories give four
                        // tabs.
                        CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory all = new CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory();
                        all.setId(0);
                        all.setTitle("全部");
                        datas.add(0,all);

                        TabLayout tabLayout = mView.findViewById(R.id.tabLayout);
                        ViewPager viewPager = mView.findViewById(R.id.viewpager);
                        // Uses the child fragment manager, so the page fragments belong to this
                        // fragment.
                        CommonViewPagerFragmentAdapter viewPagerAdapter = new CommonViewPagerFragmentAdapter(getChildFragmentManager());
                        for(CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory category : datas){
                            tabLayout.addTab(tabLayout.newTab().setText(category.getTitle()));
                            // Each page is a course-list fragment created from that category's id,
                            // added in the same order as its tab.
                            viewPagerAdapter.addFragment(CailiaoDaxueKechengFragment.create(category.getId()),category.getTitle());
                        }
                        viewPager.setAdapter(viewPagerAdapter);
                        // Links pager and tabs so that selecting either one moves the other.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>> response) {

            }
        },true,false);
    }

    private void initHistoryList() {
        // Sends no parameters; of the home-page data, only the latest-played course is used.
        RequestJavaBean requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_CAILIAO_DAXUE_HOMEPAGE_DATA,
                RequestMethod.POST,new TypeToken<BaseResult<CailiaoDaxueHomePageDataBean>>(){}.getType());
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<CailiaoDaxueHomePageDataBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CailiaoDaxueHomePageDataBean>> response) {
                BaseResult<CailiaoDaxueHomePageDataBean> result = response.get();
                if(result.getStatus() == 1){
                    CailiaoDaxueHomePageDataBean datas = result.getDs();
                    // A null ds skips the strip setup and leaves the strip as laid out. A present
                    // ds with a null course hides the strip.
                    if(datas != null){
                        CailiaoDaxueHomePageDataBean.LatestPlayCourse latestPlayCourse = datas.getLatested_play_course();
                        initLatestPlayCourseJilu(latestPlayCourse);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<CailiaoDaxueHomePageDataBean>> response) {

            }
        },true,false);
    }

    private void initLatestPlayCourseJilu(CailiaoDaxueHomePageDataBean.LatestPlayCourse latestPlayCourse) {
        LinearLayout llHistory = mView.findViewById(R.id.llHistory);
        ImageView imgClose = mView.findViewById(R.id.imgClose);
        ImageView imgCover = mView.findViewById(R.id.imgCover);
        MarqueeTextView marqueeText = mView.findViewById(R.id.marqueeText);
        if(latestPlayCourse != null){
            // Cover and title are set whenever a course is present, even if the strip then stays
            // hidden; the image URL passes through StringUtil.addPrestrIf first.
            Glide.with(mContext).load(StringUtil.addPrestrIf(latestPlayCourse.getImg_url())).into(imgCover);
            marqueeText.setText(latestPlayCourse.getTitle()+"");
        }
        if(latestPlayCourse == null){
            llHistory.setVisibility(View.GONE);
        }else{
            // The strip shows only when all three hold: the course is present, its course_id is
            // above 0, and the application-level show flag is still true.
            if(latestPlayCourse.getCourse_id() > 0){
                if(NewMaterialApplication.getInstance().isIfShowCailiaoDaxueGuankanJilu()){
                    llHistory.setVisibility(View.VISIBLE);
                }else{
                    llHistory.setVisibility(View.GONE);
                }
            }else{
                llHistory.setVisibility(View.GONE);
            }
        }
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the application object, so the strip also stays hidden on
                // later loads for as long as that object lives.
                NewMaterialApplication.getInstance().setIfShowCailiaoDaxueGuankanJilu(false);
                llHistory.setVisibility(View.GONE);
            }
        });
        llHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the course captured when the strip was set up.
                startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("keyId",latestPlayCourse.getCourse_id()));
            }
        });
    }

    private void initZhuanti() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageindex",1);
        // Fetches only the first page of five topics; this screen does not page further.
        params.put("pagesize",5);
        RequestJavaBean requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_CAILIAO_DAXUE_ZHUANTI,
                RequestMethod.POST,new TypeToken<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>>(){}.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>> response) {
                BaseResult<ArrayList<CailiaoDaxueZhuantiBean>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<CailiaoDaxueZhuantiBean> datas = result.getDs();
                    // Replaces the topic list with whatever ds holds.
                    zhuantiAdapter.changeData(datas);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CailiaoDaxueZhuantiBean>>> response) {

            }
        },true,false);
    }

    private void initCourseTuijian() {
        RequestJavaBean requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_TUIJIAN_COURSE,
                RequestMethod.POST,new TypeToken<BaseResult<ArrayList<DaxueCourseBean>>>(){}.getType());
        // Reads the current indexTuijian, so callers must set the page before calling.
        paramsTuijian.put("pageindex",indexTuijian);
        requestJavaBean.addEncryptMap(paramsTuijian);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<DaxueCourseBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<DaxueCourseBean>>> response) {
                BaseResult<ArrayList<DaxueCourseBean>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<DaxueCourseBean> datas = result.getDs();
                    // The page size is 3, so a short page means the list has run out and the index
                    // goes back to 0. A page that returns no items also resets it. The next
                    // refresh tap increments before requesting, so after a reset it asks for page
                    // 1 again.
                    if(datas.size() < 3){
                        indexTuijian = 0;
                    }
                    // Replaces rather than appends, so the list always shows only the latest page.
                    daxueCourseAdapter.changeData(datas);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<DaxueCourseBean>>> response) {

            }
        },true,false);
    }

    /**
     * Fetches ads for one place. ifDisplay is passed as addRequest's last flag, while the flag
     * before it is always false for ads.
     */
    private void initBanner(int place,boolean ifDisplay) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("place",place);
        RequestJavaBean requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD,
                RequestMethod.POST,new TypeToken<BaseResult<ArrayList<HomeBanner>>>(){}.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if(result.getStatus() == 1){
                    ArrayList<HomeBanner> banners = result.getDs();
                    // An empty or missing list leaves the target view unchanged.
                    if(banners != null && banners.size() > 0){
                        // Places 92 and 149 change the screen; 144 is kept for the "more" screen.
                        if(place == 92){
                            final AutoViewPager autoViewPager = mView.findViewById(R.id.bannerTop);
                            // Sizes the top banner to a 351:140 width-to-height ratio before
                            // filling it, then cycles pages every 5000 ms.
                            autoViewPager.setRate(351.0f ,140.0f);
                            autoViewPager.init(new AutoBannerAdapter(mContext,banners,6),5000L);
                            // A single ad stays still; two or more start rotation.
                            if(banners.size() > 1){
                                autoViewPager.start();
                            }
                        }else if(place == 144){
                            tabCategoryList = banners;
                        }else if(place == 149){
                            // Any place other than 92, 144 and 149 is ignored.
                            cailiaoDaxueMiddleBannerAdapter.changeData(new AutoBannerBean(banners));
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        },false,ifDisplay);
    }
}
