/*
 * Hosts BigDataFragment inside the fl_content container and turns the title bar's right button
 * into a dial shortcut. initData asks the server for a phone number with type 8. onSucceed then
 * stores the "tel" field of the JSON reply in the tel field, which both dial paths read. A tap on
 * the right button before that reply arrives, or after the request failed, only shows a retry
 * toast. Otherwise AndPermission asks for CALL_PHONE, and its success callback opens the dialer
 * with the number filled in.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.BigDataFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 大数据主页
 */
public class BigDataActivity extends BaseActivity {

    /**
     * Phone number from the GET_TEL reply. It is null until onSucceed sets it, and it keeps its
     * previous value if the reply has no "tel" string.
     */
    private String tel;
    /**
     * Permission request code. It has the same value 10 as GET_TEL, but the two are checked in
     * different callbacks (onActivityResult and onSucceed), so they are never compared against
     * each other.
     */
    private final int REQUEST_CONTACT_PERMISSION = 10;
    private final int GET_TEL = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigdata);
    }

    @Override
    protected void initView() {
        setTitleText("大数据");
        setRightButtonDrawable(R.drawable.icon_big_kefu);
        // When the activity is recreated, the fragment manager has already re-attached the
        // fragment. Adding another one here would stack a duplicate in fl_content.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) != null) {
            return;
        }
        BigDataFragment fragment = new BigDataFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the title argument "不显示" ("don't show").
        bundle.putString("title","不显示");
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void initData() {
        getTel(8);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_button:
                // tel stays empty until the GET_TEL request succeeds, so early taps and taps after
                // a failed request end up here.
                if (StringUtil.isEmpty(tel)) {
                    showToast("请稍后再试");
                } else {
                    AndPermission.with(this)
                            .requestCode(REQUEST_CONTACT_PERMISSION)
                            .permission(Manifest.permission.CALL_PHONE)
                            .rationale(new PermissionRationaleListener(this))
                            .callback(new PermissionCallBackListener(this) {
                                @Override
                                protected void onRequestSuccess(int requestId, List<String> grantedPermissions) {
                                    // ACTION_DIAL with a tel: URI opens the dialer with the number
                                    // entered; the user still places the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).start();
                }
                break;
        }
    }

    public void getTel(int type) {
        RequestJavaBean<BaseResult> javaBean = new RequestJavaBean<BaseResult>(UrlConstants.GET_TEL, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, GET_TEL, javaBean, this, true, false);
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the result code, not the request code, with 10. On a match it checks CALL_PHONE
        // again. It then starts the same dial intent as the permission callback, or shows a toast
        // that the permission is missing.
        if (resultCode == REQUEST_CONTACT_PERMISSION) {
            if (AndPermission.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                showToast("无法获取权限,请检查手机是否正常!");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSucceed(int what, Response response) {
        if (what == GET_TEL) {
            BaseResult baseResult = (BaseResult) response.get();
            try {
                // A JSONException, for example when there is no "tel" key, is only logged, so tel
                // keeps its previous value.
                tel = baseResult.getJsonObject().getString("tel");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
