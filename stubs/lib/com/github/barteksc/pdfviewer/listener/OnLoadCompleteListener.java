// Stand-in for com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener, which PDFView's
// replacement calls.
package com.github.barteksc.pdfviewer.listener;

/**
 * Called on the main thread once a PDFView has opened its document, with the number of pages.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);
}
