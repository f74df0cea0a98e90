/*
 * Renders contact-book and enterprise-directory groups as rows whose layout depends on which list
 * the adapter was built for, because every item gets the adapter's own list type as its view type.
 * Binding fills the shared fields and then either the recommend/search details or the tip and
 * membership status, and it installs a row click that defers to onChildViewClickLisenter when the
 * page has set one. Otherwise onGroupClick checks login, profile completion and the VIP popup in
 * turn. Only after those does loadGroupDetail fetch the group from the endpoint that matches
 * mCategory and open the screen chosen from need_join, the category and the join status.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.ContactGroupJionedDetailActivity;
import com.solbevel.newmaterial.activity.ContactGroupOptionFillActivity;
import com.solbevel.newmaterial.activity.EnterpriseGroupJionedDetailActivity;
import com.solbevel.newmaterial.activity.EnterpriseContactOptionFillActivity;
import com.solbevel.newmaterial.activity.UserInfoActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.bean.ContactGroupDetailBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 通讯录-通讯录/企业名录列表。行布局和 ContactGroupAdapterForVIP 相同；
 * 点一行：设置了 onChildViewClickLisenter 时交给页面(childView 为整行)，否则由本适配器处理：
 * 登录 → 需要完善资料则提示去完善 → 需要会员则弹出会员购买 → 否则取详情，按是否已加入打开详情页或入群申请页
 */
public class ContactGroupAdapter extends BaseDelegateAdapter<ContactGroupBean> {

    //创建的列表
    public static final int LAYOUT_CREATE = 1;
    //加入的列表
    public static final int LAYOUT_JOIN = 2;
    //推荐的列表
    public static final int LAYOUT_RECOMMEND = 3;
    //搜索的列表
    public static final int LAYOUT_SEARCH_LIST = 4;
    //加入或创建的列表
    public static final int LAYOUT_JOIN_OR_CREATE = 5;
    //空布局
    public static final int LAYOUT_NODATA = 0;
    //分类：通讯录、企业名录
    public static final int category_contact = 10;
    public static final int category_enterprise = 11;

    /**
     * Fixed at construction and used as the view type of every item; bindStatus also compares it
     * with LAYOUT_JOIN.
     */
    private int currentListType;
    /**
     * Defaults to the contact category when the two-argument constructor is used. It selects the
     * detail endpoint and the target screens in loadGroupDetail.
     */
    private int mCategory = category_contact;

    public ContactGroupAdapter(Context context, int currentListType) {
        super(context);
        this.currentListType = currentListType;
    }

    public ContactGroupAdapter(Context context, int currentListType, int category) {
        super(context);
        this.currentListType = currentListType;
        mCategory = category;
    }

    @Override
    public int getItemViewType(ContactGroupBean bean, int position) {
        // All items in one adapter share one layout; the bean and position are ignored.
        return currentListType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Join, join-or-create and create share the compact tip layout, while recommend and search
        // share the detailed one.
        switch (viewType) {
            case LAYOUT_JOIN:
            case LAYOUT_JOIN_OR_CREATE:
            case LAYOUT_CREATE:
                return R.layout.item_contact_group_noin;
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
                return R.layout.item_contact_group;
        }
        // Any other type, including LAYOUT_NODATA (0), falls back to the no-data layout.
        return R.layout.item_contact_nodata;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ContactGroupBean bean, int position) {
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getImg_url()), (ImageView) holder.getView(R.id.iv_icon),
                ImageLoadOption.getGroupDefaultIconOption());
        holder.setText(R.id.tv_title, bean.getTitle());
        // The hot and VIP icons show only when their flags are exactly 1.
        holder.setGone(R.id.icon_hot, bean.getIs_hot() != 1);
        holder.setGone(R.id.icon_vip, bean.getNeedVip() != 1);
        switch (holder.getItemViewType()) {
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
                // A null user name or industry becomes an empty string, so the text never reads
                // "null"; for example, a null user name shows just "发起".
                holder.setText(R.id.tv_content, bean.getRemark())
                        .setText(R.id.tv_qunzhu, (bean.getUser_name() == null ? "" : bean.getUser_name()) + "发起")
                        .setText(R.id.tv_click, bean.getClick() + "")
                        .setText(R.id.tv_member, bean.getMember_count() + "")
                        .setText(R.id.tv_tag, bean.getHangye() == null ? "" : bean.getHangye());
                // The tag is hidden for a null or empty industry instead of showing an empty tag.
                holder.setGone(R.id.tv_tag, StringUtil.isEmpty(bean.getHangye()));
                // 申请中的显示状态图标
                holder.setGone(R.id.iv_status, bean.getJoin_status() != 2);
                break;
            default:
                // The default branch covers the create, join and join-or-create lists.
                holder.setText(R.id.publishUser, bean.getTips_user_name())
                        .setText(R.id.tipTv, bean.getTips_content())
                        .setText(R.id.publish_time, bean.getTips_time());
                bindStatus(holder, bean);
                // messageTv is shown only with non-empty share_tips and is hidden otherwise, so
                // every rebind resets it and never keeps an earlier row's text visible.
                if (!StringUtil.isEmpty(bean.getShare_tips())) {
                    holder.setGone(R.id.messageTv, false);
                    holder.setText(R.id.messageTv, bean.getShare_tips());
                } else {
                    holder.setGone(R.id.messageTv, true);
                }
                break;
        }
        // 整行可点(点击目标不依赖行布局里 rlItem 的大小)
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page has supplied a listener, it receives the whole row view and the
                // bean, and this adapter does nothing else.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                } else {
                    // Without a page listener, the click runs the adapter's own checks in
                    // onGroupClick.
                    onGroupClick(bean);
                }
            }
        });
    }

    /**
     * 已加入：自己创建的显示“创建”，别人创建的显示“已加入”；申请中显示审核图标；其他不显示
     */
    private void bindStatus(BaseViewHolder holder, ContactGroupBean bean) {
        ImageView statusIv = holder.getView(R.id.iv_status);
        // The icon is hidden first, so each rebind starts clean before the cases below decide what
        // to show.
        statusIv.setVisibility(View.GONE);
        // Status 1 (joined) gets an icon in every list except LAYOUT_JOIN, where joined groups
        // keep the icon hidden.
        if (bean.getJoin_status() == 1 && currentListType != LAYOUT_JOIN) {
            UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
            statusIv.setVisibility(View.VISIBLE);
            // The create icon appears when the logged-in user's id equals the group's user id. A
            // missing user or id falls back to the joined icon.
            if (userInfo != null && userInfo.getUser_id() != null && userInfo.getUser_id().equals(bean.getUser_id())) {
                statusIv.setImageResource(R.drawable.icon_txl_create);
            } else {
                statusIv.setImageResource(R.drawable.icon_txl_join);
            }
        } else if (bean.getJoin_status() == 2) {
            // Status 2 shows the pending icon in every list type, including LAYOUT_JOIN.
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.drawable.icon_group_status);
        }
    }

    private void onGroupClick(ContactGroupBean bean) {
        // Nothing happens when checkLogin reports that no one is logged in.
        if (!LoginUtils.checkLogin(mContext)) {
            return;
        }
        // The checks run in order: profile completion (flag 1) first, then the VIP popup (pop_vip
        // 1). Only when neither flag is set is the detail fetched.
        if (bean.getNeed_improve_info() == 1) {
            showWansanMessage(bean.getNeed_improve_info_str());
        } else if (bean.getPop_vip() == 1) {
            new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                @Override
                public void payResult(int code, String message) {
                    // The payment callback sends a refresh_data broadcast and then shows the
                    // success dialog.
                    mContext.sendBroadcast(new Intent("refresh_data"));
                    createSuccessDialog().show();
                }
            }).request(8).show();
        } else {
            loadGroupDetail(bean.getId());
        }
    }

    /**
     * 提示先完善资料，确定后打开个人资料页
     */
    private void showWansanMessage(String title) {
        // Inflated with a null parent, because the view becomes the dialog's content.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_wansan, null);
        TextView cancleTv = inflate.findViewById(R.id.cancleTv);
        TextView confirmTv = inflate.findViewById(R.id.confirmTv);
        TextView contentTv = inflate.findViewById(R.id.contentTv);
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        // Touching outside does not dismiss the dialog; only its two buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        contentTv.setText(title);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Login is checked again when confirm is tapped, so the profile screen opens only
                // for a logged-in user.
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("keyType", 1);
                    // With an Activity context, the profile screen is started for a result, so
                    // that activity's onActivityResult receives request code 999. Any other
                    // context uses a plain start.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).startActivityForResult(intent, 999);
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 会员购买成功的对话框，点图片去“邀请好友送会员”
     */
    private Dialog createSuccessDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = inflate.findViewById(R.id.closeIv);
        // Uses the ActionDialogStyle theme, unlike the CustomDialog theme of the profile prompt.
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window is stretched to full width with a wrap-content height and centered by the
        // gravity set above.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        inflate.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Tapping the image always closes the dialog; the web page opens only when
                // checkLogin passes.
                if (LoginUtils.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "邀请好友送会员"));
                }
            }
        });
        return dialog;
    }

    /**
     * 取通讯录/企业名录详情：不需要审核(need_join 0)直接进详情页，否则进入群申请页
     */
    private void loadGroupDetail(String id) {
        // The category picks the endpoint, because contact groups and enterprises use different
        // detail URLs.
        String url = (mCategory == category_contact) ? UrlConstants.CONTACT_GROUP_DETAIL : UrlConstants.CONTACT_COMPANY_DETAIL;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // The TypeToken keeps the generic type, so the response parses as
        // BaseResult<ContactGroupDetailBean>.
        RequestJavaBean<BaseResult<ContactGroupDetailBean>> javaBean = new RequestJavaBean<>(url, RequestMethod.POST,
                new TypeToken<BaseResult<ContactGroupDetailBean>>() {
                }.getType());
        javaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ContactGroupDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {
                BaseResult<ContactGroupDetailBean> result = response.get();
                // A status other than 1, or a missing detail object, ends quietly without opening
                // any screen.
                if (result.getStatus() != 1 || result.getObj() == null) {
                    return;
                }
                ContactGroupDetailBean detailBean = result.getObj();
                Intent intent;
                // need_join 0 leads to the joined-detail screens; any other value leads to an
                // application form.
                if (detailBean.getNeed_join() == 0) {
                    if (mCategory == category_contact) {
                        intent = new Intent(mContext, ContactGroupJionedDetailActivity.class);
                        // A contact group whose join_status is not 1 gets KEY_JOIN_TYPE 1 added to
                        // the detail screen's intent.
                        if (detailBean.getJoin_status() != 1) {
                            intent.putExtra("KEY_JOIN_TYPE", 1);
                        }
                    } else {
                        // An enterprise passes its join_status to the detail screen as keyType.
                        intent = new Intent(mContext, EnterpriseGroupJionedDetailActivity.class)
                                .putExtra("keyType", detailBean.getJoin_status());
                    }
                } else if (mCategory == category_contact) {
                    // When joining is required, the category decides which application form opens.
                    intent = new Intent(mContext, ContactGroupOptionFillActivity.class);
                } else {
                    intent = new Intent(mContext, EnterpriseContactOptionFillActivity.class);
                }
                // Every branch passes the detail's id as keyId.
                mContext.startActivity(intent.putExtra("keyId", detailBean.getId()));
            }

            // Failures are ignored, so the row click then has no visible effect.
            @Override
            public void onFailed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {
            }
        }, true, true);
    }
}
