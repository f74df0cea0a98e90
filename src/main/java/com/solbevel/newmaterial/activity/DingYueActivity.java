/*
 * Lists subscription entries of one of two kinds, chosen by the title extra, sorted by pinyin with
 * a letter side bar and a keyword filter. initData builds the request parameters: the user id and
 * token come from the application, and the type is 1 or 2 depending on the title. loadDatas
 * fetches the whole list on every resume, pull, load-more request and return from the create
 * screen. Each response replaces SourceDateList with SortModel rows built by filledData, sorts it,
 * and reapplies the current keyword through filterData, which hands the visible subset to
 * SortAdapter. The right title button opens FabuActivity to create an entry.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.SortAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.DingYueHaoBean;
import com.solbevel.newmaterial.bean.SortModel;
import com.solbevel.newmaterial.utils.AsyncHttpClientUtil;
import com.solbevel.newmaterial.utils.CharacterParser;
import com.solbevel.newmaterial.utils.PinyinComparator;
import com.solbevel.newmaterial.view.ClearEditText;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.solbevel.newmaterial.view.SideBar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DingYueActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * The full, sorted list from the last response; filterData derives the shown rows from it, and
	 * the same list object was given to the adapter at construction.
	 */
	private List<SortModel> SourceDateList;
    private SideBar mSideBar;
    private TextView tv_dialog;
    private SortAdapter adapter;
    private ClearEditText et_keywords;
    private PullToRefreshAutoLoadListView refreshView;
    private RequestParams params;
    private Gson mGson;
    /**
     * Nothing in this class changes it, so every request sends pageindex 0 together with pagesize
     * 0.
     */
    private int currentPageIndex = 0;
    private ListView mListView;
    private String title;

    
    
	private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingyue);
	}

	@Override
	protected void initView() {
		title=getIntent().getStringExtra("title");
		setTitleText(title);
		setRightButtonText("创建");
		et_keywords=(ClearEditText) findViewById(R.id.et_keywords);
	
		refreshView=(PullToRefreshAutoLoadListView) findViewById(R.id.mListView);
		mListView=refreshView.getRefreshableView();
		 
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        mSideBar = (SideBar) findViewById(R.id.mSideBar);
        
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        
        mSideBar.setTextView(tv_dialog);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no entry starts with the touched letter, so the list stays
                // where it is.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        
        SourceDateList=new ArrayList<SortModel>();
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(this, SourceDateList,title);
        refreshView.setAdapter(adapter);
        
        
        // Refresh and load-more both refetch the full list, and the success path turns load-more
        // off, so the list is never extended page by page.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> mListView) {
				loadDatas();
			}
		});
        refreshView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				loadDatas();
			}
		});
        
        //根据输入框输入值的改变来过滤搜索
        et_keywords.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        
	}

	@Override
	protected void bindEvent() {
		
	}

	@Override
	protected void initData() {
		params = new RequestParams();
		params.put("gettype", "0");
		// The user id and token are read from the application's stored user token, so one must be
		// present when initData runs.
		params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
		params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
		// The title 订阅号 selects type 1; any other title, including a missing one, selects type 2.
		if ("订阅号".equals(getIntent().getStringExtra("title"))) {
			params.put("type", "1");
		}else{
			params.put("type", "2");
		}
		params.put("pagesize", "0");
		params.put("pageindex", currentPageIndex);
		params.put("keyword", "");
		mGson = new Gson();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, and initData itself starts no request.
		loadDatas();
	}
	
	private void loadDatas(){
		AsyncHttpClientUtil.getInstance(this).get("https://m.portal.example/service/newsApi.ashx?action=GetDingyuehao", params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				refreshView.setHasMore(false);
				refreshView.onRefreshComplete();
				refreshView.onBottomComplete();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					// getString throws JSONException when ds is absent; the catch below logs it,
					// and the old rows stay on screen.
					if(response.getString("ds") != null){
						ArrayList<DingYueHaoBean> arrayList = mGson.fromJson(response.getString("ds"), new TypeToken<ArrayList<DingYueHaoBean>>(){}.getType());
						List<SortModel> filled = filledData(arrayList);
						SourceDateList.clear();
						SourceDateList.addAll(filled);
				    	Collections.sort(SourceDateList, pinyinComparator);
				    	// Reapplying the keyword that is currently typed keeps the user's filter
				    	// after a reload.
				    	filterData(et_keywords.getText().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				refreshView.setHasMore(false);
				refreshView.onRefreshComplete();
				refreshView.onBottomComplete();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// The handler calls onFinish after both success and failure, so the list always
				// leaves its refreshing state.
				refreshView.setHasMore(false);
				refreshView.onRefreshComplete();
				refreshView.onBottomComplete();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.nav_right_text:
			Intent in=new Intent(this,FabuActivity.class);
			in.putExtra("item", 16062801);
			in.putExtra("title", getIntent().getStringExtra("title"));
			// Request code 0 makes onActivityResult reload the list, whatever result the create
			// screen returns.
			startActivityForResult(in, 0);
			break;
		}
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
	    List<SortModel> filterDateList = new ArrayList<SortModel>();
	    
	    if(TextUtils.isEmpty(filterStr)){
	        // An empty keyword shows SourceDateList itself, not a copy, so the sort below also
	        // reorders the source, and the adapter receives that same list object.
	        filterDateList = SourceDateList;
	    }else{
	        filterDateList.clear();
	        for(SortModel sortModel : SourceDateList){
	            String name = sortModel.getTitle();
	            // A row matches when its title contains the keyword anywhere, or when
	            // getSelling(title) starts with it. For example, keyword "ab" keeps "xaby" and any
	            // title whose getSelling value begins "ab". Both checks are case-sensitive.
	            if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
	                filterDateList.add(sortModel);
	            }
	        }
	    }
	    
	    // 根据a-z进行排序
	    Collections.sort(filterDateList, pinyinComparator);
	    adapter.changeDataSet(filterDateList);
	}
	
	/**
	 * Copies each response bean into a SortModel and adds sortLetters: the first character of
	 * getSelling(title), uppercased, if it is A–Z, otherwise "#". For example, a value starting
	 * "x" gives "X", and one starting "3" gives "#".
	 */
	private List<SortModel> filledData(ArrayList<DingYueHaoBean> list){
	    List<SortModel> mSortList = new ArrayList<SortModel>();
	    
	    for(DingYueHaoBean bean : list){
	        SortModel sortModel = new SortModel();
	        String pinyin = characterParser.getSelling(bean.getTitle());
	        String sortString = pinyin.substring(0, 1).toUpperCase();
	        if(sortString.matches("[A-Z]")){
	            sortModel.setSortLetters(sortString.toUpperCase());
	        }else{
	            sortModel.setSortLetters("#");
	        }
	        sortModel.setDingNum(bean.getDingNum());
	        sortModel.setHasding(bean.getHasding());
	        sortModel.setId(bean.getId());
	        sortModel.setTitle(bean.getTitle());
	        sortModel.setC_type(bean.getC_type());
	        sortModel.setSort_id(bean.getSort_id());
	        sortModel.setImg_url(bean.getImg_url());
	        sortModel.setContent(bean.getContent());
	        sortModel.setMyCreate(bean.getMyCreate());
	        sortModel.setAdd_time(bean.getAdd_time());
	        
	        
	        mSortList.add(sortModel);
	    }
	    return mSortList;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==0) {
			loadDatas();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
