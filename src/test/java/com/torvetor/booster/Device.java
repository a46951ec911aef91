/*
 * A test's setup inserts songs. launch then runs PlayerActivity, and serve turns the start it
 * recorded into a created MusicService, primes the effects and registers the service's binder for
 * binds. open and assertWentToPlayer check the screen an activity started, while disconnect and
 * idle stand in for the system's callback and the main looper. The static service is shared by all
 * helpers and reset by each launch.
 */
package com.torvetor.booster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.provider.MediaStore;

import com.example.jarxm.jarXm;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The device's part, which Robolectric leaves out: the media store's songs, MusicService created
 * when the app starts or binds it, media info for the player and the effects' answers.
 */
final class Device
{
	/** Equalizer bands of the frequencies that the app asks for, as a 5-band device answers. */
	static final int BAND_500HZ = 1, BAND_2KHZ = 2, BAND_8KHZ = 4;
	/**
	 * The level range is LEVEL_MIN to 1500 millibels, so tests read band levels as LEVEL_MIN plus
	 * an offset.
	 */
	static final short LEVEL_MIN = -1500;

	/**
	 * Null until serve sees the first start or bind after launch.
	 */
	static ServiceController<MusicService> service;

	static Application app()
	{
		return RuntimeEnvironment.getApplication();
	}

	/** Puts songs into the media store, one "title|artist|seconds" each. */
	static void songs(Iterable<String> lines)
	{
		for (String line : lines)
		{
			// The bar is escaped because split takes a regex; a line with fewer than three fields
			// throws.
			String[] field = line.split("\\|");
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.TITLE, field[0].trim());
			values.put(MediaStore.Audio.Media.ARTIST, field[1].trim());
			// Stored in milliseconds, since PlayerActivity divides by 1000.
			values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(field[2].trim()) * 1000);
			// Marked as music so PlayerActivity's IS_MUSIC filter keeps it.
			values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
			app().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	/** Launches the app as the launcher does. */
	static PlayerActivity launch()
	{
		// AsyncTasks then run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every source reports 1000 ms, so prepare on any song URI succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Cleared so this launch creates its own service instead of reusing the last test's.
		service = null;
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		serve();
		return player;
	}

	/** Creates MusicService the first time the app starts or binds it, and hands it each start. */
	static void serve()
	{
		Intent intent;
		// Drains every start and bind recorded so far, in order.
		while ((intent = shadowOf(app()).getNextStartedService()) != null)
		{
			if (service == null)
			{
				service = Robolectric.buildService(MusicService.class, intent).create();
				Equalizer equalizer = jarXm.xmviva;
				// Frequencies are in milliHertz, so 500000 asks which band holds 500 Hz.
				equalizer.setParameter(new int[] { Equalizer.PARAM_GET_BAND, 500000 }, new short[] { BAND_500HZ });
				equalizer.setParameter(new int[] { Equalizer.PARAM_GET_BAND, 2000000 }, new short[] { BAND_2KHZ });
				equalizer.setParameter(new int[] { Equalizer.PARAM_GET_BAND, 8000000 }, new short[] { BAND_8KHZ });
				equalizer.setParameter(new int[] { Equalizer.PARAM_LEVEL_RANGE }, new short[] { LEVEL_MIN, 1500 });
				// Both strengths start at 0.
				MusicService.bassBoost.setParameter(BassBoost.PARAM_STRENGTH, (short) 0);
				MusicService.virtualizer.setParameter(Virtualizer.PARAM_STRENGTH, (short) 0);
				// Any later bind to MusicService gets this service's binder, so bound screens
				// reach the same instance.
				shadowOf(app()).setComponentNameAndServiceForBindService(
						new ComponentName(app(), MusicService.class), service.get().onBind(intent));
			}
			// Robolectric lists binds among the started services too; the app's binds carry no extras.
			if (intent.getExtras() != null)
			{
				// Each start goes to onStartCommand with flags 0 and start id 1.
				service.withIntent(intent).startCommand(0, 1);
			}
		}
	}

	/** Opens the screen that the activity started last, and lets its bind and loads finish. */
	static <T extends Activity> T open(Activity from, Class<T> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs the screen through create, start and resume.
		T next = Robolectric.buildActivity(type, intent).setup().get();
		// serve comes before idle, so a start made by the new screen is handled before the looper
		// delivers its bind and finishes its loads.
		serve();
		idle();
		return next;
	}

	/** The screen went back to the player screen, as a new one on top, with its slide. */
	static void assertWentToPlayer(Activity from, int enter, int exit)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		// Exactly CLEAR_TOP, with no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertEquals(enter, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
		assertEquals(exit, shadowOf(from).getPendingTransitionExitAnimationResourceId());
	}

	/** The service's process is gone: the system tells the screen's connection, the last bound. */
	static void disconnect(Activity screen)
	{
		List<ServiceConnection> bound = shadowOf(app()).getBoundServiceConnections();
		// The component only names the service; the screen's own connection is taken as the last
		// one in the bound list.
		bound.get(bound.size() - 1).onServiceDisconnected(new ComponentName(screen, MusicService.class));
	}

	static void idle()
	{
		// Runs every task already due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
