/*
 * Holds the relative server endpoint paths used for requests, plus the base prefix they are joined
 * to. Each path is a public static final String that starts with "/" and names no host. The prefix
 * lives in CDB_DOMAIN, which is shared mutable state: it starts empty and is replaced by
 * setTestApi or setOfficialApi. getRequestUrl reads CDB_DOMAIN at call time and appends a path, so
 * one of those setters must run before full URLs are built; otherwise callers get the bare path.
 * The class sends no requests itself.
 */
package com.ixrenia.official.kehuibao.Request;

/**
 * Every member is static, so callers reach paths and helpers through the class name. No instance
 * state exists, and creating an instance would add nothing.
 */
public class UrlContainer {

    /**
     * This is the single prefix behind every URL that getRequestUrl builds. It starts as the empty
     * string and changes only when it is reassigned, either by the two setters below or directly,
     * since it is public and not final. It is read afresh on every call, so a switch affects all
     * later calls.
     */
    public static String CDB_DOMAIN = "";
    /**
     * A static final String set from a literal is a compile-time constant, so Java copies its text
     * into each class that uses it. Editing a path here takes effect in a caller only after that
     * caller is recompiled too.
     */
    public static final String LOGIN_URL = "/goods/user/v2/user_register_login";
    /**
     * The /ygww/union/base entries end in ".do", while the /goods entries have no suffix. Both
     * kinds are still appended to the same CDB_DOMAIN prefix by getRequestUrl.
     */
    public static final String GEGISTER_URL = "/ygww/union/base/un_base_user_register.do";
    public static final String FORGET_PASS = "/ygww/union/base/un_base_user_reset.do";
    public static final String USER_BALANCE = "/ygww/union/base/un_base_user_balance.do";
    public static final String BALANCE_LIST = "/ygww/union/base/un_base_user_bal_detail.do";
    public static final String WITHDRAW_CASH = "/ygww/union/base/un_base_user_cash.do";
    public static final String GET_BANKLIST = "/ygww/union/base/un_base_user_account.do";
    public static final String CHANGE_BANKINFO = "/ygww/union/base/un_base_user_account_update.do";
    public static final String ADD_BANKCARD = "/ygww/union/base/un_base_user_account_add.do";
    /**
     * SEND_CODENEW and SEND_CODE differ in their version segment (v2 against v1) and in the action
     * name. Both are kept as separate constants, so each caller picks which one to hit.
     */
    public static final String SEND_CODENEW = "/goods/code/v2/send_check_code";
    public static final String SEND_CODE="/goods/code/v1/sendSmsCode";
    public static final String UPDATE_VERSION="/goods/system/v1/version_check";
    public static final String UPLOAD_IMAGE="/goods/file/v1/upload_file";
    public static final String GET_QINIUTOKEN="/goods/file/v1/getQiNiuToken";

    /**
     * The trailing 2 in ACCOUNT_INFO2 matches the v2 segment in its path, while ACCOUNT_INFO
     * points at the v1 variant of the same user_home action.
     */
    public static final String ACCOUNT_INFO2="/goods/user/v2/user_home";
    public static final String ACCOUNT_INFO="/goods/user/v1/user_home";

    /**
     * Together with SEND_CODE, this sits under /goods/code/v1. It keeps the camel-case action
     * naming used there, unlike the underscore style of the v2 entries.
     */
    public static final String POST_VERIFYSMSCODE="/goods/code/v1/checkSmsCode";

    public static final String POST_GETREGISTERORNOT="/goods/user/v1/checkAccount";


    /**
     * This path ends in a slash, as do GET_NEWACTFENLEI, POST_GETGROUPCHATWITHID,
     * POST_GETSINGLECHATWITHID, POST_GETMSGWITHMSGID, GET_LIAOTIANJILU and TUIQUN. Text joined to
     * such a constant before it reaches getRequestUrl becomes its own path segment. For example,
     * GET_NEWACTFENLEI + "12" gives "/goods/spread/query_cates/12".
     */
    public static final String GET_BAOYOU99="/goods/spread/query_goods/99by/";
    public static final String HOME_GETPRODUCTDETAIL="/goods/product/v1/goods_details";
    public static final String HOME_GETTBACTURL="/goods/product/v1/tb_activitylink_get";


    /**
     * The product endpoints put the version before the action (/goods/product/v1/<action>). Other
     * groups, such as /goods/relation, put it after (…/<action>/v1). A new entry should copy the
     * layout of its neighbours, because nothing here normalises it.
     */
    public static final String ACT_GETJDPRODUCT2="/goods/product/v1/jd_fans_goods";
    public static final String ACT_GETJINGDONGPINGOU="/goods/product/v1/jd_pingou";
    public static final String ACT_PDDPRODUCT="/goods/product/v1/pdd_recommend_goods";
    //京东秒杀商品列表
    public static final String ACT_GETMIAOSHAPRODUCT="/goods/product/v1/seckill_goods";



    /*首页*/
    public static final String GET_BANNER="/goods/system/v1/getChartImg";

    /**
     * The GET_ and POST_ prefixes in these names are only part of the identifier. This class
     * records no HTTP method, and getRequestUrl treats every path the same way.
     */
    public static final String HOME_GETNEWTAOKOULING="/goods/product/v1/tb_url_tkl";
    public static final String POST_GETTBSHOUQUANLIANJIE="/goods/spread/v1/tb_auth_url";
    public static final String GET_NEWACTFENLEI="/goods/spread/query_cates/";
    public static final String GET_JDJINGXUAN="/goods/spread/v1/query_goods_jdpd";
    public static final String GET_PDDJINGXUAN="/goods/spread/v1/query_goods_pddpd";
    public static final String GET_ZHUANLIAN="/goods/spread/v1/trans_goods_url";


    /**
     * The /goods/spread/v1/query_goods_* family shares one stem, and the suffix picks the listing.
     * POST_SEARCHPRODUCT is the bare query_goods action without a suffix.
     */
    public static final String GET_JINGXUANSHANGPIN="/goods/spread/v1/query_goods_material";
    public static final String POST_SEARCHPRODUCT="/goods/spread/v1/query_goods";
    /**
     * POST_SHOUCANG and POST_CANCELSHOUCANG are a pair under goods_collect, with _cancel added for
     * the reverse action. POST_GETCOLLECTIONLIST reads from the same stem with _list.
     */
    public static final String POST_GETCOLLECTIONLIST="/goods/spread/v1/goods_collect_list";
    public static final String POST_SHOUCANG="/goods/spread/v1/goods_collect";
    public static final String POST_CANCELSHOUCANG="/goods/spread/v1/goods_collect_cancel";
    public static final String HOME_GETPRODUCTLIST="/goods/product/v1/goods_list";
    public static final String HOME_GETPRODUCTLIST2="/goods/product/v1/sort_tb_goods_list";
    /**
     * These /ygww/union/base entries are joined to the same prefix as the /goods ones, so both
     * groups are served under whatever host CDB_DOMAIN currently names.
     */
    public static final String HOME_DATA="/ygww/union/base/union_base_home_user_data.do";
    public static final String PRODUCT_LIST="/ygww/union/base/union_base_product.do";
    public static final String QUERY_BANKINFO="/ygww/union/base/union_base_user_getCardInfo.do";
    public static final String ACCOUNT_DATA="/ygww/union/base/union_base_user_info.do";

    /**
     * The order listings live under /goods/order/v1. ACCOUNT_COLLECTION, by contrast, sits in the
     * product group.
     */
    public static final String ACCOUNT_MYORDER="/goods/order/v1/user_order_list";
    public static final String ACCOUNT_YONGJINLIST="/goods/order/v1/share_order";
    public static final String GET_ORDERLISTNEW="/goods/order/v1/spread_order";
    public static final String ACCOUNT_COLLECTION="/goods/product/v1/user_goods_collection";

    /**
     * The user profile and settlement entries share /goods/user/v1. ACCOUNT_SAVEJIESUANINFO and
     * ACCOUNT_CHANGEJIESUANINFO are separate save_ and update_ actions, not aliases.
     */
    public static final String ACCOUNT_ZILIAO="/goods/user/v1/search_user_details";
    public static final String ACCOUNT_CHANGEZILIAO="/goods/user/v1/save_user_details";
    public static final String ACCOUNT_JIESUANINFO="/goods/user/v1/get_account_info";
    public static final String ACCOUNT_CHANGEJIESUANINFO="/goods/user/v1/update_account_info";
    public static final String ACCOUNT_SAVEJIESUANINFO="/goods/user/v1/save_account_info";
    public static final String ACCOUNT_SUBBANKINFO="/goods/user/v1/bank_sub_info";
    public static final String ACCOUNT_INVITECODE="/goods/user/v1/share_param";
    /**
     * ACCOUNT_INVITECODEV2 repeats the share_param action of ACCOUNT_INVITECODE, with v2 in place
     * of v1. Both stay available.
     */
    public static final String ACCOUNT_INVITECODEV2="/goods/user/v2/share_param";
    public static final String ACCOUNT_DELETECOLLECTION="/goods/product/v1/cancel_collection_goods";
    public static final String ACCOUNT_ADDBANKCARD="/goods/user/v1/user_banding_card";
    public static final String ACCOUNT_BANKCARDLIST="/goods/user/v1/user_card_list";
    /**
     * The account actions under /goods/account/v1 continue further down with POST_ACCOUNTTOPUP,
     * POST_GETGUAZIBALANCE and POST_NEWBALANCEDETAIL, which use the same stem.
     */
    public static final String ACCOUNT_WITHDRAW="/goods/account/v1/account_settle";
    public static final String ACCOUNT_GETACCOUNT="/goods/account/v1/user_acc";
    public static final String ACCOUNT_BALANCEDETAIL="/goods/account/v1/account_detail";

    /**
     * This is the only entry under /ygww/mer. It still goes through the same prefix as everything
     * else.
     */
    public static final String AGGREEMENT="/ygww/mer/lexun/activitiesAgreement.do";
    public static final String HOME_GETPRODUCTURL="/goods/product/v1/goods_sponsored_url";
    public static final String HOME_PDDTHEME="/goods/product/v1/pdd_theme";
    public static final String HOME_PDDTHEMEPRODUCT="/goods/product/v1/pdd_theme_goods";
    public static final String HOME_PDDTHEMEURL="/goods/product/v1/pdd_theme_url";
    public static final String HOME_CONCERNPRODUCT="/goods/product/v1/collection_goods";
    public static final String HOME_GETSIMILARPRODUCT="/goods/product/v1/relational_recommendation";
    public static final String HOME_GETTBSHOUQUANURL="/goods/product/v1/user_tb_url";
    //拼多多hd链接
    public static final String HOME_GETPDDHDURL="/goods/product/v1/pdd_index_url";
    public static final String HOME_GETPDDZL="/goods/product/v1/goods_zs_unit_url";
    /**
     * The query_goods_* suffixes here extend the family started by GET_JDJINGXUAN and
     * GET_PDDJINGXUAN above.
     */
    public static final String GET_PRODUCTDETAIL="/goods/spread/v1/query_goods_detail";
    public static final String GET_ZHUYEPRODUCT="/goods/spread/v1/query_goods_main";
    public static final String GET_TBJINGXUAN="/goods/spread/v1/query_goods_tbpd";
    public static final String GET_TMALLCHAOSHIJINGXUAN="/goods/spread/v1/query_goods_tmall";
    /**
     * The profit and fans queries use /goods/user/v1 with a query_ prefix on the action.
     */
    public static final String GET_SHOUYIINFO="/goods/user/v1/query_profit_main";
    public static final String GET_SHOUYIDETAIL="/goods/user/v1/query_profit_detail";
    public static final String GET_FANSLIST="/goods/user/v1/query_fans";
    public static final String GET_HUIYUALIEBIAO="/goods/mimc/v3/queryMsgSession";
    /**
     * GET_SEARCHHISTORY and POST_GETSEARCHHISTORY hold identical text. They remain two independent
     * constants, so editing one leaves the other pointing at the old path.
     */
    public static final String GET_SEARCHHISTORY="/goods/spread/v1/user_history_search";
    public static final String POST_GETSEARCHHISTORY="/goods/spread/v1/user_history_search";

    //POST
    public static final String POST_GETALLCOMPANYINFO="/goods/baiduApi/queryIndustry";
    /**
     * The baiduApi entries here and POST_TRANSFORMPHONECHECKV2 further down share the
     * /goods/baiduApi stem.
     */
    public static final String POST_GETCOMPANY4INFO="/goods/baiduApi/queryEnterprise";
    /**
     * This path starts at /api rather than /goods. It is still appended to CDB_DOMAIN unchanged,
     * so only the server side tells the two roots apart.
     */
    public static final String POST_GETVERIFYPHONE="/api/micro/activity/phone/check";
    public static final String POST_GETUNREADCOUNTS="/goods/mimc/v1/getNoReadCount";
    public static final String POST_GETUNREADCOUNTSSINGLE="/goods/mimc/v1/getNoReadCount/p2p";
    public static final String POST_GETLATESTMSG="/goods/mimc/v1/queryMsgSessionSingle";
    /**
     * The three auth entries differ only in their last segment (set, info, init) under
     * /goods/user/auth.
     */
    public static final String POST_DOAUTH="/goods/user/auth/set";
    public static final String POST_GETAUTHINFO="/goods/user/auth/info";
    public static final String POST_GETDOAUTH="/goods/user/auth/init";
    //修改群的加群方式
    public static final String GROUP_CHANGEJOINWAY="/goods/mimc/v1/changeGroupAddWay";
    /**
     * /pay/app/v1 is a separate root. It is shared later by POST_TOPAY, which ends in createOrder.
     */
    public static final String POST_GETPAYINFO="/pay/app/v1/getPayInfo";
    /**
     * The relation entries put v1 last, unlike the /goods/product/v1 layout, and they continue
     * with the personal-channel actions further down.
     */
    public static final String POST_GETNEARBY="/goods/relation/nearbyContact/v1";
    public static final String POST_CONCERNCONTACT="/goods/relation/concernedCard/v1";
    public static final String POST_CLEARPOSITION="/goods/relation/clearLocation/v1";
    public static final String POST_GETCONCENEDCONTACTSLIST="/goods/relation/queryConcerneds/v1";
    public static final String POST_EDITPERSONALCARDINFO="/goods/relation/setCardInfo/v1";
    public static final String POST_SEARCHCONTACTS="/goods/relation/queryCardInfo/v1";
    public static final String POST_GETONLINECONTACTS="/goods/relation/getContact/v1";
    public static final String POST_UPLOADCONTACTS="/goods/relation/submitContact/v1";
    /**
     * The sign-in pair sits under /goods/walfare. The path text is kept exactly as written, since
     * the server matches on it.
     */
    public static final String POST_SIGNIN="/goods/walfare/sign/v1";
    public static final String POST_GETSIGNDATA="/goods/walfare/getSignRecord/v1";
    //bankcardverification
    public static final String POST_BANKCARDNOTIFY="/goods/user/bankcheck";
    /**
     * The verification checks under /goods/user are named each in their own style (bankcheck,
     * cardCheck, tel2vertify). Each string must be kept as it is.
     */
    public static final String POST_IDCARDNOTIFY="/goods/user/cardCheck";
    public static final String POST_PHONE2NOTIFY="/goods/user/tel2vertify";
    //vin
    public static final String POST_GETVINCODEINFO="/goods/user/queryVIN";
    public static final String POST_GETGROUPCHATWITHID="/goods/mimc/v1/queryMsgById/";
    public static final String POST_GETSINGLECHATWITHID="/goods/mimc/v1/queryPersonMsgById/";
    public static final String POST_GETMSGWITHMSGID="/goods/mimc/v1/queryMsg/";
    /**
     * The couponsapp entries start here and continue in the blocks below. Both v1 and v2 actions
     * are mixed in this group.
     */
    public static final String POST_GETSHAIXUANFENLEI="/goods/couponsapp/v1/shop_category";
    /*
    id二维码
     */
    public static final String POST_GETERWEIMACODE="/qrcode/check/v1";

    public static final String POST_GETPERSONALCARDINFO="/goods/relation/getCardInfo/v1";

    /**
     * The channel actions share /goods/mimc/channel/v1. The pay-info pair uses getPayInfo and
     * setPayInfo, which are separate from the /pay/app/v1/getPayInfo path above.
     */
    public static final String POST_PAYCHANNELPAYINFO="/goods/mimc/channel/v1/channelPay";
    public static final String POST_SETCHANNELPAYINFO="/goods/mimc/channel/v1/setPayInfo";
    public static final String POST_GETCHANNELPAYINFO="/goods/mimc/channel/v1/getPayInfo";
    public static final String POST_GETCHANNELPOSITIONSTATE="/goods/mimc/channel/v1/queryLocation";
    public static final String POST_SETCHANNELPOSITION="/goods/mimc/channel/v1/setLocation";
    public static final String POST_ISNEEDEDPAYFOR="/goods/mimc/channel/v1/needPay";
    public static final String POST_CHANNELCHATOPEN="/goods/mimc/channel/v1/setLimit";
    public static final String POST_GETWECHATOPENID="/goods/mimc/channel/v1/getOpenId";
    public static final String POST_GETSHOPLIST="/goods/couponsapp/v1/getShopList";
    /**
     * POST_GETWECHATBINDINFO and POST_SETWECHATBINDINFO differ only by the trailing /set segment.
     */
    public static final String POST_GETWECHATBINDINFO="/api/platform/balance/openId";
    public static final String POST_SETWECHATBINDINFO="/api/platform/balance/openId/set";

    public static final String POST_ADDCHATPERSONTYPE="/goods/user/addUserRole";

    //point
    public static final String POST_POINTINFO="/goods/mimc/point/v1/queryPoint";
    /**
     * The point entries continue the /goods/mimc/point/v1 stem begun by POST_POINTINFO.
     */
    public static final String POST_POINTMIGNXI="/goods/mimc/point/v1/queryPointTrade";
    public static final String POST_TRANSPOINT="/goods/mimc/point/v1/transPoint";

    public static final String POST_CHECKIDCARDNO = "/goods/user/QueryIdCard";

    public static final String GET_LIAOTIANJILU="/goods/mimc/v1/queryMsgList/";
    /**
     * POST_TRANSFORMPHONECHECKV2 is under /goods/baiduApi, while POST_TRANSFORMPHONECHECK is under
     * /goods/user. The V2 suffix marks another stem, not another version segment.
     */
    public static final String POST_TRANSFORMPHONECHECKV2 = "/goods/baiduApi/queryOperator";

    /**
     * The nearby and shop lookups split across two stems: groups under /goods/mimc/v1 and shops
     * under /goods/couponsapp/v1.
     */
    public static final String FUJIN_GROUP="/goods/mimc/v1/nearbyGroups";
    public static final String FUJIN_DIANPU="/goods/couponsapp/v1/nearbyShops";
    public static final String DIANPU_TUIJIAN="/goods/couponsapp/v1/queryCategoryShops";
    public static final String DIANPU_DETAIL="/goods/couponsapp/v1/queryShopInfo";
    public static final String GET_DAIJINQUANLIST="/goods/couponsapp/v1/queryCouponsInfo";
    public static final String GET_COUPONDETAIL="/goods/couponsapp/v1/query_coupons_info";
    public static final String DINGDAN_INFO="/goods/couponsapp/v1/create_order";
    public static final String GETPAY_INFO="/goods/couponsapp/v1/order_pay";
    public static final String GET_TUIKUANORDER="/goods/couponsapp/v1/orderRefund";
    public static final String GET_PAYAGAIN="/goods/couponsapp/v1/query_payinfo";
    public static final String ZHIFUFANGSHI_QUERY="/goods/couponsapp/v1/query_payway";
    public static final String GET_NEWAREAORDERDETAIL="/goods/couponsapp/v1/orderDetails";
    public static final String GET_QUANORDER="/goods/couponsapp/v1/queryCoupOrder";
    /**
     * GET_QUANORDER2 and GET_QUANSENDLIST use couponsapp/v2, while GET_QUANORDER keeps the v1 form
     * of the same action.
     */
    public static final String GET_QUANORDER2="/goods/couponsapp/v2/queryCoupOrder";
    public static final String GET_QUANSENDLIST="/goods/couponsapp/v2/queryShopCoupInfo";
    /**
     * POST_GETNEWPAYINFO is the v2 create_order, and DINGDAN_INFO is the v1 create_order.
     */
    public static final String POST_GETNEWPAYINFO="/goods/couponsapp/v2/create_order";
    public static final String POST_GETMORESHOPS="/goods/couponsapp/v1/moreShop";
    public static final String POST_GETNEWAREADIANPUDETAIL="/goods/couponsapp/v1/queryShopDetails";
    public static final String POST_GETNEWAREAQUANDETAIL="/goods/couponsapp/v1/queryCouponDetails";

    public static final String ISJOINGROUP="/goods/mimc/v1/queryInGroup";
    public static final String TRANSFORM_FILE="/goods/user/create/fileChangeOrder" ;
    public static final String CODETOPUP="/goods/user/Recharge" ;

    

    /*群组*/
    public static final String MI_TOKEN = "/goods/mimc/v1/getParseToken";
    /**
     * The group actions all share /goods/mimc/v1. The exceptions are GROUP_SHAREURL, which is v2,
     * and GET_MYGROUPWITHID, which follows the robot layout with v1 at the end.
     */
    public static final String GROUP_TYPE = "/goods/mimc/v1/getGroupType";
    public static final String GROUP_LABEL = "/goods/mimc/v1/getGroupLabel";
    public static final String GROUP_ADD = "/goods/mimc/v1/createGroup";
    public static final String GET_MYGROUP = "/goods/mimc/v1/queryMyGroups";
    public static final String GROUP_SEARCH = "/goods/mimc/v1/queryGroups";
    public static final String GROUP_DETAIL = "/goods/mimc/v1/queryGroupInfo";
    public static final String GROUP_JOIN = "/goods/mimc/v1/joinGroup";
    public static final String GROUP_JIESAN = "/goods/mimc/v1/destroyGroup";
    /**
     * TUIQUN ends in a slash, unlike the other group actions around it.
     */
    public static final String TUIQUN = "/goods/mimc/v1/quitGroup/";
    public static final String TICHUQUNZU = "/goods/mimc/v1/ejectGroup";
    public static final String DELETE_HUIHUA = "/goods/mimc/v1/removeMsgSession";
    public static final String GET_CANCELTOP = "/goods/mimc/v1/delTopMsg";
    public static final String SET_GROUPTOP = "/goods/mimc/v1/setTopMsg";
    public static final String GET_GROUPTOP = "/goods/mimc/v1/queryTopMsg";
    public static final String GET_GROUPMEMBERS = "/goods/mimc/v1/queryGroupsMembers";
    public static final String GROUP_SHAREURL = "/goods/mimc/v2/getShareURI";
    public static final String GROUP_JOINWAY = "/goods/mimc/v1/joinGroupWay";
    public static final String GROUP_EDIT = "/goods/mimc/v1/changeGroupInfo";
    public static final String GET_TOPMESSAGES = "/goods/mimc/v1/queryMsgListById";
    public static final String GET_MYGROUPWITHID = "/goods/mimc/robot/queryNoSignGroups/v1";
    public static final String GET_SEARCHCHANNEL = "/goods/mimc/channel/v1/queryChannel";
    /**
     * The activity balance entries under /api/activity/balance pair a withdraw with a detail
     * listing. POST_GETTICKETBALANCE below reads the same balance with /get.
     */
    public static final String POST_ACTTICKETBALANCEWITHDRAW = "/api/activity/balance/withdraw";
    public static final String POST_GETTICKETBALANCELIST = "/api/activity/balance/detail";


    /**
     * The activity management entries under /api/activity/info and the sign-up entries under
     * /api/micro/activity form two separate stems.
     */
    public static final String GETTRANSFORMTYPE="/api/file/change/get";
    public static final String POST_ADDACTIVITY = "/api/activity/info/add";
    public static final String POST_EDITACT = "/api/activity/info/update";
    public static final String POST_ACTLIST = "/api/activity/info/list";
    public static final String POST_GETALLACT = "/api/activity/info/query";
    public static final String POST_GETACTDETAIL = "/api/activity/info/detail";
    public static final String POST_GETACTSHAREINFO = "/api/activity/info/share";
    public static final String POST_GETACTMANAGEDATA = "/api/activity/info/data";
    public static final String POST_GETACTJOINERINFO = "/api/activity/info/tickets";
    public static final String POST_EXAMINEACT = "/api/activity/info/ticket/check";
    public static final String POST_GETSIGNUPACTDETAIL = "/api/micro/activity/detail";
    public static final String POST_GETMYJOINEDACT = "/api/micro/activity/list";
    public static final String POST_SIGNUPACT = "/api/micro/activity/sign";
    public static final String POST_GETACTSIGNSMSCODE = "/api/micro/activity/phone/send";
    public static final String POST_VERIFYACTCODE = "/api/micro/activity/phone/confirm";
    public static final String POST_GETTICKETDETAIL = "/api/micro/activity/ticket/detail";
    public static final String POST_PAYTICKET = "/api/micro/activity/ticket/pay";
    public static final String AUTOANSWERBIND = "/api/groupassociation/groupBinding";
    public static final String POST_UNBINDGROUPWITHANSWER = "/api/groupassociation/groupUnbind";
    /**
     * The robot, voice and channel entries mix /goods/mimc/robot, /goods/userma/robot and
     * /goods/mimc/channel. The stem of each path has to be copied exactly.
     */
    public static final String POST_GETVOICELIST = "/goods/mimc/voice/list/v1";
    public static final String POST_CREATECHANNEL = "/goods/mimc/channel/v1/createChannel";
    public static final String POST_CHANGECHANNELINFO = "/goods/mimc/channel/v1/updateChannel";
    public static final String POST_GETCHANNELSHAREINFO = "/goods/mimc/channel/v1/queryShare";
    public static final String POST_GETCHANNELDETAIL = "/goods/mimc/channel/v1/queryChannelInfo";
    public static final String POST_DELETECHANNEL = "/goods/mimc/channel/v1/destroyChannel";
    public static final String POST_ROBOTWAKEWORDS = "/goods/userma/robot/wakeinfo/v2";
    public static final String POST_GETBINDEDGC = "/goods/mimc/robot/querySignGroup/v1";
    public static final String POST_GETBINDEDANSWERGROUP = "/api/groupassociation/queryInfoByQuestionTypeId";
    public static final String POST_GETROBOTSHAREINFO = "/goods/mimc/robot/queryShare/v1";
    public static final String POST_GETBINDEDROBOT = "/goods/mimc/robot/queryRobot/v1";
    public static final String POST_GETROBOTLIST = "/goods/mimc/robot/queryRobotInfos/v1";
    public static final String POST_GETCHARGINSERVICE = "/goods/mimc/robot/getPaySign/v1";
    public static final String POST_GETBAIDURECOGPAY = "/goods/mimc/robot/asrVoiceCheck/v1";
    public static final String POST_GETROBOTKEYWORDS = "/goods/mimc/robot/getBotWakeWord/v2";
    public static final String POST_GETUSERONLINESTATE = "/goods/user/v1/getUserOnline";
    public static final String POST_GETUSERRECENTSTATE = "/goods/user/v1/getUserRecentOne";
    public static final String POST_GETCONTACTSDETAIL = "/goods/user/v1/getUserInfo";
    /**
     * POST_GETHUIBAOHAOLIST and POST_BINDHUIBAOHAO share /api/memberInfo.
     */
    public static final String POST_GETHUIBAOHAOLIST = "/api/memberInfo/queryList";
    public static final String POST_DINGYUECHANNEL = "/goods/mimc/channel/v1/subscribe";
    public static final String POST_CANCELCHANNELFOLLOW = "/goods/mimc/channel/v1/subquit";
    public static final String POST_UNBINDROBOTCHARGING = "/goods/mimc/robot/cancleSign/v1";
    public static final String POST_BINDHUIBAOHAO = "/api/memberInfo/getMemberInfo";
    public static final String POST_ROBOTAGREE = "/goods/userma/robot/confirm";
    public static final String POST_DELETEBINDROBOT = "/goods/mimc/robot/unrelation/v1";
    public static final String POST_SEACCHROBOT = "/goods/mimc/robot/queryRobotInfo/v1";
    public static final String POST_BINDROBOT = "/goods/mimc/robot/relation/v1";
    public static final String POST_CREATEMYPERSONALCHANNEL = "/goods/relation/createPersonChannel/v1";
    public static final String POST_GETMYPERSONALCHANNEL = "/goods/relation/queryPersonChannel/v1";
    public static final String POST_JOINPERSONALCHANNEL = "/goods/relation/joinPersonChannel/v1";
    public static final String POST_TOPAY = "/pay/app/v1/createOrder";
    public static final String POST_GETPAYFORAUTOANSWER="/goods/automaticReply/Recharge";
    public static final String POST_GETISPAIDFORAUTOANSWER="/goods/automaticReply/QueryRachargeInfo";
    public static final String POST_EDITMYROBOT="/goods/userma/robot/change/v1";
    public static final String POST_GETMYROBOT="/goods/userma/robot/robotList/v1";
    public static final String POST_GETROBOTSERVICEORDER="/goods/mimc/robot/merTrade/v1";
    public static final String POST_GETROBOTORDERINFO="/goods/mimc/robot/queryMerTradePay/v1";
    public static final String POST_PAYROBOTORDER="/goods/mimc/robot/tradePay/v1";
    /**
     * The tlj entries share /goods/mimc/tlj/v1 and continue further down with the top-up, cash and
     * TB info actions.
     */
    public static final String POST_TAOLIJINACCOUNT="/goods/mimc/tlj/v1/queryTLJAccount";
    public static final String POST_CREATETAOLIJIN="/goods/mimc/tlj/v1/createTLJ";
    public static final String POST_GETTAOLIJINURLS="/goods/mimc/tlj/v1/queryTLJUrl";
    public static final String POST_GETSENTTAOLIJINLIST="/goods/mimc/tlj/v1/queryTLJ";
    public static final String POST_GETTICKETBALANCE="/api/activity/balance/get";
    public static final String POST_GETWALETBALANCE="/api/activity/wallet/get";
    public static final String POST_GETWALLETBALANCEDETAIL="/api/activity/wallet/detail";
    public static final String POST_WALLETWITHDRAW="/api/activity/wallet/withdraw";
    public static final String POST_GETBANKACCOUNTLIST="/api/activity/wallet/account/get";
    public static final String POST_ADDWITHDRAWACCOUNT="/api/activity/wallet/account/set";
    /**
     * The dynamic entries share /goods/dynamic. POST_ADDGOODS adds a goods sub-segment.
     */
    public static final String POST_GETMOMENTVIDEOS="/goods/dynamic/list";
    public static final String POST_GETTLJURLDETAIL="/goods/mimc/tlj/v1/queryTLJUrlInfo";
    public static final String POST_GETTLJTUIGUANGJILU="/goods/mimc/tlj/v1/queryTLJActivity";
    public static final String POST_TAOLIJINZJMX="/goods/mimc/tlj/v1/queryTLJTrade";
    public static final String POST_GETCHATPIC="/goods/user/createImage";
    public static final String POST_GETCHATRECORD="/goods/user/getListGPT";
    public static final String POST_GETCHATMESSAGERECORD="/goods/user/getListBySession";
    public static final String POST_GETCHATMESSAGECHATRECORD="/goods/user/getDetails";
    public static final String POST_CHATGPTCHAT="/goods/user/gptChat";
    public static final String POST_GETCHATPERSONTYPE="/goods/user/getUserRoleList";
    public static final String POST_ADDGOODS="/goods/dynamic/goods/add";
    /**
     * POST_ADDMOMENT and POST_ADDMOMENTS hold the same path. Changing one does not change the
     * other.
     */
    public static final String POST_ADDMOMENT="/goods/dynamic/add";
    public static final String POST_ADDMOMENTS="/goods/dynamic/add";
    public static final String POST_GETMYMOMENTS="/goods/dynamic/my";
    public static final String POST_GETAREAMOMENTS="/goods/dynamic/nearby";
    public static final String POST_DELETEMOMENT="/goods/dynamic/del";
    /**
     * The favourites trio under /goods/home ends in /v1, unlike the older goods_collect entries.
     */
    public static final String POST_CANCELSHOUCANGNEW="/goods/home/cancleFavorites/v1";
    public static final String POST_SHOUCANGNEW="/goods/home/favorites/v1";
    public static final String POST_GETNEWCOLLECT="/goods/home/getFavorites/v1";
    public static final String POST_TAOLIJINTOPUP="/goods/mimc/tlj/v1/recharge";
    public static final String POST_TAOLIJINWITHDRAW="/goods/mimc/tlj/v1/cash";
    public static final String POST_TAOLIJINTBCHANGE="/goods/mimc/tlj/v1/saveTBInfo";
    public static final String POST_TAOLIJINTBACCOUNT="/goods/mimc/tlj/v1/queryTBInfo";
    public static final String POST_BACKMSG="/goods/mimc/v1/revokeMsg";
    public static final String POST_REPORTMSG="/goods/mimc/v1/reportMsg";

    /**
     * The ticket add, update, delete and verify actions extend /api/activity/info/ticket,
     * alongside POST_EXAMINEACT, which ends in check.
     */
    public static final String POST_ADDTICKET="/api/activity/info/ticket/add";
    public static final String POST_EDITTICKET="/api/activity/info/ticket/update";
    public static final String POST_DELETETICKET="/api/activity/info/ticket/delete";

    public static final String POST_VERIFYTICKET="/api/activity/info/ticket/verify";

    public static final String POST_SETPASSWORD = "/goods/user/v1/setPass";
    public static final String POST_SCANLOGIN = "/goods/user/v1/login_confirm";
    /**
     * POST_DELETEACCOUNT points at loginout under /goods/user/v1, next to the set-password and
     * login-confirm actions.
     */
    public static final String POST_DELETEACCOUNT="/goods/user/v1/loginout";

    public static final String POST_TICKETREFUND = "/api/micro/activity/ticket/refund";

    public static final String POST_ACCOUNTTOPUP="/goods/account/v1/account_recharge";
    /**
     * The queryKeys entries come in pairs per message kind (person, group, channel). Each pair has
     * a summary path and a /list variant, all ending in /v1.
     */
    public static final String POST_GETTOPICRECORDS="/goods/mimc/queryKeys/v1";
    public static final String POST_GETTOPICSINGLEMSG="/goods/mimc/queryKeys/personMsg/v1";
    public static final String POST_GETTOPICSINGLECHATCONTENT="/goods/mimc/queryKeys/personMsg/list/v1";
    public static final String POST_GETTOPICGROUPMSG="/goods/mimc/queryKeys/groupMsg/v1";
    public static final String POST_GETTOPICGROUPCONTENT="/goods/mimc/queryKeys/groupMsg/list/v1";
    public static final String POST_GETTOPICCHANNELMSG="/goods/mimc/queryKeys/channelMsg/v1";
    public static final String POST_GETTOPICCHENNELCONTENT="/goods/mimc/queryKeys/channelMsg/list/v1";
    public static final String POST_ADDROBOT="/goods/userma/robot/create/v1";
    public static final String POST_SENDVOICEMESSAGE="/goods/mimc/voice/send/v1";
    public static final String POST_GETQUANRESOU="/goods/couponsapp/v1/queryHotSearch";
    public static final String POST_GETQUANSEARCHHISTORY="/goods/couponsapp/v1/querySearchRecord";
    public static final String POST_GETBENDIQUANSEARCH="/goods/couponsapp/v1/queryShop";
    public static final String POST_GETAREAQUANS="/goods/couponsapp/v1/queryCouponList";
    public static final String POST_GETGUAZIBALANCE="/goods/account/v1/balance";
    public static final String POST_NEWBALANCEDETAIL="/goods/account/v1/balance_detail";
    public static final String POST_PHONEEMPTYCHECK="/goods/user/spaceQuery";
    public static final String POST_GETIDENTIFYPRICE="/api/verify/price/get";
    public static final String POST_PHONE3NOTIFY="/goods/user/phonecheck";
    public static final String POST_TRANSFORMPHONECHECK="/goods/user/queryOperator";
    public static final String POST_GETFILETRANSFORMRECORD="/goods/user/ChangeInfoList";
    public static final String POST_GETFILETRANSFORMDETAIL="/goods/user/changeInfo";

    /**
     * These v2 chat entries insert v2 into paths that also exist without a version. For example,
     * POST_CHATGPTCHAT is /goods/user/gptChat, and POST_CHATGPTTEXTMESSAGE is
     * /goods/user/v2/gptChat.
     */
    public static final String POST_CHATGPTTEXTMESSAGE="/goods/user/v2/gptChat";
    public static final String POST_CHATGPTPICTUREMESSAGE="/goods/user/v2/createImage";
    public static final String POST_VOICETRANSFORMCHAT="/goods/user/createTranscription";
    public static final String POST_CHATGPTVOICEMESSAGE="/goods/user/v2/createTranscription";

    public static final String POST_FUWUSHANGUPDATE="/goods/user/v1/upgrade_service";
    public static final String POST_GETFUWUSHANGINFO="/goods/user/v1/query_myservice";

    /**
     * The answer entries live under /goods/user, while their types live under /api/problemType.
     * Both follow the add, update, get-list and delete pattern.
     */
    public static final String POST_ADDANSWER="/goods/user/addQuestionAnswer";
    public static final String POST_EDITANSWER="/goods/user/updateQuestionAnswer";
    public static final String POST_GETANSWERLIST="/goods/user/getQuestionAnswerList";
    public static final String POST_DELETEANSWER="/goods/user/deleteQuestionAnswer";

    public static final String POST_EDITANSWERTYPE="/api/problemType/updateProblemType";
    public static final String POST_ADDANSWERTYPE="/api/problemType/addProblemType";
    public static final String POST_GETANSWERTYPE="/api/problemType/getProblemTypeList";
    public static final String POST_DELETEANSWERTYPE="/api/problemType/deleteProblemType";
    /**
     * The platform goods and balance entries share /api/platform. GET_BALANCE and GET_BALANCELIST
     * differ only in info against list.
     */
    public static final String POST_BUYGOODS="/api/platform/goods/buy";

    public static final String POST_SELLWITHDRAW="/api/platform/balance/withdrawal";
    public static final String POST_GETGOODSORDER="/api/platform/goods/list";
    public static final String GET_BALANCE="/api/platform/balance/info";
    public static final String GET_BALANCELIST="/api/platform/balance/list";

    public static final String POST_GETGOODSDETAIL="/api/platform/goods/info";
    /**
     * This returns only the current prefix, with no path appended. It is the empty string until a
     * setter or a direct assignment changes CDB_DOMAIN.
     */
    public static String getReqUrl() {
        return CDB_DOMAIN;
    }

    /**
     * This field is public and not final. setTestApi copies whatever it holds at the moment of the
     * call, so a later change here takes effect only after setTestApi runs again.
     */
    public static String TEST_CDB_DOMAIN = "http://test.example/ygww/gyapp/";
    /**
     * Like the test value, this is copied into CDB_DOMAIN only when setOfficialApi runs. After
     * that, reassigning it does not change CDB_DOMAIN.
     */
    public static String OFFICIAL_CDB_DOMAIN = " ygww/gyapp/";

    /**
     * Whichever setter ran last decides the prefix for every later call. URLs already built keep
     * the prefix they had, because Java strings are immutable.
     */
    public static void setTestApi() {
        CDB_DOMAIN = TEST_CDB_DOMAIN;
    }

    /**
     * This overwrites any earlier setTestApi choice. Calling it again after OFFICIAL_CDB_DOMAIN
     * changes picks up the new value.
     */
    public static void setOfficialApi() {
        CDB_DOMAIN = OFFICIAL_CDB_DOMAIN;
    }

    /**
     * The prefix and preApi are joined as they are, with no slash added or removed. With the
     * initial empty prefix, getRequestUrl(LOGIN_URL) yields "/goods/user/v2/user_register_login".
     * An empty preApi returns the prefix alone, and a null preApi makes String.concat throw a
     * NullPointerException.
     */
    public static String getRequestUrl(String preApi) {
        return CDB_DOMAIN.concat(preApi);
    }
}
