package com.cyderix.mobile.http.volley.Legacy.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class implementing this interface are transformed to HTTP message entities.
 */
public interface ContentBody extends ContentDescriptor {

  /**
   * Writes the content to the given output stream.
   *
   * @param out the output stream.
   * @throws IOException on I/O errors
   */
  void writeTo(OutputStream out) throws IOException;

  /**
   * Returns the filename associated with this content or <code>null</code>.
   */
  String getFilename();

}
