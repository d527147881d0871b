/*
 * Runs the launcher activity under Robolectric with native graphics and the real TabHost. It waits
 * until the first list has rows, prints each tab title and each row's title with its formatted
 * date, then draws the whole window into a PNG file.
 */
package com.tallania.news;

import android.graphics.*;
import android.view.View;
import android.widget.*;

import com.tallania.news.dingxing.R;
import com.tallania.news.helper.Utils;
import com.tallania.news.model.News;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

/**
 * The README's start: Robolectric hosts the launcher activity against the server at
 * Protocol.BASE_URL, prints the tabs and the first tab's rows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TestServer.RealTabHost.class, TestServer.RealTabSpec.class})
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView rows = activity.findViewById(R.id.list);
		// Rows arrive asynchronously; waitFor runs the main looper until the list is non-empty and
		// fails after ten seconds.
		TestServer.waitFor(() -> rows.getCount() > 0);
		TabWidget tabs = activity.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println("tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_title)).getText());
		}
		for (int i = 0; i < rows.getCount(); i++) {
			News news = (News) rows.getItemAtPosition(i);
			System.out.println("row: " + news.getTitle() + "  " + Utils.formatDate(news.getDate()));
		}
		View screen = activity.getWindow().getDecorView();
		// setup() has already laid out the decor view, so its size gives the bitmap; NATIVE
		// graphics mode is what lets draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so opening the stream fails unless a
		// target folder exists there.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
