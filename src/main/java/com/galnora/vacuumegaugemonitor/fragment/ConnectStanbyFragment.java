/*
 * Drives the standby screen shown while connecting to a gauge. It displays the app version,
 * communication status, gauge model and firmware version, and offers three baud-rate buttons.
 * Button presses go to the FunctionButtonClickListener and also highlight the chosen button
 * locally. The public Set methods post their view updates to a main-looper handler, so other
 * threads may call them, but calls made before onCreateView creates that handler are dropped. The
 * listener must be registered before the fragment resumes, because onResume calls it directly.
 */
package com.galnora.vacuumegaugemonitor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galnora.vacuumegaugemonitor.FunctionButtonClickListener;
import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.Utility;

public class ConnectStanbyFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "ConnectStanbyFragment";
    private TextView tvSoftVer;
    private TextView tvComStatus;
    private TextView tvModel;
    private TextView tvFirmver;
    private Button btBR38400;
    private Button btBR19200;
    private Button btBR9600;
    private FunctionButtonClickListener mFunctionBtClickListener;
    /**
     * Main-thread handler through which the Set methods apply view changes. It is null until
     * onCreateView runs.
     */
    protected Handler UIHandler;

    // ** Constructor **
    public ConnectStanbyFragment()
    {
        // do nothing.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)
    {
        super.onCreateView(inflater, container, saveInstanceState);
        Log.e(TAG , "onCreate");

        UIHandler = new Handler(Looper.getMainLooper());
        // Keeps this fragment instance across configuration changes, so the listener and handler
        // fields survive the activity being re-created.
        setRetainInstance(true);
        return inflater.inflate(R.layout.connect_standby_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        Log.e(TAG , "onViewCreated");

        tvSoftVer = view.findViewById(R.id.tvSoftver);
        tvSoftVer.setText("Soft ver：" + Utility.GetVersion(getContext()));

        tvComStatus = view.findViewById(R.id.tvComStatus);
        tvModel = view.findViewById(R.id.tvVGModel);
        tvFirmver = view.findViewById(R.id.tvFirmver);

        btBR38400 = view.findViewById(R.id.btBR38400);
        btBR19200 = view.findViewById(R.id.btBR19200);
        btBR9600 = view.findViewById(R.id.btBR9600);

        btBR38400.setOnClickListener(this);
        btBR19200.setOnClickListener(this);
        btBR9600.setOnClickListener(this);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Tells the host the screen is visible again. This needs a listener to have been set.
        mFunctionBtClickListener.OnFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Each button maps to a rate index: 0 for 38400, 1 for 19200 and 2 for 9600. The host is
        // told first, and then the local highlight is updated.
        switch (v.getId()) {
            case R.id.btBR38400:
                mFunctionBtClickListener.SetBaudRate(0);
                SetBaudRate(0);
                break;
            case R.id.btBR19200:
                mFunctionBtClickListener.SetBaudRate(1);
                SetBaudRate(1);
                break;
            case R.id.btBR9600:
                mFunctionBtClickListener.SetBaudRate(2);
                SetBaudRate(2);
                break;
            default:

        }
    }

    /**
     * color is a colour resource id, resolved through the fragment's context when the posted task
     * runs, not a colour value.
     */
    public void SetComStatus(String status, int color) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                public void run() {
                    tvComStatus.setText(status);
                    // A fragment detached before this runs has no context to look the colour up in.
                    if (getContext() != null) {
                        tvComStatus.setTextColor(ContextCompat.getColor(getContext(), color));
                    }
                }
            });
        }
    }

    public void SetModel(String model) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                public void run() {
                    if (model.equals("SW100S") || model.equals("SW100I") || model.equals("SW100D")) {
                        tvModel.setText(R.string.SW100A);
                    } else {
                        tvModel.setText(model);
                    }
                }
            });
        }
    }

    public void SetFirmVer(String ver) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                public void run() {
                    tvFirmver.setText(ver);
                }
            });
        }
    }

    /**
     * Highlights the button for index no and resets the other two to the background colour. An
     * index outside 0 to 2, such as -1, leaves all three unhighlighted.
     */
    public void SetBaudRate(int no) {
        if (UIHandler != null) {
            UIHandler.post(new Runnable() {
                public void run() {
                    switch (no) {
                        case 0:
                            btBR38400.setBackgroundResource(R.color.GALNORABlue);
                            btBR19200.setBackgroundResource(R.color.BackgroundColor);
                            btBR9600.setBackgroundResource(R.color.BackgroundColor);
                            break;
                        case 1:
                            btBR38400.setBackgroundResource(R.color.BackgroundColor);
                            btBR19200.setBackgroundResource(R.color.GALNORABlue);
                            btBR9600.setBackgroundResource(R.color.BackgroundColor);
                            break;

                        case 2:
                            btBR38400.setBackgroundResource(R.color.BackgroundColor);
                            btBR19200.setBackgroundResource(R.color.BackgroundColor);
                            btBR9600.setBackgroundResource(R.color.GALNORABlue);
                            break;

                        default:
                            btBR38400.setBackgroundResource(R.color.BackgroundColor);
                            btBR19200.setBackgroundResource(R.color.BackgroundColor);
                            btBR9600.setBackgroundResource(R.color.BackgroundColor);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Changes the buttons directly instead of posting, so it must run on the main thread after
     * onViewCreated has found the buttons.
     */
    public void SetEnableBaudRateBt(boolean isEnable) {
        btBR9600.setEnabled(isEnable);
        btBR19200.setEnabled(isEnable);
        btBR38400.setEnabled(isEnable);
    }

    // ** Event or Callback binding methods. **
    public void setFunctionButtonClickListener(FunctionButtonClickListener listener)
    {
        // Stores the host callback used by onResume and by the baud-rate clicks.
        mFunctionBtClickListener = listener;
    }
}
