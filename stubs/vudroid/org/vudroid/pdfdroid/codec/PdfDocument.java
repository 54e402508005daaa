/*
 * Stand-in for the VuDroid PDF codec (org.vudroid.pdfdroid.codec.PdfDocument): an opened PDF, its page
 * count taken from the file. Written from the app's calls, not from VuDroid's code.
 */
package org.vudroid.pdfdroid.codec;

import com.cyderix.mobile.document.codec.CodecDocument;
import com.cyderix.mobile.document.codec.CodecPage;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A PDF document. Its page count is the number of "/Type /Page" objects in the file (pages inside
 * compressed object streams are not seen); every page has the size of the file's first /MediaBox
 * (US Letter, 612 x 792 points, without one).
 */
public class PdfDocument implements CodecDocument {

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s*\\]");

	private final int pageCount;
	private final int pageWidth;
	private final int pageHeight;

	PdfDocument(byte[] content) {
		String text = new String(content, StandardCharsets.ISO_8859_1);
		int count = 0;
		Matcher pages = PAGE.matcher(text);
		while (pages.find()) {
			count++;
		}
		pageCount = count;
		Matcher box = MEDIA_BOX.matcher(text);
		if (box.find()) {
			pageWidth = (int) Math.round(Math.abs(Double.parseDouble(box.group(3)) - Double.parseDouble(box.group(1))));
			pageHeight = (int) Math.round(Math.abs(Double.parseDouble(box.group(4)) - Double.parseDouble(box.group(2))));
		} else {
			pageWidth = 612;
			pageHeight = 792;
		}
	}

	/** @return the page at a zero-based index */
	@Override
	public CodecPage getPage(int index) {
		return new PdfPage(pageWidth, pageHeight);
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	/** Nothing to free. */
	@Override
	public void recycle() {
	}
}
