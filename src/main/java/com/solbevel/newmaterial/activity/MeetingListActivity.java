/*
 * Uses MyFabuMeetingActivity's refresh and paging, and supplies its own title, request filter,
 * list setup and row display. The filter is copied from the launch extras, and the rows come from
 * MeetingAdapterRc.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solbevel.newmaterial.adapter.MeetingAdapterRc;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相关会议：调用方给的 rec_by_*(文章、社群…的 id)原样作为筛选发给会议列表；点一行进会议详情(行自己打开)。
 * 列表的刷新与分页同 MyFabuMeetingActivity
 */
public class MeetingListActivity extends MyFabuMeetingActivity {

    private MeetingAdapterRc mAdapter;

    @Override
    protected String title() {
        return "相关会议";
    }

    @Override
    protected void putFilter(HashMap<String, Object> params) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Copies every extra whose key starts with rec_by_, keeping the key and the
                // value's type. For example, rec_by_news=5 becomes the request parameter
                // rec_by_news=5. All other extras are ignored.
                if (key.startsWith("rec_by_")) {
                    params.put(key, extras.get(key));
                }
            }
        }
    }

    @Override
    protected void initList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MeetingAdapterRc(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void show(ArrayList<InvestmentMeeting> list, boolean firstPage) {
        // The first page replaces the rows and later pages are appended.
        if (firstPage) {
            mAdapter.clear();
        }
        mAdapter.addData(list);
    }
}
