/*
 * Exercises RedeemActivity against a local PayoutServer. setUp starts the server, publishes its
 * port in a system property and, once per JVM, routes every https URL to plain HTTP on loopback
 * with the same path, so the app's payout request reaches the server. The tests cover the
 * 10000-point threshold, the Paytm number dialog and its validation, the fields the request
 * carries, the balance reset, and how the returned id reaches the All PayOuts list.
 */
package com.app.scratchtowin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.Map;

import example.redeem.PayoutServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /**
     * The whole message expected whenever the balance is below 10000 points; it is compared in
     * full.
     */
    private static final String LOW_BALANCE = "पहली बार आपका बॅलेन्स 10000 points होने के बाद आप अपने बॅलेन्स को ट्रान्स्फर करवा सकते है ! और उसके बाद रोजाना बॅलेन्स ट्रान्स्फर करवा सकते है.";
    private PayoutServer server;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        // Created with 0; the port it actually listens on is read back with getPort just below.
        server = new PayoutServer(0);
        // the stand-in speaks plain HTTP on loopback: only the app's https URL is sent to it
        System.setProperty("payoutServer.port", String.valueOf(server.getPort()));
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call,
        // so a system property marks it as done; putIfAbsent returns null only the first time.
        if (System.getProperties().putIfAbsent("RedeemTest.httpsToStandIn", "set") == null) {
            // Returning null for any other protocol leaves it to the default handlers. The port is
            // read on every connection, so the factory installed during the first test follows
            // each later test's server.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // url.getFile keeps the path and query, so the server sees the same request
                    // target the app built.
                    return new URL("http", "127.0.0.1", Integer.getInteger("payoutServer.port"), url.getFile()).openConnection();
                }
            });
        }
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RedeemActivity open() {
        // A new activity each time, so it reads the balance seeded just before it.
        return Robolectric.buildActivity(RedeemActivity.class).setup().get();
    }

    private AlertDialog tapPaytm(RedeemActivity redeem) {
        // Reset first, so a tap that shows no dialog yields null rather than a dialog left over
        // from an earlier tap.
        ShadowAlertDialog.reset();
        redeem.findViewById(R.id.imageButton1).performClick();
        // Idling the main looper lets the dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void send(AlertDialog dialog, String number) {
        ((EditText) dialog.findViewById(R.id.userInputDialog)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void paytmPayoutPostsToTheServerClearsTheBalanceAndStoresTheId() throws Exception {
        // 12345 points, which the request below must carry as amount 123.45, the points divided by
        // 100.
        db.insertTransation(12345, 0);
        RedeemActivity redeem = open();
        AlertDialog dialog = tapPaytm(redeem);

        // An empty number and a nine-digit number are each rejected with a toast and leave the
        // dialog open; only the ten-digit number is sent.
        send(dialog, "");
        assertEquals("कृपया आपका पे-टिएम मोबाईल नंबर एन्टर करें.\n", ShadowToast.getTextOfLatestToast());
        send(dialog, "987654321");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("आपका मोबाईल नंबर व्हॅलिड नही है"));
        assertTrue(dialog.isShowing());

        send(dialog, "9876543210");
        // The payout completes asynchronously: this polls for up to about 5 seconds, idling the
        // looper each time so that the result can be stored.
        for (int i = 0; i < 500 && db.getAllPayOutTransactions().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.getRequests().size());
        Map<String, String> request = server.getRequests().get(0);
        assertEquals("123.45", request.get("amount"));
        assertEquals("9876543210", request.get("mobileNumber"));
        assertEquals("PayTm", request.get("paymentType"));
        // The id is toasted, and the same id, 1, becomes the only stored payout.
        assertTrue(ShadowToast.showedToast("ID = 1"));
        assertEquals(0, db.getTotalBalance());
        assertEquals(Arrays.asList("1"), db.getAllPayOutTransactions());

        // the balance is read again on the next tap: no dialog, the low-balance message
        assertEquals(null, tapPaytm(redeem));
        assertEquals(LOW_BALANCE, ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void underTenThousandPointsEveryOptionSaysSo() {
        // 9999 is one point short of 10000, so each of the three options must refuse with the same
        // message and show no dialog.
        db.insertTransation(9999, 0);
        RedeemActivity redeem = open();
        for (int option : new int[]{R.id.imageButton1, R.id.imageButton2, R.id.imageButton3}) {
            ShadowToast.reset();
            redeem.findViewById(option).performClick();
            assertEquals(LOW_BALANCE, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theOtherTwoOptionsAreNotAvailable() {
        // Exactly 10000 passes the threshold, so the two other options reach their own
        // not-available message.
        db.insertTransation(10000, 0);
        RedeemActivity redeem = open();
        for (int option : new int[]{R.id.imageButton2, R.id.imageButton3}) {
            ShadowToast.reset();
            redeem.findViewById(option).performClick();
            assertEquals("यह पर्याय अभी के लिये उपलब्ध नही है, कृपया दुसरा विकल्प इस्तेमाल करें !", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void allPayOutsListsTheStoredIds() {
        db.insertPayout("17");
        db.insertPayout("18");
        RedeemActivity redeem = open();
        // The All PayOuts button starts PayTRansactionsActivity, which is then built from that
        // intent.
        redeem.findViewById(R.id.btnAllTrans_).performClick();
        Intent open = shadowOf(redeem).getNextStartedActivity();
        PayTRansactionsActivity payOuts = Robolectric.buildActivity(PayTRansactionsActivity.class, open).setup().get();
        ListView list = (ListView) payOuts.findViewById(R.id.listPayOuts);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("17", list.getAdapter().getItem(0));
        assertEquals("18", list.getAdapter().getItem(1));
    }
}
