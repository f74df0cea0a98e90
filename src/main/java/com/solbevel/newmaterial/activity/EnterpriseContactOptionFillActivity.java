/*
 * Fills in and submits a request to join the enterprise contact group whose id arrives in the
 * "keyId" extra. On start it fetches the user's own company to prefill the form. It also fetches
 * the group detail, which decides whether the tag row is shown and supplies the tag choices. Area
 * comes from an action-sheet picker into provice, city and distrit. Industry and tags come back
 * from chooser activities through onActivityResult. join checks the title, gathers the fields plus
 * the logo URL kept under key 0 of getUrlMap(), and on status 1 opens the joined-group detail
 * screen and closes this one.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CompanyBean;
import com.solbevel.newmaterial.bean.ContactGroupDetailBean;
import com.solbevel.newmaterial.bean.Picker;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetPicker;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 企业联盟通讯录：申请入驻填写基本信息界面
 */

public class EnterpriseContactOptionFillActivity extends PickImgExtendsWeiboBaseActivity {
    /**
     * Holds the prefilled company. It stays null until the company request succeeds; the area
     * picker reads it for its default selection.
     */
    private CompanyBean companyBean;
    /**
     * Built on the first tap on the area field and reused afterwards, so its default selection and
     * confirm listener are set up only once.
     */
    private ActionSheetPicker actionSheetPicker;
    /**
     * The area picker and the company prefill set these, and join sends them rather than the
     * diquTv text.
     */
    private String provice = "";
    private String city = "";
    private String distrit = "";
    /**
     * Children of the industry tree. It stays null until getHangye succeeds, and while it is null
     * a tap on the industry field loads it first.
     */
    private ArrayList<SortItem> hangeyeList;
    /**
     * Written by getHangye and read in its callback, where it decides whether the chooser opens as
     * soon as the list arrives.
     */
    private boolean mJump;
    /**
     * Request codes that onActivityResult uses to tell the industry result from the tag result.
     */
    private final int GET_HANGEYE = 102;
    private final int GET_TAGS = 103;
    private TextView hangyeTv;
    private TextView tv_tag;

    /**
     * Group detail that supplies the tag choices. Until it loads, a tap on the tag row does
     * nothing.
     */
    private ContactGroupDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_option_fill);
    }

    @Override
    protected void initView() {
        setTitleText("加入企业名录");
        hangyeTv=(TextView)findViewById(R.id.hangyeTv);
        tv_tag=(TextView)findViewById(R.id.tv_tag);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.joinTv).setOnClickListener(this);
        findViewById(R.id.hangyeTv).setOnClickListener(this);
        findViewById(R.id.diquTv).setOnClickListener(this);
        findViewById(R.id.rl_tag).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registers the logo view under key 0, the same key getUrlMap() uses for the logo URL that
        // join sends.
        HashMap<Integer, ImageView> imgViews = new HashMap<>();
        ImageView imv0 = (ImageView) findViewById(R.id.logoIv);
        imgViews.put(0, imv0);
        setImageMap(imgViews);
        // The two requests run independently, and their responses may arrive in either order.
        getCompanyIf();
        loadGroupDetail();
    }


    private void loadGroupDetail() {
        HashMap<String, Object> params = new HashMap<>();
        // The same keyId is sent again by join and handed on to the joined-detail screen.
        params.put("id", getIntent().getStringExtra("keyId"));
        RequestJavaBean<BaseResult> request = new RequestJavaBean<BaseResult>(UrlConstants.CONTACT_COMPANY_DETAIL, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult resultDetail = response.get();
                // Only status 1 is parsed. Any other status, or a failure, leaves detailBean null
                // and the tag row visible.
                if (resultDetail.getStatus() == 1) {
                    String obj = null;
                    try {
                        obj = resultDetail.getJsonObject().getString("obj");
                        detailBean = new Gson().fromJson(obj, ContactGroupDetailBean.class);
                        // A group with no tags hides the tag row, so no empty choice list can be
                        // opened.
                        if (StringUtil.isEmpty(detailBean.getCompany_tags())){
                            findViewById(R.id.rl_tag).setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }



    private void getCompanyIf() {
        RequestJavaBean<BaseResult> request = new RequestJavaBean<BaseResult>(UrlConstants.GET_USER_COMPANY, RequestMethod.POST, BaseResult.class);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    // optString gives an empty string when "obj" is missing, and Gson returns null
                    // for empty input, which the null check below covers.
                    String obj = result.getJsonObject().optString("obj");
                    companyBean = new Gson().fromJson(obj, CompanyBean.class);
                    if (companyBean != null) {
                        ((EditText) findViewById(R.id.titleEt)).setText(companyBean.getTitle());
                        // Seeds the logo URL so join sends the existing logo unless this entry is
                        // replaced.
                        getUrlMap().put(0, companyBean.getImg_url());
                        ImageLoader.getInstance().displayImage(companyBean.getImg_url(), (ImageView) findViewById(R.id.logoIv), ImageLoadOption.getAppDefalutOption());
                        ((EditText) findViewById(R.id.contactEt)).setText(companyBean.getContact());
                        ((TextView) findViewById(R.id.hangyeTv)).setText(companyBean.getHangye());
                        ((TextView) findViewById(R.id.diquTv)).setText(companyBean.getProvince() + companyBean.getCity() + companyBean.getDistrict());
                        provice = companyBean.getProvince();
                        city = companyBean.getCity();
                        distrit = companyBean.getDistrict();
                        ((EditText) findViewById(R.id.productEt)).setText(companyBean.getProduct());
                        ((EditText) findViewById(R.id.companyContentEt)).setText(companyBean.getContent());
                        ((TextView) findViewById(R.id.tv_tag)).setText(companyBean.getCompany_tags());
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, false);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.joinTv:
                join();
                break;
            case R.id.diquTv:
                // The default area is taken from companyBean only if the company had already
                // loaded when the picker was first built.
                if (actionSheetPicker==null){
                    actionSheetPicker = new ActionSheetPicker(mContext)
                            .builder().setPicker(new Picker(ActionSheetPicker.PickerType.AREAPICKER)).setComfirmListener(new ActionSheetPicker.ComfirmListener() {
                        @Override
                        public void result(ArrayList<SortItem> values) {
                            // The result may hold fewer than three levels. A missing district is
                            // cleared, so a new pick drops any previous district.
                            if (values.size() > 0) {
                                provice = values.get(0).getItem();
                            }

                            if (values.size() > 1) {
                                city = values.get(1).getItem();
                            }

                            if (values.size() > 2) {
                                distrit = values.get(2).getItem();
                            } else {
                                distrit = "";
                            }
                            ((TextView) findViewById(R.id.diquTv)).setText(provice + city + distrit);
                        }
                    });
                    if (companyBean!=null){
                        actionSheetPicker.setDefaultAreaPickItem(companyBean.getProvince(), companyBean.getCity(), companyBean.getDistrict());
                    }

                }
                actionSheetPicker.show();
                break;
            case R.id.hangyeTv:
                // With the list cached, the chooser opens at once with the current text. Otherwise
                // getHangye(true) loads the list and its callback opens the chooser.
                if (hangeyeList != null) {
                    startActivityForResult(new Intent(EnterpriseContactOptionFillActivity.this, HangyeCategoryActivity.class)
                            .putExtra("keyCount", 1)
                            .putExtra("keyBean", hangeyeList)
                            .putExtra("keyContent", hangyeTv.getText().toString())
                            , GET_HANGEYE);
                } else {
                    getHangye(true);
                }
                break;
            case R.id.rl_tag:
                if (detailBean == null) {
                    break;
                }
                // Tags arrive comma-separated; for example, "a,b" becomes two SortItems, each
                // built with the tag for both arguments.
                String[] company_tags = detailBean.getCompany_tags().split(",");
                ArrayList<SortItem> list=new ArrayList<>();
                for (String tag:company_tags) {
                    list.add(new SortItem(tag,tag));
                }
                startActivityForResult(new Intent(mContext, CommonOptionSelectActivity.class)
                        .putExtra("keyContent", tv_tag.getText().toString())
                        .putExtra("keyBean", list),GET_TAGS);
                break;

        }
    }

    private void join() {
        HashMap<String, Object> params = new HashMap<>();
        String title = ((EditText) findViewById(R.id.titleEt)).getText().toString().trim();
        // Only the title is checked; every other field may be sent empty.
        if (StringUtil.isEmpty(title)) {
            showToast("企业名称不能为空!");
            return;
        }
        params.put("id", getIntent().getStringExtra("keyId"));
        params.put("title", title);
        // This is the URL seeded from the company, or whatever key 0 holds by now; it is null if
        // nothing was ever put there.
        params.put("img_url", getUrlMap().get(0));
        params.put("contact", ((EditText) findViewById(R.id.contactEt)).getText().toString().trim());
        params.put("hangye", hangyeTv.getText().toString().trim());
        params.put("company_tags",tv_tag.getText().toString().trim());
        // Area values come from the picker or prefill fields, not from the diquTv text.
        params.put("province", provice);
        params.put("city", city);
        params.put("district", distrit);
        params.put("contact_mobile", ((EditText) findViewById(R.id.mobileEt)).getText().toString().trim());
        params.put("product", ((EditText) findViewById(R.id.productEt)).getText().toString().trim());
        params.put("content", ((EditText) findViewById(R.id.companyContentEt)).getText().toString().trim());

        RequestJavaBean<BaseResult> request = new RequestJavaBean<BaseResult>(UrlConstants.JOIN_ENTERPRISE_CONTACT, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // On status 1 the server message is shown and the joined-detail screen opens with
                // the same keyId and keyType 0. finish() then closes this form. Other statuses
                // show nothing from this code.
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                    startActivity(new Intent(mContext, EnterpriseGroupJionedDetailActivity.class)
                            .putExtra("keyId", getIntent().getStringExtra("keyId"))
                            .putExtra("keyType", 0));
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Fetches the industry tag tree under a fixed id and caches its children. The jump flag says
     * whether to open the chooser once they arrive.
     */
    private void getHangye(boolean jump) {
        mJump = jump;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "1891");
        RequestJavaBean<BaseResult> request = new RequestJavaBean<BaseResult>(UrlConstants.GET_TAG_TREE, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult resultHangeye = response.get();
                if (resultHangeye.getStatus() == 1) {
                    try {
                        String obj = resultHangeye.getJsonObject().getString("tree");
                        SortItem hangyeItems = new Gson().fromJson(obj, SortItem.class);
                        // Only a non-empty child list is cached. Otherwise hangeyeList stays null
                        // and the next tap requests the tree again.
                        if (hangyeItems != null && hangyeItems.getChildren() != null && hangyeItems.getChildren().size() > 0) {
                            hangeyeList = hangyeItems.getChildren();
                            if (mJump) {
                                startActivityForResult(new Intent(mContext, HangyeCategoryActivity.class)
                                        .putExtra("keyCount", 1)
                                        .putExtra("keyBean", hangeyeList)
                                        .putExtra("keyContent", hangyeTv.getText().toString())
                                        , GET_HANGEYE);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Every request here uses its own listener, so these base callbacks stay empty.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results update the fields; a cancelled chooser leaves the text unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GET_HANGEYE) {
                if (data != null) {
                    String content = data.getStringExtra("keyContent");
                    // One trailing comma is cut from the chooser text, for example "Steel,"
                    // becomes "Steel".
                    if (content != null && content.endsWith(",")) {
                        content = content.substring(0, content.length() - 1);
                    }
                    hangyeTv.setText(content);
                }
            }else if (requestCode==GET_TAGS){
                // The tag text is shown as returned, with no comma trimming.
                String content = data.getStringExtra("keyContent");
                tv_tag.setText(content);
            }
        }

        // Every result is also passed to the base class, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
