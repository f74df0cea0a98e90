/*
 * Loads the news categories from the server and splits them into followed and unfollowed lists by
 * ding_status. It then builds one ViewPager page and tab for each followed category, and list_type
 * picks the page's fragment. The category button opens a bottom dialog with a grid for each list.
 * Taps there follow, unfollow or select a tag, and each follow change moves the item between the
 * lists only after the server reports success. When the dialog closes, the tabs are rebuilt if a
 * tag was selected or the followed titles differ from the snapshot taken when it opened.
 * setLabelName and scrollToLabel let other code jump to a page by its title, either now or once
 * the tabs exist.
 */
package com.solbevel.newmaterial.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.FullStackSearchActivity;
import com.solbevel.newmaterial.adapter.NewsFragmentAdapter;
import com.solbevel.newmaterial.adapter.NewsTagAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.NewTab;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.GridSpacingItemDecoration;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the category lists, the dialog and the pending selection as fields, so the network
 * callbacks, the dialog listeners and initTabs all work on the same state.
 */
public class NewsFragment2 extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "NewsFragment2";

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private MultipleStatusView multipleStatusView;
    private TextView tvFinish;
    private NewsTagAdapter focusTagAdapter;
    private NewsTagAdapter unfocusTagAdapter;
    private Dialog dialogFenlei;
    /**
     * Followed categories in display order; every tab rebuild in this class uses this list, and
     * the dialog's upper grid shows it.
     */
    private ArrayList<NewTab> myFocusCategory = new ArrayList<>();
    /**
     * Categories with ding_status 0, shown in the dialog's lower grid so the user can follow them.
     */
    private ArrayList<NewTab> unFocusCategory = new ArrayList<>();
    /**
     * Copy of myFocusCategory taken when the dialog opens; the dismiss listener compares against
     * it to decide whether the tabs must be rebuilt.
     */
    private ArrayList<NewTab> curCategory = new ArrayList<>();
    /**
     * Index of selectTagName among the followed categories, found during initTabs.
     */
    private int selectPosition = 0;
    /**
     * Title tapped in the dialog outside edit mode; initTabs jumps to it and then resets it to an
     * empty string.
     */
    private String selectTagName;
    /**
     * Set to false only by a failed category fetch; the category button then retries the fetch,
     * but only while no followed categories are loaded.
     */
    private boolean isLoadDataSuccess = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news2, container,false);
    }

    @Override
    protected void initView(View mView) {
        viewPager = mView.findViewById(R.id.viewPager);
        tabLayout = mView.findViewById(R.id.tabLayout);
        multipleStatusView = mView.findViewById(R.id.multipleStatusView);

    }

    @Override
    protected void bindEvent(View mView) {
        mView.findViewById(R.id.tv_overlay).setOnClickListener(this);
        mView.findViewById(R.id.llCategory).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadMyFocusNewsFenlei();
    }

    /**
     * Rebuilds every tab and page from scratch with a new adapter, so it can be called again after
     * the followed list changes.
     */
    private void initTabs(ArrayList<NewTab> newsCategories){
        tabLayout.removeAllTabs();
        NewsFragmentAdapter newsAdapter = new NewsFragmentAdapter(getChildFragmentManager());

        // Finds the first list_type 5 category (the subscribe page) and passes its index to
        // FocusFragment; with no such category it stays 0.
        int focusQuickIndex = 0;
        for (int k=0;k < newsCategories.size();k++){
            if(newsCategories.get(k).getList_type() == 5){
                focusQuickIndex = k;
                break;
            }
        }
        // The loop does not break here, so if several categories have is_default 1 the last one
        // wins.
        int defaultIndex = 0;
        for (int k = 0; k < newsCategories.size(); k++){
            //最后浏览的tag所在位置
            if (myFocusCategory.get(k).getTitle().equals (selectTagName)){
                selectPosition = k;
                Log.i ("TAG","-----得到了最后浏览的tag名称："+selectTagName+",lastScanPosition:"+selectPosition);

            }

            //默认选中的条目
            if(newsCategories.get(k).getIs_default() == 1){
                defaultIndex = k;
            }

            Log.i ("TAG","-------------6666666");
            // 为TabLayout取标题
            tabLayout.addTab(tabLayout.newTab().setText(newsCategories.get(k).getTitle()));
            // 将需要显示的Fragment，依次放入adapter
            switch (newsCategories.get(k).getList_type()){
                case 6:{
                    // The page loads the category's link_url in a web view.
                    newsAdapter.addFragment(CommonWebViewFragment.create("新闻H5模板", newsCategories.get(k).getLink_url()), newsCategories.get(k).getTitle());
                    break;
                }
                case 0:
                    // news_type 0 gets its own recommendation fragment; any other news_type uses
                    // the general news list fragment.
                    if(newsCategories.get(k).getNews_type() == 0){
                        //为"推荐"设置独立的fragment
                        newsAdapter.addFragment(NewRecommendFragment.create(newsCategories.get(k).getNews_type(),newsCategories.get(k).getNews_ad_type()),
                                newsCategories.get(k).getTitle());
                    }else{
                        newsAdapter.addFragment(NewFragment.create(newsCategories.get(k).getNews_type(), newsCategories.get(k).getNews_ad_type()),
                                newsCategories.get(k).getTitle());
                    }
                    break;
                case 1:
                    // The focus page gets a callback that switches this fragment's ViewPager, for
                    // example to focusQuickIndex.
                    newsAdapter.addFragment(FocusFragment.create(newsCategories.get(k).getNews_ad_type(),focusQuickIndex,new NewsFragment2.PageChangeListener() {
                        @Override
                        public void doPageChange(int index) {
                            viewPager.setCurrentItem(index);
                        }
                    }), newsCategories.get(k).getTitle());
                    break;

                case 2://视频tab
                    newsAdapter.addFragment(VideoListFragment.create(0, newsCategories.get(k).getNews_ad_type()),
                            newsCategories.get(k).getTitle());
                    break;
                case 3:
                    newsAdapter.addFragment(new ZhuanlanFragment (), newsCategories.get(k).getTitle());
                    break;
                case 4:
                    newsAdapter.addFragment(VideoListFragment.create(1, newsCategories.get(k).getNews_ad_type()),
                            newsCategories.get(k).getTitle());
                    break;
                case 5:
                    newsAdapter.addFragment(new SubscribeFragment (),
                            newsCategories.get(k).getTitle());
                    break;
                case 7:{
                    newsAdapter.addFragment(new SmallVideoFragment(),
                            newsCategories.get(k).getTitle());
                    break;
                }
            }
        }
        viewPager.setAdapter(newsAdapter);
        // setupWithViewPager rebuilds the tab strip from the adapter's page titles, so the tabs
        // keep the same order as the pages.
        tabLayout.setupWithViewPager(viewPager);

        // Keep all pages loaded.
        viewPager.setOffscreenPageLimit(newsCategories.size());


        //在分类弹窗中选中了tag时跳转到该tag
        if (!TextUtils.isEmpty (selectTagName)){
            // Only moves when the pager is not already on that page.
            if (viewPager.getCurrentItem () != selectPosition){
                viewPager.setCurrentItem (selectPosition);
            }
        } else {
            // With no tag chosen in the dialog, the pager opens on the default category.
            viewPager.setCurrentItem (defaultIndex);
        }
        // Cleared so that a later rebuild, such as one after a fresh fetch, falls back to
        // defaultIndex.
        selectTagName = "";

        // A label set before the tabs existed is applied here, after the pages are in place.
        if(!TextUtils.isEmpty(labelName)){
            scrollToLabel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_overlay:
                startActivity(new Intent(getActivity(),FullStackSearchActivity.class));
                break;
            case R.id.llCategory:
                // The retry is asynchronous, so the dialog below still opens with the lists as
                // they are now.
                if(!isLoadDataSuccess && myFocusCategory.size() == 0){
                    loadMyFocusNewsFenlei();
                }
                // Takes the snapshot before any edits so the dismiss listener can detect changes.
                curCategory.clear();
                curCategory.addAll(myFocusCategory);
                showFenleiDialog();
                break;
            // The button's label itself records edit mode: "完成" means editing is on. The tag click
            // listener at rlClose reads the same label.
            case R.id.tvFinish:
                if (tvFinish.getText().toString().equals("完成")){
                    tvFinish.setText("编辑");
                    focusTagAdapter.setIfShowClose(false);
                }else if (tvFinish.getText().toString().equals("编辑")){
                    tvFinish.setText("完成");
                    focusTagAdapter.setIfShowClose(true);
                }
                focusTagAdapter.notifyDataSetChanged();
                break;
            case R.id.imgClose:
                if(dialogFenlei != null && dialogFenlei.isShowing()){
                    dialogFenlei.dismiss();
                }
                break;
        }
    }

    /**
     * Builds a new dialog and new tag adapters on every call, replacing the previous instances
     * held in the fields.
     */
    private void showFenleiDialog() {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_news_tag, null);
        dialogFenlei = new Dialog(mContext, R.style.CustomDialog);
        dialogFenlei.setContentView(contentView);
        // The change check first compares sizes and then titles index by index. Snapshot [A,B,C]
        // against [A,B] is changed by size. Against [A,B,D] the sizes match, but C differs from D
        // at index 2, so it is changed too.
        dialogFenlei.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                boolean isChanged = true;
                //当两个列表数量相等时的情况排查
                if(curCategory.size() == myFocusCategory.size()){
                    isChanged = false;
                    for (int i =0;i < curCategory.size();i++){
                        if(curCategory.get(i).getTitle().equals(myFocusCategory.get(i).getTitle())){
                            continue;
                        }else{
                            isChanged = true;
                            break;
                        }
                    }
                }
                // A selected tag forces a rebuild even when the list is unchanged, because
                // initTabs is what jumps to selectPosition.
                if(!TextUtils.isEmpty(selectTagName) || isChanged){
                    initTabs(myFocusCategory);
                }
            }
        });
        ImageView ivClose = contentView.findViewById(R.id.imgClose);
        tvFinish = contentView.findViewById(R.id.tvFinish);
        ivClose.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        RecyclerView focusTagRecycleView = contentView.findViewById(R.id.recyclerViewFocus);
        focusTagRecycleView.setLayoutManager(new GridLayoutManager(mContext,4));
        focusTagRecycleView.setHasFixedSize(true);
        focusTagRecycleView.addItemDecoration(new GridSpacingItemDecoration(4,ScreenUtils.dpToPxInt(mContext,10.0f),false));

        // Both grids use NewsTagAdapter, and the second constructor argument (0 here, 1 for the
        // lower grid) is the only difference between them.
        focusTagAdapter = new NewsTagAdapter(mContext,0,null);
        focusTagRecycleView.setAdapter(focusTagAdapter);
        if(myFocusCategory != null){
            focusTagAdapter.changeData(myFocusCategory);
        }

        RecyclerView channelTagRecycleView = contentView.findViewById(R.id.recyclerViewChannel);
        channelTagRecycleView.setLayoutManager(new GridLayoutManager(mContext,4));


        unfocusTagAdapter = new NewsTagAdapter(mContext,1,null);
        channelTagRecycleView.setAdapter(unfocusTagAdapter);
        if(unFocusCategory != null){
            unfocusTagAdapter.changeData(unFocusCategory);
        }
        focusTagAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<NewTab>() {
            @Override
            public void onChildViewClick(View childView, NewTab obj) {
                // Only taps on the rlClose area of a tile are handled; other child views are
                // ignored.
                if(childView.getId() == R.id.rlClose){
                    if (tvFinish.getText().toString().equals("完成")){
                        //编辑状态
                        if(obj.getIs_fixed() == 0){
                            deleteTag(obj,0);
                        }
                    }else{
                        //正常状态
                        selectTagName = obj.getTitle();
                        dialogFenlei.dismiss();
                    }

                }
            }
        });
        unfocusTagAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<NewTab>() {
            @Override
            public void onChildViewClick(View childView, NewTab obj) {
                if(childView.getId() == R.id.rlClose){
                    // Any tap on an unfollowed tag follows it at once; edit mode does not apply to
                    // this grid.
                    addTag(obj,1);
                }
            }
        });
        // Places the dialog at the bottom of the screen, full screen width and full height.
        Window window = dialogFenlei.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialogFenlei.show();
    }

    /**
     * Fetches every category with a POST request; the callback fills both lists and rebuilds the
     * tabs.
     */
    private void loadMyFocusNewsFenlei() {
        RequestJavaBean javaBean = new RequestJavaBean<> (UrlConstants.GET_NEW_TABS, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<NewTab>>>() {
                }.getType());
        HttpServer.getInstance().addRequest (mContext, 0, javaBean,
                new RequestListener<BaseResult<ArrayList<NewTab>>> () {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<NewTab>>> response) {
                        BaseResult<ArrayList<NewTab>> result = response.get ();
                        // Reset on any successful response, even one whose status is not 1.
                        isLoadDataSuccess = true;
                        if (result.getStatus () == 1) {
                            ArrayList<NewTab> tabs = result.getDs ();
                            multipleStatusView.showContent();
                            PreferencesUtils.putBoolean(mContext,"KEY_IF_SWITCH_ACCOUNT",false);
                            // Both lists are cleared before refilling. ding_status 1 means
                            // followed, 0 means unfollowed, and categories with any other value
                            // are dropped.
                            myFocusCategory.clear();
                            unFocusCategory.clear();
                            if (tabs!=null) {
                                if(tabs.size() > 0) {
                                    for (int i = 0; i < tabs.size(); i++) {
                                        if (tabs.get(i).getDing_status() == 1) {
                                            myFocusCategory.add(tabs.get(i));
                                        }else if(tabs.get(i).getDing_status() == 0){
                                            unFocusCategory.add(tabs.get(i));
                                        }
                                    }
                                }
                            }
                            // Runs even when the response held no categories, which leaves the
                            // pager with no pages.
                            initTabs(myFocusCategory);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<NewTab>>> response) {
                        isLoadDataSuccess = false;
                    }
                }, true, true);
    }


    /**
     * Sends status 1 for the tag's id. On success the tag moves from the unfollowed list to the
     * end of the followed list, and both grids refresh. On failure the lists stay as they were.
     * The progress dialog is dismissed in both cases.
     */
    private void addTag(final NewTab obj, int status) {
        showProcessDialog("");
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("id",obj.getId());
        map.put("status",status);
        RequestJavaBean bean = new RequestJavaBean<>(UrlConstants.SET_NEWS_TAB_FOUCUS_STATUS,RequestMethod.POST,new TypeToken<BaseResult>(){}.getType());
        bean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                dismissProcessDialog();
                if(result.getStatus() == 1){
                    // Removes by equals, so the same NewTab object shown in the grid is taken out.
                    unFocusCategory.remove(obj);
                    unfocusTagAdapter.changeData(unFocusCategory);
                    myFocusCategory.add(obj);
                    focusTagAdapter.changeData(myFocusCategory);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                dismissProcessDialog();
            }
        },true,false);
    }
    /**
     * Title of the page to jump to, set by other code and consumed by scrollToLabel.
     */
    private String labelName;

    public void setLabelName(String label){
        labelName = label;
    }

    /**
     * Returns without doing anything before initView has run; initTabs calls this again once the
     * pages exist.
     */
    public void scrollToLabel(){
        if(viewPager == null || TextUtils.isEmpty(labelName)){
            return;
        }
        NewsFragmentAdapter adapter = (NewsFragmentAdapter)viewPager.getAdapter();
        for (int i =0;i < adapter.getCount();i++){
            CharSequence pageTitle = adapter.getPageTitle(i);
            // Compares whole page titles; the first exact match is selected with a smooth scroll.
            if(pageTitle.equals(labelName)){
                viewPager.setCurrentItem(i,true);
                break;
            }
        }
        // Cleared whether or not a page matched, so a label is tried only once.
        labelName = "";
    }
    /**
     * Mirror of addTag: sends status 0, and on success moves the tag from the followed list to the
     * end of the unfollowed list.
     */
    private void deleteTag(final NewTab obj, int status) {
        showProcessDialog("");
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("id",obj.getId());
        map.put("status",status);
        RequestJavaBean bean = new RequestJavaBean<>(UrlConstants.SET_NEWS_TAB_FOUCUS_STATUS,RequestMethod.POST,new TypeToken<BaseResult>(){}.getType());
        bean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                dismissProcessDialog();
                if(result.getStatus() == 1){
                    unFocusCategory.add(obj);
                    unfocusTagAdapter.changeData(unFocusCategory);
                    myFocusCategory.remove(obj);
                    focusTagAdapter.changeData(myFocusCategory);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                dismissProcessDialog();
            }
        },true,false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    /**
     * Lets a child page ask this fragment to switch its ViewPager to another page index.
     */
    public interface PageChangeListener {

        //每个页面的Fragment应向主视图通过接口发出页面切换的消息：
        void doPageChange(int index);
    }

}
