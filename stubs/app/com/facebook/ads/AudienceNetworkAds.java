// Stand-in for the Audience Network SDK, an ad service that isn't here: initialize does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
