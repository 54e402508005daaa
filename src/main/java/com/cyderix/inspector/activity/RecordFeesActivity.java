/*
 * Loads a record's fees and payments on a background task and shows the fee list with three
 * totals. GetFees shows a blocking spinner before it runs. In the background it sums invoiced fee
 * amounts and net payments, posts the three totals to the main-thread handler, and returns the fee
 * response. onPostExecute then fills the list or shows the empty message. When loading throws, the
 * error text goes to the shared MessengerHandler instead, the totals are never updated and the
 * empty message is shown.
 */
package com.cyderix.inspector.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderix.fee.action.FeeAction;
import com.cyderix.fee.model.FeeModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.inspector.R;
import com.cyderix.inspector.adapter.RecordFeesAdapter;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.PaymentModel;

import java.util.ArrayList;
import java.util.List;

public class RecordFeesActivity extends CommonActivity {

    /**
     * Stays empty rather than null when the intent has no "RecordId" extra, and that empty string
     * is then passed to both queries.
     */
    private String recordId = "";
    private ListView feesListView;
    private RecordFeesAdapter recordFeesAdapter;
    private LinearLayout fees_container;
    private String money_unit;
    private TextView messageTxt;
    private ProgressDialog pdialog;
    private TextView totalTxt;
    private MessengerHandler mHandler;
    /**
     * The only message code the handler acts on; any other what value is ignored.
     */
    private final int UPDATE_TITLE = 1;
    private TextView dueTotalTxt;
    private TextView paidTotalTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_fees);
        ActionBar actionBar= getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();

        if (getIntent().getStringExtra("RecordId") != null){
            recordId = getIntent().getStringExtra("RecordId");
        }

        fees_container = (LinearLayout) findViewById(R.id.fees_container);
        feesListView = (ListView) findViewById(R.id.record_fees_list);
        messageTxt = (TextView) findViewById(R.id.empty_message);

        dueTotalTxt = (TextView) findViewById(R.id.fee_due_total);
        paidTotalTxt = (TextView) findViewById(R.id.fee_paid_total);
        totalTxt = (TextView) findViewById(R.id.fee_amount_total);

        pdialog = new ProgressDialog(this);
        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);
        // Receives error text from GetFees when loading throws.
        mHandler = new MessengerHandler(getApplicationContext());

        GetFees getFees = new GetFees();
        // The totals message is handled on the main thread only after onCreate returns, so
        // money_unit, set on the next line, is ready before the handler reads it.
        getFees.execute();
        money_unit = getString(R.string.money_unit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the action bar carries only the home button handled
        // below.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The task can outlive the activity; nulling the dialog makes onPostExecute's null check
        // skip dismissing a dialog whose window is gone.
        if (pdialog != null && pdialog.isShowing()) {
            pdialog.dismiss();
        }
        pdialog = null;
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TITLE:

                    // Order is total, due, paid, as built in doInBackground. For example {150.0,
                    // 70.0, 80.0} shows total 150, due 70 and paid 80, each prefixed with
                    // money_unit.
                    Double[] datas = (Double[])msg.obj;
                    totalTxt.setText(money_unit + UIUtils.formatFee(String.valueOf(datas[0])));
                    dueTotalTxt.setText(money_unit + UIUtils.formatFee(String.valueOf(datas[1])));
                    paidTotalTxt.setText(money_unit + UIUtils.formatFee(String.valueOf(datas[2])));


                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    class GetFees extends AsyncTask<String, Object, AMDataIncrementalResponse<FeeModel>> {
        @Override
        protected AMDataIncrementalResponse<FeeModel> doInBackground(String... params) {

            // Sums for this run only; all three stay 0 when a query returns no rows.
            double total = 0;
            double paid = 0;
            double refund = 0;

            try {
                // get all fees
                AMDataIncrementalResponse<FeeModel> models = new FeeAction().getFeeItemsByCapID(null, recordId, null);
                if (models.getResult() != null && models.getResult().size() > 0) {

                    List<FeeModel> feeModels = models.getResult();
                    for (FeeModel feeModel : feeModels) {
                        double amount = feeModel.getAmount();

                        // add to total, if invoice id > 0
                        if (feeModel.getInvoiceId() != null && feeModel.getInvoiceId() > 0) {
                            total += amount;
                        }
                    }
                }

                // get paid money, it should be (paid - Math.abs(refund))
                AMDataIncrementalResponse<PaymentModel> ms = new RecordAction().getPaymentsCapID(null, recordId);
                if (ms.getResult() != null && ms.getResult().size() > 0) {
                    List<PaymentModel> paymentModels = ms.getResult();
                    for (PaymentModel paymentModel : paymentModels) {
                        double amount = paymentModel.getAmount();

                        // get paid money
                        if ("Paid".equalsIgnoreCase(paymentModel.getPaymentStatus())) {
                            paid += amount;
                        }

                        // get refund money
                        if ("Refund".equalsIgnoreCase(paymentModel.getPaymentStatus())) {
                            // The absolute value is taken, so a refund lowers net paid whether it
                            // is stored as a positive or a negative amount.
                            refund += Math.abs(amount);
                        }
                    }
                }

                Message msg = new Message();
                msg.what = UPDATE_TITLE;
                // Worked example: invoiced fees of 100 and 50, a Paid payment of 100 and a Refund
                // of -20 give total 150, net paid 100 - 20 = 80, and due 150 - 80 = 70.
                msg.obj = new Double[]{total, total - (paid - refund), paid - refund};
                handler.sendMessage(msg);

                return models;
            } catch (Exception e) {
                // Error path: the exception message is sent with what 0 and arg1 1, no totals
                // message is sent, and null is returned, so onPostExecute shows the empty message.
                Message msg = mHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msg.arg1 = 1;
                mHandler.sendMessage(msg);

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(AMDataIncrementalResponse<FeeModel> result){
            if (pdialog != null) {
                pdialog.dismiss();
            }

            // Starts as an empty list so that a null response or null rows both lead to the
            // empty-message branch.
            List<FeeModel> lst = new ArrayList<FeeModel>();
            if (result != null && result.getResult() != null) {
                lst = result.getResult();
            }

            if (lst.size() == 0) {
                messageTxt.setVisibility(View.VISIBLE);
                fees_container.setVisibility(View.GONE);
            } else {
                messageTxt.setVisibility(View.GONE);
                fees_container.setVisibility(View.VISIBLE);

                // A new adapter is built on every run and uses the application context rather than
                // the activity.
                recordFeesAdapter = new RecordFeesAdapter(RecordFeesActivity.this.getApplicationContext(), lst);
                feesListView.setAdapter(recordFeesAdapter);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground. The dialog parameters
            // are applied only after show.
            if (pdialog != null){
                pdialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pdialog);
            }
        }
    }
}
