package com.galnora.chart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.widget.TextView;

public class ChartUtility {

    /**
     * 高さ算出メソッド
     * @param text
     * @param mPaint
     * @return
     */
    public static float GetTextHeight(String text, Paint mPaint) {
        // Returns the tight pixel bounds of the actual glyphs. For the same text this is usually
        // smaller than the font's line height.
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        return (bounds.height());
    }

    /**
     * Text の 横幅サイズを取得します。
     * @param context
     * @param text
     * @param v
     */
    public static float GetTextWidthSize(Context context, String text, float v) {
        // A throwaway TextView is used only to get a Paint at size v in sp. This must run where a
        // view can be created from the context.
        TextView mText;
        mText = new TextView(context);
        mText.setText(text);
        mText.setTextSize(v);

        return Layout.getDesiredWidth(mText.getText(), mText.getPaint()); // Text横幅を取得
    }

    /**
     * Canvas用のフォントサイズ算出を行います。
     * 指定したフォントサイズに画面密度を掛けた値を返します。
     * @param context
     * @param v   フォントサイズ
     * @return
     */
    public static float GetCanvasTextSize(Context context, float v) {
        // Multiplies by density only, so 14 at density 2.0 gives 28 px. The user's font scale is
        // not applied.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (float)v * scale;
    }

    /**
     * 時間表示用のフォーマットを加工
     * @param t
     * @return string format string
     */
    public static String DateFormat(int t) {
        // t is in milliseconds. Example: 3,723,000 becomes "01:02:03", and 125,000 becomes
        // "02:05". The hour field appears only from one hour onward.
        long l_h;
        long l_m;
        long l_s;
        String ret;

        l_h = t/1000/60/60;
        l_m = t/1000/60%60;
        l_s = t/1000%60;

        if ( t >= ChartParam.RANGE_HOUR1 ) {
            ret = String.format("%02d:%02d:%02d", l_h, l_m, l_s);
        } else {
            ret = String.format("%02d:%02d", l_m, l_s);
        }
        return ret;
    }


    /**
     * 縦軸用（対数軸）のフォーマットを加工
     * @param t
     * @return string format string
     */
    public static String LogDataFormat(int t) {
        // t is the decimal exponent. Example: 3 gives "1.0x10+03". For a negative t, %03d includes
        // the sign, so -7 gives "1.0x10-07".
        String ret;
        if ( t == 0 ) {
            ret = "1.0x10+00";
        } else if ( t > 0 ) {
            ret = String.format("1.0x10+%02d", t);
        } else {
            ret = String.format("1.0x10%03d", t);
        }

        return ret;
    }

    /**
     * 縦スケールの目盛り数を算出（対数軸用）
     * @param now_min
     * @param now_max
     * @return int logscale_num
     */
    public static int GetLogScaleNum(double now_min, double now_max) {
        // Zero is replaced with 1 so that log10 stays finite. The int cast truncates toward zero,
        // so 0.5 yields exponent 0, not -1.
        int max_number;
        int min_number;

        // 値が0の場合は1に置き換え
        now_min = (now_min==0)? 1.0:now_min;
        now_max = (now_max==0)? 1.0:now_max;

        // log(0)は存在しないので、ここで引っ掛かる場合は0では無くなっているということ
        max_number = (int)Math.log10(now_max);
        min_number = (int)Math.log10(now_min);

        // Example: min 1e-3 and max 1e7 give exponents -3 and 7, so 7+3-1 = 9 scale lines. A max
        // below 1 with a min at or above 1 falls through to 2.
        if ( ( max_number > 0 ) && ( min_number >= 0 ) ) {
            return max_number-min_number-1;
        } else if ( ( max_number > 0 ) && ( min_number < 0 ) ) {
            return max_number+Math.abs(min_number)-1;
        } else if ( ( max_number <= 0 ) && ( min_number < 0 ) ) {
            return max_number-min_number-1;
        } else {
            return 2; // default
        }
    }


    /**
     * 与えられた値（val）の桁数に応じて、切り下げ計算を行います。
     * @param val
     * @return double val_rounddown
     */
    public static double RoundDown(double val) {
        // The digit is the floor of log10, so the shifted value has one digit before the point.
        // Example: 0.0056 gives digit -3 and floor(5.6) = 5, so the result is 0.005. 123.7 gives
        // 123. val must be positive for log10 to be defined.
        double val_rounddown;
        double tmp;
        double digit;

        //　桁数を調べるために 対数計算
        digit = Math.floor(Math.log10(val));
        if( digit < 0 ) {
            tmp = val * Math.pow(10, Math.abs(digit)); // 桁をずらす
            tmp = Math.floor(tmp); // 桁をずらした値の切り下げ
            val_rounddown = tmp / Math.pow(10, Math.abs(digit)); // 元の桁に戻す
        } else {
            val_rounddown = Math.floor(val);
        }
        return val_rounddown;
    }
}
