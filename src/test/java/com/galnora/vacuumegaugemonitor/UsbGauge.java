package com.galnora.vacuumegaugemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** Plugs the gauge stand-in in and out through Robolectric's UsbManager shadow. */
public class UsbGauge {
    private static UsbDevice device;

    public static void plugIn() {
        device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
    }

    public static void unplug() {
        shadowOf(usbManager()).removeUsbDevice(device);
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }
}
