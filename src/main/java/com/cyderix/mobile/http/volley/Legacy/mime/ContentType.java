package com.cyderix.mobile.http.volley.Legacy.mime;

import java.nio.charset.Charset;

/**
 * A MIME type with an optional charset.
 */
public final class ContentType {

    private final String mimeType;

    private final Charset charset;

    /**
     * @param mimeType
     *            the MIME type, e.g. "text/plain"
     * @param charset
     *            the charset, or null
     */
    public ContentType(final String mimeType, final Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    /**
     * Checks an argument for null.
     *
     * @param argument
     *            the argument
     * @param name
     *            its name, for the message
     * @throws IllegalArgumentException
     *             if the argument is null
     */
    public static void notNull(final Object argument, final String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
    }

    /**
     * @return the MIME type
     */
    public String getMimeType() {
        return this.mimeType;
    }

    /**
     * @return the charset, or null
     */
    public Charset getCharset() {
        return this.charset;
    }
}
