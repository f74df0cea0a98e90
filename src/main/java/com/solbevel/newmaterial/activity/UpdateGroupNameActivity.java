/*
 * Edits either the name or the notice of a contact group, chosen by the "keyType" extra, and saves
 * it by posting the whole group bean as JSON. The bean from the "keyBean" extra fills the input on
 * open and is then changed in place with the new text. On a status-1 reply the screen broadcasts
 * two refresh actions, returns the entered text as its result and closes.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.online.material.R;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupDetailBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class UpdateGroupNameActivity extends WeiboBaseActivity {


    private ContactGroupDetailBean detailBean;
    private EditText et_name;
    /**
     * 0 edits the group name and 1 edits the notice; the extra defaults to 0, and any other value
     * leaves the title and input unset.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanced) {
        super.onCreate(savedInstanced);
        setContentView(R.layout.activity_update_groupname);
    }

    @Override
    protected void initView() {
        //设置的是通讯录名称还是通讯录公告
        mType = getIntent().getIntExtra("keyType",0);
        if(mType==0){
             setTitleText("通讯录名称");
            ((TextView) findViewById(R.id.tv_titleTip)).setText("通讯录名称");
        }
        else if (mType == 1){
            setTitleText("通讯录公告");
            ((TextView) findViewById(R.id.tv_titleTip)).setText("通讯录公告");
        }

        setRightButtonText("确定");
        // Saving uses this bean directly, so the caller must pass "keyBean" for the confirm button
        // to work.
        detailBean = (ContactGroupDetailBean) getIntent().getSerializableExtra("keyBean");
        et_name = (EditText) findViewById(R.id.et_name);
        if(detailBean!=null){
            if (mType == 0) {
                et_name.setText(detailBean.getTitle());
                if (!TextUtils.isEmpty(detailBean.getTitle())) {
                    // Puts the cursor at the end of the existing text so the user can keep typing.
                    et_name.setSelection(detailBean.getTitle().length());
                }
            }else if (mType==1) {
                et_name.setText(detailBean.getNotice());
                if (!TextUtils.isEmpty(detailBean.getNotice())) {
                    et_name.setSelection(detailBean.getNotice().length());
                }
            }
        }

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.nav_right_text://更新群名称

                // Blocks saving when the input is empty.
                if (!StringUtil.isEmpty(et_name.getText().toString())) {
                    upDateGroupName();
                } else {
                    showToast("请输入内容！");
                }

                break;

        }

    }


    /**
     * 更改群组名字
     */
    private void upDateGroupName() {
        //不论添加或者更新都是这个接口
        if (mType == 0) {
            // The bean is changed before the request is sent, so after a failed request it already
            // holds the edited text.
            detailBean.setTitle(et_name.getText().toString());
        }else if (mType == 1){
            detailBean.setNotice(et_name.getText().toString());
        }
        HashMap<String,Object> requestMap = new HashMap<>();
        // Posts the full bean, not just the changed field, so the other fields travel with it.
        requestMap.put("obj",new Gson().toJson(detailBean));

        RequestJavaBean request = new RequestJavaBean<BaseResult>(UrlConstants.CONTACT_GROUP_ADD, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(requestMap);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    // Broadcasts two actions so other screens can reload the group data.
                    sendBroadcast(new Intent("UPDATE_CONTACTGROUPJIONE_DDETAILACTIVITY"));
                    sendBroadcast(new Intent("refresh_data"));
                    // The "title" extra carries the entered text in both modes, including when the
                    // notice was edited.
                    setResult(RESULT_OK,new Intent().putExtra("title",et_name.getText().toString()));
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);


    }
}
