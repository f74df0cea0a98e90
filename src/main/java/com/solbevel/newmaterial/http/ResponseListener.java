/*
 * Adapts NoHttp callbacks for one request: it shows and hides an optional progress dialog, acts on
 * the status of a successful BaseResult, and turns failures into logs and toasts. On success,
 * status 0 toasts the message and 1 shows a server-described error dialog or posts a bus event.
 * Status 3 opens the login page once, 4 shows a VIP purchase dialog, and 5 stores a token and
 * opens the password page. The caller's onSucceed runs after this handling. Each instance serves a
 * single request, because cancelling its progress dialog cancels that request.
 */
package com.solbevel.newmaterial.http;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.online.material.R;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.activity.SetPwdActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.DialogShowEvent;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class ResponseListener<T> implements OnResponseListener<T> {

    /**
     * Used for dialogs, toasts and starting activities; the progress and error dialogs are shown
     * only when this is an Activity.
     */
    private Context context;
    /**
     * Dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept so that cancelling the progress dialog can cancel this exact request.
     */
    private Request<?> mRequest;
    /**
     * 结果回调.
     */
    private RequestListener<T> callback;

    /**
     * The error dialog is built lazily in showDialog and reused by later calls on the same
     * instance.
     */
    private Dialog mDialog;

    /**
     * When false, onStart and dissmissDialog do nothing, even if a dialog exists.
     */
    private boolean isLoading;

    /**
     * @param context      context用来实例化dialog.
     * @param request      请求对象.
     * @param callback     结果回调对象.
     * @param canCancel    是否允许用户取消请求.
     * @param isLoading    是否显示dialog.
     */
    public ResponseListener(Context context, Request<?> request, RequestListener<T> callback, boolean canCancel, boolean isLoading) {
        this.mRequest = request;
        this.context = context;
        // With a null context or isLoading false, progressDialog stays null, and the later show
        // and dismiss checks skip it.
        if (context != null && isLoading) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(canCancel);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("请稍等...");
            // The back key cancels only when canCancel is true; touching outside never cancels.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel();// 关闭Dialog就取消当前请求。
                }
            });
        }
        this.callback = callback;
        this.isLoading = isLoading;
    }

    public ResponseListener(Context context, Request<?> request, RequestListener<T> callback, boolean canCancel, boolean isLoading, String msg) {
        this.mRequest = request;
        this.context = context;
        // Unlike the first constructor, this one also requires an Activity context and takes the
        // dialog text from msg.
        if (context != null && isLoading && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(canCancel);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(msg);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mRequest.cancel();// 关闭Dialog就取消当前请求。
                }
            });
        }
        this.callback = callback;
        this.isLoading = isLoading;
    }
    @Override
    public void onStart(int what) {
        // Shows only for a live, non-finishing Activity and only if the dialog is not already
        // visible, so a repeated start does not show it twice.
        if (context != null && context instanceof Activity && !((Activity)context).isFinishing() && isLoading) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // onSucceed and onFailed dismiss as well; the isShowing check makes the later call do
        // nothing.
        dissmissDialog();
    }

    private void dissmissDialog() {
        // Skipped once the Activity is destroyed, so no dismiss is attempted on a window that has
        // already been torn down.
        if (context != null && context instanceof Activity && !((Activity)context).isDestroyed() && isLoading) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        dissmissDialog();// 完成关闭对话框.
        // With a null callback, none of the status handling runs either, not just the forwarding.
        if (callback != null) {
            // Assumes the parsed body is a BaseResult, which RequestJavaBean's parsing also
            // requires.
            BaseResult baseResult = (BaseResult) response.get();
            if (baseResult.getStatus() == 0) {
                ToastUtil.showShort(NewMaterialApplication.getInstance().getApplicationContext(), baseResult.getMsg());
            } else if (baseResult.getStatus() == 1) {//globalDialog提示
                EData eData = baseResult.getEdata();
                // A null EData or any other code shows nothing, but the response still reaches the
                // callback.
                if (eData != null && (eData.getCode() == 1 || eData.getCode() == 2)) {//弹用户错误
                    // Content containing this phrase goes to RxBus subscribers as a
                    // DialogShowEvent instead of the local dialog.
                    if (eData.getContent().contains("开通CMF会员")) {
                        RxBus.getDefault().post(new DialogShowEvent(eData));
                    } else {
                        showDialog(eData);
                    }
                }
            } else if (baseResult.getStatus() == 3) {//弹出登录页
                // The application-wide flag stops several status-3 responses from each opening a
                // login page; it is not reset here.
                if (!NewMaterialApplication.getInstance().isHasShowLoginPage()) {
                    NewMaterialApplication.getInstance().setHasShowLoginPage(true);
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            } else if (baseResult.getStatus() == 4) {//vip购买弹窗提示
                // The payment callback only toasts and tells the user to refresh their data by
                // hand; nothing is reloaded.
                new HuiyuanBuyDialog(context).build(new HuiyuanBuyDialog.PayCallBack() {
                    @Override
                    public void payResult(int type, String msg) {
                        ToastUtil.showLong(context, "购买成功，请手动刷新用户信息!");
                    }
                }).request(baseResult.getVip_pop_place()).show();
            } else if (baseResult.getStatus() == 5) {//跳转到设置密码页面
                // A failed cast or save is only printed, and the password page still opens
                // afterwards.
                try {
                    UserToken token = (UserToken) (baseResult.getDs());
                    NewMaterialApplication.getInstance().saveUserToken(token);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                context.startActivity(new Intent(context, SetPwdActivity.class));
            }
            // Runs after the status handling for every status, including those that opened a
            // dialog or page.
            callback.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        dissmissDialog();// 完成关闭对话框.

        // Only these HTTP codes are logged; other codes log nothing here, and the exception type
        // alone picks the toast.
        switch (response.responseCode()) {
            case 400:
                Logger.e("服务器未能理解请求 400");
                break;
            case 403:
                Logger.e("请求的页面被禁止 403");
                break;
            case 404:
                Logger.e("无法找到请求的页面 404");
                break;
            case 500:
                Logger.e("服务器遇到不可预知的情况。");
                break;
            case 501:
                Logger.e("服务器不支持的请求。");
                break;
            case 502:
                Logger.e("服务器从上游服务器收到一个无效的响应。");
                break;
            case 503:
                Logger.e("服务器临时过载或当机。");
                break;
            case 504:
                Logger.e("网关超时。");
                break;
            case 505:
                Logger.e("服务器不支持请求中指明的HTTP协议版本。");
                break;
        }

        // The first matching exception type wins; any other exception falls through to the generic
        // server toast.
        Exception exception = response.getException();
        if (exception instanceof JsonSyntaxException) {
            Toast.makeText(context, "后台数据格式不正确", Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NetworkError) {// 网络不好
            Toast.makeText(context, "请检查网络。", Toast.LENGTH_SHORT).show();
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.makeText(context, "请求超时。", Toast.LENGTH_SHORT).show();
            Log.i("TAG", "---------------请求超时，请求超时，请求超时");

        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.makeText(context, "服务器异常。", Toast.LENGTH_SHORT).show();
        } else if (exception instanceof URLError) {// URL是错的
            Toast.makeText(context, "地址错误。", Toast.LENGTH_SHORT).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(context, "请求异常且未发现缓存。", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "服务器异常。", Toast.LENGTH_SHORT).show();
        }
        Logger.e("错误：" + exception.getMessage());
        // The caller is notified after the toast, so its own error handling comes on top of this
        // generic message.
        if (callback != null) {
            callback.onFailed(what, response);
        }
    }


    /**
     * Synchronized to guard the lazy creation and filling of mDialog on this instance.
     */
    private synchronized void showDialog(EData info) {
        // Built once per instance; later calls reuse its views and only refresh the text and
        // buttons.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.CustomDialog);
            mDialog.setContentView(R.layout.dialog_global_error);
            mDialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            mDialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            // The dialog spans the screen width minus 40dp; for example, 1080px at density 3 gives
            // 1080 - 120 = 960px.
            attributes.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 40);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(attributes);
        }

        // If the dialog is already visible, the new content is dropped rather than replacing what
        // is shown.
        if (!mDialog.isShowing()) {
            TextView textView = mDialog.findViewById(R.id.contentTv);
            textView.setText(info.getContent());
            if (info.getBtn_list() != null && info.getBtn_list().size() > 0) {
                TextView btnOneTv = mDialog.findViewById(R.id.btnOneTv);
                TextView btnTwoTv = mDialog.findViewById(R.id.btnTwoTv);
                TextView btnThreeTv = mDialog.findViewById(R.id.btnThreeTv);
                // The list size decides how many of the three button slots are filled, and unused
                // slots are hidden.
                switch (info.getBtn_list().size()) {
                    case 1:
                        btnTwoTv.setVisibility(View.GONE);
                        btnThreeTv.setVisibility(View.GONE);
                        initButton(mDialog, btnOneTv, info.getBtn_list().get(0));
                        break;
                    case 2:
                        btnThreeTv.setVisibility(View.GONE);
                        initButton(mDialog, btnOneTv, info.getBtn_list().get(0));
                        initButton(mDialog, btnTwoTv, info.getBtn_list().get(1));
                        break;
                    case 3:
                        initButton(mDialog, btnOneTv, info.getBtn_list().get(0));
                        initButton(mDialog, btnTwoTv, info.getBtn_list().get(1));
                        initButton(mDialog, btnThreeTv, info.getBtn_list().get(2));
                        break;
                }
            } else {
                // A null or empty list hides the whole button row.
                mDialog.findViewById(R.id.btnLl).setVisibility(View.GONE);
            }
            // Shown only while an Activity context is still alive.
            if (context instanceof Activity && !((Activity) (context)).isDestroyed()) {
                mDialog.show();
            }
        }
    }

    /**
     * Binds one ButtonBean to one slot; the click listener captures dialog and btn, so each slot
     * acts on its own bean.
     */
    private void initButton(final Dialog dialog, TextView btnTv, final ButtonBean btn) {
        btnTv.setText(btn.getBtn_text());
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        btnTv.setTextColor(Color.parseColor(btn.getBtn_color()));
        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches dismiss first; only a non-zero type goes on to navigate with
                // jumpDic.
                if (btn.getBtn_type() == 0) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    AppUtils.doPageJump(context, btn.getJumpDic());
                }
            }
        });
    }
}
