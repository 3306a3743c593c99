/*
 * Drives MainActivity under Robolectric with time under manual control, and checks each press
 * through resource names of backgrounds, the shadow media player's data source and the shadow
 * vibrator. setUp resets the static Audio player and pauses the choreographer before launching, so
 * each test alternates input with run() to move the clock. Ad behaviour is counted through log
 * lines written under the InterstitialAd tag.
 */
package com.taldezo.non.smoker.detector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Each test gets a fresh instance from setUp.
	 */
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// A device decodes the clips; here the host is told their length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Audio keeps its player in static fields, so they are cleared to stop a player left over
		// from an earlier test from answering playing().
		Audio.isplayingAudio = false;
		Audio.mediaPlayer = null;
		// While paused, frame callbacks wait for the looper clock, so animations only move as
		// run() advances time.
		ShadowChoreographer.setPaused(true);
		activity = (MainActivity) Launcher.launch();
	}

	void touch(int action) {
		// The event goes through img_thumb's own dispatch, so its touch listener sees it as a real
		// touch at (0, 0).
		activity.img_thumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	void run(int millis) {
		// Time moves in 15 ms steps so delayed work and frames fire in order; run(100) makes 7
		// steps (105 ms), run(3000) exactly 200 steps.
		for (int t = 0; t < millis; t += 15) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
		}
	}

	String background(View view) {
		// Yields the drawable's file name without extension, for example "smoker"; a background
		// not created from a resource has no entry name to look up.
		return activity.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	boolean playing(int clip) {
		// Audio.mediaPlayer must already be set, so this is only called after a clip has been
		// started.
		return Audio.mediaPlayer.isPlaying() && shadowOf(Audio.mediaPlayer).getDataSource()
				.equals(DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + clip));
	}

	boolean vibrating() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	String assertVerdict() {
		String verdict = background(activity.btn_result);
		assertTrue(verdict, verdict.equals("non_smoker") || verdict.equals("smoker"));
		// The image animation must agree with the verdict: animfalse for "smoker", animtrue for
		// "non_smoker".
		assertSame(verdict.equals("smoker") ? activity.animfalse : activity.animtrue, activity.img.getAnimation());
		assertTrue(playing(R.raw.end_sound));
		assertFalse(vibrating());
		return verdict;
	}

	@Test
	public void launchShowsScreenAndFirstInterstitial() {
		for (int id : new int[] { R.id.adView, R.id.imageView1, R.id.image_thumb, R.id.image_lineAnim,
				R.id.imageView2_thumbPrint, R.id.imageView2_cigrarett, R.id.button_result,
				R.id.button1_circlthumb, R.id.button2_mic }) {
			assertNotNull(activity.findViewById(id));
		}
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void backPressShowsSecondInterstitialAndFinishes() {
		activity.onBackPressed();
		assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thumbHeldToEndGivesVerdictThatLiftKeeps() {
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.img_line.getVisibility());
		assertEquals(View.VISIBLE, activity.img_thumbprint.getVisibility());
		assertTrue(playing(R.raw.scan));
		assertTrue(vibrating());
		MediaPlayer scan = Audio.mediaPlayer;
		// At 105 ms the scan is still analysing; the later 3000 ms brings the total to 3105 ms,
		// past the scan's end.
		run(100);
		assertEquals("analysing_button", background(activity.btn_result));
		assertSame(activity.Animrotation, activity.img.getAnimation());
		run(3000);
		String verdict = assertVerdict();
		assertEquals("the scan clip's player is released for the next clip", ShadowMediaPlayer.State.END,
				shadowOf(scan).getState());
		// Lifting after the verdict leaves the verdict in place and only hides the thumbprint.
		touch(MotionEvent.ACTION_UP);
		assertEquals(verdict, background(activity.btn_result));
		assertEquals(View.INVISIBLE, activity.img_thumbprint.getVisibility());
	}

	@Test
	public void earlyLiftAbortsScan() {
		touch(MotionEvent.ACTION_DOWN);
		run(100);
		// Lifting at 105 ms, before the scan ends, gives the abort path instead of a verdict.
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.INVISIBLE, activity.img_line.getVisibility());
		assertEquals(View.INVISIBLE, activity.img_thumbprint.getVisibility());
		assertTrue(playing(R.raw.abborted_sound));
		assertFalse(vibrating());
		assertEquals("not_sure", background(activity.btn_result));
	}

	@Test
	public void modeButtonsSwitchModes() {
		// Pressing the active mode's button a second time shows "power" on image_thumb and
		// restores both button icons, as rows three, four and six show.
		String[][] steps = { // button clicked, then image_thumb, button1_circlthumb, button2_mic
				{ "wheel", "tyer_01", "thumb_icon", "mic_icon" }, { "mic", "sound_icon", "wheel_icon", "thumb_icon" },
				{ "wheel", "tyer_01", "thumb_icon", "mic_icon" }, { "wheel", "power", "wheel_icon", "mic_icon" },
				{ "mic", "sound_icon", "wheel_icon", "thumb_icon" }, { "mic", "power", "wheel_icon", "mic_icon" } };
		for (String[] step : steps) {
			(step[0].equals("wheel") ? activity.btn_circlethumb : activity.btn_speak).performClick();
			assertEquals(step[1], background(activity.img_thumb));
			assertEquals(step[2], background(activity.btn_circlethumb));
			assertEquals(step[3], background(activity.btn_speak));
		}
	}

	@Test
	public void wheelPressSpinsToVerdictAndEarlyLiftAborts() {
		activity.btn_circlethumb.performClick();
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(playing(R.raw.scan));
		run(100);
		// In wheel mode the spin is an animation on image_thumb itself, and it is cleared once the
		// verdict arrives.
		assertNotNull(activity.img_thumb.getAnimation());
		run(3000);
		assertVerdict();
		assertNull(activity.img_thumb.getAnimation());
		touch(MotionEvent.ACTION_UP);

		touch(MotionEvent.ACTION_DOWN);
		run(100);
		touch(MotionEvent.ACTION_UP);
		assertEquals("not_sure", background(activity.btn_result));
		assertTrue(playing(R.raw.abborted_sound));
		assertNull(activity.img_thumb.getAnimation());
		assertFalse(vibrating());
	}

	@Test
	public void micPressAsksForSpeechAndItsResultScans() {
		// a thumb scan held to the end and lifted first: the speech scan still ends in a verdict
		touch(MotionEvent.ACTION_DOWN);
		// 3105 ms takes the first scan past its end, so the lift that follows leaves a finished
		// verdict behind.
		run(3100);
		touch(MotionEvent.ACTION_UP);
		activity.btn_speak.performClick();
		touch(MotionEvent.ACTION_DOWN);
		// In mic mode a press and lift starts the speech recognizer for a result rather than a
		// scan.
		touch(MotionEvent.ACTION_UP);
		Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());

		// A cancelled result starts nothing, while an OK result with an empty intent starts the
		// scan clip and vibration.
		shadowOf(activity).receiveResult(speech, Activity.RESULT_CANCELED, null);
		assertFalse(vibrating());
		shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent());
		assertTrue(playing(R.raw.scan));
		assertTrue(vibrating());
		run(3100);
		assertVerdict();

		// With activity checks on, the recognizer intent finds no handler, so the next press falls
		// back to the toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		touch(MotionEvent.ACTION_DOWN);
		assertEquals("Ops! Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
	}
}
