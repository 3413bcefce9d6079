/*
 * Robolectric tests that drive SettingsActivity and MyService through the shared YourPreference
 * store. They cover the PIN popup's checks and removal, the saved tone choice reaching the alarm's
 * media source, and the service starting a looping tone when the accelerometer readings change
 * sharply. setUp resets the PIN and tone to 0 before each test, registers every raw tone with the
 * shadow media player, and adds an accelerometer for the service to listen to. Results are read
 * from toasts, stored preference values and the shadow player's data source and state.
 */
package com.app.scratchtowin.donttouchmyphone;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.scratchtowin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAlarmTest {

    /**
     * The saved tone index maps onto this order: index 0 plays tone1 and index 5 plays alarm, as
     * the tests below check.
     */
    private final int[] tones = {R.raw.tone1, R.raw.tone2, R.raw.tone3, R.raw.tone4, R.raw.tone5, R.raw.alarm, R.raw.igi};
    private YourPreference preference;

    @Before
    public void setUp() {
        // The preference object is obtained through getInstance on the application, so the tests
        // reset its values rather than relying on a fresh store.
        preference = YourPreference.getInstance(RuntimeEnvironment.getApplication());
        // A stored PIN of 0 means no PIN: the settings label reads "PIN has not been set yet" with
        // it, and removal writes 0 back.
        preference.saveData("password", 0);
        preference.save_tone("tone", 0);
        // the device's part: media decoding and an accelerometer
        for (int tone : tones) {
            // MediaInfo(100, 0) gives each source a 100 ms duration and no preparation delay, so
            // the service's player can prepare and play it at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.app.scratchtowin/" + tone), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this sensor, getDefaultSensor in reading would find no accelerometer to send
        // events from.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static String text(SettingsActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Only the Enter key event makes the popup check the PIN; setting the text alone changes
     * nothing.
     */
    private static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void pinIsSetAndRemovedOnlyWithTheBoxTickedAndTheRightPin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("PIN has not been set yet", text(settings, R.id.sugg_pass));
        settings.findViewById(R.id.pass_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText pin = (EditText) popup.getContentView().findViewById(R.id.txt_edit);
        CheckBox remove = (CheckBox) popup.getContentView().findViewById(R.id.checkBox1);
        // The remove box stays disabled while no PIN is stored and becomes disabled again after
        // removal.
        assertFalse(remove.isEnabled());

        enter(pin, "123");
        assertEquals("PIN length should be atlest 4 digits", ShadowToast.getTextOfLatestToast());
        // Eleven digits is over the nine-digit limit, and "0000" would store 0, which already
        // means no PIN.
        for (String refused : new String[]{"12345678901", "0000"}) {
            enter(pin, refused);
            assertEquals("PIN should be 4 to 9 digits, not all zeros", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, preference.getData("password"));
        enter(pin, "1234");
        assertEquals("PIN code saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1234, preference.getData("password"));
        // A newly built activity reads its label from the stored value at setup.
        assertEquals("PIN is set", text(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.sugg_pass));

        // The correct PIN alone does not remove it; the box must also be ticked.
        enter(pin, "1234");
        assertEquals("Check The CheckBox to Remove Current Password", ShadowToast.getTextOfLatestToast());
        remove.setChecked(true);
        enter(pin, "4321");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(1234, preference.getData("password"));
        enter(pin, "1234");
        assertEquals("PIN Removed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, preference.getData("password"));
        assertFalse(remove.isEnabled());
    }

    @Test
    public void chosenToneIsSavedPreselectedAndPlayedByTheAlarm() {
        preference.save_tone("tone", 3);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Tone4", text(settings, R.id.sugg_tones));
        settings.findViewById(R.id.tones_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioGroup group = (RadioGroup) popup.getContentView().findViewById(R.id.radio_group);
        assertEquals(R.id.a4, group.getCheckedRadioButtonId());

        // Checking a radio button saves its index straight away (a6 gives 5), updates the label
        // and dismisses the popup.
        group.check(R.id.a6);
        assertEquals(5, preference.get_tone("tone"));
        assertEquals("Tone6", text(settings, R.id.sugg_tones));
        assertFalse(popup.isShowing());

        // The service reads the saved tone when it starts, so index 5 selects R.raw.alarm.
        MyService alarm = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        assertEquals(DataSource.toDataSource("android.resource://com.app.scratchtowin/" + R.raw.alarm), shadowOf(alarm.mediaPlayer).getDataSource());
    }

    /** Sends one accelerometer reading, 150 ms after the one before. */
    private static void reading(float x, float y, float z) throws InterruptedException {
        // Both the real clock and Robolectric's SystemClock move 150 ms. The event timestamp stays
        // fixed at 1, so the gap between readings comes only from these sleeps.
        Thread.sleep(150);
        SystemClock.sleep(150);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).setTimestamp(1).build());
    }

    @Test
    public void fastMovementStartsTheToneLoopingUntilTheServiceStops() throws Exception {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        MediaPlayer player = controller.get().mediaPlayer;
        assertEquals(DataSource.toDataSource("android.resource://com.app.scratchtowin/" + R.raw.tone1), shadowOf(player).getDataSource());

        // Changes of a few hundredths between readings are too small to start the tone.
        reading(0f, 0f, 9.8f);
        reading(0.02f, 0f, 9.8f);
        reading(0.02f, 0.03f, 9.8f);
        assertFalse(player.isPlaying());

        // A jump of 6 on x and 3 on y within 150 ms starts the tone, which is set to loop.
        reading(6f, 3f, 9.8f);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // a second start while armed stops and releases the tone that was playing
        controller.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The restart left the service holding a new player, so it is read again to check that
        // destroy ends it too.
        player = controller.get().mediaPlayer;
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
