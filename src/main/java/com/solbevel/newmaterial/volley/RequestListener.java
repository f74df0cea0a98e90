package com.solbevel.newmaterial.volley;

/**
 * Callbacks around one request. Fail and error both carry an errorType code and a message.
 */
public interface RequestListener {
	/**
	 * 请求之前的回调
	 */
	void onPreRequest();
	
	/**
	 * 请求成功回调
	 * @param response
	 */
	void onRequestSuccess(BaseResponseEntity response);
	
	/**
	 * 请求失败回调
	 * @param errorType
	 * @param Msg
	 */
	void onRequestFail(int errorType, String Msg);
	
	/**
	 * 请求错误回调
	 * @param errorType
	 * @param Msg
	 */
	void onRequestError(int errorType, String Msg);
}
