/*
 * start puts three songs into the media store out of title order and launches the app, so the
 * player's lists hold them sorted before each test opens SongList. Tests read rows from the
 * screen's adapter, follow taps into AudioFile and the service's player, and check the quick
 * scroll, the way back, the banner, and that reopening never lists a song twice.
 */
package com.torvetor.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongListTest
{
	PlayerActivity player;

	@Before
	public void start()
	{
		Device.songs(Arrays.asList("Midnight Bass|The Low Ends|215", "Cold Water|Mira Vale|187",
				"Amber Skies|Northbound|242"));
		// AudioFile.id is static, so it is reset before each launch.
		AudioFile.id = 0;
		player = Device.launch();
	}

	SongList openList(PlayerActivity from)
	{
		from.findViewById(R.id.songsbtn).performClick();
		return Device.open(from, SongList.class);
	}

	static TextView text(View row, int id)
	{
		return (TextView) row.findViewById(id);
	}

	@Test
	public void openingShowsTheLoadingDialogThenARowPerSongInTitleOrder()
	{
		SongList list = openList(player);

		// A ProgressDialog was made for the load and is no longer showing once the looper has run
		// it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertFalse(dialog.isShowing());
		ListAdapter rows = list.songslist.getAdapter();
		assertEquals(3, rows.getCount());
		// Sorted by title, Amber Skies comes first; its 242 s reads "4:02".
		View row = rows.getView(0, null, list.songslist);
		assertEquals("Amber Skies", text(row, R.id.tx1).getText().toString());
		assertEquals("Northbound", text(row, R.id.tx2).getText().toString());
		assertEquals("4:02", text(row, R.id.time).getText().toString());
		assertEquals("Midnight Bass", text(rows.getView(2, null, list.songslist), R.id.tx1).getText().toString());
	}

	@Test
	public void rowsAlternateTheirBackgroundAndTheCurrentSongStandsOut()
	{
		SongList list = openList(player);
		// Set after opening; getView reads it on every call, so the rows built next show it.
		AudioFile.id = PlayerActivity.sngid.get(1);
		ListAdapter rows = list.songslist.getAdapter();

		View first = rows.getView(0, null, list.songslist);
		// The first row is passed back in as a recycled view.
		View current = rows.getView(1, first, list.songslist);
		assertEquals(Color.rgb(27, 25, 26), ((ColorDrawable) current.getBackground()).getColor());
		assertEquals(14, text(current, R.id.tx1).getTextSize(), 0.01);
		assertEquals(Typeface.ITALIC, text(current, R.id.tx1).getTypeface().getStyle());
		assertEquals(Color.rgb(250, 250, 166), text(current, R.id.tx1).getCurrentTextColor());
		// the recycled view loses the highlight again
		View other = rows.getView(2, current, list.songslist);
		// Row 2 takes the other background, the smaller text size and white text.
		assertEquals(Color.rgb(17, 17, 17), ((ColorDrawable) other.getBackground()).getColor());
		assertEquals(12, text(other, R.id.tx1).getTextSize(), 0.01);
		assertEquals(Color.WHITE, text(other, R.id.tx1).getCurrentTextColor());
	}

	@Test
	public void tappingARowPlaysThatSongAndMovesTheHighlight()
	{
		SongList list = openList(player);
		View row = list.songslist.getAdapter().getView(1, null, list.songslist);

		// Position 1 and id 1 both name the second row.
		list.songslist.performItemClick(row, 1, 1);

		long id = PlayerActivity.sngid.get(1);
		assertEquals(id, AudioFile.id);
		assertEquals("Cold Water", AudioFile.song_name);
		assertEquals("Mira Vale", AudioFile.artist_name);
		ShadowMediaPlayer played = shadowOf(Device.service.get().mPlayer);
		assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
		// The player was given the content URI of that media-store id, and it started.
		assertEquals(DataSource.toDataSource(list, ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)), played.getDataSource());
		View highlighted = list.songslist.getAdapter().getView(1, null, list.songslist);
		assertEquals(Color.rgb(250, 250, 166), text(highlighted, R.id.tx1).getCurrentTextColor());

		// once the service is gone, a tap changes nothing
		Device.disconnect(list);
		list.songslist.performItemClick(row, 2, 2);
		assertEquals(id, AudioFile.id);
	}

	@Test
	public void theQuickScrollShowsTheLetterAtTheTouchAndScrollsThere()
	{
		SongList list = openList(player);
		QuickScroll scroll = (QuickScroll) list.findViewById(R.id.quickscroll);
		long now = SystemClock.uptimeMillis();
		// Five sixths of the height lies in the last third; with titles starting A, C and M, that
		// part maps to "M".
		float lastThird = scroll.getHeight() * 5 / 6f;

		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, lastThird, 0));
		assertEquals("M", scroll.getText().toString());
		Device.idle();
		// The list moves to row 2 once the looper runs.
		assertEquals(2, list.songslist.getSelectedItemPosition());

		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, lastThird, 0));
		// Lifting the finger clears the letter.
		assertEquals("", scroll.getText().toString());
	}

	@Test
	public void equaAndBackGoToThePlayerWithTheSlide()
	{
		SongList list = openList(player);

		list.findViewById(R.id.equa).performClick();
		// The slide and slide2 pair here, unlike the effects screen.
		Device.assertWentToPlayer(list, R.anim.slide, R.anim.slide2);
		list.onBackPressed();
		Device.assertWentToPlayer(list, R.anim.slide, R.anim.slide2);
	}

	@Test
	public void theBannerIsGivenItsRequest()
	{
		SongList list = openList(player);

		// The banner's tag holds the AdRequest it was given.
		assertTrue(list.findViewById(R.id.adView).getTag() instanceof AdRequest);
	}

	@Test
	public void everyOpeningShowsEachSongOnce()
	{
		SongList first = openList(player);
		first.findViewById(R.id.equa).performClick();
		// Opening the player again rebuilds its lists from the store.
		PlayerActivity again = Device.open(first, PlayerActivity.class);

		SongList second = openList(again);
		assertEquals(3, second.songslist.getAdapter().getCount());
		// the later screen's adapter does not take the place of the earlier one's
		assertSame(first.songslist.getAdapter(), first.sa);
		// a second load of the same screen refills the lists instead of adding to them
		Robolectric.buildActivity(SongList.class).setup();
		Device.idle();
		assertEquals(3, second.songslist.getAdapter().getCount());
		assertEquals(3, PlayerActivity.songs.size());
	}
}
