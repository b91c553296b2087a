package unnamed;

/**
 * A handle a PDFView can show beside its pages to drag through the document; the app passes none.
 */
public interface PdfScrollHandle {
}
