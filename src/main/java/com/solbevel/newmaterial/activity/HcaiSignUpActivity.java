/*
 * Collects sign-up details for the good-materials contest and posts them with the user's id and
 * token. initView reads the id and imgUrl extras, shows the image, and pre-fills name, mobile,
 * email and company from the stored UserInfo; the position row is hidden. Pressing the submit
 * button runs meetingSignUp, which checks the required fields in order and then the login state.
 * signUpCommit then sends the form and shows the server's msg.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.utils.AsyncHttpClientUtil;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.MyLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class HcaiSignUpActivity extends BaseActivity {
	
	private EditText nameEt;
	private EditText phoneEt;
	private EditText emailET;
	private EditText jobET;
	private EditText companyET;
	private EditText remarksET;
	/**
	 * Category id read from the launching intent; it is sent as category_id on submit.
	 */
	private String  id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_sign_up);
	}
	@Override
	protected void initView() {
		setTitleText("加入好材料");
		Intent intent=getIntent();
		id =intent.getStringExtra("id");
		ImageView head = (ImageView) findViewById(R.id.meeting_title_image);
		nameEt = (EditText) findViewById(R.id.name_et);
		phoneEt = (EditText) findViewById(R.id.phone_et);
		emailET = (EditText) findViewById(R.id.email_et);
		companyET = (EditText) findViewById(R.id.company_et);
		remarksET = (EditText) findViewById(R.id.remarks_et);
		
		// The layout is shared with another sign-up form, and its position row is not used here.
		findViewById(R.id.ll_zhiwei).setVisibility(View.GONE);
		
		Button commit = (Button) findViewById(R.id.sign_up_btn);
		commit.setText("提交报名");
		// The activity itself is registered as the button's click listener.
		commit.setOnClickListener(this);
		
		// Profile values are copied into the fields once, so user edits go only into the request,
		// not back into UserInfo.
		UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
		
		ImageLoader.getInstance().displayImage(intent.getStringExtra("imgUrl"), head);
		nameEt.setText(userInfo.getNick_name());
		phoneEt.setText(userInfo.getMobile());
		emailET.setText(userInfo.getEmail());
		companyET.setText(userInfo.getCompany_name());
		
	}

	@Override
	protected void bindEvent() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onClickEvent(View v) {
		// Only the submit button id is handled; other ids are ignored.
		switch (v.getId()) {
		case R.id.sign_up_btn:
			meetingSignUp();
			break;
		}
	}
	
	/*
	 * 好材料报名
	 */
	
	private void meetingSignUp() {
		
		// Fields are checked in the order name, phone, email, company. The first blank one stops
		// submission with its own toast, and trimming means "  " counts as blank.
		String name = nameEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请填写姓名");
			return;
		}
		
		String phone = phoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请填写您的电话");
			return;
		}
		
		String email = emailET.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			showToast("请填写您的邮箱");
			return;
		}
		
		String company = companyET.getText().toString().trim();
		if (TextUtils.isEmpty(company)) {
			showToast("请填写您的公司");
			return;
		}
		
		// The remark is optional and is sent untrimmed, possibly empty.
		String remark = remarksET.getText().toString();
		// Login is checked only after every required field passes.
		if (LoginUtils.checkLogin(this)) {
			signUpCommit(name, phone, email, company, remark);
		}
	}
	private void signUpCommit(String name, String phone, String email,
			String company, String remark) {
		UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
		// A null token skips the request without any message.
		if (userToken != null) {
			RequestParams params = new RequestParams();
			params.put("user_id", userToken.getUser_id());
			params.put("token", userToken.getToken());
			params.put("contact", name);
			params.put("mobile", phone);
			params.put("email", email);
			params.put("company_name", company);
			params.put("category_id", id);
			params.put("content", remark);
		   
			showProcessDialog("正在提交信息");
			AsyncHttpClientUtil.getInstance(this).post("http://m.sample-host.example/service/baomingApi.ashx?action=JoinHaocailiao", 
					params, new JsonHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							dismissProcessDialog();
							// The raw response is logged before its msg is read.
							MyLog.e(response.toString());
							try {
								// The server's msg is shown whatever the outcome; the form is
								// neither cleared nor closed.
								showToast(response.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							dismissProcessDialog();
							showToast("请求错误");
						}
						
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							dismissProcessDialog();
							showToast("请求错误");
						}
					});
		}
	}
}
