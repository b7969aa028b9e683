// Stand-in for the ad service's AdRequest, which can't be had here: only the members this app
// calls. A request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
