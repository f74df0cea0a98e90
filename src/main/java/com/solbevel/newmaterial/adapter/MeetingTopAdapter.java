/*
 * Builds the one header block of a meeting list: a banner picked by the current month and a
 * one-line ticker that cycles through meeting titles. The first bind sets up the TextSwitcher's
 * views, animations, attach listener and banner click, then posts a request for up to 10 meetings.
 * A successful response goes through setMeetingList to startSwiter, which queues a Runnable on a
 * Handler. Each run shows one title, stores that meeting's id as the switcher tag and reposts
 * itself after 3000 ms. Tapping the ticker reads that tag to open the detail screen, and detaching
 * the switcher stops the loop.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CalendarMeetingActivity;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.BaseVlayoutAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MeetingTopAdapter extends BaseVlayoutAdapter<Object> {
    /**
     * Sent as the "category" extra when the banner is tapped; stays 0 until setCategoryId is
     * called.
     */
    private int categoryId;//所属分类
    public MeetingTopAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }
    public void setCategoryId(int categoryId){
        this.categoryId = categoryId;
    }
    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_meeting_top;
    }
    /**
     * Kept as a field because the click listener built by the factory and the rotating Runnable
     * both read it after the bind returns.
     */
    private TextSwitcher switcher;
    /**
     * Guards the one-time setup below; setInit(false) lets the next bind repeat it, including a
     * new network request.
     */
    private boolean init;
    @Override
    public void onBindLayoutItem(BaseViewHolder holder, Object itemBean, int position) {
        if(!init){
            init = true;
            switcher = holder.getView(R.id.titleTv);
            // The factory builds the two TextViews the switcher swaps between. Each click reads
            // the switcher's tag, not the TextView's, so it opens whichever meeting is showing at
            // that moment.
            switcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView tw = new TextView(mContext);
                    tw.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    tw.setLines(1);
                    tw.setEllipsize(TextUtils.TruncateAt.END);
                    tw.setTextSize(12);
                    tw.setTextColor(0xff1aa138);
                    tw.setGravity(Gravity.CENTER_VERTICAL);
                    tw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = switcher.getTag();
                            // The tag stays null until the Runnable first runs, so taps before the
                            // first title appears are ignored.
                            if (tag == null) {
                                return;
                            }
                            int meetingId = (Integer) tag;
                            Intent intent = new Intent(mContext,InvestmentMeetingDetailActivity.class);
                            // The id is sent as a String, made by appending it to an empty string.
                            intent.putExtra("id",meetingId+"");
                            mContext.startActivity(intent);
                        }
                    });
                    return tw;
                }
            });
            Animation bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.tou_tiao_bottom_in);
            Animation top_out = AnimationUtils.loadAnimation(mContext, R.anim.tou_tiao_top_out);
            switcher.setInAnimation(bottom_in);
            switcher.setOutAnimation(top_out);
            // Ties the loop to window presence. mHandler is null until startSwiter runs, so attach
            // events before data arrives do nothing. Removing before posting keeps only one copy
            // of the Runnable queued.
            switcher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(taskRunnable);
                        mHandler.postDelayed(taskRunnable, 600);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(taskRunnable);
                    }
                }
            });

            // Calendar.MONTH counts from 0: in March it gives 2, so case 2 shows h_month_3.
            int monthIndex = Calendar.getInstance().get(Calendar.MONTH);
            ImageView bannerIv = holder.getView(R.id.bannerIv);
            bannerIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, CalendarMeetingActivity.class).putExtra("category",categoryId));
                }
            });
            switch (monthIndex){
                case 0:
                    bannerIv.setImageResource(R.drawable.h_month_1);
                    break;
                case 1:
                    bannerIv.setImageResource(R.drawable.h_month_2);
                    break;
                case 2:
                    bannerIv.setImageResource(R.drawable.h_month_3);
                    break;
                case 3:
                    bannerIv.setImageResource(R.drawable.h_month_4);
                    break;
                case 4:
                    bannerIv.setImageResource(R.drawable.h_month_5);
                    break;
                case 5:
                    bannerIv.setImageResource(R.drawable.h_month_6);
                    break;
                case 6:
                    bannerIv.setImageResource(R.drawable.h_month_7);
                    break;
                case 7:
                    bannerIv.setImageResource(R.drawable.h_month_8);
                    break;
                case 8:
                    bannerIv.setImageResource(R.drawable.h_month_9);
                    break;
                case 9:
                    bannerIv.setImageResource(R.drawable.h_month_10);
                    break;
                case 10:
                    bannerIv.setImageResource(R.drawable.h_month_11);
                    break;
                case 11:
                    bannerIv.setImageResource(R.drawable.h_month_12);
                    break;
            }

            // Called only inside the one-time block, so each setup makes one request.
            getMaqueeMeeting();
        }
    }
    private ArrayList<InvestmentMeeting> meetingList;
    /**
     * Stores the list and starts the rotation only if a bind has already created the switcher;
     * otherwise the list is just kept.
     */
    public void setMeetingList(ArrayList<InvestmentMeeting> meetingList){
        this.meetingList = meetingList;
        if(switcher != null) {
            startSwiter();
        }
    }
    public ArrayList<InvestmentMeeting> getMeetingList() {
        return meetingList;
    }

    public void setInit(boolean init){
        this.init = init;
    }
    /**
     * Builds the Handler and Runnable once, on the calling thread's Looper, and reuses them on
     * later calls. An empty list leaves any running loop untouched.
     */
    private void startSwiter(){
        if(meetingList.size() > 0) {
            if (mHandler == null) {
                mHandler = new Handler();
                taskRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Wraps to the start: with 3 meetings the shown index runs 0, 1, 2, then 3
                        // resets to 0.
                        if (index == meetingList.size()) {
                            index = 0;
                        }
                        switcher.setText("即将举办："+meetingList.get(index).getTitle());
                        switcher.setTag(meetingList.get(index).getId());
                        index++;
                        mHandler.postDelayed(this, 3000);
                    }
                };
            }
            // Clears any pending run so a new list does not start a second loop; the first title
            // appears after 600 ms.
            mHandler.removeCallbacks(taskRunnable);
            mHandler.postDelayed(taskRunnable, 600);
        }
    }
    private Handler mHandler;
    private Runnable taskRunnable;
    private int index;
    private void getMaqueeMeeting(){
        // The TypeToken keeps the generic type, so the response parses into BaseResult holding an
        // ArrayList of InvestmentMeeting.
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> request = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {}.getType());
        HashMap<String, Object> map = new HashMap<>();
        // Asks for page 1 with 10 items of type 4.
        map.put("pageindex", 1);
        map.put("pagesize", 10);
        map.put("type",4);
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> baseResult = response.get();
                // Only status 1 updates the ticker; other statuses and failed requests leave it
                // empty.
                if (baseResult.getStatus() == 1) {
                    ArrayList<InvestmentMeeting> meetings = baseResult.getDs();
                    setMeetingList(meetings);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {

            }
        },true,false);
    }
}
