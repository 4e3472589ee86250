/*
 * Collects server roots, relative endpoint paths and ready-built web-page addresses as strings.
 * Static constants are fixed when the class loads. The non-static page fields are built when a
 * CommonUrl object is constructed, reading CommonData.getToken() or getUserId() once, so an
 * instance built before the token changes keeps the earlier value. orderDetial instead reads the
 * token on each call. Several names share one path value, and a few paths start with a slash,
 * unlike the rest.
 */
package com.norsavel.star.common.data;

public class CommonUrl {
    /**
     * IMAGE_URL and BASE_dowm_url hold the bare root with no trailing slash, so anything appended
     * to them must supply its own leading slash.
     */
    public static final String IMAGE_URL = "http://app.appserver.example";
    /**
     * Ends with a slash; the page fields below append file names such as vipinfo.html directly.
     */
    public static final String WEB_URL = "http://app.appserver.example/wxhtml/";
    public static final String BASE_dowm_url = "http://app.appserver.example";
    /**
     * Ends with a slash, while the paths below carry no host and, except where noted, no leading
     * slash.
     */
    public static final String BASE = "http://app.appserver.example/Api/";
    //基础功能
    public static  final String add_access = "Index/add_access"; //访问量统计
    public static  final String Get_version_new = "Index/get_version"; //获取最新版本号
    public static final String Message_index = "Message/index"; //消息列表
    public static final String Message_index_delete = "Message/delete_msg"; //删除消息
    //抽奖模块
    public static final String Lottery = "Lottery/lottery_description"; //抽奖说明
    public static final String Lotto_index = "Lottery/index"; //抽奖活动列表
    public static final String Lotto_index_id = "Lottery/detail"; //抽奖活动详情
    /**
     * Starts with a slash, unlike most paths here; User_choujiangbaoming holds the same path
     * without it.
     */
    public static final String Lotto_index_btn = "/User/signup"; //参加抽奖

    //公益基金
    public static  final String  Non_profit = "Fund/fund_list"; //基金列表
    public static  final String  Non_profit_id = "Fund/fund_detail"; //基金详情
    public static  final String  Non_profit_desc = "Fund/fund_detail_info"; //基金详情内容

    //公告模块
    public static final String Gonggao_detail = "Gonggao/detail"; //公告详情
    public static final String Gonggao_noticelist = "Gonggao/noticelist"; //公告列表

    //登录注册
    public static final String  auth_login = "Auth/login"; //登陆
    /**
     * Identical to auth_login, so either name yields the same string.
     */
    public static final String  Auth_login = "Auth/login"; //登陆
    //推荐商品
    public static  final String  Recommend_commodities = "Shop/get_recommend_goods"; //推荐商品
    //爆料广场
    public static final String  Disclose_index = "Broke/broke_list"; //爆料列表
    public static final String  Disclose_index_id = "Broke/broke_detail"; //爆料列表详情
    public static final String  Disclose_index_desc = "Broke/broke_comment_list"; //爆料详情评论
    public static final String  Disclose_index_descs = "Broke/add_broke_comment"; //爆料详情评论平路
    public static final String  Disclose_index_id_zf = "Broke/add_broke_order"; //爆料详情评论转发
    public static final String  Disclose_attention = "Broke/like_broke"; //关注
    public static final String  Disclose_desc_remove = "Broke/delete_comment"; //删除评论
    //用户信息和权限
    public static final String  User_email_code = "Public/send_email"; //邮箱验证码
    /**
     * These sit under User/ although they act on orders; Order_state and Order_delete in the next
     * group are separate paths.
     */
    public static final String  User_payOrder = "User/payOrder"; //重新支付
    public static final String  User_cancelPay = "User/changeOrderStatus"; //取消与购买订单 未付款订单
    public static final String  User_clearMsg = "User/clearMsg"; //清除消息
    public static final String  User_choujiangbaoming = "User/signup"; //抽奖报名
    //订单模块
    public static final String  Order_state = "Order/state"; //更改未付款订单 状态
    public static final String  Order_delete = "Order/delete"; //删除未付款订单
    //大爆料发评论
    public static final String  add_list_my_desc_gexing = "Discuss/addComment"; //个性发评论
    public static final String  add_list_my_desc_ShiTing = "Audio/add_audio_comment"; //audio_detail评论/回复
    //讨论区删除
    public static final String Discuss_delete = "Discuss/delete"; //讨论区删除
    public static final String Discuss_delComment = "Discuss/delComment"; //删除评论或者回复
    public static final String Discuss_addComment = "Discuss/addComment"; //新增评论或者回复
    public static final String Discuss_like = "Discuss/like"; //讨论点赞
    public static final String Public_changeVstatus = "Public/changeVstatus"; //修改用户状态



    /**
     * Grouped lottery paths; the first two repeat Lotto_index and Lotto_index_id, and starList
     * appears only here.
     */
    public static final String  lottery_index = "Lottery/index";
    public static final String  lottery_detail = "Lottery/detail";
    public static final String  lottery_starlist = "Lottery/starList";


    /**
     * Both auction paths use a lowercase shop/ prefix, while shop_detailDa uses Shop/.
     */
    public static final String  home_send_auction = "shop/auction";
    public static final String  home_auction = "shop/auctionDetail";




    //商城、分类

    public static final String cart_index_getSize = "index/getSize";
    public static final String index_index = "Index/index";
    public static final String  index_getkf_mobile = "index/getkf_mobile";
    /**
     * Named uploadOne but points at public/uploadImg; public_uploadVideo is the video counterpart.
     */
    public static final String  public_uploadOne = "public/uploadImg";
    public static final String  public_uploadVideo = "public/uploadVideo";
    public static final String  auth_register = "Auth/register"; //注册
    public static final String  auth_bind = "Auth/bind";  //绑定
    public static final String  auth_resetpassword = "Auth/resetPassword"; //忘记密码
    public static final String  order_index = "Order/index"; //我的订单
    public static final String  order_state = "Order/state"; //(代付款、代发货)取消订单
    /**
     * Named view_logistics, but the path is order/express.
     */
    public static final String  order_view_logistics = "order/express"; //查看物流信息
    public static final String  order_cart = "Order/cart"; //购物车
    public static final String  order_detail = "order/detail"; //订单详情
    public static final String  order_delete = "Order/delete"; //订单删除
    public static final String  order_edit_cart = "order/edit_cart"; //编辑购物车
    public static final String  order_delcart = "order/delCart"; //删除购物车
    public static final String checkOrderStatus = "User/checkOrderStatus"; //检测订单状态
    //    商品
    public static final String  shop_index = "index/productIndex";
    //    首页我的页面ad ad link
    public static final String  banner_tiaozhaun_boolean = "Index/link_exists";
    //    视听榜
    public static final String  user_star = "user/star"; //视听榜
    public static final String  user_star_beans_detail = "user/star_beans_detail";
    public static final String  mine_user_sign = "user/sign"; //用户签到列表
    public static final String  mine_user_sign_detail = "user/signDetail"; //用户签到
    public static final String  user_addStar = "user/addStar"; //捧场
    public static final String  user_delStar = "user/delStar"; //收回捧场
    public static final String  user_videoList = "index/videoList"; //首页视频介绍列表
    public static final String  user_grade = "user/grade"; //grade 分享数据
    public static final String  afterShared = "index/afterShared";
    public static final String  user_profile = "User/profile";  // 导入头像。个人信息数据
    public static final String  user_addviporder = "user/addVipOrder";
    public static final String  user_editinfo = "user/editInfo";
    public static final String  user_cartnum = "user/cartNum"; //积分余额
    //    首页商品明细
    public static final String  shop_detail = "index/detail";
    /**
     * Ticket_index and ticket_checkOrder are named for tickets but point at Preform/detail and
     * Preform/createOrder.
     */
    public static final String  Preform_index = "Preform/index";
    public static final String  Ticket_index = "Preform/detail";
    /**
     * Shop/detail, distinct from shop_detail, which is index/detail.
     */
    public static final String  shop_detailDa = "Shop/detail";
    public static final String  public_config = "public/config";
    public static final String  ticket_checkOrder = "Preform/createOrder";
    public static final String  public_msg = "Public/msg";
    public static final String  user_publish = "User/publish";
    //    分类
    public static final String  api_shop_getcategory = "index/getCategory";
    //    视听
    public static final String shiting_list_my = "Audio/my_video_list";
    /**
     * The _desc_desc and _desc suffixes do not follow the action names; public_video_detail and
     * audio_detail are separate calls.
     */
    public static final String shiting_list_my_desc_desc = "Audio/public_video_detail";
    public static final String shiting_list_my_like = "Audio/like_audio";
    public static final String shiting_list_my_desc = "Audio/audio_detail";
    public static final String shiting_list_zf = "Audio/add_audio_order";
    public static final String list_my_desc_ShiTing_delete = "Audio/delete_comment";
    public static final String list_my_desc_ShiTing = "Audio/audio_comment_list";
    public static final String list_my_desc_gexing = "Index/music_comment_list";
    /**
     * Leading slash, like Lotto_index_btn; otherwise equals shiting_list_zf.
     */
    public static final String Audio_Library = "/Audio/add_audio_order";
    public static final String shiting_list_public = "Audio/public_video_list";
    public static final String Index_commentDetail = "Index/commentDetail";
    public static final String discuss_index = "Index/comment";
    public static final String Sao_Ma_ShiTing = "Audio/qrcode_get_audio";
    //用户地址管理
    public static final String user_deladdress= "User/delAddress";
    public static final String  user_index = "User/index";
    public static final String user_addresslist = "User/addressList";
    public static final String user_addressDetail = "User/addressDetail";
    public static final String user_setdefaultaddress = "User/setDefaultAddress";
    public static final String user_getcolproductlist = "User/getColProductList";
    public static final String user_delColProduct = "User/delColProduct";
    //用户认证
    public static final String user_email = "User/edit_email";
    public static final String user_editphone = "User/editPhone";
    public static final String user_editpw = "User/editPw";
    //编辑收货地址
    public static final String user_editaddress = "User/editAddress";
    public static final String  shop_addorderfrompro = "shop/addOrderFromPro"; //商品页面生成订单 结算之后

    /**
     * shop_editCartNum below holds the same path.
     */
    public static final String  shop_editcartnum = "shop/editCartNum"; //修改商品数量
    public static final String  shop_addcart = "shop/addCart"; //添加商品到购物车
    public static final String  shop_addorderfromcart = "shop/addOrderFromCart"; //生成订单并付款
    /**
     * checkOrderFromCart and checkOrderFromPro pair with addOrderFromCart and addOrderFromPro, one
     * pair for each purchase path.
     */
    public static final String  shop_checkorderfromcart = "shop/checkOrderFromCart"; //checkOrderFromCart待付款量
    public static final String shop_checkorderfrompro = "shop/checkOrderFromPro"; //checkOrderFromPro查是否可以购买
    public static final String shop_addCollection = "shop/addCollection"; //商品收藏
    public static final String shop_editCartNum = "shop/editCartNum";
    /**
     * Lives under index/, not shop/, despite the shop_ prefix.
     */
    public static final String shop_cartNum = "index/cartNum"; //购物车商品数量


    /**
     * Each token field concatenates the getToken() result as is; if it returns null, the text null
     * ends up in the address.
     */
    public String menmberupdata = WEB_URL + "menmberupdata.html?token=" + CommonData.getToken();
    /**
     * Fields without ?token= use only WEB_URL and never read CommonData.
     */
    public String find_password = WEB_URL + "find_password.html";
    /**
     * Same pattern as menmberupdata: page name, then ?token=, then the token text.
     */
    public String myticket = WEB_URL + "myticket.html?token=" + CommonData.getToken();
    public String mychoujiang = WEB_URL + "mychoujiang.html?token=" + CommonData.getToken();
    public String gongsijianjie = WEB_URL + "gongsijianjie.html";
    public String pingtaixieyi = WEB_URL + "pingtaixieyi.html";
    /**
     * choujiang and choujiang_detail hold the same address.
     */
    public String choujiang = WEB_URL + "choujiang.html";
    public String choujiang_list = WEB_URL + "choujiang_list.html?token=" + CommonData.getToken();
    public String choujiang_detail = WEB_URL + "choujiang.html";
    /**
     * xingbang1 and xingbang open the same page; only xingbang adds the token.
     */
    public String xingbang1 = WEB_URL + "starpaihang.html";
    public String xingbang = WEB_URL + "starpaihang.html?token=" + CommonData.getToken();
    public String select = WEB_URL + "select.html";
    /**
     * select has no token, while select_mul carries one.
     */
    public String select_mul = WEB_URL + "select_mul.html?token=" + CommonData.getToken();
    public String index_chou = WEB_URL + "index_chou.html";
    public String share_pro = WEB_URL + "share_pro.html";
    /**
     * Static, so it is built when the class loads and needs no CommonUrl instance.
     */
    public static final String activitylevel = WEB_URL + "activitylevel.html";
    public static final String vipinfo = WEB_URL + "vipinfo.html";
    /**
     * Uses uid= with getUserId() instead of a token, and reads it at construction like the token
     * fields.
     */
    public String share_diss = WEB_URL + "share_taolun.html?uid="+CommonData.getUserId();

    /**
     * Reads the token on every call; for example, orderId 12 gives an address ending in &oid=12
     * after the current token.
     */
    public String orderDetial(String orderId){
        return WEB_URL + "order_datail.html?token=" + CommonData.getToken()+ "&oid=" + orderId;
    }

    /**
     * A separate host outside WEB_URL and BASE, ending with a slash.
     */
    public static final String login = "http://h5.webportal.example/";
    /**
     * Lowercase public/ here and Public/ in getVCode; both are kept as written.
     */
    public static final String public_getVersion = "public/getVersion";//版本更新
    public static final String public_justCode = "public/justCode";
    public static final String public_getvcode = "Public/getVCode";//获取验证码
}
