/*
 * Shows industry research reports 12 per page, with pull-to-refresh, loading of further pages at
 * the list bottom, and three dropdown filter menus for company type, industry and type. mParams is
 * the request state shared by every path. initRequestParams fills it, refresh and load-more
 * rewrite pageindex, and a menu pick writes one filter and resets to page 1; then
 * requestInvestmentProject posts it. Three option requests fill the CategoryListAdapters built in
 * initView, so those adapters must exist before any response arrives. Tapping a report opens its
 * detail page after a login check.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.adapter.CategoryListAdapter;
import com.solbevel.newmaterial.adapter.IndustryResearchAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.ViewUtil;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class IndustryResearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "IndustryResearchFragment";
	//公司类型的type值
	public static final String TYPE_COMPANY_TYPE = "7";
	//行业的type值
	public static final String TYPE_INDUSTRY_STATE = "17";
	//类型的type值
	public static final String TYPE_CHARGE_TYPE = "27";
	
	/**
	 * Built on the first menu tap and reused for all three menus. Only its grid's adapter and
	 * column count change per tap.
	 */
	private PopupWindow mTopbarMenu;
	
	private TextView mTopSortTypeTv;
	private TextView mTopFinancingStateTv;
	private TextView mTopProjectTypeTv;
	private PullToRefreshAutoLoadListView mListView;
	private IndustryResearchAdapter mAdapter;
    /**
     * 上次选中的顶部按钮
     */
    private View selectedItem;
    /**
     * 公司类型数据集合
     */
    private ArrayList<SortItem> mCompanyTypeList;
    /**
     * 行业数据集合
     */
    private ArrayList<SortItem> mIndustryTypeList;
    /**
     * 类型数据集合
     */
    private ArrayList<SortItem> mChargeTypeList;

    /**
     * 公司类型适配器
     */
    private CategoryListAdapter mCompanyTypeAdapter;
    /**
     * 行业适配器
     */
    private CategoryListAdapter mIndustryTypeAdapter;
    /**
     * 类型适配器
     */
    private CategoryListAdapter mChargeTypeAdapter;
    /**
     * 一级目录
     */
	private GridView mSortGridView;
	/**
	 * Number of the last requested page, starting at 1. It is copied into mParams as a string
	 * under pageindex before each list request.
	 */
	private int mCurrentPage = 1;
	/**
	 * Form values sent with every list request: pageindex, pagesize, the three filters company,
	 * hangye and xingzhi, and isRecommend when the arguments ask for it.
	 */
	private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * 当前点击的菜单类型
     */
    private String mCurrentType;
    /**
     * Dimming view shown while a menu popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private View dimen_background;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.fragment_industry_research,container, false);
		return layoutView;
	}

	@Override
	protected void initView(View view) {
        dimen_background = view.findViewById(R.id.dimen_background);
        initHeaderButton(view);
		mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.project_listview);
        mAdapter = new IndustryResearchAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull resets to the first page, which makes the success callback clear the
				// adapter before adding results.
				mCurrentPage = 1;
				mParams.put("pageindex", "" + mCurrentPage);
                requestInvestmentProject(false, false, false);
			}
		});
		mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {

			@Override
			public void loadMore() {
				// Advances the page. If this request fails, onFailed steps the counter back, so
				// the next load-more asks for the same page again.
				mCurrentPage++;
				mParams.put("pageindex", "" + mCurrentPage);
                requestInvestmentProject(false, false, false);
            }
		});
		mListView.setOnItemClickListener(this);
	}

    private void initHeaderButton(View view) {
        FinancingTopBarClickListener listener = new FinancingTopBarClickListener();
        LinearLayout mAllSortLinear = (LinearLayout) view.findViewById(R.id.all_sort);
        mTopSortTypeTv = (TextView) mAllSortLinear.findViewById(R.id.topmenu_industry_text);
        mAllSortLinear.setOnClickListener(listener);
        LinearLayout mAllIndustryTypeLinear = (LinearLayout) view.findViewById(R.id.all_financing_type);
        mTopFinancingStateTv = (TextView) mAllIndustryTypeLinear.findViewById(R.id.topmenu_area_text);
        mAllIndustryTypeLinear.setOnClickListener(listener);
        LinearLayout mAllProjectTypeLinear = (LinearLayout) view.findViewById(R.id.all_project_type);
        mTopProjectTypeTv = (TextView) mAllProjectTypeLinear.findViewById(R.id.topmenu_state_text);
        mAllProjectTypeLinear.setOnClickListener(listener);
        initSortListAdapter();
    }

    @Override
	protected void bindEvent(View view) {}

    @Override
	protected void initData() {
		// Fires the three option requests, then fills mParams before the first page is requested,
		// since requestInvestmentProject sends whatever mParams holds at that moment.
		initSortData();
        initRequestParams();
        requestInvestmentProject(true, false, true);
    }

    /**
     * 初始化菜单头布局的数据
     */
    private void initSortData() {
        // The int types 7, 17 and 27 match the TYPE_COMPANY_TYPE, TYPE_INDUSTRY_STATE and
        // TYPE_CHARGE_TYPE values. The callback uses them to pick which list and adapter to fill.
        initSortData(UrlConstants.COMPANY_TYPE_URL, 7);
        initSortData(UrlConstants.INDUSTRY_TYPE_URL, 17);
        initSortData(UrlConstants.CHARGE_TYPE_URL, 27);
    }

    /**
     * 请求菜单头的数据
     */
    private void initSortData(String url, final int type) {
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> request = new RequestJavaBean<BaseResult<ArrayList<SortItem>>>(url,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>(){}.getType());
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                // Only status 1 is handled. Any other status, and onFailed, leave that menu's
                // adapter as it was.
                if (result.getStatus() == 1) {
                    if (type == 7) {
                        mCompanyTypeList = result.getItems();
                        SortItem allCompanyType = new SortItem();
                        allCompanyType.setItem("不限");
                        allCompanyType.setValue("");
                        // A 不限 entry with an empty value goes first, so choosing it resets that
                        // filter to the empty value initRequestParams starts with.
                        mCompanyTypeList.add(0, allCompanyType);
                        mCompanyTypeAdapter.changeDataSource(mCompanyTypeList);
                    }else if (type == 17) {
                        mIndustryTypeList = result.getItems();
                        SortItem allIndustryType = new SortItem();
                        allIndustryType.setItem("不限");
                        allIndustryType.setValue("");
                        mIndustryTypeList.add(0, allIndustryType);
                        mIndustryTypeAdapter.changeDataSource(mIndustryTypeList);
                    }else if (type == 27) {
                        mChargeTypeList = result.getItems();
                        SortItem allChargeType = new SortItem();
                        allChargeType.setItem("不限");
                        allChargeType.setValue("");
                        mChargeTypeList.add(0, allChargeType);
                        mChargeTypeAdapter.changeDataSource(mChargeTypeList);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }

    /**
     * 请求行业研报列表
     */
    private void requestInvestmentProject(final boolean isFirstLoad, final boolean isSearch, final boolean showLoadingMsg) {
        RequestJavaBean<BaseResult<ArrayList<IndustryResearch>>> request = new RequestJavaBean<BaseResult<ArrayList<IndustryResearch>>>(UrlConstants.INDUSTRY_RESEARCH_URL,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<IndustryResearch>>>(){}.getType());
        // mParams is read here, so callers must update pageindex and the filters before calling.
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<IndustryResearch>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {
                BaseResult<ArrayList<IndustryResearch>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<IndustryResearch> resultList = result.getDs();
                    // Page 1 means the first load, a refresh or a filter change, so the old rows
                    // are dropped. Later pages append to them.
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    if (!resultList.isEmpty()) {
                        mAdapter.addData(resultList);
                        // Fewer rows than the page size of 12 marks the last page. For example, 12
                        // rows keeps load-more on, while 7 rows turns it off.
                        if (resultList.size() < 12) {
                            mListView.setHasMore(false);
                        }else {
                            mListView.setHasMore(true);
                        }
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }else {
                        // An empty page also ends paging, for example when the previous page held
                        // exactly 12 rows and nothing follows.
                        mListView.setHasMore(false);
                        mListView.onRefreshComplete();
                        mListView.onBottomComplete();
                    }
                } else {
                    // Each outcome ends both the pull state and the bottom loading state, whatever
                    // the status.
                    mListView.onRefreshComplete();
                    mListView.onBottomComplete();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {
                // Rolls back a failed load-more. If page 3 fails, the counter returns to 2 and the
                // next load-more retries 3; page 1 is never decremented.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, true);
    }

    /**
     * 初始化请求参数
     */
    private void initRequestParams() {
        mParams.put("pageindex", "" + mCurrentPage);
        mParams.put("pagesize", "12");
        mParams.put("company", "");
        mParams.put("hangye", "");
        mParams.put("xingzhi", "");
        // isRecommend is sent only when the fragment's arguments carry isRecommend equal to 1.
        // Otherwise the key is absent from mParams.
        if (getArguments() != null && getArguments().getInt("isRecommend") == 1) {
            mParams.put("isRecommend", "1");
        }
    }

    /**
	 * 显示弹窗
	 */
	private void showPopWindow(View view) {
		// The popup, its grid and their listeners are made on the first call only and reused
		// afterwards.
		if (mTopbarMenu == null) {
			View pop_view = View.inflate(getActivity(), R.layout.layout_sort_gridview, null);
			mSortGridView = (GridView) pop_view.findViewById(R.id.sort_gridview);
			mSortGridView.setOnItemClickListener(new MenuFirstListOnItemListener());
			mTopbarMenu = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			BitmapDrawable drawable = new BitmapDrawable();
			mTopbarMenu.setBackgroundDrawable(drawable);
			mTopbarMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Clears the header button highlight and hides the dimming view however the
					// popup is closed, whether by a menu pick or otherwise.
					if (selectedItem != null) {
                        selectedItem.setSelected(false);
                        selectedItem = null;
					}
                    dimen_background.setVisibility(View.GONE);
                }
			});
		}
		
		// The clicked header button's tag selects the menu. Company and industry options use two
		// columns and the type options use one. A tag matching none of the three leaves the grid
		// with a null adapter.
		mCurrentType = (String)view.getTag();
        CategoryListAdapter adapter = null;
        int numColunms = 2;
		if (TYPE_COMPANY_TYPE.equals(mCurrentType)) {
			adapter = mCompanyTypeAdapter;
		}else if (TYPE_INDUSTRY_STATE.equals(mCurrentType)) {
			adapter = mIndustryTypeAdapter;
		}else if (TYPE_CHARGE_TYPE.equals(mCurrentType)) {
            numColunms = 1;
			adapter = mChargeTypeAdapter;
		}
		mSortGridView.setNumColumns(numColunms);
		mSortGridView.setAdapter(adapter);
		// The height is set before showAsDropDown so the popup opens at the capped size.
		setPopWindowMaxHeiht(mTopbarMenu, mSortGridView);
        mTopbarMenu.showAsDropDown(view);
        dimen_background.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化菜单适配器
     */
	private void initSortListAdapter() {
		// The list fields are assigned only in initSortData's success callback, which later hands
		// each filled list to its adapter through changeDataSource.
		mCompanyTypeAdapter = new CategoryListAdapter(getActivity(), mCompanyTypeList);
		mIndustryTypeAdapter = new CategoryListAdapter(getActivity(), mIndustryTypeList);
		mChargeTypeAdapter = new CategoryListAdapter(getActivity(), mChargeTypeList);
	}
	
	 private void setPopWindowMaxHeiht(PopupWindow pop, GridView listView) {
        // Caps the popup at two fifths of the screen. On a 1920-pixel screen the cap is 768, so a
        // 1000-pixel grid is cut to 768 while a 500-pixel grid keeps 500.
        int maxHeiht = ViewUtil.getScreenHeight(getActivity()) * 2 / 5;
        int height = ViewUtil.getAbsListViewHeightBasedOnChildren(listView);
        if (maxHeiht < height) {
            pop.setHeight(maxHeiht);
        }else {
            pop.setHeight(height);
        }
    }

	/**
	 * 排序菜单一级目录点击事件
	 */
	private class MenuFirstListOnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			//筛选后从第一页重新加载
			mCurrentPage = 1;
			mParams.put("pageindex", "" + mCurrentPage);
			// Reads the picked option through the grid's adapter, which is the one showPopWindow
			// set for mCurrentType.
			SortItem selectItem = (SortItem)arg0.getItemAtPosition(arg2);
			if (TYPE_COMPANY_TYPE.equals(mCurrentType)) {//公司类型选择处理
				// Choosing 不限 puts the default caption back on the header label and sends an empty
				// value for the filter.
				String name = "不限".equals(selectItem.getItem()) ? "公司" : selectItem.getItem(); 
				mTopProjectTypeTv.setText(name);
				mParams.put("company", selectItem.getValue());
			}else if (TYPE_INDUSTRY_STATE.equals(mCurrentType)) {//行业选择处理
				String name = "不限".equals(selectItem.getItem()) ? "行业" : selectItem.getItem();
				mTopFinancingStateTv.setText(name);
				mParams.put("hangye", selectItem.getValue());
			}else if (TYPE_CHARGE_TYPE.equals(mCurrentType)) {//类型选择处理
				String name = "不限".equals(selectItem.getItem()) ? "类型" : selectItem.getItem(); 
				mTopSortTypeTv.setText(name);
				mParams.put("xingzhi", selectItem.getValue());
			}  
			mTopbarMenu.dismiss();
			// Rows are cleared at once so results from the old filter are not shown while the new
			// first page loads.
			mAdapter.clear();
            requestInvestmentProject(false, true, true);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Reads the item through the parent's adapter rather than mAdapter, so the position is
        // resolved by the adapter the list actually uses, including any header rows it adds.
        IndustryResearch research = (IndustryResearch)parent.getAdapter().getItem(position);
        // The detail page opens only when LoginUtils.checkLogin passes and the tapped row maps to
        // a report.
        if (LoginUtils.checkLogin(getActivity()) && research != null) {
            Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
            intent.putExtra("keyId", research.getId() + "");
            intent.putExtra("title", "研报详情");
            startActivity(intent);
        }
    }

    /**
     * 顶部导航栏点击事件监听器
     */
    private class FinancingTopBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The highlight is toggled before the popup opens. The popup's dismiss listener later
            // clears it again.
            changeSelectedButtonState(view);
            showPopWindow(view);
        }

        /**
         * 改变顶部导航栏选中按钮的状态
         */
        private void changeSelectedButtonState(View view) {
            //判断上次选中的按钮跟本次选中的按钮是否是同一个，如果是则取消选中状态
            if (selectedItem == view) {
                // Tapping the button that is already highlighted removes the highlight, but
                // onClick still opens its menu.
                view.setSelected(false);
                selectedItem = null;
            }else {
                // A different button was highlighted, so it loses the highlight before the new one
                // takes over.
                if (selectedItem != null) {
                    selectedItem.setSelected(false);
                }
                view.setSelected(true);
                selectedItem = view;
            }
        }
    }

}
