/*
 * Shows a message-center screen of six rows, each with a count badge taken from the cached
 * UserInfo. bindTips reads the counts held by NewMaterialApplication and shows a badge only for a
 * count above zero. Tapping a row opens either WeiboMessageWeiboActivity with a type code and
 * title, or one of two group screens, always with MESSAGE_TIP_UPDATE. When that screen returns,
 * loadUserInfo fetches fresh user info, saves it to the application, and rebinds the badges.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupShengqingActivity;
import com.solbevel.newmaterial.activity.GroupTongzhiActivity;
import com.solbevel.newmaterial.activity.WeiboMessageWeiboActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.bean.SerializableMap;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博消息
 **/
public class WeiboMessageActivity extends  WeiboBaseActivity {

    public static final String TAG = "WeiboMessageActivity";
    /**
     * The request code for every screen opened from here. onActivityResult matches it.
     */
    private final int MESSAGE_TIP_UPDATE = 20;
    /**
     * Badge views, one per row. Each one shows its count or is hidden.
     */
    private TextView tv_message_aite;
    private TextView tv_message_zan;
    private TextView tv_message_pinlun;
    private TextView tv_message_reweet;
    private TextView tv_message_tongzhi;
    private TextView tv_message_shengqing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initView depend on the ids in this layout.
        setContentView(R.layout.fragment_weibo_message);
    }

    @Override
    protected void initView(){
        setTitleText("消息");
        tv_message_aite= (TextView) findViewById(R.id.tv_message_aite);
        tv_message_zan= (TextView) findViewById(R.id.tv_message_zan);
        tv_message_reweet= (TextView) findViewById(R.id.tv_message_reweet);
        tv_message_pinlun= (TextView) findViewById(R.id.tv_message_pinlun);
        tv_message_tongzhi= (TextView) findViewById(R.id.tv_message_tongzhi);
        tv_message_shengqing= (TextView) findViewById(R.id.tv_message_shengqing);
        // This activity is the click listener for all six rows, and onClickEvent switches on these
        // same ids.
        findViewById(R.id.rl_aiteme).setOnClickListener(this);
        findViewById(R.id.rl_zanme).setOnClickListener(this);
        findViewById(R.id.rl_reweetme).setOnClickListener(this);
        findViewById(R.id.rl_pinlunme).setOnClickListener(this);
        findViewById(R.id.rl_tongzhi).setOnClickListener(this);
        findViewById(R.id.rl_shengqing).setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // The first badges come from the cached user info, with no network call.
        bindTips();
    }

    /**
     * Refreshes the cached user info from the server. It runs only when cached user info exists,
     * yet it takes user_id and token from getUserToken. On status 1 it saves the returned data and
     * rebinds the badges. Failures are ignored, so the badges keep their old counts.
     */
    protected void loadUserInfo() {
        if(NewMaterialApplication.getInstance().getUserInfo()!=null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("action","get_user_info");
            map.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
            map.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
            RequestJavaBean<UserInfo> requestJavaBean = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST, UserInfo.class);
            requestJavaBean.addEncryptMap(map);
            HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<UserInfo>() {
                @Override
                public void onSucceed(int what, Response<UserInfo> response) {
                    UserInfo userInfo = response.get();
                    // Only status 1 replaces the cache; any other status leaves both the cache and
                    // the badges unchanged.
                    if (userInfo.getStatus() == 1) {
                        NewMaterialApplication.getInstance().saveUserInfo(userInfo.getDs());
                        bindTips();
                    }
                }

                @Override
                public void onFailed(int what, Response<UserInfo> response) {

                }
            }, true, true);
        }
    }
    /**
     * Applies the same rule to each of the six counters: a count above zero is written as text and
     * made visible, and anything else hides the badge. For example, 3 shows "3", while 0 or a
     * negative count hides it. With no cached user info, the badges are left as they are.
     */
    private void bindTips(){
        UserInfo userInfo=NewMaterialApplication.getInstance().getUserInfo();
        if(userInfo!=null){
            if(userInfo.getAt_message_count()>0){
                // Appending "" turns the int into text. TextView.setText(int) would treat the
                // number as a string resource id.
                tv_message_aite.setText(userInfo.getAt_message_count()+"");
                tv_message_aite.setVisibility(View.VISIBLE);
            }else{
                tv_message_aite.setVisibility(View.GONE);
            }
            if(userInfo.getThumbup_message_count()>0){
                tv_message_zan.setText(userInfo.getThumbup_message_count()+"");
                tv_message_zan.setVisibility(View.VISIBLE);
            }else{
                tv_message_zan.setVisibility(View.GONE);
            }
            if(userInfo.getForward_message_count()>0){
                tv_message_reweet.setText(userInfo.getForward_message_count()+"");
                tv_message_reweet.setVisibility(View.VISIBLE);
            }else{
                tv_message_reweet.setVisibility(View.GONE);
            }
            if(userInfo.getComment_message_count()>0){
                tv_message_pinlun.setText(userInfo.getComment_message_count()+"");
                tv_message_pinlun.setVisibility(View.VISIBLE);
            }else{
                tv_message_pinlun.setVisibility(View.GONE);
            }
            if(userInfo.getGroup_notice_count()>0){
                tv_message_tongzhi.setText(userInfo.getGroup_notice_count()+"");
                tv_message_tongzhi.setVisibility(View.VISIBLE);
            }else{
                tv_message_tongzhi.setVisibility(View.GONE);
            }
            if(userInfo.getGroup_apply_count()>0){
                tv_message_shengqing.setText(userInfo.getGroup_apply_count()+"");
                tv_message_shengqing.setVisibility(View.VISIBLE);
            }else{
                tv_message_shengqing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        // The intent and map are built for every click, but only the four
        // WeiboMessageWeiboActivity branches use them.
        Intent intent=new Intent(this,WeiboMessageWeiboActivity.class);
        SerializableMap serializableMap=new SerializableMap();
        Map<String,String> map=new HashMap<>();
        switch (v.getId()){
            case R.id.rl_aiteme:
                // Each message row sends a type code (aite 1, zan 2, reweet 3, pinlun 4) inside a
                // SerializableMap under "keyBean", along with its title under "keyTitle".
                map.put("type","1");
                serializableMap.setMap(map);
                intent.putExtra("keyBean",serializableMap);
                intent.putExtra("keyTitle","@我的");
                startActivityForResult(intent,MESSAGE_TIP_UPDATE);
                break;
            case R.id.rl_pinlunme:
                map.put("type","4");
                serializableMap.setMap(map);
                intent.putExtra("keyBean",serializableMap);
                intent.putExtra("keyTitle","评论");
                startActivityForResult(intent,MESSAGE_TIP_UPDATE);
                break;
            case R.id.rl_reweetme:
                map.put("type","3");
                serializableMap.setMap(map);
                intent.putExtra("keyBean",serializableMap);
                intent.putExtra("keyTitle","转发");
                startActivityForResult(intent,MESSAGE_TIP_UPDATE);
                break;
            case R.id.rl_tongzhi:
                // The two group screens are opened with no extras.
                startActivityForResult(new Intent(WeiboMessageActivity.this, GroupTongzhiActivity.class),MESSAGE_TIP_UPDATE);
                break;
            case R.id.rl_shengqing:
                startActivityForResult(new Intent(WeiboMessageActivity.this, GroupShengqingActivity.class),MESSAGE_TIP_UPDATE);
                break;
            case R.id.rl_zanme:
                map.put("type","2");
                serializableMap.setMap(map);
                intent.putExtra("keyBean",serializableMap);
                intent.putExtra("keyTitle","赞");
                startActivityForResult(intent,MESSAGE_TIP_UPDATE);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the resultCode is, so even returning with Back refreshes the counts.
        switch (requestCode){
            case MESSAGE_TIP_UPDATE:
               loadUserInfo();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Left empty; loadUserInfo passes its own listener, so its results never arrive here.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
