/*
 * Holds an author's id, name and background image URL, and can travel in an Intent or Bundle as a
 * Parcelable; DiaryListAdapter shows the name and image in its header row.
 */
package com.tallania.news.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Author implements Parcelable {

	private String id;
	private String name;
	/** URL of the background image shown behind the author's name. */
	private String bgimg;

	public Author(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBgimg() {
		return bgimg;
	}

	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order id, name, bgimg must match the read order in createFromParcel.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(bgimg);
	}

	public static final Creator<Author> CREATOR = new Creator<Author>() {
		@Override
		public Author createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the first read gives the id and the
			// second the name.
			Author author = new Author(in.readString(), in.readString());
			author.bgimg = in.readString();
			return author;
		}

		@Override
		public Author[] newArray(int size) {
			return new Author[size];
		}
	};
}
