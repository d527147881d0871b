package com.tallania.news;

import android.app.Application;

import com.tallania.news.helper.ChannelManage;

import org.flashday.library.db.DBHelper;

public class App extends Application {

	/** A debug run may set this false to show generated entries when a list fails to load. */
	public static boolean RELEASE = true;

	private static App sInstance;
	private DBHelper mDB;

	public static App instance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		mDB = new DBHelper(this, "news.db");
		ChannelManage.getManage().loadChannel();
	}

	public DBHelper getmDB() {
		return mDB;
	}
}
