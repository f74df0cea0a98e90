/*
 * Lets the user tick the sessions to attend. The full list comes as a "|"-separated string in the
 * keyBean extra, and sessions named in the KEY_PARAMS extra start checked. Pressing the right
 * title-bar button returns the checked titles joined by "|" under keyContent with RESULT_OK, then
 * finishes the activity.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.MeetingChangciAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会议场次选择页面
 */
public class SelectMeetingChangciActivity extends BaseActivity {

    /**
     * Every session title joined by "|", read from the keyBean extra.
     */
    private String changciStr;
    private  MeetingChangciAdapter meetingChangciAdapter;
    private  RecyclerView recyclerView;
    private String selectedChangci;
    /**
     * Stays null when KEY_PARAMS is missing or empty, and in that case no item starts checked.
     */
    private List<String> selectedChangciList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_meeting_changci);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("选择参加场次");
        setRightButtonText("确定");
        changciStr=getIntent().getStringExtra("keyBean");
        selectedChangci = getIntent().getStringExtra("KEY_PARAMS");
        if(!TextUtils.isEmpty(selectedChangci)){
            // split takes a regular expression, so the pipe must be escaped; for example "A|C"
            // gives [A, C]. Arrays.asList gives a fixed-size list, which is only read here through
            // contains.
            selectedChangciList = Arrays.asList(selectedChangci.split("\\|"));
        }
        meetingChangciAdapter =new MeetingChangciAdapter(mContext);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(SelectMeetingChangciActivity.this.mContext));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 15 dp gap below every item, the last one included.
                outRect.bottom = ScreenUtils.dpToPxInt(mContext, 15);
            }
        });
        ArrayList<SortItem> itemList = new ArrayList<>();
        // A missing or empty keyBean leaves the list empty. split drops trailing empty strings, so
        // "A|B|" gives two items.
        if(!TextUtils.isEmpty(changciStr)){
            String[] changci = changciStr.split("\\|");
            for(int i=0;i<changci.length;i++){
                SortItem item = new SortItem();
                item.setTitle(changci[i]);
                // Matching uses exact string equality, so a title with extra spaces in KEY_PARAMS
                // will not start checked.
                if(selectedChangciList!=null&&selectedChangciList.contains(changci[i])){
                    item.setChecked(true);
                    Log.i("TAG", "--------------包含了" );
                }
                itemList.add(item);
            }
        }
        meetingChangciAdapter.addData(itemList);
        recyclerView.setAdapter(meetingChangciAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        // The right title-bar button, labelled in initView, is the only control that returns a
        // result.
        nav_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue();
            }
        });
    }

    private void setValue() {
        StringBuilder result=new StringBuilder();
        List<SortItem> datas = meetingChangciAdapter.getDatas();
        // Titles are collected in adapter order, not in the order they appeared in KEY_PARAMS.
        for(int i=0;i<datas.size();i++){
            if(datas.get(i).isChecked()){
                result.append(datas.get(i).getTitle()+"|");
            }
        }

        String content="";
        // Example: with A and C checked, the builder holds "A|C|" and the trailing pipe is cut,
        // giving "A|C". With nothing checked, content stays empty but is still returned with
        // RESULT_OK.
        if(!TextUtils.isEmpty(result)&&result.length()>0){
            content = result.substring(0, result.length() - 1);
        }
        Log.i("TAG", "------------content:" + content);
        setResult(RESULT_OK,new Intent().putExtra("keyContent",content));
        finish();
    }

    @Override
    protected void onClickEvent(View v) {

    }


}
