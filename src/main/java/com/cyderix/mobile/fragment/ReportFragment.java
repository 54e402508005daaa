/*
 * Displays a PDF report in an AMPdfView and offers four options-menu actions on it: attach it as a
 * document, e-mail it, print it through a listener, or open it in another app. The attach, e-mail
 * and print actions read filePath, reportHandler and the listeners from fields, so setFilePath,
 * setReportHandler and the setters should be called before the menu is used; showReport only feeds
 * the viewer. Attach and e-mail each start an AsyncTask that shows the shared progress dialog,
 * fetches data off the main thread, and then opens a full-screen dialog. The document types and
 * recipients these tasks fetch are kept in fields that the later dialogs and click handlers read.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.document.action.DocumentSettingAction;
import com.cyderix.document.model.DocumentTypeModel;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.mobile.adapter.RecipientListAdapter;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnReportPrintListener;
import com.cyderix.mobile.report.entityhandler.AMReportHandler;
import com.cyderix.mobile.report.entityhandler.RecipientModel;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.AMPdfView;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uimodel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a PDF report and lets the user attach, e-mail, print or open it.
 * 
 */
public class ReportFragment extends Fragment {
    /**
     * Created anew in each onCreateView and released in onDestroy.
     */
    private AMPdfView view;

    /**
     * One progress dialog shared by all three background tasks, each of which shows it in
     * onPreExecute and dismisses it in onPostExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * Host activity captured in onCreate and used for every dialog, toast and intent here.
     */
    private Activity mActivity;

    /**
     * Holds whichever full-screen dialog showFullScreenDialog opened last; the recipient and
     * upload handlers dismiss through this field.
     */
    private Dialog fullScreenDialog;

    private ListView typeListView;

    private RecipientListAdapter recipientListAdapter;

    /**
     * recipientList is filled by RecipientListTask, and checkedRecipientList is rebuilt on each
     * press of the done button.
     */
    private List<RecipientModel> recipientList,checkedRecipientList;
    
    private AMReportHandler reportHandler;

    /**
     * Report path used by print, open, e-mail and upload; it is set through setFilePath and is
     * separate from the path passed to showReport.
     */
    private String filePath;

    private EditText descriptionEditText, documentTypeEditText;

    /**
     * Display values of the document types, filled by DocumentTypeListTask before the upload form
     * opens and read by the type chooser.
     */
    private List<String> documentTypeValueList;

    /**
     * Told of a successful upload with true; it is null-checked before use.
     */
    private AMEntityChangedListener onAddReportDocumentListener;

    private OnReportPrintListener onReportPrintListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the report menu never appears.
        setHasOptionsMenu(true);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new AMPdfView(mActivity);
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage(getString(R.string.loading_report));
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so only a task's onPostExecute takes it
        // down.
        progressDialog.setCancelable(false);

        ActionBar actionBar = mActivity.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.report));
        actionBar.show();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
        super.onDestroy();
    }

    public void showReport(String filePath) {
        view.setFile(Uri.parse("file://" + filePath));
        view.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate( R.menu.report_menu_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int itemId = item.getItemId();

        // Attach first fetches the document types; the upload form opens only when that fetch
        // returns a result.
        if (itemId == R.id.menu_attachment) {
            DocumentTypeListTask documentTypeListTask = new DocumentTypeListTask();
            documentTypeListTask.execute();
        } else if (itemId == R.id.menu_contact) {
            // E-mail first loads the recipients, then either shows a picker or sends with no
            // preset addresses.
            RecipientListTask recipientListTask = new RecipientListTask();
            recipientListTask.execute();
        } else if (itemId == R.id.menu_print) {
            // Print is handed to the host's listener with the stored path.
            onReportPrintListener.onPrintClick(filePath);
        } else if (itemId == R.id.menu_open) {
            openFile(filePath);
        }

		else if (itemId == android.R.id.home) {// action bar home/up button
            // Up closes the whole host activity rather than popping a back stack.
            mActivity.finish();
            return true;
        }

        // The four report items also fall through to here, so their return value comes from the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    public OnReportPrintListener getOnReportPrintListener() {
        return onReportPrintListener;
    }

    public void setOnReportPrintListener(OnReportPrintListener onReportPrintListener) {
        this.onReportPrintListener = onReportPrintListener;
    }
    
    public void setOnAddReportDocumentListener(AMEntityChangedListener onAddReportDocumentListener) {
        this.onAddReportDocumentListener = onAddReportDocumentListener;
    }
    
    /**
     * Toasts no_file when the path is empty or the file is absent; otherwise asks the system for a
     * PDF viewer and toasts no_application when none can handle it.
     */
    private void openFile(String localFile) {
        if (TextUtils.isEmpty(localFile)) {
            String info = mActivity.getString(R.string.no_file);
            Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(localFile);
            if (file.exists()) {
                Uri fileUri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
					mActivity.startActivity(intent);
					
				} catch (ActivityNotFoundException e) {
					String exceptionInfo = mActivity
							.getString(R.string.no_application);
					Toast.makeText(mActivity, exceptionInfo, Toast.LENGTH_SHORT)
							.show();
				}
            } else {
                String info = mActivity.getString(R.string.no_file);
                Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the recipient picker in a full-screen dialog backed by recipientList. The done button
     * turns the checked rows into addresses for sendEmail, and clear swaps in a fresh adapter.
     */
    public void showRecipientListDialog() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View selectView = inflater.inflate(R.layout.recipient_dialog, null);
        showFullScreenDialog(selectView);
        
        typeListView = (ListView) selectView.findViewById(R.id.contactlist);
        recipientListAdapter = new RecipientListAdapter(mActivity, recipientList);
        typeListView.setAdapter(recipientListAdapter);
        
        TextView addTxt = (TextView) selectView.findViewById(R.id.add_done);
        checkedRecipientList = new ArrayList<RecipientModel>();
        addTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Rebuilt from the adapter's check flags on every press; the flags are indexed in
                // step with recipientList.
                checkedRecipientList.clear();
                for (int i = 0; i < recipientList.size(); i++) {
                    if (recipientListAdapter.mChecked.get(i)) {
                        checkedRecipientList.add(recipientList.get(i));
                    }
                }
                // Sized to the number of checked rows. A recipient with no e-mail adds an empty
                // string, so three checked rows with one null e-mail give a, empty, c.
                String[] emails = new String[checkedRecipientList.size()];
                if (checkedRecipientList.size() > 0) {
                    for (int p = 0; p < checkedRecipientList.size(); p++) {
                        String email = checkedRecipientList.get(p).getEmail();
                        if (email == null) {
                            emails[p] = "";
                        } else {
						    emails[p] = checkedRecipientList.get(p).getEmail();
                        }
                    }
                }
                // The picker is closed before the e-mail chooser is launched.
                fullScreenDialog.dismiss();
                sendEmail(emails);
            }
        });
        
        TextView clearTxt = (TextView) selectView.findViewById(R.id.clear);
        clearTxt.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Replaces the adapter with a new one over the same list, dropping the old
                // adapter's check state.
                recipientListAdapter = new RecipientListAdapter(mActivity, recipientList);
                typeListView.setAdapter(recipientListAdapter);
            }
        });
    }
    
    /**
     * Opens the attach form once documentTypeValueList is filled. The type field opens a chooser
     * instead of taking typed text, and submit runs UploadReportTask, which reads both fields.
     */
    public void showUploadReportDialog() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View selectView = inflater.inflate(R.layout.upload_attachment, null);
        showFullScreenDialog(selectView);

        descriptionEditText = (EditText) selectView.findViewById(R.id.description);

        documentTypeEditText = (EditText) selectView.findViewById(R.id.documentType);
        documentTypeEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDocumentTypeListDialog(documentTypeEditText.getText().toString());
            }
        });

        TextView backTextView = (TextView) selectView.findViewById(R.id.dismiss_dialog);
        backTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fullScreenDialog.dismiss();
            }
        });

        ImageView submitView = (ImageView) selectView.findViewById(R.id.upload_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UploadReportTask task = new UploadReportTask();
                task.execute();
            }
        });

    }

    /**
     * Each call replaces fullScreenDialog with a new dialog sized to the full display width and
     * height; any earlier dialog is not dismissed here.
     */
    private void showFullScreenDialog(View selectView) {
        fullScreenDialog = new Dialog(mActivity, R.style.UCDialogTheme);
        fullScreenDialog.setContentView(selectView);

        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = fullScreenDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // Set the width of the Dialog
        lp.height = display.getHeight(); // Set the height of the Dialog

        fullScreenDialog.getWindow().setAttributes(lp);
        UIUtils.setupWindowParams(mActivity, fullScreenDialog);
        
        fullScreenDialog.show();
    }

    private void showDocumentTypeListDialog(String currentDocumentType) {
        // indexOf gives -1 when the field text matches no type, such as an empty field, and that
        // index is passed as the preselected item.
        int selectedIndex = documentTypeValueList.indexOf(currentDocumentType);
        final String[] documentTypeArray = documentTypeValueList.toArray(new String[0]);

        String dialogTitle = mActivity.getString(R.string.checkitem_item_documentTypeList_title);

        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(mActivity);
        dialogBuilder.setTitle(dialogTitle);
        dialogBuilder.setSingleChoiceItems(documentTypeArray, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The choice is written back to the field that UploadReportTask reads.
                documentTypeEditText.setText(documentTypeArray[which]);
                dialog.dismiss();
            }
        });

        dialogBuilder.create().show();
    }
    
    /**
     * Sends the report through a chooser as an attachment, with the file name as subject; nothing
     * happens when filePath is empty.
     */
    public void sendEmail(String[] emails){
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, emails);
            intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // The MIME type follows the extension, so report.pdf matches neither test and goes as
            // application/octet-stream.
            if (file.getName().endsWith(".gz")) {
                intent.setType("application/x-gzip");
            } else if (file.getName().endsWith(".txt")) {
                intent.setType("text/plain");
            } else {
                intent.setType("application/octet-stream");
            }
            startActivity(Intent.createChooser(intent, getActivity().getString(R.string.action_send_email)));
        }
    }

    public void setReportHandler(AMReportHandler reportHandler) {
        this.reportHandler = reportHandler;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Loads document categories over HTTP. A null result toasts no_document_type; otherwise the
     * values fill documentTypeValueList and the upload form opens.
     */
    class DocumentTypeListTask extends AsyncTask<Object, Integer, AMDataIncrementalResponse<DocumentTypeModel>> {

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<DocumentTypeModel> result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast toast = Toast.makeText(mActivity, mActivity.getString(R.string.no_document_type),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                List<DocumentTypeModel> documentTypeList = new ArrayList<DocumentTypeModel>();
                // The list from the line above is replaced at once by the result's own list.
                documentTypeList = result.getResult();

                documentTypeValueList = new ArrayList<String>();
                for (int documentType = 0, size = documentTypeList.size(); documentType < size; documentType++) {
                    documentTypeValueList.add(documentTypeList.get(documentType).getValue());
                }

                showUploadReportDialog();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected AMDataIncrementalResponse<DocumentTypeModel> doInBackground(Object... params) {
            AMStrategy strategy = new AMStrategy();
            // Forces HTTP access for this lookup.
            strategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);
            AMDataIncrementalResponse<DocumentTypeModel> documentCategories = null;
            try {
                DocumentSettingAction action = new DocumentSettingAction();
                documentCategories = action.getDocumentCategories(strategy);
            } catch (Exception ex) {
                AMLogger.getLogger().error(ex);
            }
            return documentCategories;
        }
    }

    /**
     * Copies the report into the app's save folder and attaches that copy with the chosen type and
     * description; any exception leaves the result false.
     */
    class UploadReportTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;
            try {
                String documentType = documentTypeEditText.getText().toString();
                String description = descriptionEditText.getText().toString();

                // Copy the report to the app's file save path and attach that copy.
                String fileName = FileUtils.getFileName(filePath);
                String targetFilePath = UIUtils.setUpFileSavePath(mActivity, fileName);
                UIUtils.copyFile(filePath, targetFilePath);

                result = reportHandler.attachDocument(targetFilePath, documentType, description);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Both the progress dialog and the upload form close whether or not the attach
            // succeeded.
            fullScreenDialog.dismiss();

            String message;
            if (result) {
                message = getString(R.string.attach_document_succeed);
                if (onAddReportDocumentListener != null) {
                    // The listener is told only on success.
                    onAddReportDocumentListener.onChanged(true);
                }
            } else {
                message = getString(R.string.attach_document_failed);
            }

            Toast toast = Toast.makeText(mActivity, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
   
    /**
     * Stores the fetched recipients in the recipientList field, which the picker reads. An empty
     * list skips the picker and calls sendEmail with no preset addresses.
     */
    class RecipientListTask extends AsyncTask<Void, Void, List<RecipientModel>> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            // Window params are applied after show, once the dialog's window exists.
            UIUtils.setupProgressDialogParams(ReportFragment.this.getActivity(), progressDialog);
        }
        
        @Override
        protected List<RecipientModel> doInBackground(Void... params) {
            recipientList = reportHandler.getRecipientList();
            return recipientList;
        }

        @Override
        protected void onPostExecute(List<RecipientModel> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (recipientList.size() == 0) {
                sendEmail(null);
            }else {
                showRecipientListDialog();
            }
        }
    }

}
