/*
 * Shows a list of categories under a header image, loaded from one of two server actions. initView
 * reads an optional category_id argument and builds the ListView with its header and adapter.
 * initData picks the action from that argument, fills the adapter from the response's category
 * JSON and loads the header image. A tap on a row opens the detail screen with that row item's id.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.adapter.FiveYearPlanNewsListAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.FiveYearPlanCategory;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 十三五规划
 */
public class FiveYearPlanNewsFragmet extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private ImageView mHeaderIv;
    private FiveYearPlanNewsListAdapter mAdapter;
    /**
     * Null or empty when the fragment was created without arguments, which selects the default
     * action in initData.
     */
    private String category_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fiveyearplan_news, container, false);
    }

    @Override
    protected void initView(View view) {
        if(getArguments()!=null){
            category_id = getArguments().getString("category_id");
        }
        mListView = (ListView) view.findViewById(R.id.news_listview);
        //headerview
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fiveyearplan_header, null);
        mHeaderIv = (ImageView) headerView.findViewById(R.id.header_iv);
        // Added before setAdapter below, the order older ListView versions require for header
        // views; the header was inflated with a null parent.
        mListView.addHeaderView(headerView);
        mAdapter = new FiveYearPlanNewsListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        VolleyHttpClient client = new VolleyHttpClient(getActivity());
        String url = "";
        HashMap<String, String> map = new HashMap<>();
        // For example category_id "5" requests Zhuanti_home2 with category_id=5, while a missing
        // argument requests Guihua_home with an empty parameter map.
        if(!StringUtil.isEmpty(category_id)){//category_id有值,就加载该值加载数据
            url= "http://m.site.example/service/newsApi.ashx?action=Zhuanti_home2";
            map.put("category_id",category_id);
        }else{//默认加载十三五规划
            url = "http://m.site.example/service/newsApi.ashx?action=Guihua_home";
        }
        client.get(url, map, null, new RequestListener() {
            @Override
            public void onRequestSuccess(BaseResponseEntity responseEntity) {
                Gson gson = new Gson();
                String category = responseEntity.getCategory();
                // A blank category field leaves the adapter's current rows in place instead of
                // clearing them.
                if (!StringUtil.isBlank(category)) {
                    ArrayList<FiveYearPlanCategory> list = gson.fromJson(category,
                            new TypeToken<ArrayList<FiveYearPlanCategory>>() {
                            }.getType());
                    mAdapter.changeDataSource(list);
                }

                String img_url = responseEntity.getImg_url();
                // img_url is treated as a path on the site host and is joined without any
                // separator check.
                String fullImageUrl = "http://m.site.example" + img_url;
                ImageLoader.getInstance().displayImage(fullImageUrl, mHeaderIv);
            }

            // Failures and errors are ignored, so the list and header keep whatever they showed
            // before.
            @Override
            public void onRequestFail(int code, String responseString) {

            }

            @Override
            public void onRequestError(int code, String msg) {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the header-wrapping adapter, so position 0 is the header, whose
        // item is null and is skipped by the check below.
        News news = (News) parent.getAdapter().getItem(position);
        if (news != null) {
            startNewsDetailActivity(news);
        }
    }


    private void startNewsDetailActivity(News news) {
        Intent intent = new Intent(getActivity(), NewsDetail2Activity.class);
        // Only the item's id is passed, as the "id" extra.
        intent.putExtra("id",news.getId());
        startActivity(intent);
    }
}
