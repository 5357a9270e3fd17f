/*
 * Replacement for FTDI's D2xx device: only the members that comm/FTDriver calls. Bytes written
 * go, line by line, to the gauge stand-in (gauge.VacuumGauge) together with the baud rate the
 * port was set to; its replies queue up to be read. Once the USB device is gone from UsbManager
 * nothing more is answered.
 */
package com.ftdi.j2xx;

import android.hardware.usb.UsbManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

import gauge.VacuumGauge;

public class FT_Device {
    private final UsbManager usbManager;
    private final String deviceName;
    private final ArrayDeque<Byte> received = new ArrayDeque<>();
    private final StringBuilder line = new StringBuilder();
    private boolean open = true;
    private int baudRate;

    FT_Device(UsbManager usbManager, String deviceName) {
        this.usbManager = usbManager;
        this.deviceName = deviceName;
        VacuumGauge.get().opened();
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        open = false;
        received.clear();
        notifyAll();
    }

    public synchronized boolean purge(byte flags) {
        if ((flags & D2xxManager.FT_PURGE_RX) != 0) {
            received.clear();
        }
        if ((flags & D2xxManager.FT_PURGE_TX) != 0) {
            line.setLength(0);
        }
        return true;
    }

    public boolean restartInTask() {
        return true;
    }

    public boolean setLatencyTimer(byte latency) {
        return true;
    }

    public boolean setBitMode(byte mask, byte mode) {
        return true;
    }

    public synchronized boolean setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return true;
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return true;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return true;
    }

    public synchronized int write(byte[] data, int length) {
        if (!open) {
            return 0;
        }
        for (int i = 0; i < length; i++) {
            char c = (char) (data[i] & 0xFF);
            if (c != '\r') {
                line.append(c);
                continue;
            }
            String reply = usbManager.getDeviceList().containsKey(deviceName)
                    ? VacuumGauge.get().answer(line.toString(), baudRate) : null;
            line.setLength(0);
            if (reply != null) {
                for (byte b : reply.getBytes(StandardCharsets.US_ASCII)) {
                    received.add(b);
                }
                notifyAll();
            }
        }
        return length;
    }

    /**
     * Waits a little for data when none is queued; the caller's lock on this device is released
     * meanwhile, so a reader polling in a loop neither spins nor keeps writers out.
     */
    public synchronized int getQueueStatus() {
        if (open && received.isEmpty()) {
            try {
                wait(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return received.size();
    }

    public synchronized int read(byte[] buffer, int length) {
        int n = 0;
        while (n < length && !received.isEmpty()) {
            buffer[n++] = received.poll();
        }
        return n;
    }
}
