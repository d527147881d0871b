// Replaces the unavailable gallery picker library (com.luck.picture.lib): the system picker chooses one item.
package com.luck.picture.lib.config;

public class PictureMimeType {

	public static int ofVideo() {
		return 2;
	}
}
