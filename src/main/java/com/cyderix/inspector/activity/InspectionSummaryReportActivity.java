/*
 * Builds an inspection summary PDF from local database data and lets the user page through it in
 * an ImageView. onCreate requires the "EntityType", "EntityId" and "RecordId" extras, loads the
 * InspectionModel by id, and calls generateReport to write a PDF whose name carries a timestamp.
 * openRenderer then opens that name under getFilesDir(), and showPage(0) renders the first page.
 * pdfRenderer and currentPage are shared state: showPage closes the open page before opening
 * another, the Previous and Next listeners step currentPage's index by one, updateUIData enables
 * the buttons from that index, and onDestroy closes both. When extras are missing, only a toast is
 * shown and no renderer is opened.
 */
package com.cyderix.inspector.activity;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.inspector.R;
import com.cyderix.inspector.RecentlyCommentModel;
import com.cyderix.inspector.utils.InspectionSummaryReportGenerator;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * This Activity class is used to show inspection summary report.
 */
public class InspectionSummaryReportActivity extends FragmentActivity {
	
	/**
	 * This size is given both to the report generator and to each render bitmap, so pages are
	 * written and drawn at the same size.
	 */
	private int pdfWidth = 630;
	private int pdfHeight = 961;
	private final String IMAGE_TYPE = ".png";
	private final String SIGNATURES_PATH = "/Result/Signatures";
	/**
	 * Evaluates to "|Record|Inspection|" and is matched against the EntityType column when looking
	 * up signature documents.
	 */
	private final String ENTITY_TYPE = String.format("|%1$s|%2$s|", "Record","Inspection");
	/**
	 * The %s is filled with "<recordId>-<inspectionId>"; record "R1" and inspection "7" give
	 * "result_inspector-R1-7.png".
	 */
	private final String INSPECTOR_FILE_NAME = "result_inspector-%s" + IMAGE_TYPE;
	private final String CONTRACTOR_FILE_NAME = "result_contractor-%s" + IMAGE_TYPE;
	
	private String inspectionId;
	private String recordId;
	private InspectionModel inspection;
	private ImageView image;
	private String entityType;
	
	private Button btnPrevious;
	private Button btnNext;
	private MessengerHandler msgHandler;
	
	private PdfRenderer pdfRenderer;
	
	private PdfRenderer.Page currentPage;
	
	/**
	 * onCreate
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_inspection_summary_report);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getResources().getString(R.string.inspection_summary_report_btn_title_label));
		actionBar.show();
		
		Bundle extras;
		
		image = (ImageView) findViewById(R.id.inspection_summary_report_image);
		btnPrevious = (Button) findViewById(R.id.inspection_summary_report_btn_previous);
		btnNext = (Button) findViewById(R.id.inspection_summary_report_btn_next);
		
		btnPrevious.setOnClickListener(onActionListener(-1));
		btnNext.setOnClickListener(onActionListener(1));
		
		msgHandler = new MessengerHandler(getApplicationContext());
		
		// get parameters
		extras = getIntent().getExtras();
		
		// These early returns leave pdfRenderer null; the try around closeRenderer in onDestroy
		// catches the resulting exception.
		if (extras == null) {
			UIUtils.showMessageToast(msgHandler,
					getString(R.string.report_parameters_required));
			return;
		}
		
		entityType = extras.getString("EntityType");
		// inspection Id
		inspectionId = extras.getString("EntityId");
		// record Id
		recordId = extras.getString("RecordId");
		
		if (entityType == null || inspectionId == null || recordId == null) {
			UIUtils.showMessageToast(msgHandler,
					getString(R.string.report_parameters_required));
			
			return ;
		}
		
		// executeSingle yields one matching row; when no inspection has this id, no report is
		// built and the image stays empty.
		this.inspection = new Select().
				from(InspectionModel.class)
				.where("id = ?", inspectionId).executeSingle();
		
		if (this.inspection != null) {
			// Generate Pdf report.
			String reportFileName = generateReport();
			
			// Only openRenderer declares IOException; on failure the activity finishes, and
			// onDestroy still runs closeRenderer.
			try {
				// This is the PdfRenderer we use to render the PDF.
				openRenderer(reportFileName);
				// Show the first page by default.
				int index = 0;
				showPage(index);
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("Fragment", "Error occurred!");
				Log.e("Fragment", e.getMessage());
				finish();
			}
		}
	}
	
	/**
	 * onDestroy
	 */
	@Override
	public void onDestroy() {
		try {
			closeRenderer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * onOptionsItemSelected
	 * @param item  MenuItem
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * onBackPressed
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Open report file when view report.
	 * @param reportFileName the report filename, like:"inspection-report-xxx.pdf"
	 * @throws IOException 
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void openRenderer(String reportFileName) throws IOException {
		// PdfRenderer (API 21, hence the TargetApi) takes ownership of the descriptor and closes
		// it when the renderer is closed.
		File dir = getFilesDir();
		ParcelFileDescriptor pfd = ParcelFileDescriptor.open(
             new File(dir, reportFileName), ParcelFileDescriptor.MODE_READ_ONLY);
		pdfRenderer = new PdfRenderer(pfd);
	}
	
	/**
	 * Close file and release resources.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void closeRenderer() {
		// The open page is closed first, because PdfRenderer refuses to close while a page is
		// still open.
		if (currentPage != null) {
			currentPage.close();
		}
		pdfRenderer.close();
	}
	
	/**
	 * Show the corresponding pdf page.
	 * @param index index of page to show
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void showPage(int index) {
		// Only the upper bound is checked here; Previous is disabled at index 0, so the listener
		// does not pass -1 through a click.
		if (pdfRenderer.getPageCount() <= index) {
			return;
		}
		// Close the current page before opening another one.
		if (currentPage != null) {
			// PdfRenderer allows only one open page at a time, so the previous page must be closed
			// before openPage.
			currentPage.close();
		}
		// Use `openPage` to open a specific page in PDF.
		currentPage = pdfRenderer.openPage(index);
		// Important: the destination bitmap must be ARGB (not RGB).
		// Create a new bitmap to render the page content into.
		Bitmap bitmap = Bitmap.createBitmap(pdfWidth, pdfHeight, Bitmap.Config.ARGB_8888);
        // Render the content to the bitmap on a white background by default.
		currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // Insert the bitmap to the ImageView.
		image.setImageBitmap(bitmap);
        updateUIData();
	}
	
	/**
	 * Update some UI at bottom of report. 
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void updateUIData() {
		
		// With 3 pages, index 0 disables Previous and enables Next (1 < 3); index 2 enables
		// Previous and disables Next (3 < 3 is false).
		int index = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();
        btnPrevious.setEnabled(0 != index);
        btnNext.setEnabled(index + 1 < pageCount);
        setTitle(getString(R.string.inspection_summary_report_btn_title_label));
	}
	
	/**
	 * Show previous or next page after click previous button or next button.
	 * @param direction if direction < 0 show previous page, else we will show next page.
	 * @return the click listener
	 */
	private View.OnClickListener onActionListener(final int direction) {
		// Only the sign of direction matters; the null check ignores clicks before any page has
		// been opened.
		return new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onClick(View v) {
				if (currentPage == null) {
					return;
				}
				if (direction < 0) {
					showPage(currentPage.getIndex() - 1);
				} else {
					showPage(currentPage.getIndex() + 1);
				}
			}
		};
	}
	
	/**
	 * Generate the report pdf file.
	 * 
	 * @return return the pdf file name
	 */
	public String generateReport() {
		
		// Categorization is turned on only when the first active standard-choice row with this
		// group and value has the description "Yes", ignoring case.
		boolean checklistItemCategorizationEnabled = false;
	  	//get the setting checklistItemCategorizationEnabled
	  	List<StandardChoicesItemModel> stds = new Select().from(StandardChoicesItemModel.class)
	  			.where("GroupId = ? and " + 
	  			"Value = ? and " 
	  			+ "IsActive = ?", 
	  			"PMA_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION", 
	  			"ENABLE_CHECKLIST_ITEMS_CATEGORIZATION", "Y").execute();
	  	//PMA_ENABLE_CHECKLIST_ITEMS_CATEGORIZATION
	  	if (stds != null && stds.size() > 0) {
	  		StandardChoicesItemModel item =  stds.get(0);
	  		if(item.getDescription_value().equalsIgnoreCase("Yes")){
	  			checklistItemCategorizationEnabled = true;
	  		}
	  	} 
		
		// pdf file name
		DateFormat fileNameFormat = new SimpleDateFormat("yyyyMMddHHmmss", 
				Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		// The name is "inspection-report-" plus the fourteen digits of the yyyyMMddHHmmss pattern
		// plus ".pdf".
		String fileName = 
				"inspection-report-" +
				fileNameFormat.format(cal.getTime()) + 
				".pdf";
		// create a  Pdf report object
		InspectionSummaryReportGenerator pdf = 
				new InspectionSummaryReportGenerator(this,
						fileName,this.pdfWidth,this.pdfHeight);
		pdf.addHeader(getString(R.string.summary_report_inspection_report));

		// Empty header lines are used when there is no address; the Location row below likewise
		// falls back to an empty city.
		if (this.inspection.getAddress() != null) {
			pdf.addLeftHeader(inspection.getAddress().getAddressLine1(),
					inspection.getAddress().getAddressLine2());
		}else {
			pdf.addLeftHeader("", "");
		}

		// The phone line is added only when a requestor phone is present; the date row further
		// down is added only when there is a submit date.
		if (this.inspection.getRequestorPhone() != null) {
			pdf.addRightHeader(getString(R.string.summary_report_phone) + ": " + inspection.getRequestorPhone());
		}
		
		// The inspection's numeric id is turned into a string to match the RecentlyCommentModel
		// "Id" column.
		String inspectionComment = this.getRecentlyComments(String.valueOf(this.inspection.getId()));
		
		DateFormat scheduleDateFormat = new SimpleDateFormat("dd/MM/yyyy", 
				Locale.ENGLISH);
		
		// add title informations
		pdf.addTitle(getString(R.string.summary_report_location) + ":",
				this.inspection.getAddress() != null ? this.inspection
						.getAddress().getCity() : "");
		// Inspection Date/Time
		if (this.inspection.getSubmitDate() != null)
			pdf.addTitle(getString(R.string.summary_report_inspection_date) + ":",
					scheduleDateFormat.format(this.inspection.getSubmitDate()));
		pdf.addTitle(getString(R.string.summary_report_record_type) + ":",
				this.inspection.getRecordType_value());
		pdf.addTitle(getString(R.string.summary_report_record_id) + ":",
				this.inspection.getRecordId_customId());
		pdf.addTitle(getString(R.string.summary_report_inspection_type) + ":",
				this.inspection.getType().getText());
		pdf.addTitle(getString(R.string.summary_report_inspector) + ":", this.inspection.getInspectorFullName());
		pdf.addTitle(getString(R.string.summary_report_result) + ":",
				this.inspection.getStatus_text());
		// An empty label and value add a blank row before the Comments heading and comment text.
		pdf.addTitle("", "");
		pdf.addTitle(getString(R.string.summary_report_comments) + ":", "");
		pdf.addComments(inspectionComment);

		// add Checklist Group if exist
		pdf.addChecklistGroup(getString(R.string.summary_report_report_violation_summary), 
				this.inspectionId, 
				checklistItemCategorizationEnabled);

		// With record "R1" and inspection "7" this gives "R1-7", which is used in both signature
		// file names.
		String paramId = recordId + "-" + inspectionId;
		
		// ref =|record id|inspection id|
		String docRefId = String.format("|%1$s|%2$s|", recordId, inspectionId);

		// Signature images are looked up under the app's file directory plus "/Result/Signatures",
		// which UIUtils.createFileDir is asked to create.
		File dir = UIUtils.createFileDir(UIUtils.getFileDir(this).getPath()
				+ SIGNATURES_PATH);
		

		// signature
		if (this.inspectionId != null) {
			File inspectorFile = new File(dir, 
					String.format(INSPECTOR_FILE_NAME, paramId));
			File contractorFile = new File(dir, 
					String.format(CONTRACTOR_FILE_NAME, paramId));
			
			// A signature document matches only when its source path, its "|record|inspection|"
			// reference and its entity type all agree; for the same example the reference is
			// "|R1|7|".
			DocumentModel inspectorDoc = new Select().from(DocumentModel.class)
					.where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?",
							inspectorFile.getPath(), docRefId, ENTITY_TYPE)
					.executeSingle();
			
			DocumentModel contractorDoc = new Select()
					.from(DocumentModel.class)
					.where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?",
							contractorFile.getPath(), docRefId, ENTITY_TYPE)
					.executeSingle();
			String inspFilePath = "";
			// When a matching document row exists, its stored SourceFilePath is the image that
			// gets decoded.
			if (inspectorDoc != null) {
				inspFilePath = inspectorDoc.getSourceFilePath();
			} else {
				if (inspectorFile != null && inspectorFile.exists()) {
					inspectorFile.delete();
					inspFilePath = inspectorFile.getPath();
				}
			}
			
			String conFilePath = "";
			if (contractorDoc != null) {
				conFilePath = contractorDoc.getSourceFilePath();
			} else {
				if (contractorFile != null && contractorFile.exists()) {
					contractorFile.delete();
					conFilePath = contractorFile.getPath();
				}
			}
			
			// Each signature box is half the page width less 40, which is 630 / 2 - 40 = 275, and
			// 180 high.
			int width = this.pdfWidth / 2 - 40;
            int height = 180;
			try {
				// decodeFile returns null for a path it cannot decode, such as an empty one; any
				// Throwable from decoding or drawing is swallowed, so finishPdf still runs.
				Bitmap cachebInspBitmap = BitmapFactory.decodeFile(inspFilePath);
				Bitmap cachebContratorBitmap = BitmapFactory.decodeFile(conFilePath);
				pdf.addSignatures(cachebInspBitmap,
						cachebContratorBitmap,
						width,
						height);
			} catch (Throwable ex) {
			}
		}
		// end the pdf
		pdf.finishPdf();
		// The returned name carries no directory; openRenderer resolves it against getFilesDir().
		return fileName;
	}
	
	/**
	 * Get a recent comment.
	 * @param inspectionId the inspection id
	 * @return a last comment
	 */
	private String getRecentlyComments(String inspectionId){
		
		// Any exception from the query yields "", which is the same as when no comment rows exist.
		try{
			List<RecentlyCommentModel> exist = 
					RecentlyCommentModel.query(
					RecentlyCommentModel.class, "Id=?", inspectionId);
			if (exist != null && exist.size() > 0) {
				// Takes the last row in the order the query returns them.
				return exist.get(exist.size() - 1).getComments();
			}
		}catch(Exception e){
			
		}
		return "";
	}
}
