/*
 * Records crashes to a text file before passing them on. The constructor remembers the prior
 * default handler and reads this app's PackageInfo. uncaughtException writes a report, then hands
 * the same thread and throwable to the prior handler, so normal crash handling still follows. The
 * report holds the crash time, version name, exception message, one line per stack frame and the
 * cause. It is saved in a Bug folder under the app's internal files directory.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UncaghtException implements Thread.UncaughtExceptionHandler{
    private static final SimpleDateFormat LOG_TIME_FORMAT
            = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS",java.util.Locale.getDefault());
    private static final SimpleDateFormat FILE_NAME_FORMAT
            = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS",java.util.Locale.getDefault());

    /**
     * This field is static, so every constructor overwrites it. If the lookup fails, it keeps its
     * previous value, which is null at first.
     */
    private static PackageInfo sPackInfo;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public UncaghtException(Context context) {
        this.context = context;
        // A handler installed by an earlier MainActivity is skipped, so a crash is reported once.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        defaultHandler = previous instanceof UncaghtException ? ((UncaghtException) previous).defaultHandler : previous;
        try {
            // TIRAMISU and later use the PackageInfoFlags overload, and older versions use the int
            // flags overload, both with no extra flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                sPackInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                sPackInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // Saving comes first. A FileNotFoundException from saving is printed and does not stop the
        // hand-off to the prior handler.
        try {
            saveStackTrace(ex);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        defaultHandler.uncaughtException(t, ex);
    }

    private void saveStackTrace(Throwable ex) throws FileNotFoundException {
        StackTraceElement[] stacks = ex.getStackTrace();
        StringWriter report = new StringWriter();
        // The report is built in memory through a PrintWriter over a StringWriter and written to
        // disk in one call at the end.
        PrintWriter pw = new PrintWriter(report);

        StringBuilder sb = new StringBuilder();
        Date date = new Date();

        // 現在時刻
        sb.append(LOG_TIME_FORMAT.format(date));
        pw.println(sb.toString());
        // sb is cleared before each reuse so that lines do not run together.
        sb.setLength(0);
        sb.append("Version Name:" + Utility.GetVersion(context));
        pw.println(sb.toString());
        // logcat
        pw.println("\r" + "[Logcat]");
        pw.println("\r" + "[ErrorMessage]");
        // 例外のメッセージ
        pw.println(ex.getMessage());
        pw.println("\r" + "[StackTrace]");
        // StackTrace
        for (StackTraceElement stack : stacks)
        {
            sb.setLength(0);
            // Each frame becomes one line of the form class#method:line, for example Foo#run:42.
            sb.append(stack.getClassName()).append("#");
            sb.append(stack.getMethodName()).append(":");
            sb.append(stack.getLineNumber());
            pw.println(sb.toString());
        }
        pw.println("\r" + "[Cause]");
        // Cause
        pw.println(ex.getCause());
        pw.close();

        String folder = context.getFilesDir() + File.separator + "Bug";
        // The file name is the crash time, without the slashes of LOG_TIME_FORMAT.
        String fileName = FILE_NAME_FORMAT.format(date) + ".txt";
        // isAppend is false, so the report replaces any file with the same name. FileManager.Write
        // creates the Bug folder on the first crash.
        FileManager.Write(folder, fileName, report.toString(), false);
    }
}
