/*
 * Turns a Volley HTTP exchange into a BaseResponseEntity. parseNetworkResponse decodes the body,
 * parseJson copies the known top-level keys into the entity as text, and Volley then passes the
 * result to deliverResponse, which hands it to the listener given at construction. The params map
 * from the constructor is returned unchanged by getParams for Volley to encode.
 */
package com.solbevel.newmaterial.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solbevel.newmaterial.utils.MyLog;
import com.solbevel.newmaterial.utils.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest extends Request<BaseResponseEntity> {
	private Response.Listener<BaseResponseEntity> mListener;
	/**
	 * Returned as is from getParams. Volley encodes it as the body of POST and PUT requests, and a
	 * null or empty map means no body.
	 */
	private Map<String, String> mParams;
	private File file;

	public BaseRequest(int method, String url, Map<String, String> params,
			Response.Listener<BaseResponseEntity> listener, Response.ErrorListener Errorlistener) {
		super(method, url, Errorlistener);
		mListener = listener;
		mParams = params;

		MyLog.v("请求地址：", url);
	}

	@Override
	protected Response<BaseResponseEntity> parseNetworkResponse(
			NetworkResponse Networkresponse) {
		try {
			// The body is always decoded as UTF-8, whatever charset the response headers declare.
			String st = new String(Networkresponse.data, "UTF-8");
			MyLog.v("后台返回：", "后台返回：" + st);
			BaseResponseEntity response;
			// When StringUtil.isEmpty reports the body empty, a fresh entity is returned. Its
			// status keeps the int default 0, so isSuccess is false and every text field is null.
			if(StringUtil.isEmpty(st)){
				
				response=new BaseResponseEntity();
			}else{
				response = parseJson(st);
			}
			return Response.success(response,
					HttpHeaderParser.parseCacheHeaders(Networkresponse));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void deliverResponse(BaseResponseEntity response) {
		// The listener is called without a null check, so the constructor must be given a non-null
		// one.
		mListener.onResponse(response);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {

		return mParams;
	}

	/**
	 * Every recognised key is optional, and a missing key leaves its field null. Android's
	 * org.json getString turns nested objects and arrays into their JSON text, which
	 * BaseResponseEntity's Gson helpers decode later. A JSONException stops reading at the failing
	 * key: fields read before it keep their values, later ones stay null, and an entity is still
	 * returned.
	 */
	private BaseResponseEntity parseJson(String Json) {
		int status = -1;
		String msg = null;
		String values = null, rows = null, recents = null, comments = null,list=null, infos = null, article = null,activity=null,activity_count=null,friends=null;
		String hangyehuiyiList=null;
		String newsList=null;
		String homeCyclePageList=null;
		String ds=null,items=null;
		String user_id=null, token=null,category=null,img_url=null;
		try {
			JSONObject object = new JSONObject(Json);
			// status becomes an int. An all-digit string is read as a number ("200" gives 200),
			// "y" in any case gives 1 and anything else gives 0 ("-5" gives 0). It stays -1 only
			// when the key is absent or getInt fails.
			if(object.has("status")){
				if(isNumeric(object.getString("status"))){
					status = object.getInt("status");
				}else if("y".equalsIgnoreCase(object.getString("status"))){
					status=1;
				}else{
					status=0;
				}
			}
			if(object.has("values")){
				values = object.getString("values");
			}
			if(object.has("rows")){
				rows = object.getString("rows");
			}
			
			if(object.has("new")){
				recents = object.getString("new");
			}
			if(object.has("new")){
				recents = object.getString("new");
			}
			if(object.has("comments")){
				comments = object.getString("comments");
			}
			if(object.has("list")){
				list = object.getString("list");
			}
			// "info" is read only when "infos" is missing, and both end up in the same field.
			if(object.has("infos")){
				infos = object.getString("infos");
			}else if(object.has("info")){
				infos = object.getString("info");
			}
			if(object.has("article")){
				article = object.getString("article");
			}
			if(object.has("activity")){
				activity = object.getString("activity");
			}
			if(object.has("activity_count")){
				activity_count = object.getString("activity_count");
			}
			
			if(object.has("friends")){
				friends = object.getString("friends");
			}
			if(object.has("hangyehuiyiList")){
				hangyehuiyiList = object.getString("hangyehuiyiList");
			}
			if(object.has("newsList")){
				newsList = object.getString("newsList");
			}
			if(object.has("homeCyclePageList")){
				homeCyclePageList = object.getString("homeCyclePageList");
			}
			if(object.has("ds")){
				ds = object.getString("ds");
			}
			if(object.has("items")){
				items = object.getString("items");
			}
			if(object.has("msg")){
				msg=object.getString("msg");
			}
			if (object.has("user_id")) {
				user_id = object.getString("user_id");
			}
			if (object.has("token")) {
				token = object.getString("token");
			}
			if (object.has("category")) {
				category = object.getString("category");
			}
			if (object.has("img_url")) {
				img_url = object.getString("img_url");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("parseJsonError:", "at BaseRequest line:201 ");
		}
		// The entity is built even after a parse error, so callers judge the reply by its status
		// rather than by an exception.
		BaseResponseEntity response = new BaseResponseEntity();
		response.setStatus(status);
		response.setValues(values);
		response.setRows(rows);
		response.setRecents(recents);
		response.setComments(comments);
		response.setList(list);
		response.setInfos(infos);
		response.setArticle(article);
		response.setActivity(activity);
		response.setActivity_count(activity_count);
		response.setFriends(friends);
		response.setHangyehuiyiList(hangyehuiyiList);
		response.setNewsList(newsList);
		response.setHomeCyclePageList(homeCyclePageList);
		response.setDs(ds);
		response.setItems(items);
		response.setUser_id(user_id);
		response.setToken(token);
		response.setStatus(status);
		response.setCategory(category);
		response.setImg_url(img_url);
		// msg fills both desc and msg, so either getter returns the server message.
		response.setDesc(msg);
		response.setMsg(msg);
		// The raw body is kept so that callers can reach keys not copied above.
		response.setJson(Json);
		return response;
	}
	
	/**
	 * Returns true only for strings made entirely of ASCII digits. The pattern also matches the
	 * empty string, and a sign or a decimal point makes it fail.
	 */
	public boolean isNumeric(String str){ 
	  Pattern pattern = Pattern.compile("[0-9]*"); 
	  Matcher isNum = pattern.matcher(str);
	  if( !isNum.matches() ){
	      return false; 
	  } 
	  return true; 
	}
	
}
