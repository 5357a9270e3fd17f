/*
 * Holds the app's settings as static get/set pairs over two stores. Monitor number, model name,
 * software version, the logging flag, date and file name, and the start times go into a Bundle
 * supplied by the caller, so they last only as long as that saved state. All other settings go
 * into SharedPreferences, each in a private preference file of its own named after its key. These
 * are written with commit and read back with a default when absent. Stored indexes for baud rate
 * and pressure unit are mapped to real values here, and pressures are converted to and from
 * pascals using the stored unit.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class CommonData
{
    /**
     * Each SharedPreferences key below names both the preference file and the entry inside it.
     * Renaming a key string makes saved values unreachable, because the getters then fall back to
     * their defaults.
     */
    private static final String prefKey_monitorNo = "prefkey_monitor_no";
    private static final String prefKey_LoggingActiveFrag = "prefkey_logging_active_flag";
    private static final String prefKey_LoggingDate = "prefkey_logging_date";
    private static final String prefKey_LogFileName = "prefkey_logfile_name";
    private static final String prefKey_LoggingStartedTime = "prefkey_logging_started_time";
    private static final String prefKey_chartStartedTime = "prefkey_chart_started_time";
    private static final String prefKey_testStartedTime = "prefkey_test_started_time";
    private static final String prefKey_modelName = "prefkey_model_name";
    private static final String prefKey_softVersion = "prefKey_soft_version";
    private static final String prefKey_BaudRate = "prefkey_baudrate";
    private static final String prefKey_Address = "prefKey_address";
    private static final String prefKey_Mode = "prefKey_mode";
    private static final String prefKey_Output = "prefKey_output";
    private static final String prefKey_chartTimeRangeMin = "prefkey_chart_time_min";
    private static final String prefKey_chartTimeRangeMax = "prefkey_chart_time_max";
    private static final String prefKey_chartPressRangeMin = "prefkey_chart_press_min";
    private static final String prefKey_chartPressRangeMax = "prefkey_chart_press_max";
    private static final String prefKey_chartTimeScaleNo = "prefKey_chart_time_scale_no";
    private static final String prefKey_chartSET1Show = "prefKey_chart_set1_show";
    private static final String prefKey_chartSET2Show = "prefKey_chart_set2_show";
    private static final String prefKey_chartSET3Show = "prefKey_chart_set3_show";
    private static final String prefKey_LogSaveTime = "prefkey_log_saving_time";
    private static final String prefKey_unit = "prekey_unit";

    /**
     * Unit labels returned by getPressureUnit. GetPressureValue and GetInversePressure switch on
     * these same constants, so changing a label changes both the text shown and the case that
     * matches.
     */
    public static class Unit{
        static final String Pa = "Pa";
        static final String Torr = "Torr";
        static final String mbar = "mbar";
        static final String micro = "\u03bc";
    }

    /**
     * Stores the enum by ordinal, so reordering VGStatus.Monitors changes which monitor a saved
     * state restores to.
     */
    public static void setMonitorNo(Bundle saveInstance, VGStatus.Monitors no)
    {
        saveInstance.putInt(prefKey_monitorNo, no.ordinal());
    }

    public static VGStatus.Monitors getMonitorNo(Bundle saveInstance){
        // A Bundle without this key yields 0 and so the first Monitors constant. An ordinal beyond
        // the enum's size throws ArrayIndexOutOfBoundsException.
        return VGStatus.Monitors.values()[saveInstance.getInt(prefKey_monitorNo)];
    }

    public static void setModelName(Bundle saveInstance, String name){ saveInstance.putString(prefKey_modelName, name); }

    /**
     * Returns null when the Bundle holds no model name. The version and log file name getters
     * below behave the same way.
     */
    public static String getModelName(Bundle saveInstance){ return saveInstance.getString(prefKey_modelName); }

    /**
     * Model name and software version are kept only in the Bundle, not in SharedPreferences.
     */
    public static void setSoftVersion(Bundle saveInstance, String ver){ saveInstance.putString(prefKey_softVersion, ver); }

    public static String getSoftVersion(Bundle saveInstance){ return saveInstance.getString(prefKey_softVersion); }

    public static void setLoggingFlag(Bundle saveInstance, boolean _flag){ saveInstance.putBoolean(prefKey_LoggingActiveFrag, _flag); }

    /**
     * Absent keys read as false for this flag and as 0 for the int and long getters that follow. A
     * fresh Bundle therefore reports logging off and zero start times.
     */
    public static boolean getLoggingFlag(Bundle saveInstance){ return saveInstance.getBoolean(prefKey_LoggingActiveFrag); }

    /**
     * The logging date is stored as a plain int, in whatever encoding the caller chooses.
     */
    public static void setLoggingDate(Bundle saveInstance, int _date){ saveInstance.putInt(prefKey_LoggingDate, _date); }

    public static int getLoggingdate(Bundle saveInstance){ return saveInstance.getInt(prefKey_LoggingDate); }

    public static void setLogFileName(Bundle saveInstance, String fileName){ saveInstance.putString(prefKey_LogFileName, fileName); }

    public static String getLogFileName(Bundle saveInstance){ return saveInstance.getString(prefKey_LogFileName); }

    /**
     * Logging, chart and test start times are separate long values, so each can be reset on its
     * own. Each returns 0 if it was never saved.
     */
    public static void setLoggingStatedTime(Bundle saveInstance, long value){ saveInstance.putLong(prefKey_LoggingStartedTime, value); }

    public static long getLoggingStartedTime(Bundle saveInstance){ return saveInstance.getLong(prefKey_LoggingStartedTime); }

    public static void setChartStartedTime(Bundle saveInstance, long value){ saveInstance.putLong(prefKey_chartStartedTime, value); }

    public static long getChartStartedTime(Bundle saveInstance){ return saveInstance.getLong(prefKey_chartStartedTime); }

    public static void setTestStartedTime(Bundle saveInstance, long value){ saveInstance.putLong(prefKey_testStartedTime, value); }

    public static long getTestStartedTime(Bundle saveInstance){ return saveInstance.getLong(prefKey_testStartedTime); }

    /**
     * Stores an index rather than the rate itself; getBaudRate maps that index back to a rate.
     */
    public static void setBaudRateNo(Context context, int baudrate){
        SharedPreferences pref = context.getSharedPreferences(prefKey_BaudRate, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_BaudRate, baudrate);
        // commit writes synchronously on the calling thread. Its boolean result is not checked
        // here or in the other setters.
        editor.commit();
    }

    public static int getBaudRateNo(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_BaudRate, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_BaudRate, 0);
        return saveData;
    }

    /**
     * Index 0, which is also the default when nothing is stored, gives 38400. Index 1 gives 19200.
     * Every other value, including negatives, gives 9600.
     */
    public static int getBaudRate(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_BaudRate, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_BaudRate, 0);
        int baudRate;
        if(saveData == 0){
            baudRate = 38400;
        }
        else if(saveData == 1){
            baudRate = 19200;
        }
        else{
            baudRate = 9600;
        }
        return baudRate;
    }

    public static void setAddress(Context context, int address){
        SharedPreferences pref = context.getSharedPreferences(prefKey_Address, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_Address, address);
        editor.commit();
    }

    /**
     * Address, mode and output each return -1 when never stored, while the other integer settings
     * default to 0.
     */
    public static int getAddress(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_Address, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_Address, -1);
        return saveData;
    }

    public static void setMode(Context context, int mode){
        SharedPreferences pref = context.getSharedPreferences(prefKey_Mode, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_Mode, mode);
        editor.commit();
    }

    public static int getMode(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_Mode, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_Mode, -1);
        return saveData;
    }

    public static void setOutput(Context context, int output){
        SharedPreferences pref = context.getSharedPreferences(prefKey_Output, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_Output, output);
        editor.commit();
    }

    public static int getOutput(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_Output, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_Output, -1);
        return saveData;
    }

    /**
     * Chart axis bounds are stored as a long for time in milliseconds and a float for pressure.
     * Each bound has its own preference file, so min and max are saved by separate commits.
     */
    public static void SetChartTimeRangeMin(Context context, long min){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartTimeRangeMin, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(prefKey_chartTimeRangeMin, min);
        editor.commit();
    }

    public static long GetChartTimeRangeMin(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartTimeRangeMin, Context.MODE_PRIVATE);
        long saveData = pref.getLong(prefKey_chartTimeRangeMin, 0);
        return saveData;
    }

    public static void SetChartTimeRangeMax(Context context, long max){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartTimeRangeMax, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(prefKey_chartTimeRangeMax, max);
        editor.commit();
    }

    public static long GetChartTimeRangeMax(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartTimeRangeMax, Context.MODE_PRIVATE);
        long saveData = pref.getLong(prefKey_chartTimeRangeMax, 60000);  //default 1min
        return saveData;
    }

    public static void SetChartPressRangeMin(Context context, float min){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartPressRangeMin, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(prefKey_chartPressRangeMin, min);
        editor.commit();
    }

    /**
     * The default lower bound is 0.01, so the default pressure span runs from 0.01 to the default
     * maximum below.
     */
    public static float GetChartPressRangeMin(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartPressRangeMin, Context.MODE_PRIVATE);
        float saveData = pref.getFloat(prefKey_chartPressRangeMin, 0.01F);
        return saveData;
    }

    public static void SetChartPressRangeMax(Context context, float max){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartPressRangeMax, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(prefKey_chartPressRangeMax, max);
        editor.commit();
    }

    public static float GetChartPressRangeMax(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartPressRangeMax, Context.MODE_PRIVATE);
        float saveData = pref.getFloat(prefKey_chartPressRangeMax, 1000000F); //default 1000000Pa
        return saveData;
    }

    public static void SetChartTimeScaleNo(Context context, int no){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartTimeScaleNo, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_chartTimeScaleNo, no);
        editor.commit();
    }

    /**
     * Returns 0 when no scale index has been stored.
     */
    public static int GetChartTimeScaleNo(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartTimeScaleNo, Context.MODE_PRIVATE);
        return pref.getInt(prefKey_chartTimeScaleNo, 0);
    }

    public static void SetChartSetpoint1Show(Context context, boolean enable){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartSET1Show, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(prefKey_chartSET1Show, enable);
        editor.commit();
    }

    /**
     * All three setpoint show flags read true until false has been stored.
     */
    public static boolean GetChartSetpoint1ShowFlag(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartSET1Show, Context.MODE_PRIVATE);
        boolean saveData = pref.getBoolean(prefKey_chartSET1Show, true);
        return saveData;
    }

    public static void SetChartSetpoint2Show(Context context, boolean enable){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartSET2Show, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(prefKey_chartSET2Show, enable);
        editor.commit();
    }

    public static boolean GetChartSetpoint2ShowFlag(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartSET2Show, Context.MODE_PRIVATE);
        boolean saveData = pref.getBoolean(prefKey_chartSET2Show, true);
        return saveData;
    }

    public static void SetChartSetpoint3Show(Context context, boolean enable){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartSET3Show, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(prefKey_chartSET3Show, enable);
        editor.commit();
    }

    public static boolean GetChartSetpoint3ShowFlag(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_chartSET3Show, Context.MODE_PRIVATE);
        boolean saveData = pref.getBoolean(prefKey_chartSET3Show, true);
        return saveData;
    }

    public static void setGaugeLogSaveTime(Context context, int time){
        SharedPreferences pref = context.getSharedPreferences(prefKey_LogSaveTime, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_LogSaveTime, time);
        editor.commit();
    }

    /**
     * Defaults to 0 when nothing is stored.
     */
    public static int getGaugeLogSaveTime(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_LogSaveTime, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_LogSaveTime, 0);
        return saveData;
    }

    /**
     * Maps the stored unit index: 1 is Torr, 2 is mbar and 3 is the micro unit. 0 and any other
     * value fall back to Pa.
     */
    public static String getPressureUnit(Context context){
        String unit;
        SharedPreferences pref = context.getSharedPreferences(prefKey_unit, Context.MODE_PRIVATE);
        int unitPosition = pref.getInt(prefKey_unit, 0);
        switch (unitPosition){
            case 1:
                unit = Unit.Torr;
                break;
            case 2:
                unit = Unit.mbar;
                break;
            case 3:
                unit = Unit.micro;
                break;
            default:
                unit = Unit.Pa;
                break;
        }
        return unit;
    }

    /**
     * Returns the raw index that getPressureUnit maps, with a default of 0 (Pa).
     */
    public static int getPressureUnitPos(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefKey_unit, Context.MODE_PRIVATE);
        int saveData = pref.getInt(prefKey_unit, 0);
        return saveData;
    }

    /**
     * Only the index is stored. The unit getters and both conversion methods reread it on every
     * call, so a change applies to the very next conversion.
     */
    public static void setPressureUnit(Context context, int unitNo){
        SharedPreferences pref = context.getSharedPreferences(prefKey_unit, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(prefKey_unit, unitNo);
        editor.commit();
    }

    /**
     * Converts a pressure in pascals to the current unit by division. For example, 133.32 Pa gives
     * 1 Torr, 1.3332 mbar or 1000 in the micro unit, and stays 133.32 in Pa.
     */
    public static double GetPressureValue(double p, Context context){
        double value;
        String unit = CommonData.getPressureUnit(context);
        // Compares label strings, so it relies on getPressureUnit returning exactly these Unit
        // constants.
        switch (unit){
            case Unit.Torr:
                value = p / 133.32;
                break;
            case Unit.mbar:
                value = p / 100.0;
                break;
            case Unit.micro:
                value = p / 0.13332;
                break;
            default:
                value = p;
                break;
        }
        return value;
    }

    /**
     * Reverses GetPressureValue by multiplying a value in the current unit back to pascals. For
     * example, 1 Torr and 1000 in the micro unit both give 133.32. A value passed through both
     * methods comes back unchanged apart from floating-point rounding.
     */
    public static double GetInversePressure(double p, Context context){
        double value;
        String unit = CommonData.getPressureUnit(context);
        switch (unit){
            case Unit.Torr:
                value = p * 133.32;
                break;
            case Unit.mbar:
                value = p * 100.0;
                break;
            case Unit.micro:
                value = p * 0.13332;
                break;
            default:
                value = p;
                break;
        }
        return value;
    }
}
