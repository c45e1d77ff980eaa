/*
 * Holds the same keys and fields as MessageInfo. TIME and SENDT both name "sendt", "from" fills
 * userid and "read" fills status, with every value left as a String.
 */
package com.raldarel.types;

public class MessageInfo1 {
   public static final String MESSAGE_LIST = "messageList";
   public static final String USERID = "from";
   public static final String MESSAGETEXT = "text";
   public static final String STATUS = "read";
   public static final String TIME = "sendt";
   public static final String TIMEREAD = "readdt";
   public static final String SENDT = "sendt";
   public static final String IDPESAN = "idpesanserver";
   public static final String IDPESANLOKAL = "idpesanlokal";
   public static final String TIPE = "tipe";
   public String userid;
   public String messagetext;
   public String status;
   public String time;
   public String timeread;
   public String sendt;
   public String idpesan;
   public String idpesanlokal;
   public String tipe;
}
