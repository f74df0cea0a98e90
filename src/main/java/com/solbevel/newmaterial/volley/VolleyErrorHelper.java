/*
 * Maps a Volley failure to a fixed user-facing message by checking the error type in order. A
 * timeout is checked first, then server-side errors, whose HTTP status picks the text, then
 * network errors. Any other error gets a fallback message.
 */
package com.solbevel.newmaterial.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 错误原因解析
 *
 */
public class VolleyErrorHelper {

    public static String getMessage(Context context,VolleyError error) {
        if (error instanceof TimeoutError) {
            return "连接服务器出错";
        } else if (isServerProblem(error)) {
            return handleServerError(context,error);
        } else if (isNetworkProblem(error)) {
            return "暂时无网络，请检查设置";
        }
        return "连接网络出错";
    }

    private static boolean isNetworkProblem(VolleyError error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(VolleyError error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static String handleServerError(Context context, VolleyError error) {
        String errorInfo;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Codes 404, 422 and 401 share one message, and any other code gets the same text as a
            // timeout. A missing response, which an AuthFailureError can have, gets the same
            // fallback text as getMessage.
            switch (response.statusCode) {
            case 404:
            case 422:
            case 401:
                errorInfo = "路径资源找不到";
                break;
            default:
                errorInfo = "连接服务器出错";
                break;
            }
        } else {
        	errorInfo = "连接网络出错";
        }
        return errorInfo;
    }
   
}
