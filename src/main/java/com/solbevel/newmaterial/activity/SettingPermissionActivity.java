/*
 * Privacy-permission screen that shows whether the matching runtime permission is granted for each
 * of four rows: location, camera, album and microphone. It also links to help pages and to account
 * cancellation. The status labels are refreshed in onResume, so returning from the system
 * permission page updates them. Every "set" row opens the same permission page through
 * AppPermissionUtil. The info rows open CommonWebViewActivity with a title naming the permission.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.utils.AppPermissionUtil;
import com.yanzhenjie.permission.AndPermission;

/**
 * 隐私权限设置界面
 */
public class SettingPermissionActivity extends BaseActivity {

    /**
     * Status labels for the four rows; bound in initView and rewritten on every resume.
     */
    private TextView tipLocationTv;
    private TextView tipCameraTv;
    private TextView tipAlbmTv;
    private TextView tipMicTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_permission);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("隐私权限设置");
        tipLocationTv=(TextView)findViewById(R.id.tipLocationTv);
        tipCameraTv=(TextView)findViewById(R.id.tipCameraTv);
        tipAlbmTv=(TextView)findViewById(R.id.tipAlbmTv);
        tipMicTv=(TextView)findViewById(R.id.tipMicTv);
    }

    @Override
    protected void bindEvent(){
        // Every row uses this activity as its listener, so taps arrive in onClickEvent.
        findViewById(R.id.setLocationRl).setOnClickListener(this);
        findViewById(R.id.setCameraRl).setOnClickListener(this);
        findViewById(R.id.setAlbmRl).setOnClickListener(this);
        findViewById(R.id.setMicRl).setOnClickListener(this);
        findViewById(R.id.zhuxiaoRl).setOnClickListener(this);
        findViewById(R.id.locationLl).setOnClickListener(this);
        findViewById(R.id.cameraLl).setOnClickListener(this);
        findViewById(R.id.albmLl).setOnClickListener(this);
        findViewById(R.id.micLl).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location counts as granted only with the fine-location permission; each label reads 已开启
        // when granted and 去设置 otherwise.
        if (AndPermission.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)){
            tipLocationTv.setText("已开启");
        }else{
            tipLocationTv.setText("去设置");
        }
        // The camera row reflects the CAMERA permission and the album row the storage permission.
        if (AndPermission.hasPermission(mContext,  Manifest.permission.CAMERA)){
            tipCameraTv.setText("已开启");
        }else{
            tipCameraTv.setText("去设置");
        }
        if (AndPermission.hasPermission(mContext,  Manifest.permission.READ_EXTERNAL_STORAGE)){
            tipAlbmTv.setText("已开启");
        }else{
            tipAlbmTv.setText("去设置");
        }
        if (AndPermission.hasPermission(mContext,  Manifest.permission.RECORD_AUDIO)){
            tipMicTv.setText("已开启");
        }else{
            tipMicTv.setText("去设置");
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // All four set rows share one destination, the app's permission page, rather than a
            // page per permission.
            case R.id.setLocationRl:
            case R.id.setCameraRl:
            case R.id.setAlbmRl:
            case R.id.setMicRl:
                AppPermissionUtil.getInstance(mContext).goToPermissionPage();
                break;
            case R.id.locationLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "定位权限"));
                break;
            case R.id.cameraLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "相机权限"));
                break;
            case R.id.albmLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "相册权限"));
                break;
            case R.id.micLl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "麦克风权限"));
                break;
            // The switch has no default branch, so taps on any other view do nothing.
            case R.id.zhuxiaoRl:
                startActivity(new Intent(mContext, ZhuxiaoActivity.class));
                break;
        }
    }
}
