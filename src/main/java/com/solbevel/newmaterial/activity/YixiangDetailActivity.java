/*
 * Shows one YixiangBeanForCMF, passed in the keyBean intent extra, as labelled text lines and uses
 * its user name as the screen title.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.YixiangBeanForCMF;

public class YixiangDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yixiang_detail);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
    }

    @Override
    protected void initData() {
        YixiangBeanForCMF data = (YixiangBeanForCMF) getIntent().getSerializableExtra("keyBean");
        // Without the extra, the title and text views stay as the layout defines them; with it,
        // each view gets a fixed label followed by the matching bean field.
        if (data != null) {
            setTitleText(data.getUser_name());
            ((TextView)findViewById(R.id.userNameTv)).setText("姓名：" + data.getUser_name());
            ((TextView)findViewById(R.id.zhiWeiTv)).setText("职位：" + data.getZhiwei());
            ((TextView)findViewById(R.id.emailTv)).setText("email：" + data.getUser_email());
            ((TextView)findViewById(R.id.mobileTv)).setText("电话：" + data.getUser_tel());
            ((TextView)findViewById(R.id.companyTv)).setText("公司：" + data.getCompany_name());
            ((TextView)findViewById(R.id.contentTv)).setText("意向：" + data.getContent());
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
