/*
 * Shows and edits a gauge's settings on one screen. Its buttons and spinners pass user actions to
 * a FunctionButtonClickListener, and other code pushes device state back through the public
 * Set/set methods. Each of those methods posts its view change to a Handler, so the views are only
 * touched inside the posted Runnable. Each spinner uses its focusable flag as a one-shot marker: a
 * non-focusable spinner swallows its next selection event and becomes focusable again, while a
 * focusable one forwards the selection. The listener must be set before the view is created and
 * resumed, because the callbacks and onResume call it without a null check.
 */
package com.galnora.vacuumegaugemonitor.fragment.ST200;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnora.vacuumegaugemonitor.CommonData;
import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;
import com.galnora.vacuumegaugemonitor.VGStatus;
import com.galnora.vacuumegaugemonitor.fragment.SettingFragment;
import com.galnora.vacuumegaugemonitor.view.PressureLayoutPanel;

public class ST200SettingFragment extends SettingFragment implements View.OnClickListener {

    //region property
    private Spinner spUnit;
    private Spinner spMode;
    private Spinner spAddress;
    private Spinner spSettingBaudRate;

    private Button btSt1Setting;
    private Button btSt2Setting;
    private Button btSt3Setting;
    private Button btPassward;
    private Button btCheckSumActive;

    private Button btZeroPointAdjust;
    private Button btATMPointAdjust;
    private Button btAdjustClear;
    private Button btSt1Enable;
    private Button btSt2Enable;
    private Button btSt3Enable;
    private Button btFilNo;
    private PressureLayoutPanel pressureLayoutPanel;

    /**
     * The three groups hold setpoints 1 to 3; SetSetPoint writes the mantissa into the Value view
     * and the exponent into the Index view.
     */
    private TextView tvSet1Value, tvSet1Unit, tvSet1Index;
    private TextView tvSet2Value, tvSet2Unit, tvSet2Index;
    private TextView tvSet3Value, tvSet3Unit, tvSet3Index;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment; SetSetPoint and setStatus use it, while the other update methods
     * use the inherited UIHandler.
     */
    private Handler mHandler = new Handler();

    private FunctionButtonClickListener mFunctionBtClickListener;

    /**
     * Serializes only the posting of Runnables in the methods that lock on it; the posted code
     * itself runs later on the handler's thread without holding this lock.
     */
    private Object lockObj = new Object();

    //endregion

    public ST200SettingFragment() {
        isSpinnerChangeManual = true;
    }
    private Boolean isSpinnerChangeManual;

    /**
     * Shared by all four spinners and dispatched on the spinner's view id; an id not listed here
     * is ignored.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            switch (parentView.getId()) {
                case (R.id.spAddress):
                    // A non-focusable spinner means the selection came from code (onViewCreated or
                    // a setter with isWrite false), so the event is used up by restoring focus and
                    // the listener is not told.
                    if(!spAddress.isFocusable()) {
                        spAddress.setFocusable(true);
                    } else {
                        // Sends the selected item's text parsed as an int, not its position, so
                        // the address spinner's entries must be plain integers or parseInt throws.
                        mFunctionBtClickListener.OnAddressSpinnerChanged(Integer.parseInt(spAddress.getSelectedItem().toString()));
                    }
                    break;
                case (R.id.spMode):
                    if(!spMode.isFocusable()) {
                        spMode.setFocusable(true);
                    } else {
                        mFunctionBtClickListener.OnModeSpinnerChanged(spMode.getSelectedItemPosition());
                    }
                    break;
                case (R.id.spSettingBaudRate):
                    if(!spSettingBaudRate.isFocusable()) {
                        spSettingBaudRate.setFocusable(true);
                    } else {
                        // Sends the position as a string, so the third entry is reported as "2".
                        mFunctionBtClickListener.OnBaudRateSpinnerChanged(String.valueOf(spSettingBaudRate.getSelectedItemPosition()));
                    }
                    break;
                case (R.id.spUnit):
                    if(!spUnit.isFocusable()) {
                        spUnit.setFocusable(true);
                    } else {
                        // Saves the new unit position first so that ChangePressureUnit, when
                        // called right after, can read the updated unit.
                        CommonData.setPressureUnit(getContext(), position);
                        mFunctionBtClickListener.ChangePressureUnit();
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.st200_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btSt1Setting = view.findViewById(R.id.btSetpoint1Setting);
        btSt2Setting = view.findViewById(R.id.btSetpoint2Setting);
        btSt3Setting = view.findViewById(R.id.btSetpoint3Setting);
        tvSet1Value = view.findViewById(R.id.tvSet1Value);
        tvSet1Index = view.findViewById(R.id.tvSet1Index);

        tvSet2Value = view.findViewById(R.id.tvSet2Value);
        tvSet2Index = view.findViewById(R.id.tvSet2Index);

        tvSet3Value = view.findViewById(R.id.tvSet3Value);
        tvSet3Index = view.findViewById(R.id.tvSet3Index);

        tvSet1Unit = view.findViewById(R.id.tvSet1Unit);
        tvSet2Unit = view.findViewById(R.id.tvSet2Unit);
        tvSet3Unit = view.findViewById(R.id.tvSet3Unit);

        pressureLayoutPanel = view.findViewById(R.id.swu_pressure_layout);

        btZeroPointAdjust = view.findViewById(R.id.btZeroPointAdjust);
        btATMPointAdjust = view.findViewById(R.id.btATMPointAdjust);
        btAdjustClear = view.findViewById(R.id.btAdjustClear);

        btSt1Enable = view.findViewById(R.id.btSet1Enable);
        btSt2Enable = view.findViewById(R.id.btSet2Enable);
        btSt3Enable = view.findViewById(R.id.btSet3Enable);
        btFilNo = view.findViewById(R.id.btFilNo);
        spUnit = view.findViewById(R.id.spUnit);
        // Restores the saved unit position before the listener is attached; the initial selection
        // event that follows is swallowed because the spinner is made non-focusable below.
        spUnit.setSelection(CommonData.getPressureUnitPos(getContext()));
        spMode = view.findViewById(R.id.spMode);
        spAddress = view.findViewById(R.id.spAddress);
        spSettingBaudRate = view.findViewById(R.id.spSettingBaudRate);
        btPassward = view.findViewById(R.id.btWritePassward);
        btCheckSumActive = view.findViewById(R.id.btCheckSumActive);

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
        btPassward.setOnClickListener(this);
        btCheckSumActive.setOnClickListener(this);

        spUnit.setOnItemSelectedListener(onItemSelectedListener);
        spMode.setOnItemSelectedListener(onItemSelectedListener);
        spAddress.setOnItemSelectedListener(onItemSelectedListener);
        spSettingBaudRate.setOnItemSelectedListener(onItemSelectedListener);

        // Non-focusable spinners ignore the next selection event (set programmatically)
        spUnit.setFocusable(false);
        spMode.setFocusable(false);
        spAddress.setFocusable(false);
        spSettingBaudRate.setFocusable(false);

        // This lookup replaces the one made earlier, so the view with id st200_pressure_layout is
        // the panel that every later pressure and error update reaches.
        pressureLayoutPanel = view.findViewById(R.id.st200_pressure_layout);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lets the listener know each time the screen comes back to the foreground; this throws if
        // setFunctionButtonClickListener was not called first.
        mFunctionBtClickListener.OnFragmentResume();
    }

    /**
     * Runs only when Utility.IsNumeric accepts the value, and the unit is read once here, before
     * posting, so it is the unit current at call time.
     */
    public void SetSetPoint(final int num, final String value) {
        if(Utility.IsNumeric(value)) {
            final String pUnit = CommonData.getPressureUnit(getContext());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Splits on the exponent marker, e.g. "1.5E-3" becomes "1.5" and "-3"; a value
                    // without "E" gives one part and changes nothing, and a num other than 1 to 3
                    // is ignored.
                    String[] str = value.split("E");
                    if(str.length > 1) {
                        switch (num) {
                            case 1:
                                tvSet1Value.setText(str[0]);
                                tvSet1Index.setText(str[1]);
                                tvSet1Unit.setText(pUnit);
                                break;
                            case 2:
                                tvSet2Value.setText(str[0]);
                                tvSet2Index.setText(str[1]);
                                tvSet2Unit.setText(pUnit);
                                break;
                            case 3:
                                tvSet3Value.setText(str[0]);
                                tvSet3Index.setText(str[1]);
                                tvSet3Unit.setText(pUnit);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Posted through mHandler while holding lockObj; a null vgStatus or FilNo throws inside the
     * Runnable, not here.
     */
    public void setStatus(final VGStatus vgStatus) {
        synchronized (lockObj) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // FilNo "0" shows the plain style with label "2"; any other FilNo shows the
                    // check style with label "1".
                    if(vgStatus.FilNo.equals("0")) {
                        btFilNo.setBackgroundResource(R.drawable.button_style);
                        btFilNo.setText("2");
                    } else {
                        btFilNo.setBackgroundResource(R.drawable.check_button_style);
                        btFilNo.setText("1");
                    }
                }
            });
        }
    }

    /**
     * Each button maps to exactly one listener callback; the button's look is not changed here but
     * later, by the matching setter, once the device reports the new state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.btSetpoint1Setting):
                mFunctionBtClickListener.SetSetpoint1();
                break;
            case (R.id.btSetpoint2Setting):
                mFunctionBtClickListener.SetSetpoint2();
                break;
            case (R.id.btSetpoint3Setting):
                mFunctionBtClickListener.SetSetpoint3();
                break;
            case (R.id.btSet1Enable):
                mFunctionBtClickListener.OnSetpoint1Enable();
                break;
            case (R.id.btSet2Enable):
                mFunctionBtClickListener.OnSetpoint2Enable();
                break;
            case (R.id.btSet3Enable):
                mFunctionBtClickListener.OnSetpoint3Enable();
                break;
            case (R.id.btCheckSumActive):
                mFunctionBtClickListener.OnCheckSumActive();
                break;
            case (R.id.btZeroPointAdjust):
                mFunctionBtClickListener.OnZeroAdjust();
                break;
            case (R.id.btATMPointAdjust):
                mFunctionBtClickListener.OnATMAdjust();
                break;
            case (R.id.btAdjustClear):
                mFunctionBtClickListener.OnAdjustClear();
                break;
            case (R.id.btWritePassward):
                mFunctionBtClickListener.OnWritePassword();
                break;
            case (R.id.btFilNo):
                mFunctionBtClickListener.OnFilNo();
                break;
            default:
                break;
        }
    }

    /**
     * Shows setpoint no (1 to 3) as on or off by swapping the background; other numbers do
     * nothing, and nothing is posted while UIHandler is null.
     */
    public void SetSetpointEnable(final int no, final boolean enable) {
        if(UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (no) {
                        case 1:
                            if(enable) {
                                btSt1Enable.setBackgroundResource(R.drawable.check_button_style_on);
                            } else {
                                btSt1Enable.setBackgroundResource(R.drawable.button_style);
                            }
                            break;
                        case 2:
                            if(enable) {
                                btSt2Enable.setBackgroundResource(R.drawable.check_button_style_on);
                            } else {
                                btSt2Enable.setBackgroundResource(R.drawable.button_style);
                            }
                            break;
                        case 3:
                            if(enable) {
                                btSt3Enable.setBackgroundResource(R.drawable.check_button_style_on);
                            } else {
                                btSt3Enable.setBackgroundResource(R.drawable.button_style);
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * Shows the checksum state by background only; nothing is posted while UIHandler is null.
     */
    public void SetCheckSumActive(final boolean active) {
        if(UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(active) {
                        btCheckSumActive.setBackgroundResource(R.drawable.check_button_style_on);
                    } else {
                        btCheckSumActive.setBackgroundResource(R.drawable.button_style);
                    }
                }
            });
        }
    }

    /**
     * Posts the pressure text to the panel; the panel decides how to format it, and the update is
     * dropped while UIHandler is null.
     */
    public void SetPressurePanelValue(final String pressureValue) {
        synchronized (lockObj) {
            if (UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pressureLayoutPanel.setPressureValue(pressureValue);
                    }
                });
            }
        }
    }


    /**
     * The baud rate value is a spinner position. When isWrite is false, the spinner is made
     * non-focusable so the resulting selection event is swallowed. When isWrite is true, the
     * selection is passed on to OnBaudRateSpinnerChanged. An unchanged selection raises no event,
     * so it leaves the spinner's focusable state as it is.
     */
    public void setBaudRateNo(final int baudRate, final boolean isWrite) {
        // The position is passed straight to setSelection, so it must be a valid index into the
        // spinner's entries.
        synchronized (lockObj) {
            if(UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (spSettingBaudRate.getSelectedItemPosition() != baudRate) {
                            spSettingBaudRate.setFocusable(isWrite);
                        }
                        spSettingBaudRate.setSelection(baudRate);
                    }
                });
            }
        }
    }

    /**
     * Takes the address as text, e.g. "3" selects position 2; non-numeric text is ignored before
     * anything is posted.
     */
    public void setAddress(final String address, final boolean isWrite) {
        if(Utility.IsNumeric(address)) {
            if(UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int no = Integer.parseInt(address);
                        // Marks the spinner only when the selection will actually change, because
                        // an unchanged selection fires no event to clear the flag.
                        if (spAddress.getSelectedItemPosition() != no - 1) {
                            spAddress.setFocusable(isWrite);
                        }
                        spAddress.setSelection(no - 1);
                    }
                });
            }
        }
    }

    public void setMode(final int mode, final boolean isWrite) {
        synchronized (lockObj) {
            if(UIHandler != null) {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Device modes 0 to 4 map to the same positions and mode 9 maps to
                        // position 5; any other mode selects position 0.
                        int pos = 0;
                        switch(mode) {
                            case 0:
                                pos = 0;
                                break;
                            case 1:
                                pos = 1;
                                break;
                            case 2:
                                pos = 2;
                                break;
                            case 3:
                                pos = 3;
                                break;
                            case 4:
                                pos = 4;
                                break;
                            case 9:
                                pos = 5;
                                break;
                            default:
                                break;
                        }

                        // Same rule as setAddress: only a real change of position changes the
                        // focusable flag.
                        if (spMode.getSelectedItemPosition() != pos) {
                            spMode.setFocusable(isWrite);
                        }
                        spMode.setSelection(pos);
                    }
                });
            }
        }
    }

    /**
     * Must be called before the view is created, because the spinner and button callbacks and
     * onResume use this listener without a null check.
     */
    public void setFunctionButtonClickListener(FunctionButtonClickListener listener) {
        mFunctionBtClickListener = listener;
    }


    //異常・未接続・接続対象機器エラー
    public void setErrorValue(final String status, final String connectModel) {
        // Unlike the other error setters, this one posts without taking lockObj; the panel builds
        // the message from the status and connectModel strings.
        if(UIHandler != null) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    pressureLayoutPanel.setErrorMessage(status, connectModel);
                }
            });
        }
    }

    //接続対象機器エラー
    public void setErrorValue2(final String status) {
        // Passes only the status string to the panel; the update is dropped while UIHandler is
        // null.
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

    //未接続
    public void setNoConnected() {
        // Asks the panel to show its not-connected state; nothing is posted while UIHandler is
        // null.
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

    //タイムアウト
    public void setTimeout() {
        // Asks the panel to show its timeout state; nothing is posted while UIHandler is null.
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

    //データなし
    public void setNoData() {
        // Asks the panel to show its no-data state; nothing is posted while UIHandler is null.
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

}
