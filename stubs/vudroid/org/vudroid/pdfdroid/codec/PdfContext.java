/*
 * Stand-in for the VuDroid PDF codec (org.vudroid.pdfdroid.codec.PdfContext): opens a PDF file through the
 * app's codec interfaces (com.cyderix.mobile.document.codec). It renders no page content: pages are plain
 * white. Written from the app's calls, not from VuDroid's code.
 */
package org.vudroid.pdfdroid.codec;

import android.content.ContentResolver;
import android.net.Uri;

import com.cyderix.mobile.document.codec.CodecContext;
import com.cyderix.mobile.document.codec.CodecDocument;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens PDF documents. Needs no native library.
 */
public class PdfContext implements CodecContext {

	private ContentResolver contentResolver;

	/**
	 * Reads a PDF. A content: URI is read through the content resolver; anything else is a file path
	 * (a file: URI is taken by its path).
	 *
	 * @throws RuntimeException when the file cannot be read
	 */
	@Override
	public CodecDocument openDocument(String fileName) {
		try {
			InputStream in;
			if (fileName.startsWith("content:") && contentResolver != null) {
				in = contentResolver.openInputStream(Uri.parse(fileName));
			} else if (fileName.startsWith("file:")) {
				in = new FileInputStream(Uri.parse(fileName).getPath());
			} else {
				in = new FileInputStream(fileName);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return new PdfDocument(bytes.toByteArray());
		} catch (IOException e) {
			throw new RuntimeException("Cannot open " + fileName, e);
		}
	}

	/** Nothing to free. */
	@Override
	public void recycle() {
	}

	@Override
	public void setContentResolver(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}
}
