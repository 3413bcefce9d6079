/*
 * Drives the home screen as the launcher would start it. launch asserts that the package's launch
 * intent names StartActivity and then builds it through setup; tap clicks a tile and returns the
 * next activity the home screen started, which is how each test sees where a tile leads. The last
 * test seeds two cards first and then opens the inquiry screen from the very intent its tile
 * produced.
 */
package com.app.scratchtowin;

import android.content.Intent;
import android.widget.TextView;

import com.app.scratchtowin.donttouchmyphone.DontTouchMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StartActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.scratchtowin");
        // Fails before any tile is checked if the manifest's launcher activity is not
        // StartActivity.
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, launch).setup().get();
    }

    private Intent tap(StartActivity home, int tile) {
        // performClick runs the listener synchronously, and getNextStartedActivity takes that
        // intent off Robolectric's queue, so successive taps each see their own intent.
        home.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsFiveTilesEachWithAWord() {
        StartActivity home = launch();
        int[] tiles = {R.id.img_scratch, R.id.img_inquiry, R.id.img_frame, R.id.img_rate, R.id.img_share};
        String[] words = {"Scratch", "Inquiry", "Phone Security", "Rate", "Share"};
        for (int i = 0; i < tiles.length; i++) {
            // The tile is the image's parent, and its second child is expected to be the label.
            android.view.ViewGroup tile = (android.view.ViewGroup) home.findViewById(tiles[i]).getParent();
            assertTrue(tile.isShown());
            assertEquals(words[i], ((TextView) tile.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void tilesOpenTheirScreens() {
        StartActivity home = launch();
        assertEquals(MainActivity.class.getName(), tap(home, R.id.img_scratch).getComponent().getClassName());
        assertEquals(InquiryActivity.class.getName(), tap(home, R.id.img_inquiry).getComponent().getClassName());
        assertEquals(DontTouchMainActivity.class.getName(), tap(home, R.id.img_frame).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheLink() {
        StartActivity home = launch();
        // Rate and share leave the app, so they are checked by action, data and type rather than
        // by target class.
        Intent rate = tap(home, R.id.img_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.scratchtowin", rate.getDataString());

        Intent share = tap(home, R.id.img_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the ending with the package id is checked, so the text before the link may change
        // freely.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.app.scratchtowin"));
    }

    @Test
    public void backClosesHome() {
        StartActivity home = launch();
        // Back on home is expected to finish it rather than open another screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void inquiryShowsBalanceAndTodaysCards() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // One plain 12-point card and one shared 30-point card give Points 42, and 2 cards today
        // because the inquiry counts shared cards too.
        db.insertTransation(12, 0);
        db.insertTransation(30, 1);
        // The inquiry screen is built from the intent the tile actually started, so any extras it
        // carries reach onCreate.
        Intent open = tap(launch(), R.id.img_inquiry);
        InquiryActivity inquiry = Robolectric.buildActivity(InquiryActivity.class, open).setup().get();
        assertEquals("Points 42", ((TextView) inquiry.findViewById(R.id.txtInquiryBalance)).getText().toString());
        assertEquals("Cards scratched today 2", ((TextView) inquiry.findViewById(R.id.txtInquiryToday)).getText().toString());
    }
}
