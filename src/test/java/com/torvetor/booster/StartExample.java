/*
 * Runs the whole flow under Robolectric: Device is fed the lines of the songs file and then
 * launches the player, and a click on its songs button opens the SongList that Device.open
 * returns. Each adapter row of that list is then printed as three text fields joined by " | ".
 */
package com.torvetor.booster;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on a stand-in device whose media store holds the songs of the file that the
 * property "songs" names, opens the song list from the player screen and prints its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start() throws Exception
	{
		// The property must be set for the run (for example -Dsongs=path); without it Paths.get
		// receives null and throws NullPointerException.
		Device.songs(Files.readAllLines(Paths.get(System.getProperty("songs"))));
		PlayerActivity player = Device.launch();
		player.findViewById(R.id.songsbtn).performClick();
		SongList list = Device.open(player, SongList.class);
		ListAdapter rows = list.songslist.getAdapter();
		for (int position = 0; position < rows.getCount(); position++)
		{
			// Passing null as convertView gives the adapter no row to reuse, so each position is
			// built anew.
			View row = rows.getView(position, null, list.songslist);
			System.out.println(((TextView) row.findViewById(R.id.tx1)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.tx2)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.time)).getText());
		}
	}
}
