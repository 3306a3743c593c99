/*
 * Holds one shared MediaPlayer for sound effects. playAudio releases any previous player, then
 * creates and starts a new one. stopAudio stops it, and a static flag records whether a clip was
 * started since the last stop.
 */
package com.taldezo.non.smoker.detector;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class Audio {

	/**
	 * Position and duration are only sampled in CurrentPosition while playing, so after a stop the
	 * last sampled values remain, or 0 before any sample.
	 */
	static int mediaPos_new;
	static int mediaMax_new;
	public static boolean isplayingAudio = false;

	public static MediaPlayer mediaPlayer;

	public static void playAudio(Context context, int id) {

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(context, id);
		SoundPool sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		sp.release();
		if (mediaPlayer.isPlaying()) {

		} else {

			isplayingAudio = true;
			mediaPlayer.start();
		}
	}

	public static Boolean IsAudioPlaying() {
		return isplayingAudio;
	}

	public static void stopAudio() {

		isplayingAudio = false;
		mediaPlayer.stop();

	}

	public static int CurrentPosition() {

		if (mediaPlayer.isPlaying()) {

			mediaPos_new = mediaPlayer.getCurrentPosition();
			mediaMax_new = mediaPlayer.getDuration();

		}
		return mediaPos_new;

	}
}
