package unnamed;

/**
 * Called with the position of the banner page the user tapped.
 */
public interface BannerClickListener {
    void onBannerClick(int position);
}
