/*
 * Shows a modal keypad for entering a setpoint as three mantissa digits plus a signed two-digit
 * exponent, prefilled from strings passed as arguments. Touching a digit slot moves the cursor
 * there. Digit keys write at the cursor and advance it, sign keys set the exponent sign, and the
 * remove key clears backwards. Enter becomes active only after add finds every slot filled and a
 * sign present. It then passes the string built by getValue to the listener. The close button
 * calls the listener directly, so setOnDialogCloseListener must be called before the dialog is
 * used.
 */
package com.galnora.vacuumegaugemonitor.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.comm.OnDialogCloseListener;

public class SetPointDialogFragment extends DialogFragment {
    private static final String TITLE_KEY = "popup_title";
    private static final String SETPOINT_VALUE_KEY = "setpoint_value";
    private static final String SETPOINT_INDEX_KEY = "setpoint_index";
    /**
     * Cursor into exponential: slots 0 to 2 are mantissa digits and slots 3 and 4 are exponent
     * digits. add and remove keep it within 0 to 4.
     */
    private int currentIndex = 0;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvExponentialSign;
    /**
     * Digit slots in mantissa-then-exponent order. exponentialTarget holds the matching underscore
     * marker under each slot.
     */
    private TextView[] exponential = new TextView[5];
    private TextView[] exponentialTarget = new TextView[5];
    private Button[] btNo = new Button[10];
    private Button btPlus;
    private Button btMinus;
    private Button btRemove;
    private Button btEnter;
    private Button btClose;
    OnDialogCloseListener listener;

    /**
     * The value string is read at indexes 0, 2 and 3 and the index string at 0 to 2, so they need
     * at least 4 and 3 characters.
     */
    public SetPointDialogFragment newInstance(String title, String currentSetPointValue, String currentSetpointIndex) {
        SetPointDialogFragment f = new SetPointDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(SETPOINT_VALUE_KEY, currentSetPointValue);
        args.putString(SETPOINT_INDEX_KEY, currentSetpointIndex);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialogfragment_setpoint, null, true);
        String setpoint_value =  getArguments().getString(SETPOINT_VALUE_KEY);
        String setpoint_index = getArguments().getString(SETPOINT_INDEX_KEY);

        tvTitle = view.findViewById(R.id.tvTitle);
        exponential[0] = view.findViewById(R.id.tvExponential00);
        exponential[1] = view.findViewById(R.id.tvExponential01);
        exponential[2] = view.findViewById(R.id.tvExponential02);
        exponential[3] = view.findViewById(R.id.tvExponential03);
        exponential[4] = view.findViewById(R.id.tvExponential04);
        tvExponentialSign = view.findViewById(R.id.tvExponentialSign);
        exponentialTarget[0] = view.findViewById(R.id.tvExponentialTarget00);
        exponentialTarget[1] = view.findViewById(R.id.tvExponentialTarget01);
        exponentialTarget[2] = view.findViewById(R.id.tvExponentialTarget02);
        exponentialTarget[3] = view.findViewById(R.id.tvExponentialTarget03);
        exponentialTarget[4] = view.findViewById(R.id.tvExponentialTarget04);
        // The cursor starts at slot 0, so its marker shows before any touch.
        exponentialTarget[0].setText("_");

        btNo[0] = view.findViewById(R.id.bt0);
        btNo[1] = view.findViewById(R.id.bt1);
        btNo[2] = view.findViewById(R.id.bt2);
        btNo[3] = view.findViewById(R.id.bt3);
        btNo[4] = view.findViewById(R.id.bt4);
        btNo[5] = view.findViewById(R.id.bt5);
        btNo[6] = view.findViewById(R.id.bt6);
        btNo[7] = view.findViewById(R.id.bt7);
        btNo[8] = view.findViewById(R.id.bt8);
        btNo[9] = view.findViewById(R.id.bt9);
        btPlus = view.findViewById(R.id.btPlus);
        btMinus = view.findViewById(R.id.btMinus);
        btRemove = view.findViewById(R.id.btRemove);
        btEnter = view.findViewById(R.id.btEnter);

        for (int i = 0; i < 10; i++) {
            btNo[i].setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button label's first character is the digit written, so labels must
                    // start with their digit.
                    add(((Button)view).getText().charAt(0));
                }
            });
        }
        btPlus.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(((Button)view).getText().charAt(0));
            }
        });
        btMinus.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(((Button)view).getText().charAt(0));
            }
        });
        btRemove.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });
        btEnter.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the cursor back to slot 0 so the next edit starts at the mantissa's first
                // digit.
                if (isInputComplete() && listener != null) {
                    currentIndex = 0;
                    listener.OnEnter(getValue());
                }
            }
        });

        tvTitle.setText(getArguments().getString(TITLE_KEY));

        // Splits the prefilled strings by position and skips the decimal point at index 1. For
        // example, value "1.23" with index "-04" gives mantissa slots 1, 2, 3, sign -, and
        // exponent slots 0, 4.
        exponential[0].setText(String.valueOf(setpoint_value.charAt(0)));
        exponential[1].setText(String.valueOf(setpoint_value.charAt(2)));
        exponential[2].setText(String.valueOf(setpoint_value.charAt(3)));
        tvExponentialSign.setText(String.valueOf(setpoint_index.charAt(0)));
        exponential[3].setText(String.valueOf(setpoint_index.charAt(1)));
        exponential[4].setText(String.valueOf(setpoint_index.charAt(2)));


        for(int i = 0; i < exponential.length; i++) {
            // Copied into an effectively final local so each listener captures its own slot
            // number.
            int count = i;
            exponential[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    currentIndex = count;
                    setCurrentTarget(currentIndex);
                    // Returning false leaves the touch unconsumed, so the view's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }

        btClose = view.findViewById(R.id.btClose);
        btClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.OnClose();
            }
        });

        // Enter starts disabled even when the prefilled value is complete. Only a key press
        // handled by add can enable it.
        btEnter.setEnabled(false);

        dialog = new Dialog(getActivity());
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background define the dialog's
        // visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The back key dismisses the dialog, but a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);

        return dialog;
    }

    /**
     * Shows the underscore only under slot number and blanks the other markers. An out-of-range
     * number blanks them all.
     */
    private void setCurrentTarget(int number) {
        for (int i = 0; i < exponential.length; i++) {
            if (i == number) {
                exponentialTarget[i].setText("_");
            } else {
                exponentialTarget[i].setText("");
            }
        }
    }

    /**
     * A sign replaces the exponent sign without moving the cursor. Any other character overwrites
     * the slot at the cursor and advances it, except at slot 4, where repeated keys keep
     * overwriting. This method enables Enter but never disables it.
     */
    private void add(final Character ch) {
        if (ch.equals('+') || ch.equals('-')) {
            tvExponentialSign.setText(ch.toString());
        } else {
            if (currentIndex < 0 || currentIndex >= exponential.length) return;
            exponential[currentIndex].setText(ch.toString());
            if (currentIndex + 1 < exponential.length) {
                currentIndex += 1;
                setCurrentTarget(currentIndex);
            }
        }
        if (isInputComplete()) {
            btEnter.setEnabled(true);
        }
    }

    /**
     * Clears the slot under the cursor and steps back one, stopping at 0. For example, with the
     * cursor at 2, slot 2 is cleared and the cursor moves to 1. Enter is disabled because a slot
     * is now empty.
     */
    private void remove() {
        if (currentIndex >= 0 && currentIndex < exponential.length) {
            exponential[currentIndex].setText("");
            if (currentIndex - 1 >= 0) {
                currentIndex -= 1;
                setCurrentTarget(currentIndex);
            }

        }
        btEnter.setEnabled(false);
    }

    /**
     * Checks only that the sign is '+' or '-' and that no slot is empty. The digits themselves are
     * not validated.
     */
    private boolean isInputComplete() {
        if (tvExponentialSign.getText().toString().equals("+") || tvExponentialSign.getText().toString().equals("-")) {
            for (int i = 0; i < exponential.length; i++) {
                if (exponential[i].getText().toString().equals("")) return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Joins the slots into scientific notation, for example "1.23E-04". Empty slots simply drop
     * out, so the enter handler checks isInputComplete first.
     */
    public String getValue() {
        String ret = "";
        ret += exponential[0].getText().toString();
        ret += ".";
        ret += exponential[1].getText().toString();
        ret += exponential[2].getText().toString();
        ret += "E";
        ret += tvExponentialSign.getText().toString();
        ret += exponential[3].getText().toString();
        ret += exponential[4].getText().toString();
        return ret;
    }

    public void setOnDialogCloseListener(OnDialogCloseListener listener) {
        this.listener = listener;
    }
}
