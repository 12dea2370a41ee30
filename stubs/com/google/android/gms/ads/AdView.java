/*
 * Stand-in for the AdMob SDK's banner view, which is not served here: a plain View that layouts
 * inflate. It fetches and shows no ad; loadAd only takes the request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
