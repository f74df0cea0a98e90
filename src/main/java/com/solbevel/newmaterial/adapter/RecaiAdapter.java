/*
 * Shows a list of member cards. Each row has an avatar, name, mobile, job and company, industry
 * tags, optional VIP and certification badges, and a friend button whose label and clickability
 * come from the item's switch status. The list type passed to the constructor goes two ways: as
 * KEY_FROM_TYPE when a row tap opens the member detail screen, and as from_type in the add-friend
 * request. addFriend posts that request. If the reply has status 1, it either opens one of two
 * dialogs or marks the member as status 1 and rebinds the whole list.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.MingpianRenzhengStatusActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AddStatusBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.HighlightTextView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class RecaiAdapter extends BaseDelegateAdapter<GroupMemberBean> {
    /**
     * Set once in the constructor and never changed. It is forwarded to the detail screen and to
     * the add-friend request.
     */
    private int listType;//来自哪个列表

    public RecaiAdapter(Context context,int listtype) {
        super(context);
        listType = listtype;
    }

    @Override
    public int getItemViewType(GroupMemberBean bean, int position) {
        // Every row returns the inherited mViewType. getLayoutId ignores the type anyway and
        // always inflates item_rencai.
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_rencai;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, int position) {
        ImageLoader.getInstance().displayImage(bean.getImg_url(),
                (ImageView) holder.getView(R.id.iv_avatar), ImageLoadOption.getUserIconDefaultOption());
        // Applied only when highlight text is non-empty. The three views are cast to
        // HighlightTextView, so item_rencai must declare them with that class.
        if (!TextUtils.isEmpty(highLightText)) {
            ((HighlightTextView)holder.getView(R.id.tv_name)).setHighlightText(highLightText);
            ((HighlightTextView)holder.getView(R.id.tv_mobile)).setHighlightText(highLightText);
            ((HighlightTextView)holder.getView(R.id.tv_zhiwei)).setHighlightText(highLightText);
        }
        // String concatenation turns a null mobile, job or company into the text "null". Job and
        // company are joined with three spaces, e.g. "经理   某公司".
        holder.setText(R.id.tv_name,  bean.getName())
                .setText(R.id.tv_mobile,  "手机： " + bean.getMobile())
                .setText(R.id.tv_zhiwei, bean.getZhiwei() + "   " + bean.getCompany_name() );
        //展示标签
        LinearLayout tagContentLl = (LinearLayout) holder.getView(R.id.tagContentLl);
        // Holders are reused, so the tags of the previously bound member are removed first.
        // Without this, tags from earlier rows would pile up.
        tagContentLl.removeAllViews();//清空
        // Only rows with a non-empty industry string get tags.
        if (!StringUtil.isEmpty(bean.getHangye())) {
            //是否有行业
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Each comma-separated piece becomes one tag, e.g. "A,B" inflates two views. split
            // drops trailing empty pieces, but "A,,B" still yields an empty middle tag.
            String tag[] = bean.getHangye().split(",");
            for (String tagV : tag) {
                // With a null root, the root layout attributes of item_tag_member are not applied.
                // addView gives each tag the LinearLayout's default layout params.
                View view = inflater.inflate(R.layout.item_tag_member,null,false);
                ((TextView)view.findViewById(R.id.tv_tag)).setText(tagV);
                tagContentLl.addView(view);
            }
        }
        //vip头像
        if (!StringUtil.isEmpty(bean.getUser_vip_img())) {
            // The badge is made visible only when a VIP image URL exists, and the else branch
            // hides it. This way a reused row never keeps another member's badge.
            holder.setGone(R.id.vipIv, false);
            holder.setImageUrl(mContext, R.id.vipIv, StringUtil.addPrestrIf(bean.getUser_vip_img()));
            // The click route depends on the image URL. If it ends in "8.png", the web view page
            // opens with its title extra. Any other URL leads to the purchase screen.
            holder.setOnClickListener(R.id.vipIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 展示会员详细信息
                    if (bean.getUser_vip_img().endsWith("8.png")) {
                        //黑钻
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "黑钻VIP"));
                    } else {
                        //普通会员
                        if (LoginUtils.checkLogin(mContext)) {
                            // Opened only when LoginUtils.checkLogin returns true.
                            mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                        }
                    }
                }
            });
        } else
            holder.setGone(R.id.vipIv, true);
        //人脉认证
        if (!StringUtil.isEmpty(bean.getRenzheng_img())) {
            // Same show-or-hide pattern as the VIP badge, keyed on the certification image URL.
            holder.setGone(R.id.renzhenIv, false);
            holder.setImageUrl(mContext, R.id.renzhenIv, StringUtil.addPrestrIf(bean.getRenzheng_img()));
            // Passes getUser_id() as keyId, while the row tap below passes getId(). The two
            // screens are keyed by different fields.
            holder.setOnClickListener(R.id.renzhenIv,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展示认证
                    mContext.startActivity(new Intent(mContext,MingpianRenzhengStatusActivity.class)
                            .putExtra("keyId",bean.getUser_id()));
                }
            });
        } else
            holder.setGone(R.id.renzhenIv, true);
        //状态
        holder.getView(R.id.tv_add).setOnClickListener(null);
        // The old listener on tv_add is cleared first, so a reused holder never keeps a status-0
        // click handler. A status outside 0 to 3 matches no case, and the button keeps the text
        // and enabled state from its previous bind.
        switch(getDatas().get(position).getSwitch_status()){
            case 0:
                // Status 0 is the only clickable state. The tap hands over the holder, so
                // addFriend resolves the member from the holder's position at click time.
                holder.setText(R.id.tv_add,  "+ 好友");
                holder.setEnable(R.id.tv_add,true);
                holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加好友
                        addFriend(holder);
                    }
                });
                break;
            case 1:
                // Statuses 1 to 3 only show a label and disable the button. Status 1 is also what
                // addFriend sets locally after a successful request.
                holder.setText(R.id.tv_add,  "审核中");
                holder.setEnable(R.id.tv_add,false);
                break;
            case 2:
                holder.setText(R.id.tv_add,  "已通过");
                holder.setEnable(R.id.tv_add,false);
                break;
            case 3:
                holder.setText(R.id.tv_add,  "不通过");
                holder.setEnable(R.id.tv_add,false);
                break;
        }
        //跳转
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                mContext.startActivity(new Intent(mContext,GroupMemberDetailActivity.class)
                .putExtra("keyId",bean.getId())
                .putExtra("KEY_FROM_TYPE",listType));
            }
        });
    }

    /**
     * 添加为好友
     * @param mHolder
     */
    private void addFriend(final BaseViewHolder mHolder) {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The item is read via getAdapterPosition when the click happens, not captured at bind
        // time. It is final so the response callback can update the same object.
        final GroupMemberBean member = getDatas().get(mHolder.getAdapterPosition());
        // Sends the member's id and the list type.
        param.put("id", member.getId());//id:需要申请好友的用户id
        param.put("from_type", listType);
        RequestJavaBean<BaseResult<AddStatusBean>> requestJavaBean = new RequestJavaBean<BaseResult<AddStatusBean>>(UrlConstants.GET_ADD_FRIEND,
                RequestMethod.POST, new TypeToken<BaseResult<AddStatusBean>>() {}.getType());
        requestJavaBean.addEncryptMap(param);
        // The response arrives in the listener below. Only onSucceed acts on it.
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<AddStatusBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<AddStatusBean>> response) {
                BaseResult<AddStatusBean> result = response.get();
                // Any status other than 1 just shows the server's message as a short toast.
                if (result.getStatus() == 1) {
                    AddStatusBean data = result.getDs();
                    // Only a non-null ds with success 0 counts as refused; a null ds falls through
                    // to the success branch. Among refusals, is_vip 1 picks the VIP dialog and any
                    // other value picks the dialog with the purchase action.
                    if (data != null && data.getSuccess() == 0) {
                        //失败
                        if (data.getIs_vip() == 1) {
                            showVipDialog();
                        } else {
                            showDialog();
                        }
                    } else {
                        //成功
                        member.setSwitch_status(1);
                        // The member now has status 1. Rebinding every row makes this row's button
                        // show 审核中 and become disabled.
                        notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShort(mContext, result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<AddStatusBean>> response) {

            }
        }, true, true);
    }
    /**
     * Builds a dialog from dialog_add_friend with three actions. kaitongTv opens the purchase
     * screen. The underlined yaoqingTv requests a WechatMoments share link with channel=invite.
     * imgClose only closes. Each action dismisses the dialog first.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = (TextView) view.findViewById(R.id.yaoqingTv);
        // Html.fromHtml with u tags underlines the share prompt so it reads as a link.
        yaoqingTv.setText(Html.fromHtml("<u>" + "分享可继续查看/添加" + "</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "invite");
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // A touch outside the dialog also closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }
    /**
     * Same as showDialog but inflates dialog_add_friend_vip. It wires only the share and close
     * actions and has no purchase button.
     */
    private void showVipDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = (TextView) view.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>" + "分享可继续查看/添加" + "</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "invite");
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }
}
