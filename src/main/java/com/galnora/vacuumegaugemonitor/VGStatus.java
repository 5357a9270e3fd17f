/*
 * Keeps the live state of one vacuum gauge link: model, firmware, setpoints, filament and degas
 * flags, error codes, and which setting controls the screen may enable. It also turns raw reply
 * fields into values or text. setStatus and getHexStatus read and write the same status nibble,
 * and the error methods map reply codes to messages, mostly through Android string resources
 * reached via the stored Context. UpdateSettingBtEnable reads ModelName, IsDigital and DsubON and
 * rewrites the enable flags in place, so those three inputs must be set before it is called.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class VGStatus {

    /**
     * The three formats split one timestamp into the first three log columns (date, time to the
     * second, milliseconds), matching the first three fields of both headers below.
     */
    public static final DateFormat LogColumn0 = new SimpleDateFormat("yyyyMMdd");
    public static final DateFormat LogColumn1 = new SimpleDateFormat("HH:mm:ss");
    public static final DateFormat LogColumn2 = new SimpleDateFormat("SSS");
    /**
     * Header for logs without filament data; each line ends with a newline so rows written after
     * it start on their own line.
     */
    public static final String LOGFILE_HEADER  = "DATE,TIME(hh:mm:ss),TIME(msec),ELAPSED TIME[msec],Pressure[Pa],STATUS\n";
    /**
     * Same columns as LOGFILE_HEADER plus filament number, filament on/off and degas on/off, for
     * logs that record the status nibble as well.
     */
    public static final String LOGFILE_HEADER2 = "DATE,TIME(hh:mm:ss),TIME(msec),ELAPSED TIME[msec],Pressure[Pa],STATUS,FIL_NO,FIL_ONOFF,DEGAS_ONOFF\n";

    /**
     * TIME_OUT is a connection state, while the codes from READ_STATUS on name read and write
     * requests. The two sets overlap in value (3 is both TIME_OUT and READ_SETPOINT1), so a number
     * only has meaning together with the field that holds it.
     */
    static final int TIME_OUT       = 3;
    static final int READ_STATUS    = 0;
    static final int READ_MODEL     = 1;
    static final int READ_ERROR     = 2;
    static final int READ_SETPOINT1 = 3;
    static final int READ_SETPOINT2 = 4;
    static final int READ_SETPOINT3 = 5;
    static final int WRITE_SETPOINT1= 6;
    static final int WRITE_SETPOINT2= 7;
    static final int WRITE_SETPOINT3= 8;
    static final int WRITE_STATUS   = 9;
    static final int READ_FIL_STATUS= 10;
    static final int REBOOT         = 11;
    static final int READ_STATUS2   = 12;
    static final int WRITE_ZERO_ADJUST = 13;
    static final int WRITE_ATM_ADJUST = 14;
    static final int WRITE_ADJUST_CLEAR = 15;
    static final int WRITE_VG_MODE  = 16;
    static final int WRITE_VG_ADDRESS  = 17;
    static final int WRITE_VG_BAUDRATE = 18;
    static final int WRITE_PASSWORD = 19;
    static final int READ_PASSWORD  = 20;
    static final int READ_MODE      = 21;
    static final int READ_ADDRESS   = 22;
    static final int READ_BAUD_RATE = 23;
    static final int READ_CHECKSUM_STATUS   = 24;
    static final int WRITE_ACTIVATE_CHECKSUM = 25;
    static final int WRITE_INVALID_CHECKSUM = 26;

    static final String MAKER_PASSWAOD = "0689";

    /**
     * Model tags are matched with String.contains against ModelName in UpdateSettingBtEnable, so a
     * longer reported name that embeds one of these tags still selects that model.
     */
    public static final class MODEL{
        public static final String SW100 = "SW100";
        public static final String SWU    = "SWU";
        public static final String SH200 = "SH200";
        public static final String ST200 = "ST200";
    }

    // PRESSURE RANGE [Pa]
    public static class PRESSURE_RANGE_SW100{
        /**
         * Measurement limits in pascal; the chart limits are kept separately so the axis can
         * extend past what the gauge reports, here up to 1.0e6 Pa.
         */
        public static final double MIN   = 0.01;
        public static final double MAX   = 1.2E5;
        public static final double CHART_MIN = 0.01;
        public static final double CHART_MAX = 1.0e6;
    }

    /**
     * For this model the chart floor equals the measurement floor, so the lowest reading sits on
     * the axis edge.
     */
    public static final class PRESSURE_RANGE_ST200{
        public static final double MIN   = 1.0e-5;
        public static final double MAX   = 1.0E5;
        public static final double CHART_MIN = 1.0e-5;
        public static final double CHART_MAX = 1.0e6;
    }
    /**
     * The chart floor of 1.0e-8 Pa lies below the measurement floor of 5.0e-8 Pa, leaving room
     * under the lowest reading.
     */
    public static class PRESSURE_RANGE_SH200{
        public static final double MIN   = 5.0e-8;
        public static final double MAX   = 1.0E5;
        public static final double CHART_MIN = 1.0e-8;
        public static final double CHART_MAX = 1.0e6;
    }

    /**
     * Same floor as SW100 but a lower upper measurement limit of 1.0e5 Pa.
     */
    public static final class PRESSURE_RANGE_SWU{
        public static final double MIN   = 0.01;
        public static final double MAX   = 1.0E5;
        public static final double CHART_MIN = 0.01;
        public static final double CHART_MAX = 1.0e6;
    }

    /**
     * Connection state 3, the timeout, is TIME_OUT above.
     */
    static final int CONNECT_STANDBY   = 0;
    static final int CONNECT_START     = 1;
    static final int CONNECTING        = 2;
    static final int DISCONNECT_START  = 4;

    /**
     * Used only to look up error text resources in GetErrorMessage.
     */
    private Context mContext;
    /**
     * The context must not be null whenever GetErrorMessage reaches a resource lookup, which is
     * every code except "NN".
     */
    public VGStatus(Context appContext){
        mContext = appContext;
    }

    public String ModelName = "";
    public String FirmVer = "";
    /**
     * Starts in STANBY; the enum below lists the four screen modes this field can take.
     */
    Monitors Monitor = Monitors.STANBY;
    /**
     * Holds one of the CONNECT_* values or TIME_OUT, starting at standby.
     */
    int CommStatus = CONNECT_STANDBY;
    /**
     * Holds one of the READ_/WRITE_ request codes; it starts at READ_MODEL, so the model is the
     * first thing asked for.
     */
    int WriteStatus = READ_MODEL;
    String Status = "";
    /**
     * Must be "0" or "1": getHexStatus parses it as a binary digit, and any other value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public String FilNo = "1";
    public boolean IsFILON = false;
    public String IsEmValid = "0";
    public boolean IsDegasON = false;
    public boolean IsError = false;
    public String ErrorValue = "";
    public String ErrorValue2 = "";
    public boolean DsubON = false;
    public String ReadPassword = "";
    public String InputPassword = "";
    /**
     * Only the first character is read, in GetErrorMessage: "1" picks the SPU message variant, "2"
     * the SWU variant, and anything else, including this default "00", the generic text.
     */
    public String ConnectModel = "00";
    public String LogFileName = "";
    // LogFileName holds the whole path that Utility.GetLogFilePath chose, so no folder goes before
    // it.
    public String LogFolderPath = "";
    public int LogWriteState = 0;
    String Setpoint1 = "";
    String Setpoint2 = "";
    String Setpoint3 = "";
    public int Mode = -1;
    public int Output = -1;
    public int Address = -1;
    int BaudRateNo  = -1; // 38400(0), 19200(1), 9600(2)
    /**
     * Holds the rate itself, as GetBaudRate returns it for BaudRateNo; -1 means not yet known.
     */
    public int SettingBaudRate = -1; // 38400, 19200, 9600
    public boolean IsCheckSumActive = false;
    public boolean ReadCheckSum = true;

    /**
     * Set to true by UpdateSettingBtEnable only when the gauge reports both digital and D-sub on,
     * for the SH200/ST200 and SW100 families.
     */
    public boolean IsReadOnlyMode = false;

    public boolean IsDigital = false;

    /**
     * This flag and the IsEnable* flags below are outputs of UpdateSettingBtEnable; the initial
     * values hold only until it first runs.
     */
    public boolean IsShowPressure = true;
    public boolean IsEnableAdjust = false;

    public boolean IsEnableSP1 = false;
    public boolean IsEnableSP2 = false;
    public boolean IsEnableSP3 = false;

    /**
     * The IsEnableShowSP* flags are never written by the methods here, while UpdateSettingBtEnable
     * sets the IsBtEnableShowSP* flags per model.
     */
    public boolean IsEnableShowSP1 = true;
    public boolean IsEnableShowSP2 = true;
    public boolean IsEnableShowSP3 = true;
    public boolean IsBtEnableShowSP1 = true;
    public boolean IsBtEnableShowSP2 = true;
    public boolean IsBtEnableShowSP3 = true;

    public boolean IsEnableAddress = false;
    public boolean IsEnableMode = false;
    public boolean IsEnableSetBaudRate = false;
    public boolean IsEnableCheckSum = false;
    public boolean IsEnableNewPassword = false;

    public boolean IsSWUConnect = false;
    public boolean IsSPUConnect = false;
    public boolean IsSAUConnect = false;

    /**
     * STANBY is the starting value of Monitor.
     */
    public enum Monitors{
        STANBY, MONITOR, SETTING, RECORD
    }

    /**
     * Updates only IsDegasON, from the lowest bit of the first hex character. For example, "1A"
     * gives 1, which is "0001", so the last bit is 1 and degas is on, while "20" gives "0010" and
     * degas is off. A string that is not exactly two characters long is ignored, and a non-hex
     * first character throws NumberFormatException.
     */
    void setStatus(String rcvstatus){
        if(rcvstatus.length() == 2){
            String SH = rcvstatus.substring(0, 1);
            String SL = rcvstatus.substring(1, 2);
            // Only the upper digit is decoded; the lower digit is split off but never read.
            int dec = Integer.parseInt(SH, 16);
            // lowest bit of the upper hex digit is the degas flag
            String stbin = String.format("%4s",Integer.toBinaryString(dec)).replace(' ','0');
            if(stbin.substring(3,4).equals("0")){
                IsDegasON = false;
            }else{
                IsDegasON = true;
            }
        }
    }

    /**
     * Builds the inverse of the nibble that setStatus reads: degas sits in the lowest bit of the
     * upper hex digit, matching what setStatus checks. For example, FilNo "1", filament on and
     * degas off give "11000000", which is 192 and "C0". With FilNo "0" and both flags off the
     * result is "0", since the hex string is not zero-padded to two characters.
     */
    String getHexStatus(){
        String SH="";
        String SL="";
        // upper nibble: filament no, filament on, 0, degas on
        SH += FilNo + (IsFILON ? "1" : "0")+"0"+(IsDegasON ? "1" : "0");
        SL ="0000";
        // The lower nibble is always zero, so the result is a multiple of 16.
        int dec = Integer.parseInt(SH+SL,2);
        String HexStatus = Integer.toHexString(dec).toUpperCase();
        return HexStatus;
    }

    /**
     * Returns fixed labels rather than resource strings; Mode values outside 0 to 5, including the
     * -1 default, give an empty string.
     */
    public String GetModeName(){
        String ModeName = "";
        switch(Mode){
            case 0:
                ModeName = "Single mode";
                break;
            case 1:
                ModeName = "SPU Combination mode";
                break;
            case 2:
                ModeName = "SAU Combination mode";
                break;
            case 3:
                ModeName = "SPU 互換モード";
                break;
            case 4:
                ModeName = "PSW 互換モード";
                break;
            case 5:
                ModeName = "BMR2 互換モード";
                break;
            default:
                break;
        }
        return ModeName;
    }

    /**
     * Classifies a two-to-five character reply code. The S/P fault codes, sensor faults and *F
     * (failed) replies count as errors, while "NN", "CN", "NC" and the *S (success) replies do
     * not. Any code not listed falls to default and also counts as no error, so only known fault
     * codes set the result.
     */
    public static boolean IsError(String ErrorStatus){
        boolean RetResult = true;
        switch(ErrorStatus){
            case "NN" :
                RetResult = false;
                break;
            case "CN":
                RetResult = false;
                break;
            case "NC":
                RetResult = false;
                break;

            case "PS":
                RetResult = true;
                break;
            case "PF":
                RetResult = true;
                break;
            case "PM":
                RetResult = true;
                break;
            case "PR":
                RetResult = true;
                break;
            case "PB":
                RetResult = true;
                break;
            case "S0":
                RetResult = true;
                break;
            case "SG":
                RetResult = true;
                break;
            case "SF":
                RetResult = true;
                break;
            case "SP":
                RetResult = true;
                break;
            case "SB":
                RetResult = true;
                break;
            case "ZS":
                RetResult = false;
                break;
            case "AS":
                RetResult = false;
                break;
            case "RS":
                RetResult = false;
                break;
            case "AO":
                RetResult = true;
                break;
            case "I2":
                RetResult = true;
                break;
            case "CI":
                RetResult = true;
                break;
            case "SET1S":
                RetResult = false;
                break;
            case "SET2S":
                RetResult = false;
                break;
            case "SET3S":
                RetResult = false;
                break;
            case "MS":
                RetResult = false;
                break;
            case "ADS":
                RetResult = false;
                break;
            case "BS":
                RetResult = false;
                break;
            case "ZF":
                RetResult = true;
                break;
            case "AF":
                RetResult = true;
                break;
            case "RF":
                RetResult = true;
                break;
            case "TO":
                RetResult = true;
                break;
            case "SET1F":
                RetResult = true;
                break;
            case "SET2F":
                RetResult = true;
                break;
            case "SET3F":
                RetResult = true;
                break;
            case "MF":
                RetResult = true;
                break;
            case "ADF":
                RetResult = true;
                break;
            case "BF":
                RetResult = true;
                break;
            case "P0":
                RetResult = true;
                break;
            // An unlisted code such as an empty string is treated as no error here, though
            // GetErrorMessage maps the same code to the unknown-error text.
            default:
                RetResult = false;
                break;
        }
        return RetResult;
    }

    /**
     * Picks a message by code, then for several codes by the first character of sConnectModel: "1"
     * for the SPU text and "2" for the SWU text. sConnectModel must be non-empty whenever a branch
     * calls substring(0,1), or it throws StringIndexOutOfBoundsException. Codes that IsError
     * treats as non-errors, other than "NN", fall to default and return the unknown-error text.
     */
    public String GetErrorMessage(String ErrorStatus, String sConnectModel){
        String Error = "";

        switch(ErrorStatus){
            case "NN" :
                Error = "Normal";
                break;
            case "PS":
                // For example, ConnectModel "10" selects ERROR_PS_SPU, "20" selects ERROR_PS_SWU,
                // and "00" selects the generic ERROR_PS.
                if(sConnectModel.substring(0,1).equals("1")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PS_SPU);
                }else if(sConnectModel.substring(0,1).equals("2")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PS_SWU);
                }else{
                    Error = mContext.getResources().getString(R.string.ERROR_PS);
                }
                break;
            case "PF":
                if(sConnectModel.substring(0,1).equals("1")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PF_SPU);
                }else if(sConnectModel.substring(0,1).equals("2")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PF_SWU);
                }else{
                    Error = mContext.getResources().getString(R.string.ERROR_PF);
                }
                break;
            case "PM":
                if(sConnectModel.substring(0,1).equals("2")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PM_SWU);
                }else{
                    Error = mContext.getResources().getString(R.string.ERROR_PM);
                }
                break;
            case "PR":
                if(sConnectModel.substring(0,1).equals("2")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PR_SWU);
                }else{
                    Error = mContext.getResources().getString(R.string.ERROR_PR);
                }
                break;
            case "PB":
                if(sConnectModel.substring(0,1).equals("2")) {
                    Error = mContext.getResources().getString(R.string.ERROR_PB_SWU);
                }else{
                    Error = mContext.getResources().getString(R.string.ERROR_PB);
                }
                break;
            case "S0":
                Error = mContext.getResources().getString(R.string.ERROR_S0);
                break;
            case "SG":
                Error = mContext.getResources().getString(R.string.ERROR_SG);
                break;
            case "SF":
                Error = mContext.getResources().getString(R.string.ERROR_SF);
                break;
            case "SP":
                Error = mContext.getResources().getString(R.string.ERROR_SP);
                break;
            case "SB":
                Error = mContext.getResources().getString(R.string.ERROR_SB);
                break;
            case "AO":
                Error = mContext.getResources().getString(R.string.ERROR_AO);
                break;
            case "I2":
                Error = mContext.getResources().getString(R.string.ERROR_I2);
                break;
            case "CI":
                Error = mContext.getResources().getString(R.string.ERROR_CI);
                break;
            // There is no generic text for P0: when the first character is neither "1" nor "2",
            // Error stays the empty string it started as.
            case "P0":
                if(sConnectModel.substring(0,1).equals("1")) {
                    Error = mContext.getResources().getString(R.string.ERROR_P0_SPU);
                }else if(sConnectModel.substring(0,1).equals("2")) {
                    Error = mContext.getResources().getString(R.string.ERROR_P0_SWU);
                }
                break;

            default:
                Error = mContext.getResources().getString(R.string.ERROR_UNKNOWN);
                break;
        }
        return Error;
    }

    /**
     * Only the exact string "0000" means no error. Any other value, including an empty or shorter
     * string, counts as an error, and a null argument throws NullPointerException.
     */
    public static boolean IsError2(String ErrorStatus2){
        return !ErrorStatus2.equals("0000");
    }

    /**
     * Reads a four-character hex status as two bytes: the high byte names one condition and the
     * low byte one flag bit. For example, "0420" gives "Filament burn out error Grid voltage
     * error". "0000" gives a single space, since both halves are empty and are joined with " ".
     * The input must be at least four characters long, or substring throws.
     */
    public String GetErrorStatus2(String ErrorStatus2){
        String EH, EL, EHResult, ELResult;
        int ELDec=0;

        // Fixed offsets: characters 0 and 1 form the high byte, characters 2 and 3 the low byte.
        EH = ErrorStatus2.substring(0,2);
        EL = ErrorStatus2.substring(2,4);

        switch(EH){
            case "04":
                EHResult = "Filament burn out error";
                break;
            case "02":
                EHResult = "Flash memory error";
                break;
            case "01":
                EHResult = "Filament life caution";
                break;
            case "00":
                EHResult = "";
                break;
            default:
                EHResult = "Unknown";
                break;
        }

        // Maps each single-bit value to an index from 0 to 7, highest bit first ("80" gives 0,
        // "01" gives 7), and "00" to 8, which means no low-byte error.
        switch(EL){
            case "80":
                ELDec = 0;
                break;
            case "40":
                ELDec = 1;
                break;
            case "20":
                ELDec = 2;
                break;
            case "10":
                ELDec = 3;
                break;
            case "08":
                ELDec = 4;
                break;
            case "04":
                ELDec = 5;
                break;
            case "02":
                ELDec = 6;
                break;
            case "01":
                ELDec = 7;
                break;
            case "00":
                ELDec = 8;
                break;
            // A low byte with more than one bit set, such as "C0", matches no case and gives
            // "Unknown" instead of listing both conditions.
            default:
                ELDec = -1;
                break;
        }

        switch(ELDec){
            case 0:
                ELResult = "SAU SPU/SWU power system error";
                break;
            case 1:
                ELResult = "Reference voltage error";
                break;
            case 2:
                ELResult = "Grid voltage error";
                break;
            case 3:
                ELResult = "Emission current error";
                break;
            case 4:
                ELResult = "SPU/SWU disconnection";
                break;
            case 5:
                ELResult = "SPU/SWU communication error";
                break;
            case 6:
                ELResult = "SAU error";
                break;
            case 7:
                ELResult = "Pressure protection";
                break;
            case 8:
                ELResult = "";
                break;
            default:
                ELResult = "Unknown";
        }
        return  EHResult +" "+ ELResult;
    }

    /**
     * Inverse of the index noted on BaudRateNo; any other index, including its -1 default, returns
     * -1.
     */
    public static int GetBaudRate(int mNo){
        int Result = -1;
        switch(mNo){
            case 0:
                Result = 38400;
                break;
            case 1:
                Result = 19200;
                break;
            case 2:
                Result = 9600;
                break;
            default:
                Result = -1;
                break;
        }
        return Result;
    }

    /**
     * Branch order matters because tags are matched by contains: SH200 and ST200 are tested first,
     * then SW100, then SWU, and any other name, including the empty default, gets only the
     * pressure display. Within each family the digital and D-sub flags select one of four fixed
     * profiles, and every profile writes all fourteen flags, so nothing from an earlier call
     * carries over. The method always returns true.
     */
    public static boolean UpdateSettingBtEnable(VGStatus vg){
        if(vg.ModelName.contains(MODEL.SH200) || vg.ModelName.contains(MODEL.ST200)) {
            // With both digital and D-sub on, the gauge is shown but every setting control is off
            // and IsReadOnlyMode is set.
            if (vg.IsDigital && vg.DsubON) { // デジタルON、D-Sub ON
                vg.IsShowPressure = true;
                vg.IsEnableAdjust = false;
                vg.IsEnableSP1 = false;
                vg.IsEnableSP2 = false;
                vg.IsEnableSP3 = false;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = true;
                vg.IsEnableAddress = false;
                vg.IsEnableMode = false;
                vg.IsEnableSetBaudRate = false;
                vg.IsEnableCheckSum = false;
                vg.IsEnableNewPassword = false;
                vg.IsReadOnlyMode = true;
            } else if (vg.IsDigital) { // デジタルON
                vg.IsShowPressure = true;
                vg.IsEnableAdjust = false;
                vg.IsEnableSP1 = true;
                vg.IsEnableSP2 = true;
                vg.IsEnableSP3 = true;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = true;
                vg.IsEnableAddress = true;
                vg.IsEnableMode = true;
                vg.IsEnableSetBaudRate = true;
                vg.IsEnableCheckSum = true;
                vg.IsEnableNewPassword = true;
                vg.IsReadOnlyMode = false;
            } else if (vg.DsubON) { //D-Sub ON
                vg.IsShowPressure = true;
                vg.IsEnableAdjust = true;
                vg.IsEnableSP1 = true;
                vg.IsEnableSP2 = true;
                vg.IsEnableSP3 = true;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = true;
                vg.IsEnableAddress = false;
                vg.IsEnableMode = false;
                vg.IsEnableSetBaudRate = false;
                vg.IsEnableCheckSum = false;
                vg.IsEnableNewPassword = false;
                vg.IsReadOnlyMode = false;
            } else {
                vg.IsShowPressure = true;
                vg.IsEnableAdjust = false;
                vg.IsEnableSP1 = true;
                vg.IsEnableSP2 = true;
                vg.IsEnableSP3 = true;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = true;
                vg.IsEnableAddress = false;
                vg.IsEnableMode = true;
                vg.IsEnableSetBaudRate = true;
                vg.IsEnableCheckSum = false;
                vg.IsEnableNewPassword = true;
                vg.IsReadOnlyMode = false;
            }
        }else if(vg.ModelName.contains(MODEL.SW100)){
            // SW100 profiles never enable setpoint 3 or its show button, unlike the SH200/ST200
            // branch.
            if(vg.IsDigital && vg.DsubON){ // デジタルON、D-Sub ON
                vg.IsShowPressure = true;
                vg.IsEnableAdjust = false;
                vg.IsEnableSP1 = false;
                vg.IsEnableSP2 = false;
                vg.IsEnableSP3 = false;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = false;
                vg.IsEnableAddress = false;
                vg.IsEnableMode = false;
                vg.IsEnableSetBaudRate = false;
                vg.IsEnableCheckSum = false;
                vg.IsEnableNewPassword = false;
                vg.IsReadOnlyMode = true;
            }else if(vg.IsDigital) { // デジタルON
                // In SW100 digital mode, and in its last branch with neither flag set, the
                // pressure display is turned off.
                vg.IsShowPressure = false;
                vg.IsEnableAdjust = false;
                vg.IsEnableSP1 = true;
                vg.IsEnableSP2 = true;
                vg.IsEnableSP3 = false;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = false;
                vg.IsEnableAddress = true;
                vg.IsEnableMode = false;
                vg.IsEnableSetBaudRate = true;
                vg.IsEnableCheckSum = true;
                vg.IsEnableNewPassword = true;
                vg.IsReadOnlyMode = false;
            }else if(vg.DsubON){    //D-Sub ON
                vg.IsShowPressure = true;
                // A name containing "100S" keeps adjustment disabled even with D-sub on.
                if(vg.ModelName.contains("100S")){
                    vg.IsEnableAdjust = false;
                }else{
                    vg.IsEnableAdjust = true;
                }
                vg.IsEnableSP1 = true;
                vg.IsEnableSP2 = true;
                vg.IsEnableSP3 = false;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = false;
                vg.IsEnableAddress = false;
                vg.IsEnableMode = false;
                vg.IsEnableSetBaudRate = false;
                vg.IsEnableCheckSum = false;
                vg.IsEnableNewPassword = true;
                vg.IsReadOnlyMode = false;
            }else{
                vg.IsShowPressure = false;
                vg.IsEnableAdjust = false;
                vg.IsEnableSP1 = true;
                vg.IsEnableSP2 = true;
                vg.IsEnableSP3 = false;
                vg.IsBtEnableShowSP1 = true;
                vg.IsBtEnableShowSP2 = true;
                vg.IsBtEnableShowSP3 = false;
                vg.IsEnableAddress = false;
                vg.IsEnableMode = true;
                vg.IsEnableSetBaudRate = true;
                vg.IsEnableCheckSum = false;
                vg.IsEnableNewPassword = true;
                vg.IsReadOnlyMode = false;
            }
        }else if(vg.ModelName.contains(MODEL.SWU)){
            vg.IsShowPressure = true;
            vg.IsEnableAdjust = true;
            vg.IsEnableSP1 = false;
            vg.IsEnableSP2 = false;
            vg.IsEnableSP3 = false;
            vg.IsBtEnableShowSP1 = false;
            vg.IsBtEnableShowSP2 = false;
            vg.IsBtEnableShowSP3 = false;
            vg.IsEnableAddress = false;
            vg.IsEnableMode = false;
            vg.IsEnableSetBaudRate = false;
            vg.IsEnableCheckSum = false;
            vg.IsEnableNewPassword = false;
            vg.IsReadOnlyMode = false;
        }else{
            vg.IsShowPressure = true;
            vg.IsEnableAdjust = false;
            vg.IsEnableSP1 = false;
            vg.IsEnableSP2 = false;
            vg.IsEnableSP3 = false;
            vg.IsBtEnableShowSP1 = false;
            vg.IsBtEnableShowSP2 = false;
            vg.IsBtEnableShowSP3 = false;
            vg.IsEnableAddress = false;
            vg.IsEnableMode = false;
            vg.IsEnableSetBaudRate = false;
            vg.IsEnableCheckSum = false;
            vg.IsEnableNewPassword = false;
            vg.IsReadOnlyMode = false;
        }

        return true;
    }
}
