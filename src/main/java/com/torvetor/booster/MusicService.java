/*
 * One MediaPlayer lives here, and onCreate hangs the equalizer, bass boost and virtualizer on its
 * audio session and publishes them in static fields, the equalizer as jarXm.xmviva, for the
 * screens to adjust. Each start hands over the song lists as extras. Screens bind through
 * LocalBinder to reach this instance, set AudioFile.id and call processPlayNowRequest.
 */
package com.torvetor.booster;

import android.app.Service;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.example.jarxm.jarXm;

/**
 * Plays the songs and holds the effects on the player's audio session.
 */
public class MusicService extends Service
{
	static final String EXTRA_IDS = "ids";
	static final String EXTRA_SONGS = "songs";
	static final String EXTRA_ARTISTS = "artists";

	public static BassBoost bassBoost;
	public static Virtualizer virtualizer;

	public MediaPlayer mPlayer;
	/** The row last chosen. */
	public int position;
	// The songs in PlayerActivity's order
	public long[] id_arr;
	public String[] songs_arr;
	public String[] artist_arr;

	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder
	{
		public MusicService getService()
		{
			return MusicService.this;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mPlayer = new MediaPlayer();
		// Effects built on this session act only on this player's output; each is created with
		// priority 0.
		int session = mPlayer.getAudioSessionId();
		jarXm.xmviva = new Equalizer(0, session);
		bassBoost = new BassBoost(0, session);
		virtualizer = new Virtualizer(0, session);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each start replaces all three arrays; an intent without one of the extras leaves that
		// array null.
		id_arr = intent.getLongArrayExtra(EXTRA_IDS);
		songs_arr = intent.getStringArrayExtra(EXTRA_SONGS);
		artist_arr = intent.getStringArrayExtra(EXTRA_ARTISTS);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	/** Plays the song whose media-store id is AudioFile.id, in place of the one playing. */
	public void processPlayNowRequest()
	{
		try
		{
			// Reset first, so setDataSource is allowed whatever state the last song left the
			// player in.
			mPlayer.reset();
			mPlayer.setDataSource(this, ContentUris.withAppendedId(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AudioFile.id));
			// prepare blocks the caller until the source is ready.
			mPlayer.prepare();
			mPlayer.start();
		}
		catch (Exception e)
		{
			// Failures are only logged; the next request starts again with reset.
			Log.e("MusicService", "cannot play song " + AudioFile.id, e);
		}
	}
}
