/*
 * Shows a PDF document from a Uri and lets the user print it or send it by email. On construction,
 * the view creates a decode service, zoom, progress and page models, and a DocumentView that they
 * are linked to, and places them in a FrameLayout. The caller sets the file with setFile and then
 * calls show, which opens the file in the decode service and renders it. onDestroy releases the
 * decode service, after which getPageCount returns 0.
 */
package com.cyderix.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyderix.mobile.document.DecodeService;
import com.cyderix.mobile.document.DecodeServiceBase;
import com.cyderix.mobile.document.DocumentView;
import com.cyderix.mobile.document.models.CurrentPageModel;
import com.cyderix.mobile.document.models.DecodingProgressModel;
import com.cyderix.mobile.document.models.ZoomModel;

import org.vudroid.pdfdroid.codec.PdfContext;

/**
 * Render data from specified File.
 * 
 */
public class AMPdfView extends AMView {
	/**
	 * Created once in initDecodeService, and set to null by onDestroy.
	 */
	private DecodeService decodeService;
	private DocumentView documentView;
	private CurrentPageModel currentPageModel;
	private Uri file;

	public AMPdfView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.createView();
	}

	public AMPdfView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.createView();
	}

	public AMPdfView(Context context) {
		super(context);
		this.createView();
	}

	/**
	 * initDecodeService must run first, because the decode service is given the content resolver
	 * and the container view further down.
	 */
	private void createView() {
		this.initDecodeService();
		ZoomModel zoomModel = new ZoomModel();
		DecodingProgressModel progressModel = new DecodingProgressModel();
		progressModel.addEventListener(this.getContext());
		currentPageModel = new CurrentPageModel();
		currentPageModel.addEventListener(this.getContext());

		documentView = new DocumentView(this.getContext(), zoomModel, progressModel, currentPageModel);
		// Registering the document view lets it react to changes in the zoom model.
		zoomModel.addEventListener(documentView);

		documentView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decodeService.setContentResolver(this.getContext().getContentResolver());
		decodeService.setContainerView(documentView);
		documentView.setDecodeService(decodeService);

		FrameLayout frameLayout = createMainContainer();
		frameLayout.addView(documentView);
		this.addView(frameLayout);
	}

	private FrameLayout createMainContainer() {
		return new FrameLayout(this.getContext());
	}

	/**
	 * show dereferences the decode service, so it must not be called after this.
	 */
	public void onDestroy() {
		decodeService.recycle();
		decodeService = null;
	}

	/** Show the pdf document. */
	public void show() {
		// Does nothing until setFile has supplied a Uri.
		if (file != null) {
			decodeService.open(file);
			documentView.showDocument();
		}
	}

	public Uri getFile() {
		return file;
	}

	public void setFile(Uri file) {
		this.file = file;
	}

	/** Get the current pdf file title */
	public String getFileTitle() {
		// Returns an empty string when no file is set, and otherwise the last path segment of the
		// Uri.
		return file != null ? file.getLastPathSegment() : "";
	}

	public int getPageCount() {
		return decodeService != null ? decodeService.getPageCount() : 0;
	}

	private void initDecodeService() {
		// Creates the service only once, with a PdfContext codec.
		if (decodeService == null) {
			decodeService = new DecodeServiceBase(new PdfContext());
		}
	}

	/** CloudPrint the pdf document. */
	public void cloudPrint() {
		// Starts PrintDialogActivity with the file Uri, the type "pdf" and a "title" extra holding
		// the file title.
		Intent printIntent = new Intent(this.getContext(), PrintDialogActivity.class);
		printIntent.setDataAndType(file, "pdf");
		printIntent.putExtra("title", this.getFileTitle());
		this.getContext().startActivity(printIntent);
	}
	
	/** 
	 * Send pdf document using email. 
	 * @param toReceiver an array of 'to' email addresses
	 * */
	public void sendEmail(String[] toReceiver) {
		sendEmail(toReceiver, null);
	}
	
	/** 
	 * Send pdf document using email. 
	 * @param toReceiver an array of 'to' email addresses
	 * @param ccReceiver an array of 'cc' email addresses
	 * */
	public void sendEmail(String[] toReceiver, String[] ccReceiver) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, toReceiver);
		// When no cc list is given, null is put as the cc extra.
		emailIntent.putExtra(android.content.Intent.EXTRA_CC, ccReceiver);
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, file);
		emailIntent.setType("application/pdf");
		// A chooser lets the user pick the email app, which receives the file as an attached
		// stream of type application/pdf.
		Intent chooserIntent = Intent.createChooser(emailIntent, "Choose Email Client");
		this.getContext().startActivity(chooserIntent);
	}

}
