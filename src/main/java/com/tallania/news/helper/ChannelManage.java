/*
 * Keeps the news channel list in a local database table of ChannelItem rows, split into user
 * channels (selected = 1) and other channels (selected = 0), and reconciles it with the list the
 * server sends. getManage has to run first, because it is the only place that sets the static
 * database handle the table methods use. loadChannel sends the "getnav" request, and
 * onHttpFinished stores the parsed lists as the defaults. It then either rewrites the table when
 * the stored rows no longer match the defaults, or falls back to the built-in local lists when the
 * table is empty and the server gave nothing usable. getUserChannel and getOtherChannel read the
 * table back, and getUserChannel should be called first because it sets the flag that decides
 * getOtherChannel's fallback.
 */
package com.tallania.news.helper;

import android.database.Cursor;
import android.database.SQLException;

import com.tallania.news.App;
import com.tallania.news.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.flashday.library.db.DBHelper;
import org.flashday.library.debug.DEBUG;

public class ChannelManage implements HttpHelper.HttpListener {
	public static final int USER_CHANNEL = 100;
	public static final int OTHER_CHANNEL = 101;
	/**
	 * Singleton instance, created on the first getManage call and reused afterwards.
	 */
	public static ChannelManage channelManage;
	/** 默认的用户选择频道列表 */
	public ArrayList<ChannelItem> defaultUserChannels = new ArrayList<>();
	/** 默认的其他频道列表 */
	public ArrayList<ChannelItem> defaultOtherChannels = new ArrayList<>();
	/**
	 * Shared database handle assigned together with the singleton; each table method calls
	 * openDBHelper on it before working.
	 */
	private static DBHelper mDB;
	private final static String TAG = "ChannelManage";
	/**
	 * Set to true by getUserChannel once stored user rows are found and never reset, so from then
	 * on getOtherChannel returns stored rows even when there are none.
	 */
	private boolean userExist = false;
	protected int mPage = 1;
	protected int mTotal = 0;
	/**
	 * Built-in fallback channels written by initLocalChannel; saveUserChannel and saveOtherChannel
	 * renumber these same objects in place when they are saved.
	 */
	public static ArrayList<ChannelItem> localUserChannels = new ArrayList<>();
	public static ArrayList<ChannelItem> localOtherChannels = new ArrayList<>();
	static {
		localUserChannels = new ArrayList<>();
		localOtherChannels = new ArrayList<>();
		localUserChannels.add(new ChannelItem("1", "", "推荐", "1", "1",11));
		localUserChannels.add(new ChannelItem("2", "321200", "点播", "2", "1",14));
		localUserChannels.add(new ChannelItem("3", "375419", "部门", "3", "1",1));
		localUserChannels.add(new ChannelItem("4", "10123", "公告", "4", "1",1));
		localUserChannels.add(new ChannelItem("5", "10124", "信息广场", "5", "1",1));
		localUserChannels.add(new ChannelItem("6", "375407", "时政", "6", "1",1));

		localOtherChannels.add(new ChannelItem("7", "375450", "王小明视频", "1", "0",1));
		localOtherChannels.add(new ChannelItem("8", "375461", "李华视频", "2", "0",1));
		localOtherChannels.add(new ChannelItem("9", "375468", "陈静视频", "3", "0",1));
		localOtherChannels.add(new ChannelItem("10", "375469", "周平视频", "4", "0",1));
		localOtherChannels.add(new ChannelItem("11", "10126", "摄影", "5", "0",2));
		localOtherChannels.add(new ChannelItem("12", "", "直播", "6", "0",13));
		localOtherChannels.add(new ChannelItem("13", "375434", "乡镇", "7", "0",1));
		localOtherChannels.add(new ChannelItem("14", "375414", "定兴新闻", "8", "0",1));
		localOtherChannels.add(new ChannelItem("15", "375436", "德耀定兴", "9", "0",1));
		localOtherChannels.add(new ChannelItem("16", "375437", "推荐视频", "10", "0",1));
		localOtherChannels.add(new ChannelItem("17", "375439", "团建", "11", "0",1));
		localOtherChannels.add(new ChannelItem("18", "375443", "双比双看", "12", "0",1));
		localOtherChannels.add(new ChannelItem("19", "375444", "新起点访谈", "13", "0",1));
		localOtherChannels.add(new ChannelItem("20", "375445", "社会", "14", "0",1));
		localOtherChannels.add(new ChannelItem("21", "375447", "聚焦", "15", "0",1));
		localOtherChannels.add(new ChannelItem("22", "375451", "绿色定兴", "16", "0",1));
		localOtherChannels.add(new ChannelItem("23", "375452", "网罗天下", "17", "0",1));
		localOtherChannels.add(new ChannelItem("24", "375453", "食药话安全", "18", "0",1));
		localOtherChannels.add(new ChannelItem("25", "375454", "党建", "19", "0",1));
		localOtherChannels.add(new ChannelItem("26", "375455", "文化", "20", "0",1));
		localOtherChannels.add(new ChannelItem("27", "375457", "美食", "21", "0",1));
		localOtherChannels.add(new ChannelItem("28", "375470", "定兴镇", "22", "0",1));
		localOtherChannels.add(new ChannelItem("29", "375471", "固城镇", "23", "0",1));
		localOtherChannels.add(new ChannelItem("30", "375472", "北河镇", "24", "0",1));
		localOtherChannels.add(new ChannelItem("31", "375473", "贤寓镇", "25", "0",1));
		localOtherChannels.add(new ChannelItem("32", "375474", "天宫寺镇", "26", "0",1));
		localOtherChannels.add(new ChannelItem("33", "375475", "小朱庄镇", "27", "0",1));
		localOtherChannels.add(new ChannelItem("34", "375476", "高里乡", "28", "0",1));
		localOtherChannels.add(new ChannelItem("35", "375477", "柳卓乡", "29", "0",1));
		localOtherChannels.add(new ChannelItem("36", "375478", "肖村乡", "30", "0",1));
		localOtherChannels.add(new ChannelItem("37", "375479", "姚村乡", "31", "0",1));
		localOtherChannels.add(new ChannelItem("38", "375480", "张家庄乡", "32", "0",1));
		localOtherChannels.add(new ChannelItem("39", "375481", "东落堡乡", "33", "0",1));
		localOtherChannels.add(new ChannelItem("40", "375482", "李郁庄乡", "34", "0",1));
		localOtherChannels.add(new ChannelItem("41", "375483", "北田乡", "35", "0",1));
		localOtherChannels.add(new ChannelItem("42", "375484", "杨村乡", "36", "0",1));
		localOtherChannels.add(new ChannelItem("43", "375485", "北南蔡乡", "37", "0",1));
		localOtherChannels.add(new ChannelItem("44", "375486", "城区", "38", "0",1));
		localOtherChannels.add(new ChannelItem("45", "375438", "党校视频", "39", "0",1));
		localOtherChannels.add(new ChannelItem("46", "10130", "党校在线", "40", "0",1));
		localOtherChannels.add(new ChannelItem("47", "375465", "述职", "41", "0",1));
		localOtherChannels.add(new ChannelItem("48", "10121", "记者风采", "42", "0",2));
		localOtherChannels.add(new ChannelItem("49", "10131", "音乐", "43", "0",3));
		localOtherChannels.add(new ChannelItem("50", "11645", "微视频", "44", "0",1));
		localOtherChannels.add(new ChannelItem("51", "10125", "服务", "45", "0",12));
	}
	/**
	 * Seeds the built-in lists only when the table holds no rows at all; any stored rows, even a
	 * partial set, are kept.
	 */
	public void CheckSize(){
		if(getAllChannel().size()==0){
			initLocalChannel();
		}
	}
	/**
	 * Merges both server lists and rewrites the table with them when the stored rows differ, which
	 * discards the user's own arrangement.
	 */
	public void CheckChannels(){
		ArrayList<ChannelItem>   defaultChannelItems = new ArrayList<>();
		defaultChannelItems.addAll(defaultUserChannels);
		defaultChannelItems.addAll(defaultOtherChannels);
		if(!CheckChannel(defaultChannelItems)){
			initDefaultChannel();
		}
	}
	
	/**
	 * True when the row count equals defaultChannels' size and every stored row finds a default
	 * with the same type, cid and name; order and selected are not compared, so a user's
	 * rearrangement still matches. Example: 3 stored rows, 3 defaults, two matching gives k = 2,
	 * so false.
	 */
	public boolean CheckChannel(ArrayList<ChannelItem> defaultChannels){
		int k = 0;
		ArrayList<ChannelItem> DBChannels = (ArrayList<ChannelItem>) getAllChannel();
		if(DBChannels.size()!=defaultChannels.size()){
			return false;
		}else{
			long startTime = System.currentTimeMillis();
			for(int i=0;i<DBChannels.size();i++){
				ChannelItem DBItem = DBChannels.get(i);
				for(int j =0;j<defaultChannels.size();j++){
					ChannelItem defaultItem = defaultChannels.get(j);
					if(DBItem.getType()==defaultItem.getType()){
						if(DBItem.getCid().equals(defaultItem.getCid())){
							if(DBItem.getName().equals(defaultItem.getName())){
								k++;
								// Stop at the first match so each stored row adds at most one to
								// k.
								break;
							}
						}
					}
				}
			}
			long endTime = System.currentTimeMillis();
			DEBUG.e(TAG, "耗时："+(endTime-startTime));
		}
		DEBUG.e(TAG, "k："+k);
		if(k==defaultChannels.size()){
			return true;
		}else{
			return false;
		}
	}
	public void loadChannel(){
		loadChannelInfo();
	}

	/**
	 * 获取单例，首次调用时取得数据库
	 * @throws SQLException
	 */
	public static ChannelManage getManage() throws SQLException {
		if (channelManage == null) {
			mDB = App.instance().getmDB();
			channelManage = new ChannelManage();
		}

		return channelManage;
	}
	/**
	 * 从网络加载频道信息
	 */
	protected void loadChannelInfo() {
		String cmd = "getnav";
		HttpHelper httpHelper = new HttpHelper(cmd, this,null,null, 100);
		String url = Protocol.genPageUrl(cmd, "", 1, 100);
		httpHelper.request(url);
		DEBUG.e(TAG, "loadUserChannel: " + url);
	}
	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		mDB.openDBHelper();
		mDB.delete(ChannelItem.class, null);
	}

	/**
	 * 获取用户频道列表
	 */
	public List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = null;
		try {
			mDB.openDBHelper();
			// Rows with selected = 1, as written by saveUserChannel.
			cursor = mDB.queryList(ChannelItem.class, "selected = 1", null);
			// A null cursor throws here, the exception is caught below, and the list stays empty.
			if (cursor .moveToFirst()) {
				do {
					ChannelItem channelItem = DBHelper.cursor2Bean(cursor, ChannelItem.class);
					list.add(channelItem);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			DEBUG.e(TAG, "load data:"+e.getMessage());
		}finally{
			if(cursor!=null){
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		// When no user channels are stored, the current defaults are written. The returned list is
		// the defaultUserChannels field itself, not a copy, and is empty if the server has not
		// answered yet; the stored rows are then kept.
		if (list == null || list.isEmpty()) {
			// 数据库中没有用户频道时写入并使用默认频道
			if (!defaultUserChannels.isEmpty()) initDefaultChannel();
			list = defaultUserChannels;
		} else {
			userExist = true;
		}
		return list;
	}

	/**
	 * 获取其他的频道
	 */
	public List<ChannelItem> getOtherChannel() {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = null;
		try {
			mDB.openDBHelper();
			cursor = mDB.queryList(ChannelItem.class, "selected = 0", null);
			if (cursor .moveToFirst()) {
				do {
					ChannelItem channelItem = DBHelper.cursor2Bean(cursor, ChannelItem.class);
					list.add(channelItem);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			DEBUG.e(TAG, "load data:"+e.getMessage());
		}finally{
			if(cursor!=null){
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		// Defaults are returned only while nothing is stored and getUserChannel has not found
		// stored user rows; after that an empty list is returned as it is.
		if ((list == null || list.isEmpty())&&!userExist) {
			list = defaultOtherChannels;
		}
		return list;
	}
	/**
	 * 获取所有的频道
	 */
	public List<ChannelItem> getAllChannel() {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = null;
		try {
			mDB.openDBHelper();
			cursor = mDB.queryList(ChannelItem.class,  null, null);
			if (cursor .moveToFirst()) {
				do {
					ChannelItem channelItem = DBHelper.cursor2Bean(cursor, ChannelItem.class);
					list.add(channelItem);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On failure the rows read so far are returned. An empty result makes CheckSize reseed
			// the database.
			DEBUG.e(TAG, "load data:"+e.getMessage());
		}finally{
			if(cursor!=null){
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	/**
	 * 保存用户频道到数据库
	 */
	public void saveUserChannel(List<ChannelItem> list) {
		// Changes the passed items in place: orderId becomes the index as text and selected
		// becomes "1", so the third item gets orderId "2". Rows are inserted one by one;
		// initDefaultChannel and initLocalChannel clear the table before calling this.
		List<ChannelItem> userList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ChannelItem channel = list.get(i);
			channel.setOrderId(i+"");
			channel.setSelected("1");
			userList.add(channel);
		}
		saveList(userList);
	}

	/**
	 * 保存其他频道
	 */
	public void saveOtherChannel(List<ChannelItem> list) {
		// Same as saveUserChannel, with selected set to "0".
		List<ChannelItem> otherList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ChannelItem channel = list.get(i);
			channel.setOrderId(i+"");
			channel.setSelected("0");
			otherList.add(channel);
		}
		saveList(otherList);
	}

	
	/**
	 * Replaces the whole table with the server lists; if they are still empty the table ends up
	 * empty, which is why the callers check for non-empty defaults first.
	 */
	private void initDefaultChannel() {
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
		saveOtherChannel(defaultOtherChannels);
	}
	/**
	 * Replaces the whole table with the built-in lists.
	 */
	private void initLocalChannel() {
		deleteAllChannel();
		saveUserChannel(localUserChannels);
		saveOtherChannel(localOtherChannels);
	}
	/**
	 * Inserts in list order; an exception ends the loop, is only logged, and leaves the rows
	 * already inserted in place.
	 */
	private void saveList(List<?> list){
		try {
			mDB.openDBHelper();
			for (int i = 0; i < list.size(); i++) {
				Object bean = list.get(i);
				mDB.insert(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
			DEBUG.e(TAG, "error in saveList "+e.getMessage());
		} 
		
	}
	
	private void remove(Class<?> clazz,String where) {
		try {
			mDB.openDBHelper();
			mDB.delete(clazz, where);
		} catch (Exception e) {
			e.printStackTrace();
			DEBUG.e(TAG, "remove failed "+e.getMessage());
		} 
		
	}

	/**
	 * The parsed lists replace the defaults on every successful parse, even when empty. Only a
	 * reply with both lists non-empty can rewrite a populated table; otherwise, and on a failed
	 * parse, the table is seeded from the built-in lists only if it is empty.
	 */
	@Override
	public void onHttpFinished(String cmd, String json, int code, int position) {
		ArrayList<ChannelItem> userChannels = new ArrayList<>();
		ArrayList<ChannelItem> otherChannels = new ArrayList<>();
		Parser.ParsedResult value = Parser.parseChannelList(json, code, userChannels,otherChannels);
		if(value.isSuccess()){
			defaultUserChannels = userChannels;
			defaultOtherChannels = otherChannels;
			if(defaultUserChannels.size()>0&&defaultOtherChannels.size()>0){
				CheckChannels();
			}else{
				CheckSize();
			}
		}else{
			CheckSize();
		}
	}
}
