/* Stand-in for the Inneractive SDK's banner: a plain view that keeps what it is given. */
package com.inneractive.api.ads;

import android.content.Context;
import android.view.View;

import java.util.Hashtable;

public class InneractiveAd extends View {
    public enum IaAdType { Banner }

    public enum IaOptionalParams { Key_Keywords }

    public final String appId;
    public final IaAdType adType;
    public final int timeout;
    public final Hashtable<IaOptionalParams, String> optionalParams;

    public InneractiveAd(Context context, String appId, IaAdType adType, int timeout,
            Hashtable<IaOptionalParams, String> optionalParams) {
        super(context);
        this.appId = appId;
        this.adType = adType;
        this.timeout = timeout;
        this.optionalParams = optionalParams;
    }
}
