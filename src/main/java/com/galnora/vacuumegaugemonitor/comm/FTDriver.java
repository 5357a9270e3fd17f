/*
 * Opens the first FTDI USB serial device through the D2xx library, configures it for 8 data bits,
 * 1 stop bit, no parity and no flow control, and starts a reader thread. The reader polls the
 * device queue, appends the bytes to a FIFO and cuts them into frames at each '\r', passing every
 * whole frame to the DriverListener given at construction. Writes send a string's bytes straight
 * to the device and are accepted only while the reader is marked running. The ftDev object is the
 * lock for device reads, writes and close.
 */
package com.galnora.vacuumegaugemonitor.comm;

import android.content.Context;
import android.util.Log;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.util.EventListener;
import java.util.LinkedList;

/**
 * @brief Class: Driver (USB device access layer
 *
 */
public class FTDriver {
    private static final String TAG = "FTDriver";
    private D2xxManager ftD2xx;

    /**
     * USB receive thread
     */
    private Runnable mLoop = new Runnable() {
        public void run() {
            int readSize;

            // Each reader thread starts with an empty FIFO, so bytes left over from an earlier
            // session are dropped.
            readBuff = new LinkedList<>();
            // The loop ends only through the thread identity check below.
            while (true) {
                // A reader that Close stopped, or that a later Open replaced, ends here.
                if (readThread != Thread.currentThread()) {
                    break;
                }
                //非同期受信処理
                synchronized (ftDev) {
                    // Number of bytes waiting in the device's receive queue; zero means nothing to
                    // read on this pass.
                    readSize = ftDev.getQueueStatus();

                    if (readSize > 0) {
                        mReadSize = readSize;
                        // Example: with 300 bytes queued, 256 are read now and the remaining 44 on
                        // a later pass.
                        if (mReadSize > READBUF_SIZE) mReadSize = READBUF_SIZE;
                        ftDev.read(rbuf, mReadSize);

                        //読み取りデータをいったんFIFOに蓄積
                        addFIFO(rbuf, mReadSize);

                        //FIFOからフレーム単位でデータを取り出して行処理を実行
                        while (readBuff.size() > 0) {
                            byte[] data = getFIFO();
                            // null means no complete frame is left; the partial bytes stay in the
                            // FIFO for the next read.
                            if (data == null) break;
                            // The listener runs on this thread while the device lock is held, so a
                            // write from another thread waits until the callback returns.
                            fireReadFrame(data);
                        }
                    }
                }
            }
        }
    };


    /**
     * Receives each frame with its trailing '\r' included.
     */
    public interface DriverListener extends EventListener {
        void OnReadFrame(byte[] frameData);
    }

    static final int READBUF_SIZE = 256;
    /**
     * Reused for every read; only its first mReadSize bytes are valid.
     */
    byte[] rbuf = new byte[READBUF_SIZE];
    char[] rchar = new char[READBUF_SIZE];
    int mReadSize = 0;
    private FT_Device ftDev;
    private Context ownerContext;
    private boolean isConnected = false;

    /**
     * Checked by writers on other threads, hence volatile; Open sets it true and Close sets it
     * false.
     */
    private volatile boolean isThreadRunning = false;
    /**
     * The reader keeps running only while this still points at it.
     */
    private volatile Thread readThread;
    /**
     * Used only by the reader thread, which creates it.
     */
    private LinkedList<Byte> readBuff;

    private DriverListener driverListener = null;

    /**
     * @param context 親クラスのcontext
     * @brief Constracta
     */
    public FTDriver(Context context, DriverListener dl) {
        driverListener = dl;

        ownerContext = context;

        // If the library cannot start, ftD2xx stays null and every later Open returns false.
        try {
            ftD2xx = D2xxManager.getInstance(context);
        } catch (D2xxManager.D2xxException ex) {
            Log.e(TAG, "exception:" + ex.getMessage());
        }
    }

    /**
     * @brief USBデバイス接続処理
     * @return true...接続成功
     * false...接続失敗
     */
    public boolean Open(int baudrate) {
        int devCount = 0;
        // An open link is reused as it is, without applying the baud rate passed in.
        if (isConnected) {
            Log.d(TAG, "already conntected");
            return true;
        }
        // The device manager failed to start in the constructor.
        if (ftD2xx == null) {
            return false;
        }
        devCount=ftD2xx.createDeviceInfoList(ownerContext);

        Log.d(TAG, "Device number : " + Integer.toString(devCount));

        D2xxManager.FtDeviceInfoListNode[] deviceList = new D2xxManager.FtDeviceInfoListNode[devCount];
        ftD2xx.getDeviceInfoList(devCount, deviceList);

        // No devices listed means the link stays closed.
        if (devCount <= 0) {
            isConnected = false;
            return false;
        }

        // Only the device at index 0 is ever opened.
        if (ftDev == null) {
            ftDev = ftD2xx.openByIndex(ownerContext, 0);
            if (ftDev == null)
                return false;
        } else {
            // Close keeps the ftDev reference, so a reopen comes through here and replaces it with
            // a new open of index 0.
            synchronized (ftDev) {
                ftDev = ftD2xx.openByIndex(ownerContext, 0);
            }
            if (ftDev == null)
                return false;
        }

        synchronized (ftDev) {
            // A device that did not open returns false without starting the reader.
            if (ftDev.isOpen()) {
                // Refuses to start a second reader while one is still marked running.
                if (isConnected) {
                    Log.e(TAG, "open dvice NG");
                    return false;
                } else if (isThreadRunning) {
                    Log.e(TAG, "open dvice NG");
                    return false;
                }
                SetConfig(
                        baudrate,
                        (byte) 8,
                        (byte) 1,
                        (byte) 0,
                        (byte) 0
                );
                try {
                    // Clears stale bytes in both directions before the reader starts, so it sees
                    // only replies to new commands.
                    ftDev.purge((byte) (D2xxManager.FT_PURGE_TX | D2xxManager.FT_PURGE_RX));
                    ftDev.restartInTask();
                    isConnected = true;
                    // Running is set before the reader starts, so a write right after Open is
                    // taken.
                    readThread = new Thread(mLoop);
                    isThreadRunning = true;
                    readThread.start();
                } catch (Exception e) {
                    Log.e(TAG, "device error");
                    isConnected = false;
                    return false;
                }
            }
        }
        // False here when the device did not report itself open.
        return isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }


    /**
     * 受信スレッドを停止してデバイスを閉じる
     */
    public boolean Close() {
        // The reader loop sees this on its next pass and exits. The device is closed under its
        // lock, so never in the middle of a read.
        isThreadRunning = false;
        readThread = null;

        // Returns true when there was a device to close; the reference is kept for the next Open.
        if (ftDev != null) {
            synchronized (ftDev) {
                ftDev.close();
            }
            isConnected = false;
            return true;
        }

        return false;
    }

    public boolean Write(String data) {
        // Writes are refused until Open has started the reader thread, since no reply could be
        // received otherwise.
        if( !isThreadRunning ) return false;
        // Nothing can be written before the first successful Open creates the device.
        if( ftDev == null )    return false;

        synchronized (ftDev) {
            if (!ftDev.isOpen()) {
                Log.e(TAG, "Write:Device is not open");
                return false;
            }

            ftDev.setLatencyTimer((byte) 16);
            String writeString = data;
            // Encoded with the platform default charset and sent as given, so any '\r' terminator
            // must already be in data.
            byte[] writeByte = writeString.getBytes();
            ftDev.write(writeByte, writeByte.length);
            // True only says the write call was made.
            return true;
        }
    }

    private void addFIFO(byte[] data, int size) {
        for (int i = 0; i < size; ++i) {
            readBuff.add(data[i]);
        }
    }

    private byte[] getFIFO() {
        int frameSize;
        Byte NewLine = '\r';
        // Frame length includes the '\r'. Example: FIFO bytes "12.3\r45" give index 4, frameSize
        // 5, return "12.3\r" and leave "45"; with no '\r', indexOf gives -1 and frameSize 0.
        frameSize = readBuff.indexOf(NewLine) + 1;

        if (frameSize <= 0) {
            //改行コードが無い場合
            //改行コードが受信されないまま2KBを超えて受信されると異常データのためFIFOクリア
            if (readBuff.size() > 2048) {
                readBuff.clear();
            }
            return null;
        }

        byte[] retval = new byte[frameSize];
        for (int i = 0; i < frameSize; ++i) {
            // poll takes from the head, so frame bytes leave the FIFO in arrival order.
            retval[i] = readBuff.poll();
        }

        return retval;
    }

    protected void fireReadFrame(byte[] frameData) {
        DriverListener listener;
        // Locks the listener object itself, which is the object passed at construction.
        synchronized (driverListener) {
            listener = driverListener;
            if (listener != null) {
                listener.OnReadFrame(frameData);
            }
        }
    }

    /**
     * Setting serial port
     * baudRate  ... Board rate of serial port
     * dataBit    ... 8 or 7bit of data bit
     * stopBit    ... 1or2bit of stop bit
     * parity     ... None\Odd\Even\Mark\Space
     * flowControl Flowcontrol
     */
    public void SetConfig(
            int baudRate,
            byte dataBit,
            byte stopBit,
            byte parity,
            byte flowControl
    ) {
        int bitMode=0;
        int stopbSetting=0;
        int parSetting=0;
        int flowControlSetting=0;

        // Needs ftDev already opened; Open calls it only after isOpen reports true.
        if( !ftDev.isOpen()) {
            Log.e(TAG, "SetConfig: device not open");
            return;
        }

        // configure our port
        // reset to UART mode for 232 devices
        ftDev.setBitMode((byte) 0, D2xxManager.FT_BITMODE_RESET);

        //set baudrate
        ftDev.setBaudRate(baudRate);

        // Values outside the listed cases fall back to 8 data bits, 1 stop bit, no parity and no
        // flow control.
        switch (dataBit) {
            case 7:
                bitMode = D2xxManager.FT_DATA_BITS_7;
                break;
            case 8:
                bitMode = D2xxManager.FT_DATA_BITS_8;
                break;
            default:
                bitMode = D2xxManager.FT_DATA_BITS_8;
                break;
        }

        switch (stopBit) {
            case 1:
                stopbSetting = D2xxManager.FT_STOP_BITS_1;
                break;
            case 2:
                stopbSetting = D2xxManager.FT_STOP_BITS_2;
                break;
            default:
                stopbSetting = D2xxManager.FT_STOP_BITS_1;
                break;
        }

        switch (parity) {
            case 0:
                parSetting = D2xxManager.FT_PARITY_NONE;
                break;
            case 1:
                parSetting = D2xxManager.FT_PARITY_ODD;
                break;
            case 2:
                parSetting = D2xxManager.FT_PARITY_EVEN;
                break;
            case 3:
                parSetting = D2xxManager.FT_PARITY_MARK;
                break;
            case 4:
                parSetting = D2xxManager.FT_PARITY_SPACE;
                break;
            default:
                parSetting = D2xxManager.FT_PARITY_NONE;
                break;
        }
        // Data bits, stop bits and parity are applied together in one call.
        ftDev.setDataCharacteristics((byte) bitMode, (byte) stopbSetting, (byte) parSetting);

        switch (flowControl) {
            //Do not use hardware control
            case 0:
                flowControlSetting = D2xxManager.FT_FLOW_NONE;
                break;
            //use RTS/CTS
            case 1:
                flowControlSetting = D2xxManager.FT_FLOW_RTS_CTS;
                break;
            //use DTR/DSR
            case 2:
                flowControlSetting = D2xxManager.FT_FLOW_DTR_DSR;
                break;
            //use XON/XOFF
            case 3:
                flowControlSetting = D2xxManager.FT_FLOW_XON_XOFF;
                break;
            default:
                flowControlSetting = D2xxManager.FT_FLOW_NONE;
                break;
        }

        // 0x0b and 0x0d are passed as the XON and XOFF characters.
        ftDev.setFlowControl((short) flowControlSetting, (byte) 0x0b, (byte) 0x0d);

    }
}
