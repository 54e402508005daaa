/*
 * Records an inspection's result on one screen: the user picks a result status, writes comments
 * and captures an inspector and a contractor signature. onCreate builds a blocking progress dialog
 * and then runs bindView, which loads the InspectionModel named by the "AutoId" extra and, through
 * initData, works out the signature file paths and their DocumentModel rows. GetResultStatusTask
 * then fetches the status options in the background and hands them to updateData, where a tap
 * copies the chosen status into the in-memory inspModel. The Done button persists everything in
 * one pass: signature images and document rows first, then the comment, then the inspection
 * itself. bindView must finish before the task completes, because updateData and the Done path
 * both read the views and inspModel that it sets.
 */
package com.cyderix.inspector.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.cyderix.inspector.adapter.ResultStatusAdapter;
import com.cyderix.inspector.utils.ActivityUtils;
import com.cyderix.mobile.impl.OnAddInspectionCommentListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMSignatureView;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Each signature has two states: a title view that shows a scaled thumbnail or a hint, and an
 * expanded drawing layout. The click and focus handlers keep at most one drawing layout open at a
 * time.
 */
public class ResultInspectionActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Stays null when no row matches the "AutoId" extra. In that case the status list is hidden,
     * no signature paths are derived, and Done saves no comment or inspection.
     */
    private InspectionModel inspModel;
    private TextView mDone;
    private RelativeLayout mSignatureInspectorLayout;
    private RelativeLayout mSignatureContractorLayout;
    private ListView listView;
    private View belowLine;
    private AMSignatureView mSignatureInspectorView, mSignatureContractorView;
    private TextView mSignatureContractorTitle;
    private Button mSignatureContractorClear;
    private TextView mSignatureInspectorTitle;
    private Button mSignatureInspectorClear;
    private final String IMAGE_TYPE = ".png";
    private final String SIGNATURES_PATH = "/Result/Signatures";
    /**
     * Evaluates to "|Record|Inspection|". The same value is used both to query and to create the
     * signature DocumentModel rows, so later lookups match.
     */
    private final String ENTITY_TYPE = String.format("|%1$s|%2$s|", "Record", "Inspection");
    /**
     * Formatted with entityId: record "R1" and inspection 42 give "result_inspector-R1-42.png".
     */
    private final String INSPECTOR_FILE_NAME = "result_inspector-%s" + IMAGE_TYPE;
    private final String CONTRACTOR_FILE_NAME = "result_contractor-%s" + IMAGE_TYPE;

    private EditText resultComments;
    private CheckBox ckSubmit;
    private ImageButton insertBtn;
    private Long inspectionId;
    private String entityId;
    private String recordId;

    /**
     * Set only when the inspection id is non-null; signatureDone checks these for null before
     * saving anything.
     */
    private File inspectorFile, contractorFile;
    /**
     * A null value means no document row exists yet for that signature, and signatureDone then
     * creates one.
     */
    private DocumentModel inspectorDoc, contractorDoc;
    private File signatureFullDir;
    private ListPopupWindow popupWindow;

    private ProgressDialog pdialog;

    /**
     * Built as "|record|inspection|", for example "|R1|42|", and stored as ReferenceId on the
     * signature documents.
     */
    private String docRefId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is created before the task starts so that onPreExecute can show it. bindView
        // runs before execute() so that updateData later finds listView and inspModel assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_inspection);
        getActionBar().hide();
        pdialog = new ProgressDialog(ResultInspectionActivity.this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user and closes only in onPostExecute.
        pdialog.setCancelable(false);
        bindView();
        new GetResultStatusTask().execute();
    }

    /**
     * Resolves the inspection from the "AutoId" extra (default 0), wires every view and listener,
     * and ends with initData, which needs the signature views found here.
     */
    private void bindView() {

        long autoId = getIntent().getExtras().getLong("AutoId", 0);
        inspModel = new Select()
                .from(InspectionModel.class)
                .where("M_Id =?", autoId)
                .executeSingle();

        mDone = (TextView) findViewById(R.id.result_done);
        mDone.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.result_status_list);
        belowLine = findViewById(R.id.result_status_list_below_line);

        // The popup must exist before the insert button is pressed, because that button only shows
        // it.
        initCommentMenu();

        insertBtn = (ImageButton) findViewById(R.id.insertCommentBtn);
        insertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.show();
                }
            }
        });
        resultComments = (EditText) findViewById(R.id.result_comments_value);

        // Prefills the comment box with the last recent comment stored under this inspection's id.
        if (inspModel != null && inspModel.getId() != null) {
            resultComments.setText(getRecentlyComments(String.valueOf(inspModel.getId())));
        }
        resultComments.requestLayout();
        // This listener reads the signature fields assigned further down in this method; that
        // works because focus callbacks only run after bindView has returned. The insert button is
        // visible only while the comment box has focus, and both signature panels collapse back to
        // their title views, showing whatever is currently drawn.
        resultComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mSignatureContractorTitle.clearFocus();
                mSignatureInspectorTitle.clearFocus();
                insertBtn.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                bindSignatureView(mSignatureInspectorView.getDrawingCacheBitmap(), mSignatureContractorView.getDrawingCacheBitmap());

                // The comment box grows to 600dp on a tablet in portrait and to 400dp otherwise.
                // The signature title handlers shrink it back to 30dp.
                resultComments.setMinHeight(UIUtils.dip2px(ResultInspectionActivity.this, UIUtils.isTablet(ResultInspectionActivity.this)
                        && !UIUtils.isLandScape(ResultInspectionActivity.this) ? 600 : 400));
                resultComments.requestLayout();
            }
        });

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

        ckSubmit = (CheckBox) findViewById(R.id.ck_submit);
        initData();
    }

    /**
     * The horizontal and vertical scale factors are computed independently, so the thumbnail
     * always fills the 160x90dp target and the aspect ratio is not kept. With a 320x180 px target,
     * a 640x360 source scales by 0.5 on both axes, while a 640x480 source scales by 0.5 and 0.375.
     */
    private Bitmap scaleBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = UIUtils.dip2px(this, 160);
        int newHeight = UIUtils.dip2px(this, 90);
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Derives the ids and paths the rest of the screen relies on. It looks up any saved signature
     * documents and preloads both drawing views and their title thumbnails.
     */
    private void initData() {
        if (inspModel != null) {
            inspectionId = inspModel.getId();
            recordId = inspModel.getRecordId_id();

            // Record "R1" with inspection 42 gives "R1-42", which is used in both signature file
            // names and as the documents' EntityID.
            entityId = recordId + "-" + inspectionId;

            docRefId = String.format("|%1$s|%2$s|", recordId, inspectionId);

            // The signature images live in a "Result/Signatures" folder under the app's file
            // directory.
            signatureFullDir = UIUtils.createFileDir(UIUtils.getFileDir(this).getPath() + SIGNATURES_PATH);
            if (inspectionId != null) {
                inspectorFile = new File(signatureFullDir, String.format(INSPECTOR_FILE_NAME, entityId));
                contractorFile = new File(signatureFullDir, String.format(CONTRACTOR_FILE_NAME, entityId));

                // The query matches on the same path, reference and entity type that signatureDone
                // writes, so a signature saved earlier is found when the screen is reopened.
                inspectorDoc = new Select()
                        .from(DocumentModel.class)
                        .where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?", inspectorFile.getPath(), docRefId,
                                ENTITY_TYPE).executeSingle();

                contractorDoc = new Select()
                        .from(DocumentModel.class)
                        .where("SourceFilePath = ? and ReferenceId = ? and EntityType = ?", contractorFile.getPath(), docRefId,
                                ENTITY_TYPE).executeSingle();

                String inspFilePath = "";
                // When a document row exists, its stored source path is used to load the earlier
                // signature.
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
                // The drawing canvases are set up at 320x180dp; the title thumbnails built by
                // scaleBitmap are half that size on each side.
                int width = UIUtils.dip2px(getApplicationContext(), 320);
                int height = UIUtils.dip2px(getApplicationContext(), 180);
                mSignatureInspectorView.initBackground(inspFilePath, width, height);
                mSignatureContractorView.initBackground(conFilePath, width, height);

                // BitmapFactory.decodeFile returns null when nothing can be decoded, and
                // bindSignatureView skips null bitmaps. Catching Throwable also covers memory
                // errors during decoding, so the screen still opens.
                try {
                    Bitmap cachebInspBitmap = BitmapFactory.decodeFile(inspFilePath);
                    Bitmap cachebContratorBitmap = BitmapFactory.decodeFile(conFilePath);
                    bindSignatureView(cachebInspBitmap, cachebContratorBitmap);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Collapses both panels to their title views. A non-null bitmap replaces that title's hint and
     * icons with a scaled thumbnail; a null bitmap leaves the title unchanged.
     */
    private void bindSignatureView(Bitmap cachebInspBitmap, Bitmap cachebContratorBitmap) {
        if (cachebInspBitmap != null) {
            mSignatureInspectorTitle.setHint(null);
            mSignatureInspectorTitle.setCompoundDrawables(null, null, null, null);
            mSignatureInspectorTitle.setBackground(new BitmapDrawable(scaleBitmap(cachebInspBitmap)));
        }
        mSignatureInspectorTitle.setVisibility(View.VISIBLE);
        mSignatureInspectorLayout.setVisibility(View.GONE);

        if (cachebContratorBitmap != null) {
            mSignatureContractorTitle.setHint(null);
            mSignatureContractorTitle.setCompoundDrawables(null, null, null, null);
            mSignatureContractorTitle.setBackground(new BitmapDrawable(scaleBitmap(cachebContratorBitmap)));
        }
        mSignatureContractorTitle.setVisibility(View.VISIBLE);
        mSignatureContractorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Handles the title taps, which expand one signature pad and collapse the other, the two
        // clear buttons, and Done.
        switch (v.getId()) {
        // Shrinks the comment box to 30dp and opens the inspector pad. The contractor pad
        // collapses, and its current drawing, if any, becomes its title thumbnail.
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
                mSignatureContractorTitle.setCompoundDrawables(null, null, null, null);
                mSignatureContractorTitle.setBackground(new BitmapDrawable(scaleBitmap(mSignatureContractorView
                        .getDrawingCacheBitmap())));
            }
            break;
        case R.id.signature_inspector_clear:
            // Builds a thumbnail from the inspector file and records its path on an existing
            // document, then wipes the drawing and restores the hint.
            String thumbailFilePath = UIUtils.transformThumbnail(getApplicationContext(), inspectorFile,
                    mSignatureInspectorView.getHeight(), mSignatureInspectorView.getWidth());
            if (Utils.isNotEmpty(thumbailFilePath) && inspectorDoc != null) {
                inspectorDoc.setThumbailFilePath(thumbailFilePath);
            }
            if (mSignatureInspectorView != null) {
                mSignatureInspectorView.clear();
                mSignatureInspectorTitle.setHint(getString(R.string.inspector_signature_hint));
                mSignatureInspectorTitle.setBackground(null);
            }
            break;
        // Mirror of the inspector title case: this opens the contractor pad and collapses the
        // inspector pad to a thumbnail of its drawing.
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
                mSignatureInspectorTitle.setCompoundDrawables(null, null, null, null);
                mSignatureInspectorTitle.setBackground(new BitmapDrawable(scaleBitmap(mSignatureInspectorView
                        .getDrawingCacheBitmap())));
            }
            break;
        case R.id.signature_contractor_clear:
            // Same steps as the inspector clear, applied to the contractor file, document and pad.
            String path = UIUtils.transformThumbnail(getApplicationContext(), contractorFile,
                    mSignatureContractorView.getHeight(), mSignatureContractorView.getWidth());
            if (Utils.isNotEmpty(path) && contractorDoc != null) {
                contractorDoc.setThumbailFilePath(path);
            }
            mSignatureContractorView.clear();
            mSignatureContractorTitle.setHint(getString(R.string.contrator_signature_hint));
            mSignatureContractorTitle.setBackground(null);
            break;
        // Signatures are written first. A non-blank comment is then stored in three places: this
        // inspection's recent comment, the global recent list, and the inspection's comment row.
        // The inspection is saved next, carrying any status picked in the list, and marked
        // Modified. The caller receives RESULT_OK only when the submit box is checked; otherwise
        // the activity's default canceled result stands.
        case R.id.result_done:
            signatureDone();
            String commentText = resultComments.getText().toString().trim();
            if (inspModel != null) {
                if (Utils.isNotEmpty(commentText)) {
                    saveInspectionRecentlyComments(commentText, String.valueOf(inspModel.getId()));
                    ActivityUtils.saveRecentlyComments(commentText);
                    saveInspectionComment(commentText);
                }
                inspModel.save();
                Utils.setInspectionEntityStatus(String.valueOf(inspModel.getId()), AMEntityStatus.Modified);
            }
            if (ckSubmit.isChecked()) {
                setResult(RESULT_OK);
            }
            finish();
        default:
            break;
        }
    }

    /**
     * Acts only on pads the user changed. Each one writes its image into the signature folder
     * under the file's name and builds a thumbnail; a DocumentModel row is created when none was
     * found in initData. An existing row is kept and still points to the same source path.
     */
    private void signatureDone() {

        if (inspectorFile != null && mSignatureInspectorView.isModified()) {
            String inspectorName = FileUtils.getFileName(inspectorFile);
            mSignatureInspectorView.savePicture(inspectorName, signatureFullDir.getPath(), 1);
            String thumbailFilePath = UIUtils.transformThumbnail(getApplicationContext(), inspectorFile,
                    mSignatureInspectorView.getHeight(), mSignatureInspectorView.getWidth());
            if (inspectorDoc == null) {
                inspectorDoc = new DocumentModel();
                inspectorDoc.setEntityID(entityId);
                inspectorDoc.setEntityType(ENTITY_TYPE);
                // The stored FileName is the name from getFileName with ".png" appended.
                inspectorDoc.setFileName(inspectorName + ".png");
                inspectorDoc.setReferenceId(docRefId);
                inspectorDoc.setEntityStatus(AMEntityStatus.NewCreated);
                inspectorDoc.setSourceFilePath(inspectorFile.getPath());
                if (Utils.isNotEmpty(thumbailFilePath)) {
                    inspectorDoc.setThumbailFilePath(thumbailFilePath);
                }
                inspectorDoc.save();
            }
        }
        if (contractorFile != null && mSignatureContractorView.isModified()) {
            String contractorName = FileUtils.getFileName(contractorFile);
            mSignatureContractorView.savePicture(contractorName, signatureFullDir.getPath(), 1);
            String thumbailFilePath = UIUtils.transformThumbnail(getApplicationContext(), contractorFile,
                    mSignatureContractorView.getHeight(), mSignatureContractorView.getWidth());
            if (contractorDoc == null) {
                contractorDoc = new DocumentModel();
                contractorDoc.setEntityID(entityId);
                contractorDoc.setEntityType(ENTITY_TYPE);
                contractorDoc.setFileName(contractorName + ".png");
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
        // Both signature views are released before super.onDestroy().
        if (mSignatureContractorView != null) {
            mSignatureContractorView.onDestroy();
        }

        if (mSignatureInspectorView != null) {
            mSignatureInspectorView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * The category that marks the single comment row this screen owns for each inspection.
     */
    private static final String RESULT_INSPECTION = "Result Inspection";

    /**
     * Upserts the comment: a row with this inspection id, this category and IsFromAA = 0 is
     * updated with the new text and date; otherwise a new row is created. Pressing Done repeatedly
     * therefore keeps one row instead of adding duplicates.
     */
    private void saveInspectionComment(String commentText) {
        long inspectionId = inspModel.getId();
        // Saved to Inspection
        InspectionCommentModel model = new Select()
                .from(InspectionCommentModel.class)
                .where("InspectionId =? and Category =? and IsFromAA = 0", inspectionId, RESULT_INSPECTION)
                .executeSingle();
        // The timestamp is taken once, so the new or updated row gets the same comment date in
        // every setter.
        String commentDate = DateUtil.toDateTimeString(new Date());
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
            commentModel.setCategory(RESULT_INSPECTION);
            commentModel.save();
        } else {
            model.setCommentDate(commentDate);
            model.setText(commentText);
            model.save();
        }
    }

    /**
     * Replaces every RecentlyCommentModel whose Id equals the inspection id with one new row
     * holding the latest text. Blank text is skipped, and any exception is swallowed so that Done
     * still finishes.
     */
    private void saveInspectionRecentlyComments(String comments, String inspectionId) {
        if (Utils.isNotEmpty(comments)) {
            try {
                List<RecentlyCommentModel> exist = RecentlyCommentModel.query(RecentlyCommentModel.class, "Id=?",
                        inspectionId);
                if (exist != null && exist.size() > 0) {
                    for (int i = 0; i < exist.size(); i++) {
                        RecentlyCommentModel.delete(RecentlyCommentModel.class, exist.get(i).getMId());
                    }
                }
                RecentlyCommentModel recentModel = new RecentlyCommentModel();
                recentModel.setComments(comments);
                recentModel.setId(inspectionId.toString());
                recentModel.save();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the comments of the last row found for the inspection id. It returns "" when nothing
     * is found or the query throws, so the comment box then starts empty.
     */
    private String getRecentlyComments(String inspectionId) {
        try {
            List<RecentlyCommentModel> exist = RecentlyCommentModel.query(RecentlyCommentModel.class, "Id=?",
                    inspectionId);
            if (exist != null && exist.size() > 0) {
                return exist.get(exist.size() - 1).getComments();
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Shows the status options. A tap copies the chosen status into inspModel in memory only; it
     * is written to the database when Done calls inspModel.save(). If the list or inspModel is
     * missing, the divider under the list is hidden instead.
     */
    public void updateData(final List<InspectionStatusItemModel> list) {
        if (list != null && listView != null && inspModel != null) {
            final ResultStatusAdapter adapter = new ResultStatusAdapter(this, list, inspModel);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    InspectionStatusItemModel resultStatus = list.get(arg2);
                    if (resultStatus != null) {
                        Date now = new Date();
                        // The completion date is rebuilt from its date string, while the time and
                        // the AM/PM marker are stored as separate strings, all taken from the same
                        // instant.
                        inspModel.setCompletedDate(DateUtil.toDate(DateUtil.toDateString(now)));
                        inspModel.setCompletedTime(DateUtil.to12HourTimeString(now));
                        inspModel.setCompletedAMPM(DateUtil.toAMPMString(now));
                        inspModel.setStatus_text(resultStatus.getResult_text());
                        inspModel.setStatus_value(resultStatus.getResult_value());
                        inspModel.setStatusType(resultStatus.getResultType());
                    }
                    ((ResultStatusAdapter) listView.getAdapter()).refreshData();
                }
            });
            // Sets the list's height from the heights of its items and then asks for a new layout.
            Utils.setListViewHeightBasedOnChildren(listView);
            listView.requestLayout();
        } else {
            belowLine.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the result group of the given inspection type.
     */
    private String getInspectionResultGroup(Long typeId) {
        String resultGroup = null;
        try {
            // Runs on the task's background thread. The type is fetched by id through the DBHttpDB
            // strategy, and the result group of the first returned type is used. Any exception is
            // printed and yields null, which the task treats as "no statuses".
            AMStrategy strategy = new AMStrategy();
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            InspectionAction action = new InspectionAction();
            // Query types from back-end
            AMDataIncrementalResponse<RefInspectionTypeModel> response = action.getInspectionTypesByIds(strategy,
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
     * Fetches the status options away from the UI thread. onPreExecute and onPostExecute run on
     * the UI thread, so they can show and dismiss the dialog and fill the list.
     */
    class GetResultStatusTask extends AsyncTask<Object, Integer, AMDataResponse<InspectionStatusModel>> {

        @Override
        protected AMDataResponse<InspectionStatusModel> doInBackground(Object... params) {
            // Returns null when the inspection or its type is missing, when no result group is
            // found, or when the fetch throws.
            AMStrategy strategy = new AMStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            if (inspModel != null && inspModel.getType() != null) {
                try {
                    String resultGroup = getInspectionResultGroup(inspModel.getType().getId());
                    if (!TextUtils.isEmpty(resultGroup)) {
                        return new InspectionAction().getInspectionStatusByGroup(strategy, resultGroup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(AMDataResponse<InspectionStatusModel> result) {
            // The dialog is closed before the list is filled, on both the success and the empty
            // paths.
            if (pdialog.isShowing()) {
                pdialog.dismiss();
            }
            // A null response, a null result and an empty list all end in updateData(null), which
            // hides the divider.
            if (result != null && result.getResult() != null) {
                List<InspectionStatusItemModel> lst = result.getResult().getResults();
                if (lst != null && lst.size() > 0) {
                    updateData(lst);
                    return;
                }
            }
            updateData(null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing the dialog only when it is hidden avoids showing it twice if the task is
            // started again.
            if (!pdialog.isShowing()) {
                pdialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
            }
        }

    }

    /**
     * Builds the insert-comment popup, anchored to the blank layout. The order of the three
     * entries fixes the positions 0 to 2 that the click handler maps to standard, favorite and
     * recent comment pickers.
     */
    public void initCommentMenu() {
        popupWindow = new ListPopupWindow(ResultInspectionActivity.this);
        View at = findViewById(R.id.blank_layout);
        popupWindow.setAnchorView(at);
        popupWindow.setModal(true);
        popupWindow.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1,
                new String[] { getString(R.string.action_standard_comment), getString(R.string.action_favorite_comment),
                        getString(R.string.action_recently_comment) }));
        popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before another activity starts, so it is not left open when
                // the user returns.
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
     * Each picker is started for a result with its own request code; onActivityResult appends the
     * returned text to the comment box.
     */
    OnAddInspectionCommentListener onInspectionCommentListener = new OnAddInspectionCommentListener() {

        @Override
        public void onStandardCommentClick() {
            Intent i = new Intent(ResultInspectionActivity.this, StandardCommentActivity.class);
            startActivityForResult(i, Constant.STANDARD_COMMENT_CODE);
        }

        @Override
        public void onRecentlyCommentClick() {
            Intent i = new Intent(ResultInspectionActivity.this, RecentlyCommentsActivity.class);
            i.setAction("com.cyderix.inspector.intent.action.INSERT_RECENTLY");
            startActivityForResult(i, Constant.RECENTLY_COMMENT_CODE);
        }

        @Override
        public void onFavoriteCommentClick() {
            Intent i = new Intent(ResultInspectionActivity.this, FavoriteCommentsActivity.class);
            i.setAction("com.cyderix.inspector.intent.action.INSERT_FAVORITE");
            startActivityForResult(i, Constant.FAVORITE_COMMENT_CODE);
        }

    };

    /**
     * Appends the "result" extra from any of the three pickers directly to the current text with
     * no separator, so "Pass" plus "Checked" becomes "PassChecked". Any result code is accepted as
     * long as data carries a non-empty result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String commentTxtStr = resultComments.getText().toString();

        // Standard and favorite picks share one branch. The recent branch below applies the same
        // steps for its own request code.
        if ((requestCode == Constant.STANDARD_COMMENT_CODE || requestCode == Constant.FAVORITE_COMMENT_CODE) && data != null) {
            String result = data.getExtras().getString("result");
            if (!TextUtils.isEmpty(result)) {
                resultComments.setText(commentTxtStr + result);
                UIUtils.setEditTextSelection(resultComments);
                resultComments.requestLayout();
            }
        }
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
