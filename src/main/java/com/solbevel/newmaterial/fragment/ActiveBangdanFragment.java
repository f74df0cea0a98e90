/*
 * Shows today, week and month activity rankings in a single list, filtered by industry and company
 * type through a two-menu pop-up. initData seeds the shared request map mParams, requests the
 * options for both menus and sends one ranking request per period (time_type 1, 2, 3). Each
 * ranking reply stores its list in mRenmaiDataBean, and the adapter then redisplays the period
 * that curPosition selects. The three tabs switch curPosition, the highlighted tab and the shown
 * list, and point the "more" link at ActiveBangdanActivity with the matching keyPosition. Picking
 * a filter writes into mParams and reloads all three periods.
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
import com.solbevel.newmaterial.activity.ActiveBangdanActivity;
import com.solbevel.newmaterial.adapter.ActiveBangdanAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.ActiveBangdanBean;
import com.solbevel.newmaterial.bean.ActiveBangdanDataBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.SortItem;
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

public class ActiveBangdanFragment extends BaseFragment {

    /**
     * Holds the latest list for each period; it is created at field init so tab clicks that come
     * before any reply still have a bean to read.
     */
    private ActiveBangdanDataBean mRenmaiDataBean=new ActiveBangdanDataBean();
    private ActiveBangdanAdapter huoyueDataAdapter;
    private TextView moreTv;
    private TextView todayBangdanTv;
    private TextView weekBangdanTv;
    private TextView monthBangdanTv;

    private PopMenuView popMenuView;

    /**
     * Shared by every ranking request and changed by filter picks. It is created in initData, so
     * the filter callbacks depend on initData having run first.
     */
    private HashMap<String, Object> mParams;

    /**
     * 0 is today, 1 is week and 2 is month. The same index is sent as keyPosition, and the default
     * 0 matches the today tab that initView activates.
     */
    private int curPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_active_bangdan, container, false);
    }


    @Override
    protected void initView(View view) {
        moreTv = view.findViewById(R.id.moreTv);

        todayBangdanTv = view.findViewById(R.id.todayBangdanTv);
        weekBangdanTv = view.findViewById(R.id.weekBangdanTv);
        monthBangdanTv = view.findViewById(R.id.monthBangdanTv);
        popMenuView = view.findViewById(R.id.popLayout);

        todayBangdanTv.setActivated(true);

        huoyueDataAdapter = new ActiveBangdanAdapter(mContext);

        RecyclerView huoyueRc = view.findViewById(R.id.huoyueRc);
        huoyueRc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        huoyueRc.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        huoyueRc.setAdapter(huoyueDataAdapter);

        // These two titles also act as keys in setMenuItemStyle, setMenuItemData and both
        // listeners, so every use must match exactly.
        popMenuView.setMenuItemTitle("行业", "企业类型");
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("企业类型", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem sortItem) {
                if ("行业".equals(title)) {
                    // The industry list's "不限" item carries the value "不限", which is sent as an
                    // empty hangye. The company-type "不限" item already carries "", so it needs no
                    // mapping.
                    if (sortItem.getValue().equals("不限")) {
                        mParams.put("hangye", "");
                    } else {
                        mParams.put("hangye", sortItem.getValue());
                    }
                } else if ("企业类型".equals(title)) {
                    mParams.put("company_type", sortItem.getValue());
                }
                // Reloads all three periods so that every tab reflects the new filter, not only
                // the one shown.
                loadGroupFriend(1);
                loadGroupFriend(2);
                loadGroupFriend(3);
            }
        });
        // Called when a menu is opened before its options arrived, and retries the fetch for that
        // menu only.
        popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View data, String key) {
                if ("行业".equals(key)) {
                    getAnliHangyeFields();
                } else if ("企业类型".equals(key)) {
                    loadQiyeLeixing();
                }
            }
        });
    }

    @Override
    protected void bindEvent(View view) {
        view.findViewById(R.id.viewActiveBang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class));
            }
        });
        // Sets the "more" link for the curPosition in effect at bind time; each tab click later
        // replaces this listener with one for its own index.
        if (curPosition == 0) {
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class).putExtra("keyPosition", 0));
                }
            });
        } else if (curPosition == 1) {
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class).putExtra("keyPosition", 1));
                }
            });
        } else if (curPosition == 2) {
            moreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class).putExtra("keyPosition", 2));
                }
            });
        }
        todayBangdanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all tabs, activates this one and shows its cached list at once; no
                // request is made on a tab switch.
                curPosition = 0;
                initState();
                todayBangdanTv.setActivated(true);
                huoyueDataAdapter.changeData(mRenmaiDataBean.getTodayBangdanList());
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class).putExtra("keyPosition", 0));
                    }
                });
            }
        });
        weekBangdanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                curPosition = 1;
                initState();
                weekBangdanTv.setActivated(true);
                huoyueDataAdapter.changeData(mRenmaiDataBean.getWeekBangdanList());
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class).putExtra("keyPosition", 1));
                    }
                });
            }
        });
        monthBangdanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curPosition = 2;
                initState();
                monthBangdanTv.setActivated(true);
                huoyueDataAdapter.changeData(mRenmaiDataBean.getMonthBangdanList());
                moreTv.setVisibility(View.VISIBLE);
                moreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class).putExtra("keyPosition", 2));
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // Asks for the first page of 20 entries for each period.
        mParams.put("pageindex", 1);
        mParams.put("pagesize", 20);

        getAnliHangyeFields();
        loadQiyeLeixing();

        loadGroupFriend(1);
        loadGroupFriend(2);
        loadGroupFriend(3);
    }

    @Override
    public boolean setLazyMode() {
        return true;
    }

    /**
     * Re-fetches the industry options and all three periods, keeping the filters already stored in
     * mParams; company-type options are not reloaded.
     */
    public void refreshView() {
        getAnliHangyeFields();

        loadGroupFriend(1);
        loadGroupFriend(2);
        loadGroupFriend(3);
    }

    /**
     * Deactivates all three tabs so that, after a click, only the clicked one is highlighted.
     */
    private void initState() {
        todayBangdanTv.setActivated(false);
        weekBangdanTv.setActivated(false);
        monthBangdanTv.setActivated(false);
    }

    /**
     * type 1, 2 or 3 selects today, week or month. It is written into the shared mParams as
     * time_type just before the map is added to the request.
     */
    private void loadGroupFriend(final int type) {
        String recommendUrl = UrlConstants.GET_ACTIVE_BANGDAN_LIST;
        RequestJavaBean request = new RequestJavaBean(recommendUrl, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ActiveBangdanBean>>>() {
        }.getType());
        mParams.put("time_type",type);
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ActiveBangdanBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                BaseResult<ArrayList<ActiveBangdanBean>> result = response.get();
                // Status 1 means success; any other status leaves the cached lists and the display
                // unchanged.
                if (result.getStatus() == 1) {
                    ArrayList<ActiveBangdanBean> list = result.getDs();
                    // Stores the list under the type captured when the request was made, not under
                    // the current tab.
                    if (type == 1) {
                        mRenmaiDataBean.setTodayBangdanList(list);
                    } else if (type == 2) {
                        mRenmaiDataBean.setWeekBangdanList(list);
                    } else if (type == 3) {
                        mRenmaiDataBean.setMonthBangdanList(list);
                    }
                    // Redisplays the tab the user is on, whatever period replied. For example, on
                    // the week tab a reply for type 1 updates today's cache and shows the week
                    // list again.
                    if (curPosition == 0)
                        huoyueDataAdapter.changeData(mRenmaiDataBean.getTodayBangdanList());
                    else if (curPosition == 1)
                        huoyueDataAdapter.changeData(mRenmaiDataBean.getWeekBangdanList());
                    else if (curPosition == 2)
                        huoyueDataAdapter.changeData(mRenmaiDataBean.getMonthBangdanList());
                }
            }

            // A failed request keeps the previous lists and display.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {

            }
        }, true, true);
    }

    /**
     * Fetches the industry options from GET_MINGPIAN_SAIXUAN and puts a "不限" entry first, whose
     * value "不限" the pick handler turns into an empty hangye.
     */
    private void getAnliHangyeFields() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", 1892);
        paramsMap.put("add_type", 1);

        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_MINGPIAN_SAIXUAN, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(paramsMap);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> hangyeList = result.getDs();
                    // Index 0 puts the "no limit" choice at the top of the menu.
                    hangyeList.add(0, new SortItem("不限", "不限"));
                    popMenuView.setMenuItemData("行业", hangyeList);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }

    /**
     * Uses the same endpoint with a different id to get the company-type options.
     */
    private void loadQiyeLeixing() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", 3156);
        paramsMap.put("add_type", 1);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_MINGPIAN_SAIXUAN, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(paramsMap);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> qiyeleixingList = result.getDs();
                    // Here "不限" carries an empty value, so picking it sends company_type "" with
                    // no mapping in the pick handler.
                    qiyeleixingList.add(0, new SortItem("不限", ""));
                    popMenuView.setMenuItemData("企业类型", qiyeleixingList);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }

}
