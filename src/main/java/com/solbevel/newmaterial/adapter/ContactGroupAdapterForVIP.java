/*
 * Binds contact-group or enterprise-directory rows for one fixed list kind (created, joined,
 * recommended, search results, or joined-or-created) and shows a per-kind empty message when the
 * data list is empty. The list kind set at construction picks both the view type and the layout.
 * onBindHolder fills the row fields and forwards a row tap, with its bean, to the inherited
 * child-click listener. loadGroupDetail is then given the group id: it posts it to the detail
 * endpoint for the current category and opens either a detail screen or an application-fill
 * screen, based on need_join and join_status. Two private builders make a login-gated user-info
 * dialog and a full-width pay-success dialog.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HighlightTextView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 通讯录-通讯录适配器(付费、免费)
 */
public class ContactGroupAdapterForVIP extends BaseDelegateAdapter<ContactGroupBean> {

    /**
     * Fixed for the adapter's lifetime; getItemViewType returns it for every row whenever the data
     * list is null or non-empty.
     */
    private int currentListType;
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
    /**
     * Any category value other than category_contact is handled as the enterprise case, both in
     * the empty-state texts and in loadGroupDetail's URL and routing.
     */
    public static final int category_enterprise = 11;
    /**
     * Stays category_contact unless the three-argument constructor sets it.
     */
    private int mCategory = category_contact;

    /**
     * Leaves mCategory at category_contact, so adapters built this way always use the contact
     * texts, URL and activities.
     */
    public ContactGroupAdapterForVIP(Context context, int currentListType) {
        super(context);
        this.currentListType = currentListType;
    }

    /**
     * Calls the two-argument base constructor with 0, then sets the category used by empty texts
     * and detail routing.
     */
    public ContactGroupAdapterForVIP(Context context, int currentListType, int category) {
        super(context, 0);
        this.currentListType = currentListType;
        mCategory = category;
    }

    /**
     * All rows share one type: LAYOUT_NODATA when the list exists but is empty, otherwise
     * currentListType (also when getDatas() returns null).
     */
    @Override
    public int getItemViewType(ContactGroupBean contactGroupBean, int i) {
        //如果list为0不管加载哪个页面都展示空布局
        if (getDatas() != null) {
            if (getDatas().size() == 0) {
                return LAYOUT_NODATA;
            } else {
                return currentListType;
            }
        }
        return currentListType;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Several list kinds share layouts: created, joined and joined-or-created use
        // item_contact_group_noin, and recommend and search use item_contact_group; e.g. type 5
        // (LAYOUT_JOIN_OR_CREATE) maps to the noin layout. Any unlisted type falls back to the
        // empty layout.
        switch (viewType) {
            case LAYOUT_NODATA:
                return R.layout.item_contact_nodata;
            case LAYOUT_JOIN:
            case LAYOUT_JOIN_OR_CREATE:
            case LAYOUT_CREATE:
                return R.layout.item_contact_group_noin;
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
                return R.layout.item_contact_group;
        }
        return R.layout.item_contact_nodata;
    }

    @Override
    public void onBindHolder(BaseViewHolder baseViewHolder, final ContactGroupBean contactGroupBean, int position) {
        // Uses the type already stored in the holder, so binding matches the layout that was
        // inflated for it.
        int itemType = baseViewHolder.getItemViewType();
        switch (itemType) {
            // The message depends on both list kind and category; LAYOUT_JOIN_OR_CREATE has no
            // branch here, so tv_content keeps whatever the layout supplies.
            case LAYOUT_NODATA:
                if (currentListType == LAYOUT_CREATE) {
                    if (mCategory == category_contact) {
                        baseViewHolder.setText(R.id.tv_content, "您还没有创建任何通讯录哦！");
                    } else {
                        baseViewHolder.setText(R.id.tv_content, "您还没有创建任何企业名录哦！");
                    }

                } else if (currentListType == LAYOUT_JOIN) {
                    if (mCategory == category_contact) {
                        baseViewHolder.setText(R.id.tv_content, "您还没有加入任何通讯录哦！");
                    } else {
                        baseViewHolder.setText(R.id.tv_content, "您还没有加入任何企业名录哦！");
                    }
                } else if (currentListType == LAYOUT_RECOMMEND) {
                    if (mCategory == category_contact) {
                        baseViewHolder.setText(R.id.tv_content, "没有可推荐的通讯录哦！");
                    } else {
                        baseViewHolder.setText(R.id.tv_content, "没有可推荐的企业名录哦！");
                    }

                } else if (currentListType == LAYOUT_SEARCH_LIST) {
                    if (mCategory == category_contact) {
                        baseViewHolder.setText(R.id.tv_content, "没有找到相关通讯录！");
                    } else {
                        baseViewHolder.setText(R.id.tv_content, "没有找到相关企业名录！");
                    }

                }
                break;
            case LAYOUT_JOIN_OR_CREATE:
                // Row data is read by index from getDatas() rather than from the contactGroupBean
                // parameter; the click listener below uses the parameter.
                ImageLoader.getInstance().displayImage(getDatas().get(position).getImg_url(), (ImageView) baseViewHolder.getView(R.id.iv_icon),
                        ImageLoadOption.getGroupDefaultIconOption());
                baseViewHolder.setText(R.id.tv_title, getDatas().get(position).getTitle())
                        .setText(R.id.publishUser, getDatas().get(position).getTips_user_name())
                        .setText(R.id.tipTv, getDatas().get(position).getTips_content())
                        .setText(R.id.publish_time, getDatas().get(position).getTips_time());
                // The status badge is hidden first and re-shown only for join_status 1 or 2, so a
                // recycled row never keeps an earlier row's badge.
                baseViewHolder.getView(R.id.iv_status).setVisibility(View.GONE);
                if (getDatas().get(position).getIs_hot() == 1) {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (getDatas().get(position).getNeedVip() == 1) {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                Log.i("TAG", "-------------加入--------------" + getDatas().get(position).getJoin_status());
                if (getDatas().get(position).getJoin_status() == 1) {
                    // For join_status 1, the current user's id is compared with the row's user_id:
                    // the owner sees the create badge, and other members see the join badge.
                    if (NewMaterialApplication.getInstance().getUserInfo().getUser_id().equals(getDatas().get(position).getUser_id())) {
                        baseViewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                        ((ImageView) baseViewHolder.getView(R.id.iv_status)).setImageResource(R.drawable.icon_txl_create);
                    } else {
                        baseViewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                        ((ImageView) baseViewHolder.getView(R.id.iv_status)).setImageResource(R.drawable.icon_txl_join);
                    }
                } else if (getDatas().get(position).getJoin_status() == 2) {
                    // join_status 2 shows the group-status badge regardless of who owns the group.
                    baseViewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                    ((ImageView) baseViewHolder.getView(R.id.iv_status)).setImageResource(R.drawable.icon_group_status);
                }
                // messageTv is shown with share_tips only when that text is non-empty; otherwise
                // it is hidden so an old value cannot stay visible.
                if (!StringUtil.isEmpty(getDatas().get(position).getShare_tips())) {
                    baseViewHolder.setGone(R.id.messageTv, false);
                    baseViewHolder.setText(R.id.messageTv, getDatas().get(position).getShare_tips());
                } else {
                    baseViewHolder.setGone(R.id.messageTv, true);
                }
                break;
            case LAYOUT_JOIN:
                ImageLoader.getInstance().displayImage(getDatas().get(position).getImg_url(), (ImageView) baseViewHolder.getView(R.id.iv_icon),
                        ImageLoadOption.getGroupDefaultIconOption());
                baseViewHolder.setText(R.id.tv_title, getDatas().get(position).getTitle())
                        .setText(R.id.publishUser, getDatas().get(position).getTips_user_name())
                        .setText(R.id.tipTv, getDatas().get(position).getTips_content())
                        .setText(R.id.publish_time, getDatas().get(position).getTips_time());
                // The hot and VIP icons each follow a flag equal to 1; any other value, including
                // 0, hides the icon. The same rule repeats in every data layout.
                if (getDatas().get(position).getIs_hot() == 1) {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (getDatas().get(position).getNeedVip() == 1) {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                // In the joined list the status icon keeps the layout's own image and is shown
                // only for join_status 2.
                if (getDatas().get(position).getJoin_status() == 2) {
                    baseViewHolder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.iv_status).setVisibility(View.GONE);
                }
                break;
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
                // The inherited highLightText keyword is applied to the title and remark views
                // before their text is set, and only when it is non-empty.
                if (!TextUtils.isEmpty(highLightText)) {
                    ((HighlightTextView) baseViewHolder.getView(R.id.tv_title)).setHighlightText(highLightText);
                    ((HighlightTextView) baseViewHolder.getView(R.id.tv_content)).setHighlightText(highLightText);
                }
                ImageLoader.getInstance().displayImage(getDatas().get(position).getImg_url(), (ImageView) baseViewHolder.getView(R.id.iv_icon),
                        ImageLoadOption.getGroupDefaultIconOption());
                baseViewHolder.setText(R.id.tv_title, getDatas().get(position).getTitle())
                        .setText(R.id.tv_content, getDatas().get(position).getRemark());
                // The click and member counts are turned into strings by appending "", and
                // user_name gets the "发起" suffix.
                baseViewHolder.setText(R.id.tv_qunzhu, getDatas().get(position).getUser_name() + "发起")
                        .setText(R.id.tv_click, getDatas().get(position).getClick() + "")
                        .setText(R.id.tv_member, getDatas().get(position).getMember_count() + "");
                // Recommend and search rows never show a status icon.
                baseViewHolder.getView(R.id.iv_status).setVisibility(View.GONE);
                // An empty hangye clears tv_tag.
                if (!StringUtil.isEmpty(getDatas().get(position).getHangye())) {
                    baseViewHolder.setText(R.id.tv_tag, getDatas().get(position).getHangye());
                } else {
                    baseViewHolder.setText(R.id.tv_tag, "");
                }
                // The hot and VIP flags use the same equal-to-1 rule as in the other layouts.
                if (getDatas().get(position).getIs_hot() == 1) {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (getDatas().get(position).getNeedVip() == 1) {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                break;
            case LAYOUT_CREATE:
                ImageLoader.getInstance().displayImage(getDatas().get(position).getImg_url(), (ImageView) baseViewHolder.getView(R.id.iv_icon),
                        ImageLoadOption.getGroupDefaultIconOption());
                baseViewHolder.setText(R.id.tv_title, getDatas().get(position).getTitle())
                        .setText(R.id.publishUser, getDatas().get(position).getTips_user_name())
                        .setText(R.id.tipTv, getDatas().get(position).getTips_content())
                        .setText(R.id.publish_time, getDatas().get(position).getTips_time());
                // Created-list rows always hide the status icon, because every row there is the
                // user's own group.
                baseViewHolder.getView(R.id.iv_status).setVisibility(View.GONE);

                if (getDatas().get(position).getIs_hot() == 1) {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (getDatas().get(position).getNeedVip() == 1) {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                break;
        }
        // Only data rows get a tap handler. The listener field is checked at tap time, so a
        // listener set after binding still receives the bound bean.
        if (baseViewHolder.getItemViewType() != LAYOUT_NODATA) {
            baseViewHolder.setOnClickListener(R.id.rlItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, contactGroupBean);
                    }
                }
            });
        }

    }

    /**
     * Shows a message dialog. Cancel only dismisses it; confirm dismisses it and, if
     * LoginUtils.checkLogin passes, starts UserInfoActivity for result. mContext must be an
     * Activity for the cast on confirm.
     */
    private void showWansanMessage(String title) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_wansan, null);
        TextView cancleTv = inflate.findViewById(R.id.cancleTv);
        TextView confirmTv = inflate.findViewById(R.id.confirmTv);
        TextView contentTv = inflate.findViewById(R.id.contentTv);
        Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        // Touching outside does not close the dialog, so the user must pick one of the two
        // buttons.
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
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, UserInfoActivity.class);
                    // keyType 1 and request code 999 are what the started activity and the host
                    // Activity's onActivityResult receive.
                    intent.putExtra("keyType", 1);
                    ((Activity) mContext).startActivityForResult(intent, 999);
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the pay-success dialog but does not show it; the caller must call show(). Close only
     * dismisses it, while tapping the image dismisses it and, after a login check, opens the web
     * view titled "邀请好友送会员".
     */
    private Dialog createSuccessDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = inflate.findViewById(R.id.closeIv);
        Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        // Window attributes are changed after setContentView so the dialog is centered and spans
        // the full width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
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
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("title", "邀请好友送会员");
                    mContext.startActivity(intent);
                }
            }
        });
        return dialog;
    }

    /**
     * 行点击时由页面调用(ContactListActivity)
     */
    public void loadGroupDetail(String id) {

        // The category picks the endpoint: category_contact uses CONTACT_GROUP_DETAIL, and every
        // other value uses CONTACT_COMPANY_DETAIL.
        String url = (mCategory == category_contact) ? UrlConstants.CONTACT_GROUP_DETAIL : UrlConstants.CONTACT_COMPANY_DETAIL;
        final HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        RequestJavaBean<BaseResult<ContactGroupDetailBean>> javaBean = new RequestJavaBean<>(url, RequestMethod.POST, new
                TypeToken<BaseResult<ContactGroupDetailBean>>() {
                }.getType());
        // The id is sent through addEncryptMap, not as a plain parameter.
        javaBean.addEncryptMap(map);
        // The response is parsed as BaseResult wrapping ContactGroupDetailBean, using the
        // TypeToken built above; the request tag is 0.
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ContactGroupDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {
                BaseResult<ContactGroupDetailBean> result = response.get();
                // Only status 1 leads to navigation. Any other status, and onFailed, do nothing,
                // so the tap then has no visible effect.
                if (result.getStatus() == 1) {
                    ContactGroupDetailBean detailBean = result.getObj();
                    // need_join 0 opens a detail screen and any other value opens the
                    // application-fill screen. Example: enterprise category with need_join 0 and
                    // join_status 2 opens EnterpriseGroupJionedDetailActivity with keyType 2 and
                    // the group's keyId.
                    if (detailBean.getNeed_join() == 0) {
                        //已加入
                        if (detailBean.getJoin_status() == 1) {
                            //通讯录
                            if (mCategory == category_contact) {
                                // For a contact group with join_status 1, only keyId is passed;
                                // the enterprise screen also gets join_status as keyType.
                                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("keyId", detailBean.getId()));
                            } else {
                                mContext.startActivity(new Intent(mContext, EnterpriseGroupJionedDetailActivity.class).putExtra("keyId", detailBean.getId()).putExtra("keyType", detailBean.getJoin_status()));
                            }

                        } else {
                            // Other join statuses with need_join 0 still open the detail screen:
                            // contact groups get KEY_JOIN_TYPE 1, and enterprises get their
                            // join_status as keyType.
                            Intent it = null;
                            //通讯录
                            if (mCategory == category_contact) {
                                it = new Intent(mContext, ContactGroupJionedDetailActivity.class);
                                it.putExtra("KEY_JOIN_TYPE", 1);

                            } else {
                                it = new Intent(mContext, EnterpriseGroupJionedDetailActivity.class);
                                it.putExtra("keyType", detailBean.getJoin_status());

                            }
                            // keyId is added here to whichever intent the branch above built, so
                            // both categories receive it.
                            mContext.startActivity(it.putExtra("keyId", detailBean.getId()));
                        }
                    } else {
                        //审核来加入
                        //通讯录
                        if (mCategory == category_contact) {
                            // The fill screens get only keyId; the join status is not passed.
                            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("keyId",
                                    detailBean.getId()));
                        } else {
                            mContext.startActivity(new Intent(mContext, EnterpriseContactOptionFillActivity.class).putExtra("keyId",
                                    detailBean.getId()));
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {

            }
        }, true, true);
    }

}
