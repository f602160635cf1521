package com.ixriren.android.bizsuite.hotline;

import android.media.MediaPlayer;

import java.io.File;

/**
 * <p>
 * 핫라인 음성 파일 재생기. (쪽지 음성전송 재생에 쓰인다)
 * </p>
 * 상태: 0 대기, 2 재생중.
 */
public class HotlineRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	public static final int IDLE_STATE = 0;
	public static final int PLAYING_STATE = 2;

	/** 재생 오류 */
	public static final int INTERNAL_ERROR = 2;

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int errorCode);
	}

	private int mState = IDLE_STATE;
	private File mVoiceFile;
	private MediaPlayer mPlayer;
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

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		setState(IDLE_STATE);
	}

	public void stop() {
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
		return true;
	}
}
