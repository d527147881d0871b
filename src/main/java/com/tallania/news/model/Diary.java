/*
 * Holds one diary entry as shown in an author's list: text, date, view and love counts kept as
 * strings, and an optional day header. toNews copies only the id, title, content and date into a
 * News, so an entry can go where a News is expected.
 */
package com.tallania.news.model;

public class Diary {

	private String id;
	private String title;
	private String content;
	private long date;
	private String viewedNum;
	private String loveNum;
	/** The day header shown above this entry, or null when it shows none. */
	private String day;

	public String getTitle() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getViewedNum() {
		return viewedNum;
	}

	public void setViewedNum(String viewedNum) {
		this.viewedNum = viewedNum;
	}

	public String getLoveNum() {
		return loveNum;
	}

	public void setLoveNum(String loveNum) {
		this.loveNum = loveNum;
	}

	public String getDay() {
		return day;
	}

	/** month is 1-based. */
	public void showDay(int year, int month, int day) {
		// Month and day go in unpadded, so showDay(2025, 12, 6) gives "2025-12-6", not
		// "2025-12-06".
		this.day = year + "-" + month + "-" + day;
	}

	public void clearShowDay() {
		day = null;
	}

	/**
	 * The counts and the day header are not carried into the News.
	 */
	public News toNews() {
		return new News(id, title, content, date);
	}
}
