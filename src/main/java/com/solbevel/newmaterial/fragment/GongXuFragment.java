/*
 * Shows a paged list of supply and demand posts, with an auto-scrolling banner above it and a
 * drop-down grid that filters by category. One shared params map holds the request filters.
 * Pull-to-refresh, scroll-to-bottom and a category tap each edit pageindex or category_id in that
 * map and then call loadDatas, which posts the map and fills the adapter. Page 1 replaces the
 * rows, later pages append, and a page shorter than 40 turns load-more off. A serial counter lets
 * only the latest list request touch the screen, while the banner loads once on its own and
 * appears only when it returns items.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.activity.GongXuDetailActivity;
import com.solbevel.newmaterial.adapter.GongxuAdapter;
import com.solbevel.newmaterial.adapter.MyAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GongxuBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.view.AutoScrollViewPager;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 供需列表
 */
public class GongXuFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private AutoScrollViewPager viewpager_header;
    private PullToRefreshAutoLoadListView mListView;
    /**
     * 1-based page asked for by the most recent list load; stepped back by one when a later page
     * fails.
     */
    private int currentPageIndex = 1;
    private int loadSerial; // 最近一次列表请求的序号
    /**
     * Labels shown in the category grid, in grid order; the cell click handler maps each label to
     * a category_id.
     */
    private String[] mapCategory; // 类别
    /**
     * Label of the last tapped category cell; empty until the first tap.
     */
    private String category = "";
    /**
     * Created on the first open and reused for every later one.
     */
    private PopupWindow popCategory;
    /**
     * Dimming overlay shown while the popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private View dimen_background;
    private LinearLayout ll_category; // 分类
    private TextView tv_category;
    private GongxuAdapter adapter;
    /**
     * Filters sent with every list request; created in initData and edited in place by the
     * refresh, load-more and category handlers before each reload.
     */
    private HashMap<String, Object> params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gongxu, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        viewpager_header = (AutoScrollViewPager) view
                .findViewById(R.id.viewpager_header);
        viewpager_header.setTitleVisiable(false);
        dimen_background = view.findViewById(R.id.dimen_background);

        mListView = (PullToRefreshAutoLoadListView) view
                .findViewById(R.id.listView);

        adapter = new GongxuAdapter(getActivity());
        mListView.setAdapter(adapter);
        // The listeners below read params, which initData creates, so they rely on initData having
        // run before any gesture arrives.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Refresh restarts at page 1 and keeps the current category and recommend filters,
                // so the response replaces the list.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                loadDatas();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // The counter moves on before the request; onFailed steps it back so a failed
                // load-more can be retried for the same page.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex + "");
                loadDatas();
            }
        });
        mListView.setOnItemClickListener(this);
        ll_category = (LinearLayout) view.findViewById(R.id.ll_category);
        tv_category = (TextView) view.findViewById(R.id.tv_category);
        ll_category.setOnClickListener(this);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        // Grid cells follow this order, and the click handler compares against these exact
        // strings, so a label change has to be made in both places.
        mapCategory = new String[]{"不限", "供应", "需求"};

        params = new HashMap<>();
        params.put("category_id", "");
        params.put("keyword", "");
        // pageSize 40 matches the 40-row check in loadDatas that decides whether more pages exist.
        params.put("pageSize", 40);
        params.put("pageindex", currentPageIndex);

        Bundle bundle = getArguments();
        // Only an isRecommend argument equal to 1 adds the filter; a missing bundle or any other
        // value leaves it out.
        if (bundle != null && bundle.getInt("isRecommend", 0) == 1) {
            params.put("isRecommend", "1");
        }
        // The list and banner requests are independent, and neither waits for the other.
        loadDatas();

        loadAd();
    }

    private void loadAd() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("place", "25");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
        }.getType());
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> body = response.get();
                // The banner is filled only on status 1 with at least one item; otherwise, and on
                // failure, the header stays as the layout defined it.
                if (body.getStatus() == 1) {
                    ArrayList<HomeBanner> banners = body.getDs();
                    if (banners != null && banners.size() > 0) {
                        fetchData(viewpager_header, banners);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        }, true, false);
    }

    /**
     * Binds the banners to the header pager as a looping, auto-scrolling carousel that starts at
     * the first item, then makes the header visible; loadAd calls it only with a non-empty list.
     */
    public void fetchData(AutoScrollViewPager viewpager_header,
                          ArrayList<HomeBanner> ads) { // 填充数据

        MyAdapter adapter = new MyAdapter(getActivity(), viewpager_header, ads);
        viewpager_header.setCanCricle(true);
        viewpager_header.setAdapter(adapter);
        viewpager_header.setCurrentItem(0, false);
        viewpager_header.StartScroll(4000);
        viewpager_header.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {

            @Override
            public void onPageClick(HomeBanner ad) {
                // Any exception from the page jump is printed and swallowed, so tapping one bad
                // banner does not end the screen.
                try {
                    AppUtils.doPageJump(getActivity(), ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewpager_header.setVisibility(View.VISIBLE);
    }

    // 加载列表
    private void loadDatas() {
        RequestJavaBean<BaseResult<ArrayList<GongxuBean>>> request = new RequestJavaBean<>(UrlConstants.GET_GONGXU, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GongxuBean>>>() {
        }.getType());
        request.addEncryptMap(params);
        // Each call captures its own serial, and every later call bumps loadSerial, so only the
        // newest callback passes the checks below. Example: a refresh gets serial 3 and a category
        // tap then gets 4; if the response for 3 arrives last, it is still dropped.
        final int serial = ++loadSerial;
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<GongxuBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GongxuBean>>> response) {
                // A response to a request that a newer one has replaced is dropped.
                if (serial != loadSerial) {
                    return;
                }
                BaseResult<ArrayList<GongxuBean>> body = response.get();
                // A non-1 status leaves the rows and currentPageIndex unchanged and only stops the
                // spinners below.
                if (body.getStatus() == 1) {
                    ArrayList<GongxuBean> gongxuBeans = body.getDs();
                    // Page 1 replaces the rows, as refresh and a category change need; later pages
                    // append.
                    if (currentPageIndex == 1) {
                        adapter.clear();
                    }
                    adapter.addData(gongxuBeans);
                    // A page of fewer than 40 rows, an empty one included, is treated as the last.
                    // A page of exactly 40 keeps load-more on, even if the next page turns out
                    // empty.
                    if (gongxuBeans.size() < 40) {
                        mListView.setHasMore(false);
                    } else {
                        mListView.setHasMore(true);
                    }
                }
                // Both spinners are stopped on any current successful response, whichever gesture
                // started the request.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GongxuBean>>> response) {
                // A stale failure is ignored entirely, page rollback included, because the newer
                // request has already set the page.
                if (serial != loadSerial) {
                    return;
                }
                // Rolls back the load-more increment so the next attempt asks for the same page,
                // while page 1 stays 1. Example: a failed page 3 sets the counter back to 2, and
                // the next load-more asks for 3 again.
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_category://分类
                showCategoryPop(view);
                break;
        }
    }

    private void showCategoryPop(View anchor) { // 分类
        // Tapping the category bar while the popup is open closes it instead of opening it again.
        if (popCategory != null && popCategory.isShowing()) { // 如果类别正在显示 则关闭
            popCategory.dismiss();
            ll_category.setSelected(false);
            return;
        }
        // The grid and popup are built only once, so CategoryAdapter's currentView highlight
        // carries over between openings.
        if (popCategory == null) {
            GridView gridView = new GridView(getActivity());
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setNumColumns(3);
            gridView.setSelector(R.drawable.list_item_selector);
            gridView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            gridView.setHorizontalSpacing(10);
            gridView.setVerticalSpacing(10);
            gridView.setAdapter(new CategoryAdapter());
            // The true argument makes the popup focusable, so it takes touches and key events
            // while it is shown.
            popCategory = new PopupWindow(gridView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BitmapDrawable dra = new BitmapDrawable();
            popCategory.setBackgroundDrawable(dra);
            // Every dismissal runs this listener and hides the dimming overlay; the toggle and
            // cell handlers also clear the bar's selected state themselves.
            popCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    ll_category.setSelected(false);
                    dimen_background.setVisibility(View.GONE);
                }
            });
        }
        dimen_background.setVisibility(View.VISIBLE);
        popCategory.showAsDropDown(anchor);
        ll_category.setSelected(true);
    }

    /**
     * Draws the category cells and handles taps on them; currentView holds the last tapped cell so
     * its grey background and check mark can be put back.
     */
    class CategoryAdapter extends BaseAdapter {
        private View currentView;

        @Override
        public int getCount() {
            return mapCategory.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHodler hodler;
            if (view == null) {
                hodler = new ViewHodler();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_gridview, null);
                hodler.tv_item = (TextView) view.findViewById(R.id.tv_item);
                hodler.iv_check = (ImageView) view.findViewById(R.id.iv_check);
                view.setTag(hodler);
            } else {
                hodler = (ViewHodler) view.getTag();
            }
            // Each bound cell starts with its check hidden; the last tapped cell then gets its
            // highlight reapplied before this cell is painted white.
            hodler.iv_check.setVisibility(View.INVISIBLE);
            if (currentView != null) {
                currentView.setBackgroundColor(Color.parseColor("#E8E8E8"));
                ((ViewHodler) currentView.getTag()).iv_check
                        .setVisibility(View.VISIBLE);
            }
            view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            hodler.tv_item.setText(mapCategory[position]);

            // A new listener is set on every bind, and it reads the label from the tapped view's
            // holder rather than from position.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (currentView != null) {
                        currentView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        ((ViewHodler) currentView.getTag()).iv_check
                                .setVisibility(View.INVISIBLE);
                    }
                    currentView = view;
                    final ViewHodler holder = (ViewHodler) view.getTag();

                    holder.iv_check.setVisibility(View.VISIBLE);
                    view.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    // The label text itself is the filter value, so it has to match the branches
                    // below.
                    category = holder.tv_item.getText().toString();
                    if (category.equals("不限")) {
                        tv_category.setText("类别");
                    } else {
                        tv_category.setText(category);
                    }
                    // A new category always restarts at page 1 so that the first response replaces
                    // the list. Example: tapping 需求 sets category_id to "13" and pageindex to 1,
                    // and the bar reads 需求; tapping 不限 clears category_id, and the bar reads 类别.
                    currentPageIndex = 1;
                    params.put("pageindex", currentPageIndex);
                    if ("不限".equals(category)) {
                        params.put("category_id", "");
                    } else if ("供应".equals(category)) {
                        params.put("category_id", "12");
                    } else if ("需求".equals(category)) {
                        params.put("category_id", "13");
                    }
                    loadDatas();
                    popCategory.dismiss();
                    ll_category.setSelected(false);
                }
            });
            return view;
        }
    }

    /**
     * Per-cell holder kept in the view's tag; getView, the click handler and currentView all read
     * it back through getTag.
     */
    class ViewHodler {
        TextView tv_item;
        ImageView iv_check;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View contentview,
                            int position, long id) {
        // The item is read through the adapter the list view itself holds, so the position matches
        // its rows; a null item opens nothing.
        GongxuBean hit = (GongxuBean) parent.getAdapter()
                .getItem(position);
        if (hit != null) {
            Intent intent = new Intent(getActivity(), GongXuDetailActivity.class);
            // The detail screen receives the post id, and the category name serves as its title.
            intent.putExtra("id", hit.getId());
            intent.putExtra("title", hit.getCategory_name());
            startActivity(intent);
        }
    }
}
