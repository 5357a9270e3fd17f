/*
 * Drives MainActivity through the USB connection cycle against the VacuumGauge: the standby screen
 * with nothing plugged in, identification and the switch to the monitor screen, time-outs when the
 * gauge's baud number no longer matches, reconnecting by baud button, detach and re-attach, and a
 * permission answer that arrives while paused. Each test sets the gauge's fields or stored
 * preferences before start, then advances the main looper with run and reads views by id.
 */
package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ConnectionTest extends GaugeTestBase {
    @Test
    public void withoutDeviceShowsStandbyScreen() {
        // Set before start so the value is already stored when the activity is built; the asserts
        // below expect number 1 to light only the 19200 button, with 38400 and 9600 left plain.
        CommonData.setBaudRateNo(RuntimeEnvironment.getApplication(), 1);
        start(false);
        run(3);

        assertEquals("Please connect vacuum gauge", text(R.id.tvComStatus));
        assertEquals("Soft ver：1.0.0", text(R.id.tvSoftver));
        int blue = ContextCompat.getColor(activity, R.color.GALNORABlue);
        int plain = ContextCompat.getColor(activity, R.color.BackgroundColor);
        assertEquals(plain, ((ColorDrawable) activity.findViewById(R.id.btBR38400).getBackground()).getColor());
        assertEquals(blue, ((ColorDrawable) activity.findViewById(R.id.btBR19200).getBackground()).getColor());
        assertEquals(plain, ((ColorDrawable) activity.findViewById(R.id.btBR9600).getBackground()).getColor());
        // Home is the selected tab here, so its text is blue while Monitor keeps the normal font
        // color.
        assertEquals(blue, ((Button) activity.findViewById(R.id.btHome)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.FontColor), ((Button) activity.findViewById(R.id.btMonitor)).getCurrentTextColor());
    }

    @Test
    public void identifiesGaugeAndOpensMonitor() {
        // The gauge reports these identity strings, and the home screen must show them unchanged
        // after the app has moved on to the monitor screen by itself.
        gauge.model = "SH200";
        gauge.firmware = "203";
        start(true);
        run(2);
        assertNotNull(activity.findViewById(R.id.monitor_pressure_layout));

        // click only idles the looper, so run(1) adds five 200 ms steps for the home screen to
        // fill its fields.
        click(R.id.btHome);
        run(1);
        assertEquals("Connecting", text(R.id.tvComStatus));
        assertEquals("SH200", text(R.id.tvVGModel));
        assertEquals("203", text(R.id.tvFirmver));
    }

    @Test
    public void silentGaugeTimesOutAndStartsOver() {
        start(true);
        run(2);
        // Once connected, changing the gauge's baud number leaves the app talking at the old rate,
        // which this test uses as a gauge that no longer answers; the pressure panel hides while
        // "Time out" shows.
        gauge.baudNo = 2;
        waitForText(R.id.tvErrorMessage, "Time out");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());

        // Restoring number 0 lets the next tries succeed, and within fifteen 200 ms steps the
        // pressure panel is visible again.
        gauge.baudNo = 0;
        run(3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pressure_layout).getVisibility());
    }

    @Test
    public void baudRateButtonReconnectsAtThatRate() {
        // The gauge starts at number 1 while the app tries its stored rate, so the home status
        // reaches "Time out" before the 19200 button is pressed; afterwards number 1 is kept in
        // the preferences.
        gauge.baudNo = 1;
        start(true);
        waitForText(R.id.tvComStatus, "Time out");
        click(R.id.btBR19200);
        run(3);
        assertNotNull(activity.findViewById(R.id.monitor_pressure_layout));
        assertEquals(1, CommonData.getBaudRateNo(activity));
    }

    @Test
    public void detachShowsNoConnectionAndAttachRestarts() {
        start(true);
        run(2);
        // Logging is started first so the detach can be seen to reset the button to START.
        click(R.id.btLogging);
        unplug();
        // The device list is changed before the broadcast is sent, so the receiver finds the list
        // already updated.
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        // run(0.4) is two 200 ms steps.
        run(0.4);
        assertEquals("No connection", text(R.id.tvErrorMessage));
        assertEquals("START", text(R.id.btLogging));

        plugIn();
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
        run(0.4);
        // On attach the activity finishes and asks for a fresh MainActivity; Robolectric only
        // records that intent, so the test tears down the old controller and builds a new one from
        // it.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class, restart).setup();
        activity = controller.get();
        run(3);
        // The pressure text doubles as the failure message; one digit, a point and two digits
        // shows that polling resumed in the new activity.
        assertTrue(text(R.id.tvPressureValue), text(R.id.tvPressureValue).matches("\\d\\.\\d\\d"));
    }

    /**
     * Advances the looper one 200 ms step at a time, up to 100 steps (20 s of looper time), until
     * the view exists and shows the text; the final assert reports the last text seen if it never
     * matched.
     */
    private void waitForText(int id, String expected) {
        for (int i = 0; i < 100 && !(activity.findViewById(id) != null && text(id).equals(expected)); i++) {
            run(0.2);
        }
        assertEquals(expected, text(id));
    }

    /**
     * A permission answer delivered between pause and resume must not leave two polling loops
     * running: over two looper seconds at most 11 new samples may be buffered.
     */
    @Test
    public void permissionAnswerWhilePausedKeepsOnePollLoop() {
        start(true);
        run(2);
        controller.pause();
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        run(1);
        // Counting starts only after one more second of running, and only the growth over the next
        // two seconds is bounded.
        int samples = activity.mPDataBuff.size();
        run(2);
        assertTrue(activity.mPDataBuff.size() - samples <= 11);
    }
}
