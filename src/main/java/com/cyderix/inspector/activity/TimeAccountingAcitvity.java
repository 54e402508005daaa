/*
 * Edits one time accounting entry, either tied to an inspection or, when the "flag" extra is set,
 * standalone (N/A) with a logged date, vehicle, odometer readings and a billable flag. onCreate
 * loads both models and decides the read-only state, then initView wires the views and initData
 * fills them. Each control keeps its typed value in its view tag, and the pickers, the focus
 * handler and the save methods all work on those tags. Saving an inspection entry checks overlaps
 * and a 24-hour cap, widens the inspection's time window and stores both. An N/A entry is stored
 * locally and posted to the server when online outside preview.
 */
package com.cyderix.inspector.activity;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.UpdateItemResult;
import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.model.InspectionModel;
import com.cyderix.framework.model.StandardChoicesItemModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.framework.sqlite.Model;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.inspector.adapter.TimeAccountingTypeExpandableAdapter;
import com.cyderix.inspector.utils.TimeAccountingUtil;
import com.cyderix.mobile.adapter.StandardChoicesAdapter;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DatePickDialogUtil;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.NumberUtil;
import com.cyderix.mobile.util.OnSelectedDateTimeDoneListener;
import com.cyderix.mobile.util.TimePickDialogUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.timeaccounting.action.TimeAccountingAction;
import com.cyderix.timeaccounting.model.TimeAccountingGroupModel;
import com.cyderix.timeaccounting.model.TimeAccountingModel;
import com.cyderix.timeaccounting.model.TimeAccountingTypeModel;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * InflateParams is suppressed because buildSelectVehicleView and buildSelectTimeAccountingTypeView
 * inflate their dialog layouts with a null parent.
 */
@SuppressLint("InflateParams")
public class TimeAccountingAcitvity extends CommonActivity {

    /**
     * The entry being edited: loaded by the AutoId extra, or a new unsaved model built in
     * onCreate, so it is non-null once onCreate has run; saveTimeAccounting writes the form's tags
     * into it.
     */
    private TimeAccountingModel timeAccounting;
    private TextView lbTimeAccountingType;
    private TextView lbTimeAccountingStartTime;
    private TextView lbTimeAccountingEndTime;
    private TextView lbTimeAccountingDuration;
    /**
     * Inflated once by buildSelectTimeAccountingTypeView and reused as the content of
     * timeAccountingTypeDialog for every type pick.
     */
    private View selectTimeAccountingTypeView;
    private Dialog timeAccountingTypeDialog;
    private TimeAccountingTypeExpandableAdapter timeAccountingTypeAdapter;
    private ExpandableListView timeAccountingTypeListView;
    /**
     * Inspection the entry belongs to, or null when none matches; a null inspection is what makes
     * a new entry get entity type N/A. saveInspection rewrites its start, end and total time.
     */
    private InspectionModel inspection;
    /**
     * The odometer warning dialog. At most one is kept: an older one is dismissed before a new one
     * is built, and onDestroy dismisses the last.
     */
    private CustomDialog mCustomDialog;
    /**
     * Selects initNAView and saveNATimeAccounting, and enables the date, vehicle, odometer and
     * billable controls, which are only looked up in this mode and stay null otherwise.
     */
    private boolean isNA;
    private TextView lbTimeAccountingDate;
    private EditText txtVehicleId;
    private EditText txtStartOdometer;
    private EditText txtEndOdometer;
    private EditText txtTotalMileage;
    private CheckBox cbTimeAccountingBillable;
    private View selectVehicleView;
    private Dialog vehicleDialog;
    private ListView vehicleListView;
    private StandardChoicesAdapter vehicleAdapter;
    /**
     * Carries error messages (what = 0) that the background tasks post from doInBackground, which
     * runs off the UI thread.
     */
    private MessengerHandler msgHandler;
    /**
     * Local row key from the AutoId extra, -1 when the extra is missing; passed to Model.load.
     */
    private Long timeAccountingAutoId;
    /**
     * From the InspectionId extra, -1 when missing; onCreate replaces it with the inspection's Id
     * when it has to find the inspection through the entry.
     */
    private Long inspectionId;
    /**
     * One progress dialog shared by all four AsyncTasks; it stays null until buildProgressBar runs
     * at the end of initView.
     */
    private ProgressDialog pDialog;

    /**
     * validateStart and validateEnd are set by onFocus when a start reading exceeds the end
     * reading, and cleared when a later focus loss on the same field passes. Either flag being set
     * makes both save methods return without saving.
     */
    private boolean validateStart = false;
    private boolean validateEnd = false;

    /**
     * True when the isReadOnly extra is set or the entry already has an Id. It disables the
     * editors, hides the delete button and turns the submit label into Done, which just closes the
     * screen.
     */
    private boolean isReadonly;

    /**
     * Recomputes the odometer trio when one of its fields loses focus. The field being left is
     * parsed from its text, while the other readings come from their tags, which the
     * set...ControlValue methods keep as Doubles. An empty field parses to null.
     */
    private View.OnFocusChangeListener onFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus loss is handled. validateOdometer clears focus before saving, so this
            // check also runs as part of a save.
            if (!hasFocus) {
                String strStart = null;
                String strEnd = null;
                String strTotal = null;
                Double start;
                Double end;
                Double total;
                switch (v.getId()) {
                    // Total typed: the end becomes start plus total, with a missing start taken as
                    // 0. Example: start 1200.0 and total 35.5 give end 1235.5; with no start,
                    // total 35.5 gives start 0.0 and end 35.5. A cleared total clears the end but
                    // keeps the start.
                    case R.id.enter_total_mileage:
                        strTotal = txtTotalMileage.getText().toString();
                        start = (Double) txtStartOdometer.getTag();
                        total = !TextUtils.isEmpty(strTotal) ? NumberUtil.toDoubleValue(strTotal) : null;
                        if (total != null && start == null) {
                            start = 0d;
                        }
                        end = total != null ? start + total : null;
                        setStartOdometerControlValue(start);
                        setEndOdometerControlValue(end);
                        setTotalMileageControlValue(total);
                        break;
                    case R.id.enter_start_odometer:
                        strStart = txtStartOdometer.getText().toString();
                        end = (Double) txtEndOdometer.getTag();
                        start = !TextUtils.isEmpty(strStart) ? NumberUtil.toDoubleValue(strStart) : null;
                        // A start above the end is refused with a warning, while an equal pair
                        // passes. The flag blocks saving until the field is left again with an
                        // acceptable value.
                        if (start != null && end != null && start.doubleValue() > end.doubleValue()) {
                            validateStart = true;
                            // Dismissing an earlier warning also fires that dialog's own dismiss
                            // listener, which clears and refocuses the field that warning was
                            // about.
                            if (mCustomDialog != null) {
                                mCustomDialog.dismiss();
                            }
                            mCustomDialog = new CustomDialog.Builder(TimeAccountingAcitvity.this)
                                    .setTitle(getString(R.string.warning_title))
                                    .setMessage(getString(R.string.end_odometer_cannot_be_less_than_start_odometer))
                                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            // However the warning is closed, the start field is emptied and gets
                            // focus back, so leaving it again repeats this check.
                            mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setStartOdometerControlValue(null);
                                    txtStartOdometer.requestFocus();
                                }
                            });
                            mCustomDialog.show();
                        } else {
                            // Accepted values are rewritten in the fixed format. The total is
                            // recomputed only when both readings are present (see
                            // setTotalMileageControlValue(Double, Double)).
                            validateStart = false;
                            setStartOdometerControlValue(start);
                            setEndOdometerControlValue(end);
                            setTotalMileageControlValue(start, end);
                        }
                        break;
                    // Mirror of the start case: an end below the start is refused, and closing the
                    // warning clears and refocuses the end field.
                    case R.id.enter_end_odometer:
                        strEnd = txtEndOdometer.getText().toString();
                        start = (Double) txtStartOdometer.getTag();
                        end = !TextUtils.isEmpty(strEnd) ? NumberUtil.toDoubleValue(strEnd) : null;
                        if (start != null && end != null && start.doubleValue() > end.doubleValue()) {
                            validateEnd = true;
                            if (mCustomDialog != null) {
                                mCustomDialog.dismiss();
                            }
                            mCustomDialog = new CustomDialog.Builder(TimeAccountingAcitvity.this)
                                    .setTitle(getString(R.string.warning_title))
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
                        } else {
                            validateEnd = false;
                            setStartOdometerControlValue(start);
                            setEndOdometerControlValue(end);
                            setTotalMileageControlValue(start, end);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Caps what can be typed into the three odometer fields. With no decimal separator, or with
     * one in first position, at most six characters are allowed; otherwise at most one digit may
     * follow the separator.
     */
    private TextWatcher textChanged = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // The separator comes from the default locale's symbols, so in a locale that uses a
            // comma, the comma is what is searched for.
            int posDot = value.indexOf(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            // Example: typing a seventh digit after 123456 deletes the character at index 6. Each
            // delete edits s again and re-enters this watcher, so the removal repeats until the
            // limit holds.
            if (posDot <= 0) {
                if (value.length() > 6) {
                    s.delete(6, 7);
                }
            } else {
                // Example: 123.45 has posDot 3 and two fraction digits, so the character after the
                // first fraction digit is removed, leaving 123.4. Only the fraction is limited in
                // this branch, so a value such as 001234.5 written by the setters passes.
                if (value.length() - posDot - 1 > 1) {
                    s.delete(posDot + 2, posDot + 3);
                }
            }
        }
    };

    /**
     * Handles every click listener set in initView. The current time is read once per click and
     * becomes the picker's starting value when the field's tag is still empty.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            Date date = new Date();
            switch (v.getId()) {
                case R.id.submit_title:
                    // N/A entries go through the submit path that may post to the server;
                    // inspection entries use the local save that also adjusts the inspection.
                    if (!isNA) {
                        saveInspectionTimeAccounting();
                    } else {
                        saveNATimeAccounting();
                    }
                    break;
                case R.id.delete:
                    delete();
                    break;
                case R.id.vehicle_spinner_btn:
                    // Vehicles and types are fetched again each time a picker is opened; each task
                    // fills its adapter and then shows the dialog.
                    new GetVehicles().execute();
                    break;
                case R.id.select_timeaccounting_type:
                    new GetRefTimeAccountingType().execute();
                    break;
                case R.id.select_timeaccounting_date:
                    selectTimeAccountingDate(date);
                    break;
                case R.id.select_timeaccounting_starttime:
                    selectTimeAccountingStartTime(date);
                    break;
                case R.id.select_timeaccounting_endtime:
                    selectTimeAccountingEndTime(date);
                    break;
                case R.id.select_timeaccounting_duration:
                    selectTimeAccountingDuration();
                    break;
            }
        }
    };

    /**
     * Reads the extras and loads the models before any view work, because initView and initData
     * read timeAccounting, inspection and isNA.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeaccounting);
        getActionBar().hide();

        msgHandler = new MessengerHandler(this);

        // -1 is used for either Id when its extra is missing.
        inspectionId = getIntent().getLongExtra("InspectionId", -1);
        timeAccountingAutoId = getIntent().getLongExtra("AutoId", -1);
        isNA = getIntent().getBooleanExtra("flag", false);

        inspection = new Select()
                .from(InspectionModel.class)
                .where("Id = ?", inspectionId)
                .executeSingle();
        timeAccounting = Model.load(TimeAccountingModel.class, timeAccountingAutoId);
        // For an inspection entry with no matching InspectionId, the inspection is found through
        // the loaded entry's entityId, so the AutoId extra must name a stored entry whose entity
        // is a stored inspection. The server refresh task starts only on this path.
        if (inspection == null && !isNA) {
            inspection = new Select()
                    .from(InspectionModel.class)
                    .where("Id = ?", timeAccounting.getEntityId())
                    .executeSingle();
            inspectionId = inspection.getId();
            new GetTimeAccountingTask().execute();
        }

        // With no stored entry, a new one is started for the logged-in user's service provider. It
        // is tied to the inspection when one was found; otherwise it becomes an N/A entry logged
        // now.
        if (timeAccounting == null) {
            timeAccounting = new TimeAccountingModel();
            timeAccounting.setServiceProviderCode(InspectorApp.loginInfo.getServiceProviderCode());
            if (inspection != null) {
                timeAccounting.setEntityId(String.valueOf(inspectionId));
                timeAccounting.setEntityType("Inspection".toUpperCase());
            } else {
                timeAccounting.setEntityType("N/A".toUpperCase());
                timeAccounting.setLoggedDate(new Date());
            }
        }
        // The conditional operator binds looser than ||, so this is (isReadOnly extra || Id !=
        // null). Any entry that already carries an Id, such as the one SaveNATimeAccounting
        // assigns from the server reply, opens read-only.
        isReadonly = getIntent().getBooleanExtra("isReadOnly", false) || timeAccounting.getId() != null ? true : false;
        initView();
    }

    /**
     * The spinner cannot be cancelled by back or by an outside touch, so each task's onPostExecute
     * has to dismiss it. SaveNATimeAccounting changes its message before showing it.
     */
    private void buildProgressBar() {
        pDialog = new ProgressDialog(this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
    }

    /**
     * Order matters: the mode-specific method runs first because initNAView looks up the odometer,
     * vehicle, date and billable views that the wiring below uses. initData needs the four labels
     * found here, and the picker and progress dialogs are built last.
     */
    private void initView() {

        if (!isNA) {
            initInspectionView();
        } else {
            initNAView();
        }

        TextView lbSubmitTitle = (TextView) findViewById(R.id.submit_title);
        ImageButton btnDelete = (ImageButton) findViewById(R.id.delete);
        ImageView spinnerType = (ImageView) findViewById(R.id.type_spinner_btn);
        ImageView spinnerStartTime = (ImageView) findViewById(R.id.start_time_spinner_btn);
        ImageView spinnerEndTime = (ImageView) findViewById(R.id.end_time_spinner_btn);
        ImageView spinnerDuration = (ImageView) findViewById(R.id.duration_spinner_btn);

        ImageView spinnerDate = (ImageView) findViewById(R.id.date_spinner_btn);
        ImageView spinnerVehicle = (ImageView) findViewById(R.id.vehicle_spinner_btn);
        ImageView spinnerStartOdometer = (ImageView) findViewById(R.id.start_odometer_spinner_btn);
        ImageView spinnerEndOdometer = (ImageView) findViewById(R.id.end_odometer_spinner_btn);
        ImageView spinnerTotalMileage = (ImageView) findViewById(R.id.total_mileage_spinner_btn);

        lbSubmitTitle.setOnClickListener(onClick);
        btnDelete.setOnClickListener(onClick);
        // This matches delete(), which removes an entry only when its MId is non-null.
        btnDelete.setVisibility(isReadonly || timeAccounting.getMId() == null ? View.GONE : View.VISIBLE);

        if (isNA) {
            lbSubmitTitle.setText(isReadonly ? getString(R.string.action_done) : getString(R.string.action_submit));
        } else {
            lbSubmitTitle.setText(isReadonly ? getString(R.string.action_done) : getString(R.string.action_save));
        }

        lbTimeAccountingType = (TextView) findViewById(R.id.select_timeaccounting_type);
        lbTimeAccountingStartTime = (TextView) findViewById(R.id.select_timeaccounting_starttime);
        lbTimeAccountingEndTime = (TextView) findViewById(R.id.select_timeaccounting_endtime);
        lbTimeAccountingDuration = (TextView) findViewById(R.id.select_timeaccounting_duration);

        // In editable mode the pickers are wired. The odometer fields get the length watcher, the
        // recompute-on-blur handler and select-all, so typing on entry replaces the old reading.
        if (!isReadonly) {
            lbTimeAccountingType.setOnClickListener(onClick);
            lbTimeAccountingStartTime.setOnClickListener(onClick);
            lbTimeAccountingEndTime.setOnClickListener(onClick);
            lbTimeAccountingDuration.setOnClickListener(onClick);
            if (isNA) {
                lbTimeAccountingDate.setOnClickListener(onClick);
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
        } else {
            lbTimeAccountingType.setEnabled(false);
            lbTimeAccountingStartTime.setEnabled(false);
            lbTimeAccountingEndTime.setEnabled(false);
            lbTimeAccountingDuration.setEnabled(false);
            lbTimeAccountingStartTime.setHint(null);
            lbTimeAccountingEndTime.setHint(null);
            spinnerType.setVisibility(View.INVISIBLE);
            spinnerStartTime.setVisibility(View.INVISIBLE);
            spinnerEndTime.setVisibility(View.INVISIBLE);
            spinnerDuration.setVisibility(View.INVISIBLE);

            if (isNA) {
                txtVehicleId.setEnabled(false);
                txtStartOdometer.setEnabled(false);
                txtEndOdometer.setEnabled(false);
                txtTotalMileage.setEnabled(false);
                lbTimeAccountingDate.setEnabled(false);
                cbTimeAccountingBillable.setEnabled(false);
                spinnerDate.setVisibility(View.INVISIBLE);
                spinnerVehicle.setVisibility(View.INVISIBLE);
                spinnerStartOdometer.setVisibility(View.INVISIBLE);
                spinnerEndOdometer.setVisibility(View.INVISIBLE);
                spinnerTotalMileage.setVisibility(View.INVISIBLE);
            }
        }

        initData();
        buildSelectVehicleView();
        buildSelectTimeAccountingTypeView();
        buildProgressBar();
    }

    /**
     * Copies the stored entry into the shared controls. For N/A entries it runs after initNAView,
     * so the logged date set here replaces the create date shown there, and the odometer fields
     * are written even when a stored reading is null.
     */
    private void initData() {
        if (timeAccounting != null) {

            // The type label's tag must hold a TimeAccountingTypeModel, because
            // validationDataRequired tests it and saveTimeAccounting reads its group id, text and
            // value. Outside preview the model is looked up by value in the local type table; in
            // preview it is rebuilt from the entry's own fields.
            if (!TextUtils.isEmpty(timeAccounting.getType_value())) {
                TimeAccountingTypeModel timeAccountingType = null;
                if (!InspectorApp.mEnabledPreview) {
                    timeAccountingType = new Select().from(TimeAccountingTypeModel.class).where("Value = ?", timeAccounting.getType_value()).executeSingle();
                } else { // prevew data source
                    timeAccountingType = new TimeAccountingTypeModel();
                    timeAccountingType.setGroupId(timeAccounting.getGroup_value());
                    timeAccountingType.setText(timeAccounting.getType_text());
                    timeAccountingType.setValue(timeAccounting.getType_value());
                }
                lbTimeAccountingType.setText(timeAccounting.getType_text());
                lbTimeAccountingType.setTag(timeAccountingType);
            }

            // Times go through the control setters so that label text and tag agree; a null result
            // from DateUtil.toTime leaves the control empty.
            Date startTime = DateUtil.toTime(timeAccounting.getStartTime());
            if (startTime != null) {
                setTimeAccountingStartTimeControlValue(startTime);
            }

            Date endTime = DateUtil.toTime(timeAccounting.getEndTime());
            if (endTime != null) {
                setTimeAccountingEndTimeControlValue(endTime);
            }

            if (timeAccounting.getTotalMinutes() != null) {
                setTimeAccountingDurationControlValue(timeAccounting.getTotalMinutes());
            }
            if (isNA) {
                setTimeAccountingDateControlValue(timeAccounting.getLoggedDate());
                setStartOdometerControlValue(timeAccounting.getStartMileage());
                setEndOdometerControlValue(timeAccounting.getEndMileage());
                // Total mileage is not stored; it is derived from the two readings and shown only
                // when both exist.
                setTotalMileageControlValue(timeAccounting.getStartMileage(), timeAccounting.getEndMileage());
            }
        }
    }

    /**
     * Fills the inspection header: address (or an unknown-address text), schedule date, record
     * custom id, type, and the inspection's current total and time range, which saveInspection may
     * later change.
     */
    private void initInspectionView() {
        TextView lbInspAddress = (TextView) findViewById(R.id.inspection_address);
        TextView lbInspType = (TextView) findViewById(R.id.inspection_type);
        TextView lbInspAppName = (TextView) findViewById(R.id.application_name);
        TextView lbInspScheduleDate = (TextView) findViewById(R.id.inspection_date);
        TextView lbInspTimeAccountingRange = (TextView) findViewById(R.id.inspection_timerange);
        TextView lbInspTimeAccountingDuration = (TextView) findViewById(R.id.inspection_duration);

        String address = APOHelper.formatAddress(inspection.getAddress());
        if (TextUtils.isEmpty(address)) {
            address = getString(R.string.unknown_address);
        }
        lbInspAddress.setText(address);
        lbInspScheduleDate.setText(DateUtil.toDateLocaleString(inspection.getScheduleDate()));
        lbInspAppName.setText(inspection.getRecordId_customId());
        lbInspType.setText(inspection.getType().getText());

        // String.valueOf turns the total time into text before the emptiness test. When
        // Utils.isNotEmpty rejects it the duration shows 00:00; otherwise the total is converted
        // to minutes and formatted as hours and minutes.
        if (!Utils.isNotEmpty(String.valueOf(inspection.getTotalTime()))) {
            lbInspTimeAccountingDuration.setText("00:00");
        } else {
            lbInspTimeAccountingDuration.setText(DateUtil.toHourMinuteString(DateUtil.toMinute(inspection.getTotalTime())));
        }

        // The range row is shown only when both start and end exist. The positional format places
        // the separator (%3$s) between start (%1$s) and end (%2$s), giving text like 09:00 ~
        // 11:00.
        lbInspTimeAccountingRange.setVisibility(TextUtils.isEmpty(inspection.getStartTime()) || TextUtils.isEmpty(inspection.getEndTime()) ? View.GONE : View.VISIBLE);
        lbInspTimeAccountingRange.setText(String.format("%1$s%3$s%2$s",
                DateUtil.toTimeLocaleString(this, DateUtil.toDate(inspection.getStartTime())),
                DateUtil.toTimeLocaleString(this, DateUtil.toDate(inspection.getEndTime())),
                " ~ "));
    }

    /**
     * Switches the layout to N/A mode, hiding the inspection time block and showing the date,
     * billable and mileage sections, and binds the N/A-only fields. It must run before initView's
     * listener wiring and before initData, which both use these fields.
     */
    private void initNAView() {
        final LinearLayout inspectionTimeLayout = (LinearLayout) findViewById(R.id.time_entity);
        final LinearLayout mileageLayout = (LinearLayout) findViewById(R.id.mileage_entity);
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        LinearLayout billableLayout = (LinearLayout) findViewById(R.id.billable_layout);
        TextView mileageText = (TextView) findViewById(R.id.mileage_title);

        inspectionTimeLayout.setVisibility(View.GONE);
        dateLayout.setVisibility(View.VISIBLE);
        billableLayout.setVisibility(View.VISIBLE);
        mileageLayout.setVisibility(View.VISIBLE);
        mileageText.setVisibility(View.VISIBLE);

        txtVehicleId = (EditText) findViewById(R.id.edit_vihicle_id);
        txtStartOdometer = (EditText) findViewById(R.id.enter_start_odometer);
        txtEndOdometer = (EditText) findViewById(R.id.enter_end_odometer);
        txtTotalMileage = (EditText) findViewById(R.id.enter_total_mileage);

        lbTimeAccountingDate = (TextView) findViewById(R.id.select_timeaccounting_date);
        cbTimeAccountingBillable = (CheckBox) findViewById(R.id.cbBillable);

        // A stored vehicle is rebuilt as a StandardChoicesItemModel, so the field's tag has the
        // same type that the vehicle picker sets and saveTimeAccounting expects.
        if (!TextUtils.isEmpty(timeAccounting.getVehicleId_text())) {
            StandardChoicesItemModel vehicle = new StandardChoicesItemModel();
            vehicle.setText(timeAccounting.getVehicleId_text());
            vehicle.setValue(timeAccounting.getVehicleId_value());
            setVihicleIdControlValue(vehicle);
        }

        // Readings are shown here only as a complete pair; initData repeats this afterwards and
        // also shows a single stored reading.
        if (timeAccounting.getStartMileage() != null && timeAccounting.getEndMileage() != null) {
            setStartOdometerControlValue(timeAccounting.getStartMileage());
            setEndOdometerControlValue(timeAccounting.getEndMileage());
            setTotalMileageControlValue(timeAccounting.getStartMileage(), timeAccounting.getEndMileage());
        }

        // Shows the create date for now; initData replaces it with the logged date. Billable is
        // checked only for Y, in either case.
        setTimeAccountingDateControlValue(timeAccounting.getCreateDate());
        cbTimeAccountingBillable.setChecked("Y".equalsIgnoreCase(timeAccounting.getBillable()) ? true : false);
    }

    /**
     * Builds the vehicle picker once. GetVehicles later loads its adapter and shows this same
     * dialog each time.
     */
    private void buildSelectVehicleView() {
        selectVehicleView = LayoutInflater.from(this).inflate(R.layout.standradchoices_list, null);

        TextView vehicleTitleText = (TextView) selectVehicleView.findViewById(R.id.title_text);
        vehicleTitleText.setText(getString(R.string.vehicle));

        RelativeLayout linTitle = (RelativeLayout) selectVehicleView.findViewById(R.id.lin_title);
        linTitle.setVisibility(View.VISIBLE);

        vehicleListView = (ListView) selectVehicleView.findViewById(R.id.standardchoices_listview);

        vehicleDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        vehicleDialog.setContentView(selectVehicleView);
        UIUtils.setupWindowParams(getApplicationContext(), vehicleDialog);

        vehicleAdapter = new StandardChoicesAdapter(getApplicationContext());

        vehicleListView.setAdapter(vehicleAdapter);
        vehicleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A pick stores the whole choice model in the vehicle field's tag, marks the row
                // as selected and closes the dialog. The entry itself changes only on save.
                if (vehicleAdapter != null) {
                    StandardChoicesItemModel standardChoicesItem = (StandardChoicesItemModel) vehicleAdapter.getItem(position);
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
     * Builds the type picker once: an expandable list with groups as headers and types as
     * children, filled by GetRefTimeAccountingType.
     */
    private void buildSelectTimeAccountingTypeView() {
        selectTimeAccountingTypeView = LayoutInflater.from(this).inflate(R.layout.timeaccountingtype_list, null);

        TextView timeAccountingTitleText = (TextView) selectTimeAccountingTypeView.findViewById(R.id.title_text);
        timeAccountingTitleText.setText(getString(R.string.time_accounting_type));

        RelativeLayout linTitle = (RelativeLayout) selectTimeAccountingTypeView.findViewById(R.id.lin_title);
        linTitle.setVisibility(View.VISIBLE);

        timeAccountingTypeListView = (ExpandableListView) selectTimeAccountingTypeView.findViewById(R.id.expandable_timeaccountingtype_list_view);

        timeAccountingTypeDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
        timeAccountingTypeDialog.setContentView(selectTimeAccountingTypeView);
        UIUtils.setupWindowParams(getApplicationContext(), timeAccountingTypeDialog);

        timeAccountingTypeAdapter = new TimeAccountingTypeExpandableAdapter(getApplicationContext());

        timeAccountingTypeListView.setAdapter(timeAccountingTypeAdapter);
        timeAccountingTypeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The label text changes only for a non-null child, but the tag is always
                // overwritten, so a null child clears the selection that validationDataRequired
                // checks.
                if (timeAccountingTypeAdapter != null) {
                    TimeAccountingTypeModel selectedTimeAccountingType = (TimeAccountingTypeModel) timeAccountingTypeAdapter.getChild(groupPosition, childPosition);
                    if (selectedTimeAccountingType != null) {
                        lbTimeAccountingType.setText(selectedTimeAccountingType.getText());
                    }
                    lbTimeAccountingType.setTag(selectedTimeAccountingType);
                    timeAccountingTypeAdapter.setSelectedItem(groupPosition, childPosition);
                    timeAccountingTypeAdapter.notifyDataSetChanged();
                }
                if (timeAccountingTypeDialog != null) {
                    timeAccountingTypeDialog.dismiss();
                }
                // Returning false reports the click as not handled by this listener.
                return false;
            }
        });
    }

    /**
     * Dismisses a still-open odometer warning so that it does not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Forces the focus-loss check on whichever odometer field has focus. clearFocus calls onFocus
     * before returning, so validateStart and validateEnd are up to date when the save methods test
     * them. Only one field can hold focus, hence the else chain.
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
     * Saves an N/A entry; in read-only mode the button just closes the screen. Required fields are
     * checked, the odometers are validated again, and a missing start or end time is derived from
     * the duration before the local save.
     */
    private void saveNATimeAccounting() {
        if (isReadonly) {
            finish();
        } else {
            try {

                // Throws with a user-facing message when the type or duration is missing; the
                // catch below shows that message in a dialog.
                validationDataRequired();
                validateOdometer();
                // When a reading was refused, its warning dialog is the only feedback and nothing
                // is saved.
                if (validateEnd || validateStart) {
                    return;
                }
                // The cast unboxes the Integer minutes tag, which validationDataRequired has
                // already found non-null.
                int currentTotalMinutes = (int) lbTimeAccountingDuration.getTag();
                Date currentStartTime = (Date) lbTimeAccountingStartTime.getTag();
                Date currentEndTime = (Date) lbTimeAccountingEndTime.getTag();
                // The end is filled first from start plus duration, then the start from end minus
                // duration; a value is derived only when exactly one of the two is missing.
                // Example: start 09:00 and 90 minutes give end 10:30.
                currentEndTime = fillTimeAccountingEndTime(currentTotalMinutes, currentStartTime, currentEndTime);
                currentStartTime = fillTimeAccountingStartTime(currentTotalMinutes, currentStartTime, currentEndTime);

                // The entry is stored locally before any upload, so it is kept even if the upload
                // below fails.
                saveTimeAccounting(currentStartTime, currentEndTime, currentTotalMinutes);
                // When online and not previewing, the task posts the entry and closes the screen
                // itself on success. Otherwise the entry stays local and the screen closes with
                // RESULT_OK; the offline toast is skipped in preview.
                if (AMUtils.isNetworkConnected(getApplicationContext()) && !InspectorApp.mEnabledPreview) {
                    new SaveNATimeAccounting().execute();
                } else {
                    if (!InspectorApp.mEnabledPreview) {
                        Toast.makeText(getApplicationContext(), getString(R.string.add_in_offline_message), Toast.LENGTH_SHORT).show();
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                UIUtils.showMessageDialog(this, getString(R.string.msg_title_print), e.getMessage());
            }
        }
    }

    /**
     * Saves an entry tied to an inspection and keeps the inspection's start, end and total in step
     * with all of its entries. It checks overlaps and a 24-hour limit across sibling entries,
     * computes a widened inspection window, shows at most one warning, then saves the entry and
     * the inspection together.
     */
    private void saveInspectionTimeAccounting() {
        if (isReadonly) {
            finish();
        } else {
            try {
                validationDataRequired();
                validateOdometer();
                if (validateEnd || validateStart) {
                    return;
                }
                int currentTotalMinutes = (int) lbTimeAccountingDuration.getTag();
                Date currentStartTime = (Date) lbTimeAccountingStartTime.getTag();
                Date currentEndTime = (Date) lbTimeAccountingEndTime.getTag();

                currentEndTime = fillTimeAccountingEndTime(currentTotalMinutes, currentStartTime, currentEndTime);
                currentStartTime = fillTimeAccountingStartTime(currentTotalMinutes, currentStartTime, currentEndTime);

                // The inspection's current window and total, used both to build the new window and
                // to choose a warning.
                Date inspectionStartTime = DateUtil.toTime(inspection.getStartTime());
                Date inspectionEndTime = DateUtil.toTime(inspection.getEndTime());
                int inspectionTotalMinutes = DateUtil.toMinute(inspection.getTotalTime());

                // Every locally stored entry of this inspection, including the one being edited
                // when it is already stored.
                List<TimeAccountingModel> inspectionTimeAccountings = new Select().from(TimeAccountingModel.class).where("entityId = ?", inspectionId).execute();

                int totalMinutes = 0;
                for (TimeAccountingModel ta : inspectionTimeAccountings) {
                    // The edited entry is skipped by MId so that its old minutes are not counted
                    // twice. A new entry's MId is null, and equals(null) is false, so every stored
                    // entry counts.
                    if (ta.getMId().equals(timeAccounting.getMId())) {
                        continue;
                    }
                    // Sibling minutes are summed. The overlap test runs only when both this entry
                    // and the sibling have a start and an end, so duration-only entries never
                    // conflict.
                    totalMinutes += ta.getTotalMinutes();
                    if (!TextUtils.isEmpty(ta.getStartTime()) && !TextUtils.isEmpty(ta.getEndTime())
                            && (currentStartTime != null && currentEndTime != null)) {
                        Date sTime = DateUtil.toTime(ta.getStartTime());
                        Date eTime = DateUtil.toTime(ta.getEndTime());
                        if (sTime != null && eTime != null && DateUtil.isOverLaps(currentStartTime, currentEndTime, sTime, eTime)) {
                            throw new Exception(getString(R.string.time_accounting_entry_overlaps));
                        }
                    }
                }

                // Integer division makes this a 1440-minute cap: a sum of 1439 minutes gives 23
                // and passes, while 1440 gives 24 and fails.
                if ((currentTotalMinutes + totalMinutes) / 60 >= 24) {
                    throw new Exception(getString(R.string.totaltime_less_then_24_hours));
                }

                // The new window and total start empty. Any combination of inspection values not
                // matched below leaves them null and zero, and those values are what get saved.
                Calendar newInspectionStartTime = null;
                Calendar newInspectionEndTime = null;
                int newInspectionTotalMinutes = 0;

                // 1. is allocate time entry existed
                if (inspectionStartTime != null && inspectionEndTime != null && inspectionTotalMinutes != 0) {
                    // The inspection already has a full window, so the new window starts as a copy
                    // of it.
                    newInspectionStartTime = Calendar.getInstance();
                    newInspectionEndTime = Calendar.getInstance();
                    newInspectionStartTime.setTime(inspectionStartTime);
                    newInspectionEndTime.setTime(inspectionEndTime);
                    newInspectionTotalMinutes = inspectionTotalMinutes;

                    // 2. is current allocated time entry has value
                    if (currentStartTime == null && currentEndTime == null) {
                        // 3. is current alllocated time entry is out of existed allocate time entry timespan
                        if (totalMinutes + currentTotalMinutes > inspectionTotalMinutes) {
                            // Duration-only entry: the window keeps its start and its end moves
                            // only when the summed minutes exceed the inspection total. Example:
                            // inspection 09:00 to 10:00 (60), siblings 40 and this entry 30 give
                            // 70, so the end moves to 10:10.
                            newInspectionTotalMinutes = totalMinutes + currentTotalMinutes;
                            newInspectionEndTime.setTime(DateUtil.addMinutes(newInspectionStartTime.getTime(), newInspectionTotalMinutes));
                        }
                    } else {
                        // Timed entry: the window widens to include it, and the total becomes the
                        // new window length. Example: inspection 09:00 to 11:00 (120) with entry
                        // 08:30 to 09:30 gives start 08:30 and total 150; an entry inside the
                        // window changes nothing.
                        if (DateUtil.beforDate(currentStartTime, inspectionStartTime)) {
                            newInspectionStartTime.setTime(currentStartTime);
                            newInspectionTotalMinutes = DateUtil.getDiffMinutes(newInspectionStartTime.getTime(), newInspectionEndTime.getTime());
                        }
                        if (DateUtil.afterDate(currentEndTime, inspectionEndTime)) {
                            newInspectionEndTime.setTime(currentEndTime);
                            newInspectionTotalMinutes = DateUtil.getDiffMinutes(newInspectionStartTime.getTime(), newInspectionEndTime.getTime());
                        }
                    }
                } else if (inspectionStartTime == null && inspectionEndTime == null && inspectionTotalMinutes == 0) {
                    // The inspection has no window and no total, so its total becomes the sum of
                    // all entries. A timed entry anchors the window at its own start and spans
                    // that sum. Example: siblings 30 plus entry 09:00 to 10:00 (60) give 09:00 to
                    // 10:30, total 90.
                    newInspectionTotalMinutes = totalMinutes + currentTotalMinutes;
                    if (!(currentStartTime == null || currentEndTime == null)) {
                        newInspectionStartTime = Calendar.getInstance();
                        newInspectionEndTime = Calendar.getInstance();
                        newInspectionStartTime.setTime(currentStartTime);
                        newInspectionEndTime.setTime(currentStartTime);
                        newInspectionEndTime.add(Calendar.MINUTE, newInspectionTotalMinutes);
                    }
                } else if (inspectionStartTime == null && inspectionEndTime == null && inspectionTotalMinutes != 0) {
                    // No window but a stored total: the total becomes the larger of the stored
                    // total and the sum, and a timed entry anchors the window the same way.
                    int tmpTotalMinutes = totalMinutes + currentTotalMinutes;
                    if (inspectionTotalMinutes < tmpTotalMinutes) {
                        newInspectionTotalMinutes = tmpTotalMinutes;
                    } else {
                        newInspectionTotalMinutes = inspectionTotalMinutes;
                    }
                    if (!(currentStartTime == null || currentEndTime == null)) {
                        newInspectionStartTime = Calendar.getInstance();
                        newInspectionEndTime = Calendar.getInstance();
                        newInspectionStartTime.setTime(currentStartTime);
                        newInspectionEndTime.setTime(currentStartTime);
                        newInspectionEndTime.add(Calendar.MINUTE, newInspectionTotalMinutes);
                    }
                }

                // The save is refused when the widened window falls on two different dates or
                // reaches 24 hours.
                if ((newInspectionStartTime != null && newInspectionEndTime != null
                        && !DateUtil.isSameDate(newInspectionStartTime.getTime(), newInspectionEndTime.getTime()))
                        || (newInspectionTotalMinutes >= 24 * 60)) {
                    UIUtils.showMessageDialog(this, getString(R.string.warning_title), getString(R.string.totaltime_less_then_24_hours));
                } else {
                    // Effectively final copies for the confirm dialog's listener, which runs after
                    // this method has returned.
                    final Date currStartTime = currentStartTime;
                    final Date currEndTime = currentEndTime;
                    final int currTotalMinutes = currentTotalMinutes;
                    final int newInspTotalMinutes = newInspectionTotalMinutes;

                    // Only the first matching warning is kept, in this order: window starts
                    // earlier, window ends later, total exceeds the inspection's nonzero total.
                    String waringMessage = "";
                    if (currentStartTime != null && newInspectionStartTime != null && inspectionStartTime != null
                            && (DateUtil.beforDate(newInspectionStartTime.getTime(), inspectionStartTime))) {
                        waringMessage = getString(R.string.allocated_starttime_earlier_then_inspection_starttime);
                    }
                    if (currentEndTime != null && newInspectionEndTime != null && inspectionEndTime != null
                            && (DateUtil.afterDate(newInspectionEndTime.getTime(), inspectionEndTime)) && TextUtils.isEmpty(waringMessage)) {
                        waringMessage = getString(R.string.allocated_endtime_later_then_inspection_endtime);
                    }

                    if (newInspectionTotalMinutes > inspectionTotalMinutes && inspectionTotalMinutes != 0 && TextUtils.isEmpty(waringMessage)) {
                        waringMessage = getString(R.string.allocated_time_exceeds_for_this_inspection);
                    }

                    // Window ends are moved onto the inspection's schedule date while keeping
                    // their time of day; Calendar.set(year, month, day) changes only the date
                    // fields.
                    Calendar scheduleDate = Calendar.getInstance();
                    scheduleDate.setTime(inspection.getScheduleDate());
                    int year = scheduleDate.get(Calendar.YEAR);
                    int month = scheduleDate.get(Calendar.MONTH);
                    int day = scheduleDate.get(Calendar.DATE);

                    if (newInspectionStartTime != null) {
                        newInspectionStartTime.set(year, month, day);
                    }
                    if (newInspectionEndTime != null) {
                        newInspectionEndTime.set(year, month, day);
                    }
                    // A null end stays null, and saveInspection stores it that way.
                    final Date newInspStartTime = newInspectionStartTime == null ? null : newInspectionStartTime.getTime();
                    final Date newInspEndTime = newInspectionEndTime == null ? null : newInspectionEndTime.getTime();

                    // With a warning the save waits for the user's confirmation; without one it
                    // runs at once. Both paths end in saveInspectionAndTimeAccounting, which
                    // closes the screen.
                    if (!TextUtils.isEmpty(waringMessage)) {
                        UIUtils.showConfirmDialog(this,
                                getString(R.string.warning_title),
                                waringMessage,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                        saveInspectionAndTimeAccounting(currStartTime, currEndTime, currTotalMinutes, newInspStartTime, newInspEndTime, newInspTotalMinutes);
                                    }
                                });
                    } else {
                        saveInspectionAndTimeAccounting(currentStartTime, currentEndTime, currentTotalMinutes,
                                newInspectionStartTime == null ? null : newInspectionStartTime.getTime(),
                                newInspectionEndTime == null ? null : newInspectionEndTime.getTime(), newInspectionTotalMinutes);
                    }
                }
            } catch (Exception e) {
                // Missing fields, overlaps and the 24-hour limit all arrive here as exceptions and
                // are shown with their message. Those checks throw before anything is saved.
                UIUtils.showMessageDialog(this, getString(R.string.msg_title_print), e.getMessage());
            }
        }
    }

    /**
     * Derives a missing start as end minus duration and shows it. The start is returned unchanged
     * when it is already set, when there is no end or when the duration is 0. Example: end 10:30
     * and 90 minutes give 09:00.
     */
    private Date fillTimeAccountingStartTime(int currentTotalMinutes, Date currentStartTime, Date currentEndTime) {
        if (currentStartTime == null && currentEndTime != null && currentTotalMinutes != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentEndTime);
            cal.add(Calendar.MINUTE, -currentTotalMinutes);
            currentStartTime = cal.getTime();
            setTimeAccountingStartTimeControlValue(currentStartTime);
        }
        return currentStartTime;
    }

    /**
     * Counterpart of fillTimeAccountingStartTime: a missing end becomes start plus duration when
     * the start is set and the duration is nonzero.
     */
    private Date fillTimeAccountingEndTime(int currentTotalMinutes, Date currentStartTime, Date currentEndTime) {
        if (currentStartTime != null && currentEndTime == null && currentTotalMinutes != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentStartTime);
            cal.add(Calendar.MINUTE, currentTotalMinutes);
            currentEndTime = cal.getTime();
            setTimeAccountingEndTimeControlValue(currentEndTime);
        }
        return currentEndTime;
    }

    /**
     * Type and duration are the only required inputs; times may stay empty. Type is checked first,
     * so only one message shows at a time, carried by the exception to the save methods' catch
     * blocks.
     */
    private void validationDataRequired() {
        if (lbTimeAccountingType.getTag() == null) {
            throw new NullPointerException(getString(R.string.required_type));
        } else if (lbTimeAccountingDuration.getTag() == null) {
            throw new NullPointerException(getString(R.string.required_duration));
        }
    }

    /**
     * Milliseconds are cleared before the time is shown and tagged. A null argument passes through
     * as null to both label text and tag, which empties the control.
     */
    private void setTimeAccountingStartTimeControlValue(Date currentStartTime) {
        Date time = null;
        if (currentStartTime != null) {
            Calendar cal = setZeroMillisencondDate(currentStartTime);
            time = cal.getTime();
        }
        lbTimeAccountingStartTime.setText(DateUtil.toTimeLocaleString(getApplicationContext(), time));
        lbTimeAccountingStartTime.setTag(time);
    }

    /**
     * Copies the date into a new default-zone Calendar with the millisecond field set to 0.
     */
    private Calendar setZeroMillisencondDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * The tag keeps the whole choice model, from which saveTimeAccounting reads text and value.
     */
    private void setVihicleIdControlValue(StandardChoicesItemModel vehicle) {
        txtVehicleId.setText(vehicle.getText());
        txtVehicleId.setTag(vehicle);
    }

    private void setTimeAccountingEndTimeControlValue(Date currentEndTime) {
        Date time = null;
        if (currentEndTime != null) {
            Calendar cal = setZeroMillisencondDate(currentEndTime);
            time = cal.getTime();
        }
        lbTimeAccountingEndTime.setText(DateUtil.toTimeLocaleString(getApplicationContext(), time));
        lbTimeAccountingEndTime.setTag(time);
    }

    /**
     * The tag holds whole minutes as an Integer for the pickers and save methods. The label shows
     * DateUtil.toHourMinuteString of it, and saveTimeAccounting stores that label text as the
     * entry's duration.
     */
    private void setTimeAccountingDurationControlValue(Integer minute) {
        lbTimeAccountingDuration.setText(DateUtil.toHourMinuteString(minute));
        lbTimeAccountingDuration.setTag(minute);
    }

    /**
     * The Date tag becomes the N/A entry's logged date on save.
     */
    private void setTimeAccountingDateControlValue(Date date) {
        lbTimeAccountingDate.setText(DateUtil.toDateLocaleString(date));
        lbTimeAccountingDate.setTag(date);
    }

    /**
     * %08.1f pads with zeros to eight characters and keeps one decimal, so 1234.5 shows as
     * 001234.5, and null shows as empty. onFocus and saveTimeAccounting read the Double tag, not
     * this text.
     */
    private void setStartOdometerControlValue(Double odometer) {
        txtStartOdometer.setText(odometer == null ? "" : String.format("%08.1f", odometer));
        txtStartOdometer.setTag(odometer);
    }

    private void setEndOdometerControlValue(Double odometer) {
        txtEndOdometer.setText(odometer == null ? "" : String.format("%08.1f", odometer));
        txtEndOdometer.setTag(odometer);
    }

    private void setTotalMileageControlValue(Double total) {
        txtTotalMileage.setText(total == null ? "" : String.format("%08.1f", total));
        txtTotalMileage.setTag(total);
    }

    /**
     * The total is end minus start when both readings are known; for example 1200.0 and 1235.5
     * give 35.5, shown as 000035.5. A negative difference clears the total, and a missing reading
     * leaves the current total as it is.
     */
    private void setTotalMileageControlValue(Double start, Double end) {
        if (start != null && end != null) {
            double totalMileage = end.doubleValue() - start.doubleValue();
            if (totalMileage < 0) {
                setTotalMileageControlValue(null);
            } else {
                setTotalMileageControlValue(totalMileage);
            }
        }
    }

    /**
     * Stores the entry and then the inspection in the local database, then returns RESULT_OK and
     * closes the screen; nothing is sent to the server here.
     */
    private void saveInspectionAndTimeAccounting(Date currentStartTime, Date currentEndTime, int currentTotalMinutes, Date newInspectionStartTime, Date newInspectionEndTime,
                                                 int newInspectionTotalMinutes) {

        saveTimeAccounting(currentStartTime, currentEndTime, currentTotalMinutes);

        saveInspection(newInspectionStartTime, newInspectionEndTime, newInspectionTotalMinutes);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Writes the computed window and total onto the inspection. Minutes are stored as hours
     * through DateUtil.toHours, and DateUtil.toMinute turns them back into minutes when this class
     * reads them.
     */
    private void saveInspection(Date startTime, Date endTime, int totalMinutes) {
        if (inspection == null) {
            throw new NullPointerException();
        }
        inspection.setStartTime(DateUtil.toDateTimeString(startTime));
        inspection.setEndTime(DateUtil.toDateTimeString(endTime));
        inspection.setTotalTime(DateUtil.toHours(totalMinutes));
        inspection.save();
    }

    /**
     * Copies the form's tags into the entry and saves it locally. The type tag must be set, which
     * validationDataRequired checks before this runs.
     */
    private void saveTimeAccounting(Date startTime, Date endTime, int totalMinutes) {
        if (timeAccounting == null) {
            throw new NullPointerException();
        }
        TimeAccountingTypeModel timeAccountingType = (TimeAccountingTypeModel) lbTimeAccountingType.getTag();
        // Group text and value come from the local group table, keyed by the type's group id, so
        // that group row must be stored; preview mode uses the group id for both.
        if (!InspectorApp.mEnabledPreview) {
            TimeAccountingGroupModel timeAccountingGroup = new Select().from(TimeAccountingGroupModel.class).where("Value = ?", timeAccountingType.getGroupId()).executeSingle();
            timeAccounting.setGroup_text(timeAccountingGroup.getText());
            timeAccounting.setGroup_value(timeAccountingGroup.getValue());
        } else {
            timeAccounting.setGroup_text(timeAccountingType.getGroupId());
            timeAccounting.setGroup_value(timeAccountingType.getGroupId());
        }
        timeAccounting.setType_text(timeAccountingType.getText());
        timeAccounting.setType_value(timeAccountingType.getValue());
        // Times are stored as 24-hour strings, which initData parses back with DateUtil.toTime.
        timeAccounting.setStartTime(DateUtil.to24HourTimeString(startTime));
        timeAccounting.setEndTime(DateUtil.to24HourTimeString(endTime));
        timeAccounting.setDuration(lbTimeAccountingDuration.getText().toString());
        timeAccounting.setTotalMinutes(totalMinutes);
        // Create date and user are overwritten on every save, edits included.
        timeAccounting.setCreateDate(new Date());
        timeAccounting.setUserId(InspectorApp.loginInfo.getUserId());

        if (isNA) {
            timeAccounting.setLoggedDate((Date) lbTimeAccountingDate.getTag());
            timeAccounting.setStartMileage((Double) txtStartOdometer.getTag());
            timeAccounting.setEndMileage((Double) txtEndOdometer.getTag());
            timeAccounting.setBillable(cbTimeAccountingBillable.isChecked() ? "Y" : "N");
            if (txtVehicleId.getTag() != null && txtVehicleId.getTag() instanceof StandardChoicesItemModel) {
                StandardChoicesItemModel vihicle = (StandardChoicesItemModel) txtVehicleId.getTag();
                if (vihicle != null) {
                    String vehicleText = vihicle.getText();
                    String vehicleValue = vihicle.getValue();

                    // Vehicle text and value are each cut to their first 15 characters before they
                    // are stored.
                    if (vehicleText != null && vehicleText.length() > 15) {
                        vehicleText = vehicleText.substring(0, 15);
                    }

                    if (vehicleValue != null && vehicleValue.length() > 15) {
                        vehicleValue = vehicleValue.substring(0, 15);
                    }

                    timeAccounting.setVehicleId_text(vehicleText);
                    timeAccounting.setVehicleId_value(vehicleValue);
                }
            }

        } else {
            // Inspection entries take their record id and service provider code from the
            // inspection.
            timeAccounting.setRecordId_id(inspection.getRecordId_id());
            timeAccounting.setRecordId_serviceProviderCode(inspection.getServiceProviderCode());
        }
        timeAccounting.save();
    }

    /**
     * After confirmation the entry is deleted only when it has an MId, and RESULT_OK is set only
     * in that case; the screen closes either way.
     */
    private void delete() {
        if (isReadonly) {
            finish();
        } else {
            UIUtils.showConfirmDialog(TimeAccountingAcitvity.this,
                    getString(R.string.action_delete),
                    getString(R.string.dialog_delete_message),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (timeAccounting != null && timeAccounting.getMId() != null) {
                                timeAccounting.delete();
                                setResult(RESULT_OK);
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Opens the date picker at the current date tag, or at the click time when the tag is empty.
     * Every date is accepted, and clearing sets null.
     */
    private void selectTimeAccountingDate(Date date) {
        Date date1 = null;
        if (lbTimeAccountingDate.getTag() != null) {
            date1 = (Date) lbTimeAccountingDate.getTag();
        } else {
            date1 = date;
        }

        DatePickDialogUtil.showDialog(this,
                getString(R.string.date), date1, new OnSelectedDateTimeDoneListener() {
                    public void onSelected(Date time) {
                        setTimeAccountingDateControlValue(time);
                    }

                    public void onClear() {
                        setTimeAccountingDateControlValue(null);
                    }

                    public boolean isValidation(Date time) {
                        return true;
                    }
                });
    }

    /**
     * Opens the time picker at the current start, or at the click time. Start, end and duration
     * are kept in step: a picked start recomputes the duration when an end exists, or otherwise
     * derives the end from a known duration.
     */
    private void selectTimeAccountingStartTime(Date date) {
        Date date1 = null;
        if (lbTimeAccountingStartTime.getTag() != null) {
            date1 = (Date) lbTimeAccountingStartTime.getTag();
        } else {
            date1 = date;
        }

        TimePickDialogUtil.showDialog(this,
                getString(R.string.start_time_lable), date1, new OnSelectedDateTimeDoneListener() {
                    public void onSelected(Date time) {
                        setTimeAccountingStartTimeControlValue(time);
                        Date endTime = (Date) lbTimeAccountingEndTime.getTag();
                        Integer minute = (Integer) lbTimeAccountingDuration.getTag();
                        // Example: end 10:30 and a new start 09:00 give a duration of 90 minutes;
                        // with no end, start 09:00 and 90 minutes give end 10:30. An existing end
                        // takes precedence over the stored duration.
                        if (endTime != null) {
                            minute = DateUtil.toMinute(endTime.getTime() - time.getTime());
                            setTimeAccountingDurationControlValue(minute);
                        } else if (endTime == null && minute != null) {
                            endTime = DateUtil.addMinutes(time, minute);
                            setTimeAccountingEndTimeControlValue(endTime);
                        }
                    }

                    public boolean isValidation(Date time) {
                        boolean isValidBoolean = true;
                        Date startTime = time;
                        Date endTime = (Date) lbTimeAccountingEndTime.getTag();
                        Integer minute = (Integer) lbTimeAccountingDuration.getTag();

                        // A start at or after the end is refused. With no end, a start is refused
                        // when start plus duration lands on a different date according to
                        // DateUtil.isSameDate.
                        if (endTime != null && (DateUtil.afterDate(startTime, endTime) || DateUtil.equalDate(startTime, endTime))) {
                            UIUtils.showMessageDialog(TimeAccountingAcitvity.this, getString(R.string.warning_title), getString(R.string.starttime_later_then_endtime));
                            isValidBoolean = false;
                        } else if (endTime == null && minute != null) {
                            endTime = DateUtil.addMinutes(startTime, minute);
                            if (!DateUtil.isSameDate(startTime, endTime)) {
                                UIUtils.showMessageDialog(TimeAccountingAcitvity.this, getString(R.string.warning_title), getString(R.string.invalid_date_range));
                                isValidBoolean = false;
                            }
                        }
                        return isValidBoolean;
                    }

                    // Clearing removes only the start; the end and the duration keep their values.
                    public void onClear() {
                        setTimeAccountingStartTimeControlValue(null);
                    }
                });
    }

    /**
     * Mirror of the start-time picker: a picked end recomputes the duration from an existing
     * start, or derives the start from a known duration.
     */
    private void selectTimeAccountingEndTime(Date date) {
        Date date1 = null;
        if (lbTimeAccountingEndTime.getTag() != null) {
            date1 = (Date) lbTimeAccountingEndTime.getTag();
        } else {
            date1 = date;
        }

        TimePickDialogUtil.showDialog(this,
                getString(R.string.end_time_lable), date1, new OnSelectedDateTimeDoneListener() {
                    public void onSelected(Date time) {
                        setTimeAccountingEndTimeControlValue(time);
                        Date startTime = (Date) lbTimeAccountingStartTime.getTag();
                        Integer minute = (Integer) lbTimeAccountingDuration.getTag();
                        if (startTime != null) {
                            // Example: start 09:00 and end 10:30 give 90 minutes; with no start,
                            // end 10:30 and 90 minutes give start 09:00.
                            minute = DateUtil.toMinute(time.getTime() - startTime.getTime());
                            setTimeAccountingDurationControlValue(minute);
                        } else if (startTime == null && minute != null) {
                            startTime = DateUtil.addMinutes(time, -minute);
                            setTimeAccountingStartTimeControlValue(startTime);
                        }
                    }

                    public boolean isValidation(Date time) {
                        boolean isValidBoolean = true;
                        Date startTime = (Date) lbTimeAccountingStartTime.getTag();
                        Date endTime = time;
                        Integer minute = (Integer) lbTimeAccountingDuration.getTag();

                        // An end at or before the start is refused. With no start, an end is
                        // refused when end minus duration lands on a different date.
                        if (startTime != null && (DateUtil.afterDate(startTime, endTime) || DateUtil.equalDate(startTime, endTime))) {
                            UIUtils.showMessageDialog(TimeAccountingAcitvity.this,
                                    getString(R.string.warning_title),
                                    getString(R.string.endtime_earlier_then_starttime));
                            isValidBoolean = false;
                        } else if (startTime == null && minute != null) {
                            startTime = DateUtil.addMinutes(endTime, -minute);
                            if (!DateUtil.isSameDate(startTime, endTime)) {
                                UIUtils.showMessageDialog(TimeAccountingAcitvity.this,
                                        getString(R.string.warning_title),
                                        getString(R.string.invalid_date_range));
                                isValidBoolean = false;
                            }
                        }
                        return isValidBoolean;
                    }

                    public void onClear() {
                        setTimeAccountingEndTimeControlValue(null);
                    }
                });
    }

    /**
     * Opens the time picker in its duration mode (the true argument), preset to one hour or to the
     * current duration.
     */
    private void selectTimeAccountingDuration() {
        Date date = DateUtil.setTime(1, 0, 0);
        if (lbTimeAccountingDuration.getTag() != null) {
            Integer minute = (Integer) lbTimeAccountingDuration.getTag();
            // The current minutes are formatted as hours and minutes and split at the colon back
            // into the two picker fields. Text that does not split into exactly two parts keeps
            // the one-hour default.
            String strHours = DateUtil.toHourMinuteString(minute);
            if (!TextUtils.isEmpty(strHours)) {
                String[] arrayHours = strHours.split(":");
                if (arrayHours.length == 2) {
                    date = DateUtil.setTime(Integer.parseInt(arrayHours[0]), Integer.parseInt(arrayHours[1]), 0);
                }
            }
        }

        TimePickDialogUtil.showDialog(this,
                getString(R.string.duration), date, true, new OnSelectedDateTimeDoneListener() {
                    public void onSelected(Date time) {
                        Date startTime = (Date) lbTimeAccountingStartTime.getTag();
                        Date endTime = (Date) lbTimeAccountingEndTime.getTag();
                        // DateUtil.toDiffMinutes turns the picked time into minutes. A known start
                        // then recomputes the end, replacing any existing end; otherwise a known
                        // end gets a new start. Example: start 09:00 with 45 minutes gives end
                        // 09:45.
                        Integer minute = DateUtil.toDiffMinutes(time);
                        setTimeAccountingDurationControlValue(minute);
                        if (startTime != null) {
                            endTime = DateUtil.addMinutes(startTime, minute);
                            setTimeAccountingEndTimeControlValue(endTime);
                        } else if (startTime == null && endTime != null) {
                            startTime = DateUtil.addMinutes(endTime, -minute);
                            setTimeAccountingStartTimeControlValue(startTime);
                        }
                    }

                    public boolean isValidation(Date time) {
                        boolean isValidBoolean = true;
                        Date startTime = (Date) lbTimeAccountingStartTime.getTag();
                        Date endTime = (Date) lbTimeAccountingEndTime.getTag();
                        Integer minute = DateUtil.toDiffMinutes(time);
                        // A zero duration is refused, as is one that, applied to the start (or,
                        // with no start, back from the end), lands on a different date.
                        if ((startTime != null && !DateUtil.isSameDate(startTime, DateUtil.addMinutes(startTime, minute)))
                                || (startTime == null && endTime != null && !DateUtil.isSameDate(DateUtil.addMinutes(endTime, -minute), endTime))
                                || minute == 0) {
                            UIUtils.showMessageDialog(TimeAccountingAcitvity.this,
                                    getString(R.string.warning_title),
                                    getString(R.string.invalid_date_range));
                            isValidBoolean = false;
                        }
                        return isValidBoolean;
                    }

                    public void onClear() {
                        setTimeAccountingDurationControlValue(null);
                    }
                });
    }

    /**
     * Posts the already stored N/A entry to the server over HTTP and, on success, records the Id
     * the server returns. On failure the entry stays local, the screen stays open and the error
     * goes to msgHandler.
     */
    private class SaveNATimeAccounting extends AsyncTask<Object, Integer, Object> {
        private TimeAccountingAction timeAccountingAction = new TimeAccountingAction();

        protected void onPreExecute() {
            // The shared dialog's message is switched to the submitting text and is not set back
            // afterwards.
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.setMessage(getResources().getString(R.string.submiting_wait_message));
                pDialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pDialog);
            }
        }

        protected Object doInBackground(Object... params) {
            AMDataIncrementalResponse<UpdateItemResult> response = null;
            try {
                List<TimeAccountingModel> timeAccountings = new ArrayList<TimeAccountingModel>();
                timeAccountings.add(timeAccounting);
                // A one-element list is sent, and results are matched to entries by index.
                response = timeAccountingAction.createTimeAccounting(new AMStrategy(AMStrategy.AMAccessStrategy.Http), timeAccountings);
                if (response.getResult() != null) {
                    List<UpdateItemResult> results = response.getResult();
                    for (int i = 0; i < results.size(); i++) {
                        TimeAccountingModel model = timeAccountings.get(i);
                        UpdateItemResult result = results.get(i);
                        // An empty Id means the item was not created, and its message becomes the
                        // error. Otherwise the Id is parsed as an integer and saved locally, so
                        // the entry opens read-only from then on.
                        if (TextUtils.isEmpty(result.getId())) {
                            throw new Exception(result.getMessage());
                        }
                        model.setId(Integer.valueOf(result.getId()));
                        model.save();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a non-numeric Id, is handed to the UI thread through
                // msgHandler. Returning null makes onPostExecute keep the screen open.
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msgHandler.sendMessage(msg);
                response = null;
            }
            return response;
        }

        /**
         * A null result only closes the progress dialog. Any non-null response, even one without a
         * result list, closes the screen with RESULT_OK.
         */
        protected void onPostExecute(Object result) {
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (result != null) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Loads the vehicle choices, from fixed preview data or from the Vehicle standard choice list
     * through SettingAction, then fills the vehicle picker and shows it.
     */
    private class GetVehicles extends AsyncTask<Void, Integer, List<StandardChoicesItemModel>> {
        List<StandardChoicesItemModel> dataSource = new ArrayList<StandardChoicesItemModel>();
        private SettingAction settingAction = new SettingAction();

        protected void onPreExecute() {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pDialog);
            }
        }

        @Override
        protected List<StandardChoicesItemModel> doInBackground(
                Void... params) {
            // Preview mode uses fixed data from TimeAccountingUtil instead of the remote call.
            if (AMApplication.mEnabledPreview) {
                dataSource = TimeAccountingUtil.getVehicleDataSource();
            } else {
                try {
                    // Any exception, including one raised by a missing result, is reported through
                    // msgHandler and ends the task with null.
                    dataSource = settingAction.getStandardChoices(null, "Vehicle", "Y").getResult().getValues();
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = msgHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = e.getMessage();
                    msgHandler.sendMessage(msg);
                    return null;
                }
            }

            return dataSource;
        }

        @Override
        protected void onPostExecute(List<StandardChoicesItemModel> result) {
            // This reads the dataSource field, not result. A failed fetch returns null while the
            // field keeps its initial list, and the picker is not opened.
            if (result == null && dataSource != null) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                return;
            }
            if (vehicleAdapter != null && dataSource != null) {
                vehicleAdapter.setData(dataSource);
            }
            if (pDialog != null) {
                pDialog.dismiss();
            }
            // The dialog built once in buildSelectVehicleView is reused and is shown only if it is
            // not already visible.
            if (vehicleDialog != null && !vehicleDialog.isShowing()) {
                vehicleDialog.show();
            }
        }
    }

    /**
     * Loads the time accounting types available to the logged-in user, grouped by group, and opens
     * them in the type picker.
     */
    private class GetRefTimeAccountingType extends AsyncTask<Void, Integer, LinkedHashMap<String, List<TimeAccountingTypeModel>>> {
        LinkedHashMap<String, List<TimeAccountingTypeModel>> timeAccountingMap = new LinkedHashMap<String, List<TimeAccountingTypeModel>>();

        protected void onPreExecute() {
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
                UIUtils.setupProgressDialogParams(getApplicationContext(), pDialog);
            }
        }

        @Override
        protected LinkedHashMap<String, List<TimeAccountingTypeModel>> doInBackground(
                Void... params) {
            // Preview mode uses a fixed map from TimeAccountingUtil instead of the calls below.
            if (AMApplication.mEnabledPreview) {
                timeAccountingMap = TimeAccountingUtil.getTimeAccountingTypePriviewDatas();
            } else {
                try {
                    TimeAccountingAction timeAccountingAction = new TimeAccountingAction();
                    // One call lists the user's groups, then one call per group lists its types,
                    // filtered by the inspection's record type, or by N/A when there is no
                    // inspection. Groups without types are left out.
                    List<TimeAccountingGroupModel> groups = timeAccountingAction.getTimeAccountingGroups(null, InspectorApp.loginInfo.getUserId()).getResult();
                    List<TimeAccountingTypeModel> types;
                    for (TimeAccountingGroupModel group : groups) {
                        types = timeAccountingAction.getTimeAccountingTypes(null, group.getValue(),
                                InspectorApp.loginInfo.getUserId(), inspection == null ? "N/A" : inspection.getRecordType_id()).getResult();
                        if (types.size() > 0) {
                            // Keys are group display texts, so two groups with the same text share
                            // one key and the later list replaces the earlier; insertion order
                            // keeps groups in the order they were returned.
                            timeAccountingMap.put(group.getText(), types);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = msgHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = e.getMessage();
                    msgHandler.sendMessage(msg);
                    return null;
                }
            }

            return timeAccountingMap;
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, List<TimeAccountingTypeModel>> result) {
            // null marks a failure already reported through msgHandler, and the picker is not
            // opened.
            if (result == null) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                return;
            }
            if (timeAccountingTypeAdapter != null) {
                timeAccountingTypeAdapter.setData(result);
            }
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (timeAccountingTypeDialog != null && !timeAccountingTypeDialog.isShowing()) {
                timeAccountingTypeDialog.show();
            }
        }
    }

    /**
     * Requests the inspection's time accounting through TimeAccountingAction. It is started only
     * from onCreate, when the inspection was found through the entry. The call's return value is
     * not used here, and a failure is reported and closes the screen.
     */
    class GetTimeAccountingTask extends AsyncTask<Object, Integer, Boolean> {

        protected void onPreExecute() {
            // When started from onCreate, pDialog is still null: onPreExecute runs inside
            // execute(), and buildProgressBar runs only at the end of initView. So no spinner
            // shows here, while onPostExecute still dismisses the dialog if it exists by then.
            if (pDialog != null && !pDialog.isShowing()) {
                pDialog.show();
            }
        }

        /**
         * b starts true and turns false only when the request throws.
         */
        protected Boolean doInBackground(Object... params) {
            Boolean b = true;
            try {
                TimeAccountingAction timeAAction = new TimeAccountingAction();
                timeAAction.getInspectionTimeAccounting(null, String.valueOf(inspectionId));
            } catch (Exception e) {
                Message msg = msgHandler.obtainMessage();
                msg.what = 0;
                msg.obj = e.getMessage();
                msgHandler.sendMessage(msg);
                b = false;
            }

            return b;
        }

        protected void onPostExecute(Boolean result) {
            if (pDialog != null) {
                pDialog.dismiss();
            }

            // A failed refresh closes the screen without setting a result.
            if (!result) {
                finish();
            }
        }
    }
}
