/* Stand-in for the AdHub SDK's targeting profile: it keeps the keywords it is given. */
package com.sec.android.ad.targeting;

public class UserProfile {
    public String keywords;

    public void 鷭(String keywords) {
        this.keywords = keywords;
    }
}
