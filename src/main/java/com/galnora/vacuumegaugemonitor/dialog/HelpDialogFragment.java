/*
 * Shows a help dialog with no title bar that lists a model name, firmware version and software
 * version. newInstance puts the three strings into fragment arguments, and onCreateDialog writes
 * them into the layout's text views. The close button reports to the OnDialogCloseListener set
 * through setOnDialogCloseListener.
 */
package com.galnora.vacuumegaugemonitor.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.comm.OnDialogCloseListener;

public class HelpDialogFragment extends DialogFragment {

    /**
     * Argument keys pairing newInstance with the reads in onCreateDialog.
     */
    private static final String MODEL_NAME = "model_name";
    private static final String FIRMWARE_VERSION = "firmware_version";
    private static final String SOFT_VERSION = "softversion";

    OnDialogCloseListener listener;

    private TextView tvModelName;
    private TextView tvFirmver;
    private TextView tvSoftver;
    private Dialog dialog;
    private ImageButton btClose;

    /**
     * Returns a new fragment holding the three strings as arguments; the receiver is not changed.
     */
    public HelpDialogFragment newInstance(String modelName, String firmver, String softver) {

        HelpDialogFragment instance = new HelpDialogFragment();
        Bundle args = new Bundle();
        args.putString(MODEL_NAME, modelName);
        args.putString(FIRMWARE_VERSION, firmver);
        args.putString(SOFT_VERSION, softver);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {

        // Adds no view of its own; the visible content is the dialog built in onCreateDialog.
        return super.onCreateView(inflater, container, saveInstance);

    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {

        String modelName = getArguments().getString(MODEL_NAME);
        String firmver = getArguments().getString(FIRMWARE_VERSION);
        String softver = getArguments().getString(SOFT_VERSION);

        dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView, so the title is removed first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogfragment_help);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Looked up after setContentView, since the dialog has no views before its content is set.
        tvModelName = dialog.findViewById(R.id.tvModelValue);
        tvFirmver = dialog.findViewById(R.id.tvFarmVerValue);
        tvSoftver = dialog.findViewById(R.id.tvSoftVerValue);

        tvModelName.setText(modelName);
        tvFirmver.setText(firmver);
        tvSoftver.setText(softver);
        dialog.findViewById(R.id.btClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so the listener has to be set before the close
                // button is tapped.
                listener.OnClose();
            }
        });

        return dialog;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener){
        this.listener = listener;
    }
}
