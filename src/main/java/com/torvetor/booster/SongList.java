/*
 * Shows the device's songs from the static lists held by PlayerActivity, binds to MusicService,
 * and starts playback of a tapped row. onStart binds the service and runs LoadSongName, which
 * refills the placeholder list on the UI thread and then either builds the adapter or tells it to
 * refresh. The adapter reads title, artist and duration by row position and highlights the row
 * whose index in PlayerActivity.sngid matches AudioFile.id. A tap copies the chosen song from the
 * service's arrays into AudioFile's static fields and then asks the service to play.
 */
package com.torvetor.booster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andraskindler.quickscroll.QuickScroll;
import com.andraskindler.quickscroll.Scrollable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SongList extends Activity
{

	private static Context mContext;
	// One entry per song; backs the adapter's item count
	private static ArrayList<String> placeholders = new ArrayList<String>();
	Animation animation;
	ListView songslist;
	ImageView frame, listplay;
	public Cursor cursor;
	int indx = 0;
	public int count;
	ProgressDialog progDialoge;
	TextView songname, sngartist, sngtime;
	QuickScroll quickScroll;
	public songAdapter sa;
	AudioFile f;

	MusicService mService = null;
	 
	 /** Defines callbacks for service binding, passed to bindService() */
	 private ServiceConnection mConnection = new ServiceConnection() {

	     @Override
	     public void onServiceConnected(ComponentName className,
	             IBinder service) {
	         // Cast the IBinder and get the MusicService instance
	         MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
	        // Replaces the instance that onCreate assigned with the one held by the running
	        // service.
	        SongList.this.mService = binder.getService();
	     }

	     @Override
	     public void onServiceDisconnected(ComponentName arg0) {
	         // Once the connection is lost, the null check in onItemClick makes row taps do
	         // nothing.
	         SongList.this.mService = null;
	     }
	 };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songs_list);
		AdView mAdView = findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
		mContext = getApplicationContext();
		songslist = findViewById(R.id.songslist1);
		mService = new MusicService();
		animation = AnimationUtils.loadAnimation(mContext, R.anim.scale);

		quickScroll = findViewById(R.id.quickscroll);
		frame = findViewById(R.id.imvframe);

		songslist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				if(mService!=null){
				// The row position is used directly as the index into the service's parallel
				// arrays, so those arrays must be in the same order as PlayerActivity.songs.
				mService.position = position;
				AudioFile.id = mService.id_arr[position];
				AudioFile.song_name = mService.songs_arr[position];
				AudioFile.artist_name = mService.artist_arr[position];

					mService.processPlayNowRequest();
					// Redraws the rows so that getView finds the new AudioFile.id and moves the
					// highlight.
					sa.notifyDataSetChanged();
				}
			}
		});
	}
	  protected void onStart()
	    {     
	        super.onStart();  
	    	Intent intent = new Intent(this, MusicService.class);
	        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	        
	        // The list is reloaded every time the activity starts, not only when it is first
	        // created.
	        new LoadSongName().execute();
	    }
	  @Override
		protected void onDestroy() {
			super.onDestroy();
			unbindService(mConnection);
		}
	  @Override
		protected void onResume() {
			super.onResume();
		}
	public Uri getImageUri(Long albm_id)
	{
		final Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");

		return ContentUris.withAppendedId(sArtworkUri, albm_id);
	}

	public void clickmethod(View v)
	{
		// Only the equa id is handled, and a click from any other view does nothing.
		switch (v.getId())
		{
		case R.id.equa:
		
			Intent i = new Intent(SongList.this, PlayerActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.slide,R.anim.slide2);
			break;
		}
	}
	public void onBackPressed() {
		Intent i=new Intent(SongList.this, PlayerActivity.class);
		// CLEAR_TOP brings an existing PlayerActivity back to the front and removes the activities
		// above it, instead of stacking a new copy.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		overridePendingTransition(R.anim.slide,R.anim.slide2);
	}
	/**
	 * Loads nothing in the background, because doInBackground returns at once and all of the work
	 * runs in onPostExecute on the UI thread.
	 */
	public class LoadSongName extends AsyncTask<Object, Object, Object>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progDialoge = new ProgressDialog(SongList.this);
			progDialoge.setMessage("\tLoading...");
			progDialoge.show();
			progDialoge.setCancelable(false);
			
			// The list is cleared before each reload so that a repeated load does not add
			// duplicate rows.
			placeholders.clear();
		}
		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			for (int i = 0; i < PlayerActivity.songs.size(); i++)
			{
				// Adds one entry per song, so 3 songs give "0", "1", "2". Only the count of these
				// entries matters, because it sets how many rows there are.
				placeholders.add("" + i);
			}
			
			// Each screen builds its own adapter once; later loads only notify it, which works
			// because it keeps references to the same lists that were refilled above.
			if(sa==null){
			sa = new songAdapter(mContext,
					R.layout.song_row, PlayerActivity.songs,
					PlayerActivity.songartist, PlayerActivity.durationarr, placeholders);
			
			songslist.setAdapter(sa);
			}else{
				sa.notifyDataSetChanged();
				Log.e("", PlayerActivity.songs.size()+","+PlayerActivity.songartist.size()+","+PlayerActivity.durationarr.size()+","+placeholders.size());
			}
			
			progDialoge.dismiss();
			
			// QuickScroll is set up again after each load, so it always uses the current adapter
			// and list.
			quickScroll.init(3, songslist, sa, 1);
			quickScroll.setFixedSize(1);
			quickScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
		}
		
	}

	/**
	 * Draws one row per placeholder entry, taking the visible text from three parallel lists at
	 * the same position.
	 */
	public class songAdapter extends ArrayAdapter<String> implements Scrollable
	{
		ArrayList<String> mainTitle;
		ArrayList<String> secondryTitle;
		ArrayList<String> duration;
		LayoutInflater inflater;
		int resource;
		Context c;

		public songAdapter(Context context, int resource,
                           ArrayList<String> mainTitle, ArrayList<String> secondryTitle,
                           ArrayList<String> duration, ArrayList<String> placeholders)
		{
			// Passing placeholders to the parent makes its size the item count. mainTitle,
			// secondryTitle and duration must each hold at least that many entries.
			super(context, resource, placeholders);
			this.mainTitle = mainTitle;
			this.secondryTitle = secondryTitle;
			this.duration = duration;
			this.inflater = getLayoutInflater();
			this.resource = resource;

		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				// Inflates a new row only when no recycled view is supplied.
				view = inflater.inflate(resource, null);
			}

			// Index of the currently selected song, highlighted below
			indx = PlayerActivity.sngid.indexOf(AudioFile.id);
			songname = view.findViewById(R.id.tx1);
			sngartist = view.findViewById(R.id.tx2);
			sngtime = view.findViewById(R.id.time);
			listplay = view.findViewById(R.id.listplay);
			songname.setText(mainTitle.get(position));
			sngtime.setText(duration.get(position));
			sngartist.setText(secondryTitle.get(position));
			// Rows alternate between two dark shades by parity, so rows 0 and 2 share one colour
			// and row 1 uses the other.
			if (position % 2 == 0)
			{
				view.setBackgroundColor(Color.rgb(17, 17, 17));
			}
			else
			{
				view.setBackgroundColor(Color.rgb(27, 25, 26));
			}
			// indexOf returns -1 when the id is missing, and then no row is highlighted. The else
			// branch resets the style, because a recycled view may still carry the highlight.
			if (position == indx)
			{
				songname.setTypeface(Typeface.SERIF, Typeface.ITALIC);
				songname.setTextSize(14);
				songname.setTextColor(Color.rgb(250, 250, 166));
			}
			else
			{
				songname.setTypeface(Typeface.SERIF, Typeface.NORMAL);
				songname.setTextSize(12);
				songname.setTextColor(Color.WHITE);
			}
			return view;
		}

		@Override
		public String getIndicatorForPosition(int childposition, int groupposition) {
			 // Uses the first character of the title as the scroll indicator, so an empty title
			 // throws StringIndexOutOfBoundsException.
			 return Character.toString(mainTitle.get(childposition).charAt(0));
			
		}
		 
		@Override
		public int getScrollPosition(int childposition, int groupposition) {
			 // The group position is ignored, and the child position maps directly to the list
			 // row.
			 return childposition;
		}

	}

}
