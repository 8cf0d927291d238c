// A plain stand-in for the Google Mobile Ads SDK: no ads are served.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {

    private AdRequest() {
    }

    /** The stand-in's load: null when the context has an active, connected network, else the network error. */
    public LoadAdError load(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new LoadAdError();
    }

    public static class Builder {

        /**
         * This builder takes no options, unlike the SDK's.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
