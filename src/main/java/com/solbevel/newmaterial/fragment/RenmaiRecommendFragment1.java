/*
 * Shows lists of recently registered users in a lazily loaded fragment. The user switches between
 * today, week and month tabs and filters the lists by industry and company type through a pop-up
 * menu. initView builds the views and the shared request map mParams, and initData fires the
 * user-data, filter-option and three list requests. Each list response stores its result in
 * mRenmaiDataBean and redraws the adapter for whichever tab curPosition marks. Tab clicks only
 * reuse stored lists, and filter picks re-request all three. The more link opens
 * RegisterTodayActivity with the tab index and the today count from the user data.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.RegisterTodayActivity;
import com.solbevel.newmaterial.adapter.UserDataAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.bean.RenmaiDataBean1;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.UserData;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PopMenuView;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The mContext used throughout comes from BaseFragment; initView, bindEvent and initData are its
 * overrides.
 */
public class RenmaiRecommendFragment1 extends BaseFragment {

    private TextView todayRegisterTv,weekRegisterTv,monthRegisterTv,moreTv;

    /**
     * Selected tab: 0 today, 1 week, 2 month. It starts at 0, matching the today tab activated in
     * initView, and list responses read it to decide which stored list to show.
     */
    private int curPosition;
    private UserDataAdapter huoyueDataAdapter;

    /**
     * Created eagerly so its getters can be called before any response arrives. getUserData stays
     * null until loadUserData succeeds, which is why every more-link intent falls back to a count
     * of 0.
     */
    private RenmaiDataBean1 mRenmaiDataBean=new RenmaiDataBean1();
    private PopMenuView popMenuView;

    /**
     * Shared filter and paging map reused by every list request, so a filter stored here applies
     * to all three time ranges.
     */
    private HashMap<String, Object> mParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_renmai_recommend_1, container, false);
    }


    @Override
    protected void initView(View parentView) {
        popMenuView=(PopMenuView)parentView.findViewById(R.id.popLayout);
        moreTv=(TextView)parentView.findViewById(R.id.moreTv);

        todayRegisterTv=(TextView)parentView.findViewById(R.id.todayRegisterTv);
        weekRegisterTv=(TextView)parentView.findViewById(R.id.weekRegisterTv);
        monthRegisterTv=(TextView)parentView.findViewById(R.id.monthRegisterTv);

        // Highlights the today tab to agree with curPosition's default of 0.
        todayRegisterTv.setActivated(true);

        //活跃
        huoyueDataAdapter = new UserDataAdapter(mContext);
        RecyclerView huoyueRc = (RecyclerView) parentView.findViewById(R.id.huoyueRc);
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        huoyueRc.setLayoutManager(mLayoutmanager);
        huoyueRc.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1,R.drawable.divider_gray_10));
        huoyueRc.setAdapter(huoyueDataAdapter);

        // These title strings are also the keys for style, option data and click dispatch below
        // and in the two option loaders, so renaming one means renaming every use.
        popMenuView.setMenuItemTitle("行业","企业类型");
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("企业类型", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuTitle, SortItem sortItem) {
                if("行业".equals(menuTitle)){
                    // Industry options carry a 不限 item whose value is 不限 itself (added in
                    // getAnliHangyeFields), so it is turned into an empty string here. The
                    // company-type 不限 item already holds an empty value, so it is stored as is.
                    if(sortItem.getValue().equals("不限")){
                        mParams.put("hangye", "");
                    }else{
                        mParams.put("hangye", sortItem.getValue());
                    }
                }else if("企业类型".equals(menuTitle)){
                    mParams.put("company_type", sortItem.getValue());
                }
                // Any filter change reloads all three lists with the updated mParams. Each type
                // writes only its own list, and every arrival redraws the current tab, so the
                // order of responses does not matter.
                loadGroupFriend(0);
                loadGroupFriend(2);
                loadGroupFriend(1);
            }
        });
        // Fires when a menu with no option data is opened, such as after its load failed, and
        // re-requests only that menu's options.
        popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View view, String menuTitle) {
                if("行业".equals(menuTitle)){
                    getAnliHangyeFields();
                }else if("企业类型".equals(menuTitle)){
                    loadQiyeLeixing();
                }
            }
        });

        // Created after the listeners are registered, which works because they only read it when
        // clicked. Paging stays fixed at page 1, size 10; nothing here changes it.
        mParams=new HashMap<String, Object>();
        mParams.put("pageindex", 1);
        mParams.put("pagesize", 10);
    }


    @Override
    protected void bindEvent(View parentView) {
        // Sets the initial more-link handler from curPosition at bind time. Each tab click and
        // each list response later replaces it with one carrying the same keyPosition as the
        // selected tab.
        if(curPosition==0){
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 0).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                }
            });
        }else if(curPosition==1){
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 1).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                }
            });

        }else if(curPosition==2){
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 2).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                }
            });
        }


        // Each tab handler clears all highlights, activates its own tab and shows the stored list
        // for that range. The list may still be unset if its response has not arrived. It then
        // rebinds the more link with that tab's index.
        todayRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition=0;
                initState();
                todayRegisterTv.setActivated(true);
                huoyueDataAdapter.changeData(mRenmaiDataBean.getTodayZhuceList());
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 0).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                    }
                });
            }
        });
        weekRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition=1;
                initState();
                weekRegisterTv.setActivated(true);
                huoyueDataAdapter.changeData(mRenmaiDataBean.getWeekZhuceList());
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 1).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                    }
                });

            }
        });
        monthRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition=2;
                initState();
                monthRegisterTv.setActivated(true);
                huoyueDataAdapter.changeData(mRenmaiDataBean.getMonthZhuceList());
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 2).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                    }
                });
            }
        });
    }

    /**
     * Starts six independent asynchronous requests: user data, the two filter menus, then the
     * three lists. Their completion order is not fixed.
     */
    @Override
    protected void initData() {
        loadUserData();
        getAnliHangyeFields();
        loadQiyeLeixing();

        // The request types 0, 1 and 2 are mapped to lists in loadGroupFriend; the request order
        // is irrelevant to which list they fill.
        loadGroupFriend(0);
        loadGroupFriend(1);
        loadGroupFriend(2);
    }

    /**
     * Returns true for the lazy-mode flag that BaseFragment queries.
     */
    @Override
    public boolean setLazyMode() {
        return true;
    }

    /**
     * Reruns the full load, including filter options, which replaces the menu data. Filters
     * already stored in mParams are kept.
     */
    public void refreshView() {
        initData();
    }

    /**
     * Clears all three highlights so only the tab activated next stays lit.
     */
    private void initState(){
        todayRegisterTv.setActivated(false);
        weekRegisterTv.setActivated(false);
        monthRegisterTv.setActivated(false);
    }


    // 时间属性   0、今日注册；1、本月注册；2、近七日活跃
    private void loadGroupFriend(final int type) {
        String url = UrlConstants.GET_REGISTER_TODAY;
        RequestJavaBean objectRequest = new RequestJavaBean<BaseResult<ArrayList<GroupMemberBean>>>(url, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>() {
        }.getType());
        // Each call writes its own type into the shared map just before passing the map to the
        // request, so back-to-back calls each set their value at call time.
        mParams.put("time_type", type);
        objectRequest.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, objectRequest, new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                BaseResult<ArrayList<GroupMemberBean>> body = response.get();
                // Responses with any status other than 1 are ignored, leaving the previous list in
                // place.
                if (body.getStatus() == 1) {
                    ArrayList<GroupMemberBean> mList = body.getDs();
                    // Maps the response type to a list: 0 to today, 1 to month, 2 to week. The tab
                    // at curPosition 1 reads the week list and tab 2 the month list, so a type 2
                    // response fills tab 1 and type 1 fills tab 2.
                    if (type == 0) {
                        mRenmaiDataBean.setTodayZhuceList(mList);
                    } else if (type == 1) {
                        mRenmaiDataBean.setMonthZhuceList(mList);

                    } else if (type == 2) {
                        mRenmaiDataBean.setWeekZhuceList(mList);
                    }

                    // Whichever type arrives, the selected tab is redrawn from the bean. A
                    // response for another range therefore re-renders the current tab with its
                    // unchanged list and rebinds the more link.
                    if(curPosition==0){
                        huoyueDataAdapter.changeData(mRenmaiDataBean.getTodayZhuceList());
                        moreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 0).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                            }
                        });
                    }else if(curPosition==1){
                        huoyueDataAdapter.changeData(mRenmaiDataBean.getWeekZhuceList());
                        moreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 1).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                            }
                        });
                    }else if(curPosition==2){
                        huoyueDataAdapter.changeData(mRenmaiDataBean.getMonthZhuceList());

                        moreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("keyType", 0).putExtra("keyPosition", 2).putExtra("keyCount", mRenmaiDataBean.getUserData() != null ? mRenmaiDataBean.getUserData().getCount_today() : 0));
                            }
                        });
                    }
                }
            }

            // Failures are ignored: the bean keeps its earlier list for this type and the view is
            // not touched.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {

            }
        }, true, true);
    }


    /**
     * Fetches the user summary whose today count is passed as keyCount by every more-link intent.
     * Until this succeeds, keyCount is 0.
     */
    private void loadUserData() {
        String url=UrlConstants.GET_USER_DATA;
        RequestJavaBean<UserData> objectRequest = new RequestJavaBean<UserData>(url, RequestMethod.POST, UserData.class);
        HttpServer.getInstance().addRequest(mContext, 0, objectRequest, new RequestListener<UserData>() {
            @Override
            public void onSucceed(int what, Response<UserData> response) {
                UserData result = response.get();
                // Stores the inner object only when status is 1; otherwise the bean keeps its
                // previous user data, possibly null.
                if(result.getStatus()==1){
                    UserData data=result.getObj();
                    mRenmaiDataBean.setUserData(data);
                }
            }

            @Override
            public void onFailed(int what,  Response<UserData> response) {

            }
        }, true, false);
    }

    // 加载安利行业字段
    private void getAnliHangyeFields() {
        // Both option loaders call the same endpoint and differ only in the id sent and the menu
        // they fill.
        HashMap<String,Object> params=new HashMap<String, Object>();
        params.put("id", 1892);
        params.put("add_type", 1);
        RequestJavaBean objectRequest = new RequestJavaBean<BaseResult<ArrayList<SortItem>>>(UrlConstants.GET_MINGPIAN_SAIXUAN, RequestMethod.POST,new TypeToken<BaseResult<ArrayList<SortItem>>>(){}.getType());
        objectRequest.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, objectRequest, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what,  Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> body = response.get();
                if(body.getStatus()==1){
                    ArrayList<SortItem> items=body.getDs();
                    // Inserts 不限 at index 0 so it is the first choice. Its value 不限 is converted
                    // to an empty string by the menu click listener.
                    items.add(0,new SortItem("不限","不限"));
                    popMenuView.setMenuItemData("行业",items);
                }
            }

            @Override
            public void onFailed(int what,  Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }

    // 获取企业类型
    private void loadQiyeLeixing() {
        HashMap<String,Object> params=new HashMap<String, Object>();
        // The only difference from the industry request is this id; add_type is the same.
        params.put("id", 3156);
        params.put("add_type", 1);
        RequestJavaBean objectRequest = new RequestJavaBean<BaseResult<ArrayList<SortItem>>>(UrlConstants.GET_MINGPIAN_SAIXUAN, RequestMethod.POST,new TypeToken<BaseResult<ArrayList<SortItem>>>(){}.getType());
        objectRequest.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, objectRequest, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what,  Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> body = response.get();
                if(body.getStatus()==1){
                    ArrayList<SortItem> items=body.getDs();
                    // The empty value lets the click listener store it directly, clearing the
                    // company_type filter without special handling.
                    items.add(0,new SortItem("不限",""));
                    popMenuView.setMenuItemData("企业类型",items);
                }
            }

            @Override
            public void onFailed(int what,  Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }


}
