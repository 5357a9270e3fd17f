/*
 * Inflates the pressure panel layout and uses one spot to show either a pressure reading
 * (mantissa, exponent, unit) or an error message. Readings arrive through setPressureValue;
 * connection states come through setNoData, setTimeout and setNoConnected; device status codes
 * come through setErrorMessage and SetErrorMessage2. Every one of these that changes the display
 * sets pressure_layout and tvErrorMessage to opposite visibilities, so the last call decides which
 * one is shown. Indicator labels are shown or hidden by the SetShow methods and enabled or
 * disabled by the Set...Option methods. All of them use the views that initializePanel looks up,
 * and in edit mode the pressure and error views are never assigned, so those methods only work at
 * runtime.
 */
package com.galnora.vacuumegaugemonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.R;

public class PressureLayoutPanel extends LinearLayout {
    Context mContext;
    /**
     * Container of the reading; it is always toggled opposite tvErrorMessage, never together with
     * it.
     */
    RelativeLayout pressure_layout;
    TextView textUnit;
    /**
     * Holds the four-character mantissa, for example "1.23"; textValue2 holds the three-character
     * exponent, for example "-04".
     */
    TextView textValue1;
    TextView textValue2;
    TextView tvErrorMessage;
    TextView tvFilNo;
    TextView tvFil;
    TextView tvDegas;
    TextView tv24V;
    TextView tvReadOnlyMode;
    /**
     * These three connection labels get their visibility from SetShowVGConnectOption and their
     * enabled state from SetVGConnectOption.
     */
    TextView tvSWUConnect;
    TextView tvSPUConnect;
    TextView tvSAUConnect;


    public PressureLayoutPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializePanel(context, attrs);
    }

    private void initializePanel(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this panel is passed as the root, inflate attaches the layout's children to it
        // and returns the panel itself, so view and this are the same object.
        LinearLayout view = (LinearLayout) layoutInflater.inflate(R.layout.pressure_layout_panel, this);

        // The layout editor preview only gets a grey background; the pressure and error views stay
        // null there.
        if(!isInEditMode()) {
            pressure_layout = findViewById(R.id.pressure_layout);
            textUnit = findViewById(R.id.tvPressureUnit);
            textValue1 = findViewById(R.id.tvPressureValue);
            textValue2 = findViewById(R.id.tvPressureIndex);
            //レイアウト、テキストカラーを指定する
            textUnit.setTextColor(0xff7d7d7d);
            tvErrorMessage = findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText("");
            setValue("+0.00E+00");
            pressure_layout.setVisibility(VISIBLE);
            // Makes the panel's own background transparent at runtime.
            view.setBackgroundColor(0x00000000);
        } else {
            this.setBackgroundColor(0xff888888);
        }
        // These lookups run in both modes because the four setter calls below use these views
        // without a null check; an id missing from the layout would throw there.
        tvFilNo = findViewById(R.id.tvFilNo);
        tvFil = findViewById(R.id.tvFILON);
        tvDegas = findViewById(R.id.tvDEGASON);
        tv24V = findViewById(R.id.tv24VON);
        tvReadOnlyMode = findViewById(R.id.tvReadOnlyMode);
        tvSWUConnect = findViewById(R.id.tvSWUConnect);
        tvSPUConnect = findViewById(R.id.tvSPUConnect);
        tvSAUConnect = findViewById(R.id.tvSAUConnect);
        //圧力表示オプションを設定する
        SetShowPressureOption(false,false,false,false,false);
        //圧力ステータスを設定する
        SetPressureOption("1", false,false, false,false);
        //VG情報表示(VG1～3)を初期設定する
        SetShowVGConnectOption(false,false,false);
        //VGステータスを設定する
        SetVGConnectOption(false,false,false);
    }

    /**
     * Only input longer than 7 characters is treated as a reading; shorter input only refreshes
     * the unit. The two marker strings are split as they stand: "E.EEE+EE" gives "E.EE" and "+EE".
     * Any other long input must parse as a double, or parseDouble throws. It is converted by
     * CommonData.GetPressureValue and formatted with %.2E, so 1.234E-4 becomes "1.23E-04", which
     * splits into "1.23" (chars 0–3) and "-04" (chars 5–7).
     */
    public void setPressureValue(String pressureValue) {
        if(pressureValue.length() > 7) {
            String value;
            String index;
            if (pressureValue.equals("E.EEE+EE") || pressureValue.equals("F.FFE+FF")) {
                value = pressureValue.substring(0, 4);
                index = pressureValue.substring(5, 8);
            } else {
                double convertedValue = CommonData.GetPressureValue(Double.parseDouble(pressureValue), mContext);
                String pressure = String.format("%.2E", convertedValue);
                value = pressure.substring(0, 4);
                index = pressure.substring(5, 8);
            }
            textValue1.setText(value);
            textValue2.setText(index);
            // A value that arrives after a timeout or a cleared error brings the pressure back.
            pressure_layout.setVisibility(VISIBLE);
            tvErrorMessage.setVisibility(INVISIBLE);
        }
        // The unit is set on every call, even for short input, so a unit setting change shows on
        // the next update.
        textUnit.setText(CommonData.getPressureUnit(mContext));
    }

    /**
     * setNoData, setTimeout and setNoConnected each hide the reading and show one fixed message.
     * The reading comes back only through a long enough setPressureValue, status "NN", or a
     * SetErrorMessage2 code with both halves clear.
     */
    public void setNoData() {
        pressure_layout.setVisibility(INVISIBLE);
        tvErrorMessage.setVisibility(VISIBLE);
        tvErrorMessage.setText(R.string.ERROR_NOW_CONNECTING);
    }

    public void setTimeout() {
        pressure_layout.setVisibility(INVISIBLE);
        tvErrorMessage.setVisibility(VISIBLE);
        tvErrorMessage.setText(R.string.ERROR_TIMEOUT);
    }

    public void setNoConnected() {
        pressure_layout.setVisibility(INVISIBLE);
        tvErrorMessage.setVisibility(VISIBLE);
        tvErrorMessage.setText(R.string.ERROR_NO_CONNECT);
    }

    /**
     * status is a two-letter code. "NN" shows the reading again; each other listed code hides it
     * and picks a message. For PS, PF and P0, the first character of connectModel chooses the
     * variant: "1" picks the SPU text, "2" the SWU text, anything else the generic text. A null
     * status throws in the switch. The codes that read connectModel throw if it is empty, because
     * substring(0,1) needs at least one character.
     */
    public void setErrorMessage(String status, String connectModel){
        switch (status){
            case "NN":
                pressure_layout.setVisibility(VISIBLE);
                tvErrorMessage.setVisibility(INVISIBLE);
                break;
            case "PS":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                // Example: status "PF" with connectModel "2..." sets ERROR_PF_SWU, and with "1..."
                // sets ERROR_PF_SPU.
                if (connectModel.substring(0,1).equals("1")) {
                    tvErrorMessage.setText(R.string.ERROR_PS_SPU);
                } else if (connectModel.substring(0,1).equals("2")) {
                    tvErrorMessage.setText(R.string.ERROR_PS_SWU);
                } else {
                    tvErrorMessage.setText(R.string.ERROR_PS);
                }
                break;
            case "PF":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                if (connectModel.substring(0,1).equals("1")) {
                    tvErrorMessage.setText(R.string.ERROR_PF_SPU);
                } else if (connectModel.substring(0,1).equals("2")) {
                    tvErrorMessage.setText(R.string.ERROR_PF_SWU);
                } else {
                    tvErrorMessage.setText(R.string.ERROR_PF);
                }
                break;
            // PM, PR and PB only have an SWU variant, so a model starting with "1" gets the
            // generic message here.
            case "PM":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                if (connectModel.substring(0,1).equals("2")) {
                    tvErrorMessage.setText(R.string.ERROR_PM_SWU);
                } else {
                    tvErrorMessage.setText(R.string.ERROR_PM);
                }
                break;
            case "PR":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                if (connectModel.substring(0,1).equals("2")) {
                    tvErrorMessage.setText(R.string.ERROR_PR_SWU);
                } else {
                    tvErrorMessage.setText(R.string.ERROR_PR);
                }
                break;
            case "PB":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                if (connectModel.substring(0,1).equals("2")) {
                    tvErrorMessage.setText(R.string.ERROR_PB_SWU);
                } else {
                    tvErrorMessage.setText(R.string.ERROR_PB);
                }                break;
            // The S*, AO, I2 and CI codes use one message each, whatever connectModel is.
            case "S0":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_S0);
                break;
            case "SG":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_SG);
                break;
            case "SF":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_SF);
                break;
            case "SP":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_SP);
                break;
            case "SB":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_SB);
                break;
            case "AO":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_AO);
                break;
            case "I2":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_I2);
                break;
            case "CI":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_CI);
                break;
            case "P0":
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                if (connectModel.substring(0,1).equals("1")) {
                    tvErrorMessage.setText(R.string.ERROR_P0_SPU);
                } else if (connectModel.substring(0,1).equals("2")) {
                    tvErrorMessage.setText(R.string.ERROR_P0_SWU);
                } else {
                    tvErrorMessage.setText(R.string.ERROR_P0);
                }
                break;
            // An unlisted code leaves both visibility and message text exactly as they were.
            default:
                break;
        }
    }

    /**
     * error needs at least four characters; shorter input changes nothing. Characters 0–1 form EH
     * and characters 2–3 form EL, and each is decoded to text separately.
     */
    public void SetErrorMessage2(String error){
        if(error.length() > 3) {
            String EHResult;
            String ELResult;
            int ELcode;
            String EH;
            String EL;
            EH = error.substring(0, 2);
            EL = error.substring(2, 4);
            // EH matches only the single values listed, so a combined pair such as "03" gives
            // "Unknown".
            switch (EH) {
                case "00":
                    EHResult = "";
                    break;
                case "01":
                    EHResult = "Filament life caution";
                    break;
                case "02":
                    EHResult = "Flash memory error";
                    break;
                case "04":
                    EHResult = "Filament burn out error";
                    break;
                default:
                    EHResult = "Unknown";
                    break;
            }
            // EL is first mapped to an index, one per single listed value, from "80"→0 to "01"→7,
            // with "00"→8. Any other pair gives -1 and so "Unknown".
            switch (EL) {
                case "00":
                    ELcode = 8;
                    break;
                case "01":
                    ELcode = 7;
                    break;
                case "02":
                    ELcode = 6;
                    break;
                case "04":
                    ELcode = 5;
                    break;
                case "08":
                    ELcode = 4;
                    break;
                case "10":
                    ELcode = 3;
                    break;
                case "20":
                    ELcode = 2;
                    break;
                case "40":
                    ELcode = 1;
                    break;
                case "80":
                    ELcode = 0;
                    break;
                default:
                    ELcode = -1;
                    break;
            }
            switch (ELcode) {
                case 8:
                    ELResult = "";
                    break;
                case 7:
                    ELResult = "Pressure protection";
                    break;
                case 6:
                    ELResult = "SAU error";
                    break;
                case 5:
                    ELResult = "SPU/SWU communication error";
                    break;
                case 4:
                    ELResult = "SPU/SWU disconnection";
                    break;
                case 3:
                    ELResult = "Emission current error";
                    break;
                case 2:
                    ELResult = "Grid voltage error";
                    break;
                case 1:
                    ELResult = "Reference voltage error";
                    break;
                case 0:
                    ELResult = "SAU SPU/SWU power system error";
                    break;
                default:
                    ELResult = "Unknown";
                    break;
            }
            // The reading is shown only when both halves decode to empty, that is for input
            // "0000". Otherwise the two texts are joined with a space. "0110" gives "Filament life
            // caution Emission current error", and "0004" gives " SPU/SWU communication error"
            // with a leading space.
            if (EHResult.equals("") && ELResult.equals("")) {
                pressure_layout.setVisibility(VISIBLE);
                tvErrorMessage.setVisibility(INVISIBLE);
            } else {
                pressure_layout.setVisibility(INVISIBLE);
                tvErrorMessage.setVisibility(VISIBLE);
                tvErrorMessage.setText(EHResult + " " + ELResult);
            }
        }
    }

    public void setValue(String stringAttribute) {
        String[] values = {"2", stringAttribute};
    }

    /**
     * 圧力表示オプションを設定する
     * @param isFilNo フィラメント本数表示の有り無し
     * @param isFilOn フィラメント点灯表示の有り無し
     * @param isDegasOn Degas点灯表示の有り無し
     * @param is24VOn 24V部供給表示の有り無し
     * @param isReadOnlyMode READ ONLYモード表示の有り無し
     */
    public void SetShowPressureOption(boolean isFilNo,
                                      boolean isFilOn,
                                      boolean isDegasOn,
                                      boolean is24VOn,
                                      boolean isReadOnlyMode){
        // A false flag makes the label INVISIBLE, so it keeps its space in the layout. The
        // read-only label alone uses GONE and gives up its space.
        if(isFilNo){
            this.tvFilNo.setVisibility(View.VISIBLE);
        } else {
            this.tvFilNo.setVisibility(View.INVISIBLE);
        }

        if(isFilOn){
            this.tvFil.setVisibility(View.VISIBLE);
        } else {
            this.tvFil.setVisibility(View.INVISIBLE);
        }

        if(isDegasOn){
            this.tvDegas.setVisibility(View.VISIBLE);
        } else {
            this.tvDegas.setVisibility(View.INVISIBLE);
        }

        if(is24VOn){
            this.tv24V.setVisibility(View.VISIBLE);
        } else {
            this.tv24V.setVisibility(View.INVISIBLE);
        }

        if(isReadOnlyMode){
            this.tvReadOnlyMode.setVisibility(View.VISIBLE);
        } else {
            this.tvReadOnlyMode.setVisibility(View.GONE);
        }
    }

    /**
     * 圧力ステータスを設定する
     * @param filno フィラメント本数
     * @param isFilOn フィラメント点灯の有無
     * @param isDegasOn Degas点灯の有無
     * @param is24VOn 24V部への供給の有無
     * @param isReadOnlyMode READ Onlyモードの有無
     */
    public void SetPressureOption(String filno,
                                  boolean isFilOn,
                                  boolean isDegasOn,
                                  boolean is24VOn,
                                  boolean isReadOnlyMode){
        //NumberOfFilamentの変更
        if(filno.equals("1") || filno.equals("2")){
            // Only "1" or "2" is appended to the label, for example label plus "2". Any other
            // value shows the bare label and disables it. initializePanel passes "1".
            this.tvFilNo.setEnabled(true);
            this.tvFilNo.setText(this.getResources().getString(R.string.PRESSURE_PANEL_FILNO) + filno);
        } else {
            this.tvFilNo.setEnabled(false);
            this.tvFilNo.setText(this.getResources().getString(R.string.PRESSURE_PANEL_FILNO));
        }

        //filA On/Offの変更
        this.tvFil.setEnabled(isFilOn);

        //degas On/Offの変更
        this.tvDegas.setEnabled(isDegasOn);

        //24V On/Offの変更
        this.tv24V.setEnabled(is24VOn);

        //read-only modeの変更
        this.tvReadOnlyMode.setEnabled(isReadOnlyMode);

    }

    /**
     * VG情報表示(VG1～3)を初期設定する
     * @param isSWUTextVisible SWUのテキスト表示可否
     * @param isSPUTextVisible SPUのテキスト表示可否
     * @param isSAUTextVisible SAUのテキスト表示可否
     */
    public void SetShowVGConnectOption(boolean isSWUTextVisible,
                                       boolean isSPUTextVisible,
                                       boolean isSAUTextVisible){
        // Same pattern as the pressure indicators: a hidden label keeps its space.
        if(isSWUTextVisible){
            this.tvSWUConnect.setVisibility(View.VISIBLE);
        } else {
            this.tvSWUConnect.setVisibility(View.INVISIBLE);
        }

        if(isSPUTextVisible){
            this.tvSPUConnect.setVisibility(View.VISIBLE);
        } else {
            this.tvSPUConnect.setVisibility(View.INVISIBLE);
        }

        if(isSAUTextVisible){
            this.tvSAUConnect.setVisibility(View.VISIBLE);
        } else {
            this.tvSAUConnect.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * VG接続状態を設定する
     * @param isSWUTextEnable SWUのテキスト有効性 true: 有効　false: 無効
     * @param isSPUTextEnable SPUのテキスト有効性 true: 有効　false: 無効
     * @param isSAUTextEnable SAUのテキスト有効性 true: 有効　false: 無効
     */
    public void SetVGConnectOption(boolean isSWUTextEnable,
                                   boolean isSPUTextEnable,
                                   boolean isSAUTextEnable){
        // Only the enabled state changes here. A label stays hidden until SetShowVGConnectOption
        // makes it visible, and initializePanel starts all three hidden.
        this.tvSWUConnect.setEnabled(isSWUTextEnable);
        this.tvSPUConnect.setEnabled(isSPUTextEnable);
        this.tvSAUConnect.setEnabled(isSAUTextEnable);
    }

}
