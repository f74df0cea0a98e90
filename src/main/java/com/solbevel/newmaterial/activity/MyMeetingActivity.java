/*
 * Reuses the parent's request, paging and rollback as they are. It overrides only three hooks: the
 * title, the my_type filter, and the adapter. In that adapter a row click sends the meeting id as
 * keyId to one of three pages, chosen by the row's right-button type.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solbevel.newmaterial.adapter.MeetingAdapterDelegate;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.InvestmentMeeting;

import java.util.HashMap;

/**
 * 我报名的会议：进行中的带报名状态和按钮(立即购票、查看签到码、查看报名、重新报名)，已结束的只有会议信息。
 * 列表的刷新与分页同 MyFabuMeetingActivity
 */
public class MyMeetingActivity extends MyFabuMeetingActivity {

    @Override
    protected String title() {
        return "我的报名";
    }

    @Override
    protected void putFilter(HashMap<String, Object> params) {
        // Replaces the parent's 1, so the same meeting endpoint returns a different list.
        params.put("my_type", 2);
    }

    @Override
    protected BaseDelegateAdapter<InvestmentMeeting> createAdapter() {
        // 两种行(进行中、已结束)由 adapter 按 i_bm_status 选布局
        MeetingAdapterDelegate adapter = new MeetingAdapterDelegate(mContext, new LinearLayoutHelper(1));
        adapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<InvestmentMeeting>() {
            @Override
            public void onChildViewClick(View childView, InvestmentMeeting meeting) {
                // The id is sent as a String extra to every target page.
                String id = "" + meeting.getId();
                // Types other than 1 to 4 match no case, so the click does nothing.
                switch (meeting.getRight_btn_type()) {
                    case 1: // 立即购票：购票页(已报名的由它转到报名详情)
                        startActivity(new Intent(mContext, TicketOrderActivity.class).putExtra("keyId", id));
                        break;
                    case 2: // 查看签到码、查看报名：报名详情
                    case 3:
                        startActivity(new Intent(mContext, TicketOrderDetailActivity.class).putExtra("keyId", id));
                        break;
                    case 4: // 重新报名
                        startActivity(new Intent(mContext, MeetingSignUpActivity.class).putExtra("keyId", id));
                        break;
                }
            }
        });
        return adapter;
    }
}
