/*
 * Writes pressure logs as CSV text to a numbered file in a per-day folder under external storage,
 * and can register that file with the media scanner. Run resets the state. Open then resolves the
 * file, generating a name when none was set, and creates the writer. Write appends text under a
 * lock and adds a one-time header row, and Close releases the writer. Run and Stop only toggle
 * flags; neither opens nor closes the file.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class LogFileManager {

    //ログファイルのフォーマット
    //ログファイル名（日付）　20200702
    public static final SimpleDateFormat FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    //ログのフォーマット（日付）　2020070223:34:25.321
    public static final SimpleDateFormat LOG_FULL_FORMAT = new SimpleDateFormat("yyyyMMddHH:mm:ss.SSS", Locale.getDefault());

    //ログのフォーマット（時刻のみ）　23:34:25.321
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    public static final String LOGFILE_MIME_TYPE = "text/comma-separated-values";

    private OutputStreamWriter logFileWriter = null;
    private String logFileName = null;
    private boolean isRunning = false;
    /**
     * Set by Run; while true, the next Write prepends the header row, and Open resolves a new file
     * only while it is true.
     */
    private boolean isFirst = false;
    private File logFile = null;
    private Context context = null;
    /**
     * Lock for the header check and the write, so concurrent Write calls neither interleave nor
     * both emit the header.
     */
    private Object writeEx;


    //コンストラクター
    public LogFileManager(Context appContext) {
        this.context = appContext;
        this.writeEx = new Object();
    }

    //ログファイル名をセーブ
    public void setLogFileName(String fileName) {
        this.logFileName = fileName;
    }

    //ログファイル名を取得
    public String getLogFileName() {
        return this.logFileName;
    }


    //ログファイルをオープン
    public boolean Open(boolean append) {
        try {
            // Without a preceding Run, isFirst is false and the file from the previous Open is
            // reused, so writing continues in the same file.
            if (this.isFirst) {
                if (this.logFile == null) {
                    if (this.logFileName == null) {
                        this.logFileName = this.getLogFilePath();
                    } else {
                        // A name supplied through setLogFileName clears isFirst here, so Write
                        // adds no header to that file; only a generated name gets one.
                        this.isFirst = false;
                    }
                    this.logFile = new File(this.logFileName);
                }
            }
            // The append flag chooses between adding to an existing file and truncating it; any
            // exception makes Open return false and leaves logFileWriter unchanged.
            FileOutputStream fileOutputStream = new FileOutputStream(this.logFile, append);
            this.logFileWriter = new OutputStreamWriter(fileOutputStream);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //ログファイルに書き込む
    public boolean Write(String data) {
        try {
            // With no open writer the data is dropped and true is still returned; false comes only
            // from a write that throws.
            if (this.logFileWriter != null) {
                //同期処理で
                synchronized (writeEx) {
                    if (this.isFirst) {
                        //ヘッダー部に「日付、時刻、圧力」の文字列を書き込み
                        logFileWriter.write("Date,Time,Pressure(Pa),\n");
                        this.isFirst = false;
                    }
                    //データ書き込み
                    this.logFileWriter.write(data);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    //ログファイルを閉じる
    public boolean Close() {
        try {
            if (this.logFileWriter != null) {
                // Closing the writer flushes its buffered text and closes the underlying stream.
                this.logFileWriter.close();
                this.logFileWriter = null;
            }
            return true;
        } catch (Exception e) {
            if (this.logFileWriter != null) {
                this.logFileWriter = null;
            }
            // Close reports true on every path, even when closing threw; the finally block makes
            // sure the writer reference is dropped either way.
            return true;
        } finally {
            if (this.logFileWriter != null) {
                this.logFileWriter = null;
            }
        }
    }


    //ログ出力開始処理
    public void Run() {
        // Clearing logFile and the name forces the next Open to pick a fresh file name and
        // re-enables the header.
        this.isRunning = true;
        this.isFirst = true;
        this.logFile = null;
        this.logFileName = null;
    }


    //ログ出力終了処理
    public void Stop() {
        this.isRunning = false;
    }


    //ログ出力フラグを返す
    public boolean isRunning() {
        return isRunning;
    }

    //ログ保存フォルダのパス(Internal Memory)を生成
    private String getLogFilePath() {
        //現在時刻を取得
        Date currentTime = new Date();
        //パス名を生成
        String dirPath = android.os.Environment.getExternalStorageDirectory().getPath() +
                File.separator + "UL-MOBI" + File.separator + "Log" + File.separator + FILE_NAME_FORMAT.format(currentTime);
        //フォルダーがなければ作る
        File directory = new File(dirPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        // listFiles returns null when the path is not a readable directory, for example if mkdirs
        // failed; the _0000 name is then used without checking for clashes.
        File[] files = directory.listFiles();
        String fileName;
        if (files != null) {
            String[] fileNames = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                fileNames[i] = files[i].getName();
            }
            //連番が全て使用済みの場合は tmp.csv
            fileName = "tmp.csv";
            // Takes the lowest unused sequence number from 0001; with _0001 and _0002 already in
            // the folder, the result ends in _0003.csv.
            for (int i = 1; i <= 9999; i++) {
                String candidate = String.format(Locale.getDefault(), "%s_%04d.csv", FILE_NAME_FORMAT.format(currentTime), i);
                //ファイルがない場合
                if (!Arrays.asList(fileNames).contains(candidate)) {
                    fileName = candidate;
                    break;
                }
            }
        } else {
            fileName = String.format(Locale.getDefault(), "%s_0000.csv", FILE_NAME_FORMAT.format(currentTime));
        }

        //ログファイル名　パスを返す
        return dirPath + File.separator + fileName;
    }

    /* Checks if external storage is available for read and write */
    /* 外部ストレージが読み込み書き込み可能かをチェック */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Registers the current log file with the media scanner under the CSV MIME type; it does
     * nothing between Run and the next Open, because Run clears logFile.
     */
    public void doMediaScan() {
        if (this.logFile != null) {
            String scannedPath[] = {logFile.getPath()};
            String scannedMime[] = {LOGFILE_MIME_TYPE};
            MediaScannerConnection.scanFile(this.context, scannedPath, scannedMime, null);
        }
    }
}
