/*
 * Plain holder for one group message. USERID reads "from" into userid and TIME reads "sentdt" into
 * time, while every other key matches its field. The time is spelled "sentdt" here, not "sendt" as
 * in MessageInfo.
 */
package com.raldarel.types;

public class MessageGroupInfo {
    public static final String MESSAGE_LIST = "messageGroupList";
    public static final String USERID = "from";
    public static final String GROUPID = "groupid";
    public static final String MESSAGETEXT = "messagetext";
    public static final String STATUS = "status";
    public static final String TIME = "sentdt";
    public static final String IDPESANLOKAL = "idpesanlokal";
    public static final String IDSERVER = "idserver";
    public static final String FIRST = "first";
    public static final String PROFIL = "profil";
    public static final String TIPE = "tipe";
    public String userid;
    public String groupid;
    public String messagetext;
    public String status;
    public String time;
    public String idserver;
    public String idpesanlokal;
    public String first;
    public String profil;
    public String tipe;
}
