// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a request; its content URL is not used.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static final class Builder {
        public Builder setContentUrl(String url) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
