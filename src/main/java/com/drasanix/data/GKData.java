/*
 * Collects constants shared across the app. These are request path fragments meant to follow
 * BASEURL, category id strings, the SQLite database, table and column names that DBHelper uses,
 * and the SharedPreferences file and key names that SHHelper uses. Fields declared in an interface
 * are implicitly public, static and final, so callers read them as GKData.NAME without an
 * instance.
 */
package com.drasanix.data;

public interface GKData {
	//baseurl
	static final String BASEURL =
			"http://mobile.exam-news.example/interface.php/index/";
	/**
	 * Each query fragment ends with '=', so a caller appends the id or type value straight after
	 * BASEURL plus the fragment.
	 */
	static final String TOPNEWS="infoimage?informationtype=";
	static final String NEWS_DETAILS="information?informationid=";
	//资讯类型
	static final String INFOTYPE="information?informationtype=";
	//评论
	static final String COMMENT_DETAILS="getcomment?informationid=";
	
	/**
	 * Category ids are kept as strings "1" to "5", ready to append after a fragment such as
	 * INFOTYPE.
	 */
	static final String ZIXUN_ID="1";//  资讯学院
	static final String BAIKE_ID="2";//高考百科
	static final String YUANXIAO_ID="3";//高校库
	static final String ZHUANTI_ID="4";
    static final String ANSWER_ID="5";//问答id
    
    /**
     * Login and register parameters chain in order: the first fragment opens the query with '?',
     * and each later one starts with '&' and follows the previous value.
     */
    static final String LOGIN_NAME="loading?username=";
    static final String LOGIN_PW="&password=";
    static final String SIGN_NAME="register?username=";
    static final String SIGN_PHONENUM="&phonenumber=";
    static final String SIGN_PW="&password=";
    static final String SIGN_CODE="&code=";
    
    static final String SHARE_CONTENT="#高考分享，三年寒窗，只为一朝高考成功。“高考通客户端”提供高考资讯"+",高考专题，高考问"+" 答，高考院校信息等相关内容。让大家第一时间了解高考前言信息。下载地址:http://mobile.exam-news.example/interface.php/download";
    
	//数据库相关
	static final String DB_NAME="drasanix.db";
	/**
	 * DB_id and DB_ID differ only by case and name two separate columns; onCreate writes the "_id"
	 * key column literally, not through this constant.
	 */
	static final String DB_id="_id";
	static final String DB_ID="db_id";//资讯或答案的id
	static final String DB_COMMENT_COUNT="db_comment_count";//评论数
	static final String DB_COMMENT_DATE="db_comment_date";//发布时间
	static final String DB_CONTENT="db_content";//内容
	static final String DB_SOURCE="db_source";//来源
	static final String DB_TITLE="db_title";//标题
	/**
	 * This column tells apart the kinds of row sharing the one table; DBHelper writes "0", "1" or
	 * "2" into it.
	 */
	static final String DB_DATA_STYLE="db_style";//数据类型
	static final String DB_PAGE_NUM="page_num";
	static final String DB_TABLE_NAME="store";
	
	/**
	 * SH_NAME is the SharedPreferences file; SHHelper reads and writes the keys below, with
	 * SH_USER_DONE holding a boolean, SH_SINA_TIME a long and the rest strings.
	 */
	static final String SH_NAME="userdata";
	static final String SH_USERNAME="name";
	static final String SH_USERPWD="pwd";
	static final String SH_USER_ADDRESS="address";
	static final String SH_USER_CITY="city";
	static final String SH_USER_REALNAME="realname";//真实姓名
	static final String SH_USER_ID="uid";//用户id
	static final String SH_USER_TAG="tag";
	static final String SH_USER_AGE="age";
	static final String SH_USER_SEX="sex";
	static final String SH_USER_DONE="done";
	
	static final String APP_ID="YOUR_WECHAT_APP_ID";
	

	
static final String SH_SINA_TOKEN="sina_token";
static final String SH_WEIXIN_TOKEN="weixin_token";
static final String SH_SINA_TIME="sina_time";	

}
