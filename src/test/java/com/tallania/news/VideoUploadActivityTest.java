/*
 * Drives the video upload screen under Robolectric against the test server. The first test
 * switches between two faked cameras, records, writes bytes into the recorder's output file and
 * sends it, then reads the home list back to check the stored title and file size. The second
 * covers a blank title, cancelling the progress dialog, an unreachable server, a file chosen
 * through the system picker, and the confirmation before leaving. Both use click to press views
 * and dialogAfter to wait for the next dialog to appear.
 */
package com.tallania.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.hardware.Camera;
import android.media.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.TextView;

import com.tallania.news.dingxing.R;
import com.tallania.news.helper.Parser;
import com.tallania.news.helper.Protocol;
import com.tallania.news.model.News;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.flashday.library.net.FlashHttp;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoUploadActivityTest.ShadowMemory.class)
public class VideoUploadActivityTest extends TestServer {

	/** Robolectric has no process memory info, which the activity logs on every click. */
	@Implements(ActivityManager.class)
	public static class ShadowMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// Returns one default entry for whatever pids are asked, so the activity's logging has
			// something to read.
			return new Debug.MemoryInfo[] {new Debug.MemoryInfo()};
		}
	}

	private VideoUploadActivity activity;

	@Before
	public void setUp() throws Exception {
		// Ids 0 and 1 register two cameras, each with a QUALITY_HIGH profile of 640x480 H.264
		// video and AAC audio, which the camera switch and recording steps rely on.
		for (int id = 0; id < 2; id++) {
			ShadowCamera.addCameraInfo(id, new Camera.CameraInfo());
			ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
					0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
					2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
		}
		// setup() runs create, start and resume, so the views and the recorder helper exist before
		// each test.
		activity = Robolectric.buildActivity(VideoUploadActivity.class).setup().get();
	}

	@Test
	public void recordsAndUploadsTheVideo() throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.mSurfaceView).getFakeSurfaceHolder();
		// The test calls surfaceCreated on every registered callback itself, standing in for the
		// surface a real display would create.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		// Each click moves to the other camera, so the opened id goes from 0 to 1 and back to 0.
		click(R.id.change_camera);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		click(R.id.change_camera);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		// Start clicks alternate: the first records, the second stops and releases that recorder,
		// and the third records with a new one, which recorder() reads from the activity.
		click(R.id.startRecorder);
		MediaRecorder first = recorder();
		click(R.id.startRecorder);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(first).getState());
		click(R.id.startRecorder);
		MediaRecorder recorder = recorder();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		File video = new File(shadowOf(recorder).getOutputPath());
		assertEquals(Environment.DIRECTORY_MOVIES, video.getParentFile().getName());
		// The test writes five bytes into the output file so the upload has a known size, which
		// the server's content line reports as "(5 bytes)".
		Files.write(video.toPath(), new byte[] {1, 2, 3, 4, 5});
		click(R.id.finishBt);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

		// cancel_bt swaps the recorder layout for the send layout, where the title is typed.
		click(R.id.cancel_bt);
		assertEquals(View.VISIBLE, activity.mSendLayout.getVisibility());
		assertEquals(View.GONE, activity.mRecorderLayout.getVisibility());
		activity.mTitleEt.setText("Recorded clip");
		click(R.id.send_bt);
		// Right after the send click the latest dialog is the progress one; dialogAfter waits for
		// the result dialog that follows, by which time progress is hidden.
		Dialog progress = ShadowDialog.getLatestDialog();
		Dialog done = dialogAfter(progress);
		assertFalse(progress.isShowing());
		assertEquals(activity.getString(R.string.e_post_news_success), text(done));
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
		// The upload is expected to be the first item of page 1 of the home list.
		News news = firstNews();
		assertEquals("Recorded clip", news.getTitle());
		assertEquals("Uploaded file " + video.getName() + " (5 bytes).", news.getContent());
	}

	@Test
	public void asksBeforeLeavingRefusesBlankTitlesCancelsAndReportsErrors() throws Exception {
		// A title of only spaces counts as blank: a toast appears and no dialog is created.
		activity.mTitleEt.setText("   ");
		click(R.id.send_bt);
		assertEquals(activity.getString(R.string.e_no_title), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		activity.mTitleEt.setText("Picked clip");
		// An executor that drops every task keeps the upload from running, so the progress dialog
		// is still open to be cancelled; passing null afterwards removes the override.
		ShadowPausedAsyncTask.overrideExecutor(r -> {});
		click(R.id.send_bt);
		ShadowDialog.getLatestDialog().cancel();
		waitFor(() -> activity.getString(R.string.canceled).equals(ShadowToast.getTextOfLatestToast()));
		ShadowPausedAsyncTask.overrideExecutor(null);

		// With the server stopped, the send fails to connect and the error dialog hides its cancel
		// button, leaving only OK.
		server.stop(0);
		click(R.id.send_bt);
		Dialog error = dialogAfter(ShadowDialog.getLatestDialog());
		assertEquals("无法连接服务器", text(error));
		assertEquals(View.GONE, error.findViewById(R.id.btn_cancel).getVisibility());
		error.findViewById(R.id.btn_ok).performClick();

		// startServer starts a new server on a free port, stores it in the shared field and points
		// Protocol.BASE_URL at it.
		startServer();
		click(R.id.local_video);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("video/*", pick.intent.getType());
		File picked = new File(activity.getCacheDir(), "picked.mp4");
		Files.write(picked.toPath(), new byte[] {1, 2, 3});
		// The result carries a file: Uri, so the picked file becomes the video to send; its three
		// bytes show up in the stored content.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		click(R.id.send_bt);
		dialogAfter(ShadowDialog.getLatestDialog());
		assertEquals("Uploaded file picked.mp4 (3 bytes).", firstNews().getContent());

		// Both back_bt and the system back ask first: Cancel keeps the activity open, OK finishes
		// it.
		click(R.id.back_bt);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private MediaRecorder recorder() {
		// Reads the private recorder field of the activity's private mediaUtils by reflection, so
		// renaming either field breaks this helper.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "mediaUtils"), "recorder");
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.alert_content)).getText().toString();
	}

	/**
	 * Compares by identity: it returns once the latest dialog is any other instance, and fails
	 * after ten seconds if none appears.
	 */
	private static Dialog dialogAfter(Dialog dialog) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Fetches page 1 of 20 home items; since arguments run left to right, http.get runs first and
	 * leaves the status in http.code for the parser. An empty list makes get(0) throw.
	 */
	private static News firstNews() throws Exception {
		FlashHttp http = new FlashHttp();
		ArrayList<News> list = new ArrayList<>();
		Parser.parseNewsList(http.get(Protocol.genPageUrl("gethomelist", null, 1, 20)), http.code, list);
		return list.get(0);
	}
}
