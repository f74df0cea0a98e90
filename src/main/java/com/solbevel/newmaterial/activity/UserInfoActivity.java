/*
 * Activity that shows the signed-in user's profile as an editable form and saves it. initView
 * fills every field from the UserInfo cached in NewMaterialApplication. Taps go through
 * onClickEvent to dialogs, pickers or child screens, and onActivityResult writes their choices
 * back into the labels. Picking a business card image uploads it, then scans it to autofill the
 * name, company, job, address and email fields. Submitting sends the avatar and the whole form,
 * then reloads the account so the cached UserInfo matches the server; mGener, mingpianUrl and slot
 * 0 of getUrlMap() carry state between these steps.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CardBean;
import com.solbevel.newmaterial.bean.Picker;
import com.solbevel.newmaterial.bean.ReviseInfoBean;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.WeiboChatFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.KeyboardUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.ActionSheetPicker;
import com.solbevel.newmaterial.view.GlideUtil;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends PickImgActivity, whose setImageViews/getUrlMap pair supplies the avatar path that is
 * submitted; all view listeners are this activity and land in onClickEvent.
 */
public class UserInfoActivity extends PickImgActivity {
    /**
     * Output location for the system crop screen; set in clipNameCard and read back when the
     * REQUEST_CUT_NAMECARD result arrives, so it must be set before that result is handled.
     */
    private Uri tempNameCardUri;
    /**
     * Built lazily on first tap and then reused, so their default selections come from userInfo as
     * it was at that first build, not from later picks.
     */
    private ActionSheetPicker timePicker, areaPicker;
    private EditText mNameEt, mPhoneEt, mEmailEt, mCompanyEt, mJobEt, mAddressEt, userinfo_weibo_name;
    private TextView sexTv;
    private UserInfo userInfo;
    /**
     * Sex code sent as "sex": 0 for the first label, 1 for the second; kept in step with sexTv by
     * initView and the sex dialog.
     */
    private int mGener;
    private RoundedImageView iv_header;
    private ActionSheetDialog sexDialog;
    private TextView productTv;
    private RoundedImageView cardIv;
    /**
     * Business card image URL sent as "mingpian"; seeded from the cached profile and replaced when
     * a newly uploaded card succeeds.
     */
    private String mingpianUrl = "";
    /**
     * Request codes share the switch in onActivityResult, so they must all differ from one another
     * or the switch will not compile.
     */
    private final int PERSION_PRODUCT = 11;

    private TextView tv_hangye, tvQiyeType, tvGongnengType, tvCaizhiType;
    private final int REQUEST_CUT_NAMECARD = 13;

    private EditText mWeixinEt;
    private TextView tv_borthday, tv_mingpiangk, tv_city;
    /**
     * Codes for the four category choosers; each result is routed back to its own label by these
     * values.
     */
    private final int HANGYE = 300;
    private final int QIYE_TYPE = 301;
    private final int GONGNENG = 302;
    private final int CAIZHI_TYPE = 303;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        setResult(RESULT_OK);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("个人信息");

        KeyboardUtils.initFloatLayout(mContext, findViewById(R.id.root));
        iv_header = (RoundedImageView) findViewById(R.id.iv_header);
        cardIv = (RoundedImageView) findViewById(R.id.cardIv);
        mNameEt = (EditText) findViewById(R.id.userinfo_name_et);
        mPhoneEt = (EditText) findViewById(R.id.userinfo_phone_et);
        tv_hangye = (TextView) findViewById(R.id.tv_hangye);
        tvQiyeType = (TextView) findViewById(R.id.qiyeTypeTv);
        tvGongnengType = (TextView) findViewById(R.id.gongnengTypeTv);
        tvCaizhiType = (TextView) findViewById(R.id.caizhiTypeTv);
        mEmailEt = (EditText) findViewById(R.id.userinfo_email_et);
        mCompanyEt = (EditText) findViewById(R.id.userinfo_company_et);
        userinfo_weibo_name = (EditText) findViewById(R.id.userinfo_weibo_name);
        mJobEt = (EditText) findViewById(R.id.userinfo_job_et);
        mWeixinEt = (EditText) findViewById(R.id.userinfo_weixin_et);
        mAddressEt = (EditText) findViewById(R.id.userinfo_address_et);
        tv_borthday = (TextView) findViewById(R.id.tv_borthday);
        tv_mingpiangk = (TextView) findViewById(R.id.tv_mingpiangk);
        tv_city = (TextView) findViewById(R.id.tv_city);
        sexTv = (TextView) findViewById(R.id.sexTv);
        productTv = (TextView) findViewById(R.id.productTv);

        // Status 2 locks the card-derived fields (card image, upload text, name, company, job,
        // product row and industry row); disabled views do not fire their click listeners, so
        // those choosers cannot open.
        int card_renzheng_status = NewMaterialApplication.getInstance().getUserInfo().getCard_renzheng_status();
        if (card_renzheng_status == 2) {
            cardIv.setEnabled(false);
            findViewById(R.id.shangchuangTv).setEnabled(false);
            mNameEt.setEnabled(false);
            mCompanyEt.setEnabled(false);
            mJobEt.setEnabled(false);

            findViewById(R.id.rl_product).setEnabled(false);
            tv_hangye.setEnabled(false);
        }

        findViewById(R.id.submit_userinfo_btn).setOnClickListener(this);
        findViewById(R.id.sexTv).setOnClickListener(this);
        findViewById(R.id.renzhenTv).setOnClickListener(this);

        // Registers the header image as image slot 0, the same key this class seeds and reads from
        // getUrlMap() when sending the avatar.
        Map<Integer, ImageView> map = new HashMap<Integer, ImageView>();
        map.put(0, iv_header);
        setImageViews(map);

        userInfo = NewMaterialApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            // Status 1 only changes the background of this block; unlike status 2 it leaves the
            // fields editable.
            if(userInfo.getCard_renzheng_status()==1)
                findViewById(R.id.zhichangLl).setBackgroundColor(Color.parseColor("#F5F5F5"));
            mNameEt.setText(userInfo.getNick_name());
            mPhoneEt.setText(userInfo.getMobile());
            mEmailEt.setText(userInfo.getEmail());
            mCompanyEt.setText(userInfo.getCompany_name());
            userinfo_weibo_name.setText(userInfo.getWeibo_name());
            mJobEt.setText(userInfo.getZhiwei());
            mAddressEt.setText(userInfo.getAddress());
            productTv.setText(userInfo.getProduct());
            String hangye = userInfo.getHangye();
            // Drops one trailing comma from the stored industry list, e.g. "a,b," becomes "a,b",
            // so the label and the next submit carry the trimmed form.
            if (hangye != null && hangye.endsWith(","))
                hangye = hangye.substring(0, hangye.length() - 1);
            tv_hangye.setText(hangye);
            // Only overwrites when the stored value is non-empty, leaving the layout's own text in
            // place otherwise.
            if (!TextUtils.isEmpty(userInfo.getCompany_type()))
                tvQiyeType.setText(userInfo.getCompany_type());
            if (!TextUtils.isEmpty(userInfo.getGongneng()))
                tvGongnengType.setText(userInfo.getGongneng());
            if (!TextUtils.isEmpty(userInfo.getCaizhi()))
                tvCaizhiType.setText(userInfo.getCaizhi());
            // Any value other than 0 is treated as the second option, e.g. a stored 2 shows the
            // second label and sets mGener to 1.
            if (userInfo.getSex() == 0) {
                sexTv.setText("男");
                mGener = 0;
            } else {
                sexTv.setText("女");
                mGener = 1;
            }
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), iv_header, ImageLoadOption.getUserIconDefaultOption());
            // With a stored card the image is shown and the button reads as a re-upload; without
            // one it reads as a first upload.
            if (!StringUtil.isEmpty(userInfo.getMingpian())) {
                ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(userInfo.getMingpian()), cardIv);
                ((TextView) findViewById(R.id.shangchuangTv)).setText("重新上传名片");
            } else
                ((TextView) findViewById(R.id.shangchuangTv)).setText("上传名片");

            // Seeding slot 0 with the current relative avatar path means a submit without a new
            // avatar resends the existing one.
            getUrlMap().put(0, userInfo.getRelateAvatar());
            mingpianUrl = userInfo.getMingpian();

            mWeixinEt.setText(userInfo.getWeixin());
            tv_borthday.setText(userInfo.getBirthday());
            // card_public 0 maps to the first label and any other value to the second;
            // submitUserInfo turns the label back into 0 or 1 by comparing text.
            if (userInfo.getCard_public() == 0) {
                tv_mingpiangk.setText("群友可见");
            } else {
                tv_mingpiangk.setText("交换名片可见");
            }
            // Joins the three parts with spaces and trims the ends, e.g. "A", "", "" gives "A"; an
            // empty middle part leaves a double space, so "A", "", "C" later splits into province
            // "A", city "" and district "C".
            tv_city.setText((userInfo.getProvince() + " " + userInfo.getCity() + " " +
                    userInfo.getDistrict()).trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A keyType extra of 1 posts a refresh event tagged with the simple name of
        // WeiboChatFragment.
        if (getIntent().getIntExtra("keyType", 0) == 1) {
            RxBus.getDefault().post(new UpDataPageEvent(WeiboChatFragment.class.getSimpleName()));
        }
        // Both broadcasts are sent every time the activity is destroyed, whether or not anything
        // was saved. RESULT_OK is set in onCreate so the caller receives it on any finish.
        sendBroadcast(new Intent("UPDATE_CONTACTGROUPJIONE_DDETAILACTIVITY"));
        sendBroadcast(new Intent("refresh_data"));
        finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Listeners for submit, sex and verification are set in initView; the rows here are wired
     * separately, and every one of them dispatches through onClickEvent.
     */
    @Override
    protected void bindEvent() {
        tv_hangye.setOnClickListener(this);
        cardIv.setOnClickListener(this);
        findViewById(R.id.shangchuangTv).setOnClickListener(this);
        findViewById(R.id.rl_mingpian).setOnClickListener(this);
        findViewById(R.id.rl_product).setOnClickListener(this);
        findViewById(R.id.ll_borthday).setOnClickListener(this);
        findViewById(R.id.ll_city).setOnClickListener(this);

        findViewById(R.id.rl_qiye_type).setOnClickListener(this);
        findViewById(R.id.rl_gongneng_type).setOnClickListener(this);
        findViewById(R.id.rl_caizhi_type).setOnClickListener(this);
        findViewById(R.id.rl_baomi).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submit_userinfo_btn:
                // Both requests are queued one after the other: the avatar goes alone through
                // upDateImg and again inside the full form.
                upDateImg();
                submitUserInfo();
                break;
            case R.id.cardIv:
            case R.id.shangchuangTv:
                selectNameCard();
                break;
            case R.id.sexTv://性别选择
                // The sex dialog is built once and reused; each item updates the label and mGener
                // together so the two never disagree.
                if (sexDialog == null) {
                    sexDialog=new ActionSheetDialog(mContext).builder().setTitle("请选择性别")
                            .addSheetItem("男", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            sexTv.setText("男");
                                            mGener = 0;
                                        }
                                    })
                            .addSheetItem("女", ActionSheetDialog.SheetItemColor.Black,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            sexTv.setText("女");
                                            mGener = 1;
                                        }
                                    }).create();
                }
                // Guards against showing the dialog after the activity is gone, which would fail
                // to attach a window.
                if (!isDestroyed())
                    sexDialog.show();
                break;
            case R.id.nav_right_text:
                // Opens the investor verification screen only when the login check passes.
                if (LoginUtils.checkLogin(UserInfoActivity.this))
                    startActivity(new Intent(UserInfoActivity.this, InvestorVertificateActivity.class));
                break;
            case R.id.renzhenTv:
                // Status 0 opens the verification form; any other status opens the status screen,
                // keyed by the user id.
                if (NewMaterialApplication.getInstance().getUserInfo().getCard_renzheng_status() == 0)// 未提交
                    startActivity(new Intent(mContext, ZhichangRenzhengActivity.class));
                else // 其他状态
                    startActivity(new Intent(mContext, MingpianRenzhengStatusActivity.class).putExtra("keyId", NewMaterialApplication.getInstance().getUserInfo().getUser_id()));
                break;
            case R.id.tv_hangye:
                // Sends a fixed category id plus the current label text so the chooser can start
                // from the existing selection; the reply comes back under HANGYE.
                startActivityForResult(new Intent(UserInfoActivity.this, HangyeCategoryNewActivity.class).putExtra("category", 1892).putExtra("keyContent", tv_hangye.getText().toString()), HANGYE);
                break;

            case R.id.rl_product:
                // Starts from the product stored in the cached UserInfo, not from productTv; the
                // reply is written back into that cached object, which submitUserInfo reads.
                startActivityForResult(new Intent(UserInfoActivity.this, CommonEditContentActivity.class).putExtra("title", "主营产品").putExtra("keyContent", NewMaterialApplication.getInstance().getUserInfo().getProduct()), PERSION_PRODUCT);
                break;
            case R.id.rl_caizhi_type:
                startActivityForResult(new Intent(UserInfoActivity.this, HangyeCategoryNewActivity.class).putExtra("category", 1894).putExtra("keyContent", tvCaizhiType.getText().toString()), CAIZHI_TYPE);
                break;
            case R.id.rl_gongneng_type:
                startActivityForResult(new Intent(UserInfoActivity.this, HangyeCategoryNewActivity.class).putExtra("category", 1893).putExtra("keyContent", tvGongnengType.getText().toString()), GONGNENG);
                break;
            case R.id.rl_qiye_type:
                startActivityForResult(new Intent(UserInfoActivity.this, HangyeCategoryNewActivity.class).putExtra("category", 3156).putExtra("keyContent", tvQiyeType.getText().toString()), QIYE_TYPE);
                break;
            case R.id.ll_borthday:// 生日
                // The date picker defaults to the stored birthday; its items are joined with "-"
                // and the trailing dash is removed, e.g. 1990, 5, 3 gives "1990-5-3-" and then
                // "1990-5-3".
                if (timePicker == null) {
                    timePicker = new ActionSheetPicker(UserInfoActivity.this).builder().setPicker(new Picker(ActionSheetPicker.PickerType.DATEPICKER))
                            .setDefaultDateTimePickItem(userInfo.getBirthday())
                            .setComfirmListener(new ActionSheetPicker.ComfirmListener() {
                                @Override
                                public void result(ArrayList<SortItem> sortItems) {
                                    String borthday = "";
                                    for (SortItem item : sortItems) {
                                        borthday += item.getItem() + "-";
                                    }
                                    tv_borthday.setText(borthday.substring(0, borthday.length() - 1));
                                }
                            });
                }
                timePicker.show();
                break;
            case R.id.ll_city:// 修改地区
                // Area items are joined with single spaces and trimmed, e.g. "P C D";
                // submitUserInfo splits this text back into province, city and district.
                if (LoginUtils.checkLogin(UserInfoActivity.this)) {
                    if (areaPicker == null) {
                        areaPicker = new ActionSheetPicker(UserInfoActivity.this).builder().setPicker(new Picker(ActionSheetPicker.PickerType.AREAPICKER))
                                .setDefaultAreaPickItem(userInfo.getProvince(), userInfo.getCity(),
                                        userInfo.getDistrict()).setComfirmListener(new ActionSheetPicker.ComfirmListener() {
                                    @Override
                                    public void result(ArrayList<SortItem> sortItems) {
                                        String city = "";
                                        for (SortItem item : sortItems) {
                                            city += item.getItem() + " ";
                                        }
                                        tv_city.setText(city.trim());
                                    }
                                });
                    }
                    areaPicker.show();
                }

                break;
            case R.id.rl_baomi://保密设置
                startActivity(new Intent(mContext, YingsiSettingActivity.class));
                break;
            case R.id.rl_mingpian:// 名片可见范围
                // Built fresh on every tap; picking an item only changes the label, and nothing is
                // saved until submit.
                new ActionSheetDialog(UserInfoActivity.this).builder().setTitle("请选择")
                        .addSheetItem("群友可见", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tv_mingpiangk.setText("群友可见");
                                    }
                                })
                        .addSheetItem("交换名片可见", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        tv_mingpiangk.setText("交换名片可见");
                                    }
                                }).create().show();
                break;
        }
    }

    /**
     * Single-choice gallery with camera allowed, in two columns; an empty or null result does
     * nothing.
     */
    private void selectNameCard() {
        Album.image(mContext) // 选择图片。
                .singleChoice() // 单选。
                .camera(true) // 设置启动相机。
                .columnCount(2) // 列数。
                .onResult(new Action<ArrayList<AlbumFile>>() {

                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (result != null && result.size() > 0) {
                            // Shows the chosen image at once, then uploads it; the card URL
                            // changes only if the upload succeeds.
                            GlideUtil.load(mContext, result.get(0).getPath()).into(cardIv);
                            uploadFile(new File(result.get(0).getPath()));
                        }
                    }
                }).start();
    }

    /**
     * Launches the system crop action on the given image; from Android N a read grant is added so
     * the crop app can open the content URI.
     */
    public void clipNameCard(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", false);
        intent.putExtra("scale", "false");
        // Uses a timestamped JPEG path in external storage so repeated crops do not overwrite each
        // other's output.
        tempNameCardUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + File.separator + System.currentTimeMillis() + ".jpg");
        intent.putExtra("output", tempNameCardUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CUT_NAMECARD);
    }

    /**
     * Multipart upload of the picked file under the field "Filedata"; status 1 leads to a card
     * scan, and any other status shows the server message.
     */
    private void uploadFile(File file) {
        RequestJavaBean request = new RequestJavaBean(UrlConstants.UPLOAD_IMAGE_URL, RequestMethod.POST, BaseResult.class);
        request.add("Filedata", new FileBinary(file, "image.jpg", "image/jpg"));
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    // The returned "path" is passed through addPrestrIf before it is stored, and
                    // that stored value is what the scan and the later submit send.
                    mingpianUrl = StringUtil.addPrestrIf(baseResult.getJsonObject().optString("path"));
                    scanNameCard(mingpianUrl);
                } else {
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Asks the server to read the uploaded card, sending its URL in an encrypted map under
     * "img_url".
     */
    private void scanNameCard(String uploadPath) {
        RequestJavaBean request = new RequestJavaBean(UrlConstants.SCAN_PIC, RequestMethod.POST, new TypeToken<BaseResult<CardBean>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("img_url", uploadPath);
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<CardBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CardBean>> response) {
                BaseResult<CardBean> baseResult = response.get();
                // On status 1 with data, the five text fields are overwritten from the card;
                // nothing is saved until the user submits.
                if (baseResult.getStatus() == 1) {
                    CardBean cardBean = baseResult.getDs();
                    if (cardBean != null) {
                        mNameEt.setText(cardBean.getNick_name());
                        mCompanyEt.setText(cardBean.getCompany_name());
                        mJobEt.setText(cardBean.getZhiwei());
                        mAddressEt.setText(cardBean.getAddress());
                        mEmailEt.setText(cardBean.getEmail());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<CardBean>> response) {

            }
        }, true, true);
    }

    //更换头像
    protected void upDateImg() {
        // The avatar is added only when slot 0 holds a non-empty path; otherwise only the user id
        // and token are sent, and the reply is not examined.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        map.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        if (!StringUtil.isEmpty(getUrlMap().get(0)))
            map.put("avatar", getUrlMap().get(0));

        RequestJavaBean javaBean = new RequestJavaBean(UrlConstants.UPDATE_IMG, RequestMethod.POST, BaseResult.class);
        javaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    /**
     * Gathers every field into one encrypted "user_info_edit" request; fields left blank are sent
     * as empty strings, not skipped.
     */
    private void submitUserInfo() {
        String nickname = mNameEt.getText().toString();
        String phone = mPhoneEt.getText().toString();
        String email = mEmailEt.getText().toString();
        String company = mCompanyEt.getText().toString();
        String jobType = mJobEt.getText().toString();
        String hangye = tv_hangye.getText().toString();
        String qiye = tvQiyeType.getText().toString();
        String gongneng = tvGongnengType.getText().toString();
        String caizhi = tvCaizhiType.getText().toString();
        String address = mAddressEt.getText().toString();
        String weiboName = userinfo_weibo_name.getText().toString();

        UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "user_info_edit");
        map.put("user_id", userToken.getUser_id());
        map.put("token", userToken.getToken());
        map.put("email", email);
        // Sent even when slot 0 is empty, unlike upDateImg, which skips it in that case.
        map.put("avatar", getUrlMap().get(0));
        map.put("nick_name", nickname);
        map.put("address", address);
        map.put("company_name", company);
        // The upload type is always 2 here.
        map.put("mingpian_upload_type", 2);
        map.put("zhiwei", jobType);
        map.put("weibo_name", weiboName);
        map.put("sex", mGener);
        map.put("hangye", hangye);
        map.put("company_type", qiye);
        map.put("gongneng", gongneng);
        map.put("caizhi", caizhi);
        map.put("mingpian", mingpianUrl);
        map.put("weixin", mWeixinEt.getText().toString().trim());
        map.put("birthday", tv_borthday.getText().toString().trim());
        // Reverses the mapping from initView: only an exact match of the first label gives 0, and
        // any other text gives 1.
        if ("群友可见".equals(tv_mingpiangk.getText().toString().trim())) {
            map.put("card_public", 0);//群友可见
        } else {
            map.put("card_public", 1);//交换名片可见
        }
        // Splitting the trimmed area text on spaces fills only the parts present, e.g. "P C" sets
        // province and city but not district; an empty label splits to one empty string, so
        // province is sent as "".
        String[] citys = tv_city.getText().toString().trim().split(" ");
        if (citys.length > 0) map.put("province", citys[0]);
        if (citys.length > 1) map.put("city", citys[1]);
        if (citys.length > 2) map.put("district", citys[2]);
        // Intro and product come from the cached UserInfo, whose product is updated when the
        // product editor returns.
        map.put("jieshao", NewMaterialApplication.getInstance().getUserInfo().getJieshao());
        map.put("product", NewMaterialApplication.getInstance().getUserInfo().getProduct());

        showProgressDialog();
        RequestJavaBean javaBean = new RequestJavaBean(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<ReviseInfoBean>>() {
        }.getType());
        javaBean.addEncryptMap(map);
        // Both callbacks close the progress dialog; on status 1 the coupon dialog may open first,
        // and the account reload runs in every status-1 case.
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ReviseInfoBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ReviseInfoBean>> response) {
                dissmissProgressDialog();
                BaseResult<ReviseInfoBean> status = response.get();
                if (status.getStatus() == 1) {
                    ReviseInfoBean result = status.getDs();
                    if (result != null) {
                        if (result.getCan_get_coupon() == 1)
                            showCouponLingquDialog();
                    }
                    loadUserInfo();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ReviseInfoBean>> response) {
                dissmissProgressDialog();
            }
        }, true, false);
    }

    /**
     * Coupon offer dialog sized to at least 80% of the screen width, e.g. 1080 px gives 864;
     * confirm moves on to the success dialog, while close ends this screen.
     */
    private void showCouponLingquDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_wanshan_info_coupon, null);
        view.setMinimumWidth((int)(ScreenUtils.getScreenWidth(mContext) * 0.8));
        view.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCouponLingquSuccessDialog();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Confirm opens the shopping mall before finishing, and close only finishes; both report
     * RESULT_OK.
     */
    private void showCouponLingquSuccessDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_wanshan_info_coupon_success, null);
        view.setMinimumWidth((int)(ScreenUtils.getScreenWidth(mContext) * 0.8));
        view.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mContext, ShoppingMallActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 重新加载完善信息后的账户信息
     */
    protected void loadUserInfo() {
        // Fetches "get_user_info" and saves the result into NewMaterialApplication, so initView
        // reads the updated profile the next time this screen opens; the form on screen is not
        // refreshed.
        showProgressDialog();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "get_user_info");
        map.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        map.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());

        RequestJavaBean javaBean = new RequestJavaBean(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
        }.getType());
        javaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                dissmissProgressDialog();
                BaseResult<UserInfo> status = response.get();
                if (status.getStatus() == 1) {
                    UserInfo userInfo = status.getDs();
                    NewMaterialApplication.getInstance().saveUserInfo(userInfo);
                    showToast("信息更新成功!");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {
                dissmissProgressDialog();
            }
        }, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled here; cancelled results leave the labels as they were, and
        // super still runs for every code so the base image picking still gets its results.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HANGYE:
                    // A null intent is skipped so the label keeps its previous value.
                    if (intent != null) {
                        String content = intent.getStringExtra("keyContent");
                        tv_hangye.setText(content);
                    }
                    break;
                case CAIZHI_TYPE://材质类型
                    if (intent != null) {
                        String content = intent.getStringExtra("keyContent");
                        tvCaizhiType.setText(content);
                    }
                    break;
                case GONGNENG://功能类型
                    if (intent != null) {
                        String content = intent.getStringExtra("keyContent");
                        tvGongnengType.setText(content);
                    }
                    break;
                case QIYE_TYPE://企业类型
                    if (intent != null) {
                        String content = intent.getStringExtra("keyContent");
                        tvQiyeType.setText(content);
                    }
                    break;
                case PERSION_PRODUCT:
                    if (intent != null) {
                        String content = intent.getStringExtra("keyContent");
                        // The product is also written into the cached UserInfo, because
                        // submitUserInfo and the next product edit read it from there rather than
                        // from productTv.
                        NewMaterialApplication.getInstance().getUserInfo().setProduct(content);
                        productTv.setText("" + content);
                    }
                    break;
                case REQUEST_CUT_NAMECARD:
                    // Hands the cropped file path to SmartCropperActivity with a fade transition;
                    // tempNameCardUri must have been set by clipNameCard.
                    startActivity(new Intent(mContext, SmartCropperActivity.class).putExtra("keyUrl", tempNameCardUri.getPath()));
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onSucceed(int what, Response response) {
    }

    @Override
    public void onFailed(int what, Response response) {
    }
}
