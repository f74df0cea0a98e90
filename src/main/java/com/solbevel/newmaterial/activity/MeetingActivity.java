/*
 * Shows a meeting screen with three segments, whose right navigation button opens a pop-up menu
 * for search, publish and share. The segment callbacks store the chosen segment in type. The
 * nested menu listener reads that field when an action runs, so share picks its category code from
 * the segment tapped last. Private helpers can swap fragments in one container by tag: they queue
 * hide steps for the three known tags in one transaction, then show the requested fragment or add
 * a new one with its arguments.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.OnSegmentButtonListener;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.InvestmentMeetingFragment;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class MeetingActivity extends BaseActivity implements OnSegmentButtonListener{

    /**
     * Fragment tags. hideAllFragment hides exactly these three, so a fragment added under any
     * other tag would stay visible when another one is shown.
     */
    public static final String INVESTMENT_SHARON_TAG = "InvestmentSharon";
    public static final String MEETING_FORUM_TAG = "MeetingForum";
    public static final String VOTE_SELECTION_TAG = "VoteSelection";
    /**
     * Segment codes stored in type. All are non-zero, so the default type of 0 matches none of
     * them, and share() does nothing until a segment callback has run.
     */
    private int SHALONG=160613002;
    private int LUNTAN=160613003;
    private int PINGXUAN=160613004;
    private int type;

    /**
     * Sent to CommonSearchActivity as its "type" extra when searching from the menu. It is public
     * and static, so it can be read without an instance.
     */
    public static int MEETING=160527001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initView() {
        // This activity is passed as the OnSegmentButtonListener, whose three callbacks only
        // record the chosen segment code in type.
        setSegmentView("投资沙龙","会议论坛","投票评选",this);
        setRightButtonDrawable(R.drawable.btn_share);
        View leftBtn = findViewById(R.id.nav_segment_left_btn);
        // performClick fires the click listener attached to the left segment button, as a user tap
        // would, so the starting selection goes through the same path as a real tap.
        leftBtn.performClick();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.nav_right_button) {
            // Both calls pass the same first and third flags; only while type is LUNTAN is the
            // second flag false.
            if(type!=LUNTAN){
                PopMenuUtils.showPopW(this, v, new MyMeunuListen(), true, true, true);
            }else{
                PopMenuUtils.showPopW(this, v, new MyMeunuListen(), true, false, true);
            }

        }
    }

    @Override
    public void onLeftButtonClick(Button button) {
        type=SHALONG;
    }

    @Override
    public void onCenterButtonClick(Button button) {
        type=LUNTAN;
    }

    @Override
    public void onRightButtonClick(Button button) {
        type=PINGXUAN;
    }

    @Override
    public void onSucceed(int what, Response response) {
    }

    @Override
    public void onFailed(int what, Response response) {

    }
    /**
     * Hides every tagged fragment and then shows or adds the requested one in the same
     * transaction, so the switch is applied by one commit.
     */
    private void showInvestmentMeetingFragment(String tag, String url, String title, int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);
        initOrShowFragmentByTag(transaction, tag, url, title, type);
    }

    private void initOrShowFragmentByTag(FragmentTransaction transaction, String tag, String url, String title, int type) {
        // A fragment already registered under the tag is shown again unchanged; its arguments are
        // not replaced, so the url, title and type given here only matter the first time a tag is
        // added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment).commit();
        } else {
            InvestmentMeetingFragment investmentMeetingFragment = new InvestmentMeetingFragment();
            // A new fragment gets the title, the url (under the key "data") and the type as
            // arguments. It is then added to meeting_container_frame under the tag, so later
            // lookups by tag find it.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("data", url);
            bundle.putInt("type", type);
            investmentMeetingFragment.setArguments(bundle);
            transaction.add(R.id.meeting_container_frame, investmentMeetingFragment, tag).commit();
        }
    }

    private void hideAllFragment(FragmentTransaction transaction) {
        hideFragmentByTag(transaction, INVESTMENT_SHARON_TAG);
        hideFragmentByTag(transaction, MEETING_FORUM_TAG);
        hideFragmentByTag(transaction, VOTE_SELECTION_TAG);
    }

    private void hideFragmentByTag(FragmentTransaction transaction, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // Only fragments that exist and are visible get a hide step, so a missing tag or an
        // already hidden fragment adds nothing to the transaction.
        if (fragment != null && !fragment.isHidden()) {
            transaction.hide(fragment);
        }
    }

    /**
     * Inner, non-static class, so its callbacks read the activity's current type and start
     * activities through MeetingActivity.this.
     */
    class MyMeunuListen implements PopMenuUtils.MenuSelectListen{

        @Override
        public void search() {
            // 搜索会议
            Intent intent=new Intent(MeetingActivity.this,CommonSearchActivity.class);
            intent.putExtra("type",MEETING);
            startActivity(intent);
            // Replaces the default window animation for the activity just started; it has to
            // follow startActivity to apply to that transition.
            overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
        }

        @Override
        public void publish() {
            // 发布会议
            if (LoginUtils.checkLogin(MeetingActivity.this)) {
                Intent intent = new Intent(MeetingActivity.this, FabuActivity.class);
                intent.putExtra("item", 160527012);
                startActivity(intent);
            }

        }

        @Override
        public void share() {
            // 分享会议
            if(type==SHALONG){
                HashMap<String,Object>params=new HashMap<>();
                params.put("channel","活动");
                params.put("category","14");//活动ID 14、投资沙龙15、会议论坛16、投票评选
                ShareUtils.getInstance(MeetingActivity.this).
                        shareListCommon(UrlConstants.SHARE_LIST_LINK,params);
            }else if(type==LUNTAN){
                HashMap<String,Object>params=new HashMap<>();
                params.put("channel","活动");
                params.put("category","15");//活动ID 14、投资沙龙15、会议论坛16、投票评选
                ShareUtils.getInstance(MeetingActivity.this).
                        shareListCommon(UrlConstants.SHARE_LIST_LINK,params);
            }else if(type==PINGXUAN){
                HashMap<String,Object>params=new HashMap<>();
                params.put("channel","活动");
                params.put("category","16");//活动ID 14、投资沙龙15、会议论坛16、投票评选
                ShareUtils.getInstance(MeetingActivity.this).
                        shareListCommon(UrlConstants.SHARE_LIST_LINK,params);
            }
        }
    }
}
