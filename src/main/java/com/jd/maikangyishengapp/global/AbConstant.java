/*
 * Collects fixed values that the app shares. These are Chinese user-facing messages for network
 * and data failures, HTML fragments that wrap server content for a WebView, integer mode and
 * request codes, and the backend endpoint addresses. Every endpoint is built by concatenating
 * BASE_URL with a path literal. All of these are static final values built only from literals, so
 * they are compile-time constants that javac copies into each class that reads them. Editing one
 * therefore takes effect in a caller only after that caller is recompiled, not just this class.
 */
package com.jd.maikangyishengapp.global;

/**
 * 常量
 */
public class AbConstant {

	/**
	 * Means "connection timed out, please retry". The strings from here through
	 * CLIENTPROTOCOLEXCEPTION are text users read, so editing them changes what appears on screen.
	 */
	public final static String SOCKETTIMEOUTEXCEPTION = "连接超时，请重试";
	/**
	 * Asks the user to check their network settings.
	 */
	public final static String CONNECT = "亲，请检查您的网络设置";
	public final static String SOCKETEXCEPTION = "网络连接出错，请重试";
	/**
	 * A loading prompt, unlike the failure messages around it.
	 */
	public final static String LOADING = "亲，正在努力加载...";
	/**
	 * Asks the user to log in again.
	 */
	public final static String RLOGIN = "请重新登录";
	/**
	 * Tells the user there is no data.
	 */
	public final static String NODATA = "亲，没有数据哦";
	/**
	 * Says the parameters do not contain enough values.
	 */
	public final static String MISSINGPARAMETERS = "参数没有包含足够的值";
	/**
	 * Reads as a generic "sorry, the program went wrong" message.
	 */
	public final static String NULLMESSAGEEXCEPTION = "抱歉，程序出错了";
	/**
	 * Reads as "sorry, the remote service went wrong".
	 */
	public final static String NULLPOINTEREXCEPTION = "抱歉，远程服务出错了";
	/**
	 * Says the remote address could not be reached.
	 */
	public final static String UNKNOWNHOSTEXCEPTION = "连接远程地址失败";
	/**
	 * Says the network cannot be connected.
	 */
	public final static String CONNECTEXCEPTION = "无法连接到网络";
	/**
	 * Says the HTTP request parameters are wrong.
	 */
	public final static String CLIENTPROTOCOLEXCEPTION = "Http请求参数错误";
	/**
	 * Opens an HTML page with a style block, an open body and an open wrapper div. A caller must
	 * append the content and then WEBVIEW_FOOT for the tags to close. In this variant, images
	 * inside the wrapper are forced to 100% width with automatic height.
	 */
	public static final String WEBVIEW_HEAD = "<html><head><style type='text/css'>body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}img{margin:0;padding:0;border:0;vertical-align:top}.wrapper{box-sizing:border-box;padding:10px;width:100%}p{color:#666;line-height:1.6em}.wrapper img{height:auto!important;width:100%}p,span,p span{font-size:18px!important}</style></head><body><div class='wrapper'>";
	/**
	 * Identical to WEBVIEW_HEAD except for the wrapper image rule. Here images keep auto width and
	 * height with max-width 100%, so a narrow image stays at its own size while a wide one shrinks
	 * to fit.
	 */
	public static final String WEBVIEW_HEAD2 = "<html><head><style type='text/css'>body{overflow-x:hidden;margin:0;padding:0;background:#fff;color:#000;font-size:18px;font-family:Arial,'microsoft yahei',Verdana}img{margin:0;padding:0;border:0;vertical-align:top}.wrapper{box-sizing:border-box;padding:10px;width:100%}p{color:#666;line-height:1.6em}.wrapper img{width:auto!important;height:auto!important;max-width:100%}p,span,p span{font-size:18px!important}</style></head><body><div class='wrapper'>";
	/**
	 * Closes the div, body and html that either head opened, so head plus content plus foot forms
	 * one complete page.
	 */
	public static final String WEBVIEW_FOOT = "</div></body></html>";
	/**
	 * Three distinct image mode codes 0, 1 and 2. Any comparison against them depends on these
	 * exact values staying unique.
	 */
	public final static int CUTIMG = 0;
	public final static int SCALEIMG = 1;
	public final static int ORIGINALIMG = 2;
	public final static String WX_APPID = "WX_APP_ID_PLACEHOLDER";


	/**
	 * 网络连接失败code
	 */
	public final static int CONNECT_FAILURE_CODE = 600;

	/**
	 * 网络超时code
	 */
	public final static int CONNECT_TIMEOUT_CODE = 601;
	
	/**
	 * 请求超时code
	 */
	public final static int RESPONSE_TIMEOUT_CODE = 602;
	
    /** 未处理的code */
    public  final static int UNTREATED_CODE = 900;
    /**
     * Request codes 1 to 3, kept apart from the 600-series connection codes and 900 declared
     * above.
     */
    public  final static int REQUEST_CODE = 1;
	public  final static int REQUEST_REGISTER = 2;
	public  final static int MAIN_PAGER = 3;
    /** 长链接基本地址 */
    public static final String BASE_URL = "http://203.0.113.1:8081/";
    /** 网站长链接基本地址(课程） */
    public static final String BASE_URL2 = "http://203.0.113.1:4001/show/";
    //首页
    public static final String MAIN = BASE_URL + "/api/index/";
	/**
	 * Like MAIN, each endpoint below is BASE_URL followed by an API path that ends in a slash.
	 */
	public static final String VESRSION = BASE_URL + "/api/units/getVersion/";
	public static final String PROJECT = BASE_URL + "/api/units/probooks/";//康复知识
	/**
	 * VIDEO, VIEDEO and VIDEEODETAIAL are three different addresses despite near-identical names,
	 * so choose by the path string rather than the spelling.
	 */
	public static final String VIDEO = BASE_URL + "/api/myVideo/mp4/";//视频知识
	public static final String COLLEG = BASE_URL + "/api/colleges/";//医学课程
	public static final String NOTICE = BASE_URL + "/api/notices/mynotice/";//我的通知
	public static final String NOTICEDETAIAL = BASE_URL + "/api/notices/";//通知详情
	/**
	 * Path /api/colleges/college/, which extends the COLLEG prefix by one segment.
	 */
	public static final String VIEDEO = BASE_URL + "/api/colleges/college/";//视频课程
	public static final String VIDEEODETAIAL = BASE_URL + "/api/colleges/video/";//视频课程
	public static final String MYRESERVE = BASE_URL + "/api/myReserve/list/";//我的保存列表
	public static final String PAYVIDEO = BASE_URL + "/api/colleges/payment/";//视频课程支付
	public static final String VIDEOTYPE = BASE_URL + "/api/units/getAllVideoType/";//视频类型列表
	public static final String MYVIDEO = BASE_URL + "/api/myVideo/list/";//我的视频列表
	/**
	 * MYVIDEEODETAIAL is the /api/myVideo/ prefix, while MYVIDEO adds list/ to it.
	 */
	public static final String MYVIDEEODETAIAL = BASE_URL + "/api/myVideo/";//我的视频详情
	public static final String VIDEEOPAYINFO = BASE_URL + "/api/colleges/payinfo/";//视频课程支付后详情
	public static final String MY_COLLECTION = BASE_URL + "/api/colleges/collection/";//我的收藏
	public static final String MYCASE = BASE_URL + "/api/myCase/list/";//我的病例
	public static final String MYPOST = BASE_URL + "/api/myPost/list/";//我的发表
	public static final String FOLLOE = BASE_URL + "/api/units/follow/";//我的关注
	public static final String IntegralLIST = BASE_URL + "/api/integral/";//我的积分
	public static final String Integralrule = BASE_URL + "/api/mySet/integrals/";//积分规则
	public static final String Mywallet = BASE_URL + "/api/purse/balance/";//我的钱包
	public static final String MywalletLIST = BASE_URL + "/api/purse/record/";//我的钱包列表
	public static final String POSTIMG = BASE_URL + "/api/units/card/img/";//发布图片
	public static final String Recharge = BASE_URL + "/api/purse/recharge/";//充值
	public static final String Withdrawals = BASE_URL + "/api/purse/withdrawals/";//提现

    /**
     * CANCELSPOT and SPOT share the /api/order/ prefix and differ only in cancelpraise versus
     * praise.
     */
    public static final String CANCELSPOT = BASE_URL + "/api/order/cancelpraise/";//取消赞

    public static final String SPOT = BASE_URL + "/api/order/praise/";//赞

	/**
	 * curriculum is the prefix that the following course endpoints extend with one more segment.
	 */
	public static final String curriculum = BASE_URL + "/api/curriculum/";//课程
	public static final String Myapprentice = BASE_URL + "/api/curriculum/curriculums/";//我的课程
	public static final String MYCourse = BASE_URL + "/api/curriculum/cratic/";
	public static final String Registrationinformation = BASE_URL + "/api/curriculum/personnel/";
	public static final String Submitcurriculum = BASE_URL + "/api/curriculum/curriculum/";
	public static final String signup = BASE_URL + "/api/curriculum/students/";//报名
	public static final String signupstate = BASE_URL + "/api/curriculum/state/";//报名状态
	public static final String RegistrationAgreement = BASE_URL + "/api/register/agreement/";//报名协议
	public static final String studentPersonnel = BASE_URL + "/api/curriculum/studentPersonnel/";//报名人员列表

	//用药咨询
	public static final String MEDICINE = BASE_URL + "/api/medicine/";
	/**
	 * Consultation is MEDICINE's path plus list/.
	 */
	public static final String Consultation = BASE_URL + "/api/medicine/list/";//列表
	/**
	 * inquiryInfo and inquiryInfoNewest hold the same string, so both names reach one address.
	 * Changing either literal leaves the other unchanged.
	 */
	public static final String inquiryInfo= BASE_URL+"/api/medicine/inquiryInfo/";//问诊信息
	public static final String inquiryInfoNewest = BASE_URL + "/api/medicine/inquiryInfo/";//最新问诊信息
	public static final String LOGIN = BASE_URL + "/api/login/";
	public static final String REGISTER = BASE_URL + "/api/register/";
	public static final String CODE = BASE_URL + "/api/register/code/";
	public static final String PASSWORD = BASE_URL + "/api/register/reset/";
	public static final String CHANGEPASSWORD = BASE_URL + "/api/register/update/";
	/**
	 * CANON is the /api/books/ prefix that MY_BOOKSHELF and CANONDETALAL extend.
	 */
	public static final String CANON = BASE_URL + "/api/books/";//书籍列表
	public static final String MY_BOOKSHELF = BASE_URL + "/api/books/bookcase/";//我的书架
	public static final String CANONDETALAL = BASE_URL + "/api/books/book/";//书籍详情
	public static final String CHATLIST = BASE_URL + "/api/notices/inquiryInformation/";//问诊信息
	public static final String COLLECTION_SHOP = BASE_URL + "/api/commodity/collect/";//商品收藏
	public static final String TYPESHOP = BASE_URL + "/api/commodity/findList/";//搜索商品
	/**
	 * Same string as Commodityorder below.
	 */
	public static final String SHOPTDETAIAL = BASE_URL + "/api/commodity/id/";//商品详情
	/**
	 * Cart and updateCart both sit under /api/commodity/, with getCart/ and updateCart/
	 * respectively.
	 */
	public static final String Cart = BASE_URL + "/api/commodity/getCart/";//购物车
	public static final String MYSHOPORDER = BASE_URL + "/api/commodity/list/";//我的商品订单
	public static final String SHOPCOLLECT = BASE_URL + "/api/commodity/cancelCollect/";//取消收藏
	public static final String DELETETCART = BASE_URL + "/api/commodity/deleteCart/";//清除购物车商品
	public static final String Pay = BASE_URL + "/api/commodity/payment/";//商品支付
	public static final String SHOPORDERTIAL = BASE_URL + "/api/commodity/orderid/";//商品订单详情
	public static final String SHOPREFUND = BASE_URL + "/api/commodity/revoke/";//撤销退款
	public static final String CommodityREFUNDDETAIAL = BASE_URL + "/api/commodity/refundInfo/";//退款详情

	/**
	 * SHOPREFUNDS and CommodityPay are the same string, /api/commodity/order/, under two names.
	 */
	public static final String SHOPREFUNDS = BASE_URL + "/api/commodity/order/";//取消订单列表
	public static final String CommodityPay = BASE_URL + "/api/commodity/order/";//商品下单
	public static final String delete_SHOPORDER = BASE_URL + "/api/commodity/cancelOrder/";//删除商品订单
	public static final String SHOPCollectionlist = BASE_URL + "/api/commodity/myCollectCommodity/";//收藏列表
	public static final String CommodityBANNERS = BASE_URL + "/api/commodity/banner/";//商品轮播图

	/**
	 * BCASE and BCASECANCLE differ only in bcase versus noBcase.
	 */
	public static final String BCASE = BASE_URL + "/api/order/bcase/";//关注病例
	public static final String BCASECANCLE = BASE_URL + "/api/order/noBcase/";//取消关注病例
	public static final String ORDER = BASE_URL + "/api/order/orderList/";//订单列表
	public static final String CONFIRM = BASE_URL + "/api/order/confirm/";//确认订单
	public static final String FOLLOW = BASE_URL + "/api/mine/followMemberlist/";//山友与好友列表
	public static final String DIARY = BASE_URL + "/api/order/diary/";//评论
	public static final String CITY = BASE_URL + "/api/units/regions/";//地区列表
	public static final String ADDRESS = BASE_URL + "/api/mySet/cargoAddress/";//我的地址
	public static final String Recommendbytype = BASE_URL + "/api/commodity/recommendComm/";//推荐商品类型
	/**
	 * PROJECTS is the shared prefix of POSTROJECT and PROJECTSLAVE.
	 */
	public static final String PROJECTS = BASE_URL + "/api/projects/";//项目本
	public static final String POSTROJECT = BASE_URL + "/api/projects/projectContent/";//项目本
	/**
	 * PROJECTSLAVE holds exactly the same string as DELETEPROJECTSLAVE.
	 */
	public static final String PROJECTSLAVE = BASE_URL + "/api/projects/projectSlave/";//项目本
	public static final String POSTVIDEO = BASE_URL + "/api/myVideo/video/";//发布视频
	/**
	 * DELETEPROJECT targets projectMaster/, not projectSlave/.
	 */
	public static final String DELETEPROJECT = BASE_URL + "/api/projects/projectMaster/";//左项目本
	public static final String DELETEPROJECTSLAVE = BASE_URL + "/api/projects/projectSlave/";//其他项目

	/** 分类 */
	public static final String Categorygoods = BASE_URL + "/api/commodity/type/";
	/**
	 * SHOPRecommend and Recommendbytype are separate paths, recommend/ versus recommendComm/.
	 */
	public static final String SHOPRecommend = BASE_URL + "/api/commodity/recommend/";//推荐商品
	/** 商品评价接口 */
	public static final String CommodityCOMMENT = BASE_URL + "/api/commodity/evaluate/";
	/** 商品满意度评价接口 */
	public static final String CommodityReviews = BASE_URL + "/api/commodity/commentList/";
	/** 反馈接口 */
	public static final String FEEDBACK = BASE_URL + "/api/mySet/opinion/";

	/** 联系我们 */
	public static final String contact = BASE_URL + "/api/contact/";
 /** 购物车订单列表 */
	public static final String Commoditycartorder = BASE_URL + "/api/commodity/toConfirm/";
	/** 购物车支付 */
	public static final String CommoditycartPay = BASE_URL + "/api/commodity/toSaveOrder/";
	/** 详情订单列表 */
	public static final String Commodityorder = BASE_URL + "/api/commodity/id/";
	/** 物理康复推荐项目 */
	public static final String Physiotherapyprogram = BASE_URL + "/api/rangeInfoProgramme/RIP/";
/** 看上门医师列表 */
	public static final String DoorexpertORDER = BASE_URL + "/api/rangeInfoProgrammeOrder/";
	/** 看物理康复师列表 */
	public static final String PhysiotherapyOrder = BASE_URL + "/api/rangeInfoProgramme/list/";
	/** 看物理康复详情 */
	public static final String SeePhybyfworder = BASE_URL + "/api/rangeInfoProgramme/RIP/";
	/** 看项目评论 */
	public static final String POSTCOMMENT = BASE_URL + "/api/comment/communityComments/";
	/** 删除群成员 */
	public static final String DELTETGROUPMEMBER = BASE_URL + "/api/groups/members/";

	/** 更新购物车商品 */
	public static final String updateCart = BASE_URL + "/api/commodity/updateCart/";

	/** 我的患者 */
	public static final String Patient = BASE_URL + "/api/patient/patientList/";
	/** 等待与治疗接口 */
	public static final String SeePhybyzxorder = BASE_URL + "/api/rangeInfoProgramme/RIP/";
	/** 首页 */
	public static final String homepage = BASE_URL + "/api/commodity/index/";
	/** 看书邀请码 */
	public static final String Invitation = BASE_URL + "/api/register/QRcode/";
	/** 群  */
	public static final String technology = BASE_URL + "/api/groups/";
	/** 群  */
	public static final String GROUP = BASE_URL + "/api/groups/group/";
	/** 群成员  */
	public static final String GROUPMEMBERS = BASE_URL + "/api/groups/members/";
	/** 群人员资料  */
	public static final String RYETIAL = BASE_URL + "/api/groups/user/";
	/** 群详情  */
	public static final String GROUPDETIAL = BASE_URL + "/api/groups/groupMembers/";
	/** 搜索群  */
	public static final String GROUPSEARH = BASE_URL + "/api/groups/people/";

	/** 隐私政策  */
	public static final String Agreement = BASE_URL + "/api/mySet/agreement/";

	/** 账户信息  */
	public static final String INFORMATION = BASE_URL + "/api/mySet/data/";
	/**
	 * addNotice posts under /api/mySet/save/, apart from the notice paths that follow.
	 */
	public static final String addNotice = BASE_URL + "/api/mySet/save/";
	/**
	 * NoticeINFORMATION ends in Notice/ while delete_NOTICE ends in notice/. URL paths compare
	 * case-sensitively, so these are two different addresses.
	 */
	public static final String NoticeINFORMATION = BASE_URL + "/api/mySet/Notice/";
	public static final String delete_NOTICE = BASE_URL + "/api/mySet/notice/";
	/**
	 * TIME points at the mySet schedule path.
	 */
	public static final String TIME = BASE_URL + "/api/mySet/schedule/";

	/** 门诊信息  */
	public static final String Outpatientinformation = BASE_URL + "/api/mySet/hospitalOut/";
	/**
	 * The same string as Outpatientinformation, in the same way that Physiotherapyprogram,
	 * SeePhybyfworder and SeePhybyzxorder share one path, and DELTETGROUPMEMBER and GROUPMEMBERS
	 * share another.
	 */
	public static final String delete_MZinformation = BASE_URL + "/api/mySet/hospitalOut/";

	/** 微信支付  */
	public static final String get_WXPAY = BASE_URL + "/api/wexinpay/pay/";

	/** 支付宝支付  */
	public static final String get_ZFBPAY = BASE_URL + "/api/wexinpay/zfb/";





	/** 首页数量 */
	public static final String NUMBER = BASE_URL + "/api/notices/IndexNum/";

	/** 未读通知数 */
	public static final String NPTICENUMBER = BASE_URL + "/api/notices/unread/";
}
