/*
 * Plays one bundled audio track at a time from a fixed list and shows the matching picture and
 * numbered title, starting at the index passed in the launching intent. onCreate binds the views,
 * builds the MediaPlayer, starts it through play_function and wires the controls: play toggles,
 * the two seek buttons jump five seconds, and next and previous wrap around the list, rebuild the
 * player through Backgroundresourse_set_Function and start it again. UpdateSongTime reposts itself
 * on myHandler every 100 ms to show the remaining time and move the seek bar. Interstitial ads can
 * appear when stepping to some positions, on wrap-around and on back. Closing a shared
 * interstitial swaps in a fresh, unstarted player. Lifecycle callbacks pause playback, and
 * onDestroy stops the timer, unregisters the call listener and releases the player.
 */
package com.renvevia.pslmp3;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.heyzap.sdk.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

public class Playing_Activity extends AppCompatActivity
{
    /**
     * Built while the activity is constructed on the main thread, so UpdateSongTime runs there and
     * may update views.
     */
    private Handler myHandler = new Handler();
    public InterstitialAd InterstitialAd_2;
    ImageButton play,privous_btn,next_btn,first_btn,last_btn,reverse_audio,forward_audio;
    ImageView imageView;
    TextView textView,tvcurrentTime,tvduration;
    SeekBar seekBar;
    MediaPlayer mediaPlayer;
    AdView mAdView;
    PhoneStateListener mPhoneListener;
    /**
     * position indexes all three static arrays; startTime, finalTime and timeRemaining are
     * milliseconds taken from the player.
     */
    int position,startTime,timeElapsed,finalTime,timeRemaining ;
    /**
     * Set to the starting position in onCreate; next and previous change position but never write
     * this field.
     */
    public static int number=0;

    /**
     * The three static arrays are parallel: index i gives the picture, sound and title of one
     * track, 17 entries each. Navigation wraps using prgmImages.length, so all three must keep the
     * same length. From the seventh entry on, the pictures cycle through four shared images.
     */
    public static int[] prgmImages={R.drawable.zalmi_main,
            R.drawable.isb_main,
            R.drawable.karachi_king_main,
            R.drawable.quetta_main,
            R.drawable.multan_main,
            R.drawable.lahore_main,
                R.drawable.main1,
                R.drawable.main2,
                R.drawable.main3,
                R.drawable.main4,
                R.drawable.main1,
                R.drawable.main2,
                R.drawable.main3,
                R.drawable.main4,
                R.drawable.main1,
                R.drawable.main2,
                R.drawable.main3,
                };

   public static int[] array_of_sound_id={
           R.raw.peshawar_zalmi,
            R.raw.chakka_choka_islamabad_united,
            R.raw.karachi_kings_official,
            R.raw.quetta_gladiator,
            R.raw.multan_sultan_official,
            R.raw.lahore_qalandar_official,
            R.raw.josh_e_junoon_pakistan_cricket,
            R.raw.ab_hai_hamari_bari,
            R.raw.ab_khel_ke_dikha_psl_official_song,
            R.raw.ab_khel_jamay_ga,
            R.raw.dil_dil_pakistan_junaid,
            R.raw.duniya_se_aagay,
            R.raw.hum_hain_pakistani_junaid,
            R.raw.hai_jazba_junoon_tho_himmat_na_haar,
            R.raw.jeet_ki_lagan,
            R.raw.jeetay_ga_pakistan_dedicate,
            R.raw.stand_up_for_the_champions};

public static String[] array_of_poem_title={"Peshawar zalmi!",
        "Islamabad United Official!",
                "Karachi Kings!",
                "Quetta Gladiator!",
                "Multan Sultan!",
                "Lahore Qalandar!",
                "Josh E Junoon!",
                "Ab Hae Hamri Bari!",
                "Ab Khel K Dikha!",
                "Ab Khel Jamy ga!",
                "Dil Dil Pakistan!",
                "Dunia Sy Agay Pakistan!",
                "Hum Hain Pakistani!",
                "Hae Jazba Junoon!",
                "Jeet Ki Lagaan!",
                "Jeety Ga Pakistan!",
                "Stand Up For champion!",
                };


    /**
     * Reads the player position, then writes the remaining time and bar progress, and reposts
     * itself every 100 ms until the track is within 100 ms of its end. Example: finalTime 185000
     * and startTime 60500 give 124500 ms left. That is 2 minutes and 124 - 120 = 4 seconds, shown
     * as "2 : 4 " with no zero padding. It keeps reposting while paused, because the position
     * stays short of the end.
     */
    Runnable UpdateSongTime =	new Runnable() {
        public void run() {
            startTime = mediaPlayer.getCurrentPosition();
            // The end test stops the repost chain; play_function posts the runnable again when
            // playback is toggled.
            if (mediaPlayer.getDuration()  < startTime + 100) {
                seekBar.setProgress(0);
            }
            else {
                timeRemaining = (finalTime -startTime );
                tvcurrentTime.setText(String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(timeRemaining),
                        TimeUnit.MILLISECONDS.toSeconds(timeRemaining) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeRemaining))));
                seekBar.setProgress(startTime);
                myHandler.postDelayed(this, 100);
            }

        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing_);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        play=(ImageButton) findViewById(R.id.play);
        reverse_audio=(ImageButton) findViewById(R.id.revers_audio);
        forward_audio=(ImageButton) findViewById(R.id.forward_audio);
        privous_btn=(ImageButton) findViewById(R.id.previous);
        next_btn=(ImageButton) findViewById(R.id.next);
         imageView=(ImageView) findViewById(R.id.imageView);
        textView=(TextView) findViewById(R.id.text_title);
        seekBar=(SeekBar)findViewById(R.id.seekBar);
        tvduration =(TextView) findViewById(R.id.tvduration);
        tvcurrentTime=(TextView) findViewById(R.id.tvcurrenttime);

        // The intent must carry an int "Key_Position" from 0 to 16, because it is used directly as
        // an array index.
        position= getIntent().getExtras().getInt("Key_Position");
        number = position;
        mediaPlayer= MediaPlayer.create(this,array_of_sound_id[position]);

        // Titles are numbered from 1, so position 0 shows "1: Peshawar zalmi!".
        imageView.setBackgroundResource(prgmImages[position]);textView.setText((position+1)+": "+array_of_poem_title[position]);
        // A newly created player is not playing, so this call takes the start branch, fills in the
        // duration label and starts the timer.
        play_function();
        seekBar.setMax(mediaPlayer.getDuration());
        
        // Pause playback when a call comes in
        mPhoneListener= new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {

                // Only the ringing state pauses playback. Playback does not resume when the call
                // ends.
                if (state== TelephonyManager.CALL_STATE_RINGING){

                    mediaPlayer.pause();
                    play.setBackgroundResource(R.drawable.play_btn);

                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        // The same listener object is passed with LISTEN_NONE in onDestroy to stop these
        // callbacks.
        TelephonyManager mgr= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null)
        {
            mgr.listen(mPhoneListener,PhoneStateListener.LISTEN_CALL_STATE);
        }

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                play_function();
            }
        });

        forward_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                seekBar.setMax(mediaPlayer.getDuration());
                // Jumps 5000 ms ahead of the current position; reverse_audio below jumps 5000 ms
                // back the same way.
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition()+5000);
            }
        });


        reverse_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.seekTo(mediaPlayer.getCurrentPosition()-5000);
            }
        });




        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The old player is stopped here and released inside
                // Backgroundresourse_set_Function before a new one is made.
                mediaPlayer.stop();
                // Wraps from the last index (16) back to 0. Only on this wrap is the Heyzap
                // interstitial shown, if one is available.
                if (position == prgmImages.length-1) {
                    position = 0;

                    if(InterstitialAd.isAvailable())
                    {
                        InterstitialAd.display(Playing_Activity.this);

                    }
                }

                else
                    {
                    // After the step, reaching position 3, 6, 9, 12 or 15 shows the shared
                    // interstitial if it has loaded.
                    position++;

                    if (position == 3)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded())
                        {
                            MainApplication.mInterstitialAd.show();
                        }
                    }

                    else if (position == 6)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }
                    else if (position == 9)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }
                    else if (position == 12)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }
                    else if (position == 15) {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }

                    // Installed on every non-wrapping step, not only at ad positions, and it
                    // replaces the listener set in onCreate. When the ad closes, the player that
                    // play_function just started is released. A new, unstarted one for the current
                    // position takes its place with the play icon, so the user must press play
                    // again. A new interstitial is then requested.
                    MainApplication.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            if (!isFinishing()) {
                                mediaPlayer.release();
                                mediaPlayer = MediaPlayer.create(Playing_Activity.this, array_of_sound_id[position]);
                                play.setBackgroundResource(R.drawable.play_btn);
                            }
                            MainApplication.requestNewInterstitial();
                        }
                    });

                }
                // Order matters: the player is rebuilt for the new position first, so
                // play_function starts the new track and reads its duration.
                Backgroundresourse_set_Function();
                play_function();
                // Each rebuilt player is a new object without listeners, so the completion handler
                // must be attached again after every step.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        play.setBackgroundResource(R.drawable.play_btn);
                        seekBar.setProgress(0);
                    }
                });

            }
        });

        privous_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mediaPlayer.stop();
                // Wraps from index 0 to the last index, 16, and shows the Heyzap interstitial if
                // available.
                if (position == 0 ) {
                    position =  prgmImages.length-1;

                    if(InterstitialAd.isAvailable())
                    {
                        InterstitialAd.display(Playing_Activity.this);

                    }
                }

                else{
                    // Stepping back onto position 3, 6, 9, 12 or 15 shows the shared interstitial,
                    // the same as stepping forward.
                    position--;
                    if (position == 3)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded())
                        {
                            MainApplication.mInterstitialAd.show();
                        }
                    }

                    else if (position == 6)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }
                    else if (position == 9)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }
                    else if (position == 12)
                    {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }
                    else if (position == 15) {
                        if (MainApplication.mInterstitialAd.isLoaded()) {
                            MainApplication.mInterstitialAd.show();
                        }
                    }

                    // Same close handling as in next_btn: swap in an unstarted player for the new
                    // position and request another ad.
                    MainApplication.mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();

                            if (!isFinishing()) {
                                mediaPlayer.release();
                                mediaPlayer = MediaPlayer.create(Playing_Activity.this, array_of_sound_id[position]);
                                play.setBackgroundResource(R.drawable.play_btn);
                            }
                            MainApplication.requestNewInterstitial();
                        }
                    });
                }
                // Rebuild and then start, in the same order as next_btn.
                Backgroundresourse_set_Function();
                play_function();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        play.setBackgroundResource(R.drawable.play_btn);
                        seekBar.setProgress(0);
                    }
                });
            }
        });




        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. fromUser is false for the programmatic
                // setProgress calls made by UpdateSongTime and the completion listeners.
                if (mediaPlayer != null && fromUser)
                { mediaPlayer.seekTo(progress);
                    seekBar.setMax(mediaPlayer.getDuration());}
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Completion handler for the first player only; players created later get theirs in the
        // next and previous handlers.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                play.setBackgroundResource(R.drawable.play_btn);
                seekBar.setProgress(0);

            }
        });

        // Banner ad. It is requested at the end of onCreate, and the listener only acts when an ad
        // loads.
        mAdView = (AdView) findViewById(R.id.adViewCardItem);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                // Reveals the banner only if it is currently GONE; other visibility states are
                // left as they are.
                if(mAdView.getVisibility() == View.GONE){
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // Handles interstitials closed before any next or previous step, such as the one shown on
        // back press. Unlike the step listeners, it leaves the play icon unchanged.
        MainApplication.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // A finished screen gets no new player; the next interstitial is still requested.
                if (!isFinishing()) {
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(Playing_Activity.this, array_of_sound_id[position]);
                }
                MainApplication.requestNewInterstitial();
            }
        });


    }


    /**
     * Pauses playback and resets the icon so the button matches the paused player when the screen
     * comes back.
     */
    protected void onStop() {
        super.onStop();


        mediaPlayer.pause();

        play.setBackgroundResource(R.drawable.play_btn);


    }
    /**
     * Removes pending timer callbacks and stops call updates before the player is released, so
     * neither can touch a released player afterwards.
     */
    protected void onDestroy() {
        super.onDestroy();

        mediaPlayer.pause();
        myHandler.removeCallbacks(UpdateSongTime);
        TelephonyManager mgr= (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null)
        {
            mgr.listen(mPhoneListener,PhoneStateListener.LISTEN_NONE);
        }
        mediaPlayer.release();
    }
    /**
     * Pauses without changing the icon; onStop, which follows when the screen is hidden, resets
     * it.
     */
    protected void onPause() {
        super.onPause();

        mediaPlayer.pause();
    }


    /**
     * Shared by onCreate, the play button and both step handlers. It resets the bar, posts the
     * timer, sets the bar maximum and duration label from the current player, then toggles
     * playback. Example: a duration of 185000 ms is shown as "3 : 5 ". Each call posts another
     * UpdateSongTime run.
     */
    public void play_function()
    {seekBar.setProgress(1);
        myHandler.postDelayed(UpdateSongTime,100);
        seekBar.setMax(mediaPlayer.getDuration());
        finalTime = mediaPlayer.getDuration();
        tvduration.setText(String.format("%d : %d ", TimeUnit.MILLISECONDS.toMinutes(finalTime),
                TimeUnit.MILLISECONDS.toSeconds(finalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(finalTime))));
        // The icon shows the action the next press will take: play while paused, pause while
        // playing.
        if (mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();

            play.setBackgroundResource(R.drawable.play_btn);

        } else
        {
            mediaPlayer.start();
            play.setBackgroundResource(R.drawable.pause_btn);
        }

    }

    /**
     * Releases mediaPlayer, replaces it with a new player for the current position and updates the
     * picture and title. It sets the play icon, which the following play_function call swaps for
     * pause when it starts the new track.
     */
    public void Backgroundresourse_set_Function(  )
    {
        // The caller has already stopped the player; it is released here so that only one player
        // exists before the new one is created.
        mediaPlayer.release();
        mediaPlayer= MediaPlayer.create(this,array_of_sound_id[position]);
        imageView.setBackgroundResource(prgmImages[position]);
        textView.setText((position+1)+": "+array_of_poem_title[position]);
        play.setBackgroundResource(R.drawable.play_btn);
    }


    /**
     * super.onBackPressed finishes the activity first, so when the interstitial shown afterwards
     * closes, the isFinishing checks skip creating a new player.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (MainApplication.mInterstitialAd.isLoaded()) {
            MainApplication.mInterstitialAd.show();
        }

    }

}
