package com.cyderix.mobile.http.volley.Legacy.mime;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * Plain text MIME body part backed by a byte array.
 */
public class StringBody extends AbstractContentBody {

    public static final Charset ASCII = Charset.forName("US-ASCII");

    private final byte[] content;

    /**
    * Creates a StringBody with a text content.  For example, if
    * specifying "text/plain; charset=ISO8859-1", the resulting body
    * will have the mime type "text/plain", and the resulting string
    * content will be encoded in ISO-8859-1.
    *
    * @param text the text to encapsulate
    * @param contentType mime type and charset to use
    */
    public StringBody(final String text, final ContentType contentType) {
        super(contentType);
        ContentType.notNull(text, "Text");
        final Charset charset = contentType.getCharset();
        // The text is encoded once, here. When the content type names no charset, US-ASCII is
        // used, and characters outside ASCII become the encoder's replacement bytes.
        this.content = text.getBytes((charset != null) ? charset : ASCII);
    }

    /**
     * Decodes with the same charset fallback as the constructor, so reading gives back the encoded
     * text.
     */
    public Reader getReader() {
        final Charset charset = getContentType().getCharset();
        return new InputStreamReader(new ByteArrayInputStream(this.content),
                charset != null ? charset : ASCII);
    }

    public void writeTo(final OutputStream out) throws IOException {
        ContentType.notNull(out, "Output stream");
        final InputStream in = new ByteArrayInputStream(this.content);
        // Copies in 4096-byte chunks, so a 10000-byte body takes three writes: 4096, 4096 and
        // 1808.
        final byte[] tmp = new byte[4096];
        int l;
        while ((l = in.read(tmp)) != -1) {
            out.write(tmp, 0, l);
        }
        // The stream is flushed but left open for the caller to close.
        out.flush();
    }

    public String getTransferEncoding() {
        return "8bit";
    }

    public long getContentLength() {
        // The length is in encoded bytes, not characters.
        return this.content.length;
    }

    public String getFilename() {
        return null;
    }

}
