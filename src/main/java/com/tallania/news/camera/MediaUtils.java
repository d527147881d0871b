package com.tallania.news.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

import org.flashday.library.debug.DEBUG;

/**
 * Shows the camera preview on a SurfaceView while its surface exists and records video with sound
 * into targetDir/targetName.
 */
public class MediaUtils {

	private static final String TAG = "MediaUtils";

	private File targetDir;
	private String targetName;
	private SurfaceHolder holder;
	private int cameraId;
	private Camera camera;
	private MediaRecorder recorder;

	/** Nothing more than the views given later is needed from the screen. */
	public MediaUtils(Activity activity) {
	}

	/** Every recording is a video with sound, whatever the type. */
	public void setRecorderType(int type) {
	}

	public void setTargetDir(File dir) {
		targetDir = dir;
	}

	public void setTargetName(String name) {
		targetName = name;
	}

	public void setSurfaceView(SurfaceView view) {
		view.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				holder = surfaceHolder;
				openCamera();
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				releaseCamera();
			}
		});
	}

	/** Moves on to the next camera, e.g. from the back one to the front one and back again. */
	public void switchCamera() {
		releaseCamera();
		cameraId = (cameraId + 1) % Camera.getNumberOfCameras();
		openCamera();
	}

	public boolean isRecording() {
		return null != recorder;
	}

	/** Starts recording into the target file; does nothing while a recording runs. */
	public void record() {
		if (isRecording()) return;
		targetDir.mkdirs();
		camera.unlock();
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
		recorder.setOutputFile(new File(targetDir, targetName).getPath());
		recorder.setPreviewDisplay(holder.getSurface());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			DEBUG.e(TAG, "record failed: " + e);
			recorder.release();
			recorder = null;
		}
	}

	/** Stops the recording; the file stays. */
	public void stopRecordSave() {
		if (!isRecording()) return;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Thrown when stopped before any data came in.
			DEBUG.e(TAG, "stop failed: " + e);
		}
		recorder.release();
		recorder = null;
	}

	/** Stops the recording, if one runs, and deletes the target file. */
	public void stopRecordUnSave() {
		stopRecordSave();
		new File(targetDir, targetName).delete();
	}

	private void openCamera() {
		camera = Camera.open(cameraId);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			DEBUG.e(TAG, "preview failed: " + e);
		}
		camera.startPreview();
	}

	private void releaseCamera() {
		stopRecordSave();
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
