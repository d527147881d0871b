/*
 * Turns a server answer into a ParsedResult plus the entries of its list, built as News, Diary or
 * ChannelItem objects. Every public method goes through parse(), which checks the HTTP code, then
 * the body, then the JSON's own code. List entries come back only when all three pass; any failure
 * sets code -1 with a message that getErrorMessage returns.
 */
package com.tallania.news.helper;

import com.tallania.news.model.ChannelItem;
import com.tallania.news.model.Diary;
import com.tallania.news.model.News;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's answers: {"code":200,"msg":"","page":P,"total":T,"value":"V","list":[...]}.
 */
public class Parser {

	public static class ParsedResult {
		public int code;
		public int page;
		public int total;
		public String value;
		private String msg;

		public boolean isSuccess() {
			// Only code 200 counts as success; parse sets -1 for failures to connect or to read
			// the answer.
			return code == 200;
		}

		public String getErrorMessage() {
			// The server's own msg is used when present; an empty one falls back to a text that
			// names the code, e.g. 500.
			return null != msg && msg.length() > 0 ? msg : "请求失败，错误码 " + code;
		}
	}

	public static ParsedResult parseCode(String json, int code) {
		ParsedResult pr = new ParsedResult();
		parse(json, code, pr);
		return pr;
	}

	public static ParsedResult parseNewsList(String json, int code, ArrayList<News> list) {
		ParsedResult pr = new ParsedResult();
		for (JSONObject o : parse(json, code, pr)) {
			list.add(new News(o.optString("id"), o.optString("title"), o.optString("content"), o.optLong("date")));
		}
		return pr;
	}

	public static ParsedResult parseDiaryList(String json, int code, ArrayList<Diary> list) {
		ParsedResult pr = new ParsedResult();
		for (JSONObject o : parse(json, code, pr)) {
			Diary diary = new Diary();
			diary.setId(o.optString("id"));
			diary.setTitle(o.optString("title"));
			diary.setContent(o.optString("content"));
			diary.setDate(o.optLong("date"));
			diary.setViewedNum(o.optString("viewednum"));
			diary.setLoveNum(o.optString("lovenum"));
			list.add(diary);
		}
		return pr;
	}

	/** Channels with selected "1" go to user, the others to other. */
	public static ParsedResult parseChannelList(String json, int code, ArrayList<ChannelItem> user, ArrayList<ChannelItem> other) {
		ParsedResult pr = new ParsedResult();
		for (JSONObject o : parse(json, code, pr)) {
			ChannelItem item = new ChannelItem(o.optString("id"), o.optString("cid"), o.optString("name"),
					o.optString("orderid"), o.optString("selected"), o.optInt("type"));
			("1".equals(item.getSelected()) ? user : other).add(item);
		}
		return pr;
	}

	/** Fills pr from the answer and returns the entries of its list, none when it failed. */
	private static ArrayList<JSONObject> parse(String json, int code, ParsedResult pr) {
		ArrayList<JSONObject> entries = new ArrayList<JSONObject>();
		// A negative HTTP code, such as HttpHelper.NO_ANSWER, gets the no-connection message; e.g.
		// 404 gets the server-error message with 404 appended.
		if (code != 200) {
			fail(pr, code < 0 ? "无法连接服务器" : "服务器错误 " + code);
		} else if (null == json || json.length() == 0) {
			fail(pr, "服务器没有返回数据");
		} else {
			try {
				JSONObject o = new JSONObject(json);
				// getInt throws when "code" is missing, so such an answer counts as a format
				// error; the other fields are optional.
				pr.code = o.getInt("code");
				pr.msg = o.optString("msg");
				pr.page = o.optInt("page");
				pr.total = o.optInt("total");
				pr.value = o.optString("value");
				JSONArray array = o.optJSONArray("list");
				// Entries are read only when the JSON's own code is 200, so e.g. code 403 with a
				// list yields none.
				for (int i = 0; pr.isSuccess() && null != array && i < array.length(); i++) {
					entries.add(array.getJSONObject(i));
				}
			} catch (JSONException e) {
				// Entries read before the bad element are dropped, so a format error returns no
				// partial list.
				entries.clear();
				fail(pr, "数据格式错误");
			}
		}
		return entries;
	}

	private static void fail(ParsedResult pr, String msg) {
		pr.code = -1;
		pr.msg = msg;
	}
}
