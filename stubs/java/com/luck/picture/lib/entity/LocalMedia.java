// Replaces the unavailable gallery picker library (com.luck.picture.lib): the system picker chooses one item.
package com.luck.picture.lib.entity;

import android.net.Uri;

public class LocalMedia {

	private final Uri uri;

	public LocalMedia(Uri uri) {
		this.uri = uri;
	}

	/** The file path for a file: Uri, else the Uri itself. */
	public String getPath() {
		return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
	}
}
