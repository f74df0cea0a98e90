/*
 * Creates one progress dialog per instance on first use and reuses it for later shows, using a
 * default message when given an empty or null one.
 */
package com.solbevel.newmaterial.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

public class DialogUtils {
	private Context mContext;
	private ProgressDialog progressDialog;
	public DialogUtils(Context context){
		mContext = context;
	}
	public void showProcessDialog(String message){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if(!TextUtils.isEmpty(message)) {
			progressDialog.setMessage(message);
		} else {
			progressDialog.setMessage("正在加载...");
		}
		progressDialog.show();
	}
	public void dismissProcessDialog(){
		// Dismissing is skipped when the dialog was never created or is not showing.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
