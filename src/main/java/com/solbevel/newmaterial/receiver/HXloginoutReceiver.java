/*
 * Logs the chat client in or out when a broadcast with action HX_LOGIN or HX_LOGOUT arrives. Login
 * uses the stored token's user id and getHxmm value, and it runs only when no earlier session
 * exists. On success the stored profile is copied into the chat UI's current user, and
 * conversations and groups are loaded. Logout has no precondition, and its callbacks only log.
 */
package com.solbevel.newmaterial.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.utils.DemoHelper;
import com.yanzhenjie.nohttp.Logger;

public class HXloginoutReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		if("HX_LOGIN".equals(intent.getAction())){
	        Logger.e("----------------EMC LOGIN : 收到登入环信命令 -------------------");
			final UserToken userToken= NewMaterialApplication.getInstance().getUserToken();
			// Skips login when a session already exists or no token is stored, so repeated
			// HX_LOGIN broadcasts do not log in twice.
			if(!EMClient.getInstance().isLoggedInBefore() && userToken != null){
                EMClient.getInstance().login(userToken.getUser_id(),userToken.getHxmm(),new EMCallBack() {
					//回调
					@Override
					public void onSuccess() {
			            Logger.e("----------------EMC LOGIN : onSuccess -------------------");
						// The profile comes from the app's stored user info, not from the token;
						// its user id becomes the chat username.
						UserInfo record=NewMaterialApplication.getInstance().getUserInfo();
						EaseUser easeUser=new EaseUser(record.getUser_id());
						easeUser.setAvatar(record.getRelateAvatar());
						easeUser.setNickname(record.getNick_name());
						easeUser.setWeiboName(record.getWeibo_name());
						EaseUI.getInstance().setCurrentUser(easeUser);
						DemoHelper.getInstance().setCurrentUserName(easeUser.getUsername());
						// Loads the stored conversations and groups into memory once login has
						// finished.
						EMClient.getInstance().chatManager().loadAllConversations();
						EMClient.getInstance().groupManager().loadAllGroups();
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
                        Logger.e("----------------EMC LOGIN : onError -------------------");
					}
				});
			}
		} else if ("HX_LOGOUT".equals(intent.getAction())) {
			// Runs whether or not a session exists; success and failure are only logged.
			EMClient.getInstance().logout(true, new EMCallBack() {

				@Override
				public void onSuccess() {
		            Logger.e("----------------EMC LOGOUT : onSuccess -------------------");
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
                    Logger.e("----------------EMC LOGOUT : onError -------------------");
				}
			});
		}
	}
}
