// Replaces the unavailable gallery picker library (com.luck.picture.lib): the system picker chooses one item.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {

	private final Activity activity;
	private final int mimeType;

	PictureSelectionModel(Activity activity, int mimeType) {
		this.activity = activity;
		this.mimeType = mimeType;
	}

	// The system picker has none of the library's display options: they are accepted and ignored.
	public PictureSelectionModel theme(int themeId) { return this; }
	public PictureSelectionModel maxSelectNum(int num) { return this; }
	public PictureSelectionModel minSelectNum(int num) { return this; }
	public PictureSelectionModel imageSpanCount(int count) { return this; }
	public PictureSelectionModel selectionMode(int mode) { return this; }
	public PictureSelectionModel previewImage(boolean enable) { return this; }
	public PictureSelectionModel previewVideo(boolean enable) { return this; }
	public PictureSelectionModel enablePreviewAudio(boolean enable) { return this; }
	public PictureSelectionModel compressGrade(int grade) { return this; }
	public PictureSelectionModel isCamera(boolean enable) { return this; }
	public PictureSelectionModel isZoomAnim(boolean enable) { return this; }
	public PictureSelectionModel enableCrop(boolean enable) { return this; }
	public PictureSelectionModel compress(boolean enable) { return this; }
	public PictureSelectionModel compressMode(int mode) { return this; }
	public PictureSelectionModel glideOverride(int width, int height) { return this; }
	public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
	public PictureSelectionModel hideBottomControls(boolean hide) { return this; }
	public PictureSelectionModel isGif(boolean enable) { return this; }
	public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }
	public PictureSelectionModel circleDimmedLayer(boolean enable) { return this; }
	public PictureSelectionModel showCropFrame(boolean show) { return this; }
	public PictureSelectionModel showCropGrid(boolean show) { return this; }
	public PictureSelectionModel openClickSound(boolean enable) { return this; }

	/** Asks the system for one item of the kind; the result comes back with requestCode. */
	public void forResult(int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// Any type but video opens the system picker for every kind of file, unlike the library,
		// whose own gallery lists only images when opened for images.
		intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "*/*");
		activity.startActivityForResult(intent, requestCode);
	}
}
