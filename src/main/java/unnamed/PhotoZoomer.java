/*
 * Declares the controls of a zoomable image view: min, mid and max scale bounds, the current scale
 * and displayed rectangle, tap, long-click and matrix-change listeners, and turning zoom on or
 * off.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface PhotoZoomer {

	void setAllowParentInterceptOnEdge(boolean allow);

	void setMinScale(float minScale);

	float getMinScale();

	void setMidScale(float midScale);

	float getMidScale();

	void setMaxScale(float maxScale);

	float getMaxScale();
	
	void setOnLongClickListener(View.OnLongClickListener l);
	
	void setOnMatrixChangeListener(PhotoZoomHelper.OnMatrixChangedListener listener);

	void setOnPhotoTapListener(PhotoZoomHelper.OnPhotoTapListener listener);
	
	void setOnViewTapListener(PhotoZoomHelper.OnViewTapListener listener);

	RectF getDisplayRect();

    /**
     * Zooms to scale around the point focalX, focalY.
     */
    void zoomTo(float scale, float focalX, float focalY);

	void setZoomable(boolean zoomable);

	boolean isZoomable();
	
	float getScale();

    ImageView.ScaleType getScaleType();

    void setScaleType(ImageView.ScaleType scaleType);
}
