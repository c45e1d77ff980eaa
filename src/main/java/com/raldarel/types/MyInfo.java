/*
 * Plain holder for the account's own profile. Each of the nineteen key constants is spelled
 * exactly like its field, so a value read under a constant goes straight into the field of the
 * same name. The name keys are first and last, while FriendInfo uses firstname and lastname, and
 * all values, including birthday and hp, stay as strings.
 */
package com.raldarel.types;

public class MyInfo {
    public static final String PIN = "pin";
    public static final String IDUSER = "iduser";
    public static final String COUNTRY = "country";
    public static final String USERNAME = "username";
    public static final String LAST = "last";
    public static final String FIRST = "first";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String HP = "hp";
    public static final String IMG_PROFIL = "img_profil";
    public static final String IMG_LATAR = "img_latar";
    public static final String TYPING = "typing";
    public static final String ABC = "abc";
    public static final String EMAIL = "email";
    public static final String VOUCHER = "voucher";
    public static final String POLSEK = "polsek";
    public static final String POLRES = "polres";
    public static final String POLDA = "polda";
    public static final String DESA = "desa";
    public String pin;
    public String iduser;
    public String country;
    public String username;
    public String last;
    public String first;
    public String birthday;
    public String gender;
    public String hp;
    public String img_profil;
    public String img_latar;
    public String typing;
    public String abc;
    public String email;
    public String voucher;
    public String polsek;
    public String polres;
    public String polda;
    public String desa;
}
