/*
 * Binds a list of people for adding friends, choosing each row's layout and extra text lines from
 * listType (set through setListType) and type (set through setType). onBindHolder reads both
 * fields on every bind, so changing them needs a rebind to take effect. A placeholder row is shown
 * as an empty-state view whose button opens WeiboMainActivity. For a normal row, the add button
 * calls addFriend, which sends a POST through HttpServer. Depending on the response, it either
 * opens one of two share/membership dialogs or marks the row's switch_status as 1 and rebinds the
 * list.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.WeiboMainActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AddStatusBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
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

/**
 * Rows come from the base class's getDatas() list by position, and ordinary rows use the base
 * class's mViewType as their view type.
 */
public class ContactAddFriendAdapter extends BaseDelegateAdapter<GroupMemberBean> {

    private int listType = 2; //2为可能认识的人 3为行业名片 1为手机联系人
    private int LAYOUT_FRIEND_MAYBE = 10; // 没有可能认识的人
    private int LAYOUT_FRIEND_OTHER = 11; // 其他列表没有数据

    /**
     * Left at its default 0, the add button stays visible and the header image comes from
     * getImg_url.
     */
    private int type; // 1 时隐藏添加按钮并显示头像


    public ContactAddFriendAdapter(Context mContext) {
        super(mContext);
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public int getItemViewType(GroupMemberBean bean, int position) {
        // A placeholder row, whose id is the 没有数据 literal, gets one of the two empty-state view
        // types depending on listType. Every other row falls through to mViewType.
        if (bean.getId() == "没有数据")
            if (listType == 2) {
                return LAYOUT_FRIEND_MAYBE;
            } else {
                return LAYOUT_FRIEND_OTHER;
            }
        else
            return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Both empty-state types inflate the same layout. Keeping them as separate types only lets
        // onBindHolder tell them apart.
        if (viewType == LAYOUT_FRIEND_MAYBE) {
            return R.layout.item_emp_friend;
        } else if (viewType == LAYOUT_FRIEND_OTHER) {
            return R.layout.item_emp_friend;
        } else {
            return R.layout.item_add_friend;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder mHolder, GroupMemberBean groupMemberBean, int position) {

        // Empty-state rows only wire their button and return early, so none of the member fields
        // below are read for them.
        if (mHolder.getItemViewType() == LAYOUT_FRIEND_MAYBE) {
            mHolder.getView(R.id.addFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, WeiboMainActivity.class).putExtra("keyPosition", 1));
                }
            });
            return;
        } else if (mHolder.getItemViewType() == LAYOUT_FRIEND_OTHER) {
            mHolder.getView(R.id.addFriendTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, WeiboMainActivity.class).putExtra("keyPosition", 1));
                }
            });
            return;
        }

        mHolder.setImageUrl(mContext, R.id.iv_header, getDatas().get(position).getImg_url())
                .setText(R.id.tv_name, getDatas().get(position).getName());

        // For type 1, this second setImageUrl overrides the img_url header set just above with the
        // avatar URL.
        if (type == 1) {
            mHolder.setVisiable(R.id.tv_add, false);
            mHolder.setImageUrl(mContext, R.id.iv_header, getDatas().get(position).getAvatar());
        }

        // The crown is shown only when a VIP image URL is present, and it is explicitly hidden
        // otherwise so a recycled holder does not keep the previous row's crown.
        if (!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())) {
            mHolder.setGone(R.id.huangguanIv, false);
            mHolder.setImageUrl(mContext, R.id.huangguanIv, StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img()));
            mHolder.setOnClickListener(R.id.huangguanIv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The choice is made on the URL suffix. A URL ending in 8.png opens the web
                    // view titled 黑钻VIP. Any other URL goes to the purchase screen, but only after
                    // LoginUtils.checkLogin passes.
                    if (StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img()).endsWith("8.png")) {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("title", "黑钻VIP"));
                    } else {
                        if (LoginUtils.checkLogin(mContext)) {
                            mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                        }
                    }
                }
            });
        } else {
            mHolder.setGone(R.id.huangguanIv, true);
        }
        // All three optional lines are hidden on every bind because holders are reused. The
        // listType branches below re-show only the lines that have data.
        mHolder.getView(R.id.tv_hangye).setVisibility(View.GONE);
        mHolder.getView(R.id.tv_common_friend).setVisibility(View.GONE);
        mHolder.getView(R.id.tv_zhiwei).setVisibility(View.GONE);

        // Phone contacts (listType 1) show none of the optional lines.
        if (listType == 1) { // 手机联系人

        } else {
            if (listType == 3) { // 行业名片
                if (!StringUtil.isEmpty(getDatas().get(position).getHangye())) {
                    mHolder.getView(R.id.tv_hangye).setVisibility(View.VISIBLE);
                    mHolder.setText(R.id.tv_hangye, "行业：" + getDatas().get(position).getHangye());
                }

            } else if (listType == 2) { // 可能认识(默认)

                // Example: a count of 3 shows 有3位共同好友. A count of 0 or less leaves the line
                // hidden.
                if (getDatas().get(position).getCommon_friends_count() > 0) {
                    mHolder.getView(R.id.tv_common_friend).setVisibility(View.VISIBLE);
                    mHolder.setText(R.id.tv_common_friend, "有" + getDatas().get(position).getCommon_friends_count() + "位共同好友");
                }
                // Job title and company are combined by which of them is non-empty. Only the
                // company shows the company, only the title shows the title, and both give, for
                // example, 经理 | company name.
                if (StringUtil.isEmpty(getDatas().get(position).getZhiwei()) && !StringUtil.isEmpty(getDatas().get(position).getCompany_name())) {
                    mHolder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                    mHolder.setText(R.id.tv_zhiwei, getDatas().get(position).getCompany_name());

                } else if (!StringUtil.isEmpty(getDatas().get(position).getZhiwei()) && StringUtil.isEmpty(getDatas().get(position).getCompany_name())) {
                    mHolder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                    mHolder.setText(R.id.tv_zhiwei, getDatas().get(position).getZhiwei());

                } else if (!StringUtil.isEmpty(getDatas().get(position).getZhiwei()) && !StringUtil.isEmpty(getDatas().get(position).getCompany_name())) {
                    mHolder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                    mHolder.setText(R.id.tv_zhiwei, getDatas().get(position).getZhiwei() + " | " + getDatas().get(position).getCompany_name());

                } else {
                    mHolder.getView(R.id.tv_zhiwei).setVisibility(View.GONE);
                }


            }

        }

        // Listeners are cleared first so a reused holder cannot keep the previous row's add
        // handler. Only status 0 attaches a new one, and any status outside 0 to 3 changes neither
        // the button text nor its enabled state.
        mHolder.itemView.setOnClickListener(null);
        mHolder.getView(R.id.tv_add).setOnClickListener(null);
        //switch_status = 0,发送请求状态  1,审核中 2,已通过 3,不通过

        switch (getDatas().get(position).getSwitch_status()) {
            case 0:
                mHolder.setText(R.id.tv_content, getDatas().get(position).getContent());
                mHolder.setText(R.id.tv_add, "+ 好友");
                mHolder.setEnable(R.id.tv_add, true);

                mHolder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addFriend(mHolder);
                    }
                });
                break;
            case 1: //审核中
                mHolder.setText(R.id.tv_content, getDatas().get(position).getContent());
                mHolder.setText(R.id.tv_add, "审核中");
                mHolder.setEnable(R.id.tv_add, false);
                break;
            case 2: //已通过
                mHolder.setText(R.id.tv_content, getDatas().get(position).getContent());
                mHolder.setText(R.id.tv_add, "已通过");
                mHolder.setEnable(R.id.tv_add, false);

                break;
            case 3: //不通过
                // For status 3, tv_content shows the remark instead of the content, which is why
                // the visibility check below picks the same field.
                mHolder.setText(R.id.tv_content, getDatas().get(position).getRemark());
                mHolder.setText(R.id.tv_add, "不通过");
                mHolder.setEnable(R.id.tv_add, false);
                break;


        }


        // Visibility follows the text the view holds: the remark for status 3, getContent
        // otherwise.
        if (!StringUtil.isEmpty(getDatas().get(position).getSwitch_status() == 3 ? getDatas().get(position).getRemark() : getDatas().get(position).getContent())) {
            mHolder.getView(R.id.tv_content).setVisibility(View.VISIBLE);

        } else {
            mHolder.getView(R.id.tv_content).setVisibility(View.GONE);
        }
        // The clicked row is looked up by getAdapterPosition at click time, not by the bound
        // position, so it still matches after items shift. listType is passed on as KEY_FROM_TYPE.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(
                        new Intent(mContext, GroupMemberDetailActivity.class)
                                .putExtra("keyId", getDatas().get(mHolder.getAdapterPosition()).getId())
                                .putExtra("KEY_FROM_TYPE", listType)
                );


            }
        });

    }

    /**
     * The item is resolved when the button is tapped, and the success callback updates that same
     * object even if the list has changed in the meantime.
     */
    private void addFriend(BaseViewHolder mHolder) {
        final GroupMemberBean item = getDatas().get(mHolder.getAdapterPosition());
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        // from_type carries listType (1, 2 or 3), not the 0 to 2 value given to setListType.
        params.put("from_type", listType);


        RequestJavaBean<BaseResult<AddStatusBean>> request = new RequestJavaBean<>(UrlConstants.GET_ADD_FRIEND, RequestMethod.POST,
                new TypeToken<BaseResult<AddStatusBean>>() {
                }.getType());

        // The parameters go through addEncryptMap rather than being added as plain fields.
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<AddStatusBean>>() {
            @Override
            public void onSucceed(int i, Response<BaseResult<AddStatusBean>> response) {
                BaseResult<AddStatusBean> result = response.get();
                // A top-level status other than 1 only shows the server's msg as a toast, and the
                // row is left unchanged.
                if (result.getStatus() == 1) {


                    AddStatusBean bean = result.getDs();

                    // A ds with success 0 opens a dialog instead of updating the row: the VIP
                    // variant when is_vip is 1, the regular one otherwise. A null ds, or any other
                    // success value, counts as sent.
                    if (bean != null && bean.getSuccess() == 0) {

                        if (bean.getIs_vip() == 1) {
                            showVipDialog();
                        } else {
                            showDialog();
                        }
                    } else {
                        // Setting status 1 and rebinding makes the row show 审核中 with the add
                        // button disabled and its listener cleared.
                        item.setSwitch_status(1);
                        notifyDataSetChanged();
                    }

                } else {
                    ToastUtil.showShort(mContext, result.getMsg());
                }
            }

            @Override
            public void onFailed(int i, Response<BaseResult<AddStatusBean>> response) {

            }
        }, true, true);
    }


    /**
     * The regular dialog offers two actions: kaitongTv opens the purchase screen and yaoqingTv
     * starts a share. Each handler dismisses the dialog before acting.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);

        TextView yaoqingTv = (TextView) contentView.findViewById(R.id.yaoqingTv);
        // Html.fromHtml is used here only to underline the prompt so it reads as a link.
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        contentView.findViewById(R.id.kaitongTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));


            }
        });

        contentView.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "invite");
                // The share asks ShareUtils for a WechatMoments share of SHARE_LIST_LINK, tagged
                // with channel=invite.
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);


            }
        });

        contentView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Tapping outside, or the imgClose button, closes the dialog without taking any action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.show();

    }

    /**
     * Same as showDialog but built from the VIP layout, which wires no purchase button, so only
     * the share and close actions are handled.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);

        TextView yaoqingTv = (TextView) contentView.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        contentView.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "invite");
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);


            }
        });

        contentView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.show();

    }

    /**
     * 不同界面数据不一样，0 手机好友，1 行业名片  2 可能认识
     */
    public void setListType(int type) {

        // Maps the screen index to the internal code, for example 0 becomes 1 for phone contacts
        // and 1 becomes 3 for industry cards. Any value other than 0, 1 or 2 leaves listType
        // unchanged.
        if (type == 0) {
            listType = 1;
        } else if (type == 1) {
            listType = 3;
        } else if (type == 2) {
            listType = 2;
        }
    }
}
