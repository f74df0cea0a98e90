/*
 * Shows phone contacts under sticky letter headers, with each row offering an invite or an
 * add-friend action based on the contact's state on the server. onBindViewHolder picks a mode for
 * each row. An id of "0" means the contact has no account, and its button runs the invite path:
 * SEND_SMS permission, then a POST that fetches the message text, then the system SMS composer.
 * Otherwise switch_status selects one of four button styles, and only status 0 is clickable; it
 * leads through the SEND_SMS permission to addFriend. A successful add sets the row to status 1
 * and rebinds every row, while a refused add opens one of two dialogs chosen by the server's
 * is_vip flag. Header ids, header text and getPositionForSection all use the first character of
 * CharacterParser.getSelling(local_name), so they agree on which letter a row belongs to.
 */
package com.solbevel.newmaterial.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.AddStatusBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.CharacterParser;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 添加手机联系人的适配器
 */

public class ContactAddMobileFriendAdapter extends RecycleBaseAdapter<GroupMemberBean> implements StickyRecyclerHeadersAdapter<ViewHolderRecycleBase> {

    public ContactAddMobileFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; viewType is only handed on to the holder.
        View view = mInflater.inflate(R.layout.item_add_mobile_friend, parent, false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Storing the bound position on the holder lets the click listeners below read
        // getmPosition() at click time, so a recycled holder always acts on the row it currently
        // shows.
        mHolder.setmPosition(position);
        mHolder.setImage(R.id.iv_header, getDatas().get(position).getImg_url()).
                setText(R.id.tv_name, getDatas().get(position).getName()).
                setText(R.id.tv_localName, getDatas().get(position).getLocal_name());

        // The VIP badge is toggled through setGone. It is passed false and loaded with the image
        // when user_vip_img is non-empty, and passed true otherwise.
        if(!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())){
            mHolder.setGone(R.id.vipIv,false);
            mHolder.setImage(R.id.vipIv,getDatas().get(position).getUser_vip_img());
        }else {
            mHolder.setGone(R.id.vipIv,true);
        }


        // A recycled holder keeps the visibility and listeners of its previous row. Name and
        // content are made visible, the text avatar is hidden and both click listeners are cleared
        // before the branches below set what this row needs. Without this, a reused invite row
        // could keep a hidden name or a stale invite listener.
        mHolder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
        mHolder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
        mHolder.getView(R.id.tv_header).setVisibility(View.GONE);
        mHolder.getConvertView().setOnClickListener(null);
        mHolder.getView(R.id.tv_add).setOnClickListener(null);
        // With no avatar URL and a local_name longer than one character, the first character of
        // local_name is shown in tv_header as a text avatar. A one-character local_name (length 1)
        // gets no text avatar.
        if (StringUtil.isEmpty(getDatas().get(position).getImg_url()) && getDatas().get(position).getLocal_name().length() > 1) {
            mHolder.getView(R.id.tv_header).setVisibility(View.VISIBLE);
            mHolder.setText(R.id.tv_header, getDatas().get(position).getLocal_name().substring(0, 1));
        }

        // Id "0" marks a contact without an account. This branch sets no whole-row listener, so
        // such rows cannot open the member detail screen.
        if("0".equals(getDatas().get(position).getId())){ //发送邀请消息
            mHolder.getView(R.id.tv_name).setVisibility(View.GONE);
            mHolder.setText(R.id.tv_content, "暂未开通通讯录");
            mHolder.setText(R.id.tv_add, "邀请");
            mHolder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_blue);
            mHolder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up at click time through the holder's current position,
                    // not the position captured at bind time.
                    sendYaoqingMessage(getDatas().get(mHolder.getmPosition()));
                }
            });

        }else {
            // Each value from 0 to 3 sets the content text, the button label and the background. A
            // value outside 0–3 matches no case and leaves these views as they were.
            switch (getDatas().get(position).getSwitch_status()) {
                case 0://加好友
                    // The content view is hidden when empty, but setText still runs, so the view
                    // holds the current (empty) text if it is shown later.
                    if (StringUtil.isEmpty(getDatas().get(position).getContent())) {
                        mHolder.getView(R.id.tv_content).setVisibility(View.GONE);
                    }
                    mHolder.setText(R.id.tv_content, getDatas().get(position).getContent());
                    mHolder.setText(R.id.tv_add, "加好友");
                    mHolder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_green);
                    mHolder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only status 0 gets a button listener. The tv_add listener was
                            // cleared above, so buttons for statuses 1–3 do nothing. Here SEND_SMS
                            // is requested with request code 0, and addFriend runs only after the
                            // permission is granted.
                            AndPermission.with(mContext)
                                    .requestCode(0)
                                    .permission(Manifest.permission.SEND_SMS)
                                    .callback(new PermissionCallBackListener(mContext) {
                                        @Override
                                        protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                                            addFriend(mHolder);
                                        }
                                    }).start();
                        }
                    });
                    break;
                // Status 1 is also what addFriend writes locally after a successful request.
                case 1://已申请
                    if (StringUtil.isEmpty(getDatas().get(position).getContent())) {
                        mHolder.getView(R.id.tv_content).setVisibility(View.GONE);
                    }
                    mHolder.setText(R.id.tv_content, getDatas().get(position).getContent());
                    mHolder.setText(R.id.tv_add, "审核中");
                    mHolder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_orange);
                    break;
                case 2://添加成功
                    if (StringUtil.isEmpty(getDatas().get(position).getContent())) {
                        mHolder.getView(R.id.tv_content).setVisibility(View.GONE);
                    }
                    mHolder.setText(R.id.tv_content, getDatas().get(position).getContent());
                    mHolder.setText(R.id.tv_add, "已通过");
                    mHolder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_gray_tongguo);
                    break;
                // A rejected row shows the remark instead of the content.
                case 3://不通过
                    if (StringUtil.isEmpty(getDatas().get(position).getRemark())) {
                        mHolder.getView(R.id.tv_content).setVisibility(View.GONE);
                    }
                    mHolder.setText(R.id.tv_content, getDatas().get(position).getRemark());
                    mHolder.setText(R.id.tv_add, "不通过");
                    mHolder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_red_un);
                    break;
            }

            // Every row that has an account opens the member detail screen with its id and
            // from-type 4, the same from_type that addFriend sends.
            mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                            .putExtra("keyId", getDatas().get(mHolder.getmPosition()).getId())
                            .putExtra("KEY_FROM_TYPE", 4));
                }
            });
        }
    }

    /**
     * 发送邀请短信
     */
    private void sendYaoqingMessage(final GroupMemberBean groupMemberBean) {
        // The invite path asks for SEND_SMS with request code 100 and a rationale listener. Once
        // it is granted, it goes on to fetch the message body.
        AndPermission.with(mContext)
                .requestCode(100)
                .permission(Manifest.permission.SEND_SMS)
                .rationale(new PermissionRationaleListener(mContext))
                .callback(new PermissionCallBackListener(mContext) {
                    @Override
                    protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                        getMessageBody(groupMemberBean);
                    }

                })
                .start();

    }

    /**
     * 获取短信的内容
     */
    private void getMessageBody(final GroupMemberBean groupMemberBean) {
        // Posts the contact's local_name as "name" so the server can build the invitation text.
        RequestJavaBean addRequest = new RequestJavaBean(UrlConstants.GET_SEND_MESSAGE, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", groupMemberBean.getLocal_name());
        addRequest.addEncryptMap(params);
        HttpServer.getInstance().
                addRequest(mContext, 0, addRequest, new RequestListener<BaseResult>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult baseResult = response.get();
                        // Only status 1 opens the composer. Other statuses and onFailed do nothing
                        // here.
                        if (baseResult.getStatus() == 1) { //成功获取短信内容
                            // ACTION_SENDTO with an "smsto:" URI opens the SMS app addressed to
                            // the contact's mobile with the server's text prefilled as sms_body,
                            // and the user still sends it. If "content" is missing, the
                            // JSONException is printed and the composer opens with no body.
                            Intent intent = new Intent(Intent.ACTION_SENDTO);
                            intent.setData(Uri.parse("smsto:" + groupMemberBean.getMobile()));
                            try {
                                intent.putExtra("sms_body", baseResult.getJsonObject().getString("content"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }
                }, true, true);
    }

    /**
     * The row is looked up through the holder's current position when the request is built, and
     * that same row is updated when the response arrives.
     */
    private void addFriend(final ViewHolderRecycleBase mHolder) {
        final GroupMemberBean requestedBean = getDatas().get(mHolder.getmPosition());
        HashMap<String, Object> params = new HashMap<>();
        // from_type 4 matches the KEY_FROM_TYPE that the detail screen is opened with for these
        // rows.
        params.put("id", requestedBean.getId());
        params.put("from_type", 4);
        // The TypeToken keeps the generic type BaseResult<AddStatusBean>, so the response's ds
        // field is parsed into an AddStatusBean.
        RequestJavaBean addRequest = new RequestJavaBean(UrlConstants.GET_ADD_FRIEND, RequestMethod.POST, new TypeToken<BaseResult<AddStatusBean>>() {
        }.getType());
        addRequest.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, addRequest, new RequestListener<BaseResult<AddStatusBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<AddStatusBean>> response) {
                BaseResult<AddStatusBean> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    AddStatusBean addStatusBean = baseResult.getDs();
                    // success == 0 means the server refused the add, and is_vip chooses which
                    // dialog explains it. A null ds falls to the success branch, so a status-1
                    // reply without ds counts as an added friend.
                    if (addStatusBean != null && addStatusBean.getSuccess() == 0) { //不能 加人
                        if (addStatusBean.getIs_vip() == 1) {
                            showVipDialog();
                        } else {
                            showDialog();
                        }

                    } else { //成功加人
                        // Updating the bean captured when the request was built, rather than
                        // indexing by position, marks the contact that was requested.
                        // notifyDataSetChanged then rebinds all rows, so this one shows "审核中" and
                        // its button loses the add listener.
                        requestedBean.setSwitch_status(1);
                        notifyDataSetChanged();
                    }

                } else {
                    // For any status other than 1, the server's message is shown as a toast.
                    ToastUtil.showShort(mContext, baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<AddStatusBean>> response) {

            }
        }, true, true);
    }

    /**
     * 显示是否推荐邀请好友的窗口
     */
    private void showDialog() {
        // Offers two ways on: kaitongTv opens the membership purchase screen and yaoqingTv shares
        // an invite link. Each click dismisses the dialog first.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = (TextView) contentView.findViewById(R.id.yaoqingTv);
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
                HashMap<String, Object> mapData = new HashMap<>();
                mapData.put("channel", "invite");
                // Shares SHARE_LIST_LINK to "WechatMoments" tagged with channel "invite".
                // showVipDialog uses the same call.
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, mapData);
            }
        });
        contentView.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog closes on an outside touch, on imgClose, or after either action.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * 显示VIP用户的分享窗口
     */
    private void showVipDialog() {
        // The same dialog as showDialog but with another layout and no purchase action; only share
        // and close are wired.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = (TextView) contentView.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        contentView.findViewById(R.id.yaoqingTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, Object> mapData = new HashMap<>();
                mapData.put("channel", "invite");
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, mapData);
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


    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first character of getSelling(local_name), widened
        // to long, so rows sharing a first letter share a header. For example, if getSelling
        // returns "li", the id is 'l' = 108.
        return CharacterParser.getInstance().getSelling(mDatas.get(position).getLocal_name()).toCharArray()[0];
    }

    @Override
    public ViewHolderRecycleBase onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_char, parent, false);
        return new ViewHolderRecycleBase(view, 0);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolderRecycleBase holder, int position) {
        // The header text is that same first character, so it always matches the letter used by
        // getHeaderId.
        holder.setText(R.id.tv_char, CharacterParser.getInstance().getSelling(mDatas.get(position).getLocal_name()).substring(0, 1));
    }

    /**
     * Scans the rows in order and returns the first one whose letter key equals section, or -1
     * when none does (including an empty list). getSelling runs for each row until a match.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (CharacterParser.getInstance().getSelling(mDatas.get(i).getLocal_name()).toCharArray()[0] == section) {
                return i;
            }
        }
        return -1;
    }
}
