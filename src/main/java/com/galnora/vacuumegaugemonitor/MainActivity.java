/*
 * Runs the single screen that talks to a vacuum gauge over a USB serial link, shows its pressure
 * on standby, monitor, setting and record fragments, and logs readings to CSV files. A main-looper
 * poll loop (VGComRunnable) moves through connection states and, while connected, sends one
 * command per tick chosen by mVGStatus.WriteStatus. OnDataReceived verifies each reply's checksum,
 * updates the shared VGStatus, feeds the chart buffers and queues log lines, then usually sets
 * WriteStatus back to the polling read. User actions arrive from the fragments through
 * FunctionButtonClickListener, record the intended command in SettingFlag, optionally pass a
 * password read-back, and finally set WriteStatus so the next tick sends the write, while a
 * separate thread drains queued log lines to disk. Model names are matched by substring into a
 * three-setpoint group, a two-setpoint model and other models, and most branches depend on that
 * grouping.
 */
package com.galnora.vacuumegaugemonitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnora.chart.parts.SeriesData;
import com.galnora.vacuumegaugemonitor.comm.CommManager;
import com.galnora.vacuumegaugemonitor.comm.OnDialogCloseListener;
import com.galnora.vacuumegaugemonitor.dialog.CustomInputDialog;
import com.galnora.vacuumegaugemonitor.dialog.HelpDialogFragment;
import com.galnora.vacuumegaugemonitor.dialog.SetPointDialogFragment;
import com.galnora.vacuumegaugemonitor.fragment.ConnectStanbyFragment;
import com.galnora.vacuumegaugemonitor.fragment.MonitorFragment;
import com.galnora.vacuumegaugemonitor.fragment.RecordListsFragment;
import com.galnora.vacuumegaugemonitor.fragment.SettingFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Listens to its own tab buttons, to CommManager replies and to fragment callbacks, so every
 * fragment action and every device reply ends up reading or changing the one mVGStatus instance
 * held here.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, CommManager.DataReceivedListener, FunctionButtonClickListener {
    private final String TAG = "MainActivity";
    /**
     * Request code that onRequestPermissionsResult matches; results carrying any other code are
     * ignored there.
     */
    private final int REQUEST_PERMISSION = 1000;
    /**
     * Tag under which the monitor fragment is added, so createFragment can find and reuse the
     * existing instance and keep its chart instead of building an empty one.
     */
    private static final String MTAG = "monitor";

    private FragmentManager fragmentManager;

    /**
     * Bottom tab buttons; SetTabTextColor gives exactly one of them the highlight colour and the
     * enabled icon.
     */
    private Button btHome;
    private Button btMonitor;
    private Button btSetting;
    private Button btRecord;


    /**
     * Serial link to the gauge; it is set to null in onDestroy, and VGComRunnable skips its whole
     * state machine while it is null, only rescheduling itself.
     */
    public CommManager commManager;

    /**
     * Fragment references stay set after a fragment leaves the container, so reply handling and
     * callbacks keep pushing data into them; each is null only until its screen is first shown.
     */
    private MonitorFragment _MonitorFragment;
    private SettingFragment _SettingFragment;
    private RecordListsFragment _RecordListsFragment;
    private ConnectStanbyFragment connectStanbyFragment;
    private HelpDialogFragment helpDialogFragment;

    private SetPointDialogFragment mSetpointDialogFragment;
    /**
     * The one input dialog in use, reassigned by every password or value prompt; ProcessSetting
     * checks whether it is still showing so a second prompt is not stacked on top.
     */
    private CustomInputDialog mCustomInputDialog;

    /**
     * Halved to give the 50 ms repost delay of LoggingTimerRunnable.
     */
    private static int timePeriod = 100;

    /**
     * WriteFlagLock serialises writes of WriteStatus in SetWriteFrag; LogDataLock guards
     * mLogDataBuffer between the reply handler that adds lines and the writer thread that polls
     * them.
     */
    private final Object WriteFlagLock = new Object();
    private final Object LogDataLock = new Object();
    private final Object DialogLock = new Object();

    /**
     * True while VGComRunnable is scheduled; onResume checks it so that a second copy is not
     * posted, which would double the command rate.
     */
    private Boolean isVGComThreadActive = false;

    /**
     * All handlers are bound to the main looper, so the poll loop, the logging timer and the
     * posted toasts all run on the UI thread; only the log writer runs on its own thread.
     */
    private Handler VGComHandler;
    private Handler UIHandler;
    private Handler AlertShowHandler = new Handler(Looper.getMainLooper());
    private static Handler LoggingTimerHandler;
    private Handler LogFileWriteHandler;

    /**
     * Used when logging stops, for the media scan and to clear the file name; the line writes
     * themselves go through the static FileManager.Write.
     */
    private FileManager mFileManager;
    /**
     * FIFO of finished CSV lines, each ending in a newline, waiting for the writer thread started
     * by LogFileWriteTask. A concurrent queue, since the writer reads its size outside LogDataLock.
     */
    private Queue<String> mLogDataBuffer = new ConcurrentLinkedQueue<>();
    private Thread logWriteThread;

    /**
     * Wall-clock start of logging; LoggingTimerRunnable subtracts it from the current time, and it
     * is saved across activity recreation.
     */
    private long loggingStartedTime = 0;
    /**
     * The value -1 means the next valid pressure sample restarts the chart: that sample's time
     * becomes the origin and both chart buffers are cleared first.
     */
    private static long mChartStartTime = 0;
    /**
     * The value -1 means the next sample taken while logging becomes the origin of the ELAPSED
     * TIME column and also forces a new log file and an immediate log line.
     */
    private static long mTestStartTime = 0;
    /**
     * Also read by the writer thread as its loop condition, so clearing it lets that thread finish
     * once the queue is empty.
     */
    private boolean loggingActiveFlag = false;

    /**
     * Time of the last log line accepted by IsLogWrite; 0 means the next line is accepted
     * unconditionally.
     */
    private long prevLogFileSaveTime = 0;

    /**
     * Shared device and screen state: cached identity, setpoints, mode, output, address, baud
     * rate, error flags, WriteStatus and CommStatus all live here and are read by nearly every
     * method.
     */
    private VGStatus mVGStatus;

    /**
     * Cap on the samples kept in mPDataBuff and in the monitor chart; once either exceeds it, its
     * oldest sample is dropped.
     */
    private int mChartDataMaxiSize;
    /**
     * Two minutes in milliseconds: 1000 × 60 × 2 = 120000.
     */
    private long chartIndicationTimeRange = 1000 * 60 * 2;
    /**
     * Day number from Utility.GetDay when logging started or last rolled over; a different day on
     * a later sample resets LogWriteState so the writer opens a new file.
     */
    int mLoggingDate;
    /**
     * Raw pressure samples in device units, before any unit conversion; ChangePressureUnit replays
     * them to rebuild the chart, which itself only holds converted values.
     */
    List<SeriesData> mPDataBuff;
    private String vgError = "NN";
    /**
     * Payload of the pending write command, depending on SettingFlag: setpoint in exponential
     * text, mode or output index, two-digit address, baud rate text or new password.
     */
    private String TmpSettingData = "";
    /**
     * Static, so it survives the activity restart that a USB attach triggers; VGComRunnable stays
     * in standby while it is false.
     */
    private static boolean isUSBConnected = true;

    /**
     * Code of the setting the user last asked for (6–8 setpoints, 13–15 adjustments, 16 mode or
     * output, 17 address, 18 baud rate, 19 password, 25 and 26 checksum); it must stay set until
     * the password read-back or the ALJ0 reply has used it.
     */
    int SettingFlag = 0;

    /**
     * False while a setting command is outstanding; SetReadStatus then does nothing, so the
     * pending write is not replaced by the polling read until a reply sets this back to true.
     */
    private boolean IsSettingComp = true;

    private static float mTextSize = 14F;

    /**
     * Both patterns format elapsed logging time; LoggingTimerRunnable switches to the hour-bearing
     * one past 3600000 ms, one hour.
     */
    private static final SimpleDateFormat SAMPLING_TIME_FORMAT = new SimpleDateFormat("mm:ss.S", Locale.getDefault());
    private static final SimpleDateFormat SAMPLING_TIME_FORMAT2 = new SimpleDateFormat("HH:mm:ss.S", Locale.getDefault());

    /**
     * Creates handlers, managers and button wiring, then either restores identity, logging and
     * chart timing from the saved bundle or starts fresh in standby with both time origins at -1.
     * Mode, output and address come from persisted storage rather than the bundle. The poll loop
     * is posted only at the end, after everything it reads has been set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        // Throws if the theme supplies no action bar, so this line depends on the activity theme
        // having one.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // Keeps the display on while this activity is visible, so monitoring and logging are not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        commManager = new CommManager(this);
        commManager.addDataReceivedListener(this);
        fragmentManager = getSupportFragmentManager();

        // Handler for the poll loop; because it uses the main looper, every state transition and
        // command write happens on the UI thread.
        VGComHandler = new Handler(Looper.getMainLooper());
        UIHandler = new Handler(Looper.getMainLooper());
        mFileManager = new FileManager(this);
        LoggingTimerHandler = new Handler(Looper.getMainLooper());
        LogFileWriteHandler = new Handler(Looper.getMainLooper());

        mVGStatus = new VGStatus(this);

        btHome = findViewById(R.id.btHome);
        btMonitor = findViewById(R.id.btMonitor);
        btSetting = findViewById(R.id.btSetting);
        btRecord = findViewById(R.id.btRecord);

        btHome.setOnClickListener(this);
        btMonitor.setOnClickListener(this);
        btSetting.setOnClickListener(this);
        btRecord.setOnClickListener(this);

        mPDataBuff = new ArrayList<>();

        // 36000 samples; if one sample arrives per 200 ms poll tick this holds 7200 s, two hours
        // of chart history.
        mChartDataMaxiSize = 36000;

        // Recreation path: identity, current screen, logging flag, file name, start times and
        // logging day are read back from the keys onSaveInstanceState wrote.
        if (savedInstanceState != null) {
            mVGStatus.ModelName = CommonData.getModelName(savedInstanceState);
            mVGStatus.FirmVer = CommonData.getSoftVersion(savedInstanceState);
            mVGStatus.Monitor = CommonData.getMonitorNo(savedInstanceState);

            loggingActiveFlag = CommonData.getLoggingFlag(savedInstanceState);
            mVGStatus.LogFileName = CommonData.getLogFileName(savedInstanceState);
            // The stored start time only matters when logging was running; otherwise
            // loggingStartedTime stays at its initial 0.
            if (loggingActiveFlag) {
                loggingStartedTime = CommonData.getLoggingStartedTime(savedInstanceState);
            }

            mChartStartTime = CommonData.getChartStartedTime(savedInstanceState);

            mTestStartTime = CommonData.getTestStartedTime(savedInstanceState);

            mLoggingDate = CommonData.getLoggingdate(savedInstanceState);

            mVGStatus.Mode = CommonData.getMode(this);
            mVGStatus.Output = CommonData.getOutput(this);
            mVGStatus.Address = CommonData.getAddress(this);
        } else {
            // A new start shows the standby screen first, and -1 on both clocks lets the first
            // valid sample set the chart and test origins.
            mVGStatus.Monitor = VGStatus.Monitors.STANBY;
            mChartStartTime = -1;
            mTestStartTime = -1;
            loggingStartedTime = 0;

            loggingActiveFlag = false;
        }

        // Setpoint line visibility is kept in persistent storage, so it survives restarts as well
        // as recreation; onPause writes it back.
        mVGStatus.IsEnableShowSP1 = CommonData.GetChartSetpoint1ShowFlag(getApplicationContext());
        mVGStatus.IsEnableShowSP2 = CommonData.GetChartSetpoint2ShowFlag(getApplicationContext());
        mVGStatus.IsEnableShowSP3 = CommonData.GetChartSetpoint3ShowFlag(getApplicationContext());
        // USB presence is sampled once here; later changes arrive only through mUsbReceiver.
        isUSBConnected = getUSBConnectedFlag();
        mVGStatus.BaudRateNo = CommonData.getBaudRateNo(this);
        // State 0 of VGComRunnable is standby, where it waits for USB before opening the port.
        mVGStatus.CommStatus = VGStatus.CONNECT_STANDBY;

        // Installs UncaghtException as the handler for uncaught exceptions on every thread,
        // including the log writer thread.
        Thread.setDefaultUncaughtExceptionHandler(new UncaghtException(getApplicationContext()));

        // Starts the poll loop; onPause removes it and onResume posts it again when
        // isVGComThreadActive shows it stopped.
        VGComHandler.post(VGComRunnable);
        isVGComThreadActive = true;

        checkPermission();
    }

    /**
     * Records type as the current screen and replaces the container content. Standby always gets a
     * new fragment, the monitor is found by tag or created, and settings and record reuse their
     * held instance; an unknown type falls back to standby. Every switch goes onto the back stack,
     * and tab colours are updated through the UI handler afterward.
     */
    private void createFragment(VGStatus.Monitors type) {
        this.mVGStatus.Monitor = type;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (type) {
            case STANBY:
                connectStanbyFragment = new ConnectStanbyFragment();
                connectStanbyFragment.setFunctionButtonClickListener(this);
                fragmentTransaction.replace(R.id.container, connectStanbyFragment);
                break;


            case MONITOR:
                // Reusing the tagged monitor keeps its chart samples when the user returns from
                // another screen.
                _MonitorFragment = (MonitorFragment) getSupportFragmentManager().findFragmentByTag(MTAG);
                if (_MonitorFragment == null) {
                    _MonitorFragment = new MonitorFragment();
                }
                // Each fragment gets this activity as its listener, so its buttons and spinners
                // call back into the methods below.
                _MonitorFragment.setFunctionButtonClickListener(this);
                fragmentTransaction.replace(R.id.container, _MonitorFragment, MTAG);
                break;

            case SETTING:
                if (_SettingFragment == null) {
                    _SettingFragment = new SettingFragment();
                }
                _SettingFragment.setFunctionButtonClickListener(this);
                fragmentTransaction.replace(R.id.container, _SettingFragment);
                break;

            case RECORD:
                if (_RecordListsFragment == null) {
                    _RecordListsFragment = new RecordListsFragment();
                }
                _RecordListsFragment.setFunctionButtonClickListener(this);
                fragmentTransaction.replace(R.id.container, _RecordListsFragment);
                break;

            default:
                connectStanbyFragment = new ConnectStanbyFragment();
                connectStanbyFragment.setFunctionButtonClickListener(this);
                fragmentTransaction.replace(R.id.container, connectStanbyFragment);
                // Overwrites the value set at the top so mVGStatus.Monitor never holds a type this
                // method cannot show.
                this.mVGStatus.Monitor = VGStatus.Monitors.STANBY;
                break;
        }

        // Adding to the back stack does not lead to popping, because dispatchKeyEvent consumes the
        // back key.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        SetTabTextColor(type);
    }

    /**
     * Posts the update so it runs after the current message; the active tab gets the blue text
     * colour and its enabled icon, all others the normal colour and icon. Types without a case
     * leave the tabs unchanged.
     */
    private void SetTabTextColor(VGStatus.Monitors mMonitors) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (mMonitors) {
                        case STANBY:
                            btHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.GALNORABlue));
                            btHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_enable_24, 0, 0);

                            btMonitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btMonitor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_monitor_heart_24, 0, 0);

                            btSetting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_build_24, 0, 0);

                            btRecord.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_save_as_24, 0, 0);
                            break;
                        case MONITOR:
                            btHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_24, 0, 0);

                            btMonitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.GALNORABlue));
                            btMonitor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_monitor_heart_enable_24, 0, 0);

                            btSetting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_build_24, 0, 0);

                            btRecord.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_save_as_24, 0, 0);
                            break;
                        case SETTING:
                            btHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_24, 0, 0);

                            btMonitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btMonitor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_monitor_heart_24, 0, 0);

                            btSetting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.GALNORABlue));
                            btSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_build_enable_24, 0, 0);

                            btRecord.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_save_as_24, 0, 0);
                            break;

                        case RECORD:
                            btHome.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home_24, 0, 0);

                            btMonitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btMonitor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_monitor_heart_24, 0, 0);

                            btSetting.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.FontColor));
                            btSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_build_24, 0, 0);

                            btRecord.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.GALNORABlue));
                            btRecord.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_save_as_enable_24, 0, 0);
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    /**
     * Restarts the poll loop if onPause stopped it, rebuilds the screen that onPause removed,
     * resumes logging with the timer and an appending writer thread, and registers for USB attach
     * and detach broadcasts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");

        if (!isVGComThreadActive) {
            VGComHandler.post(VGComRunnable);
            isVGComThreadActive = true;
        }

        // onPause removed the fragment, so the screen recorded in mVGStatus.Monitor is placed
        // again here.
        createFragment(mVGStatus.Monitor);

        if (loggingActiveFlag) {
            LoggingTimerHandler.post(LoggingTimerRunnable);
            // Append mode sets LogWriteState to 1, so lines continue in the restored file name
            // without a second header.
            LogFileWriteTask(true);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Registered here and unregistered in onPause, so USB events are only seen while the
        // activity is in the foreground.
        registerReceiver(mUsbReceiver, filter);
    }

    /**
     * Persists chart ranges, time scale, setpoint visibility and baud rate so OnFragmentResume can
     * apply them again, closes the help dialog, stops the poll loop and removes the current
     * fragment, which onResume adds back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");

        if (_MonitorFragment != null) {
            // Chart ranges are saved only if a monitor fragment has ever existed; otherwise the
            // earlier saved values stay in effect.
            CommonData.SetChartPressRangeMin(getApplicationContext(), (float) _MonitorFragment.GetChartVerticalRangeMin());
            CommonData.SetChartPressRangeMax(getApplicationContext(), (float) _MonitorFragment.GetChartVerticalRangeMax());
            CommonData.SetChartTimeScaleNo(getApplicationContext(), _MonitorFragment.GetTimeScaleNo());
        }

        CommonData.SetChartSetpoint1Show(getApplicationContext(), mVGStatus.IsEnableShowSP1);
        CommonData.SetChartSetpoint2Show(getApplicationContext(), mVGStatus.IsEnableShowSP2);
        CommonData.SetChartSetpoint3Show(getApplicationContext(), mVGStatus.IsEnableShowSP3);
        CommonData.setBaudRateNo(getApplicationContext(), mVGStatus.BaudRateNo);

        if (helpDialogFragment != null) {
            helpDialogFragment.dismiss();
        }

        // Removing the pending callback halts the loop, and the flag lets onResume post it again
        // exactly once.
        VGComHandler.removeCallbacks(VGComRunnable);
        isVGComThreadActive = false;
        // onResume posts the logging timer again, so it is not left running twice.
        LoggingTimerHandler.removeCallbacks(LoggingTimerRunnable);

        // Removes whichever fragment createFragment placed; onResume then places a fresh or reused
        // one for the same screen.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.container)).commit();
        // Paired with registerReceiver in onResume; Android throws when unregistering a receiver
        // that is not registered, so the two calls must stay balanced.
        unregisterReceiver(mUsbReceiver);
    }

    /**
     * Writes the bundle keys that onCreate reads back; mode, output and address are written to
     * persistent storage instead of the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle saveInstance) {
        super.onSaveInstanceState(saveInstance);

        CommonData.setModelName(saveInstance, mVGStatus.ModelName);
        CommonData.setSoftVersion(saveInstance, mVGStatus.FirmVer);
        CommonData.setMonitorNo(saveInstance, mVGStatus.Monitor);
        CommonData.setLoggingStatedTime(saveInstance, loggingStartedTime);
        CommonData.setLoggingFlag(saveInstance, loggingActiveFlag);
        CommonData.setChartStartedTime(saveInstance, mChartStartTime);
        CommonData.setTestStartedTime(saveInstance, mTestStartTime);
        CommonData.setLoggingDate(saveInstance, mLoggingDate);
        CommonData.setLogFileName(saveInstance, mVGStatus.LogFileName);

        CommonData.setMode(this, mVGStatus.Mode);
        CommonData.setOutput(this, mVGStatus.Output);
        CommonData.setAddress(this, mVGStatus.Address);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    /**
     * Closes the port if open and detaches this listener before dropping commManager, so no
     * further reply callbacks arrive and VGComRunnable stops doing state work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");

        if (commManager != null) {
            if (commManager.isOpen()) {
                commManager.Close();
            }
            commManager.removeDataReceivedListener(this);
            commManager = null;
        }

        // Stops the logging timer; it is a static handler, so its callback would otherwise keep
        // running after destruction.
        LoggingTimerHandler.removeCallbacks(LoggingTimerRunnable);
        // Lets this activity's log writer drain its queue and end; the saved state already holds
        // the logging flag for a recreated activity.
        loggingActiveFlag = false;
    }

    /**
     * Tab presses switch screens. For the monitor and settings tabs the poll command is also
     * reset, which overwrites any command still queued in WriteStatus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btHome:
                createFragment(VGStatus.Monitors.STANBY);
                break;
            case R.id.btMonitor:
                createFragment(VGStatus.Monitors.MONITOR);
                // Flag 0 sends D for the model matched first here, flag 12 sends 5DS0 for the
                // three-setpoint group and the two-setpoint model; an empty or unmatched name
                // leaves WriteStatus unchanged.
                if (mVGStatus.ModelName.contains("SWU")) {
                    SetWriteFrag(VGStatus.READ_STATUS);
                } else if (mVGStatus.ModelName.contains("SH200")
                        || mVGStatus.ModelName.contains("ST200")
                        || mVGStatus.ModelName.contains("SW100")) {

                    SetWriteFrag(VGStatus.READ_STATUS2);
                }
                break;
            case R.id.btRecord:
                createFragment(VGStatus.Monitors.RECORD);
                break;
            case R.id.btSetting:
                createFragment(VGStatus.Monitors.SETTING);
                if (mVGStatus.ModelName.contains("SWU")) {
                    SetWriteFrag(VGStatus.READ_STATUS);
                } else if (mVGStatus.ModelName.contains("SH200")
                        || mVGStatus.ModelName.contains("ST200")
                        || mVGStatus.ModelName.contains("SW100")) {

                    SetWriteFrag(VGStatus.READ_STATUS2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by a fragment when it is shown again; pushes the whole current state into every held
     * fragment. The chart's outer vertical limits depend on the model group; then the saved
     * visible range, time scale, logging state, setpoint lines and panel options are applied, with
     * setpoints converted to the selected pressure unit.
     */
    @Override
    public void OnFragmentResume() {

        // The standby screen shows the baud rate used for connecting plus the model and firmware
        // read by the T command.
        if (connectStanbyFragment != null) {
            connectStanbyFragment.SetBaudRate(mVGStatus.BaudRateNo);
            connectStanbyFragment.SetFirmVer(mVGStatus.FirmVer);
            connectStanbyFragment.SetModel(mVGStatus.ModelName);
        }

        double mChartValueMin;
        double mChartValueMax;

        // Lower chart limit in device units is 0.01, 1e-5 or 1e-8 depending on the model, the
        // upper always 1e6; each goes through GetChartLogValue so both limits fall on whole
        // decades of the display unit.
        if (mVGStatus.ModelName.contains("SWU")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_SWU.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_SWU.CHART_MAX);
        } else if (mVGStatus.ModelName.contains("ST200")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_ST200.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_ST200.CHART_MAX);
        } else if (mVGStatus.ModelName.contains("SH200")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_SH200.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_SH200.CHART_MAX);
        } else if (mVGStatus.ModelName.contains("SW100")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_SW100.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_SW100.CHART_MAX);
        } else {
            mChartValueMin = GetChartLogValue(1e-08);
            mChartValueMax = GetChartLogValue(1E06);
        }

        //設定ボタンの使用可否の更新
        VGStatus.UpdateSettingBtEnable(mVGStatus);

        // Only the monitor needs chart setup, so everything up to setStatus runs only once that
        // fragment exists.
        if (_MonitorFragment != null) {
            List<SeriesData> sData = _MonitorFragment.GetSeriesData();

            // Setting the time scale needs the newest sample time, so it is applied only when the
            // chart already holds data.
            if (sData != null && sData.size() > 0) {
                _MonitorFragment.SetTimeScaleNo(CommonData.GetChartTimeScaleNo(getApplicationContext()), (int) sData.get(sData.size() - 1).TIME);
            }

            _MonitorFragment.SetChartVerticalRange(mChartValueMin, mChartValueMax);
            _MonitorFragment.SetChartVericalShowRange(CommonData.GetChartPressRangeMin(getApplicationContext()), CommonData.GetChartPressRangeMax(getApplicationContext()));
            _MonitorFragment.setLoggingState(loggingActiveFlag);

            // Three-setpoint group: all three setpoint lines are drawn and every pressure and
            // connection option is shown.
            if (mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SH200")) {
                _MonitorFragment.SetChartVericalShowRange(CommonData.GetChartPressRangeMin(getApplicationContext()), CommonData.GetChartPressRangeMax(getApplicationContext()));
                _MonitorFragment.SetSetpointShow(1, mVGStatus.IsEnableShowSP1);
                _MonitorFragment.SetSetpointShow(2, mVGStatus.IsEnableShowSP2);
                _MonitorFragment.SetSetpointShow(3, mVGStatus.IsEnableShowSP3);

                // An empty cached setpoint has not been read yet or was just cleared after a
                // write, so nothing is drawn until the read-back arrives.
                if (!mVGStatus.Setpoint1.equals("")) {
                    _MonitorFragment.SetSetpoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                }
                if (!mVGStatus.Setpoint2.equals("")) {
                    _MonitorFragment.SetSetpoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                }
                if (!mVGStatus.Setpoint3.equals("")) {
                    _MonitorFragment.SetSetpoint(3, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));
                }

                _MonitorFragment.SetShowPressureOption(true, true, true, true, true);
                _MonitorFragment.SetShowVGConnectOption(true, true, true);
            } else if (mVGStatus.ModelName.contains("SW100")) {
                _MonitorFragment.SetChartVericalShowRange(CommonData.GetChartPressRangeMin(getApplicationContext()), CommonData.GetChartPressRangeMax(getApplicationContext()));
                _MonitorFragment.SetSetpointShow(1, mVGStatus.IsEnableShowSP1);
                _MonitorFragment.SetSetpointShow(2, mVGStatus.IsEnableShowSP2);

                if (!mVGStatus.Setpoint1.equals("")) {
                    _MonitorFragment.SetSetpoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                }
                if (!mVGStatus.Setpoint2.equals("")) {
                    _MonitorFragment.SetSetpoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                }

                _MonitorFragment.SetShowPressureOption(false, false, false, true, true);
                _MonitorFragment.SetShowVGConnectOption(false, false, false);
            } else {

                // Other models have no setpoints, so all lines and options are hidden.
                _MonitorFragment.SetSetpointShow(1, false);
                _MonitorFragment.SetSetpointShow(2, false);
                _MonitorFragment.SetSetpointShow(3, false);
                _MonitorFragment.SetShowPressureOption(false, false, false, false, false);
                _MonitorFragment.SetShowVGConnectOption(false, false, false);
            }
            // setStatus runs last so the fragment sees the state after the options above have been
            // applied.
            _MonitorFragment.setStatus(mVGStatus);
        }

        if (_SettingFragment != null) {
            _SettingFragment.SetView(mVGStatus.ModelName);

            // Same grouping for the settings screen, which additionally receives address, mode,
            // output, baud rate number and checksum state.
            if (mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SH200")) {
                _SettingFragment.SetSetpointShow(1, mVGStatus.IsEnableShowSP1);
                _SettingFragment.SetSetpointShow(2, mVGStatus.IsEnableShowSP2);
                _SettingFragment.SetSetpointShow(3, mVGStatus.IsEnableShowSP3);

                if (!mVGStatus.Setpoint1.equals("")) {
                    _SettingFragment.SetSetPoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                }
                if (!mVGStatus.Setpoint2.equals("")) {
                    _SettingFragment.SetSetPoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                }
                if (!mVGStatus.Setpoint3.equals("")) {
                    _SettingFragment.SetSetPoint(3, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));
                }

                _SettingFragment.setAddress(mVGStatus.Address, false);
                _SettingFragment.setMode(mVGStatus.Mode, false);
                _SettingFragment.setOutput(mVGStatus.Output, mVGStatus.IsDigital, false);

                _SettingFragment.setBaudRateNo(mVGStatus.BaudRateNo, false);
                _SettingFragment.SetCheckSumActive(mVGStatus.IsCheckSumActive);
                _SettingFragment.SetModeType(mVGStatus.ModelName, mVGStatus.IsDigital);
                _SettingFragment.SetShowPressureOption(true, true, true, true, true);
                _SettingFragment.SetShowVGConnectOption(true, true, true);
            } else if (mVGStatus.ModelName.contains("SW100")) {
                _SettingFragment.SetSetpointShow(1, mVGStatus.IsEnableShowSP1);
                _SettingFragment.SetSetpointShow(2, mVGStatus.IsEnableShowSP2);

                if (!mVGStatus.Setpoint1.equals("")) {
                    _SettingFragment.SetSetPoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                }
                if (!mVGStatus.Setpoint2.equals("")) {
                    _SettingFragment.SetSetPoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                }

                _SettingFragment.setAddress(mVGStatus.Address, false);
                _SettingFragment.setMode(mVGStatus.Mode, false);
                _SettingFragment.setOutput(mVGStatus.Output, mVGStatus.IsDigital, false);
                _SettingFragment.setBaudRateNo(mVGStatus.BaudRateNo, false);
                _SettingFragment.SetCheckSumActive(mVGStatus.IsCheckSumActive);
                _SettingFragment.SetModeType(mVGStatus.ModelName, mVGStatus.IsDigital);
                _SettingFragment.SetShowPressureOption(false, false, false, true, true);
                _SettingFragment.SetShowVGConnectOption(false, false, false);

            }else {
                // Other models are passed a non-digital type and checksum inactive regardless of
                // the cached flags.
                _SettingFragment.SetModeType(mVGStatus.ModelName, false);
                _SettingFragment.SetSetpointShow(1, false);
                _SettingFragment.SetSetpointShow(2, false);
                _SettingFragment.SetSetpointShow(3, false);
                _SettingFragment.SetShowPressureOption(false, false, false, false, false);
                _SettingFragment.SetShowVGConnectOption(false, false, false);
                _SettingFragment.SetCheckSumActive(false);
            }
            _SettingFragment.setStatus(mVGStatus);
        }
    }

    /**
     * Toggles logging. Starting schedules the timer, launches a writer thread that opens a new
     * file, and sets both time origins to -1 so the next sample restarts the chart and the
     * elapsed-time column. Stopping cancels the timer, runs a media scan and clears the file name;
     * the writer thread keeps draining lines already queued until the buffer is empty.
     */
    @Override
    public void OnLoggingStart() {
        if (!loggingActiveFlag) {
            loggingActiveFlag = true;

            LoggingTimerHandler.post(LoggingTimerRunnable);
            // The writer thread is started before the start time is recorded; it only writes once
            // lines appear in the buffer.
            LogFileWriteTask(false);
            loggingStartedTime = System.currentTimeMillis();
            // Resetting the chart origin here means the chart starts from zero together with the
            // new log.
            mChartStartTime = -1;
            mTestStartTime = -1;
            mLoggingDate = Utility.GetDay();

        } else {
            // Clearing the flag makes OnDataReceived stop queuing lines and lets the writer thread
            // exit after its final drain.
            loggingActiveFlag = false;
            LoggingTimerHandler.removeCallbacks(LoggingTimerRunnable);
            mFileManager.doMediaScan();
            mFileManager.setLogFileName(null);
        }

        // _MonitorFragment is dereferenced only while the monitor screen is current, when
        // createFragment has already assigned it.
        if (mVGStatus.Monitor == VGStatus.Monitors.MONITOR) {
            _MonitorFragment.setLoggingState(loggingActiveFlag);
        }
    }

    /**
     * Files chosen for export, held until the document picker returns in onActivityResult.
     */
    List<File> _ExportFile = new ArrayList<>();

    /**
     * Suggests a zip name built from the first file and asks the system document picker for a
     * destination. mFiles must not be empty, since its first element is read. Example: a first
     * file named run1.csv suggests run1.zip.
     */
    @Override
    public void OnExportFile(List<File> mFiles) {

        // 　圧縮ファイル名
        String zipName = mFiles.get(0).getName().replace(".csv", "") + ".zip";
        // 　ファイル一覧を保持
        _ExportFile = mFiles;

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_TITLE, zipName);
        // 12345 is the request code that onActivityResult checks before zipping.
        startActivityForResult(intent, 12345);
    }

    /**
     * After the user confirms a destination, streams every held file or folder into one zip at the
     * chosen URI. Any exception abandons the export and tells the user that it failed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == 12345 && resultCode == RESULT_OK) {
            if (resultData.getData() != null) {
                Uri uri = resultData.getData();
                // Closing the stream writes the zip's central directory; without it the archive
                // cannot be opened. It is closed on every path.
                try (ZipOutputStream zos = new ZipOutputStream(getContentResolver().openOutputStream(uri))) {
                    for (int fileCount = 0; fileCount < _ExportFile.size(); fileCount++) {

                        File _file = _ExportFile.get(fileCount);
                        // Entry names are taken relative to the parent of each selected item.
                        // Example: for /a/b/logs the last slash is at index 4, so the start is 5
                        // and /a/b/logs/x.csv becomes logs/x.csv.
                        int relativeStartingPathIndex = _file.getPath().lastIndexOf("/") + 1;

                        if (_file.isDirectory()) {
                            zipSubFolder(zos, _file, relativeStartingPathIndex);
                        } else {
                            zipEntryFile(zos, _file, relativeStartingPathIndex);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.EXPORT_FAILURE, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Recurses depth-first through folder, keeping basePathLength fixed so every entry stays
     * relative to the originally selected item; a folder whose listing returns null adds nothing.
     */
    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength) throws IOException {
        File[] fileList = folder.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isDirectory()) {
                    zipSubFolder(out, file, basePathLength);
                } else {
                    zipEntryFile(out, file, basePathLength);
                }
            }
        }
    }

    /**
     * Copies one file into a new zip entry in 2048-byte chunks and keeps its modification time;
     * the entry is closed after the copy so the next putNextEntry starts cleanly.
     */
    private static void zipEntryFile(ZipOutputStream out, File file, int basePathLength) throws IOException {
        final int BUFFER = 2048;

        byte data[] = new byte[BUFFER];

        // basePathLength is an index into the path, not a length of a prefix string; the substring
        // from there becomes the entry name.
        String relativePath = file.getPath().substring(basePathLength);
        FileInputStream fi = new FileInputStream(file.getPath());
        try (BufferedInputStream origin = new BufferedInputStream(fi, BUFFER)) {
            ZipEntry entry = new ZipEntry(relativePath);
            entry.setTime(file.lastModified());
            out.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }
        }
        out.closeEntry();
    }

    /**
     * The value -1 makes the next valid sample clear both chart buffers and become the new time
     * origin.
     */
    @Override
    public void OnChartClear() {
        mChartStartTime = -1;
    }

    /**
     * Ignored in read-only mode. Records flag 6; when DsubON is set the device password must be
     * confirmed first, otherwise the setpoint dialog opens at once through ProcessSetting.
     */
    @Override
    public void SetSetpoint1() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_SETPOINT1;

            if (mVGStatus.DsubON) {
                ShowPasswordDialog();
            } else {
                ProcessSetting(SettingFlag);
            }
        }
    }

    /**
     * Same flow as SetSetpoint1, with flag 7 for setpoint 2.
     */
    @Override
    public void SetSetpoint2() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_SETPOINT2;

            if (mVGStatus.DsubON) {
                ShowPasswordDialog();
            } else {
                ProcessSetting(SettingFlag);
            }
        }
    }

    /**
     * Same flow as SetSetpoint1, with flag 8 for setpoint 3.
     */
    @Override
    public void SetSetpoint3() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_SETPOINT3;

            if (mVGStatus.DsubON) {
                ShowPasswordDialog();
            } else {
                ProcessSetting(SettingFlag);
            }
        }
    }

    @Override
    public void OnSetpoint1Enable() {
        mVGStatus.IsEnableShowSP1 = !mVGStatus.IsEnableShowSP1;
        if (_MonitorFragment != null) {
            _MonitorFragment.SetSetpointShow(1, mVGStatus.IsEnableShowSP1);
        }
        if (_SettingFragment != null) {
            _SettingFragment.SetSetpointShow(1, mVGStatus.IsEnableShowSP1);
        }
    }

    @Override
    public void OnSetpoint2Enable() {
        mVGStatus.IsEnableShowSP2 = !mVGStatus.IsEnableShowSP2;

        if (_MonitorFragment != null) {
            _MonitorFragment.SetSetpointShow(2, mVGStatus.IsEnableShowSP2);
        }
        if (_SettingFragment != null) {
            _SettingFragment.SetSetpointShow(2, mVGStatus.IsEnableShowSP2);
        }
    }

    @Override
    public void OnSetpoint3Enable() {
        mVGStatus.IsEnableShowSP3 = !mVGStatus.IsEnableShowSP3;

        if (_MonitorFragment != null) {
            _MonitorFragment.SetSetpointShow(3, mVGStatus.IsEnableShowSP3);
        }
        if (_SettingFragment != null) {
            _SettingFragment.SetSetpointShow(3, mVGStatus.IsEnableShowSP3);
        }
    }

    /**
     * Flag 13; after the optional password step, ProcessSetting marks a setting outstanding and
     * queues the ZER command.
     */
    @Override
    public void OnZeroAdjust() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_ZERO_ADJUST;

            if (mVGStatus.DsubON) {
                ShowPasswordDialog();
            } else {
                ProcessSetting(SettingFlag);
            }
        }
    }

    /**
     * Flag 14; after the optional password step, ProcessSetting queues the ATM command.
     */
    @Override
    public void OnATMAdjust() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_ATM_ADJUST;
            if (mVGStatus.DsubON) {
                ShowPasswordDialog();
            } else {
                ProcessSetting(SettingFlag);
            }
        }
    }

    /**
     * Flag 15; after the optional password step, ProcessSetting queues the CLR command.
     */
    @Override
    public void OnAdjustClear() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_ADJUST_CLEAR;
            if (mVGStatus.DsubON) {
                ShowPasswordDialog();
            } else {
                ProcessSetting(SettingFlag);
            }
        }
    }

    /**
     * Sets FilNo to the filament bit of the other filament, "1" while filament "1" is in use and
     * "0" otherwise, and queues flag 9, which sends SW with
     * mVGStatus.getHexStatus(); the SW reply then returns polling to the read command.
     */
    @Override
    public void OnFilNo() {
        if (!mVGStatus.IsReadOnlyMode) {
            if (mVGStatus.FilNo.equals("1")) {
                mVGStatus.FilNo = "1";
            } else {
                mVGStatus.FilNo = "0";
            }
            SetWriteFrag(VGStatus.WRITE_STATUS);
        }
    }

    @Override
    public void OnFilON() {
    }

    @Override
    public void OnDegas() {
    }

    /**
     * Here the password step is taken when DsubON is false; when it is true the change is refused
     * and the mode is reset from the persisted value. The chosen index waits in TmpSettingData
     * until the password check passes and flag 16 sends it.
     */
    @Override
    public void OnModeSpinnerChanged(int modeNo) {
        if (!mVGStatus.IsReadOnlyMode) {
            if (!mVGStatus.DsubON) {
                SettingFlag = VGStatus.WRITE_VG_MODE;
                TmpSettingData = String.valueOf(modeNo);
                ShowPasswordDialog();
            } else {
                mVGStatus.Mode = CommonData.getMode(this);
                if (_SettingFragment != null) {
                    _SettingFragment.setMode(mVGStatus.Mode, false);
                }
                Toast.makeText(this, R.string.WRITE_MODE_DISABLE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Output uses the same flag 16 as mode; VGCmd.getModeChangeCmd builds the command from the
     * model name, so one flag serves both.
     */
    @Override
    public void OnOutputspinnerChanged(int Outputno) {
        if (!mVGStatus.IsReadOnlyMode) {
            if (!mVGStatus.DsubON) {
                SettingFlag = VGStatus.WRITE_VG_MODE;
                TmpSettingData = String.valueOf(Outputno);
                ShowPasswordDialog();
            } else {
                mVGStatus.Output = CommonData.getOutput(this);
                if (_SettingFragment != null) {
                    _SettingFragment.setOutput(mVGStatus.Output, mVGStatus.IsDigital, false);
                }
                Toast.makeText(this, R.string.WRITE_MODE_DISABLE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * No password step: flag 17 is processed at once. The address is zero-padded to two digits, so
     * 5 becomes "05", before being sent with 4AW.
     */
    @Override
    public void OnAddressSpinnerChanged(int address) {
        if (!mVGStatus.IsReadOnlyMode) {
            if (!mVGStatus.DsubON) {
                SettingFlag = VGStatus.WRITE_VG_ADDRESS;
                this.TmpSettingData = String.format("%02d", address);
                ProcessSetting(SettingFlag);
            } else {
                mVGStatus.Address = CommonData.getAddress(this);
                if (_SettingFragment != null) {
                    _SettingFragment.setAddress(mVGStatus.Address, false);
                }
                Toast.makeText(this, R.string.WRITE_MODE_DISABLE, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Flag 18 with the spinner text as payload; after 4BW and its ALJ0 follow-up succeed, the
     * reply handler parses this text as the new BaudRateNo and reconnects.
     */
    @Override
    public void OnBaudRateSpinnerChanged(String baudrate) {
        if (!mVGStatus.IsReadOnlyMode) {
            if (!mVGStatus.DsubON) {
                SettingFlag = VGStatus.WRITE_VG_BAUDRATE;
                this.TmpSettingData = baudrate;
                ProcessSetting(SettingFlag);
            } else {
                mVGStatus.SettingBaudRate = CommonData.getBaudRateNo(this);
                if (_SettingFragment != null) {
                    _SettingFragment.setBaudRateNo(mVGStatus.SettingBaudRate, false);
                }
                Toast.makeText(this, R.string.WRITE_MODE_DISABLE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queues the opposite of the current state, 26 (CSF) when checksums are active and 25 (CSN)
     * when not, and always asks for the password first.
     */
    @Override
    public void OnCheckSumActive() {
        if (!mVGStatus.IsReadOnlyMode) {
            if (!mVGStatus.DsubON) {
                if (mVGStatus.IsCheckSumActive) {
                    SettingFlag = VGStatus.WRITE_INVALID_CHECKSUM;
                } else {
                    SettingFlag = VGStatus.WRITE_ACTIVATE_CHECKSUM;
                }

                ShowPasswordDialog();
            } else {
                Toast.makeText(this, R.string.WRITE_MODE_DISABLE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Flag 19; the current device password is checked before the new-password dialog opens.
     */
    @Override
    public void OnWritePassword() {
        if (!mVGStatus.IsReadOnlyMode) {
            SettingFlag = VGStatus.WRITE_PASSWORD;
            ShowPasswordDialog();
        }
    }

    /**
     * Changes the rate used to open the port and sets CommStatus 4, so the next tick closes the
     * port and the loop reconnects through states 0 and 1 at the new rate.
     */
    @Override
    public void SetBaudRate(int baudRateNo) {
        if (!mVGStatus.IsReadOnlyMode) {
            mVGStatus.BaudRateNo = baudRateNo;
            mVGStatus.CommStatus = VGStatus.DISCONNECT_START;
        }
    }

    /**
     * Converts value to the display unit, passes it through Utility.GetDigit and returns 10 raised
     * to that result, so chart limits sit on powers of ten; a result of 0 gives 1. Example: a
     * GetDigit result of -8 gives 1e-8.
     */
    private double GetChartLogValue(double value) {
        double mResult = 0;

        double mLogValue = Utility.GetDigit(CommonData.GetPressureValue(value, MainActivity.this));

        if (mLogValue == 0) {
            mResult = 1;
        } else {
            mResult = Math.pow(10, mLogValue);
        }

        return mResult;
    }

    /**
     * Recomputes chart limits, clears the chart and replays every raw sample from mPDataBuff
     * converted to the newly selected unit, then redraws setpoints in that unit. A setpoint is
     * redrawn only when its cached text is numeric.
     */
    @Override
    public void ChangePressureUnit() {
        double mChartValueMin;
        double mChartValueMax;

        if (mVGStatus.ModelName.contains("SWU")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_SWU.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_SWU.CHART_MAX);
        } else if (mVGStatus.ModelName.contains("ST200")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_ST200.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_ST200.CHART_MAX);
        } else if (mVGStatus.ModelName.contains("SH200")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_SH200.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_SH200.CHART_MAX);
        } else if (mVGStatus.ModelName.contains("SW100")) {
            mChartValueMin = GetChartLogValue(VGStatus.PRESSURE_RANGE_SW100.CHART_MIN);
            mChartValueMax = GetChartLogValue(VGStatus.PRESSURE_RANGE_SW100.CHART_MAX);
        } else {
            mChartValueMin = GetChartLogValue(1e-08);
            mChartValueMax = GetChartLogValue(1E06);
        }

        if (_MonitorFragment != null) {
            _MonitorFragment.chartDataClear();

            _MonitorFragment.SetChartVerticalRange(mChartValueMin, mChartValueMax);

            if (Utility.IsNumeric(mVGStatus.Setpoint1)) {
                _MonitorFragment.SetSetpoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
            }
            if (Utility.IsNumeric(mVGStatus.Setpoint2)) {
                _MonitorFragment.SetSetpoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
            }
            if (Utility.IsNumeric(mVGStatus.Setpoint3)) {
                _MonitorFragment.SetSetpoint(3, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));
            }

            // Replays keep each sample's original time, so the rebuilt chart has the same x values
            // as before.
            for (int sCount = 0; sCount < mPDataBuff.size(); sCount++) {
                _MonitorFragment.AddPressureSeries(new SeriesData(mPDataBuff.get(sCount).TIME, CommonData.GetPressureValue(mPDataBuff.get(sCount).VALUE, MainActivity.this)));
            }
        }

        if (_SettingFragment != null) {
            if (Utility.IsNumeric(mVGStatus.Setpoint1)) {
                _SettingFragment.SetSetPoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
            }
            if (Utility.IsNumeric(mVGStatus.Setpoint2)) {
                _SettingFragment.SetSetPoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
            }
            if (Utility.IsNumeric(mVGStatus.Setpoint3)) {
                _SettingFragment.SetSetPoint(3, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));
            }
        }
    }

    /**
     * Connection state machine on the main looper. 0 waits for USB, 1 opens the port, 2 sends one
     * command per tick according to WriteStatus and watches for receive timeout, 3 reports the
     * timeout and moves to 4, and 4 closes the port and returns to 0.
     */
    private Runnable VGComRunnable = new Runnable() {
        @Override
        public void run() {
            if (commManager != null) {
                switch (mVGStatus.CommStatus) {
                    case VGStatus.CONNECT_STANDBY:
                        Log.e(TAG, "CONNECT_STANBY");
                        mVGStatus.Status = "CONNECT_STANBY";

                        if (connectStanbyFragment != null) {
                            connectStanbyFragment.SetComStatus("Please connect vacuum gauge", R.color.FontColor);
                            connectStanbyFragment.SetEnableBaudRateBt(true);
                        }

                        // Leaving standby needs a USB device; while none is present the loop only
                        // refreshes the standby text once a second.
                        if (isUSBConnected) {
                            mVGStatus.CommStatus = VGStatus.CONNECT_START;
                        }
                        break;
                    case VGStatus.CONNECT_START:
                        Log.e(TAG, "CONNECT_START");
                        mVGStatus.Status = "CONNECT_START";

                        if (connectStanbyFragment != null) {
                            connectStanbyFragment.SetComStatus("Checking connection", R.color.FontColor);
                            connectStanbyFragment.SetEnableBaudRateBt(true);
                        }

                        // A failed open leaves CommStatus at 1, so the attempt repeats on every
                        // 200 ms tick.
                        if (!commManager.isOpen()) {
                            if (commManager.Open(VGStatus.GetBaudRate(mVGStatus.BaudRateNo))) {
                                mVGStatus.CommStatus = VGStatus.CONNECTING;
                                // Every successful open clears read-only mode, which the setting
                                // callbacks test before doing anything.
                                mVGStatus.IsReadOnlyMode = false;
                            }
                        }
                        break;
                    case VGStatus.CONNECTING:
                        if (connectStanbyFragment != null) {
                            connectStanbyFragment.SetComStatus("Connecting", R.color.FontColor);
                            connectStanbyFragment.SetEnableBaudRateBt(false);
                        }

                        // Re-enables the settings tab that the baud rate change path disables.
                        if(btSetting != null && !btSetting.isEnabled()){
                            btSetting.setEnabled(true);
                        }
                        // A timeout reported by the link moves to state 3 before any command is
                        // sent on this tick.
                        if (commManager.isReceiveTimout()) {
                            mVGStatus.CommStatus = VGStatus.TIME_OUT;
                        } else {
                            if (!mVGStatus.IsReadOnlyMode) {

                                // Missing model or firmware queues the identification command T;
                                // the fill-in below can still replace it for models in a known
                                // group.
                                if (mVGStatus.FirmVer.equals("") || mVGStatus.ModelName.equals("")) {
                                    SetWriteFrag(VGStatus.READ_MODEL);
                                }

                                //SH200_ST200のセットポイント取得
                                if (mVGStatus.ModelName.contains("SH200") || mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SW100")) {
                                    // Fills missing cached values one per tick in order:
                                    // setpoints, mode or output, address, baud rate, then checksum
                                    // state. Each read reply stores its value, so the next tick
                                    // moves to the next gap. Clearing a cached value is how write
                                    // handlers force a read-back, and while any value is missing
                                    // the pending WriteStatus is overwritten.
                                    if (mVGStatus.Setpoint1.equals("")) {
                                        SetWriteFrag(VGStatus.READ_SETPOINT1);
                                    } else if (mVGStatus.Setpoint2.equals("")) {
                                        SetWriteFrag(VGStatus.READ_SETPOINT2);
                                    } else if (mVGStatus.Setpoint3.equals("") && !mVGStatus.ModelName.contains("SW100")) {
                                        SetWriteFrag(VGStatus.READ_SETPOINT3);
                                    } else if ((mVGStatus.ModelName.contains("SH200") || mVGStatus.ModelName.contains("ST200")) && mVGStatus.Mode == -1) {
                                        SetWriteFrag(VGStatus.READ_MODE);
                                    } else if (mVGStatus.ModelName.contains("SW100") && mVGStatus.Output == -1) {
                                        SetWriteFrag(VGStatus.READ_MODE);
                                    } else if (mVGStatus.Address == -1) {
                                        SetWriteFrag(VGStatus.READ_ADDRESS);
                                    } else if (mVGStatus.SettingBaudRate == -1) {
                                        SetWriteFrag(VGStatus.READ_BAUD_RATE);
                                    } else if (mVGStatus.ReadCheckSum) {
                                        SetWriteFrag(VGStatus.READ_CHECKSUM_STATUS);
                                    }
                                }

                                // Exactly one command per tick; the name passed alongside returns
                                // as SendCommand in OnDataReceived and selects the reply parser
                                // there.
                                switch (mVGStatus.WriteStatus) {
                                    case VGStatus.READ_STATUS:
                                        commManager.Write(VGCmd.getSendCommand("D"), "D");
                                        break;
                                    case VGStatus.READ_MODEL:
                                        commManager.Write(VGCmd.getSendCommand("T"), "T");
                                        break;
                                    case VGStatus.READ_ERROR:
                                        commManager.Write(VGCmd.getSendCommand("ERR"), "ERR");
                                        break;
                                    case VGStatus.READ_SETPOINT1:
                                        commManager.Write(VGCmd.getSendCommand("1R"), "1R");
                                        break;

                                    case VGStatus.READ_SETPOINT2:
                                        commManager.Write(VGCmd.getSendCommand("2R"), "2R");
                                        break;

                                    case VGStatus.READ_SETPOINT3:
                                        commManager.Write(VGCmd.getSendCommand("3R"), "3R");
                                        break;

                                    case VGStatus.WRITE_SETPOINT1:
                                        // Setpoint writes send the exponential text that the value
                                        // dialog stored in TmpSettingData.
                                        commManager.Write(VGCmd.getSendCommand("1W", TmpSettingData), "1W");
                                        break;

                                    case VGStatus.WRITE_SETPOINT2:
                                        commManager.Write(VGCmd.getSendCommand("2W", TmpSettingData), "2W");
                                        break;

                                    case VGStatus.WRITE_SETPOINT3:
                                        commManager.Write(VGCmd.getSendCommand("3W", TmpSettingData), "3W");
                                        break;

                                    case VGStatus.WRITE_STATUS:
                                        // Sends the status word built from the current FilNo and
                                        // other VGStatus flags.
                                        commManager.Write(VGCmd.getSendCommand("SW", mVGStatus.getHexStatus()), "SW");
                                        break;

                                    case VGStatus.READ_FIL_STATUS:
                                        commManager.Write(VGCmd.getSendCommand("RFS0"), "RFS0");
                                        break;

                                    case VGStatus.REBOOT:
                                        commManager.Write(VGCmd.getSendCommand("ALJ0"), "ALJ0");
                                        break;

                                    case VGStatus.READ_STATUS2:
                                        commManager.Write(VGCmd.getSendCommand("5DS0"), "5DS0");
                                        break;
                                    case VGStatus.WRITE_ZERO_ADJUST:
                                        commManager.Write(VGCmd.getSendCommand("ZER"), "ZER");
                                        break;

                                    case VGStatus.WRITE_ATM_ADJUST:
                                        commManager.Write(VGCmd.getSendCommand("ATM"), "ATM");
                                        break;

                                    case VGStatus.WRITE_ADJUST_CLEAR:
                                        commManager.Write(VGCmd.getSendCommand("CLR"), "CLR");
                                        break;

                                    case VGStatus.WRITE_VG_MODE:
                                        // TmpSettingData must hold an integer here; it carries the
                                        // mode or output index chosen in the spinner.
                                        commManager.Write(VGCmd.getModeChangeCmd(mVGStatus.ModelName, mVGStatus.IsDigital, Integer.parseInt(TmpSettingData)), "WYH0");
                                        break;

                                    case VGStatus.WRITE_VG_ADDRESS:
                                        commManager.Write(VGCmd.getSendCommand("4AW", TmpSettingData), "4AW");
                                        Log.d(MainActivity.this.getLocalClassName(), "Write Cmd：" + VGCmd.getSendCommand("4AW", TmpSettingData));
                                        break;

                                    case VGStatus.WRITE_VG_BAUDRATE:
                                        commManager.Write(VGCmd.getSendCommand("4BW", TmpSettingData), "4BW");
                                        break;
                                    case VGStatus.WRITE_PASSWORD:
                                        // TmpSettingData here is the new password entered in the
                                        // flag-19 dialog.
                                        commManager.Write(VGCmd.getSendCommand("WQJ0", TmpSettingData), "WQJ0");
                                        break;
                                    case VGStatus.READ_PASSWORD:
                                        // Reads the device password so OnDataReceived can compare
                                        // it with what the user typed.
                                        commManager.Write(VGCmd.getSendCommand("RQJ0"), "RQJ0");
                                        break;

                                    case VGStatus.READ_MODE:
                                        // The only command built with getSendCommand2; its reply
                                        // yields the current mode or output.
                                        commManager.Write(VGCmd.getSendCommand2("RYH0"), "RYH0");
                                        break;

                                    case VGStatus.READ_ADDRESS:
                                        commManager.Write(VGCmd.getSendCommand("4AR"), "4AR");
                                        break;

                                    case VGStatus.READ_BAUD_RATE:
                                        commManager.Write(VGCmd.getSendCommand("4BR"), "4BR");
                                        break;

                                    case VGStatus.READ_CHECKSUM_STATUS:
                                        commManager.Write(VGCmd.getSendCommand("CS"), "CS");
                                        break;
                                    case VGStatus.WRITE_ACTIVATE_CHECKSUM:
                                        commManager.Write(VGCmd.getSendCommand("CSN"), "CSN");
                                        break;
                                    case VGStatus.WRITE_INVALID_CHECKSUM:
                                        commManager.Write(VGCmd.getSendCommand("CSF"), "CSF");
                                        break;
                                }
                            }
                        }
                        break;

                    // Timeout state: marks both screens, then moves on to state 4 so the port is
                    // closed on the next tick.
                    case VGStatus.TIME_OUT:
                        if (connectStanbyFragment != null) {
                            connectStanbyFragment.SetComStatus("Time out", R.color.ErrorColor);
                            connectStanbyFragment.SetEnableBaudRateBt(true);
                        }
                        Log.e(TAG, "CONNECT_TIMEOUT");
                        mVGStatus.Status = "CONNECT_TIMEOUT";
                        if (_MonitorFragment != null) {
                            _MonitorFragment.setTimeout();
                        }
                        if (_SettingFragment != null) {
                            _SettingFragment.setTimeout();
                        }
                        mVGStatus.CommStatus = VGStatus.DISCONNECT_START;
                        break;

                    // Closes the port and returns to standby, which reconnects at the current
                    // BaudRateNo once USB is present.
                    case VGStatus.DISCONNECT_START:
                        Log.e(TAG, "DISCONNECT");
                        mVGStatus.Status = "DISCONNECT";
                        commManager.Close();
                        mVGStatus.CommStatus = VGStatus.CONNECT_STANDBY;
                        break;
                }
            }

            // Standby reschedules every 1000 ms, every other state every 200 ms.
            if (mVGStatus.CommStatus == VGStatus.CONNECT_STANDBY) {
                VGComHandler.postDelayed(this, 1000);
            } else {
                VGComHandler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Parses one reply. Known SendCommand names are handled directly; any other reply is
     * classified by substrings of its body. Most branches end with SetReadStatus to return to
     * polling, and write results are shown through toasts posted to the main looper.
     */
    @Override
    public void OnDataReceived(CommManager.DataReceivedEvent e) {

        // A reply needs more than two characters and no timeout flag; otherwise only the timeout
        // branch at the end can act.
        if ((e.RecvData != null) && !e.isReceiveTimeout() & e.RecvData.length() > 2) {
            final String set1Result;
            final String set2Result;
            final String set3Result;
            final String fil;
            final String zaResult;
            final String atmResult;
            final String acResult;
            final String modeResult;
            final String addressResult;
            final String bdResult;
            final String wPresult;
            final String settingCmd = e.SendCommand;
            // The last two characters must equal VGCmd.getCheckSum of everything between the first
            // character and them. Example: for a 12-character reply, the received sum is
            // characters 10–11 and the checksum covers 1–9; a mismatch drops the reply with no
            // state change.
            String reSum = e.RecvData.substring(e.RecvData.length() - 2);
            String calSum = VGCmd.getCheckSum(e.RecvData.substring(1, e.RecvData.length() - 2));

            // One timestamp per reply, shared by the chart, the elapsed-time column and the date
            // columns of the log line.
            long currentTime = System.currentTimeMillis(); //ログファイル時間で使用
            long testTime = 0;

            if (reSum.equals(calSum)) {
                String Data;
                String CompData = e.RecvData.substring(1, e.RecvData.length() - 2);

                switch (e.SendCommand) {
                    case "1R":
                        // Setpoint reads need more than 12 characters; characters 4–11 hold the
                        // value, cached only if numeric, and IsSettingComp is set so SetReadStatus
                        // can return to polling.
                        if (e.RecvData.length() > 12) {
                            if (Utility.IsNumeric(e.RecvData.substring(4, 12))) {
                                mVGStatus.Setpoint1 = e.RecvData.substring(4, 12);

                                if (_SettingFragment != null && Utility.IsNumeric(mVGStatus.Setpoint1)) {
                                    _SettingFragment.SetSetPoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                                }
                                if (_MonitorFragment != null && Utility.IsNumeric(mVGStatus.Setpoint1)) {
                                    _MonitorFragment.SetSetpoint(1, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                                }
                            }
                            IsSettingComp = true;
                            SetReadStatus();
                        }
                        break;

                    // Write replies carry the result at index 3, where "o" means accepted. Success
                    // clears the cached setpoint, so the next state-2 tick reads it back with 1R;
                    // failure restores IsSettingComp and returns to polling.
                    case "1W":
                        if (e.RecvData.length() > 4) {
                            set1Result = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (set1Result.equals("o")) {
                                        mVGStatus.Setpoint1 = "";
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_SET1_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_SET1_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_SET1_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_SET1_FAILURE);
                                        IsSettingComp = true;
                                        SetReadStatus();
                                    }
                                }
                            });

                        }
                        break;

                    // Same layout as the setpoint 1 read, for setpoint 2.
                    case "2R":
                        if (e.RecvData.length() > 12) {
                            if (Utility.IsNumeric(e.RecvData.substring(4, 12))) {
                                mVGStatus.Setpoint2 = e.RecvData.substring(4, 12);

                                if (_SettingFragment != null && Utility.IsNumeric(mVGStatus.Setpoint2)) {
                                    _SettingFragment.SetSetPoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                                }
                                if (_MonitorFragment != null && Utility.IsNumeric(mVGStatus.Setpoint2)) {
                                    _MonitorFragment.SetSetpoint(2, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                                }
                            }
                            IsSettingComp = true;
                            SetReadStatus();

                        }
                        break;

                    // Same result handling as the setpoint 1 write, for setpoint 2.
                    case "2W":
                        if (e.RecvData.length() > 4) {
                            set2Result = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (set2Result.equals("o")) {
                                        mVGStatus.Setpoint2 = "";
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_SET2_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_SET2_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_SET2_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_SET2_FAILURE);
                                        IsSettingComp = true;
                                        SetReadStatus();
                                    }
                                }
                            });
                        }
                        break;

                    // Same layout as the setpoint 1 read, for setpoint 3.
                    case "3R":
                        if (e.RecvData.length() > 12) {
                            if (Utility.IsNumeric(e.RecvData.substring(4, 12))) {
                                mVGStatus.Setpoint3 = e.RecvData.substring(4, 12);
                                if (_SettingFragment != null && Utility.IsNumeric(mVGStatus.Setpoint3)) {
                                    _SettingFragment.SetSetPoint(3, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));
                                }
                                if (_MonitorFragment != null && Utility.IsNumeric(mVGStatus.Setpoint3)) {
                                    _MonitorFragment.SetSetpoint(3, Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));
                                }
                            }
                            IsSettingComp = true;
                            SetReadStatus();
                        }
                        break;

                    // Same result handling as the setpoint 1 write, for setpoint 3.
                    case "3W":
                        if (e.RecvData.length() > 4) {
                            set3Result = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (set3Result.equals("o")) {
                                        mVGStatus.Setpoint3 = "";
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_SET3_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_SET3_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_SET3_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_SET3_FAILURE);
                                        IsSettingComp = true;
                                        SetReadStatus();
                                    }
                                }
                            });
                        }
                        break;

                    case "FIL":
                        // Characters 6–8 are taken from the reply, then polling resumes.
                        fil = e.RecvData.substring(6, 9);
                        IsSettingComp = true;
                        SetReadStatus();
                        break;

                    // Result at index 3 as for writes, but polling resumes immediately whatever
                    // the result, since no cached value depends on it.
                    case "ZER":
                        if (e.RecvData.length() > 4) {
                            zaResult = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (zaResult.equals("o")) {
                                        Toast.makeText(getApplicationContext(), R.string.ZERO_ADJUST_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.ZERO_ADJUST_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.ZERO_ADJUST_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.ZERO_ADJUST_FAILURE);

                                    }
                                }
                            });
                            IsSettingComp = true;
                            SetReadStatus();
                        }
                        break;

                    // Same handling as the zero adjustment, for the ATM command.
                    case "ATM":
                        if (e.RecvData.length() > 4) {
                            atmResult = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (atmResult.equals("o")) {
                                        Toast.makeText(getApplicationContext(), R.string.ATM_ADJUST_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.ATM_ADJUST_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.ATM_ADJUST_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.ATM_ADJUST_FAILURE);

                                    }
                                }
                            });
                            IsSettingComp = true;
                            SetReadStatus();
                        }
                        break;

                    // Same handling as the zero adjustment, for the CLR command.
                    case "CLR":
                        if (e.RecvData.length() > 4) {
                            acResult = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (acResult.equals("o")) {
                                        Toast.makeText(getApplicationContext(), R.string.ADJUSTMENT_CLEAR, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.ADJUSTMENT_CLEAR);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.ADJUSTMENT_UNCLEAR, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.ADJUSTMENT_UNCLEAR);

                                    }
                                }
                            });

                            IsSettingComp = true;
                            SetReadStatus();
                        }
                        break;


                    // Success queues flag 11 (ALJ0); its reply, handled under SettingFlag 17,
                    // clears the address so it is read back with 4AR. Failure returns to polling.
                    case "4AW":
                        if (e.RecvData.length() > 4) {
                            addressResult = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (addressResult.equals("o")) {
                                        SetWriteFrag(VGStatus.REBOOT);
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_ADDRESS_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_ADDRESS_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_ADDRESS_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_ADDRESS_FAILURE);
                                        IsSettingComp = true;
                                        SetReadStatus();
                                    }
                                }
                            });
                        }
                        break;

                    // Success also queues ALJ0, whose SettingFlag 18 branch reconnects at the new
                    // rate; failure returns to polling.
                    case "4BW":
                        if (e.RecvData.length() > 4) {
                            bdResult = e.RecvData.substring(3, 4);
                            AlertShowHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (bdResult.equals("o")) {
                                        SetWriteFrag(VGStatus.REBOOT);
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_BAUDRATE_SUCCESS, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_BAUDRATE_SUCCESS);
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.WRITE_BAUDRATE_FAILURE, Toast.LENGTH_SHORT).show();
                                        mVGStatus.Status = getResources().getString(R.string.WRITE_BAUDRATE_FAILURE);
                                        IsSettingComp = true;
                                        SetReadStatus();
                                    }
                                }
                            });
                        }
                        break;

                    // Character 5 equal to "e" means checksum active. Clearing ReadCheckSum stops
                    // the state-2 fill-in from asking for CS again.
                    case "CS":
                        Data = e.RecvData.substring(5, 6);
                        if (Data.equals("e")) {
                            mVGStatus.IsCheckSumActive = true;
                        } else {
                            mVGStatus.IsCheckSumActive = false;
                        }
                        if (_SettingFragment != null) {
                            _SettingFragment.SetCheckSumActive(mVGStatus.IsCheckSumActive);
                        }
                        mVGStatus.ReadCheckSum = false;
                        IsSettingComp = true;
                        SetReadStatus();
                        break;

                    // Setting ReadCheckSum makes the next tick read the new state back with CS.
                    case "CSN":
                        mVGStatus.ReadCheckSum = true;
                        break;

                    case "CSF":
                        mVGStatus.ReadCheckSum = true;
                        break;


                    // Interpreted by the pending SettingFlag: 16 clears mode, output and model
                    // name so identification and RYH0 run again; 17 clears the address for a 4AR
                    // read; 18 adopts the new baud rate and forces a reconnect.
                    case "ALJ0":
                        switch (SettingFlag) {
                            case VGStatus.WRITE_VG_MODE:
                                mVGStatus.Mode = -1;
                                mVGStatus.Output = -1;
                                mVGStatus.ModelName ="";
                                break;

                            case VGStatus.WRITE_VG_ADDRESS:
                                mVGStatus.Address = -1;
                                break;

                            case VGStatus.WRITE_VG_BAUDRATE:

                                mVGStatus.SettingBaudRate =-1;
                                // TmpSettingData still holds the spinner text from
                                // OnBaudRateSpinnerChanged; it must parse as an integer here.
                                mVGStatus.BaudRateNo = Integer.parseInt(TmpSettingData);
                                mVGStatus.FirmVer = "";
                                mVGStatus.ModelName = "";

                                // Identity is cleared and the standby screen shown, and CommStatus
                                // 4 closes the port so state 1 reopens it at the new rate.
                                createFragment(VGStatus.Monitors.STANBY);
                                mVGStatus.CommStatus = VGStatus.DISCONNECT_START;
                                AlertShowHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The settings tab stays disabled until state 2 re-enables
                                        // it after the reconnect.
                                        btSetting.setEnabled(false);
                                    }
                                });
                                break;
                        }
                        break;
                    // Unmatched names are classified by the reply body, tested in this order: T,
                    // D, ERR, RFS0, SW, WYH0, RYH0, 4BR, 4AR, RQJ0, WQJ0; the first substring
                    // found wins.
                    default:
                        if (CompData.contains("T")) {
                            // The model name runs from just after the first 'T' to five characters
                            // before the end, and the firmware is the three characters before the
                            // two checksum characters. Example: a 15-character reply with 'T' at
                            // index 3 gives the model from characters 4–9 and the firmware from
                            // 10–12.
                            int tp = e.RecvData.indexOf('T');
                            int vp = e.RecvData.length() - 2 - 3;

                            mVGStatus.ModelName = e.RecvData.substring(tp + 1, (e.RecvData.length() - 2 - (tp + 1) - 3 + tp + 1));
                            mVGStatus.FirmVer = e.RecvData.substring(vp, vp + 3);
                            if (connectStanbyFragment != null) {
                                connectStanbyFragment.SetModel(mVGStatus.ModelName);
                                connectStanbyFragment.SetFirmVer(mVGStatus.FirmVer);
                            }

                            // A name in the three-setpoint group that also contains "200U" is
                            // discarded, leaving identity empty so no monitor is created and the T
                            // command is sent again.
                            if((mVGStatus.ModelName.contains("SH200") ||mVGStatus.ModelName.contains("ST200")) && mVGStatus.ModelName.contains("200U")){
                                mVGStatus.ModelName = "";
                                mVGStatus.FirmVer = "";
                            }

                            //モデル名が決まっていないときはフラグメント生成しない
                            if (!mVGStatus.ModelName.equals("")) {

                                //フラグメント未生成時のみ
                                if (_MonitorFragment == null) {
                                    // The monitor is created automatically only on the first
                                    // identification; later T replies leave the current screen
                                    // alone.
                                    createFragment(VGStatus.Monitors.MONITOR);
                                }
                            }

                            SetReadStatus();

                        } else if (CompData.contains("D")) {
                            // Comma-separated reply: field 1 pressure, 2 status, 3 error flag, 4
                            // error value, 5 two filament digits, 6 "H" for DsubON, 7 connection
                            // code.
                            if (CompData.contains("5DS0")) {
                                String[] mStatusList = e.RecvData.split(",");
                                if (mStatusList.length > 4) {
                                    String pressureValue = mStatusList[1];
                                    mVGStatus.setStatus(mStatusList[2]);
                                    mVGStatus.IsError = VGStatus.IsError2(mStatusList[3]);

                                    mVGStatus.ErrorValue2 = mStatusList[3];
                                    mVGStatus.ErrorValue = mStatusList[4];

                                    // The first filament digit nonzero means on; the second digit
                                    // 0 maps to filament "1", anything else to "2".
                                    String innerFil = mStatusList[5].substring(0, 1);
                                    String FilNo = mStatusList[5].substring(1, 2);
                                    if (Utility.IsNumeric(innerFil) && Utility.IsNumeric(FilNo)) {
                                        mVGStatus.IsFILON = (Integer.parseInt(innerFil) == 0 ? false : true);
                                        mVGStatus.FilNo = (Integer.parseInt(FilNo) == 0 ? "1" : "2");
                                    }

                                    // A model name containing "R" marks a digital model, which
                                    // decides how output numbers are read and whether a rising
                                    // DsubON is reported.
                                    if (mVGStatus.ModelName.contains("R")) {
                                        mVGStatus.IsDigital = true;
                                    } else {
                                        mVGStatus.IsDigital = false;
                                    }

                                    boolean isReadRiseUp = false;
                                    //RISEUP
                                    if (mVGStatus.IsDigital && !mVGStatus.DsubON && mStatusList[6].equals("H")) {
                                        isReadRiseUp = true;
                                        AlertShowHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), "Readonly Mode", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    // DsubON is updated after the rise check, so the check
                                    // compares against the previous sample's value.
                                    mVGStatus.DsubON = mStatusList[6].equals("H");
                                    mVGStatus.ConnectModel = mStatusList[7];

                                    // With a numeric connection code, code 0 keeps the filament
                                    // bit and any other code inverts it. The first code character
                                    // '1' or '2' selects one of the two unit flags, anything else
                                    // clears both, and a second character '1' sets IsSAUConnect.
                                    if (Utility.IsNumeric(innerFil) && Utility.IsNumeric(FilNo) && Utility.IsNumeric(mVGStatus.ConnectModel)) {
                                        if (Integer.parseInt(mVGStatus.ConnectModel) == 0) {
                                            mVGStatus.IsFILON = (Integer.parseInt(innerFil) == 0 ? false : true);
                                        } else {
                                            mVGStatus.IsFILON = (Integer.parseInt(innerFil) == 0 ? true : false);
                                        }

                                        mVGStatus.FilNo = (Integer.parseInt(FilNo) == 0 ? "1" : "2");

                                        if (mVGStatus.ConnectModel.charAt(0) == '1') {
                                            mVGStatus.IsSPUConnect = true;
                                            mVGStatus.IsSWUConnect = false;
                                        } else if (mVGStatus.ConnectModel.charAt(0) == '2') {
                                            mVGStatus.IsSPUConnect = false;
                                            mVGStatus.IsSWUConnect = true;
                                        } else {
                                            mVGStatus.IsSPUConnect = false;
                                            mVGStatus.IsSWUConnect = false;
                                        }

                                        if (mVGStatus.ConnectModel.charAt(1) == '1') {
                                            mVGStatus.IsSAUConnect = true;
                                        } else {
                                            mVGStatus.IsSAUConnect = false;
                                        }
                                    }

                                    // While logging, a day change or a reset test origin sets
                                    // LogWriteState to 0 so the writer starts a new file with a
                                    // header.
                                    if (loggingActiveFlag) {
                                        //ログ書き込み中に日付変更があった場合、アクティブなイベント終了
                                        if (mLoggingDate != Utility.GetDay()) {
                                            mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
                                            mLoggingDate = Utility.GetDay();
                                        }

                                        // A reset origin also clears prevLogFileSaveTime, so this
                                        // first sample is logged at once by IsLogWrite.
                                        if (mTestStartTime == -1) {
                                            mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
                                            mTestStartTime = currentTime;
                                            prevLogFileSaveTime = 0;
                                        }
                                        testTime = currentTime - mTestStartTime;
                                    }

                                    // Only numeric text other than the two placeholder strings
                                    // enters the chart, and only when IsShowPressure is set.
                                    if (!pressureValue.equals("E.EEE+EE") &&
                                            !pressureValue.equals("F.FFE+FF") &&
                                            mVGStatus.IsShowPressure && Utility.IsNumeric(pressureValue)) {

                                        // First sample after a reset: both chart buffers are
                                        // emptied before this sample becomes time 0.
                                        if (mChartStartTime == -1) {
                                            mChartStartTime = currentTime;

                                            if (_MonitorFragment != null) {
                                                _MonitorFragment.chartReset();
                                                _MonitorFragment.chartDataClear();
                                            }
                                            mPDataBuff.clear();
                                        }

                                        // The x value is milliseconds since the chart origin; a
                                        // sample 1500 ms after the first gets x = 1500.
                                        double cTime = currentTime - mChartStartTime;

                                        // For the two-setpoint model, values above 100000 are
                                        // clamped to 1.00E+05 before they enter either buffer, the
                                        // panel or the log.
                                        if(mVGStatus.ModelName.contains("SW100") && Double.parseDouble(pressureValue) > 100000){
                                            pressureValue = "1.00E+05";
                                        }
                                        // The raw value goes to mPDataBuff and the converted one
                                        // to the chart; each buffer drops its oldest entry once it
                                        // exceeds mChartDataMaxiSize.
                                        mPDataBuff.add(new SeriesData(cTime, Double.parseDouble(pressureValue)));
                                        if (mPDataBuff.size() > mChartDataMaxiSize) {
                                            mPDataBuff.remove(0);
                                        }

                                        SeriesData mSeriesData = new SeriesData(cTime, CommonData.GetPressureValue(Double.parseDouble(pressureValue), MainActivity.this));
                                        if (_MonitorFragment != null) {
                                            _MonitorFragment.AddPressureSeries(mSeriesData);
                                            if (_MonitorFragment.GetSeriesData().size() > mChartDataMaxiSize) {
                                                _MonitorFragment.RemoveSeriesData(0);
                                            }
                                        }
                                    }

                                    //設定ボタンの使用可否の更新
                                    VGStatus.UpdateSettingBtEnable(mVGStatus);

                                    if (_MonitorFragment != null) {
                                        _MonitorFragment.setStatus(mVGStatus);
                                    }

                                    if (_SettingFragment != null) {
                                        _SettingFragment.setStatus(mVGStatus);
                                    }

                                    // エラー表示
                                    if (mVGStatus.IsError) {
                                        // While an error is flagged the panels show the error code
                                        // instead of a pressure.
                                        if (_MonitorFragment != null) {
                                            _MonitorFragment.setErrorValue(mVGStatus.ErrorValue, mVGStatus.ConnectModel);
                                        }

                                        if (_SettingFragment != null) {
                                            _SettingFragment.setErrorValue(mVGStatus.ErrorValue, mVGStatus.ConnectModel);
                                        }
                                    } else {
                                        //圧力値表示
                                        if (mVGStatus.IsShowPressure && !isReadRiseUp) {
                                            // A pressure is shown only if showing is enabled and
                                            // this is not the DsubON rising sample; otherwise the
                                            // panels show F.FFE+FF.
                                            if (_MonitorFragment != null) {
                                                _MonitorFragment.SetPressurePanelValue(pressureValue);
                                            }

                                            if (_SettingFragment != null) {
                                                _SettingFragment.SetPressurePanelValue(pressureValue);
                                            }
                                        } else {
                                            if (_MonitorFragment != null) {
                                                _MonitorFragment.SetPressurePanelValue("F.FFE+FF");
                                            }

                                            if (_SettingFragment != null) {
                                                _SettingFragment.SetPressurePanelValue("F.FFE+FF");
                                            }
                                        }
                                    }

                                    // Status text is rebuilt from error value and connection code
                                    // on every sample, and this text goes into the log line below.
                                    mVGStatus.Status = mVGStatus.GetErrorMessage(mVGStatus.ErrorValue, mVGStatus.ConnectModel);
                                    // IsLogWrite throttles lines to the configured interval. The
                                    // two-setpoint model writes six columns plus a trailing comma;
                                    // others add filament number, filament on/off and degas
                                    // on/off.
                                    if (loggingActiveFlag) {
                                        if(IsLogWrite()){
                                            String writeData;
                                            if (mVGStatus.ModelName.contains("SW100")) {
                                                writeData = VGStatus.LogColumn0.format(currentTime) + "," +
                                                        VGStatus.LogColumn1.format(currentTime) + "," +
                                                        VGStatus.LogColumn2.format(currentTime) + "," +
                                                        testTime +
                                                        "," + ((mVGStatus.IsError || (mVGStatus.CommStatus == VGStatus.TIME_OUT) || !mVGStatus.IsShowPressure || isReadRiseUp ? "F.FFE+FF" : pressureValue)) +
                                                        "," + mVGStatus.Status +
                                                        ",\n"
                                                ;
                                            } else {
                                                writeData = VGStatus.LogColumn0.format(currentTime) + "," +
                                                        VGStatus.LogColumn1.format(currentTime) + "," +
                                                        VGStatus.LogColumn2.format(currentTime) + "," +
                                                        testTime +
                                                        "," + ((mVGStatus.IsError || (mVGStatus.CommStatus == VGStatus.TIME_OUT) ? "F.FFE+FF" : pressureValue)) +
                                                        "," + mVGStatus.Status +
                                                        "," + mVGStatus.FilNo +
                                                        "," + (mVGStatus.IsFILON ? "ON" : "OFF") +
                                                        "," + (mVGStatus.IsDegasON ? "ON" : "OFF") +
                                                        "\n"
                                                ;
                                            }

                                            // Enqueued under LogDataLock; the writer thread polls
                                            // under the same lock.
                                            synchronized (LogDataLock) {
                                                mLogDataBuffer.add(writeData);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reply to the plain D command: characters 4–11 are the pressure
                                // and 12–13 the status, so more than 14 characters are required.
                                if (e.RecvData.length() > 14) {
                                    String pressureValue = e.RecvData.substring(4, 12);
                                    final long currentTime1 = System.currentTimeMillis();

                                    // Same day-change and test-origin handling as in the 5DS0
                                    // branch.
                                    if (loggingActiveFlag) {
                                        //ログ書き込み中に日付変更があった場合、アクティブなイベント終了
                                        if (mLoggingDate != Utility.GetDay()) {
                                            mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
                                            mLoggingDate = Utility.GetDay();
                                        }

                                        if (mTestStartTime == -1) {
                                            mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
                                            mTestStartTime = currentTime1;
                                            prevLogFileSaveTime = 0;
                                        }
                                        testTime = currentTime1 - mTestStartTime;
                                    }

                                    // Either placeholder marks an error; a numeric value is
                                    // charted as in the 5DS0 branch but without the clamp.
                                    if (pressureValue.equals("E.EEE+EE") || pressureValue.equals("F.FFE+FF")) {
                                        mVGStatus.IsError = true;
                                    } else {
                                        if (Utility.IsNumeric(pressureValue)) {
                                            if (mChartStartTime == -1) {
                                                mChartStartTime = currentTime1;

                                                if (_MonitorFragment != null) {
                                                    _MonitorFragment.chartReset();
                                                    _MonitorFragment.chartDataClear();
                                                }
                                                mPDataBuff.clear();
                                            }

                                            double cTime = currentTime1 - mChartStartTime;
                                            mPDataBuff.add(new SeriesData(cTime, Double.parseDouble(pressureValue)));
                                            if (mPDataBuff.size() > mChartDataMaxiSize) {
                                                mPDataBuff.remove(0);
                                            }

                                            SeriesData mSeriesData = new SeriesData(cTime, CommonData.GetPressureValue(Double.parseDouble(pressureValue), MainActivity.this));
                                            if (_MonitorFragment != null) {
                                                _MonitorFragment.AddPressureSeries(mSeriesData);
                                                if (_MonitorFragment.GetSeriesData().size() > mChartDataMaxiSize) {
                                                    _MonitorFragment.RemoveSeriesData(0);
                                                }
                                            }
                                        }
                                    }

                                    // Here the error display is passed the model name where the
                                    // 5DS0 branch passes the connection code.
                                    if (mVGStatus.IsError) {
                                        // エラー表示
                                        if (_MonitorFragment != null) {
                                            _MonitorFragment.setErrorValue(mVGStatus.ErrorValue, mVGStatus.ModelName);
                                        }

                                        if (_SettingFragment != null) {
                                            _SettingFragment.setErrorValue(mVGStatus.ErrorValue, mVGStatus.ModelName);
                                        }
                                    } else {
                                        if (_MonitorFragment!=null){
                                            _MonitorFragment.SetPressurePanelValue(pressureValue);
                                        }

                                        if (_SettingFragment!=null){
                                            _SettingFragment.SetPressurePanelValue(pressureValue);
                                        }
                                    }

                                    // Status is parsed from the two characters after the pressure,
                                    // then passed to both screens.
                                    mVGStatus.setStatus(e.RecvData.substring(12, 14));

                                    if (_MonitorFragment!=null) {
                                        _MonitorFragment.setStatus(mVGStatus);
                                    }

                                    if (_SettingFragment!=null) {
                                        _SettingFragment.setStatus(mVGStatus);
                                    }

                                    if (loggingActiveFlag) {
                                        if(IsLogWrite()) {
                                            String writeData;

                                            // Three-setpoint models fill the three extra columns
                                            // with None; others write six columns plus a trailing
                                            // comma.
                                            if (mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SH200")) {
                                                writeData = VGStatus.LogColumn0.format(currentTime1) + "," +
                                                        VGStatus.LogColumn1.format(currentTime1) + "," +
                                                        VGStatus.LogColumn2.format(currentTime1) + "," +
                                                        testTime +
                                                        "," + ((mVGStatus.IsError || (mVGStatus.Status.equals("TIME OUT")) ? "F.FFE+FF" : pressureValue)) +
                                                        "," + mVGStatus.Status +
                                                        ",None" +
                                                        ",None" +
                                                        ",None" +
                                                        "\n"
                                                ;
                                            } else {
                                                writeData = VGStatus.LogColumn0.format(currentTime1) + "," +
                                                        VGStatus.LogColumn1.format(currentTime1) + "," +
                                                        VGStatus.LogColumn2.format(currentTime1) + "," +
                                                        testTime +
                                                        "," + ((mVGStatus.IsError || (mVGStatus.Status.equals("TIME OUT")) ? "F.FFE+FF" : pressureValue)) +
                                                        "," + mVGStatus.Status +
                                                        ",\n"
                                                ;
                                            }

                                            synchronized (LogDataLock) {
                                                mLogDataBuffer.add(writeData);
                                            }
                                        }
                                    }

                                    // On error the next tick asks for the error code with ERR;
                                    // otherwise the status text reverts to Normal.
                                    if (mVGStatus.IsError) {
                                        SetWriteFrag(VGStatus.READ_ERROR);
                                    } else {
                                        mVGStatus.Status = "Normal";
                                    }
                                }
                            }
                        } else if (CompData.contains("ERR")) {
                            // The error code sits at characters 6–7; "NN" clears the error and
                            // resumes polling, any other code sets IsError and builds the status
                            // text.
                            if (e.RecvData.length() > 8) {
                                mVGStatus.ErrorValue = e.RecvData.substring(6, 8);

                                // Same day-change and test-origin handling as the pressure
                                // branches, so error lines share the same elapsed-time column.
                                if (loggingActiveFlag) {
                                    //ログ書き込み中に日付変更があった場合、アクティブなイベント終了
                                    if (mLoggingDate != Utility.GetDay()) {
                                        mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
                                        mLoggingDate = Utility.GetDay();
                                    }

                                    if (mTestStartTime == -1) {
                                        mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
                                        mTestStartTime = currentTime;
                                        prevLogFileSaveTime = 0;
                                    }
                                    testTime = currentTime - mTestStartTime;
                                }

                                if (_MonitorFragment != null) {
                                    _MonitorFragment.setErrorValue(mVGStatus.ErrorValue, mVGStatus.ModelName);
                                }
                                if (mVGStatus.ErrorValue.equals("NN")) {
                                    mVGStatus.IsError = false;
                                    SetReadStatus();
                                    // Leaves the switch early; the logging code below runs only
                                    // for a real error code.
                                    break;
                                } else {
                                    mVGStatus.Status = mVGStatus.GetErrorMessage(mVGStatus.ErrorValue, mVGStatus.ConnectModel);
                                    mVGStatus.IsError = true;

                                    // While logging, an error line is written with F.FFE+FF as the
                                    // pressure, padded like the D branch.
                                    if (loggingActiveFlag) {
                                        if(IsLogWrite()) {
                                            String writeData;

                                            if (mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SH200")) {
                                                writeData = VGStatus.LogColumn0.format(currentTime) + "," +
                                                        VGStatus.LogColumn1.format(currentTime) + "," +
                                                        VGStatus.LogColumn2.format(currentTime) + "," +
                                                        testTime +
                                                        ",F.FFE+FF" +
                                                        "," + mVGStatus.Status +
                                                        ",None" +
                                                        ",None" +
                                                        ",None" +
                                                        "\n"
                                                ;
                                            } else {
                                                writeData = VGStatus.LogColumn0.format(currentTime) + "," +
                                                        VGStatus.LogColumn1.format(currentTime) + "," +
                                                        VGStatus.LogColumn2.format(currentTime) + "," +
                                                        testTime +
                                                        ",F.FFE+FF" +
                                                        "," + mVGStatus.Status +
                                                        ",\n"
                                                ;
                                            }
                                            synchronized (LogDataLock) {
                                                mLogDataBuffer.add(writeData);
                                            }
                                        }
                                    }

                                }
                            }
                        } else if (CompData.contains("RFS0")) {
                            // Filament state from characters 7 and 8, decoded the same way as
                            // field 5 of the 5DS0 reply.
                            if (e.RecvData.length() > 8) {
                                String innerFil = e.RecvData.substring(7, 8);
                                String FilNo = e.RecvData.substring(8, 9);
                                if (Utility.IsNumeric(innerFil) && Utility.IsNumeric(FilNo)) {
                                    mVGStatus.IsFILON = (Integer.parseInt(innerFil) == 0 ? false : true);
                                    mVGStatus.FilNo = (Integer.parseInt(FilNo) == 0 ? "1" : "2");
                                }
                                SetReadStatus();
                            }
                        } else if (CompData.contains("SW")) {
                            // Acknowledgement of the status write queued by OnFilNo; polling
                            // resumes.
                            if (e.RecvData.length() > 4) {
                                IsSettingComp = true;
                                SetReadStatus();
                            }
                        } else if (CompData.contains("WYH0")) {
                            // Result at index 7, "O" meaning accepted. Success queues ALJ0,
                            // handled under SettingFlag 16, and reports mode or output according
                            // to the model group; failure returns to polling.
                            if (e.RecvData.length() > 8) {
                                modeResult = e.RecvData.substring(7, 8);
                                AlertShowHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (modeResult.equals("O")) {
                                            SetWriteFrag(VGStatus.REBOOT);
                                            if (!mVGStatus.ModelName.contains("ST200") && !mVGStatus.ModelName.contains("SH200")) {
                                                if (mVGStatus.ModelName.contains("SW100")) {
                                                    Toast.makeText(getApplicationContext(), R.string.WRITE_OUTPUT_SUCCESS, Toast.LENGTH_SHORT).show();
                                                    mVGStatus.Status = getResources().getString(R.string.WRITE_OUTPUT_SUCCESS);
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), R.string.WRITE_MODE_SUCCESS, Toast.LENGTH_SHORT).show();
                                                mVGStatus.Status = getResources().getString(R.string.WRITE_MODE_SUCCESS);
                                            }
                                        } else {
                                            if (!mVGStatus.ModelName.contains("ST200") && !mVGStatus.ModelName.contains("SH200")) {
                                                if (mVGStatus.ModelName.contains("SW100")) {
                                                    Toast.makeText(getApplicationContext(), R.string.WRITE_OUTPUT_FAILURE, Toast.LENGTH_SHORT).show();
                                                    mVGStatus.Status = getResources().getString(R.string.WRITE_OUTPUT_FAILURE);
                                                }
                                            } else {
                                                Toast.makeText(getApplicationContext(), R.string.WRITE_MODE_FAILURE, Toast.LENGTH_SHORT).show();
                                                mVGStatus.Status = getResources().getString(R.string.WRITE_MODE_FAILURE);
                                            }
                                            IsSettingComp = true;
                                            SetReadStatus();
                                        }
                                    }
                                });
                            }
                        } else if (CompData.contains("RYH0")) {
                            // The second comma field is mapped to a mode number for the
                            // three-setpoint group or to an output number for the two-setpoint
                            // model; only a changed value is pushed to the settings screen and
                            // persisted.
                            String[] mode = e.RecvData.split(",");
                            if (mode.length > 1) {
                                    if (mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SH200")) {
                                        if (mVGStatus.Mode != VGCmd.getModeNo(mode[1])) {
                                            mVGStatus.Mode = VGCmd.getModeNo(mode[1]);
                                            if (_SettingFragment != null) {
                                                _SettingFragment.setMode(mVGStatus.Mode, true);
                                            }
                                            CommonData.setMode(this, mVGStatus.Mode);
                                        }
                                    }else if(mVGStatus.ModelName.contains("SW100")){
                                        if (mVGStatus.Output != VGCmd.getOutputNo(mode[1], mVGStatus.IsDigital)){
                                            mVGStatus.Output =VGCmd.getOutputNo(mode[1], mVGStatus.IsDigital);
                                            if (_SettingFragment != null) {
                                                _SettingFragment.setOutput(mVGStatus.Output, mVGStatus.IsDigital,true);
                                            }
                                            CommonData.setOutput(this, mVGStatus.Output);
                                        }
                                    }
                            }
                            // Polling resumes even when the reply has no second field, which
                            // leaves the cached value unchanged.
                            IsSettingComp = true;
                            SetReadStatus();
                        } else if (CompData.contains("4BR")) {
                            // The digit at index 6 is the device's baud rate number; a change is
                            // shown and persisted. A non-digit there makes parseInt throw.
                            if (e.RecvData.length() > 7) {
                                int reSettingBaudRate = Integer.parseInt(e.RecvData.substring(6, 7));
                                if (mVGStatus.SettingBaudRate != reSettingBaudRate) {
                                    mVGStatus.SettingBaudRate = reSettingBaudRate;
                                    if (_SettingFragment != null) {
                                        _SettingFragment.setBaudRateNo(mVGStatus.SettingBaudRate, true);
                                    }
                                    CommonData.setBaudRateNo(this, mVGStatus.SettingBaudRate);
                                }
                                IsSettingComp = true;
                                SetReadStatus();
                            }
                        } else if (CompData.contains("4AR")) {
                            // The address is the text from index 6 up to the checksum, for example
                            // characters 6–7 of a 10-character reply, and is kept only if numeric.
                            if (e.RecvData.length() > 8) {
                                String reAddress = e.RecvData.substring(6, e.RecvData.length() - 2);
                                if (Utility.IsNumeric(reAddress)) {
                                    if (mVGStatus.Address != Integer.parseInt(reAddress)) {
                                        mVGStatus.Address = Integer.parseInt(reAddress);
                                        if (_SettingFragment != null) {
                                            _SettingFragment.setAddress(mVGStatus.Address, true);
                                        }
                                        CommonData.setAddress(this, mVGStatus.Address);
                                    }

                                }
                                IsSettingComp = true;
                                SetReadStatus();
                                Log.d(MainActivity.this.getLocalClassName(), e.RecvData);
                            }

                        } else if (CompData.contains("RQJ0")) {
                            // Characters 7–10 are the device password, compared with what the user
                            // typed. On a match ProcessSetting performs the pending SettingFlag
                            // action; on a mismatch mode, output, address or baud rate are
                            // restored from persisted values and a toast is shown.
                            if (e.RecvData.length() > 11) {
                                String mReceivePassword = e.RecvData.substring(7, 11);
                                if (mReceivePassword.equals(mVGStatus.InputPassword)) {
                                    // ProcessSetting returns true only for the dialog-based flags
                                    // 6–8 and 19, and only then is SetReadStatus called here; if
                                    // that dialog is already showing, ProcessSetting returns early
                                    // instead of opening a second one.
                                    if (ProcessSetting(SettingFlag)) {
                                        SetReadStatus();
                                    }
                                } else {
                                    if (SettingFlag == VGStatus.WRITE_VG_MODE) {
                                        mVGStatus.Mode = CommonData.getMode(this);
                                        mVGStatus.Output = CommonData.getOutput(this);
                                        if (_SettingFragment != null) {
                                            _SettingFragment.setMode(mVGStatus.Mode, false);
                                            _SettingFragment.setOutput(mVGStatus.Output, mVGStatus.IsDigital,false);
                                        }
                                    } else if (SettingFlag == VGStatus.WRITE_VG_ADDRESS) {
                                        mVGStatus.Address = CommonData.getAddress(this);
                                        if (_SettingFragment != null) {
                                            _SettingFragment.setAddress(mVGStatus.Address, false);
                                        }
                                    } else if (SettingFlag == VGStatus.WRITE_VG_BAUDRATE) {
                                        mVGStatus.SettingBaudRate = CommonData.getBaudRateNo(this);
                                        if (_SettingFragment != null) {
                                            _SettingFragment.setBaudRateNo(mVGStatus.SettingBaudRate, false);
                                        }
                                    }

                                    SetReadStatus();
                                    AlertShowHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), R.string.INCORRECT_PASSWORD, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // Cleared only after the comparison, so SetReadStatus above does
                                // nothing while OnEnter's false value is still in force.
                                IsSettingComp = true;
                            }
                        } else if (CompData.contains("WQJ0")) {
                            // Result at index 7, "O" meaning the new password was accepted;
                            // polling resumes either way.
                            if (e.RecvData.length() > 8) {
                                wPresult = e.RecvData.substring(7, 8);
                                AlertShowHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (wPresult.equals("O")) {
                                            Toast.makeText(getApplicationContext(), R.string.WRITE_PASSWAOD_SUCCESS, Toast.LENGTH_SHORT).show();
                                            mVGStatus.Status = getResources().getString(R.string.WRITE_PASSWAOD_SUCCESS);
                                        } else {
                                            Toast.makeText(getApplicationContext(), R.string.WRITE_PASSWAOD_FAILEURE, Toast.LENGTH_SHORT).show();
                                            mVGStatus.Status = getResources().getString(R.string.WRITE_PASSWAOD_FAILEURE);
                                        }
                                    }
                                });
                                IsSettingComp = true;
                                SetReadStatus();
                            }
                        } else {
                            // Replies matching no known substring simply return to polling.
                            SetReadStatus();
                        }
                }
            }
        } else {
            // A timeout closes the port and marks the monitor screen; state 2 of VGComRunnable
            // separately checks commManager.isReceiveTimout().
            if (e.isReceiveTimeout()) {
                commManager.Close();
                if (_MonitorFragment != null) {
                    _MonitorFragment.setTimeout();
                }
            }
        }
    }

    /**
     * Returns WriteStatus to the polling read only when no setting command is outstanding: flag 12
     * (5DS0) for the three-setpoint group and the two-setpoint model, flag 0 (D) for any other
     * name, including an empty one.
     */
    private void SetReadStatus() {
        if (IsSettingComp) {
            if (mVGStatus.ModelName.contains("ST200") || mVGStatus.ModelName.contains("SH200") || mVGStatus.ModelName.contains("SW100")) {
                SetWriteFrag(VGStatus.READ_STATUS2);
            } else {
                SetWriteFrag(VGStatus.READ_STATUS);
            }
        }
    }

    /**
     * Single place that sets the next command, serialised under WriteFlagLock.
     */
    private void SetWriteFrag(int flag) {
        synchronized (WriteFlagLock) {
            mVGStatus.WriteStatus = flag;
        }
    }

    /**
     * Starts a background thread that drains mLogDataBuffer to disk. LogWriteState 0 means a new
     * file is needed: the thread takes a new path, writes the header for the model group and
     * switches to 1, after which each queued line is appended. isAppend chooses whether to
     * continue the current file or start a new one.
     */
    private void LogFileWriteTask(boolean isAppend) {
        // One writer drains the queue. A writer still running from before a pause carries on with
        // its file; one still running from a logging run just stopped starts the new file.
        if (logWriteThread != null && logWriteThread.isAlive()) {
            if (!isAppend) {
                mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
            }
            return;
        }
        if (isAppend) {
            mVGStatus.LogWriteState = FileManager.FILE_WRITE_DATA;
        } else {
            mVGStatus.LogWriteState = FileManager.FILE_WRITE_FIRST;
        }

        logWriteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The outer loop exits only after logging has stopped and the queue is empty, so
                // lines queued just before stopping are still written.
                while (loggingActiveFlag || mLogDataBuffer.size() > 0) {
                    while (mLogDataBuffer.size() > 0) {
                        // State 0 can be set again by the reply handler on a day change or test
                        // reset, so a new file and header can appear mid-run.
                        if (mVGStatus.LogWriteState == FileManager.FILE_WRITE_FIRST) {
                            mVGStatus.LogFileName = Utility.GetLogFilePath(getApplicationContext());

                            // Outside the three-setpoint group the header has six columns; the
                            // three-setpoint group gets nine, adding filament and degas columns.
                            if (!mVGStatus.ModelName.contains("SH200") && !mVGStatus.ModelName.contains("ST200")) {
                                FileManager.Write(mVGStatus.LogFolderPath, mVGStatus.LogFileName, VGStatus.LOGFILE_HEADER, true);
                            } else {
                                FileManager.Write(mVGStatus.LogFolderPath, mVGStatus.LogFileName, VGStatus.LOGFILE_HEADER2, true);
                            }

                            mVGStatus.LogWriteState = FileManager.FILE_WRITE_DATA;
                        } else {
                            // One line per lock acquisition, so the reply handler can enqueue
                            // between individual writes.
                            synchronized (LogDataLock) {
                                FileManager.Write(mVGStatus.LogFolderPath, mVGStatus.LogFileName, mLogDataBuffer.poll(), true);
                            }
                        }
                    }

                    // Sleeps one second between drains, so lines reach disk up to about a second
                    // after they are queued.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        logWriteThread.start();
    }

    /**
     * Throttles log lines by the configured save-time setting. The first call after a reset, with
     * prevLogFileSaveTime 0, always passes. Settings 1–10 require at least 400 ms, 1 s, 2 s, 5 s,
     * 10 s, 30 s, 1 min, 2 min, 5 min or 10 min since the last accepted line; 0 and any other
     * value accept every line.
     */
    public boolean IsLogWrite(){

        boolean mResult = false;
        int logDataSaveTime = CommonData.getGaugeLogSaveTime(MainActivity.this);
        long currentTimeMills = System.currentTimeMillis();

        //初回は即保存
        if(prevLogFileSaveTime == 0){
            prevLogFileSaveTime = currentTimeMills;
            return true;
        }

        // Example: with setting 2 and a last accepted line at t=10000, a call at 10800 returns
        // false and one at 11000 returns true and moves the mark to 11000.
        switch (logDataSaveTime) {
            case 0:
                mResult = true;
                break;
            case 1:
                if (currentTimeMills - prevLogFileSaveTime >=  400) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            case 2:
                if (currentTimeMills - prevLogFileSaveTime >=  1000) {
                    mResult = true;
                    prevLogFileSaveTime =currentTimeMills;
                }
                break;
            case 3:
                if (currentTimeMills - prevLogFileSaveTime >= 2000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            case 4:
                if (currentTimeMills - prevLogFileSaveTime >= 5000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            case 5:
                if (currentTimeMills - prevLogFileSaveTime >= 10000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            case 6:
                if (currentTimeMills - prevLogFileSaveTime >= 30000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;

            case 7:
                if (currentTimeMills - prevLogFileSaveTime >= 60000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;

            case 8:
                if (currentTimeMills - prevLogFileSaveTime >= 120000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            case 9:
                if (currentTimeMills - prevLogFileSaveTime >= 300000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            case 10:
                if (currentTimeMills - prevLogFileSaveTime >= 600000) {
                    mResult = true;
                    prevLogFileSaveTime = currentTimeMills;
                }
                break;
            default:
                mResult=true;
                break;
        }

        return mResult;
    }

    /**
     * Runs every 50 ms while logging, refreshing the monitor's logging indicator when the monitor
     * screen is current; the elapsed time since loggingStartedTime is formatted with the minute
     * pattern up to one hour and the hour pattern beyond.
     */
    private Runnable LoggingTimerRunnable = new Runnable() {
        @Override
        public void run() {
            long mResult = System.currentTimeMillis() - loggingStartedTime;

            String milTime;
            if (mResult <= 3600000) {
                milTime = SAMPLING_TIME_FORMAT.format(mResult);
            } else {
                milTime = SAMPLING_TIME_FORMAT2.format(mResult);
            }

            if(_MonitorFragment!=null && mVGStatus.Monitor == VGStatus.Monitors.MONITOR){
                _MonitorFragment.setLoggingState(loggingActiveFlag);
            }

            LoggingTimerHandler.postDelayed(this, timePeriod / 2);
        }
    };

    /**
     * Prompts for the four-character device password. Enter stores it, marks a setting outstanding
     * and queues flag 20 (RQJ0) so OnDataReceived can compare it with the device's. Close abandons
     * the change and, by SettingFlag, resets mode and output, address or baud rate from persisted
     * values.
     */
    private void ShowPasswordDialog() {
        mCustomInputDialog = new CustomInputDialog().newInstance(getString(R.string.PASSWORD), "%%%%", "");
        mCustomInputDialog.setOnDialogCloseListener(new OnDialogCloseListener() {
            @Override
            public void OnEnter(String inputData) {
                mVGStatus.InputPassword = inputData;
                mCustomInputDialog.dismiss();

                // Holding IsSettingComp false keeps the RQJ0 command queued until its reply has
                // been handled.
                IsSettingComp = false;
                SetWriteFrag(VGStatus.READ_PASSWORD);
            }

            @Override
            public void OnClose() {
                if (SettingFlag == VGStatus.WRITE_VG_MODE) {
                    mVGStatus.Mode = CommonData.getMode(getApplicationContext());
                    mVGStatus.Output = CommonData.getOutput(getApplicationContext());
                    if (_SettingFragment != null) {
                        _SettingFragment.setMode(mVGStatus.Mode,false);
                        _SettingFragment.setOutput(mVGStatus.Output,mVGStatus.IsDigital,false);
                    }
                } else if (SettingFlag == VGStatus.WRITE_VG_ADDRESS) {
                    mVGStatus.Address = CommonData.getAddress(getApplicationContext());
                    if (_SettingFragment != null) {
                        _SettingFragment.setAddress(mVGStatus.Address,false);
                    }
                } else if (SettingFlag == VGStatus.WRITE_VG_BAUDRATE) {
                    mVGStatus.BaudRateNo = CommonData.getBaudRateNo(getApplicationContext());
                    if (_SettingFragment != null) {
                        _SettingFragment.setBaudRateNo(mVGStatus.BaudRateNo,false);
                    }
                }

                mCustomInputDialog.dismiss();
            }
        });

        mCustomInputDialog.show(getSupportFragmentManager(), CustomInputDialog.class.getSimpleName());
    }

    /**
     * Carries out the action for flag once any password check has passed. Setpoint flags open a
     * value dialog prefilled in the display unit, whose entry is converted back to device units,
     * range-checked and queued; flag 19 opens a new-password dialog. Other listed flags mark a
     * setting outstanding and queue the matching command directly.
     */
    private boolean ProcessSetting(int flag) {
        boolean isSettingDialog = false;

        if (flag == 6 || flag == 7 || flag == 8 ||
                flag == 19) {

            // Early return keeps a second dialog from opening while one for these flags is still
            // showing.
            if (mCustomInputDialog != null
                    && mCustomInputDialog.getDialog() != null
                    && mCustomInputDialog.getDialog().isShowing()) {
                return true;
            }
        }

        switch (flag) {
            case VGStatus.WRITE_SETPOINT1:
                // No dialog opens until the setpoint has been read, but the method still returns
                // true.
                if (Utility.IsNumeric(mVGStatus.Setpoint1)) {
                    mCustomInputDialog = new CustomInputDialog().newInstance(getString(R.string.STATUS_SETPOINT1),
                            "%.%%E{±}0%", Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint1), MainActivity.this)));
                    mCustomInputDialog.setOnDialogCloseListener(new OnDialogCloseListener() {
                        @Override
                        public void OnEnter(String inputValue) {
                            double SetValue = CommonData.GetInversePressure(Double.parseDouble(inputValue),getApplicationContext());
                            boolean IsSettingEnable = false;

                            // Range check in device units: the one three-setpoint model matched
                            // here accepts 1e-5 to 1e5, any other model 5e-8 to 1e5. Example: an
                            // entry converting to 1e-6 is refused for that model and accepted for
                            // the others.
                            if(mVGStatus.ModelName.contains("ST200")){
                                if ((VGStatus.PRESSURE_RANGE_ST200.MIN <= SetValue) && (SetValue <= VGStatus.PRESSURE_RANGE_ST200.MAX)) {
                                    IsSettingEnable = true;
                                }
                            }else{
                                if ((5e-8 <= SetValue) && (SetValue <= 1e+5)) {
                                    IsSettingEnable = true;
                                }
                            }

                            if (IsSettingEnable) {
                                IsSettingComp = false;
                                SetWriteFrag(VGStatus.WRITE_SETPOINT1);
                                // Exponential text that the 1W command carries on the next tick.
                                TmpSettingData =  Utility.GetExponentialValue(SetValue);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.WRITE_SETPOINT_DISABLE, Toast.LENGTH_SHORT).show();
                            }

                            mCustomInputDialog.dismiss();
                        }
                        @Override
                        public void OnClose() {
                            mCustomInputDialog.dismiss();
                        }
                    });
                    mCustomInputDialog.show(getSupportFragmentManager(), CustomInputDialog.class.getSimpleName());
                }
                isSettingDialog = true;
                break;

            // Same dialog flow as setpoint 1, for setpoint 2 with flag 7.
            case VGStatus.WRITE_SETPOINT2:
                if (Utility.IsNumeric(mVGStatus.Setpoint2)) {
                    mCustomInputDialog = new CustomInputDialog().newInstance(getString(R.string.STATUS_SETPOINT2),
                            "%.%%E{±}0%", Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint2), MainActivity.this)));
                    mCustomInputDialog.setOnDialogCloseListener(new OnDialogCloseListener() {
                        @Override
                        public void OnEnter(String inputValue) {
                            double SetValue = CommonData.GetInversePressure(Double.parseDouble(inputValue), getApplicationContext());

                            boolean IsSettingEnable = false;

                            if(mVGStatus.ModelName.contains("ST200")){
                                if ((VGStatus.PRESSURE_RANGE_ST200.MIN <= SetValue) && (SetValue <= VGStatus.PRESSURE_RANGE_ST200.MAX)) {
                                    IsSettingEnable = true;
                                }
                            }else{
                                if ((5e-8 <= SetValue) && (SetValue <= 1e+5)) {
                                    IsSettingEnable = true;
                                }
                            }

                            if (IsSettingEnable) {
                                IsSettingComp = false;
                                SetWriteFrag(VGStatus.WRITE_SETPOINT2);
                                TmpSettingData =   Utility.GetExponentialValue(SetValue);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.WRITE_SETPOINT_DISABLE, Toast.LENGTH_SHORT).show();
                            }
                            mCustomInputDialog.dismiss();
                        }
                        @Override
                        public void OnClose() {
                            mCustomInputDialog.dismiss();
                        }
                    });
                    mCustomInputDialog.show(getSupportFragmentManager(), CustomInputDialog.class.getSimpleName());
                }
                isSettingDialog = true;
                break;

            // Same dialog flow as setpoint 1, for setpoint 3 with flag 8.
            case VGStatus.WRITE_SETPOINT3:
                if (Utility.IsNumeric(mVGStatus.Setpoint3)) {
                    // 初期値入力
                    mCustomInputDialog = new CustomInputDialog().newInstance(getString(R.string.STATUS_SETPOINT3),
                            "%.%%E{±}0%", Utility.GetExponentialValue(CommonData.GetPressureValue(Double.parseDouble(mVGStatus.Setpoint3), MainActivity.this)));

                    mCustomInputDialog.setOnDialogCloseListener(new OnDialogCloseListener() {
                        @Override
                        public void OnEnter(String inputValue) {
                            double SetValue = CommonData.GetInversePressure(Double.parseDouble(inputValue), getApplicationContext());

                            boolean IsSettingEnable = false;

                            if(mVGStatus.ModelName.contains("ST200")){
                                if ((VGStatus.PRESSURE_RANGE_ST200.MIN <= SetValue) && (SetValue <= VGStatus.PRESSURE_RANGE_ST200.MAX)) {
                                    IsSettingEnable = true;
                                }
                            }else{
                                if ((5e-8 <= SetValue) && (SetValue <= 1e+5)) {
                                    IsSettingEnable = true;
                                }
                            }

                            if (IsSettingEnable) {
                                IsSettingComp = false;
                                SetWriteFrag(VGStatus.WRITE_SETPOINT3);
                                TmpSettingData =  Utility.GetExponentialValue(SetValue);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.WRITE_SETPOINT_DISABLE, Toast.LENGTH_SHORT).show();
                            }
                            mCustomInputDialog.dismiss();
                        }
                        @Override
                        public void OnClose() {
                            mCustomInputDialog.dismiss();
                        }
                    });
                    mCustomInputDialog.show(getSupportFragmentManager(), CustomInputDialog.class.getSimpleName());
                }
                isSettingDialog = true;
                break;

            // Flags 13–18, 25 and 26 need no further input: each marks a setting outstanding and
            // queues the command of the same number.
            case VGStatus.WRITE_ZERO_ADJUST:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_ZERO_ADJUST);
                break;

            case VGStatus.WRITE_ATM_ADJUST:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_ATM_ADJUST);
                break;

            case VGStatus.WRITE_ADJUST_CLEAR:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_ADJUST_CLEAR);
                break;

            case VGStatus.WRITE_VG_MODE:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_VG_MODE);
                break;

            case VGStatus.WRITE_VG_ADDRESS:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_VG_ADDRESS);
                break;

            case VGStatus.WRITE_VG_BAUDRATE:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_VG_BAUDRATE);
                break;

            // The entered text becomes the WQJ0 payload sent on the next tick.
            case VGStatus.WRITE_PASSWORD:
                mCustomInputDialog = new CustomInputDialog().newInstance(getString(R.string.SETTING_PASSWORD), "%%%%", "");
                mCustomInputDialog.setOnDialogCloseListener(new OnDialogCloseListener() {
                    @Override
                    public void OnEnter(String inputValue) {
                        IsSettingComp = false;
                        SetWriteFrag(VGStatus.WRITE_PASSWORD);
                        TmpSettingData = inputValue;
                        mCustomInputDialog.dismiss();
                    }

                    @Override
                    public void OnClose() {
                        mCustomInputDialog.dismiss();
                    }
                });
                mCustomInputDialog.show(getSupportFragmentManager(), CustomInputDialog.class.getSimpleName());
                isSettingDialog = true;
                break;

            case VGStatus.WRITE_ACTIVATE_CHECKSUM:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_ACTIVATE_CHECKSUM);
                break;

            case VGStatus.WRITE_INVALID_CHECKSUM:
                IsSettingComp = false;
                SetWriteFrag(VGStatus.WRITE_INVALID_CHECKSUM);
                break;

            default:
                break;
        }
        // Returns true only for flags 6–8 and 19, whether or not a dialog was actually shown.
        return isSettingDialog;
    }

    /**
     * On attach, marks USB present and restarts this activity with its own intent and no
     * animation, so the connection starts again from onCreate. On detach, marks USB absent, shows
     * the disconnected state and stops logging the same way OnLoggingStart does.
     */
    BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                isUSBConnected = true;
                Intent mIntent = getIntent();

                // Activityリロード
                overridePendingTransition(0, 0);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // finish then startActivity replaces this instance; the static isUSBConnected
                // carries the attach into the new one.
                finish();
                overridePendingTransition(0, 0);
                startActivity(mIntent);
                // These calls reach the fragments of the instance being finished, blanking their
                // panels until it goes away.
                if (_MonitorFragment != null) {
                    _MonitorFragment.setNoData();
                }

                if (_SettingFragment != null) {
                    _SettingFragment.setNoData();
                }

            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                isUSBConnected = false;

                if (_MonitorFragment != null) {
                    _MonitorFragment.setNoConnected();
                }
                if (_SettingFragment != null) {
                    _SettingFragment.setNoConnected();
                }

                // Stopping here lets the writer thread flush queued lines and exit, since the
                // gauge can no longer supply data.
                if(loggingActiveFlag){
                    loggingActiveFlag = false;
                    if (_MonitorFragment != null) {
                        _MonitorFragment.setLoggingState(false);
                    }
                    LoggingTimerHandler.removeCallbacks(LoggingTimerRunnable);
                    mFileManager.doMediaScan();
                    mFileManager.setLogFileName(null);
                }
            }
        }
    };

    /**
     * True when the USB manager lists at least one attached device of any kind; a null or empty
     * list gives false.
     */
    private boolean getUSBConnectedFlag() {
        final UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        final HashMap<String, UsbDevice> deviceCursor = mUsbManager.getDeviceList();
        if (deviceCursor != null) {
            if (!deviceCursor.isEmpty()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 権限確認
     */
    public void checkPermission() {

        // Requests storage write permission only when it has not yet been granted.
        if (ActivityCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        }
    }

    /**
     * 権限要求
     */
    private void requestLocationPermission() {

        // Both outcomes of the rationale check issue the same request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);

        } else {

            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Restarts the poll loop after the permission answer if it is not scheduled.
        if (requestCode == REQUEST_PERMISSION) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (!isVGComThreadActive) {
                VGComHandler.post(VGComRunnable);
                isVGComThreadActive = true;
            }
        }
    }

    /**
     * オプションメニュー作成
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * オプションメニュー選択
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help shows model, firmware and app version; the monitor and settings items repeat the
        // tab-button logic, including resetting the poll command.
        switch (item.getItemId()) {
            case R.id.helpItem:
                // The close listener dismisses the dialog, and onPause also dismisses it so it
                // does not outlive the screen.
                helpDialogFragment = new HelpDialogFragment().newInstance(mVGStatus.ModelName, mVGStatus.FirmVer, Utility.GetVersion(MainActivity.this));
                helpDialogFragment.setOnDialogCloseListener(new OnDialogCloseListener() {
                    @Override
                    public void OnEnter(String inputData) {

                    }

                    @Override
                    public void OnClose() {
                        helpDialogFragment.dismiss();
                    }
                });
                helpDialogFragment.show(getSupportFragmentManager(), HelpDialogFragment.class.getSimpleName());
                break;
            case R.id.monitorItem:
                createFragment(VGStatus.Monitors.MONITOR);
                if (mVGStatus.ModelName.contains("SWU")) {
                    SetWriteFrag(VGStatus.READ_STATUS);
                } else if (mVGStatus.ModelName.contains("SH200")
                        || mVGStatus.ModelName.contains("ST200")
                        || mVGStatus.ModelName.contains("SW100")) {

                    SetWriteFrag(VGStatus.READ_STATUS2);
                }
                break;
            case R.id.settingItem:
                createFragment(VGStatus.Monitors.SETTING);
                if (mVGStatus.ModelName.contains("SWU")) {
                    SetWriteFrag(VGStatus.READ_STATUS);
                } else if (mVGStatus.ModelName.contains("SH200")
                        || mVGStatus.ModelName.contains("ST200")
                        || mVGStatus.ModelName.contains("SW100")) {

                    SetWriteFrag(VGStatus.READ_STATUS2);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 物理キーが押された
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is consumed on key-down on every screen, so it never pops the fragment back stack
        // or closes the activity; from settings it moves to the monitor screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    //セッティング画面戻るボタンを押すとモニタ画面へ遷移させる
                    if (mVGStatus.Monitor == VGStatus.Monitors.SETTING) {
                        createFragment(VGStatus.Monitors.MONITOR);
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
