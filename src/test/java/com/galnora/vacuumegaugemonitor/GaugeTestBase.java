/*
 * Shared JUnit fixture for the Robolectric tests: each test gets a fresh VacuumGauge before it
 * runs, calls start to build and set up MainActivity, advances the paused main looper in fixed 200
 * ms steps, and reaches views, fragments and private chart fields by id, tag or field name. The
 * activity is torn down after the test unless the test destroyed it already. Subclasses that
 * rebuild the activity themselves must keep controller and activity in step.
 */
package com.galnora.vacuumegaugemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.app.Dialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnora.chart.ChartParam;
import com.galnora.vacuumegaugemonitor.fragment.MonitorFragment;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import gauge.VacuumGauge;

/** Starts MainActivity with the gauge stand-in plugged in or not, and drives the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class GaugeTestBase {
    static {
        // Spinners notify a selection after layout and only when it changed, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Object returned by VacuumGauge.reset; tests set its fields to choose what the plugged device
     * reports.
     */
    protected VacuumGauge gauge;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Set by plugIn and used by unplug, so unplug must follow a plugIn.
     */
    private UsbDevice device;

    @Before
    public void resetGauge() {
        gauge = VacuumGauge.reset();
    }

    @After
    public void finish() {
        // Tests that destroy or rebuild the activity themselves can leave it destroyed, and a
        // second destroy is skipped.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity start(boolean plugged) {
        // The device is added before the activity is built so it is already listed when setup
        // runs.
        if (plugged) {
            plugIn();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected void plugIn() {
        // UsbDevice is built without a constructor, given a device name by field, and registered
        // with permission already granted.
        device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
    }

    protected void unplug() {
        shadowOf(usbManager()).removeUsbDevice(device);
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    /**
     * Advances looper time in 200 ms steps while the counter is below seconds * 5: run(1) is 5
     * steps, run(0.4) is 2 and run(0.2) is 1.
     */
    protected void run(double seconds) {
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /**
     * Throws if the id is absent or not a TextView; callers check presence first where the view
     * may not exist yet.
     */
    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected MonitorFragment monitor() {
        return (MonitorFragment) activity.getSupportFragmentManager().findFragmentByTag("monitor");
    }

    /**
     * Both readers go by private field names, so renaming those fields breaks them at run time,
     * not at compile time.
     */
    protected Object ulChart() {
        return ReflectionHelpers.getField(monitor(), "mULChart");
    }

    protected ChartParam chart() {
        return ReflectionHelpers.getField(ulChart(), "mChartParam");
    }

    /** The keypad dialog showing now, or null. */
    protected Dialog keypad() {
        // Null when no dialog fragment has this tag, which tests use to tell that the keypad
        // closed.
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomInputDialog");
        return f == null ? null : f.getDialog();
    }

    /** Presses the keypad's keys for the digits and signs given, then Enter. */
    protected void type(String keys) {
        // Digits index this table by c - '0', so '5' presses bt5 and "500+3" presses 5, 0, 0,
        // plus, 3 and then Enter. Any other character falls outside the table or picks a wrong
        // key, and keypad() must not be null.
        int[] digits = {R.id.bt0, R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt7, R.id.bt8, R.id.bt9};
        Dialog dialog = keypad();
        for (char c : keys.toCharArray()) {
            dialog.findViewById(c == '+' ? R.id.btPlus : c == '-' ? R.id.btMinus : digits[c - '0']).performClick();
        }
        dialog.findViewById(R.id.btEnter).performClick();
        // idle runs tasks already due without moving the clock, enough for the dialog's own posted
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void select(int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // One 200 ms step lets the real spinner selection, switched on in the static block, reach
        // its listener.
        run(0.2);
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
