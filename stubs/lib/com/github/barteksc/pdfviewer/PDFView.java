// Replacement of com.github.barteksc.pdfviewer.PDFView, under the library's member names: a
// stand-in renderer. The document (an asset or a stream) is copied to a
// cache file and drawn page by page with android.graphics.pdf.PdfRenderer into a vertical scrolling
// column; swipe, double-tap, annotation, antialiasing and password settings are accepted and not
// used, and no scroll handle is shown.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.IoUtils;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

public class PDFView extends ScrollView {
    private static final String TAG = "PDFView";

    private final LinearLayout pages;
    private volatile boolean recycled;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    /** Starts a document from the app's assets. */
    public Configurator fromAsset(final String assetName) {
        return new Configurator(new Source() {
            @Override
            public InputStream open() throws IOException {
                return getContext().getAssets().open(assetName);
            }
        });
    }

    /** Starts a document from a stream. */
    public Configurator fromStream(final InputStream stream) {
        return new Configurator(new Source() {
            @Override
            public InputStream open() {
                return stream;
            }
        });
    }

    /** Whether the view has been recycled. */
    public boolean isRecycled() {
        return recycled;
    }

    /** Drops the drawn pages. */
    public void recycle() {
        recycled = true;
        pages.removeAllViews();
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    /** The settings of one document; load() loads it. */
    public class Configurator {
        private final Source source;
        private int defaultPage;
        private int spacing;
        private OnLoadCompleteListener loadListener;

        Configurator(Source source) {
            this.source = source;
        }

        /** Swipe between pages (not used by this renderer). */
        public Configurator enableSwipe(boolean enabled) {
            return this;
        }

        /** Double-tap zoom (not used by this renderer). */
        public Configurator enableDoubletap(boolean enabled) {
            return this;
        }

        /** Annotation rendering (not used by this renderer). */
        public Configurator enableAnnotationRendering(boolean enabled) {
            return this;
        }

        /** Horizontal paging (not used by this renderer). */
        public Configurator swipeHorizontal(boolean enabled) {
            return this;
        }

        /** Antialiasing (not used by this renderer). */
        public Configurator enableAntialiasing(boolean enabled) {
            return this;
        }

        /** The page shown first. */
        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int dp) {
            spacing = dp;
            return this;
        }

        /** The document password (not supported by this renderer). */
        public Configurator password(String password) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            loadListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        /** Reads and draws the document off the main thread, then shows it. */
        public void load() {
            recycled = false;
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<Bitmap> bitmaps = render(width);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                show(bitmaps);
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        Log.w(TAG, "cannot open the document", e);
                    }
                }
            }, TAG).start();
        }

        private List<Bitmap> render(int width) throws IOException {
            File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            InputStream in = source.open();
            OutputStream out = new FileOutputStream(file);
            try {
                IoUtils.copy(in, out, new byte[8192]);
            } finally {
                out.close();
                in.close();
            }
            List<Bitmap> bitmaps = new ArrayList<>();
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            try {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page.close();
                    bitmaps.add(bitmap);
                }
            } finally {
                renderer.close();
                file.delete();
            }
            return bitmaps;
        }

        private void show(List<Bitmap> bitmaps) {
            if (recycled) {
                return;
            }
            pages.removeAllViews();
            int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, getResources().getDisplayMetrics());
            for (Bitmap bitmap : bitmaps) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = gap;
                pages.addView(image, params);
            }
            if (defaultPage > 0 && defaultPage < pages.getChildCount()) {
                final int page = defaultPage;
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(0, pages.getChildAt(page).getTop());
                    }
                });
            }
            if (loadListener != null) {
                loadListener.loadComplete(bitmaps.size());
            }
        }
    }
}
