/*
 * Stand-in for the vacuum gauge behind the USB serial link, which can't be had here. It answers
 * each command the app sends with the reply layout that MainActivity.OnDataReceived reads (see
 * shared/gauge-protocol.md), keeps what writes set, and pumps down from atmosphere from the time
 * its port was opened. It answers only at its own baud rate.
 *
 * Settings (system properties, read by reset()): gauge.model (ST200), gauge.firmware (101),
 * gauge.dsub (L), gauge.error (NN), gauge.password (1234), gauge.baud (0: 38400, 1: 19200, 2: 9600).
 * The field refusesSetpoints makes it refuse setpoint writes, as a gauge does when it won't take one.
 */
package gauge;

import android.os.SystemClock;

import java.util.Locale;

public class VacuumGauge {
    private static final int[] BAUD_RATES = {38400, 19200, 9600};
    private static final String[] COMMANDS = {"5DS0", "RYH0", "WYH0", "RQJ0", "WQJ0", "ALJ0", "ERR",
            "ZER", "ATM", "CLR", "4AW", "4BW", "4AR", "4BR", "CSN", "CSF", "1R", "2R", "3R", "1W", "2W",
            "3W", "SW", "CS", "T", "D"};
    private static VacuumGauge instance;

    public String model;
    public String firmware;
    public String dsub;
    public String error;
    public String password;
    public int baudNo;
    public boolean refusesSetpoints;
    private int newBaudNo;
    private final String[] setpoints = {"1.00E+04", "1.00E+02", "1.00E+00"};
    private String address = "01";
    private String modeCode = "1100";
    private String outputCode = "0000";
    private boolean checksumOn = true;
    private int filamentStatus = 0x40;
    private long openedAt = SystemClock.elapsedRealtime();

    public static synchronized VacuumGauge get() {
        if (instance == null) {
            reset();
        }
        return instance;
    }

    /** A new gauge with the settings given as system properties. */
    public static synchronized VacuumGauge reset() {
        VacuumGauge g = new VacuumGauge();
        g.model = System.getProperty("gauge.model", "ST200");
        g.firmware = System.getProperty("gauge.firmware", "101");
        g.dsub = System.getProperty("gauge.dsub", "L");
        g.error = System.getProperty("gauge.error", "NN");
        g.password = System.getProperty("gauge.password", "1234");
        g.baudNo = Integer.parseInt(System.getProperty("gauge.baud", "0"));
        g.newBaudNo = g.baudNo;
        instance = g;
        return g;
    }

    public synchronized void opened() {
        openedAt = SystemClock.elapsedRealtime();
    }

    /** Pressure in Pa: from atmosphere towards 5e-4 Pa with a 5 s time constant. */
    public synchronized double pressure() {
        double t = (SystemClock.elapsedRealtime() - openedAt) / 1000.0;
        return 5e-4 + (1.013e5 - 5e-4) * Math.exp(-t / 5.0);
    }

    public static String checkSum(String text) {
        int sum = 0;
        for (char c : text.toCharArray()) {
            sum ^= c;
        }
        return String.format("%02X", sum & 0xFF);
    }

    /** The reply to one command line (without its "\r"), or null when the gauge stays silent. */
    public synchronized String answer(String line, int portBaudRate) {
        if (portBaudRate != BAUD_RATES[baudNo]) {
            return null;
        }
        String name = null;
        for (String c : COMMANDS) {
            if (line.startsWith(c)) {
                name = c;
                break;
            }
        }
        if (name == null) {
            return null;
        }
        String arg = line.substring(name.length());
        if (!name.equals("RYH0") && !name.equals("WYH0")) {
            if (arg.length() < 2 || !checkSum(line.substring(0, line.length() - 2)).equals(arg.substring(arg.length() - 2))) {
                return null;
            }
            arg = arg.substring(0, arg.length() - 2);
        }
        String body = body(name, arg);
        return ">" + body + checkSum(body) + "\r";
    }

    private String body(String name, String arg) {
        boolean fault = !error.equals("NN");
        String p = fault ? "E.EEE+EE" : String.format(Locale.ROOT, "%.2E", pressure());
        String status = ((filamentStatus & 0x10) != 0 ? "1" : "0") + "0";
        String ack = name.substring(0, Math.min(2, name.length())) + "o";
        switch (name) {
            case "T":
                return "T" + model + firmware;
            case "D":
                return "D00" + p + status;
            case "5DS0":
                return "5DS0," + p + "," + status + "," + (fault ? "0001" : "0000") + "," + error + ","
                        + ((filamentStatus & 0x40) != 0 ? "1" : "0") + ((filamentStatus & 0x80) != 0 ? "1" : "0")
                        + "," + dsub + ",00,";
            case "ERR":
                return "ERR00" + error;
            case "1R":
            case "2R":
            case "3R":
                return name + "o" + setpoints[name.charAt(0) - '1'];
            case "1W":
            case "2W":
            case "3W":
                if (refusesSetpoints) {
                    return name + "x";
                }
                setpoints[name.charAt(0) - '1'] = arg;
                return ack;
            case "SW":
                filamentStatus = Integer.parseInt(arg, 16);
                return ack;
            case "4AW":
                address = arg;
                return ack;
            case "4AR":
                return "4ARo:" + address;
            case "4BW":
                newBaudNo = Integer.parseInt(arg);
                return ack;
            case "4BR":
                return "4BRo:" + baudNo;
            case "ALJ0":
                baudNo = newBaudNo;
                return ack;
            case "RYH0":
                return "RYH0," + (model.contains("SW100") ? outputCode : modeCode) + ",";
            case "WYH0":
                if (model.contains("SW100")) {
                    outputCode = arg;
                } else {
                    modeCode = arg;
                }
                return "WYH0,:OK";
            case "RQJ0":
                return "RQJ0,:" + password;
            case "WQJ0":
                password = arg;
                return "WQJ0,:OK";
            case "CS":
                return "CSo:" + (checksumOn ? "e" : "d");
            case "CSN":
                checksumOn = true;
                return ack;
            case "CSF":
                checksumOn = false;
                return ack;
            default:
                return ack;
        }
    }
}
