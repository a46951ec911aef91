/*
 * Reads every music entry of the media store, in title order, into the four static lists that
 * later screens index by row. It then starts MusicService with the ids, titles and artists as
 * extras. Its two buttons open the song list and the effects screen.
 */
package com.torvetor.booster;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;

/**
 * The player screen and the app's start: reads the songs from the media store and starts
 * MusicService with them.
 */
public class PlayerActivity extends Activity
{
	// One entry per song, in title order, the same order in all four lists
	public static ArrayList<String> songs = new ArrayList<String>();
	public static ArrayList<String> songartist = new ArrayList<String>();
	public static ArrayList<String> durationarr = new ArrayList<String>();
	public static ArrayList<Long> sngid = new ArrayList<Long>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		// Both other screens come back with CLEAR_TOP, which makes this activity anew.
		songs.clear();
		songartist.clear();
		durationarr.clear();
		sngid.clear();
		// The selection keeps rows whose IS_MUSIC is not "0", sorted by title.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION },
				MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[] { "0" },
				MediaStore.Audio.Media.TITLE);
		// Sized by the row count and filled by cursor position, so ids[i] belongs to the song at
		// index i of every list.
		long[] ids = new long[cursor.getCount()];
		while (cursor.moveToNext())
		{
			ids[cursor.getPosition()] = cursor.getLong(0);
			sngid.add(cursor.getLong(0));
			songs.add(cursor.getString(1));
			songartist.add(cursor.getString(2));
			// Milliseconds to m:ss, e.g. 242000 ms is 242 s, shown as "4:02".
			long seconds = cursor.getLong(3) / 1000;
			durationarr.add(seconds / 60 + ":" + String.format("%02d", seconds % 60));
		}
		cursor.close();

		// The service takes the same songs in the same order, as SongList indexes both by row.
		Intent intent = new Intent(this, MusicService.class);
		intent.putExtra(MusicService.EXTRA_IDS, ids);
		intent.putExtra(MusicService.EXTRA_SONGS, songs.toArray(new String[0]));
		intent.putExtra(MusicService.EXTRA_ARTISTS, songartist.toArray(new String[0]));
		startService(intent);
	}

	/**
	 * Any other view id is ignored.
	 */
	public void clickmethod(View v)
	{
		switch (v.getId())
		{
		case R.id.songsbtn:
			startActivity(new Intent(this, SongList.class));
			break;
		case R.id.effectsbtn:
			startActivity(new Intent(this, MusicEffects.class));
			break;
		}
	}
}
