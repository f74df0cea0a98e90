/*
 * Shows the tickets for the event whose id arrives as the "keyId" extra, with ad banners below, a
 * running price total, an optional redemption-code row and a timed share hint. initView builds the
 * two list adapters and wires the adapter's total callback to computerTotal. initData calls
 * loadTickets, which fills the shared fields (share reduction, group id, registration flag),
 * preselects a ticket, starts a once-a-second countdown handler and the share popup. A verified
 * redemption code selects one eligible ticket, locks the adapter and zeroes the total. Any edit to
 * the code undoes this. The buy button then routes by ticket type and registration state.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BannerListAdapter;
import com.solbevel.newmaterial.adapter.TicketAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.DuihuanmaResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.TicketBean;
import com.solbevel.newmaterial.bean.TicketListDetailBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 门票购买界面
 */

public class TicketOrderActivity extends BaseActivity {

    private TextView tv_total;
    private TicketAdapter mAdapter;
    private ArrayList<TicketBean> ticketBeans;
    private BannerListAdapter mBannerAdapter;
    private EditText duihuanmaEt;
    private TextView duihuanmaStatuTv;
    private TextView duihuanmaBtn;
    private PopupWindow mPopupWindow;
    /**
     * Share discount text from the server; it stays empty until loadTickets succeeds and is only
     * shown inside the share popup.
     */
    private String mShare_reduction = "";
    /**
     * Zero picks the single-event share path and popup wording; any other value is sent as the
     * contacts category to share.
     */
    private int mGroupId;
    /**
     * A value of 1 makes a non-exchange purchase skip the sign-up form and go straight to the
     * order detail screen.
     */
    private int hasBaoming;
    /**
     * Trimmed code from the latest check request; it is written into the selected ticket when the
     * server accepts it.
     */
    private String currentDuihuanma;
    /**
     * Subscription of the share-popup timer, also handed to the base class through add.
     */
    Disposable mDisposable;

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_buy);
        NewMaterialApplication.getInstance().addTempPages(this);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("选择门票");
        setRightButtonDrawable(R.drawable.icon_share_black, "分享");
        tv_total = (TextView) findViewById(R.id.tv_total);
        duihuanmaEt = (EditText) findViewById(R.id.duihuanmaEt);
        duihuanmaStatuTv = (TextView) findViewById(R.id.duihuanmaStatuTv);
        duihuanmaBtn = (TextView) findViewById(R.id.duihuanmaBtn);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        VirtualLayoutManager mLayoutManager = new VirtualLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DelegateAdapter mDelegateAdapter = new DelegateAdapter(mLayoutManager, true);

        // Ten dp converted to pixels. It is used as the list margins, and the same amount is used
        // as the item spacing of both helpers.
        int p = ScreenUtils.dpToPxInt(mContext,10);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper.setMargin(p,p,p,p);
        mAdapter = new TicketAdapter(TicketOrderActivity.this, 0, linearLayoutHelper);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        // The banner block has no top margin, so the gap below the ticket block's bottom margin is
        // not doubled.
        linearLayoutHelper1.setMargin(p,0,p,p);
        mBannerAdapter = new BannerListAdapter(mContext, 0, linearLayoutHelper1);
        // Adapters render in the order they are added, so tickets appear above banners.
        mDelegateAdapter.addAdapter(mAdapter);
        mDelegateAdapter.addAdapter(mBannerAdapter);
        mRecyclerView.setAdapter(mDelegateAdapter);
        // The adapter reports the currently chosen ticket here. A null report is ignored, so the
        // previous total stays on screen.
        mAdapter.setComputerTotalLister(new TicketAdapter.ComputerTotalListener() {
            @Override
            public void computer(TicketBean ticketResult) {
                if (ticketResult != null) {
                    computerTotal(ticketResult);
                }
            }
        });
    }

    /**
     * Multiplies unit price by the quantity, rounded half-up to two decimals. For example, price
     * 12.5 with 3 tickets gives 37.50 and shows ¥37.50. A negative product is shown and stored as
     * 0.00.
     */
    private void computerTotal(TicketBean ticketResult) {
        if(ticketResult == null){
            // With no selection, only the label is reset and no bean is touched.
            tv_total.setText("¥0");
        }else {
            BigDecimal price = new BigDecimal(ticketResult.getPrice());
            BigDecimal voteNum = new BigDecimal(ticketResult.getVoteNum());
            BigDecimal totalPrice = price.multiply(voteNum).setScale(2, BigDecimal.ROUND_HALF_UP);
            String total;
            // Because the scale is 2, a zero product prints as "0.00", matching the negative
            // branch.
            if(totalPrice.doubleValue() >=0){
                total = totalPrice.toString();
                tv_total.setText("¥"+ total);
            }else {
                total = "0.00";
                tv_total.setText("¥"+ "0.00");
            }
            // The computed string is kept on the bean so it travels with the ticket passed to the
            // next screen.
            ticketResult.setTotalPrice(total);
        }
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_buyTicket).setOnClickListener(this);
        // Any edit to the code discards a previous verification: the button text and status line
        // reset, the adapter is unlocked and every ticket's code flag is cleared.
        duihuanmaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables the check button; any text enables it again, including
                // after a server answer disabled it.
                if(StringUtil.isEmpty(s.toString())){
                    duihuanmaBtn.setEnabled(false);
                }else {
                    duihuanmaBtn.setEnabled(true);
                }
                duihuanmaBtn.setText("兑换");
                duihuanmaStatuTv.setText("");
                duihuanmaStatuTv.setVisibility(View.GONE);
                mAdapter.locked(false);
                mAdapter.notifyDataSetChanged();
                // The total is recomputed from the current selection before the exchange flags are
                // cleared below.
                computerTotal(mAdapter.getTicketResult());
                List<TicketBean> ticketBeanList = mAdapter.getDatas();
                for(TicketBean ticketBean:ticketBeanList){
                    ticketBean.setCanDuihuan(false);
                    ticketBean.setTicketCode(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        loadTickets();
    }

    /**
     * The interval emits 0, 1, 2 and 3 one second apart. map turns them into 3, 2, 1 and 0, which
     * are only logged. The popup opens on subscription and closes on completion, about four
     * seconds later.
     */
    private void showPop() {
        Observable.interval(1, 1, TimeUnit.SECONDS)//每隔1秒执行
                .take(4)//只发送4个事件
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 4 - aLong - 1;//倒数计时
                    }
                })
                .subscribeOn(Schedulers.io())//将事件的生产工作环境放在io线程，切换线程
                .observeOn(AndroidSchedulers.mainThread())//将事件的消费工作环境放在主线程，切换线程
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept so the callbacks below can dispose it, and is
                        // also registered with the base class.
                        mDisposable = d;
                        add(mDisposable);
                        // Shows nothing if the activity is already finishing when the timer
                        // starts.
                        if(!isFinishing()){
                            showFocusePop();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.e(aLong + "秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        // Skips dismissal while finishing; onStop already dismisses the window.
                        if(!isFinishing()){
                            dissmissShouchangPop();
                        }
                    }
                });
    }

    private void dissmissShouchangPop() {
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the hint when the screen is no longer visible, whether or not the timer has
        // finished.
        dissmissShouchangPop();
    }

    private void showFocusePop() {
        // A new window is created on every call and replaces the reference, so only the latest one
        // can be dismissed later.
        mPopupWindow = new PopupWindow(mContext);
        View focuesView = LayoutInflater.from(mContext).inflate(R.layout.pop_share, null);
        // The wording follows the same mGroupId rule as the share button handler.
        if(mGroupId == 0){
            ((TextView) focuesView.findViewById(R.id.titleTv)).setText("分享此会议立减¥" + mShare_reduction);
        }else {
            ((TextView) focuesView.findViewById(R.id.titleTv)).setText("分享此会议通讯录立减¥" + mShare_reduction);
        }
        mPopupWindow.setContentView(focuesView);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(null);
        // Anchored below the title bar's share button.
        mPopupWindow.showAsDropDown(nav_right_button);
    }

    @Override
    protected void onClickEvent(View v) {
        // Three actions share one handler, and each one is told apart by view id.
        switch (v.getId()) {
            case R.id.tv_buyTicket:
                TicketBean ticketResult = mAdapter.getTicketResult();
                if(ticketResult != null){
                    // Exchange tickets (type 2) open the order detail directly with keyType 1.
                    // Other tickets go to order detail without keyType if the user has already
                    // registered, otherwise to the sign-up form with keyType 1.
                    if(ticketResult.getTicket_type() == 2){//兑换票 直接显示报名详情界面
                        startActivity(new Intent(this,TicketOrderDetailActivity.class).putExtra("keyBean",ticketResult).putExtra("keyType",1).putExtra("keyId",getIntent().getStringExtra("keyId")));
                    }else {
                        if(hasBaoming == 1){//已经报过名了
                            startActivity(new Intent(TicketOrderActivity.this,TicketOrderDetailActivity.class).putExtra("keyBean",ticketResult).putExtra("keyId",getIntent().getStringExtra("keyId")));
                        }else {
                            startActivity(new Intent(TicketOrderActivity.this, MeetingSignUpActivity.class).putExtra("keyBean", ticketResult).putExtra("keyId",getIntent().getStringExtra("keyId")).putExtra("keyType",1));
                        }
                    }
                }else {
                    // Shown when the adapter reports no selected ticket.
                    showToast("请选择票种！");
                }
                break;
            case R.id.nav_right_button:
                if(mGroupId == 0){
                    HashMap<String,Object> objectHashMap1 = new HashMap<String, Object>();
                    objectHashMap1.put("article_id",getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(TicketOrderActivity.this).shareDetailCommon(objectHashMap1);
                }else {
                    HashMap<String,Object> objectHashMap = new HashMap<String, Object>();
                    objectHashMap.put("channel","通讯录");
                    objectHashMap.put("category",mGroupId);
                    ShareUtils.getInstance(mContext).shareListCommon(objectHashMap);
                }
                break;
            case R.id.duihuanmaBtn:
                checkDuihuanma();//校验兑换码
                break;
        }
    }

    /**
     * Sends the event id and trimmed code through the encrypted request. Outer status 1 means the
     * server answered. The inner status then decides: 0 is accepted, 1 is rejected, 2 is already
     * used. Other inner values only show the message. In every answered case the button stays
     * disabled until the text changes.
     */
    private void checkDuihuanma() {
        currentDuihuanma = duihuanmaEt.getText().toString().trim();
        RequestJavaBean<BaseResult<DuihuanmaResult>> requestJavaBean = new RequestJavaBean(UrlConstants.CHECK_DUIHUANMA_URL, RequestMethod.POST, new TypeToken<BaseResult<DuihuanmaResult>>() {
        }.getType());
        HashMap<String, Object> hashMap = new HashMap();
        hashMap.put("activity_id", getIntent().getStringExtra("keyId"));
        hashMap.put("code",currentDuihuanma);
        requestJavaBean.addEncryptMap(hashMap);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<DuihuanmaResult>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<DuihuanmaResult>> response) {
                BaseResult<DuihuanmaResult> baseResult = response.get();
                if(baseResult.getStatus() == 1){
                    DuihuanmaResult duihuanmaResult = baseResult.getDs();
                    duihuanmaStatuTv.setVisibility(View.VISIBLE);
                    duihuanmaStatuTv.setText(duihuanmaResult.getMsg());
                    duihuanmaBtn.setEnabled(false);
                    if(duihuanmaResult.getStatus() == 0){//校验成功
                        duihuanmaStatuTv.setTextColor(Color.parseColor("#06be6a"));
                        duihuanmaBtn.setText("已验证");
                        // All tickets are first cleared so that at most one can carry the code
                        // afterwards.
                        List<TicketBean> ticketBeans = mAdapter.getDatas();
                        for(TicketBean ticketBean:ticketBeans){
                            ticketBean.setCanDuihuan(false);
                            ticketBean.setTicketCode(null);
                            ticketBean.setChecked(false);
                        }

                        // Picks the first ticket of type 0 whose minimum count is 1 and that is
                        // buyable. If none matches, nothing is checked, yet the total still shows
                        // zero.
                        for(TicketBean ticketBean:ticketBeans){
                            if(ticketBean.getTicket_type() == 0 && ticketBean.getMin_count() == 1 && ticketBean.getCan_buy() == 1){
                                ticketBean.setCanDuihuan(true);
                                ticketBean.setTicketCode(currentDuihuanma);
                                ticketBean.setChecked(true);
                                break;
                            }
                        }

                        mAdapter.locked(true);
                        mAdapter.notifyDataSetChanged();
                        // Set directly rather than through computerTotal, so the selected bean's
                        // stored total is not changed here.
                        tv_total.setText("¥0.00");
                    }else {
                        // A rejected or already-used code unlocks the adapter again so normal
                        // selection resumes.
                        if(duihuanmaResult.getStatus() == 1){//校验不通过
                            duihuanmaStatuTv.setTextColor(Color.parseColor("#E9413F"));
                            duihuanmaBtn.setText("不通过");
                            mAdapter.locked(false);
                            mAdapter.notifyDataSetChanged();
                        }else if(duihuanmaResult.getStatus() == 2){//已兑换
                            duihuanmaStatuTv.setTextColor(Color.parseColor("#999999"));
                            duihuanmaBtn.setText("已兑换");
                            mAdapter.locked(false);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<DuihuanmaResult>> response) {
            }
        },true,true);
    }

    /**
     * Fetches the event's ticket data. The progress dialog is closed on both success and failure,
     * including when the outer status is not 1.
     */
    private void loadTickets() {
        showProgressDialog();
        HashMap<String, Object> objectHashMap = new HashMap<String, Object>();
        objectHashMap.put("id",getIntent().getStringExtra("keyId"));
        RequestJavaBean<BaseResult<TicketListDetailBean>> requestJavaBean = new RequestJavaBean<BaseResult<TicketListDetailBean>>(UrlConstants.BUY_TICKET, RequestMethod.POST, new TypeToken<BaseResult<TicketListDetailBean>>() {
        }.getType());
        requestJavaBean.addEncryptMap(objectHashMap);

        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<TicketListDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<TicketListDetailBean>> response) {
                dissmissProgressDialog();
                BaseResult<TicketListDetailBean> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    TicketListDetailBean dataBean = baseResult.getDs();
                    // These fields are set before the list loads, because the popup wording, share
                    // action and buy routing read them.
                    mShare_reduction = dataBean.getShare_reduction();
                    mGroupId = dataBean.getGroup_id();
                    initDuihuanView(dataBean.getCan_exchange());
                    hasBaoming = dataBean.getHasBaoming();
                    final HomeBanner jumpDic = dataBean.getJumpDic();
                    ImageView ad = (ImageView) findViewById(R.id.iv_banner);
                    // The banner image is only made visible and clickable when a non-empty image
                    // URL is present.
                    if (jumpDic != null) {
                        String img_url = jumpDic.getImg_url();
                        if (!StringUtil.isEmpty(img_url))
                        {
                            ad.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(img_url), ad);
                            ad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.doPageJump(TicketOrderActivity.this,jumpDic);
                                }
                            });
                        }
                    }

                    ticketBeans = dataBean.getTicket_list();
                    // Each ticket's quantity starts at its minimum count, and only the first
                    // buyable one is checked. For example, can_buy values 0, 1, 1 check the second
                    // ticket only.
                    boolean hasSelected = false;
                    for(TicketBean ticketBean:ticketBeans){
                        ticketBean.setVoteNum(ticketBean.getMin_count());
                        ticketBean.setChecked(false);
                        if(!hasSelected && ticketBean.getCan_buy() == 1){//设置选中第一总可以被购买票
                            ticketBean.setChecked(true);
                            hasSelected = true;
                        }
                    }

                    mAdapter.locked(false);
                    mAdapter.addData(ticketBeans);
                    mBannerAdapter.addData(dataBean.getAd_list());
                    // Starts the per-second countdown loop, then the share hint, then shows the
                    // total of the preselected ticket.
                    mHandler.sendEmptyMessageDelayed(666, 1000);
                    showPop();
                    computerTotal(mAdapter.getTicketResult());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<TicketListDetailBean>> response) {
                dissmissProgressDialog();
            }
        }, true, false);
    }

    /**
     * The click listener for the code button is attached only when exchange is allowed (1).
     * Otherwise the whole row is hidden.
     */
    private void initDuihuanView(int can_exchange) {
        if(can_exchange == 1){
            findViewById(R.id.duihuanmaControlLl).setVisibility(View.VISIBLE);
            findViewById(R.id.duihuanmaBtn).setOnClickListener(this);
        }else {
            findViewById(R.id.duihuanmaControlLl).setVisibility(View.GONE);
        }
    }

    /**
     * On message 666, every ticket with positive counter_seconds loses one second, stopping at
     * zero. The whole list is refreshed and the message is posted again one second later. The loop
     * runs until onDestroy removes it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 666) {
                List<TicketBean> ticketBeans = mAdapter.getDatas();
                for(TicketBean ticketBean:ticketBeans){
                    if(ticketBean.getCounter_seconds() > 0){
                        ticketBean.setCounter_seconds(ticketBean.getCounter_seconds()-1);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mHandler.sendEmptyMessageDelayed(666, 1000);
            }
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick, which ends the self-rescheduling countdown after the activity is
        // gone.
        mHandler.removeMessages(666);
    }
}
