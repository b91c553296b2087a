package unnamed;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The tap listeners of a PhotoView: a tap on the photo, and a tap anywhere on the view.
 */
public class TapListeners {

    public interface PhotoTapListener extends PhotoViewAttacher.OnPhotoTapListener {
    }

    public interface ViewTapListener extends PhotoViewAttacher.OnViewTapListener {
    }
}
