/*
 * Shows the user's score records as a list that loads 40 rows per page. initData builds the shared
 * request params for page 1 and fetches it. Scrolling to the end raises the page index in both
 * currentPageIndex and params, then fetches again. A successful response clears the adapter only
 * for page 1, appends the rows, refreshes the wrapping adapter, and sets the footer from the row
 * count. A failed request moves the page index back, so the same page is asked for again on the
 * next scroll.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ScoreRecoderAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ScoreRecoderBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.NewPauseOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.solbevel.newmaterial.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.weight.LoadingFooter;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreRecoderActivity extends BaseActivity {

    /**
     * Request parameters shared by every page load; created once in initData and changed in place,
     * so each loadRecoder call sends whatever pageindex was last stored.
     */
    private HashMap<String, Object> params;
    private RecyclerView recyclerView;
    private ScoreRecoderAdapter scoreRecoderAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * 1-based page number that must stay equal to the "pageindex" entry in params, because
     * onSucceed decides between clearing and appending from this field, not from params.
     */
    private int currentPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_recoder);
    }

    @Override
    protected void initView() {
        setTitleText("积分记录");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(ScoreRecoderActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(ScoreRecoderActivity.this, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        scoreRecoderAdapter = new ScoreRecoderAdapter(ScoreRecoderActivity.this);
        // The RecyclerView shows this wrapper rather than scoreRecoderAdapter, so the wrapper is
        // the one notified after the inner adapter's data changes.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(scoreRecoderAdapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        // The endless listener is wrapped together with the shared ImageLoader instance; its
        // onLoadNextPage override is what requests every page after the first.
        recyclerView.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true,
                new EndlessRecyclerOnScrollListener(ScoreRecoderActivity.this){
                    @Override
                    public void onLoadNextPage(View view) {
                        super.onLoadNextPage(view);
                        // Field and map are both updated before loading: after page 1 this sends
                        // pageindex 2, and onSucceed then sees 2 and appends instead of clearing.
                        // This relies on initData having created params before the first next-page
                        // callback.
                        currentPageIndex++;
                        params.put("pageindex", currentPageIndex);
                        loadRecoder();
                    }
                })
        );
    }

    @Override
    protected void initData() {
        params = new HashMap<String, Object>();
        params.put("pagesize", 40);
        params.put("pageindex", currentPageIndex);
        params.put("keyword", "");
        loadRecoder();
    }

    private void loadRecoder(){
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the response
        // can be read as BaseResult<ArrayList<ScoreRecoderBean>> rather than a raw type.
        RequestJavaBean<BaseResult<ArrayList<ScoreRecoderBean>>> request = new RequestJavaBean<>(UrlConstants.GET_SCORE_RECODER, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ScoreRecoderBean>>>(){}.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0 , request, new RequestListener<BaseResult<ArrayList<ScoreRecoderBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ScoreRecoderBean>>> response) {
                BaseResult<ArrayList<ScoreRecoderBean>> baseResult = response.get();
                // Only status 1 is handled; any other status leaves the list, the footer and the
                // page index as they are.
                if(baseResult.getStatus() == 1){
                    ArrayList<ScoreRecoderBean> datas = baseResult.getDs();
                    // Page 1 replaces the current rows, and every later page is added after them.
                    if(currentPageIndex == 1){
                        scoreRecoderAdapter.clear();
                    }
                    scoreRecoderAdapter.addData(datas);
                    headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();

                    // a short page means there is nothing more to load
                    if(datas.size() < 40){
                        // 40 is the pagesize sent in initData: a 25-row page sets TheEnd, while a
                        // full 40-row page keeps the footer in Loading so the next scroll fetches
                        // more.
                        RecyclerViewStateUtils.setFooterViewState(ScoreRecoderActivity.this,recyclerView, LoadingFooter.State.TheEnd, null);
                    }else{
                        RecyclerViewStateUtils.setFooterViewState(ScoreRecoderActivity.this,recyclerView, LoadingFooter.State.Loading, null);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ScoreRecoderBean>>> response) {
                // Step the page index back so the next scroll asks for the same page again.
                if(currentPageIndex > 1){
                    // Example: if loading page 3 fails, the index returns to 2, and the next
                    // scroll raises it to 3 again. A failed first page keeps index 1.
                    currentPageIndex--;
                    params.put("pageindex", currentPageIndex);
                }
            }
        }, true, false);
    }

    /**
     * Responses for this screen are handled by the listener passed to addRequest in loadRecoder,
     * so these overrides of BaseActivity stay empty.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
