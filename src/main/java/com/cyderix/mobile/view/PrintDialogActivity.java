package com.cyderix.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;

import com.cyderix.framework.log.AMLogger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints the PDF given as the intent's data through the system print dialog. The "title" extra
 * names the print job. The activity closes when the print dialog is done with the document.
 */
public class PrintDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a configuration change the print dialog is already open.
		if (savedInstanceState != null) {
			return;
		}

		Uri file = getIntent().getData();
		String title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title) && file != null) {
			title = file.getLastPathSegment();
		}

		PrintJob printJob = null;
		if (file != null) {
			PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
			if (printManager != null) {
				printJob = printManager.print(title, new PdfDocumentAdapter(file, title), null);
			}
		}
		// Without a document or a print service there is nothing to wait for.
		if (printJob == null) {
			finish();
		}
	}

	/**
	 * Hands the PDF file to the print framework as it is: one document of all its pages.
	 */
	private class PdfDocumentAdapter extends PrintDocumentAdapter {
		private final Uri file;
		private final String title;

		PdfDocumentAdapter(Uri file, String title) {
			this.file = file;
			this.title = title;
		}

		@Override
		public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
				CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
			if (cancellationSignal.isCanceled()) {
				callback.onLayoutCancelled();
				return;
			}
			PrintDocumentInfo info = new PrintDocumentInfo.Builder(TextUtils.isEmpty(title) ? "document.pdf" : title)
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.build();
			callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
		}

		@Override
		public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
				CancellationSignal cancellationSignal, WriteResultCallback callback) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = getContentResolver().openInputStream(file);
				out = new FileOutputStream(destination.getFileDescriptor());
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0 && !cancellationSignal.isCanceled()) {
					out.write(buffer, 0, count);
				}
				if (cancellationSignal.isCanceled()) {
					callback.onWriteCancelled();
				} else {
					callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
				}
			} catch (Exception e) {
				AMLogger.getLogger().error(e);
				callback.onWriteFailed(e.toString());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					AMLogger.getLogger().warn(e.toString());
				}
			}
		}

		@Override
		public void onFinish() {
			PrintDialogActivity.this.finish();
		}
	}
}
