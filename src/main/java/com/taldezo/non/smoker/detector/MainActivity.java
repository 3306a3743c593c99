/*
 * Runs a scan screen with three exclusive input modes (thumb, wheel, mic), kept in three booleans
 * and switched by two buttons. In thumb or wheel mode, pressing img_thumb starts the Animrotation
 * scan with sound, frame animation and vibration, and lifting early aborts it. In mic mode the
 * press opens the speech recognizer, and a successful result starts the same scan. When
 * Animrotation ends with the finger still down, onAnimationEnd shows smoker or non-smoker from a
 * random boolean, not from any input. Banner and interstitial ads are loaded on create, and a
 * second interstitial is shown on back press.
 */
package com.taldezo.non.smoker.detector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class MainActivity extends Activity implements AnimationListener {

	/**
	 * Request code passed to startActivityForResult when the speech recognizer is launched.
	 */
	protected static final int RESULT_SPEECH = 1;
	AnimationDrawable cigratteeAnim;
	AnimationDrawable wheelAnim;
	ImageView img;
	ImageView img_thumb;
	ImageView img_line;
	ImageView img_thumbprint;
	ImageView img_cigratte;
	Button btn_result;
	Button btn_circlethumb;
	Button btn_speak;

	Animation Animrotation;
	Animation Animsequential;
	Animation animtrue;
	Animation animfalse;

	/**
	 * Outcome of the last completed scan: true shows non_smoker, false shows smoker.
	 */
	boolean value;
	private InterstitialAd interstitialAd;
	AdRequest adRequest;
	AdRequest adreqback;

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	Vibrator viberate;
	/**
	 * Set by onAnimationEnd when a scan completes, so ACTION_UP can tell a finished scan from an
	 * aborted one and reset it.
	 */
	boolean detectAnimationEnd = false;
	boolean startAnimation = false;
	/**
	 * Set on ACTION_UP so that an onAnimationEnd arriving after the lift shows not_sure instead of
	 * a result.
	 */
	boolean fingerlift = false;
	/**
	 * In the shown transitions exactly one of wheel, mic and thumb is true, starting with thumb.
	 */
	boolean wheel = false;
	boolean mic = false;
	boolean thumb = true;
	private InterstitialAd bp_inters_Adv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		interstitialAd = new InterstitialAd(this);
		// Set the ad unit ID for the interstitial ad
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		// Specify ad listeners for the interstitial ad. In this case, the
		// listener only defines onAdLoaded() to show the ad as soon as it's
		// loaded.
		adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				interstitialAd.show();
			}

		});

		interstitialAd.loadAd(adRequest);
		AdView ad = (AdView) this.findViewById(R.id.adView);

		// Construct a request for getting an ad from AdMob...
		AdRequest banner_adRequest = new AdRequest.Builder().build();

		// Load this request as an 'AdView'...
		try {
			ad.loadAd(banner_adRequest);
		} catch (Exception e) {

		}

		// Loaded ahead of time so onBackPressed can show it.
		bp_inters_Adv = new InterstitialAd(MainActivity.this);
		bp_inters_Adv.setAdUnitId(AD_UNIT_ID);
		adreqback = new AdRequest.Builder().build();
		bp_inters_Adv.loadAd(adreqback);

		img = (ImageView) findViewById(R.id.imageView1);
		img_thumb = (ImageView) findViewById(R.id.image_thumb);
		img_line = (ImageView) findViewById(R.id.image_lineAnim);
		img_thumbprint = (ImageView) findViewById(R.id.imageView2_thumbPrint);
		img_cigratte = (ImageView) findViewById(R.id.imageView2_cigrarett);
		// The animation-list background is what makes the AnimationDrawable cast of getBackground
		// below valid.
		img_cigratte.setBackgroundResource(R.drawable.animlist);

		btn_result = (Button) findViewById(R.id.button_result);
		btn_circlethumb = (Button) findViewById(R.id.button1_circlthumb);
		btn_speak = (Button) findViewById(R.id.button2_mic);

		Animrotation = AnimationUtils.loadAnimation(this, R.drawable.animation);
		Animsequential = AnimationUtils.loadAnimation(this,
				R.drawable.sequential);

		cigratteeAnim = (AnimationDrawable) img_cigratte.getBackground();

		animtrue = AnimationUtils.loadAnimation(this, R.drawable.anim1);
		animfalse = AnimationUtils.loadAnimation(this, R.drawable.anim2);
		// Only Animrotation reports to this activity, so animtrue and animfalse finishing do not
		// re-enter onAnimationEnd.
		Animrotation.setAnimationListener(this);
		// fillAfter keeps img at the end state of the result animation instead of snapping back.
		animtrue.setFillAfter(true);
		animfalse.setFillAfter(true);
		img_line.setVisibility(View.INVISIBLE);
		final Animation animRotate = AnimationUtils.loadAnimation(this,
				R.drawable.anim_rotate);
		img_thumb.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Any clip still playing is stopped before a new press or lift plays its own
					// sound.
					if (Audio.IsAudioPlaying()) {
						Audio.stopAudio();
					}

					// Thumb mode also shows the scan line and the thumbprint overlay.
					if (wheel == false && thumb == true && mic == false) {

						img_line.startAnimation(Animsequential);
						Audio.playAudio(MainActivity.this, R.raw.scan);
						img.startAnimation(Animrotation);
						detectAnimationEnd = false;
						fingerlift = false;
						img_line.setVisibility(View.VISIBLE);
						img_thumbprint.setVisibility(View.VISIBLE);
						cigratteeAnim.start();

						viberate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

						// 900000 ms is 15 minutes, so the vibration lasts until ViberationCancel
						// stops it.
						viberate.vibrate(900000);
					} else if (wheel == true && mic == false && thumb == false) {
						img.startAnimation(Animrotation);
						Audio.playAudio(MainActivity.this, R.raw.scan);
						img_thumb.startAnimation(animRotate);
						detectAnimationEnd = false;
						fingerlift = false;
						cigratteeAnim.start();

						viberate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

						viberate.vibrate(900000);
					} else {
						SpeechFunct();
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					if (Audio.IsAudioPlaying()) {
						Audio.stopAudio();
					}
					if (wheel == false && thumb == true && mic == false) {
						fingerlift = true;
						Animsequential.cancel();
						img_line.clearAnimation();
						img_line.setVisibility(View.INVISIBLE);
						img_thumbprint.setVisibility(View.INVISIBLE);
						cigratteeAnim.stop();

						// If the rotation has not finished, it is cleared and the aborted sound
						// plays; otherwise the flag is reset for the next scan.
						if (!detectAnimationEnd) {
							img.clearAnimation();
							Audio.playAudio(MainActivity.this,
									R.raw.abborted_sound);
						} else {
							detectAnimationEnd = false;

						}
						ViberationCancel();
					} else if (wheel == true && mic == false && thumb == false) {
						fingerlift = true;
						cigratteeAnim.stop();
						if (!detectAnimationEnd) {
							img.clearAnimation();
							Audio.playAudio(MainActivity.this,
									R.raw.abborted_sound);
							img_thumb.clearAnimation();
						} else {
							detectAnimationEnd = false;
							img_thumb.clearAnimation();
						}
					}

				}
				// Consuming the event is what keeps ACTION_UP coming to this listener after
				// ACTION_DOWN.
				return true;
			}
		});

		// Cycles thumb to wheel, wheel to thumb, and mic to wheel; each button's icon then shows
		// the mode it would switch to.
		btn_circlethumb.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wheel == false && mic == false && thumb == true) {
					wheel = true;
					thumb = false;
					mic = false;
					img_thumb.setBackgroundResource(R.drawable.tyer_01);
					btn_circlethumb.setBackgroundResource(R.drawable.thumb_icon);

				} else if (wheel == true && mic == false && thumb == false) {
					wheel = false;
					thumb = true;
					mic = false;
					img_thumb.setBackgroundResource(R.drawable.power);
					btn_circlethumb.setBackgroundResource(R.drawable.wheel_icon);
				} else if (wheel == false && mic == true && thumb == false) {
					mic = false;
					wheel = true;
					thumb = false;
					img_thumb.setBackgroundResource(R.drawable.tyer_01);
					btn_circlethumb.setBackgroundResource(R.drawable.thumb_icon);
					btn_speak.setBackgroundResource(R.drawable.mic_icon);
				}

			}
		});

		// Cycles thumb to mic, mic to thumb, and wheel to mic, restoring the wheel button's icon
		// when leaving wheel mode.
		btn_speak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mic == false && wheel == false && thumb == true) {
					mic = true;
					thumb = false;
					wheel = false;
					img_thumb.setBackgroundResource(R.drawable.sound_icon);
					btn_speak.setBackgroundResource(R.drawable.thumb_icon);

				} else if (mic == true && wheel == false && thumb == false) {
					mic = false;
					thumb = true;
					wheel = false;
					img_thumb.setBackgroundResource(R.drawable.power);
					btn_speak.setBackgroundResource(R.drawable.mic_icon);
				} else if (mic == false && wheel == true && thumb == false) {
					mic = true;
					thumb = false;
					wheel = false;
					img_thumb.setBackgroundResource(R.drawable.sound_icon);
					btn_circlethumb.setBackgroundResource(R.drawable.wheel_icon);
					btn_speak.setBackgroundResource(R.drawable.thumb_icon);

				}

			}
		});

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	/**
	 * Called when Animrotation finishes or is ended; decides between a result and not_sure.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

		if (Audio.IsAudioPlaying()) {
			Audio.stopAudio();
		}

		// Finger still held: stop the effects, then draw the result.
		if (!fingerlift) {
			cigratteeAnim.stop();

			if (wheel == true) {

				img_thumb.clearAnimation();
			}
			if (mic == true) {

				cigratteeAnim.stop();
			}
			// nextBoolean gives an even split; no touch, voice or sensor data feeds the result.
			Random randomno = new Random();

			value = randomno.nextBoolean();
			detectAnimationEnd = true;

			Audio.playAudio(MainActivity.this, R.raw.end_sound);

			if (value) {

				btn_result.setText("");
				btn_result.setBackgroundResource(R.drawable.non_smoker);
				img.startAnimation(animtrue);

			} else {

				btn_result.setText("");
				btn_result.setBackgroundResource(R.drawable.smoker);
				img.startAnimation(animfalse);
			}

		}

		else {

			// The lift already aborted the scan, so the flag is cleared for the next press and
			// not_sure is shown.
			fingerlift = false;
			btn_result.setBackgroundResource(R.drawable.not_sure);
			cigratteeAnim.stop();

			if (wheel == true) {
				img_thumb.clearAnimation();
			}

		}
		// Every shown path that starts Animrotation assigns viberate first, so it is set by the
		// time this runs.
		ViberationCancel();

	}

	@Override
	public void onAnimationStart(Animation arg0) {
		// Marks that a scan has begun and shows the analysing state on the result button.
		startAnimation = true;
		btn_result.setBackgroundResource(R.drawable.analysing_button);

	}

	@Override
	public void onBackPressed() {
		// Shows the preloaded interstitial, requests another, then closes the activity.
		bp_inters_Adv.show();
		bp_inters_Adv.loadAd(adreqback);

		finish();
	}

	public void ViberationCancel() {
		viberate.cancel();
	}

	public void SpeechFunct() {
		
		// Free-form model for recognizing unconstrained speech; a Toast is shown if no activity
		// can handle the intent.
		Intent intent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		
		try{
			startActivityForResult(intent, RESULT_SPEECH);
		   }catch(ActivityNotFoundException a){
		Toast t=Toast.makeText(getApplicationContext(),"Ops! Your device doesn't support Speech to Text",Toast.LENGTH_SHORT);
		t.show();
		} 

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The recognized text is not read; any OK result with data starts the same scan as a thumb
		// press, and its end goes through onAnimationEnd.
		if (resultCode==RESULT_OK && null!=data) {
			
			 // working with the microphone
			
			img.startAnimation(Animrotation);
			fingerlift = false;
			cigratteeAnim.start();

			viberate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

			viberate.vibrate(900000);
			Audio.playAudio(MainActivity.this, R.raw.scan);
		}
		
	}
}
