/*
 * Downloads a report file built from a report definition and a parameter map passed in the
 * launching intent, then shows it in a ReportFragment with print and add-document hooks. onCreate
 * reads the extras, derives a local file path and starts DocumentAction.createReport, whose
 * delegate shows or dismisses the progress dialog and either hands the file to the fragment or
 * ends the activity. The destroyed flag, set in onDestroy, makes late delegate callbacks return
 * without touching the UI. Every call to finish deletes the file at filePath before closing.
 */
package com.cyderix.inspector.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyderix.document.action.DocumentAction;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ReportModel;
import com.cyderix.inspector.R;
import com.cyderix.mobile.AMError;
import com.cyderix.mobile.fragment.ReportFragment;
import com.cyderix.mobile.http.AMDocDownloadRequest;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnReportPrintListener;
import com.cyderix.mobile.report.entityhandler.AMReportHandler;
import com.cyderix.mobile.report.entityhandler.InspectionReportHandler;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.AMPdfView;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class ReportActivity extends CommonActivity {
    private ReportModel report;
    private Map<String, String> reportParameters;
    private ProgressDialog progressDialog;
    private MessengerHandler msgHandler;
    private String entityId;
    private String entityType;
    private String recordId;
    private String filePath;
    private ReportFragment reportFragment;
    private AMPdfView view;
    /**
     * Set in onDestroy and checked first by each delegate callback, so a download that ends after
     * the activity is gone does not show or dismiss dialogs on a dead window.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report);

        reportFragment = (ReportFragment) getSupportFragmentManager().findFragmentById(R.id.reportFragment);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_report));
        // The user cannot close the dialog; only the delegate callbacks or onDestroy dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        msgHandler = new MessengerHandler(getApplicationContext());
        Bundle bundle = getIntent().getExtras();

        // Without extras there is no report to load, so the activity shows a toast and closes;
        // filePath is still null, so the delete in finish is skipped.
        if (bundle == null) {
            UIUtils.showMessageToast(msgHandler, getString(R.string.report_lost_paramter));
            finish();
        } else {
            report = (ReportModel) bundle.getSerializable("Report");
            // This map later becomes a JSONObject in dowloadReport, so its keys become the JSON
            // field names sent with the request.
            reportParameters = (Map<String, String>) bundle.getSerializable("ReportParameter");
            entityId = bundle.getString("EntityId");
            entityType = bundle.getString("EntityType");
            recordId = bundle.getString("RecordId");
            // The file name is a UUID plus the lower-cased report format, so a format of "PDF"
            // gives "<uuid>.pdf"; the report name is used only when generateUUID returns null. The
            // same path is the download target and the fragment's file.
            filePath = UIUtils.setUpReportFileSavePath(getApplicationContext(), String.format("%s.%s",
                    UIUtils.generateUUID() != null ? UIUtils.generateUUID() : report.getName(), report.getFormat().toLowerCase()));
            dowloadReport();
            AMReportHandler reportHandler = new InspectionReportHandler(recordId, entityId);
            reportFragment.setFilePath(filePath);
            reportFragment.setReportHandler(reportHandler);
            // Printing hands the file path to BrotherPDFPrinterActivity under the "fileName"
            // extra.
            reportFragment.setOnReportPrintListener(new OnReportPrintListener() {
                @Override
                public void onPrintClick(String filePath) {
                    Intent intent = new Intent();
                    intent.setClass(ReportActivity.this, BrotherPDFPrinterActivity.class);
                    intent.putExtra("fileName", filePath);
                    startActivity(intent);
                }
            });

            reportFragment.setOnAddReportDocumentListener(new AMEntityChangedListener() {

                @Override
                public void onChanged(Object eventSender) {
                    // Adding a document from the report marks the inspection entity as Modified.
                    Utils.setInspectionEntityStatus(entityId, AMEntityStatus.Modified);
                }
            });

        }
    }

    private void dowloadReport() {
        // An exception thrown while converting the parameters or starting the request ends the
        // activity with a failure toast; failures reported later come through onFailure instead.
        try {
            new DocumentAction().createReport(report.getId(), report.getModule(),
                    new JSONObject(reportParameters), entityId, entityType, filePath, createReportDelegate);
        } catch (Exception exception) {
            exception.printStackTrace();
            UIUtils.showMessageToast(msgHandler, getString(R.string.report_load_failed));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so any delegate callback arriving during teardown returns
        // early.
        destroyed = true;
        progressDialog.dismiss();
        if (view != null) {
            view.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // A delete error is only logged, so super.finish always runs.
        try {
            deleteFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.finish();

    }

    /**
     * delete the file by filePath.
     *
     * @throws IOException
     */
    public void deleteFile() throws IOException {
        // A null or empty path, as when extras were missing, skips deletion.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);

            if (file.exists()) {
                file.delete();

            }
        }
    }

    AMDocDownloadRequest.AMDownloadDelegate createReportDelegate = new AMDocDownloadRequest.AMDownloadDelegate() {
        @Override
        public void onSuccess(File file) {
            if (destroyed) {
                return;
            }
            progressDialog.dismiss();
            // A null or missing file counts as a failure and closes the activity, which also
            // deletes whatever is at filePath.
            if (file != null && file.exists()) {
                reportFragment.showReport(file.getPath());
            } else {
                UIUtils.showMessageToast(msgHandler, ReportActivity.this.getString(R.string.report_load_failed));
                finish();
            }
        }

        @Override
        public void onStart() {
            if (destroyed) {
                return;
            }
            progressDialog.show();
            UIUtils.setupProgressDialogParams(getApplicationContext(), progressDialog);
        }

        @Override
        public void onFailure(AMError error) {
            if (destroyed) {
                return;
            }
            progressDialog.dismiss();
            // The server error message is shown, and pressing OK calls finish, which deletes the
            // local file.
            Dialog alertDialog = new AlertDialog.Builder(ReportActivity.this).setMessage(error.getMessage())
                    .setPositiveButton(ReportActivity.this.getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create();
            alertDialog.show();
        }

    };
}
