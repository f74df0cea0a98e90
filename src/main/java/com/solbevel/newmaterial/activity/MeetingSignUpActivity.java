/*
 * Runs the meeting sign-up form. initView reads the optional ticket from the intent and fills the
 * fields from the stored user profile. A submit click validates the form, checks login and sends
 * one request through SignUpManagerUtils. On success the page either opens the payment sheet or
 * closes; on failure or error it shows a toast and stays open.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.TicketBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.SignUpManagerUtils;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;

/**
 * 会议报名：keyId 为会议，keyBean 为购票页选好的票种和张数(AppUtils 直接报名时没有)；
 * 提交后金额大于 0 的去支付
 */
public class MeetingSignUpActivity extends BaseActivity {

    private EditText nameEt;
    private EditText phoneEt;
    private EditText emailET;
    private EditText jobET;
    private EditText companyET;
    private EditText remarksET;
    /**
     * Null when the intent carries no keyBean. Every ticket step below checks for null: the extra
     * request fields and the payment.
     */
    private TicketBean ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign_up);
    }

    @Override
    protected void initView() {
        setTitleText("会议报名");
        // Read in initView, so the ticket is set before the submit button can be clicked.
        ticket = (TicketBean) getIntent().getSerializableExtra("keyBean");
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        emailET = (EditText) findViewById(R.id.email_et);
        jobET = (EditText) findViewById(R.id.job_et);
        companyET = (EditText) findViewById(R.id.company_et);
        remarksET = (EditText) findViewById(R.id.remarks_et);

        Button commit = (Button) findViewById(R.id.sign_up_btn);
        commit.setText("提交报名");
        commit.setOnClickListener(this);

        // Fills five fields from the stored profile. Remarks are not filled, and the job field is
        // sent but never required.
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        nameEt.setText(userInfo.getNick_name());
        phoneEt.setText(userInfo.getMobile());
        emailET.setText(userInfo.getEmail());
        companyET.setText(userInfo.getCompany_name());
        jobET.setText(userInfo.getZhiwei());
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View v) {
        // The submit button is the only view this page registers with the shared click listener.
        if (v.getId() == R.id.sign_up_btn) {
            meetingSignUp();
        }
    }

    private void meetingSignUp() {
        // Fields are checked in order: name, phone, email, company. The first empty one shows its
        // toast and stops. trim() means whitespace alone counts as empty.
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
        // Login is checked only after the form passes. If the login check fails or there is no
        // token, the method returns and shows nothing more here.
        UserToken userToken = NewMaterialApplication.getInstance().getUserToken();
        if (!LoginUtils.checkLogin(this) || userToken == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("action", "Baoming");
        params.put("user_id", userToken.getUser_id());
        params.put("token", userToken.getToken());
        // The same keyId is also passed to the payment sheet as the order's target id.
        params.put("activity_id", getIntent().getStringExtra("keyId"));
        params.put("contact", name);
        params.put("mobile", phone);
        params.put("email", email);
        params.put("company_name", company);
        // Job and remarks go out even when empty. Remarks keep their surrounding whitespace,
        // unlike the trimmed fields.
        params.put("job", jobET.getText().toString().trim());
        params.put("content", remarksET.getText().toString());
        // Ticket id and quantity go out only when a ticket was chosen. ticket_code goes out only
        // for a redeemable ticket.
        if (ticket != null) {
            params.put("ticket_id", ticket.getId());
            params.put("quantity", ticket.getVoteNum());
            if (ticket.isCanDuihuan()) {
                params.put("ticket_code", ticket.getTicketCode());
            }
        }
        // Each of the three callbacks dismisses this dialog first, so it never stays open after a
        // reply.
        showProcessDialog("正在提交信息");
        SignUpManagerUtils.signUp(this, params, new SignUpManagerUtils.SignUpListener() {
            @Override
            public void onSuccess(String msg) {
                dismissProcessDialog();
                showToast(msg);
                // 兑换码抵扣的票不用付钱；其余按所选票的总价支付
                String total = ticket == null || ticket.isCanDuihuan() ? null : ticket.getTotalPrice();
                // Example: a total of "0" fails the > 0 test and the page closes. A total of "120"
                // opens the sheet labelled "¥120". A null total (no ticket, or a redeemed one)
                // also closes the page.
                if (total != null && Double.parseDouble(total) > 0) {
                    new ActionSheetPaylDialog(mContext).builder(new ActionSheetPaylDialog.PayCallBack() {
                        @Override
                        public void payResult(int status, String tip) {
                            showToast(tip);
                            // The page closes after any payment result, whatever the status; only
                            // the tip text differs.
                            finish();
                        }
                    }).setPayMessage(PayUtils.OrderType.ORDER_TYPE_MEETING.getValue(), getIntent().getStringExtra("keyId"), "¥" + total).show();
                } else {
                    // Free, redeemed and ticketless sign-ups end here, right after the success
                    // toast.
                    finish();
                }
            }

            @Override
            public void onFail(String msg) {
                // The server's message is shown and the page stays open, so the user can edit the
                // form and submit again.
                dismissProcessDialog();
                showToast(msg);
            }

            @Override
            public void onError(String error) {
                // A fixed text is shown instead of the error string.
                dismissProcessDialog();
                showToast("请求错误");
            }
        });
    }
}
