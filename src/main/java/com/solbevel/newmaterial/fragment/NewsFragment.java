/*
 * Builds a tabbed news screen whose tabs are three fixed entries followed by categories fetched
 * from the server. On success the server list is merged with an order and visibility saved earlier
 * in a file in the external cache, and the result feeds both the pager tabs and a drag grid in a
 * pull-down panel. Closing that panel, by its close button or closeMenu, writes the grid's list
 * back to the file and rebuilds the tabs. The selected tab's name, kept in newType, decides the
 * popup flags and share parameters, and a showPage argument can jump to a tab once tabs exist.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.viewpagerindicator.TabPageIndicator;
import com.solbevel.newmaterial.activity.DingYueActivity;
import com.solbevel.newmaterial.activity.FabuActivity;
import com.solbevel.newmaterial.activity.NewsSearchActivity;
import com.solbevel.newmaterial.adapter.DragAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.StatusItem;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.MyLog;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.draggrideview.DragGridView;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "NestedTryStatement"})
public class NewsFragment extends BaseFragment implements View.OnClickListener {
    public static final String SHOW_FIVE_YEAR_PLAN = "Show_FiveYearPlan";
    public static final String TAG = "NewsFragment";
    // Same string as the value CategoryPagerAdapter matches to pick the five-year-plan page.
    public static final String TYPE_FIVE_YEAR_PLAN = "FiveYearPlan";

    private ViewPager mCategoryViewPager;

    private TabPageIndicator mCategoryContainer;

    // Tab list read by the pager adapter and by onPageSelected; initCategoryView clears and
    // refills it, so its indexes are tab positions.
    private ArrayList<StatusItem> mCategoryList = new ArrayList<>();

    private RelativeLayout rl_dingyuehao, rl_qiyehao;

    private DragAdapter dragAdapter;
    private Gson mGson;
    private DragGridView mDragGridView;
    private CategoryPagerAdapter categoryPagerAdapter;
    // Holds the selected tab's display name once a page is selected; its start value matches none
    // of the names tested in onClick and share, so those fall to their last branch.
    private String newType = "recommend";
    private LinearLayout ll_control;
    // True while the category panel is shown; closeMenu acts only when it is set.
    public boolean isOpen = false;
    // Server categories wrapped as StatusItems, all marked shown, before merging with the saved
    // list.
    private ArrayList<StatusItem> tempCateGoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        ll_control = ((LinearLayout) view.findViewById(R.id.ll_control));
        rl_dingyuehao = ((RelativeLayout) ll_control.findViewById(R.id.rl_dingyuehao));
        rl_qiyehao = ((RelativeLayout) ll_control.findViewById(R.id.rl_qiyehao));
        rl_dingyuehao.setOnClickListener(this);
        rl_qiyehao.setOnClickListener(this);
        ll_control.setOnClickListener(this);
        mDragGridView = ((DragGridView) view.findViewById(R.id.dragGridView));
        dragAdapter = new DragAdapter(getActivity());
        mDragGridView.setAdapter(dragAdapter);
        mCategoryViewPager = ((ViewPager) view.findViewById(R.id.news_category_viewpager));
        categoryPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mCategoryViewPager.setAdapter(categoryPagerAdapter);
        mCategoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the item name, not the value, which is why later checks compare newType
                // with names such as 十三五.
                StatusItem statusItem = mCategoryList.get(position);
                newType = statusItem.getItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCategoryContainer = ((TabPageIndicator) view.findViewById(R.id.news_category_indicator));
        // Called after the pager has its adapter, which the indicator reads to draw its tabs.
        mCategoryContainer.setViewPager(mCategoryViewPager);
    }

    public void gotoPage() {
        // Does nothing while there are no tabs; if initData calls this before the category request
        // has answered, the jump is left to onRequestSuccess, which reads the same argument.
        if (categoryPagerAdapter.getCount() == 0) {
            return;
        }
        // 100 selects the five-year-plan tab, 101 the first tab and 102 the last; a missing key
        // reads as 0 and selects nothing. getArguments() must be non-null here.
        int showPage = getArguments().getInt("showPage");
        if (showPage == 100) {
            showFiveYearPlanNews();
        } else if (showPage == 101) {
            showNews();
        } else if (showPage == 102) {
            showZhuanTi();
        }
        // Clearing the arguments makes the jump happen once; a later call reads showPage as 0.
        getArguments().clear();
    }

    @Override
    protected void bindEvent(View view) {
    }

    @Override
    protected void initData() {
        // Created before the request starts because the success callback parses with it.
        mGson = new Gson();
        initCategoryData();
        gotoPage();
    }

    private void initCategoryData() {
        VolleyHttpClient httpClient = new VolleyHttpClient(getActivity());
        String url = "http://m.site.example/service/newsApi.ashx?action=GetCategory";
        httpClient.get(url, null, new RequestListener() {
            @Override
            public void onRequestSuccess(BaseResponseEntity responseEntity) {
                // The items field is a JSON array of SortItem; each is copied into a StatusItem
                // marked shown.
                ArrayList<SortItem> list = mGson.fromJson(responseEntity.getItems(), new TypeToken<ArrayList<SortItem>>() {
                }.getType());
                tempCateGoryList = new ArrayList<>();
                for (SortItem sortItem : list) {//把拉取到的分类封装，加上是否显示的状态
                    StatusItem status = new StatusItem();
                    status.setItem(sortItem.getItem());
                    status.setValue(sortItem.getValue());
                    status.setShow(true);
                    tempCateGoryList.add(status);
                }
                ArrayList<StatusItem> sdList = getStatusFromSd();
                ArrayList<StatusItem> tempFinalList = new ArrayList<>();
                if (sdList != null) {//本地保存value、和网络的value一样值，则把网络的value顺序调成本地的
                    // Saved entries come first, in saved order and with their saved visibility,
                    // but only when a server entry has the same item name; saved entries the
                    // server no longer lists are dropped.
                    for (StatusItem item1 : sdList) {
                        for (StatusItem item2 : tempCateGoryList) {
                            if (item2.getItem().equals(item1.getItem())) {
                                tempFinalList.add(item1);
                            }
                        }
                    }
                    for (StatusItem item2 : tempCateGoryList) {//本地value、和网络value不一样，则追加到后面
                        boolean add = true;
                        for (StatusItem item1 : sdList) {
                            if (item2.getItem().equals(item1.getItem())) {
                                add = false;
                            }
                        }
                        // Example: saved [B hidden, A] and server [A, B, C] give [B hidden, A, C],
                        // so C, new on the server, lands at the end and is shown.
                        if (add) {
                            tempFinalList.add(item2);
                        }
                    }
                    // Tabs get only the shown entries of this list, while the grid receives all of
                    // them, hidden ones included.
                    initCategoryView(tempFinalList);
                    dragAdapter.changeDataSet(tempFinalList);
                } else {
                    // With no saved file, the server order is used and every category is shown.
                    initCategoryView(tempCateGoryList);
                    dragAdapter.changeDataSet(tempCateGoryList);
                }
                //判断跳转到下一个页面
                Bundle bundle = getArguments();
                // Unlike gotoPage, this path leaves the arguments in place, so each successful
                // response repeats the jump.
                if (bundle != null) {
                    int showPage = bundle.getInt("showPage");
                    if (showPage == 100) {
                        showFiveYearPlanNews();
                    } else if (showPage == 101) {
                        showNews();
                    } else if (showPage == 102) {
                        showZhuanTi();
                    }
                }
            }

            @Override
            public void onRequestFail(int code, String msg) {
                // The response may arrive after the fragment has left its activity, so it returns
                // before using a null activity.
                if (getActivity() == null) {
                    return;
                }
                Context context = getActivity().getApplicationContext();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequestError(int code, String msg) {
                if (getActivity() == null) {
                    return;
                }
                Context context = getActivity().getApplicationContext();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    // Rebuilds the tab list from scratch: three fixed tabs at positions 0 to 2, then each shown
    // entry of the given list in order. For example [B hidden, A, C] gives tabs 推荐, 精华, 十三五, A, C.
    private void initCategoryView(ArrayList<StatusItem> list) {
        mCategoryList.clear();
        //加上默认的推荐、精华
        StatusItem tuijian = new StatusItem();
        tuijian.setItem("推荐");
        tuijian.setValue("recommend");
        tuijian.setShow(true);
        mCategoryList.add(tuijian);

        StatusItem jinghua = new StatusItem();
        jinghua.setItem("精华");
        jinghua.setValue("essence");
        jinghua.setShow(true);
        mCategoryList.add(jinghua);

        StatusItem week = new StatusItem();
        week.setItem("十三五");
        week.setValue("FiveYearPlan");
        week.setShow(true);
        mCategoryList.add(week);

        // Hidden entries are left out of the tabs but stay in the list passed in, which is what
        // gets saved.
        for (StatusItem item : list) {
            if (item.isShow()) {
                mCategoryList.add(item);
            }
        }
        // Both must be notified: the pager rebuilds its pages, since getItemPosition returns
        // POSITION_NONE, and the indicator redraws its titles.
        categoryPagerAdapter.notifyDataSetChanged();
        mCategoryContainer.notifyDataSetChanged();
    }

    public void showFiveYearPlanNews() {
        MyLog.e("showFiveYearPlanNews");
        // Index 2 is the fixed 十三五 tab added by initCategoryView.
        mCategoryViewPager.setCurrentItem(2, true);
        MyLog.e("showFiveYearPlanNews1");
    }

    public void showNews() {
        mCategoryViewPager.setCurrentItem(0, true);
    }

    public void showZhuanTi() {
        // Goes to whatever tab is last, which depends on the server list and the saved order.
        mCategoryViewPager.setCurrentItem(mCategoryViewPager.getAdapter().getCount() - 1, true);
    }

    //分类选择menu加载页
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                //消失
                ll_control.setVisibility(View.GONE);
                // The view is hidden first and then runs the slide-out animation, the same steps
                // closeMenu performs.
                ll_control.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_top));
                @SuppressWarnings("unchecked")
                ArrayList<StatusItem> list = dragAdapter.getList();
                //保存在sd.卡
                saveStatusToSd(list);
                // The list is saved just above, before this rebuild, so the next category load
                // restores this order and visibility.
                initCategoryView(list);
                isOpen = false;
                break;
            case R.id.btn_share://分享。
                //搜索框，发帖，分享item 的出现
                if ("十三五".equals(newType)) {
                    // Only 推荐, 精华 and names not listed here pass true for the first two flags; the
                    // third flag is true in every branch.
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), false, false, true);
                } else if ("推荐".equals(newType)) {
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), true, true, true);
                } else if ("精华".equals(newType)) {
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), true, true, true);
                } else if ("专题".equals(newType)) {
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), false, false, true);
                } else if ("订阅号".equals(newType)) {
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), false, false, true);
                } else if ("企业号".equals(newType)) {
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), false, false, true);
                } else {
                    PopMenuUtils.showPopW(getActivity(), view, new MyMeunuListen(), true, true, true);
                }
                break;
            case R.id.iv_add://加图标点击之后的效果
                ll_control.setVisibility(View.VISIBLE);
                ll_control.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_from_top));
                // Marks the panel open so closeMenu will close and save it.
                isOpen = true;
                break;
            case R.id.rl_dingyuehao:
                // When checkLogin returns false nothing is opened; the same check guards the 企业号
                // entry and publishing.
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DingYueActivity.class);
                // DingYueActivity serves both entries and is told which by the title extra.
                intent.putExtra("title", "订阅号");
                startActivity(intent);
                break;
            case R.id.rl_qiyehao:
                if (!LoginUtils.checkLogin(getActivity())) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), DingYueActivity.class);
                intent2.putExtra("title", "企业号");
                startActivity(intent2);
                break;
        }
    }

    //判断可否关闭
    public boolean closeMenu() {
        // Repeats the close-button steps when the panel is open and returns true; with the panel
        // closed it changes nothing and returns false.
        boolean result = false;
        if (isOpen) {
            //消失
            ll_control.setVisibility(View.GONE);
            ll_control.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_top));
            @SuppressWarnings("unchecked")
            ArrayList<StatusItem> list = dragAdapter.getList();
            //保存在sd.卡
            saveStatusToSd(list);
            initCategoryView(list);
            isOpen = false;
            result = true;
        }
        return result;
    }

    // Writes the whole list with Java serialization, so StatusItem must stay Serializable for
    // writeObject to succeed; any exception is printed and dropped.
    private void saveStatusToSd(ArrayList<StatusItem> list) {
        ObjectOutputStream oos = null;
        try {
            File file = new File(getActivity().getExternalCacheDir(), "solbevel.os");
            if (!file.exists()) {
                file.createNewFile();
            }
            // The false flag truncates the file so old bytes never trail the new list; the finally
            // block closes again, covering failures before the close above.
            oos = new ObjectOutputStream(new FileOutputStream(file, false));
            oos.writeObject(list);
            oos.flush();
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Returns the list saved by saveStatusToSd, or null when the file is absent, unreadable or
    // rejected by the class filter; the caller treats null as no saved order.
    private ArrayList<StatusItem> getStatusFromSd() {
        ArrayList<StatusItem> resultList = null;
        ObjectInputStream oin = null;
        try {
            oin = new ObjectInputStream(new FileInputStream(new File(getActivity().getExternalCacheDir(), "solbevel.os"))) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> cls = super.resolveClass(desc);
                    // Only ArrayList and classes StatusItem can be assigned to, meaning StatusItem
                    // and its supertypes, may appear in the stream; any other class stops the read
                    // with InvalidClassException.
                    if (cls != ArrayList.class && !cls.isAssignableFrom(StatusItem.class)) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return cls;
                }
            };
            // The cast checks only ArrayList; element types rest on the class filter above.
            resultList = (ArrayList<StatusItem>) oin.readObject();
        } catch (Exception e) {
            // Every exception lands here, not only a missing file, and null is returned.
            MyLog.e("solbevel.os文件不存在");
        } finally {
            if (oin != null) {
                try {
                    oin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultList;
    }

    // Pages are built from mCategoryList on demand; FragmentStatePagerAdapter keeps only nearby
    // pages and their saved state.
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            StatusItem categoryItem = mCategoryList.get(position);
            Fragment fragment;
            // The five-year-plan page is matched by value, the others by display name;
            // FiveYearPlanNewsFragmet gets no arguments, so it loads its default list.
            if ("FiveYearPlan".equals(categoryItem.getValue())) {
                fragment = new FiveYearPlanNewsFragmet();
            } else if ("专题".equals(categoryItem.getItem())) {
                fragment = new ZhuanTiFragment();
            } else if ("订阅号".equals(categoryItem.getItem())) {
                fragment = new DingYueHaoFragment();
            } else if ("企业号".equals(categoryItem.getItem())) {
                fragment = new QiYeHaoFragment();
            } else {
                // Any other tab, including 推荐 and 精华, becomes a NewsListFragment given its value
                // under "data", encoded with the one-argument URLEncoder.encode, which uses the
                // platform default charset; an ASCII value such as recommend passes through
                // unchanged.
                fragment = new NewsListFragment();
                Bundle bundle = new Bundle();
                //URLEncoder.encode() 对字符串内容进行过编码。
                bundle.putString("data", URLEncoder.encode(categoryItem.getValue()));
                fragment.setArguments(bundle);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            StatusItem categoryItem = mCategoryList.get(position);
            // Titles are item names, the same strings onPageSelected stores in newType.
            return categoryItem.getItem();
        }

        @Override
        public int getCount() {
            return mCategoryList == null ? 0 : mCategoryList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged recreate the pages, needed because
            // initCategoryView can reorder or remove tabs.
            return POSITION_NONE;
        }
    }

    // Popup callbacks; each reads newType at the moment it runs.
    class MyMeunuListen implements PopMenuUtils.MenuSelectListen {
        @Override
        public void search() {
            Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
            startActivity(intent);
            // Replaces the default transition with a slide in from the bottom and a fade out.
            getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
        }

        @Override
        public void publish() {
            if (!LoginUtils.checkLogin(getActivity())) {
                return;
            }
            Intent intent = new Intent(getActivity(), FabuActivity.class);
            intent.putExtra("item", 160526002);
            startActivity(intent);
        }

        @Override
        public void share() {
            HashMap<String, String> httpParams;
            // Maps the current tab to the channel and category sent for the share link: 十三五 sends
            // 专题 with 20, 专题 sends an empty category, and any other name, say a server tab A,
            // sends 新闻 with A itself.
            if ("十三五".equals(newType)) {
                httpParams = new HashMap<>();
                httpParams.put("channel", "专题");
                httpParams.put("category", "20");
                ShareUtils.getInstance(getActivity()).shareCommon("http://m.site.example/service/userApi.ashx?action=GetListShareLink", httpParams);
            } else if ("推荐".equals(newType)) {
                httpParams = new HashMap<>();
                httpParams.put("channel", "新闻");
                httpParams.put("category", "推荐");
                ShareUtils.getInstance(getActivity()).shareCommon("http://m.site.example/service/userApi.ashx?action=GetListShareLink", httpParams);
            } else if ("精华".equals(newType)) {
                httpParams = new HashMap<>();
                httpParams.put("channel", "新闻");
                httpParams.put("category", "精华");
                ShareUtils.getInstance(getActivity()).shareCommon("http://m.site.example/service/userApi.ashx?action=GetListShareLink", httpParams);
            } else if ("专题".equals(newType)) {
                httpParams = new HashMap<>();
                httpParams.put("channel", "专题");
                httpParams.put("category", "");
                ShareUtils.getInstance(getActivity()).shareCommon("http://m.site.example/service/userApi.ashx?action=GetListShareLink", httpParams);
            } else {
                httpParams = new HashMap<>();
                httpParams.put("channel", "新闻");
                httpParams.put("category", newType);
                ShareUtils.getInstance(getActivity()).shareCommon("http://m.site.example/service/userApi.ashx?action=GetListShareLink", httpParams);
            }
        }
    }
}
