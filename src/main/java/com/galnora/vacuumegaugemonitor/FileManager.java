/*
 * Writes text to files and reports failure by returning false rather than throwing. An instance
 * builds its path from the public LogFilePath and LogFileName fields and takes a lock so its own
 * writes do not interleave. It also remembers the last file it wrote, so doMediaScan can pass that
 * file to the media scanner with the CSV MIME type. The static Write creates the target directory
 * first and needs no instance.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

public class FileManager {
    private String logFileName = null;
    private File logFile = null;
    private Context context = null;

    /**
     * These fields are public and can be changed by callers. Write reads them on each call, so a
     * change applies to the next write.
     */
    public String LogFilePath;
    public String LogFileName;
    public String Ext;

    private final Object writeEx;

    public static final String LOGFILE_MIME_TYPE = "text/comma-separated-values";

    public static final SimpleDateFormat FILE_NAME_FORMAT
            = new SimpleDateFormat("yyyyMMdd",java.util.Locale.getDefault());
    public static final SimpleDateFormat LOG_FULL_FORMAT
            = new SimpleDateFormat("yyyyMMddHH:mm:ss.SSS",java.util.Locale.getDefault());
    public static final SimpleDateFormat TIME_FORMAT
            = new SimpleDateFormat("HH:mm:ss.SSS",java.util.Locale.getDefault());

    public final static int FILE_WRITE_FIRST = 0;   //最初の書き出し
    public final static int FILE_WRITE_DATA = 1;    //データ書き出し

    public FileManager(Context context){
        this.context = context;
        writeEx = new Object();
        // Write builds the path from LogFilePath and LogFileName only, so any extension has to be
        // part of LogFileName.
        LogFilePath = "./";
        LogFileName = "log";
        Ext = ".csv";
    }

    public void setLogFileName(String fileName){
        logFileName = fileName;
    }

    public String getLogFileName(){
        return logFileName;
    }

    public boolean Write(String value, boolean isAppend) {
        String path = LogFilePath + "/" + LogFileName;
            // logFile is replaced before the write is tried, so doMediaScan points at this file
            // even if the write then fails.
            logFile = new File(path);  // ファイル名

            // The lock belongs to this instance. It orders writes made through this FileManager
            // only, not those from the static Write or from other instances.
            synchronized(writeEx){
                // With isAppend false an existing file is truncated; with true the text is added
                // to its end. try-with-resources closes the writer, which flushes it.
                try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(logFile, isAppend))) {
                    writer.write(value);
                } catch (Exception e) {
                    // Any I/O failure returns false.
                    return false;
                }
            }
        return true;
    }

    public static boolean Write(String filePath, String fileName, String value, boolean isAppend) {
        File logFileDirectory = new File(filePath);
        if(!logFileDirectory.exists()){
            // The result of mkdirs is ignored. If the directory still cannot be created, opening
            // the stream fails and the method returns false.
            logFileDirectory.mkdirs();  // 親ディレクトリの作成
        }

        File file = new File(filePath + File.separator + fileName);  // ファイル名

        // Unlike the instance Write, this takes no lock.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, isAppend))) {
            writer.write(value);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public void doMediaScan() {
        // Does nothing until Write has been called at least once on this instance.
        if (logFile != null) {
            // ファイルをメディアライブライに追加する
            String[] paths = {logFile.getPath()};
            String[] mimeTypes = {
                    FileManager.LOGFILE_MIME_TYPE
            };
            // The scan runs asynchronously and no completion callback is given.
            MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
        }
    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
