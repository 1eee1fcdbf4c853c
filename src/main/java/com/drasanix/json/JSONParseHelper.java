/*
 * Turns server JSON replies, held as a string in jsonData, into beans: callers call setJsonData
 * and then one parse method, which reads that string afresh. Single-object replies are read key by
 * key with org.json, mostly from a nested "result" object, and these methods report bad input as
 * false, -1 or null instead of throwing. List replies are mapped whole onto bean classes by Gson,
 * mostly through a lenient JsonReader. parseLogin writes into the shared uBean, and several
 * org.json methods leave their parsed object in jsonObj.
 */
package com.drasanix.json;

import com.drasanix.bean.AnswerDetailsList;
import com.drasanix.bean.AnswersList;
import com.drasanix.bean.CommList;
import com.drasanix.bean.CommentBean;
import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.bean.NewsList;
import com.drasanix.bean.SearchList;
import com.drasanix.bean.TopNewsList;
import com.drasanix.bean.UserBean;
import com.drasanix.bean.ZiXunComItemsBean;
import com.drasanix.bean.ZiXunDetailsBean;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParseHelper {

	/**
	 * Created in the constructor; parseAnswersList and parseCommList replace it with a fresh Gson
	 * before use.
	 */
	private Gson gson = null;
	/**
	 * Last object parsed by the org.json methods; parseSign and parseEditProperty reset it to null
	 * on failure, while GetUploadResult and parseZiXunList use locals of the same name instead.
	 */
	private JSONObject jsonObj = null;
	/**
	 * Starts as "", so parseLogin and parseNewsDetails return false or null without parsing if
	 * nothing was set.
	 */
	private String jsonData = "";
	/**
	 * Kept across calls, so a later successful login overwrites the fields of the same object.
	 */
	private UserBean uBean = null;
	private InputStream inputStream;

	public JSONParseHelper() {
		gson = new Gson();
	}

	
	public UserBean getuBean() {
		return uBean;
	}

	public void setuBean(UserBean uBean) {
		this.uBean = uBean;
	}

	public String getJsonData() {
		return jsonData;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}

	/**
	 * 登录
	 * @return
	 */
	public boolean parseLogin() {
		boolean bool = false;
		// Null or empty data returns false without touching uBean.
		if ((getJsonData() != null) && !getJsonData().equals("")) {
			try {
				jsonObj = new JSONObject(getJsonData());
				// The status code is sent as a string, so Integer.valueOf turns it into a number;
				// a non-numeric code fails the login like a malformed reply.
				int statusCode = Integer.valueOf(jsonObj.getJSONObject("status")
						.getString("code"));
				// Only code 0 counts: {"status":{"code":"0"},"result":{...}} fills six fields and
				// returns true, while "code":"3" returns false and leaves uBean as it was.
				if (statusCode == 0) {
					JSONObject subObj2 = jsonObj.getJSONObject("result");
					// Reuses a bean given through setuBean instead of replacing it.
					if (null == uBean) {
						uBean = new UserBean();
					}
					// A missing key throws after earlier setters have run, so uBean can be left
					// partly updated while false is returned.
					uBean.setUid(subObj2.getString("uid"));
					uBean.setAge(subObj2.getString("age"));
					uBean.setName(subObj2.getString("name"));
					uBean.setSex(subObj2.getString("sex"));
					uBean.setTags(subObj2.getString("tags"));
					uBean.setAddress(subObj2.getString("address"));
					bool = true;
				}
			} catch (JSONException | NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return bool;
	}
	
	/**
	 * sign
	 * @return 
	 * 		服务器返回的 msg 值，解析失败时为 -1
	 */
	public int parseSign(){
		// A server msg of "-1" cannot be told apart from a parse failure.
		int flag = -1;
		try {
			jsonObj = new JSONObject(getJsonData());
			JSONObject subObj2 = jsonObj.getJSONObject("result");
			// A malformed reply or a msg that is not an integer maps to -1.
			flag = Integer.valueOf(subObj2.getString("msg"));
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			// Clears any object left by an earlier call so a failed parse leaves nothing stale.
			jsonObj = null;
			flag = -1;
		}
		return flag;
	}
	
	/**
	 * 修改用户属性
	 * @return
	 * 		服务器返回的 msg 值，解析失败时为 -1
	 */
	public int parseEditProperty(){
		// Same reply shape as parseSign: result.msg read as an integer, -1 on failure.
		int flag = -1;
		try {
			jsonObj = new JSONObject(getJsonData());
			JSONObject subObj2 = jsonObj.getJSONObject("result");
			flag = Integer.valueOf(subObj2.getString("msg"));
		}catch(JSONException | NumberFormatException e){
			e.printStackTrace();
			jsonObj = null;
			flag = -1;
		}
		return flag;
	}

	/**
	 * 首页新闻详细内容
	 * @return 新闻详细内容的封装体 NewsDetailsBean
	 */
	public NewsDetailsBean parseNewsDetails() {
		NewsDetailsBean nBean = null;
		if ((getJsonData() != null) && !getJsonData().equals("")) {
			try {
				// The bean is made before parsing, so a missing key discards it and null is
				// returned instead of a half-filled bean.
				nBean = new NewsDetailsBean();
				jsonObj = new JSONObject(getJsonData());
				JSONObject subObj1 = jsonObj.getJSONObject("result");
				nBean.setCommentcount(subObj1.getString("commentcount"));
				nBean.setContent(subObj1.getString("content"));
				nBean.setDate(subObj1.getString("date"));
				nBean.setId(subObj1.getString("id"));
				nBean.setImg(subObj1.getString("img"));
				nBean.setPagenum(subObj1.getString("pagenum"));
				nBean.setSource(subObj1.getString("source"));
				nBean.setTitle(subObj1.getString("title"));
			} catch (JSONException e) {
				e.printStackTrace();
				nBean = null;
			}
		}
		return nBean;
	}

	/**
	 * 首页列表数据
	 * @return 首页列表数据的封装体 NewsList
	 */
	public NewsList parseNewsList() {
		NewsList newsList = null;
		// Only null is rejected here; an empty string still goes to Gson.
		if (null == getJsonData()) {
			newsList = null;
		} else {
			JsonReader reader = new JsonReader(new StringReader(getJsonData()));
			// Lenient mode lets Gson accept looser syntax such as unquoted names or single-quoted
			// strings.
			reader.setLenient(true);
			newsList = gson.fromJson(reader, NewsList.class);
		}
		return newsList;
	}

	/**
	 * 频道我来解答一级列表
	 * @return
	 * 		频道我来解答一级列表的封装体 AnswersList
	 */
	public AnswersList parseAnswersList(){
		gson = new Gson();
		// Gson errors are not caught in this or the other Gson methods, so malformed replies reach
		// the caller as exceptions.
		JsonReader reader = new JsonReader(new StringReader(getJsonData()));
		reader.setLenient(true);
		AnswersList answersList = gson.fromJson(reader, AnswersList.class);
		return answersList;
	}
	
	/**
	 * 评论内容
	 * @return 评论内容的封装体 CommentBean
	 */
	public CommentBean parseCommDetails() {
		CommentBean cBean = null;
		try {
			jsonObj = new JSONObject(getJsonData());
			// Same discard-on-failure pattern as parseNewsDetails, reading four fields from
			// result.
			cBean = new CommentBean();
			JSONObject subObj1 = jsonObj.getJSONObject("result");
			cBean.setAuthor(subObj1.getString("author"));
			cBean.setContent(subObj1.getString("content"));
			cBean.setDate(subObj1.getString("date"));
			cBean.setId(subObj1.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
			cBean = null;
		}
		return cBean;
	}

	/**
	 * 评论列表
	 * @return 评论列表的封装体 CommList
	 */
	public CommList parseCommList() {
		gson = new Gson();
		// Parses the string directly instead of through an explicitly created JsonReader.
		CommList commList = gson.fromJson(getJsonData(), CommList.class);
		return commList;
	}

	/**
	 * 顶部新闻列表
	 * @return 顶部新闻列表的封装体 TopNewsList
	 */
	public TopNewsList parseTopNewsList() {
		JsonReader reader = new JsonReader(new StringReader(getJsonData()));
		reader.setLenient(true);
		TopNewsList topList = gson.fromJson(reader, TopNewsList.class);
		return topList;
	}

	/**
	 * 搜索列表
	 * @return 搜索列表的封装体 SearchList
	 */
	public SearchList parseSearchList() {
		JsonReader reader = new JsonReader(new StringReader(getJsonData()));
		reader.setLenient(true);
		SearchList searchList = gson.fromJson(reader, SearchList.class);
		return searchList;
	}
	
	/**
	 * 频道我来解答二级列表
	 * @return
	 * 		频道我来解答二级列表的封装体 AnswerDetailsList
	 */
	public AnswerDetailsList parseAnswerDetailsList(){
		JsonReader reader = new JsonReader(new StringReader(getJsonData()));
		reader.setLenient(true);
		AnswerDetailsList answersList = gson.fromJson(reader, AnswerDetailsList.class);
		return answersList;
	}
	
	InputStream getInputStream() {
		return inputStream;
	}

	void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	/**
	 * 频道资讯内容
	 * @return 资讯内容的封装体 ZiXunDetailsBean
	 */
	public ZiXunDetailsBean parseZiXunDetails() {
		ZiXunDetailsBean cBean = null;
		try {
			jsonObj = new JSONObject(getJsonData());
			cBean = new ZiXunDetailsBean();
			// Unlike the other detail parsers, fields come from the top-level object, not from
			// "result".
			cBean.setAuthor(jsonObj.getString("author"));
			cBean.setId(jsonObj.getString("id"));
			cBean.setTitle(jsonObj.getString("title"));
			cBean.setSource(jsonObj.getString("source"));
			cBean.setTime(jsonObj.getString("time"));
			// The image4 and image7 fields take their values from the img_ad4 and img_ad7 keys.
			cBean.setImage4(jsonObj.getString("img_ad4"));
			cBean.setImage7(jsonObj.getString("img_ad7"));
			cBean.setPagenum(jsonObj.getString("pagenum"));
			cBean.setCommentcount(jsonObj.getString("commentcount"));
			cBean.setUrl(jsonObj.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
			cBean = null;
		}
		return cBean;
	}
	
	/**
	 * 图片上传返回值
	 * @return
	 */
	public String GetUploadResult(){
		String result = null;
		try {
			JSONObject jsonResult = new JSONObject(this.getJsonData());
			JSONObject jsonObj = jsonResult.getJSONObject("result");
			// get(...).toString() accepts msg of any JSON type, so a number 200 becomes "200";
			// errors give null without a stack trace.
			result = jsonObj.get("msg").toString();
		} catch ( JSONException e) {
			result = null;
		}
		return result;
	}
	
	
	/**
	 * 资讯评论列表
	 * @return List<ZiXunComItemsBean>
	 */
	public List<ZiXunComItemsBean> parseZiXunList() {
		// Unparsable data, a missing or non-array "result", or any item lacking author, content or
		// date each return null for the whole list; an empty array gives an empty list.
		List<ZiXunComItemsBean> comList = new ArrayList<ZiXunComItemsBean>();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(getJsonData());
		} catch (JSONException e) {
			return null;
		}
		try {
			JSONArray jsons = jsonObj.getJSONArray("result");
			System.out.println(jsons.length() + "");
			for (int i = 0; i < jsons.length(); i++) {
				JSONObject json = jsons.getJSONObject(i);

				ZiXunComItemsBean comItems = new ZiXunComItemsBean();
				try {
					// The getString calls here already throw for a missing key, which the catch
					// below turns into null.
					System.out.println("parseZiXunList------>>>"+json.getString("author")+"--"+json.getString("content")+"--"+json.getString("date"));
					comItems.setAuthor(json.getString("author"));
					comItems.setContent(json.getString("content"));
					comItems.setDate(json.getString("date"));
					comList.add(comItems);
				} catch (JSONException jsone) {
					return null;
				}
			}
			return comList;
		} catch (JSONException e1) {
		}
		return null;
	}

}
