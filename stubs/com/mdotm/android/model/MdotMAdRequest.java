/* Stand-in for the MdotM SDK's ad request: it keeps what it is given under the SDK's own member names. */
package com.mdotm.android.model;

public class MdotMAdRequest {
    public String appKey;
    public String adSize;
    public boolean enabled;
    public int age;

    public void 鷭(String appKey) {
        this.appKey = appKey;
    }

    public void 櫯(String adSize) {
        this.adSize = adSize;
    }

    public void 鷭(boolean enabled) {
        this.enabled = enabled;
    }

    public void 鷭(int age) {
        this.age = age;
    }
}
