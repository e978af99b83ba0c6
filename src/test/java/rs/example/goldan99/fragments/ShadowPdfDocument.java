// Stand-in, for the tests only, for the native part of Android's PdfDocument, which Robolectric lacks.
package rs.example.goldan99.fragments;

import android.graphics.pdf.PdfDocument;
import java.io.IOException;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no natives for PdfDocument, whose document then counts as closed: this one keeps
 * it open, lets pages be drawn, and writes a bare PDF (header and trailer) for it.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        return 1;
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        out.write("%PDF-1.4\n%%EOF\n".getBytes());
    }
}
