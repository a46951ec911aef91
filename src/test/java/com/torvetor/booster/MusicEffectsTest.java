/*
 * Each test launches the app through Device, opens the effects screen with the player's button and
 * works its knobs with synthetic touches. Results are read from the effects that MusicService
 * published, the channel volumes of the service's player, the screen's fields and the intents it
 * started. Because bassProgress is static, start resets it, and each launch builds a new service.
 */
package com.torvetor.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.example.hellofacebook.HelloFacebookSampleActivity;
import com.example.jarxm.jarXm;
import com.home.sdk.ad.Home;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

// A phone of today's size, where the knobs' pixel sizes fit on the screen
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MusicEffectsTest
{
	/**
	 * The app's own store page, expected in the share text, in the gift link and in the logo link.
	 */
	static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.torvetor.booster";

	PlayerActivity player;

	@Before
	public void start()
	{
		// Static, so a value from an earlier test would otherwise carry over.
		MusicEffects.bassProgress = 0;
		player = Device.launch();
	}

	MusicEffects openEffects()
	{
		// The click only records the start intent; Device.open builds the screen from it.
		player.findViewById(R.id.effectsbtn).performClick();
		return Device.open(player, MusicEffects.class);
	}

	/** A finger pressed on the knob at (x, y), as fractions of its size. */
	static void press(View knob, float x, float y, boolean lift)
	{
		long now = SystemClock.uptimeMillis();
		// Coordinates are relative to the knob because the events go straight to it; (0.5, 1) is
		// the bottom centre, 180 degrees, half of max.
		float px = x * knob.getWidth(), py = y * knob.getHeight();
		knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		// Without lift no stop-tracking is sent, as when a finger stays down.
		if (lift)
		{
			knob.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
		}
	}

	static Equalizer equalizer()
	{
		return jarXm.xmviva;
	}

	@Test
	public void openingShowsTheStrengthsAndAppliesTheBassAgain()
	{
		// Set before opening, so the screen reads them as it starts.
		MusicService.bassBoost.setStrength((short) 300);
		MusicService.virtualizer.setStrength((short) 200);

		MusicEffects effects = openEffects();

		assertEquals(300, effects.bass_bar.getProgress());
		assertEquals(300, effects.base_bass_bar.getProgress());
		assertEquals(200, effects.virtualizer_bar.getProgress());
		assertEquals(200, effects.base_virtualizer_bar.getProgress());
		// Opening applies the bass strength to the 8 kHz band again: LEVEL_MIN + 300.
		assertEquals(Device.LEVEL_MIN + 300, equalizer().getBandLevel((short) Device.BAND_8KHZ));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Knob sizes in pixels for the xxhdpi band this class runs in.
		assertEquals(510, effects.effectfl1.getLayoutParams().width);
		assertEquals(400, effects.effectbass0.getLayoutParams().width);
		assertEquals(560, effects.effectbalance1.getLayoutParams().width);
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void theKnobsTakeTheSizesOfTheDensityBand()
	{
		MusicEffects effects = openEffects();

		// At mdpi the knobs take fixed pixel sizes of their own.
		assertEquals(280, effects.effectfl0.getLayoutParams().width);
		assertEquals(180, effects.effectbass1.getLayoutParams().width);
		assertEquals(260, effects.effectbalance0.getLayoutParams().width);
	}

	@Test
	public void withoutTheEffectsTheWarningShowsAndOkSendsTheTaskBack()
	{
		// serve ran at launch and will not create the service again, so the equalizer is still
		// null when the screen opens.
		jarXm.xmviva = null;

		MusicEffects effects = openEffects();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(effects.getString(R.string.other_app_close_msg), shadowOf(alert).getMessage().toString());
		// The effect of OK shows only after the looper runs.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(shadowOf(effects).isTaskMovedToBack());
	}

	@Test
	public void eitherVirtualizerKnobMovesTheOtherAndTheStrength()
	{
		MusicEffects effects = openEffects();

		// The bottom centre of a knob with max 1000 gives 500; the other virtualizer knob and the
		// strength follow.
		press(effects.findViewById(R.id.base_virtu), 0.5f, 1, true);
		assertEquals(500, effects.virtualizer_bar.getProgress());
		assertEquals(500, MusicService.virtualizer.getRoundedStrength());

		// A programmatic change spreads to the other knob and the strength just as a touch does.
		effects.virtualizer_bar.setProgress(700);
		assertEquals(700, effects.base_virtualizer_bar.getProgress());
		assertEquals(700, MusicService.virtualizer.getRoundedStrength());
	}

	@Test
	public void bassSetsTheBoostAndThe8kHzBandAndIsKept()
	{
		MusicEffects effects = openEffects();

		// One press sets the boost, the 8 kHz band to LEVEL_MIN + 500, and the saved static value.
		press(effects.findViewById(R.id.base_bass), 0.5f, 1, true);

		assertEquals(500, effects.bass_bar.getProgress());
		assertEquals(500, MusicService.bassBoost.getRoundedStrength());
		assertEquals(Device.LEVEL_MIN + 500, equalizer().getBandLevel((short) Device.BAND_8KHZ));
		assertEquals(500, MusicEffects.bassProgress);
	}

	@Test
	public void balanceLowersOneChannelAndFadesTheTint()
	{
		MusicEffects effects = openEffects();
		View knob = effects.findViewById(R.id.balance0);
		ShadowMediaPlayer player = shadowOf(Device.service.get().mPlayer);

		// The right middle is 90 degrees, or 250 of 1000: the right channel drops to half and the
		// tint alpha is 0x7f.
		press(knob, 1, 0.5f, true);
		assertEquals(250, effects.balance_bar.getProgress());
		assertEquals(1, player.getLeftVolume(), 0.001);
		assertEquals(0.5f, player.getRightVolume(), 0.001);
		assertEquals("#7fffffff", effects.balanceColor);

		// The left middle is 270 degrees, or 750: the halved channel swaps sides and the tint is
		// the same as at 250.
		press(knob, 0, 0.5f, true);
		assertEquals(0.5f, player.getLeftVolume(), 0.001);
		assertEquals(1, player.getRightVolume(), 0.001);
		assertEquals("#7fffffff", effects.balanceColor);

		// the farthest from the centre: one channel silent, the tint gone
		press(knob, 0.5f, 0, true);
		assertEquals(0, effects.balance_bar.getProgress());
		assertEquals(0, player.getRightVolume(), 0.001);
		assertEquals("#00ffffff", effects.balanceColor);
	}

	@Test
	public void monoPlaysBothChannelsFullAndOffAppliesTheBalanceAgain()
	{
		MusicEffects effects = openEffects();
		View mono = effects.findViewById(R.id.monobtn);
		ShadowMediaPlayer player = shadowOf(Device.service.get().mPlayer);
		// Balance is set to 250 first, so turning mono off has a balance to bring back.
		press(effects.findViewById(R.id.balance0), 1, 0.5f, true);

		mono.performClick();
		assertEquals(R.drawable.mono, shadowOf(mono.getBackground()).getCreatedFromResId());
		assertEquals(1, player.getRightVolume(), 0.001);
		// While mono is on, a balance change leaves both channels full.
		press(effects.findViewById(R.id.balance0), 0, 0.5f, true);
		assertEquals(1, player.getLeftVolume(), 0.001);
		assertEquals(1, player.getRightVolume(), 0.001);

		// Turning it off applies the balance now held, 750, so the left channel drops to half.
		mono.performClick();
		assertEquals(R.drawable.monoonclick, shadowOf(mono.getBackground()).getCreatedFromResId());
		assertEquals(0.5f, player.getLeftVolume(), 0.001);
		assertEquals(1, player.getRightVolume(), 0.001);
	}

	@Test
	public void knobsAndMonoAfterTheServiceDisconnectsDoNotCrash()
	{
		MusicEffects effects = openEffects();
		// The screen's connection is told the service is gone; the touch and clicks must not
		// throw, and the knob still moves.
		Device.disconnect(effects);

		press(effects.findViewById(R.id.balance0), 1, 0.5f, true);
		effects.findViewById(R.id.monobtn).performClick();
		effects.findViewById(R.id.monobtn).performClick();
		assertEquals(250, effects.balance_bar.getProgress());
	}

	@Test
	public void theScreenHoldsTheServiceOnlyWhileItIsStarted()
	{
		// Built directly; idle delivers the bind made as the screen starts before the count is
		// taken.
		ActivityController<MusicEffects> screen = Robolectric.buildActivity(MusicEffects.class).setup();
		Device.idle();
		int bound = shadowOf(Device.app()).getBoundServiceConnections().size();

		// Stop unbinds one connection, and restart binds again.
		screen.pause().stop();
		assertEquals(bound - 1, shadowOf(Device.app()).getBoundServiceConnections().size());
		screen.restart().resume();
		assertEquals(bound, shadowOf(Device.app()).getBoundServiceConnections().size());
	}

	@Test
	public void eachPresetEnablesTheEqualizerAndAppliesItsCase()
	{
		MusicEffects effects = openEffects();
		SpinnerAdapter names = effects.reverb_list.getAdapter();
		// Six names: position 0 in the dim colour, the rest in the bright one.
		assertEquals(6, names.getCount());
		TextView plain = (TextView) names.getView(0, null, effects.reverb_list);
		TextView other = (TextView) names.getView(5, null, effects.reverb_list);
		assertEquals(effects.getResources().getStringArray(R.array.arrHall)[5], other.getText().toString());
		assertEquals(effects.getResources().getColor(R.color.neondim), plain.getCurrentTextColor());
		assertEquals(effects.getResources().getColor(R.color.neon), other.getCurrentTextColor());

		// position, preset, band and its level above the range's minimum
		int[][] cases = { { 1, 3, Device.BAND_2KHZ, 1500 }, { 2, 3, Device.BAND_2KHZ, 2200 },
				{ 3, 5, Device.BAND_500HZ, 2000 }, { 4, 5, Device.BAND_2KHZ, 800 },
				{ 5, 5, Device.BAND_2KHZ, 600 } };
		for (int[] c : cases)
		{
			// The selection listener runs only when the looper idles, hence idle before each
			// check.
			effects.reverb_list.setSelection(c[0]);
			Device.idle();
			assertTrue(equalizer().getEnabled());
			assertEquals(c[1], equalizer().getCurrentPreset());
			assertEquals(Device.LEVEL_MIN + c[3], equalizer().getBandLevel((short) c[2]));
		}
		// Position 0 puts the equalizer back to preset 0.
		effects.reverb_list.setSelection(0);
		Device.idle();
		assertEquals(0, equalizer().getCurrentPreset());
	}

	@Test
	public void touchingAKnobEnablesItsEffectAndHintsAtHeadphones()
	{
		MusicEffects effects = openEffects();

		// A held press on the right middle; with no wired headset a hint toast shows and is
		// cancelled within 800 ms.
		press(effects.findViewById(R.id.base_virtu), 1, 0.5f, false);
		assertTrue(MusicService.virtualizer.getEnabled());
		assertEquals(effects.getString(R.string.headphonetoast), ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());

		((AudioManager) effects.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		int shown = ShadowToast.shownToastCount();
		press(effects.findViewById(R.id.base_bass), 1, 0.5f, true);
		assertTrue(MusicService.bassBoost.getEnabled());
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void shareButtonsOpenWhatsAppTheShareScreenAndTheStore()
	{
		MusicEffects effects = openEffects();

		// The share text goes through a chooser to a send intent aimed at one messaging app's
		// package.
		effects.findViewById(R.id.washare).performClick();
		Intent chooser = shadowOf(effects).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(effects.getString(R.string.choose_one), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("com.whatsapp", send.getPackage());
		// The text is the bestapp string, then the store link, then " \n\n".
		assertEquals(effects.getString(R.string.bestapp) + STORE_LINK + " \n\n", send.getStringExtra(Intent.EXTRA_TEXT));

		effects.findViewById(R.id.facebook_share).performClick();
		assertEquals(HelloFacebookSampleActivity.class.getName(),
				shadowOf(effects).getNextStartedActivity().getComponent().getClassName());

		// The theme button opens another app's store page.
		effects.findViewById(R.id.themebtn).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=music.sound.effect.bass.equalizer",
				shadowOf(effects).getNextStartedActivity().getDataString());
	}

	@Test
	public void giftShowsThePromotedAppAndATapOpensIt()
	{
		MusicEffects effects = openEffects();

		// The link the gift screen opens here is the app's own store page.
		effects.findViewById(R.id.gifttt).performClick();
		GiftActivity gift = Device.open(effects, GiftActivity.class);
		gift.findViewById(R.id.giftapp).performClick();

		Intent open = shadowOf(gift).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(STORE_LINK, open.getDataString());
	}

	@Test
	public void theLogoOpensItsLinkOnlyWhileANetworkIsUp()
	{
		MusicEffects effects = openEffects();
		// The logo link starts while a network is up; with no active network nothing starts.
		effects.findViewById(R.id.ibAppLogo).performClick();
		assertEquals(STORE_LINK, shadowOf(effects).getNextStartedActivity().getDataString());

		ConnectivityManager network = (ConnectivityManager) effects.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		effects.findViewById(R.id.ibAppLogo).performClick();
		assertNull(shadowOf(effects).getNextStartedActivity());
	}

	/**
	 * Timer.schedule throws IllegalStateException on a cancelled timer, so the test passes only if
	 * destroy cancelled Home.timer.
	 */
	@Test(expected = IllegalStateException.class)
	public void leavingTheScreenCancelsTheAdTimer()
	{
		Home.timer = new Timer();
		Robolectric.buildActivity(MusicEffects.class).setup().destroy();

		Home.timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
			}
		}, 0);
	}

	@Test
	public void gotoequaAndBackGoToThePlayer()
	{
		MusicEffects effects = openEffects();

		// Both ways back start the player with CLEAR_TOP and the slide1/slide0 pair; back also
		// finishes the screen.
		effects.findViewById(R.id.gotoequa).performClick();
		Device.assertWentToPlayer(effects, R.anim.slide1, R.anim.slide0);
		effects.onBackPressed();
		Device.assertWentToPlayer(effects, R.anim.slide1, R.anim.slide0);
		assertTrue(effects.isFinishing());
	}
}
