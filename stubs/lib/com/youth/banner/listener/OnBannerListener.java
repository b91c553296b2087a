package com.youth.banner.listener;

/**
 * Stand-in for the banner library's OnBannerListener: called with the position (from 0) of the
 * banner page the user tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
