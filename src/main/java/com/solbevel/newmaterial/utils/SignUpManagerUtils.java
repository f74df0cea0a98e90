/*
 * Sends sign-up or invitation registrations and fetches their lists through the shared async HTTP
 * client, turning JSON replies into listener callbacks. The caller builds every request parameter,
 * including the action and any user fields. Both calls override the text-body and the JSON-body
 * failure overloads, so either kind of failure reaches onError.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpManagerUtils {
	/**
	 * 获取报名或邀约登记列表
	 * @param context
	 * @param params
	 * @param listener
	 */
	public static void getSignUpData(Context context, RequestParams params, final SignUpDataListener listener) {
		AsyncHttpClientUtil.getInstance(context).get("http://m.materials.example/service/baomingApi.ashx", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(listener != null) {
					// A present ds is passed on as a raw string; its absence counts as onFail
					// rather than onError.
					if(response.has("ds")) {
						try {
							listener.onSuccess(response.getString("ds"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						listener.onFail();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if(listener != null) {
					listener.onError(responseString);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if(listener != null) {
					// Prefers the JSON error body as text, falls back to the exception message,
					// and passes null when both are missing.
					listener.onError(errorResponse != null ? errorResponse.toString()
							: (throwable != null ? throwable.getMessage() : null));
				}
			}
		});
	}
	
	/**
	 * 报名或邀约登记
	 * @param context
	 * @param params
	 * @param listener
	 */
	public static void signUp(Context context, RequestParams params, final SignUpListener listener) {
		// Logs the endpoint before posting; onSuccess and the text-body onFailure log the reply as
		// well.
		MyLog.v("请求地址：http://m.materials.example/service/baomingApi.ashx");
		AsyncHttpClientUtil.getInstance(context).post("http://m.materials.example/service/baomingApi.ashx", params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				MyLog.v("onSuccess--->"+response.toString());
				if(listener != null) {
					if(response.has("status")) {
						try {
							int status = response.getInt("status");
							// 0 goes to onFail and 1 to onSuccess, each with msg; another status
							// or a missing one calls nothing, and a JSON parse error is only
							// printed.
							if(status == 0) {
								listener.onFail(response.getString("msg"));
							} else if(status == 1) {
								listener.onSuccess(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				MyLog.v("onFailure--->"+responseString);
				if(listener != null) {
					listener.onError(responseString);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if(listener != null) {
					listener.onError(errorResponse != null ? errorResponse.toString()
							: (throwable != null ? throwable.getMessage() : null));
				}
			}
		});
	}
	
	/**
	 * onSuccess receives the raw list payload; onFail means the reply had no ds.
	 */
	public interface SignUpDataListener{
		public void onSuccess(String ds);
		public void onFail();
		public void onError(String error);
	}
	
	/**
	 * onSuccess and onFail carry the server's msg; onError carries the failure body text or
	 * exception message.
	 */
	public interface SignUpListener {
		public void onSuccess(String msg);
		public void onFail(String msg);
		public void onError(String error);
	}
}
