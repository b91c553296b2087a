package unnamed;

import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The zoom helper that PhotoZoomer's listener types come from: PhotoView's PhotoViewAttacher, whose
 * OnMatrixChangedListener, OnPhotoTapListener and OnViewTapListener it inherits.
 */
public class PhotoZoomHelper extends PhotoViewAttacher {

    public PhotoZoomHelper(ImageView imageView) {
        super(imageView);
    }
}
