// Stand-in for com.github.barteksc.pdfviewer.scroll.ScrollHandle, which PDFView's replacement
// accepts and does not show.
package com.github.barteksc.pdfviewer.scroll;

/**
 * A handle a PDFView can show beside its pages to drag through the document; the app passes none.
 */
public interface ScrollHandle {
}
