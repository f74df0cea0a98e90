/*
 * Drives social sharing through ShareSDK's OnekeyShare. A dialog offers QQ, WeChat, WeChat Moments
 * and Sina Weibo plus two in-app targets, and each choice posts the caller's parameters to a
 * server endpoint whose ShareBean reply supplies the title, summary, image and link. External
 * shares are configured on the static instance held by getInstance and launched with startShare.
 * Its completion callback refreshes pages through RxBus, may look up a gift, and reports the
 * platform back to the server. In-app targets open the weibo editor or chat picker activities
 * instead, and poster shares first download the image and save it to external storage before
 * sharing the local file.
 */
package com.solbevel.newmaterial.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ChooseChatActivity;
import com.solbevel.newmaterial.activity.QuanTicketActivity;
import com.solbevel.newmaterial.activity.WeiboEditActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CommonEvent;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.ShareBean;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.ShareDialog;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareUtils {
    /**
     * Platform names compared against Platform.getName() in setShareStatus and passed to
     * OnekeyShare.setPlatform, so they must match ShareSDK's platform names exactly.
     */
    public static String PATFORM_QQ = "QQ";
    public static String PATFORM_WEIXING = "Wechat";
    public static String PATFORM_WEIXINGFRENT = "WechatMoments";
    public static String PATFORM_SINAWEIBO = "SinaWeibo";
    /**
     * Cleared by startShare(platform, banner) for image-only banners so the completion callback
     * skips the server status report; nothing shown sets it back to true on the same instance.
     */
    private boolean canSetShareSuccessStatus = true;

    private String title;
    private String text;
    private String imageUrl;
    private String targetUrl;
    private String platform;
    private String[] arrayImage;
    /**
     * Latest instance created by getInstance; the share-launching methods configure and start this
     * object rather than this, so getInstance must have run before any of them.
     */
    private static ShareUtils share;
    /**
     * Must be an Activity once saveImgToSD reaches its permission check, because it is cast there.
     */
    private Context context;
    public static final int PLATFORM_OUTER = 1;
    private final int PLATFORM_INNER = 2;
    /**
     * Assigned by getGiftMessage before showing, and dismissed through this field by the dialog's
     * own buttons.
     */
    private Dialog giftDialog;
    /**
     * Rebuilt by every initShare and shareFile call; startShare and shareImageCommon assume it has
     * already been built.
     */
    private OnekeyShare oks;
    /**
     * mPop enables the gift lookup after a completed share; goodId is sent in that lookup and
     * passed as keyId to the weibo editor. Both are set only by the four-argument shareListCommon.
     */
    private String mPop, goodId;

    /**
     * Accumulates request parameters across shares: getShareUrl and getPosterShareUrl merge the
     * caller's map plus api_name and id into it, startShare(platform, banner) adds link_url, and
     * setShareStatus adds type before posting, so keys from earlier shares stay unless
     * overwritten.
     */
    private HashMap<String, Object> mParams = new HashMap<>();
    /**
     * Last server reply from a share request; the completion callback shows its share_msg as a
     * toast.
     */
    private ShareBean shareBean;

    public ShareUtils(Context context) {
        this.context = context;
    }

    /**
     * Starts a fresh OnekeyShare and stores the content fields that startShare copies into it;
     * platform is not touched, so setPlatform may be called before or after this.
     */
    public void initShare(String title, String text, String imageUrl, String url, String[] arrayImage) {
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        setTitle(title);
        setText(text);
        setImageUrl(imageUrl);
        setTargetUrl(url);
        setArrayImage(arrayImage);
    }

    public void startShare() {
        oks.setPlatform(getPlatform());
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(getTitle());
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(getTargetUrl());
        // text是分享文本，所有平台都需要这个字段
        oks.setText(getText());
        // 网络图片用imageUrl，否则按本地路径imagePath处理
        if (getImageUrl() != null && getImageUrl().contains("http"))
            oks.setImageUrl(getImageUrl());
        else
            oks.setImagePath(getImageUrl());
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(getTargetUrl());
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("暂无评论");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("新材料在线");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(getTargetUrl());
        oks.setImageArray(getArrayImage());
        // Only completion does work; error and cancel are ignored, so neither the status report
        // nor the gift check runs for them.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

                // Pages listening on RxBus are told to refresh, tagged with this class's simple
                // name, before the follow-up requests go out.
                Logger.i("--------分享回调成功---------");
                //发送通知刷新当前页面
                RxBus.getDefault().post(new UpDataPageEvent(ShareUtils.class.getSimpleName()));

                // A non-empty mPop, set by the four-argument shareListCommon, triggers the server
                // gift lookup.
                if (!StringUtil.isEmpty(mPop)) {
                    getGiftMessage();
                }
                // The status report is skipped for image-only banner shares, where
                // canSetShareSuccessStatus was cleared.
                if (mParams != null && canSetShareSuccessStatus)
                    setShareStatus(arg0);

                // share_msg comes from the last reply this instance stored, so shares started
                // without a server request show an earlier reply's message, or nothing when
                // shareBean is null.
                if (shareBean != null && !StringUtil.isEmpty(shareBean.getShare_msg()))
                    ToastUtil.showShort(context, shareBean.getShare_msg());
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        // 启动分享GUI
        oks.show(context);
    }

    /**
     * Reports a completed share by mapping the platform name to the server's type code and posting
     * the accumulated mParams. A WechatMoments share sends type 1; a name outside the four
     * constants leaves type at its previous value, or absent.
     */
    private void setShareStatus(Platform arg0) {
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SET_SHARE_STATUS, RequestMethod.POST, BaseResult.class);
        //type:0:微信，1：微信朋友圈，3.新浪，4.qq
        if (PATFORM_QQ.equals(arg0.getName())) {
            mParams.put("type", 4);
        } else if (PATFORM_WEIXING.equals(arg0.getName())) {
            mParams.put("type", 0);
        } else if (PATFORM_WEIXINGFRENT.equals(arg0.getName())) {
            mParams.put("type", 1);
        } else if (PATFORM_SINAWEIBO.equals(arg0.getName())) {
            mParams.put("type", 3);
        }
        request.add(mParams);
        // On success a KEY_SHARE_SUCCESS broadcast and a CommonEvent on RxBus let other screens
        // react; failures are ignored.
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                context.sendBroadcast(new Intent("KEY_SHARE_SUCCESS"));
                RxBus.getDefault().post(new CommonEvent());
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, false);
    }

    //判断是否有礼物
    private void getGiftMessage() {
        // Asks the server whether the item identified by goodId carries a gift; the map is
        // encrypted before sending.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", goodId);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.GET_GIFT_MESSAGE, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // The dialog appears only when both status and has_gifts are 1; its title text
                // comes from gifts_title.
                if (result.getStatus() == 1 && result.getJsonObject().optInt("has_gifts") == 1) {
                    giftDialog = createGiftDialog(result.getJsonObject().optString("gifts_title"));
                    giftDialog.show();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, false);
    }

    /**
     * Builds the gift prompt without showing it. The button handlers dismiss through giftDialog,
     * so the caller must assign the result to that field before a button can be pressed. Touching
     * outside does not close it.
     */
    private Dialog createGiftDialog(String str) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_goto = (TextView) view.findViewById(R.id.tv_goto);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        Dialog dialog = new Dialog(context, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        tv_title.setText(str);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftDialog.dismiss();
            }
        });
        tv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftDialog.dismiss();
                // The go button closes the prompt and opens the coupon list, passing its screen
                // title as the title extra.
                context.startActivity(new Intent(context, QuanTicketActivity.class).putExtra("title", "我的优惠券"));
            }
        });
        return dialog;
    }

    /**
     * Creates a new instance on every call and makes it the static share, so an earlier instance
     * stops being the one the share methods configure. It also reports a granted privacy-policy
     * result to MobSDK before any share can start.
     */
    public static ShareUtils getInstance(Context context) {
        if (share != null) {
            share = null;
        }
        share = new ShareUtils(context);
        MobSDK.submitPolicyGrantResult(true, null);
        return share;
    }

    /**
     * Each overload turns a null map into an empty one, because later steps put keys into it. This
     * one uses the list share endpoint and shows the full dialog.
     */
    public void shareListCommon(HashMap<String, Object> params) {
        if (params == null)
            params = new HashMap<>();
        shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
    }

    /**
     * Same endpoint, with the int handed on to ShareDialog, which decides what it means.
     */
    public void shareListCommon(HashMap<String, Object> params, int platform) {
        if (params == null)
            params = new HashMap<>();
        shareListCommon(UrlConstants.SHARE_LIST_LINK, params, platform);
    }

    /**
     * Shows the full dialog for a caller-chosen endpoint; this map is later given share_type keys,
     * so the caller's object sees them.
     */
    public void shareListCommon(String url, HashMap<String, Object> params) {
        if (params == null)
            params = new HashMap<>();
        showShareDialog(url, params);
    }

    /**
     * 旧页面的分享：参数为字符串表，其余同 shareListCommon(url, params)
     */
    public void shareCommon(String url, HashMap<String, String> params) {
        // Copies the string map into an Object map so it can take the integer share_type added by
        // the dialog; the caller's map is left unchanged.
        HashMap<String, Object> map = new HashMap<>();
        if (params != null)
            map.putAll(params);
        shareListCommon(url, map);
    }

    /**
     * Stores pop and goodId on this instance for the gift lookup and the weibo editor, and also
     * passes pop to ShareDialog.
     */
    public void shareListCommon(String url, String pop, String goodId, HashMap<String, Object> params) {
        this.mPop = pop;
        this.goodId = goodId;
        if (params == null)
            params = new HashMap<>();
        showShareDialog(url, params, pop);
    }

    /**
     * Skips the dialog: the platform name is given directly and the request starts at once.
     */
    public void shareListCommon(String url, HashMap<String, Object> params, String platform) {
        if (params == null)
            params = new HashMap<>();
        getShareUrl(platform, url, params);
    }

    public void shareListCommon(String url, HashMap<String, Object> params, int platform) {
        if (params == null)
            params = new HashMap<>();
        showShareDialog(url, params, platform);
    }

    /**
     * Detail pages share through SHARE_URL with the full dialog.
     */
    public void shareDetailCommon(HashMap<String, Object> params) {
        if (params == null)
            params = new HashMap<>();
        showShareDialog(UrlConstants.SHARE_URL, params);
    }

    /**
     * Detail share to a known platform without the dialog.
     */
    public void shareDetailCommon(HashMap<String, Object> params, String platform) {
        if (params == null)
            params = new HashMap<>();
        getShareUrl(platform, UrlConstants.SHARE_URL, params);
    }

    /**
     * Poster shares also use SHARE_URL but go through getPosterShareUrl, which downloads the
     * poster image instead of sharing a link.
     */
    public void sharePosterCommon(HashMap<String, Object> params) {
        if (params == null)
            params = new HashMap<>();
        showPosterShareDialog(UrlConstants.SHARE_URL, params);
    }

    /**
     * Every button, including both in-app targets, goes through getPosterShareUrl; "xclweibo" and
     * "xclchat" are tags read later by saveImgToSD rather than ShareSDK platform names.
     */
    private void showPosterShareDialog(final String url, final HashMap<String, Object> params) {
        final ShareDialog shareDialog = new ShareDialog(context, PLATFORM_OUTER);
        shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            //微信朋友圈
            @Override
            public void onClickWechatCricle() {
                getPosterShareUrl(PATFORM_WEIXINGFRENT, url, params);
            }

            //点击微信
            @Override
            public void onClickWechat() {
                getPosterShareUrl(PATFORM_WEIXING, url, params);
            }

            //点击微博
            @Override
            public void onClickSina() {
                getPosterShareUrl(PATFORM_SINAWEIBO, url, params);
            }

            //点击qq
            @Override
            public void onClickQQ() {
                getPosterShareUrl(PATFORM_QQ, url, params);
            }

            //分享到星材料微博
            @Override
            public void onClickXclWeibo() {
                getPosterShareUrl("xclweibo", url, params);
            }

            //分享到星材料聊天
            @Override
            public void onClickChat() {
                getPosterShareUrl("xclchat", url, params);
            }
        });
        shareDialog.show();
    }

    /**
     * Shares a banner already in memory, so no server request is made: external buttons go
     * straight to startShare(platform, banner), and in-app buttons open the editor or chat picker
     * with the banner's data.
     */
    public void showShareDialog(final HomeBanner banner) {
        final ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            //微信朋友圈
            @Override
            public void onClickWechatCricle() {
                startShare(PATFORM_WEIXINGFRENT, banner);
            }

            //点击微信
            @Override
            public void onClickWechat() {
                startShare(PATFORM_WEIXING, banner);
            }

            //点击微博
            @Override
            public void onClickSina() {
                startShare(PATFORM_SINAWEIBO, banner);
            }

            //点击qq
            @Override
            public void onClickQQ() {
                startShare(PATFORM_QQ, banner);
            }

            //分享到星材料微博
            @Override
            public void onClickXclWeibo() {
                ShareBean bean = new ShareBean();
                // Type 2 banners carry a local image path in link_url, so it becomes the local
                // image; other types use the remote image URL.
                if (banner.getType() == 2)
                    bean.setLocalImage(banner.getLink_url());
                else
                    bean.setImg(banner.getImg_url());
                bean.setType(banner.getType());
                bean.setTitle(banner.getTitle());
                bean.setShare_id(banner.getShare_id());
                bean.setZhaiyao(banner.getShare_zhaiyao());
                Intent intent = new Intent(context, WeiboEditActivity.class);
                intent.putExtra("keyType", 100);
                intent.putExtra("keyBean", bean);
                intent.putExtra("keyId", banner.getShare_id());
                context.startActivity(intent);
            }

            //分享到星材料聊天
            @Override
            public void onClickChat() {
                // The chat picker receives the whole banner, with its type as shareType.
                context.startActivity(new Intent(context, ChooseChatActivity.class)
                        .putExtra("keyType", 0)
                        .putExtra("category", 1)
                        .putExtra("shareType", banner.getType())
                        .putExtra("keyBean", banner));
            }
        });
        shareDialog.show();
    }

    /**
     * External buttons fetch content with getShareUrl; in-app buttons put share_type into the
     * shared params map, 1 for weibo and 2 for chat, before calling getXclShareUrl, so the
     * caller's map keeps that key.
     */
    private void showShareDialog(final String url, final HashMap<String, Object> params) {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            //微信朋友圈
            @Override
            public void onClickWechatCricle() {
                getShareUrl(PATFORM_WEIXINGFRENT, url, params);
            }

            //点击微信
            @Override
            public void onClickWechat() {
                getShareUrl(PATFORM_WEIXING, url, params);
            }

            //点击微博
            @Override
            public void onClickSina() {
                getShareUrl(PATFORM_SINAWEIBO, url, params);
            }

            //点击qq
            @Override
            public void onClickQQ() {
                getShareUrl(PATFORM_QQ, url, params);
            }

            //分享到星材料微博
            @Override
            public void onClickXclWeibo() {
                params.put("share_type", 1);
                getXclShareUrl(url, params);
            }

            //分享到星材料聊天
            @Override
            public void onClickChat() {
                params.put("share_type", 2);
                getXclShareUrl(url, params);
            }
        });
        shareDialog.show();
    }

    /**
     * Same routing as the two-argument version; only the ShareDialog constructor argument differs.
     */
    private void showShareDialog(final String url, final HashMap<String, Object> params, int platform) {
        ShareDialog shareDialog = new ShareDialog(context, platform);
        shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            //微信朋友圈
            @Override
            public void onClickWechatCricle() {
                getShareUrl(PATFORM_WEIXINGFRENT, url, params);
            }

            //点击微信
            @Override
            public void onClickWechat() {
                getShareUrl(PATFORM_WEIXING, url, params);
            }

            //点击微博
            @Override
            public void onClickSina() {
                getShareUrl(PATFORM_SINAWEIBO, url, params);
            }

            //点击qq
            @Override
            public void onClickQQ() {
                getShareUrl(PATFORM_QQ, url, params);
            }

            //分享到星材料微博
            @Override
            public void onClickXclWeibo() {
                params.put("share_type", 1);
                getXclShareUrl(url, params);
            }

            //分享到星材料聊天
            @Override
            public void onClickChat() {
                params.put("share_type", 2);
                getXclShareUrl(url, params);
            }
        });
        shareDialog.show();
    }

    /**
     * Same routing again; str is handed to ShareDialog, while the stored mPop drives the gift
     * check after a share completes.
     */
    private void showShareDialog(final String url, final HashMap<String, Object> params, String str) {
        ShareDialog shareDialog = new ShareDialog(context, str);
        shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
            //微信朋友圈
            @Override
            public void onClickWechatCricle() {
                getShareUrl(PATFORM_WEIXINGFRENT, url, params);
            }

            //点击微信
            @Override
            public void onClickWechat() {
                getShareUrl(PATFORM_WEIXING, url, params);
            }

            //点击微博
            @Override
            public void onClickSina() {
                getShareUrl(PATFORM_SINAWEIBO, url, params);
            }

            //点击qq
            @Override
            public void onClickQQ() {
                getShareUrl(PATFORM_QQ, url, params);
            }

            //分享到星材料微博
            @Override
            public void onClickXclWeibo() {
                params.put("share_type", 1);
                getXclShareUrl(url, params);
            }

            //分享到星材料聊天
            @Override
            public void onClickChat() {
                params.put("share_type", 2);
                getXclShareUrl(url, params);
            }
        });
        shareDialog.show();
    }

    /**
     * Fetches content for the in-app targets and, when status is 1, picks the screen from
     * share_type, which must be present as an Integer because it is unboxed.
     */
    private void getXclShareUrl(final String url, final HashMap<String, Object> params) {
        RequestJavaBean<ShareBean> request = new RequestJavaBean<>(url, RequestMethod.POST, ShareBean.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<ShareBean>() {
            @Override
            public void onSucceed(int what, Response<ShareBean> response) {
                shareBean = response.get();
                if (shareBean.getStatus() == 1) {
                    // share_type 1 opens the weibo editor with the reply and goodId; any other
                    // value goes to the chat picker.
                    if ((int) params.get("share_type") == 1) {
                        Intent intent = new Intent(context, WeiboEditActivity.class);
                        intent.putExtra("keyType", 100);
                        intent.putExtra("keyBean", shareBean);
                        intent.putExtra("keyId", goodId);
                        context.startActivity(intent);
                    } else {
                        // A personal-homepage channel becomes a card banner of type 105 with the
                        // greeting prefix removed, so a title of "您好，我是X" yields "X" and a summary
                        // of "[名片] X". The category param must be a String holding an integer,
                        // because it is cast and parsed.
                        if ("个人主页".equals((String) params.get("channel"))) {
                            HomeBanner banner = new HomeBanner();
                            banner.setType(105);    //个人主页
                            banner.setTitle(shareBean.getTitle().replace("您好，我是", ""));
                            banner.setImg_url(shareBean.getImg());
                            banner.setArticle_id(Integer.parseInt((String) params.get("category")));
                            banner.setZhaiyao("[名片] " + banner.getTitle());
                            context.startActivity(new Intent(context, ChooseChatActivity.class)    //分享到聊天
                                    .putExtra("keyType", 0)
                                    .putExtra("category", 1)
                                    .putExtra("shareType", 0)
                                    .putExtra("keyBean", banner));
                        } else {
                            // Other channels reuse the reply's jumpDic, overlaid with the reply's
                            // title, image and summary, and sent with shareType 1.
                            HomeBanner jumpDic = shareBean.getJumpDic();
                            jumpDic.setTitle(shareBean.getTitle());
                            jumpDic.setImg_url(shareBean.getImg());
                            jumpDic.setZhaiyao(shareBean.getZhaiyao());
                            context.startActivity(new Intent(context, ChooseChatActivity.class)    //分享到聊天
                                    .putExtra("keyType", 0)
                                    .putExtra("category", 1)
                                    .putExtra("shareType", 1)
                                    .putExtra("keyBean", jumpDic));
                        }

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<ShareBean> response) {
            }
        }, true, true);
    }

    /**
     * Posts params to the endpoint and, on status 1, configures and launches the static share. The
     * reply's msg holds the link: a relative one such as "/s/1" gets the server prefix. An empty
     * title makes the share image-only with an empty link.
     */
    public void getShareUrl(final String platform, String url, final HashMap<String, Object> params) {
        RequestJavaBean<ShareBean> request = new RequestJavaBean<>(url, RequestMethod.POST, ShareBean.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<ShareBean>() {
            @Override
            public void onSucceed(int what, Response<ShareBean> response) {
                if (mParams == null)
                    mParams = new HashMap<>();
                mParams.putAll(params);
                shareBean = response.get();
                // api_name and id are recorded even when status is not 1, so they stay in mParams
                // for the next status report.
                mParams.put("api_name", shareBean.getApi_name());
                mParams.put("id", shareBean.getId());
                if (shareBean.getStatus() == 1) {
                    String url = shareBean.getMsg();
                    if (!url.startsWith("http")) {
                        url = NewMaterialApplication.getInstance().getServerPre() + url;
                    }
                    // Platform and content go to the static instance, whose completion callback
                    // reads its own mParams and shareBean; those are this object's fields only
                    // when this is the latest getInstance result.
                    share.setPlatform(platform);
                    if (StringUtil.isEmpty(shareBean.getTitle())) {
                        share.initShare(null, null, shareBean.getImg(), "", null);
                    } else {
                        share.initShare(shareBean.getTitle(), shareBean.getZhaiyao(), shareBean.getImg(), url, null);
                    }
                    share.startShare();
                }
            }

            @Override
            public void onFailed(int what, Response<ShareBean> response) {

            }
        }, true, false);
    }

    /**
     * Same request flow as getShareUrl, but the reply's img is the poster: a non-empty relative
     * path gets the server prefix, and an empty one is passed on unchanged to saveImgToSD.
     */
    public void getPosterShareUrl(final String platform, String url, final HashMap<String, Object> params) {
        RequestJavaBean<ShareBean> request = new RequestJavaBean<>(url, RequestMethod.POST, ShareBean.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<ShareBean>() {
            @Override
            public void onSucceed(int what, Response<ShareBean> response) {
                if (mParams == null)
                    mParams = new HashMap<>();
                mParams.putAll(params);
                shareBean = response.get();
                mParams.put("api_name", shareBean.getApi_name());
                mParams.put("id", shareBean.getId());
                if (shareBean.getStatus() == 1) {
                    String url = shareBean.getImg();
                    if (!StringUtil.isEmpty(url) && !url.startsWith("http")) {
                        url = NewMaterialApplication.getInstance().getServerPre() + url;
                    }
                    saveImgToSD(platform, url);
                }
            }

            @Override
            public void onFailed(int what, Response<ShareBean> response) {

            }
        }, true, false);
    }

    /**
     * Downloads the image with memory and disk caching, writes it as JPEG to external storage,
     * registers it with the gallery, then routes the local file by platform. Load failures and
     * cancels do nothing.
     */
    public void saveImgToSD(final String platform, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bmp) {
                String[] storagePers = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Without write permission it only requests both storage permissions with request
                // code 1 and stops, so the user must choose the target again after granting.
                int permission = ContextCompat.checkSelfPermission((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, storagePers, 1);
                } else {
                    // The name is a hash of the loaded URL plus .jpeg, so the same poster always
                    // maps to the same file, which is deleted and rewritten.
                    HashCodeFileNameGenerator imageName = new HashCodeFileNameGenerator();
                    String name = imageName.generate(s) + ".jpeg";
                    String mFilePath;
                    // One device brand stores into DCIM/Camera; every other brand stores into DCIM
                    // itself.
                    if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                        mFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + name;
                    } else {
                        mFilePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + name;
                    }
                    File file = new File(mFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(file);
                        // JPEG at quality 90; the MediaStore insert runs only when compression
                        // succeeds, while the scan broadcast below is sent either way.
                        if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                            fos.flush();
                            fos.close();
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
                        }
                        // 最后通知图库更新
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + mFilePath)));

                        // The in-app weibo tag builds a type 2 banner holding only the file path,
                        // so the bean gets it as the local image and its other fields are whatever
                        // a new HomeBanner holds.
                        if ("xclweibo".equals(platform)) {
                            HomeBanner banner = new HomeBanner();
                            banner.setType(2);
                            banner.setLink_url(file.getAbsolutePath());
                            ShareBean bean = new ShareBean();
                            if (banner.getType() == 2)
                                bean.setLocalImage(banner.getLink_url());
                            else
                                bean.setImg(banner.getImg_url());
                            bean.setType(banner.getType());
                            bean.setTitle(banner.getTitle());
                            bean.setShare_id(banner.getShare_id());
                            bean.setZhaiyao(banner.getShare_zhaiyao());
                            Intent intent = new Intent(context, WeiboEditActivity.class);
                            intent.putExtra("keyType", 100);
                            intent.putExtra("keyBean", bean);
                            intent.putExtra("keyId", banner.getShare_id());
                            context.startActivity(intent);

                        } else if ("xclchat".equals(platform)) {
                            // The chat tag sends a type 2 banner with the file path, so shareType
                            // is 2.
                            HomeBanner banner = new HomeBanner();
                            banner.setType(2);
                            banner.setLink_url(file.getAbsolutePath());
                            context.startActivity(new Intent(context, ChooseChatActivity.class)    //分享到聊天
                                    .putExtra("keyType", 0)
                                    .putExtra("category", 1)
                                    .putExtra("shareType", banner.getType())
                                    .putExtra("keyBean", banner));
                        } else {
                            // External platforms share the saved file as an image-only share
                            // through the static instance.
                            share.setPlatform(platform);
                            share.initShare(null, null, file.getAbsolutePath(), "", null);
                            share.startShare();
                        }
                    } catch (Exception e) {
                        // Any exception while writing or sharing shows a share-failed toast.
                        Toast.makeText(context, "分享失败！", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Image-only share of an in-memory bitmap: initShare rebuilds oks with no image path, and the
     * bitmap is attached with setImageData before startShare. The oks used here is this object's,
     * so this must be the latest getInstance result for the bitmap to reach the share that is
     * shown.
     */
    public void shareImageCommon(Bitmap bmp, String platform) {
        share.setPlatform(platform);
        share.initShare(null, null, null, "", null);
        oks.setImageData(bmp);
        share.startShare();
    }

    /**
     * Image-only share of a local path or URL; startShare picks setImageUrl or setImagePath by
     * whether it contains http.
     */
    public void shareImageCommon(String imagePath, String platform) {
        share.setPlatform(platform);
        share.initShare(null, null, imagePath, "", null);
        share.startShare();
    }

    /**
     * Shares a banner without a server request. An empty title gives an image-only share, disables
     * the status report and passes the image URL through StringUtil.addPrestrIf; otherwise title,
     * summary, image and link are shared and link_url goes into mParams for the report.
     */
    public void startShare(String platform, final HomeBanner banner) {
        share.setPlatform(platform);
        if (StringUtil.isEmpty(banner.getTitle())) {
            canSetShareSuccessStatus = false;
            share.initShare(null, null, StringUtil.addPrestrIf(banner.getImg_url()), "", null);
        } else {
            share.initShare(banner.getTitle(), banner.getShare_zhaiyao(), banner.getImg_url(), banner.getLink_url(), null);
            mParams.put("link_url", banner.getLink_url());
        }
        share.startShare();
    }

    /**
     * Sends a file to WeChat with its path in the title; no callback is attached, so none of the
     * completion work runs.
     */
    public void shareFile(String file) {
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setPlatform("Wechat");
        oks.setTitle("程序错误日志：" + file);
        oks.setFilePath(file);
        oks.show(context);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Read by startShare, so it must be set before that call, using one of the ShareSDK platform
     * names.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Passed to OnekeyShare.setImageArray; every initShare call in this class passes null for it.
     */
    public String[] getArrayImage() {
        return arrayImage;
    }

    public void setArrayImage(String[] arrayImage) {
        this.arrayImage = arrayImage;
    }

}
