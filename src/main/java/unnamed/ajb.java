package unnamed;

import com.umeng.socialize.media.UMImage;

/**
 * A web page to share (the Umeng share SDK's web media): its url, title, description and
 * thumbnail.
 */
public class ajb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public ajb(String url) {
        this.url = url;
    }

    /** Sets the description. */
    public void a(String description) {
        this.description = description;
    }

    /** Sets the title. */
    public void b(String title) {
        this.title = title;
    }

    /** Sets the thumbnail. */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }
}
