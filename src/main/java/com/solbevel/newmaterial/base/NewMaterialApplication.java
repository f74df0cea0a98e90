/*
 * Process-wide state for the app, reached through the static getInstance. onCreate restores the
 * saved token and user info from preferences, configures the image loader, and initialises
 * RequestManager; initAll starts further SDKs later. The save methods update memory and
 * preferences, and saveUserInfo broadcasts HX_LOGIN. clearCookieData clears user data and cookies
 * and broadcasts HX_LOGOUT. Activity lists support finishing every registered page at exit, or
 * only the temporary ones.
 */
package com.solbevel.newmaterial.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import android.webkit.CookieManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.online.material.BuildConfig;
import com.online.material.R;
import com.solbevel.newmaterial.activity.MainActivity;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.utils.MyLog;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.volley.RequestManager;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class NewMaterialApplication extends Application {
	public int payResult = -3; // 支付结果

	private UserToken userToken;
	private UserInfo userInfo;
	private static NewMaterialApplication mInstance;
	private ArrayList<Activity> pages = new ArrayList<Activity>(); //一直保持
	private ArrayList<Activity> tempPages = new ArrayList<Activity>(); //临时页面 跳转后关闭
	private boolean hasShowLoginPage; //未登录(status 3)时只打开一次登录页
	private boolean hashNewVersion;
	private String newVersion;
	private boolean clikAd; //启动页广告被点击
	private boolean ifShowCailiaoDaxueGuankanJilu = true; //云课堂观看记录只提示一次
	private MainActivity mainActivity; //首页，MainActivity 创建时登记、销毁时清除
	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		mInstance = this;
		MyLog.isDebug = false;
		initUserData();
		initImageLoader();
		RequestManager.init(this);
	}

	/**
	 * 用户同意隐私政策后(WelcomeActivity)才初始化的第三方SDK
	 */
	public void initAll() {
		NoHttp.initialize(this);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public String getServerPre() {
		return BuildConfig.API_HOST;
	}
	public static NewMaterialApplication getInstance() {
		return mInstance;
	}
	private void initImageLoader() {
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory. The same
		// placeholder covers loading, failure and empty URIs.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnLoading(R.drawable.placeholder)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 3 download threads and a 2 MB frequency-limited memory cache. LIFO order loads the most
		// recently requested images first. Only one decoded size per URI is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader(this, 7 * 1000, 20 * 1000))// 7s connection timeout/20s read timeout
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	public boolean isLogin() {
		// Both values are needed: after saveUserToken alone this stays false until saveUserInfo
		// also runs.
		return userInfo != null && userToken != null;
	}
	public UserToken getUserToken() {
		return userToken;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	public String getCacheFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + this.getPackageName();
	}
	
	public String getImageCacheFolder() {
		return getCacheFolder() + File.separator + "imageCache";
	}

	private void initUserData() {
		// clearUserData sets has_login to false, so after logout nothing is restored on the next
		// start. User info is parsed only when a non-blank token string exists.
		if (PreferencesUtils.getBoolean(this, "has_login")) {
			String userTokenString = PreferencesUtils.getString(this,
					"user_token");
			String userInfoString = PreferencesUtils.getString(this,
					"user_info");
			if (!StringUtil.isBlank(userTokenString)) {
				Gson gson = new Gson();
				userToken = gson.fromJson(userTokenString, UserToken.class);
				userInfo = gson.fromJson(userInfoString, UserInfo.class);
			}
		}
	}

	public void saveUserToken(String userJson, UserToken userToken) {
		this.userToken = userToken;
		// A null JSON string updates only the in-memory token; preferences and has_login stay as
		// they were.
		if (userJson != null) {
			PreferencesUtils.putString(this, "user_token", userJson);
			PreferencesUtils.putBoolean(this, "has_login", true);
		}
	}

	public void saveUserToken(UserToken userToken) {
		saveUserToken(new Gson().toJson(userToken), userToken);
	}

	public void saveUserInfo(UserInfo userInfo) {
		Gson gson = new Gson();
		String userInfoJson = gson.toJson(userInfo);
		saveUserInfo(userInfoJson, userInfo);
	}

	public void saveUserInfo(String userInfoJson, UserInfo userInfo) {
		this.userInfo = userInfo;
		// Even with null JSON the in-memory info is replaced and the broadcast below is still
		// sent.
		if (userInfoJson != null) {
			PreferencesUtils.putString(this, "user_info",
					userInfoJson);
		}
		// 登录后 token 与用户信息都已保存：登入环信(HXloginoutReceiver 已登入时不重复)
		sendBroadcast(new Intent("HX_LOGIN").setPackage(getPackageName()));
	}

	public void saveUserAccount(String phoneNumber, String password) {
		try {
			// getUserAccount splits on "##", so a password that contains it yields more than two
			// parts. For example, phone "p" with password "a##b" reads back as ["p", "a", "b"].
			String userAcc = phoneNumber + "##" + password;
			userAcc = Base64.encodeToString(userAcc.getBytes("UTF-8"),
					Base64.DEFAULT);
			PreferencesUtils.putString(this, "account", userAcc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no account string is stored or decoding fails, so callers must check for
	 * null and for the array length.
	 */
	public String[] getUserAccount() {
		String[] userAccountArray = null;
		try {
			String userAcc = PreferencesUtils.getString(this,
					"account");
			if (userAcc != null) {
				userAcc = new String(Base64.decode(userAcc, Base64.DEFAULT),
						"UTF-8");
				userAccountArray = userAcc.split("##");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return userAccountArray;
	}

	public void clearUserData() {
		userToken = null;
		userInfo = null;
		PreferencesUtils.putString(this, "user_token", "");
		PreferencesUtils.putString(this, "user_info", "");
		PreferencesUtils.putString(this, "account", "");
		PreferencesUtils.putBoolean(this, "has_login", false);
	}

	/**
	 * 退出登录：清除用户数据及接口、WebView 的 cookie，并登出环信
	 */
	public void clearCookieData() {
		clearUserData();
		// Clears both the NoHttp cookie store and the WebView cookie store; passing null means no
		// completion callback.
		NoHttp.getCookieManager().getCookieStore().removeAll();
		CookieManager.getInstance().removeAllCookies(null);
		// Reset so that the next time the user is not logged in, the login page may be opened once
		// again.
		hasShowLoginPage = false;
		sendBroadcast(new Intent("HX_LOGOUT").setPackage(getPackageName()));
	}

	public boolean isHasShowLoginPage() {
		return hasShowLoginPage;
	}

	public void setHasShowLoginPage(boolean hasShowLoginPage) {
		this.hasShowLoginPage = hasShowLoginPage;
	}

	public boolean isHashNewVersion() {
		return hashNewVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
		// Passing null clears the new-version flag, so isHashNewVersion always agrees with
		// newVersion.
		this.hashNewVersion = newVersion != null;
	}

	public boolean isClikAd() {
		return clikAd;
	}

	public void setClikAd(boolean clikAd) {
		this.clikAd = clikAd;
	}

	public boolean isIfShowCailiaoDaxueGuankanJilu() {
		return ifShowCailiaoDaxueGuankanJilu;
	}

	public void setIfShowCailiaoDaxueGuankanJilu(boolean ifShowCailiaoDaxueGuankanJilu) {
		this.ifShowCailiaoDaxueGuankanJilu = ifShowCailiaoDaxueGuankanJilu;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public void addPage(Activity activity) {
		pages.add(activity);
	}

	/**
	 * Finishes every registered page that is not null, then ends the process with System.exit(0).
	 */
	public void exitAPP() {
		for (int i=0;i<pages.size();i++) {
			if (pages.get(i)!=null) {
				pages.get(i).finish();
			}
		}
		System.exit(0);
	}
	
	public void addTempPages(Activity activity) {
		tempPages.add(activity);
	}
	
	/**
	 * Finishes each temporary page but does not empty the list; an entry leaves only through
	 * removeTempPage.
	 */
	public void clearTempPages() {
		for (int i=0;i<tempPages.size();i++) {
			if (tempPages.get(i)!=null) {
				tempPages.get(i).finish();
			}
		}
	}

	public void removeTempPage(Activity activity) {
		tempPages.remove(activity);
	}
}
