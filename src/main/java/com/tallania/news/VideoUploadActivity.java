/*
 * Drives a screen for recording or picking one video, entering a title and uploading both to the
 * news API. initView fixes a default output path in the public Movies directory, and a gallery
 * pick in onActivityResult can replace it, so onSend uploads whichever path was set last.
 * mProgress doubles as the in-flight flag. onSend creates it, and cancelSend, onHttpFinished and
 * onDestroy dismiss and clear it. Leaving the screen by the back or home button always goes
 * through a confirmation dialog first.
 */
package com.tallania.news;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Debug;
import android.os.Environment;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tallania.news.camera.MediaUtils;
import com.tallania.news.dingxing.R;
import com.tallania.news.helper.CustomProgress;
import com.tallania.news.helper.FlashAlert;
import com.tallania.news.helper.HttpHelper;
import com.tallania.news.helper.Parser;
import com.tallania.news.helper.Protocol;
import com.tallania.news.helper.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.flashday.library.debug.DEBUG;
import org.flashday.library.net.FlashHttp;

public class VideoUploadActivity extends BaseActivity implements HttpHelper.HttpListener, View.OnClickListener {

    private static final String TAG = "VideoUploadActivity";

    @BindView(R.id.back_bt)
    TextView mBackBt;
    @BindView(R.id.send_bt)
    TextView mSendBt;
    @BindView(R.id.change_camera)
    ImageView mChangeCamera;
    @BindView(R.id.camera_show_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.local_video)
    TextView mLocalVideo;
    @BindView(R.id.startRecorder)
    ImageView mStartBt;
    @BindView(R.id.finishBt)
    TextView mFinishBt;
    @BindView(R.id.cancel_bt)
    TextView mCancelBt;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.title_Et)
    EditText mTitleEt;
    @BindView(R.id.sendLayout)
    View mSendLayout;
    @BindView(R.id.recorderLayout)
    View mRecorderLayout;

    private Animation hidAnim;
    private Animation showAnim;
    private MediaUtils mediaUtils;
    private String video_path;

    private CustomProgress mProgress;
    protected HttpHelper mHttpHelper;

    /**
     * Opens this screen so the caller receives a result under requestCode; selectType travels as
     * an intent extra.
     */
    public static void action(Activity context, int requestCode, int selectType) {
        Intent intent = new Intent(context, VideoUploadActivity.class);
        intent.putExtra("selectType", selectType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Cancelling the progress dialog shown by onSend aborts the running upload through cancelSend.
     */
    private DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelSend();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_upload;
    }

    /**
     * Runs after the views are bound, since it registers this activity as click listener on the
     * bound buttons.
     */
    @Override
    public void initView() {
        hidAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        showAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        mSendBt.setOnClickListener(this);
        mBackBt.setOnClickListener(this);
        mStartBt.setOnClickListener(this);
        mCancelBt.setOnClickListener(this);
        mFinishBt.setOnClickListener(this);
        mLocalVideo.setOnClickListener(this);
        mChangeCamera.setOnClickListener(this);
        // Sets the recorder's target directory and file name before attaching the preview surface.
        // The same directory and name build video_path, giving for example "<Movies dir>/<random
        // UUID>.mp4", so the upload points at the file the recorder writes.
        mediaUtils = new MediaUtils(this);
        mediaUtils.setRecorderType(1);
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        mediaUtils.setTargetDir(file);
        String videoName = UUID.randomUUID() + ".mp4";
        mediaUtils.setTargetName(videoName);
        video_path = file.getAbsolutePath() + File.separator + videoName;
        mediaUtils.setSurfaceView(mSurfaceView);
    }

    @Override
    public void onClick(View v) {
        // Logs memory on every click, before the click is dispatched.
        showMem();
        switch (v.getId()) {
            case R.id.back_bt:
                onBackPressed();
                break;
            case R.id.change_camera:
                mediaUtils.switchCamera();
                break;
            case R.id.startRecorder:
                // One button both stops and starts: a running recording is stopped and saved.
                // Otherwise stopRecordUnSave is called before record starts a new one.
                if (mediaUtils.isRecording()) {
                    mediaUtils.stopRecordSave();
                } else {
                    mediaUtils.stopRecordUnSave();
                    mediaUtils.record();
                }
                break;
            case R.id.local_video:
                selectPicture();
                break;
            case R.id.finishBt:
                mediaUtils.stopRecordSave();
                DEBUG.e(TAG, "onClick:sp_path= " + video_path);
                break;
            case R.id.cancel_bt:
                changeLayout();
                break;
            case R.id.send_bt:
                onSend();
                break;
            default:

                break;
        }
    }

    /**
     * Toggles between the send layout and the recorder layout so exactly one of them is visible;
     * the slide animation starts before the visibility change.
     */
    private void changeLayout() {
        if (mSendLayout.getVisibility() == View.GONE) {
            mSendLayout.startAnimation(showAnim);
            mSendLayout.setVisibility(View.VISIBLE);
            mRecorderLayout.setVisibility(View.GONE);
        } else {
            mSendLayout.startAnimation(hidAnim);
            mSendLayout.setVisibility(View.GONE);
            mRecorderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the Dalvik proportional set size of this process only and writes it to the debug log.
     */
    private void showMem() {
        int pids[] = new int[1];
        pids[0] = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Debug.MemoryInfo memoryInfo = activityManager.getProcessMemoryInfo(pids)[0];
        DEBUG.e(TAG, "dalvikPss (beginning) = " + memoryInfo.dalvikPss);
    }

    /**
     * A non-null mProgress means an upload is already running, so repeated taps on send are
     * ignored until it is cleared.
     */
    private void onSend() {
        if (mProgress == null) {
            Utils.hideSoftKeyboard(this, mTitleEt);
            String title = mTitleEt.getEditableText().toString().trim();
            // An empty or whitespace-only title stops the upload with a toast, and no progress
            // dialog is created.
            if (title.equals("") || null == title) {
                Toast.makeText(this, R.string.e_no_title, Toast.LENGTH_LONG).show();
                return;
            }
            mProgress = CustomProgress.show(this, "正在上传...", true, mCancelListener);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("title", title));

            // Sends the file at video_path under the form field "video1", next to the "title"
            // parameter. That is either the recorded file or the video picked from the gallery.
            FlashHttp.FileInfo[] files = {
                    new FlashHttp.FileInfo(new File(video_path), "video1")
            };

            String url = Protocol.genUserApiUrl("postnews", null, null);
            mHttpHelper = new HttpHelper("postnews", this, params, files, 0);
            mHttpHelper.request(url);
        }
    }

    /**
     * Cancels the HTTP request if one was created, then clears mProgress so onSend accepts a new
     * attempt.
     */
    private void cancelSend() {
        if (null != mHttpHelper) mHttpHelper.cancel();
        mProgress.dismiss();
        mProgress = null;
        Toast.makeText(this, R.string.canceled, Toast.LENGTH_SHORT).show();
    }

    /**
     * The home button goes through the same confirmation as back, and the superclass result is
     * still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does not call the superclass, so back never closes the screen directly; the activity
     * finishes only when the dialog's OK button is pressed.
     */
    @Override
    public void onBackPressed() {
        String content = "您确定要放弃编辑吗？";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    VideoUploadActivity.this.finish();
                }
            }
        };

        FlashAlert.showAsk(this, content, null, null, 0,
                listener, null);
    }

    @Override
    protected void onDestroy() {
        DEBUG.i(TAG, "onDestroy...");
        // Dismisses any open progress dialog so it does not stay attached to a destroyed activity.
        if (null != mProgress) {
            mProgress.dismiss();
            mProgress = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHttpFinished(String cmd, String json, int code, int position) {
        Parser.ParsedResult pr = Parser.parseCode(json, code);
        if (pr.isSuccess()) {
            String content = getString(R.string.e_post_news_success);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_ok) {
                        VideoUploadActivity.this.finish();
                    }
                }
            };

            FlashAlert.showAsk(this, content, null, null, 0,
                    listener, null);
        } else if (pr.code == 420) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            String content = pr.getErrorMessage();
            FlashAlert.showAlert(this, content, null, 0, null, null);
        }
        // Runs after every branch, so mProgress is cleared whatever the response was.
        if (null != mProgress) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 matches the request code passed to forResult in selectPicture.
                case 188: {
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> items = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used; an empty list keeps the previous
                    // video_path.
                    if (items.size() > 0) {
                        video_path = items.get(0).getPath();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Opens the gallery limited to videos with exactly one selection. The chosen path comes back
     * through onActivityResult.
     */
    private void selectPicture() {
        // 进入相册 以下是例子：按需求而用
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .compressGrade(3)
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .compressMode(2)//系统自带 or 鲁班压缩 PictureConfig.SYSTEM_COMPRESS_MODE : LUBAN_COMPRESS_MODE
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .forResult(188);//结果回调onActivityResult code
    }

}
