/*
 * Checks MainActivity's home screen on a 100dp-wide screen with the real TabHost. The first test
 * clicks each of the five tabs, expects the pager to follow and each page's list to load its first
 * item from the test server, then moves the pager to check that the tabs follow, that the strip
 * scrolls, and that the selection survives recreate. The second points the app at an unreachable
 * port and expects the error message instead of rows.
 */
package com.tallania.news.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.tallania.news.MainActivity;
import com.tallania.news.TestServer;
import com.tallania.news.dingxing.R;
import com.tallania.news.helper.Protocol;
import com.tallania.news.model.News;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w100dp", shadows = {TestServer.RealTabHost.class, TestServer.RealTabSpec.class})
public class HomeMainFragmentTest extends TestServer {

	@Test
	public void fiveTabsEachListingItsListAndFollowingThePager() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.container);
		TabHost tabs = activity.findViewById(android.R.id.tabhost);
		ViewPager pager = activity.findViewById(R.id.pager);
		String[] titles = {"首页", "视频", "直播", "服务", "其他"};
		String[] first = {"市区新开三条公交线路", "本地高校招生计划公布", "菜市场价格平稳", "社保卡线上办理指南", "摄影展在美术馆开幕"};
		assertEquals(5, tabs.getTabWidget().getTabCount());
		// A one-element array lets the lambda store the list it found, since lambdas capture only
		// effectively final locals; after the loop it holds the last tab's list.
		AbsListView[] list = new AbsListView[1];
		for (int i = 0; i < 5; i++) {
			View indicator = tabs.getTabWidget().getChildTabViewAt(i);
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.tv_title)).getText().toString());
			indicator.performClick();
			assertEquals(i, pager.getCurrentItem());
			// Pages are looked up by the tag FragmentPagerAdapter gives each one,
			// "android:switcher:" plus the pager id and the position.
			Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
			waitFor(() -> (list[0] = page.getView().findViewById(R.id.list)).getCount() > 0);
			assertEquals(first[i], ((News) list[0].getItemAtPosition(0)).getTitle());
		}
		// Clicking the first row of the last tab's list opens the detail with that row's News.
		list[0].performItemClick(null, 0, 0);
		assertEquals(first[4], ((News) shadowOf(activity).getNextStartedActivity().getParcelableExtra("news")).getTitle());

		// Moving the pager moves the selected tab too, the reverse of the clicks above.
		pager.setCurrentItem(1);
		assertEquals(1, tabs.getCurrentTab());
		pager.setCurrentItem(4);
		assertEquals(4, tabs.getCurrentTab());
		HorizontalScrollView scroll = activity.findViewById(R.id.scroll);
		assertTrue(scroll.getScrollX() > 0);

		pager.setCurrentItem(2);
		// recreate() destroys and rebuilds the activity; the new instance must restore page 2 in
		// both the tab host and the pager.
		controller.recreate();
		assertEquals(2, ((TabHost) controller.get().findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals(2, ((ViewPager) controller.get().findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void aTabShowsTheErrorWhenTheServerIsDown() throws Exception {
		Protocol.BASE_URL = "http://localhost:9/api";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView message = activity.findViewById(R.id.message);
		waitFor(() -> message.getVisibility() == View.VISIBLE);
		assertEquals("无法连接服务器", message.getText().toString());
		// The failed load leaves the list with no rows.
		assertEquals(0, ((AbsListView) activity.findViewById(R.id.list)).getCount());
	}
}
