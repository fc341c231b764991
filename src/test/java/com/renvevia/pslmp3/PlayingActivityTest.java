/*
 * Robolectric tests for Playing_Activity: each test opens it on one song through Key_Position and
 * then drives its buttons, seek bar, the main looper clock, the phone state and the lifecycle.
 * They check the player state, the play/pause icon and the shown text. The interstitial used here
 * loads at once and posts its close to the main looper, so idling the looper is what closes a
 * shown ad.
 */
package com.renvevia.pslmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityTest
{
    private ActivityController<Playing_Activity> controller;
    private Playing_Activity activity;

    @Before
    public void registerMedia()
    {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
    }

    /**
     * Takes the activity through create, start and resume with the same extra the launcher sends.
     */
    private void open(int position)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Playing_Activity.class)
                .putExtra("Key_Position", position);
        controller = Robolectric.buildActivity(Playing_Activity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * Advances the main looper clock, which runs any scheduled updates and posted callbacks that
     * fall due; idle(0) runs only what is already due.
     */
    private static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Gives the resource id the button background was made from, which tells play_btn from
     * pause_btn.
     */
    private int icon()
    {
        return shadowOf(activity.play.getBackground()).getCreatedFromResId();
    }

    private String text(int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks every sign that the song at this index is loaded and playing: the index, the title,
     * the sound and picture from the static arrays, and the pause icon.
     */
    private void assertSong(int position, String title)
    {
        assertEquals(position, activity.position);
        assertEquals(title, text(R.id.text_title));
        assertEquals(Playing_Activity.array_of_sound_id[position], shadowOf(activity.mediaPlayer).getSourceResId());
        assertEquals(Playing_Activity.prgmImages[position],
                shadowOf(activity.imageView.getBackground()).getCreatedFromResId());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_btn, icon());
    }

    @Test
    public void openingASongShowsItAndStartsPlaying()
    {
        open(4);
        assertSong(4, "5: Multan Sultan!");
        // 125,000 ms is 125 s, which shows as minutes and seconds with no zero padding: 2 : 5.
        assertEquals("2 : 5 ", text(R.id.tvduration));
        assertEquals(125_000, activity.seekBar.getMax());
    }

    @Test
    public void playButtonTogglesPlayerAndIcon()
    {
        open(0);
        activity.play.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_btn, icon());
        activity.play.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_btn, icon());
    }

    @Test
    public void timeLeftFollowsPlaybackAndPollingStopsAtTheEnd()
    {
        open(0);
        idle(2_000);
        // After 2 s of play, 123 s are left, which shows as 2 : 3, while the seek bar tracks
        // elapsed milliseconds.
        assertEquals("2 : 3 ", text(R.id.tvcurrenttime));
        assertEquals(2_000, activity.seekBar.getProgress());

        // Parks the player paused 50 ms before its end; after 200 ms the bar must read 0 and the
        // looper must hold no further task.
        activity.mediaPlayer.seekTo(124_950);
        activity.mediaPlayer.pause();
        idle(200);
        assertEquals(0, activity.seekBar.getProgress());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void jumpButtonsMoveFiveSeconds()
    {
        open(0);
        activity.mediaPlayer.seekTo(20_000);
        // Lets the seek finish before the jump reads the position.
        idle(0);
        // Each jump is 5,000 ms: from 20,000 forward to 25,000, then back to 20,000.
        activity.findViewById(R.id.forward_audio).performClick();
        idle(0);
        assertEquals(25_000, activity.mediaPlayer.getCurrentPosition());
        activity.findViewById(R.id.revers_audio).performClick();
        idle(0);
        assertEquals(20_000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void onlyADragOnTheBarSeeks()
    {
        open(0);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        // A fromUser value of true marks a drag, which must seek the player to 60,000 ms.
        listener.onProgressChanged(activity.seekBar, 60_000, true);
        idle(0);
        assertEquals(60_000, activity.mediaPlayer.getCurrentPosition());
        // A change set from code reports fromUser false, so the player must stay at 60,000.
        activity.seekBar.setProgress(90_000);
        idle(0);
        assertEquals(60_000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void nextAndPreviousChangeSongAndWrapAround()
    {
        // Index 16 is the last of the 17 songs, so next wraps to 0 and previous from 0 wraps back
        // to 16; the replaced player must end up released.
        open(16);
        MediaPlayer old = activity.mediaPlayer;
        activity.next_btn.performClick();
        assertSong(0, "1: Peshawar zalmi!");
        assertEquals(State.END, shadowOf(old).getState());
        activity.next_btn.performClick();
        assertSong(1, "2: Islamabad United Official!");
        activity.privous_btn.performClick();
        activity.privous_btn.performClick();
        assertSong(16, "17: Stand Up For champion!");
    }

    @Test
    public void movingOntoAnAdPositionShowsTheInterstitialAndItsCloseResetsThePlayer()
    {
        open(2);
        // Moving to index 3 shows the interstitial, so the ad is no longer loaded right after the
        // click.
        activity.next_btn.performClick();
        assertFalse(MainApplication.mInterstitialAd.isLoaded());
        MediaPlayer shown = activity.mediaPlayer;
        // Idling runs the posted close, which must release the shown player, leave a new paused
        // player on index 3 with the play icon, and reload the ad.
        idle(10);
        assertEquals(State.END, shadowOf(shown).getState());
        assertEquals(3, activity.position);
        assertEquals(R.raw.quetta_gladiator, shadowOf(activity.mediaPlayer).getSourceResId());
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_btn, icon());
        assertTrue(MainApplication.mInterstitialAd.isLoaded());
    }

    @Test
    public void songEndShowsThePlayIconForTheFirstAndTheNextPlayer()
    {
        open(0);
        // 126,000 ms passes the 125,000 ms length, so completion fires; the player that next
        // creates must reach the same end state.
        idle(126_000);
        assertEquals(R.drawable.play_btn, icon());
        assertEquals(0, activity.seekBar.getProgress());

        activity.next_btn.performClick();
        idle(126_000);
        assertEquals(R.drawable.play_btn, icon());
        assertEquals(0, activity.seekBar.getProgress());
    }

    @Test
    public void ringingCallPauses()
    {
        open(0);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play_btn, icon());
    }

    @Test
    public void leavingTheScreenPausesAndClosingItReleasesThePlayer()
    {
        open(0);
        // Pausing the screen pauses the audio but keeps the pause icon; only stop switches the
        // icon to play.
        controller.pause();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_btn, icon());
        controller.stop();
        assertEquals(R.drawable.play_btn, icon());
        controller.destroy();
        assertEquals(State.END, shadowOf(activity.mediaPlayer).getState());
        // From here any call on the released player fails the test, so the ringing below shows the
        // call listener no longer touches it, and the empty looper shows the updates have stopped.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
        idle(200);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void backClosesTheScreenThenShowsTheInterstitial()
    {
        open(0);
        MediaPlayer player = activity.mediaPlayer;
        // Back finishes the screen and shows the ad; when idling closes it, the same player must
        // stay in place and the ad must load again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(MainApplication.mInterstitialAd.isLoaded());
        idle(10);
        assertEquals(player, activity.mediaPlayer);
        assertTrue(MainApplication.mInterstitialAd.isLoaded());
    }

    @Test
    public void bannerIsVisibleOnceLoaded()
    {
        open(0);
        // The banner slot must be visible once its load succeeds, and the AdView here reports
        // success as soon as loadAd is called.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adViewCardItem).getVisibility());
    }
}
