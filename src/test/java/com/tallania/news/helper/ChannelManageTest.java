/*
 * Checks how ChannelManage stores channels. On a first start it loads the server's eight channels
 * as four user and four other channels; afterwards it keeps the user's order for as long as the
 * server's list stays the same. setUp clears the singleton so each test gets a fresh manager, then
 * waits for the load to finish.
 */
package com.tallania.news.helper;

import static org.junit.Assert.assertEquals;

import com.tallania.news.TestServer;
import com.tallania.news.model.ChannelItem;

import java.util.*;

import org.flashday.library.net.FlashHttp;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelManageTest extends TestServer {

	private ChannelManage manage;

	/** As the app starts it, on this test's database. */
	@Before
	public void setUp() throws Exception {
		ChannelManage.channelManage = null;
		manage = ChannelManage.getManage();
		manage.loadChannel();
		waitFor(() -> manage.getAllChannel().size() == 8);
	}

	private static String names(List<ChannelItem> list) {
		StringBuilder names = new StringBuilder();
		// Each channel prints as name, order id and selected flag, so "推荐01" is 推荐 at order 0 and
		// selected.
		for (ChannelItem item : list) names.append(item.getName()).append(item.getOrderId()).append(item.getSelected()).append(' ');
		return names.toString();
	}

	@Test
	public void storesTheServersChannelsOnAFirstStart() {
		assertEquals("推荐01 本地11 视频21 生活31 ", names(manage.getUserChannel()));
		assertEquals("科技00 体育10 财经20 娱乐30 ", names(manage.getOtherChannel()));
	}

	@Test
	public void keepsTheUsersOrderUntilTheServersListChanges() throws Exception {
		FlashHttp http = new FlashHttp();
		String json = http.get(Protocol.genPageUrl("getnav", "", 1, 100));
		List<ChannelItem> user = manage.getUserChannel();
		// Saving 科技 alone and then the reversed user channels gives five selected channels; order
		// ids restart at 0 on each save call, so 科技 and 生活 both show 0.
		Collections.reverse(user);
		List<ChannelItem> other = manage.getOtherChannel();
		manage.deleteAllChannel();
		manage.saveUserChannel(new ArrayList<>(other.subList(0, 1)));
		manage.saveUserChannel(user);
		manage.saveOtherChannel(other.subList(1, 4));
		assertEquals("科技01 生活01 视频11 本地21 推荐31 ", names(manage.getUserChannel()));

		// The same JSON again leaves the user's order alone.
		manage.onHttpFinished("getnav", json, 200, 100);
		assertEquals("科技01 生活01 视频11 本地21 推荐31 ", names(manage.getUserChannel()));

		// Renaming one channel makes the server's list differ, so the stored channels are reset to
		// the server's defaults, with 汽车 in place of 娱乐.
		manage.onHttpFinished("getnav", json.replace("娱乐", "汽车"), 200, 100);
		assertEquals("推荐01 本地11 视频21 生活31 ", names(manage.getUserChannel()));
		assertEquals("科技00 体育10 财经20 汽车30 ", names(manage.getOtherChannel()));

		manage.deleteAllChannel();
		// With no answer and an empty store, the manager falls back to 51 channels, 6 of them
		// selected.
		manage.onHttpFinished("getnav", null, HttpHelper.NO_ANSWER, 100);
		assertEquals(51, manage.getAllChannel().size());
		assertEquals(6, manage.getUserChannel().size());
	}
}
