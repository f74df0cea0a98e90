/*
 * Shows the user's account balance and a help text, and links to the bill list, top-up and
 * withdrawal screens. loadMsg posts the user id to the account-info endpoint with this activity as
 * listener, and onSucceed fills the total and tip from the reply's JSON. The loaded total is kept
 * in a field and handed to the withdrawal screen, and a top-up started for result triggers a
 * reload when it returns.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BalanceBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.utils.PayUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class BalanceActivity extends BaseActivity {
    /**
     * Request code for the top-up screen; it shares the value 10 with LOAD_MSG, but one is matched
     * in onActivityResult and the other as the network request id in onSucceed.
     */
    private final int REFRESH_PAGE = 10;
    private final int LOAD_MSG = 10;
    private TextView tv_total;
    private TextView tv_tip;
    private String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
    }

    @Override
    protected void initView() {
        setTitleText("余额");
        setRightButtonText("明细");
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_chongzi).setOnClickListener(this);
        findViewById(R.id.tv_tixian).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadMsg();
    }

    private void loadMsg() {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_ACCOUNT_INFO, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<BalanceBean>>>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, LOAD_MSG, requestJavaBean, this, true, true);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_text://明细
                startActivity(new Intent(this, BalanceDetailActivity.class));
                break;
            case R.id.tv_chongzi:
                // Top-up needs a payment password; without one the user is sent to set it, and
                // that path does not reload the balance on return.
                boolean hasPassword = PayUtils.checkPayPass();
                if (hasPassword) {
                    startActivityForResult(new Intent(this, ChongziActivity.class), REFRESH_PAGE);
                } else {
                    startActivity(new Intent(this, SetPayPassActivity.class));
                }
                break;
            case R.id.tv_tixian:
                Intent it = new Intent(this, TixianActivity.class);
                // Passes the last loaded total, which is still null if the balance has not loaded
                // yet.
                it.putExtra("keyContent", total);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Any return from the top-up screen reloads the balance, whatever its result code.
            case REFRESH_PAGE:
                loadMsg();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case LOAD_MSG:
                BaseResult<ArrayList<BalanceBean>> result = (BaseResult) response.get();
                if (result.getStatus() == 1) {
                    ArrayList<BalanceBean> ds = result.getDs();
                    String helpMsg = "";
                    try {
                        // Total and help text come from the reply's JSON object; if "amount" is
                        // missing the exception also skips "help_msg", so the tip is emptied and
                        // the total keeps its previous value.
                        total = result.getJsonObject().getString("amount");
                        helpMsg = result.getJsonObject().getString("help_msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tv_total.setText(total + "元");
                    tv_tip.setText(helpMsg);
                }
                break;
        }
    }

    /**
     * A failed load leaves the previously shown text in place.
     */
    @Override
    public void onFailed(int what, Response response) {

    }
}
