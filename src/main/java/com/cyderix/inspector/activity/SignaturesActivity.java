/*
 * Lets the user draw two signatures, an inspector's and a contractor's, for one record and
 * inspection taken from the launching intent. initData derives an entity id, a reference id and
 * one PNG file per signer under a Signatures folder in the app file dir. It then looks up any
 * saved DocumentModel row for each file and hands each board a background path. Pressing done
 * writes each modified drawing to its file, inserts a DocumentModel for any signer that had none,
 * marks the inspection as Modified, then leaves through onBackPressed. The clear buttons set a
 * thumbnail path on the signer's document and wipe that board.
 */
package com.cyderix.inspector.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMSignatureView;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;

public class SignaturesActivity extends CommonActivity {

	private TextView btnDone;

	private Button ivInspector;

	private AMSignatureView svInspector;

	private Button ivContractor;

	private AMSignatureView svContractor;

	private final String SIGNATURES_PATH = "/Signatures";

	/**
	 * Gives the pipe-delimited key "|Record|Inspection|", used both in the lookups and on newly
	 * created documents, so a signature saved here matches the same query on the next visit.
	 */
	private final String ENTITY_TYPE = String.format("|%1$s|%2$s|",
			"Record", "Inspection");

	private final String INSPECTOR_FILE_NAME = "inspector-%s.png";

	private final String CONTRACTOR_FILE_NAME = "contractor-%s.png";

	private DocumentModel inspectorDoc;

	private DocumentModel contractorDoc;

	private String entityId;

	private String docRefId;

	private String recordId;

	private Long inspectionId;

	private File inspectorFile;

	private File contractorFile;

	private File signatureFullDir;

	private int thumbnailSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signatures);
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		svInspector = (AMSignatureView) this.findViewById(R.id.signature_inspector_drawing_board);
		ivInspector = (Button) this.findViewById(R.id.signature_inspector_clear);
		svContractor = (AMSignatureView) this.findViewById(R.id.signature_contractor_drawing_board);
		ivContractor = (Button) this.findViewById(R.id.signature_contractor_clear);
		btnDone = (TextView) this.findViewById(R.id.signature_done);
		// One shared listener serves all three buttons and dispatches on the view id.
		ivInspector.setOnClickListener(click);
		ivContractor.setOnClickListener(click);
		btnDone.setOnClickListener(click);
		initData();
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		// -1 is the default when the extra is absent. Example: RecordId "R7" and InspectionId 42
		// give entityId "R7-42", docRefId "|R7|42|", and files inspector-R7-42.png and
		// contractor-R7-42.png in the Signatures dir.
		inspectionId = bundle.getLong("InspectionId", -1);
		recordId = bundle.getString("RecordId");
		entityId = recordId + "-" + inspectionId;
		docRefId = String.format("|%1$s|%2$s|", recordId, inspectionId);
		signatureFullDir = UIUtils.createFileDir(UIUtils.getFileDir(SignaturesActivity.this).getPath()
						+ SIGNATURES_PATH);
		thumbnailSize = this.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		if (null == inspectionId) {
			return;
		}
		inspectorFile = new File(signatureFullDir, String.format(INSPECTOR_FILE_NAME, entityId));
		contractorFile = new File(signatureFullDir, String.format(CONTRACTOR_FILE_NAME, entityId));
		// Each query must match file path, reference id and entity type together; a null result
		// later means signatureDone creates a new document for that signer.
		inspectorDoc = (DocumentModel) new Select()
				.from(DocumentModel.class)
				.where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?",
						inspectorFile.getPath(), docRefId, ENTITY_TYPE).executeSingle();
		contractorDoc = (DocumentModel) new Select()
				.from(DocumentModel.class)
				.where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?",
						contractorFile.getPath(), docRefId, ENTITY_TYPE).executeSingle();
		String insp_file_path = "";
		// A stored document supplies the background path from its own record; the path stays empty
		// when there is neither a record nor a file.
		if (inspectorDoc != null) {
			insp_file_path = inspectorDoc.getSourceFilePath();
		} else if (inspectorFile != null && inspectorFile.exists()) {
			inspectorFile.delete();
			insp_file_path = inspectorFile.getPath();
		}
		String con_file_path = "";
		if (contractorDoc != null) {
			con_file_path = contractorDoc.getSourceFilePath();
		} else if (contractorFile != null && contractorFile.exists()) {
			contractorFile.delete();
			con_file_path = contractorFile.getPath();
		}
		
		// convert the dip size to px.
		int width = UIUtils.dip2px(getApplicationContext(), 400);
		int height = UIUtils.dip2px(getApplicationContext(), 300);
		// Both boards get the same 400 by 300 dp size, converted to pixels above.
		svInspector.initBackground(insp_file_path, width, height);
		svContractor.initBackground(con_file_path, width, height);
	}

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.signature_done:
				signatureDone();
				onBackPressed();
				break;
			case R.id.signature_inspector_clear:
				// The current signer's file is turned into a square thumbnail of thumbnailSize
				// pixels before the board is wiped, and the path is recorded on the document only
				// when one comes back.
				String thumbailFilePath = UIUtils.transformThumbnail(
						getApplicationContext(), inspectorFile, thumbnailSize, thumbnailSize);
				if (Utils.isNotEmpty(thumbailFilePath)) {
					inspectorDoc.setThumbailFilePath(thumbailFilePath);
				}
				svInspector.clear();
				break;
			case R.id.signature_contractor_clear:
				thumbailFilePath = UIUtils.transformThumbnail(
						getApplicationContext(), contractorFile, thumbnailSize, thumbnailSize);
				if (Utils.isNotEmpty(thumbailFilePath)) {
					contractorDoc.setThumbailFilePath(thumbailFilePath);
				}
				svContractor.clear();
				break;
			}
		}
	};

	private void signatureDone() {
		// Only a board that reports a change is written; the drawing is saved under the file's
		// base name in the Signatures dir.
		if (inspectorFile != null && svInspector.isModified()) {
			String inspectorName = FileUtils.getFileName(inspectorFile);
			svInspector.savePicture(inspectorName, signatureFullDir.getPath(), 1);
			// An existing document is left as it is, so only the first save creates a row, with
			// status NewCreated and the entity id, type, reference id and source path that the
			// lookup in initData matches on.
			if (inspectorDoc == null) {
				inspectorDoc = new DocumentModel();
				inspectorDoc.setEntityID(entityId);
				inspectorDoc.setEntityType(ENTITY_TYPE);
				inspectorDoc.setFileName(inspectorName + ".png");
				inspectorDoc.setReferenceId(docRefId);
				inspectorDoc.setEntityStatus(AMEntityStatus.NewCreated);
				inspectorDoc.setSourceFilePath(inspectorFile.getPath());
				// The thumbnail is taken from the file just written, so savePicture must run
				// before this step.
				String thumbailFilePath = UIUtils.transformThumbnail(
								getApplicationContext(), inspectorFile, thumbnailSize, thumbnailSize);
				if (Utils.isNotEmpty(thumbailFilePath)) {
					inspectorDoc.setThumbailFilePath(thumbailFilePath);
				}
				// The insert happens only for a new document; an existing row is not saved again
				// here.
				inspectorDoc.save();
			}
		}

		if (contractorFile != null && svContractor.isModified()) {
			String contractorName = FileUtils.getFileName(contractorFile);
			svContractor.savePicture(contractorName, signatureFullDir.getPath(), 1);
			if (contractorDoc == null) {
				contractorDoc = new DocumentModel();
				contractorDoc.setEntityID(entityId);
				contractorDoc.setEntityType(ENTITY_TYPE);
				contractorDoc.setFileName(contractorName + ".png");
				contractorDoc.setReferenceId(docRefId);
				contractorDoc.setEntityStatus(AMEntityStatus.NewCreated);
				contractorDoc.setSourceFilePath(contractorFile.getPath());
				String thumbailFilePath = UIUtils.transformThumbnail(
								getApplicationContext(), contractorFile, thumbnailSize, thumbnailSize);
				if (Utils.isNotEmpty(thumbailFilePath)) {
					contractorDoc.setThumbailFilePath(thumbailFilePath);
				}
				contractorDoc.save();
			}
		}
		
		// A change on either board marks the parent inspection as Modified, keyed by the
		// inspection id turned into a string.
		if (svInspector.isModified() || svContractor.isModified()) {
			Utils.setInspectionEntityStatus(String.valueOf(inspectionId), AMEntityStatus.Modified);
		}
	}

	@Override
	protected void onDestroy() {
		// The null checks cover a destroy before onCreate has found the views; each board gets its
		// own onDestroy before the activity's.
		if (svInspector != null) {
			svInspector.onDestroy();
		}
		if (svContractor != null) {
			svContractor.onDestroy();
		}
		super.onDestroy();
	}

}
