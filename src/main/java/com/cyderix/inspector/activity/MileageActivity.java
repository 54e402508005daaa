/*
 * Lets the user enter or review one mileage record: start and end odometer, total mileage, vehicle
 * and, for standalone records, a date. The "flag" intent extra picks the mode: standalone mileage
 * (a MileageModel loaded by "AutoId" and merged with any stored record for the same date) or the
 * mileage fields of the InspectionModel found by "InspectionId". Each odometer field keeps its
 * parsed Double in the view tag, and its text is only the formatted display. A focus-loss listener
 * parses the edited field, checks that start is not above end and rewrites all three fields, and
 * the save methods read only the tags. Standalone records are uploaded by a background task when
 * the device is online and not in preview, and are saved locally otherwise; a second task fetches
 * the vehicle choices for a picker dialog.
 */
package com.cyderix.inspector.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.AMException;
import com.cyderix.framework.JSONHelper;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.action.MileageAction;
import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.MileageModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.adapter.StandardChoicesAdapter;
import com.cyderix.mobile.util.DatePickDialogUtil;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.NumberUtil;
import com.cyderix.mobile.util.OnSelectedDateTimeDoneListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds one record at a time, either in mileage (standalone mode) or in inspection
 * (inspection mode), and rebuilds its form from that record in buildMilageView.
 */
@SuppressLint("InflateParams")
public class MileageActivity extends CommonActivity {

    /**
     * Read from the "AutoId" extra with default -1 and used by loadData to load the standalone
     * MileageModel.
     */
    private Long mileageAutoId;
    /**
     * Read from the "InspectionId" extra with default -1 and used as the Id filter when loading
     * the inspection.
     */
    private Long inspectionId;

    /**
     * Each odometer field shows text formatted as "%08.1f" and keeps the Double it stands for in
     * its tag, or null when it is empty; the saves and the other fields' focus handlers read the
     * tag, not the text.
     */
    private EditText txtStartOdometer;
    private EditText txtEndOdometer;
    private EditText txtTotalMileage;
    /**
     * Declared as a TextView but found as an EditText, so a vehicle id can be typed. Its tag holds
     * the StandardChoicesItemModel picked from the list, or null.
     */
    private TextView txtVehicleId;
    /**
     * The tag holds the chosen Date; saveNAMileage refuses to save while it is null.
     */
    private TextView lbDate;

    /**
     * The adapter, list and dialog are built once in buildSelectVehicleView, and the adapter is
     * refilled each time GetVehicles completes.
     */
    private StandardChoicesAdapter vehicleAdapter;
    private ListView vehicleListView;
    private Dialog vehicleDialog;

    /**
     * Receives error texts with what 0 from both background tasks, so the messages are handled off
     * the worker thread.
     */
    private MessengerHandler msgHandler;
    /**
     * One spinner is shared by both tasks; their onPreExecute only shows it when it is not already
     * showing.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the single start-above-end warning; a new warning dismisses the previous one first,
     * and onDestroy dismisses it.
     */
    private CustomDialog mCustomDialog;

    private MileageModel mileage;
    private InspectionModel inspection;

    private View selectVehicleView;
    /**
     * isReadonly is worked out in buildMilageView, and isNA (from the "flag" extra) selects
     * standalone mode.
     */
    private boolean isReadonly;
    private boolean isNA;

    /**
     * Set to true when that field's focus-loss check finds start above end, and reset when the
     * field next passes the check; both saves return at once while either flag is true.
     */
    private boolean validateStart = false;
    private boolean validateEnd = false;

    /**
     * Acts only when a field loses focus. The edited field's text is parsed, and the other values
     * come from the tags, which were normalised when those fields last lost focus.
     */
    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Double start = null;
            Double end = null;
            Double total = null;
            if (!hasFocus) {
                switch (v.getId()) {
                    // The start value is parsed from the text, while end comes from the end
                    // field's tag.
                    case R.id.enter_start_odometer:
                        String strStart = txtStartOdometer.getText().toString();
                        end = (Double) txtEndOdometer.getTag();
                        if (!TextUtils.isEmpty(strStart)) {
                            start = NumberUtil.toDoubleValue(strStart);
                        }
                        // When start is above end the tags are not yet changed. When the warning
                        // is dismissed, the start field is cleared (text and tag) and refocused,
                        // so the bad value never reaches a save.
                        if (start != null && end != null && start > end) {
                            validateStart = true;
                            if (mCustomDialog != null) {
                                mCustomDialog.dismiss();
                            }
                            mCustomDialog = new CustomDialog.Builder(MileageActivity.this).setTitle(
                                    getString(R.string.warning_title))
                                    .setMessage(getString(R.string.end_odometer_cannot_be_less_than_start_odometer))
                                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setStartOdometerControlValue(null);
                                    txtStartOdometer.requestFocus();
                                }
                            });
                            mCustomDialog.show();
                            break;
                        }
                        // On a passing check all three fields are rewritten. Example: start text
                        // "100" with end tag 250.5 shows "000100.0", keeps "000250.5", and gives a
                        // total of 150.5 shown as "000150.5".
                        validateStart = false;
                        setStartOdometerControlValue(start);
                        setEndOdometerControlValue(end);
                        setTotalMileageControlValue(start, end);
                        break;
                    // Mirrors the start case with the roles swapped: end is parsed from its text,
                    // start is taken from its tag, and on failure the end field is cleared and
                    // refocused when the warning is dismissed.
                    case R.id.enter_end_odometer:
                        String strEnd = txtEndOdometer.getText().toString();
                        start = (Double) txtStartOdometer.getTag();
                        if (!TextUtils.isEmpty(strEnd)) {
                            end = NumberUtil.toDoubleValue(strEnd);
                        }
                        if (start != null && end != null && start > end) {
                            validateEnd = true;
                            if (mCustomDialog != null) {
                                mCustomDialog.dismiss();
                            }
                            mCustomDialog = new CustomDialog.Builder(MileageActivity.this).setTitle(
                                    getString(R.string.warning_title))
                                    .setMessage(getString(R.string.end_odometer_cannot_be_less_than_start_odometer))
                                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setEndOdometerControlValue(null);
                                    txtEndOdometer.requestFocus();
                                }
                            });
                            mCustomDialog.show();
                            break;
                        }
                        validateEnd = false;
                        setStartOdometerControlValue(start);
                        setEndOdometerControlValue(end);
                        setTotalMileageControlValue(start, end);
                        break;
                    // A typed total drives the end value: end = start + total, with an empty start
                    // taken as 0. Example: start empty and total "35" give start 0, end 35 and
                    // total 35. An empty total leaves end null, which clears the end field.
                    case R.id.enter_total_mileage:
                        String strTotal = txtTotalMileage.getText().toString();
                        start = (Double) txtStartOdometer.getTag();
                        if (!TextUtils.isEmpty(strTotal)) {
                            total = NumberUtil.toDoubleValue(strTotal);
                        }
                        if (total != null && start == null) {
                            start = 0d;
                        }
                        if (total != null) {
                            end = start + total;
                        }
                        setStartOdometerControlValue(start);
                        setEndOdometerControlValue(end);
                        // The single-argument overload stores the typed total as it is, rather
                        // than working it out again from start and end.
                        setTotalMileageControlValue(total);
                        break;
                    default:
                        break;
                }
            }

        }
    };

    /**
     * Routes the clicks of the screen's buttons. In read-only mode Submit only closes the screen;
     * otherwise it saves through the path that matches the mode.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The current time, used by selectDate only when no date has been chosen yet.
            Date date = new Date();
            switch (v.getId()) {
                case R.id.submit_title:
                    if (isReadonly) {
                        finish();
                        break;
                    }
                    if (!isNA) {
                        saveInspectionMileage();
                    } else {
                        saveNAMileage();
                    }
                    break;
                case R.id.delete:
                    delete();
                    break;
                case R.id.vehicle_spinner_btn:
                    new GetVehicles().execute();
                    break;
                case R.id.select_date:
                    selectDate(date);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Limits what can be typed into the odometer fields. It looks for the default locale's decimal
     * separator, which also matches the separator produced by String.format in the setters.
     */
    private TextWatcher textChanged = new TextWatcher() {
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(final Editable s) {
            String value = s.toString();
            int posDot = value.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            // With no separator, or with one at position 0, the integer part may have at most 6
            // characters: typing "1234567" deletes the character at index 6, which leaves
            // "123456".
            if (posDot <= 0) {
                if (value.length() > 6) {
                    s.delete(6, 7);
                }
            } else if (value.length() - posDot - 1 > 1) {
                s.delete(posDot + 2, posDot + 3);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage);
        getActionBar().hide();
        msgHandler = new MessengerHandler(this);
        // The -1 defaults are used when the caller passes no id.
        isNA = getIntent().getBooleanExtra("flag", false);
        mileageAutoId = getIntent().getLongExtra("AutoId", -1l);
        inspectionId = getIntent().getLongExtra("InspectionId", -1l);
        initView();
    }

    /**
     * loadData builds the form itself and may finish the activity when no inspection is found. The
     * vehicle dialog and the spinner are built afterwards and are needed only by later clicks and
     * tasks.
     */
    private void initView() {
        loadData(null);
        buildSelectVehicleView();
        buildProgressBar();
    }

    /**
     * Called from loadData each time it runs, including after a new date is picked. The form
     * becomes read-only when the caller asks for it or when the mileage record was already sent to
     * the server (Successful).
     */
    private void buildMilageView() {
        isReadonly = getIntent().getBooleanExtra("isReadOnly", false) ||
                (mileage != null && mileage.getEntityStatus() == AMEntityStatus.Successful);
        txtStartOdometer = (EditText) findViewById(R.id.enter_start_odometer);
        txtEndOdometer = (EditText) findViewById(R.id.enter_end_odometer);
        txtTotalMileage = (EditText) findViewById(R.id.enter_total_mileage);
        txtVehicleId = (EditText) findViewById(R.id.edit_vihicle_id);
        lbDate = (TextView) findViewById(R.id.select_date);
        // A mileage record stores the vehicle text and value separately, so both go back into the
        // tag model.
        if (mileage != null) {
            if (!TextUtils.isEmpty(mileage.getVehicleId_text())) {
                StandardChoicesItemModel vehicle = new StandardChoicesItemModel();
                vehicle.setText(mileage.getVehicleId_text());
                vehicle.setValue(mileage.getVehicleId_value());
                setVihicleIdControlValue(vehicle);
            } else {
                setVihicleIdControlValue(null);
            }
            setStartOdometerControlValue(mileage.getStart());
            setEndOdometerControlValue(mileage.getEnd());
            setTotalMileageControlValue(mileage.getStart(), mileage.getEnd());
            setDateControlValue(mileage.getDate());
        }
        // In inspection mode the date row is hidden, and the inspection holds a single vehicle
        // string, which is used as both the text and the value.
        if (inspection != null) {
            LinearLayout lyDate = (LinearLayout) findViewById(R.id.lyDate);
            lyDate.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(inspection.getVehicleId())) {
                StandardChoicesItemModel vehicle = new StandardChoicesItemModel();
                vehicle.setText(inspection.getVehicleId());
                vehicle.setValue(inspection.getVehicleId());
                setVihicleIdControlValue(vehicle);
            } else {
                setVihicleIdControlValue(null);
            }
            setStartOdometerControlValue(inspection.getStartMileage());
            setEndOdometerControlValue(inspection.getEndMileage());
            setTotalMileageControlValue(inspection.getStartMileage(), inspection.getEndMileage());
            setDateControlValue(inspection.getScheduleDate());
        }

        TextView lbSubmitTitle = (TextView) findViewById(R.id.submit_title);
        ImageButton btnDelete = (ImageButton) findViewById(R.id.delete);
        ImageView spinnerVehicle = (ImageView) findViewById(R.id.vehicle_spinner_btn);
        lbSubmitTitle.setOnClickListener(onClick);
        btnDelete.setOnClickListener(onClick);
        // Delete shows only in editable standalone mode, and only when the record is null or has
        // an MId or an entity status. A record that is new and was never stored has neither, so it
        // gets no delete button.
        btnDelete.setVisibility(
                (!isReadonly && (mileage == null || mileage.getMId() != null || mileage.getEntityStatus() != null) && inspection == null) ? View.VISIBLE : View.GONE);
        lbSubmitTitle.setText(isReadonly ? getString(R.string.action_done) : getString(R.string.action_submit));
        lbDate.setOnClickListener(onClick);
        txtVehicleId.setEnabled(!isReadonly);
        txtStartOdometer.setEnabled(!isReadonly);
        txtEndOdometer.setEnabled(!isReadonly);
        txtTotalMileage.setEnabled(!isReadonly);
        lbDate.setEnabled(!isReadonly);
        spinnerVehicle.setVisibility(isReadonly ? View.INVISIBLE : View.VISIBLE);
        // The input limits and focus parsing are attached only to editable forms, so read-only
        // fields are never parsed again.
        if (!isReadonly) {
            spinnerVehicle.setOnClickListener(onClick);
            txtStartOdometer.addTextChangedListener(textChanged);
            txtEndOdometer.addTextChangedListener(textChanged);
            txtTotalMileage.addTextChangedListener(textChanged);
            txtStartOdometer.setOnFocusChangeListener(onFocus);
            txtEndOdometer.setOnFocusChangeListener(onFocus);
            txtTotalMileage.setOnFocusChangeListener(onFocus);
            txtStartOdometer.setSelectAllOnFocus(true);
            txtEndOdometer.setSelectAllOnFocus(true);
            txtTotalMileage.setSelectAllOnFocus(true);
        }
    }

    /**
     * Builds the full-screen vehicle picker. Tapping a row copies that choice into the vehicle
     * field and its tag, marks the row as selected and closes the dialog.
     */
    private void buildSelectVehicleView() {
        selectVehicleView = LayoutInflater.from(this).inflate(R.layout.standradchoices_list, null);
        TextView vehicleTitleText = (TextView) selectVehicleView.findViewById(R.id.title_text);
        vehicleTitleText.setText(getString(R.string.vehicle));
        ((RelativeLayout) selectVehicleView.findViewById(R.id.lin_title)).setVisibility(View.VISIBLE);
        vehicleListView = (ListView) selectVehicleView.findViewById(R.id.standardchoices_listview);
        vehicleDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        vehicleDialog.setContentView(selectVehicleView);
        UIUtils.setupWindowParams(getApplicationContext(), vehicleDialog);

        vehicleAdapter = new StandardChoicesAdapter(getApplicationContext());
        vehicleListView.setAdapter(vehicleAdapter);

        vehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (vehicleAdapter != null) {
                    StandardChoicesItemModel standardChoicesItem = (StandardChoicesItemModel) vehicleAdapter
                            .getItem(position);

                    if (standardChoicesItem != null) {
                        setVihicleIdControlValue(standardChoicesItem);
                    }
                    vehicleAdapter.setSelectedItem(position);
                    vehicleAdapter.notifyDataSetChanged();
                }
                if (vehicleDialog != null) {
                    vehicleDialog.dismiss();
                }
            }
        });
    }

    /**
     * The spinner cannot be cancelled by touch or Back, so it stays up until a task's
     * onPostExecute dismisses it.
     */
    private void buildProgressBar() {
        pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
    }

    /**
     * The open warning is dismissed before the activity is destroyed, so it does not outlive its
     * window.
     */
    @Override
    protected void onDestroy() {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Saves a standalone record. validateOdometer must run first: taking focus off the field being
     * edited makes the focus listener parse it, so the tags and validate flags are current before
     * they are read.
     */
    private void saveNAMileage() {
        validateOdometer();
        if (validateEnd || validateStart) {
            return;
        }

        try {
            // A missing date is raised as an exception, and the catch block shows its message in a
            // dialog.
            if (lbDate.getTag() == null) {
                throw new Exception(getString(R.string.required_date));
            }
            if (mileage != null) {
                mileage.setStart((Double) txtStartOdometer.getTag());
                mileage.setEnd((Double) txtEndOdometer.getTag());
                // When the tag's text still equals the field text, the vehicle came from the list,
                // and its text and value are each cut to 15 characters. Otherwise the typed text
                // is used for both; for example, a 20-character id keeps its first 15.
                if (txtVehicleId.getTag() != null && TextUtils.equals(
                        ((StandardChoicesItemModel) txtVehicleId.getTag()).getText(), txtVehicleId.getText())) {
                    StandardChoicesItemModel sModel = ((StandardChoicesItemModel) txtVehicleId.getTag());
                    if (sModel != null) {
                        String vehicleText = sModel.getText();
                        String vehicleValue = sModel.getValue();
                        if (vehicleText != null && vehicleText.length() > 15) {
                            vehicleText = vehicleText.substring(0, 15);
                        }
                        if (vehicleValue != null && vehicleValue.length() > 15) {
                            vehicleValue = vehicleValue.substring(0, 15);
                        }
                        mileage.setVehicleId_text(vehicleText);
                        mileage.setVehicleId_value(vehicleValue);
                    }
                } else {
                    String vehicleId = null;
                    if (txtVehicleId.getText() != null) {
                        vehicleId = txtVehicleId.getText().toString();
                        if (vehicleId.length() > 15) {
                            vehicleId = vehicleId.substring(0, 15);
                        }
                    }
                    mileage.setVehicleId_text(vehicleId);
                    mileage.setVehicleId_value(vehicleId);
                }
                if (lbDate.getTag() != null) {
                    mileage.setDate((Date) lbDate.getTag());
                }
            }

            // An upload needs a network connection and preview mode turned off. Otherwise the
            // record is stored locally as NewCreated, and the screen closes with RESULT_OK; the
            // offline toast is skipped in preview.
            if (AMUtils.isNetworkConnected(getApplicationContext()) && !InspectorApp.mEnabledPreview) {
                new SaveNAMileageTask().execute();
            } else {
                mileage.setEntityStatus(AMEntityStatus.NewCreated);
                mileage.save();
                if (!InspectorApp.mEnabledPreview) {
                    Toast.makeText(getApplicationContext(), getString(R.string.add_in_offline_message), Toast.LENGTH_SHORT)
                            .show();
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            UIUtils.showMessageDialog(this, getString(R.string.msg_title_print), e.getMessage());
        }
    }

    /**
     * Saves inspection mode. The odometer and total tags and the typed vehicle text (cut to 15
     * characters) are written to the inspection. The screen closes even when there is no
     * inspection, but RESULT_OK is set only after a save.
     */
    private void saveInspectionMileage() {
        validateOdometer();
        if (validateEnd || validateStart) {
            return;
        }

        try {
            if (inspection != null) {
                inspection.setStartMileage((Double) txtStartOdometer.getTag());
                inspection.setEndMileage((Double) txtEndOdometer.getTag());
                inspection.setTotalMileage((Double) txtTotalMileage.getTag());
                String vehicleId = null;
                if (txtVehicleId.getText() != null) {
                    vehicleId = txtVehicleId.getText().toString();
                    if (vehicleId.length() > 15) {
                        vehicleId = vehicleId.substring(0, 15);
                    }
                }
                inspection.setVehicleId(vehicleId);
                inspection.save();
                setResult(Activity.RESULT_OK);
            }
            finish();
        } catch (Exception e) {
            UIUtils.showMessageDialog(this, getString(R.string.msg_title_print), e.getMessage());
        }
    }

    /**
     * At most one field holds focus, so clearing it fires the focus listener for the one field
     * that may have unparsed text.
     */
    private void validateOdometer() {
        if (txtStartOdometer != null && txtStartOdometer.isFocused()) {
            txtStartOdometer.clearFocus();
        } else if (txtEndOdometer != null && txtEndOdometer.isFocused()) {
            txtEndOdometer.clearFocus();
        } else if (txtTotalMileage != null && txtTotalMileage.isFocused()) {
            txtTotalMileage.clearFocus();
        }
    }

    /**
     * The picker opens on the chosen date, or on the current time when none is chosen. Choosing a
     * date calls loadData again, which may swap in the record stored for that date and rebuild the
     * form; clearing only empties the label and tag.
     */
    private void selectDate(Date date) {
        Date date1 = (lbDate.getTag() != null) ? (Date) lbDate.getTag() : date;
        DatePickDialogUtil.showDialog(this, getString(R.string.date), date1, new OnSelectedDateTimeDoneListener() {
            @Override
            public void onSelected(Date time) {
                setDateControlValue(time);
                loadData(time);
            }

            @Override
            public void onClear() {
                setDateControlValue(null);
            }

            @Override
            public boolean isValidation(Date time) {
                return true;
            }
        }, true);
    }

    /**
     * Standalone mode loads the record by AutoId; a new record gets the logged-in user's id and
     * the given date, or now. An existing record only takes on the new date.
     */
    private void loadData(Date date) {
        if (isNA) {
            mileage = MileageModel.load(MileageModel.class, mileageAutoId);
            if (mileage == null) {
                mileage = new MileageModel();
                mileage.setInspectorId(InspectorApp.loginInfo.getUserId());
                mileage.setDate((date == null) ? new Date() : date);
            } else if (date != null) {
                mileage.setDate(date);
            }
            // Scans every stored MileageModel and stops at the first whose date string matches. A
            // record with no entity status keeps its identity and copies the match's values;
            // otherwise the match replaces it.
            List<MileageModel> mileages = new Select().from(MileageModel.class).execute();
            for (MileageModel m : mileages) {
                if (DateUtil.toDateString(mileage.getDate()).equalsIgnoreCase(DateUtil.toDateString(m.getDate()))) {
                    if (mileage.getEntityStatus() == null) {
                        mileage.setDate(m.getDate());
                        mileage.setStart(m.getStart());
                        mileage.setEnd(m.getEnd());
                        mileage.setInspectorId(m.getInspectorId());
                        mileage.setVehicleId_text(m.getVehicleId_text());
                        mileage.setVehicleId_value(m.getVehicleId_value());
                    } else {
                        mileage = m;
                    }
                    break;
                }
            }
        } else {
            // Inspection mode: when no inspection has the given Id, the activity finishes and
            // returns before any view is built.
            inspection = new Select().from(InspectionModel.class).where("Id = ?", inspectionId).executeSingle();
            if (inspection == null) {
                finish();
                return;
            }
        }
        buildMilageView();
    }

    /**
     * Each setter keeps the text and the tag in step, and the tag is the value the rest of the
     * class reads.
     */
    private void setDateControlValue(Date date) {
        lbDate.setText(DateUtil.toDateLocaleString(date));
        lbDate.setTag(date);
    }

    private void setStartOdometerControlValue(Double odometer) {
        // "%08.1f" pads to 8 characters with one decimal place: 1234.56 is shown as "001234.6",
        // while the tag keeps 1234.56 unrounded.
        txtStartOdometer.setText((odometer == null) ? "" : String.format("%08.1f", odometer));
        txtStartOdometer.setTag(odometer);
    }

    private void setEndOdometerControlValue(Double odometer) {
        txtEndOdometer.setText((odometer == null) ? "" : String.format("%08.1f", odometer));
        txtEndOdometer.setTag(odometer);
    }

    private void setTotalMileageControlValue(Double total) {
        txtTotalMileage.setText((total == null) ? "" : String.format("%08.1f", total));
        txtTotalMileage.setTag(total);
    }

    /**
     * A null vehicle clears both the text and the tag.
     */
    private void setVihicleIdControlValue(StandardChoicesItemModel vehicle) {
        String text = null;
        if (vehicle != null) {
            text = vehicle.getText();
        }
        txtVehicleId.setText(text);
        txtVehicleId.setTag(vehicle);
    }

    /**
     * The total is end minus start. A missing value, or an end below the start, gives an empty
     * total. Example: start 100 and end 250.5 give 150.5.
     */
    private void setTotalMileageControlValue(Double start, Double end) {
        if (start != null && end != null) {
            double totalMileage = end - start;
            if (totalMileage < 0) {
                setTotalMileageControlValue(null);
            } else {
                setTotalMileageControlValue(totalMileage);
            }
        } else {
            setTotalMileageControlValue(null);
        }
    }

    /**
     * In read-only mode this only closes the screen. Otherwise, after confirmation, the record is
     * deleted only when it has an MId, and the screen then closes in either case.
     */
    private void delete() {
        if (isReadonly) {
            finish();
        } else {
            UIUtils.showConfirmDialog(MileageActivity.this, getString(R.string.action_delete),
                    getString(R.string.dialog_delete_message), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mileage != null && mileage.getMId() != null) {
                                mileage.delete();
                                setResult(Activity.RESULT_OK);
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Sends the standalone record to the server as a one-item list over the Http strategy, then
     * marks each matching result as Successful and saves it locally.
     */
    private class SaveNAMileageTask extends AsyncTask<Object, Integer, Object> {

        private MileageAction mileageAction = new MileageAction();

        @Override
        protected void onPreExecute() {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.setMessage(getResources().getString(R.string.submiting_wait_message));
                pDialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pDialog);
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            AMDataIncrementalResponse<UpdateItemResult> response = null;
            try {
                List<MileageModel> mileages = new ArrayList<MileageModel>();
                mileages.add(mileage);
                response = mileageAction.createMileage(new AMStrategy(AMStrategy.AMAccessStrategy.Http), mileages);
                if (response.getResult() != null) {
                    List<UpdateItemResult> results = response.getResult();
                    // Results are paired with the records by index. A result with an empty id
                    // throws, carrying the server's message, and that message reaches the handler
                    // through the catch block.
                    for (int i = 0; i < results.size(); i++) {
                        MileageModel model = mileages.get(i);
                        UpdateItemResult result = results.get(i);
                        if (TextUtils.isEmpty(result.getId())) {
                            throw new Exception(result.getMessage());
                        }
                        model.setEntityStatus(AMEntityStatus.Successful);
                        model.save();
                    }
                }
            } catch (Exception e) {
                String errorMessage = handleExceptionMessage(e);
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = errorMessage;
                msgHandler.sendMessage(msg);
                // A null return keeps the screen open after an error. A response with a null
                // result list still counts as success and closes the screen.
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(Object result) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (result != null) {
                finish();
            }
        }
    }

    /**
     * For an AMException whose detail is JSON, this builds "TraceId: ..." and "Message: ..."
     * joined by CRLF. The top-level message is followed by each result entry's message on its own
     * line. Example: {"traceId":"t1","message":"Failed","result":[{"message":"A"}]} gives
     * "TraceId: t1\r\nMessage: Failed\r\nA".
     */
    private String handleExceptionMessage(Exception e) {
        String errorMessage = "";
        if (e instanceof AMException) {
            AMException amError = (AMException) e;
            if (!TextUtils.isEmpty(amError.getDetailMessage())) {
                try {
                    JSONObject json = new JSONObject(amError.getDetailMessage());
                    if (json != null) {
                        String traceId = json.optString("traceId", "");
                        String message = json.optString("message", "");
                        JSONArray results = json.optJSONArray("result");
                        if (!JSONHelper.isNull(results)) {
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject obj = results.optJSONObject(i);
                                if (!JSONHelper.isNull(obj)) {
                                    if (!TextUtils.isEmpty(message)) {
                                        message += "\r\n";
                                    }
                                    message += obj.optString("message", "");
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(traceId)) {
                            errorMessage += "TraceId: " + traceId;
                        }
                        if (!TextUtils.isEmpty(message)) {
                            if (!TextUtils.isEmpty(traceId)) {
                                errorMessage += "\r\n";
                            }
                            errorMessage += "Message: " + message;
                        }
                    }
                } catch (JSONException jsonException) {
                }
            }
        }
        // Detail that cannot be parsed, or JSON with neither field, falls back to the exception's
        // own message.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = e.getMessage();
        }
        return errorMessage;
    }

    /**
     * Fetches the vehicle choices, from local data in preview mode or from the server's "Vehicle"
     * standard choices otherwise, and then opens the picker filled with them.
     */
    private class GetVehicles extends AsyncTask<Void, Integer, List<StandardChoicesItemModel>> {
        private SettingAction settingAction = new SettingAction();
        List<StandardChoicesItemModel> dataSource = new ArrayList<StandardChoicesItemModel>();

        @Override
        protected void onPreExecute() {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pDialog);
            }
        }

        @Override
        protected List<StandardChoicesItemModel> doInBackground(Void... params) {
            if (AMApplication.mEnabledPreview) {
                dataSource = TimeAccountingUtil.getVehicleDataSource();
            } else {
                try {
                    dataSource = settingAction.getStandardChoices(null, "Vehicle", "Y")
                            .getResult().getValues();

                } catch (Exception ex) {
                    // On failure the error text goes to the handler and null is returned, so
                    // onPostExecute only hides the spinner.
                    ex.printStackTrace();
                    Message msg = msgHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = ex.getMessage();
                    msgHandler.sendMessage(msg);
                    return null;
                }
            }
            return dataSource;
        }

        @Override
        protected void onPostExecute(List<StandardChoicesItemModel> result) {
            // This uses the dataSource field, not the returned result. A failed fetch returns null
            // while the field keeps its initial list, and the dialog is not opened.
            if (result == null && dataSource != null) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                return;
            }
            // The adapter is filled from the dataSource field before the spinner is dismissed and
            // the picker is shown.
            if (vehicleAdapter != null && dataSource != null) {
                vehicleAdapter.setData(dataSource);
            }

            if (pDialog != null) {
                pDialog.dismiss();
            }

            if (vehicleDialog != null && !vehicleDialog.isShowing()) {
                vehicleDialog.show();
            }
        }
    }
}
