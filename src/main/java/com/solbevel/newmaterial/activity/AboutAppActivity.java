/*
 * Shows the about screen: the installed version, a marker driven by the application's new-version
 * flag, and rows for checking updates, two web pages, market rating, feedback and sharing an error
 * log file. On load, and on the check-update row, getVersionMsg reads the UMENG_CHANNEL manifest
 * meta-data, posts it to the update endpoint and sets the version label from the reply. Only the
 * manual check can go on to build an update dialog, whose update button passes the download URL to
 * ACTION_VIEW. The dialog field is shared by createUpDateDialog and its button listeners.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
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
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;

/**
 * 关于App
 */

public class AboutAppActivity extends BaseActivity {


    /**
     * tv_version_new is filled from the update reply; tv_currentVersion shows the installed
     * version name.
     */
    private TextView tv_currentVersion,tv_version_new;
    /**
     * The last update dialog built. Its close and update listeners dismiss through this field, so
     * they act on whatever dialog the field holds at click time.
     */
    private Dialog dialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_about);

    }

    @Override
    protected void initView() {
        setTitleText("关于");
        tv_currentVersion = (TextView) findViewById(R.id.tv_currentVersion);
        tv_version_new = (TextView) findViewById(R.id.tv_version_new);
        tv_currentVersion.setText("当前版本 "+ AppUtils.getVersionName(this));
        TextView tvNewVersion = (TextView) findViewById(R.id.tv_new_version);
        // The new-version marker is visible only while the application-wide flag reports a newer
        // version.
        if (NewMaterialApplication.getInstance().isHashNewVersion()){
            tvNewVersion.setVisibility(View.VISIBLE);
        }else {
            tvNewVersion.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_checkUpdate).setOnClickListener(this);
        findViewById(R.id.rl_aboutus).setOnClickListener(this);
        findViewById(R.id.rl_pingfen).setOnClickListener(this);
        findViewById(R.id.rl_version_detail).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.loggRl).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The initial check passes false, so the reply only updates the version label and never
        // opens the update dialog.
        getVersionMsg(false);
    }


    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rl_checkUpdate:
                // A manual check passes true, which also lets the reply open the update dialog.
                getVersionMsg(true);
                break;
            case R.id.rl_aboutus:
                Intent intent = new Intent(this,CommonWebViewActivity.class);
                intent.putExtra("title","关于我们");
                startActivity(intent);
                break;
            case R.id.rl_pingfen:
                startPingfen();
                break;
            case R.id.rl_version_detail:
                Intent intent1 = new Intent(this,CommonWebViewActivity.class);
                intent1.putExtra("title","版本说明");
                startActivity(intent1);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.loggRl:
                // Looks for errorLog/errorLog.txt under the external storage root. If it exists it
                // is shared; otherwise a toast says the app is running normally.
                String path = Environment.getExternalStorageDirectory() + File.separator + "errorLog"+File.separator+"errorLog.txt";
                File file = new File(path);
                if (file.exists()){
                    ShareUtils.getInstance(mContext).shareFile(path);
                }else {
                    showToast("App运行正常");
                }

                break;
        }
    }

    /**
     * The update request carries its own listener, so these activity-level callbacks do nothing
     * here.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     * 跳转应用市场评分
     */
    private void startPingfen(){
        try {
            // Opens this package's page in whatever app handles market URIs. If none exists,
            // startActivity throws ActivityNotFoundException, which the catch below turns into a
            // no-app-market toast.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }catch (Exception e){
            showToast("您的手机没有安装应用市场");
            e.printStackTrace();
        }
    }



    /**
     * 获取升级信息
     */
    private void getVersionMsg(final boolean showUpDateDialog){
        // Stays empty if the package lookup fails, so the channel is then sent as an empty string.
        String value = "";
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;

            // Bundle.getString returns null when the key is absent, and that null goes into the
            // request map.
            value = metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("channel",value);

        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<BaseResult>(UrlConstants.UPDATE_AUTO, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(hashMap);
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // optString returns an empty string for a missing key, so a reply without a
                // version shows the new-version text with no number.
                String version = result.getJsonObject().optString("version");
                String updateRemark = result.getJsonObject().optString("update_remark");
                String currentVersion = AppUtils.getVersionName(AboutAppActivity.this);


                // Exact string match: 6.1.5 against 6.1.5 shows the already-latest text. Any other
                // value, even an older one, shows the new-version text in red.
                if (currentVersion.equals(version)){
                    tv_version_new.setText("已是最新版");
                }else {
                    tv_version_new.setText("新版本 "+version);
                    tv_version_new.setTextColor(Color.parseColor("#e42f2f"));
                }
                if (showUpDateDialog){
                    String url = result.getJsonObject().optString("apk_url");
                    int useHttps = result.getJsonObject().optInt("use_https");
                    // A non-empty URL without an http prefix is treated as relative. A use_https
                    // of 1 joins it to the fixed HTTPS host; any other value joins it to the
                    // application's server prefix. URLs already starting with http, including
                    // https, are kept as they are.
                    if (!StringUtil.isEmpty(url) && !url.startsWith("http")){
                        if (useHttps == 1){
                            url = "https://m.company.example" + url;
                        }else {
                            url =  NewMaterialApplication.getInstance().getServerPre() + url;
                        }
                    }
                    // Only a compareVersion result of exactly 1 builds and shows the dialog.
                    int compare_result = AppUtils.compareVersion(AppUtils.getVersionName(AboutAppActivity.this), version);
                    if (compare_result==1){
                        dialog = createUpDateDialog(version,updateRemark,url);
                        // The reply can arrive after the activity is gone, and a dialog cannot
                        // attach its window to a destroyed activity.
                        if (!isDestroyed()){
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,showUpDateDialog);
    }


    /**
     * 版本升级的Dialog
     */
    private Dialog createUpDateDialog(final String version,String remark,final String url){
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_update,null);
        TextView tv_version = (TextView)contentView.findViewById(R.id.tv_version);
        TextView tv_msg = (TextView)contentView.findViewById(R.id.tv_msg);
        TextView tv_upDate = (TextView)contentView.findViewById(R.id.tv_upDate);
        ImageView iv_close = (ImageView)contentView.findViewById(R.id.iv_close);
        dialog = new Dialog(this,R.style.ActionDialogStyle);
        // Touching outside does not close the dialog; the close icon and the update button dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        tv_version.setText("版本号："+version);
        tv_msg.setText(remark);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_upDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the download URL is handed on.
                dialog.dismiss();
                upDateApp(url,version);
            }
        });

        return dialog;
    }




    /**
     * 下载更新应用
     */
    private void upDateApp(String url,String version){
        Intent intent = new Intent();
        // ACTION_VIEW with the download URL lets a browser or another handler open the file link.
        intent.setData(Uri.parse(url));//Url 就是你要打开的网址
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent); //启动浏览器
    }

}
