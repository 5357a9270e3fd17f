/*
 * Builds the ASCII frames sent to a device over a text protocol and decodes its mode replies. Most
 * frames are a command plus optional arguments, followed by a two-hex-digit XOR checksum from
 * getCheckSum and a carriage return. getSendCommand2 and getModeChangeCmd send no checksum.
 * getModeChangeCmd turns a display index into the four-digit code the device accepts, picking the
 * code table from the model and digital flag. getModeNo and getOutputNo map received codes back to
 * those indices.
 */
package com.galnora.vacuumegaugemonitor;

public class VGCmd {

	//ヘッダ
	public static final String HEADER  = "";

	//チェックサム始動コマンド
	public static final String CMD_ACTIVATE_CHECKSUM = "";

	//チェックサム無効化コマンド
	public static final String CMD_INVALID_CHECKSUM  = "";

	//CHECKSUM状態リード
	public static final String CMD_READ_CHECKSUM_STATUS  = "";

	public static final String CMD_READ_FIL_STATUS  = "";

	//リモート入力状態リード
	public static final String CMD_READ_STATUS  = "";

	//リモート入力動作リード
	public static final String CMD_READ_STATUS2  = "";

	//ミラー用リモート入力状態書き込み
	public static final String CMD_WRITE_STATUS  = "";

	//設定点1リード
	public static final String CMD_READ_SETPOINT1  = "";


	//設定点2リード
	public static final String CMD_READ_SETPOINT2  = "";


	//設定点3リード
	public static final String CMD_READ_SETPOINT3  = "";


	//ミラー用設定点1書き込み
	public static final String CMD_WRITE_SETPOINT1  = "";


	//ミラー用設定点2書き込み
	public static final String CMD_WRITE_SETPOINT2  = "";


	//ミラー用設定点3書き込み
	public static final String CMD_WRITE_SETPOINT3  = "";


	//380 フィラメント電流値リード
	public static final String CMD_READ_FIL_VALUE  = "";


	//005点調整
	public static final String CMD_WRITE_005POINT_ADJUST  = "";


	//ATM点調整
	public static final String CMD_WRITE_ATMPOINT_ADJUST  = "";


	//ゼロ点調整
	public static final String CMD_WRITE_ZEROPOINT_ADJUST  = "";


	//100点調整
	public static final String CMD_WRITE_100POINT_ADJUST  = "";


	//エラーコードリード2
	public static final String CMD_READ_ERROR2  = "";

	//マイクロコントロールユニット温度
	public static final String CMD_READ_TREMP  = "";


	//パスワードリード
	public static final String CMD_READ_PASSWAOD  = "";


	//パスワード書き込み
	public static final String CMD_WRITE_PASSWAOD  = "";


	//調整点クリア
	public static final String CMD_ADJUST_CLEAR  = "";

	public static final String CMD_READ_VERSION  = "";

	//エラーコードリード
	public static final String CMD_READ_ERROR  = "ERR";

	static final String CMD_READ_MODE  = "";


	static final String CMD_MODE_CHANGE  = "WYH0";

	static final String CMD_READ_ADDRESS  = "";


	static final String CMD_WRITE_ADDRESS  = "";

	static final String CMD_REBOOT  = "";

	static final String CMD_READ_BAUD_RATE  = "";

	static final String CMD_WRITE_BAUD_RATE  = "";

	/**
	 * 送信するデータ作成
	 */
	public static String getSendCommand(final String command, final String args)
	{
		String send			 = "";


		// Arguments are concatenated directly, so the checksum covers both command and arguments.
		String data			 = command + args;

		//データチェックサム
		String dataSum		 = getCheckSum(data);

		//CHECKSUM付き
		send  = data + dataSum + "\r";

		return send;
	}

	/**
	 *送信するデータ作成
	 */
	public static String getSendCommand(final String command)
	{
		String send			 = "";

		// Same frame as the two-argument form without arguments: getSendCommand(CMD_READ_ERROR)
		// yields ERR45 followed by a carriage return.
		String data			 = command;

		//データチェックサム
		String dataSum		 = getCheckSum(data);

		//CHECKSUM付き
		send  = data + dataSum + "\r";

		return send;
	}


	/**
	 * 送信するデータ作成
	 */
	public static String getSendCommand2(final String commnad)
	{
		String send			 = "";

		// Used for commands sent without a checksum, so only the carriage-return terminator is
		// appended.
		String data			 = commnad;

		//CHECKSUM無し
		send  = data + "\r";

		return send;
	}

	/**
	 * チェックサムを取得
	 */
	public static String getCheckSum(final String value)
	{
		//チェックサム
		String checkSum = null;
		//CHECKSUM計算用
		byte su = 0;

		// getBytes uses the platform default charset, so each ASCII character of a command
		// contributes one byte.
		try {
			//文字列をバイト列へ変換
			final byte[] src = value.getBytes();
			//チェックサムを計算
			for(int i=0;i<src.length;i++)
			{
				// XOR of every byte: for ERR, 0x45 ^ 0x52 ^ 0x52 = 0x45, so the checksum is 45.
				su ^= src[i];
			}

			// Masking turns the signed byte into 0..255, so the result is always two uppercase hex
			// digits, for example 0x0A as 0A.
			checkSum = String.format("%02X", su & 0xFF);

		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Null only if an exception occurred above.
		return checkSum;
	}

	/**
	 * モード変更時のコマンドを取得します
	 */
	public static String getModeChangeCmd(final String model, final boolean isDigital, final int no)
	{
		// Model branches are tried in order and matched with contains, so a model string holding
		// both SH200 or ST200 and SW100 takes the first table. An unmatched model or index leaves
		// value empty, and only the mode-change prefix and terminator are returned.
		String value = "";
		// アダルトの場合
		if(model.contains(VGStatus.MODEL.SH200) || model.contains(VGStatus.MODEL.ST200))
		{
			switch (no)
			{
			case 0:
				value = "1100";
				break;
			case 1:
				value = "1101";
				break;
			case 2:
				value = "1110";
				break;
			default:
			}
		}
		// デジタルの場合
		else if(model.contains(VGStatus.MODEL.SW100) && isDigital)
		{
			switch (no)
			{
			case 0:
				value = "";
				break;
			default:
			}
		}
		// 380 ・タイプ3の場合
		else if(model.contains(VGStatus.MODEL.SW100) && !isDigital)
		{
			// Analog table: index 2, for example, yields CMD_MODE_CHANGE followed by 0005 and a
			// carriage return.
			switch (no)
			{
			case 0:
				value = "0000";
				break;
			case 1:
				value = "0003";
				break;
			case 2:
				value = "0005";
				break;
			case 3:
				value = "0006";
				break;
			default:
			}
		}

		// チェックサムは付けない
		return CMD_MODE_CHANGE + value + "\r";
	}

	/**
	 * 受信したモード情報よりインデックス番号を返します
	 * 基板が出力しているインデックス番号を返すのではなくアプリで表示・処理しやすい番号を返す
	 * モード変更送信時は、基板が受け付ける番号を使用しているので、注意されたし
	 */
	public static int getModeNo(final String value)
	{
		int no = 0;

		// Inverse of the first table in getModeChangeCmd. Unknown codes fall back to 0, which
		// cannot be told apart from 1100, and a null value throws NullPointerException from the
		// string switch.
		switch(value)
		{
		// CCG
		case "1100":
			no = 0;
			break;
			//NVG
		case "1101":
			no = 1;
			break;
			//PMG
		case "1110":
			no = 2;
			break;
		}

		return no;
	}

	/**
	 * 受信した出力モード情報よりインデックス番号を返します
	 * アナログ／デジタルの差もあること
	 */
	public static int getOutputNo(final String value, final boolean isDigital)
	{
		int no = 0;

		// Digital and analog replies use separate tables, so the flag must match the one used when
		// the mode was set.
		if(isDigital)
		{
			switch (value)
			{
			// 380デジタルのみ
			case "":
				no = 0;
				break;
			}
		}
		// アナログの場合
		else
		{
			// Inverse of the analog table in getModeChangeCmd; any other code returns 0, the same
			// index as 0000.
			switch(value)
			{
				// アナログ共通
			case "0000":
				no = 0;
				break;
				// アダルト、タイプ3
			case "0003":
				no = 1;
				break;
				// 380のみ
			case "0005":
				no = 2;
				break;
			case "0006":
				no = 3;
				break;
			default:
			}
		}

		return no;
	}

}
