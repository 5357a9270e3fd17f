/*
 * Settings screen for a vacuum gauge. It inflates its layout, looks up its buttons, spinners and
 * text views, and forwards every button click and every user spinner choice to a
 * FunctionButtonClickListener supplied by the host. Device data flows the other way through public
 * setters, which post their view changes to a main-looper Handler, so callers need not be on the
 * UI thread. Selections made by code are kept from being echoed back as user changes by a
 * focusable flag on each spinner, which setSelection arms or clears.
 * setFunctionButtonClickListener must be called before the fragment resumes, and most setters
 * silently drop updates until onCreateView has created the handler.
 */
package com.galnora.vacuumegaugemonitor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;
import com.galnora.vacuumegaugemonitor.VGStatus;
import com.galnora.vacuumegaugemonitor.view.PressureLayoutPanel;

/**
 * Serves as the click listener for all twelve buttons itself, while all six spinners share the
 * single onItemSelectedListener field instead.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Section containers found in onViewCreated. Of these, only the mode and the two output
     * layouts have their visibility changed here, by SetModeType.
     */
    private LinearLayout layoutMode, layoutOutputAnalog, layoutOutputDigital, layoutSetpoint, layoutAddress, layoutBaudRate, layoutChecksum, layoutPassword;

    private PressureLayoutPanel pressureLayoutPanel;
    private Button btSt1Enable, btSt2Enable, btSt3Enable, btSt1Setting, btSt2Setting, btSt3Setting, btZeroPointAdjust, btATMPointAdjust
            , btFilNo, btAdjustClear, btPassword, btCheckSumActive;
    private Spinner spUnit, spMode, spOutputAnalog, spOutputDigital, spAddress, spSettingBaudRate;
    private TextView tvSet1Value, tvSet1Index, tvSet1x10, tvSet1Unit, tvSet2Value, tvSet2Index, tvSet2x10, tvSet2Unit, tvSet3Value, tvSet3Index, tvSet3x10, tvSet3Unit
            , tvBaudRateTitle;


    /**
     * Created in onCreateView and bound to the main looper; it is null before that. Every setter
     * that posts UI work goes through it, so those updates run in the order they were posted.
     */
    protected Handler UIHandler;
    /**
     * Held by several setters only while they post a runnable; the posted code later runs on the
     * main thread without this lock.
     */
    private Object lockObj = new Object();



    /**
     * Receives every user action from this screen. It is dereferenced without a null check in
     * onResume, onClick and the spinner listener, so it must be set before any of these run.
     */
    private FunctionButtonClickListener mFunctionBtClickListener;
    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay
     * even though it is empty.
     */
    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The handler is made here rather than in a field initializer, so it exists only once the
        // view is being built; setters called earlier see null and skip their update.
        UIHandler = new Handler(Looper.getMainLooper());
        return inflater.inflate(R.layout.st200_setting_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        super.onViewCreated(view,saveInstanceState);

        btSt1Setting = view.findViewById(R.id.btSetpoint1Setting);
        btSt2Setting = view.findViewById(R.id.btSetpoint2Setting);
        btSt3Setting = view.findViewById(R.id.btSetpoint3Setting);
        tvSet1Value = view.findViewById(R.id.tvSet1Value);
        tvSet1Index = view.findViewById(R.id.tvSet1Index);
        tvSet1x10= view.findViewById(R.id.tvSet1x10);
        tvSet2Value = view.findViewById(R.id.tvSet2Value);
        tvSet2Index= view.findViewById(R.id.tvSet2Index);
        tvSet2x10= view.findViewById(R.id.tvSet2x10);
        tvSet3Value= view.findViewById(R.id.tvSet3Value);
        tvSet3Index= view.findViewById(R.id.tvSet3Index);
        tvSet3x10= view.findViewById(R.id.tvSet3x10);
        tvSet1Unit= view.findViewById(R.id.tvSet1Unit);
        tvSet2Unit= view.findViewById(R.id.tvSet2Unit);
        tvSet3Unit= view.findViewById(R.id.tvSet3Unit);
        tvBaudRateTitle = view.findViewById(R.id.tvBaudRateTitle);
        pressureLayoutPanel = view.findViewById(R.id.setting_pressure_layout);
        btZeroPointAdjust = view.findViewById(R.id.btZeroPointAdjust);
        btATMPointAdjust = view.findViewById(R.id.btATMPointAdjust);
        btAdjustClear = view.findViewById(R.id.btAdjustClear);
        btSt1Enable = view.findViewById(R.id.btSet1Enable);
        btSt2Enable = view.findViewById(R.id.btSet2Enable);
        btSt3Enable = view.findViewById(R.id.btSet3Enable);
        btFilNo = view.findViewById(R.id.btFilNo);
        spUnit = view.findViewById(R.id.spUnit);
        // Restores the stored unit before the listener is attached. The selection event this
        // raises at first layout is absorbed by the focus gate set further down, so the saved unit
        // is not written straight back.
        spUnit.setSelection(CommonData.getPressureUnitPos(getContext()));
        spMode = view.findViewById(R.id.spMode);
        spOutputAnalog= view.findViewById(R.id.spOutputAnalog);
        spOutputDigital= view.findViewById(R.id.spOutputDigital);
        spAddress = view.findViewById(R.id.spAddress);
        spSettingBaudRate = view.findViewById(R.id.spSettingBaudRate);
        btPassword= view.findViewById(R.id.btWritePassword);
        btCheckSumActive = view.findViewById(R.id.btCheckSumActive);

        layoutMode = view.findViewById(R.id.layout_st200_mode);
        layoutOutputAnalog = view.findViewById(R.id.layout_st200_output_Analog);
        layoutOutputDigital = view.findViewById(R.id.layout_st200_output_Digital);
        layoutSetpoint = view.findViewById(R.id.layoutSetpoint);
        layoutAddress = view.findViewById(R.id.layout_address);
        layoutBaudRate = view.findViewById(R.id.layout_baudrate);
        layoutChecksum= view.findViewById(R.id.layout_checksum);
        layoutPassword = view.findViewById(R.id.layout_password);

        //button click
        btSt1Setting.setOnClickListener(this);
        btSt2Setting.setOnClickListener(this);
        btSt3Setting.setOnClickListener(this);
        btSt1Enable.setOnClickListener(this);
        btSt2Enable.setOnClickListener(this);
        btSt3Enable.setOnClickListener(this);
        btZeroPointAdjust.setOnClickListener(this);
        btATMPointAdjust.setOnClickListener(this);
        btAdjustClear.setOnClickListener(this);
        btFilNo.setOnClickListener(this);
        btPassword.setOnClickListener(this);
        btCheckSumActive.setOnClickListener(this);


        //spinner
        spUnit.setOnItemSelectedListener(onItemSelectedListener);
        spMode.setOnItemSelectedListener(onItemSelectedListener);
        spOutputAnalog.setOnItemSelectedListener(onItemSelectedListener);
        spOutputDigital.setOnItemSelectedListener(onItemSelectedListener);
        spAddress.setOnItemSelectedListener(onItemSelectedListener);
        spSettingBaudRate.setOnItemSelectedListener(onItemSelectedListener);

        // Non-focusable spinners ignore the first (programmatic) selection event
        spUnit.setFocusable(false);
        spMode.setFocusable(false);
        spOutputAnalog.setFocusable(false);
        spOutputDigital.setFocusable(false);
        spAddress.setFocusable(false);
        spSettingBaudRate.setFocusable(false);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Tells the host each time the screen comes back to the foreground, which fails with a
        // NullPointerException if setFunctionButtonClickListener was never called.
        mFunctionBtClickListener.OnFragmentResume();
    }


    /**
     * Shows setpoint number num (1 to 3) as mantissa and exponent. Non-numeric text is dropped
     * before posting, and any other num is ignored inside the runnable. Unlike most setters it
     * does not check UIHandler, so it must only be called after onCreateView.
     */
    public void SetSetPoint(int num, String value){
        if(Utility.IsNumeric(value)==false)
            return;
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Splits on an uppercase E only. For 1.5E-3 the parts are 1.5 and -3, which go to
                // the value and index views. A value with no E gives one part, so the check below
                // skips it and the old text stays.
                String setpoint[] = value.split("E");
                if (setpoint.length > 1) {
                    switch (num) {
                        case 1:
                            tvSet1Value.setText(setpoint[0]);
                            tvSet1Index.setText(setpoint[1]);
                            break;
                        case 2:
                            tvSet2Value.setText(setpoint[0]);
                            tvSet2Index.setText(setpoint[1]);
                            break;
                        case 3:
                            tvSet3Value.setText(setpoint[0]);
                            tvSet3Index.setText(setpoint[1]);
                            break;
                        default:
                            break;
                    }
                }

            }
        });
    }

    /**
     * Applies a whole status snapshot in one main-thread pass: the pressure panel options, which
     * controls are enabled, the setpoint button states and the unit labels. Like SetSetPoint, it
     * posts without checking UIHandler.
     */
    public void setStatus(VGStatus vgStatus){
        synchronized (lockObj) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any exception is logged and swallowed, so a failure partway through leaves
                    // the widgets before it updated and those after it unchanged.
                    try {

                        pressureLayoutPanel.SetPressureOption(vgStatus.FilNo, vgStatus.IsFILON, vgStatus.IsDegasON, vgStatus.DsubON, vgStatus.IsReadOnlyMode);
                        pressureLayoutPanel.SetVGConnectOption(vgStatus.IsSWUConnect, vgStatus.IsSPUConnect, vgStatus.IsSAUConnect);

                        btZeroPointAdjust.setEnabled(vgStatus.IsEnableAdjust);
                        btATMPointAdjust.setEnabled(vgStatus.IsEnableAdjust);
                        btAdjustClear.setEnabled(vgStatus.IsEnableAdjust);
                        // One flag, IsEnableMode, controls the mode spinner and both output
                        // spinners together.
                        spMode.setEnabled(vgStatus.IsEnableMode);
                        spOutputAnalog.setEnabled(vgStatus.IsEnableMode);
                        spOutputDigital.setEnabled(vgStatus.IsEnableMode);
                        spAddress.setEnabled(vgStatus.IsEnableAddress);
                        spSettingBaudRate.setEnabled(vgStatus.IsEnableSetBaudRate);
                        btCheckSumActive.setEnabled(vgStatus.IsEnableCheckSum);
                        btPassword.setEnabled(vgStatus.IsEnableNewPassword);

                        EnableSetpointValueBt(1, vgStatus.IsEnableSP1);
                        EnableSetpointValueBt(2, vgStatus.IsEnableSP2);
                        EnableSetpointValueBt(3, vgStatus.IsEnableSP3);

                        EnableShowSetpointBt(1, vgStatus.IsBtEnableShowSP1);
                        EnableShowSetpointBt(2, vgStatus.IsBtEnableShowSP2);
                        EnableShowSetpointBt(3, vgStatus.IsBtEnableShowSP3);


                        // The unit text is read from stored settings on every status update, so a
                        // unit change in the spinner reaches the labels at the next setStatus
                        // call.
                        String pUnit = CommonData.getPressureUnit(getContext());
                        tvSet1Unit.setText(pUnit);
                        tvSet2Unit.setText(pUnit);
                        tvSet3Unit.setText(pUnit);
                    }catch (Exception ex){
                        Log.e("SettingFragment", "setStatus：" + ex.toString());
                    }
                }
            });//handler
        }
    }


    /**
     * Each spinner follows the same rule: while it is non-focusable, the event is treated as
     * caused by code, so the gate is reopened and nothing is sent. Once it is focusable, the
     * choice is forwarded to the host.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()){
                case R.id.spUnit:
                    // The first event only reopens the gate. Later ones store the new unit
                    // position before notifying the host, so the host reads the new unit when it
                    // reacts.
                    if(spUnit.isFocusable()==false){
                        spUnit.setFocusable(true);
                        break;
                    }
                    else{
                        CommonData.setPressureUnit(getContext(), position);
                        mFunctionBtClickListener.ChangePressureUnit();
                    }
                    break;
                case R.id.spOutputAnalog:
                    if(spOutputAnalog.isFocusable()==false){
                        spOutputAnalog.setFocusable(true);
                        break;
                    }
                    // Both output spinners report through this same callback with just a position,
                    // so the host cannot tell from the call alone which one changed.
                    mFunctionBtClickListener.OnOutputspinnerChanged(spOutputAnalog.getSelectedItemPosition());
                    break;
                case R.id.spOutputDigital:
                    if(spOutputDigital.isFocusable()==false){
                        spOutputDigital.setFocusable(true);
                        break;
                    }
                    mFunctionBtClickListener.OnOutputspinnerChanged(spOutputDigital.getSelectedItemPosition());
                    break;

                case R.id.spAddress:
                    if(!spAddress.isFocusable()) {
                        spAddress.setFocusable(true);
                        break;
                    }
                    // The address is taken from the item's text, not its position, so every entry
                    // must parse as an int or Integer.parseInt throws here on the main thread.
                    String add = spAddress.getSelectedItem().toString();
                    mFunctionBtClickListener.OnAddressSpinnerChanged(Integer.parseInt(add));
                    break;
                case R.id.spSettingBaudRate:
                    if(spSettingBaudRate.isFocusable()==false){
                        spSettingBaudRate.setFocusable(true);
                        break;
                    }
                    // Passes the spinner position as a string, not a baud rate value. For example,
                    // choosing the third entry sends "2".
                    mFunctionBtClickListener.OnBaudRateSpinnerChanged(String.valueOf(spSettingBaudRate.getSelectedItemPosition()));
                    break;
                case R.id.spMode:
                    if(!spMode.isFocusable()){
                        spMode.setFocusable(true);
                        break;
                    }
                    mFunctionBtClickListener.OnModeSpinnerChanged(spMode.getSelectedItemPosition());
                    break;

            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };

    private Boolean isSpinnerChangeManual = true;



    /**
     * Maps each button id to one host callback with no local state change. Visible feedback, such
     * as the on background of a setpoint button, comes back later through SetSetpointShow or
     * SetCheckSumActive.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btSetpoint1Setting:
                mFunctionBtClickListener.SetSetpoint1();
                break;
            case R.id.btSetpoint2Setting:
                mFunctionBtClickListener.SetSetpoint2();
                break;
            case R.id.btSetpoint3Setting:
                mFunctionBtClickListener.SetSetpoint3();
                break;
            case R.id.btZeroPointAdjust:
                mFunctionBtClickListener.OnZeroAdjust();
                break;
            case R.id.btATMPointAdjust:
                mFunctionBtClickListener.OnATMAdjust();
                break;
            case R.id.btAdjustClear:
                mFunctionBtClickListener.OnAdjustClear();
                break;
            case R.id.btSet1Enable:
                mFunctionBtClickListener.OnSetpoint1Enable();
                break;
            case R.id.btSet2Enable:
                mFunctionBtClickListener.OnSetpoint2Enable();
                break;
            case R.id.btSet3Enable:
                mFunctionBtClickListener.OnSetpoint3Enable();
                break;
            case R.id.btFilNo:
                mFunctionBtClickListener.OnFilNo();
                break;
            case R.id.btWritePassword:
                mFunctionBtClickListener.OnWritePassword();
                break;
            case R.id.btCheckSumActive:
                mFunctionBtClickListener.OnCheckSumActive();
                break;
        }
    }


    /**
     * Shows whether setpoint no (1 to 3) is switched on by swapping the button background between
     * the on and normal drawables. The text appearance is set again on each call. Other numbers do
     * nothing.
     */
    public void SetSetpointShow(final int no, final boolean enable) {
        if (UIHandler != null){
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (no) {
                        case 1:
                            btSt1Enable.setTextAppearance(R.style.checkButtonStyle);
                            if (enable)
                                btSt1Enable.setBackgroundResource(R.drawable.check_button_style_on);
                            else
                                btSt1Enable.setBackgroundResource(R.drawable.button_style);
                            break;

                        case 2:
                            btSt2Enable.setTextAppearance(R.style.checkButtonStyle);
                            if (enable)
                                btSt2Enable.setBackgroundResource(R.drawable.check_button_style_on);
                            else
                                btSt2Enable.setBackgroundResource(R.drawable.button_style);
                            break;

                        case 3:
                            btSt3Enable.setTextAppearance(R.style.checkButtonStyle);
                            if (enable)
                                btSt3Enable.setBackgroundResource(R.drawable.check_button_style_on);
                            else
                                btSt3Enable.setBackgroundResource(R.drawable.button_style);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }


    /**
     * Same toggle display as SetSetpointShow, applied to the checksum button.
     */
    public void SetCheckSumActive(final boolean active) {
        if (UIHandler != null){
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    btCheckSumActive.setTextAppearance(R.style.checkButtonStyle);
                    if (active)
                        btCheckSumActive.setBackgroundResource(R.drawable.check_button_style_on );
                    else
                        btCheckSumActive.setBackgroundResource(R.drawable.button_style);
                }
            });
        }
    }

    /**
     * Passes the pressure text straight to the panel on the main thread and leaves any formatting
     * to the panel.
     */
    public void SetPressurePanelValue(final String pressureValue){
        if (UIHandler != null){
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setPressureValue(pressureValue);
                }
            });
        }
    }


    /**
     * Selects the baud rate entry at the given position. With isWrite false, the change is only
     * shown and the host is not told.
     */
    public void setBaudRateNo(final int baudRate, final boolean isWrite){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setSelection(spSettingBaudRate, baudRate, isWrite);
                    }
                });
            }
        }
    }

    /**
     * Selects an address by position, not by the number shown in the entry. This is unlike the
     * listener, which reads the number from the entry's text.
     */
    public void setAddress(final int address, final boolean isWrite){
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    setSelection(spAddress, address, isWrite);
                }
            });
        }
    }

    /**
     * Turns a device mode code into a spinner position. Codes 0 to 4 map to themselves and 9 maps
     * to 5, so a device reporting 9 selects the sixth entry. Any other code leaves no at 0 and
     * shows the first entry.
     */
    public void setMode(final int mode, final boolean isWrite){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int no = 0;
                        switch (mode) {
                            case 0:
                                no = 0;
                                break;
                            case 1:
                                no = 1;
                                break;
                            case 2:
                                no = 2;
                                break;
                            case 3:
                                no = 3;
                                break;
                            case 4:
                                no = 4;
                                break;
                            case 9:
                                no = 5;
                                break;
                            default:

                        }
                        setSelection(spMode, no, isWrite);
                    }
                });
            }
        }
    }


    /**
     * Sends the position to whichever output spinner matches isDigital. The other spinner is left
     * unchanged.
     */
    public void setOutput(final int output , final boolean isDigital,final boolean isWrite){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDigital) {
                            setSelection(spOutputDigital, output, isWrite);
                        } else {
                            setSelection(spOutputAnalog, output, isWrite);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows position in a gated spinner. When the selection changes, isWrite=false leaves the
     * spinner non-focusable, so the one selection event that follows is swallowed by the listener
     * and nothing is sent back; with true, the event is forwarded as if the user had picked it. An
     * unchanged selection raises no event, so the gate is left as it is. Passing animate=false lays
     * the spinner out at once, so a notification still pending from its first layout is replaced
     * by this one rather than sent as well.
     */
    private static void setSelection(Spinner spinner, int position, boolean isWrite) {
        // Comparing before changing focus matters because setSelection with an unchanged position
        // raises no event; clearing focus then would swallow the user's next real pick.
        if (spinner.getSelectedItemPosition() != position) {
            spinner.setFocusable(isWrite);
        }
        spinner.setSelection(position, false);
    }

    /**
     * Must be called before the fragment resumes, since onResume calls the listener without a null
     * check.
     */
    public void setFunctionButtonClickListener(FunctionButtonClickListener listener) {
        this.mFunctionBtClickListener = listener;
    }


    /**
     * Unlike setErrorValue2, this posts without taking lockObj. Both only forward text to the
     * pressure panel.
     */
    public void setErrorValue(final String status, final String connectModel){
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setErrorMessage(status, connectModel);
                }
            });
        }
    }

    public void setErrorValue2(final String status){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pressureLayoutPanel.SetErrorMessage2(status);
                    }
                });
            }
        }
    }

    /**
     * These three status setters share one pattern: take the lock, post if the handler exists, and
     * let the pressure panel decide what to show.
     */
    public void setNoConnected(){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pressureLayoutPanel.setNoConnected();
                    }
                });
            }
        }
    }

    public void setTimeout(){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pressureLayoutPanel.setTimeout();
                    }
                });
            }
        }
    }


    public void setNoData(){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pressureLayoutPanel.setNoData();
                    }
                });
            }
        }
    }


    ///////////////////////////////////////////// UI



    private void EnableSetpointValueBt(int no, boolean enable) {
        switch (no) {
            case 1:
                btSt1Setting.setEnabled(enable);
                if (enable) {
                    tvSet1Value.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                    tvSet1Index.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                    tvSet1x10.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                }
                else {
                    tvSet1Value.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                    tvSet1Index.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                    tvSet1x10.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                }
                break;
            case 2:
                btSt2Setting.setEnabled(enable);
                if (enable) {
                    tvSet2Value.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                    tvSet2Index.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                    tvSet2x10.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                }
                else {
                    tvSet2Value.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                    tvSet2Index.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                    tvSet2x10.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                }
                break;
            case 3:
                btSt3Setting.setEnabled(enable);
                if (enable) {
                    tvSet3Value.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                    tvSet3Index.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                    tvSet3x10.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                }
                else {
                    tvSet3Value.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                    tvSet3Index.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                    tvSet3x10.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Enables or disables the show button for setpoint no and changes its text colour to match. It
     * is reached only from setStatus, which fixes the argument order of setpoints 1 to 3.
     */
    private void EnableShowSetpointBt(int no, boolean enable) {
        switch (no) {
            case 1:
                btSt1Enable.setEnabled(enable);
                if (enable)
                    btSt1Enable.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                else
                    btSt1Enable.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                break;
            case 2:
                btSt2Enable.setEnabled(enable);
                if (enable)
                    btSt2Enable.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                else
                    btSt2Enable.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                break;
            case 3:
                btSt3Enable.setEnabled(enable);
                if (enable)
                    btSt3Enable.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                else
                    btSt3Enable.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor2));
                break;
            default:
                break;
        }
    }


    public void SetView(final String model){
    }

    /**
     * For any model string containing SW100, the mode row is hidden and only the output row
     * matching isDigital is shown. Every other model shows the mode row and hides both output
     * rows. For example, SW100 with isDigital true leaves only the digital output row visible.
     */
    public void SetModeType(final String model, final boolean isDigital){
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (model.contains("SW100") && isDigital) {
                            layoutMode.setVisibility(View.GONE);
                            layoutOutputAnalog.setVisibility(View.GONE);
                            layoutOutputDigital.setVisibility(View.VISIBLE);
                        } else if (model.contains("SW100") && !isDigital) {
                            layoutMode.setVisibility(View.GONE);
                            layoutOutputAnalog.setVisibility(View.VISIBLE);
                            layoutOutputDigital.setVisibility(View.GONE);
                        } else {
                            layoutMode.setVisibility(View.VISIBLE);
                            layoutOutputAnalog.setVisibility(View.GONE);
                            layoutOutputDigital.setVisibility(View.GONE);
                        }
                        // Puts the model name on a second line under the baud rate title,
                        // whichever branch was taken.
                        tvBaudRateTitle.setText("BAUDRATE\n" + model);
                    }
                });
            }
        }
    }

    /**
     * Runs on the calling thread instead of being posted, and does nothing until onViewCreated has
     * found the panel.
     */
    public void SetShowPressureOption(boolean isFilNo, boolean isFil, boolean isDegas, boolean is24V, boolean isReadOnly){
        if( pressureLayoutPanel != null )
            pressureLayoutPanel.SetShowPressureOption(isFilNo,  isFil,  isDegas, is24V, isReadOnly);
    }

    /**
     * Same direct, unposted forwarding as SetShowPressureOption, for the connect options of the
     * swu, spu and sau units.
     */
    public void SetShowVGConnectOption(boolean swu, boolean spu, boolean sau){
        if( pressureLayoutPanel != null )
            pressureLayoutPanel.SetShowVGConnectOption( swu,  spu,  sau);
    }
}
