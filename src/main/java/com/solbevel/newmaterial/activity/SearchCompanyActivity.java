/*
 * Lets the user search company names and pick one, then opens ComfirmCompanyNameActivity. A search
 * from the Enter key or the confirm button posts the keyword to the company-list endpoint. On
 * success it fills the adapter with a blank item marked setCompany(false), followed by the
 * matches. Tapping a match's name queries the same endpoint again by exact company_name. It then
 * opens the confirm screen with the first returned bean (keyType 1), or with the chosen name as
 * title (keyType 0) when nothing comes back. Tapping createTv opens that screen with keyType 0 and
 * the search box text. Every path forwards this screen's KEY_FROM_TYPE extra, defaulting to 0.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CompanyNameAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CompanySelfBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCompanyActivity extends BaseActivity {

    private CompanyNameAdapter mAdapter;
    /**
     * Name shared between the click handler and getSelfCompanyList's callback; it is set before
     * the request starts and is used as the title extra when the lookup finds no company.
     */
    private String companyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_search);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        setStatusBarColor(R.color.white);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        //设置布局管理器
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        mAdapter = new CompanyNameAdapter(mContext, linearLayoutHelper);
        // One listener serves every row; the id of the clicked child view decides the action, and
        // data is the bean bound to that row.
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<CompanySelfBean>() {
            @Override
            public void onChildViewClick(View childView, CompanySelfBean data) {
                // createTv ignores the row's data and takes the name from the search box, so the
                // same action works whatever row it appears in.
                if(childView.getId() == R.id.createTv){
                    companyName = ((EditText)findViewById(R.id.searchEt)).getText().toString();
                    if(!StringUtil.isEmpty(companyName)){
                        startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                                .putExtra("KEY_FROM_TYPE", getIntent().getIntExtra("KEY_FROM_TYPE", 0))
                                .putExtra("keyType", 0)
                                .putExtra("title", companyName));
                    }else {
                        showToast("请输入公司名称搜索!");
                    }
                }else if(childView.getId() == R.id.companyNameTv){
                    companyName = data.getCompany_name()+"";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("company_name", data.getCompany_name()+"");
                    getSelfCompanyList(params);
                }
            }
        });

        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        ((EditText)findViewById(R.id.searchEt)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter searches only on ACTION_DOWN; the matching ACTION_UP also returns
                    // true, so each press searches once and the key is not passed on to the
                    // EditText.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    String keyStr = ((EditText)findViewById(R.id.searchEt)).getText().toString();
                    if(!StringUtil.isEmpty(keyStr)){
                        searchCompanyList(keyStr);
                    }else{
                        showToast("请输入公司名称！");
                    }
                    return true;
                }
                // Other keys return false so the EditText still handles normal typing.
                return false;
            }
        });
    }

    /**
     * Outcomes: with status 1 and a non-empty list it sends keyType 1 and the first bean; with
     * status 1 and a null or empty list it sends keyType 0 and companyName. Any other status, or a
     * failed request, opens nothing.
     */
    private void getSelfCompanyList(HashMap<String, Object> params){
        RequestJavaBean<BaseResult<ArrayList<CompanySelfBean>>> request =
                new RequestJavaBean<>(UrlConstants.GET_CLG_COMPANY_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<CompanySelfBean>>>(){}.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0 , request, new RequestListener<BaseResult<ArrayList<CompanySelfBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CompanySelfBean>>> response) {
                BaseResult<ArrayList<CompanySelfBean>> baseResult = response.get();
                if(baseResult.getStatus() == 1){
                    ArrayList<CompanySelfBean> datas = baseResult.getDs();
                    if(datas != null && datas.size() > 0){
                        // Only the first match is passed on; putting the bean into the Intent
                        // requires CompanySelfBean to be Serializable or Parcelable.
                        startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                                .putExtra("keyType", 1)
                                .putExtra("KEY_FROM_TYPE", getIntent().getIntExtra("KEY_FROM_TYPE", 0))
                                .putExtra("keyBean", datas.get(0)));

                    }else{
                        startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                                .putExtra("keyType", 0)
                                .putExtra("KEY_FROM_TYPE", getIntent().getIntExtra("KEY_FROM_TYPE", 0))
                                .putExtra("title", companyName));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CompanySelfBean>>> response) {
            }
        }, true, false);
    }

    @Override
    protected void bindEvent() {
        // This activity is registered as the click listener for both views, and onClickEvent below
        // has a case for each id.
        findViewById(R.id.comfirmTv).setOnClickListener(this);
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.comfirmTv:
                // Applies the same empty-input check as the Enter key path, so both ways of
                // searching behave the same.
                String keyStr = ((EditText)findViewById(R.id.searchEt)).getText().toString();
                if(!StringUtil.isEmpty(keyStr)){
                    searchCompanyList(keyStr);
                }else{
                    showToast("请输入公司名称！");
                }
                break;
            case R.id.backCurrentIv:
              finish();
                break;
        }
    }

    private void searchCompanyList(String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        // The search sends "keyword" to the same URL for which getSelfCompanyList sends
        // "company_name".
        params.put("keyword", keyword);
        RequestJavaBean<BaseResult<ArrayList<CompanySelfBean>>> request =
                new RequestJavaBean<>(UrlConstants.GET_CLG_COMPANY_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<CompanySelfBean>>>(){}.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0 , request, new RequestListener<BaseResult<ArrayList<CompanySelfBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CompanySelfBean>>> response) {
                BaseResult<ArrayList<CompanySelfBean>> baseResult = response.get();
                if(baseResult.getStatus() == 1){
                    ArrayList<CompanySelfBean> datas = baseResult.getDs();
                    if(datas != null && datas.size() > 0){
                        // Example: 3 matches give 4 adapter items, with the setCompany(false) item
                        // first and the matches after it in response order.
                        mAdapter.clear();
                        CompanySelfBean beanSelf = new CompanySelfBean();
                        beanSelf.setCompany(false);
                        mAdapter.addData(beanSelf);
                        mAdapter.addData(datas);
                    }else{
                        // With no matches, only the marked item goes to the adapter, through
                        // changeData instead of clear followed by addData. A status other than 1,
                        // or a failure, leaves the list unchanged.
                        CompanySelfBean beanSelf = new CompanySelfBean();
                        beanSelf.setCompany(false);
                        mAdapter.changeData(beanSelf);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CompanySelfBean>>> response) {
            }
        }, true, false);
    }
}
