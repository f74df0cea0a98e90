/*
 * Turns home-screen banner records into actions: opening screens, sending requests, sharing, and
 * launching other apps. It also holds a few device helpers. doPageJump is the entry point. It
 * sends a click record, stores the banner's type in the static bannerType, then picks an action
 * from the type and article_id. Some actions go through private helpers that post requests via
 * HttpServer and carry on in their callbacks, such as building an order and then opening a payment
 * sheet whose IPayCallBack reads bannerType later. Report reading joins gotoNext,
 * checkDownLoadStatus, getFileName and getFilePath through one per-user file path. compareVersion,
 * getNativePhoneNumber, the GPS helpers and the launcher for com.tencent.mm stand apart from the
 * dispatch.
 */
package com.solbevel.newmaterial.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.AnliWriteActivity;
import com.solbevel.newmaterial.activity.AppBigDataActivity;
import com.solbevel.newmaterial.activity.AppointmentActivity;
import com.solbevel.newmaterial.activity.AwardActivity;
import com.solbevel.newmaterial.activity.BargainActivity;
import com.solbevel.newmaterial.activity.BigDataArticleListActivity;
import com.solbevel.newmaterial.activity.BindAccountActivity;
import com.solbevel.newmaterial.activity.BindMobileActivity;
import com.solbevel.newmaterial.activity.CailiaoDashujuPingtaiActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailActivity;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseSearchActivity;
import com.solbevel.newmaterial.activity.CailiaoKechengActivity;
import com.solbevel.newmaterial.activity.CainvlangpinxuanActivity;
import com.solbevel.newmaterial.activity.CainvlangDetailActivity;
import com.solbevel.newmaterial.activity.CalendarMeetingActivity;
import com.solbevel.newmaterial.activity.CapitalMarketDetailActivity;
import com.solbevel.newmaterial.activity.CapitalMarketItemActivity;
import com.solbevel.newmaterial.activity.CapitalMarketActivity;
import com.solbevel.newmaterial.activity.CarDetailActivity;
import com.solbevel.newmaterial.activity.CarDetailDuihuanActivity;
import com.solbevel.newmaterial.activity.CarDetailKanjiaActivity;
import com.solbevel.newmaterial.activity.ChuangyeFudaoActivity;
import com.solbevel.newmaterial.activity.ChuangyeHuodongActivity;
import com.solbevel.newmaterial.activity.ChuangyeMainActivity;
import com.solbevel.newmaterial.activity.ClgActivity;
import com.solbevel.newmaterial.activity.CmfDataActivity;
import com.solbevel.newmaterial.activity.CmfMainActivity;
import com.solbevel.newmaterial.activity.ComfirmCompanyNameActivity;
import com.solbevel.newmaterial.activity.CommonFragmentActivity;
import com.solbevel.newmaterial.activity.CommonMultiImgPublishActivity;
import com.solbevel.newmaterial.activity.CommonToupiaoActivity;
import com.solbevel.newmaterial.activity.CommonToupiaoDetailActivity;
import com.solbevel.newmaterial.activity.CommonToupiaoSearchActivity;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.CompanySelftActivity;
import com.solbevel.newmaterial.activity.ContactAddFriendActivity;
import com.solbevel.newmaterial.activity.ContactFriendsActivity;
import com.solbevel.newmaterial.activity.ContactGroupJionedDetailActivity;
import com.solbevel.newmaterial.activity.ContactGroupOptionFillActivity;
import com.solbevel.newmaterial.activity.ContactListActivity;
import com.solbevel.newmaterial.activity.ContactMemberCardActivity;
import com.solbevel.newmaterial.activity.ContactNewFriendsActivity;
import com.solbevel.newmaterial.activity.ContactUserListActivity;
import com.solbevel.newmaterial.activity.CzyCourseMainActivity;
import com.solbevel.newmaterial.activity.CzyTutorDetailActivity;
import com.solbevel.newmaterial.activity.DingyueTagActivity;
import com.solbevel.newmaterial.activity.EnterpriseActivity;
import com.solbevel.newmaterial.activity.EnterpriseActivityForClg;
import com.solbevel.newmaterial.activity.EnterpriseContactCreateActivity;
import com.solbevel.newmaterial.activity.EnterpriseDetailActivity;
import com.solbevel.newmaterial.activity.EnterpriseDetailActivityForClg;
import com.solbevel.newmaterial.activity.EnterpriseGroupJionedDetailActivity;
import com.solbevel.newmaterial.activity.EnterpriseMainActivity;
import com.solbevel.newmaterial.activity.EventCountryActivity;
import com.solbevel.newmaterial.activity.FabuActivity;
import com.solbevel.newmaterial.activity.FactoryActivity;
import com.solbevel.newmaterial.activity.FactoryXuqiuActivity;
import com.solbevel.newmaterial.activity.FeedBackActivity;
import com.solbevel.newmaterial.activity.FulisheActivity;
import com.solbevel.newmaterial.activity.GongXuDetailActivity;
import com.solbevel.newmaterial.activity.GongyingChainServiceActivity;
import com.solbevel.newmaterial.activity.GongyingWriteActivity;
import com.solbevel.newmaterial.activity.GongyinglianHuodongActivity;
import com.solbevel.newmaterial.activity.GoodCaiLiaoActivity;
import com.solbevel.newmaterial.activity.GoodCaiLiaoListActivity;
import com.solbevel.newmaterial.activity.HcaiSignUpActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailForMingPianQActivity;
import com.solbevel.newmaterial.activity.HighSchoolDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.HuiyuanExchangeActivity;
import com.solbevel.newmaterial.activity.HuiyuanTequanActivity;
import com.solbevel.newmaterial.activity.HuiyuanVBuyActivity;
import com.solbevel.newmaterial.activity.IndustrialParkActivity;
import com.solbevel.newmaterial.activity.IndustryResearchActivity;
import com.solbevel.newmaterial.activity.IntroduceTeQuanActivity;
import com.solbevel.newmaterial.activity.InvestMainActivity;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.activity.InvestmentProjectActivity;
import com.solbevel.newmaterial.activity.InvestorInviteTalkActivity;
import com.solbevel.newmaterial.activity.InvestorVertificateActivity;
import com.solbevel.newmaterial.activity.JoinProfessorActivity;
import com.solbevel.newmaterial.activity.EnterpriseContactOptionFillActivity;
import com.solbevel.newmaterial.activity.KejiServiceActivity;
import com.solbevel.newmaterial.activity.MainActivity;
import com.solbevel.newmaterial.activity.MasterXuqiuActivity;
import com.solbevel.newmaterial.activity.MaterialSchoolActivity;
import com.solbevel.newmaterial.activity.MaterialTecherActivity;
import com.solbevel.newmaterial.activity.MaterialsEncyclopediaActivity;
import com.solbevel.newmaterial.activity.MeetingGongyinglianHuodongActivity;
import com.solbevel.newmaterial.activity.MeetingListActivity;
import com.solbevel.newmaterial.activity.MeetingLivingActivity;
import com.solbevel.newmaterial.activity.MeetingMainActivity;
import com.solbevel.newmaterial.activity.MeetingNewActivity;
import com.solbevel.newmaterial.activity.MeetingPeixunHuodongActivity;
import com.solbevel.newmaterial.activity.MeetingSignUpActivity;
import com.solbevel.newmaterial.activity.MeetingYaoqingProgressActivity;
import com.solbevel.newmaterial.activity.MeetingYearActivity;
import com.solbevel.newmaterial.activity.MessageSystemActivity;
import com.solbevel.newmaterial.activity.MingpianMainActivity;
import com.solbevel.newmaterial.activity.NameCardDetailActivity;
import com.solbevel.newmaterial.activity.NewMessageDetailActivity;
import com.solbevel.newmaterial.activity.NewsActivity;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.activity.OrderResultActivity;
import com.solbevel.newmaterial.activity.PeixunHuodongActivity;
import com.solbevel.newmaterial.activity.PlatformInfoActivity;
import com.solbevel.newmaterial.activity.PosterActivity;
import com.solbevel.newmaterial.activity.PosterDetailActivity;
import com.solbevel.newmaterial.activity.ProductListActivity;
import com.solbevel.newmaterial.activity.ProductScoreListActivity;
import com.solbevel.newmaterial.activity.ProfessorActivity;
import com.solbevel.newmaterial.activity.ProfessorInviteTalkActivity;
import com.solbevel.newmaterial.activity.ProjectJiActivity;
import com.solbevel.newmaterial.activity.ProjectNewActivity;
import com.solbevel.newmaterial.activity.QiyeMingluDetailActivity;
import com.solbevel.newmaterial.activity.QiyeMingluMainActivity;
import com.solbevel.newmaterial.activity.QiyehaoActivity;
import com.solbevel.newmaterial.activity.QiyehaoKaitongActivity;
import com.solbevel.newmaterial.activity.QuanGuoxinMainActivity;
import com.solbevel.newmaterial.activity.QuanTicketActivity;
import com.solbevel.newmaterial.activity.QuestionActivity;
import com.solbevel.newmaterial.activity.QuestionDetailActivity;
import com.solbevel.newmaterial.activity.RelationShipMainActivity;
import com.solbevel.newmaterial.activity.RencaiPlatformActivity;
import com.solbevel.newmaterial.activity.ScoreGetActivity;
import com.solbevel.newmaterial.activity.ScoreRecoderActivity;
import com.solbevel.newmaterial.activity.SendEmailActivity;
import com.solbevel.newmaterial.activity.ShangxueyuanActivity;
import com.solbevel.newmaterial.activity.ShareFactoryActivity;
import com.solbevel.newmaterial.activity.ShareInfoActivity;
import com.solbevel.newmaterial.activity.ShareMasterActivity;
import com.solbevel.newmaterial.activity.SharePlatfromActivity;
import com.solbevel.newmaterial.activity.ShareTestActivity;
import com.solbevel.newmaterial.activity.FiveYearPlanNewsActivity;
import com.solbevel.newmaterial.activity.ShoppingCartActivity;
import com.solbevel.newmaterial.activity.ShoppingMallActivity;
import com.solbevel.newmaterial.activity.ShoppingScoreMallActivity;
import com.solbevel.newmaterial.activity.SignActivity;
import com.solbevel.newmaterial.activity.SignUpFeedbackActivity;
import com.solbevel.newmaterial.activity.SmallVideoDetailNewActivity;
import com.solbevel.newmaterial.activity.SquareDemandJiedanSuccessActivity;
import com.solbevel.newmaterial.activity.SuggestActivity;
import com.solbevel.newmaterial.activity.TalentInfoActivity;
import com.solbevel.newmaterial.activity.TechnologyDemandDetailActivity;
import com.solbevel.newmaterial.activity.TechnologyServiceActivity;
import com.solbevel.newmaterial.activity.TechnologySolutionDetailActivity;
import com.solbevel.newmaterial.activity.TestDeviceActivity;
import com.solbevel.newmaterial.activity.TestPlatfromActivity;
import com.solbevel.newmaterial.activity.TestXuqiuActivity;
import com.solbevel.newmaterial.activity.TicketOrderActivity;
import com.solbevel.newmaterial.activity.TopicArticleDetailActivity;
import com.solbevel.newmaterial.activity.TopicGroupDetialActivity;
import com.solbevel.newmaterial.activity.WeiboTopicListActivity;
import com.solbevel.newmaterial.activity.ToupiaoYearActivity;
import com.solbevel.newmaterial.activity.UserInfoActivity;
import com.solbevel.newmaterial.activity.UserInfoRenzhengActivity;
import com.solbevel.newmaterial.activity.VideoDetailActivity;
import com.solbevel.newmaterial.activity.VideoListActivity;
import com.solbevel.newmaterial.activity.VideoMainActivity;
import com.solbevel.newmaterial.activity.WebViewCommonActivity;
import com.solbevel.newmaterial.activity.WeiboBigVMainActivity;
import com.solbevel.newmaterial.activity.WeiboBigVRenzhengoneActivity;
import com.solbevel.newmaterial.activity.WeiboDetailActivity;
import com.solbevel.newmaterial.activity.WeiboEditActivity;
import com.solbevel.newmaterial.activity.WeiboMainActivity;
import com.solbevel.newmaterial.activity.WeiboUserInfoActivity;
import com.solbevel.newmaterial.activity.XueyuanDetailActivity;
import com.solbevel.newmaterial.activity.YanbaoListActivity;
import com.solbevel.newmaterial.activity.ThinkTankFragmentActivity;
import com.solbevel.newmaterial.activity.YixiangActivity;
import com.solbevel.newmaterial.activity.ZhiMingCailiaoActivity;
import com.solbevel.newmaterial.activity.ZhichangRenzhengActivity;
import com.solbevel.newmaterial.activity.ZhinengTuijianProfessorActivity;
import com.solbevel.newmaterial.activity.ZhuanlanActivity;
import com.solbevel.newmaterial.activity.ZhuanlanChildActivity;
import com.solbevel.newmaterial.activity.ZhuanlanChildDetailActivity;
import com.solbevel.newmaterial.activity.ZhuanliReportActivity;
import com.solbevel.newmaterial.activity.ZhuantiActivity;
import com.solbevel.newmaterial.activity.ZixunZhuanjiaActivity;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupDetailBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.NewsPaySuccessEvent;
import com.solbevel.newmaterial.bean.OderParams;
import com.solbevel.newmaterial.bean.PosterBean;
import com.solbevel.newmaterial.bean.ProductCarBean;
import com.solbevel.newmaterial.bean.ShareBean;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.SquareDemandBean;
import com.solbevel.newmaterial.bean.TagBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.FiveYearthirdActivity;
import com.solbevel.newmaterial.fragment.SquareDemandBlurDialogFragment;
import com.solbevel.newmaterial.fragment.YunzanhuiCmfFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;
import com.solbevel.newmaterial.view.ActionSheetShopMallDialog;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Every member is static. The class has exactly two mutable static fields, bannerType and
 * intentChat, so anything that reads them sees the value from the most recent write rather than
 * one tied to a particular caller.
 */
public class AppUtils {
    /**
     * Column position of the display name in rows read with PHONES_PROJECTION; it must stay in
     * step with the order of that array.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**
     * Column position of the number, the second entry of PHONES_PROJECTION.
     */
    private static final int PHONES_NUMBER_INDEX = 1;
    /**
     * Column names in the order the two index constants expect: index 0 is "display_name" and
     * index 1 is "data1".
     */
    private static final String[] PHONES_PROJECTION = {"display_name", "data1"};

    /**
     * Looks up this app's own PackageInfo through the PackageManager. Any exception, including
     * name-not-found, is printed and swallowed, so callers get null and must check for it before
     * reading version fields.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static int compareVersion(String localVersion, String networkVersion) {
        if (localVersion == null) {
            return 0;
        }
        // Anything after the first hyphen in the local version is dropped before splitting, so
        // "6.1.4-beta" is compared as "6.1.4". The network version gets no such treatment, so a
        // hyphenated network part fails to parse.
        String pre1 = localVersion.split("-")[0];
        // split takes a regular expression, so the dot is escaped; an unescaped "." would match
        // every character and give an empty array.
        String[] version1 = pre1.split("\\.");
        String[] version2 = networkVersion.split("\\.");

        for (int i = 0; i < version2.length; i++) {
            // A part the local version lacks counts as 0: "6.1.5" against "6.1.5.1" gives 1.
            int local = i < version1.length ? Integer.parseInt(version1[i]) : 0;
            // The first differing part decides the result. Example: local "6.1.4-beta" against
            // network "6.1.5" matches on 6 and 1, then 4 < 5 at index 2 and the method returns 1.
            if (local != Integer
                    .parseInt(version2[i])) {
                if (local > Integer
                        .parseInt(version2[i])) {
                    return -1;
                } else if (local < Integer
                        .parseInt(version2[i])) {
                    return 1;
                }
            }
        }

        // Reached only when every network part equals the local part at that position, or when the
        // local side has run out and the remaining network parts are 0.
        return 0;
    }


    /**
     * Returns the device's own line number without a leading "+86", or "" when it is unknown.
     * Without READ_PHONE_STATE it does not wait for the grant: it starts the request and returns
     * "" at once, so callers must call again after the permission result arrives. Whenever the
     * permission is missing the context must be an Activity, because it is cast for the request.
     */
    public static String getNativePhoneNumber(final Context context) {
        String NativePhoneNumber = "";

        // The service is fetched before the permission check, but it is used only in the granted
        // branch.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Activity activity = (Activity) context;
            // shouldShowRequestPermissionRationale is true after an earlier denial. In that case
            // an explanation dialog comes first and the request is made only from its confirm
            // button, so leaving the dialog any other way, such as with back, leaves the
            // permission unrequested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE)) {
                new AlertDialog.Builder(context)
                        .setTitle("权限提示")
                        .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，为了应用的正常运行，需要您授权！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Request code 0 is what the hosting activity will receive in
                                // onRequestPermissionsResult. The same code is used in the direct
                                // branch below.
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                            }
                        })
                        .show();
            } else {
                // This covers the first request and the case where the user chose not to be asked
                // again. In the latter case the platform answers the request without showing a
                // prompt.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        } else {
            // getLine1Number can return null or an empty string when the SIM does not expose its
            // number; null is turned into "" below, while an empty string passes through
            // unchanged.
            NativePhoneNumber = telephonyManager.getLine1Number();
            if (NativePhoneNumber != null) {
                // 去除中国大陆手机号的+86前缀
                if (NativePhoneNumber.startsWith("+86")) {
                    NativePhoneNumber = NativePhoneNumber.substring(3);
                }

            } else {
                NativePhoneNumber = "";
            }
        }

        return NativePhoneNumber;
    }

    /**
     * Type of the banner most recently given to doPageJump. It is written before dispatch and read
     * later by IPayCallBack.payResult. A payment that completes after another banner was handled
     * therefore acts on the newer type.
     */
    private static int bannerType;
    /**
     * Turns one banner into an action; a null banner is ignored. Six special type values are
     * checked first, then a switch handles the rest. Most cases start an activity, and many use
     * article_id 0 to mean the list page and any other value to mean that item's page. Several
     * cases call LoginUtils.checkLogin first and open nothing when it returns false. Any exception
     * during dispatch is printed and ends the call. Only type 100 continues past the switch, to
     * launch another app by package name.
     */
    public static void doPageJump(final Context context,final HomeBanner bannerBean) {
        if(bannerBean == null)
            return;
        int article_id;
        try {
            // The log line and the click request run before any branch. Every non-null banner
            // therefore sends a click record, including types that end up doing nothing.
            Logger.e(bannerBean.toString());
            jiluguanggaodianji(context,bannerBean);
            article_id = bannerBean.getArticle_id();
            // Stored before dispatch so that payment callbacks started by this call can tell which
            // banner type began them.
            bannerType = bannerBean.getType();
            // The check after the switch uses this local copy, not the static field.
            int type = bannerBean.getType();
            // Six type values are tested here before the switch and none appears as a switch case.
            // Each still reaches the type-100 check after the switch and returns there.
            if(type==1000){
                // For type 1000 the share list is sent under the contact channel, and the category
                // is the banner's own id rather than article_id.
                HashMap<String, Object> map = new HashMap<>();
                map.put("channel", "通讯录");
                map.put("category", bannerBean.getId());
                ShareUtils.getInstance(context).shareListCommon(map);
            }else if (type==1014){
                //视频详情
                context.startActivity(new Intent(context, SmallVideoDetailNewActivity.class).putExtra("keyId", article_id)
                        .putExtra("KEY_NEXT_ID",bannerBean.getLink_url()));
            }else if (type==1007){
                // Types 1007, 1008 and 1035 open the same fragment host with the same fragment
                // class. They differ only in KEY_POSITION_SECOND: 0, 1 and 2.
                context.startActivity(new Intent(context, CommonFragmentActivity.class).putExtra("KEY_CLASS", YunzanhuiCmfFragment.class).putExtra("KEY_POSITION_SECOND",0));
            }else if (type==1008){
                context.startActivity(new Intent(context, CommonFragmentActivity.class).putExtra("KEY_CLASS", YunzanhuiCmfFragment.class).putExtra("KEY_POSITION_SECOND",1));
            }else if (type==10001){
                //会议
                context.startActivity(new Intent(context, MeetingYearActivity.class).putExtra("KEY_YEAR",bannerBean.getLink_url()).putExtra("category",article_id));
            }else if (type==10002){
                //投票
                context.startActivity(new Intent(context, ToupiaoYearActivity.class).putExtra("KEY_YEAR",bannerBean.getLink_url()));
            }else {
                // Values with no case here, such as 48, 57 or 95, reach default and do nothing
                // beyond the click record.
                switch (bannerBean.getType()) {
                    case 1://资讯
                        // With article_id 0 the main screen opens with keyId 1 and the banner
                        // title. Any other value opens that article's detail page by id.
                        if (article_id == 0) {
                            // The current activity is closed first unless it is the main screen
                            // itself. With a non-activity context nothing is closed.
                            if (context instanceof Activity && !(context instanceof MainActivity)) {
                                ((Activity) context).finish();
                            }
                            context.startActivity(new Intent(context, MainActivity.class).putExtra("keyId", 1).putExtra("title",bannerBean.getTitle()));
                        } else {
                            Intent intent = new Intent(context, NewsDetail2Activity.class);
                            // The id is passed as an int here, while many later cases pass
                            // article_id as a string. Each receiving activity must read the extra
                            // with the matching type.
                            intent.putExtra("id", article_id);
                            context.startActivity(intent);
                        }
                        break;
                    // Cases 2 and 4 return instead of breaking. The effect is the same, because
                    // neither is type 100 and the code after the switch returns for every other
                    // type.
                    case 2://专辑
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, FiveYearthirdActivity.class));
                            return;
                        } else {
                            Intent intent = new Intent(context, NewsDetail2Activity.class);
                            intent.putExtra("id", article_id);
                            context.startActivity(intent);
                            return;
                        }
                    case 3:
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, MaterialsEncyclopediaActivity.class));
                        } else {
                            Intent intent = new Intent(context, NewsDetail2Activity.class);
                            intent.putExtra("id", article_id);
                            context.startActivity(intent);
                        }
                        break;
                    case 4://项目
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, ProjectNewActivity.class));
                            return;
                        } else {
                            context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title", "项目详情").putExtra("keyId", article_id+""));
                            return;
                        }
                    case 5://投资人
                        // Investor pages need login for both the list and the detail. Institution
                        // pages in case 6 open without a login check.
                        if (LoginUtils.checkLogin(context)) {
                            if (article_id == 0) {
                                context.startActivity(new Intent(context, InvestMainActivity.class).putExtra("category", "investor"));
                            } else {
                                context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title", "投资人详情").putExtra("keyId", article_id+""));
                            }
                        }
                        break;
                    case 6://投资机构
                        // The investor and institution lists share InvestMainActivity and differ
                        // only in the category string.
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, InvestMainActivity.class).putExtra("category", "invest_institution"));
                        } else {
                            context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title", "投资机构详情").putExtra("keyId", article_id+""));
                        }
                        break;
                    case 7:
                        if(article_id == 0){
                            context.startActivity(new Intent(context,IndustryResearchActivity.class));
                        }else{
                            Intent intent = new Intent(context,CommonWebViewActivity.class);
                            intent.putExtra("keyId",article_id+"");
                            intent.putExtra("title","研报详情");
                            context.startActivity(intent);
                        }
                        break;
                    // Expert pages are gated by login in both branches. A logged-out user gets no
                    // page from this method beyond what checkLogin itself does.
                    case 8:
                        if(article_id == 0){
                            if(LoginUtils.checkLogin(context)){
                                context.startActivity(new Intent(context, ProfessorActivity.class));
                            }
                        }else{
                            if(LoginUtils.checkLogin(context)){
                                context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title","专家详情页").putExtra("keyId",article_id+""));
                            }
                        }
                        break;
                    case 9:
                        // For meetings the detail screen receives the id as a string under "id",
                        // not "keyId".
                        if(article_id == 0){
                            context.startActivity(new Intent(context,MeetingNewActivity.class));
                        }else{
                            Intent intent = new Intent(context,InvestmentMeetingDetailActivity.class);
                            intent.putExtra("id",article_id+"");
                            context.startActivity(intent);
                        }
                        break;
                    case 10://技术方案
                        if(article_id == 0){
                            // Cases 10 and 11 open the same service screen, on a named page chosen
                            // by showPage, when article_id is 0. Otherwise they open separate
                            // detail screens.
                            Intent intent = new Intent(context,TechnologyServiceActivity.class);
                            intent.putExtra("showPage","技术方案");
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,TechnologySolutionDetailActivity.class);
                            intent.putExtra("id",article_id+"");
                            context.startActivity(intent);
                        }
                        break;
                    case 11://技术需求
                        if(article_id == 0){
                            Intent intent = new Intent(context,TechnologyServiceActivity.class);
                            intent.putExtra("showPage","技术需求");
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,TechnologyDemandDetailActivity.class);
                            intent.putExtra("id",article_id+"");
                            context.startActivity(intent);
                        }
                        break;
                    case 12://人才信息
                        // Cases 12 and 13 do the same with the talent screen, choosing the page by
                        // the showPage string, and show details in the shared web page.
                        if(article_id == 0){
                            Intent intent = new Intent(context,TalentInfoActivity.class);
                            intent.putExtra("showPage","招聘");
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,CommonWebViewActivity.class);
                            intent.putExtra("keyId",article_id+"");
                            intent.putExtra("title","职位描述");
                            context.startActivity(intent);
                        }
                        break;
                    case 13://人才动态
                        if(article_id == 0){
                            Intent intent = new Intent(context,TalentInfoActivity.class);
                            intent.putExtra("showPage","人才");
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,CommonWebViewActivity.class);
                            intent.putExtra("keyId",article_id+"");
                            intent.putExtra("title","人才详情");
                            context.startActivity(intent);
                        }
                        break;

                    case 14://资本市场
                        if(article_id == 0){
                            context.startActivity(new Intent(context, CapitalMarketActivity.class));
                        }else{
                            Intent intent = new Intent(context, CapitalMarketDetailActivity.class);
                            intent.putExtra("id",article_id+"");
                            context.startActivity(intent);
                        }
                        break;
                    case 15://产业园
                        if(article_id == 0){
                            context.startActivity(new Intent(context, IndustrialParkActivity.class));
                        }else{
                            // Here the web page gets the id under "id". Case 151 does the same,
                            // while most web-page cases use "keyId".
                            Intent intent = new Intent(context,CommonWebViewActivity.class);
                            intent.putExtra("id",article_id+"");
                            intent.putExtra("title","产业园详情");
                            context.startActivity(intent);
                        }
                        break;
                    case 16://名片
                        if(article_id == 0){
                            Intent intent = new Intent(context,PlatformInfoActivity.class);
                            intent.putExtra("showPage","名片");
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,NameCardDetailActivity.class);
                            intent.putExtra("id",article_id+"");
                            context.startActivity(intent);
                        }
                        break;
                    case 17:
                        if(article_id == 0){
                            Intent intent = new Intent(context,PlatformInfoActivity.class);
                            intent.putExtra("showPage","新品");
                            context.startActivity(intent);
                        }else{
                            // For new products only the detail needs login; the list opens for
                            // everyone.
                            if(LoginUtils.checkLogin(context)) {
                                Intent intent = new Intent(context, NewsDetail2Activity.class);
                                intent.putExtra("id", article_id);
                                context.startActivity(intent);
                            }
                        }
                        break;
                    case 18:
                        if(article_id == 0){
                            // The banner's image URL goes along with the page. Several cases reuse
                            // GoodCaiLiaoActivity and tell it apart only by the "from" string.
                            Intent intent = new Intent(context,GoodCaiLiaoActivity.class);
                            intent.putExtra("from","中国好材料");
                            intent.putExtra("imgUrl",bannerBean.getImg_url());
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context,CommonToupiaoDetailActivity.class);
                            intent.putExtra("id",article_id+"");
                            context.startActivity(intent);
                        }
                        break;
                    case 19://新窗口打开跳转链接
                        // Type 19 opens link_url in the shared web page. FLAG_ACTIVITY_NEW_TASK
                        // allows the start from a context that is not an activity. keyId is an int
                        // here, unlike the string form most cases use.
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "link_url页面").putExtra("link_url", bannerBean.getLink_url()).putExtra("keyId",article_id).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 20:
                        Intent intent = new Intent(context,WebViewCommonActivity.class);
                        intent.putExtra("type",1);
                        // Type 20 sends the banner id, not article_id, under the "article_id" key.
                        intent.putExtra("article_id",bannerBean.getId());
                        context.startActivity(intent);
                        break;
                    case 21:
                        if(article_id == 0){
                            Intent intent1 = new Intent(context,GoodCaiLiaoActivity.class);
                            intent1.putExtra("from","高校投票");
                            context.startActivity(intent1);
                        }else{
                            Intent intent1 = new Intent(context,HighSchoolDetailActivity.class);
                            intent1.putExtra("id",article_id+"");
                            context.startActivity(intent1);
                        }
                        break;
                    case 22:
                        if(article_id == 0){
                            // For type 22 both branches open the same search screen; only the
                            // non-zero branch needs login.
                            context.startActivity(new Intent(context, CommonToupiaoSearchActivity.class));
                        }else{
                            if(LoginUtils.checkLogin(context)) {
                                context.startActivity(new Intent(context,CommonToupiaoSearchActivity.class));
                            }
                        }
                        break;
                    case 23:
                        // Types 23, 25, 27 and 29 all open GoodCaiLiaoActivity and differ only in
                        // the "from" string; 29 also passes the image URL.
                        Intent intent1 = new Intent(context,GoodCaiLiaoActivity.class);
                        intent1.putExtra("from","材女郎·全球招募");
                        context.startActivity(intent1);
                        break;
                    case 24:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, CainvlangpinxuanActivity.class));
                        }
                        break;
                    case 25://新材料在线
                        Intent intentServer = new Intent(context,GoodCaiLiaoActivity.class);
                        intentServer.putExtra("from","新材料在线服务");
                        context.startActivity(intentServer);
                        break;
                    case 26://好材料服务入口
                        // Type 26 opens the feedback screen with a "from" marker and no id.
                        Intent serverIntent = new Intent(context,FeedBackActivity.class);
                        serverIntent.putExtra("from","服务");
                        context.startActivity(serverIntent);
                        break;
                    case 27: //大材子招募
                        Intent ddzIntent = new Intent(context,GoodCaiLiaoActivity.class);
                        ddzIntent.putExtra("from","大材子·全球招募");
                        context.startActivity(ddzIntent);
                        break;
                    case 28:
                        if(LoginUtils.checkLogin(context)) {
                            Intent myCainvlangActivity = new Intent(context,CainvlangpinxuanActivity.class);
                            myCainvlangActivity.putExtra("type",7);
                            context.startActivity(myCainvlangActivity);
                        }
                        break;
                    case 29://十大科技成果
                        Intent sddIntent = new Intent(context,GoodCaiLiaoActivity.class);
                        sddIntent.putExtra("from","十大科技成果");
                        sddIntent.putExtra("imgUrl",bannerBean.getImg_url());
                        context.startActivity(sddIntent);
                        break;
                    case 30:
                        Intent dasutongIntent = new Intent(context,GoodCaiLiaoListActivity.class);
                        // Type 30 opens a fixed list id with has_more set to false; the banner
                        // supplies only its image.
                        dasutongIntent.putExtra("id","449");
                        dasutongIntent.putExtra("imgUrl",bannerBean.getImg_url());
                        dasutongIntent.putExtra("has_more",false);
                        context.startActivity(dasutongIntent);
                        break;
                    case 31: //通知
                        // Type 31 tests the login flag directly and returns silently when logged
                        // out, without calling LoginUtils.checkLogin as most other cases do.
                        if(!NewMaterialApplication.getInstance().isLogin()){
                            return;
                        }
                        if(article_id == 0){
                            context.startActivity(new Intent(context,MessageSystemActivity.class));
                        }else{
                            Intent messageIntent = new Intent(context,NewMessageDetailActivity.class);
                            messageIntent.putExtra("id",String.valueOf(article_id));
                            context.startActivity(messageIntent);
                        }
                        break;
                    case 32:
                        context.startActivity(new Intent(context,JoinProfessorActivity.class));
                        break;
                    case 33:
                        if(article_id == 0){
                            // With article_id 0 the web page receives only the title and no id.
                            Intent intentMapSearch = new Intent(context,CommonWebViewActivity.class);
                            intentMapSearch.putExtra("title","产业链");
                            context.startActivity(intentMapSearch);
                        }else{
                            Intent intentChain = new Intent(context,CommonWebViewActivity.class);
                            intentChain.putExtra("article_id",""+article_id);
                            intentChain.putExtra("title","产业链详情");
                            context.startActivity(intentChain);
                        }
                        break;
                    case 34: //供应
                        if(article_id == 0){
                            context.startActivity(new Intent(context,PlatformInfoActivity.class));
                        }else{
                            Intent intentGongyingDetail = new Intent(context, GongXuDetailActivity.class);
                            intentGongyingDetail.putExtra("id",""+article_id);
                            intentGongyingDetail.putExtra("title","供应");
                            context.startActivity(intentGongyingDetail);
                        }
                        break;
                    case 35: //购买会员
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, HuiyuanBuyActivity.class));
                        }
                        break;
                    case 36: //兑换会员
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, HuiyuanExchangeActivity.class));
                        }
                        break;
                    case 37: //投票活动首页
                        if(LoginUtils.checkLogin(context)) {
                            Intent intentToupiao = new Intent(context, CommonToupiaoActivity.class);
                            // Types 37 and 39 pass article_id as an int under "id", while 38
                            // passes it as a string under the same key.
                            intentToupiao.putExtra("id", article_id);
                            context.startActivity(intentToupiao);
                        }
                        break;
                    case 38: //投票活动详情
                        if(LoginUtils.checkLogin(context)) {
                            Intent intentToupiao = new Intent(context, CommonToupiaoDetailActivity.class);
                            intentToupiao.putExtra("id", article_id+"");
                            intentToupiao.putExtra("title","投票模板一详情");
                            context.startActivity(intentToupiao);
                        }
                        break;
                    case 39: //搜索投票入口
                        if(LoginUtils.checkLogin(context)) {
                            Intent intentToupiao = new Intent(context, CommonToupiaoSearchActivity.class);
                            intentToupiao.putExtra("id", article_id);
                            context.startActivity(intentToupiao);
                        }
                        break;
                    case 40:
                        // Type 40 tests for a non-zero id first, but the rule is the same. A
                        // non-zero id opens a web data page; 0 closes any current activity other
                        // than MainActivity and opens MainActivity with keyId 40.
                        if(article_id != 0){
                            Intent intentBigData = new Intent(context,CommonWebViewActivity.class);
                            intentBigData.putExtra("title","大数据");
                            intentBigData.putExtra("keyId",""+article_id);
                            context.startActivity(intentBigData);
                        }else{
                            if(context instanceof Activity && !(context instanceof MainActivity)){
                                ((Activity)context).finish();
                            }
                            context.startActivity(new Intent(context,MainActivity.class).putExtra("keyId", 40));
                        }
                        break;
                    case 41:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("keyId",""+article_id).putExtra("title","企业详情"));
                        break;
                    case 42:
                        if(LoginUtils.checkLogin(context)) {
                            // Types 42, 43 and 44 need login and pass the meeting id as a string.
                            // 43 uses "id" and the other two use "keyId".
                            context.startActivity(new Intent(context, MeetingSignUpActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 43:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, MeetingYaoqingProgressActivity.class).putExtra("id", "" + article_id));
                        }
                        break;
                    case 44:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, MeetingLivingActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 45:
                        if(article_id == 0){
                            context.startActivity(new Intent(context, QuestionActivity.class));
                        }else{
                            context.startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 46:
                        context.startActivity(new Intent(context, RencaiPlatformActivity.class));
                        break;
                    case 47:
                        // Type 47 chooses by title rather than article_id. An empty title opens
                        // the enterprise list; otherwise the title itself is sent as keyType to
                        // the web page.
                        if(StringUtil.isEmpty(bannerBean.getTitle())){
                            context.startActivity(new Intent(context, EnterpriseActivity.class));
                        }else{
                            context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "人才企业详细").putExtra("keyType", bannerBean.getTitle()));
                        }
                        break;
                    case 49:
                        // Type 49 only triggers the login check and discards its result.
                        LoginUtils.checkLogin(context);
                        break;
                    case 50:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, HuiyuanTequanActivity.class));
                        }
                        break;
                    case 51:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, IntroduceTeQuanActivity.class));
                        }
                        break;
                    case 52:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, TicketOrderActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 53:
                        if(article_id == 0){
                            context.startActivity(new Intent(context, AppBigDataActivity.class));
                        }else{
                            Intent intentDashuju = new Intent(context,BigDataArticleListActivity.class);
                            intentDashuju.putExtra("keyId",""+article_id);
                            // The title extra is the banner title with a fixed suffix appended.
                            intentDashuju.putExtra("title",bannerBean.getTitle() + "大数据");
                            context.startActivity(intentDashuju);
                        }
                        break;
                    case 54:
                        Intent intentMapDetail = new Intent(context, CommonWebViewActivity.class);
                        intentMapDetail.putExtra("title","材料应用大数据");
                        intentMapDetail.putExtra("keyId",""+article_id);
                        context.startActivity(intentMapDetail);
                        break;
                    case 55:
                        Intent intentUploadPhotos = new Intent(context,CommonMultiImgPublishActivity.class);
                        intentUploadPhotos.putExtra("keyId","" + article_id);
                        intentUploadPhotos.putExtra("title","发布材料应用案例");
                        context.startActivity(intentUploadPhotos);
                        break;
                    case 56:
                        // Type 56 enters the report download flow only when a user object is
                        // stored. gotoNext and its helpers read the user id and token, so they are
                        // reached only after this check. Without a user the code falls back to
                        // checkLogin.
                        if(NewMaterialApplication.getInstance().getUserInfo() != null){
                            gotoNext(context, bannerBean);
                        }else{
                            LoginUtils.checkLogin(context);
                        }
                        break;
                    case 58:
                        // Type 58 with article_id 0 depends on the current screen. From
                        // CailiaoDaxueActivity it opens ZhuanlanActivity and leaves the main
                        // screen alone. From any other activity except MainActivity it closes that
                        // activity. For every context except CailiaoDaxueActivity it then asks the
                        // stored MainActivity, if not null, to switch to the column page. A
                        // non-zero id loads the tag to choose between two column screens.
                        if(article_id == 0){
                            if (context instanceof Activity && !(context instanceof MainActivity)) {
                                if((context instanceof CailiaoDaxueActivity)){
                                    context.startActivity(new Intent(context,ZhuanlanActivity.class));
                                }else{
                                    ((Activity) context).finish();
                                }
                            }
                            if(!(context instanceof CailiaoDaxueActivity)){
                                // The application holds the main screen reference. When it is
                                // null, nothing is switched and nothing else opens.
                                MainActivity activity = NewMaterialApplication.getInstance().getMainActivity();
                                if(activity!=null){
                                    activity.changeToNews("专栏");
                                }
                            }
                        }else{
                            loadTagDetail(context,article_id);
                        }
                        break;
                    case 59://微博
                        context.startActivity(new Intent(context,WeiboMainActivity.class));
                        break;
                    case 60://微博详情
                        Intent intentDetail = new Intent(context,WeiboDetailActivity.class);
                        intentDetail.putExtra("keyId",""+article_id);
                        context.startActivity(intentDetail);
                        break;
                    case 61://微博话题组
                        Intent intentGroupDetail = new Intent(context,TopicGroupDetialActivity.class);
                        // Types 61 and 64 pass link_url under the "title" extra instead of passing
                        // article_id.
                        intentGroupDetail.putExtra("title",bannerBean.getLink_url());
                        context.startActivity(intentGroupDetail);
                        break;
                    case 62://微博大V主界面
                        context.startActivity(new Intent(context,WeiboBigVMainActivity.class));
                        break;
                    case 63://微博大V认证
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context,WeiboBigVRenzhengoneActivity.class));
                        }
                        break;
                    case 64://微博的个人主页
                        Intent intentWeiboUserInfo = new Intent(context,WeiboUserInfoActivity.class);
                        intentWeiboUserInfo.putExtra("title",bannerBean.getLink_url());
                        context.startActivity(intentWeiboUserInfo);
                        break;
                    case 65:
                        if(LoginUtils.checkLogin(context)) {
                            // The whole banner is also passed as keyBean, so HomeBanner must be
                            // storable in an Intent extra.
                            context.startActivity(new Intent(context, CainvlangpinxuanActivity.class).putExtra("category",""+article_id).putExtra("title",bannerBean.getTitle()).putExtra("keyBean",bannerBean));
                        }
                        break;
                    case 66:
                        if(LoginUtils.checkLogin(context)) {
                            Intent intentCainvlang = new Intent(context, CainvlangDetailActivity.class);
                            intentCainvlang.putExtra("id", article_id+"");
                            // For 66, link_url is the category and article_id the item. Case 68
                            // swaps them: the item id comes from link_url and the category from
                            // article_id.
                            intentCainvlang.putExtra("category", bannerBean.getLink_url()+"");
                            intentCainvlang.putExtra("title", bannerBean.getTitle());
                            context.startActivity(intentCainvlang);
                        }
                        break;
                    case 67:
                        if(LoginUtils.checkLogin(context)) {
                            Intent dashujuMyIntent = new Intent(context, CainvlangpinxuanActivity.class);
                            dashujuMyIntent.putExtra("type",7);
                            dashujuMyIntent.putExtra("category",""+article_id);
                            dashujuMyIntent.putExtra("title",bannerBean.getTitle());
                            context.startActivity(dashujuMyIntent);
                        }
                        break;
                    case 68:
                        if(LoginUtils.checkLogin(context)) {
                            Intent dashujuDetailIntent = new Intent(context, CainvlangDetailActivity.class);
                            dashujuDetailIntent.putExtra("id", bannerBean.getLink_url()+"");
                            dashujuDetailIntent.putExtra("category", article_id+"");
                            dashujuDetailIntent.putExtra("type",7);
                            dashujuDetailIntent.putExtra("title", bannerBean.getTitle());
                            context.startActivity(dashujuDetailIntent);
                        }
                        break;
                    case 69:
                        if(LoginUtils.checkLogin(context)) {
                            Intent baomingIntent = new Intent(context, HcaiSignUpActivity.class);
                            baomingIntent.putExtra("id", article_id+"");
                            baomingIntent.putExtra("imgUrl", bannerBean.getImg_url());
                            // link_url carries the message text for the sign-up page here, with
                            // the image URL alongside.
                            baomingIntent.putExtra("message", bannerBean.getLink_url());
                            context.startActivity(baomingIntent);
                        }
                        break;
                    case 70:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","微博会员介绍"));
                        break;
                    case 71:
                        context.startActivity(new Intent(context, HuiyuanVBuyActivity.class));
                        break;
                    case 72:
                        context.startActivity(new Intent(context,ShoppingMallActivity.class));
                        break;
                    case 73://商城模块
                        // Types 73 and 165 pass article_id as an int keyId to their product list
                        // screens.
                        context.startActivity(new Intent(context, ProductListActivity.class).putExtra("keyId", article_id));
                        break;
                    case 74:
                        if(LoginUtils.checkLogin(context)) {
                            // Type 74 is a direct purchase. After the user picks a good and a
                            // count in the sheet, the choice goes to CarDetailActivity as a
                            // one-entry map from good id to count. link_url is read as the company
                            // id; a value that does not parse leaves it at 0.
                            new ActionSheetShopMallDialog(context).builder(article_id + "").onResult(new ActionSheetShopMallDialog.OnGoodResultListener() {
                                @Override
                                public void onGoodResult(String goodId, int count) {
                                    HashMap<String, Object> goodsParam = new HashMap<>();
                                    goodsParam.put(goodId,count);
                                    int companyId = 0;
                                    try {
                                        // This parse runs inside the callback, so its exception is
                                        // caught here and not by the outer catch of doPageJump,
                                        // which has already returned by then.
                                        companyId = Integer.parseInt(bannerBean.getLink_url());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    context.startActivity(new Intent(context, CarDetailActivity.class).putExtra("keyId",goodId).putExtra("KEY_PARAMS",goodsParam).putExtra("KEY_COMPONID",companyId).putExtra("title","直接购买"));
                                }
                            }).show();
                        }
                        break;
                    case 75:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "商品详情").putExtra("keyId", "" + article_id));
                        break;
                    case 76:
                        if(LoginUtils.checkLogin(context)) {
                            // Type 76 uses the same sheet but only adds the chosen good to the
                            // cart. The count from the sheet is not passed on, and addToCar sends
                            // quantity 1.
                            new ActionSheetShopMallDialog(context).builder(article_id + "").onResult(new ActionSheetShopMallDialog.OnGoodResultListener() {
                                @Override
                                public void onGoodResult(String goodId, int count) {
                                    addToCar(context,goodId);
                                }
                            }).show();
                        }
                        break;
                    case 77:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, ShoppingCartActivity.class));
                        }
                        break;
                    case 78:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, QuanTicketActivity.class).putExtra("title","我的优惠券"));
                        }
                        break;
                    // Types 79 and 82 fetch the product's share info first and share under the
                    // channel name given. The share happens in getShuoMing's callback.
                    case 79:
                        //商品分享
                        getShuoMing(context,article_id,"商城");
                        break;
                    case 80:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, OrderResultActivity.class).putExtra("keyId", "" + article_id).putExtra("keyContent", bannerBean.getLink_url()).putExtra("title", "立即支付"));
                        }
                        break;
                    case 81:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "团购详情").putExtra("keyId", "" + article_id));
                        break;
                    case 82:
                        //团购分享
                        getShuoMing(context,article_id,"团购");
                        break;
                    case 83://邀请好友送会员
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","邀请好友送会员"));
                        break;
                    case 84:
                        // Type 84 reuses article_id as the share target code, as described in
                        // shareUrl.
                        shareUrl(context,bannerBean);
                        break;
                    case 85:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, ProfessorInviteTalkActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 86:
                        //投资人认证
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, InvestorVertificateActivity.class));
                        }
                        break;
                    case 87:
                        context.startActivity(new Intent(context, KejiServiceActivity.class));
                        break;
                    case 88://专题
                        context.startActivity(new Intent(context, ZhuantiActivity.class));
                        break;
                    case 89://专利
                        context.startActivity(new Intent(context, ZhuanliReportActivity.class));
                        break;
                    case 90://创业大街
                        context.startActivity(new Intent(context, ChuangyeMainActivity.class));
                        break;
                    case 91://创业培训
                        context.startActivity(new Intent(context, ChuangyeFudaoActivity.class).putExtra("keyPosition",article_id));
                        break;
                    case 92://创业活动
                        context.startActivity(new Intent(context, ChuangyeHuodongActivity.class));
                        break;
                    case 93:
                        context.startActivity(new Intent(context, ThinkTankFragmentActivity.class));
                        break;
                    case 94:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, DingyueTagActivity.class));
                        }
                        break;
                    case 96:
                        // Types 96 and 131 open the microblog main screen on tab 1 or 2 when
                        // article_id is 0. For a non-zero id, 96 loads the group to choose a group
                        // screen, and 131 opens the topic group directly.
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, WeiboMainActivity.class).putExtra("keyPosition",1));
                        } else {
                            loadGroupDetail(context,""+article_id);
                        }
                        break;
                    case 97:
                        context.startActivity(new Intent(context,ContactMemberCardActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 98://积分记录
                        context.startActivity(new Intent(context,ScoreRecoderActivity.class));
                        break;
                    case 99://获取积分
                        context.startActivity(new Intent(context,ScoreGetActivity.class));
                        break;
                    // Type 100 does nothing inside the switch. The launch happens after the switch
                    // and is chosen by article_id.
                    case 100:
                        //在下方打开对应的应用
                        break;
                    case 101:
                        // Types 101, 102, 103 and 247 open MainActivity with keyId 30, 40, 50 and
                        // 247. None of them closes the current activity, unlike case 40 with a
                        // zero id, which uses keyId 40 too.
                        Intent intentMainLive = new Intent(context,MainActivity.class);
                        intentMainLive.putExtra("keyId", 30);
                        context.startActivity(intentMainLive);
                        break;

                    case 102:
                        Intent intentMainLive1 = new Intent(context,MainActivity.class);
                        intentMainLive1.putExtra("keyId", 40);
                        context.startActivity(intentMainLive1);
                        break;

                    case 103:
                        Intent intentMainLive4 = new Intent(context,MainActivity.class);
                        intentMainLive4.putExtra("keyId", 50);
                        context.startActivity(intentMainLive4);
                        break;
                    case 104:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","我的积分"));
                        break;
                    case 105:
                        context.startActivity(new Intent(context,GroupMemberDetailActivity.class).putExtra("keyId", "" + article_id)
                                .putExtra("KEY_FROM_TYPE", 7));
                        break;

                    case 106:
                        if(article_id == 0){
                            context.startActivity(new Intent(context, QiyeMingluMainActivity.class));
                        }else {
                            context.startActivity(new Intent(context, QiyeMingluDetailActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 107:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","企业名录企业详情").putExtra("keyId",""+article_id));
                        break;
                    case 108:
                        context.startActivity(new Intent(context, EnterpriseContactCreateActivity.class));
                        break;
                    case 109:
                        context.startActivity(new Intent(context, AppointmentActivity.class).putExtra("keyId", "" + article_id));
                        break;
                    case 110:
                        context.startActivity(new Intent(context, SharePlatfromActivity.class));
                        break;
                    case 111:
                        // Types 111 and 245 open the publishing screen with article_id as a string
                        // and differ only in the fixed item value.
                        context.startActivity(new Intent(context, FabuActivity.class).putExtra("item",18041706).putExtra("keyId",""+article_id));
                        break;
                    case 112://测试分享
                        context.startActivity(new Intent(context, ShareTestActivity.class));
                        break;
                    case 113://测试设备
                        // Type 113 opens the device list for 0 and the demand list for any other
                        // id, without passing the id on.
                        if(article_id == 0){
                            context.startActivity(new Intent(context, TestDeviceActivity.class));
                        }else{
                            context.startActivity(new Intent(context, TestXuqiuActivity.class));
                        }
                        break;
                    case 114://测试服务详情
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "测试服务详情").putExtra("keyId", "" + article_id));
                        break;
                    case 115://测试需求详情
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "测试需求详情").putExtra("keyId", "" + article_id));
                        break;
                    case 116:
                        context.startActivity(new Intent(context, ShareFactoryActivity.class));
                        break;
                    case 117:
                        context.startActivity(new Intent(context, FactoryActivity.class));
                        break;
                    case 118:
                        context.startActivity(new Intent(context, FactoryXuqiuActivity.class));
                        break;
                    case 119:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "闲置工厂详情").putExtra("keyId", "" + article_id));
                        break;
                    case 120:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "加工需求详情").putExtra("keyId", "" + article_id));
                        break;
                    case 121:
                        context.startActivity(new Intent(context,ShareMasterActivity.class));
                        break;
                    case 122:
                        // Types 122 and 123 open the expert screen with keyType 1 or 2 and, unlike
                        // type 8, without a login check.
                        context.startActivity(new Intent(context,ProfessorActivity.class).putExtra("keyType",1));
                        break;
                    case 123:
                        context.startActivity(new Intent(context,ProfessorActivity.class).putExtra("keyType",2));
                        break;
                    case 124:
                        context.startActivity(new Intent(context,MasterXuqiuActivity.class));
                        break;
                    case 125:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "智力需求详情").putExtra("keyId", "" + article_id));
                        break;
                    case 126:
                        context.startActivity(new Intent(context,ShareInfoActivity.class));
                        break;
                    case 130:
                        if(LoginUtils.checkLogin(context)) {
                            // Type 130 opens the membership purchase dialog for article_id. Every
                            // payResult call shows the success dialog from createSuccessDialog;
                            // payType is not checked here.
                            new HuiyuanBuyDialog(context).build(new HuiyuanBuyDialog.PayCallBack() {
                                @Override
                                public void payResult(int payType, String str) {
                                    createSuccessDialog(context).show();
                                }
                            }).request(article_id).show();
                        }
                        break;
                    case 131:
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, WeiboMainActivity.class).putExtra("keyPosition",2));
                        } else {
                            context.startActivity(new Intent(context, TopicGroupDetialActivity.class).putExtra("keyId",""+article_id));
                        }
                        break;
                    case 132:
                        context.startActivity(new Intent(context, TopicArticleDetailActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 133:
                        context.startActivity(new Intent(context, VideoMainActivity.class));
                        break;
                    case 134:
                        context.startActivity(new Intent(context, VideoListActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 135:
                        context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 136:
                        context.startActivity(new Intent(context, VideoMainActivity.class));
                        break;
                    case 137:
                        context.startActivity(new Intent(context, MaterialsEncyclopediaActivity.class));
                        break;
                    case 138:
                        if (article_id == 0) {
                            context.startActivity(new Intent(context, MeetingMainActivity.class));
                        } else {
                            // Type 138 passes a non-zero article_id as an int category to the
                            // meeting screen.
                            context.startActivity(new Intent(context, MeetingNewActivity.class).putExtra("category",article_id));
                        }
                        break;
                    case 139:
                        context.startActivity(new Intent(context, ContactNewFriendsActivity.class));
                        break;
                    case 140: {
                        Intent newsIntent;
                        // Type 140 picks a screen by link_url. Values "1" to "8" and "-1" map to
                        // fixed screens; any other value is parsed as NewsActivity's jump_type, so
                        // link_url "12" opens NewsActivity with jump_type 12. A non-numeric value
                        // makes parseInt throw, the outer catch prints it, and nothing opens.
                        if ("1".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, FiveYearPlanNewsActivity.class);
                            newsIntent.putExtra("category_id", "" + article_id);
                            newsIntent.putExtra("title", bannerBean.getTitle());
                        } else if ("2".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, ZhiMingCailiaoActivity.class);
                            newsIntent.putExtra("category_id", "" + article_id);
                            newsIntent.putExtra("title", bannerBean.getTitle());
                        } else if ("3".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, MaterialSchoolActivity.class);
                            newsIntent.putExtra("category_id", "" + article_id);
                            newsIntent.putExtra("title", bannerBean.getTitle());
                        } else if ("4".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, MaterialTecherActivity.class);
                        } else if ("5".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, EventCountryActivity.class);
                            newsIntent.putExtra("type", "全国行");
                        } else if ("6".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, EventCountryActivity.class);
                            newsIntent.putExtra("type", "世界行");
                        } else if ("7".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, NewsActivity.class);
                            newsIntent.putExtra("title", "材料美学");
                            // "7" and "8" reuse NewsActivity with fixed titles and pass their own
                            // number as jump_type.
                            newsIntent.putExtra("jump_type", Integer.parseInt(bannerBean.getLink_url()));
                        } else if ("8".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, NewsActivity.class);
                            newsIntent.putExtra("title", "生活中的材料");
                            newsIntent.putExtra("jump_type", Integer.parseInt(bannerBean.getLink_url()));
                        } else if ("-1".equals(bannerBean.getLink_url())) {
                            newsIntent = new Intent(context, CapitalMarketItemActivity.class);
                            newsIntent.putExtra("title", bannerBean.getTitle());
                            newsIntent.putExtra("id", article_id);
                        } else {
                            newsIntent = new Intent(context, NewsActivity.class);
                            newsIntent.putExtra("title", bannerBean.getTitle());
                            newsIntent.putExtra("jump_type", Integer.parseInt(bannerBean.getLink_url()));
                        }
                        context.startActivity(newsIntent);
                        break;
                    }
                    case 141:
                        context.startActivity(new Intent(context, WeiboTopicListActivity.class));
                        break;
                    case 143:
                        if(LoginUtils.checkLogin(context)) {
                            // Types 143, 144 and 145 open the add-friend screen with keyType 0, 2
                            // and 1; only 143 needs login.
                            context.startActivity(new Intent(context, ContactAddFriendActivity.class).putExtra("keyType",0));
                        }
                        break;
                    case 144:
                        context.startActivity(new Intent(context, ContactAddFriendActivity.class).putExtra("keyType",2));
                        break;
                    case 145:
                        context.startActivity(new Intent(context, ContactAddFriendActivity.class).putExtra("keyType",1));
                        break;
                    case 146: {
                        // Cases 146 to 150 map link_url "0" to "3" to the name of the extra that
                        // carries article_id. Any other value gives the empty string, so the id is
                        // sent under an empty key name.
                        String recKey = "0".equals(bannerBean.getLink_url()) ? "rec_by_article_id"
                                : "1".equals(bannerBean.getLink_url()) ? "rec_by_group_id"
                                : "2".equals(bannerBean.getLink_url()) ? "rec_by_company_group_id"
                                : "3".equals(bannerBean.getLink_url()) ? "rec_by_forum_group_id" : "";
                        context.startActivity(new Intent(context, WeiboTopicListActivity.class).putExtra(recKey, "" + article_id));
                        break;
                    }
                    case 147: {
                        String recKey = "0".equals(bannerBean.getLink_url()) ? "rec_by_article_id"
                                : "1".equals(bannerBean.getLink_url()) ? "rec_by_group_id"
                                : "2".equals(bannerBean.getLink_url()) ? "rec_by_company_group_id"
                                : "3".equals(bannerBean.getLink_url()) ? "rec_by_forum_group_id" : "";
                        // Cases 147 and 148 open the same contact list and differ only in category
                        // 0 or 1.
                        context.startActivity(new Intent(context, ContactListActivity.class).putExtra("category", 0).putExtra(recKey, "" + article_id));
                        break;
                    }
                    case 148: {
                        String recKey = "0".equals(bannerBean.getLink_url()) ? "rec_by_article_id"
                                : "1".equals(bannerBean.getLink_url()) ? "rec_by_group_id"
                                : "2".equals(bannerBean.getLink_url()) ? "rec_by_company_group_id"
                                : "3".equals(bannerBean.getLink_url()) ? "rec_by_forum_group_id" : "";
                        context.startActivity(new Intent(context, ContactListActivity.class).putExtra("category", 1).putExtra(recKey, "" + article_id));
                        break;
                    }
                    case 149: {
                        String recKey = "0".equals(bannerBean.getLink_url()) ? "rec_by_article_id"
                                : "1".equals(bannerBean.getLink_url()) ? "rec_by_group_id"
                                : "2".equals(bannerBean.getLink_url()) ? "rec_by_company_group_id"
                                : "3".equals(bannerBean.getLink_url()) ? "rec_by_forum_group_id" : "";
                        context.startActivity(new Intent(context, MeetingListActivity.class).putExtra(recKey, "" + article_id));
                        break;
                    }
                    case 150: {
                        String recKey = "0".equals(bannerBean.getLink_url()) ? "rec_by_article_id"
                                : "1".equals(bannerBean.getLink_url()) ? "rec_by_group_id"
                                : "2".equals(bannerBean.getLink_url()) ? "rec_by_company_group_id"
                                : "3".equals(bannerBean.getLink_url()) ? "rec_by_forum_group_id" : "";
                        context.startActivity(new Intent(context, YanbaoListActivity.class).putExtra(recKey, "" + article_id));
                        break;
                    }
                    case 151:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("id", "" + article_id).putExtra("title", "落地项目详情"));
                        break;
                    case 152:
                        context.startActivity(new Intent(context, QuanGuoxinMainActivity.class));
                        break;
                    case 153:
                        // Type 153 opens a fixed relative page path instead of the banner's
                        // link_url.
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "link_url页面").putExtra("link_url", "/app/zhaoshang/home.aspx").putExtra("keyId",article_id).putExtra("istransbar", true).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 154:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "link_url页面").putExtra("showTitle", bannerBean.getTitle()).putExtra("link_url", bannerBean.getLink_url()).putExtra("keyId",article_id).putExtra("istransbar", true).putExtra("statubarcolor", R.color.black).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 155:
                        // Type 155 sends an SMS through the messaging app chosen by the system:
                        // the banner title is the recipient and link_url is the body. The intent
                        // starts only from onRequestSuccess, after SEND_SMS is granted.
                        AndPermission.with(context)
                                .requestCode(0)
                                .permission(Manifest.permission.SEND_SMS)
                                .rationale(new PermissionRationaleListener(context))
                                .callback(new PermissionCallBackListener(context) {
                                    @Override
                                    protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                                        // "smsto:" plus the number forms the recipient URI;
                                        // "sms_body" is the extra used to prefill the text.
                                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bannerBean.getTitle()));
                                        smsIntent.putExtra("sms_body", bannerBean.getLink_url());
                                        context.startActivity(smsIntent);
                                    }
                                })
                                .start();
                        break;
                    case 156:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, ContactFriendsActivity.class));
                        }
                        break;
                    case 157:
                        context.startActivity(new Intent(context, FulisheActivity.class));
                        break;
                    case 158:
                        context.startActivity(new Intent(context, PosterActivity.class));
                        break;
                    case 159: {
                        // Type 159 builds a one-poster list from the banner itself, using
                        // article_id as id, the image, and link_url as share points. A link_url
                        // that is not a number leaves share points at the bean's default value.
                        ArrayList<PosterBean> posterList = new ArrayList<>();
                        PosterBean posterBean = new PosterBean();
                        posterBean.setId("" + article_id);
                        posterBean.setImg_url(bannerBean.getImg_url());
                        try {
                            posterBean.setShare_point(Integer.parseInt(bannerBean.getLink_url()));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        posterList.add(posterBean);
                        context.startActivity(new Intent(context, PosterDetailActivity.class).putExtra("keyBean", posterList));
                        break;
                    }
                    case 160:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, UserInfoActivity.class));
                        }
                        break;
                    case 162:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, BindAccountActivity.class));
                        }
                        break;
                    case 163:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, BindMobileActivity.class));
                        }
                        break;
                    case 164:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "积分商品详情").putExtra("keyId", "" + article_id));
                        break;
                    case 165:
                        context.startActivity(new Intent(context, ProductScoreListActivity.class).putExtra("keyId", article_id));
                        break;
                    case 166:
                        context.startActivity(new Intent(context, ShoppingScoreMallActivity.class));
                        break;
                    case 167:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "邀请兑换详情").putExtra("keyId", "" + article_id));
                        break;
                    case 168:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, CarDetailDuihuanActivity.class).putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 169:
                        // Type 169 opens the main screen like case 1 with a zero id, but does not
                        // close the current activity.
                        context.startActivity(new Intent(context,MainActivity.class).putExtra("keyId", 1).putExtra("title",bannerBean.getTitle()));
                        break;
                    case 170://报名反馈
                        context.startActivity(new Intent(context,SignUpFeedbackActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 171:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "指定会议赏金页").putExtra("keyId", "" + article_id));
                        break;
                    case 172:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","我的会议赏金页"));
                        break;
                    case 173:
                        context.startActivity(new Intent(context,SignUpFeedbackActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 174:
                        // Type 174 copies the banner title to the clipboard and confirms with a
                        // toast; nothing is opened.
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("text", bannerBean.getTitle()));
                        Toast.makeText(context, "复制成功!", Toast.LENGTH_SHORT).show();
                        break;
                    case 175:
                        context.startActivity(new Intent(context,MingpianMainActivity.class));
                        break;
                    case 176:
                        // Type 176 buys a membership with article_id as the item and link_url as
                        // the amount shown in the payment sheet.
                        BuyMingpianqiangVip(context,""+article_id,bannerBean.getLink_url());
                        break;
                    case 177:
                        context.startActivity(new Intent(context,QiyehaoActivity.class));
                        break;
                    case 178:
                        context.startActivity(new Intent(context,UserInfoRenzhengActivity.class).putExtra("keyId",""+article_id).putExtra("title",bannerBean.getTitle()));
                        break;
                    case 179:
                        context.startActivity(new Intent(context,ShangxueyuanActivity.class));
                        break;
                    case 180:
                        // Type 180 only closes the current activity; with a non-activity context
                        // it does nothing.
                        if(context instanceof Activity){
                            ((Activity)context).finish();
                        }
                        break;
                    case 181:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "帮助与反馈"));
                        break;
                    case 182:
                        context.startActivity(new Intent(context, XueyuanDetailActivity.class).putExtra("keyId",article_id));
                        break;
                    case 183:
                        context.startActivity(new Intent(context, CalendarMeetingActivity.class));
                        break;
                    case 184:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "开通名片墙会员"));
                        }
                        break;
                    case 185:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, QiyehaoKaitongActivity.class));
                        }
                        break;
                    case 186:
                        context.startActivity(new Intent(context, EnterpriseDetailActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 187:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title", "企业号权益"));
                        break;
                    case 188:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, SignActivity.class));
                        }
                        break;
                    case 189:
                        if (LoginUtils.checkLogin(context)) {
                            // Type 189 reads article_id from the banner again and passes it as an
                            // int.
                            context.startActivity(new Intent(context, ZhichangRenzhengActivity.class).putExtra("keyId",bannerBean.getArticle_id()));
                        }
                        break;
                    case 190:
                        context.startActivity(new Intent(context,GroupMemberDetailForMingPianQActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 191:
                        context.startActivity(new Intent(context,BargainActivity.class));
                        break;
                    case 192:
                        if(LoginUtils.checkLogin(context)) {
                            // Type 192 passes two ids: article_id as the bargain id and link_url
                            // as the product id.
                            context.startActivity(new Intent(context,CarDetailKanjiaActivity.class).putExtra("KEY_KANJIA_ID", "" + bannerBean.getArticle_id())
                                .putExtra("KEY_PRODUCT_ID",bannerBean.getLink_url()));
                        }
                        break;
                    case 194:
                        // Type 194 shares a list like type 1000, but under the order channel and
                        // with article_id as the category.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("channel", "订单");
                        map.put("category", article_id);
                        ShareUtils.getInstance(context).shareListCommon(map);
                        break;
                    case 195:
                        context.startActivity(new Intent(context, CailiaoDaxueActivity.class));
                        break;
                    case 196:
                        if(article_id == 0){
                            context.startActivity(new Intent(context, CailiaoDaxueCourseSearchActivity.class));
                        }else{
                            context.startActivity(new Intent(context, CailiaoKechengActivity.class).putExtra("keyId",article_id));
                        }
                        break;
                    case 197:
                        context.startActivity(new Intent(context, CailiaoDaxueCourseDetailActivity.class).putExtra("keyId",article_id));
                        break;
                    case 198:
                        context.startActivity(new Intent(context, ZixunZhuanjiaActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 199:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title", "私董会"));
                        break;
                    case 200:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title", "成长营"));
                        break;
                    case 201:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("istransbar", true).putExtra("title", "商学院"));
                        break;
                    case 202:
                        context.startActivity(new Intent(context,SendEmailActivity.class).putExtra("keyContent",bannerBean.getTitle()));
                        break;
                    case 203:
                        context.startActivity(new Intent(context, XueyuanDetailActivity.class).putExtra("keyId",article_id));
                        break;
                    case 204:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, InvestmentProjectActivity.class).putExtra("from", "项目详情").putExtra("keyId", "" + article_id).putExtra("meetingId", bannerBean.getLink_url()));
                        }
                        break;
                    case 205:
                        if(article_id == 0){
                            context.startActivity(new Intent(context,ProjectJiActivity.class));
                        }else{
                            context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title", "项目集详情").putExtra("keyId", "" + article_id));
                        }
                        break;
                    case 206:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, InvestorInviteTalkActivity.class).putExtra("keyId", "" + article_id).putExtra("meetingId",bannerBean.getLink_url()));
                        }
                        break;
                    case 207:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, SuggestActivity.class));
                        }
                        break;
                    case 208:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context, ZhinengTuijianProfessorActivity.class));
                        }
                        break;
                    case 209:
                        context.startActivity(new Intent(context, CzyCourseMainActivity.class).putExtra("keyPosition",0));
                        break;
                    case 210:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "成长营课程").putExtra("istransbar",true).putExtra("keyId","" + article_id));
                        break;
                    case 211:
                        context.startActivity(new Intent(context, CzyCourseMainActivity.class).putExtra("keyPosition",1));
                        break;
                    case 212:
                        context.startActivity(new Intent(context, CzyTutorDetailActivity.class).putExtra("keyId",""+article_id));
                        break;

                    case 213://直播门票 id是会议的id
                        if(LoginUtils.checkLogin(context)) {
                            // The meeting id becomes the single good of a type-16 order; the
                            // payment sheet follows in buyMeetingLiveTicket's callback.
                            buyMeetingLiveTicket(context,""+article_id);
                        }
                        break;
                    case 214://会议的海报页
                        context.startActivity(new Intent(context,PosterActivity.class).putExtra("meetingId",""+article_id));
                        break;
                    case 215:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","广场需求详情").putExtra("keyId",""+article_id));
                        break;
                    case 216:
                        context.startActivity(new Intent(context,SquareDemandJiedanSuccessActivity.class));
                        break;
                    case 217:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","材料馆材料详情").putExtra("keyId",""+article_id));
                        break;
                    case 218:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","案例详情").putExtra("keyId",""+article_id));
                        break;
                    case 219:
                        // Type 219 passes an int keyId, while 186 passes a string keyId to its
                        // detail screen.
                        context.startActivity(new Intent(context, EnterpriseDetailActivityForClg.class).putExtra("keyId",article_id));
                        break;
                    case 220:
                        context.startActivity(new Intent(context, ComfirmCompanyNameActivity.class).putExtra("keyType",2).putExtra("keyId",article_id));
                        break;
                    case 221:
                        context.startActivity(new Intent(context, CommonWebViewActivity.class).putExtra("title", "需求订阅"));
                        break;
                    case 222:
                        context.startActivity(new Intent(context,AnliWriteActivity.class).putExtra("keyId",""+article_id));
                        break;
                    case 223:
                        // Cases 223, 231 and 1037 all order article_id through purchaseGoods, with
                        // product types 19, 20 and 28.
                        purchaseGoods(context,bannerBean,19);
                        break;
                    case 224:
                        context.startActivity(new Intent(context,CarDetailActivity.class).putExtra("keyId",""+article_id).putExtra("title","CMF会员"));
                        break;
                    case 225:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("keyId",""+bannerBean.getArticle_id()).putExtra("title","机构详情"));
                        break;
                    case 226:
                        //开放式测试平台
                        context.startActivity(new Intent(context,TestPlatfromActivity.class));
                        break;
                    case 227:
                        context.startActivity(new Intent(context,ClgActivity.class));
                        break;
                    case 228:
                        // Types 228 and 236 open CmfMainActivity at position 0 or 1; 232 and 233
                        // do the same for CailiaoDashujuPingtaiActivity.
                        context.startActivity(new Intent(context,CmfMainActivity.class).putExtra("keyPosition",0));
                        break;
                    case 229:
                        context.startActivity(new Intent(context,GongyingChainServiceActivity.class));
                        break;
                    case 230:
                        if(LoginUtils.checkLogin(context)) {
                            context.startActivity(new Intent(context,YixiangActivity.class).putExtra("keyType",article_id));
                        }
                        break;
                    case 231:
                        purchaseGoods(context,bannerBean,20);
                        break;
                    case 232:
                        context.startActivity(new Intent(context,CailiaoDashujuPingtaiActivity.class).putExtra("keyPosition",0));
                        break;
                    case 233:
                        context.startActivity(new Intent(context,CailiaoDashujuPingtaiActivity.class).putExtra("keyPosition",1));
                        break;
                    case 234:
                        context.startActivity(new Intent(context,CmfDataActivity.class));
                        break;
                    case 235:
                        context.startActivity(new Intent(context, EnterpriseActivityForClg.class));
                        break;
                    case 236:
                        context.startActivity(new Intent(context,CmfMainActivity.class).putExtra("keyPosition",1));
                        break;
                    case 237:
                        // Type 237 tests the login flag directly and opens nothing when logged
                        // out, without calling checkLogin.
                        if(NewMaterialApplication.getInstance().isLogin()){
                            context.startActivity(new Intent(context,CompanySelftActivity.class));
                        }
                        break;
                    case 238:
                        context.startActivity(new Intent(context,EnterpriseMainActivity.class));
                        break;
                    case 239:
                        context.startActivity(new Intent(context,RelationShipMainActivity.class));
                        break;
                    // These five types do nothing beyond the log line and the click record.
                    case 142:
                    case 161:
                    case 193:
                    case 240:
                    case 249:
                        break;
                    case 241://供应详情
                        // Type 241 passes the id as an int keyId, while 244 passes it as a string.
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","供应详情").putExtra("keyId",bannerBean.getArticle_id()));
                        break;
                    case 242://今日新加入
                        HashMap<String, Object> todayMap = new HashMap<>();
                        // Types 242 and 243 send the same list_type and differ in time_type, 1 or
                        // 0. The map is passed as KEY_PARAMS to ContactUserListActivity.
                        todayMap.put("time_type",1);
                        todayMap.put("list_type",1);
                        context.startActivity(new Intent(context,ContactUserListActivity.class).putExtra("title","今日新加入").putExtra("KEY_PARAMS",todayMap));
                        break;
                    case 243://已加入通讯录
                        HashMap<String, Object> countMap = new HashMap<>();
                        countMap.put("time_type",0);
                        countMap.put("list_type",1);
                        context.startActivity(new Intent(context,ContactUserListActivity.class).putExtra("title","已加入通讯录").putExtra("KEY_PARAMS",countMap));
                        break;
                    case 244:
                        context.startActivity(new Intent(context,CommonWebViewActivity.class).putExtra("title","测试设备详情").putExtra("keyId",""+bannerBean.getArticle_id()));
                        break;
                    case 245:
                        context.startActivity(new Intent(context,FabuActivity.class).putExtra("item",18041709).putExtra("keyId",""+article_id));
                        break;
                    case 246:
                        // Type 246 starts the main screen first and then closes the current
                        // activity. Unlike case 1, this also closes MainActivity when it is the
                        // current context.
                        context.startActivity(new Intent(context, MainActivity.class).putExtra("keyId", 1).putExtra("title", "成长营"));
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        break;
                    case 247:
                        context.startActivity(new Intent(context,MainActivity.class).putExtra("keyId",247));
                        break;
                    case 248:
                        context.startActivity(new Intent(context, GongyingChainServiceActivity.class).putExtra("keyType",1));
                        break;
                    case 1035:
                        context.startActivity(new Intent(context, CommonFragmentActivity.class).putExtra("KEY_CLASS", YunzanhuiCmfFragment.class).putExtra("KEY_POSITION_SECOND",2));
                        break;
                    case 1036:
                        context.startActivity(new Intent(context, AwardActivity.class).putExtra("KEY_FROM_TYPE",1).putExtra("keyId",article_id));
                        break;
                    case 1037:
                        purchaseGoods(context,bannerBean,28);
                        break;
                    case 1039:
                        context.startActivity(new Intent(context,PeixunHuodongActivity.class));
                        break;
                    case 1040:
                        context.startActivity(new Intent(context,MeetingPeixunHuodongActivity.class).putExtra("category",article_id));
                        break;
                    case 1041://需求接单
                        // Types 1041 and 1042 return at once when logged out. Returning instead of
                        // breaking has the same effect, since the type is not 100.
                        if(!LoginUtils.checkLogin(context)){
                            return;
                        }
                        // The category list for the publish dialog is fetched first; the dialog
                        // appears in the request callback.
                        getDemandSquareSortType(context,bannerBean);
                        break;
                    case 1042://供应发布
                        if(!LoginUtils.checkLogin(context)){
                            return;
                        }
                        // The banner's type1 value is passed as the supply category and article_id
                        // as an int keyId.
                        context.startActivity(new Intent(context,GongyingWriteActivity.class).putExtra("category",bannerBean.getType1()).putExtra("keyId",article_id));
                        break;
                    case 1043://供应链活动
                        context.startActivity(new Intent(context,GongyinglianHuodongActivity.class));
                        break;
                    case 1044://会议-供应链活动
                        context.startActivity(new Intent(context,MeetingGongyinglianHuodongActivity.class).putExtra("category",article_id));
                        break;
                    default:
                        break;
                }
            }
            //只有100继续打开下方的应用
            if (type != 100) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // article_id 0, 1 and 2 each name a package and an activity; other values open nothing
            // and return. The explicit ComponentName targets one activity directly, so
            // startActivity throws when that package or activity is absent.
            if (article_id == 0) {
                ComponentName componentName = new ComponentName("com.online.material", "com.solbevel.newmaterial.activity.WelcomeActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK together with RESET_TASK_IF_NEEDED starts the target in its own task
                // rather than on top of this app's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else if (article_id == 1) {
                ComponentName componentName = new ComponentName("com.one8.liao", "com.one8.liao.module.common.view.SplashActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            } else if (article_id == 2) {
                ComponentName componentName = new ComponentName("com.cele.me", "com.cele.me.activity.SplashActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
            // Reached after a successful launch, or when article_id matched none of the three
            // values.
            return;
        } catch (Exception e) {
            //应用无法打开时转到下载页
        }

        try {
            // Fallback when the launch threw: the shared web page opens with the "应用下载" title and
            // link_url as its address.
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtra("title", "应用下载");
            intent.putExtra("keyUrl", bannerBean.getLink_url());
            context.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 需求接单 从后台获取需求分类
     */
    private static void getDemandSquareSortType(final Context context,final HomeBanner banner) {
        // Posts the category request and, on status 1, shows the publish dialog with the result.
        // Each item's tag is copied into its item field as text before the dialog gets the list. A
        // status other than 1, or a failed request, shows nothing.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type",7);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_CATEGORY_TAGS, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context,0,requestJavaBean,new RequestListener<BaseResult<ArrayList<SortItem>>>(){

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                int status = result.getStatus();
                if(status == 1){
                    ArrayList<SortItem> list = result.getDs();
                    for (SortItem item : list) {
                        item.setItem(""+item.getTag());
                    }
                    // The dialog is shown from the callback, so the context captured at call time
                    // must still be an Activity then.
                    showDemandPublishDialog(list,context,banner);

                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        },true,true);

    }

    /**
     * Shows the dialog fragment over the current activity with the categories, the banner's
     * article_id and its type1. setCancelable(false) stops back press and outside touch from
     * closing it. The context must be an Activity for the cast, and the platform fragment manager
     * is used rather than the support one.
     */
    private static void showDemandPublishDialog(ArrayList<SortItem> list, final Context context,final HomeBanner banner) {
        SquareDemandBlurDialogFragment blurDialogFragment = new SquareDemandBlurDialogFragment();
        blurDialogFragment.setData(list);
        blurDialogFragment.setIdAndCategory(banner.getArticle_id(),banner.getType1());
        blurDialogFragment.setCancelable(false);
        blurDialogFragment.show(((Activity)context).getFragmentManager(), "");
    }

    /**
     * Sends the banner id to the click-record endpoint and ignores the reply. Both listener
     * methods are empty, so a failed record has no effect on the jump.
     */
    private static void jiluguanggaodianji(Context context, HomeBanner bannerBean) {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.RECODE_AD_CLICK,
                RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("id", bannerBean.getId());
        HttpServer.getInstance().addRequest(context, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
            }
            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, false);
    }

    /**
     * banner 跳转购买
     */
    private static void purchaseGoods(final Context context,final HomeBanner bannerBean,final int productType) {

        // Builds one order holding one good whose id is article_id; the order's email field
        // carries link_url. The good id is repeated on the outer params with productType, then the
        // whole object is serialised to JSON under "obj" and passed to makeOrder. Example: type
        // 223 with article_id 57 gives type 19, id "57", and one order with good "57".
        ArrayList<ProductCarBean.CarOrder> orderList = new ArrayList<>();
        ProductCarBean carBean = new ProductCarBean();
        // CarOrder and OderGood are inner classes, so each needs an enclosing ProductCarBean
        // instance; the two instances created here serve only that purpose.
        ProductCarBean.CarOrder order = carBean.new CarOrder();
        order.setEmail(bannerBean.getLink_url());

        ArrayList<ProductCarBean.OderGood> goodList = new ArrayList<>();
        ProductCarBean oderGood = new ProductCarBean();
        ProductCarBean.OderGood good = oderGood.new OderGood();
        good.setId(bannerBean.getArticle_id()+"");
        goodList.add(good);
        order.setGoodsList(goodList);
        orderList.add(order);

        OderParams oderParams = new OderParams();
        oderParams.setId(good.getId());
        oderParams.setType(productType);
        oderParams.setOrderList(orderList);

        HashMap<String, Object> map = new HashMap<>();
        // Gson writes the bean graph using field names, or their @SerializedName values, so the
        // JSON keys follow the OderParams, CarOrder and OderGood fields.
        Gson gson = new Gson();
        String oderString = gson.toJson(oderParams);
        map.put("obj",oderString);

        makeOrder(context,map);
    }

    /**
     * Posts the encrypted order map. On status 1 it reads order_id and totalAmount from the
     * reply's JSON object and opens the payment sheet. If either key is missing, getString throws
     * JSONException, which is printed, and no sheet appears. A failed request is ignored.
     */
    private static void makeOrder(final Context context, HashMap<String, Object> map) {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.MALL_MSG_ORDER,RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(context,0,requestJavaBean,new RequestListener<BaseResult>(){

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                int status = result.getStatus();
                if(status == 1){
                    try {
                        String order_id = result.getJsonObject().getString("order_id");
                        String money = result.getJsonObject().getString("totalAmount");
                        showPayDialog(context,order_id,money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }

    /**
     * Joins the user id and the report title in downloaded file names: user "42" and title
     * "Report" give "42==Report.pdf".
     */
    public static final String SPERATOR = "==";

    /**
     * Intent started by getDemandInfo once the demand lookup answers. It must be assigned before
     * that method's callbacks run, since both of them start it.
     */
    private static Intent intentChat;
    /**
     * Looks up one demand by id. On status 1 the first result, if any, is attached to intentChat
     * as KEY_BEAN_DEMAND_DETAIL before the intent starts; an empty list starts it without the
     * detail. A failed request also starts it without the detail, while a reply with a status
     * other than 1 starts nothing.
     */
    private static void getDemandInfo(final Context context, String articleId) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("id",articleId);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_DEMAND_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SquareDemandBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(param);

        HttpServer.getInstance().addRequest(context, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SquareDemandBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SquareDemandBean>>> response) {
                BaseResult<ArrayList<SquareDemandBean>> result = response.get();
                int status = result.getStatus();
                if (status == 1) {
                    ArrayList<SquareDemandBean> list = result.getDs();
                    if (list.size() > 0) {
                        SquareDemandBean squareDemandBean = list.get(0);
                        intentChat.putExtra("KEY_BEAN_DEMAND_DETAIL",squareDemandBean);
                    }
                    context.startActivity(intentChat);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SquareDemandBean>>> response) {
                context.startActivity(intentChat);
            }
        },true,false);
    }

    /**
     * 购买名片墙vip
     * @param context
     * @param payId
     * @param money
     */
    private static void BuyMingpianqiangVip(final Context context, String payId, final String money) {
        // Places a type-13 order for one unit of payId. The payment sheet shows the caller's money
        // string, not an amount from the server. If order_id is missing from the reply, the
        // JSONException is printed and the sheet still opens with a null order id. Unlike
        // purchaseGoods, no top-level id is set on OderParams.
        ProductCarBean productCarBean = new ProductCarBean();
        ProductCarBean.OderGood oderGood = productCarBean.new OderGood();
        oderGood.setId(payId);
        oderGood.setQuantity(1);
        ArrayList<ProductCarBean.OderGood> goods = new ArrayList<>();
        goods.add(oderGood);
        ProductCarBean.CarOrder carOrder = productCarBean.new CarOrder();
        carOrder.setGoodsList(goods);
        ArrayList<ProductCarBean.CarOrder> list = new ArrayList<>();
        list.add(carOrder);

        OderParams oderParams = new OderParams();
        oderParams.setType(13);
        oderParams.setOrderList(list);

        HashMap<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String oderString = gson.toJson(oderParams);
        params.put("obj",oderString);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.MALL_MSG_ORDER,RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context,0,requestJavaBean,new RequestListener<BaseResult>(){

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                int status = result.getStatus();
                if(status == 1){
                    String order_id = null;
                    try {
                        order_id = result.getJsonObject().getString("order_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showPayDialog(context,order_id,money);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }

    /**
     * Same order shape as BuyMingpianqiangVip, with type 16 and the meeting id as the good. The
     * amount comes from totalAmount in the reply, and a missing key skips the sheet.
     */
    private static void buyMeetingLiveTicket(final Context context, String meetingId) {
        ProductCarBean productCarBean = new ProductCarBean();
        ProductCarBean.OderGood oderGood = productCarBean.new OderGood();
        oderGood.setId(meetingId);
        oderGood.setQuantity(1);
        ArrayList<ProductCarBean.OderGood> goods = new ArrayList<>();
        goods.add(oderGood);
        ProductCarBean.CarOrder carOrder = productCarBean.new CarOrder();
        carOrder.setGoodsList(goods);
        ArrayList<ProductCarBean.CarOrder> list = new ArrayList<>();
        list.add(carOrder);

        OderParams oderParams = new OderParams();
        oderParams.setType(16);
        oderParams.setOrderList(list);

        HashMap<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        String oderString = gson.toJson(oderParams);
        params.put("obj",oderString);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.MALL_MSG_ORDER,RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context,0,requestJavaBean,new RequestListener<BaseResult>(){

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                int status = result.getStatus();
                if(status == 1){
                    try {
                        String order_id = result.getJsonObject().getString("order_id");
                        String money = result.getJsonObject().getString("totalAmount");
                        showPayDialog(context,order_id,money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,true);
    }

    /**
     * Payment result handler for every sheet opened by showPayDialog. It acts only for payType 0
     * with an Activity context, and the action depends on the static bannerType. For 213 it does
     * nothing, for 231 it posts NewsPaySuccessEvent on RxBus and leaves the screen open, and for
     * any other type it finishes the activity. bannerType holds whatever doPageJump stored last,
     * so a later banner changes which branch an earlier payment takes.
     */
    static class IPayCallBack implements ActionSheetPaylDialog.PayCallBack {
        private Context context;
        public IPayCallBack(Context context){
            this.context = context;
        }
        @Override
        public void payResult(int payType, String str) {
            if(payType == 0){
                if(context instanceof Activity){
                    if(bannerType == 213){
                    }else if(bannerType != 231){
                        ((Activity)context).finish();
                    }else{
                        RxBus.getDefault().post(new NewsPaySuccessEvent());
                    }
                }
            }
        }
    }


    /**
     * 显示付费dialog
     * @param context
     * @param order_id
     * @param money
     */
    private static void showPayDialog(final Context context, String order_id, String money) {
        // Each call builds a new sheet with a new IPayCallBack bound to the same context; the
        // order id and amount go in through setPayMessage.
        ActionSheetPaylDialog actionSheetPaylDialog = new ActionSheetPaylDialog(context).builder(new IPayCallBack(context));
        actionSheetPaylDialog.setPayMessage(order_id,money,100);
        actionSheetPaylDialog.show();
    }

    /**
     * Builds, but does not show, a centered full-width dialog from dialog_pay_success; touching
     * outside does not close it. The close icon dismisses it. Tapping the image dismisses it and
     * then, if checkLogin passes, opens the invite page. The caller shows it, as case 130 does.
     */
    private static Dialog createSuccessDialog(final Context mContext){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeView = (ImageView) view.findViewById(R.id.closeIv);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height makes the window span the screen width and
        // size itself to its content. setAttributes applies this after setContentView.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the login check, so it closes even when no page
                // opens.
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
     * Loads an enterprise group by id and re-parses the obj field of the raw JSON with Gson.
     * need_join 0 opens EnterpriseGroupJionedDetailActivity with the join status as keyType,
     * whatever that status is. Any other need_join opens the form that collects joining details. A
     * status other than 1, or a failed request, opens nothing.
     */
    private static void loadCompanyDetail(int id, final Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestJavaBean bean = new RequestJavaBean(UrlConstants.CONTACT_COMPANY_DETAIL, RequestMethod.POST, BaseResult.class);
        bean.addEncryptMap(params);

        HttpServer.getInstance().addRequest(context, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                int status = result.getStatus();
                if (status == 1) {
                    String obj = result.getJsonObject().optString("obj");
                    ContactGroupDetailBean contactGroupDetailBean = new Gson().fromJson(obj, ContactGroupDetailBean.class);

                    if (contactGroupDetailBean.getNeed_join() == 0) {
                        if (contactGroupDetailBean.getJoin_status() == 1) {
                            //已经加入的
                            context.startActivity(new Intent(context, EnterpriseGroupJionedDetailActivity.class)
                                    .putExtra("keyId", contactGroupDetailBean.getId()).putExtra("keyType",contactGroupDetailBean.getJoin_status()));
                        } else {
                            context.startActivity(new Intent(context, EnterpriseGroupJionedDetailActivity.class).putExtra("keyId", contactGroupDetailBean.getId()).putExtra("keyType",contactGroupDetailBean.getJoin_status()));
                        }
                    } else {
                        //需要填写加群信息的
                        context.startActivity(new Intent(context, EnterpriseContactOptionFillActivity.class).putExtra("keyId", contactGroupDetailBean.getId()));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Loads a column tag by id and opens a screen from the first tag in the reply. class_layer 3
     * opens ZhuanlanChildDetailActivity with keyId; any other layer opens ZhuanlanChildActivity
     * with id. A null or empty list, a status other than 1, or a failed request opens nothing.
     */
    private static void loadTagDetail(final Context context,int id) {
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_TAGS_DETAIL, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<TagBean>>>() {
                }.getType());
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<TagBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TagBean>>> response) {
                BaseResult<ArrayList<TagBean>> result = response.get();
                int status = result.getStatus();
                if (status == 1) {
                    final ArrayList<TagBean> list = result.getDs();
                    if(list != null && list.size()>0){
                        final TagBean tagBean = list.get(0);
                        int class_layer = tagBean.getClass_layer();
                        if(class_layer == 3){
                            //第三级
                            context.startActivity(new Intent(context, ZhuanlanChildDetailActivity.class).putExtra("keyId",tagBean.getId()));
                        }else{
                            context.startActivity(new Intent(context,ZhuanlanChildActivity.class).putExtra("id",tagBean.getId()));
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TagBean>>> response) {

            }
        }, true, false);
    }

    /**
     * 分享资讯列表和其他分享
     * @param context
     * @param bannerBean
     */
    private static void shareUrl(Context context, HomeBanner bannerBean) {
        // Uses article_id as the share target code; values outside 0 to 6 match no case and
        // nothing is shared. Codes 1, 2, 3 and 6 go straight to ShareUtils.startShare with a
        // platform name. Code 0 shows ShareUtils' share dialog, and codes 4 and 5 are handled
        // here.
        int type = bannerBean.getArticle_id();//0更多  1微信  2微信朋友圈  3QQ  4短信  5微博  6新浪微博
        switch (type) {
            case 0:
                ShareUtils.getInstance(context).showShareDialog(bannerBean);
                break;
            case 1:
                ShareUtils.getInstance(context).startShare("Wechat",bannerBean);
                break;
            case 2:
                ShareUtils.getInstance(context).startShare("WechatMoments",bannerBean);
                break;
            case 3:
                ShareUtils.getInstance(context).startShare("QQ",bannerBean);
                break;
            case 4:
                // The SMS path needs SEND_SMS. Without it, the permission is requested with code
                // 100 and the method ends. Nothing is sent after a grant, so the banner must be
                // used again. Both branches cast the context, so it must be an Activity.
                String[] strings = {Manifest.permission.SEND_SMS};
                if (!AndPermission.hasPermission(context, strings)) {
                    AndPermission.with((Activity) context)
                            .requestCode(100)
                            .permission(strings)
                            .send();
                } else {
                    // The message body is left in a static field for CommonWebViewActivity. The
                    // contact picked arrives in the calling activity's onActivityResult with
                    // request code GET_CONTACT, so context must be an Activity.
                    CommonWebViewActivity.msgBody = bannerBean.getTitle() + "\n申请会员请点击链接 " + bannerBean.getLink_url() + "\n" + bannerBean.getShare_zhaiyao();
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    ((Activity) context).startActivityForResult(intent, CommonWebViewActivity.GET_CONTACT);
                }
                break;
            case 5:
                //实现微博的分享
                ShareBean shareBean = new ShareBean();
                shareBean.setImg(bannerBean.getImg_url());
                shareBean.setTitle(bannerBean.getTitle());
                shareBean.setShare_id(bannerBean.getShare_id());
                shareBean.setZhaiyao(bannerBean.getShare_zhaiyao());
                Intent msgIntent = new Intent(context, WeiboEditActivity.class);
                msgIntent.putExtra("keyType", 100);
                msgIntent.putExtra("keyBean", shareBean);
                msgIntent.putExtra("keyId",bannerBean.getShare_id());
                msgIntent.putExtra("keyShow",false);
                context.startActivity(msgIntent);
                break;
            case 6:
                ShareUtils.getInstance(context).startShare("SinaWeibo",bannerBean);
                break;
        }
    }

    /**
     * Like loadCompanyDetail, but for contact groups. need_join 0 opens the joined-group screen,
     * adding KEY_JOIN_TYPE 1 when join_status is not 1; other need_join values open the join form.
     * The request is typed to ContactGroupDetailBean, yet obj is read again from the raw JSON and
     * parsed a second time.
     */
    private static void loadGroupDetail(final Context mContext, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestJavaBean bean = new RequestJavaBean(UrlConstants.CONTACT_GROUP_DETAIL, RequestMethod.POST,
                new TypeToken<BaseResult<ContactGroupDetailBean>>() {
                }.getType());
        bean.addEncryptMap(params);

        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult<ContactGroupDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {
                BaseResult<ContactGroupDetailBean> result = response.get();
                int status = result.getStatus();
                if (status == 1) {
                    String obj = result.getJsonObject().optString("obj");
                    ContactGroupDetailBean contactGroupDetailBean = new Gson().fromJson(obj, ContactGroupDetailBean.class);

                    if (contactGroupDetailBean.getNeed_join() == 0) {
                        if (contactGroupDetailBean.getJoin_status() == 1) {
                            //已经加入的
                            mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("keyId", contactGroupDetailBean.getId()));
                        } else {
                            mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_JOIN_TYPE", 1).putExtra("keyId", contactGroupDetailBean.getId()));
                        }
                    } else {
                        //需要填写加群信息的
                        mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("keyId", contactGroupDetailBean.getId()));
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ContactGroupDetailBean>> response) {

            }
        }, true, true);
    }

    /**
     * 获取商品说明
     * @param context
     * @param goodId
     * @param channel
     */
    private static void getShuoMing(final Context context, final int goodId,final String channel) {
        // Fetches share info for a product, then opens the common share list under the given
        // channel with the product id as category. When isShow is 1, the returned content and the
        // id as a string are passed too. Any other value, including a missing key where optInt
        // gives 0, shares without them. Failures do nothing.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", goodId);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_PRODUCT_SHAREINFO, RequestMethod.POST,BaseResult.class);
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(context,0,requestJavaBean,new RequestListener<BaseResult>(){

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                int status = result.getStatus();
                if(status == 1){
                    int isShow = result.getJsonObject().optInt("isShow");
                    if(isShow == 1){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("channel", channel);
                        map.put("category", goodId);
                        ShareUtils.getInstance(context).shareListCommon(UrlConstants.SHARE_LIST_LINK,result.getJsonObject().optString("content"),""+goodId, map);
                    }else{
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("channel", channel);
                        map.put("category", goodId);
                        ShareUtils.getInstance(context).shareListCommon(UrlConstants.SHARE_LIST_LINK,map);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,false);
    }

    /**
     * 添加到购物车
     * @param context
     * @param goodId
     */
    private static void addToCar(final Context context, String goodId) {
        // Adds one unit of goodId to the server cart. On status 1 the local count is raised
        // through notifyCarCount, and a failure does nothing.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", goodId);
        map.put("quantity", 1);
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.MALL_ADD_CAR, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(map);

        HttpServer.getInstance().addRequest(context, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                int status = result.getStatus();
                if (status == 1) {
                    notifyCarCount();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Keeps a local cart count in preferences under keyCount, starting from 0 when absent. It adds
     * 1 and broadcasts KEY_NOTIFY_CAR_COUNT so receivers can refresh. The server is not asked for
     * the real count.
     */
    private static void notifyCarCount() {
        int count = PreferencesUtils.getInt(NewMaterialApplication.getInstance().getApplicationContext(),"keyCount",0);
        count += 1;
        PreferencesUtils.putInt(NewMaterialApplication.getInstance().getApplicationContext(),"keyCount",count);
        // Both the preferences and the broadcast use the application context, so the update does
        // not depend on the caller's context.
        NewMaterialApplication.getInstance().getApplicationContext().sendBroadcast(new Intent().setAction("KEY_NOTIFY_CAR_COUNT"));
    }

    /**
     * 检测GPS是否开启
     * @param context
     * @return
     */
    public static boolean checkGPSIsOpen(Context context) {
        // Reports only the GPS provider's state; network-based location being on does not count.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    public static void openGPSSetting(final Activity context) {

        // The dialog appears only when GPS is off; otherwise the call does nothing. The positive
        // button opens the system location settings, the negative one only closes the dialog, and
        // an outside touch does not cancel it.
        if (!checkGPSIsOpen(context)) {
            new MaterialDialog.Builder(context)
                    .title("为准确获取当前位置信息，请开启GPS定位服务")
                    .negativeText("取消")
                    .positiveText("开启")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .canceledOnTouchOutside(false)
                    .show();
        }
    }

    /**
     * 跳转到微信
     * @param context
     */
    public static void jumpToWeixinApp(Context context){
        // Launches the launcher activity of package com.tencent.mm in a new task. When it is
        // absent, startActivity throws ActivityNotFoundException and a toast is shown instead.
        try {
            Intent intent = new Intent (Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText (context, "检查到您手机没有安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 标准阅读
     */
    private static void gotoNext(Context context, HomeBanner item) {
        // If a file for this user and title already exists, it is opened as a PDF. Otherwise the
        // download count and the purchase record are sent without waiting for either reply. The
        // file is then downloaded from link_url into the app's external files folder and opened
        // when the download finishes. A blank link_url shows a toast instead. Progress dialogs
        // appear only when the context is a BaseActivity.
        if(checkDownLoadStatus(context,item)){
            //从设备读取文件
            startPDFReaderActivity(context,item);
        }else{
            //没有下载的开始下载
            addDownLoadNum(context,item);
            makeYanbaoOrder(context,item);
            if(!StringUtil.isBlank(item.getLink_url())){
                String url = item.getLink_url();
                // A relative link gets the server prefix from the application. "http" also matches
                // "https", so absolute links of either scheme are used as they are.
                if(url != null && !url.startsWith("http")) {
                    url = NewMaterialApplication.getInstance().getServerPre() + url;
                }
                // The folder and file name must match getFilePath and getFileName, because
                // checkDownLoadStatus and startPDFReaderActivity look for the file at that exact
                // path.
                DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, context.getExternalFilesDir(null).getAbsolutePath(), getFileName(item),false,true);
                // The first argument is the what value handed back to every listener method below.
                HttpServer.getInstance().addDownload(100
                        ,downloadRequest,new DownloadListener(){

                            @Override
                            public void onDownloadError(int what, Exception exception) {
                                if(context instanceof BaseActivity){
                                    ((BaseActivity) context).dissmissProgressDialog();
                                }
                            }

                            @Override
                            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                                if(context instanceof BaseActivity){
                                    ((BaseActivity) context).showProgressDialog();
                                }
                            }

                            @Override
                            public void onProgress(int what, int progress, long fileCount, long speed) {

                            }

                            @Override
                            public void onFinish(int what, String filePath) {
                                if(context instanceof BaseActivity){
                                    ((BaseActivity) context).dissmissProgressDialog();
                                }
                                // The reader is opened from the completion callback, so it starts
                                // only after the download finishes. An error or a cancel only
                                // hides the progress dialog.
                                AppUtils.startPDFReaderActivity(context,item);
                            }

                            @Override
                            public void onCancel(int what) {
                                if(context instanceof BaseActivity){
                                    ((BaseActivity) context).dissmissProgressDialog();
                                }
                            }
                        });
            }else{
                if(context instanceof BaseActivity){
                    ((BaseActivity) context).showToast("文件不存在~");
                }
            }
        }
    }

    /**
     * 购买研报
     * @param context
     * @param item
     */
    private static void makeYanbaoOrder(final Context context, HomeBanner item) {
        // Records the report purchase with the article id and the user's id and token. No listener
        // is passed, so the reply is not examined. The user token must be present, since its
        // fields are read directly.
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id",item.getArticle_id());
        params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean bean = new RequestJavaBean(UrlConstants.PAY_YANBAO, RequestMethod.POST,
                BaseResult.class);
        bean.addEncryptMap(params);

        HttpServer.getInstance().addRequest(context, 0, bean, null, true, false);
    }

    private static void startPDFReaderActivity(Context context, HomeBanner item) {
        // Rebuilds the same path used for the download and hands the file to FileUtils with the
        // PDF MIME type. A missing file, or no app able to open it, gives a short toast.
        String filePath = getFilePath(context, getFileName(item));
        File file = new File(filePath);
        if(file.exists()){
            try {
                FileUtils.startActionFile(context,file,"application/pdf");
            }catch (ActivityNotFoundException e){
                ToastUtil.showShort(context,"没有找到相关应用");
            }
        }else{
            ToastUtil.showShort(context,"无法读取下载的文件！");
        }
    }

    //检测是否下载完成
    private static boolean checkDownLoadStatus(Context context, HomeBanner item) {
        // The only test is whether a file exists at the expected path; its size and contents are
        // not checked.
        boolean isDownload = false;
        File file = new File(getFilePath(context, getFileName(item)));
        if(file.exists()){
            isDownload = true;
        }
        return isDownload;
    }

    private static String getFileName(HomeBanner bean){
        // The user id prefix keeps each account's copies apart on the same device: user "42" and
        // title "Report" give "42==Report.pdf".
        return NewMaterialApplication.getInstance().getUserToken().getUser_id() + SPERATOR + bean.getTitle()+ ".pdf";
    }

    private static String getFilePath(Context context,String fileName){
        // getExternalFilesDir(null) is the app-specific folder on external storage; the platform
        // returns null when that storage is not available.
        return context.getExternalFilesDir(null).getAbsolutePath() + "/" + fileName;
    }

    /**
     * 研报的下载量
     * @param context
     * @param item
     */
    private static void addDownLoadNum(final Context context, HomeBanner item) {
        // Asks the server to count one more download for this article id; no listener is passed,
        // so the reply is ignored.
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id",item.getArticle_id());

        RequestJavaBean bean = new RequestJavaBean(UrlConstants.DOWNLOAD_COUNT_ADD, RequestMethod.POST,
                BaseResult.class);
        bean.addEncryptMap(params);

        HttpServer.getInstance().addRequest(context, 0, bean, null, true, false);
    }

    /**
     * Returns a fixed version string whatever the context, in the dotted form compareVersion
     * expects for its local argument.
     */
    public static String getVersionName(Context context){
        return "6.1.5";
    }
}
