/*
 * Shows a paged list of investment institutions, 12 per page, with pull-to-refresh and automatic
 * load-more. mParams and mCurrentIndex are shared by the two listeners, the response handler and
 * onLoadFailed. Refresh resets the page to 1 and load-more adds one, while a failure steps the
 * page back so the same page is asked for next time. A page-1 response replaces the list and later
 * pages are appended, and a short page turns off further loading. Tapping a row opens its detail,
 * and the right nav button opens a menu for search, login-checked publish and share.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.InstitutionListAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentInstitution;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestmentInstitutionActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private PullToRefreshAutoLoadListView mListView;
    private InstitutionListAdapter mAdapter;
    /**
     * Created in initParams from initData. It must exist before either list listener fires,
     * because both write "pageindex" into it.
     */
    private HashMap<String,Object> mParams;
    /**
     * One-based page number, copied as a string into mParams under "pageindex" before every
     * request.
     */
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_investment_institution);
    }

    @Override
    protected void initView() {
        setTitleText("投资机构");
        setRightButtonDrawable(R.drawable.btn_share);
        mListView= (PullToRefreshAutoLoadListView) findViewById(R.id.institution_listview);

        mAdapter=new InstitutionListAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh always restarts from page 1, so the response handler clears the adapter
                // before adding rows.
                mCurrentIndex=1;
                mParams.put("pageindex",""+mCurrentIndex);
                loadInstitutionData(false);
            }
        });

        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mCurrentIndex+=1;
                mParams.put("pageindex",""+mCurrentIndex);
                loadInstitutionData(false);
            }
        });

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_fabu).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initParams();
        // Only this first load passes true for showMsg; refresh and load-more pass false. The flag
        // is forwarded as the last argument of addRequest.
        loadInstitutionData(true);
    }

    private void loadInstitutionData(boolean showMsg) {
        RequestJavaBean<BaseResult<ArrayList<InvestmentInstitution>>> request =
                new RequestJavaBean<>(UrlConstants.INSTITUTION_LIST_URL, RequestMethod.POST,
                        new TypeToken<BaseResult<ArrayList<InvestmentInstitution>>>(){}.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, request,
                new RequestListener<BaseResult<ArrayList<InvestmentInstitution>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentInstitution>>> response) {
                        BaseResult<ArrayList<InvestmentInstitution>> result=response.get();
                        if(result.getStatus()==1){
                            ArrayList<InvestmentInstitution> institutionList = result.getDs();
                            // Page 1 replaces the rows and later pages append; for example, a
                            // refresh after reaching page 3 leaves only the fresh first 12 rows.
                            if(mCurrentIndex==1){
                                mAdapter.clear();
                            }
                            mAdapter.addData(institutionList);

                            // A page shorter than the page size of 12 marks the end. For example,
                            // 12 rows keep loading on, while 7 rows stop it. With exactly 24
                            // items, page 3 returns 0 rows and stops there.
                            if(institutionList.size()<12){
                                mListView.setHasMore(false);
                            }else{
                                mListView.setHasMore(true);
                            }
                            // Both completions are signalled so that whichever gesture started the
                            // load stops its indicator. Other statuses signal them in onLoadFailed.
                            mListView.onRefreshComplete();
                            mListView.onBottomComplete();
                        }else{
                            onLoadFailed();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentInstitution>>> response) {
                        onLoadFailed();
                    }
                }, true, showMsg);
    }

    private void onLoadFailed() {
        // Undoes the increment made by load-more; for example, if loading page 3 fails, the index
        // goes back to 2 so the next load-more asks for 3 again. Page 1 is never lowered.
        if(mCurrentIndex>1){
            mCurrentIndex-=1;
            mParams.put("pageindex",""+mCurrentIndex);
        }
        mListView.onRefreshComplete();
        mListView.onBottomComplete();
    }

    private void initParams() {
        mCurrentIndex=1;
        mParams=new HashMap<>();
        // The page size is sent as the string "12" and must match the 12-row threshold used in
        // loadInstitutionData.
        mParams.put("pagesize","12");
        mParams.put("pageindex",""+mCurrentIndex);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent's adapter rather than mAdapter, so position is read
        // against any header rows the list adds.
        InvestmentInstitution institution= (InvestmentInstitution) parent.getAdapter().getItem(position);
        if(institution!=null){
            Intent intent=new Intent(this,InvestmentInstitutionDetailActivity.class);
            // The detail screen receives the id as a string in the "id" extra.
            intent.putExtra("id",""+institution.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.nav_right_button:
                PopMenuUtils.showPopW(this, view, new MyMeunuListen(), true, true, true);
                break;
            case R.id.tv_fabu:
                if (LoginUtils.checkLogin(this)) {
                    Intent intent = new Intent(this, FabuActivity.class);
                    // Uses the same item code as publish in the menu, and only after the login
                    // check passes.
                    intent.putExtra("item",160527011);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Handles the three actions of the menu shown from the right nav button.
     */
    class MyMeunuListen implements PopMenuUtils.MenuSelectListen {
        @Override
        public void search() {
            Intent intent = new Intent(InvestmentInstitutionActivity.this, CommonSearchActivity.class);
            intent.putExtra("type", 16101403);
            startActivity(intent);
            // Opens search sliding in from the bottom while this screen fades out.
            overridePendingTransition(R.anim.in_from_bottom,R.anim.alpha_out);
        }

        @Override
        public void publish() {
            if (LoginUtils.checkLogin(InvestmentInstitutionActivity.this)) {
                Intent intent = new Intent(InvestmentInstitutionActivity.this, FabuActivity.class);
                intent.putExtra("item", 160527011);
                startActivity(intent);
            }
        }

        @Override
        public void share() {
            HashMap<String, Object> params = new HashMap<>();
            // The share link is sent with this channel label as its only parameter.
            params.put("channel","投资机构");
            ShareUtils.getInstance(InvestmentInstitutionActivity.this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
        }
    }

    /**
     * Requests here use their own listeners, so the base callbacks are left empty.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
