/*
 * Wraps an inflated layout holding an EditText and a clear icon in a FrameLayout, keeps a copy of
 * the typed text, and reports searches through OnSearchListener. A text watcher shows the clear
 * icon only while there is text and stores each change. Tapping the icon empties the field, hides
 * the soft keyboard, drops focus and reports an empty key. Releasing Enter does the same but
 * reports the current text. setMode switches the field between a non-focusable tap target and a
 * normal editable box.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.online.material.R;
import com.solbevel.newmaterial.utils.StringUtil;

public class ClearSearchEditText extends FrameLayout {

    /**
     * Public non-final ints compared by value in setMode, so any mode other than MODE_CLICK
     * behaves as search mode.
     */
    public static int MODE_CLICK = 1;
    public static int MODE_SEARCH = 2;
    private Context mContext;
    private EditText editText;
    private int mode = MODE_SEARCH;
    /**
     * Cached content, updated by the watcher on every change and by setText; getText returns this
     * instead of reading the EditText.
     */
    private String text = "";
    private OnSearchListener onSearchListener;

    public ClearSearchEditText(Context context) {
        this(context, null);
    }

    public ClearSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated with a null parent, so the root's layout attributes from the XML are not kept;
        // addView at the end of init attaches it with the FrameLayout's default params.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.clear_search_edittext, null);
        ImageView clearIv = (ImageView) inflate.findViewById(R.id.clearIv);
        editText = (EditText) inflate.findViewById(R.id.searchEt);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the content: typing "a" shows the icon, and deleting it hides
                // the icon again.
                if (StringUtil.isEmpty(s.toString())) {
                    clearIv.setVisibility(GONE);
                } else {
                    clearIv.setVisibility(VISIBLE);
                }
                // Also runs for programmatic changes, including setText("") from the clear icon,
                // so text is already empty before onSearch("") is called.
                text = s.toString();
            }
        });

        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                // The icon's window token is the same as the EditText's, so passing the icon is
                // enough to hide the keyboard.
                hideInputMethod(v);
                editText.clearFocus();
                if (onSearchListener != null) {
                    onSearchListener.onSearch("");
                }
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key listeners receive both down and up events; filtering on ACTION_UP fires one
                // search per Enter press. Returning false leaves the event unconsumed, so the
                // EditText still handles Enter itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    hideInputMethod(v);
                    editText.clearFocus();

                    if (onSearchListener != null) {
                        onSearchListener.onSearch(((EditText) v).getText().toString());
                    }

                }
                return false;
            }
        });

        addView(inflate);
    }

    /**
     * 隐藏软键盘
     *
     * @param v
     * @return
     */
    public static Boolean hideInputMethod(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no active input method it returns false without asking; otherwise it returns
        // whether the hide request was accepted.
        if (imm.isActive()) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Meant for MODE_CLICK, where the field cannot take focus, so a tap reaches this listener
     * instead of opening the keyboard.
     */
    public void setOnclickJumpListener(OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setHint(String hint) {
        editText.setHint(hint);
        // Focus is cleared after a programmatic change so the field does not stay focused.
        editText.clearFocus();
    }

    public void setText(String text) {
        this.text = text;
        editText.setText(text);
        editText.clearFocus();
    }

    public String getText() {
        return text;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // setFocusable(false) also clears focusable-in-touch-mode, which is why the search branch
        // has to restore both flags.
        if (this.mode == MODE_CLICK) {
            editText.setFocusable(false);
        } else {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        }
    }

    public int getMode() {
        return mode;
    }


    /**
     * Receives the typed text on Enter, or an empty string when the clear icon is tapped.
     */
    public interface OnSearchListener {
        void onSearch(String key);
    }

}
