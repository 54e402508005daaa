/*
 * Shows the documents attached to a record or an inspection, using a child list fragment declared
 * in the layout. The fragment arguments give the ids, which are turned into pipe-delimited
 * reference id and type strings. When inspectionId is zero or more, GetDocumentsTask asks the
 * server for the document list, downloads files that have no local copy, and falls back to the
 * local database when the server returns nothing. Every task and download shares requestCount and
 * the progress dialog, and the collected documentList goes to the child only when that count
 * returns to zero. Taps open previews by MIME type, and changes reported by the child mark the
 * inspection Modified.
 */
package com.cyderix.inspector.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyderix.document.action.DocumentAction;
import com.cyderix.document.action.InspDocumentAction;
import com.cyderix.document.action.RecordDocumentAction;
import com.cyderix.document.model.DocumentModel;
import com.cyderix.document.strategy.DownloadDocumentStrategy;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.activity.BrotherPDFPrinterActivity;
import com.cyderix.inspector.activity.ViewOrEditAttachmentsActivity;
import com.cyderix.mobile.AMError;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.mobile.fragment.AMAttachmentListFragment;
import com.cyderix.mobile.http.AMDocDownloadRequest;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAttachmentsItemClickListener;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentsFragment extends Fragment implements AMEntityChangedListener {
    /**
     * Request code for the image viewer; onActivityResult uses it to reload the list from the
     * local database.
     */
    public static final int REQUEST_VIEW_IMAGE = 1001;
    private View view;
    private AMAttachmentListFragment amAttachmentListFragment;
    private FragmentActivity mActivity;
    /**
     * Filled by the task, by download callbacks and by onActivityResult, then handed to the child;
     * the click listener reads the tapped document from this list by position.
     */
    private List<DocumentModel> documentList = new ArrayList<DocumentModel>();
    /**
     * Pipe-wrapped ids, e.g. "|R7|" for record R7 or "|R7|42|" for inspection 42 of that record;
     * refType follows the same layout ("|Record|" or "|Record|Inspection|").
     */
    private String refId;
    private String refType;
    private String entityId;
    private String entityType;
    /**
     * Set to -1 when the arguments carry no InspectionId; documents are fetched only when this is
     * zero or more.
     */
    private Long inspectionId;
    private String recordId;
    /**
     * Number of pending operations (the fetch task plus each started download); it changes only in
     * the synchronized onPreTask and onCompleteTask.
     */
    private int requestCount;
    private ProgressDialog pdialog;
    private MessengerHandler msgHandler;
    private String[] fileOption;
    private boolean isReadOnly = false;
    /**
     * Used as both width and height when download callbacks create thumbnails.
     */
    private int thumbnailSize;
    private long lastClickTime = 0;

    public AttachmentsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // The dialog cannot be cancelled, so it stays until onCompleteTask sees every pending
        // operation finish.
        pdialog = new ProgressDialog(mActivity);
        pdialog.setMessage(getString(R.string.loading_wait_message));
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);
        msgHandler = new MessengerHandler(mActivity);

        fileOption = getResources().getStringArray(R.array.fileoption_array);
        thumbnailSize = getResources()
                .getDimensionPixelSize(R.dimen.image_thumbnail_size);
        AMLogger.logError("AttachmentsFragment create");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If a view from an earlier call is still attached, it is detached from its old parent
        // before a new one is inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        view = inflater.inflate(R.layout.attachments_fragment, container,
                false);

        // The child list fragment comes from the inflated layout, so it can only be looked up
        // after inflation.
        amAttachmentListFragment = (AMAttachmentListFragment) getChildFragmentManager()
                .findFragmentById(R.id.attachmentlist);
        amAttachmentListFragment.setPreview(InspectorApp.mEnabledPreview);
        AMLogger.logError("AttachmentsFragment onCreateView");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Resets the request counter, when no request is pending, so that a recreated view counts
        // its own requests from zero.
        if (!pdialog.isShowing()) {
            requestCount = 0;
        }

        // On KITKAT and lower the child fragment is removed explicitly, and only while the
        // activity is not finishing; any exception from the transaction is ignored so teardown
        // continues.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (mActivity != null && !mActivity.isFinishing()) {
                try {
                    FragmentTransaction transaction = getChildFragmentManager()
                            .beginTransaction();
                    transaction.remove(amAttachmentListFragment);
                    transaction.commitAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        }

        // Cleared so that later onCompleteTask and onActivityResult calls, which check for null,
        // skip the UI update once the view is gone.
        amAttachmentListFragment = null;
        AMLogger.logError("AttachmentsFragment onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Record mode: the reference strings hold only the record, e.g. RecordId "R7" gives
            // refId "|R7|" and refType "|Record|"; inspectionId comes from the arguments or is -1.
            if (bundle.containsKey("RecordId")) {
                recordId = bundle.getString("RecordId",
                        null);
                refId = String.format("|%1$s|",
                        recordId);
                refType = String.format("|%1$s|",
                        "Record");
                inspectionId = bundle.getLong(
                        "InspectionId", -1);

                entityId = recordId;
                entityType = "Record";
            } else if (bundle.containsKey("InspectionId")) {
                Long inspId = bundle.getLong(
                        "InspectionId", -1);

                // Inspection mode looks up the record in the local database; if the inspection is
                // missing, recordId becomes "" and refId starts with "||".
                InspectionModel insp = new Select()
                        .from(InspectionModel.class).where("Id = ?", inspId)
                        .executeSingle();

                recordId = null != insp ? insp.getRecordId_id() : "";

                refId = String.format("|%1$s|%2$s|",
                        recordId, inspId);
                refType = String.format("|%1$s|%2$s|",
                        "Record", "Inspection");
                inspectionId = inspId;

                entityId = String.valueOf(inspId);
                entityType = "Inspection";
            }

            isReadOnly = bundle.getBoolean(
                    "isReadOnly", false);
        }

        // The child shows its own tablet title except on a tablet in inspection mode, where this
        // flag is true and false is passed.
        boolean showFragmentTitle = UIUtils.isTablet(mActivity)
                && entityType == "Inspection";
        amAttachmentListFragment.showOrHideTabletTile(!showFragmentTitle);
        amAttachmentListFragment.setEntityChangedListener(this);
        amAttachmentListFragment.setReadOnly(isReadOnly);
        amAttachmentListFragment.setOnAttachmentsItemClickListener(new OnAttachmentsItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Ignore clicks within 3 seconds of the previous one
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime > 3000) {
                    // The position indexes documentList, and the id is passed to the image viewer
                    // as CurrentId.
                    DocumentModel model = documentList.get(position);
                    previewAttachment(model.getSourceFilePath(), id);
                }
                // The time is updated even for ignored taps, so a tap only counts after 3 seconds
                // without any tap: with taps at 0, 2000 and 4000 ms (lastClickTime initially 0),
                // the first is ignored because 0 - 0 is not over 3000, and the next two are
                // ignored because each follows the previous tap by 2000 ms.
                lastClickTime = System.currentTimeMillis();
            }
        });

        // Record mode without an InspectionId argument leaves this at -1, so no list is loaded
        // here.
        if (inspectionId >= 0) {
            GetDocumentsTask task = new GetDocumentsTask();
            task.execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        AMLogger.logError("AttachmentsFragment onDestroy");
        super.onDestroy();
    }

    @Override
    public void onChanged(Object obj) {
        // Marks the inspection as Modified: in inspection mode entityId is the inspection id,
        // otherwise inspectionId is converted to text.
        Utils.setInspectionEntityStatus("Inspection".equals(entityType) ? entityId
                        : String.valueOf(inspectionId), AMEntityStatus.Modified,
                InspectorApp.mEnabledPreview);
    }

    /**
     * Opens the attachment: images in the attachment viewer, PDFs through an
     * options dialog, everything else with the default app.
     */
    private void previewAttachment(String url, long id) {
        // A null or empty path does nothing. Types are checked in order: audio/video, image, PDF,
        // then anything else with the default viewer.
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            String type = UIUtils.getMimeType(file);
            if (type.startsWith("audio") || type.startsWith("video")) {
                UIUtils.viewAttachment(mActivity, url);
            } else if (type.startsWith("image")) {
                // Images open the viewer with the tapped id and the reference strings; its result
                // comes back to onActivityResult under REQUEST_VIEW_IMAGE.
                Intent intent = new Intent(mActivity,
                        ViewOrEditAttachmentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("CurrentId", id);
                bundle.putString("ReferenceId", refId);
                bundle.putString("ReferenceType",
                        refType);
                bundle.putBoolean("isReadOnly",
                        isReadOnly);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_VIEW_IMAGE);
            } else if (type.equalsIgnoreCase("application/pdf")) {
                showOperationDialog(url);
            } else {
                UIUtils.viewAttachment(mActivity, url);
            }

        }
    }

    private void showOperationDialog(final String file) {
        CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.action_selectfileoption));
        dialog.setItems(fileOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices follow the order of fileoption_array: 0 views, 1 opens the printer
                // activity with the path as "fileName", 2 emails the file; any other index only
                // closes the dialog.
                switch (which) {
                    case 0:
                        UIUtils.viewAttachment(mActivity, file);
                        break;
                    case 1:
                        Bundle extras = new Bundle();
                        extras.putString("fileName", file);
                        Intent intentPrinter = new Intent(mActivity,
                                BrotherPDFPrinterActivity.class);
                        intentPrinter.putExtras(extras);
                        mActivity.startActivity(intentPrinter);
                        break;
                    case 2:
                        UIUtils.sendEmailWithAttachments(mActivity, file);
                        break;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only the first pending operation shows the dialog; later ones only raise the count.
     */
    private synchronized void onPreTask() {
        requestCount++;
        if (!pdialog.isShowing()) {
            pdialog.show();
            UIUtils.setupProgressDialogParams(mActivity, pdialog);
        }
    }

    /**
     * The list is deduplicated and pushed to the child only when the count hits zero while the
     * dialog is showing. onPostExecute decrements for the task itself after downloadDocumentFiles
     * has started the downloads, so if their onStart callbacks have already run, zero is reached
     * only after the last download completes.
     */
    private synchronized void onCompleteTask() {
        requestCount--;

        if (requestCount == 0) {
            if (pdialog.isShowing()) {
                Utils.removeDuplicateWithOrder(documentList);
                if (amAttachmentListFragment != null) {
                    amAttachmentListFragment.initData(refId, refType,
                            documentList);
                }
                pdialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the image viewer with no add-attachment category pending (-1) reloads
        // from the database; otherwise the result goes to the child, with the category id used as
        // the request code.
        if (REQUEST_VIEW_IMAGE == requestCode
                && amAttachmentListFragment != null
                && amAttachmentListFragment.getAddAttachmentCategoryId() == -1) {
            documentList.clear();
            // LIKE with a trailing % is a prefix match, so in record mode "|R7|%" and "|Record|%"
            // also match inspection documents saved as "|R7|42|" and "|Record|Inspection|";
            // Deleted entries are excluded.
            List<DocumentModel> existingDocumentList = new Select()
                    .from(DocumentModel.class)
                    .where("ReferenceId like ? and EntityType like ? and EntityStatus <> ?",
                            refId + "%", refType + "%", AMEntityStatus.Deleted)
                    .execute();
            documentList.addAll(existingDocumentList);
            Utils.removeDuplicateWithOrder(documentList);
            if (amAttachmentListFragment != null) {
                amAttachmentListFragment.refreshData(documentList);
            }
        } else if (amAttachmentListFragment != null)
            amAttachmentListFragment.onActivityResult(
                    amAttachmentListFragment.getAddAttachmentCategoryId(),
                    resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Reads and writes the fragment's fields directly; its String parameters are not used.
     */
    class GetDocumentsTask
            extends
            AsyncTask<String, Integer, AMDataIncrementalResponse<DocumentModel>> {

        public GetDocumentsTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onPreTask();
        }

        @Override
        protected AMDataIncrementalResponse<DocumentModel> doInBackground(
                String... params) {
            AMDataIncrementalResponse<DocumentModel> documentListResponse = null;
            try {
                // Inspection mode builds the strategy from the record and inspection ids, record
                // mode from the record id alone; any other entity type leaves the response null.
                if ("Inspection".equalsIgnoreCase(entityType)) {
                    AMStrategy strategy = new DownloadDocumentStrategy(
                            recordId, inspectionId.toString());
                    strategy.setStrict(true);
                    documentListResponse = new InspDocumentAction()
                            .getInspectionDocumentList(strategy, entityId);
                } else if ("Record".equalsIgnoreCase(entityType)) {
                    AMStrategy strategy = new DownloadDocumentStrategy(recordId);
                    strategy.setStrict(true);
                    documentListResponse = new RecordDocumentAction()
                            .getDocumentListByRecordId(strategy, entityId);
                }
            } catch (Exception e) {
                // The exception message goes to msgHandler with what 0 and arg1 1; the task then
                // returns null, so onPostExecute falls back to the local database.
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msg.arg1 = 1;
                msgHandler.sendMessage(msg);
            }

            return documentListResponse;
        }

        @Override
        protected void onPostExecute(
                AMDataIncrementalResponse<DocumentModel> result) {
            // A non-empty server list starts the downloads; a null or empty one loads the local
            // documents with the same query as onActivityResult.
            if (result != null && result.getResult().size() > 0) {
                downloadDocumentFiles(result.getResult());
            } else {
                documentList.clear();
                List<DocumentModel> existingDocumentList = new Select()
                        .from(DocumentModel.class)
                        .where("ReferenceId like ? and EntityType like ? and EntityStatus <> ?",
                                refId + "%", refType + "%",
                                AMEntityStatus.Deleted).execute();
                documentList.addAll(existingDocumentList);
                Utils.removeDuplicateWithOrder(documentList);
                if (amAttachmentListFragment != null) {
                    amAttachmentListFragment.initData(refId, refType,
                            documentList);
                }
            }
            // Balances the onPreTask call made in onPreExecute.
            onCompleteTask();
        }

        /**
         * Downloads the files of documents that have no local copy yet and
         * collects the remaining, non-deleted documents.
         */
        private void downloadDocumentFiles(List<DocumentModel> documents) {
            // Documents that already have a local file and are not Deleted are added at once;
            // documents that need downloading are added only when their download succeeds.
            documentList.clear();
            for (int index = 0; index < documents.size(); index++) {
                final DocumentModel document = documents.get(index);

                String sourceFilePath = document.getSourceFilePath();

                // A download starts only when the document has an id and no source file path.
                if (document.getId() != null && !Utils.isNotEmpty(sourceFilePath)) {
                    String fileName = FileUtils.getDefaultFileName(
                            document.getType(), document.getFileName());

                    // The file name is "<id>_<name>", e.g. id 15 and "report.pdf" give
                    // "15_report.pdf"; entityType is also passed when the path is built.
                    String targetFilePath = UIUtils.makeFilePath(mActivity,
                            entityType, document.getId() + "_"
                                    + fileName);

                    // Saved with this fragment's reference strings and Unchanged status before
                    // downloading, so the local queries, which filter on these prefixes, find it.
                    document.setEntityType(refType);
                    document.setEntityID(entityId);
                    document.setReferenceId(refId);
                    document.setEntityStatus(AMEntityStatus.Unchanged);
                    document.save();
                    new DocumentAction().downloadDocument(
                            String.valueOf(document.getId()), targetFilePath,
                            new AMDocDownloadRequest.AMDownloadDelegate() {

                                @Override
                                public void onSuccess(File file) {
                                    // Stores the downloaded path and, if one was created, a
                                    // thumbnail path, saves again, then adds the document and
                                    // decrements the count.
                                    document.setSourceFilePath(file
                                            .getPath());

                                    String thumbailFilePath = UIUtils
                                            .transformThumbnail(mActivity,
                                                    file, thumbnailSize,
                                                    thumbnailSize);
                                    if (Utils.isNotEmpty(thumbailFilePath)) {
                                        document.setThumbailFilePath(thumbailFilePath);
                                    }
                                    document.save();
                                    documentList.add(document);
                                    onCompleteTask();
                                }

                                @Override
                                public void onStart() {
                                    // Counts the download as pending so the dialog stays up until
                                    // it finishes.
                                    onPreTask();
                                }

                                @Override
                                public void onFailure(AMError e) {
                                    // On failure the document is not added to the list but keeps
                                    // the record saved before the download; the count is still
                                    // decremented.
                                    UIUtils.showMessageToast(msgHandler,
                                            e.getMessage());
                                    onCompleteTask();
                                }
                            });
                } else {
                    // Documents with a local copy are kept unless marked Deleted.
                    if (document.getEntityStatus() != AMEntityStatus.Deleted) {
                        documentList.add(document);
                    }
                }
            }
        }
    }
}
