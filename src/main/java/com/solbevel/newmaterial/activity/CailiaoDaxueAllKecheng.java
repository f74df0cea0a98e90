/*
 * Shows every course category as a swipeable tab, and each page is a CailiaoDaxueKechengFragment
 * created with that category's id. initData calls loadCategory, which posts the request and, on
 * success, builds the tabs and the ViewPager adapter from one list so that tab order and page
 * order match. The title-bar right button opens course search.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueHomePageDataBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.CailiaoDaxueKechengFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueAllKecheng extends BaseActivity {

    /**
     * Both views are found in initView, and they are filled only once the category request
     * succeeds.
     */
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cailiao_daxue_all_kecheng);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("全部课程");
        setRightButtonDrawable(R.drawable.icon_search_gray, "搜索");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        loadCategory();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_button:
                startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
                break;
        }
    }

    private void loadCategory() {
        RequestJavaBean<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_CAILIAO_DAXUE_CATEGORY, RequestMethod.POST,new TypeToken<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<>();
        // Categories are requested with type set to 1, and the map is attached through
        // addEncryptMap.
        params.put("type", 1);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>> response) {
                BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>> responseResult = response.get();
                // Tabs are built only for status 1 with a non-empty list; any other status, an
                // empty list or a failed request leaves the screen with no tabs or pages.
                if (responseResult.getStatus() == 1) {
                    ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory> result = responseResult.getDs();
                    if (result != null && result.size() > 0) {
                        // A synthetic 全部 entry with id 0 is put in front, so the first tab passes
                        // id 0 to its fragment; if the server returns 3 categories, the pager gets
                        // 4 pages.
                        CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory all = new CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory();
                        all.setId(0);
                        all.setTitle("全部");
                        result.add(0, all);

                        CommonViewPagerFragmentAdapter mAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
                        // Tabs and fragments are added in the same loop, so tab index i and page
                        // index i always refer to the same category.
                        for (CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory entity : result) {
                            tabLayout.addTab(tabLayout.newTab().setText(entity.getTitle()));
                            mAdapter.addFragment(CailiaoDaxueKechengFragment.create(entity.getId()), entity.getTitle());
                        }
                        viewPager.setAdapter(mAdapter);
                        // Keeping as many offscreen pages as there are categories (4 in the
                        // example above) keeps every category fragment alive once it is created,
                        // instead of rebuilding it on swipe.
                        viewPager.setOffscreenPageLimit(result.size());
                        // Linking the tabs after setAdapter makes a tab tap change the page and a
                        // swipe change the selected tab.
                        tabLayout.setupWithViewPager(viewPager);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>>> response) {

            }
        }, true, false);
    }
}
