// Stand-in for the Adivery banner sizes (not served).
package com.adivery.sdk;

public enum BannerSize {
    BANNER
}
