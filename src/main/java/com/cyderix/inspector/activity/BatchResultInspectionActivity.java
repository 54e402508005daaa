/*
 * Lets the user give several inspections one result status, one comment and, optionally, inspector
 * and contractor signatures in a single step. bindView loads each inspection whose id arrives in
 * the "InspectionIds" extra and starts GetResultStatusTask for the first one. That task fills the
 * status choices that showStatusDialog offers. The comment field and the two signature pads share
 * the screen, so focus and click handlers collapse one area while another expands. Done first
 * checks every inspection, then writes the comment, completion time, status and signature
 * documents for each one and submits it through JobListUtils.
 */
package com.cyderix.inspector.activity;

import static com.cyderix.framework.persistence.AMStrategy.AMAccessStrategy.DBHttpDB;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.RefInspectionTypeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.inspection.action.InspectionAction;
import com.cyderix.inspection.model.InspectionCommentModel;
import com.cyderix.inspection.model.InspectionStatusItemModel;
import com.cyderix.inspection.model.InspectionStatusModel;
import com.cyderix.inspector.Constant;
import com.cyderix.inspector.R;
import com.cyderix.inspector.RecentlyCommentModel;
import com.cyderix.inspector.adapter.ResultInspectionItemAdapter;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.inspector.utils.JobListUtils;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMSignatureView;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.CustomListView;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Done, Cancel, both signature titles and both clear buttons all share the single onClick switch
 * below; the status label and the insert-comment button use their own anonymous listeners.
 */
public class BatchResultInspectionActivity extends CommonActivity implements
		OnClickListener {

	private TextView mResultStatus;
	private TextView mDone;
	private EditText mInspectionScore;
	private TextView mSelectedInspectionsCount;
	private CustomListView mInsplistView;
	private EditText resultComments;
	private Button mSignatureContractorClear;
	private Button mSignatureInspectorClear;
	private RelativeLayout mSignatureContractorLayout;
	private RelativeLayout mSignatureInspectorLayout;
	private TextView mSignatureContractorTitle;
	private TextView mSignatureInspectorTitle;
	private AMSignatureView mSignatureContractorView;
	private AMSignatureView mSignatureInspectorView;
	/**
	 * Holds the result texts shown in the status dialog, at the same indexes as
	 * inspectionStatusItemModels, so a dialog position also picks the item model to store as the
	 * status label's tag; it stays null until GetResultStatusTask returns a result.
	 */
	private String[] status;

	private final String IMAGE_TYPE = ".png";
	private final String SIGNATURES_PATH = "/BatchResult/Signatures";
	/**
	 * The same string is written into new signature documents and used as the lookup filter in
	 * signatureDone, so changing it stops earlier saved rows from being found.
	 */
	private final String ENTITY_TYPE = String.format("|%1$s|%2$s|", "Record",
			"Inspection");

	/**
	 * The %s takes the entity id built in signatureDone, so record "R1" with inspection 42 gives
	 * bach_result_inspector-R1-42.png.
	 */
	private final String INSPECTOR_FILE_NAME = "bach_result_inspector-%s.png";
	private final String CONTRACTOR_FILE_NAME = "bach_result_contractor-%s.png";

	/**
	 * These are overwritten on each signatureDone call, so they only describe the inspection
	 * handled most recently.
	 */
	private DocumentModel inspectorDoc;
	private DocumentModel contractorDoc;

	private File inspectorFile;
	private File contractorFile;
	private ProgressDialog pdialog;

	/**
	 * The inspections being resulted together, in the order their ids arrived; the list adapter,
	 * the Done handler and the status dialog all work on this one list.
	 */
	private List<InspectionModel> inspList = new ArrayList<InspectionModel>();

	private ListPopupWindow popupWindow;
	private ListView listView;
	private View belowLine;
	private ImageButton insertBtn;

	private int currentTabId = 0;
	/**
	 * Taken from the "showSignature" extra; it picks the title text and decides whether the
	 * signature container is shown at all.
	 */
	private boolean showSignature = false;

	private List<InspectionStatusItemModel> inspectionStatusItemModels = new ArrayList<InspectionStatusItemModel>();
	/**
	 * The index of the status last chosen in the dialog; -1 means nothing has been chosen yet.
	 */
	private int mSelectId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.batch_result_inspection);

		getActionBar().hide();

		// The dialog cannot be cancelled by the user and is shown and dismissed only by
		// GetResultStatusTask, so it blocks the screen while the statuses load.
		pdialog = new ProgressDialog(this);
		pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pdialog.setMessage(getResources().getString(
				R.string.loading_wait_message));
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.setCancelable(false);

		bindView();
	}

	/**
	 * Reads the intent extras, then wires every view, and this runs once from onCreate; the views
	 * must be found here before any listener can fire.
	 */
	private void bindView() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			long[] ids = extras.getLongArray("InspectionIds");
			// Ids that are zero or negative are skipped, so the list can be shorter than the
			// array; each remaining id is looked up by M_Id and the single row returned is added.
			for (int i = 0; i < ids.length; i++) {
				if (ids[i] > 0) {
					InspectionModel model = new Select()
							.from(InspectionModel.class).where("M_Id =?",
									ids[i]).executeSingle();
					inspList.add(model);
				}
			}
			showSignature = extras.getBoolean("showSignature", false);
		}

		TextView title = (TextView) findViewById(R.id.result_title);
		title.setText(showSignature ? this
				.getString(R.string.label_batch_result_inspection) : this
				.getString(R.string.label_batch_result_comment));

		mDone = (TextView) findViewById(R.id.result_done);
		mDone.setOnClickListener(this);

		mSelectedInspectionsCount = (TextView) findViewById(R.id.label_selected_inspections);
		mResultStatus = (TextView) findViewById(R.id.result_status);
		mResultStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showStatusDialog();
			}
		});

		// Current all inspection should be same status
		if (inspList != null && inspList.size() > 0) {
			// Only the first inspection's type is used to load the status choices, and its current
			// status text seeds the label.
			new GetResultStatusTask().execute(inspList.get(0));
			mResultStatus.setText(inspList.get(0).getStatus_text());
			// For three inspections this shows the label text followed by "( 3 )".
			mSelectedInspectionsCount.setText(this
					.getString(R.string.label_selected_inspections)
					+ "( "
					+ inspList.size() + " )");
		}
		mInsplistView = (CustomListView) findViewById(R.id.result_inspections_list);
		ResultInspectionItemAdapter mAdapter = new ResultInspectionItemAdapter(
				getApplicationContext(), inspList);
		mInsplistView.setAdapter(mAdapter);

		mInspectionScore = (EditText) findViewById(R.id.result_inspection_score);

		listView = (ListView) findViewById(R.id.result_status_list);
		belowLine = findViewById(R.id.result_status_list_below_line);

		initCommentMenu();
		insertBtn = (ImageButton) findViewById(R.id.insertCommentBtn);
		insertBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (popupWindow != null) {
					popupWindow.show();
				}
			}
		});
		resultComments = (EditText) findViewById(R.id.result_comments_value);
		resultComments.requestLayout();

		// The listener uses the signature views, which are found further down in this method; this
		// works because focus can only change after bindView has finished.
		resultComments.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mSignatureContractorTitle.clearFocus();
				mSignatureInspectorTitle.clearFocus();

				resultComments.setGravity(Gravity.TOP);
				insertBtn.setVisibility(hasFocus ? View.VISIBLE : View.GONE);

				// When the comment field gets or loses focus, both pads collapse into their title
				// views, and any drawn signature is shown as a scaled preview.
				bindSignatureView(
						mSignatureInspectorView.getDrawingCacheBitmap(),
						mSignatureContractorView.getDrawingCacheBitmap());

				// Phones and landscape screens get 400, portrait tablets get 600, and that value
				// is passed to dip2px for the minimum height.
				float resultHeight = !UIUtils.isTablet(BatchResultInspectionActivity.this)
						|| UIUtils.isLandScape(BatchResultInspectionActivity.this) ? 400
						: 600;

				resultComments.setMinHeight(UIUtils.dip2px(
						BatchResultInspectionActivity.this, resultHeight));
				resultComments.requestLayout();

			}
		});
		findViewById(R.id.lin_signature_container).setVisibility(
				showSignature ? View.VISIBLE : View.GONE);

		findViewById(R.id.result_cancel).setOnClickListener(this);

		// get signature instance;
		mSignatureContractorTitle = (TextView) findViewById(R.id.signature_contractor_title);
		mSignatureContractorTitle.setOnClickListener(this);
		mSignatureContractorLayout = (RelativeLayout) findViewById(R.id.contractor_signature_layout);
		mSignatureContractorView = (AMSignatureView) findViewById(R.id.signature_contractor);
		mSignatureContractorClear = (Button) findViewById(R.id.signature_contractor_clear);
		mSignatureContractorClear.setOnClickListener(this);

		mSignatureInspectorTitle = (TextView) findViewById(R.id.signature_inspector_title);
		mSignatureInspectorTitle.setOnClickListener(this);
		mSignatureInspectorLayout = (RelativeLayout) findViewById(R.id.inspector_signature_layout);
		mSignatureInspectorView = (AMSignatureView) findViewById(R.id.signature_inspector);
		mSignatureInspectorClear = (Button) findViewById(R.id.signature_inspector_clear);
		mSignatureInspectorClear.setOnClickListener(this);
	}

	/**
	 * Stretches the bitmap to the pixel sizes that UIUtils.dip2px returns for 160 and 90, without
	 * keeping its aspect ratio; if those are 320 and 180, an 800x300 signature is scaled by 0.4
	 * and 0.6 to give 320x180.
	 */
	private Bitmap scaleBitmap(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		int newWidth = UIUtils.dip2px(this, 160);
		int newHeight = UIUtils.dip2px(this, 90);

		// scale
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// set scale matrix
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// create a new Bitmap
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
	}

	/**
	 * A null bitmap leaves that title's hint and background as they are, but both pads are still
	 * hidden and both titles shown.
	 */
	private void bindSignatureView(Bitmap cachebInspBitmap,
			Bitmap cachebContratorBitmap) {

		if (cachebInspBitmap != null) {
			mSignatureInspectorTitle.setHint(null);
			mSignatureInspectorTitle.setCompoundDrawables(null, null, null,
					null);
			mSignatureInspectorTitle.setBackground(new BitmapDrawable(
					scaleBitmap(cachebInspBitmap)));
		}

		mSignatureInspectorTitle.setVisibility(View.VISIBLE);
		mSignatureInspectorLayout.setVisibility(View.GONE);

		if (cachebContratorBitmap != null) {
			mSignatureContractorTitle.setHint(null);
			mSignatureContractorTitle.setCompoundDrawables(null, null, null,
					null);
			mSignatureContractorTitle.setBackground(new BitmapDrawable(
					scaleBitmap(cachebContratorBitmap)));
		}

		mSignatureContractorTitle.setVisibility(View.VISIBLE);
		mSignatureContractorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the inspector pad shrinks the comment field to 30 and collapses the contractor
		// pad back to its title; its title shows the current contractor drawing, if there is one,
		// as a preview.
		case R.id.signature_inspector_title:
			resultComments.clearFocus();
			resultComments.setMinHeight(UIUtils.dip2px(this, 30));
			resultComments.requestLayout();

			mSignatureContractorTitle.requestFocus();
			mSignatureInspectorTitle.setVisibility(View.GONE);
			mSignatureInspectorLayout.setVisibility(View.VISIBLE);
			mSignatureContractorTitle.setVisibility(View.VISIBLE);
			mSignatureContractorLayout.setVisibility(View.GONE);

			if (mSignatureContractorView.getDrawingCacheBitmap() != null) {
				mSignatureContractorTitle.setHint(null);
				mSignatureContractorTitle.setCompoundDrawables(null, null,
						null, null);
				mSignatureContractorTitle
						.setBackground(new BitmapDrawable(
								scaleBitmap(mSignatureContractorView
										.getDrawingCacheBitmap())));
			}
			break;
		// Clearing empties the pad and puts the hint back in place of the preview background.
		case R.id.signature_inspector_clear:
			mSignatureInspectorView.clear();
			mSignatureInspectorTitle.setHint(this
					.getString(R.string.inspector_signature_hint));
			mSignatureInspectorTitle.setBackground(null);
			break;
		// This mirrors the inspector case: the contractor pad opens and the inspector pad
		// collapses into its preview.
		case R.id.signature_contractor_title:
			resultComments.clearFocus();
			resultComments.setMinHeight(UIUtils.dip2px(this, 30));
			resultComments.requestLayout();

			mSignatureInspectorTitle.requestFocus();
			mSignatureInspectorTitle.setVisibility(View.VISIBLE);
			mSignatureInspectorLayout.setVisibility(View.GONE);
			mSignatureContractorTitle.setVisibility(View.GONE);
			mSignatureContractorLayout.setVisibility(View.VISIBLE);

			if (mSignatureInspectorView.getDrawingCacheBitmap() != null) {
				mSignatureInspectorTitle.setHint(null);
				mSignatureInspectorTitle.setCompoundDrawables(null, null, null,
						null);
				mSignatureInspectorTitle
						.setBackground(new BitmapDrawable(
								scaleBitmap(mSignatureInspectorView
										.getDrawingCacheBitmap())));

			}
			break;
		case R.id.signature_contractor_clear:
			mSignatureContractorView.clear();
			mSignatureContractorTitle.setHint(this
					.getString(R.string.contrator_signature_hint));
			mSignatureContractorTitle.setBackground(null);
			break;
		case R.id.result_cancel:
			onBackPressed();
			break;
		case R.id.result_done:

			// Each inspection is checked before anything is written, so a failing check leaves
			// every inspection unsaved.
			boolean resultBoolean = true;
			for (int i = 0; i < inspList.size(); i++) {
				InspectionModel model = inspList.get(i);
				InspectionStatusItemModel itemModel = (InspectionStatusItemModel) mResultStatus
						.getTag();
				String value = "";
				if (itemModel != null) {
					value = itemModel.getResult_value();
				}

				// Setting i to the size ends the loop at the first inspection that fails
				// JobListUtils.checkInspectionStatus, and resultBoolean then blocks the saving
				// step.
				if (!JobListUtils.checkInspectionStatus(this, model)) {
					i = inspList.size();
					resultBoolean = false;
					continue;
				}

			}
			if (resultBoolean) {

				String commentText = resultComments.getText().toString().trim();
				String score = mInspectionScore.getEditableText().toString();
				if (TextUtils.isEmpty(score)) {
					// TODO: Need to add score value;
				}

				// One Date is taken before the loop, so every inspection in the batch gets the
				// same completion date, time and AM/PM.
				Date now = new Date();

				for (int i = 0; i < inspList.size(); i++) {
					InspectionModel model = inspList.get(i);

					// Empty or blank comments are neither saved to the inspection nor added to the
					// recently used lists.
					if (Utils.isNotEmpty(commentText)) {
						saveInspectionRecentlyComments(commentText,
								String.valueOf(model.getId()));
						ActivityUtils.saveRecentlyComments(commentText);
						saveInspectionComment(model, commentText);
					}
					model.setCompletedDate(DateUtil.toDate(DateUtil
							.toDateString(now))); // convert string date to date
													// in order to display date
													// on sqlite
					model.setCompletedTime(DateUtil.to12HourTimeString(now)); // convert
																				// string
																				// time
																				// to
																				// time
																				// in
																				// order
																				// to
																				// display
																				// time
																				// on
																				// sqlite
					model.setCompletedAMPM(DateUtil.toAMPMString(now)); // convert
																		// string
																		// a/p
																		// to
																		// a/p
																		// in
																		// order
																		// to
																		// display
																		// a/p
																		// on
																		// sqlite
					InspectionStatusItemModel itemModel = (InspectionStatusItemModel) mResultStatus
							.getTag();
					// The tag is only set once a status has been picked in the dialog; without it
					// each inspection keeps the status it already had.
					if (itemModel != null) {
						model.setStatus_text(itemModel.getResult_text());
						model.setStatus_value(itemModel.getResult_value());
						model.setStatusType(itemModel.getResultType());
					}

					// The same two pad drawings are saved again for each inspection, under file
					// names that include that inspection's record and id.
					signatureDone(model);

					// Each inspection is submitted on its own, after its comment, status and
					// signature documents have been stored.
					JobListUtils.submitRequest(this, model);
				}

				// The screen closes only on the success path; if any check failed, the user stays
				// here with the input kept.
				BatchResultInspectionActivity.this.finish();
			}
			break;
		}

	}

	/**
	 * Does nothing until GetResultStatusTask has filled both the item list and the status array;
	 * this preselects the entry whose text matches the label, ignoring case.
	 */
	private void showStatusDialog() {

		if (inspectionStatusItemModels == null
				|| inspectionStatusItemModels.size() <= 0 || status == null) {
			return;
		}

		// If no entry matches, mSelectId keeps its earlier value, which is -1 on first use.
		for (int i = 0; i < inspectionStatusItemModels.size(); i++) {
			if (mResultStatus.getText().toString()
					.equalsIgnoreCase(inspectionStatusItemModels.get(i).getResult_text())) {
				mSelectId = i;
				break;
			}
		}

		CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setTitle(getString(R.string.select_status));
		// Choosing an entry updates the label, sets the status of every inspection in the batch at
		// once, and stores the matching item model as the label's tag so Done can read its text,
		// value and type.
		dialog.setItems(status, mSelectId, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSelectId = which;
				mResultStatus.setText(status[which]);

				for (InspectionModel inspection : inspList) {
					inspection.setStatus_text(status[which]);
					inspection.setStatus_value(status[which]);
				}

				if (inspectionStatusItemModels != null
						&& inspectionStatusItemModels.size() > 0) {
					mResultStatus.setTag(inspectionStatusItemModels
							.get(which));
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds the file paths and document keys for one inspection, looks up existing document rows,
	 * and then writes a pad image only when that pad was drawn on.
	 */
	private void signatureDone(InspectionModel model) {

		Long inspectionId = 0L;
		String recordId = "";
		String entityId = "";
		String docRefId = "";

		// The Signatures subfolder under the app file directory is created here before any file is
		// written into it.
		File signatureFileRoot = UIUtils.getFileDir(this);
		File signatureFullDir = UIUtils.createFileDir(signatureFileRoot
				.getPath() + SIGNATURES_PATH);

		if (model != null) {

			inspectionId = model.getId();
			recordId = model.getRecordId_id();
			entityId = recordId + "-" + inspectionId;
			// For record "R1" and inspection 42, the entity id is "R1-42" and the reference id is
			// "|R1|42|".
			docRefId = String.format("|%1$s|%2$s|", recordId, inspectionId);

			inspectorFile = new File(signatureFullDir, String.format(
					INSPECTOR_FILE_NAME, entityId));

			contractorFile = new File(signatureFullDir, String.format(
					CONTRACTOR_FILE_NAME, entityId));

			// An existing row must match on file path, reference id and entity type together;
			// executeSingle returns one row or null.
			inspectorDoc = new Select()
					.from(DocumentModel.class)
					.where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?",
							inspectorFile.getPath(), docRefId, ENTITY_TYPE)
					.executeSingle();

			contractorDoc = new Select()
					.from(DocumentModel.class)
					.where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?",
							contractorFile.getPath(), docRefId, ENTITY_TYPE)
					.executeSingle();
		}

		// If the pad was not modified, no file is written and no document row is created for it.
		if (inspectorFile != null && mSignatureInspectorView.isModified()) {
			String inspectorName = FileUtils.getFileName(inspectorFile);
			mSignatureInspectorView.savePicture(inspectorName,
					signatureFullDir.getPath(),
					Bitmap.CompressFormat.PNG.ordinal());
			// The thumbnail is made from the file just saved, using the pad's height and width; an
			// empty path leaves the document's thumbnail path unset.
			String thumbailFilePath = UIUtils.transformThumbnail(
					getApplicationContext(), inspectorFile,
					mSignatureInspectorView.getHeight(),
					mSignatureInspectorView.getWidth());

			// An existing row is not saved again; only the image file and thumbnail on disk are
			// replaced.
			if (inspectorDoc == null) {
				inspectorDoc = new DocumentModel();

				inspectorDoc.setEntityID(entityId);
				// EntityType = "|Record|Inspection|"
				inspectorDoc.setEntityType(ENTITY_TYPE);
				inspectorDoc.setFileName(inspectorName + IMAGE_TYPE);
				inspectorDoc.setReferenceId(docRefId);
				// New rows are marked NewCreated, and the file name is the name returned by
				// getFileName followed by ".png".
				inspectorDoc.setEntityStatus(AMEntityStatus.NewCreated);
				inspectorDoc.setSourceFilePath(inspectorFile.getPath());
				if (Utils.isNotEmpty(thumbailFilePath)) {
					inspectorDoc.setThumbailFilePath(thumbailFilePath);
				}
				inspectorDoc.save();
			}
		}

		// The contractor pad follows the same steps as the inspector pad, with its own file and
		// document.
		if (contractorFile != null && mSignatureContractorView.isModified()) {
			String contractorName = FileUtils.getFileName(contractorFile);
			mSignatureContractorView.savePicture(contractorName,
					signatureFullDir.getPath(),
					Bitmap.CompressFormat.PNG.ordinal());
			String thumbailFilePath = UIUtils.transformThumbnail(
					getApplicationContext(), contractorFile,
					mSignatureContractorView.getHeight(),
					mSignatureContractorView.getWidth());

			if (contractorDoc == null) {
				contractorDoc = new DocumentModel();

				contractorDoc.setEntityID(entityId);
				contractorDoc.setEntityType(ENTITY_TYPE);
				contractorDoc.setFileName(contractorName + IMAGE_TYPE);
				contractorDoc.setReferenceId(docRefId);
				contractorDoc.setEntityStatus(AMEntityStatus.NewCreated);
				contractorDoc.setSourceFilePath(contractorFile.getPath());
				if (Utils.isNotEmpty(thumbailFilePath)) {
					contractorDoc.setThumbailFilePath(thumbailFilePath);
				}
				contractorDoc.save();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The signature views are released before super.onDestroy; the null checks cover a destroy
		// that happens before bindView has assigned them.
		if (mSignatureContractorView != null) {
			mSignatureContractorView.onDestroy();
		}

		if (mSignatureInspectorView != null) {
			mSignatureInspectorView.onDestroy();
		}

		super.onDestroy();
	}

	/**
	 * Runs with the first inspection as its only parameter; the background step resolves the
	 * inspection type's result group, and onPostExecute builds the status choices from it.
	 */
	class GetResultStatusTask extends
			AsyncTask<Object, Integer, AMDataResponse<InspectionStatusModel>> {

		@Override
		protected AMDataResponse<InspectionStatusModel> doInBackground(
				Object... params) {

			AMStrategy strategy = new AMStrategy(DBHttpDB);
			InspectionModel inspectionModel = (InspectionModel) params[0];
			// With no inspection or no type there is nothing to look up, so null is returned and
			// the choices stay empty.
			if (inspectionModel == null || inspectionModel.getType() == null) {
				return null;
			}
			try {
				// Statuses are fetched only when a result group is found; any exception is printed
				// and null is returned.
				String resultGroup = getInspectionResultGroup(inspectionModel
						.getType().getId());
				if (!TextUtils.isEmpty(resultGroup)) {
					InspectionAction action = new InspectionAction();
					return action.getInspectionStatusByGroup(strategy,
							resultGroup);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(AMDataResponse<InspectionStatusModel> result) {
			// The spinner shown in onPreExecute is closed whether or not statuses were loaded.
			if (pdialog.isShowing())
				pdialog.dismiss();

			if (result != null && result.getResult() != null) {

				inspectionStatusItemModels = result.getResult().getResults();
				
				// A null result list gives a zero-length array, so the dialog opens with no
				// entries rather than returning early.
				int i = inspectionStatusItemModels!=null?inspectionStatusItemModels.size():0;

				status = new String[i];

				for (int index = 0; index < i; index++) {
					status[index] = inspectionStatusItemModels.get(index).getResult_text();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (!pdialog.isShowing()) {
				pdialog.show();
				UIUtils.setupProgressDialogParams(getApplicationContext(),
						pdialog);
			}
		}
	}

	/**
	 * Keeps one comment per inspection with category "Result Inspection" and IsFromAA 0; a later
	 * batch replaces the text and date of that row instead of adding another.
	 */
	private void saveInspectionComment(InspectionModel inspModel,
			String commentText) {
		long inspectionId = inspModel.getId();
		InspectionCommentModel model = new Select()
				.from(InspectionCommentModel.class)
				.where("InspectionId =? and Category =? and IsFromAA = 0",
						inspectionId, "Result Inspection").executeSingle();
		String commentDate = DateUtil.toDateTimeString(new Date());
		// A new row gets the inspection id as its reference, the type "ADD TO INSPECTION" and the
		// status NewCreated.
		if (model == null) {
			InspectionCommentModel commentModel = new InspectionCommentModel();
			commentModel.setReferenceId(String.valueOf(inspectionId));
			commentModel.setInspectionId(inspectionId);
			commentModel.setType("ADD TO INSPECTION");
			commentModel.setText(commentText);
			commentModel.setCommentDate(commentDate);
			commentModel.setIsFromAA(false);
			commentModel.setEntityStatus(AMEntityStatus.NewCreated);
			commentModel.setCommentDate(commentDate);
			commentModel.setCategory("Result Inspection");
			commentModel.save();
		} else {
			model.setCommentDate(commentDate);
			model.setText(commentText);
			model.save();
		}
	}

	/**
	 * Stores the comment as the single recently used entry for this inspection id by deleting rows
	 * with that Id first; any exception is dropped silently.
	 */
	private void saveInspectionRecentlyComments(String comments,
			String inspectionId) {
		if (!Utils.isNotEmpty(comments)) {
			return;
		}
		try {
			List<RecentlyCommentModel> exist = RecentlyCommentModel.query(
					RecentlyCommentModel.class, "Id=?", inspectionId);
			if (exist != null && exist.size() > 0) {
				for (int i = 0; i < exist.size(); i++) {
					RecentlyCommentModel.delete(RecentlyCommentModel.class,
							exist.get(i).getMId());
				}
			}
			RecentlyCommentModel recentModel = new RecentlyCommentModel();
			recentModel.setComments(comments);
			recentModel.setId(inspectionId.toString());
			recentModel.save();
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the type by id and returns the result group of the first type returned; it returns
	 * null if none is found or the lookup throws.
	 */
	private String getInspectionResultGroup(Long typeId) {

		String resultGroup = null;
		try {

			AMStrategy strategy = new AMStrategy();
			strategy.setAmAccessStrategy(DBHttpDB);

			InspectionAction action = new InspectionAction();
			AMDataIncrementalResponse<RefInspectionTypeModel> response = action
					.getInspectionTypesByIds(strategy,
							String.valueOf(typeId));

			List<RefInspectionTypeModel> types = response.getResult();

			if (types != null && types.size() > 0) {
				RefInspectionTypeModel typeModel = types.get(0);
				resultGroup = typeModel.getResultGroup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultGroup;
	}

	/**
	 * The order of the three entries must match the position checks below: 0 is standard, 1 is
	 * favorite and 2 is recently used.
	 */
	public void initCommentMenu() {
		popupWindow = new ListPopupWindow(this);
		popupWindow.setAnchorView(findViewById(R.id.blank_layout));
		popupWindow.setModal(true);
		popupWindow.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				new String[] { getString(R.string.action_standard_comment),
						getString(R.string.action_favorite_comment),
						getString(R.string.action_recently_comment) }));
		popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
		popupWindow.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup is closed before the chosen picker activity starts.
				popupWindow.dismiss();
				if (position == 0) {
					onInspectionCommentListener.onStandardCommentClick();
				} else if (position == 1) {
					onInspectionCommentListener.onFavoriteCommentClick();
				} else if (position == 2) {
					onInspectionCommentListener.onRecentlyCommentClick();
				}
			}
		});
	}

	/**
	 * Each choice starts a picker activity for a result with its own request code; the picked text
	 * is handled in onActivityResult.
	 */
	OnAddInspectionCommentListener onInspectionCommentListener = new OnAddInspectionCommentListener() {

		@Override
		public void onStandardCommentClick() {
			Intent i = new Intent(BatchResultInspectionActivity.this,
					StandardCommentActivity.class);
			startActivityForResult(i, Constant.STANDARD_COMMENT_CODE);
		}

		@Override
		public void onRecentlyCommentClick() {
			Intent i = new Intent(BatchResultInspectionActivity.this,
					RecentlyCommentsActivity.class);
			i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
			startActivityForResult(i, Constant.RECENTLY_COMMENT_CODE);
		}

		@Override
		public void onFavoriteCommentClick() {
			Intent i = new Intent(BatchResultInspectionActivity.this,
					FavoriteCommentsActivity.class);
			i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
			startActivityForResult(i, Constant.FAVORITE_COMMENT_CODE);
		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The text is read before any branch runs, so a picked comment is appended to what is
		// already typed; "Checked. " plus "Passed" gives "Checked. Passed".
		String commentTxtStr = resultComments.getText().toString();
		if ((requestCode == Constant.STANDARD_COMMENT_CODE || requestCode == Constant.FAVORITE_COMMENT_CODE) && data != null) {
			String result = data.getExtras().getString("result");
			if (!TextUtils.isEmpty(result)) {
				// The cursor is moved by setEditTextSelection, and an empty or missing result
				// leaves the field unchanged.
				resultComments.setText(commentTxtStr + result);
				UIUtils.setEditTextSelection(resultComments);
				resultComments.requestLayout();
			}

		}
		// The recently used result is handled the same way as standard and favorite comments,
		// under its own request code.
		if (requestCode == Constant.RECENTLY_COMMENT_CODE && data != null) {
			String result = data.getExtras().getString("result");
			if (!TextUtils.isEmpty(result)) {
				resultComments.setText(commentTxtStr + result);
				UIUtils.setEditTextSelection(resultComments);
				resultComments.requestLayout();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
