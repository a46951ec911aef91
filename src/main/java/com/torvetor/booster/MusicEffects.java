/*
 * Runs the audio-effects screen: paired circular dials for virtualizer, bass and balance, a
 * spinner of named presets, a mono toggle, and buttons for sharing and for other screens. onCreate
 * inflates the layout, sizes the dial frames by screen density, and registers this activity as the
 * listener for every dial. Dial moves reach onProgressChanged, which mirrors the value to the
 * paired dial and writes it to the static MusicService.virtualizer and MusicService.bassBoost, to
 * jarXm.xmviva, or to the player of the bound MusicService. onStart loads current effect strengths
 * into the dials and binds the service; onStop unbinds it, so mService is non-null only between a
 * connection callback and the next stop.
 */
package com.torvetor.booster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hellofacebook.HelloFacebookSampleActivity;
import com.example.jarxm.jarXm;
import com.home.sdk.ad.Home;

/**
 * Registered as the click listener for the app logo and as the change listener for all six
 * circular dials.
 */
public class MusicEffects extends Activity  implements View.OnClickListener,
        CircularSeekBar.OnCircularSeekBarChangeListener {

    /**
     * virtualizer_bar and balance_bar are the upper dials of their pairs; each has a base_ twin
     * declared below that is kept at the same progress.
     */
    CircularSeekBar virtualizer_bar,balance_bar;
    CircularSeekBar bass_bar;
    /**
     * True while mono is on; balance changes then leave the player volume and the balance tint
     * alone, and clickmethod2 flips it.
     */
    Boolean monoflag = false;
    /**
     * Last ARGB string built from the balance position; only kept so it can be passed to
     * Color.parseColor.
     */
    String balanceColor;
    /**
     * Set in onServiceConnected and cleared on disconnect, so every use checks it for null first.
     */
    MusicService mService = null;
    AudioManager audioManager = null;
    /**
     * Holds this activity so the anonymous listeners can reach resources and show toasts.
     */
    Context context = this;
    Spinner reverb_list;
    /**
     * Preset names from R.array.arrHall; the spinner adapter reads it by position, so it must be
     * filled before the spinner draws.
     */
    String[] hallNames;

    FrameLayout effectfl0, effectfl1;
    FrameLayout effectbass0, effectbass1;
    FrameLayout effectbalance0, effectbalance1;

    RelativeLayout.LayoutParams fl0params, virtualparams;
    RelativeLayout.LayoutParams basstextparams, bassnobeparams;
    RelativeLayout.LayoutParams balancetextparams, balancenobeparams;

    TextView txtvirtu, txtbass, txtbalance;

    CircularSeekBar base_bass_bar;
    CircularSeekBar base_balance_bar;
    CircularSeekBar base_virtualizer_bar;

    RelativeLayout rlout, rlout2;

    /**
     * Static, so the last base bass value outlives this activity instance and onStart can use it
     * to reapply the band level.
     */
    static short bassProgress = 0;

    ImageView facebookShare, whatsappShare,appImage,giftbtn,themebtn;

    /**
     * Only stores or clears the service reference; no effect values are pushed when the connection
     * arrives.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            mService = binder.getService();
        }

        public void onServiceDisconnected(ComponentName comp_name) {
            mService = null;
        }
    };
    /**
     * Passed to fetchImage.getImageData together with the logo view it animates.
     */
    Animation blinkAnimation;
    Home fetchImage;
    /**
     * Restores both bars of the virtualizer and bass pairs from the live effect strengths, then
     * reapplies the saved bass value to jarXm.xmviva. Any exception in these steps skips the rest
     * of the try and shows the blocking alert.
     */
    protected void onStart() {
        super.onStart();
        try {
            if (MusicService.bassBoost != null) {
                bass_bar.setProgress(MusicService.bassBoost.getRoundedStrength() );
                base_bass_bar.setProgress(MusicService.bassBoost.getRoundedStrength() );
                Log.e("","bass progress: "+(MusicService.bassBoost.getRoundedStrength()));
            }
            if (MusicService.virtualizer != null) {
                virtualizer_bar.setProgress(MusicService.virtualizer.getRoundedStrength() );
                base_virtualizer_bar.setProgress(MusicService.virtualizer.getRoundedStrength() );

            }
            // The band level is the low end of getBandLevelRange plus bassProgress; for example, a
            // low end of L and a saved progress of 300 set the band to L + 300, the same sum that
            // onProgressChanged uses.
            jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(8000000),
                       (short) (bassProgress + jarXm.xmviva.getBandLevelRange()[0]));
        } catch (Exception e) {
            // alert msg when the effects cannot be accessed (e.g. jarXm.xmviva is null)
            new AlertDialog.Builder(MusicEffects.this).setTitle(R.string.warning)
                    .setMessage(R.string.other_app_close_msg).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            moveTaskToBack(true);
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert).show();
        }

        // Binding runs after the try, so it happens even when the alert is shown. mService stays
        // null until the first connection callback arrives.
        Intent intent = new Intent(this, MusicService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    protected void onStop() {
        // Ends the binding made in onStart, which binds again when the screen comes back.
        unbindService(mConnection);
        super.onStop();
    }

    /**
     * Stops Home.timer when it has been set, so it does not keep running after this screen is
     * gone.
     */
    protected void onDestroy() {
        Log.d("d", "Inside on destroy main activity ");
        if(Home.timer!=null)
        {
            Home.timer.cancel();
        }
        super.onDestroy();

    }


    /**
     * Builds the screen once. Views are looked up first, then layout params chosen by density are
     * applied, then listeners and the spinner are attached.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effects_fragment);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // permitAll turns off every StrictMode thread-policy check on the main thread, so blocking
        // work run from here is not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        appImage = findViewById(R.id.ibAppLogo);
        appImage.setOnClickListener(this);

        // create the animation
        blinkAnimation = new AlphaAnimation(1, 0.7f);
        blinkAnimation.setDuration(500);
        blinkAnimation.setInterpolator(new LinearInterpolator());
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);

        appImage.startAnimation(blinkAnimation);
        Home.i=0;
        fetchImage = new Home();
        // The logo image is fetched only while a network is connected; a failure is logged and the
        // screen still builds.
        if(isNetworkAvailable())
        {
            try
            {
                fetchImage.getImageData(getApplicationContext(),appImage,blinkAnimation);
            }
            catch(Exception e)
            {
                Log.d("d","Exception occured "+e.getMessage());
            }
        }
        Log.d("d","home.size "+Home.size);
        giftbtn = findViewById(R.id.gifttt);
        themebtn=findViewById(R.id.themebtn);

        facebookShare = findViewById(R.id.facebook_share);
        whatsappShare = findViewById(R.id.washare);

        // Sends a text share aimed at the WhatsApp package through a chooser. An exception, for
        // example when no app accepts the intent, is caught so the click does nothing more.
        whatsappShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                try {

                    Toast.makeText(context, "Share this App to your Friends.", Toast.LENGTH_SHORT).show();
                    Intent i =  new Intent (Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.setPackage("com.whatsapp");
                    i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    String sAux = context.getResources().getString(R.string.bestapp);
                    // The message is the bestapp string followed by a store link built from this
                    // app's own package name.
                    sAux = sAux+ "https://play.google.com/store/apps/details?id="+ context.getPackageName() +" \n\n";
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, context. getResources().getString(R.string.choose_one)));

                } catch (Exception e) {
                               }
            }
        });
        // Opens the Facebook share screen; the toast is shown before it starts.
        facebookShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Toast.makeText(context, "Share this App to your Friends.", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(MusicEffects.this, HelloFacebookSampleActivity.class);
                startActivity(intent);

            }
        });


        // Opens a fixed store page in whichever app handles ACTION_VIEW for that URL.
        themebtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=music.sound.effect.bass.equalizer"));
                startActivity(i);
            }
        });

        // Opens GiftActivity on top of this screen.
        giftbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                                Intent i = new Intent(MusicEffects.this, GiftActivity.class);
                startActivity(i);

            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        virtualizer_bar = findViewById(R.id.virtualizer);
        bass_bar = findViewById(R.id.bass_boost);
        balance_bar = findViewById(R.id.balance1);

        base_virtualizer_bar = findViewById(R.id.base_virtu);
        base_bass_bar = findViewById(R.id.base_bass);
        base_balance_bar = findViewById(R.id.balance0);

        rlout = findViewById(R.id.rlbase);

        effectfl0 = findViewById(R.id.effectfl0);
        effectfl1 = findViewById(R.id.effectfl1);

        effectbass0 = findViewById(R.id.ffl0);
        effectbass1 = findViewById(R.id.ffl1);

        effectbalance0 = findViewById(R.id.balanceframe0);
        effectbalance1 = findViewById(R.id.balanceframe1);

        txtvirtu = findViewById(R.id.textView2);
        txtbass = findViewById(R.id.textViewbass);
        txtbalance = findViewById(R.id.textBalance);

        // Density picks one of four size tiers, and all sizes and margins below are in pixels. For
        // example, density 2.625 fails the first test and passes the second, giving 360 by 360
        // virtualizer frames.
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        float scaleFactor = metrics.density;

        // Each tier builds three pairs of params: one for the virtualizer frames and label, one
        // for bass, and one for balance.
        if (scaleFactor >= 3) {
            // Adding Layout Params for Virtualization
            fl0params = new RelativeLayout.LayoutParams(510, 510);
            fl0params.setMargins(0, 160, 160, 0);
            fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            virtualparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            virtualparams.setMargins(0, 530, 500, 15);
            virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtvirtu.setTextSize(18);

            // Adding Layout Params for Bass
            bassnobeparams = new RelativeLayout.LayoutParams(400, 400);
            bassnobeparams.setMargins(40, 0, 0, 0);
            bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            basstextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            basstextparams.setMargins(290, 310, 0, 0);
            txtbass.setTextSize(18);
            basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);

            // Adding Layout Params for Balance
            balancenobeparams = new RelativeLayout.LayoutParams(560, 560);
            balancenobeparams.setMargins(0, 0, 40, 0);
            balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
            balancetextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            balancetextparams.setMargins(600, 450, 0, 0);
            balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            txtbalance.setTextSize(18);

        } else if (scaleFactor >= 2.0) {
            // Adding Layout Params for Virtualization
            fl0params = new RelativeLayout.LayoutParams(360, 360);
            fl0params.setMargins(0, 120, 120, 0);
            fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            virtualparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            virtualparams.setMargins(0, 370, 360, 15);
            virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtvirtu.setTextSize(15);

            // Adding Layout Params for Bass
            bassnobeparams = new RelativeLayout.LayoutParams(260, 260);
            bassnobeparams.setMargins(30, 0, 0, 0);
            bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            basstextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            basstextparams.setMargins(190, 180, 0, 0);
            txtbass.setTextSize(15);
            basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);


            // Adding Layout Params for Balance
            balancenobeparams = new RelativeLayout.LayoutParams(400, 400);
            balancenobeparams.setMargins(0, 0, 20, 0);
            balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
            balancetextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            balancetextparams.setMargins(420, 310, 0, 0);
            balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            txtbalance.setTextSize(15);
        } else if (scaleFactor >= 1.0f) {
            // Adding Layout Params for Virtualization
            fl0params = new RelativeLayout.LayoutParams(280, 280);
            fl0params.setMargins(0, 80, 80, 0);
            fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            virtualparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            virtualparams.setMargins(0, 270, 270, 0);
            virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtvirtu.setTextSize(15);

            // Adding Layout Params for Bass
            bassnobeparams = new RelativeLayout.LayoutParams(180, 180);
            bassnobeparams.setMargins(16, 0, 0, 0);
            txtbass.setTextSize(15);
            bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            basstextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            basstextparams.setMargins(120, 110, 0, 0);
            basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);

            // Adding Layout Params for Balance
            balancenobeparams = new RelativeLayout.LayoutParams(260, 260);
            balancenobeparams.setMargins(0, 0, 20, 0);
            balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
            balancetextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            balancetextparams.setMargins(250, 200, 0, 0);
            balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            txtbalance.setTextSize(15);
        } else {
            // Adding Layout Params for Virtualization
            fl0params = new RelativeLayout.LayoutParams(280, 280);
            fl0params.setMargins(0, 80, 80, 0);
            fl0params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            virtualparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            virtualparams.setMargins(0, 270, 270, 0);
            virtualparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            txtvirtu.setTextSize(20);

            // Adding Layout Params for Bass
            bassnobeparams = new RelativeLayout.LayoutParams(180, 180);
            bassnobeparams.setMargins(16, 0, 0, 0);
            bassnobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            basstextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            basstextparams.setMargins(120, 110, 0, 0);
            basstextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);

            balancenobeparams = new RelativeLayout.LayoutParams(260, 260);
            balancenobeparams.setMargins(0, 0, 20, 0);
            balancenobeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            balancenobeparams.addRule(RelativeLayout.BELOW,R.id.effectfl1);
            balancetextparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            balancetextparams.setMargins(270, 190, 0, 0);
            balancetextparams.addRule(RelativeLayout.BELOW,R.id.effectfl0);
            txtbalance.setTextSize(16);
        }

        // The same params object is given to both frames of a pair, so the two frames in each pair
        // take the same size and position and sit on top of each other.
        effectfl0.setLayoutParams(fl0params);
        effectfl1.setLayoutParams(fl0params);
        txtvirtu.setLayoutParams(virtualparams);

        effectbass0.setLayoutParams(bassnobeparams);
        effectbass1.setLayoutParams(bassnobeparams);
        txtbass.setLayoutParams(basstextparams);

        effectbalance0.setLayoutParams(balancenobeparams);
        effectbalance1.setLayoutParams(balancenobeparams);
        txtbalance.setLayoutParams(balancetextparams);

        // Removing and re-adding moves these views to the end of rlout's child order, so they are
        // drawn above earlier children. The bass frames get new params but keep their place in the
        // order.
        rlout.removeView(effectfl0);
        rlout.removeView(effectfl1);
        rlout.removeView(txtvirtu);

        rlout.removeView(txtbass);

        rlout.removeView(effectbalance0);
        rlout.removeView(effectbalance1);
        rlout.removeView(txtbalance);

        rlout.addView(effectfl0);
        rlout.addView(effectfl1);
        rlout.addView(txtvirtu);

        rlout.addView(txtbass);

        rlout.addView(effectbalance0);
        rlout.addView(effectbalance1);
        rlout.addView(txtbalance);

        // The same listener serves all six dials; onProgressChanged and the touch callbacks tell
        // them apart by view id.
        virtualizer_bar.setOnSeekBarChangeListener(this);

        base_virtualizer_bar.setOnSeekBarChangeListener(this);

        bass_bar.setOnSeekBarChangeListener(this);
        base_bass_bar.setOnSeekBarChangeListener(this);

        // Virtualizer and bass dials run from 0 to 1000, and their progress is passed to the
        // effects as a short. The balance dials get no max here.
        virtualizer_bar.setMax(1000);
        base_virtualizer_bar.setMax(1000);

        bass_bar.setMax(1000);
        base_bass_bar.setMax(1000);

        base_balance_bar.setOnSeekBarChangeListener(this);
        balance_bar.setOnSeekBarChangeListener(this);

        hallNames= getResources().getStringArray(R.array.arrHall);

        reverb_list = findViewById(R.id.spinner1);
        reverb_list.setAdapter(new CustomAdapter(getApplicationContext(),R.layout.spinner_layout2, hallNames));
        // Selecting position 0 without animation before the listener is attached means this
        // initial selection does not go through the preset switch below.
        reverb_list.setSelection(0,false);
        reverb_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Every selection enables jarXm.xmviva and sets AudioFile.effectChanged to 1 before
            // changing levels. When xmviva is null nothing happens, and exceptions are swallowed.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.e("","entre  "+position);
                try {
                    if (jarXm.xmviva != null) {
                        jarXm.xmviva.setEnabled(true);
                        AudioFile.effectChanged = 1;
                        // Positions 0 to 3 first load a preset (0, 3, 3, 5). Positions 1 to 3 then
                        // raise one band to the low end of the level range plus a fixed offset;
                        // for example, position 2 sets the band found for 2000000 to low end +
                        // 2200.
                        switch (position) {
                            case 0:
                                jarXm.xmviva.usePreset((short) 0);
                                break;
                            case 1:
                                jarXm.xmviva.usePreset((short) 3);
                                jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(2000000), (short) (jarXm.xmviva.getBandLevelRange()[0] + 1500));
                                break;

                            case 2:
                                jarXm.xmviva.usePreset((short) 3);
                                jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(2000000), (short) (jarXm.xmviva.getBandLevelRange()[0] + 2200));
                                break;
                            case 3:
                                jarXm.xmviva.usePreset((short) 5);

                                jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(500000), (short) (jarXm.xmviva.getBandLevelRange()[0] + 2000));
                                break;
                            // Positions 4 and 5 load no preset and only change one band on top of
                            // whatever levels are already set.
                            case 4:
                                jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(2000000), (short) (jarXm.xmviva.getBandLevelRange()[0] + 800));
                                break;
                            case 5:
                                jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(2000000), (short) (jarXm.xmviva.getBandLevelRange()[0] + 600));
                                break;
                            default:
                                break;
                        }

                    }
                }catch (Exception e){}



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Reports six rows whose item and id are the position itself; each row is a freshly inflated
     * spinner_layout2 with no text set.
     */
    public class presetAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getLayoutInflater().inflate(R.layout.spinner_layout2, null);
        }

    }

    /**
     * Uses the same custom row for the closed spinner and for its drop-down list.
     */
    public class CustomAdapter extends ArrayAdapter<String> {

        public CustomAdapter(Context context, int resource, String[] items) {
            super(context, resource, items);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call without reusing convertView, and takes the label from
         * hallNames rather than from the adapter's own items.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            View mySpinner = getLayoutInflater().inflate(R.layout.spinner_layout2, parent, false);
            TextView spinner_icon = mySpinner.findViewById(R.id.txt1);
            spinner_icon.setText(hallNames[position]);
            // The first entry gets the dim colour and every other entry the full colour.
            if(position==0) {
                spinner_icon.setTextColor(getResources().getColor(R.color.neondim));
            }
            else{
                spinner_icon.setTextColor(getResources().getColor(R.color.neon));
            }
            spinner_icon.setTextSize(13);

            return mySpinner;
        }
    }

    /**
     * The flag is set on every change, whatever the dial. Only the base virtualizer, base bass and
     * upper balance dials apply effects; their partners just copy their progress over.
     */
    public void onProgressChanged(CircularSeekBar seekBar, int progress,
            boolean fromUser) {
        // Keeps paired bars in sync and applies the effect values

        AudioFile.effectChanged = 1;
        switch (seekBar.getId()) {
            case R.id.base_virtu:
                virtualizer_bar.setProgress(progress);
                if (MusicService.virtualizer != null) {

                    MusicService.virtualizer.setStrength((short) progress );
                    Log.e("","virtualizer: "+MusicService.virtualizer.getRoundedStrength());
                }
               break;
            case R.id.virtualizer:
                base_virtualizer_bar.setProgress(progress);
                break;
            case R.id.base_bass:
                bass_bar.setProgress(progress);
                // Saved before the effects are touched, so onStart can reapply this value even if
                // the effect calls below fail.
                bassProgress = (short) progress;
                if (jarXm.xmviva != null) {
                    // The bass dial is offset from the bottom of the band range; progress 0 sets
                    // the band to its lowest level.
                    short value = (short) (jarXm.xmviva.getBandLevelRange()[0] + progress);
                   jarXm.xmviva.setBandLevel(jarXm.xmviva.getBand(8000000), value);
                }
                if (MusicService.bassBoost != null) {

                    MusicService.bassBoost.setStrength((short) progress);
                    Log.e("","bass: "+MusicService.bassBoost.getRoundedStrength());
                }
                break;
            case R.id.bass_boost:
                base_bass_bar.setProgress(progress);
                break;
            case R.id.balance0:
                balance_bar.setProgress(progress);
                break;
            case R.id.balance1:
                base_balance_bar.setProgress(progress);
                // mService is only set while the service is connected; until then the balance
                // changes neither volume nor tint.
                if(mService!=null && mService.mPlayer!=null)
                {
                // Balance treats 500 as centre. At 500 or below, the first volume argument stays
                // at 1 and the second is progress/500; for example, 250 gives (1, 0.5).
                if (progress <= 500) {
                    if(!monoflag) {
                        mService.mPlayer.setVolume(1, (float) progress / 500);
                    }
                    // The alpha is 255 minus the rounded distance from centre, scaled to 255. At
                    // 250: round(127.5) = 128, so 255 - 128 = 127 = 7f, giving #7fffffff. At 0 the
                    // alpha is 0 and its one-digit hex is padded to #00ffffff.
                    if (Integer.toHexString(
                            255 - (Math.round((500 - progress) / 500f * 255f)))
                            .length() < 2) {
                        balanceColor =
                                "#0"
                                        + Integer
                                        .toHexString(255
                                                        - (Math.round((500 - progress) / 500f * 255f)))
                                        + "ffffff";
                    } else {
                        balanceColor =
                                "#"
                                        + Integer
                                        .toHexString(255
                                                        - (Math.round((500 - progress) / 500f * 255f)))
                                        + "ffffff";
                    }
                    if(!monoflag) {
                        base_balance_bar.setCircleColor(Color.parseColor(balanceColor));
                    }
                } else {

                    // Above 500 the second argument stays at 1 and the first drops; for example,
                    // 750 gives (0.5, 1) and 1000 gives (0, 1).
                    if(!monoflag) {
                        mService.mPlayer.setVolume(1 - (float) (progress - 500) / 500, 1);
                    }
                    if (Integer
                            .toHexString(255 - (Math
                                    .round((progress - 500) / 500f * 255f)))
                            .length() < 2) {
                        balanceColor =
                                "#0"
                                        + Integer
                                        .toHexString(255
                                                        - (Math.round((progress - 500) / 500f * 255f)))
                                        + "ffffff";
                    } else {
                        balanceColor =
                                "#"
                                        + Integer
                                        .toHexString(255
                                                        - (Math.round((progress - 500) / 500f * 255f)))
                                        + "ffffff";
                    }
                    if(!monoflag) {
                        base_balance_bar.setCircleColor(Color.parseColor(balanceColor));
                    }
                }
            }
                break;
            default:
                break;
        }

    }

    /**
     * Releasing any dial sets the player's aux effect send level to full, once the service and its
     * player exist.
     */
    public void onStopTrackingTouch(CircularSeekBar seekBar) {
        if (mService != null && mService.mPlayer != null) {
            mService.mPlayer.setAuxEffectSendLevel(1.0f);
        }

    }

    /**
     * Touching a base virtualizer or base bass dial enables that effect before any value arrives.
     * Every known dial also shows the headphone hint.
     */
    public void onStartTrackingTouch(CircularSeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.base_virtu:
                if (MusicService.virtualizer != null) {
                    MusicService.virtualizer.setEnabled(true);
                }
                toastShow();
                break;
            case R.id.virtualizer:
                toastShow();
                break;
            case R.id.base_bass:
                if (MusicService.bassBoost != null) {
                    MusicService.bassBoost.setEnabled(true);
                }
                toastShow();
                break;
            case R.id.bass_boost:
                toastShow();
                break;
            case R.id.balance0:
                toastShow();
                break;
            case R.id.balance1:
                toastShow();
                break;

            default:
                break;
        }

    }

    /**
     * The hint appears only when neither a wired headset nor Bluetooth A2DP output is on.
     */
    public void toastShow() {
        if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn()) {
            final Toast toast = Toast.makeText(getApplicationContext(),
                    R.string.headphonetoast, Toast.LENGTH_SHORT);
            toast.show();
            Handler handler = new Handler();
            // Cancels the toast after 800 ms, which is shorter than the normal short duration.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    toast.cancel();
                }
            }, 800);
        }

    }

    /**
     * Handles the mono toggle and the jump to the equalizer screen.
     */
    public void clickmethod2(View v) {
        switch (v.getId()) {
           case R.id.monobtn:
                // Turning mono on sets both volumes to 1 and changes the button image; the balance
                // dial stops affecting volume until mono is turned off.
                if (!monoflag) {
                    findViewById(R.id.monobtn).setBackgroundResource(R.drawable.mono);
                    if (mService != null && mService.mPlayer != null) {
                        mService.mPlayer.setVolume(1, 1);
                    }
                    monoflag = true;
                    break;
                } else {
                    if (monoflag) {
                        findViewById(R.id.monobtn).setBackgroundResource(R.drawable.monoonclick);
                        if (mService != null && mService.mPlayer != null) {
                            // Turning mono off applies the upper balance dial's position again
                            // with the same split as onProgressChanged, so volume matches the dial
                            // at once.
                            if (balance_bar.getProgress() <= 500) {
                                mService.mPlayer.setVolume(1, (float) balance_bar.getProgress() / 500);

                            } else {

                                mService.mPlayer.setVolume(1 - (float) (balance_bar.getProgress() - 500) / 500, 1);

                            }
                        }
                        monoflag = false;
                    }
                    break;
                }
            // CLEAR_TOP reuses a PlayerActivity already in the back stack and closes the screens
            // above it; this one stays open here, unlike on back.
            case R.id.gotoequa:

                Intent i = new Intent(MusicEffects.this, PlayerActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                overridePendingTransition(R.anim.slide1, R.anim.slide0);
                break;
            default:
                break;
        }

    }

    /**
     * True only when there is an active network and it reports connected; it is checked before the
     * logo image fetch and before opening the logo link.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibAppLogo:
                if(isNetworkAvailable()) {
                    // The URL is read from the logo's content description, so the view must hold a
                    // string there before it is clicked.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getContentDescription()));
                    startActivity(browserIntent);
                }
                break;

        }
    }

    /**
     * Goes to PlayerActivity with CLEAR_TOP and the same slide animation as the equalizer button,
     * then lets the default back handling finish this screen.
     */
    @Override
    public void onBackPressed(){
        Intent i = new Intent(MusicEffects.this, PlayerActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

        overridePendingTransition(R.anim.slide1, R.anim.slide0);
        super.onBackPressed();

    }



}
