/*
 * Binds business-card rows into the item_mingpianqiang layout. Each row shows avatar, name, job
 * title and company, plus optional badge images and text lines that are hidden when their field is
 * empty. mType, set through setUIType, picks the trailing control: either a check icon or an
 * add-friend button whose label and enabled state follow switch_status. Tapping add-friend checks
 * login and then posts a request; the reply either marks the bean as pending and redraws the list,
 * or opens one of two dialogs depending on is_vip. Tapping the row or the certification badge
 * opens a detail screen keyed by the bean id.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupMemberDetailForMingPianQActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.MingpianRenzhengStatusActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AddStatusBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MingpianBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

public class MingpianAdapter1 extends BaseDelegateAdapter<MingpianBean> {
    /**
     * Defaults to 0, so rows show the add-friend button until setUIType(1) is called; every value
     * other than 1 is treated as add-friend mode.
     */
    private int mType;//1单选，非1，表示加好友

    public MingpianAdapter1(Context context) {
        super(context);
    }

    public MingpianAdapter1(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(MingpianBean bean, int pos) {
        // Every row returns the single view type held by the base class, so all rows of this
        // adapter share one pool of recycled holders.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder helper, final MingpianBean bean, int pos) {
        // These four fields are set without checks. Every image URL in this method passes through
        // StringUtil.addPrestrIf before it is loaded.
        helper.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getAvatar()))
                .setText(R.id.userNameTv, bean.getNick_name())
                .setText(R.id.zhiweiTv,bean.getZhiwei())
                .setText(R.id.companyNameTv, bean.getCompany_name());

        // Each optional badge is explicitly shown or hidden because holders are recycled; without
        // the GONE branch, a row lacking the badge would keep the previous row's image.
        if (!StringUtil.isEmpty(bean.getQiyehao_img())) {
            helper.getView(R.id.qiyehaoTagIv).setVisibility(View.VISIBLE);
            helper.setImageUrl(mContext, R.id.qiyehaoTagIv, StringUtil.addPrestrIf(bean.getQiyehao_img()));
        } else {
            helper.getView(R.id.qiyehaoTagIv).setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(bean.getMingpian_vip_img())) {
            helper.getView(R.id.vipIv).setVisibility(View.VISIBLE);
            helper.setImageUrl(mContext, R.id.vipIv, StringUtil.addPrestrIf(bean.getMingpian_vip_img()));
        } else {
            helper.getView(R.id.vipIv).setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(bean.getRenzheng_img())) {
            helper.getView(R.id.renzhenIv).setVisibility(View.VISIBLE);
            helper.setImageUrl(mContext, R.id.renzhenIv, StringUtil.addPrestrIf(bean.getRenzheng_img()));
        } else {
            helper.getView(R.id.renzhenIv).setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(bean.getHangye())) {
            helper.getView(R.id.hangyeTv).setVisibility(View.VISIBLE);
            helper.setText(R.id.hangyeTv, bean.getHangye());
        } else {
            helper.getView(R.id.hangyeTv).setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(bean.getProduct())) {
            helper.getView(R.id.zhuyingTv).setVisibility(View.VISIBLE);
            // The label prefix is added here, so the server value holds only the product text.
            helper.setText(R.id.zhuyingTv, "主营产品：" + bean.getProduct());
        } else {
            helper.getView(R.id.zhuyingTv).setVisibility(View.GONE);
        }

        // In select mode only the check icon shows, and its state is read from bean.isChecked;
        // this adapter never toggles that flag itself.
        if (mType == 1) {//单选
            helper.getView(R.id.selectIv).setVisibility(View.VISIBLE);
            helper.getView(R.id.addFriendTv).setVisibility(View.GONE);

            if (bean.isChecked()) {
                helper.setImageResource(R.id.selectIv, R.drawable.icon_checked);
            } else {
                helper.setImageResource(R.id.selectIv, R.drawable.icon_checkun);
            }
        } else {//加好友
            helper.getView(R.id.selectIv).setVisibility(View.GONE);
            helper.getView(R.id.addFriendTv).setVisibility(View.VISIBLE);

            // Status 0 and status 3 both give an enabled add button. Status 1 and status 2 disable
            // it, so a pending or existing friend cannot be requested again.
            if (bean.getSwitch_status() == 0) {//要加好友
                helper.setEnable(R.id.addFriendTv, true);
                helper.setText(R.id.addFriendTv, "+好友");
            } else if (bean.getSwitch_status() == 1) {//审核中
                helper.setEnable(R.id.addFriendTv, false);
                helper.setText(R.id.addFriendTv, "审核中");
            } else if (bean.getSwitch_status() == 2) {//不需要加好友
                helper.setEnable(R.id.addFriendTv, false);
                helper.setText(R.id.addFriendTv, "已是好友");
            } else if (bean.getSwitch_status() == 3) {
                helper.setEnable(R.id.addFriendTv, true);
                helper.setText(R.id.addFriendTv, "+好友");
            }
        }
        // The listener is attached in both modes, but in select mode the button is GONE and cannot
        // be tapped. If LoginUtils.checkLogin returns false, no request is sent.
        helper.getView(R.id.addFriendTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.checkLogin(mContext)) {
                    addFriend(bean);
                }
            }
        });

         // Opens the certification status screen with the bean id as "keyId"; the listener is set
         // even when the badge is hidden.
         helper.getView(R.id.renzhenIv).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 mContext.startActivity(new Intent(mContext, MingpianRenzhengStatusActivity.class).putExtra("keyId",bean.getId()));
             }
         });

        // A tap on the whole row opens the member detail screen, passing KEY_FROM_TYPE 9, the same
        // source value that addFriend sends as from_type.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailForMingPianQActivity.class).putExtra("keyId", bean.getId()).putExtra(
                        "KEY_FROM_TYPE",
                        9));
            }
        });
    }

    /**
     * Posts the bean id and from_type 9 through the request bean's encrypt map to GET_ADD_FRIEND.
     * The TypeToken lets the reply be parsed into BaseResult<AddStatusBean>, and the result is
     * handled on the listener below.
     */
    private void addFriend(final MingpianBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", bean.getId());
        params.put("from_type", 9);
        RequestJavaBean<BaseResult<AddStatusBean>> requestBean = new RequestJavaBean(UrlConstants.GET_ADD_FRIEND, RequestMethod.POST, new TypeToken<BaseResult<AddStatusBean>>() {}.getType());
        requestBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult<AddStatusBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<AddStatusBean>> response) {
                BaseResult<AddStatusBean> result = response.get();
                // A status other than 1 only shows the server message. With status 1, a non-null
                // ds whose success is 0 means the request was not made, so a dialog opens. A null
                // ds, or any other success value, sets switch_status to 1 and redraws every row,
                // which turns this button into the disabled pending label.
                if (result.getStatus() == 1) {
                    AddStatusBean ds = result.getDs();
                    if (ds != null && ds.getSuccess() == 0) {
                        // Users with is_vip 1 get the dialog without the membership purchase
                        // button; everyone else gets the one that offers it.
                        if (ds.getIs_vip() == 1) {

                            showVipDialog();
                        } else {
                            showDialog();
                        }
                    } else {
                        bean.setSwitch_status(1);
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
     * Builds a cancel-on-outside-touch dialog from dialog_add_friend. Each of its three controls
     * dismisses the dialog before acting: kaitongTv opens the membership purchase screen,
     * yaoqingTv shares the list link, and imgClose only closes.
     */
    private void showDialog() {
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = (TextView) view.findViewById(R.id.yaoqingTv);
        // The HTML u tag underlines the invite text so that it reads as a link.
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "invite");
                // Shares SHARE_LIST_LINK with channel=invite through ShareUtils, targeting the
                // platform named by the first argument.
                String url = UrlConstants.SHARE_LIST_LINK;
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", url, params);
            }
        });

        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Same as showDialog but inflated from dialog_add_friend_vip, with no purchase button wired,
     * so only the share link and the close icon act.
     */
    private void showVipDialog() {
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = (TextView) view.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "invite");
                String url = UrlConstants.SHARE_LIST_LINK;
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", url, params);
            }
        });

        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * Only rows bound after this call use the new mode, so the list must be notified to redraw
     * rows already on screen.
     */
    public void setUIType(int type) {
        this.mType = type;
    }

    @Override
    public int getLayoutId(int pos) {
        // Every position uses the same card layout.
        return R.layout.item_mingpianqiang;
    }
}
