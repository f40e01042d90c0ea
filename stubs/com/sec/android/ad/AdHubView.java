/* Stand-in for the AdHub SDK's banner: a plain view that keeps what it is given. */
package com.sec.android.ad;

import android.content.Context;
import android.view.View;

import com.sec.android.ad.info.AdSize;
import com.sec.android.ad.targeting.UserProfile;

public class AdHubView extends View {
    public final String inventoryId;
    public final AdSize adSize;
    public int threadPriority;
    public UserProfile userProfile;
    public boolean started;

    public AdHubView(Context context, String inventoryId, AdSize adSize) {
        super(context);
        this.inventoryId = inventoryId;
        this.adSize = adSize;
    }

    public void setThreadPriority(int priority) {
        threadPriority = priority;
    }

    public void setUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    public void ȃ() {
        started = true;
    }
}
