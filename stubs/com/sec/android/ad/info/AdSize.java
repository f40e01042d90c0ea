/* Stand-in for the AdHub SDK's banner sizes. */
package com.sec.android.ad.info;

public enum AdSize {
    BANNER, TABLET_480x60, TABLET_728x90
}
