/*
 * Shows a company's status for the category given by the keyId intent extra and opens the screens
 * that follow from it. initData posts keyId as category_id to RENZHEN_STATUS. A status-1 reply
 * fills the logo, company name, creator and claimed-count views, and renzheng_status sets the
 * button. The two clickable views start UserInfoRenzhengActivity or HongbaoSortActivity and pass
 * keyId along, so those screens work on the same id. Leaving through finish always reports
 * RESULT_OK to the caller.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.RenzhengStatuBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class YuangongFuliActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuangong_fuli);
    }

    @Override
    protected void initView() {
        setTitleText("员工领红包");
        // Registers this screen with NewMaterialApplication's temp page list each time its views
        // are set up.
        NewMaterialApplication.getInstance().addTempPages(this);
    }

    @Override
    protected void bindEvent() {
        // Both views use this activity as their listener, so clicks arrive in onClickEvent, which
        // switches on the view id.
        findViewById(R.id.renzhenBtn).setOnClickListener(this);
        findViewById(R.id.sortLl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getRenzhengStatus();
    }

    @Override
    public void finish() {
        // Set before super.finish so the result is in place when the activity closes; every exit
        // through finish, including the default back-key path, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }

    private void getRenzhengStatus() {
        RequestJavaBean<BaseResult<RenzhengStatuBean>> requestBean = new RequestJavaBean<BaseResult<RenzhengStatuBean>>(UrlConstants.RENZHEN_STATUS, RequestMethod.POST, new TypeToken<BaseResult<RenzhengStatuBean>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        // keyId is read as a string; if the extra is missing, null goes into the map as
        // category_id.
        map.put("category_id", getIntent().getStringExtra("keyId"));
        requestBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult<RenzhengStatuBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<RenzhengStatuBean>> response) {
                BaseResult<RenzhengStatuBean> responseBean = response.get();
                if (responseBean.getStatus() == 1) {
                    RenzhengStatuBean data = responseBean.getDs();
                    if (data != null) {
                        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(data.getImg_url()), (ImageView) findViewById(R.id.logoIv));
                        ((TextView) findViewById(R.id.companyNameTv)).setText(data.getCompany_name());
                        ((TextView) findViewById(R.id.createtorTv)).setText("创建人：" + data.getCreate_user_name());
                        ((TextView) findViewById(R.id.yilingTv)).setText(data.getHas_get_count() + "位同事已领取");
                        // Status 1 disables the button and marks it as done; any other value keeps
                        // it enabled so the user can open UserInfoRenzhengActivity. Both branches
                        // set the enabled flag and the text, so a later reply can switch the
                        // button either way.
                        if (data.getRenzheng_status() == 1) {
                            findViewById(R.id.renzhenBtn).setEnabled(false);
                            ((TextView) findViewById(R.id.renzhenBtn)).setText("已完成认证");
                        } else {
                            findViewById(R.id.renzhenBtn).setEnabled(true);
                            ((TextView) findViewById(R.id.renzhenBtn)).setText("认证个人信息");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<RenzhengStatuBean>> response) {

            }
        }, true, true);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.renzhenBtn:
                // Forwards keyId and title unchanged from this activity's own intent; nothing else
                // in this class reads title.
                startActivity(new Intent(mContext, UserInfoRenzhengActivity.class)
                        .putExtra("keyId", getIntent().getStringExtra("keyId"))
                        .putExtra("title", getIntent().getStringExtra("title")));
                break;
            case R.id.sortLl:
                startActivity(new Intent(mContext, HongbaoSortActivity.class)
                        .putExtra("keyId", getIntent().getStringExtra("keyId")));
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
