/*
 * Carries a news item's id, title, content and date between components as a Parcelable.
 * writeToParcel writes the four fields in a fixed order and CREATOR reads them back in that same
 * order, so the two must always change together.
 */
package com.tallania.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {

	private String id;
	private String title;
	private String content;
	private long date;

	public News(String id, String title, String content, long date) {
		this.id = id;
		this.title = title;
		this.content = content;
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getDate() {
		return date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeLong(date);
	}

	public static final Creator<News> CREATOR = new Creator<News>() {
		@Override
		public News createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, which keeps the three readString calls
			// matched to id, title and content as written.
			return new News(in.readString(), in.readString(), in.readString(), in.readLong());
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}
	};
}
