package unnamed;

/**
 * Called on the main thread once a PDFView has opened its document, with the number of pages.
 */
public interface PdfLoadListener {
    void loadComplete(int pageCount);
}
