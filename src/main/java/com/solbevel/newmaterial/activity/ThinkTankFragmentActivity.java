/*
 * Builds the research-consulting screen as a pull-to-refresh list whose body is a DividerAdapter
 * and whose visible sections all sit in one inflated header: three banner pagers, a tag grid, a
 * recommended-experts strip, a recommended-reports list and a topics grid. initView inflates and
 * attaches that header and creates the adapters, and initData fires five independent POST
 * requests. Each request's own listener fills only its section and shows it when data arrives.
 * Pulling down calls initData again, so the adapters and banner lists are built once and refilled
 * on every load. Taps on header items, shortcut rows and banner pages open other activities,
 * passing ids and titles as string extras.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.DividerAdapter;
import com.solbevel.newmaterial.adapter.HotProjectGridAdapter;
import com.solbevel.newmaterial.adapter.IndustryResearchAdapter;
import com.solbevel.newmaterial.adapter.MyAdapter;
import com.solbevel.newmaterial.adapter.ZhuantiHotAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CapitalMainBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.HotZhuantiBean;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.AutoScrollViewPager;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.solbevel.newmaterial.view.ScrollGridView;
import com.solbevel.newmaterial.view.ScrollListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 研究咨询
 */
public class ThinkTankFragmentActivity extends BaseActivity {

    public static final String TAG = "ThinkTankFragment2";
    /**
     * Adapter for the report sub-category tags loaded by initYanbaoCategory; cleared before each
     * refill.
     */
    private HotProjectGridAdapter gridAdapter;
    /**
     * Holds the recommended reports; cleared before each refill so a reload replaces rather than
     * appends.
     */
    private IndustryResearchAdapter yanbaoAdapter;
    /**
     * Topic grid adapter; each item's jump type decides which screen a tap opens.
     */
    private ZhuantiHotAdapter zhuanTiGridAdapter;
    private PullToRefreshListView mListView;
    /**
     * Container that the recommended expert rows are inflated into by hand instead of through an
     * adapter.
     */
    private LinearLayout ll_yuetan;
    private ScrollListView lv_yanbao;
    private ScrollGridView gridView;
    private ScrollGridView gridView_zhuanti;
    /**
     * Banners split by their place value in bindGuangGao: place 8 goes to the header pager, 13 to
     * the middle one and 9 to the bottom one. The lists are created lazily and cleared on each
     * load.
     */
    private ArrayList<HomeBanner> bannerHeader;
    private ArrayList<HomeBanner> bannerMiddler;
    private ArrayList<HomeBanner> bannerBottom;
    private AutoScrollViewPager viewpager_header;
    private AutoScrollViewPager viewpager_middler;
    private AutoScrollViewPager viewpager_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the R.id.listview pull-to-refresh list that initView looks up.
        setContentView(R.layout.fragment_base_refresh);
    }

    @Override
    protected void initView() {
        setTitleText("研究咨询");
        mListView = findViewById(R.id.listview);
        // Only pulling down from the top triggers a refresh; there is no pull-up paging.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The list body uses a DividerAdapter; every section the screen fills lives in the header
        // view added below.
        mListView.setAdapter(new DividerAdapter(this));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads all five sections. Only the 推荐专题 response ends the refresh
                // indicator, whether it succeeds or fails.
                initData();
            }
        });
        View headerView = initHeaderView();
        // The header goes on the inner ListView from getRefreshableView, not on the wrapper, so it
        // scrolls with the list above the DividerAdapter rows.
        ListView listView = mListView.getRefreshableView();
        listView.setFastScrollEnabled(false);
        listView.addHeaderView(headerView);
    }

    /**
     * 初始化头部
     */
    private View initHeaderView() {
        // Inflated with a null parent because it is handed to addHeaderView rather than attached
        // here.
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_thinktank2, null);
        ll_yuetan = view.findViewById(R.id.ll_yuetan);
        viewpager_header = view.findViewById(R.id.viewpager_header);
        // Each pager hides its title; bindGuangGao later shows or hides each pager depending on
        // whether its place has banners.
        viewpager_header.setTitleVisiable(false);
        viewpager_middler = view.findViewById(R.id.viewpager_middler);
        viewpager_middler.setTitleVisiable(false);
        viewpager_bottom = view.findViewById(R.id.viewpager_bottom);
        viewpager_bottom.setTitleVisiable(false);
        gridView = view.findViewById(R.id.scrollGridView);
        gridAdapter = new HotProjectGridAdapter(this);
        gridView.setAdapter(gridAdapter);
        gridView_zhuanti = view.findViewById(R.id.gridView_zhuanti);
        zhuanTiGridAdapter = new ZhuantiHotAdapter(this);
        gridView_zhuanti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is read back from the adapter by position; a null item is
                // ignored.
                HotZhuantiBean category = (HotZhuantiBean) parent.getAdapter().getItem(position);
                if (category != null) {
                    Intent intent = null;
                    // Jump type picks the screen. Types 1, 2 and 3 open category screens with the
                    // topic id and title, 4 opens the teacher screen with no extras, and 5 and 6
                    // open EventCountryActivity with a fixed type label. Types 7 and 8 open
                    // NewsActivity with a fixed title, and any other type opens NewsActivity with
                    // the topic's own title. For example, a topic with jump type 6 opens
                    // EventCountryActivity with type 世界行.
                    if (category.getJump_type() == 1) {
                        intent = new Intent(ThinkTankFragmentActivity.this, FiveYearPlanNewsActivity.class);
                        // The id becomes a string by concatenation, so id 42 is sent as "42".
                        intent.putExtra("category_id", "" + category.getId());
                        intent.putExtra("title", category.getTitle());
                    } else if (category.getJump_type() == 2) {
                        intent = new Intent(ThinkTankFragmentActivity.this, ZhiMingCailiaoActivity.class);
                        intent.putExtra("category_id", "" + category.getId());
                        intent.putExtra("title", category.getTitle());
                    } else if (category.getJump_type() == 3) {
                        intent = new Intent(ThinkTankFragmentActivity.this, MaterialSchoolActivity.class);
                        intent.putExtra("category_id", "" + category.getId());
                        intent.putExtra("title", category.getTitle());
                    } else if (category.getJump_type() == 4) {
                        intent = new Intent(ThinkTankFragmentActivity.this, MaterialTecherActivity.class);
                    } else if (category.getJump_type() == 5) {
                        intent = new Intent(ThinkTankFragmentActivity.this, EventCountryActivity.class);
                        intent.putExtra("type", "全国行");
                    } else if (category.getJump_type() == 6) {
                        intent = new Intent(ThinkTankFragmentActivity.this, EventCountryActivity.class);
                        intent.putExtra("type", "世界行");
                    } else if (category.getJump_type() == 7) {
                        intent = new Intent(ThinkTankFragmentActivity.this, NewsActivity.class);
                        intent.putExtra("title", "材料美学");
                        // In all three NewsActivity branches the raw jump type goes along with the
                        // title.
                        intent.putExtra("jump_type", category.getJump_type());
                    } else if (category.getJump_type() == 8) {
                        intent = new Intent(ThinkTankFragmentActivity.this, NewsActivity.class);
                        intent.putExtra("title", "生活中的材料");
                        intent.putExtra("jump_type", category.getJump_type());
                    } else {
                        intent = new Intent(ThinkTankFragmentActivity.this, NewsActivity.class);
                        intent.putExtra("title", category.getTitle());
                        intent.putExtra("jump_type", category.getJump_type());
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        });
        gridView_zhuanti.setAdapter(zhuanTiGridAdapter);
        lv_yanbao = view.findViewById(R.id.lv_yanbao);
        yanbaoAdapter = new IndustryResearchAdapter(this);
        lv_yanbao.setAdapter(yanbaoAdapter);
        lv_yanbao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndustryResearch research = (IndustryResearch) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ThinkTankFragmentActivity.this, CommonWebViewActivity.class);
                // The detail page gets the report id as a string under keyId and a fixed title.
                intent.putExtra("keyId", ""+research.getId());
                intent.putExtra("title", "研报详情");
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    protected void initData() {
        // Five independent requests; each callback touches only its own section, so the order in
        // which responses return does not matter. Called again on every pull-down.
        initYanbaoCategory();   //研报
        initGuangGao();
        initRecommendYuetan();  //推荐约谈
        initRecommendYanBao();  //推荐研报
        initRecommendZhuanti();  //推荐专题
    }

    @Override
    protected void bindEvent() {
        // Registers the activity for the shortcut rows and the three more buttons; the switch in
        // onClickEvent handles each of these ids.
        findViewById(R.id.rl_guihua).setOnClickListener(this);
        findViewById(R.id.rl_baogao).setOnClickListener(this);
        findViewById(R.id.rl_zhuanjia).setOnClickListener(this);
        findViewById(R.id.rl_celue).setOnClickListener(this);
        findViewById(R.id.rl_zhixun).setOnClickListener(this);
        findViewById(R.id.rl_guanyu).setOnClickListener(this);
        findViewById(R.id.yuetan_more_btn).setOnClickListener(this);
        findViewById(R.id.yanbao_more_btn).setOnClickListener(this);
        findViewById(R.id.baike_more_btn).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Several ids share a target: the reports row and the reports more button both open the
        // report list, and the experts row and the yuetan more button both open the expert list.
        // The four web-page rows reuse CommonWebViewActivity and differ only by their title extra.
        switch (v.getId()) {
            case R.id.rl_guihua:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("title", "产业规划"));
                break;
            case R.id.rl_baogao:
            case R.id.yanbao_more_btn:
                startActivity(new Intent(this, IndustryResearchActivity.class));
                break;
            case R.id.rl_zhuanjia:
            case R.id.yuetan_more_btn:
                startActivity(new Intent(this, ProfessorActivity.class));
                break;
            case R.id.rl_celue:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("title", "投资策略"));
                break;
            case R.id.rl_zhixun:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("title", "ipo咨询"));
                break;
            case R.id.rl_guanyu:
                startActivity(new Intent(this, CommonWebViewActivity.class).putExtra("title", "研究咨询关于"));
                break;
            case R.id.baike_more_btn:
                startActivity(new Intent(this, MaterialsEncyclopediaActivity.class));
                break;
        }
    }

    /**
     * 推荐专题
     */
    private void initRecommendZhuanti() {
        // Posted with no parameters; the anonymous TypeToken subclass captures the full generic
        // result type so Gson parses the list with its element type.
        RequestJavaBean<BaseResult<ArrayList<HotZhuantiBean>>> request = new RequestJavaBean<>(UrlConstants.GET_HOT_ZHUANTI, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HotZhuantiBean>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<HotZhuantiBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HotZhuantiBean>>> response) {
                BaseResult<ArrayList<HotZhuantiBean>> result = response.get();
                // Only status 1 with a non-empty list replaces the topics and shows the grid;
                // otherwise the grid keeps its previous items and visibility.
                if (result.getStatus() == 1) {
                    ArrayList<HotZhuantiBean> resultList = result.getDs();
                    if (!resultList.isEmpty()) {
                        zhuanTiGridAdapter.changeDataSet(resultList);
                        gridView_zhuanti.setVisibility(View.VISIBLE);
                    }
                }
                // The pull-to-refresh is completed here and in onFailed, whatever the status.
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HotZhuantiBean>>> response) {
                mListView.onRefreshComplete();
            }
        }, true, false);
    }

    /**
     * 推荐研报
     */
    private void initRecommendYanBao() {
        HashMap<String, Object> params = new HashMap<>();
        // The filter is sent as the string "1" through addEncryptMap, not as an int.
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
                    if (!resultList.isEmpty()) {
                        // Cleared before adding so a refresh replaces the rows instead of
                        // duplicating them; an empty result keeps the old rows.
                        yanbaoAdapter.clear();
                        yanbaoAdapter.addData(resultList);
                        lv_yanbao.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {
            }
        }, true, false);
    }

    /**
     * 推荐约谈
     */
    private void initRecommendYuetan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isRecommend", "1");
        RequestJavaBean<BaseResult<ArrayList<Professor>>> request = new RequestJavaBean<>(UrlConstants.PROFESSOR_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Professor>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<Professor>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
                BaseResult<ArrayList<Professor>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<Professor> professorList = result.getDs();
                    // Old rows are removed before rebuilding so repeated loads do not stack
                    // duplicates; unlike the other sections, an empty list leaves this strip
                    // empty.
                    ll_yuetan.removeAllViews();
                    // Each row is inflated by hand into the LinearLayout. The loop variable is
                    // final, so every row's click listener opens the detail screen of its own
                    // professor, with the id passed as a string.
                    for (final Professor professor : professorList) {
                        View convertView = LayoutInflater.from(ThinkTankFragmentActivity.this).inflate(R.layout.item_recommend_yuetan, null);
                        RoundedImageView iv_header = convertView.findViewById(R.id.iv_header);
                        // Universal Image Loader fetches the avatar asynchronously into the
                        // rounded view.
                        ImageLoader.getInstance().displayImage(professor.getImg_url(), iv_header);
                        TextView tv_name = convertView.findViewById(R.id.tv_name);
                        tv_name.setText(professor.getTitle());
                        TextView tv_org = convertView.findViewById(R.id.tv_org);
                        tv_org.setText(professor.getZhiwei());
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ThinkTankFragmentActivity.this, ProfessorDetailActivity.class);
                                intent.putExtra("id", "" + professor.getId());
                                startActivity(intent);
                            }
                        });
                        ll_yuetan.addView(convertView);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
            }
        }, true, false);
    }

    /**
     * 获取广告位
     */
    private void initGuangGao() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for three ad places in one call as a comma-separated string; bindGuangGao splits
        // the combined list back out by place.
        params.put("places", "8,9,13");
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> list = result.getDs();
                    // A null list is skipped and the pagers stay as they were; an empty list still
                    // goes through and hides all three.
                    if (list != null) {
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
     * 广告赋值处理
     */
    protected void bindGuangGao(ArrayList<HomeBanner> list) {
        // The three lists are created on first use and cleared on every call, so each load
        // replaces the banners rather than adding to them.
        if (bannerHeader == null) {
            bannerHeader = new ArrayList<>();
        }
        bannerHeader.clear();
        if (bannerMiddler == null) {
            bannerMiddler = new ArrayList<>();
        }
        bannerMiddler.clear();
        if (bannerBottom == null) {
            bannerBottom = new ArrayList<>();
        }
        bannerBottom.clear();
        new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(this, 130)
        );
        ScreenUtils.dpToPxInt(this, 5);
        // Example: places 8, 13, 9, 8 give the header two banners and the middle and bottom pagers
        // one each; any other place value is dropped.
        for (HomeBanner homeBanner : list) {
            if (homeBanner.getPlace() == 8) {
                bannerHeader.add(homeBanner);
            } else if (homeBanner.getPlace() == 13) {
                bannerMiddler.add(homeBanner);
            } else if (homeBanner.getPlace() == 9) {
                bannerBottom.add(homeBanner);
            }
        }
        // A place with no banners hides its pager with GONE so it takes no space; otherwise the
        // pager is shown and given a fresh adapter.
        if (bannerHeader != null && bannerHeader.size() > 0) {
            viewpager_header.setVisibility(View.VISIBLE);
            fetchData(viewpager_header, bannerHeader);
        } else {
            viewpager_header.setVisibility(View.GONE);
        }
        if (bannerMiddler != null && bannerMiddler.size() > 0) {
            viewpager_middler.setVisibility(View.VISIBLE);
            fetchData(viewpager_middler, bannerMiddler);
        } else {
            viewpager_middler.setVisibility(View.GONE);
        }

        if (bannerBottom != null && bannerBottom.size() > 0) {
            viewpager_bottom.setVisibility(View.VISIBLE);
            fetchData(viewpager_bottom, bannerBottom);
        } else {
            viewpager_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new MyAdapter for the given pager on each call, turns on circular paging, resets to
     * the first page without animation and starts auto-scrolling with an argument of 4000.
     */
    public void fetchData(AutoScrollViewPager mAutoScrollViewPager, final ArrayList<HomeBanner> bannerList) {
        final MyAdapter adapter = new MyAdapter(this, mAutoScrollViewPager, bannerList);
        mAutoScrollViewPager.setCanCricle(true);
        mAutoScrollViewPager.setAdapter(adapter);
        mAutoScrollViewPager.setCurrentItem(0, false);
        mAutoScrollViewPager.StartScroll(4 * 1000);
        mAutoScrollViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(HomeBanner result) {
                // doPageJump is wrapped so an exception from a banner's jump is printed instead of
                // ending the activity.
                try {
                    AppUtils.doPageJump(ThinkTankFragmentActivity.this, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取研报子分类
     */
    private void initYanbaoCategory() {
        HashMap<String, Object> params = new HashMap<>();
        // Tags are requested under parent_id 219, sent as an Integer, unlike the string values the
        // other requests use.
        params.put("parent_id", 219);
        RequestJavaBean<BaseResult<ArrayList<CapitalMainBean>>> request = new RequestJavaBean<>(UrlConstants.GET_TAGS, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<CapitalMainBean>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<CapitalMainBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<CapitalMainBean>>> response) {
                BaseResult<ArrayList<CapitalMainBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<CapitalMainBean> list = result.getDs();
                    if (list != null) {
                        // Cleared before changeDataSet so old tags are dropped. A null list leaves
                        // the grid untouched, but an empty one still goes through and makes the
                        // grid visible.
                        gridAdapter.clear();
                        gridAdapter.changeDataSet(list);
                        gridView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<CapitalMainBean>>> response) {
            }
        }, true, false);
    }

    /**
     * These activity-level callbacks are empty; every request in this class passes its own
     * RequestListener instead.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

}
