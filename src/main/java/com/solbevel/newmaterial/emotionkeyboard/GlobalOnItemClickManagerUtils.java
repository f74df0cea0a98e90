/*
 * Routes clicks on emotion grid cells to one attached EditText. The delete cell sends a DEL key
 * press; any other cell inserts its string at the cursor and re-renders the whole text through
 * EmotionUtils. Clicks do nothing until attachToEditText has been called, and each later call
 * replaces the target.
 */
package com.solbevel.newmaterial.emotionkeyboard;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 表情页的点击统一处理：插入到绑定的输入框，或删除光标前的一个字符/表情
 */
public class GlobalOnItemClickManagerUtils {
    static final String DELETE = "\u232B";
    private static GlobalOnItemClickManagerUtils instance;
    private final Context mContext;
    private WeakReference<EditText> mEditTextRef;

    private GlobalOnItemClickManagerUtils(Context context) {
        // The application context is kept so that the shared instance does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils(context);
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        mEditTextRef = new WeakReference<EditText>(editText);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // If nothing was attached, or the EditText has been collected, the click is
                // ignored.
                EditText mEditText = mEditTextRef == null ? null : mEditTextRef.get();
                if (mEditText == null) {
                    return;
                }
                String item = (String) parent.getItemAtPosition(position);
                if (DELETE.equals(item)) {
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    return;
                }
                // getSelectionStart is -1 when there is no cursor; clamping it makes the insert go
                // at the start.
                int cur = Math.max(mEditText.getSelectionStart(), 0);
                Editable text = mEditText.getText();
                text.insert(cur, item);
                int size = (int) mEditText.getTextSize();
                // Rebuilding from a plain string drops earlier spans and recreates the emotion
                // images, sized to the font height in pixels.
                mEditText.setText(EmotionUtils.getEmotionContent(mContext, text.toString(), size));
                // setText resets the cursor, so it is put back after the item. With "ab", cursor 1
                // and item "[x]", the text becomes "a[x]b" and the cursor 4.
                mEditText.setSelection(cur + item.length());
            }
        };
    }
}
