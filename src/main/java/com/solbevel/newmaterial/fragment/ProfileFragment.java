/*
 * The profile tab fragment fills a header (avatar, nickname, position) from the user info cached
 * in NewMaterialApplication and opens a matching screen for each menu entry. It also lets the user
 * replace the avatar. Menu clicks pass a login gate before an activity is started; screens started
 * for a result refresh the header when they return RESULT_OK, and so does the fragment whenever it
 * becomes visible again. The avatar change runs in order: changeUserHead shows a sheet,
 * AlbumOnClick or CarmeraOnClick starts a picker, onActivityResult resolves the file into
 * headPath, upLoadHeadImg posts the file, and upDateImg stores the returned path on the user
 * account. headPath and progressDialog are the mutable state those steps share.
 */
package com.solbevel.newmaterial.fragment;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonMineActivity;
import com.solbevel.newmaterial.activity.CommonMineGridActivity;
import com.solbevel.newmaterial.activity.InvestorVertificateActivity;
import com.solbevel.newmaterial.activity.InviteActivity;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.activity.MyFocuseActivity;
import com.solbevel.newmaterial.activity.MyInviteTalkActivity;
import com.solbevel.newmaterial.activity.MyResearchActivity;
import com.solbevel.newmaterial.activity.MySignUpMeetingActivity;
import com.solbevel.newmaterial.activity.MyZhuanTiActivity;
import com.solbevel.newmaterial.activity.SettingActiviy;
import com.solbevel.newmaterial.activity.UserInfoActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.FileUpLoadResult;
import com.solbevel.newmaterial.bean.StatusBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.utils.AsyncHttpClientUtil;
import com.solbevel.newmaterial.utils.FileUtil;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 我的
 */
public class ProfileFragment extends BaseFragment implements
		View.OnClickListener {
	public static final String TAG = "ProfileFragment";
	/**
	 * These request codes share one switch in onActivityResult with the camera and album codes (3
	 * and 5), so every code must stay distinct.
	 */
	public static final int LOGIN_REQUESTCODE =7;// 登录
	public static final int USERINFO_REQUESTCODE =17; // 用户信息
	public static final int SETTING_REQUESTCODE =27;// 设置
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only inflates the layout here; view lookup and listener wiring happen in initView.
		View root = inflater.inflate(R.layout.fragment_profile_new, container,
				false);
		return root;
	}

	private ImageView mUserAvatarIv;
	private TextView mUserNameTv;
	private TextView mUserInfoTv;
	@Override
	protected void initView(View view) {
		// 布局与 ProfileFragment2 共用，本页的这一组在那里不显示
		view.findViewById(R.id.ll_old_profile).setVisibility(View.VISIBLE);
		// The three header views kept as fields are the ones bindUserData rewrites; the other
		// clickable rows need no field because onClick tells them apart by id.
		mUserAvatarIv = (ImageView) view.findViewById(R.id.iv_userIcon);
		mUserNameTv = (TextView) view.findViewById(R.id.tv_userName);
		mUserInfoTv= (TextView) view.findViewById(R.id.tv_orgName);

		mUserAvatarIv.setOnClickListener(this);

		// This is the same view as mUserNameTv, looked up again by id; onClick matches it through
		// R.id.tv_userName.
		view.findViewById(R.id.tv_userName).setOnClickListener(this);
		view.findViewById(R.id.tv_setting).setOnClickListener(this);

		view.findViewById(R.id.ll_renzheng).setOnClickListener(this);
		view.findViewById(R.id.ll_yaoqing).setOnClickListener(this);
		view.findViewById(R.id.ll_qiyehao).setOnClickListener(this);
		view.findViewById(R.id.ll_dingyuehao).setOnClickListener(this);
		view.findViewById(R.id.ll_yanbao).setOnClickListener(this);
		view.findViewById(R.id.ll_yuetan).setOnClickListener(this);
		view.findViewById(R.id.ll_shouchang).setOnClickListener(this);
		view.findViewById(R.id.ll_zhuanti).setOnClickListener(this);

		view.findViewById(R.id.ll_xiangmu).setOnClickListener(this);
		view.findViewById(R.id.ll_fangan).setOnClickListener(this);
		view.findViewById(R.id.ll_xuqiu).setOnClickListener(this);
		view.findViewById(R.id.ll_tougao).setOnClickListener(this);

		view.findViewById(R.id.ll_xinping).setOnClickListener(this);
		view.findViewById(R.id.ll_rencai).setOnClickListener(this);
		view.findViewById(R.id.ll_mingpian).setOnClickListener(this);
		view.findViewById(R.id.ll_chanyeyuan).setOnClickListener(this);



		// Called last because bindUserData writes into the fields assigned above and would fail if
		// they were still null.
		bindUserData();
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshing on becoming visible picks up login, logout or profile changes made while
		// another tab was showing.
		if (!hidden) {
			bindUserData();
		}
	}

	@Override
	protected void bindEvent(View view) {
	}

    @Override
    public void onClick(View v) {
        // Every case first passes LoginUtils.checkLogin. Several helpers then call checkLoginState
        // as a second gate, which also launches LoginActivity when the user is logged out. The
        // title-based screens and the invite screen rely on the first check alone.
        switch (v.getId()) {
            case R.id.iv_userIcon: //更新头像
                if (LoginUtils.checkLogin(getActivity())) {
                    changeUserHead();
                }
                break;
            case R.id.tv_userName: //编辑 用户名
                if (LoginUtils.checkLogin(getActivity())) {
                    startUserInfoActivity();
                }
                break;
            case R.id.tv_setting: //设置
                if (LoginUtils.checkLogin(getActivity())) {
                    startSettingActivity();
                }
                break;
            case R.id.ll_renzheng: //认证用户
                if (LoginUtils.checkLogin(getActivity())) {
                    startInvestorVertificateActivity();
                }
                break;
            case R.id.ll_yaoqing://邀请关注
                if (LoginUtils.checkLogin(getActivity())) {
                    Intent intent3 = new Intent(getActivity(), InviteActivity.class);
                    startActivity(intent3);
                }
                break;
            // startTextActivity opens the list screen and startText2Activity the grid screen; the
            // string passed becomes the title extra.
            case R.id.ll_qiyehao:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的企业号");
                }
                break;
            case R.id.ll_dingyuehao:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的订阅号");
                }
                break;
            case R.id.ll_yanbao:
                if (LoginUtils.checkLogin(getActivity())) {
                    startMyResearchActivity();
                }
                break;
            case R.id.ll_yuetan:
				if (LoginUtils.checkLogin(getActivity())) {
					startMyInviteTalkActivity();
				}
                break;
            case R.id.ll_shouchang:
                if (LoginUtils.checkLogin(getActivity())) {
                    startMyFocuseActivity();
                }
                break;
            case R.id.ll_zhuanti:
                if (LoginUtils.checkLogin(getActivity())) {
                    startMyZhuanTiActivity();
                }
                break;
            case R.id.ll_xiangmu:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的项目");
                }
                break;
            case R.id.ll_fangan:
                if (LoginUtils.checkLogin(getActivity())) {
                    startText2Activity("我的技术方案");
                }
                break;
            case R.id.ll_xuqiu:
                if (LoginUtils.checkLogin(getActivity())) {
                    startText2Activity("我的技术需求");
                }
                break;
            case R.id.ll_tougao:
                if (LoginUtils.checkLogin(getActivity())) {
                    // Builds inline the same intent that startTextActivity would build for this
                    // title.
                    Intent intent =new Intent(getActivity(),CommonMineActivity.class);
					intent.putExtra("title","我的新闻");
                    startActivity(intent);
                }
                break;
            case R.id.ll_xinping:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的新品");
                }
                break;
            case R.id.ll_rencai:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的人才");
                }
                break;
            case R.id.ll_mingpian:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的名片");
                }
                break;
            case R.id.ll_chanyeyuan:
                if (LoginUtils.checkLogin(getActivity())) {
                    startTextActivity("我的产业园");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The sheet is rebuilt on each call. Its first item starts the album picker and its second the
     * camera, and each returns through onActivityResult under its own request code. Touching
     * outside the sheet is disabled, so the user must pick an item or cancel.
     */
    private void changeUserHead() {
        if (checkLoginState()) {
			ActionSheetDialog sheetDialog = null;
            if (sheetDialog == null){
				sheetDialog =  new ActionSheetDialog(getActivity()).builder()
						.addSheetItem("从相册获取头像", null,
								new AlbumOnClick())
						.addSheetItem("拍照", null,
								new CarmeraOnClick())
						.setCanceledOnTouchOutside(false)
						.setTitle("选择头像");

			}
			sheetDialog.show();
        }
    }

	private void startMyZhuanTiActivity(){
		//我的专题
		Intent intent = new Intent(getActivity(),MyZhuanTiActivity.class);
		startActivity(intent);
	}

    /**
     * 我的研报
     */
    private void startMyResearchActivity() {
		if (checkLoginState()) {
			Intent intent = new Intent(getActivity(),MyResearchActivity.class);
			startActivity(intent);
		}
	}
    /**
     * 我报名的会议
     */
    private void startMySignUpActivity() {
		if (checkLoginState()) {
			Intent intent = new Intent(getActivity(),MySignUpMeetingActivity.class);
			startActivity(intent);
		}
	}
    /**
	 * 我的约谈
	 */
	private void startMyInviteTalkActivity() {
		if (checkLoginState()) {
			Intent intent = new Intent(getActivity(),MyInviteTalkActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 我的收藏
	 */
	private void startMyFocuseActivity() {
		if (checkLoginState()) {
			Intent intent = new Intent(getActivity(),MyFocuseActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 投资人认证
	 */
	private void startInvestorVertificateActivity() {
		if (checkLoginState()) {
			// Verification does not open immediately: the current user info is fetched first, and
			// the screen opens only from the response handler.
			loadUserInfo();
		}
	}
	// 投资人认证
	protected void loadUserInfo() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "get_user_info");
		requestParams.put("user_id", NewMaterialApplication.getInstance()
				.getUserToken().getUser_id());
		requestParams.put("token", NewMaterialApplication.getInstance()
				.getUserToken().getToken());
		AsyncHttpClientUtil
				.getInstance(getActivity())
				.get("http://m.portal.example/service/userApi.ashx",
						requestParams, new TextHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, String responseString) {
								dismissProcessDialog();
								UserInfo userInfo = new Gson().fromJson(
										responseString, UserInfo.class);
								if (userInfo.getStatus() == 0) {
									showToast(userInfo.getMsg());
								} else if (userInfo.getStatus() == 1) {
									NewMaterialApplication.getInstance()
											.saveUserInfo(responseString,
													userInfo);
									Intent intent = new Intent(getActivity(),
											InvestorVertificateActivity.class);
									startActivity(intent);
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								// On failure only the response body is shown, and no screen opens.
								showToast(responseString);
								dismissProcessDialog();
							}
						});
	}

	/**
	 * 设置
	 */
	private void startSettingActivity() {
		if (checkLoginState()) {
			Intent intent = new Intent(getActivity(), SettingActiviy.class);
			// Started for a result so that returning from settings (for example after logging out)
			// rebinds the header through SETTING_REQUESTCODE.
			startActivityForResult(intent,SETTING_REQUESTCODE);
		}
	}

	/**
	 * 用户信息
	 */
	private void startUserInfoActivity() {
		if (checkLoginState()) {
			Intent intent = new Intent(getActivity(), UserInfoActivity.class);
			startActivityForResult(intent,USERINFO_REQUESTCODE);
		}
	}


    /**
     * Returns the application's login flag unchanged. When the flag is false, it also starts
     * LoginActivity for LOGIN_REQUESTCODE, and a RESULT_OK return from that screen rebinds the
     * header.
     */
    private boolean checkLoginState() {
        boolean isLogin = NewMaterialApplication.getInstance().isLogin();
        if (!isLogin) {
			Intent intent = new Intent(getActivity(),LoginActivity.class);
			startActivityForResult(intent,LOGIN_REQUESTCODE);
        }
        return isLogin;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled picker, camera or login changes
		// nothing; super is called in every case.
		if (resultCode == getActivity().RESULT_OK) {
			switch (requestCode){
				case REQUEST_CODE_CAPTURE_CAMEIA: // 调用相机拍照
					// The camera result can arrive in two forms. With a content Uri, the real file
					// path is looked up through MediaStore. Without one, only a thumbnail Bitmap
					// under the "data" extra is available, and it is written to external storage
					// before the upload.
					Uri uri = data.getData();
					if (uri == null) {
						Bundle bundle = data.getExtras(); // 从data中取出传回的缩略图的数据
						if (bundle != null) {
							Bitmap photo = (Bitmap) bundle.get("data");
							// The thumbnail always goes to the same file, head.jpg in the solbevel
							// folder on external storage, so each capture overwrites the previous
							// one; the folder is created first if absent.
							headPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/solbevel/head.jpg";
							File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/solbevel");
							if (!file1.exists()) {
								try {
									file1.mkdirs();
								} catch (Exception e) {
									Log.v("---->", "创建文件夹失败");
								}
							}
							File currentImageFile = new File(headPath);
							if (!currentImageFile.exists()) {
								try {
									currentImageFile.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Quality 100 is passed, so the thumbnail is written at the highest
							// setting before upLoadHeadImg reads headPath.
							FileUtil.writeBitmapToFile(photo,currentImageFile, 100);
							upLoadHeadImg();
						} else {
							showToast("获取图片失败");
							return;
						}
					} else {
						getImagePath(uri);
						upLoadHeadImg();
					}
					break;
				case REQUEST_CODE_PICK_IMAGE: //调用相册
					// Album picks always return a Uri, which is resolved to a file path through
					// the MediaStore DATA column.
					getImagePath(data.getData());
					upLoadHeadImg();
					break;
				case LOGIN_REQUESTCODE:
					//登录成功后返回
					bindUserData();
					break;
				case USERINFO_REQUESTCODE:
					//用户资料信息后返回
					bindUserData();
					break;
				case SETTING_REQUESTCODE:
					//退出登录 后返回更新用户信息
					bindUserData();
					break;

				default:
					break;
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets headPath only when the query returns at least one row. With a null cursor or no rows,
	 * headPath keeps its earlier value: empty on first use, otherwise the last avatar file. An
	 * empty path makes the existence check in upLoadHeadImg fail, so nothing is posted.
	 */
	private void getImagePath(Uri uri) {
		ContentResolver resolver = getActivity().getContentResolver();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = resolver.query(uri, proj, null, null, null);
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			headPath = cursor.getString(column_index);
		}
		cursor.close();
	}

	/**
	 * Shows the progress dialog, then posts the file at headPath as multipart field Filedata. The
	 * JSON reply is parsed into FileUpLoadResult. On status 1, the returned relative path is saved
	 * into the cached UserInfo and shown at once by prefixing the site root. upDateImg then
	 * records that path on the account. Any other status shows the server message.
	 */
	private void upLoadHeadImg() {
		showLoading("正在修改头像");
		try {
			File uploadFile = new File(headPath);
			if (uploadFile.exists()) {
				RequestParams params = new RequestParams();
				params.put("Filedata", uploadFile);
				AsyncHttpClientUtil
						.getInstance(getActivity())
						.post("http://m.portal.example/tools/upload_ajax.ashx?action=UpLoadFile", params, new JsonHttpResponseHandler(){
							@Override
							public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
								FileUpLoadResult statu = new Gson().fromJson(response.toString(),FileUpLoadResult.class);
								if (statu.getStatus() == 1) {
									UserInfo info = NewMaterialApplication.getInstance().getUserInfo();
									if (info != null) {
										info.setAvatar(statu.getPath());
										NewMaterialApplication.getInstance().saveUserInfo(info);
										ImageLoader.getInstance().displayImage("http://m.portal.example"+info.getAvatar(), mUserAvatarIv);
									}
									//提交服务器
									upDateImg(statu.getPath());
								}else{
									showToast(statu.getMsg());
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								showToast(responseString);
							}

							@Override
							public void onFinish() {
								dismissProcessDialog();
								closeDialog();
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
			closeDialog();
			showToast("获取图片失败");
		}
	}

	/**
	 * Created lazily and reused while open. closeDialog nulls it, so the next showLoading builds a
	 * fresh dialog bound to the current activity.
	 */
	private ProgressDialog progressDialog;
	private void showLoading(String msg) {
		// An empty message skips the dialog entirely rather than showing a blank one.
		if(!StringUtil.isEmpty(msg)){
			if(progressDialog == null){
				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	private void closeDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	public void bindUserData() {
		UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
		if (userInfo == null) {
			ImageLoader.getInstance().displayImage("drawable://"+R.drawable.place_holder,mUserAvatarIv);
			mUserNameTv.setText("请登录");
			mUserInfoTv.setText("");
		}else {
			if (StringUtil.isEmpty(userInfo.getAvatar())) {
				ImageLoader.getInstance().displayImage("drawable://"+R.drawable.place_holder,mUserAvatarIv);
			} else {
				ImageLoader.getInstance().displayImage("http://m.portal.example"+userInfo.getAvatar(),mUserAvatarIv);
			}
			mUserNameTv.setText(userInfo.getNick_name());
			mUserInfoTv.setText(userInfo.getZhiwei());
		}
	}


   /**
    * The camera and album request codes (3 and 5) sit in the same onActivityResult switch as 7, 17
    * and 27 and must not collide with them.
    */
   private final int REQUEST_CODE_CAPTURE_CAMEIA = 0x03;// 拍照
	private final int REQUEST_CODE_PICK_IMAGE = 0x05;

	class AlbumOnClick implements ActionSheetDialog.OnSheetItemClickListener {

		@Override
		public void onClick(int which) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);
		}

	}

	class CarmeraOnClick implements ActionSheetDialog.OnSheetItemClickListener {

		@Override
		public void onClick(int which) {
			// The camera is offered only when external storage is mounted, because the thumbnail
			// branch in onActivityResult writes head.jpg there.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(getImageByCamera,REQUEST_CODE_CAPTURE_CAMEIA);
			}else {
				showToast("请确认已经插入SD卡");
			}
		}

	}

	/**
	 * Written by onActivityResult or getImagePath and read by upLoadHeadImg; it starts empty.
	 */
	private String headPath = "";
	//更新头像
	protected void upDateImg(String path) {
		closeDialog();
		RequestParams params = new RequestParams();
		params.put("user_id",
				NewMaterialApplication.getInstance().getUserToken()
						.getUser_id());
		params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
		params.put("avatar", path);
		AsyncHttpClientUtil.getInstance(getActivity()).post("http://m.portal.example/service/userApi.ashx?action=modify_avatar", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				StatusBean status = new Gson().fromJson(response.toString(), StatusBean.class);
				if ("1".equals(status.getStatus())) {
					showToast("修改成功");
					bindUserData();
				}else{
					showToast(status.getMsg());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.v("msg", responseString);
			}
		});

	}
	private void startText2Activity(String title){
		Intent intent =new Intent(getActivity(),CommonMineGridActivity.class);
		// Both helpers pass the label under the same "title" extra key; only the target activity
		// differs.
		intent.putExtra("title",title);
		startActivity(intent);
	}
	private void startTextActivity(String title){
		Intent intent =new Intent(getActivity(),CommonMineActivity.class);
		intent.putExtra("title",title);
		startActivity(intent);
	}

}
