/*
 * Plain holder for one job posting, with 21 key constants and 21 String fields. XMLHandlerJobs
 * reads these same names as literal attribute names. Three keys map to other field names: "idjobs"
 * fills id, "desc" fills description and "userpost" fills userid. The rest share their key's
 * spelling, and salary, tg1 and tg2 stay unparsed text.
 */
package com.raldarel.types;

public class JobsInfo {
    public static final String ID = "idjobs";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "desc";
    public static final String NEGARA = "negara";
    public static final String SALARY = "salary";
    public static final String CORPNAME = "corpname";
    public static final String CORPDESC = "corpdesc";
    public static final String AVAILABLE = "available";
    public static final String TG1 = "tg1";
    public static final String TG2 = "tg2";
    public static final String USERID = "userpost";
    public static final String WAKTU = "waktu";
    public static final String USERNAME = "username";
    public static final String FIRST = "first";
    public static final String LAST = "last";
    public static final String PIN = "pin";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public static final String COUNTRY = "country";
    public static final String IDVALID = "idvalid";
    public static final String IMG = "img";
    public String id;
    public String title;
    public String description;
    public String negara;
    public String salary;
    public String tg1;
    public String tg2;
    public String available;
    public String corpname;
    public String corpdesc;
    public String userid;
    public String waktu;
    public String username;
    public String first;
    public String last;
    public String pin;
    public String img_profil;
    public String img_latar;
    public String country;
    public String idvalid;
    public String img;
}
