package com.cyderix.mobile.http.volley.Legacy.mime;

/**
 * Describes the content of a body part.
 */
public interface ContentDescriptor {

    /**
     * @return the MIME type, e.g. "text/plain"
     */
    String getMimeType();

    /**
     * @return the media type, e.g. "text"
     */
    String getMediaType();

    /**
     * @return the subtype, e.g. "plain"
     */
    String getSubType();

    /**
     * @return the charset name, or null
     */
    String getCharset();

    /**
     * @return the transfer encoding, e.g. "8bit"
     */
    String getTransferEncoding();

    /**
     * @return the length in bytes
     */
    long getContentLength();
}
