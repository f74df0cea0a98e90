/*
 * Lets a logged-in user pick one of nine roles and saves the pick on the server before the next
 * registration step. Each row tap goes to onClickEvent, which calls changeStatus to mark that row
 * and store its numeric code in type. The next button checks that a code was chosen and that user
 * info exists, then changeUserType posts the code. On status 1 it opens RegisterTwoTypeTwoActivity
 * for code 3 and RegisterTwoTypeoneActivity for any other code. The right-hand skip text opens
 * RegisterTwoTypeoneActivity without saving a role.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 注册：1 选择角色
 */
public class RegisterOneActvity extends BaseActivity {

    private ImageView iv_position_one; //学生  1
    private ImageView iv_position_two;//科技经理  4
    private ImageView iv_position_three;//科研人员  5
    private ImageView iv_position_four;//企业人员  6
    private ImageView iv_position_five;//教授学者  7
    private ImageView iv_position_six;//工程师  2
    private ImageView iv_position_senven;//企业关联人员
    private ImageView iv_position_eight;//技术经纪人
    private ImageView iv_position_nign;//企业中高层

    private TextView tv_position_one; //学生  1
    private TextView tv_position_two;//科技经理  4
    private TextView tv_position_three;//科研人员  5
    private TextView tv_position_four;//企业人员  6
    private TextView tv_position_five;//教授学者  7
    private TextView tv_position_six;//工程师  2
    private TextView tv_position_senven;//企业关联人员  3
    private TextView tv_position_eight;//技术经纪人
    private TextView tv_position_nign;//企业中高层

    /**
     * currentTv and currentImageView hold the row now shown as selected; both stay null until the
     * first pick, and changeStatus keeps at most one row enabled and visible.
     */
    private TextView currentTv;
    private ImageView currentImageView;
    /**
     * Stays 0 until a row is tapped, and the next button treats 0 as no choice; rows map to codes
     * out of order, so the sixth row sets 2 while the second row sets 4.
     */
    private int type;//1-学生 2-工程师 3-企业关联 4-科技管理 5-科研人员6-企业人员 7-教授学者 8-技术经纪人 9-企业中高层
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
    }
    @Override
    protected void initView() {
        setTitleText("身份选择");
        setRightButtonText("跳过");
        // Each row container sends its clicks to this activity, and onClickEvent tells the rows
        // apart by view id.
        findViewById(R.id.ll_position_one).setOnClickListener(this);
        findViewById(R.id.ll_position_two).setOnClickListener(this);
        findViewById(R.id.ll_position_three).setOnClickListener(this);
        findViewById(R.id.ll_position_four).setOnClickListener(this);
        findViewById(R.id.ll_position_five).setOnClickListener(this);
        findViewById(R.id.ll_position_six).setOnClickListener(this);
        findViewById(R.id.ll_position_seven).setOnClickListener(this);
        findViewById(R.id.ll_position_eight).setOnClickListener(this);
        findViewById(R.id.ll_position_nign).setOnClickListener(this);
        iv_position_one = (ImageView) findViewById(R.id.iv_position_one);
        iv_position_two = (ImageView) findViewById(R.id.iv_position_two);
        iv_position_three = (ImageView) findViewById(R.id.iv_position_three);
        iv_position_four = (ImageView) findViewById(R.id.iv_position_four);
        iv_position_five = (ImageView) findViewById(R.id.iv_position_five);
        iv_position_six = (ImageView) findViewById(R.id.iv_position_six);
        iv_position_senven = (ImageView) findViewById(R.id.iv_position_senven);
        iv_position_eight = (ImageView) findViewById(R.id.iv_position_eight);
        iv_position_nign = (ImageView) findViewById(R.id.iv_position_nign);

        tv_position_one=findViewById(R.id.tv_position_one);
        tv_position_two=findViewById(R.id.tv_position_two);
        tv_position_three=findViewById(R.id.tv_position_three);
        tv_position_four=findViewById(R.id.tv_position_four);
        tv_position_five=findViewById(R.id.tv_position_five);
        tv_position_six=findViewById(R.id.tv_position_six);
        tv_position_senven=findViewById(R.id.tv_position_senven);
        tv_position_eight=findViewById(R.id.tv_position_eight);
        tv_position_nign=findViewById(R.id.tv_position_nign);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onClickEvent(View v) {
        // Row cases only record the pick locally; nothing reaches the server until tv_next is
        // tapped.
        switch (v.getId()){
            case R.id.ll_position_one:
                changeStatus(tv_position_one, iv_position_one, 1);
                break;
            case R.id.ll_position_two:
                changeStatus(tv_position_two, iv_position_two, 4);
                break;
            case R.id.ll_position_three:
                changeStatus(tv_position_three, iv_position_three, 5);
                break;
            case R.id.ll_position_four:
                changeStatus(tv_position_four, iv_position_four, 6);
                break;
            case R.id.ll_position_five:
                changeStatus(tv_position_five, iv_position_five, 7);
                break;
            case R.id.ll_position_six:
                changeStatus(tv_position_six, iv_position_six, 2);
                break;
            case R.id.ll_position_seven:
                // The seventh row gives code 3, the only code that later routes to
                // RegisterTwoTypeTwoActivity.
                changeStatus(tv_position_senven, iv_position_senven, 3);
                break;
            case R.id.ll_position_eight:
                changeStatus(tv_position_eight, iv_position_eight, 8);
                break;
            case R.id.ll_position_nign:
                changeStatus(tv_position_nign, iv_position_nign, 9);
                break;
            case R.id.tv_next:
                // A type of 0 means no row has been tapped yet, so no request is sent.
                if (type == 0) {
                    showToast("请选择你的角色");
                    return;
                }
                // changeUserType reads user_id from this user info, so the request is built only
                // when the info exists.
                if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                    changeUserType();
                } else {
                    showToast("未登录？");
                }
                break;
            // The skip path opens the next step directly and leaves the role on the server
            // unchanged.
            case R.id.nav_right_text:
                NewMaterialApplication.getInstance().addTempPages(this);
                startActivity(new Intent(this, RegisterTwoTypeoneActivity.class));
                break;

        }
    }
    /**
     * These activity-level callbacks are empty because changeUserType passes its own listener with
     * the request.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    //修改用户身份
    private void changeUserType() {
        // Posts user_id and the chosen code as user_type; for example, picking the sixth row posts
        // user_type 2.
        HashMap params = new HashMap();
        params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        params.put("user_type", type);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.CHANGE_USER_TYPE, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                // Only status 1 moves on; any other status, or a failed request, leaves the user
                // on this screen with the pick still shown.
                if (baseResult.getStatus() == 1) {
                    // Adds this page to the application's temporary page list before opening the
                    // next step, as the skip path also does.
                    NewMaterialApplication.getInstance().addTempPages(RegisterOneActvity.this);
                    // The route is chosen from the field's value when the response arrives, so
                    // code 3 goes to the type-two page and every other code goes to the type-one
                    // page.
                    if (type == 3) {
                        //企业关联
                        Intent intent = new Intent(RegisterOneActvity.this, RegisterTwoTypeTwoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(RegisterOneActvity.this, RegisterTwoTypeoneActivity.class);
                        startActivity(intent);
                    }

                }

            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Keeps a single selection: the previous row's text is disabled and its image hidden with
     * INVISIBLE, which keeps its layout space, and then the new row is enabled and shown. The
     * first call finds both current references null and skips the reset. Tapping the same row
     * twice disables it and re-enables it, so it stays selected.
     */
    public void changeStatus(TextView textView, ImageView imageView, int type) {

        if (currentTv != null && currentImageView != null) {
            currentTv.setEnabled(false);
            currentImageView.setVisibility(View.INVISIBLE);
        }
        textView.setEnabled(true);
        imageView.setVisibility(View.VISIBLE);
        currentTv = textView;
        currentImageView = imageView;
        this.type = type;
    }

}
