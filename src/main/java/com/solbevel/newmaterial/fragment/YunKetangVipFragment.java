/*
 * Shows the current user's course-VIP status and lets them pick a membership plan from a
 * three-column grid and pay for it, with two tabs of benefits and info pages below. initView
 * paints the header from the cached user info and wires the grid, the tabs and an app-bar
 * listener. initData then fetches the plan list, which preselects the first plan and fills both
 * pay labels. mYunVipCategory is the shared state: the plan click handler, the list callback and
 * the pay click all read or replace it. After a payment reports success, or on refresh while
 * logged in, getUserInfo refetches the profile, saves it app-wide and repaints the header.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.adapter.YunVipTypeAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.BaseRecyclerAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.YunVipCategory;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.AppBarLayoutStateChangeListener;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class YunKetangVipFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Grid adapter for the plans. It receives the fetched list once and redraws single items when
     * the selection changes.
     */
    private YunVipTypeAdapter vipTypeAdapter;
    /**
     * The selected plan, or null until the list arrives. Its id goes to the payment call, and its
     * price string goes into both pay labels.
     */
    private YunVipCategory mYunVipCategory;
    /**
     * Both buttons always carry the same label and share one click path. payBtnTv1 is shown only
     * while the app bar is collapsed.
     */
    private TextView payBtnTv, payBtnTv1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yun_vip, null);
    }

    @Override
    protected void initView(View rootView) {
        StatusBarUtil.setPaddingSmart(mContext, rootView.findViewById(R.id.titleBarRl));
        payBtnTv = rootView.findViewById(R.id.tvVIPPay);
        payBtnTv1 = rootView.findViewById(R.id.tvVIPPay1);

        // The header is built from the cached user info, so it shows whatever profile was last
        // saved. A null value means a guest, who gets the log-in text and an empty status line.
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            Glide.with(mContext).load(StringUtil.addPrestrIf(userInfo.getAvatar())).into((ImageView) rootView.findViewById(R.id.headerImg));
            ((TextView) rootView.findViewById(R.id.nameTv)).setText(userInfo.getNick_name());
            // A value of 1 marks a course VIP, who gets the VIP background, white text and the
            // expiry line. Any other value shows an invitation text instead.
            if (userInfo.getIs_course_vip() == 1) {
                rootView.findViewById(R.id.vipHeaderRl).setBackgroundResource(R.drawable.yun_vip_bg);
                ((TextView) rootView.findViewById(R.id.nameTv)).setTextColor(0xFFFFFFFF);
                ((TextView) rootView.findViewById(R.id.youxiaoqiTv)).setTextColor(0xFFFFFFFF);
                // With no expiry time the line is blanked rather than showing the prefix alone.
                if (userInfo.getCourse_vip_expire_time() != null) {
                    ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setText("会员有效期：" + userInfo.getCourse_vip_expire_time());
                } else {
                    ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setText("");
                }
            } else {
                ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setText("赶快成为有材云课堂会员吧~");
            }
        } else {
            ((TextView) rootView.findViewById(R.id.nameTv)).setText("请登入");
            ((TextView) rootView.findViewById(R.id.youxiaoqiTv)).setText("");
        }
        RecyclerView recyclerType = rootView.findViewById(R.id.recyclerType);
        // Three columns. The decoration below adds 15 dp, converted to pixels for the device, to
        // the right of every cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerType.setLayoutManager(gridLayoutManager);
        recyclerType.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = ScreenUtils.dpToPxInt(mContext, 15.0F);
            }
        });
        vipTypeAdapter = new YunVipTypeAdapter(mContext);
        vipTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<YunVipCategory>() {
            @Override
            public void onClick(View view, BaseViewHolder viewHolder, YunVipCategory data) {
                // Selection is single-choice: the previous plan is unchecked and redrawn before
                // the clicked one is checked, so at most one cell shows as selected. Clicking the
                // already-selected plan unchecks and then rechecks the same object, so it stays
                // checked.
                if (mYunVipCategory != null) {
                    mYunVipCategory.setCheck(false);
                    vipTypeAdapter.update(mYunVipCategory);
                }
                data.setCheck(true);
                vipTypeAdapter.update(data);
                mYunVipCategory = data;
                UserInfo userInfo1 = NewMaterialApplication.getInstance().getUserInfo();
                // Members get a renew label and others an open label, each with the plan's price
                // string. The VIP check reads user info at click time, so it follows the latest
                // saved profile.
                if (userInfo1 != null && userInfo1.getIs_course_vip() == 1) {
                    payBtnTv.setText("支付" + mYunVipCategory.getPrice_str() + "元续费云课堂VIP");
                    payBtnTv1.setText("支付" + mYunVipCategory.getPrice_str() + "元续费云课堂VIP");
                } else {
                    payBtnTv.setText("支付" + mYunVipCategory.getPrice_str() + "元开通云课堂VIP");
                    payBtnTv1.setText("支付" + mYunVipCategory.getPrice_str() + "元开通云课堂VIP");
                }
            }
        });
        recyclerType.setAdapter(vipTypeAdapter);

        SlidingTabLayout tabLayout = rootView.findViewById(R.id.tabLayout);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        // The child fragment manager keeps both pages inside this fragment. The tab strip is bound
        // only after the adapter is set so it can read the two titles.
        CommonViewPagerFragmentAdapter fragmentAdapter = new CommonViewPagerFragmentAdapter(getChildFragmentManager());
        fragmentAdapter.addFragment(new YunketangVipQuanyiFragment(), "云课堂会员权益");
        fragmentAdapter.addFragment(CommonWebViewFragment.create("关于有材云课堂"), "关于有材云课堂");
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setViewPager(viewPager);

        AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayoutStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    // EXPANDED has no break and falls through, so the expanded and intermediate
                    // states both hide the second pay button.
                    case EXPANDED:
                        /**
                         * 展开状态
                         */
                    case INTERMEDIATE:
                        payBtnTv1.setVisibility(View.GONE);
                        break;
                    case COLLAPSED:
                        /**
                         * 折叠状态
                         */
                        payBtnTv1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void bindEvent(View rootView) {
        // All five listeners go to onClick below, which switches on the view id.
        rootView.findViewById(R.id.backCurrentIv).setOnClickListener(this);
        rootView.findViewById(R.id.vipHeaderRl).setOnClickListener(this);
        rootView.findViewById(R.id.tvVIPServiceXieyi).setOnClickListener(this);
        // The pay fields are assigned only in initView, so bindEvent must run after it.
        payBtnTv.setOnClickListener(this);
        payBtnTv1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                getActivity().finish();
                break;
            // A guest is sent to log in. A logged-in user with no plan yet, because the list has
            // not loaded or was empty, gets a choose-plan toast. Otherwise the payment dialog
            // opens for the selected plan id.
            case R.id.tvVIPPay:
            case R.id.tvVIPPay1:
                if (NewMaterialApplication.getInstance().isLogin()) {
                    if (mYunVipCategory != null) {
                        PayUtils.getInstance().doPayWithDialog(mContext, 23, mYunVipCategory.getId(), new ActionSheetPaylDialog.PayCallBack() {
                            @Override
                            public void payResult(int status, String msg) {
                                showToast(msg);
                                // Every result message is toasted, and only status 0 refetches the
                                // profile so the header shows the new VIP state.
                                if (status == 0) {
                                    getUserInfo();
                                }
                            }
                        });
                    } else {
                        showToast("请选择套餐");
                    }
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.tvVIPServiceXieyi:
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "有材云课堂会员服务协议"));
                break;
            // Tapping the header acts only for guests, by opening login. For a logged-in user it
            // does nothing.
            case R.id.vipHeaderRl:
                if (!NewMaterialApplication.getInstance().isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Only the plan list is fetched at start, because the header already uses the cached user
        // info from initView.
        getVipCategory();
    }

    @Override
    public void onRefresh(Bundle bundle) {
        super.onRefresh(bundle);
        // A refresh reloads only user info (a guest has none); the plan list is fetched once from
        // initData.
        if (NewMaterialApplication.getInstance().isLogin()) {
            getUserInfo();
        }
    }

    /**
     * Posts the saved user id and token as an encrypted parameter map to the user API. It assumes
     * a saved token, which both callers check through isLogin first.
     */
    private void getUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean request = new RequestJavaBean(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {}.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> baseResult = response.get();
                // Only status 1 with a non-null profile saves it and repaints the header the way
                // initView does. Any other response leaves the screen unchanged.
                if (baseResult.getStatus() == 1) {
                    UserInfo userInfo = baseResult.getDs();
                    if (userInfo != null) {
                        NewMaterialApplication.getInstance().saveUserInfo(userInfo);
                        Glide.with(mContext).load(StringUtil.addPrestrIf(userInfo.getAvatar())).into((ImageView) mView.findViewById(R.id.headerImg));
                        ((TextView) mView.findViewById(R.id.nameTv)).setText(userInfo.getNick_name());
                        if (userInfo.getIs_course_vip() == 1) {
                            mView.findViewById(R.id.vipHeaderRl).setBackgroundResource(R.drawable.yun_vip_bg);
                            ((TextView) mView.findViewById(R.id.nameTv)).setTextColor(0xFFFFFFFF);
                            ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setTextColor(0xFFFFFFFF);
                            if (userInfo.getCourse_vip_expire_time() != null) {
                                ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setText("会员有效期：" + userInfo.getCourse_vip_expire_time());
                            } else {
                                ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setText("");
                            }
                        } else {
                            ((TextView) mView.findViewById(R.id.youxiaoqiTv)).setText("赶快成为有材云课堂会员吧~");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

            }
        }, true, false);
    }

    private void getVipCategory() {
        // This request carries no parameters.
        RequestJavaBean request = new RequestJavaBean(UrlConstants.GET_YUN_VIP_CATEGORY, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YunVipCategory>>>() {}.getType());
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<YunVipCategory>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YunVipCategory>>> response) {
                BaseResult<ArrayList<YunVipCategory>> baseResult = response.get();
                // With status 1 and a non-empty list, the first plan becomes the selection and is
                // checked before addData, so the grid draws it as selected from the start. A null
                // or empty list leaves the selection null and the pay labels unset.
                if (baseResult.getStatus() == 1) {
                    ArrayList<YunVipCategory> data = baseResult.getDs();
                    if (data != null && data.size() > 0) {
                        mYunVipCategory = data.get(0);
                        mYunVipCategory.setCheck(true);
                        UserInfo userInfo1 = NewMaterialApplication.getInstance().getUserInfo();
                        if (userInfo1 != null && userInfo1.getIs_course_vip() == 1) {
                            payBtnTv.setText("支付" + mYunVipCategory.getPrice_str() + "元续费云课堂VIP");
                            payBtnTv1.setText("支付" + mYunVipCategory.getPrice_str() + "元续费云课堂VIP");
                        } else {
                            payBtnTv.setText("支付" + mYunVipCategory.getPrice_str() + "元开通云课堂VIP");
                            payBtnTv1.setText("支付" + mYunVipCategory.getPrice_str() + "元开通云课堂VIP");
                        }
                        vipTypeAdapter.addData(data);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YunVipCategory>>> response) {
            }
        }, true, true);
    }
}
