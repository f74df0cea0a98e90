/*
 * Sends GET requests through the shared RequestManager queue, tagged with the client's context so
 * RequestManager.cancelAll(context) can drop them. Each call appends params as query parameters,
 * optionally shows a cancelable progress dialog and calls onPreRequest. On completion it dismisses
 * the dialog before handing the result to the listener.
 */
package com.solbevel.newmaterial.volley;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * 旧接口(*.ashx?action=)的 GET 请求：参数拼到地址后，结果经 BaseRequest 解析为 BaseResponseEntity。
 * status 为1或200时回调 onRequestSuccess，否则 onRequestFail(status, msg)；网络等错误回调 onRequestError
 */
public class VolleyHttpClient {
    private Context mContext;

    public VolleyHttpClient(Context context) {
        mContext = context;
    }

    public void get(String url, String loadingMsg, RequestListener listener) {
        get(url, null, loadingMsg, listener);
    }

    public void get(String url, Map<String, String> params, String loadingMsg, final RequestListener listener) {
        // Uri.Builder URL-encodes the values; e.g. params {page=2} on "a.ashx?action=list" gives
        // "a.ashx?action=list&page=2".
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // A dialog appears only for a non-empty message and an Activity context; otherwise it is
        // null, which dismiss tolerates.
        final ProgressDialog dialog = loadingMsg != null && loadingMsg.length() > 0 && mContext instanceof Activity
                ? ProgressDialog.show(mContext, null, loadingMsg, true, true) : null;
        listener.onPreRequest();
        BaseRequest request = new BaseRequest(Request.Method.GET, builder.build().toString(), null,
                new Response.Listener<BaseResponseEntity>() {
                    @Override
                    public void onResponse(BaseResponseEntity response) {
                        dismiss(dialog);
                        if (response.isSuccess()) {
                            listener.onRequestSuccess(response);
                        } else {
                            listener.onRequestFail(response.getStatus(), response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismiss(dialog);
                        // Errors that carry no HTTP response report code -1.
                        int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
                        listener.onRequestError(code, VolleyErrorHelper.getMessage(mContext, error));
                    }
                });
        RequestManager.addRequest(request, mContext);
    }

    private void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
