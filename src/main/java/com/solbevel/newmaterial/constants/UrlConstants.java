/*
 * Holds the app's endpoint addresses as string constants computed once when the class loads, all
 * but USER_API_URL from the private API_BASE prefix. Request code passes a constant unchanged as
 * the URL of a RequestJavaBean, as CommonApi does with GET_AD and GET_FIELD. The main block of
 * routes is sorted by name in character-code order. The later groups carry notes on their
 * parameters and results. The private constructor on a final class leaves only static access.
 */
package com.solbevel.newmaterial.constants;

import com.online.material.BuildConfig;

/**
 * Every API endpoint as a full URL on BuildConfig.API_HOST; callers never append to it. The path
 * after /api/ is the constant's name in lower case, which is also the server's route name.
 * USER_API_URL is one multi-action script: the "action" key inside param picks the operation.
 */
public final class UrlConstants {
    /**
     * The trailing slash belongs here, so each route is appended with no leading slash. For
     * example, ADD_COMMENT becomes API_HOST + "/api/add_comment". Because it is private, new
     * routes must be added as constants in this class.
     */
    private static final String API_BASE = BuildConfig.API_HOST + "/api/";

    /**
     * This is the only address not built from API_BASE: it sits under /service/ rather than /api/,
     * so changing API_BASE leaves it untouched.
     */
    public static final String USER_API_URL = BuildConfig.API_HOST + "/service/userApi.ashx";
    /**
     * Entries from here down are sorted by name in character-code order, where '_' sorts after
     * letters. That is why CAILIAODAXUE_COURSE_DETAIL precedes CAILIAO_DAXUE_COMMENT_LIST, and
     * DELETE_TIPIC_COMMENT precedes DEL_FRIEND.
     */
    public static final String ADD_COMMENT = API_BASE + "add_comment";
    /**
     * The _URL suffix is part of the route itself ("all_new_product_url"), not a marker that this
     * constant alone is a URL, since every constant here is one.
     */
    public static final String ALL_NEW_PRODUCT_URL = API_BASE + "all_new_product_url";
    /**
     * OAUTH_LOGIN below logs in only an account already bound through this route, so changes to
     * what this route stores affect that login.
     */
    public static final String BIND_ACCOUNT = API_BASE + "bind_account";
    public static final String BUY_TICKET = API_BASE + "buy_ticket";
    /**
     * CAILIAODAXUE_*, CAILIAO_DAXUE_* and CALIAODAXUE_* are three different route prefixes. Refer
     * to the constant rather than retyping the path, because a wrong spelling still compiles as a
     * string.
     */
    public static final String CAILIAODAXUE_COMMENT_ZAN = API_BASE + "cailiaodaxue_comment_zan";
    public static final String CAILIAODAXUE_COURSE_CUSTOMER_SERVICE = API_BASE + "cailiaodaxue_course_customer_service";
    public static final String CAILIAODAXUE_COURSE_DETAIL = API_BASE + "cailiaodaxue_course_detail";
    public static final String CAILIAO_DAXUE_COMMENT_LIST = API_BASE + "cailiao_daxue_comment_list";
    public static final String CAILIAO_DAXUE_PUBLISH_COMMENT = API_BASE + "cailiao_daxue_publish_comment";
    public static final String CALIAODAXUE_COURSE_LIST = API_BASE + "caliaodaxue_course_list";
    public static final String CALIAODAXUE_COURSE_SHANGJIN_LIST = API_BASE + "caliaodaxue_course_shangjin_list";
    public static final String CANCLE_BIND_ACCOUNT = API_BASE + "cancle_bind_account";
    public static final String CHANGE_USER_TYPE = API_BASE + "change_user_type";
    public static final String CHARGE_TYPE_URL = API_BASE + "charge_type_url";
    public static final String CHECK_DUIHUANMA_URL = API_BASE + "check_duihuanma_url";
    public static final String COMPANY_TYPE_URL = API_BASE + "company_type_url";
    public static final String CONPANYGROUP_LIST = API_BASE + "conpanygroup_list";
    public static final String CONTACT_COMPANY_DETAIL = API_BASE + "contact_company_detail";
    public static final String CONTACT_GROUP_ADD = API_BASE + "contact_group_add";
    public static final String CONTACT_GROUP_DETAIL = API_BASE + "contact_group_detail";
    public static final String CONTACT_LIST = API_BASE + "contact_list";
    public static final String DELETE_TIPIC_COMMENT = API_BASE + "delete_tipic_comment";
    public static final String DEL_FRIEND = API_BASE + "del_friend";
    public static final String DEL_TOPIC_ARTICLE = API_BASE + "del_topic_article";
    public static final String DOWNLOAD_COUNT_ADD = API_BASE + "download_count_add";
    public static final String DO_DINGYUE = API_BASE + "do_dingyue";
    public static final String EXCHANGE_VIP = API_BASE + "exchange_vip";
    public static final String FAVOUR_ADD = API_BASE + "favour_add";
    public static final String FAVOUR_DEL = API_BASE + "favour_del";
    public static final String GETJIESHAO = API_BASE + "getjieshao";
    public static final String GET_ACCOUNT_INFO = API_BASE + "get_account_info";
    public static final String GET_ACTIVE_BANGDAN_LIST = API_BASE + "get_active_bangdan_list";
    /**
     * CommonApi.getBanner posts here with an encrypted {place} map and parses the reply as
     * BaseResult<ArrayList<HomeBanner>>.
     */
    public static final String GET_AD = API_BASE + "get_ad";
    public static final String GET_ADD_FRIEND = API_BASE + "get_add_friend";
    public static final String GET_ATTATCH = API_BASE + "get_attatch";
    public static final String GET_CAILIAO_BAIKE = API_BASE + "get_cailiao_baike";
    public static final String GET_CAILIAO_DAXUE_CATEGORY = API_BASE + "get_cailiao_daxue_category";
    public static final String GET_CAILIAO_DAXUE_HOMEPAGE_DATA = API_BASE + "get_cailiao_daxue_homepage_data";
    public static final String GET_CAILIAO_DAXUE_ZHUANTI = API_BASE + "get_cailiao_daxue_zhuanti";
    /**
     * Called with type 7, this supplies the tag ids that PUBLISH_DEMAND expects in its own type
     * field, so the two must stay in step.
     */
    public static final String GET_CATEGORY_TAGS = API_BASE + "get_category_tags";
    public static final String GET_CLG_COMPANY_LIST = API_BASE + "get_clg_company_list";
    public static final String GET_COMMENT_COMMENT_LIST = API_BASE + "get_comment_comment_list";
    public static final String GET_COMPANY_ZIXUN = API_BASE + "get_company_zixun";
    /**
     * With list_type 0 this returns the phone book that UPLOAD_MOBILE_CONTACT stores.
     */
    public static final String GET_CONTACT_LIST = API_BASE + "get_contact_list";
    public static final String GET_DEMAND_LIST = API_BASE + "get_demand_list";
    public static final String GET_DIND_STATUS = API_BASE + "get_dind_status";
    /**
     * CommonApi.getField posts here with an encrypted {name} map and parses the reply as
     * BaseResult<ArrayList<SortItem>>.
     */
    public static final String GET_FIELD = API_BASE + "get_field";
    public static final String GET_FOCUSE_STATE_URL = API_BASE + "get_focuse_state_url";
    public static final String GET_GIFT_MESSAGE = API_BASE + "get_gift_message";
    public static final String GET_GONGXU = API_BASE + "get_gongxu";
    public static final String GET_GONGYINGLIAN_HOME = API_BASE + "get_gongyinglian_home";
    public static final String GET_GROUP_ARTICLE_LIST = API_BASE + "get_group_article_list";
    public static final String GET_GROUP_COMMENT_LIST = API_BASE + "get_group_comment_list";
    public static final String GET_GYL_METTING_CATEGORY = API_BASE + "get_gyl_metting_category";
    public static final String GET_HISTORY = API_BASE + "get_history";
    public static final String GET_HOT_ZHUANTI = API_BASE + "get_hot_zhuanti";
    public static final String GET_HUOYUE_TODAY = API_BASE + "get_huoyue_today";
    public static final String GET_LIST_CAILIAO = API_BASE + "get_list_cailiao";
    public static final String GET_LOTTERY = API_BASE + "get_lottery";
    public static final String GET_LUCK = API_BASE + "get_luck";
    public static final String GET_MEETING_CATEGORY = API_BASE + "get_meeting_category";
    public static final String GET_MINGPIAN_SAIXUAN = API_BASE + "get_mingpian_saixuan";
    public static final String GET_MYDINGYUE = API_BASE + "get_mydingyue";
    public static final String GET_MY_FRIEND = API_BASE + "get_my_friend";
    public static final String GET_NEED_JOB_MAN = API_BASE + "get_need_job_man";
    public static final String GET_NEWS_PAGE_DETAIL = API_BASE + "get_news_page_detail";
    public static final String GET_NEW_TABS = API_BASE + "get_new_tabs";
    public static final String GET_PEIXUN_HOME = API_BASE + "get_peixun_home";
    public static final String GET_PEIXUN_METTING_CATEGORY = API_BASE + "get_peixun_metting_category";
    public static final String GET_PRODUCT_POINT = API_BASE + "get_product_point";
    public static final String GET_PRODUCT_SHAREINFO = API_BASE + "get_product_shareinfo";
    public static final String GET_PROTOCOOL = API_BASE + "get_protocool";
    public static final String GET_QUANYI = API_BASE + "get_quanyi";
    public static final String GET_REGISTER_TODAY = API_BASE + "get_register_today";
    public static final String GET_SCORE_RECODER = API_BASE + "get_score_recoder";
    public static final String GET_SEND_MESSAGE = API_BASE + "get_send_message";
    public static final String GET_SHANGJING_LIST = API_BASE + "get_shangjing_list";
    public static final String GET_SHARE_MESSAGE = API_BASE + "get_share_message";
    public static final String GET_SHARE_PRIZE = API_BASE + "get_share_prize";
    public static final String GET_SHARE_RESULT = API_BASE + "get_share_result";
    public static final String GET_SHOUCHANG_STATUS = API_BASE + "get_shouchang_status";
    /**
     * Takes the ids found in GET_SMALL_VIDEO_LIST entries.
     */
    public static final String GET_SMALL_VIDEO_DETAIL = API_BASE + "get_small_video_detail";
    public static final String GET_TAGS = API_BASE + "get_tags";
    public static final String GET_TAGS_DETAIL = API_BASE + "get_tags_detail";
    public static final String GET_TAG_TREE = API_BASE + "get_tag_tree";
    public static final String GET_TEL = API_BASE + "get_tel";
    public static final String GET_TOPIC_ARTICLE_DETAIL = API_BASE + "get_topic_article_detail";
    public static final String GET_TOUPIAO_LIST = API_BASE + "get_toupiao_list";
    public static final String GET_TUIJIAN_COURSE = API_BASE + "get_tuijian_course";
    public static final String GET_USER_COMPANY = API_BASE + "get_user_company";
    public static final String GET_USER_DATA = API_BASE + "get_user_data";
    public static final String GET_USER_DETAIL = API_BASE + "get_user_detail";
    public static final String GET_USER_WEIXIN_INFO = API_BASE + "get_user_weixin_info";
    public static final String GET_VIDEO_COMMENT_LIST = API_BASE + "get_video_comment_list";
    public static final String GET_VIDEO_DETAIL = API_BASE + "get_video_detail";
    public static final String GET_VIDEO_LIST = API_BASE + "get_video_list";
    public static final String GET_VIP_BANGZHU = API_BASE + "get_vip_bangzhu";
    public static final String GET_VIP_LOG = API_BASE + "get_vip_log";
    public static final String GET_VIP_POP_INFO = API_BASE + "get_vip_pop_info";
    public static final String GET_WANSHAN_INFO_EXCHANGE_RECORD = API_BASE + "get_wanshan_info_exchange_record";
    public static final String GET_XIAOZU_LIST = API_BASE + "get_xiaozu_list";
    public static final String GET_YINGSI = API_BASE + "get_yingsi";
    public static final String GET_YUN_KC_QUANYI = API_BASE + "get_yun_kc_quanyi";
    public static final String GET_YUN_VIP_CATEGORY = API_BASE + "get_yun_vip_category";
    public static final String GONGYING_LIST = API_BASE + "gongying_list";
    public static final String HIGH_SCHOOL_COMMENT = API_BASE + "high_school_comment";
    public static final String HIGH_SCHOOL_COMMENT_COMMIT = API_BASE + "high_school_comment_commit";
    public static final String INDUSTRIAL_PARK_URL = API_BASE + "industrial_park_url";
    public static final String INDUSTRY_RESEARCH_URL = API_BASE + "industry_research_url";
    public static final String INDUSTRY_TYPE_URL = API_BASE + "industry_type_url";
    public static final String INSTITUTION_DETAIL_URL = API_BASE + "institution_detail_url";
    public static final String INSTITUTION_LIST_URL = API_BASE + "institution_list_url";
    public static final String INVESTMENT_MEETING_TYPE_URL = API_BASE + "investment_meeting_type_url";
    public static final String INVESTMENT_MEETING_URL = API_BASE + "investment_meeting_url";
    public static final String INVESTOR_LIST_URL = API_BASE + "investor_list_url";
    public static final String JOIN_ENTERPRISE_CONTACT = API_BASE + "join_enterprise_contact";
    public static final String MALL_ADD_CAR = API_BASE + "mall_add_car";
    public static final String MALL_CATEGORY_NEW = API_BASE + "mall_category_new";
    public static final String MALL_DEFAULT_ADDRESS = API_BASE + "mall_default_address";
    public static final String MALL_DELETE_ADDRESS = API_BASE + "mall_delete_address";
    public static final String MALL_GET_COUPON = API_BASE + "mall_get_coupon";
    /** {id: 商品id} → ds: 该商品的规格 [ProductBean{id,title,img_url,price}] */
    public static final String MALL_GOODS_SPEC = API_BASE + "mall_goods_spec";
    public static final String MALL_LIST = API_BASE + "mall_list";
    public static final String MALL_MSG_ORDER = API_BASE + "mall_msg_order";
    public static final String MEETING_LIVING_URL = API_BASE + "meeting_living_url";
    public static final String MESSAGE_CENTER_URL = API_BASE + "message_center_url";
    public static final String MOBILE_LOGIN = API_BASE + "mobile_login";
    public static final String NAMECARD_LIST_URL = API_BASE + "namecard_list_url";
    public static final String NEWS_LIST_URL = API_BASE + "news_list_url";
    public static final String PAY_YANBAO = API_BASE + "pay_yanbao";
    public static final String PROFESSOR_LIST_URL = API_BASE + "professor_list_url";
    public static final String PROJECT_LIST_URL = API_BASE + "project_list_url";
    public static final String PUBLISH_COMMENT_ARTICLE = API_BASE + "publish_comment_article";
    public static final String PUBLISH_COMMENT_COMMENT = API_BASE + "publish_comment_comment";
    public static final String PUBLISH_GONGYING = API_BASE + "publish_gongying";
    public static final String QUIT_COMPANY = API_BASE + "quit_company";
    public static final String RECODE_AD_CLICK = API_BASE + "recode_ad_click";
    public static final String RECOMMEND_MEETING_URL = API_BASE + "recommend_meeting_url";
    public static final String RECORD_SMALL_VIDEO_PLAY_LOG = API_BASE + "record_small_video_play_log";
    public static final String RENZHEN_STATUS = API_BASE + "renzhen_status";
    public static final String REPORT_COURSE_VIDEO_OPERATION_DATA = API_BASE + "report_course_video_operation_data";
    public static final String REPORT_DATA = API_BASE + "report_data";
    public static final String REPORT_PROGRESS = API_BASE + "report_progress";
    /**
     * Either this route or SMS_FIND_PWD can issue the sms_code that RESET_PWD checks.
     */
    public static final String REQUEST_SMS_CODE = API_BASE + "request_sms_code";
    public static final String SCAN_PIC = API_BASE + "scan_pic";
    public static final String SET_ARTICLE_ZAN = API_BASE + "set_article_zan";
    public static final String SET_COMPANY_TYPE = API_BASE + "set_company_type";
    public static final String SET_NEWS_TAB_FOUCUS_STATUS = API_BASE + "set_news_tab_foucus_status";
    public static final String SET_SHARE_STATUS = API_BASE + "set_share_status";
    public static final String SET_YINGSI = API_BASE + "set_yingsi";
    public static final String SHANGJING_MESSAGE = API_BASE + "shangjing_message";
    public static final String SHARE_LINK = API_BASE + "share_link";
    public static final String SHARE_LIST_LINK = API_BASE + "share_list_link";
    public static final String SHARE_URL = API_BASE + "share_url";
    public static final String SHENGHE_TONGGUO = API_BASE + "shenghe_tongguo";
    public static final String SHOUCHANG = API_BASE + "shouchang";
    /**
     * Shares its role as sms_code source for RESET_PWD with REQUEST_SMS_CODE.
     */
    public static final String SMS_FIND_PWD = API_BASE + "sms_find_pwd";
    public static final String SUBMIT_COMMENT_URL = API_BASE + "submit_comment_url";
    public static final String TALENT_LIST_URL = API_BASE + "talent_list_url";
    public static final String TOPIC_CREATE = API_BASE + "topic_create";
    public static final String UPDATE_AUTO = API_BASE + "update_auto";
    public static final String UPDATE_IMG = API_BASE + "update_img";
    public static final String UPDATE_THUMBUP = API_BASE + "update_thumbup";
    public static final String UPLOAD_IMAGE_URL = API_BASE + "upload_image_url";
    /**
     * The name is mixed case, but the route is still its lower-case form, "upload_image_muti".
     */
    public static final String UPLOAD_IMAGE_muti = API_BASE + "upload_image_muti";
    public static final String USER_LOGIN = API_BASE + "user_login";
    public static final String USER_SIGN = API_BASE + "user_sign";
    public static final String WEIBO_BIGV_CATEGORY = API_BASE + "weibo_bigv_category";
    public static final String WEIBO_COMMENT = API_BASE + "weibo_comment";
    public static final String WEIBO_FOUCES_ON = API_BASE + "weibo_fouces_on";
    public static final String WEIBO_LIST = API_BASE + "weibo_list";
    public static final String WEIBO_TOPIC = API_BASE + "weibo_topic";
    public static final String WEIBO_TOPIC_FOCUS = API_BASE + "weibo_topic_focus";
    public static final String YINGYONGLIST = API_BASE + "yingyonglist";
    public static final String YUN_VIDEO_LIST_HISTORY = API_BASE + "yun_video_list_history";

    // For screens the first commit lacks (SetPwdActivity, ResetPasswdActivity, UserManagerUtils).
    /** {user_login_pwd: md5, old_pwd?: md5}, logged in. */
    public static final String SET_PWD = API_BASE + "set_pwd";
    /** {mobile, sms_code, user_login_pwd: md5}; the code comes from SMS_FIND_PWD or REQUEST_SMS_CODE. */
    public static final String RESET_PWD = API_BASE + "reset_pwd";
    /** {oauth_name, oauth_openid, unionid} → UserToken, for an account bound by BIND_ACCOUNT. */
    public static final String OAUTH_LOGIN = API_BASE + "oauth_login";
    /** {device_id} → UserToken of a guest account kept per device. */
    public static final String YOUKE_LOGIN = API_BASE + "youke_login";

    // For fragments the first commit lacks (fragment/*: BargainProducts, Joined/CheckingMember,
    // Seeme, SmallVideo, SquareDemandBlurDialog).
    /** {pageindex, pagesize, list_type: 0 可砍价商品 | 1 我发起的砍价} → [ProductBean]. */
    public static final String GET_BARGAIN_LIST = API_BASE + "get_bargain_list";
    /** {company_id, check_status: 1 已加入 → [GroupMemberBean, id = user id] | 3 审核中 → [YuangongBean, id = 申请 id], pageindex, pagesize}. */
    public static final String GET_COMPANY_MEMBER_LIST = API_BASE + "get_company_member_list";
    /** {id: 申请 id, status: 1 通过 | 2 拒绝}, by the company's manager. */
    public static final String CHECK_COMPANY_MEMBER = API_BASE + "check_company_member";
    /** {time_type: 0 今日 | 1 本周 | 2 本月, pageindex, pagesize} → [GroupMemberBean] who viewed my card. */
    public static final String GET_VISITOR_LIST = API_BASE + "get_visitor_list";
    /** {pageindex, pagesize} → [VideoBean] of the short-video feed (ids for GET_SMALL_VIDEO_DETAIL). */
    public static final String GET_SMALL_VIDEO_LIST = API_BASE + "get_small_video_list";
    /** {type: tag id from GET_CATEGORY_TAGS{type:7}, title, content, exhibit_id, exhibit_category}, logged in. */
    public static final String PUBLISH_DEMAND = API_BASE + "publish_demand";

    // For screens that host first-commit parts (MingpianMainActivity, ChuangyeMainActivity, ClgActivity, CmfDataActivity).
    /** {pageindex, pagesize} → [MingpianBean] 名片墙：有名片(公司)的用户，不含自己，带与我的 switch_status/switch_type. */
    public static final String MINGPIANQIANG_LIST = API_BASE + "mingpianqiang_list";
    /** → ds: ChuangyeMainHeaderBean 创业大街头部(轮播，本周新项目/新投资人/约见数). */
    public static final String GET_CHUANGYE_HOME = API_BASE + "get_chuangye_home";
    /** → [ClgVideoBean] 材料馆的视频. */
    public static final String GET_CLG_VIDEO = API_BASE + "get_clg_video";
    /** {pageindex, pagesize} → [MaterialBean] 材料仓的 C/M/F 材料. */
    public static final String GET_CMF_DATA = API_BASE + "get_cmf_data";
    // For screens the first commit lacks (MineFabuActivity, ContactAddMobileActivity).
    /** {pageindex, pagesize} → [MaterialBean] the caller published, with status 0 通过 | 1 待审核 | 2 不通过 and remark (the reason), logged in. */
    public static final String MY_MATERIAL_LIST = API_BASE + "my_material_list";
    /** {contacts: [{name, mobile}] read from the phone}, logged in: kept as the caller's phone book (GET_CONTACT_LIST list_type 0) → [GroupMemberBean] per contact: the member with that mobile (local_name = the contact's name), else id "0". */
    public static final String UPLOAD_MOBILE_CONTACT = API_BASE + "upload_mobile_contact";

    /**
     * With the class final and this constructor private, no instance or subclass can exist, and
     * the constants are read statically only.
     */
    private UrlConstants() {
    }
}
