/*
 * Runs a request-reply exchange over the USB serial driver. Write sends a command, then blocks its
 * thread until the driver's reader thread delivers a reply frame or a 2000 ms wait runs out. Each
 * reply frame is turned into a DataReceivedEvent and handed to the single registered listener, and
 * only then wakes the waiting writer through the responseComm monitor. Writes run one at a time
 * under syncRepeat and syncComm, and five failures in a row block further writes until Open is
 * called again. The most recently constructed instance is kept in a static field and returned by
 * GetInstance.
 */
package com.galnora.vacuumegaugemonitor.comm;

import android.content.Context;
import android.util.Log;

import java.util.EventObject;

public class CommManager implements FTDriver.DriverListener {

    @Override
    public void OnReadFrame(byte[] data) {
        // The constructor sets commData and each WriteCore replaces it, so the reply is normally
        // stored on the very record the current writer checks after its wait.
        if (commData == null){
            commData=new CommData();
        }

        // Decoded with the platform default charset; the text still ends with the '\r' that closed
        // the frame, which the event cuts off.
        commData.RecvData =new String(data);

        // Read once, so a listener removed meanwhile on another thread is still called or skipped
        // as a whole.
        DataReceivedListener listener = dataReceivedListener;
        if (listener != null) {
            synchronized (listener) {
                listener.OnDataReceived(new DataReceivedEvent(this,commData));
            }
        }
        // Runs after the listener returns, so the writer wakes only once the event has been
        // handled; for a frame nobody is waiting on it just clears the waiting flag.
        ReadDone();
    }

    /**
     * Snapshot of one exchange in which null strings become empty; a null reply marks a timeout
     * and leaves RecvArraySegment null.
     */
    public class DataReceivedEvent extends EventObject {
        public String SendCommand;
        public String SendData;
        public String RecvData;
        public String[][] RecvArraySegment;
        private boolean isReceiveTimout;

        public DataReceivedEvent(Object source, CommData commData) {
            super(source);

            if (commData.SendCommand == null)
                SendCommand = "";
            else
                SendCommand = commData.SendCommand;

            if (commData.SendData == null)
                SendData = "";
            else
                SendData = commData.SendData.substring(0, commData.SendData.indexOf("\r"));

            if (commData.RecvData == null){
                RecvData = "";
                isReceiveTimout = true;
            }else {
                RecvData = commData.RecvData.substring(0, commData.RecvData.indexOf("\r"));
                // Slash separates segments and comma separates fields. Example: a reply
                // "A,1/B,2,3\r" gives RecvData "A,1/B,2,3" and RecvArraySegment
                // [["A","1"],["B","2","3"]].
                String[] SegmentAll = RecvData.split("/");
                RecvArraySegment = new String[SegmentAll.length][];
                for (int i = 0; i < SegmentAll.length; ++i) {
                    RecvArraySegment[i] = SegmentAll[i].split(",");
                }
                isReceiveTimout = false;
            }
        }

        public boolean isReceiveTimeout(){
            return isReceiveTimout;
        }

    }
    public interface DataReceivedListener {
        void OnDataReceived(DataReceivedEvent e);
    }

    /**
     * Set once five writes in a row have failed; only Open clears it.
     */
    private boolean isReceiveTimout;

    /**
     * syncComm guards the open check and the failure count; responseComm is the monitor the writer
     * waits on and ReadDone notifies.
     */
    Object syncComm, responseComm;
    Object syncRepeat;

    private DataReceivedListener dataReceivedListener = null;

    /**
     * Longest wait for a reply, in milliseconds, passed to Object.wait.
     */
    private static final int defaultResWaitTime = 2000;

    private FTDriver ftDriver =null;

    private Context context;
    private boolean isCommOpen = false;
    private int timeoutCount = 0;
    CommData commData;
    /**
     * True from just before a command is sent until a reply frame arrives; still true after the
     * wait means no reply came.
     */
    private boolean responseWaiting = false;
    private static CommManager commManager = null;
    private static final String TAG = "CommManager";

    public CommManager(Context ctx) {
        context = ctx;

        syncComm = new Object();
        responseComm = new Object();

        // Every construction overwrites the static instance, so GetInstance returns the newest
        // manager.
        commManager = this;
        commData = new CommData();
        syncRepeat = new Object();
        ftDriver = new FTDriver(ctx, this);
    }

    public static CommManager GetInstance(Context ctx) {
        if (commManager == null) {
            commManager = new CommManager(ctx);
        }
        return commManager;
    }

    /**
     * Returns null, after logging an error, when no manager has been built yet.
     */
    public static CommManager GetInstance() {
        if (commManager == null) {
            Log.e(TAG, "commManagerが未初期化で取得された");
        }
        return commManager;
    }


    public boolean Open(int baudrate) {
        boolean bRet = false;

        // Clearing the count here is the only way to lift the block left by five failed writes.
        isReceiveTimout =false;
        timeoutCount = 0;

        // Close drops the driver, so reopening builds a new one.
        if (ftDriver == null) {
            ftDriver = new FTDriver(context, this);
        }

        if (ftDriver != null) {
            isCommOpen = ftDriver.Open(baudrate);
            bRet = isCommOpen;
            Log.d(TAG, "Driver Open Success ");
        }

        return bRet;
    }

    /**
     * Returns whether the link is still open, so false means the close worked. The driver is
     * dropped either way, so the link is no longer open after it.
     */
    public boolean Close() {
        boolean bRet = false;
        if (ftDriver != null) {
            bRet = ftDriver.Close();
            isCommOpen = false;
            ftDriver = null;
            Log.d(TAG, "Driver Close");
        }
        return isCommOpen;
    }

    public boolean isOpen() {
        return isCommOpen;
    }

    //送信処理を一つずつ順番に実行する
    public boolean Write(String SendData, String command) {
        synchronized (syncRepeat) {
            return WriteResponseCheck(SendData, command);
        }
    }


    public boolean WriteResponseCheck(String SendData, String command) {
        boolean bRet = false;

        synchronized (syncComm) {
            if (!isCommOpen) {
                Log.e(TAG, "送信エラー（未接続）：" + SendData);
                return bRet;
            }

            // Example: after five failed writes timeoutCount is 5, so later calls skip WriteCore,
            // still count as failures and keep returning false.
            if(timeoutCount<5) {
                bRet = WriteCore(SendData, command);
            }

            if( !bRet) {
                ++timeoutCount;
                if( timeoutCount>=5) isReceiveTimout=true;
            }
        }
        if(bRet) timeoutCount=0;

        return bRet;
    }


    //送受信コマンド処理
    private boolean WriteCore(String SendData, String command) {
        boolean bRet = false;

        synchronized (responseComm) {
            // A fresh record per command, so a reply stored for an earlier command cannot satisfy
            // this one.
            commData = new CommData();
            commData.SendData = new String(SendData);
            commData.SendCommand = new String(command);

            // The flag is set and the write issued while holding responseComm; ReadDone needs the
            // same lock, so its notify cannot run before wait releases the lock and be lost.
            responseWaiting = true;
            bRet = ftDriver.Write(SendData);
            try {
                responseComm.wait(defaultResWaitTime);
                // 応答が無い場合は失敗、応答があれば書き込み結果を返す
                if( responseWaiting || commData.RecvData == null) {
                    bRet = false;
                }
            } catch (InterruptedException e) {
                // An interrupted wait closes the link and counts as no response.
                Close();
                bRet = false;
            }
        }
        return bRet;
    }


    public boolean isReceiveTimout() {
        return isReceiveTimout;
    }
    /**
     * Register Interface
     */
    public void addDataReceivedListener(DataReceivedListener l) {
        // Keeps a single listener; registering replaces any earlier one.
        dataReceivedListener = l;

    }

    /**
     * Release Interface
     */
    public void removeDataReceivedListener(DataReceivedListener l) {
        // Clears whichever listener is registered, whatever l is.
        dataReceivedListener = null;
     }

    /**
     * Wake up the writer waiting for a response
     */
    private void ReadDone() {
        synchronized (responseComm) {
            responseWaiting = false;
            // WriteCore runs only under syncComm, so at most one writer waits here and notify is
            // enough.
            responseComm.notify();
        }
    }
}
