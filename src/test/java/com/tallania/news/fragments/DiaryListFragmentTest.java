/*
 * Checks the author's diary list and detail screens, and Glide's cache setup, under Robolectric
 * against the test server. open() starts MainActivity2 the way the app does for another user's
 * diary and returns the fragment in its container, so each test reads that fragment's data and
 * views directly. The default time zone is fixed to UTC before each test so day headers and dates
 * don't depend on the machine, and App.RELEASE is set back to true afterwards because the last
 * failure test turns it off.
 */
package com.tallania.news.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.tallania.news.App;
import com.tallania.news.MainActivity2;
import com.tallania.news.TestServer;
import com.tallania.news.dingxing.R;
import com.tallania.news.helper.Protocol;
import com.tallania.news.helper.Utils;
import com.tallania.news.model.News;

import java.io.File;
import java.util.TimeZone;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DiaryListFragmentTest extends TestServer {

	@Before
	public void setUp() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void tearDown() {
		App.RELEASE = true;
	}

	/** The author's diary list, as MainActivity2.action starts it. */
	private static DiaryListFragment open() {
		// The first activity only produces the intent that action starts; the second, built from
		// that intent, holds the diary list.
		Activity home = Robolectric.buildActivity(MainActivity2.class).setup().get();
		MainActivity2.action(home, "getotheruser", 7, "王小明");
		Intent intent = shadowOf(home).getNextStartedActivity();
		MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
		return (DiaryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static String day(DiaryListFragment f, int i) {
		return f.mListData.get(i).getDay();
	}

	@Test
	public void listsPagesOfTheAuthorsDiaryUnderDayHeaders() throws Exception {
		DiaryListFragment f = open();
		waitFor(() -> f.mListData.size() == 20);
		ListView list = f.mList.getRefreshableView();
		// Position 1 of the list view is not an entry: its item is null and clicking it opens the
		// author's page, while position 2 opens mListData[0].
		assertNull(list.getAdapter().getItem(1));
		assertEquals("日记23", f.mListData.get(0).getTitle());
		// Entry 7 has no header, while entries 8 and 16 start the days 2025-12-4 and 2025-12-2.
		assertEquals("2025-12-6", day(f, 0));
		assertNull(day(f, 7));
		assertEquals("2025-12-4", day(f, 8));
		assertEquals("2025-12-2", day(f, 16));

		// Pulling up adds page 2's single entry, leaving 21, and the earlier headers stay as they
		// were.
		f.onPullUpToRefresh(f.mList);
		waitFor(() -> f.mListData.size() == 21);
		assertEquals("2025-12-6", day(f, 0));
		assertNull(day(f, 20));
		// A pull-down straight after a second pull-up reloads from page 1, and the wait expects
		// the list to settle at that page's 20 entries.
		f.onPullUpToRefresh(f.mList);
		f.onPullDownToRefresh(f.mList);
		waitFor(() -> f.mListData.size() == 20);

		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_love).performClick();
		assertEquals("赞！", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals("日记23", ((News) detail.getParcelableExtra("news")).getTitle());
		list.performItemClick(null, 1, 0);
		// The author page reopens MainActivity2 with the id and command that open() passed to
		// action.
		Intent author = shadowOf(f.getActivity()).getNextStartedActivity();
		assertEquals(7, author.getIntExtra("id", 0));
		assertEquals("getotheruser", author.getStringExtra("cmd"));
	}

	@Test
	public void aTappedEntryShowsItsDetail() throws Exception {
		DiaryListFragment list = open();
		waitFor(() -> list.mListData.size() == 20);
		// Position 3 maps to mListData[1], the entry titled 日记22, whose content is loaded into the
		// WebView as data.
		list.mList.getRefreshableView().performItemClick(null, 3, 0);
		Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
		MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class, intent).setup().get();
		DiaryDetailFragment f = (DiaryDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals("日记22", f.mViewTitle.getText().toString());
		assertEquals(Utils.formatDate(1764998200000L), f.mViewDate.getText().toString());
		assertEquals("记录2", shadowOf(f.mWebView).getLastLoadDataWithBaseURL().data);
		// The WebView client is driven by hand: finishing the page hides the loading view, an
		// error shows the reload view with its description, and the reload button swaps back to
		// loading.
		shadowOf(f.mWebView).getWebViewClient().onPageFinished(f.mWebView, null);
		assertEquals(View.GONE, f.mViewLoading.getVisibility());
		shadowOf(f.mWebView).getWebViewClient().onReceivedError(f.mWebView, -2, "offline", null);
		assertEquals(View.VISIBLE, f.mViewReload.getVisibility());
		assertEquals("offline", f.mReloadTv.getText().toString());
		f.mReloadBt.performClick();
		assertEquals(View.GONE, f.mViewReload.getVisibility());
		assertEquals(View.VISIBLE, f.mViewLoading.getVisibility());

		f.mbtnLove.performClick();
		assertEquals("赞！", ShadowToast.getTextOfLatestToast());
		// Share goes through a chooser whose wrapped intent carries the entry's title as
		// EXTRA_TEXT.
		f.mbtnShare.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("日记22", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reloadsWhenTheServerFailsAndShowsGeneratedEntriesInDebug() throws Exception {
		// Nothing is expected to listen on localhost port 9, so the first load fails and the
		// reload layout appears.
		Protocol.BASE_URL = "http://localhost:9/api";
		DiaryListFragment f = open();
		View reload = f.getView().findViewById(R.id.reload_layout);
		waitFor(() -> reload.getVisibility() == View.VISIBLE);
		// url holds the running test server's address, so the reload succeeds and hides the reload
		// layout as INVISIBLE, not GONE.
		Protocol.BASE_URL = url;
		f.getView().findViewById(R.id.reload_bt).performClick();
		waitFor(() -> f.mListData.size() == 20);
		assertEquals(View.INVISIBLE, reload.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) f.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the reload button gives the no-network toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		f.getView().findViewById(R.id.reload_bt).performClick();
		assertEquals(f.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());

		// With RELEASE off and no server answering, the list still fills with 15 entries.
		App.RELEASE = false;
		Protocol.BASE_URL = "http://localhost:9/api";
		DiaryListFragment debug = open();
		waitFor(() -> debug.mListData.size() == 15);
	}

	@Test
	public void glideCachesFollowTheModule() {
		// tearDown drops any Glide instance an earlier test built, so get() builds a new one from
		// the app's module.
		Glide.tearDown();
		Glide glide = Glide.get(RuntimeEnvironment.getApplication());
		// The cast applies before the division, so a 512 MiB heap gives 536870912 / 10 = 53687091
		// bytes of pool.
		assertEquals((int) Runtime.getRuntime().maxMemory() / 10, glide.getBitmapPool().getMaxSize());
		// The disk cache folder is reached through the private engine, diskCacheProvider, factory
		// and cacheDirectoryGetter fields, so renaming any of them breaks this check.
		Object factory = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(glide, "engine"), "diskCacheProvider"), "factory");
		File dir = ReflectionHelpers.<DiskLruCacheFactory.CacheDirectoryGetter>getField(factory, "cacheDirectoryGetter").getCacheDirectory();
		assertEquals(new File(Utils.getDiskCacheDir(RuntimeEnvironment.getApplication()), "dingxing"), dir);
	}
}
