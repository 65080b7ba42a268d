// Stand-in for the ad SDK's banner, which is not rebuilt here. There is no ad server, so every
// load ends in onError with no fill and the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdListener adListener;

    /**
     * Placement id and size are ignored here; the SDK's banner requests its ad with them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, AdError.NO_FILL);
        }
    }

    public void destroy() {
    }
}
