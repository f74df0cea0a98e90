/*
 * Reads a file path and a file name from the launching intent and shows the name as the screen
 * title on a white status bar. The network callbacks and the event hooks do nothing here, and
 * destroying the screen writes a debug log line.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.view.TBSFileView;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.Response;

public class FileDisplayActivity extends BaseActivity {
    private RelativeLayout mRelativeLayout;
    private TBSFileView mSuperFileView;
    private String filePath;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_display);
    }

    @Override
    protected void initView() {
        // Both values come from the launching intent's extras, and getStringExtra returns null for
        // any key that was not supplied.
        filePath = getIntent().getStringExtra("KEY_FILE_PATH");
        fileName = getIntent().getStringExtra("KEY_FILE_NAME");
        setStatusBarColor(R.color.white);
        // Appending "" turns a missing name into the literal text "null", so setTitleText never
        // receives null.
        setTitleText(fileName+"");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        view.getId();
    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("FileDisplayActivity-->onDestroy");
    }

    private void getFilePathAndShowFile(TBSFileView mSuperFileView) {
    }
}
