/*
 * Shared base for MIME content bodies that holds one ContentType, fixed at construction, and
 * answers the descriptor getters from it, recomputing derived values on every call; writeTo and
 * getFilename are left to subclasses.
 */
package com.cyderix.mobile.http.volley.Legacy.mime;

import java.nio.charset.Charset;

/**
 * This class provides a base for MIME content bodies.
 */
public abstract class AbstractContentBody implements com.cyderix.mobile.http.volley.Legacy.mime.ContentBody {

    private final ContentType contentType;

    /**
     * Creates a new instance with the specified content type.
     *
     * @param contentType the content type of this body.
     */
    public AbstractContentBody(final ContentType contentType) {
        super();
        ContentType.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

    public ContentType getContentType() {
        return this.contentType;
    }

    public String getMimeType() {
        return this.contentType.getMimeType();
    }

    public String getMediaType() {
        final String mimeType = this.contentType.getMimeType();
        // Splits at the first slash, so "text/plain" gives "text"; a value with no slash is
        // returned whole.
        final int i = mimeType.indexOf('/');
        if (i != -1) {
            return mimeType.substring(0, i);
        } else {
            return mimeType;
        }
    }

    public String getSubType() {
        final String mimeType = this.contentType.getMimeType();
        // For "text/plain" this gives "plain"; with no slash it returns null, unlike getMediaType.
        final int i = mimeType.indexOf('/');
        if (i != -1) {
            return mimeType.substring(i + 1);
        } else {
            return null;
        }
    }

    public String getCharset() {
        final Charset charset = this.contentType.getCharset();
        // Null when the content type carries no charset.
        return charset != null ? charset.name() : null;
    }

}
