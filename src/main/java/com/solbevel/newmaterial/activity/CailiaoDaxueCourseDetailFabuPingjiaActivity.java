/*
 * Lets the user write a top-level review for the course given by the "keyId" extra. Tapping submit
 * trims the text and refuses an empty entry; otherwise publishComment() posts the text with the
 * course id. On a status of 1 it shows the server message, broadcasts an UpDataPageEvent named
 * after the all-reviews page so that listeners filtering on that name reload, and closes.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 写评价：对课程 keyId 发表一级评论(parent_id 0)，成功后以全部评价页的名字发出刷新事件(讨论交流页据此重载评价)并关闭
 */
public class CailiaoDaxueCourseDetailFabuPingjiaActivity extends BaseActivity {
    /**
     * The review input; read only when submit is tapped.
     */
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_fabu_pingjia);
    }

    @Override
    protected void initView() {
        setTitleText("写评价");
        contentEt = (EditText) findViewById(R.id.contentEt);
    }

    @Override
    protected void bindEvent() {
        // The click goes to this activity as the listener, which BaseActivity evidently routes to
        // onClickEvent.
        findViewById(R.id.submitTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.submitTv) {
            // Trimming first means whitespace-only input counts as empty and is stopped before any
            // request.
            String content = contentEt.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                showToast("请输入评价内容");
                return;
            }
            publishComment(content);
        }
    }

    private void publishComment(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("comment_content", content);
        // The id is sent as the raw string extra, unparsed, whereas the all-reviews page converts
        // the same extra to an int.
        params.put("id", getIntent().getStringExtra("keyId"));
        params.put("parent_id", 0);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.CAILIAO_DAXUE_PUBLISH_COMMENT, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // Any other status shows nothing here and keeps the page open with the text
                // intact, so the user can submit again.
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    // The event is posted before finish(), so the reload request is already on the
                    // bus by the time this page closes.
                    RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
                    finish();
                }
            }

            // This listener does nothing on a failed request; the page stays open.
            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }
}
