/*
 * Holds one command exchange's sent text, command name and reply; every construction increments
 * the shared static CmdNum counter.
 */
package com.galnora.vacuumegaugemonitor.comm;

public class  CommData {
    public static long CmdNum=0;
    public String SendData=null;
    public String RecvData=null;
    public String SendCommand=null;
    public String Option=null;

    public CommData(){
        ++CmdNum;
    }
}
