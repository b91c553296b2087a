package unnamed;

/**
 * How a com.youth.banner.Banner moves between pages: a plain slide, or a slide where the pages
 * beside the current one shrink and fade.
 */
public enum BannerAnimation {
    DEFAULT, PAGE_TRANSITION
}
