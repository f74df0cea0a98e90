/*
 * Holds one decoded server reply: an int status plus named payload fields that
 * BaseRequest.parseJson fills with raw JSON text. Nothing is decoded up front. The typed getters
 * run Gson over the chosen text field only when called, build a new Gson each time, and return
 * null when that field is null or empty. isSuccess treats status 1 or 200 as success, so callers
 * check it before reading payloads.
 */
package com.solbevel.newmaterial.volley;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BaseResponseEntity {
	/**
	 * Both this and STATUS_SUCCESS2 count as success. Status 0 (empty body) and -1 (no status key)
	 * do not.
	 */
	private static final int STATUS_SUCCESS = 1;
	private static final int STATUS_SUCCESS2 = 200;
	/**
	 * The full response body as received, kept alongside the extracted fields.
	 */
	private String json;
	private int status;
	private String desc;
	/**
	 * values is read as a single object by getValuesObj and as an array by getList(Class), so
	 * which reader fits depends on what the server put there.
	 */
	private String values;
	private String category;
	private String img_url;
	private String rows;
	private String recents;
	private String ds;
	private String comments;
	private String list;
	private String infos;
	private String article;
	private String activity;
	private String activity_count;
	private String friends;
	private String hangyehuiyiList;
	private String newsList;
	private String homeCyclePageList;
	private String items;
	private String user_id, token;
	/**
	 * When built by BaseRequest, this holds the same text as desc.
	 */
	private String msg;
	
	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	/**
	 * 返回的状态
	 * status为1或200表示成功。
	 * @return
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getInfos() {
		return infos;
	}

	public void setInfos(String infos) {
		this.infos = infos;
	}

	public String getRows() {
		return rows;
	}

	public void setRows(String rows) {
		this.rows = rows;
	}

	public String getRecents() {
		return recents;
	}

	public void setRecents(String recents) {
		this.recents = recents;
	}
	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getHomeCyclePageList() {
		return homeCyclePageList;
	}

	public void setHomeCyclePageList(String homeCyclePageList) {
		this.homeCyclePageList = homeCyclePageList;
	}

	public String getList() {
		return list;
	}

	public void setList(String list) {
		this.list = list;
	}

	public String getItems() {
		return items;
	}

	public void setItems(String items) {
		this.items = items;
	}

	public String getArticle() {
		return article;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getActivity_count() {
		return activity_count;
	}

	public void setActivity_count(String activity_count) {
		this.activity_count = activity_count;
	}

	public String getNewsList() {
		return newsList;
	}

	public void setNewsList(String newsList) {
		this.newsList = newsList;
	}

	public String getHangyehuiyiList() {
		return hangyehuiyiList;
	}

	public void setHangyehuiyiList(String hangyehuiyiList) {
		this.hangyehuiyiList = hangyehuiyiList;
	}

	public String getFriends() {
		return friends;
	}

	public void setFriends(String friends) {
		this.friends = friends;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Shows only status, desc and the first payload fields. json, token, user_id and the later
	 * fields are left out.
	 */
	@Override
	public String toString() {
		return "BaseResponseEntity [status=" + status + ", desc=" + desc
				+ ", values=" + values + ", rows=" + rows + ", recents="
				+ recents + ", comments=" + comments + ", list=" + list
				+ ", infos=" + infos + ", article=" + article + ", activity="
				+ activity + "]";
	}

	/**
	 * 请求是否成功
	 * @return
	 */
	public boolean isSuccess(){
		return status == STATUS_SUCCESS || status == STATUS_SUCCESS2;
	}
	
	/**
	 * 从values值里面获取一个对象。
	 * @param clz
	 * @return
	 */
	public <T> T getValuesObj(Class<T> clz){
		// Gson.fromJson throws on malformed text and the exception is not caught here, so it
		// reaches the caller. A JSON null literal yields null.
		T obj = null;
		if(!TextUtils.isEmpty(values)){
			Gson gson = new Gson();
			obj = gson.fromJson(values, clz);
		}
		return obj;
	}
	
	/**
	 * 从rows值里面获取一个对象。
	 * @param clz
	 * @return
	 */
	public <T> T getRowsObj(Class<T> clz){
		// Same decoding as getValuesObj, applied to rows.
		T obj = null;
		if(!TextUtils.isEmpty(rows)){
			Gson gson = new Gson();
			obj = gson.fromJson(rows, clz);
		}
		return obj;
	}
	
	/**
	 * 从recents值里面获取一个对象。
	 * @param clz
	 * @return
	 */
	public <T> T getRecentsObj(Class<T> clz){
		// Same decoding, applied to the text stored from the "new" key.
		T obj = null;
		if(!TextUtils.isEmpty(recents)){
			Gson gson = new Gson();
			obj = gson.fromJson(recents, clz);
		}
		return obj;
	}
	
	/**
	 * 获取values值里面的一个列表。
	 * @param clz
	 * @return
	 */
	public <T> ArrayList<T> getList(Class<T> clz){
		// The element type comes from clz, so Gson builds clz instances. Returns null when values
		// is empty.
		ArrayList<T> objs = null;
		// This overload reads values, not the list field that the no-argument getList returns.
		if(!TextUtils.isEmpty(values)){
			Gson gson = new Gson();
			// Example: a values string holding a two-element JSON array, with clz Item, gives an
			// ArrayList of two Item objects. A JSON object in place of the array makes Gson throw
			// to the caller.
			objs = gson.fromJson(values, TypeToken.getParameterized(ArrayList.class, clz).getType());
		}
		return objs;
	}
	
	/**
	 * 获取ds值里面的一个列表。
	 * @param clz
	 * @return
	 */
	public <T> ArrayList<T> getDSList(Class<T> clz){
		// Same as getList but reads ds; elements are built as clz instances.
		ArrayList<T> objs = null;
		if(!TextUtils.isEmpty(ds)){
			Gson gson = new Gson();
			// A ds that is not a JSON array makes Gson throw to the caller.
			objs = gson.fromJson(ds, TypeToken.getParameterized(ArrayList.class, clz).getType());
		}
		return objs;
	}
}
