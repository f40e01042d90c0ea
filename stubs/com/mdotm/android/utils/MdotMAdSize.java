/* Stand-in for the MdotM SDK's banner sizes, under the SDK's own member names. */
package com.mdotm.android.utils;

public class MdotMAdSize {
    public static final String 鷭 = "320x50";
    public static final String ą = "480x60";
    public static final String Ć = "728x90";
}
