package com.tallania.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.sun.net.httpserver.HttpServer;
import com.tallania.news.helper.Protocol;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import server.NewsServer;

/** Starts the server stand-in for a test and waits for the app's requests to come back. */
public class TestServer {

	/** Robolectric's own TabHost shadows keep tabs off the screen; these let the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The stand-in with its shipped data, on a free port, with the app pointed at it. */
	public static HttpServer start() throws IOException {
		HttpServer server = NewsServer.start(0, "stubs/server/news.txt");
		Protocol.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/api";
		return server;
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
