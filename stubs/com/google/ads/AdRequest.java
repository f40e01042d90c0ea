/* Stand-in for the AdMob SDK's ad request: it keeps the keywords and test devices it is given. */
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";
    public final List<String> keywords = new ArrayList<String>();
    public final List<String> testDevices = new ArrayList<String>();

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public void addTestDevice(String device) {
        testDevices.add(device);
    }
}
