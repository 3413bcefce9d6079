/*
 * Checks DatabaseHelper on the Robolectric application database. Data written through one helper
 * is read back through a fresh one, today's counts must leave out rows dated another day, and
 * NumberGenerator's highest prize must follow the balance band and the shared flag. The prize test
 * samples 2000 non-zero draws per case, so it asserts the top prize reachable rather than any
 * single draw.
 */
package com.app.scratchtowin;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Each call makes a new helper on the same application context, so a second helper reads what
     * the first one wrote.
     */
    private static DatabaseHelper open() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void nameCardsAndPayoutsSurviveARestart() {
        DatabaseHelper db = open();
        db.insertUser("Asha");
        db.insertTransation(25, 0);
        db.insertTransation(10, 1);
        db.insertPayout("7");
        db.close();

        DatabaseHelper again = open();
        assertEquals("Asha", again.getName());
        // 35 is 25 + 10: the balance sums shared and unshared cards alike.
        assertEquals(35, again.getTotalBalance());
        // getTodaysRowCount sees only the unshared card, getTodaysRowCountActual sees both.
        assertEquals(1, again.getTodaysRowCount());
        assertEquals(2, again.getTodaysRowCountActual());
        assertEquals(Arrays.asList("7"), again.getAllPayOutTransactions());

        // deletePreviousData clears the card rows but, as the next assertion shows, keeps the
        // payout ids.
        again.deletePreviousData();
        assertEquals(0, again.getTotalBalance());
        assertEquals(Arrays.asList("7"), again.getAllPayOutTransactions());
    }

    @Test
    public void todaysCountsLeaveOutOtherDays() {
        DatabaseHelper db = open();
        db.insertTransation(5, 0);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        ContentValues row = new ContentValues();
        row.put("Amount", 8);
        // The date is split into day, month and year columns; yesterday always differs from today
        // in its day of month, so this row can never match today's.
        row.put("_DATE", yesterday.get(Calendar.DATE));
        row.put("_MONTH", yesterday.get(Calendar.MONTH));
        row.put("_YEAR", yesterday.get(Calendar.YEAR));
        row.put("Shared", 0);
        SQLiteDatabase sql = db.getWritableDatabase();
        sql.insert("_transaction", null, row);
        // 13 is 5 + 8: the balance covers every day, while both of today's counts see only the
        // 5-point row.
        assertEquals(13, db.getTotalBalance());
        assertEquals(1, db.getTodaysRowCount());
        assertEquals(1, db.getTodaysRowCountActual());
    }

    /** The highest of 2000 prizes drawn outside the seconds that end in 0, where every prize is 0. */
    private static int highestPrize(boolean shared, int points) {
        int highest = 0;
        for (int drawn = 0; drawn < 2000; ) {
            int prize = DatabaseHelper.NumberGenerator(shared, points);
            if (prize > 0) {
                highest = Math.max(highest, prize);
                drawn++;
            }
        }
        return highest;
    }

    @Test
    public void prizesShrinkAsTheBalanceGrows() {
        // Top prizes do not fall steadily with the balance: 1500 allows 30 while 1000 and 2500
        // allow 20, and 6000 or a negative balance also allow 20.
        assertEquals(50, highestPrize(false, 0));
        assertEquals(50, highestPrize(false, 999));
        assertEquals(20, highestPrize(false, 1000));
        assertEquals(30, highestPrize(false, 1500));
        assertEquals(20, highestPrize(false, 2500));
        assertEquals(10, highestPrize(false, 3500));
        assertEquals(10, highestPrize(false, 4200));
        assertEquals(5, highestPrize(false, 4700));
        assertEquals(20, highestPrize(false, 6000));
        assertEquals(20, highestPrize(false, -1));
        assertEquals(29, highestPrize(true, 0));
    }
}
