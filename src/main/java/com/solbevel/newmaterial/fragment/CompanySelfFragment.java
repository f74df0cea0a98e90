/*
 * Shows the signed-in user's own company and the actions allowed for its review state.
 * getCompanyDetail hides every panel through initUiState and then posts a company-list request.
 * Its success callback takes the first company returned and turns panels back on according to its
 * check_status and whether the current user created it. Loads come from initData, every onResume,
 * pull-to-refresh and a CompanyEvent on RxBus; an UpdatePageEvent first refreshes the stored user
 * info and then loads. companySelfBean holds the company on screen, and most click handlers do
 * nothing while it is null.
 */
package com.solbevel.newmaterial.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.CreateCompanyActivity;
import com.solbevel.newmaterial.activity.EditCMFActivity;
import com.solbevel.newmaterial.activity.EnterpriseDetailActivityForClg;
import com.solbevel.newmaterial.activity.SearchCompanyActivity;
import com.solbevel.newmaterial.activity.YuangongManageActivity;
import com.solbevel.newmaterial.activity.ZhuanjiaoUserListActivity;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CompanyEvent;
import com.solbevel.newmaterial.bean.CompanySelfBean;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.UpdatePageEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ViewUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 企业-自己
 */
public class CompanySelfFragment extends BaseFragment implements View.OnClickListener {


    /**
     * First entry of the last non-empty list loaded; null before any such load and after a load
     * that returns no company.
     */
    private CompanySelfBean companySelfBean;
    
    /**
     * The four panels are hidden by initUiState and shown again only by the status branches in
     * getSelfCompanyList.
     */
    private RelativeLayout rlZeroPart;
    private RelativeLayout rlOnePart;
    private RelativeLayout rlTwoPart;
    private RelativeLayout rlThreePart;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_company_self, null);
        return mView;
    }

    @Override
    protected void initView(View mView) {
        rlZeroPart = mView.findViewById(R.id.rlZeroPart);
        rlOnePart = mView.findViewById(R.id.rlOnePart);
        rlTwoPart = mView.findViewById(R.id.rlTwoPart);
        rlThreePart = mView.findViewById(R.id.rlThreePart);

        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        // A pull reruns the whole load, panel reset included; both callbacks in getSelfCompanyList
        // call finishRefresh, so the indicator stops whether the request succeeds or fails.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCompanyDetail();
            }
        });

    }

    @Override
    protected void bindEvent(View mView) {
        // Every listener points at this fragment, so all taps go through the single switch in
        // onClick.
        mView.findViewById(R.id.companyCreateTv).setOnClickListener(this);
        mView.findViewById(R.id.fabuProductTv).setOnClickListener(this);
        mView.findViewById(R.id.editTv).setOnClickListener(this);
        mView.findViewById(R.id.switchTv).setOnClickListener(this);
        mView.findViewById(R.id.exitTv).setOnClickListener(this);
        mView.findViewById(R.id.retryTv).setOnClickListener(this);
        mView.findViewById(R.id.showDetailTv).setOnClickListener(this);
        mView.findViewById(R.id.companyDetailRl).setOnClickListener(this);
        mView.findViewById(R.id.yuangongManageRl).setOnClickListener(this);
        mView.findViewById(R.id.ruzhuTv).setOnClickListener(this);
        mView.findViewById(R.id.companyDetailRl).setOnClickListener(this);

        // The event payload is ignored; any CompanyEvent posted elsewhere simply reloads the
        // company from the server.
        RxBus.getDefault().register(CompanyEvent.class, new Consumer<CompanyEvent>() {
            @Override
            public void accept(CompanyEvent companyEvent) throws Exception {
                getCompanyDetail();
            }
        });

        // The user info is reloaded first, and loadUserInfo then reloads the company once the new
        // user info has been saved.
        RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                updateUserInfo();
            }
        });
    }

    @Override
    protected void initData() {
        getCompanyDetail();

    }

    /**
     * The reset runs before the request, so panels from an earlier status never stay on screen
     * while the answer is pending or after a failed request. The parameters are fixed, so every
     * caller gets the same list.
     */
    private void getCompanyDetail() {
        initUiState();
        HashMap<String, Object> companyListParams = new HashMap<>();
        companyListParams.put("my_type", 1);
        companyListParams.put("check_status", 0);
        getSelfCompanyList(companyListParams);
    }

    /**
     * 获取自己的公司列表并显示第一个
     *
     * @param companyListParams
     */
    private void getSelfCompanyList(HashMap<String, Object> companyListParams) {
        // The TypeToken makes the response parse as a BaseResult wrapping a list of
        // CompanySelfBean; the parameters are added through addEncryptMap.
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_CLG_COMPANY_LIST, RequestMethod.POST,new TypeToken<BaseResult<ArrayList<CompanySelfBean>>>(){}.getType());
        requestJavaBean.addEncryptMap(companyListParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<CompanySelfBean>>>() {
            @Override
            public void onSucceed(int key, Response<BaseResult<ArrayList<CompanySelfBean>>> response) {
                BaseResult<ArrayList<CompanySelfBean>> result = response.get();
                // The refresh indicator is stopped whatever the result.
                smartRefreshLayout.finishRefresh();
                // Only status 1 is handled; any other status leaves everything as initUiState left
                // it, all hidden.
                if (result.getStatus() == 1) {
                    ArrayList<CompanySelfBean> ds = result.getDs();
                    // Checked once for the whole callback: while the activity is destroyed the
                    // Glide image loads are skipped, but the visibility and text changes still
                    // run.
                    boolean isDestroy = ViewUtil.isDestroy(getActivity());
                    if (ds != null && ds.size() > 0) {
                        // Only the first company is used, even when the server returns several.
                        companySelfBean = ds.get(0);

                        // The certification badge appears only when an image path is present; the
                        // path goes through StringUtil.addPrestrIf before loading.
                        if (!TextUtils.isEmpty(companySelfBean.getRenzheng_img())) {
                            mView.findViewById(R.id.imgRuzhuType).setVisibility(View.VISIBLE);
                            if (!isDestroy) {
                                Glide.with((Context) mContext).load(StringUtil.addPrestrIf(companySelfBean.getRenzheng_img())).into((ImageView) mView.findViewById(R.id.imgRuzhuType));
                            }
                        } else {
                            mView.findViewById(R.id.imgRuzhuType).setVisibility(View.GONE);
                        }

                        mView.findViewById(R.id.contentRl).setVisibility(View.VISIBLE);

                        // initUiState does not touch this text, so for any other value it keeps
                        // whatever it showed before.
                        if (companySelfBean.getIs_renzheng() == 1) {
                            ((TextView) mView.findViewById(R.id.tvRenzhenStatus)).setText("已认证");
                        }

                        // Keeps the last shown check_status. It picks the panel shown below.
                        // It stays 0 until the first successful load.
                        mType = companySelfBean.getCheck_status();
                        // Status 1 splits on ownership: the stored user id string is parsed with
                        // Integer.valueOf and compared with the creator id. The creator gets
                        // panels zero, one and three with publish, edit and join entries, plus
                        // panel two and staff management only when can_manage is 1. Any
                        // check_status other than 1, 2 or 3, including 0, shows only contentRl,
                        // the logo and the name, with no panels.
                        if (mType == 1) {
                            UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
                            if (companySelfBean.getCreate_user_id() == Integer.valueOf(userInfo.getUser_id())) {

                                rlZeroPart.setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.fabuProductTv).setVisibility(View.VISIBLE);
                                rlOnePart.setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.editTv).setVisibility(View.VISIBLE);
                                rlThreePart.setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.ruzhuTv).setVisibility(View.VISIBLE);

                                ((TextView) mView.findViewById(R.id.contentTv)).setText("我是该企业管理员 | 已加入" + companySelfBean.getMember_count() + "个员工");

                                if (companySelfBean.getCan_manage() == 1) {
                                    mView.findViewById(R.id.yuangongManageRl).setVisibility(View.VISIBLE);
                                    rlTwoPart.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // A member who is not the creator gets publish and exit but no
                                // edit, and the text shows only the member count.
                                rlZeroPart.setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.fabuProductTv).setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.exitTv).setVisibility(View.VISIBLE);
                                rlOnePart.setVisibility(View.VISIBLE);

                                ((TextView) mView.findViewById(R.id.contentTv)).setText("已加入" + companySelfBean.getMember_count() + "个员工");
                            }
                        } else if (mType == 2) {
                            // Status 2 offers resubmission and a button that shows the reason. The
                            // detail row is made unclickable and its arrow hidden; initUiState
                            // undoes both on the next load.
                            rlOnePart.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.retryTv).setVisibility(View.VISIBLE);

                            rlTwoPart.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.companyDetailRl).setClickable(false);
                            mView.findViewById(R.id.showDetailTv).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.arrowIv).setVisibility(View.GONE);
                            ((TextView) mView.findViewById(R.id.contentTv)).setText("审核不通过");

                            rlThreePart.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.ruzhuTv).setVisibility(View.VISIBLE);
                        } else if (mType == 3) {
                            // Status 3 shows the joining label and, as in status 2, disables the
                            // detail row and hides its arrow.
                            rlOnePart.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.arrowIv).setVisibility(View.GONE);
                            mView.findViewById(R.id.joiningTv).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.companyDetailRl).setClickable(false);
                            ((TextView) mView.findViewById(R.id.contentTv)).setText("审核中");

                            rlThreePart.setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.ruzhuTv).setVisibility(View.VISIBLE);
                        }

                        // The logo is loaded for every status, with the same destroyed-activity
                        // guard.
                        if (!isDestroy) {
                            Glide.with((Context) mContext).load(StringUtil.addPrestrIf(companySelfBean.getMain_pic())).into((ImageView) mView.findViewById(R.id.logoIv));
                        }
                        ((TextView) mView.findViewById(R.id.companyNameTv)).setText(companySelfBean.getCompany_name());
                    } else { //没有公司认证状态
                        // A null or empty list shows only the no-company panel and forgets the company
                        // shown before (e.g. just left). contentRl stays hidden from initUiState.
                        companySelfBean = null;
                        mView.findViewById(R.id.noCompanyLl).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int key, Response<BaseResult<ArrayList<CompanySelfBean>>> response) {
                smartRefreshLayout.finishRefresh();
            }
        }, true, false);
    }

    int mType = 0;
    /**
     * Stores type in the arguments under "keyType"; the loading code here does not read it.
     */
    public static CompanySelfFragment create(int type) {
        CompanySelfFragment f = new CompanySelfFragment();
        Bundle args = new Bundle();
        args.putInt("keyType", type);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onResume() {
        // Reloads every time the fragment resumes, so changes made in the create, edit or quit
        // screens appear on return.
        super.onResume();

        getCompanyDetail();

        // The badge is set after getCompanyDetail because initUiState hides it; in the other order
        // it would never appear. A refresh or an event load hides it again until the next resume.
        // Example: a stored count of 3 shows "3", and 0 hides it.
        if (NewMaterialApplication.getInstance().getUserInfo().getJoin_company_apply_count()>0) {
            mView.findViewById(R.id.tvYuangongApplyCount).setVisibility(View.VISIBLE);
            ((TextView)mView.findViewById(R.id.tvYuangongApplyCount)).setText(NewMaterialApplication.getInstance().getUserInfo().getJoin_company_apply_count()+"");
        } else {
            mView.findViewById(R.id.tvYuangongApplyCount).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化UI状态
     */
    private void initUiState() {
        // Resets to the no-data state: every panel and action is hidden, and the detail row's
        // clickability and arrow, which statuses 2 and 3 change, are restored. Images and the
        // certification text are left as they were.
        rlZeroPart.setVisibility(View.GONE);
        rlOnePart.setVisibility(View.GONE);
        rlTwoPart.setVisibility(View.GONE);
        rlThreePart.setVisibility(View.GONE);

        mView.findViewById(R.id.noCompanyLl).setVisibility(View.GONE);
        mView.findViewById(R.id.contentRl).setVisibility(View.GONE);
        mView.findViewById(R.id.fabuProductTv).setVisibility(View.GONE);
        mView.findViewById(R.id.editTv).setVisibility(View.GONE);
        mView.findViewById(R.id.exitTv).setVisibility(View.GONE);
        mView.findViewById(R.id.retryTv).setVisibility(View.GONE);
        mView.findViewById(R.id.joiningTv).setVisibility(View.GONE);
        mView.findViewById(R.id.switchTv).setVisibility(View.GONE);
        mView.findViewById(R.id.showDetailTv).setVisibility(View.GONE);
        mView.findViewById(R.id.yuangongManageRl).setVisibility(View.GONE);
        mView.findViewById(R.id.tvYuangongApplyCount).setVisibility(View.GONE);
        mView.findViewById(R.id.ruzhuTv).setVisibility(View.GONE);
        mView.findViewById(R.id.companyDetailRl).setClickable(true);
        mView.findViewById(R.id.arrowIv).setVisibility(View.VISIBLE);
    }

    private void updateUserInfo() {
        // User info is loaded only when LoginUtils.checkLogin reports a login.
        if(LoginUtils.checkLogin(mContext)) {
            loadUserInfo();
        }
    }

    /**
     * Sends the stored user id and token. On status 1 it saves the returned user info, posts
     * LoginStatusEvent(1) for other listeners and reloads the company. Failures and other statuses
     * change nothing.
     */
    protected void loadUserInfo(){
        HashMap<String,Object> map=new HashMap<>();
        map.put("action","get_user_info");
        map.put("user_id",NewMaterialApplication.getInstance().getUserToken().getUser_id());
        map.put("token",NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean params =new RequestJavaBean(UrlConstants.USER_API_URL, RequestMethod.POST,
                new TypeToken<BaseResult<UserInfo>>(){}.getType());
        params.addEncryptMap(map);

        HttpServer.getInstance().addRequest(mContext, 0,params,new RequestListener<BaseResult<UserInfo>>(){
            @Override
            public void onSucceed(int key, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> result=response.get();
                if(result.getStatus()==1){
                    NewMaterialApplication.getInstance().saveUserInfo(result.getDs());
                    RxBus.getDefault().post(new LoginStatusEvent(1));

                    getCompanyDetail();
                }
            }

            @Override
            public void onFailed(int key, Response<BaseResult<UserInfo>> response) {

            }
        },true,false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.companyCreateTv: //创建企业
                startActivity(new Intent(mContext, SearchCompanyActivity.class));
                break;
            case R.id.companyDetailRl: //公司详情
                // Taps that arrive before a company is loaded, or after a load that found none,
                // are ignored.
                if (companySelfBean != null) {
                    mContext.startActivity(new Intent(mContext,EnterpriseDetailActivityForClg.class).putExtra("keyId",companySelfBean.getCompany_id()));
                }
                break;
            case R.id.editTv: //编辑
                if (companySelfBean != null) {
                    // Opens the editor with keyType 2 and no company id in the intent.
                    startActivity(new Intent(mContext, CreateCompanyActivity.class).putExtra("keyType", 2));
                }
                break;
            case R.id.exitTv: //退出
                if (companySelfBean != null) {
                    tuiChuCompany(companySelfBean.getCompany_id());
                }
                break;
            case R.id.fabuProductTv: //发布产品
                // Publishing and joining are gated on login, not on a loaded company.
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("keyType", 0));
                }
                break;
            case R.id.retryTv: //重新提交
                if (companySelfBean != null) {
                    startActivity(new Intent(mContext, SearchCompanyActivity.class));
                }
                break;
            case R.id.ruzhuTv://入驻
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title",getString(R.string.page_ruzhu_clg)));
                }
                break;
            case R.id.showDetailTv://显示原因
                // The reason text comes from the stored user info's check_reason, not from
                // companySelfBean.
                View reasonView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reson_show,null);
                TextView contentTv = reasonView.findViewById(R.id.contentTv);
                contentTv.setText(NewMaterialApplication.getInstance().getUserInfo().getCheck_reason()
                );
                final Dialog dialog=new Dialog(mContext,R.style.CustomAlertDialog);
                dialog.setContentView(reasonView);
                View comfirmTv = reasonView.findViewById(R.id.comfirmTv);
                comfirmTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                // The dialog is 65% of the screen width, truncated to int, so a 1080 px screen
                // gives 702 px.
                layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.65);
                dialogWindow.setAttributes(layoutParams);

                dialog.show();

                break;
            case R.id.switchTv://员工列表
                if (companySelfBean != null) {
                    startActivity(new Intent(mContext, ZhuanjiaoUserListActivity.class).putExtra("keyId",companySelfBean.getCompany_id()));
                }
                break;
            case R.id.yuangongManageRl://员工管理
                // This row is visible only after a load that set companySelfBean for a creator
                // with can_manage 1, and initUiState hides it before each new request.
                startActivity(new Intent(mContext, YuangongManageActivity.class).putExtra("keyId",companySelfBean.getCompany_id()));
                break;
        }
    }



    /**
     * 退出公司
     *
     * @param company_id
     */
    private void tuiChuCompany(int company_id) {
        // Posts the company id to the quit endpoint and parses the response as a plain BaseResult.
        // The list reload in onSucceed runs on any response that arrives, whatever its status; on
        // failure the panels stay as they are.
        HashMap<String, Object> map = new HashMap<>();
        map.put("company_id", company_id);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.QUIT_COMPANY, RequestMethod.POST,BaseResult.class);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int key, Response<BaseResult> response) {
                initUiState();
                HashMap<String, Object> companyListParams = new HashMap<>();
                companyListParams.put("my_type", 1);
                companyListParams.put("check_status", 0);

                // After quitting, the list is fetched again with check_status 0, as on the
                // initial load. This calls getSelfCompanyList directly, not
                // getCompanyDetail, so the panels are reset first.
                getSelfCompanyList(companyListParams);
            }

            @Override
            public void onFailed(int key, Response<BaseResult> response) {
            }
        }, true, true);
    }

}
