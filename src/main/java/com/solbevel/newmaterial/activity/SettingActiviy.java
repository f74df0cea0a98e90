/*
 * Settings screen: each row tap either opens another screen or runs an action, and one row starts
 * an in-app update flow. A tap on the update row posts the build's channel to the update endpoint
 * and compares the returned version with the installed one. If an update is offered, a dialog
 * appears, and its button downloads the APK into app-specific storage. A finished download is
 * installed only if its package name and signatures match the running app; download or install
 * errors fall back to opening the update URL. mUrl, mVersion and mApkPath carry state between
 * these steps, so the dialog must be built before downLoadApk, and downLoadApk must finish before
 * installApk.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.DataCleanManager;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionDialog;
import com.solbevel.newmaterial.view.ProgressTextView;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 **/
public class SettingActiviy extends BaseActivity {

    /**
     * Current update dialog; reassigned each time an update is offered, and checked in onProgress
     * so progress is drawn only while it is visible.
     */
    private Dialog dialog;
    /**
     * Button inside the current update dialog; it starts the download and also displays its
     * progress.
     */
    private ProgressTextView tv_upDate;
    private DownloadRequest dowloadRequest;
    /**
     * Download URL and version stored by createUpDateDialog for downLoadApk; the version forms the
     * file name, e.g. version 2.1.0 gives appupdate_2.1.0.apk.
     */
    private String mUrl = "";
    private String mVersion = "";
    /**
     * Path of the downloaded APK, set only after the signature check passes and then read by
     * installApk.
     */
    private String mApkPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("设置");
        findViewById(R.id.rl_bind_account).setOnClickListener(this);
        findViewById(R.id.setting_change_password_item).setOnClickListener(this);
        findViewById(R.id.setting_clean_cache_item).setOnClickListener(this);
        findViewById(R.id.setting_update_rl).setOnClickListener(this);
        findViewById(R.id.setting_about_item).setOnClickListener(this);
        findViewById(R.id.setting_customer_service_item).setOnClickListener(this);
        findViewById(R.id.setting_share_item).setOnClickListener(this);
        findViewById(R.id.exit_tv).setOnClickListener(this);
        findViewById(R.id.setting_xieyi_item).setOnClickListener(this);
        findViewById(R.id.setting_yinsizc_item).setOnClickListener(this);
        findViewById(R.id.setting_quanxian_item).setOnClickListener(this);
        findViewById(R.id.ICPRl).setOnClickListener(this);
        // The cache size comes from DataCleanManager; any failure while measuring shows 0.00M
        // instead of leaving the label unset.
        try {
            ((TextView) findViewById(R.id.tv_clear)).setText(DataCleanManager.getApplicationCacheSize(SettingActiviy.this));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.tv_clear)).setText("0.00M");
            e.printStackTrace();
        }
        TextView tv_newVersion = (TextView) findViewById(R.id.tv_new_version);
        // The version label reads a new-version flag and version held by the application object;
        // this screen does not query the server for it here.
        if (NewMaterialApplication.getInstance().isHashNewVersion()) {
            tv_newVersion.setText("新版本" + NewMaterialApplication.getInstance().getNewVersion() + "可更新");
        } else {
            tv_newVersion.setText("已更新到最新版本");
        }
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so the bottom button reads 退出 when logged in and 登入
        // otherwise, including after returning from the login screen.
        if (NewMaterialApplication.getInstance().isLogin()) {
            ((TextView) findViewById(R.id.exit_tv)).setText("退出");
        } else {
            ((TextView) findViewById(R.id.exit_tv)).setText("登入");
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_bind_account:
                // Account binding, password change and logout each proceed only when
                // LoginUtils.checkLogin returns true.
                if (LoginUtils.checkLogin(this)) {
                    startActivity(new Intent(this, BindAccountActivity.class));
                }
                break;
            case R.id.setting_change_password_item:
                if (LoginUtils.checkLogin(this)) {
                    changePasswordActivity();
                }
                break;
            case R.id.setting_clean_cache_item:
                cleanCache();
                break;
            case R.id.setting_update_rl:
                getVersionMsg();
                break;
            case R.id.setting_about_item:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.setting_customer_service_item:
                callCustomerService();
                break;
            case R.id.setting_share_item:
                startActivity(new Intent(mContext, InviteActivity.class));
                break;
            case R.id.setting_xieyi_item:
                // The agreement, privacy and ICP rows all open the same web view screen and differ
                // only in the title extra.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.user_xieyi)));
                break;
            case R.id.exit_tv:
                if (LoginUtils.checkLogin(this)) {
                    // Logging out clears the stored cookie data, posts a LoginStatusEvent with 0
                    // on RxBus for its subscribers, opens the login screen and finishes this one.
                    NewMaterialApplication.getInstance().clearCookieData();
                    RxBus.getDefault().post(new LoginStatusEvent(0));
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
                break;
            case R.id.setting_yinsizc_item:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.user_yinsi)));
                break;
            case R.id.setting_quanxian_item:
                startActivity(new Intent(mContext, SettingPermissionActivity.class));
                break;
            case R.id.ICPRl:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "ICP备案"));
                break;
            default:
                break;
        }
    }

    /**
     * 更新版本号
     **/
    private void getVersionMsg() {
        // The channel stays an empty string when the package lookup throws NameNotFoundException,
        // and the request is still sent.
        String APP_CHANNEL = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            APP_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("channel", APP_CHANNEL);
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.UPDATE_AUTO, RequestMethod.POST, BaseResult.class);
        // Parameters are passed through addEncryptMap rather than added as plain request fields.
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // Only status 1 is handled; any other status, and onFailed, produce no message.
                if (result.getStatus() == 1) {
                    String version = result.getJsonObject().optString("version");
                    String msg = result.getJsonObject().optString("update_remark");
                    String url = result.getJsonObject().optString("apk_url");
                    int useHttps = result.getJsonObject().optInt("use_https");
                    // A relative apk_url is made absolute. A use_https of 1 prefixes a fixed HTTPS
                    // host; any other value uses the application's server prefix. For example,
                    // /apk/a.apk with use_https 0 becomes getServerPre() + /apk/a.apk. Empty URLs,
                    // and URLs already starting with http, pass through unchanged.
                    if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
                        if (useHttps == 1) {
                            url = "https://m.app-portal.example" + url;
                        } else {
                            url = NewMaterialApplication.getInstance().getServerPre() + url;
                        }
                    }
                    // The update is offered only when AppUtils.compareVersion(installed version
                    // name, remote version) returns 1; any other result shows the up-to-date
                    // toast.
                    if (AppUtils.compareVersion(AppUtils.getVersionName(SettingActiviy.this), version) == 1) {
                        dialog = createUpDateDialog(version, msg, url);
                        // The response can arrive after the activity is destroyed, and a dialog
                        // cannot be shown on a destroyed activity, so show is skipped then.
                        if (!isDestroyed())
                            dialog.show();
                    } else {
                        showToast("已是最新版本");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);

    }

    /**
     * Builds the dialog without showing it. It stores url and version for the download step,
     * assigns the dialog field, and returns the same dialog.
     */
    private Dialog createUpDateDialog(String version, String msg, String url) {
        this.mUrl = url;
        this.mVersion = version;
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        TextView tv_version = (TextView) contentView.findViewById(R.id.tv_version);
        TextView tv_msg = (TextView) contentView.findViewById(R.id.tv_msg);
        tv_upDate = (ProgressTextView) contentView.findViewById(R.id.tv_upDate);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        dialog = new Dialog(this, R.style.ActionDialogStyle);
        // Touches outside the dialog do not dismiss it; the close icon does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);

        tv_version.setText("V" + version);
        tv_msg.setText(msg);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_upDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downLoadApk();
            }
        });

        return dialog;
    }

    private void downLoadApk() {
        // The APK goes into the app's own external files directory under a name that includes the
        // offered version.
        File file = getExternalFilesDir(null);
        String apkName = "appupdate_" + mVersion + ".apk";
        dowloadRequest = NoHttp.createDownloadRequest(StringUtil.addPrestrIf(mUrl), file.getAbsolutePath(), apkName, false, true);
        HttpServer.getInstance().addDownload(0, dowloadRequest, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                // tv_upDate belongs to the dialog, so progress is pushed only while that dialog is
                // showing.
                if (dialog != null && dialog.isShowing())
                    tv_upDate.setProgress(progress);
            }

            @Override
            public void onFinish(int what, String filePath) {
                // The file is installed only if it verifies against this app's identity; otherwise
                // it is deleted and a verification-failure toast appears.
                if (isSignedAsThisApp(filePath)) {
                    mApkPath = filePath;
                    installApk();
                } else {
                    new File(filePath).delete();
                    showToast("安装包校验失败");
                }
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                // On a download error, the update URL is handed to whatever handles ACTION_VIEW
                // for it, typically a browser.
                upDateApp(mUrl);
            }

            @Override
            public void onCancel(int what) {

            }
        });
    }

    /**
     * Returns true only when the archive's package name equals this app's and its signature array
     * equals the installed one element by element (Arrays.equals). An unreadable archive, a null
     * or empty signature list, or any exception yields false.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void installApk() {
        Logger.e("apk：" + mApkPath);
        try {
            File apkFile = new File(mApkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android 7.0, file URIs cannot be passed to other apps. The APK is therefore
            // exposed through the FileProvider with authority packageName + .fileprovider, with
            // read permission granted. Earlier versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0以上
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(mContext,
                        getPackageName() + ".fileprovider", apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // setFlags replaces all flags with NEW_TASK alone, which equals the set already
                // added above on this branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the installer cannot be started, the flow falls back to opening the update URL.
            upDateApp(mUrl);
        }
    }

    private void upDateApp(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    private void changePasswordActivity() {
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    private void cleanCache() {
        // Cleaning asks for confirmation first; in this ActionDialog, 确定 is wired as the negative
        // button and 取消 as the positive one.
        new ActionDialog(this).builder().setTitle("清除缓存")
                .setMsg("是否清除本地缓存数据")
                .setCancelable(false).setNegativeButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Data cleaning runs off the main thread. onPostExecute then runs on the main
                // thread and resets the label to 0.00M without measuring the cache again.
                new AsyncTask<String, String, String>() {

                    @Override
                    protected String doInBackground(String... arg0) {
                        DataCleanManager.cleanApplicationData(SettingActiviy.this);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            ((TextView) findViewById(R.id.tv_clear)).setText("0.00M");
                        } catch (Exception e) {
                            ((TextView) findViewById(R.id.tv_clear)).setText("0.00M");
                            e.printStackTrace();
                        }
                        showToast("缓存清除成功");
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                }.execute(null, null, null);
            }
        }).setPositiveButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 客服电话
     */
    public void callCustomerService() {
        // On confirmation, opens the dialer prefilled with the number via ACTION_DIAL, which only
        // fills in the number and does not place the call.
        new ActionDialog(this).builder().setTitle("拨打电话")
                .setMsg("0755-00000000")
                .setCancelable(false).setNegativeButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "0755-00000000");
                intent.setData(data);
                startActivity(intent);
            }
        }).setPositiveButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * The update request supplies its own listener, so these activity-level request callbacks have
     * nothing to handle.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RESULT_OK is set for whichever screen started this one for a result.
        setResult(RESULT_OK);
        finish();
    }
}
