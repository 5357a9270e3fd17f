/*
 * Gathers static helpers for date-stamped log storage under the app's internal files directory,
 * numeric formatting and checks, package version lookup, recursive deletion and text-width
 * measurement. Log paths share one layout, filesDir/LOG/<day-stamp>/<day-stamp>_NNNN.csv.
 * GetlogFolder, GetLogFiles and GetLogFilePath each build it from the same LOG segment, and
 * FILE_NAME_FORMAT supplies the day-stamp for both the folder and file names.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.text.DecimalFormat;
import android.text.Layout;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class Utility {

	// ログファイル保管ディレクトリ名用日時フォーマット
	public static final SimpleDateFormat FILE_NAME_FORMAT;
	static {
		// Yields the day-stamp used both as the per-day log directory name and as the prefix of
		// each log file name.
		FILE_NAME_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	}

	// ログ用日時フォーマット
	public static final SimpleDateFormat LOG_FULL_FORMAT;
	static {
		LOG_FULL_FORMAT = new SimpleDateFormat("", Locale.getDefault());
	}

	public static final String LOGFILE_MIME_TYPE = "text/comma-separated-values";

	/**
	 * 日数取得
	 */
	public static int GetDay() {
		final Date date = new Date(System.currentTimeMillis());
		final DateFormat sdf = new SimpleDateFormat("dd");
		// Returns the day of month, 1 to 31, from the two-digit pattern, and -1 only if that text
		// fails to parse.
		return IsNumeric(sdf.format(date)) ? Integer.parseInt(sdf.format(date)) : -1;
	}

	/**
	 * 桁数取得(0の場合は1桁とする)
	 *
	 */
	public static int GetDigit(final double value) {
		// Returns the decimal exponent: 1234 gives floor(3.09) = 3, and 0.005 gives floor(-2.30) =
		// -3. Zero has no logarithm, so it maps to 1.
		if (value != 0)
			return (int) Math.floor(Math.log10(value));
		else
			return 1;
	}

	/**
	 * 指数表記へ変更
	 */
	public static String GetExponentialValue(final double value) {

		String pattern;
		// Both signs share one pattern, so 1234.5 formats as 1.23E+03 and -0.00456 as -4.56E-03.
		if (value >= 0) {
			pattern = "0.00E+00";
		} else {
			pattern = "0.00E+00";
		}
		final DecimalFormat df = new DecimalFormat(pattern);
		return df.format(value);
	}

	/**
	 * バージョン名を取得します
	 */
	public static String GetVersion(final Context context) {
		String version;
		final PackageManager pm = context.getPackageManager();

		try {
			final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			// A missing own package yields a placeholder instead of propagating the exception to
			// the caller.
			version = "***";
			Log.e("UVersion", "バージョン名取得エラー");
		}

		return version;
	}

	/**
	 * 数値チェック
	 */
	public static boolean IsNumeric(final String str) {
		try {
			// Accepts anything Double.parseDouble takes, including exponent forms such as 1.5e3; a
			// null argument throws NullPointerException, which is not caught here.
			Double.parseDouble(str);
		} catch (final NumberFormatException e) {
			return false;
		}
		return true;
	}

	public static File[] GetLogFiles(final Context context, final String folder) {
		final String tmpPath = GetlogFolder(context) + File.separator + folder;
		final File logFileDirectory = new File(tmpPath);
		// Returns null when the folder does not exist or is not a directory.
		return logFileDirectory.listFiles();
	}

	public static String GetlogFolder(final Context context) {
		return context.getFilesDir() + File.separator + "LOG";
	}

	/**
	 * ログファイルパスを返す
	 *
	 */
	public static String GetLogFilePath(final Context context) {

		final Date date = new Date();

		// The day's folder is created on demand below, so the listing and the returned path refer
		// to an existing directory.
		final String tmpPath = context.getFilesDir() + File.separator + "LOG" + File.separator
			+ Utility.FILE_NAME_FORMAT.format(date);
		String fileName = "tmp";

		final File logFileDirectory = new File(tmpPath);

		// 無かったらディレクトリ作成
		if (!logFileDirectory.exists()) {
			logFileDirectory.mkdirs();
		}

		// ファイル一覧を取得
		final File[] logFiles = logFileDirectory.listFiles();

		if (logFiles != null) {

			final String[] logFiles_str = new String[logFiles.length];

			for (int i = 0; i < logFiles.length; i++) {
				logFiles_str[i] = logFiles[i].getName();
			}

			// 未使用の連番ファイル名を探す
			for (int i = 1; i <= 9999; i++) {
				final String tmpName = String.format(Locale.getDefault(), "%s_%04d.csv",
					Utility.FILE_NAME_FORMAT.format(date), i);

				// Takes the lowest free number from 1: with _0001 and _0002 present it returns
				// _0003. If all 9999 are taken, fileName keeps its initial value.
				if (!Arrays.asList(logFiles_str).contains(tmpName)) {
					fileName = tmpName;
					break;
				}
			}

		} else {
			// Reached only when the directory cannot be listed, and then numbering starts at _0000
			// instead of _0001.
			fileName = String.format(
				Locale.getDefault(),
				"%s_0000.csv",
				Utility.FILE_NAME_FORMAT.format(date));
		}

		return tmpPath + File.separator + fileName;
	}

	/**
	 * ファイル削除
	 */
	public static boolean DeleteFolder(final File dir) {
		final File[] listFiles = dir.listFiles();

		if (listFiles != null) {
			for (final File file : listFiles) {
				// Depth-first, so children are removed before their parent, because File.delete
				// fails on a non-empty directory.
				DeleteFolder(file);
			}
		}

		// The result reflects only this directory's own deletion, not whether every child was
		// removed.
		return dir.delete();// 中身を削除した後に自身を削除
	}

	/**
	 * 文字のピクセルサイズを取得します
	 *
	 */
	public static float GetTextWidthSize(final Context context, final String text, final float textSize) {

		final TextView textView = new TextView(context);
		textView.setText(text);
		// setTextSize(float) takes scaled-pixel units, so textSize is in sp while the measured
		// width is in pixels.
		textView.setTextSize(textSize);

		// Width of the text laid out as one unbroken line with the view's paint.
		return Layout.getDesiredWidth(textView.getText(), textView.getPaint());
	}

}
