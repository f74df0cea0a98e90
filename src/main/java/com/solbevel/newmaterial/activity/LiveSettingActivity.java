/*
 * Sets up a live stream for one meeting. initView reads the meeting id ("keyId") and a head image
 * URL ("data") from the intent, registers a receiver for "LiveStreamingStopFinished" broadcasts,
 * and wires three resolution options and a start button. initData posts the meeting id; a status-1
 * response with a non-blank push URL stores that URL and enables the start button. Start asks for
 * storage, audio, camera and phone-state permissions and, once they are granted, opens
 * MediaPreviewActivity with the push URL and the chosen resolution. The receiver switches the
 * start button between its ready and stopping states, and onDestroy unregisters it.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import org.json.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MeetingLivingBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播设置
 */
public class LiveSettingActivity extends BaseActivity {

    private RadioButton mRadioHD, mRadioSD, mRadioFluency;
    private TextView mBtnStartBtn;
    /**
     * Holds "SD", "HD" or "Fluency", set only by the radio clicks; the "SD" default matches the SD
     * option drawn as selected in initView.
     */
    private String mVideoResolution = "SD";
    /**
     * Stays null until a status-1 response carries a non-blank push URL; startMediPrew forwards it
     * as "mediaPath".
     */
    private String mUrlMedia;
    private int mOrientationId;
    private String mMeetingId;
    /**
     * Set to null after unregistering in onDestroy, so the null check there blocks a second
     * unregister.
     */
    private MsgReceiver msgReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_setting);
    }

    @Override
    protected void initView() {
        setTitleText("直播设置");
        Intent intent = getIntent();
        mMeetingId = intent.getStringExtra("keyId");

        //注册直播停止广播
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LiveStreamingStopFinished");
        // Registered here and paired with the unregister in onDestroy, so the receiver lives only
        // as long as this activity.
        registerReceiver(msgReceiver, intentFilter);

        mRadioHD = (RadioButton) findViewById(R.id.radioHD);
        mRadioSD = (RadioButton) findViewById(R.id.radioSD);
        mRadioFluency = (RadioButton) findViewById(R.id.radioFluency);

        // The selection is shown only by swapping these drawables; each radio click marks one
        // option used and the other two unused.
        mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
        mRadioSD.setButtonDrawable(R.drawable.radio_button_used);
        mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);

        mBtnStartBtn = (TextView) findViewById(R.id.StartAVBtn);
        mRadioHD.setOnClickListener(this);
        mRadioSD.setOnClickListener(this);
        mRadioFluency.setOnClickListener(this);
        mBtnStartBtn.setOnClickListener(this);

        ImageView headIV = (ImageView) findViewById(R.id.live_head_iv);
        String head = intent.getStringExtra("data");
        ImageLoader.getInstance().displayImage(head, headIV);
    }

    @Override
    protected void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", mMeetingId);

        Type type = new TypeToken<BaseResult<MeetingLivingBean>>(){}.getType();

        RequestJavaBean<BaseResult<MeetingLivingBean>> requestJavaBean = new RequestJavaBean<>(UrlConstants.MEETING_LIVING_URL, RequestMethod.POST, type);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<MeetingLivingBean>>() {
            @Override
            public void onSucceed(int i, Response<BaseResult<MeetingLivingBean>> response) {
                BaseResult<MeetingLivingBean> baseResult = response.get();
                // The raw org.json object is serialized back to a string and parsed by Gson into
                // the bean; this happens before the status check.
                JSONObject jsonObject = baseResult.getJsonObject();
                Gson gson = new Gson();
                MeetingLivingBean meetingLivingBean = gson.fromJson(jsonObject.toString(), MeetingLivingBean.class);
                if (baseResult.getStatus() == 1) {
                    String pushUrl = meetingLivingBean.getPushUrl();
                    // A blank or missing push URL leaves mUrlMedia and the button unchanged.
                    if(!StringUtil.isBlank(pushUrl)) {
                        mUrlMedia = pushUrl;
                        mBtnStartBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<BaseResult<MeetingLivingBean>> response) {

            }
        },true,false);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.StartAVBtn:
                // The callback starts the preview only when the request succeeds;
                // REQUEST_SOME_PERMISSION is also the code that onActivityResult checks.
                AndPermission.with(this)
                        .requestCode(REQUEST_SOME_PERMISSION)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                        .rationale(new PermissionRationaleListener(this))
                        .callback(new PermissionCallBackListener(this) {
                            @Override
                            protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                                startMediPrew();
                            }
                        })
                        .start();
                break;
            //SD
            case R.id.radioSD:
                mVideoResolution = "SD";
                mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioSD.setButtonDrawable(R.drawable.radio_button_used);
                mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
                break;
            //HD
            case R.id.radioHD:
                mVideoResolution = "HD";
                mRadioHD.setButtonDrawable(R.drawable.radio_button_used);
                mRadioSD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioFluency.setButtonDrawable(R.drawable.radio_button_unused);
                break;
            //流畅
            case R.id.radioFluency:
                mVideoResolution = "Fluency";
                mRadioHD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioSD.setButtonDrawable(R.drawable.radio_button_unused);
                mRadioFluency.setButtonDrawable(R.drawable.radio_button_used);
                break;
        }
    }

    /**
     * Extras: "mediaPath" is the push URL, "videoResolution" is one of the three strings above,
     * and "filter" is always false.
     */
    public void startMediPrew() {
        Intent intent = new Intent(this, MediaPreviewActivity.class);
        intent.putExtra("mediaPath", mUrlMedia);
        intent.putExtra("videoResolution", mVideoResolution);
        intent.putExtra("filter", false);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {

        if (msgReceiver != null) {
            this.unregisterReceiver(msgReceiver);
            msgReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * 直播停止状态广播接收
     *
     */
    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //直播成功停止
            int status = intent.getIntExtra("LiveStreamingStopFinished", 0);
            // Only status 1 means the stream has fully stopped: the button is re-enabled and reset
            // to its start label. Any other value, such as 0, disables it with a stopping label.
            if(status == 1) {
                mBtnStartBtn.setEnabled(true);
                mBtnStartBtn.setText("开始直播");
            }
            else {
                mBtnStartBtn.setEnabled(false);
                mBtnStartBtn.setText("直播停止中...");
            }
        }
    }

    private final int REQUEST_PERMISSION = 0x42;
    /**
     * Shared by the AndPermission request and the onActivityResult check, so both must keep the
     * same value.
     */
    private final int REQUEST_SOME_PERMISSION = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SOME_PERMISSION: {
                // All four permissions must be held to open the preview; if any one is missing, a
                // toast is shown instead.
                if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)) {
                    startMediPrew();
                } else {
                    showToast("无法获取权限,请检查手机是否正常!");
                }
            }
            break;
        }
        // super runs for every request code, including REQUEST_SOME_PERMISSION.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSucceed(int i, Response response) {

    }

    @Override
    public void onFailed(int i, Response response) {
    }

}
