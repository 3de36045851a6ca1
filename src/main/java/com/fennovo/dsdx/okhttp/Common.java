/*
 * Endpoint strings and storage keys for the network layer. The top-level URLs are built by string
 * concatenation when the class initializes, so later changes to BASE_API_URL do not reach
 * LOGIN_URL and the others, which keep the value they had at class load. The URL fields are
 * non-final statics, so any code can reassign them. API_URL entries are paths only: some have no
 * leading slash and some start with /api/, so the final URL depends on the base they are joined
 * to.
 */
package com.fennovo.dsdx.okhttp;

public class Common {
    public static String BASE_API_URL = "http://api.grid-service.example/api/";
    public static  String LOGIN_URL = BASE_API_URL+"api/login/UserLogin";//登录
    public static  String BRIEF_URL = BASE_API_URL+"api/maininit/UserInit";//简报
    public static  String DIV_BRIEF_URL = BASE_API_URL+"api/maininit/usermenu";//简报菜单
    public static  String UPDATE_BRIEF_STATE = BASE_API_URL+"api/maininit/UserSet";
    /**
     * These two keys are static final string literals, so the compiler inlines them into callers
     * as constants, unlike the reassignable URL fields.
     */
    public static final String USER_INFO="userInfo";
    public static final String GUIDE="guide";
    public final static class API_URL {
        public static String USER_LOGIN = "login/UserLogin";             //用户登录
        public static String GET_OUTFALL_COUNT = "grid/getusergridoutfalldata";
        public static String GET_OUTFALL_LIST = "grid/getusergridoutfalllist";     //排口列表
        public static String GET_OUTFALL_DETAIL = "grid/getusergridoutfalldetail";    //排口详情
        public static String ADD_OUTFALL="grid/addoutfall";                            //新增排口
        public static String GET_BASICDATA_LIST="basicdataitem/getbasicdataitem";      //基础数据
        public static String UPLOAD_PATROLLOG_IMG="patrol/uploadpatrolimg";           //图片上传
        public static String ADD_PATROLLOG="patrol/addpatrol";                        //新增日志
        public static String GET_PATROLLOG_LIST="patrol/getpatrollist";               //日志列表
        public static String GET_PATROLLOG_DETAIL="patrol/getpatroldetail";           //日志详情
        public static String GET_TWO_MENU="/api/GetMenu/GetMenu";
        public static String GET_TOP_MENU="/api/GetTopMenu/GetTopMenu";
        public static String GET_WORK_LIST="/api/GetWorkFlowList/GetWorkFlowList";
        public static String GET_WORK_Detail="/api/GetWorkFlowData/GetWorkFlowData";
        public static String APPROVE_WORKFLOW="/api/ApproveWorkFlow/ApproveWorkFlow";

    }

}
