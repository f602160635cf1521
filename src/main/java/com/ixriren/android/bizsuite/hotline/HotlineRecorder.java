/*
 * Wraps one MediaPlayer or one MediaRecorder over a voice file. Every start first calls stop(),
 * which releases any recorder and then any player, so both never run together. setState moves the
 * state among idle, recording and playing and notifies the listener only on a real change.
 * Failures and the maximum-duration cutoff are reported through onError with the codes below.
 * Completion, error and info callbacks all route back into stopPlayback or stopRecording, so the
 * state returns to idle however a session ends.
 */
package com.ixriren.android.bizsuite.hotline;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * 핫라인 음성 녹음기/재생기. (핫라인 녹음 화면의 녹음과 쪽지 음성전송 재생에 쓰인다)
 * </p>
 * 상태: 0 대기, 1 녹음중, 2 재생중.
 */
public class HotlineRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

	public static final int IDLE_STATE = 0;
	public static final int RECORDING_STATE = 1;
	public static final int PLAYING_STATE = 2;

	/** 녹음 파일을 만들 수 없음 */
	public static final int SDCARD_ACCESS_ERROR = 1;
	/** 재생/녹음 오류 */
	public static final int INTERNAL_ERROR = 2;
	/** 최대 녹음 시간이 지나 녹음을 마침 */
	public static final int MAX_DURATION_REACHED = 3;

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int errorCode);
	}

	private int mState = IDLE_STATE;
	private File mVoiceFile;
	private MediaPlayer mPlayer;
	private MediaRecorder mRecorder;
	private OnStateChangedListener mListener;

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	public void setVoiceFile(File file) {
		mVoiceFile = file;
	}

	public int state() {
		return mState;
	}

	/**
	 * Plays mVoiceFile, which was set by setVoiceFile or by the last startRecording. If
	 * setDataSource, prepare or start fails, the player is released, INTERNAL_ERROR is reported,
	 * and the state stays idle from the earlier stop().
	 */
	public void startPlayback() {
		stop();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mVoiceFile.getAbsolutePath());
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
			if (mListener != null) {
				mListener.onError(INTERNAL_ERROR);
			}
			return;
		}
		setState(PLAYING_STATE);
	}

	/**
	 * Sets IDLE even when there is no player, which is why stop() always leaves the recorder idle.
	 */
	public void stopPlayback() {
		if (mPlayer != null) {
			try {
				mPlayer.stop();
			} catch (IllegalStateException e) {
				// 오류 상태에서는 stop 이 실패한다.
				e.printStackTrace();
			}
			mPlayer.release();
			mPlayer = null;
		}
		setState(IDLE_STATE);
	}

	/**
	 * 녹음을 시작한다. (AAC, MPEG-4) 최대 시간이 지나면 녹음을 마치고 MAX_DURATION_REACHED 를 알린다.
	 *
	 * @param file 녹음 파일.
	 * @param maxDurationMs 최대 녹음 시간(ms).
	 */
	public void startRecording(File file, int maxDurationMs) {
		// Releases any active playback or recording before a new recorder is created.
		stop();
		mVoiceFile = file;
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(file.getAbsolutePath());
			mRecorder.setMaxDuration(maxDurationMs);
			mRecorder.setOnInfoListener(this);
			mRecorder.setOnErrorListener(this);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			releaseRecorder();
			if (mListener != null) {
				mListener.onError(SDCARD_ACCESS_ERROR);
			}
			return;
		} catch (RuntimeException e) {
			e.printStackTrace();
			releaseRecorder();
			if (mListener != null) {
				mListener.onError(INTERNAL_ERROR);
			}
			return;
		}
		setState(RECORDING_STATE);
	}

	public void stopRecording() {
		// Does nothing, with no state change, when no recorder exists.
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 너무 짧아 받은 소리가 없으면 stop 이 실패한다.
				e.printStackTrace();
			}
			releaseRecorder();
			setState(IDLE_STATE);
		}
	}

	private void releaseRecorder() {
		mRecorder.release();
		mRecorder = null;
	}

	/**
	 * 지난 호출 이후 가장 큰 소리 크기 (0..32767). 녹음 중이 아니면 0.
	 */
	public int getMaxAmplitude() {
		// Polled by the visualizer. Outside recording it returns 0 without touching a released
		// recorder.
		if (mState != RECORDING_STATE || mRecorder == null) {
			return 0;
		}
		return mRecorder.getMaxAmplitude();
	}

	public void stop() {
		stopRecording();
		stopPlayback();
	}

	private void setState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		if (mListener != null) {
			mListener.onStateChanged(state);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopPlayback();
		if (mListener != null) {
			mListener.onError(INTERNAL_ERROR);
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion afterwards.
		return true;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Only the max-duration event is handled. The recording is stopped first, so the listener
		// sees idle before it receives MAX_DURATION_REACHED.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecording();
			if (mListener != null) {
				mListener.onError(MAX_DURATION_REACHED);
			}
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		stopRecording();
		if (mListener != null) {
			mListener.onError(INTERNAL_ERROR);
		}
	}
}
