// Replaces the unavailable gallery picker library (com.luck.picture.lib): the system picker chooses one item.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

	private final Activity activity;

	private PictureSelector(Activity activity) {
		this.activity = activity;
	}

	public static PictureSelector create(Activity activity) {
		return new PictureSelector(activity);
	}

	public PictureSelectionModel openGallery(int mimeType) {
		return new PictureSelectionModel(activity, mimeType);
	}

	/** The item picked, from the data of the result; empty if there is none. */
	public static List<LocalMedia> obtainMultipleResult(Intent data) {
		List<LocalMedia> list = new ArrayList<LocalMedia>();
		if (null != data && null != data.getData()) list.add(new LocalMedia(data.getData()));
		return list;
	}
}
