/*
 * Searches for people through a single FullStackSearchFragment held in R.id.content. The Enter key
 * (on key down, after hiding the soft keyboard) and the search button both call doSearch. doSearch
 * passes a non-empty keyword to the fragment's refresh. The close icon finishes the activity.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.FullStackSearchFragment;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ClearEditText;

/**
 * 搜索页面：找人
 */

public class SearchPepolActivity extends BaseActivity {
    private ClearEditText et_search;
    private FullStackSearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pepol);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        setStatusBarColor(R.color.white);

        et_search = (ClearEditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter searches, so a full press searches once; returning
                // false in every case still lets the EditText process the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //搜索
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the window token of whichever view currently
                    // has focus in this activity.
                    manager.hideSoftInputFromWindow(SearchPepolActivity.this.getCurrentFocus().
                                    getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch(et_search.getText().toString());
                }
                return false;
            }
        });

        // The one results fragment is added here, or reused if restored. doSearch later calls
        // refresh on this same instance.
        fragment = (FullStackSearchFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment == null) {
            fragment = (FullStackSearchFragment) FullStackSearchFragment.create("找人", "");
            // commit() runs the transaction later, not at once, so the fragment may not be
            // attached yet when this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                doSearch(et_search.getText().toString());
                break;
            case R.id.iv_finish:
                finish();
                break;
        }
    }

    private void doSearch(String keyword) {
        // Empty keywords are ignored without any message, and the fragment keeps its previous
        // results.
        if (!StringUtil.isEmpty(keyword)) {
            fragment.refresh(keyword);
        }
    }
}
