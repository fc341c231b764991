/*
 * Robolectric tests that the launcher lists every song, that a tap opens the player on that song,
 * and that app start loads the interstitial.
 */
package com.renvevia.pslmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void launcherListsTheSongsAndOpensTheTappedOne()
    {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView listView = (ListView) activity.findViewById(R.id.listView);
        // Builds the row views so that getChildAt(6) below returns a real row to click.
        shadowOf(listView).populateItems();
        assertEquals(17, listView.getCount());
        assertEquals("Josh E Junoon!", listView.getItemAtPosition(6));

        listView.performItemClick(listView.getChildAt(6), 6, 6);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Playing_Activity.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the test rather than read as row 0.
        assertEquals(6, started.getIntExtra("Key_Position", -1));

        // Every media source reports a 125,000 ms length, so the player can prepare without real
        // audio.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(125_000, 0));
        Playing_Activity player = Robolectric.buildActivity(Playing_Activity.class, started).setup().get();
        // The title text is one-based, so row 6 shows as "7: ...".
        assertEquals("7: Josh E Junoon!", ((TextView) player.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void appStartLoadsTheInterstitial()
    {
        // Holds because the application's onCreate already called loadAd, and the ad class used
        // here marks itself loaded at once.
        assertTrue(MainApplication.mInterstitialAd.isLoaded());
    }
}
