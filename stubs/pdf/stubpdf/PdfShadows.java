/*
 * Stand-in for the native part of Android's PDF library, which Robolectric (the app's host here) lacks:
 * shadows of the writer android.graphics.pdf.PdfDocument and the reader android.graphics.pdf.PdfRenderer,
 * registered for every run in src/test/resources/robolectric.properties. Written from the app's calls.
 */
package stubpdf;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-ins for Android's PDF library, whose native part the host lacks: PdfDocument writes a plain
 * PDF with one page per finished page holding the text drawn on it (needs the LEGACY graphics mode,
 * Robolectric's default, whose canvas keeps the drawn text), its pages' canvases clipped to the page;
 * PdfRenderer counts the "/Type /Page" objects of the file and renders nothing.
 */
public final class PdfShadows {

    private PdfShadows() {
    }

    /** PdfDocument: collects each page's drawn text and writes it as a plain PDF. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        @RealObject
        private PdfDocument real;
        private static long documents;
        private final List<List<String>> pages = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            return ++documents;
        }

        /** The page's canvas handle: one of its own, which finishing the page frees. */
        @Implementation
        protected static long nativeStartPage(long document, int width, int height, int left, int top, int right,
                int bottom) {
            return ShadowPdfCanvas.newHandle();
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
            PdfDocument.Page page = reflector(DocumentReflector.class, real).startPage(pageInfo);
            ((ShadowPdfCanvas) Shadow.extract(page.getCanvas())).clip = pageInfo.getContentRect();
            return page;
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            ShadowCanvas canvas = Shadow.extract(page.getCanvas());
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                lines.add(canvas.getDrawnTextEvent(i).text);
            }
            pages.add(lines);
            reflector(DocumentReflector.class, real).finishPage(page);
        }

        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Pages /Count " + pages.size() + " >> endobj\n");
            for (int p = 0; p < pages.size(); p++) {
                StringBuilder text = new StringBuilder("BT\n");
                for (String line : pages.get(p)) {
                    text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                            .append(") Tj T*\n");
                }
                text.append("ET");
                pdf.append(p + 2).append(" 0 obj << /Type /Page /Parent 1 0 R >>\nstream\n").append(text)
                        .append("\nendstream endobj\n");
            }
            out.write(pdf.append("%%EOF\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    @ForType(PdfDocument.class)
    interface DocumentReflector {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo);

        @Direct
        void finishPage(PdfDocument.Page page);
    }

    /**
     * A page's canvas: clipped to the page's content rect, as on a device, so that a StaticLayout
     * (which draws only the lines inside the clip) draws its lines too.
     */
    @Implements(className = "android.graphics.pdf.PdfDocument$PdfCanvas", isInAndroidSdk = false)
    public static class ShadowPdfCanvas extends ShadowLegacyCanvas {
        private Rect clip;

        /** A new canvas in the legacy canvases' registry, as a bitmap's canvas gets. */
        static long newHandle() {
            return nInitRaster(0);
        }

        @Implementation
        @Override
        protected boolean getClipBounds(Rect bounds) {
            bounds.set(clip);
            return !bounds.isEmpty();
        }
    }

    /** PdfRenderer: the page count of the file; pages render nothing. */
    @Implements(PdfRenderer.class)
    public static class ShadowPdfRenderer {
        @RealObject
        private PdfRenderer real;
        private int pageCount;

        @Implementation
        protected void __constructor__(ParcelFileDescriptor input) throws IOException {
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(
                        new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                while (page.find()) {
                    pageCount++;
                }
            }
        }

        @Implementation
        protected int getPageCount() {
            return pageCount;
        }

        @Implementation
        protected PdfRenderer.Page openPage(int index) {
            PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                    ReflectionHelpers.ClassParameter.from(PdfRenderer.class, real),
                    ReflectionHelpers.ClassParameter.from(int.class, index));
            ((ShadowPdfRendererPage) Shadow.extract(page)).index = index;
            return page;
        }

        @Implementation
        protected void close() {
        }
    }

    /** PdfRenderer.Page: keeps its index; rendering leaves the bitmap as it is. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPdfRendererPage {
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected void render(android.graphics.Bitmap destination, android.graphics.Rect clip,
                android.graphics.Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
