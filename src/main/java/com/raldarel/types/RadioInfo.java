/*
 * Holds a single file name under the key "namafile", as text.
 */
package com.raldarel.types;

public class RadioInfo {
    public static final String NAMAFILE = "namafile";
    public String namafile;
}
