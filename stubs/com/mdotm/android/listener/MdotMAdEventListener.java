/* Stand-in for the MdotM SDK's ad event listener; the app implements no callback of it. */
package com.mdotm.android.listener;

public interface MdotMAdEventListener {
}
