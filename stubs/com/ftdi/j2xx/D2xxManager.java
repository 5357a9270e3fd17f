/*
 * Replacement for FTDI's D2xx manager, which no registry serves: only the members that
 * comm/FTDriver calls. Its device list is the list of USB devices that Android's UsbManager
 * reports, and a device opened from it talks to the gauge stand-in (gauge.VacuumGauge).
 */
package com.ftdi.j2xx;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class D2xxManager {
    public static final byte FT_PURGE_RX = 1;
    public static final byte FT_PURGE_TX = 2;
    public static final byte FT_BITMODE_RESET = 0;
    public static final byte FT_DATA_BITS_7 = 7;
    public static final byte FT_DATA_BITS_8 = 8;
    public static final byte FT_STOP_BITS_1 = 1;
    public static final byte FT_STOP_BITS_2 = 2;
    public static final byte FT_PARITY_NONE = 0;
    public static final byte FT_PARITY_ODD = 1;
    public static final byte FT_PARITY_EVEN = 2;
    public static final byte FT_PARITY_MARK = 3;
    public static final byte FT_PARITY_SPACE = 4;
    public static final short FT_FLOW_NONE = 0;
    public static final short FT_FLOW_RTS_CTS = 1;
    public static final short FT_FLOW_DTR_DSR = 2;
    public static final short FT_FLOW_XON_XOFF = 3;

    public static class D2xxException extends Exception {
        public D2xxException(String message) {
            super(message);
        }
    }

    public static class FtDeviceInfoListNode {
    }

    private static D2xxManager instance;
    private final UsbManager usbManager;
    private final List<String> deviceNames = new ArrayList<>();

    private D2xxManager(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            throw new D2xxException("no USB service");
        }
        if (instance == null || instance.usbManager != usbManager) {
            instance = new D2xxManager(usbManager);
        }
        return instance;
    }

    /**
     * Counts every USB device that UsbManager reports, where FTDI's library lists only devices
     * built on its own chips.
     */
    public synchronized int createDeviceInfoList(Context context) {
        deviceNames.clear();
        deviceNames.addAll(usbManager.getDeviceList().keySet());
        return deviceNames.size();
    }

    /**
     * Each entry is an empty node in this stub, while FTDI's library fills every node with that
     * device's details, such as its serial number and description.
     */
    public synchronized int getDeviceInfoList(int count, FtDeviceInfoListNode[] list) {
        int n = Math.min(count, Math.min(list.length, deviceNames.size()));
        for (int i = 0; i < n; i++) {
            list[i] = new FtDeviceInfoListNode();
        }
        return n;
    }

    public synchronized FT_Device openByIndex(Context context, int index) {
        if (index < 0 || index >= deviceNames.size()) {
            return null;
        }
        return new FT_Device(usbManager, deviceNames.get(index));
    }
}
