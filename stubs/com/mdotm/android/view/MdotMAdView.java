/* Stand-in for the MdotM SDK's banner: a plain view that keeps its listener and request. */
package com.mdotm.android.view;

import android.content.Context;
import android.view.View;

import com.mdotm.android.listener.MdotMAdEventListener;
import com.mdotm.android.model.MdotMAdRequest;

public class MdotMAdView extends View {
    public MdotMAdEventListener listener;
    public MdotMAdRequest request;

    public MdotMAdView(Context context) {
        super(context);
    }

    public void 鷭(MdotMAdEventListener listener, MdotMAdRequest request) {
        this.listener = listener;
        this.request = request;
    }
}
