/*
 * Exercises HttpHelper against the test server, then Parser's error messages. Each request goes
 * through request(), which starts an HttpHelper with position 3 and waits until the listener has
 * recorded one more answer. The listener checks it runs on the main thread with that position, and
 * keeps the body and status code for the parse that follows.
 */
package com.tallania.news.helper;

import static org.junit.Assert.*;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tallania.news.TestServer;
import com.tallania.news.model.Diary;
import com.tallania.news.model.News;

import java.io.File;
import java.util.*;

import org.apache.http.message.BasicNameValuePair;
import org.flashday.library.net.FlashHttp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	private final List<String> answers = new ArrayList<>();
	private int code;
	private final HttpHelper.HttpListener listener = (cmd, json, code, position) -> {
		assertTrue(Looper.myLooper() == Looper.getMainLooper() && position == 3);
		answers.add(json);
		this.code = code;
	};

	private String request(String cmd, String url, FlashHttp.FileInfo... files) throws Exception {
		int count = answers.size();
		// Title and file parts are sent only when files are given, so list calls go out with
		// neither.
		new HttpHelper(cmd, listener, files.length == 0 ? null : Collections.singletonList(new BasicNameValuePair("title", "新视频")), files.length == 0 ? null : files, 3).request(url);
		TestServer.waitFor(() -> answers.size() > count);
		return answers.get(count);
	}

	@Test
	public void listsUploadsAndFailuresComeBackOnTheMainThread() throws Exception {
		HttpServer server = TestServer.start();
		ArrayList<Diary> diaries = new ArrayList<>();
		Parser.ParsedResult result = Parser.parseDiaryList(request("getdiarylist", Protocol.genPageUrl("getdiarylist", "7", 2, 20)), code, diaries);
		// Page 2 of the author's list reports page 2 of 2, with the author's image URL as the
		// result value.
		assertEquals("2 2 http://localhost:8080/img/author7.png", result.page + " " + result.total + " " + result.value);
		assertEquals("日记3 240", diaries.get(0).getTitle() + " " + diaries.get(0).getViewedNum());

		File video = File.createTempFile("clip", ".mp4");
		// An empty temp file is uploaded as video1 under the title 新视频, which then heads the home
		// list.
		assertTrue(Parser.parseCode(request("postnews", Protocol.genUserApiUrl("postnews", null, null), new FlashHttp.FileInfo(video, "video1")), code).isSuccess());
		ArrayList<News> news = new ArrayList<>();
		Parser.parseNewsList(request("gethomelist", Protocol.genPageUrl("gethomelist", null, 1, 20)), code, news);
		assertEquals("新视频", news.get(0).getTitle());

		HttpHelper cancelled = new HttpHelper("getcate", listener, null, null, 3);
		cancelled.request(Protocol.genPageUrl("getcate", null, 1, 20));
		cancelled.cancel();
		request("getcate", Protocol.genPageUrl("getcate", null, 1, 20));
		Thread.sleep(200);
		TestServer.waitFor(() -> true);
		// Four answers are the diary list, the upload, the home list and the second getcate; a
		// fifth would mean the cancelled request still reached the listener.
		assertEquals(4, answers.size());

		server.stop(0);
		// With the server stopped, the failure still comes back through the listener, and
		// parseCode turns it into the connection message.
		assertEquals("无法连接服务器", Parser.parseCode(request("getcate", Protocol.genPageUrl("getcate", null, 1, 20)), code).getErrorMessage());
	}

	@Test
	public void failedAnswersGiveAMessage() {
		// A non-200 HTTP status wins over the body's code; an empty body, a list holding a number
		// and a blank msg each get their own message, while a non-blank msg is passed through.
		assertEquals("服务器错误 500", Parser.parseCode("{\"code\":200}", 500).getErrorMessage());
		assertEquals("服务器没有返回数据", Parser.parseCode("", 200).getErrorMessage());
		assertEquals("数据格式错误", Parser.parseNewsList("{\"code\":200,\"list\":[1]}", 200, new ArrayList<>()).getErrorMessage());
		Parser.ParsedResult result = Parser.parseCode("{\"code\":420,\"msg\":\"\"}", 200);
		assertEquals("420请求失败，错误码 420", result.code + result.getErrorMessage());
		assertEquals("unknown cmd x", Parser.parseCode("{\"code\":404,\"msg\":\"unknown cmd x\"}", 200).getErrorMessage());
	}
}
