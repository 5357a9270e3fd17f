/*
 * Runs a keypad dialog that fills a value of fixed format one character slot at a time.
 * GetTextAnalysis turns a template string into slots: editable digit slots, sign slots and fixed
 * characters. mTargetPos is the cursor over those slots. AddText and RemoveText change slot text
 * and move the cursor, and SetText then redraws both rows of text views, switches the keypad
 * between digit and sign keys, and enables Enter only when every slot holds text. Enter joins the
 * slot texts and passes them to the listener's OnEnter; Close calls OnClose.
 */
package com.galnora.vacuumegaugemonitor.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.galnora.vacuumegaugemonitor.R;
import com.galnora.vacuumegaugemonitor.comm.OnDialogCloseListener;

import java.util.ArrayList;
import java.util.List;

public class CustomInputDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys for the title, the slot template and the initial text, which newInstance
     * stores and onCreateDialog reads back.
     */
    private static final String TITLE_KEY = "popup_title";
    private static final String CUSTOM_TEXT_KEY = "setpoint_value";
    private static final String INIT_TEXT_KEY = "setpoint_index";

    /**
     * Template markers for GetTextAnalysis: '%' makes a digit slot, even between braces; other
     * characters between '{' and '}' make sign slots; the braces themselves make no slot.
     */
    private static final char CHAR_HINT_START = '{';
    private static final char CHAR_HINT_END = '}';
    private static final char CHAR_NOMAL = '%';

    /**
     * May stay null; Enter and Close check it before calling.
     */
    OnDialogCloseListener listener;

    private TextView tvTitle;
    /**
     * Indexed by digit value, so btNo[d] types d.
     */
    private Button[] btNo = new Button[10];
    private Button btPlus;
    private Button btMinus;
    private Button btRemove;
    private Button btEnter;
    private Button btClose;

    FrameLayout mCustomTextLayout;
    /**
     * One view per slot in each array. The first row shows slot text; the second shows a "_"
     * marker that is highlighted only under the cursor.
     */
    TextView[] tvCustomText;
    TextView[] tvCustomTextTarget;
    /**
     * Index of the slot the next key writes to. It starts at the first slot that is not fixed, and
     * AddText/RemoveText keep it within 0..size-1.
     */
    int mTargetPos = 0;
    private Dialog mDialog;
    /**
     * The parsed slots, changed in place by AddText and RemoveText. Its size fixes the length of
     * both view arrays.
     */
    private List<TextData> mTextList;

    /**
     * フラグメント生成
     *
     */
    public CustomInputDialog newInstance(String titlte, String customText, String initText) {

        // Builds a separate fragment and leaves the receiver untouched. The values travel as
        // arguments so that onCreateDialog can read them.
        CustomInputDialog instance = new CustomInputDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, titlte);
        args.putString(CUSTOM_TEXT_KEY, customText);
        args.putString(INIT_TEXT_KEY, initText);

        instance.setArguments(args);

        return instance;
    }

    /**
     * ダイアログ生成
     */
    @Override
    public Dialog onCreateDialog(Bundle saveInstance) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_input_dialogfragment, null, true);
        tvTitle = view.findViewById(R.id.tvTitle);
        btClose = view.findViewById(R.id.btClose);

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

        btClose.setOnClickListener(this);

        btNo[0].setOnClickListener(this);
        btNo[1].setOnClickListener(this);
        btNo[2].setOnClickListener(this);
        btNo[3].setOnClickListener(this);
        btNo[4].setOnClickListener(this);
        btNo[5].setOnClickListener(this);
        btNo[6].setOnClickListener(this);
        btNo[7].setOnClickListener(this);
        btNo[8].setOnClickListener(this);
        btNo[9].setOnClickListener(this);

        btPlus.setOnClickListener(this);
        btMinus.setOnClickListener(this);
        btRemove.setOnClickListener(this);
        btEnter.setOnClickListener(this);

        tvTitle.setText(getArguments().getString(TITLE_KEY));

        String cText = getArguments().getString(CUSTOM_TEXT_KEY);
        String initText = getArguments().getString(INIT_TEXT_KEY);

        // GetTextAnalysis calls toCharArray on both strings, so a missing argument becomes "".
        if (cText == null) cText = "";
        if (initText == null) initText = "";
        mTextList = GetTextAnalysis(cText,initText);
        // Skips leading fixed slots, but never past the last slot. Template ".%%" starts the
        // cursor at 1. For an all-fixed template "..." it stops at 2, on a fixed slot.
        while (mTargetPos < mTextList.size() - 1 && mTextList.get(mTargetPos).TYPE == TextData.TYPE_FIXED) {
            mTargetPos++;
        }

        mCustomTextLayout = view.findViewById(R.id.CustomInputLayout);
        LinearLayout mTextLayout = new LinearLayout(getContext());
        mTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // First row: equal-weight views, one per slot, so the columns line up with the marker row
        // below.
        tvCustomText = new TextView[mTextList.size()];

        for (int i = 0; i < mTextList.size(); i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;

            tvCustomText[i] = new TextView(getContext());
            tvCustomText[i].setText(mTextList.get(i).TEXT);
            tvCustomText[i].setLayoutParams(params);
            tvCustomText[i].setGravity(Gravity.CENTER);
            tvCustomText[i].setTextSize(40);

            mTextLayout.addView(tvCustomText[i]);
        }
        mCustomTextLayout.addView(mTextLayout);

        LinearLayout mTextTargetLayout = new LinearLayout(getContext());
        mTextTargetLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Second row: "_" markers that SetText colours to show where the cursor is.
        tvCustomTextTarget = new TextView[mTextList.size()];

        for (int i = 0; i < mTextList.size(); i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            params.setMargins(0, 15, 0, 0);

            tvCustomTextTarget[i] = new TextView(getContext());
            tvCustomTextTarget[i].setText("_");
            tvCustomTextTarget[i].setLayoutParams(params);
            tvCustomTextTarget[i].setGravity(Gravity.CENTER);
            tvCustomTextTarget[i].setTextSize(40);

            mTextTargetLayout.addView(tvCustomTextTarget[i]);
        }
        mCustomTextLayout.addView(mTextTargetLayout);

        // Same colouring as SetText. Hint placeholders and inactive markers use BackgroundColor,
        // the cursor marker uses FontColor, and markers under fixed slots are transparent.
        for (int i = 0; i < mTextList.size(); i++) {

            if (mTextList.get(i).TYPE == TextData.TYPE_HINT) {

                tvCustomText[i].setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
            } else {
                tvCustomText[i].setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));

            }
            if (mTextList.get(i).TYPE == TextData.TYPE_FIXED) {

                tvCustomTextTarget[i].setTextColor(Color.TRANSPARENT);
            } else {
                if(i == mTargetPos){
                    tvCustomTextTarget[i].setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                }else{
                    tvCustomTextTarget[i].setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
                }
            }
        }


        mDialog = new Dialog(getActivity());
        // Android requires requestFeature before setContentView, so this precedes setting the
        // content.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside touches do nothing, so Enter and Close are the only ways out, and both
        // go through the listener.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // The fragment applies its own cancelable flag to the dialog when it starts.
        setCancelable(false);
        mDialog.setContentView(view);

        return mDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also sets the keypad and Enter button state, which onCreateDialog leaves alone. Runs on
        // every resume.
        SetText(mTextList);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bt0: AddText("0"); break;
            case R.id.bt1: AddText("1"); break;
            case R.id.bt2: AddText("2"); break;
            case R.id.bt3: AddText("3"); break;
            case R.id.bt4: AddText("4"); break;
            case R.id.bt5: AddText("5"); break;
            case R.id.bt6: AddText("6"); break;
            case R.id.bt7: AddText("7"); break;
            case R.id.bt8: AddText("8"); break;
            case R.id.bt9: AddText("9"); break;
            case R.id.btPlus: AddText("+"); break;
            case R.id.btMinus: AddText("-"); break;
            case R.id.btRemove:  RemoveText(); break;

            case R.id.btEnter:
                if(listener != null) {
                    // Joins every slot's text in order, fixed characters included. Slots "1", ".",
                    // "2" give "1.2".
                    StringBuilder sendData = new StringBuilder();

                    for (int i=0;i<mTextList.size();i++){
                        sendData.append(mTextList.get(i).TEXT);
                    }
                    listener.OnEnter(sendData.toString());
                }
                break;

            case R.id.btClose:
                if(listener != null) {
                    listener.OnClose();
                }
                break;
        }
    }

    /**
     * Writes the key into the cursor slot and turns a sign placeholder into a filled sign. It then
     * moves the cursor to the next non-fixed slot. The loop only acts when i equals mTargetPos.
     * Example with slots digit, fixed, digit: typing 5 at 0 fills slot 0, and the cursor skips 1
     * and lands on 2.
     */
    private void AddText(String mChar){

        boolean shiftComp;
        for(int i=0;i<mTextList.size();i++){

            if(i != mTargetPos) continue;

            mTextList.get(i).TEXT = mChar;
            if( mTextList.get(i).TYPE == TextData.TYPE_HINT) mTextList.get(i).TYPE = TextData.TYPE_HINT_COMP;
            shiftComp = false;

            while(!shiftComp){

                mTargetPos ++;
                // Ran past the end, so the cursor goes back to the slot just written and the next
                // key overwrites it. With slots digit, fixed, a key at 0 leaves the cursor at 0.
                if(mTargetPos == mTextList.size()){
                    mTargetPos = i;
                    shiftComp = true;
                }else {
                    if (mTextList.get(mTargetPos).TYPE == TextData.TYPE_FIXED) {
                        shiftComp = false;
                    } else {
                        shiftComp = true;

                    }
                }
            }
            break;
        }

        SetText(mTextList);
    }

    /**
     * Backspace. If the cursor is on a filled last slot, only that slot is cleared and the cursor
     * does not move. Otherwise the cursor moves to the previous non-fixed slot and clears it. At
     * slot 0 nothing changes, because no i equals -1. With only fixed slots before it, the cursor
     * stays and its own slot is cleared.
     */
    private void RemoveText(){

        boolean shiftComp;
        for(int i=0;i<mTextList.size();i++){

            // The last slot is cleared in place before any step back, so a full value loses its
            // final character first.
            if(mTargetPos == mTextList.size() -1 && !mTextList.get(mTargetPos).TEXT.equals("")){
                mTextList.get(mTargetPos).TEXT = "";
                break;
            }
            // Acts once, at the slot just before the cursor.
            if(i != mTargetPos - 1) continue;

            shiftComp = false;
            while(!shiftComp){

                mTargetPos -- ;
                if(mTargetPos < 0){
                    // i + 1 is the cursor value before the walk, so it is restored when only fixed
                    // slots lie behind.
                    mTargetPos = i + 1;
                    shiftComp = true;
                }else {

                    if (mTextList.get(mTargetPos).TYPE == TextData.TYPE_FIXED) {
                        shiftComp = false;

                    } else {
                        shiftComp = true;
                    }
                }
            }

            // A filled sign slot goes back to a placeholder shown as "±", which keeps Enter
            // possible. Any other slot becomes "", which disables Enter. Example with slots digit,
            // fixed, digit, cursor at 2 and slot 2 empty: the cursor moves to 0 and clears slot 0.
            if(mTextList.get(mTargetPos).TYPE == TextData.TYPE_HINT_COMP) {
                mTextList.get(mTargetPos).TYPE = TextData.TYPE_HINT;
                mTextList.get(mTargetPos).TEXT ="±";
            } else{
                mTextList.get(mTargetPos).TEXT = "";
            }
            break;
        }

        SetText(mTextList);
    }

    /**
     * Redraws every slot from textList and refreshes the button states. It reads the slot at
     * mTargetPos, so it needs at least one slot.
     */
    private void SetText(List<TextData> textList){

        for (int i = 0; i < textList.size(); i++) {

            tvCustomText[i].setText(textList.get(i).TEXT);

            if (textList.get(i).TYPE == TextData.TYPE_HINT) {

                tvCustomText[i].setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
            } else {
                tvCustomText[i].setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));

            }
            if (textList.get(i).TYPE == TextData.TYPE_FIXED) {

                tvCustomTextTarget[i].setTextColor(Color.TRANSPARENT);
            } else {
                if(i == mTargetPos){
                    tvCustomTextTarget[i].setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
                }else{
                    tvCustomTextTarget[i].setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
                }
            }
        }

        // Sign keys are live only while the cursor is on a sign slot, filled or not. Any other
        // slot, fixed ones included, gets the digit keys.
        if(textList.get(mTargetPos).TYPE == TextData.TYPE_HINT ||
                textList.get(mTargetPos).TYPE == TextData.TYPE_HINT_COMP){
            SetBtEnable(true);

        }else{
            SetBtEnable(false);
        }

        CheckEnter(textList);
    }

    /**
     * Only an empty TEXT blocks Enter. Sign placeholders, whether the template character or "±",
     * count as filled.
     */
    private void CheckEnter(List<TextData> text){

        boolean result = true;

        for (int i=0;i<text.size();i++){
            if(text.get(i).TEXT.equals("")){
                result = false;
                break;
            }
        }

        if(result){
            btEnter.setEnabled(true);
            btEnter.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));

        }else{
            btEnter.setEnabled(false);
            btEnter.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));

        }
    }



    /**
     * Turns the template into slots. count is both the slot's POSITION and the index into
     * inputText, so fixed slots use up an input character too. A non-empty inputText needs one
     * character per slot. Example: template "{+}%.%" with input "-1.5" gives "-" (filled sign),
     * "1", "." and "5", where '.' comes from the template. With empty input it gives "+" (sign
     * placeholder), "", "." and "".
     */
    public List<TextData> GetTextAnalysis(String text, String inputText) {

        char[] mText = text.toCharArray();
        char[] mInputText = inputText.toCharArray();
        boolean hintFlag = false;

        List<TextData> mTextList = new ArrayList<>();

        int count = 0;

        for (char c : mText) {

            switch (c) {
                case CHAR_NOMAL:

                    if (mInputText.length > 0) {
                        mTextList.add(new TextData(String.valueOf(mInputText[count]), count, TextData.TYPE_NOMAL));
                    } else {
                        mTextList.add(new TextData("", count, TextData.TYPE_NOMAL));
                    }
                    count++;
                    break;

                case CHAR_HINT_START:
                    hintFlag = true;

                    break;

                case CHAR_HINT_END:
                    hintFlag = false;
                    break;

                default:
                    if (hintFlag) {


                        if (mInputText.length > 0) {

                            mTextList.add(new TextData(String.valueOf(mInputText[count]), count, TextData.TYPE_HINT_COMP));

                        } else {

                            mTextList.add(new TextData(String.valueOf(c), count, TextData.TYPE_HINT));
                        }
                    } else {

                        mTextList.add(new TextData(String.valueOf(c), count, TextData.TYPE_FIXED));

                    }
                    count++;
                    break;
            }

        }
        return mTextList;
    }

    /**
     * true enables only the sign keys; false enables only the digits. Disabled keys get
     * BackgroundColor text and enabled keys get FontColor.
     */
    private void SetBtEnable(boolean isHint){

        if(isHint){
            for(Button bt : btNo
                    ){
                bt.setEnabled(false);
                bt.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
            }
            btPlus.setEnabled(true);
            btMinus.setEnabled(true);
            btPlus.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
            btMinus.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));

        }else{
            for(Button bt : btNo
                    ){
                bt.setEnabled(true);
                bt.setTextColor(ContextCompat.getColor(getContext(), R.color.FontColor));
            }
            btPlus.setEnabled(false);
            btMinus.setEnabled(false);
            btPlus.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
            btMinus.setTextColor(ContextCompat.getColor(getContext(), R.color.BackgroundColor));
        }
    }

    /**
     * Must be set before Enter or Close can report anything.
     */
    public void setOnDialogCloseListener(OnDialogCloseListener listener){
        this.listener = listener;
    }


    /**
     * One slot. TEXT changes as keys are typed. TYPE is NOMAL for a digit slot, FIXED for a
     * literal, HINT for a sign slot showing its placeholder and HINT_COMP for a filled sign slot.
     */
    class TextData{

        public String TEXT = "";
        public int POSITION = 0;
        public int TYPE = TYPE_NOMAL;

        public static final int TYPE_NOMAL = 0;
        public static final int TYPE_FIXED = 1;
        public static final int TYPE_HINT = 2;
        public static final int TYPE_HINT_COMP = 3;

        public TextData(String text, int pos, int type) {

            this.TEXT = text;
            this.POSITION = pos;
            this.TYPE = type;
        }
    }
}
