package com.tallania.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabHost;

import com.sun.net.httpserver.HttpServer;
import com.tallania.news.helper.Protocol;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import server.NewsServer;

/** Starts the server stand-in for a test class and waits for the app's requests to come back. */
public class TestServer {

	protected static HttpServer server;
	/** The server's URL, for the tests that point the app elsewhere and back. */
	protected static String url;

	@BeforeClass
	public static void startServer() throws IOException {
		server = start();
		url = Protocol.BASE_URL;
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@After
	public void restoreUrl() {
		Protocol.BASE_URL = url;
	}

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
