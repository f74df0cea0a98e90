/*
 * Joins the bodies of every part of an incoming SMS, finds the first run of four to six digits,
 * and puts it into the EditText given at construction with the cursor after it.
 */
package com.solbevel.newmaterial.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码(4~6 位数字)填入给定的输入框
 */
public class SmsReciver extends BroadcastReceiver {
    /**
     * The lookarounds reject digit runs that touch other digits; in "abc12345678 code 4321" the
     * eight-digit run yields nothing and 4321 matches.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
    private final EditText mCodeEt;

    public SmsReciver(EditText codeEt) {
        mCodeEt = codeEt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) return;
        StringBuilder body = new StringBuilder();
        // A long text arrives split over several parts, so the parts are joined before matching;
        // null parts are skipped.
        for (SmsMessage message : messages) {
            if (message != null) body.append(message.getMessageBody());
        }
        Matcher m = CODE.matcher(body);
        // Only the first match is used; with no match, or no EditText, the field is left
        // untouched.
        if (m.find() && mCodeEt != null) {
            mCodeEt.setText(m.group());
            mCodeEt.setSelection(m.group().length());
        }
    }
}
