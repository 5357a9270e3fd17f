/*
 * Compound view that inflates its layout into itself and shows either a pressure reading, split
 * into a mantissa and an exponent text, or a status message. The status setters hide the reading
 * group and show the message. Only setErrorMessage with "NN" shows the reading again, so
 * setPressureValue alone does not bring it back after an error. In the layout editor only a gray
 * background is set, and the view fields stay null.
 */
package com.galnora.vacuumegaugemonitor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PressureLayoutPanel  extends LinearLayout {

	Context mContext;
	LinearLayout pressure_layout;
	TextView textUnit;
	TextView textValue1;
	TextView textValue2;
	TextView tvErrorMessage;

	public PressureLayoutPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializePanel(context, attrs);
	}


	private void initializePanel(Context context, AttributeSet attrs) {

		// Kept for the CommonData conversion and unit lookup in setPressureValue.
		this.mContext = context;

		LinearLayout mainPanel;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mainPanel = (LinearLayout) inflater.inflate(R.layout.pressure_layout_panel, this);

		if(!isInEditMode()) {

			pressure_layout = findViewById(R.id.pressure_layout);
			textUnit = findViewById(R.id.tvPressureUnit);
			textValue1 = findViewById(R.id.tvPressureValue);
			textValue2  = findViewById(R.id.tvPressureIndex);

			textUnit.setTextColor(0xff7d7d7d);

			tvErrorMessage = findViewById(R.id.tvErrorMessage);
			tvErrorMessage.setText("");

			setValue("+0.00E+00");
			pressure_layout.setVisibility(View.VISIBLE);

			mainPanel.setBackgroundColor(Color.TRANSPARENT);

		}else {
			//デザイナー用背景色を
			setBackgroundColor(Color.GRAY);
		}
	}


	public void setPressureValue(String value){

		// These two literal strings are passed over, leaving the previous reading on screen; any
		// other text that is not a number makes parseDouble throw NumberFormatException.
		if(value.equals("E.EEE+EE") || value.equals("F.FFE+FF")){
			return;
		}

		double fp = Double.parseDouble(value);

		fp = CommonData.GetPressureValue(fp,this.mContext);

		String sci = String.format("%.2E", fp);

		//圧力値の表示を固定長とするため %.*Eの書式で以下の例のように表示
		//3.33E+04
		//1.00E+00
		//また、E.EEE+EE表記が来たときは表示はとりあえずそのまま

		String rd0 = sci.substring(0,4);
		// Example: 33300.0 formats as "3.33E+04", so characters 0 to 3 give "3.33" and characters
		// 5 to 7 give the signed exponent "+04"; the fixed offsets hold only while the string
		// keeps that eight-character shape.
		String rd1 = sci.substring(5,8);

		textValue1.setText(rd0);
		textValue2.setText(rd1);

		textUnit.setText(CommonData.getPressureUnit(this.mContext));
	}

	//NO DATA
	public void setNoData() {
		pressure_layout.setVisibility(View.INVISIBLE);
		tvErrorMessage.setVisibility(View.VISIBLE);
		tvErrorMessage.setText(R.string.ERROR_NOW_CONNECTING);
	}

	//ERROR-2 TimeOut
	public void setTimeout() {
		pressure_layout.setVisibility(View.INVISIBLE);
		tvErrorMessage.setVisibility(View.VISIBLE);
		tvErrorMessage.setText(R.string.ERROR_TIMEOUT);
	}

	//未接続
	public void setNoConnected(){
		pressure_layout.setVisibility(View.INVISIBLE);
		tvErrorMessage.setVisibility(View.VISIBLE);
		tvErrorMessage.setText(R.string.ERROR_NO_CONNECT);
	}


	//エラーメッセージを表示
	public void setErrorMessage(String Comm) {

		//エラーメッセージ（一覧）
		//PSOVERFLOW = "PS";		//ERROR-1
		//PBBREAK = "PB";			//ERROR-2
		//PRMEASU = "PR";			//ERROR-3
        //PMMEASU = "PM"; //ERROR-13 高真空機能異常
		//PF = "PF";  //プリアンプ/プローブ異常(PF)

		switch (Comm) {
			case "PS": //ERROR-1  校正外れ(Failure Overflow)
				pressure_layout.setVisibility(View.INVISIBLE);
				tvErrorMessage.setVisibility(View.VISIBLE);
				tvErrorMessage.setText(R.string.ERROR_PS);
				break;

            case "PF": //プリアンプ/プローブ異常(PF)
                pressure_layout.setVisibility(View.INVISIBLE);
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_PF);
                break;

            case "PM":  //ERROR-13 高真空機能異常(PM)
                pressure_layout.setVisibility(View.INVISIBLE);
                tvErrorMessage.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.ERROR_PM);
                break;

			case "PR":  //ERROR-3 測定系故障(PR)
				pressure_layout.setVisibility(View.INVISIBLE);
				tvErrorMessage.setVisibility(View.VISIBLE);
				tvErrorMessage.setText(R.string.ERROR_PR);
				break;

			case "PB": //ERROR-2 測長系故障(PB)
				pressure_layout.setVisibility(View.INVISIBLE);
				tvErrorMessage.setVisibility(View.VISIBLE);
				tvErrorMessage.setText(R.string.ERROR_PB);
				break;

			case "NN":  //NO DATA  正常
				pressure_layout.setVisibility(View.VISIBLE);
				tvErrorMessage.setVisibility(View.INVISIBLE);
				break;
		}
	}

	public  void setValue(String text) {
		String[] listItems = {"2",text};
	}
}
