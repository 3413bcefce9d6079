/*
 * Tests the phone security screen and its PIN, which is saved through YourPreference. armed
 * presses the start button, checks the red look, then steps the main looper one second at a time
 * through a 3, 2, 1 countdown before MyService may start; assertDisarmed checks the green look and
 * that the service was stopped. The tests cover disarming with and without a PIN, pressing back
 * during the countdown, the lock icon and the menu.
 */
package com.app.scratchtowin.donttouchmyphone;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.scratchtowin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneSecurityTest {

    private static void setPin(int pin) {
        // Saved under the key password; the tests use 0 for no PIN.
        YourPreference.getInstance(RuntimeEnvironment.getApplication()).saveData("password", pin);
    }

    private static String toggleText(DontTouchMainActivity screen) {
        return ((TextView) screen.findViewById(R.id.start_stop_text)).getText().toString();
    }

    private static int background(View view) {
        // Compares backgrounds by the drawable resource they were created from.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static DontTouchMainActivity armed() {
        DontTouchMainActivity screen = Robolectric.buildActivity(DontTouchMainActivity.class).setup().get();
        screen.findViewById(R.id.start_stop).performClick();
        assertEquals(R.drawable.red_bg, background(screen.findViewById(R.id.activity_main)));
        assertEquals(R.drawable.red_off, background(screen.findViewById(R.id.start_stop)));
        // The first idle runs the posted start of the countdown, so 3 is showing.
        shadowOf(Looper.getMainLooper()).idle();
        for (String count : new String[]{"3", "2", "1"}) {
            assertEquals(count, toggleText(screen));
            // No service may start during any count: the alarm waits out all three seconds.
            assertEquals(null, shadowOf(screen).getNextStartedService());
            // Each idleFor advances the paused looper clock by exactly one second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("DEACTIVATE", toggleText(screen));
        assertEquals(MyService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        return screen;
    }

    private static void assertDisarmed(DontTouchMainActivity screen) {
        assertEquals("ACTIVATE", toggleText(screen));
        assertEquals(R.drawable.bg, background(screen.findViewById(R.id.activity_main)));
        assertEquals(R.drawable.green_off, background(screen.findViewById(R.id.start_stop)));
        assertEquals(MyService.class.getName(), shadowOf(screen).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void armingCountsDownAndStartsTheAlarmAndATapWithoutPinDisarms() {
        // With PIN 0 a single tap disarms, without any popup.
        setPin(0);
        DontTouchMainActivity screen = armed();
        screen.findViewById(R.id.start_stop).performClick();
        assertDisarmed(screen);
    }

    @Test
    public void withAPinOnlyTheRightPinDisarms() {
        setPin(4321);
        DontTouchMainActivity screen = armed();
        screen.findViewById(R.id.start_stop).performClick();
        // With a PIN set, the tap opens a popup asking for it instead of disarming.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText pin = (EditText) popup.getContentView().findViewById(R.id.txt_edit1);

        // A three-digit entry gets the length message, and a non-matching entry of four or more
        // digits gets Wrong PIN; after each one the screen stays armed and the popup stays open.
        for (String[] entry : new String[][]{{"432", "Length Should Be At Least 4 Digits"}, {"1234", "Wrong PIN"}, {"12345678901", "Wrong PIN"}}) {
            pin.setText(entry[0]);
            // Pressing Enter in the field submits the entry.
            pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertEquals(entry[1], ShadowToast.getTextOfLatestToast());
            assertEquals("DEACTIVATE", toggleText(screen));
            assertTrue(popup.isShowing());
        }
        pin.setText("4321");
        pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(popup.isShowing());
        assertDisarmed(screen);
    }

    @Test
    public void backDuringTheCountdownStartsNoAlarm() {
        setPin(0);
        ActivityController<DontTouchMainActivity> controller = Robolectric.buildActivity(DontTouchMainActivity.class).setup();
        controller.get().findViewById(R.id.start_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Five seconds of looper time after back and teardown: no service may start once the
        // screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(null, shadowOf(controller.get()).getNextStartedService());
    }

    @Test
    public void lockIconShowsWhetherAPinIsSet() {
        setPin(0);
        ActivityController<DontTouchMainActivity> controller = Robolectric.buildActivity(DontTouchMainActivity.class).setup();
        assertEquals(R.drawable.no_pass, background(controller.get().findViewById(R.id.lock)));
        setPin(1111);
        // Pause and resume must refresh the icon for the new PIN without recreating the screen,
        // and a freshly built screen must show it too.
        controller.pause().resume();
        assertEquals(R.drawable.yes_pass, background(controller.get().findViewById(R.id.lock)));
        assertEquals(R.drawable.yes_pass, background(Robolectric.buildActivity(DontTouchMainActivity.class).setup().get().findViewById(R.id.lock)));
    }

    @Test
    public void menuOpensSettingsAndAboutMail() {
        DontTouchMainActivity screen = Robolectric.buildActivity(DontTouchMainActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.about);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
