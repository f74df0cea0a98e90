/*
 * Shows a pull-to-refresh list whose only content is its header, which holds two auto-scrolling ad
 * pagers, a recommended news list and a tabbed pager of twelve category lists. initView builds the
 * header through initHeaderView. initData, which pull-to-refresh also calls, queues the news
 * request and the ad request, then loads the tab on screen. Tabs fill lazily: the page change
 * listener maps the selected tab's label to one initRecommnd method, which posts an isRecommend
 * request and puts a new adapter and click listener on that tab's ScrollListView. The selected
 * label stays in currentValue, so the "more" text and its click lead to the matching full-list
 * screen.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.online.material.R;
import com.viewpagerindicator.TabPageIndicator;
import com.solbevel.newmaterial.adapter.DividerAdapter;
import com.solbevel.newmaterial.adapter.GongxuAdapter;
import com.solbevel.newmaterial.adapter.HotPotAdapter;
import com.solbevel.newmaterial.adapter.IndustrialParkAdapter;
import com.solbevel.newmaterial.adapter.IndustryResearchAdapter;
import com.solbevel.newmaterial.adapter.InstitutionListAdapter;
import com.solbevel.newmaterial.adapter.InvestorListAdapter;
import com.solbevel.newmaterial.adapter.MeetingNewAdapter;
import com.solbevel.newmaterial.adapter.MyAdapter;
import com.solbevel.newmaterial.adapter.NameCardAdapter;
import com.solbevel.newmaterial.adapter.ProductListAdapter;
import com.solbevel.newmaterial.adapter.ProfessorAdapter;
import com.solbevel.newmaterial.adapter.ProjectListAdapter;
import com.solbevel.newmaterial.adapter.SuperManAdapter;
import com.solbevel.newmaterial.adapter.TalentInfoAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GongxuBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.IndustrialPark;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.bean.InvestmentInstitution;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.Investor;
import com.solbevel.newmaterial.bean.NameCard;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.bean.Product;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.bean.Project;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.SuperMan;
import com.solbevel.newmaterial.bean.TalentInfo;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.AutoScrollViewPager;
import com.solbevel.newmaterial.view.ScrollListView;
import com.solbevel.newmaterial.view.WrapHeightViewPager;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is the item click listener only for the header's news list. Each category list gets
 * its own anonymous listener when its data arrives, and plain view clicks arrive through
 * onClickEvent.
 */
public class DiscoverActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Outer refreshable list. Its body is a DividerAdapter, and all visible content sits in the
     * header view added in initView.
     */
    private PullToRefreshListView mListView;
    private Gson gson;
    /**
     * Request body for loadNews. initData builds a new map on each run, so values from a previous
     * refresh do not carry over.
     */
    private HashMap<String, Object> params;
    private TabPageIndicator mCategoryContainer;
    private WrapHeightViewPager mCategoryViewPager;
    /**
     * Category labels in tab order. Index i here matches index i in views, and each label must
     * equal a string tested in onPageSelected and in the tv_more case of onClickEvent, or that tab
     * loads nothing and its "more" click does nothing.
     */
    private ArrayList<SortItem> mCategoryList;
    /**
     * One prebuilt ScrollListView per category, at the same index as its label. The pager adapter
     * adds and removes these same instances, so a tab keeps its last loaded adapter while paged
     * out.
     */
    private ArrayList<ScrollListView> views;
    /**
     * Kept in a field so initData can call onPageSelected directly for the tab on screen.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    private MyPagerAdapter pagerAdapter;
    /**
     * Adapter of the recommended news list in the header. loadNews replaces its data on each
     * refresh, and onItemClick reads News items back from it.
     */
    private HotPotAdapter mAdapter;
    private ScrollListView scrollListView;
    private TextView tv_more;
    /**
     * Label of the last selected tab. It stays null until onPageSelected first runs, and while
     * null the tv_more click matches no branch and opens nothing.
     */
    private String currentValue;
    private AutoScrollViewPager viewpager_bottom;
    private AutoScrollViewPager viewpager_header;
    /**
     * Reused between refreshes. bindGuangGao creates these lists once, then clears and refills
     * them on each ad response.
     */
    private ArrayList<HomeBanner> bannerHeader;
    private ArrayList<HomeBanner> bannerBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_base_refresh);
    }

    @Override
    protected void initView() {
        setTitleText("发现");
        findViewById(R.id.rl_diytitle).setVisibility(View.GONE);
        View headerView = initHeaderView();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.GONE);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        ListView listView = mListView.getRefreshableView();
        // The header is added before any adapter is set, which older ListView versions require for
        // addHeaderView to take effect.
        listView.addHeaderView(headerView);
        // DividerAdapter fills the list body. The real content is the header, so the list scrolls
        // the whole page as one unit.
        mListView.setAdapter(new DividerAdapter(this));
        // Only pulling down from the top triggers a refresh. There is no load-more at the bottom.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh reruns initData. The spinner stops only when loadNews calls
                // onRefreshComplete, which it does on both success and failure.
                initData();
            }
        });
    }

    private View initHeaderView() {
        // Inflated with no parent because the view is later added as a list header, which supplies
        // its layout parameters.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_discover, null);
        viewpager_header = (AutoScrollViewPager) view.findViewById(R.id.viewpager_header);
        viewpager_header.setTitleVisiable(false);
        viewpager_bottom = (AutoScrollViewPager) view.findViewById(R.id.viewpager_bottom);
        viewpager_bottom.setTitleVisiable(false);
        scrollListView = (ScrollListView) view.findViewById(R.id.scrollListView);
        mAdapter = new HotPotAdapter(this);
        scrollListView.setAdapter(mAdapter);
        // News item clicks go to this activity's onItemClick, which opens a news detail by id.
        scrollListView.setOnItemClickListener(this);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        // The click arrives at the tv_more case of onClickEvent, which chooses the target screen
        // from currentValue.
        tv_more.setOnClickListener(this);

        //分类栏目切换
        mCategoryViewPager= (WrapHeightViewPager) view.findViewById(R.id.category_viewpager);
        // Each SortItem is built with the same string twice, and getItem() returns the label that
        // the tab titles and both string chains compare. Adding a category needs a label here, a
        // branch in onPageSelected and a branch in the tv_more case of onClickEvent.
        mCategoryList=new ArrayList<SortItem>();
        mCategoryList.add(new SortItem("项目", "项目"));
        mCategoryList.add(new SortItem("会议", "会议"));
        mCategoryList.add(new SortItem("专家", "专家"));
        mCategoryList.add(new SortItem("投资人","投资人"));
        mCategoryList.add(new SortItem("投资机构", "投资机构"));
        mCategoryList.add(new SortItem("研报", "研报"));
        mCategoryList.add(new SortItem("人才", "人才"));
        mCategoryList.add(new SortItem("招聘","招聘"));
        mCategoryList.add(new SortItem("产业园", "产业园"));
        mCategoryList.add(new SortItem("供需", "供需"));
        mCategoryList.add(new SortItem("名片","名片"));
        mCategoryList.add(new SortItem("新品", "新品"));
        mCategoryViewPager.setOffscreenPageLimit(0);
        views=new ArrayList<ScrollListView>();
        //每个分类一个列表页
        LayoutInflater inflater = LayoutInflater.from(this);
        // Builds one list per category, so views.size() always equals mCategoryList.size().
        // MyPagerAdapter.getCount and the index lookups in onPageSelected depend on that.
        for(int i=0;i<mCategoryList.size();i++){
            ScrollListView listview= (ScrollListView) inflater.inflate(R.layout.list_discover, null);
            views.add(listview);
            // Registers each list with the height-wrapping pager under its index. resetHeight is
            // later called with the same index i when that page is selected.
            mCategoryViewPager.setObjectForPosition(listview, i);
        }
        // The listener is assigned to the field in the same expression, so it exists once
        // initHeaderView returns. initData depends on this when it calls onPageSelected by hand.
        mCategoryViewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every selection queues a new request, even for a tab loaded before, so coming
                // back to a tab reloads it and replaces its adapter. Example: selecting index 3
                // finds the label 投资人 and calls initRecommndTouziren with views.get(3).
                if ("会议".equals(mCategoryList.get(i).getItem())) {
                    initRecommndMeeting(views.get(i));
                }else if ("专家".equals(mCategoryList.get(i).getItem())) {
                    initRecommndProfessor(views.get(i));
                }else if ("投资人".equals(mCategoryList.get(i).getItem())) {
                    initRecommndTouziren(views.get(i));
                }else if ("投资机构".equals(mCategoryList.get(i).getItem())) {
                    initRecommndTouziJG(views.get(i));
                }else if ("项目".equals(mCategoryList.get(i).getItem())) {
                    initRecommndProject(views.get(i));
                }else if ("研报".equals(mCategoryList.get(i).getItem())) {
                    initRecommndYanbao(views.get(i));
                }else if ("人才".equals(mCategoryList.get(i).getItem())) {
                    initRecommndRencai(views.get(i));
                }else if ("招聘".equals(mCategoryList.get(i).getItem())) {
                    initRecommndZhaopin(views.get(i));
                }else if ("产业园".equals(mCategoryList.get(i).getItem())) {
                    initRecommndChanyeyuan(views.get(i));
                }else if ("供需".equals(mCategoryList.get(i).getItem())) {
                    initRecommndGongxu(views.get(i));
                }else if ("名片".equals(mCategoryList.get(i).getItem())) {
                    initRecommndMingpian(views.get(i));
                }else if ("新品".equals(mCategoryList.get(i).getItem())) {
                    initRecommndXinping(views.get(i));
                }
                // Updated after the load call whether or not a branch matched. The tab at index i
                // always drives the "more" text, for example 查看更多研报 on index 5.
                currentValue = mCategoryList.get(i).getItem();
                tv_more.setText("查看更多" + currentValue);
                // Asks the pager to size itself to page i, the page that was just selected.
                mCategoryViewPager.resetHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The adapter must be set before setViewPager, because the tab indicator reads the page
        // count and the titles from the pager's adapter when it is attached.
        pagerAdapter = new MyPagerAdapter();
        mCategoryViewPager.setAdapter(pagerAdapter);
        mCategoryContainer= (TabPageIndicator) view.findViewById(R.id.category_indicator);
        mCategoryContainer.setViewPager(mCategoryViewPager);
        return view;
    }

    /**
     * Serves the prebuilt pages from views instead of inflating them. instantiateItem returns the
     * view itself as the page key, so isViewFromObject can compare identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab indicator shows these strings as tab text, so tab text and category label
            // are the same string.
            return mCategoryList.get(position).getItem();
        }


    }
    /**
     * Loads recommended new products for the 新品 tab. It posts isRecommend=1 to ALL_NEW_PRODUCT_URL
     * and, only when status is 1, puts a ProductListAdapter over the returned list on the tab's
     * own ScrollListView. Any other status, or a failed request, leaves the list as it was.
     */
    protected void initRecommndXinping(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Product>>> request = new RequestJavaBean<BaseResult<ArrayList<Product>>>(UrlConstants.ALL_NEW_PRODUCT_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Product>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<Product>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Product>>> response) {
                BaseResult<ArrayList<Product>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<Product> productList = result.getDs();
                    ProductListAdapter adapter = new ProductListAdapter(DiscoverActivity.this,productList);
                    scrollListView.setAdapter(adapter);
                    // The click listener is set together with the adapter, so before the first
                    // successful load a tab's items have no detail action.
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Product product =(Product) parent.getAdapter().getItem(position);
                            if (product!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,NewsDetail2Activity.class);  // 跳转到详情页
                                // The id goes into the intent exactly as getId returns it, while
                                // most other tabs turn it into a String with "" + id first.
                                intent.putExtra("id", product.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Product>>> response) {

            }
        }, true, false);
    }

    /**
     * Loads recommended name cards into the 名片 tab from NAMECARD_LIST_URL. A click opens
     * NameCardDetailActivity with the card id as a String extra.
     */
    protected void initRecommndMingpian(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<NameCard>>> request = new RequestJavaBean<BaseResult<ArrayList<NameCard>>>(UrlConstants.NAMECARD_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<NameCard>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<NameCard>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<NameCard>>> response) {
                BaseResult<ArrayList<NameCard>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<NameCard> nameCardList = result.getDs();
                    NameCardAdapter adapter = new NameCardAdapter(DiscoverActivity.this,nameCardList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NameCard nameCard =(NameCard) parent.getAdapter().getItem(position);
                            if (nameCard!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,NameCardDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", ""+ nameCard.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<NameCard>>> response) {

            }
        }, true, false);
    }
    /**
     * Loads recommended supply and demand entries into the 供需 tab from GET_GONGXU. A click passes
     * the entry id together with its category name, which the detail screen receives as title.
     */
    protected void initRecommndGongxu(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<GongxuBean>>> request = new RequestJavaBean<BaseResult<ArrayList<GongxuBean>>>(UrlConstants.GET_GONGXU, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GongxuBean>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<GongxuBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GongxuBean>>> response) {
                BaseResult<ArrayList<GongxuBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<GongxuBean> list = result.getDs();
                    GongxuAdapter adapter = new GongxuAdapter(DiscoverActivity.this,list);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            GongxuBean  bean=(GongxuBean)adapterView.getAdapter().getItem(i);
                            if (bean!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,GongXuDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", bean.getId());
                                intent.putExtra("title", bean.getCategory_name());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GongxuBean>>> response) {

            }
        }, true, false);
    }
    /**
     * Loads recommended industrial parks into the 产业园 tab from INDUSTRIAL_PARK_URL. A click opens
     * IndustryParkDetailActivity with the park id as a String.
     */
    protected void initRecommndChanyeyuan(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<IndustrialPark>>> request = new RequestJavaBean<BaseResult<ArrayList<IndustrialPark>>>(UrlConstants.INDUSTRIAL_PARK_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<IndustrialPark>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<IndustrialPark>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<IndustrialPark>>> response) {
                BaseResult<ArrayList<IndustrialPark>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<IndustrialPark> parkList = result.getDs();
                    IndustrialParkAdapter adapter = new IndustrialParkAdapter(DiscoverActivity.this,parkList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            IndustrialPark  industryPark =(IndustrialPark) parent.getAdapter().getItem(position);
                            if (industryPark!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,IndustryParkDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", ""+industryPark.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<IndustrialPark>>> response) {

            }
        }, true, false);
    }
    /**
     * Fills the 招聘 tab from TALENT_LIST_URL with TalentInfo items. A click opens
     * TalentInfoDetailActivity with the id as a String.
     */
    protected void initRecommndZhaopin(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<TalentInfo>>> request = new RequestJavaBean<BaseResult<ArrayList<TalentInfo>>>(UrlConstants.TALENT_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TalentInfo>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<TalentInfo>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TalentInfo>>> response) {
                BaseResult<ArrayList<TalentInfo>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<TalentInfo> resultList = result.getDs();
                    TalentInfoAdapter adapter = new TalentInfoAdapter(DiscoverActivity.this,resultList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TalentInfo info =(TalentInfo) parent.getAdapter().getItem(position);
                            if (info!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,TalentInfoDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", ""+info.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TalentInfo>>> response) {

            }
        }, true, false);
    }

    /**
     * Fills the 人才 tab from GET_NEED_JOB_MAN with SuperMan items. A click opens
     * JobNeedDetailActivtiy with the id as a String.
     */
    protected void initRecommndRencai(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<SuperMan>>> request = new RequestJavaBean<BaseResult<ArrayList<SuperMan>>>(UrlConstants.GET_NEED_JOB_MAN, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SuperMan>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<SuperMan>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SuperMan>>> response) {
                BaseResult<ArrayList<SuperMan>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SuperMan> resultList = result.getDs();
                    SuperManAdapter adapter = new SuperManAdapter(DiscoverActivity.this,resultList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            SuperMan info =(SuperMan) parent.getAdapter().getItem(position);
                            if (info!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,JobNeedDetailActivtiy.class);  // 跳转到详情页
                                intent.putExtra("id", ""+info.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SuperMan>>> response) {

            }
        }, true, false);
    }

    /**
     * Fills the 研报 tab from INDUSTRY_RESEARCH_URL. The adapter is built empty and then given the
     * list through addData.
     */
    protected void initRecommndYanbao(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<IndustryResearch>>> request = new RequestJavaBean<BaseResult<ArrayList<IndustryResearch>>>(UrlConstants.INDUSTRY_RESEARCH_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<IndustryResearch>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<IndustryResearch>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {
                BaseResult<ArrayList<IndustryResearch>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<IndustryResearch> resultList = result.getDs();
                    IndustryResearchAdapter adapter = new IndustryResearchAdapter(DiscoverActivity.this);
                    adapter.addData(resultList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            IndustryResearch  research =(IndustryResearch) parent.getAdapter().getItem(position);

                                // Research details open in CommonWebViewActivity, keyed by keyId
                                // with a fixed title, not by an id extra.
                                Intent intent = new Intent(DiscoverActivity.this, CommonWebViewActivity.class );  // 跳转到详情页
                                intent.putExtra("keyId", ""+research.getId());
                                intent.putExtra("title", "研报详情");
                                startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {

            }
        }, true, false);
    }
    /**
     * Fills the 项目 tab from PROJECT_LIST_URL. Project details are gated behind a login check and a
     * user-info reload.
     */
    protected void initRecommndProject(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Project>>> request = new RequestJavaBean<BaseResult<ArrayList<Project>>>(UrlConstants.PROJECT_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Project>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<Project>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Project>>> response) {
                BaseResult<ArrayList<Project>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<Project> resultList = result.getDs();
                    ProjectListAdapter adapter = new ProjectListAdapter(DiscoverActivity.this);
                    adapter.addData(resultList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // If checkLogin returns false, the click does nothing further here.
                            // Otherwise loadUserInfo refreshes the profile, and only then does
                            // todetail open the project.
                            if (LoginUtils.checkLogin(DiscoverActivity.this)) {
                                loadUserInfo(parent,position);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Project>>> response) {

            }
        }, true, false);
    }
    /**
     * Does nothing when the application holds no user token. With a token, it posts get_user_info
     * with the user id and token. On status 1 it saves the returned info and then opens the
     * clicked project, so the detail screen sees fresh user data. Any other status or a failure
     * leaves the user on the list.
     */
    protected void loadUserInfo(final AdapterView<?> parent, final int position) {
        if (NewMaterialApplication.getInstance().getUserToken()!=null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action", "get_user_info");
            params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
            params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
            RequestJavaBean<UserInfo> request = new RequestJavaBean<UserInfo>(UrlConstants.USER_API_URL, RequestMethod.POST, UserInfo.class);
            request.addEncryptMap(params);
            HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<UserInfo>() {
                @Override
                public void onSucceed(int what, Response<UserInfo> response) {
                    UserInfo userInfo = response.get();
                    if (userInfo.getStatus() == 1) {
                        NewMaterialApplication.getInstance().saveUserInfo(userInfo.getDs());
                        // Uses the parent and position captured at click time, so the project
                        // opened is the one that was tapped, read again from the adapter.
                        todetail(parent, position);
                    }
                }
                @Override
                public void onFailed(int what, Response<UserInfo> response) {

                }
            }, true, true);
        }
    }

    /**
     * Reads the Project at the clicked position from the list's adapter and opens
     * ProjectDetailActivity with its id as a String.
     */
    private void todetail(AdapterView<?> parent, int position) {
        Project project =(Project) parent.getAdapter().getItem(position);
            Intent intent = new Intent(this,ProjectDetailActivity.class);
            intent.putExtra("id", "" + project.getId());
            startActivity(intent);
    }

    /**
     * Loads recommended investment institutions into the 投资机构 tab and shows at most the first
     * three returned.
     */
    protected void initRecommndTouziJG(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<InvestmentInstitution>>> request = new RequestJavaBean<BaseResult<ArrayList<InvestmentInstitution>>>(UrlConstants.INSTITUTION_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentInstitution>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<InvestmentInstitution>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentInstitution>>> response) {
                BaseResult<ArrayList<InvestmentInstitution>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<InvestmentInstitution> institutionList = result.getDs();
                    // Copies up to three items in server order. Example: five returned gives
                    // indices 0, 1 and 2; two returned gives both; an empty list gives an empty
                    // adapter.
                    ArrayList<InvestmentInstitution> temp=new ArrayList<InvestmentInstitution>();
                    if (institutionList.size()>0) temp.add(institutionList.get(0));
                    if (institutionList.size()>1) temp.add(institutionList.get(1));
                    if (institutionList.size()>2) temp.add(institutionList.get(2));
                    InstitutionListAdapter adapter = new InstitutionListAdapter(DiscoverActivity.this);
                    adapter.addData(temp);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            InvestmentInstitution institution = (InvestmentInstitution) parent.getAdapter().getItem(position);
                            if (institution!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,InvestmentInstitutionDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", "" + institution.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentInstitution>>> response) {

            }
        }, true, false);
    }

    /**
     * Loads recommended investors into the 投资人 tab, also trimmed to the first three items in
     * server order.
     */
    protected void initRecommndTouziren(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Investor>>> request = new RequestJavaBean<BaseResult<ArrayList<Investor>>>(UrlConstants.INVESTOR_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Investor>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<Investor>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Investor>>> response) {
                BaseResult<ArrayList<Investor>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<Investor> investorList = result.getDs();
                    // Same trimming as the institution tab. A list of four keeps indices 0 to 2,
                    // and a list of one keeps only index 0.
                    ArrayList<Investor> temp=new ArrayList<Investor>();
                    if (investorList.size()>0) temp.add(investorList.get(0));
                    if (investorList.size()>1) temp.add(investorList.get(1));
                    if (investorList.size()>2) temp.add(investorList.get(2));
                    InvestorListAdapter adapter = new InvestorListAdapter(DiscoverActivity.this);
                    adapter.addData(temp);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Investor investor = (Investor) parent.getAdapter().getItem(position);
                            if (investor!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,InvestorDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", "" + investor.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Investor>>> response) {

            }
        }, true, false);
    }

    /**
     * Loads recommended experts into the 专家 tab from PROFESSOR_LIST_URL. A click opens
     * ProfessorDetailActivity with the id as a String.
     */
    protected void initRecommndProfessor(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Professor>>> request = new RequestJavaBean<BaseResult<ArrayList<Professor>>>(UrlConstants.PROFESSOR_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Professor>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<Professor>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
                BaseResult<ArrayList<Professor>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<Professor> professorList = result.getDs();
                    ProfessorAdapter adapter = new ProfessorAdapter(DiscoverActivity.this);
                    adapter.addData(professorList);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Professor professor = (Professor) parent.getAdapter().getItem(position);
                            if (professor!=null) {
                                Intent intent = new Intent(DiscoverActivity.this,ProfessorDetailActivity.class);  // 跳转到详情页
                                intent.putExtra("id", "" + professor.getId());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Professor>>> response) {

            }
        }, true, false);
    }

    @Override
    protected void initData() {
        // Pull-to-refresh runs this method again. Each run rebuilds params, reloads the news and
        // the ads, and reloads only the tab showing at the time, keeping currentValue and the
        // "more" label on that tab.
        gson = new Gson();
        // The news request uses is_recommend with an integer value and a fixed type, unlike the
        // category loaders, which send isRecommend as the string "1".
        params = new HashMap<String, Object>();
        params.put("is_recommend", 1);
        params.put("type", 106);
        // Must run after params is assigned, because loadNews sends the params field as its
        // request body.
        loadNews();
        initGuangGao();
        // ViewPager does not fire onPageSelected for the page shown when the adapter is first set,
        // so the shown tab is loaded by hand here through the same listener.
        pageChangeListener.onPageSelected(mCategoryViewPager.getCurrentItem());
    }

    //加载推荐资讯
    private void loadNews() {
        // Posts the params field to NEWS_LIST_URL. On status 1 it replaces the header news list
        // with the returned items.
        RequestJavaBean<BaseResult<ArrayList<News>>> request = new RequestJavaBean<BaseResult<ArrayList<News>>>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<News> newsList = result.getDs();
                    mAdapter.changeDataSet(newsList);
                }
                // Called whatever the status, and again in onFailed, so the pull-to-refresh
                // spinner always stops once the news response comes back. The ad and tab requests
                // do not affect the spinner.
                mListView.onRefreshComplete();
            }
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
                mListView.onRefreshComplete();
            }
        }, true, true);
    }


    /**
     * Loads recommended meetings into the 会议 tab from INVESTMENT_MEETING_URL, building the adapter
     * empty and adding the list.
     */
    private void initRecommndMeeting(final ScrollListView scrollListView) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> request = new RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<InvestmentMeeting> list = result.getDs();
                    MeetingNewAdapter adapter = new MeetingNewAdapter(DiscoverActivity.this);
                    adapter.addData(list);
                    scrollListView.setAdapter(adapter);
                    scrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            InvestmentMeeting  meeting =(InvestmentMeeting) parent.getAdapter().getItem(position);
                            if (meeting!=null) {
                                // A meeting with a non-empty link_url opens that link in
                                // WebViewCommonActivity with type 0 and the meeting title.
                                // Otherwise it opens the native meeting detail by id.
                                if (!StringUtil.isEmpty(meeting.getLink_url())) {
                                       Intent intent = new Intent(DiscoverActivity.this,WebViewCommonActivity.class);
                                       intent.putExtra("type", 0);
                                       intent.putExtra("title", meeting.getTitle());
                                       intent.putExtra("link_url", meeting.getLink_url());
                                       startActivity(intent);
                                }else{
                                    Intent intent = new Intent(DiscoverActivity.this,InvestmentMeetingDetailActivity.class);  // 跳转到详情页
                                    intent.putExtra("id", "" + meeting.getId());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {

            }
        }, true, false);
    }

    @Override
    protected void bindEvent() {
        // Clicks on these views reach onClickEvent. rl_rebang and tv_hostory lead to the same
        // screen.
        findViewById(R.id.rl_rebang).setOnClickListener(this);
        findViewById(R.id.rl_chanyeyuan).setOnClickListener(this);
        findViewById(R.id.rl_fuwu).setOnClickListener(this);
        findViewById(R.id.tv_hostory).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        // Each case builds and starts its own intent. An id with no case, or tv_more with a
        // currentValue matching no label, starts nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_chanyeyuan:
                intent = new Intent(this, IndustrialParkActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_fuwu:
                intent = new Intent(this, GoodCaiLiaoActivity.class);
                intent.putExtra("from", "新材料在线服务");
                startActivity(intent);
                break;
            case R.id.rl_rebang:
            case R.id.tv_hostory:
                intent = new Intent(this, HotPotActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_more:
                // Branches on the label of the last selected tab, kept in currentValue by
                // onPageSelected, so the "more" link follows the tab on screen.
                if ("会议".equals(currentValue)) {
                    intent = new Intent(this, MeetingNewActivity.class);
                    startActivity(intent);
                }else if ("专家".equals(currentValue)) {
                    intent = new Intent(this, ProfessorActivity.class);
                    startActivity(intent);
                }else if ("投资人".equals(currentValue)) {
                    intent = new Intent(this, InvestorActivity.class);
                    startActivity(intent);
                }else if ("投资机构".equals(currentValue)) {
                    intent = new Intent(this, InvestmentInstitutionActivity.class);
                    startActivity(intent);
                }else if ("项目".equals(currentValue)) {
                    intent = new Intent(this, ProjectActivity.class);
                    startActivity(intent);
                }else if ("研报".equals(currentValue)) {
                    intent = new Intent(this, IndustryResearchActivity.class);
                    startActivity(intent);
                }else if ("人才".equals(currentValue)) {
                    intent = new Intent(this, TalentInfoActivity.class);
                    // 人才 and 招聘 open the same TalentInfoActivity and differ only by the showPage
                    // extra, which names the page to show.
                    intent.putExtra("showPage", "求职");
                    startActivity(intent);
                }else if ("招聘".equals(currentValue)) {
                    intent = new Intent(this, TalentInfoActivity.class);
                    intent.putExtra("showPage", "招聘");
                    startActivity(intent);
                }else if ("产业园".equals(currentValue)) {
                    intent = new Intent(this, IndustrialParkActivity.class);
                    startActivity(intent);
                }else if ("供需".equals(currentValue)) {
                    // 供需, 名片 and 新品 share PlatformInfoActivity, each passing its own label as
                    // showPage.
                    intent = new Intent(this, PlatformInfoActivity.class);
                    intent.putExtra("showPage", "供需");
                    startActivity(intent);
                }else if ("名片".equals(currentValue)) {
                    intent = new Intent(this, PlatformInfoActivity.class);
                    intent.putExtra("showPage", "名片");
                    startActivity(intent);
                }else if ("新品".equals(currentValue)) {
                    intent = new Intent(this, PlatformInfoActivity.class);
                    intent.putExtra("showPage", "新品");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Fetches both banner groups in one request by asking for places 4 and 7. A null list or a
     * status other than 1 leaves the pagers as they were.
     */
    private void initGuangGao() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("places", "4,7");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {}.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(DiscoverActivity.this, 0, request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> list = result.getDs();
                    if (list!=null) {
                        bindGuangGao(list);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        }, true, false);
    }

    /**
     * Sorts the ad list by place: 4 goes to the header pager, 7 to the bottom pager, and any other
     * place is dropped. Example: places 4, 7, 4 give the header two banners and the bottom one.
     * Both lists are cleared first, so a refresh replaces the banners instead of adding to them.
     */
    protected void bindGuangGao(ArrayList<HomeBanner> list){
        if (bannerHeader==null)
        {
            bannerHeader=new ArrayList<HomeBanner>();
        }
        bannerHeader.clear();
        if (bannerBottom==null)
        {
            bannerBottom=new ArrayList<HomeBanner>();
        }
        bannerBottom.clear();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (HomeBanner homeBanner : list) {
            if (homeBanner.getPlace()==4)
            {
                bannerHeader.add(homeBanner);
            }else if (homeBanner.getPlace()==7){
                bannerBottom.add(homeBanner);
            }
        }
        // Each pager gets a new adapter on every ad response. A group with no banners still gets
        // an adapter over its empty list.
        fetchData(viewpager_header, bannerHeader);
        fetchData(viewpager_bottom, bannerBottom);
    }



    /**
     * Builds a MyAdapter over the given banners, turns on circular paging, shows the first page
     * without animation and starts auto-scrolling. A page click hands the banner to
     * AppUtils.doPageJump.
     */
    public void fetchData(AutoScrollViewPager mAutoScrollViewPager, final ArrayList<HomeBanner> bannerList) {
        MyAdapter adapter=new MyAdapter(this, mAutoScrollViewPager,bannerList);
        mAutoScrollViewPager.setCanCricle(true);
        mAutoScrollViewPager.setAdapter(adapter);
        mAutoScrollViewPager.setCurrentItem(0,false);
        mAutoScrollViewPager.StartScroll(4000);
        mAutoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(HomeBanner homeBanner) {
                // Any exception from the jump is caught and printed, so a banner whose target
                // cannot be opened does not end the click handler with an error.
                try {
                    AppUtils.doPageJump(DiscoverActivity.this, homeBanner);  // 进行页面引导跳转
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles clicks on the header news list only. The News item is read back through the list's
     * adapter and its id is passed exactly as getId returns it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = (News) parent.getAdapter().getItem(position);
        if (news!=null) {
            Intent intent = new Intent(this, NewsDetail2Activity.class);  // 跳转到详情页
            intent.putExtra("id", news.getId());
            startActivity(intent);
        }
    }

    /**
     * Empty request callbacks. Each request in this class passes its own RequestListener instead
     * of the activity.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

}
