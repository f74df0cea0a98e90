package com.solbevel.newmaterial.constants;

import com.online.material.BuildConfig;

/**
 * Every API endpoint as a full URL on BuildConfig.API_HOST; callers never append to it. The path
 * after /api/ is the constant's name in lower case, which is also the server's route name.
 * USER_API_URL is one multi-action script: the "action" key inside param picks the operation.
 */
public final class UrlConstants {
    private static final String A = BuildConfig.API_HOST + "/api/";

    public static final String USER_API_URL = BuildConfig.API_HOST + "/service/userApi.ashx";
    public static final String ADD_COMMENT = A + "add_comment";
    public static final String ALL_NEW_PRODUCT_URL = A + "all_new_product_url";
    public static final String BIND_ACCOUNT = A + "bind_account";
    public static final String BUY_TICKET = A + "buy_ticket";
    public static final String CAILIAODAXUE_COMMENT_ZAN = A + "cailiaodaxue_comment_zan";
    public static final String CAILIAODAXUE_COURSE_CUSTOMER_SERVICE = A + "cailiaodaxue_course_customer_service";
    public static final String CAILIAODAXUE_COURSE_DETAIL = A + "cailiaodaxue_course_detail";
    public static final String CAILIAO_DAXUE_COMMENT_LIST = A + "cailiao_daxue_comment_list";
    public static final String CAILIAO_DAXUE_PUBLISH_COMMENT = A + "cailiao_daxue_publish_comment";
    public static final String CALIAODAXUE_COURSE_LIST = A + "caliaodaxue_course_list";
    public static final String CALIAODAXUE_COURSE_SHANGJIN_LIST = A + "caliaodaxue_course_shangjin_list";
    public static final String CANCLE_BIND_ACCOUNT = A + "cancle_bind_account";
    public static final String CHANGE_USER_TYPE = A + "change_user_type";
    public static final String CHARGE_TYPE_URL = A + "charge_type_url";
    public static final String CHECK_DUIHUANMA_URL = A + "check_duihuanma_url";
    public static final String COMPANY_TYPE_URL = A + "company_type_url";
    public static final String CONPANYGROUP_LIST = A + "conpanygroup_list";
    public static final String CONTACT_COMPANY_DETAIL = A + "contact_company_detail";
    public static final String CONTACT_GROUP_ADD = A + "contact_group_add";
    public static final String CONTACT_GROUP_DETAIL = A + "contact_group_detail";
    public static final String CONTACT_LIST = A + "contact_list";
    public static final String DELETE_TIPIC_COMMENT = A + "delete_tipic_comment";
    public static final String DEL_FRIEND = A + "del_friend";
    public static final String DEL_TOPIC_ARTICLE = A + "del_topic_article";
    public static final String DOWNLOAD_COUNT_ADD = A + "download_count_add";
    public static final String DO_DINGYUE = A + "do_dingyue";
    public static final String EXCHANGE_VIP = A + "exchange_vip";
    public static final String FAVOUR_ADD = A + "favour_add";
    public static final String FAVOUR_DEL = A + "favour_del";
    public static final String GETJIESHAO = A + "getjieshao";
    public static final String GET_ACCOUNT_INFO = A + "get_account_info";
    public static final String GET_ACTIVE_BANGDAN_LIST = A + "get_active_bangdan_list";
    public static final String GET_AD = A + "get_ad";
    public static final String GET_ADD_FRIEND = A + "get_add_friend";
    public static final String GET_ATTATCH = A + "get_attatch";
    public static final String GET_CAILIAO_BAIKE = A + "get_cailiao_baike";
    public static final String GET_CAILIAO_DAXUE_CATEGORY = A + "get_cailiao_daxue_category";
    public static final String GET_CAILIAO_DAXUE_HOMEPAGE_DATA = A + "get_cailiao_daxue_homepage_data";
    public static final String GET_CAILIAO_DAXUE_ZHUANTI = A + "get_cailiao_daxue_zhuanti";
    public static final String GET_CATEGORY_TAGS = A + "get_category_tags";
    public static final String GET_CLG_COMPANY_LIST = A + "get_clg_company_list";
    public static final String GET_COMMENT_COMMENT_LIST = A + "get_comment_comment_list";
    public static final String GET_COMPANY_ZIXUN = A + "get_company_zixun";
    public static final String GET_CONTACT_LIST = A + "get_contact_list";
    public static final String GET_DEMAND_LIST = A + "get_demand_list";
    public static final String GET_DIND_STATUS = A + "get_dind_status";
    public static final String GET_FIELD = A + "get_field";
    public static final String GET_FOCUSE_STATE_URL = A + "get_focuse_state_url";
    public static final String GET_GIFT_MESSAGE = A + "get_gift_message";
    public static final String GET_GONGXU = A + "get_gongxu";
    public static final String GET_GONGYINGLIAN_HOME = A + "get_gongyinglian_home";
    public static final String GET_GROUP_ARTICLE_LIST = A + "get_group_article_list";
    public static final String GET_GROUP_COMMENT_LIST = A + "get_group_comment_list";
    public static final String GET_GYL_METTING_CATEGORY = A + "get_gyl_metting_category";
    public static final String GET_HISTORY = A + "get_history";
    public static final String GET_HOT_ZHUANTI = A + "get_hot_zhuanti";
    public static final String GET_HUOYUE_TODAY = A + "get_huoyue_today";
    public static final String GET_LIST_CAILIAO = A + "get_list_cailiao";
    public static final String GET_LOTTERY = A + "get_lottery";
    public static final String GET_LUCK = A + "get_luck";
    public static final String GET_MEETING_CATEGORY = A + "get_meeting_category";
    public static final String GET_MINGPIAN_SAIXUAN = A + "get_mingpian_saixuan";
    public static final String GET_MYDINGYUE = A + "get_mydingyue";
    public static final String GET_MY_FRIEND = A + "get_my_friend";
    public static final String GET_NEED_JOB_MAN = A + "get_need_job_man";
    public static final String GET_NEWS_PAGE_DETAIL = A + "get_news_page_detail";
    public static final String GET_NEW_TABS = A + "get_new_tabs";
    public static final String GET_PEIXUN_HOME = A + "get_peixun_home";
    public static final String GET_PEIXUN_METTING_CATEGORY = A + "get_peixun_metting_category";
    public static final String GET_PRODUCT_POINT = A + "get_product_point";
    public static final String GET_PRODUCT_SHAREINFO = A + "get_product_shareinfo";
    public static final String GET_PROTOCOOL = A + "get_protocool";
    public static final String GET_QUANYI = A + "get_quanyi";
    public static final String GET_REGISTER_TODAY = A + "get_register_today";
    public static final String GET_SCORE_RECODER = A + "get_score_recoder";
    public static final String GET_SEND_MESSAGE = A + "get_send_message";
    public static final String GET_SHANGJING_LIST = A + "get_shangjing_list";
    public static final String GET_SHARE_MESSAGE = A + "get_share_message";
    public static final String GET_SHARE_PRIZE = A + "get_share_prize";
    public static final String GET_SHARE_RESULT = A + "get_share_result";
    public static final String GET_SHOUCHANG_STATUS = A + "get_shouchang_status";
    public static final String GET_SMALL_VIDEO_DETAIL = A + "get_small_video_detail";
    public static final String GET_TAGS = A + "get_tags";
    public static final String GET_TAGS_DETAIL = A + "get_tags_detail";
    public static final String GET_TAG_TREE = A + "get_tag_tree";
    public static final String GET_TEL = A + "get_tel";
    public static final String GET_TOPIC_ARTICLE_DETAIL = A + "get_topic_article_detail";
    public static final String GET_TOUPIAO_LIST = A + "get_toupiao_list";
    public static final String GET_TUIJIAN_COURSE = A + "get_tuijian_course";
    public static final String GET_USER_COMPANY = A + "get_user_company";
    public static final String GET_USER_DATA = A + "get_user_data";
    public static final String GET_USER_DETAIL = A + "get_user_detail";
    public static final String GET_USER_WEIXIN_INFO = A + "get_user_weixin_info";
    public static final String GET_VIDEO_COMMENT_LIST = A + "get_video_comment_list";
    public static final String GET_VIDEO_DETAIL = A + "get_video_detail";
    public static final String GET_VIDEO_LIST = A + "get_video_list";
    public static final String GET_VIP_BANGZHU = A + "get_vip_bangzhu";
    public static final String GET_VIP_LOG = A + "get_vip_log";
    public static final String GET_VIP_POP_INFO = A + "get_vip_pop_info";
    public static final String GET_WANSHAN_INFO_EXCHANGE_RECORD = A + "get_wanshan_info_exchange_record";
    public static final String GET_XIAOZU_LIST = A + "get_xiaozu_list";
    public static final String GET_YINGSI = A + "get_yingsi";
    public static final String GET_YUN_KC_QUANYI = A + "get_yun_kc_quanyi";
    public static final String GET_YUN_VIP_CATEGORY = A + "get_yun_vip_category";
    public static final String GONGYING_LIST = A + "gongying_list";
    public static final String HIGH_SCHOOL_COMMENT = A + "high_school_comment";
    public static final String HIGH_SCHOOL_COMMENT_COMMIT = A + "high_school_comment_commit";
    public static final String INDUSTRIAL_PARK_URL = A + "industrial_park_url";
    public static final String INDUSTRY_RESEARCH_URL = A + "industry_research_url";
    public static final String INDUSTRY_TYPE_URL = A + "industry_type_url";
    public static final String INSTITUTION_DETAIL_URL = A + "institution_detail_url";
    public static final String INSTITUTION_LIST_URL = A + "institution_list_url";
    public static final String INVESTMENT_MEETING_TYPE_URL = A + "investment_meeting_type_url";
    public static final String INVESTMENT_MEETING_URL = A + "investment_meeting_url";
    public static final String INVESTOR_LIST_URL = A + "investor_list_url";
    public static final String JOIN_ENTERPRISE_CONTACT = A + "join_enterprise_contact";
    public static final String MALL_ADD_CAR = A + "mall_add_car";
    public static final String MALL_CATEGORY_NEW = A + "mall_category_new";
    public static final String MALL_DEFAULT_ADDRESS = A + "mall_default_address";
    public static final String MALL_DELETE_ADDRESS = A + "mall_delete_address";
    public static final String MALL_GET_COUPON = A + "mall_get_coupon";
    /** {id: 商品id} → ds: 该商品的规格 [ProductBean{id,title,img_url,price}] */
    public static final String MALL_GOODS_SPEC = A + "mall_goods_spec";
    public static final String MALL_LIST = A + "mall_list";
    public static final String MALL_MSG_ORDER = A + "mall_msg_order";
    public static final String MEETING_LIVING_URL = A + "meeting_living_url";
    public static final String MESSAGE_CENTER_URL = A + "message_center_url";
    public static final String MOBILE_LOGIN = A + "mobile_login";
    public static final String NAMECARD_LIST_URL = A + "namecard_list_url";
    public static final String NEWS_LIST_URL = A + "news_list_url";
    public static final String PAY_YANBAO = A + "pay_yanbao";
    public static final String PROFESSOR_LIST_URL = A + "professor_list_url";
    public static final String PROJECT_LIST_URL = A + "project_list_url";
    public static final String PUBLISH_COMMENT_ARTICLE = A + "publish_comment_article";
    public static final String PUBLISH_COMMENT_COMMENT = A + "publish_comment_comment";
    public static final String PUBLISH_GONGYING = A + "publish_gongying";
    public static final String QUIT_COMPANY = A + "quit_company";
    public static final String RECODE_AD_CLICK = A + "recode_ad_click";
    public static final String RECOMMEND_MEETING_URL = A + "recommend_meeting_url";
    public static final String RECORD_SMALL_VIDEO_PLAY_LOG = A + "record_small_video_play_log";
    public static final String RENZHEN_STATUS = A + "renzhen_status";
    public static final String REPORT_COURSE_VIDEO_OPERATION_DATA = A + "report_course_video_operation_data";
    public static final String REPORT_DATA = A + "report_data";
    public static final String REPORT_PROGRESS = A + "report_progress";
    public static final String REQUEST_SMS_CODE = A + "request_sms_code";
    public static final String SCAN_PIC = A + "scan_pic";
    public static final String SET_ARTICLE_ZAN = A + "set_article_zan";
    public static final String SET_COMPANY_TYPE = A + "set_company_type";
    public static final String SET_NEWS_TAB_FOUCUS_STATUS = A + "set_news_tab_foucus_status";
    public static final String SET_SHARE_STATUS = A + "set_share_status";
    public static final String SET_YINGSI = A + "set_yingsi";
    public static final String SHANGJING_MESSAGE = A + "shangjing_message";
    public static final String SHARE_LINK = A + "share_link";
    public static final String SHARE_LIST_LINK = A + "share_list_link";
    public static final String SHARE_URL = A + "share_url";
    public static final String SHENGHE_TONGGUO = A + "shenghe_tongguo";
    public static final String SHOUCHANG = A + "shouchang";
    public static final String SMS_FIND_PWD = A + "sms_find_pwd";
    public static final String SUBMIT_COMMENT_URL = A + "submit_comment_url";
    public static final String TALENT_LIST_URL = A + "talent_list_url";
    public static final String TOPIC_CREATE = A + "topic_create";
    public static final String UPDATE_AUTO = A + "update_auto";
    public static final String UPDATE_IMG = A + "update_img";
    public static final String UPDATE_THUMBUP = A + "update_thumbup";
    public static final String UPLOAD_IMAGE_URL = A + "upload_image_url";
    public static final String UPLOAD_IMAGE_muti = A + "upload_image_muti";
    public static final String USER_LOGIN = A + "user_login";
    public static final String USER_SIGN = A + "user_sign";
    public static final String WEIBO_BIGV_CATEGORY = A + "weibo_bigv_category";
    public static final String WEIBO_COMMENT = A + "weibo_comment";
    public static final String WEIBO_FOUCES_ON = A + "weibo_fouces_on";
    public static final String WEIBO_LIST = A + "weibo_list";
    public static final String WEIBO_TOPIC = A + "weibo_topic";
    public static final String WEIBO_TOPIC_FOCUS = A + "weibo_topic_focus";
    public static final String YINGYONGLIST = A + "yingyonglist";
    public static final String YUN_VIDEO_LIST_HISTORY = A + "yun_video_list_history";

    // For screens the first commit lacks (SetPwdActivity, ResetPasswdActivity, UserManagerUtils).
    /** {user_login_pwd: md5, old_pwd?: md5}, logged in. */
    public static final String SET_PWD = A + "set_pwd";
    /** {mobile, sms_code, user_login_pwd: md5}; the code comes from SMS_FIND_PWD or REQUEST_SMS_CODE. */
    public static final String RESET_PWD = A + "reset_pwd";
    /** {oauth_name, oauth_openid, unionid} → UserToken, for an account bound by BIND_ACCOUNT. */
    public static final String OAUTH_LOGIN = A + "oauth_login";
    /** {device_id} → UserToken of a guest account kept per device. */
    public static final String YOUKE_LOGIN = A + "youke_login";

    // For fragments the first commit lacks (fragment/*: BargainProducts, Joined/CheckingMember,
    // Seeme, SmallVideo, SquareDemandBlurDialog).
    /** {pageindex, pagesize, list_type: 0 可砍价商品 | 1 我发起的砍价} → [ProductBean]. */
    public static final String GET_BARGAIN_LIST = A + "get_bargain_list";
    /** {company_id, check_status: 1 已加入 → [GroupMemberBean, id = user id] | 3 审核中 → [YuangongBean, id = 申请 id], pageindex, pagesize}. */
    public static final String GET_COMPANY_MEMBER_LIST = A + "get_company_member_list";
    /** {id: 申请 id, status: 1 通过 | 2 拒绝}, by the company's manager. */
    public static final String CHECK_COMPANY_MEMBER = A + "check_company_member";
    /** {time_type: 0 今日 | 1 本周 | 2 本月, pageindex, pagesize} → [GroupMemberBean] who viewed my card. */
    public static final String GET_VISITOR_LIST = A + "get_visitor_list";
    /** {pageindex, pagesize} → [VideoBean] of the short-video feed (ids for GET_SMALL_VIDEO_DETAIL). */
    public static final String GET_SMALL_VIDEO_LIST = A + "get_small_video_list";
    /** {type: tag id from GET_CATEGORY_TAGS{type:7}, title, content, exhibit_id, exhibit_category}, logged in. */
    public static final String PUBLISH_DEMAND = A + "publish_demand";

    // For screens that host first-commit parts (MingpianMainActivity, ChuangyeMainActivity, ClgActivity, CmfDataActivity).
    /** {pageindex, pagesize} → [MingpianBean] 名片墙：有名片(公司)的用户，不含自己，带与我的 switch_status/switch_type. */
    public static final String MINGPIANQIANG_LIST = A + "mingpianqiang_list";
    /** → ds: ChuangyeMainHeaderBean 创业大街头部(轮播，本周新项目/新投资人/约见数). */
    public static final String GET_CHUANGYE_HOME = A + "get_chuangye_home";
    /** → [ClgVideoBean] 材料馆的视频. */
    public static final String GET_CLG_VIDEO = A + "get_clg_video";
    /** {pageindex, pagesize} → [MaterialBean] 材料仓的 C/M/F 材料. */
    public static final String GET_CMF_DATA = A + "get_cmf_data";
    // For screens the first commit lacks (MineFabuActivity, ContactAddMobileActivity).
    /** {pageindex, pagesize} → [MaterialBean] the caller published, with status 0 通过 | 1 待审核 | 2 不通过 and remark (the reason), logged in. */
    public static final String MY_MATERIAL_LIST = A + "my_material_list";
    /** {contacts: [{name, mobile}] read from the phone}, logged in: kept as the caller's phone book (GET_CONTACT_LIST list_type 0) → [GroupMemberBean] per contact: the member with that mobile (local_name = the contact's name), else id "0". */
    public static final String UPLOAD_MOBILE_CONTACT = A + "upload_mobile_contact";

    private UrlConstants() {
    }
}
