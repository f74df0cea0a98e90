/*
 * Lets the user link or unlink WeChat, QQ and Sina Weibo accounts. loadBindStatus fetches one int
 * per platform into the status fields, and setUpView draws each row's icon and label from them. A
 * row click reads the same field to offer either unbinding or binding in an action sheet. Binding
 * first runs a ShareSDK authorization through LoginApi, then sends the returned user id, token and
 * unionid to the server; unbinding sends only the platform key. When either request succeeds,
 * loadBindStatus runs again, so the rows are refreshed from the server's state instead of being
 * changed locally.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.utils.LoginApi;
import com.solbevel.newmaterial.utils.OnGetSSOListener;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 第三方登录绑定和解绑账号
 */
public class BindAccountActivity extends BaseActivity {

    private ImageView iv_weixin;
    private TextView tv_status_weixin;
    /**
     * Request ids passed to addRequest and matched in onSucceed; each one has to be distinct
     * within this activity.
     */
    private final int LOAD_BIND_STATUS = 10;
    private final int TO_BIND = 11;
    private final int UN_BIND_ACCOUNT = 12;

    /**
     * 1 means bound and any other value means unbound. The fields start at 0, so a tap before the
     * status reply arrives offers binding.
     */
    private int status_weixin;
    private int status_qq;
    private int status_sina;

    private ImageView iv_qq;
    private TextView tv_status_qq;
    private ImageView iv_xinlang;
    private TextView tv_status_xinlang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
    }

    @Override
    protected void initView() {
        setTitleText("社交账号绑定/解绑");

        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);

        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_xinlang = (ImageView) findViewById(R.id.iv_xinlang);

        tv_status_weixin = (TextView) findViewById(R.id.tv_status_weixin);

        tv_status_qq = (TextView) findViewById(R.id.tv_status_qq);
        tv_status_xinlang = (TextView) findViewById(R.id.tv_status_xinlang);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.rl_qq).setOnClickListener(this);
        findViewById(R.id.rl_xinlang).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        loadBindStatus();
    }

    //加载绑定账号状态
    private void loadBindStatus() {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<BaseResult>(UrlConstants.GET_DIND_STATUS, RequestMethod.POST, BaseResult.class);
        HttpServer.getInstance().addRequest(this, LOAD_BIND_STATUS, requestJavaBean, this, true, true);
    }

    //根据状态赋值
    private void setUpView() {
        // Each platform shows a colored icon when bound and a gray one otherwise; only the value 1
        // counts as bound.
        if (status_weixin == 1) {//已经绑定
            iv_weixin.setImageResource(R.drawable.icon_weixin_green);
            tv_status_weixin.setText("已绑定");
        } else {//未绑定
            iv_weixin.setImageResource(R.drawable.icon_weixin_gray);
            tv_status_weixin.setText("未绑定");
        }

        if (status_qq == 1) {//已经绑定
            iv_qq.setImageResource(R.drawable.icon_qq_blue);
            tv_status_qq.setText("已绑定");
        } else {//未绑定
            iv_qq.setImageResource(R.drawable.icon_qq_gray);
            tv_status_qq.setText("未绑定");
        }

        if (status_sina == 1) {//已经绑定
            iv_xinlang.setImageResource(R.drawable.icon_xinlang_red);
            tv_status_xinlang.setText("已绑定");
        } else {//未绑定
            iv_xinlang.setImageResource(R.drawable.icon_xinlang_gray);
            tv_status_xinlang.setText("未绑定");
        }

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_weixin:
                // The sheet item is red for unbinding and blue for binding. Each sheet has a
                // single item, so the listener ignores the which index.
                if (status_weixin == 1) {//已经绑定，需要解绑
                    new ActionSheetDialog(this).builder().addSheetItem("解除微信绑定账号",
                            ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Unbinding uses the server keys "weixin", "qq" and "sina"
                                    // directly. Binding passes ShareSDK platform names, and
                                    // bindAccount maps them back to these keys.
                                    unBindAccount("weixin");
                                }
                            }).setTitle("请选择操作").create().show();
                } else {//未绑定，需要绑定
                    new ActionSheetDialog(this).builder().addSheetItem("立即绑定微信账号",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bindAccount(Wechat.NAME);
                                }
                            }).setTitle("请选择操作").create().show();
                }
                break;
            case R.id.rl_qq:
                if (status_qq == 1) {//已经绑定，需要解绑
                    new ActionSheetDialog(this).builder().addSheetItem("解除QQ绑定账号",
                            ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    unBindAccount("qq");
                                }
                            }).setTitle("请选择操作").create().show();
                } else {//未绑定，需要绑定
                    new ActionSheetDialog(this).builder().addSheetItem("立即绑定QQ账号",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bindAccount(QQ.NAME);
                                }
                            }).setTitle("请选择操作").create().show();
                }
                break;
            case R.id.rl_xinlang:
                if (status_sina == 1) {//已经绑定，需要解绑
                    new ActionSheetDialog(this).builder().addSheetItem("解除微博绑定账号",
                            ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    unBindAccount("sina");
                                }
                            }).setTitle("请选择操作").create().show();
                } else {//未绑定，需要绑定
                    new ActionSheetDialog(this).builder().addSheetItem("立即绑定微博账号",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bindAccount(SinaWeibo.NAME);
                                }
                            }).setTitle("请选择操作").create().show();
                }
                break;
        }
    }

    //绑定具体账号
    private void bindAccount(String platForm) {
        // Final copy, so the anonymous listener can compare it once authorization returns.
        final String mPlatform = platForm;
        LoginApi loginApi = new LoginApi();
        loginApi.setPlatform(platForm);
        loginApi.setOnGetSSOListener(new OnGetSSOListener() {
            @Override
            public void onSuccess(Platform platform) {
                // Maps the ShareSDK platform name back to the server key and sends the user id
                // from the platform database as the openid. A name outside these three cases sends
                // no request.
                if (Wechat.NAME.equals(mPlatform)) {
                    toBind("weixin", platform.getDb().getUserId(), platform.getDb().getToken(), platform.getDb().get("unionid"));
                } else if (QQ.NAME.equals(mPlatform)) {
                    toBind("qq", platform.getDb().getUserId(), platform.getDb().getToken(), platform.getDb().get("unionid"));
                } else if (SinaWeibo.NAME.equals(mPlatform)) {
                    toBind("sina", platform.getDb().getUserId(), platform.getDb().getToken(), platform.getDb().get("unionid"));
                }
            }

            @Override
            public void onError() {
                // Authorization errors and cancellations only show a toast. No request is made and
                // the status fields stay unchanged.
                showToast("授权出错");
            }

            @Override
            public void onCancle() {
                showToast("取消绑定");
            }
        });
        // Starts the authorization; the result comes back through the listener above.
        loginApi.getSSO(this);
    }

    //绑定账户
    private void toBind(String oauth_name, String oauth_openid, String oauth_access_token, String unionid) {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<BaseResult>(UrlConstants.BIND_ACCOUNT, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("oauth_name", oauth_name);
        mParams.put("oauth_access_token", oauth_access_token);
        mParams.put("oauth_openid", oauth_openid);
        // unionid is read from the "unionid" entry of the platform database and sent unchanged.
        mParams.put("unionid", unionid);
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, TO_BIND, requestJavaBean, this, true, true);
    }

    //解绑账户
    private void unBindAccount(String oauth_name) {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<BaseResult>(UrlConstants.CANCLE_BIND_ACCOUNT, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> mParams = new HashMap<>();
        // Unbinding needs only the platform key.
        mParams.put("oauth_name", oauth_name);
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, UN_BIND_ACCOUNT, requestJavaBean, this, true, true);
    }


    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case LOAD_BIND_STATUS://加载绑定账号状态
                BaseResult baseResult = (BaseResult) response.get();
                try {
                    // The keys are the same strings sent as oauth_name. If a key is missing, the
                    // JSONException stops the reads at that point. Fields read before it take the
                    // new values, later ones keep the old values, and setUpView still runs.
                    status_weixin = baseResult.getJsonObject().getInt("weixin");
                    status_qq = baseResult.getJsonObject().getInt("qq");
                    status_sina = baseResult.getJsonObject().getInt("sina");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setUpView();
                break;
            case TO_BIND://绑定
                // A successful bind or unbind starts a fresh status load instead of flipping the
                // field. That load redraws the rows through setUpView.
                loadBindStatus();
                break;
            case UN_BIND_ACCOUNT://解除绑定
                loadBindStatus();
                break;
        }
    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
