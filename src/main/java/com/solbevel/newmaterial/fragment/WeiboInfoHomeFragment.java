/*
 * Shows one user's profile as a pull-to-refresh list: a header with the company and zhiwei text
 * from the argument bean, followed by that user's posts and then their topics. loadListData clears
 * the shared datas list and calls loadWeibo. When loadWeibo gets status 1, it appends type 0
 * WeiboOrTopicBean rows and then calls loadHuati, which appends type 1 rows and pushes the whole
 * list into the adapter. The RecyclerView's adapter is a HeaderAndFooterRecyclerViewAdapter
 * wrapping mAdapter, so change notifications go to the wrapper. Pulling down repeats the load, and
 * pausing releases every JCVideoPlayer video.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.UserInfoActivity;
import com.solbevel.newmaterial.adapter.MutiWeiboTopicAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.WeiboBean;
import com.solbevel.newmaterial.bean.WeiboContantBean;
import com.solbevel.newmaterial.bean.WeiboOrTopicBean;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecyclerViewUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微博主页
 **/
public class WeiboInfoHomeFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private MutiWeiboTopicAdapter mAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private RecyclerView recycler_view;
    /**
     * Read from the "keyBean" argument. It supplies the uid for both requests and the header text.
     * When it is null, loads are skipped and the header stays unfilled.
     */
    private WeiboContantBean weiboContantBean;
    /**
     * Rows collected across both requests, posts first and then topics. It is cleared at the start
     * of each load and only reaches the adapter from loadHuati's callbacks. If the post step fails
     * or returns another status, the adapter keeps showing its previous rows.
     */
    private ArrayList<WeiboOrTopicBean> datas=new ArrayList<>();
   /**
    * Last post list returned by the server; kept only between parsing and building rows.
    */
   private ArrayList<WeiboBean> list_weibo;
    /**
     * Last topic list returned by the server; used the same way as list_weibo.
     */
    private ArrayList<WeiboTopicBean> list_topic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_weibo_info_home,null);
    }

    @Override
    protected void initView(View view) {
        // A missing "keyBean" gives null, which loadListData and initHeaderView both check.
        weiboContantBean= (WeiboContantBean) getArguments().getSerializable("keyBean");
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        recycler_view= (RecyclerView) view.findViewById(R.id.recycler_view);
        // The bean must already be read here, because the header view fills its text once, when it
        // is created inside initRecyclerView.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        loadListData();
    }
    /**
     * Starts a two-step load: weibo posts first, then topics once posts succeed. The list is
     * cleared here and rebuilt by both steps, and the spinner started here is stopped when either
     * step ends the load. Nothing happens until the argument bean is present.
     */
    private void loadListData(){
        if(weiboContantBean!=null){
            swipeRefreshLayout.setRefreshing(true);
            datas.clear();
            loadWeibo();
        }
    }
    /**
     * Second load step, called only after loadWeibo succeeds with status 1. It sends list_type 3
     * and the uid. Whatever the outcome, it replaces the adapter contents with datas, so the posts
     * appear even if the topic request fails or returns another status.
     */
    private void loadHuati(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("list_type",3);
        map.put("uid",weiboContantBean.getId());
        RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>> requestJavaBean=new RequestJavaBean<>(UrlConstants.WEIBO_TOPIC, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboTopicBean>>>() {}.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext,0,requestJavaBean,new RequestListener<BaseResult<ArrayList<WeiboTopicBean>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                swipeRefreshLayout.setRefreshing(false);
                BaseResult<ArrayList<WeiboTopicBean>> result=response.get();
                // With any status other than 1, no topic rows are added, but the posts already in
                // datas are still shown below.
                if(result.getStatus()==1){
                  list_topic=  result.getDs();
                    if(list_topic!=null){
                        for(int i=0;i<list_topic.size();i++){
                            // Only the first topic row carries the section title. For example,
                            // three topics append [topic0 with title, topic1, topic2] after the
                            // post rows.
                            if(i==0){
                                WeiboOrTopicBean weiboOrTopicBean=new WeiboOrTopicBean(1,null,list_topic.get(i));
                                weiboOrTopicBean.setTitle("TA参与话题");
                                datas.add(weiboOrTopicBean);

                            }else{
                                datas.add(new WeiboOrTopicBean(1,null,list_topic.get(i)));
                            }
                        }
                    }
                }
                // datas holds every row of this load, so clearing first replaces the adapter's
                // rows instead of adding to them.
                mAdapter.clear();
                mAdapter.addData(datas);
                // The RecyclerView is bound to the wrapper, so the wrapper is the one notified.
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                // On failure the post rows gathered so far are still shown.
                mAdapter.clear();
                mAdapter.addData(datas);
                mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        },true,false);
    }


    /**
     * First load step. It sends sort_type 1 and the uid. On status 1 it appends post rows, with
     * the first row titled, then hands off to loadHuati and leaves the spinner running. Any other
     * status, or a failure, stops the spinner without touching the adapter.
     */
    private void loadWeibo() {
      final HashMap<String,Object> map=new HashMap<>();
        map.put("sort_type",1);
        map.put("uid",weiboContantBean.getId());
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // nested BaseResult<ArrayList<WeiboBean>>.
        RequestJavaBean<BaseResult<ArrayList<WeiboBean>>> requestJavaBean=new RequestJavaBean<>(UrlConstants.WEIBO_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboBean>>>() {}.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext,0,requestJavaBean,new RequestListener<BaseResult<ArrayList<WeiboBean>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboBean>>> response) {
                BaseResult<ArrayList<WeiboBean>> result=response.get();
                if(result.getStatus()==1){
                   list_weibo= result.getDs();
                    if(list_weibo!=null){
                        for(int i=0;i<list_weibo.size();i++){
                            if(i==0){
                                WeiboOrTopicBean weiboOrTopicBean=new WeiboOrTopicBean(0,list_weibo.get(i),null);
                                weiboOrTopicBean.setTitle("热门微博");
                                datas.add(weiboOrTopicBean);
                            }else{
                                datas.add(new WeiboOrTopicBean(0,list_weibo.get(i),null));

                            }
                        }
                    }
                    // Called even when the post list is null, so topics still load and the spinner
                    // is stopped there.
                    loadHuati();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboBean>>> response) {
                swipeRefreshLayout.setRefreshing(false);
            }
        },true,false);
    }

    /**
     * Builds the list once: the adapter wrapped for header support, a vertical layout, a divider
     * of size 10 using the gray drawable, and the profile header.
     */
    public void initRecyclerView(){
        mAdapter=new MutiWeiboTopicAdapter(mContext);
        mHeaderAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        recycler_view.addItemDecoration(new RecycleViewDivider( mContext, LinearLayoutManager.VERTICAL,10,R.drawable.divider_gray_10));
        // The header is built a single time. Refreshing does not rebuild it, so its text reflects
        // the bean as it was at creation.
        View headerView = initHeaderView();
        RecyclerViewUtils.setHeaderView(recycler_view, headerView);
    }
    private View initHeaderView(){
        View headerView=LayoutInflater.from(mContext).inflate(R.layout.header_weibo_info,recycler_view,false);
        TextView tv_company= (TextView) headerView.findViewById(R.id.tv_company);
        TextView tv_zhiwei= (TextView) headerView.findViewById(R.id.tv_zhiwei);
        RelativeLayout rl_edit= (RelativeLayout) headerView.findViewById(R.id.rl_edit);
        if(weiboContantBean!=null){
            tv_company.setText(weiboContantBean.getCompany());
            tv_zhiwei.setText(weiboContantBean.getZhiwei());
            // The edit row is made visible only when a user is logged in and the logged-in user_id
            // equals the bean's id. Otherwise its visibility is left as the layout sets it.
            if(NewMaterialApplication.getInstance().getUserInfo()!=null
                    &&weiboContantBean.getId().equals(NewMaterialApplication.getInstance().getUserInfo().getUser_id())){
                rl_edit.setVisibility(View.VISIBLE);
                rl_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens UserInfoActivity with no extras.
                        startActivity(new Intent(mContext,UserInfoActivity.class));
                    }
                });
            }
        }
        return headerView;
    }

    private void initRefreshLayout() {
        // 设置进度条的颜色主题
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

         // Pull-to-refresh reruns the full two-step load.
         swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadListData();

            }
        });
        // 设置刷新进度圈的起始和结束位置
          swipeRefreshLayout.setProgressViewOffset(false, ScreenUtils.dpToPxInt(mContext, 10),
                ScreenUtils.dpToPxInt(mContext, 75));

    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops any video playback when the fragment leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
