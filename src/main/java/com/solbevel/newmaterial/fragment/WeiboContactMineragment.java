/*
 * Shows a paged list of contact groups fetched by POST, filtered by a search keyword and by
 * pop-menu choices (type, industry, sort). Every trigger (Enter in the search box, a menu pick,
 * pull-to-refresh, load-more) edits the shared mParams map and the page index, then calls
 * loadContact. Responses come back through onSucceed and onFailed, keyed by a request code. The
 * INIT_HANGYE response fills the industry menu, and the LOAD_CONTACT response replaces or appends
 * list rows. initView must run before initData because initData uses popMenuView, and the handlers
 * that touch mParams need initData to have created it.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.ContactGroupAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.PopMenuView;
import com.solbevel.newmaterial.view.ReplaceLayout;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboContactMineragment extends BaseFragment implements RequestListener {

    private PopMenuView popMenuView;

    /**
     * Chooses the endpoint, the adapter constructor and whether the 类型 menu exists; the value 0
     * selects the CONTACT_LIST variant with the 类型 menu.
     */
    private int mCategory;

    private EditText et_search;

    private RecyclerView recycler_view;

    private ContactGroupAdapter groupAdapter;

    private SmartRefreshLayout smartRefreshLayout;

    private ReplaceLayout replaceLayout;

    /**
     * Request parameters shared by every list load; filters chosen earlier stay in the map until a
     * later choice overwrites them.
     */
    private HashMap<String, Object> mParams;

    /**
     * One-based page index, mirrored into mParams under pageindex; page 1 means replace the list,
     * and higher pages append to it.
     */
    private int mCurrentPage = 1;


    /**
     * Request codes passed to HttpServer and matched in onSucceed and onFailed to tell the two
     * responses apart.
     */
    private final int LOAD_CONTACT = 10;

    private final int INIT_HANGYE = 11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_mine, null);
    }

    @Override
    protected void initView(View view) {
        popMenuView = view.findViewById(R.id.popLayout);

        et_search = view.findViewById(R.id.et_search);

        recycler_view = view.findViewById(R.id.recycler_view);

        smartRefreshLayout = view.findViewById(R.id.smartRefresh);

        replaceLayout = new ReplaceLayout(mContext);

        replaceLayout.bindView(smartRefreshLayout);

        // Enter starts a fresh keyword search from page 1 while keeping the menu filters;
        // returning false leaves the key to the field's default handling as well.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    ((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                    mCurrentPage = 1;

                    mParams.put("pageindex", mCurrentPage);
                    mParams.put("keyword", et_search.getText().toString());

                    loadContact();
                }
                return false;
            }
        });

        initRecyclerView();

        initRefreshLayout();
    }

    @Override
    protected void bindEvent(View view) {
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuTitle, SortItem leafItem) {
                // Any menu pick restarts at page 1. The menu title picks the parameter key that
                // receives the leaf value, so the titles must match those set in initData.
                mCurrentPage = 1;

                mParams.put("pageindex", mCurrentPage);

                if ("类型".equals(menuTitle)) {
                    mParams.put("type", leafItem.getValue());
                } else if ("行业".equals(menuTitle)) {
                    mParams.put("hangye", leafItem.getValue());
                } else if ("排序".equals(menuTitle)) {
                    mParams.put("sort_type", leafItem.getValue());
                }

                loadContact();
            }
        });
    }

    @Override
    protected void initData() {
        // pagesize 40 here is the same 40 that onSucceed compares against to decide whether more
        // pages exist.
        mParams = new HashMap<>();
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPage);
        mParams.put("list_type", 6);

        // Each optional recommendation id from the launching intent becomes a parameter only when
        // it is non-empty, so absent extras add no keys.
        String rec_by_group_id = getActivity().getIntent().getStringExtra("rec_by_group_id");
        String rec_by_company_group_id = getActivity().getIntent().getStringExtra("rec_by_company_group_id");
        String rec_by_article_id = getActivity().getIntent().getStringExtra("rec_by_article_id");
        String rec_by_forum_group_id = getActivity().getIntent().getStringExtra("rec_by_forum_group_id");
        String rec_by_obs_id = getActivity().getIntent().getStringExtra("rec_by_obs_id");
        String rec_by_video_id = getActivity().getIntent().getStringExtra("rec_by_video_id");

        if (!StringUtil.isEmpty(rec_by_group_id)) {
            mParams.put("rec_by_group_id", rec_by_group_id);
        }

        if (!StringUtil.isEmpty(rec_by_company_group_id)) {
            mParams.put("rec_by_company_group_id", rec_by_company_group_id);
        }

        if (!StringUtil.isEmpty(rec_by_article_id)) {
            mParams.put("rec_by_article_id", rec_by_article_id);
        }

        if (!StringUtil.isEmpty(rec_by_forum_group_id)) {
            mParams.put("rec_by_forum_group_id", rec_by_forum_group_id);
        }

        if (!StringUtil.isEmpty(rec_by_obs_id)) {
            mParams.put("rec_by_obs_id", rec_by_obs_id);
        }

        if (!StringUtil.isEmpty(rec_by_video_id)) {
            mParams.put("rec_by_video_id", rec_by_video_id);
        }

        //顶部布局的数据
        ArrayList<String> deptMenuStrs = new ArrayList<>();

        // PopMenuView addresses menus by title string; 类型 is added only when mCategory is 0,
        // matching initCategory being called only in that case.
        if (mCategory == 0) {
            deptMenuStrs.add("类型");
        }

        deptMenuStrs.add("行业");
        deptMenuStrs.add("排序");
        popMenuView.setMenuItemTitle(deptMenuStrs);

        // The industry tree arrives asynchronously in onSucceed; loadContact is sent right away
        // without waiting for it.
        initHangye();

        if (mCategory == 0) {
            initCategory();
        }

        initSort();

        loadContact();
    }

    public void initRecyclerView() {
        // The adapter variant follows mCategory, the same switch loadContact uses to pick its
        // endpoint.
        if (mCategory == 0) {
            groupAdapter = new ContactGroupAdapter(mContext, ContactGroupAdapter.LAYOUT_JOIN_OR_CREATE);
        } else {
            groupAdapter = new ContactGroupAdapter(mContext, ContactGroupAdapter.LAYOUT_JOIN_OR_CREATE, 11);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recycler_view.setLayoutManager(layoutManager);

        recycler_view.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));

        recycler_view.setAdapter(groupAdapter);
    }

    private void initRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes onSucceed clear the adapter before adding the fresh
                // rows.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);

                loadContact();
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onSucceed and onFailed step it back
                // when the load fails, so the next load-more asks for the same page again.
                mCurrentPage++;

                mParams.put("pageindex", mCurrentPage);

                loadContact();
            }
        });
    }

    private void loadContact() {
        String url;

        if (mCategory == 0) {
            url = UrlConstants.CONTACT_LIST;
        } else {
            url = UrlConstants.CONPANYGROUP_LIST;
        }

        // The type token lets the response deserialize into a BaseResult whose ds field is a typed
        // list of ContactGroupBean.
        RequestJavaBean<ArrayList<ContactGroupBean>> javaBean = new RequestJavaBean(
                url, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<ContactGroupBean>>>(){}.getType());

        // The whole current mParams map is sent, so any keyword or menu filters set earlier carry
        // into refreshes and later pages.
        javaBean.addEncryptMap(mParams);

        HttpServer.getInstance().addRequest(mContext, LOAD_CONTACT,
                javaBean, this, true, false);
    }

    private void initCategory() {
        ArrayList<SortItem> deptSortItems = new ArrayList<>();
        // The second argument of each SortItem is the value that bindEvent stores under the type
        // key.
        deptSortItems.add(new SortItem("不限", "0"));
        deptSortItems.add(new SortItem("行业社群", "1"));
        deptSortItems.add(new SortItem("同学通讯录", "2"));

        popMenuView.setMenuItemStyle("类型", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("类型", deptSortItems);
    }

    private void initSort() {
        ArrayList<SortItem> deptSortItems = new ArrayList<>();
        // These values are sent as sort_type when picked from the 排序 menu.
        deptSortItems.add(new SortItem("不限", "0"));
        deptSortItems.add(new SortItem("发布时间", "0"));
        deptSortItems.add(new SortItem("成员数", "1"));
        deptSortItems.add(new SortItem("浏览数", "2"));

        popMenuView.setMenuItemStyle("排序", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemData("排序", deptSortItems);
    }

    private void initHangye() {
        HashMap<String, Object> map = new HashMap<>();
        // Fetches the industry tag tree for a fixed id; the INIT_HANGYE branch of onSucceed turns
        // the reply into the 行业 menu.
        map.put("id", "1891");

        RequestJavaBean<BaseResult> javaBean = new RequestJavaBean(
                UrlConstants.GET_TAG_TREE, RequestMethod.POST, BaseResult.class);

        javaBean.addEncryptMap(map);

        HttpServer.getInstance().addRequest(mContext, INIT_HANGYE,
                javaBean, this, true, true);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case INIT_HANGYE:
                BaseResult baseResult = (BaseResult)response.get();

                if (baseResult.getStatus() == 1) {
                    try {
                        // The tree string is parsed into one root SortItem whose children become
                        // the top-level industry entries; any parse or lookup exception is printed
                        // and leaves the menu without data.
                        String tree = baseResult.getJsonObject().getString("tree");

                        Gson gson = new Gson();

                        SortItem data = gson.fromJson(tree, SortItem.class);

                        if (data != null && data.getChildren() != null) {
                            if (data.getChildren().size() > 0) {

                                //数组长度大于0时才添加假数据
                                data.getChildren().add(0, new SortItem("不限", ""));

                                ArrayList<SortItem> secondLayer = new ArrayList<>();

                                SortItem items = new SortItem("不限", "");

                                items.setChecked(true);

                                secondLayer.add(items);

                                //获取第一个数据重新赋值 添加二级数据
                                data.getChildren().get(0).setChildren(secondLayer);

                                popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.HANGEYE);
                                popMenuView.setMenuItemData("行业", data.getChildren());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case LOAD_CONTACT:
                BaseResult<ArrayList<ContactGroupBean>> baseResult1 = (BaseResult<ArrayList<ContactGroupBean>>)response.get();

                if (baseResult1.getStatus() == 1) {
                    final ArrayList<ContactGroupBean> newData = baseResult1.getDs();

                    // On page 1 the old rows are dropped, and either the list or an empty-data
                    // placeholder is shown, depending on whether rows came back.
                    if (mCurrentPage == 1) {
                        groupAdapter.clear();

                        if (newData != null && newData.size() > 0) {
                            replaceLayout.showRealView();
                        } else {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.empty_kong_data, null);

                            //显示占位view
                            replaceLayout.showReplaceView(view);
                        }
                    }

                    // On later pages the rows are appended after those already shown.
                    groupAdapter.addData(newData);

                    // A page shorter than the page size of 40 is taken as the last one. For
                    // example, 40 rows keep load-more on, while 39 rows or none turn it off.
                    if (newData == null || newData.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }

                // Both indicators are stopped, whichever gesture started the load, so neither
                // keeps spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // A failed request stops the indicators and steps a load-more page back; the list and
        // mParams stay as they were.
        if (what == LOAD_CONTACT && mCurrentPage > 1) {
            mCurrentPage--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
