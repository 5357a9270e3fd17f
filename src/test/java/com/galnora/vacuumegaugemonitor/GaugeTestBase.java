package com.galnora.vacuumegaugemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.TextView;

import com.galnora.chart.ChartParam;
import com.galnora.vacuumegaugemonitor.fragment.MonitorFragment;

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
    protected VacuumGauge gauge;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private UsbDevice device;

    @Before
    public void resetGauge() {
        gauge = VacuumGauge.reset();
    }

    @After
    public void finish() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected MainActivity start(boolean plugged) {
        if (plugged) {
            plugIn();
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected void plugIn() {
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

    protected void run(double seconds) {
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected MonitorFragment monitor() {
        return (MonitorFragment) activity.getSupportFragmentManager().findFragmentByTag("monitor");
    }

    protected ChartParam chart() {
        return ReflectionHelpers.getField(activity.findViewById(R.id.linechart), "mChartParam");
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
