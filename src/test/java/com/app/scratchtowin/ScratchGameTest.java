/*
 * Plays the scratch game in MainActivity through Robolectric. open builds the screen and drains
 * the main looper so that posted work has run; card takes the current ScratchCard; scratch sends a
 * DOWN, zigzag MOVE strokes across lenTxt and an UP, then drains the looper; prize parses the
 * prize label into points. The tests cover what a fresh screen shows, how much scratching records
 * a card, drawing new cards, the daily limit and the extra card a completed share grants, the
 * redeem button and the no-connection dialog.
 */
package com.app.scratchtowin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.scratchtowin.view.ScratchCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchGameTest {

    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    private MainActivity open() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ScratchCard card(MainActivity game) {
        LinearLayout lenTxt = (LinearLayout) game.findViewById(R.id.lenTxt);
        // Each new card is appended to lenTxt, so the last child is the current one.
        return (ScratchCard) lenTxt.getChildAt(lenTxt.getChildCount() - 1);
    }

    /** Drags a finger over lenTxt in the given number of rows, each across the given share of its width. */
    private static void scratch(MainActivity game, int rows, float width) {
        // Events go to lenTxt, which hands them to the child under the touch point, the card on
        // top.
        View lenTxt = game.findViewById(R.id.lenTxt);
        long time = SystemClock.uptimeMillis();
        // DOWN only fixes where the first stroke starts; ScratchCard clears the cover only on
        // MOVE.
        lenTxt.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int row = 0; row < rows; row++) {
            // Rows sit in the middle of equal bands: with 6 rows, y falls at 1/12, 3/12 and so on
            // up to 11/12 of the height.
            float y = lenTxt.getHeight() * (row + 0.5f) / rows;
            // Even rows run left to right and odd rows back, so consecutive MOVEs join into one
            // zigzag; a width of 0.5 stops halfway across.
            float[] xs = row % 2 == 0 ? new float[]{0, lenTxt.getWidth() * width} : new float[]{lenTxt.getWidth() * width, 0};
            for (float x : xs) {
                lenTxt.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // ScratchCard ignores UP; it is sent to end the gesture.
        lenTxt.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int prize(MainActivity game) {
        String prize = text(game, R.id.txtearnRs);
        // Fails with the label text as message if it is neither form; Better Luck Next time counts
        // as 0 points.
        assertTrue(prize, prize.matches("You Won \\d+ Points|Better Luck Next time"));
        // Keeps the digits only, so You Won 25 Points becomes 25.
        return prize.startsWith("You Won") ? Integer.parseInt(prize.replaceAll("\\D", "")) : 0;
    }

    @Test
    public void screenShowsBalanceCardsLeftAndPrize() {
        db.insertTransation(7, 0);
        db.insertTransation(5, 1);
        MainActivity game = open();
        assertEquals("Points 12", text(game, R.id.txtBalance));
        // With a limit of 20, only the unshared card counts against it, so 19 are left.
        assertTrue(text(game, R.id.txtDayremaining).endsWith(" 19"));
        prize(game);
        assertEquals(View.VISIBLE, card(game).getVisibility());
        // lenTxt must really be visible on screen, not just laid out.
        assertTrue(game.findViewById(R.id.lenTxt).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void scratchingMostOfTheCardRecordsItsPrizeAndHidesIt() {
        MainActivity game = open();
        int won = prize(game);
        ScratchCard first = card(game);
        assertTrue(first.getWidth() > 0 && first.getHeight() > 0);

        // One half-width stroke through a single row uncovers too little: nothing is recorded and
        // the card stays visible.
        scratch(game, 1, 0.5f);
        assertEquals(0, db.getTodaysRowCountActual());
        assertEquals(View.VISIBLE, first.getVisibility());

        // Six full-width rows uncover enough that the prize is recorded once and the card is
        // hidden.
        scratch(game, 6, 1f);
        assertEquals(1, db.getTodaysRowCountActual());
        // The database starts empty here, so the balance equals the one prize won.
        assertEquals(won, db.getTotalBalance());
        assertEquals(View.GONE, first.getVisibility());
    }

    @Test
    public void getDrawsTheNextPrizeOnANewCardWithTheBalanceSoFar() {
        MainActivity game = open();
        int won = prize(game);
        scratch(game, 6, 1f);
        // Child count before the Get taps; each tap must add exactly one card.
        int cards = ((LinearLayout) game.findViewById(R.id.lenTxt)).getChildCount();
        // five cards in a row pass the fifth, whose rewarded video never loads here
        for (int i = 1; i <= 5; i++) {
            game.findViewById(R.id.btnGet).performClick();
            assertEquals(cards + i, ((LinearLayout) game.findViewById(R.id.lenTxt)).getChildCount());
        }
        // New cards left unscratched add nothing to the balance.
        assertEquals("Points " + won, text(game, R.id.txtBalance));
        assertEquals(View.VISIBLE, card(game).getVisibility());
    }

    @Test
    public void dailyLimitStopsRecordingUntilAShareAddsASharedCard() throws Exception {
        // TotalDaysLimit unshared cards today leave 0 cards remaining.
        for (int i = 0; i < MainActivity.TotalDaysLimit; i++) {
            db.insertTransation(1, 0);
        }
        MainActivity game = open();
        assertTrue(text(game, R.id.txtDayremaining).endsWith(" 0"));
        scratch(game, 6, 1f);
        // At the limit the label reads Limit Over and nothing is recorded, so today's count stays
        // 20.
        assertEquals("Limit Over", text(game, R.id.txtearnRs));
        assertEquals(20, db.getTodaysRowCountActual());

        // checkActivities(true) makes starting an unresolvable intent fail, so the first share,
        // with no WhatsApp present, ends in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game.findViewById(R.id.btnShare).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ShareActivity");
        // Registering a WhatsApp activity that accepts ACTION_SEND with text/plain lets the second
        // share resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsapp, send);
        game.findViewById(R.id.btnShare).performClick();
        // The share is started for a result, and whether a card is granted depends on that result.
        Intent shared = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.app.scratchtowin"));

        // A cancelled share grants nothing; only RESULT_OK raises the remaining count from 0 to 1.
        shadowOf(game).receiveResult(shared, Activity.RESULT_CANCELED, null);
        assertTrue(text(game, R.id.txtDayremaining).endsWith(" 0"));
        shadowOf(game).receiveResult(shared, Activity.RESULT_OK, null);
        assertTrue(text(game, R.id.txtDayremaining).endsWith(" 1"));

        // Get draws the granted card, and scratching it records a shared card: the actual count
        // reaches 21 while the limit count stays 20.
        game.findViewById(R.id.btnGet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scratch(game, 6, 1f);
        assertEquals(21, db.getTodaysRowCountActual());
        assertEquals(20, db.getTodaysRowCount());
        game.findViewById(R.id.btnGet).performClick();
        // After the next Get the remaining count is back at 0.
        assertTrue(text(game, R.id.txtDayremaining).endsWith(" 0"));
    }

    @Test
    public void redeemOpensTheRedeemScreen() {
        MainActivity game = open();
        game.findViewById(R.id.btnReedom).performClick();
        assertEquals(RedeemActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoConnectionADialogLeadsToTheSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, open must show the connection dialog at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity game = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button must open the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }
}
