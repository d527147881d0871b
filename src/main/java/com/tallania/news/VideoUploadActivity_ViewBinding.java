/*
 * Binds the activity's annotated view fields to the views in its layout and clears them again on
 * unbind. Each lookup is required and typed, so a missing id or a wrong view class fails during
 * binding rather than later.
 */
package com.tallania.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallania.news.dingxing.R;

public class VideoUploadActivity_ViewBinding implements Unbinder {
  private VideoUploadActivity target;

  /**
   * Uses the window's decor view as the root in which every id is looked up.
   */
  @UiThread
  public VideoUploadActivity_ViewBinding(VideoUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoUploadActivity_ViewBinding(VideoUploadActivity target, View source) {
    this.target = target;

    // The quoted field description is used only in the error raised when the view is not found.
    target.mChangeCamera = Utils.findRequiredViewAsType(source, R.id.change_camera, "field 'mChangeCamera'", ImageView.class);
    target.mBackBt = Utils.findRequiredViewAsType(source, R.id.back_bt, "field 'mBackBt'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_show_view, "field 'mSurfaceView'", SurfaceView.class);
    target.mLocalVideo = Utils.findRequiredViewAsType(source, R.id.local_video, "field 'mLocalVideo'", TextView.class);
    target.mStartBt = Utils.findRequiredViewAsType(source, R.id.startRecorder, "field 'mStartBt'", ImageView.class);
    target.mFinishBt = Utils.findRequiredViewAsType(source, R.id.finishBt, "field 'mFinishBt'", TextView.class);
    target.mCancelBt = Utils.findRequiredViewAsType(source, R.id.cancel_bt, "field 'mCancelBt'", TextView.class);
    target.mSendBt = Utils.findRequiredViewAsType(source, R.id.send_bt, "field 'mSendBt'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.title_Et, "field 'mTitleEt'", EditText.class);
    target.mSendLayout = Utils.findRequiredView(source, R.id.sendLayout, "field 'mSendLayout'");
    target.mRecorderLayout = Utils.findRequiredView(source, R.id.recorderLayout, "field 'mRecorderLayout'");
  }

  /**
   * Subclasses overriding this must call it. A second call throws, because target is set to null
   * on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every bound view reference so the activity no longer holds the views after unbinding.
    target.mChangeCamera = null;
    target.mBackBt = null;
    target.mSurfaceView = null;
    target.mLocalVideo = null;
    target.mStartBt = null;
    target.mFinishBt = null;
    target.mCancelBt = null;
    target.mSendBt = null;
    target.mVideoView = null;
    target.mTitleEt = null;
    target.mSendLayout = null;
    target.mRecorderLayout = null;
  }
}
