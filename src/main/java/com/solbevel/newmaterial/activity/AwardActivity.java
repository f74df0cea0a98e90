/*
 * Lets the user pick one of six preset amounts or type a custom one, then pay it as a reward in
 * one of two modes chosen by the "KEY_FROM_TYPE" extra. initView wires the views and the text
 * watcher, initData fills the recipient header, and onClickEvent sends preset taps to chageStatus
 * and the confirm tap to submitAward. The maskView field holds the shared selection: it stores the
 * tapped preset layout, and the watcher clears it once a custom amount is typed, so submitAward
 * reads whichever source is current. Mode 1 first creates an order on the server and opens the pay
 * sheet with the returned order id; any other mode opens the pay sheet directly with the article
 * id.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.OderParams;
import com.solbevel.newmaterial.bean.ProductCarBean;
import com.solbevel.newmaterial.bean.ShangMessageBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 打赏/赞赏
 */
public class AwardActivity extends BaseActivity {

    private TextView tv_award01;
    private TextView tv_award02;
    private TextView tv_award03;
    private TextView tv_award04;
    private TextView tv_award05;
    private TextView tv_award06;
    private TextView tv_comfirm;
    private EditText et_award;
    private RoundedImageView iv_headImg;
    private TextView tv_name;

    /**
     * Holds the tapped preset layout, whose first child carries the amount text; null when nothing
     * is picked or a typed amount has replaced the pick.
     */
    private View maskView = null;
    /**
     * Mode 1 uses a local header and a server-side order; 0, the default, loads the recipient from
     * the server; any other value only gets a title.
     */
    private int fromType;

    String amount = "";//最终需要支付的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
    }

    @Override
    protected void initView() {
        setStatusBarNavBarColor(R.color.red_dashang);
        fromType = getIntent().getIntExtra("KEY_FROM_TYPE", 0);
        if (fromType == 1) {
            setTitleText("打赏");
        } else {
            setTitleText("赞赏");
        }
        tv_award01 = (TextView) findViewById(R.id.tv_award01);
        tv_award02 = (TextView) findViewById(R.id.tv_award02);
        tv_award03 = (TextView) findViewById(R.id.tv_award03);
        tv_award04 = (TextView) findViewById(R.id.tv_award04);
        tv_award05 = (TextView) findViewById(R.id.tv_award05);
        tv_award06 = (TextView) findViewById(R.id.tv_award06);
        tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
        et_award = (EditText) findViewById(R.id.et_award);
        iv_headImg = (RoundedImageView) findViewById(R.id.iv_headImg);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_award.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 输入自定义金额时取消已选中的预设金额
                if (maskView != null) {
                    // Only a non-empty entry drops the preset, so the box being cleared in
                    // onClickEvent keeps the preset that was just tapped.
                    if (!StringUtil.isEmpty(et_award.getText())) {
                        LinearLayout childs = ((LinearLayout) maskView);
                        View child = childs.getChildAt(0);
                        // The enabled flag serves as the selected look here: disabling the text
                        // unmarks the preset, and nulling maskView makes submitAward read the
                        // typed amount instead.
                        child.setEnabled(false);
                        maskView = null;
                    }
                }
            }
        });
        findViewById(R.id.ll_award01).setOnClickListener(this);
        findViewById(R.id.ll_award02).setOnClickListener(this);
        findViewById(R.id.ll_award03).setOnClickListener(this);
        findViewById(R.id.ll_award04).setOnClickListener(this);
        findViewById(R.id.ll_award05).setOnClickListener(this);
        findViewById(R.id.ll_award06).setOnClickListener(this);
        tv_comfirm.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // Mode 0 asks the server for the recipient; mode 1 shows the app's own icon and name with
        // a fixed tip.
        if (fromType == 0) {
            requestMessage();
        } else if (fromType == 1) {
            iv_headImg.setImageResource(R.mipmap.ic_launcher);
            tv_name.setText(getString(R.string.app_name));
            TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
            tv_tip.setText("如果你觉得我的直播对你有帮助，请随意打赏。");
        }
    }

    /**
     * Loads the recipient's avatar and name for the "article_id" extra its callers put. Only
     * status 1 updates the views. Failures leave the layout defaults without a message.
     */
    private void requestMessage() {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.SHANGJING_MESSAGE, RequestMethod.POST, new TypeToken
                <BaseResult<ShangMessageBean>>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", getIntent().getIntExtra("article_id", 0));
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ShangMessageBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ShangMessageBean>> response) {
                BaseResult<ShangMessageBean> result = response.get();
                if (result.getStatus() == 1) {
                    ShangMessageBean ds = result.getDs();
                    ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(ds.getShang_img()), iv_headImg);
                    tv_name.setText(ds.getShang_username());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ShangMessageBean>> response) {

            }
        }, true, true);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_award01:
            case R.id.ll_award02:
            case R.id.ll_award03:
            case R.id.ll_award04:
            case R.id.ll_award05:
            case R.id.ll_award06:
                // The preset is selected first and the box emptied after; the watcher then sees
                // empty text and leaves the new selection alone.
                maskView = chageStatus(v);
                et_award.setText("");
                break;
            case R.id.tv_comfirm:
                submitAward();
                break;
        }
    }

    private void submitAward() {
        if (maskView != null) {
            LinearLayout childs = ((LinearLayout) maskView);
            View child = childs.getChildAt(0);
            TextView tv = (TextView) child;
            String content = tv.getText().toString().trim();
            // 预设金额文本形如 "¥xx"，取符号后的数值
            String[] split = content.split("¥");
            // For "¥10" the split yields "" and "10", so amount becomes "10".
            amount = split[1];
        } else {
            // With no preset, the trimmed custom text is used as it is; it is not parsed as a
            // number here.
            amount = et_award.getText().toString().trim();
        }

        if (StringUtil.isEmpty(amount)) {
            Toast.makeText(this, "请选择打赏金额!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Mode 1 goes through order creation with pay type 27; other modes pay directly with the
        // amount just resolved.
        if (fromType == 1) {
            purchaseGoods(amount, 27);

        } else {
            showPayDialog();
        }
    }

    /**
     * Wraps the amount in a one-item cart order for the good named by the "keyId" extra (a missing
     * extra becomes "0"), copies its id and amount to the top-level params, and sends the whole
     * object as a JSON string under "obj".
     */
    private void purchaseGoods(String totalPrice, int payType) {
        ArrayList<ProductCarBean.CarOrder> selectList = new ArrayList<ProductCarBean.CarOrder>();
        ProductCarBean bean = new ProductCarBean();
        ProductCarBean.CarOrder carOrder = bean.new CarOrder();

        ArrayList<ProductCarBean.OderGood> oderGoodList = new ArrayList<>();
        ProductCarBean productCarBean = new ProductCarBean();
        ProductCarBean.OderGood oderGood = productCarBean.new OderGood();

        oderGood.setId(getIntent().getIntExtra("keyId", 0) + "");
        oderGood.setAmount(totalPrice);

        oderGoodList.add(oderGood);

        carOrder.setGoodsList(oderGoodList);
        selectList.add(carOrder);

        OderParams oderParams = new OderParams();
        oderParams.setId(oderGood.getId());
        oderParams.setAmount(oderGood.getAmount());
        oderParams.setType(payType);
        oderParams.setOrderList(selectList);

        HashMap<String, Object> params = new HashMap<String, Object>();
        Gson gson = new Gson();
        params.put("obj", gson.toJson(oderParams));

        makeOrder(params);
    }

    private void makeOrder(HashMap<String, Object> params) {
        // On status 1 it reads order_id and totalAmount from the raw JSON and opens the pay sheet
        // with the server's total, not the local amount; a JSONException is only logged and no
        // sheet appears, and any other status shows the server's message.
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.MALL_MSG_ORDER, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    try {
                        String order_id = baseResult.getJsonObject().getString("order_id");
                        String totalAmount =
                                baseResult.getJsonObject().getString("totalAmount");
                        showPayDialog(order_id, totalAmount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(mContext, baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                ToastUtil.showShort(mContext, "请求出错");
            }
        }, true, true);
    }

    /**
     * Pay sheet for a server-made order, with balance payment switched on through setBalanceGong.
     */
    private void showPayDialog(String orderId, String amount) {
        ActionSheetPaylDialog dialog = new ActionSheetPaylDialog(mContext).builder(new IPayCallBack());
        dialog.setPayMessage(orderId, amount, 100);
        dialog.setBalanceGong(true);
        dialog.show();
    }

    /**
     * Used by both pay sheets: result 0 sets result code 0 and closes the screen, and every
     * result, 0 included, shows its tip as a toast.
     */
    class IPayCallBack implements ActionSheetPaylDialog.PayCallBack {

        @Override
        public void payResult(int which, String tip) {
            if (which == 0) {
                setResult(0);
                finish();
            }
            Toast.makeText(AwardActivity.this, tip, Toast.LENGTH_SHORT).show();
        }
    }

    private void showPayDialog() {
        // Direct reward payment keyed by the reward order type and the "article_id" extra as a
        // string, using the amount resolved in submitAward.
        ActionSheetPaylDialog dialog = new ActionSheetPaylDialog(this).builder(new IPayCallBack()).setPayMessage(PayUtils.OrderType.ORDER_TYPE_DASHANG.getValue(), getIntent().getIntExtra("article_id", 0) + "", amount);
        // Nothing is shown once the activity is destroyed, since the dialog needs a live activity
        // window to attach to.
        if (isDestroyed()) {
            return;
        }
        dialog.show();
    }

    /**
     * Re-tapping the current preset returns at once; otherwise all six preset texts are disabled,
     * only the first child of the tapped layout is enabled, and the tapped layout is returned to
     * become maskView.
     */
    private View chageStatus(View view) {
        if (view == maskView) {
            return view;
        }
        tv_award01.setEnabled(false);
        tv_award02.setEnabled(false);
        tv_award03.setEnabled(false);
        tv_award04.setEnabled(false);
        tv_award05.setEnabled(false);
        tv_award06.setEnabled(false);
        LinearLayout childs = ((LinearLayout) view);
        View child = childs.getChildAt(0);
        child.setEnabled(true);
        return view;
    }
}
