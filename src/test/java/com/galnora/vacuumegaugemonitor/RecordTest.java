/*
 * Checks CSV logging and the record screen. Logging is started and stopped with the logging button
 * and written by a thread nested in MainActivity, so tests wait with Thread.sleep in wall clock
 * time after the looper steps before reading files under files/LOG/<day>/<day>_NNNN.csv. Other
 * tests write such files first, start the activity unplugged and browse them through three list
 * levels (folders, files, log lines), tick rows in select mode, export a zip through a
 * create-document request and delete after a confirm dialog. The rest call the interval check, the
 * log file namer and the crash report directly.
 */
package com.galnora.vacuumegaugemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class RecordTest extends GaugeTestBase {
    /**
     * Nine columns; index 3 is the elapsed time that lastElapsed reads.
     */
    private static final String HEADER = "DATE,TIME(hh:mm:ss),TIME(msec),ELAPSED TIME[msec],Pressure[Pa],STATUS,FIL_NO,FIL_ONOFF,DEGAS_ONOFF";

    private static String today() {
        // Default locale, as the day folder and file names for today are expected in it.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    private File logFolder() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "LOG");
    }

    /**
     * Makes the day folder if needed and writes each line followed by \n; with no lines the file
     * is left empty.
     */
    private File writeLog(String day, String name, String... lines) throws Exception {
        File folder = new File(logFolder(), day);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileWriter w = new FileWriter(file)) {
            for (String line : lines) {
                w.write(line + "\n");
            }
        }
        return file;
    }

    private ListView list() {
        return activity.findViewById(R.id.lvRecordsList);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getCount(); i++) {
            // Rows are compared by the adapter items' string forms.
            rows.add(String.valueOf(list().getItemAtPosition(i)));
        }
        return rows;
    }

    private void openRow(int position) {
        shadowOf(list()).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkRow(int position) {
        // Idling first lets the list lay out its child views; position is a child index among
        // those laid out, so only rows on screen can be ticked.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) list().getChildAt(position).findViewById(R.id.cbSelect)).setChecked(true);
    }

    @Test
    public void loggingWritesHeaderAndOneLinePerSample() throws Exception {
        start(true);
        run(3);
        // Index 3 of the interval spinner is stored as 3; index 0 is then chosen, which
        // logIntervalThrottlesLines shows lets every call write.
        select(R.id.spInterval, 3);
        assertEquals(3, CommonData.getGaugeLogSaveTime(activity));
        select(R.id.spInterval, 0);
        click(R.id.btLogging);
        assertEquals("STOP", text(R.id.btLogging));
        // The interval can't be changed while logging.
        assertFalse(activity.findViewById(R.id.spInterval).isEnabled());
        run(2);
        // The writer thread runs in real time, so each start and stop is followed by 1.5 s of wall
        // clock time besides the looper steps.
        Thread.sleep(1500);
        click(R.id.btLogging);
        assertEquals("START", text(R.id.btLogging));
        assertTrue(activity.findViewById(R.id.spInterval).isEnabled());
        Thread.sleep(1500);

        String today = today();
        File first = new File(logFolder(), today + "/" + today + "_0001.csv");
        List<String> lines = Files.readAllLines(first.toPath());
        assertEquals(HEADER, lines.get(0));
        // At least the header plus seven sample lines from two looper seconds of polling.
        assertTrue(lines.size() >= 8);
        assertEquals(9, lines.get(1).split(",").length);
        assertTrue(lines.get(1).startsWith(today + ","));

        // A second logging session on the same day takes the next number.
        click(R.id.btLogging);
        run(1);
        Thread.sleep(1500);
        click(R.id.btLogging);
        Thread.sleep(1500);
        assertTrue(new File(logFolder(), today + "/" + today + "_0002.csv").exists());
    }

    private static long logWriters() {
        // Counts live threads with any frame of a class nested in MainActivity, taken here as the
        // log writer.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MainActivity.class.getName() + "$"))).count();
    }

    private static long lastElapsed(File log) throws Exception {
        List<String> lines = Files.readAllLines(log.toPath());
        // Parses the elapsed time column of the last line; the file must have at least one line.
        return Long.parseLong(lines.get(lines.size() - 1).split(",")[3]);
    }

    @Test
    public void loggingGoesOnThroughPauseAndRecreation() throws Exception {
        start(true);
        run(3);
        select(R.id.spInterval, 0);
        // No pressure while logging starts, so the elapsed time starts before the chart does.
        gauge.error = "PS";
        run(1);
        // The 1.5 s sleep after starting puts that much wall clock time between logging start and
        // chartStartedAt.
        click(R.id.btLogging);
        run(1);
        Thread.sleep(1500);
        gauge.error = "NN";
        long chartStartedAt = System.currentTimeMillis();
        run(1);
        // Pause and resume must not start a second writer.
        controller.pause().resume();
        run(1);
        Thread.sleep(1500);
        assertEquals(1, logWriters());

        // Recreating the activity must keep the same writer and its elapsed-time base.
        controller.recreate();
        activity = controller.get();
        run(2);
        long lastSampleAt = System.currentTimeMillis();
        Thread.sleep(1500);
        String today = today();
        File log = new File(logFolder(), today + "/" + today + "_0001.csv");
        // Counted from chartStartedAt, the elapsed time would stay near lastSampleAt -
        // chartStartedAt; the 500 ms margin is below the 1.5 s slept before chartStartedAt, so the
        // check holds only when counting began at logging start.
        assertTrue(lastElapsed(log) > lastSampleAt - chartStartedAt + 500);
        assertEquals(1, logWriters());

        // Destroying the activity must end the writer within 1.5 s.
        controller.pause().stop().destroy();
        Thread.sleep(1500);
        assertEquals(0, logWriters());
    }

    @Test
    public void recordScreenBrowsesFoldersFilesAndLines() throws Exception {
        // One header and one data line, written before start so the record screen finds them.
        writeLog("20261201", "20261201_0001.csv", HEADER, "20261201,10:00:00,000,0,1.00E+02,Normal,1,ON,OFF");
        start(false);
        click(R.id.btRecord);
        assertEquals("Folders", text(R.id.tbRecordListTitle));
        assertEquals(List.of("20261201"), rows());

        openRow(0);
        assertEquals("Files", text(R.id.tbRecordListTitle));
        assertEquals(List.of("20261201_0001.csv"), rows());

        openRow(0);
        assertEquals("Log", text(R.id.tbRecordListTitle));
        // Two rows: the header and the data line.
        assertEquals(2, list().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Each log row has one view per CSV field, so 9 children, with the pressure in column 4.
        android.view.ViewGroup columns = list().getChildAt(1).findViewById(R.id.layoutRecordLog);
        assertEquals(9, columns.getChildCount());
        assertEquals("1.00E+02", ((TextView) columns.getChildAt(4)).getText().toString());

        // btStepsUp goes back one level at a time: Log to Files, then Files to Folders.
        click(R.id.btStepsUp);
        assertEquals("Files", text(R.id.tbRecordListTitle));
        click(R.id.btStepsUp);
        assertEquals(List.of("20261201"), rows());
    }

    @Test
    public void logRowsOfAnyLengthAreShown() throws Exception {
        // The first data line ends in three empty fields and the second has a tenth one; each must
        // show its own column count.
        writeLog("20261201", "20261201_0001.csv", HEADER, "20261201,10:00:00,000,0,1.00E+02,Normal,,,",
                "20261201,10:00:01,000,1000,1.00E+02,Normal,1,ON,OFF,extra");
        start(false);
        click(R.id.btRecord);
        openRow(0);
        openRow(0);
        shadowOf(Looper.getMainLooper()).idle();
        // 6 is what String.split(",") gives for the first line, since trailing empty strings are
        // dropped; the ten-field line gives 10.
        assertEquals(6, ((ViewGroup) list().getChildAt(1).findViewById(R.id.layoutRecordLog)).getChildCount());
        assertEquals(10, ((ViewGroup) list().getChildAt(2).findViewById(R.id.layoutRecordLog)).getChildCount());
    }

    @Test
    public void checkedRowsOfALongListAreExportedAndRemoved() throws Exception {
        // Thirty files; checkRow reaches only rows laid out as children, and row 1 is among them.
        for (int i = 1; i <= 30; i++) {
            writeLog("20261201", String.format(Locale.ROOT, "20261201_%04d.csv", i), HEADER);
        }
        start(false);
        click(R.id.btRecord);
        openRow(0);
        click(R.id.btSwitchSelectMode);
        // Child 1 is the second file, 0002, and the export request proposes its name with .zip.
        checkRow(1);
        click(R.id.btExportcsv);
        assertEquals("20261201_0002.zip", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TITLE));

        click(R.id.btRemove);
        // Confirming removes only the ticked file, from disk and from the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(29, list().getCount());
        assertFalse(new File(logFolder(), "20261201/20261201_0002.csv").exists());
    }

    @Test
    public void deleteAsksAndRemovesCheckedFiles() throws Exception {
        File kept = writeLog("20261201", "20261201_0001.csv", HEADER);
        start(false);
        click(R.id.btRecord);
        openRow(0);
        click(R.id.btSwitchSelectMode);
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.cbSelect).getVisibility());
        checkRow(0);

        click(R.id.btRemove);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Declining the dialog leaves the file in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.exists());

        click(R.id.btRemove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(kept.exists());
        // The list is empty once the only file goes.
        assertEquals(0, list().getCount());
    }

    @Test
    public void exportZipsCheckedFolderAtChosenPlace() throws Exception {
        writeLog("20261201", "20261201_0001.csv", HEADER, "a");
        writeLog("20261201", "20261201_0002.csv", HEADER, "b");
        start(false);
        click(R.id.btRecord);
        // Select mode is switched on at the folder level, so row 0 is the day folder itself.
        click(R.id.btSwitchSelectMode);
        checkRow(0);
        click(R.id.btExportcsv);

        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        assertEquals("20261201.zip", request.getStringExtra(Intent.EXTRA_TITLE));
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.zip");
        // Answering the create-document request with a file Uri makes the app write the zip there.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));

        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        // Entry order isn't fixed, so names are sorted; each entry keeps the day folder as its
        // path prefix.
        entries.sort(null);
        assertEquals(List.of("20261201/20261201_0001.csv", "20261201/20261201_0002.csv"), entries);

        // A place that can't be written is reported.
        click(R.id.btExportcsv);
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The target lies under export.zip, which is a file, so it can't be created and the
        // failure shows as a toast.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(zip, "export.zip"))));
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncaughtExceptionLeavesReport() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // The capturing handler is in place before start; the exception must still reach it and
        // also leave exactly one report under files/Bug.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        start(false);
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("gauge thread failed");
        });
        thread.start();
        thread.join();
        // Cleared so later tests run without the capturing handler.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("gauge thread failed", handedOn.get(0).getMessage());
        File[] reports = new File(activity.getFilesDir(), "Bug").listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report.contains("Version Name:1.0.0"));
        assertTrue(report.contains("gauge thread failed"));
        // The report holds the stack trace, so this test class's name appears in it.
        assertTrue(report.contains("RecordTest"));
    }

    @Test
    public void logIntervalThrottlesLines() {
        start(false);
        CommonData.setGaugeLogSaveTime(activity, 2);
        // With a stored interval of 2, a last write at time 0 allows writing, 500 ms ago does not,
        // and 1100 ms ago does; a true result records the current time, so the call right after
        // returns false.
        ReflectionHelpers.setField(activity, "prevLogFileSaveTime", 0L);
        assertTrue(activity.IsLogWrite());
        ReflectionHelpers.setField(activity, "prevLogFileSaveTime", System.currentTimeMillis() - 500);
        assertFalse(activity.IsLogWrite());
        ReflectionHelpers.setField(activity, "prevLogFileSaveTime", System.currentTimeMillis() - 1100);
        assertTrue(activity.IsLogWrite());
        assertFalse(activity.IsLogWrite());

        CommonData.setGaugeLogSaveTime(activity, 10);
        // Interval 10 still refuses after 300000 ms (five minutes), while 0 allows every call.
        ReflectionHelpers.setField(activity, "prevLogFileSaveTime", System.currentTimeMillis() - 300000);
        assertFalse(activity.IsLogWrite());
        CommonData.setGaugeLogSaveTime(activity, 0);
        assertTrue(activity.IsLogWrite());
        assertTrue(activity.IsLogWrite());
    }

    @Test
    public void logFileNameTakesFirstFreeNumber() throws Exception {
        String today = today();
        android.content.Context context = RuntimeEnvironment.getApplication();
        File folder = new File(logFolder(), today);
        // With no file for today the path ends in _0001; with 0001 and 0003 present the first gap,
        // 0002, is taken rather than the number after the highest.
        assertEquals(new File(folder, today + "_0001.csv").getPath(), Utility.GetLogFilePath(context));
        writeLog(today, today + "_0001.csv");
        writeLog(today, today + "_0003.csv");
        assertEquals(new File(folder, today + "_0002.csv").getPath(), Utility.GetLogFilePath(context));
    }
}
