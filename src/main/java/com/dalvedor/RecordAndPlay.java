/*
 * Runs a voice-activated record-then-replay loop. A worker thread reads microphone PCM into
 * buffers and starts keeping them once a buffer's peak passes SpeakTag. After the signal has
 * stayed below it for 500 ms, the worker stops recording, passes every kept buffer through
 * soundtouch, writes it to an AudioTrack and then resumes recording. The constructor builds both
 * audio objects and configures soundtouch. ReadyRecordAndPlay starts the worker and
 * StopRecordOrPlay ends it through volatile flags the worker polls, while RPListener callbacks
 * report each switch between recording and playing.
 */
package com.dalvedor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * 用AudioRecord 实现录音，AudioTrack实现播放
 * 
 */
public class RecordAndPlay {

	/**
	 * 当前录音状态
	 */
	public enum RPState {
		R_INITIALIZING, // R开头的状态为录音状态
		R_READY,
		R_RECORDING,
		R_ERROR,
		R_STOPPED,

		P_INITIALIZING, // P开头的状态为播放
		P_READY,
		P_RECORDING,
		P_ERROR,
		P_STOPPED;

	};

	/**
	 * 录音每个状态改变的监听，用户可以选择性的响应
	 * 
	 */
	public interface RPListener {
		/**
		 * 录音停止
		 */
		public void RP_OnStopRecord();

		/**
		 * 播放停止
		 */
		public void RP_OnStopPlay();

		/**
		 * 开始录音
		 */
		public void RP_OnStartRecord();

		/**
		 * 开始播放
		 */
		public void RP_OnStartPlay();

		/**
		 * 录音过程中有错误
		 */
		public void RP_OnError();
	}

	// 取样频率
	static final int frequency = 44100;
	// 录音的通道
	static final int channelConfiguration_Record = AudioFormat.CHANNEL_IN_MONO;
	// 放音的通道
	static final int channelConfiguration_Track = AudioFormat.CHANNEL_OUT_MONO;
	// 量化位数
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	// 录音组件
	AudioRecord audioRecord;
	AudioTrack audioTrack;

	// 缓冲区字节大小:录音
	int recBufSize;
	// 缓冲区字节大小：播放
	int playBufSize;

	// 音频数据,
	short[] bufferRead;

	RPListener mListener = null; // 录音回调
	/**
	 * Peak amplitude threshold: a buffer counts as speech only when its peak sample is above this,
	 * e.g. a peak of 5200 counts, 3000 does not.
	 */
	int SpeakTag = 4000;
	volatile boolean isReadyRecord = false;
	RPState curState;
	
	public STInterface soundtouch;

	/**
	 * Both buffer sizes come from the platform minimum for 44100 Hz mono 16-bit; if the recorder
	 * fails to initialize, only a log line is written and audioTrack and soundtouch stay null.
	 */
	public RecordAndPlay(RPListener _Listener) {

		mListener = _Listener;

		recBufSize = AudioRecord.getMinBufferSize(frequency,
				channelConfiguration_Record, audioEncoding);

		playBufSize = AudioTrack.getMinBufferSize(frequency,
				channelConfiguration_Track, audioEncoding);

		// -----------------------------------------
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				frequency, channelConfiguration_Record, audioEncoding,
				recBufSize);

		if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {
			Log.d("Error", "new AudioRecod");
		} else {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency,
					channelConfiguration_Track, audioEncoding, playBufSize,
					AudioTrack.MODE_STREAM);
			
			soundtouch = new STInterface();
			// 初始化soundtouch
			soundtouch.createSoundTouch();

			// mono
			soundtouch.setChannels(1);

			// 采样率
			soundtouch.setSampleRate(frequency);
			// 声音速率，
			soundtouch.setRateChange(1.35f);
			
			soundtouch.setTempoChange(0);
			// 音调变化
			soundtouch.setPitchSemiTones(9.37f);
			// 抗锯齿滤波器
			soundtouch.setSettingAAFILTER(0);
			
			soundtouch.setSettingQUICKSEEK(0);
			soundtouch.setSettingSpeech(1);
			
			
			
			// Runs the processor on zero-filled arrays on a separate thread, so the constructor
			// returns without waiting for it.
			new initPlayThread().start();
		}
	}
	
	// 预先用空数据运行几次soundtouch
	class initPlayThread extends Thread{
		public void run(){
			for(int i=0;i<10;i++){
				short[] bufferRead = new short[recBufSize];
				soundtouch.process(bufferRead, recBufSize);
			}
		}
	}

	/**
	 * 开始录音并播放
	 */
	public void ReadyRecordAndPlay() {
		
		// All three flags must be true for the worker's loops to run; each call starts another
		// worker thread.
		isReadyRecord = true;
		isCanRecord = true;
		isCanPlay = true;
		
		new RecordAndPlayThread().start();
	}

	/**
	 * 停止录音或播放
	 */
	public void StopRecordOrPlay() {
		// Only clears the flags; the worker sees them at its next loop check or next playback
		// buffer, then stops both audio objects itself.
		isReadyRecord = false;
		isCanRecord = false;
		isCanPlay = false;
	}

	class RecordAndPlayThread extends Thread {
		public void run() {
			Log.i("LW", "you have get into a new thread ");
			try {
				// -----------------------------------------
				mReadData.clear();
				audioRecord.startRecording();// 开始录制

				// Time of the last loud buffer, or -1 while no speech has been heard since the
				// last playback.
				long dtStopSpeek = -1;

				while (isReadyRecord && isCanRecord) {

					// A new array is needed on each pass because mReadData keeps references;
					// reusing one array would overwrite the stored audio.
					bufferRead = new short[recBufSize];// recBufSize字节单位
					int readSize = 0;

					try {
						readSize = audioRecord.read(
								bufferRead, // buffer
								0, // 0
								recBufSize); // buffer size,长度表示short
						// A zero or negative result from read ends the loop and the thread.
						if (readSize <= 0) {
							break;
						}

					} catch (Exception e) {
						Log.e("RecordAndPlay", "Exception");
					}

					// 计算缓冲区中的最大幅度值
					maxSampleValue = 0;// reset to 0;
					// Only even indices are scanned, so half of the samples decide the peak.
					for (int i = 0; i < bufferRead.length / 2; i++) {
						short curSample = bufferRead[i * 2];
						if (curSample > maxSampleValue) {
							maxSampleValue = curSample;
						}
					}

					if (maxSampleValue > SpeakTag) {
						Log.d("LW", "maxSampleValu"
								+ String.format(
										"sound:audioRecord.maxSampleValu:%d",
										maxSampleValue));

						// An empty list means this is the first loud buffer of an utterance, so
						// the start callback fires once per utterance.
						if (mReadData.size() == 0) {
							if (mListener != null)
								mListener.RP_OnStartRecord();

							mReadData.add(bufferRead);

						} else {
							mReadData.add(bufferRead);
						}

						// 记录最后一次超过SpeakTag的时间
						dtStopSpeek = System.currentTimeMillis();

						continue;
					}

					// Quiet buffers before any speech are dropped, and after speech they are kept
					// as a tail. Example: with the last loud buffer at 1000 ms, a quiet one at
					// 1300 ms is stored and one at 1520 ms triggers playback.
					if (dtStopSpeek != -1) {
						long curTime = System.currentTimeMillis();
						if (curTime - dtStopSpeek < 500) {
							// 小于 500ms,继续保存
							mReadData.add(bufferRead);
							continue;
						}
						// 大于500ms 停止录音，开始播放

						// 录音
						if (mListener != null) {
							mListener.RP_OnStopRecord();
						}
						// ----------------------------------------------
						audioRecord.stop();

						if (mListener != null) {
							mListener.RP_OnStartPlay();
						}
						// ----------------------------------------------

						// 播放
						audioTrack.play();
						Log.d(String.format(Locale.getDefault(),
								"mReadData size:%d", mReadData.size()),
								"sound:audioRecord.stop");

						// 播放
						for (int nIndex = 0; nIndex < mReadData.size()
								&& isCanPlay; nIndex++) {

							// 调频
							short[] data = mReadData.get(nIndex);

							
							// Every stored buffer is processed and written with readSize from the
							// most recent read.
							soundtouch.process(data, readSize);

							try {
								audioTrack.write(data, 0, readSize);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}// end of for

						audioTrack.flush();
						audioTrack.stop();

						// Clearing the list makes the next loud buffer fire RP_OnStartRecord
						// again.
						mReadData.clear();

						Log.d("audioTrack.stop()", "QZG");

						// 播放结束
						if (mListener != null) {
							mListener.RP_OnStopPlay();
						}
						// ----------------------------------------------
						audioRecord.startRecording();// 开始录制
						dtStopSpeek = -1;
					}
				} // end of while

				try {
					audioTrack.stop();
					audioRecord.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Throwable t) {
				// maybe showInfo exception on stop()
				// java.lang.IllegalStateException:
				// stop() called on an uninitialized AudioRecord

				try {
					// Any Throwable from the worker ends it here; the stop calls are wrapped again
					// because either may throw, e.g. audioTrack is null when the recorder failed
					// to initialize.
					audioTrack.stop();
					audioRecord.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.d(t.getMessage(), "W-Throwable");
				Log.i("LW", "Throw a new error" + t.getMessage());
			}
		}
	}

	int maxSampleValue = 0;
	/**
	 * Buffers of the current utterance in arrival order; only the worker thread writes and reads
	 * them.
	 */
	ArrayList<short[]> mReadData = new ArrayList<short[]>();
	
	
	volatile boolean isCanRecord = true;
	volatile boolean isCanPlay = true;

	/**
	 * 当前状态
	 */
	public RPState getCurState() {
		return curState;
	}

	/**
	 * 是否正在录音
	 */
	public boolean isRunning() {
		// Reports the flag, not whether the worker is alive: after a failed read the flag stays
		// true.
		return isReadyRecord;
	}

}
