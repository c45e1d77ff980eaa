/*
 * Holds a single pin value under the key "pin", as a String.
 */
package com.raldarel.types;

public class NewPinInfo {
    public static final String PIN = "pin";
    public String pin;
}
