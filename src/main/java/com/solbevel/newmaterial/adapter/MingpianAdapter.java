/*
 * Binds each MingpianBean to one row of a list inflated from item_mingpianqiang, filling the
 * avatar, name, job, company, optional badges and the main-product line. When mType is 1 the row
 * shows a check icon, and taps on it go to the inherited child-click listener. Otherwise the row
 * shows friend buttons chosen by the bean's switch status. The add, agree and refuse buttons post
 * encrypted requests. A successful reply changes the bean's status and calls notifyDataSetChanged,
 * so the row is rebound into its new state. setUIType must be called before binding for the
 * selection mode to appear.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AddStatusBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MingpianBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.HighlightTextView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class MingpianAdapter extends BaseDelegateAdapter<MingpianBean> {
    /**
     * Row mode set by setUIType; 1 selects the check-icon mode, and any other value, including the
     * default 0, selects the friend-button mode.
     */
    private int mType;
    public MingpianAdapter(Context context) {
        super(context);
    }

    public MingpianAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }


    public MingpianAdapter(Context context, int layoutResId, LinearLayoutHelper layoutHelper) {
        super(context, layoutResId, layoutHelper);
    }




    /**
     * Every row uses the same layout whatever the view type, so the type returned below does not
     * affect inflation here.
     */
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mingpianqiang;
    }

    /**
     * Returns the inherited mViewType for every item, ignoring the bean and position.
     */
    @Override
    public int getItemViewType(MingpianBean mingpianBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MingpianBean bean, int position) {
        // Highlighting is applied only when highLightText is non-empty. It is applied before the
        // text is set, so the name and product views can mark matches in the text they receive
        // next.
        if (!TextUtils.isEmpty(highLightText)){
            ((HighlightTextView)holder.getView(R.id.userNameTv)).setHighlightText(highLightText);
            ((HighlightTextView)holder.getView(R.id.zhuyingTv)).setHighlightText(highLightText);
        }
        // Avatar URLs go through StringUtil.addPrestrIf before loading. The setters chain because
        // each returns the holder.
        holder.setImageUrl(mContext,R.id.imageIv,StringUtil.addPrestrIf(bean.getAvatar()))
                .setText(R.id.userNameTv,bean.getNick_name())
                .setText(R.id.zhiweiTv,bean.getZhiwei())
                .setText(R.id.companyNameTv,bean.getCompany_name());

        // Each optional badge or text below is either shown and filled or explicitly hidden. A
        // reused row could otherwise keep a badge from the bean it showed before.
        if (!StringUtil.isEmpty(bean.getQiyehao_img())){
            holder.setGone(R.id.qiyehaoTagIv,false);
            holder.setImageUrl(mContext,R.id.qiyehaoTagIv,StringUtil.addPrestrIf(bean.getQiyehao_img()));
        }else {
            holder.setGone(R.id.qiyehaoTagIv,true);
        }

        if (!StringUtil.isEmpty(bean.getMingpian_vip_img())){
            holder.setGone(R.id.vipIv,false);
            holder.setImageUrl(mContext,R.id.vipIv,StringUtil.addPrestrIf(bean.getMingpian_vip_img()));
        }else {
            holder.setGone(R.id.vipIv,true);
        }

        if (!StringUtil.isEmpty(bean.getRenzheng_img())){
            holder.setGone(R.id.renzhenIv,false);
            holder.setImageUrl(mContext,R.id.renzhenIv,StringUtil.addPrestrIf(bean.getRenzheng_img()));
        }else {
            holder.setGone(R.id.renzhenIv,true);
        }

        if (!StringUtil.isEmpty(bean.getHangye())){
            holder.setGone(R.id.hangyeTv,false);
            holder.setText(R.id.hangyeTv,bean.getHangye());
        }else {
            holder.setGone(R.id.hangyeTv,true);
        }

        if (!StringUtil.isEmpty(bean.getProduct())){
            holder.setGone(R.id.zhuyingTv,false);
            // The product text gets a fixed label prefix. The highlight set above still applies to
            // the whole string, prefix included.
            holder.setText(R.id.zhuyingTv,"主营产品："+bean.getProduct());
        }else {
            holder.setGone(R.id.zhuyingTv,true);
        }

        // All three action views start hidden on every bind. Each branch below then re-shows only
        // what its state needs, so a row whose switch status is not 0, 1, 2 or 3 shows no action
        // button.
        holder.setGone(R.id.btnOneTv,true);
        holder.setGone(R.id.btnTwoTv,true);
        holder.setGone(R.id.messageIv,true);

        // Selection mode: the check icon reflects bean.isChecked(). The adapter does not change
        // that flag itself; it only forwards the tap with the bean to the listener.
        if (mType==1){
            holder.setGone(R.id.selectIv,false);
            if (bean.isChecked()){
                holder.setImageResource(R.id.selectIv,R.drawable.icon_checked);
            }else {
                holder.setImageResource(R.id.selectIv,R.drawable.icon_checkun);
            }

            holder.setOnClickListener(R.id.selectIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter!=null){
                        onChildViewClickLisenter.onChildViewClick(v,bean);
                    }
                }
            });

        }else {
            holder.setGone(R.id.selectIv,true);

            // Friend states by switch status. 0 or 3 shows the add button. 1 with switch type 2
            // shows agree and refuse, plus the message icon. 1 with any other type shows a
            // disabled pending label. 2 shows a disabled already-friends label. For example,
            // status 1 with type 5 lands in the pending branch.
            if (bean.getSwitch_status()==0||bean.getSwitch_status()==3){
                holder.setGone(R.id.btnTwoTv,false);
                holder.setText(R.id.btnTwoTv,"+好友");
                holder.setTextColor(R.id.btnTwoTv, Color.parseColor("#ffa81f"));
                holder.setBackgroundRes(R.id.btnTwoTv,R.drawable.bg_dingyue_normal);
                // A tap calls addFriend. A successful reply moves this bean to status 1 and
                // re-renders the row under that branch.
                holder.setOnClickListener(R.id.btnTwoTv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addFriend(bean);
                    }
                });
            }else if (bean.getSwitch_status()==1){
                if (bean.getSwitch_type()==2){
                    holder.setGone(R.id.messageIv,false);
                    holder.setGone(R.id.btnTwoTv,false);

                    holder.setText(R.id.btnTwoTv,"同意");
                    holder.setTextColor(R.id.btnTwoTv, Color.parseColor("#ffffff"));
                    holder.setBackgroundRes(R.id.btnTwoTv,R.drawable.bg_round_green_15);
                    holder.setOnClickListener(R.id.btnTwoTv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A successful agree sets status 2, so the row then shows the
                            // already-friends label.
                            agreeAddFriend(bean);
                        }
                    });

                    holder.setGone(R.id.btnOneTv,false);
                    holder.setText(R.id.btnOneTv,"拒绝");
                    holder.setTextColor(R.id.btnOneTv, Color.parseColor("#999999"));
                    holder.setBackgroundRes(R.id.btnOneTv,R.drawable.bg_dingyue_selected);
                    holder.setOnClickListener(R.id.btnOneTv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a fresh refuse dialog on each tap. The text typed in
                            // et_content is read only when confirm is pressed, and the dialog is
                            // dismissed before the request is sent.
                            final Dialog dialog = new Dialog(mContext,R.style.CustomDialog);
                            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse,null);
                            EditText et_content = view.findViewById(R.id.et_content);
                            View viewSure = view.findViewById(R.id.tv_confirm);
                            viewSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    refuseAddFriend(bean,et_content.getText().toString());
                                }
                            });
                            dialog.setContentView(view);
                            // Outside touches do not close this dialog, and it has no cancel view
                            // wired here, so it closes only through confirm or the back key.
                            dialog.setCanceledOnTouchOutside(false);
                            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                            // Dialog width is the screen width minus 40dp converted to pixels. For
                            // example, on a 1080px-wide screen at density 3 this gives 1080 - 120
                            // = 960px.
                            layoutParams.width = ScreenUtils.getScreenWidth(mContext)-ScreenUtils.dpToPxInt(mContext,40);
                            dialog.getWindow().setAttributes(layoutParams);
                            dialog.show();
                        }
                    });
                }else {
                    holder.setGone(R.id.btnTwoTv,false);
                    holder.setText(R.id.btnTwoTv,"待通过");
                    holder.setTextColor(R.id.btnTwoTv, Color.parseColor("#999999"));
                    holder.setBackgroundRes(R.id.btnTwoTv,R.drawable.bg_dingyue_selected);
                    // Clearing the listener matters because this view may carry a click handler
                    // from a previous bind of a recycled row.
                    holder.setOnClickListener(R.id.btnTwoTv, null);
                }
            }else if (bean.getSwitch_status()==2){
                holder.setGone(R.id.btnTwoTv,false);
                holder.setText(R.id.btnTwoTv,"已是好友");
                holder.setTextColor(R.id.btnTwoTv, Color.parseColor("#999999"));
                holder.setBackgroundRes(R.id.btnTwoTv,R.drawable.bg_dingyue_selected);
                holder.setOnClickListener(R.id.btnTwoTv, null);
            }
        }

        // The certification badge forwards taps to the child-click listener in both modes, even
        // when the badge is hidden.
        holder.setOnClickListener(R.id.renzhenIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(v,bean);
                }
            }
        });
    }
    /**
     * Posts to SHENGHE_TONGGUO with status 0 and the typed reason as remark. It uses the same
     * endpoint as agreeAddFriend; only the status value and the remark differ.
     */
    private void refuseAddFriend(MingpianBean bean, String reason) {
        RequestJavaBean<BaseResult> requestRaw = new RequestJavaBean(UrlConstants.SHENGHE_TONGGUO,
                RequestMethod.POST, BaseResult.class);
        HashMap<String,Object> map = new HashMap();
        map.put("id",bean.getId());
        map.put("status",0);
        map.put("remark",reason);
        requestRaw.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext,0,requestRaw, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                // Only a reply status of 1 changes local state, setting the bean back to switch
                // status 0 so the add button reappears. Any other reply leaves the row unchanged
                // and shows no message.
                if (baseResult.getStatus()==1){
                    bean.setSwitch_status(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }


    /**
     * Posts to the same endpoint with status 1 and no remark. The server message is toasted
     * whatever the outcome.
     */
    private void agreeAddFriend(MingpianBean bean) {
        RequestJavaBean<BaseResult> requestRaw = new RequestJavaBean(UrlConstants.SHENGHE_TONGGUO,
                RequestMethod.POST, BaseResult.class);
        HashMap<String,Object> map = new HashMap();
        map.put("id",bean.getId());
        map.put("status",1);
        requestRaw.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext,0,requestRaw, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                ToastUtil.showShort(mContext,baseResult.getMsg());
                if (baseResult.getStatus()==1){
                    // Status 2 makes the next bind show the already-friends label.
                    // notifyDataSetChanged rebinds every row, not only this one.
                    bean.setSwitch_status(2);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }

    /**
     * Changes the row mode for later binds only. Rows already on screen keep their old buttons
     * until they are rebound.
     */
    public void setUIType(int type){
        mType = type;
    }

    /**
     * Sends the bean id with from_type 9 to GET_ADD_FRIEND. The reply is parsed through a
     * TypeToken so the generic AddStatusBean payload in ds is restored.
     */
    private void addFriend(final MingpianBean mingpianBean) {
        HashMap<String,Object> map = new HashMap();
        map.put("id",mingpianBean.getId());
        map.put("from_type", 9);

        RequestJavaBean<BaseResult<AddStatusBean>> requestRaw = new RequestJavaBean(UrlConstants.GET_ADD_FRIEND,
                RequestMethod.POST,new TypeToken<BaseResult<AddStatusBean>>() {}.getType());
        requestRaw.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestRaw, new RequestListener<BaseResult<AddStatusBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<AddStatusBean>> response) {
                BaseResult<AddStatusBean> baseResult = response.get();
                // With reply status 1, a payload whose success is 0 means the request was not
                // made. In that case a dialog is shown, the VIP variant when is_vip is 1 and the
                // plain one otherwise. A null payload or any other success value marks the bean
                // pending with status 1. A reply status other than 1 only toasts the server
                // message.
                if (baseResult.getStatus()==1){
                    AddStatusBean addStatusBean = baseResult.getDs();
                    if (addStatusBean!=null&&addStatusBean.getSuccess()==0){
                        if (addStatusBean.getIs_vip()==1){
                            showVipDialog();
                        }else {
                            showDialog();
                        }
                    }else {
                        mingpianBean.setSwitch_status(1);
                        notifyDataSetChanged();
                    }
                }else {
                    ToastUtil.showShort(mContext,baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<AddStatusBean>> response) {

            }
        }, true, true);
    }

    /**
     * Dialog for a non-VIP user with three actions. Open opens HuiyuanBuyActivity, the underlined
     * invite text requests a share URL, and the close icon dismisses. Each action dismisses first.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext,R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend,null);
        TextView yaoqingTv = view.findViewById(R.id.yaoqingTv);
        // Html.fromHtml is used here only to underline the invite text so it reads as a link.
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        View kaitongTv = view.findViewById(R.id.kaitongTv);
        kaitongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
            }
        });

        // Looks up the same yaoqingTv view again, so the click handler lands on the view whose
        // text was just set.
        View yaoqingTv1 = view.findViewById(R.id.yaoqingTv);
        yaoqingTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String,Object> map = new HashMap();
                map.put("channel","invite");
                // Requests a WechatMoments share of SHARE_LIST_LINK with channel set to invite.
                // What happens with the returned link is left to ShareUtils.
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments",UrlConstants.SHARE_LIST_LINK,map);
            }
        });
        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Unlike the refuse dialog, this one can be closed by touching outside it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * VIP variant of showDialog built from dialog_add_friend_vip. It offers only the share and
     * close actions; there is no purchase button.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(mContext,R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip,null);
        TextView yaoqingTv = view.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));

        View yaoqingTv1 = view.findViewById(R.id.yaoqingTv);
        yaoqingTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                HashMap<String,Object> map = new HashMap();
                map.put("channel","invite");
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments",UrlConstants.SHARE_LIST_LINK,map);
            }
        });
        ImageView imgClose = view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }
}
