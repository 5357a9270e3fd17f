/*
 * A started service that polls through the shared CommManager. A background thread sends the
 * command that VGCmd.getSendCommand builds for "D", once per interval, until the service is
 * destroyed. onCreate fetches the CommManager, onStartCommand starts the thread, and onDestroy
 * clears the active flag and interrupts the thread.
 */
package com.galnora.vacuumegaugemonitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galnora.vacuumegaugemonitor.comm.CommManager;

public class RegularCmdTask extends Service
{
    private Thread mThread;
    private boolean mThreadActive = true;
    private Runnable mTask;
    private CommManager commManager;
    private final String HEADER = ":00";
    private final String CMD_READ_PRESSURE_VALUE = "RPR";
    /**
     * The sleep between sends, in milliseconds: one command per second plus the time the write
     * takes.
     */
    private int intervalTime = 1000;

    public RegularCmdTask()
    {
        mTask =  new Runnable()
        {
            @Override
            public void run()
            {
                while(mThreadActive)
                {
                    if(commManager != null)
                    {
                        try {
                            String writeData = VGCmd.getSendCommand("D");
                            commManager.Write(writeData, "D");
                            // Sleeping after each write sets the pace. An interrupt during the
                            // sleep jumps to the catch, which restores the interrupt status, and
                            // the loop ends once mThreadActive is false.
                            Thread.sleep(intervalTime);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        commManager = CommManager.GetInstance();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        mThread = new Thread(null, mTask, "NotifyingService");
        mThread.start();

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        //割り込む。（sleep中に呼ばれるとExceptionが発生）
        mThreadActive = false;
        mThread.interrupt();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
