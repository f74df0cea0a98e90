/*
 * Wraps the favourites web calls, listing, adding, removing and checking one article, around the
 * shared async HTTP client, and turns each JSON reply into calls on a small listener interface.
 * Add, remove and check read the current user token from the application object and send its user
 * id; add and remove also send the token itself. A null listener still lets the request go out,
 * but nothing is reported. Replies carry a status of 0 or 1 with a msg, or a ds string for the
 * list call. Other status values and JSON parse errors are only printed and reach no callback.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.UserToken;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FocuseManagerUtils {
	/**
	 * 获取收藏列表
	 * @param context
	 * @param params
	 * @param listener
	 */
	public static void getFocuseData(Context context, RequestParams params, final FocuseDataListener listener) {
		// The caller supplies every query parameter, including the action; no user token is added
		// here.
		AsyncHttpClientUtil.getInstance(context).get("http://m.materials.example/service/favouriteApi.ashx", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if(listener != null) {
					// ds is passed on as a raw string for the caller to parse; a reply without it
					// counts as onFail rather than onError.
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
					// Only the overload that gives the failure body as plain text is overridden
					// here.
					listener.onError(responseString);
				}
			}
		});
	}
	
	/**
	 * 添加到收藏
	 * @param context
	 * @param article_id
	 * @param listener
	 */
	public static void addFocuse(Context context, String article_id, final FocuseListener listener) {
		// With no logged-in token no request is sent: the listener gets onError(null) and a toast
		// asks the user to log in.
		UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
		if(userToken != null) {
			RequestParams params = new RequestParams();
			params.put("action", "favourite_add");
			params.put("user_id", userToken.getUser_id());
			params.put("token", userToken.getToken());
			params.put("article_id", article_id);
			
			AsyncHttpClientUtil.getInstance(context).post("http://m.materials.example/service/userApi.ashx", params, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if(listener != null) {
						if(response.has("status")) {
							try {
								int status = response.getInt("status");
								// Status 0 is a refusal passed to onFail with the server's msg, 1
								// goes to onSuccess; any other value, or no status at all, calls
								// nothing.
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
					if(listener != null) {
						listener.onError(responseString);
					}
				}
			});
		} else {
			if(listener != null) {
				// onError receives null because there is no server response to pass on.
				listener.onError(null);
			}
			Toast.makeText(context, "请先登录后操作", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 取消收藏
	 * @param context
	 * @param article_id
	 * @param listener
	 */
	public static void removeFocuse(Context context, String article_id, final FocuseListener listener) {
		UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
		if(userToken != null) {
			RequestParams params = new RequestParams();
			params.put("action", "delete_favourite");
			params.put("user_id", userToken.getUser_id());
			params.put("token", userToken.getToken());
			// Removal sends the article id under "id", while addFocuse sends it under
			// "article_id".
			params.put("id", article_id);
			
			AsyncHttpClientUtil.getInstance(context).post("http://m.materials.example/service/userApi.ashx", params, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if(listener != null) {
						if(response.has("status")) {
							try {
								int status = response.getInt("status");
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
					if(listener != null) {
						listener.onError(responseString);
					}
				}
			});
		} else {
			if(listener != null) {
				listener.onError(null);
			}
			Toast.makeText(context, "请先登录后操作", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 判断此文章是否被此用户收藏
	 * @param context
	 */
	public static void hasFocuse(Context context, String article_id, final FocuseStateListener listener) {
		UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
		// With no token this method returns silently: no request, no callback and no toast, unlike
		// add and remove.
		if (userToken != null) {
			RequestParams params = new RequestParams();
			params.put("action", "GetFavouriteStatus");
			params.put("user_id", userToken.getUser_id());
			// Only user id and article id are sent; this lookup includes no token.
			params.put("article_id", article_id);
			
			AsyncHttpClientUtil.getInstance(context).get("http://m.materials.example/service/favouriteApi.ashx", params, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (listener != null && response.has("status")) {
						try {
							int status = response.getInt("status");
							if (status == 0) {
								listener.onFail(response.getString("msg"));
							} else if (status == 1) {
								int favourite = response.getInt("favourite");
								// A favourite value of 1 reports true and any other number false;
								// a missing favourite field throws JSONException, which is
								// printed, and no callback runs.
								listener.onSuccess(favourite == 1 ? true : false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					if (listener != null) {
						listener.onError(responseString);
					}
				}
			});
		}
	}
	
	/**
	 * Used by add and remove: onSuccess and onFail carry the server msg, onError the failure text
	 * or null when nobody is logged in.
	 */
	public interface FocuseListener {
		public void onSuccess(String msg);
		public void onFail(String msg);
		public void onError(String error);
	}
	
	/**
	 * onSuccess gets the unparsed ds payload; onFail means the reply had no ds.
	 */
	public interface FocuseDataListener{
		public void onSuccess(String ds);
		public void onFail();
		public void onError(String error);
	}
	
	/**
	 * state is true only when the server reports favourite as 1.
	 */
	public interface FocuseStateListener {
		public void onSuccess(boolean state);
		public void onFail(String msg);
		public void onError(String error);
	}
}
