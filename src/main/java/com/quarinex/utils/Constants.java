/*
 * Holds the server address, the request and result codes used between screens, and every endpoint
 * URL, grouped by screen area in nested classes. Each URL is the base address joined to a path and
 * is computed when its nested class is first loaded, so each class uses whatever baseUrl holds at
 * that moment.
 */
package com.quarinex.utils;

public class Constants {
    /**
     * Values shared across the app; its fields are mutable statics rather than constants.
     */
    public static class Common {

        /**
         * Read from the quarinex.baseUrl system property, with the literal as fallback; because it
         * is not final, the URL strings below are not compile-time constants, and a reassignment
         * reaches them only if it happens before their class loads.
         */
        public static String baseUrl = System.getProperty("quarinex.baseUrl", "http://203.0.113.10:88");

        /**
         * Request and result codes for the city picker and the search screen; the four values 0,
         * 2, 1 and 3 all differ, so a result handler can tell the two flows apart by either code.
         */
        public static int  mSelectCityForResult = 0;//跳转选择城市界面  标识
        public static int  mSelectCityResultCode = 2;//返回结果  标识

        public static int  mSearchForResult = 1;
        public static int  mSearchResultCode = 3;
    }

    /**
     * 登陆相关
     */
   public static class Login{
       public static final String urlLogin = Common.baseUrl+"/user/login"; //提交信息
       /**
        * This and Register.urlGetCode use different message paths, so a forgotten-password code
        * and a sign-up code come from separate requests.
        */
       public static final String urlGetCode = Common.baseUrl+"/message/sendPasswordMessage";//忘记密码获取验证码
       public static final String urlCheckPassword = Common.baseUrl+"/user/checkPassword";//判断验证码
       public static final String urlResetPassword= Common.baseUrl+"/user/resetPassword";//重设密码
       public static final String urlUuid = Common.baseUrl+"/user/getUuid";//获取Uuid


   }

    /**
     * 注册相关
     */
    public static class Register{
        public static final String urlCheckPhone= Common.baseUrl+"/user/checkMobileExist";//检查此手机是否存在
        public static final String urlGetCode = Common.baseUrl+"/message/sendMessage";//获取验证码
        public static final String urlRegister= Common.baseUrl+"/user/userRegister";//注册
        /**
         * Points to an html page on the same server rather than to an API path.
         */
        public static final String urlRegistration = Common.baseUrl+"/html/protocol.html";//注册协议

    }

    /**
     * 首页相关
     */
    public static class Home{

        /**
         * The only non-final URL in Home, so it can be reassigned at run time.
         */
        public static String urlRecommendlist = Common.baseUrl+"/machine/index"; //首页推荐列表
        public static final String urlQuariNexDetailsMain = Common.baseUrl+"/machine/detail";//首页机床详情大图
        public static final String urlQuariNexDetailsParams = Common.baseUrl+"/machine/report";//首页机床详情参数说明
        public static final String urlIsCollect = Common.baseUrl+"/collect/isCollect";//机床是否被收藏
        public static final String urlAddCollect = Common.baseUrl+"/collect/add";//添加机床收藏
        /**
         * Same address as Me.urlCollCancal; both cancel a favourite.
         */
        public static final String urlCancelCollect= Common.baseUrl+"/collect/cancel";//取消收藏
        public static final String urlBargainPrice = Common.baseUrl+"/bargain/add";//砍价
        public static final String urlSearchHot = Common.baseUrl+"/search/hot";//热门搜索列表
        public static final String urlSearchrecord = Common.baseUrl+"/search/list";//搜索记录
        public static final String urldeleteSearchrecord = Common.baseUrl+"/search/delete";//清空搜索记录
        public static final String urlCityList = Common.baseUrl+"/city/all";//城市列表
        public static final String urlBuyList = Common.baseUrl+"/search/choose";//采购机床列表
        public static final String urlChooseNumber= Common.baseUrl+"/search/chooseNumber";//采购机床数量
        /**
         * Ends with a question mark so callers append query pairs directly; PopupWindowUtil2 adds
         * machineId and userId here.
         */
        public static final String urlShare = Common.baseUrl+"/share/comInfo.html?";//分享
        public static final String urlFollowNumber = Common.baseUrl+"/machine/kNumber";//关注人数
    }
    /**
     * 我的相关
     */
    public static class Me{
        public static final String urlBrowse = Common.baseUrl+"/browHistory/list";//浏览历史列表
        public static final String urlClearBrowse= Common.baseUrl+"/browHistory/deleteByUser";//清空浏览历史
        public static final String urlCollList = Common.baseUrl+"/collect/list";//收藏列表
        public static final String urlCollCancal = Common.baseUrl+"/collect/cancel";//取消收藏
        public static final String urlSub= Common.baseUrl+"/userSubscription/add";//订阅
        public static final String urlSubNotify = Common.baseUrl+"/user/getNotify";//订阅推送

        public static final String urlSubUpdateNotify = Common.baseUrl+"/user/updateNotify";//更新订阅推送

        public static final String urlFeedBack= Common.baseUrl+"/feedback/add";//意见反馈
        public static final String urlFeedBackList= Common.baseUrl+"/feedback/list";//意见反馈列表


        public static final String urlMySellList= Common.baseUrl+"/sellProcess/list";//我的卖家

        public static final String urlChangPrice= Common.baseUrl+"/updatePrice/apply";//申请降价
        public static final String urlBargainList= Common.baseUrl+"/bargain/list";//降价申请列表

        public static final String urlMySubList= Common.baseUrl+"/userSubscription/list";//订阅列表
        public static final String urlMySubListDetail= Common.baseUrl+"/userSubscription/detail";//订阅列表详情
        public static final String urlMySubListDelete= Common.baseUrl+"/userSubscription/delete";//订阅列表删除
        public static final String urlMyCenter= Common.baseUrl+"/user/center";//获取个人信息
        public static final String urlUpdatePassword= Common.baseUrl+"/user/updatePassword";//修改密码



        public static final String urlSystem= Common.baseUrl+"/version/last";//系统版本
        /**
         * Like Register.urlRegistration, this is an html page under the same server.
         */
        public static final String urlAbout= Common.baseUrl+"/html/about.html";//关于我们

        public static final String urlLogout= Common.baseUrl+"/user/logout";//退出登陆


   }
    /**
     * 卖机器相关
     */
    public static class Sell {
       public static final String urlSell = Common.baseUrl+"/machine/sell"; //机器提交信息
       public static final String urlOrde= Common.baseUrl+"/order/sell";//提交确认信息
        public static final String urlPhone= Common.baseUrl+"/phone/custom";//客服电话

    }



}
