// Stand-in for AppNext's banner request (not served).
package com.appnext.banners;

public class BannerAdRequest {
}
