/*
 * Shows one record condition passed in the launching Intent. When that condition is active and not
 * read-only, it lets the user change status, severity, priority, four dates and the comments, then
 * sends the change to the server. onCreate builds a progress dialog, which UpdateConditionTask and
 * GetConditionTask then share, and calls initView. initView loads the status and priority lists
 * from the local database and picks edit mode or view mode. In edit mode, Done copies the profile
 * fetched by GetUserProfileTask and the comment text into the model and runs UpdateConditionTask;
 * on success, or in preview mode, GetConditionTask reloads the record's conditions and the
 * activity finishes with RESULT_OK. Update failures reach the Handler, which shows a warning.
 */
package com.cyderix.inspector.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.RefConditionPriorityModel;
import com.cyderix.framework.model.RefConditionStatusModel;
import com.cyderix.framework.model.RefConditionStatusSeverityModel;
import com.cyderix.framework.persistence.AMDataIncrementalResponse;
import com.cyderix.framework.persistence.AMDataResponse;
import com.cyderix.framework.persistence.AMStrategy;
import com.cyderix.inspector.InspectorApp;
import com.cyderix.inspector.R;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.CustomScrollView;
import com.cyderix.record.action.RecordAction;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.sqlite.framework.query.Select;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Condition page for viewing and editing a record condition.
 */
public class ConditionActivity extends CommonActivity
{
    /**
     * The name and the two comment boxes are editable text. The other fields are tap targets that
     * open pickers or show fixed values.
     */
    private EditText nameTxt, shortCommentsTxt, longCommentsTxt;
    private TextView groupEditTxt, typeTxt, statusTxt, severityTxt, priorityTxt, statusDateTxt, appliedDateTxt, effectiveDateTxt,
            expirationDateTxt, doneTxt, pageTitleTxt;

    /**
     * Both lists are loaded once in initView. Picker dialogs are built from them in list order, so
     * a tapped position indexes straight back into the same list.
     */
    private List<RefConditionStatusModel> conditionStatus;
    private List<RefConditionPriorityModel> conditionPriorities;
    /**
     * GetUserProfileTask fills this in. Until it finishes it is null, and setProfileVlaue then
     * leaves the model's user and department fields as they were.
     */
    private AccountProfileModel userProfileModel;
    /**
     * Each calendar sets the day its date picker opens on. It starts from the model's date, or
     * from today when that date is missing, and moves to each picked day.
     */
    Calendar statuscalendar = Calendar.getInstance(Locale.US);
    Calendar appliedcalendar = Calendar.getInstance(Locale.US);
    Calendar effectivecalendar = Calendar.getInstance(Locale.US);
    Calendar expirationcalendar = Calendar.getInstance(Locale.US);
    /**
     * Shown by UpdateConditionTask before the request. It is dismissed either by the failure
     * branch of that task or by GetConditionTask after the reload.
     */
    private ProgressDialog pdialog;
    /**
     * Kept in fields so a second invalid pick does not stack another warning on top of one that is
     * still open.
     */
    private CustomDialog effectiveDialog, expirationDialog;

    /**
     * Key that both the update call and the reload call use. It stays empty when the Intent
     * carried no model.
     */
    private String recordId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_condition);
        getActionBar().hide();
        // The spinner cannot be cancelled by touch or Back, so the user cannot interact with the
        // page while the update and the reload are running.
        pdialog = new ProgressDialog(ConditionActivity.this);

        pdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdialog.setMessage(getResources().getString(R.string.loading_wait_message));
        pdialog.setCanceledOnTouchOutside(false);
        pdialog.setCancelable(false);

        // Must come after setContentView, because initView looks up every view by id.
        initView();
    }

    /**
     * Returns the status labels in the same order as conditionStatus, so a dialog's index maps
     * back to its model. A null list gives an empty array.
     */
    private String[] getStatusText()
    {
        String[] status;

        if (conditionStatus == null)
        {
            status = new String[0];
        }
        else
        {
            status = new String[conditionStatus.size()];
            for (int i = 0; i < conditionStatus.size(); i++)
            {
                RefConditionStatusModel model = conditionStatus.get(i);
                status[i] = model.getText();
            }
        }
        return status;
    }

    /**
     * Returns the labels of the given severity list in its own order, for the severity picker. A
     * null list gives an empty array.
     */
    private String[] getSeverityText(List<RefConditionStatusSeverityModel> severity)
    {
        String[] status;

        if (severity == null)
        {
            status = new String[0];
        }
        else
        {
            status = new String[severity.size()];
            for (int i = 0; i < severity.size(); i++)
            {
                RefConditionStatusSeverityModel model = severity.get(i);
                status[i] = model.getText();
            }
        }
        return status;
    }

    /**
     * Returns the priority labels in conditionPriorities order, so a picked index maps back to its
     * model. A null list gives an empty array.
     */
    private String[] getPriorityText()
    {
        String[] priorities;

        if (conditionPriorities == null)
        {
            priorities = new String[0];
        }
        else
        {
            priorities = new String[conditionPriorities.size()];
            for (int i = 0; i < conditionPriorities.size(); i++)
            {
                RefConditionPriorityModel model = conditionPriorities.get(i);
                priorities[i] = model.getText();
            }
        }
        return priorities;
    }

    private void initView()
    {

        // Both lists are read from the local database before the mode check, because the listeners
        // and the initial severity-arrow check below both read them.
        conditionStatus = new Select().from(RefConditionStatusModel.class).execute();
        conditionPriorities = new Select().from(RefConditionPriorityModel.class).execute();

        // The default is false, so a caller that omits the extra gets edit mode when the model
        // allows it.
        boolean isReadOnly = getIntent().getBooleanExtra("isReadOnly", false);

        final RecordConditionModel conditionModel = (RecordConditionModel) getIntent().getSerializableExtra("ConditionModel");
        recordId = conditionModel != null ? conditionModel.getRecordId_id() : "";

        // Edit mode needs all three: a model is present, its active status is not "I", and
        // isReadOnly is false. For example, a model with any other active status opened without
        // the flag is editable. A null model, an "I" status or the read-only flag all lead to view
        // mode.
        if (conditionModel != null && !"I".equals(conditionModel.getActiveStatus_value()) && !isReadOnly)
        {
            initView(true, conditionModel);
            statusTxt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (conditionStatus == null)
                    {
                        return;
                    }
                    String[] status = getStatusText();
                    new CustomDialog.Builder(ConditionActivity.this).setTitle(getString(R.string.select_condition_status))
                            .setItems(status, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The index comes from getStatusText, which mirrors
                                    // conditionStatus order.
                                    RefConditionStatusModel model = conditionStatus.get(which);
                                    if (model != null)
                                    {
                                        statusTxt.setText(model.getText());
                                        conditionModel.setStatus_text(model.getText());
                                        conditionModel.setStatus_value(model.getValue());

                                        // A new status clears the severity in both the view and
                                        // the model. Severities are listed per status, so the old
                                        // choice may not belong to the new one.
                                        severityTxt.setText("");
                                        conditionModel.setSeverity_text("");
                                        conditionModel.setSeverity_value("");

                                        // The spinner arrow appears only when the new status has
                                        // severities to choose from. It sits at the right end in a
                                        // left-to-right layout and at the left end when UIUtils
                                        // reports right-to-left support.
                                        if (model.getSeverity() != null && model.getSeverity().size() > 0)
                                        {
                                            if (!UIUtils.isSupportRtl(getApplicationContext()))
                                            {
                                                severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
                                            }
                                            else
                                            {
                                                severityTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
                                            }
                                        }
                                        else
                                        {
                                            severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        }
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

            // Sets the first arrow state from the model's current status. It looks for the
            // matching status value and checks whether that status lists any severities. With no
            // match, or no severities, the arrow is removed.
            if (conditionStatus != null && conditionStatus.size() > 0)
            {
                boolean isHasSeverity = false;
                for (int i = 0; i < conditionStatus.size(); i++)
                {
                    RefConditionStatusModel model = conditionStatus.get(i);
                    if (conditionModel.getStatus_value() != null && conditionModel.getStatus_value().equals(model.getValue()))
                    {
                        if (model.getSeverity() != null && model.getSeverity().size() > 0)
                        {
                            isHasSeverity = true;
                            break;
                        }
                    }
                }

                if (isHasSeverity)
                {
                    if (!UIUtils.isSupportRtl(getApplicationContext()))
                    {
                        severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
                    }
                    else
                    {
                        severityTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
                    }
                }
                else
                {
                    severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            else
            {
                severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            severityTxt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // A severity can only be picked after a status is set, because the choices
                    // come from that status.
                    if (conditionStatus == null || conditionModel.getStatus_value() == null)
                    {
                        return;
                    }

                    // Gathers the severities of every status whose value equals the model's status
                    // value. The list is captured as final so the dialog callback can index it.
                    final List<RefConditionStatusSeverityModel> severity = new ArrayList<RefConditionStatusSeverityModel>();
                    for (int i = 0; i < conditionStatus.size(); i++)
                    {
                        RefConditionStatusModel model = conditionStatus.get(i);
                        if (conditionModel.getStatus_value() != null && conditionModel.getStatus_value().equals(model.getValue()))
                        {
                            if (model.getSeverity() != null)
                            {
                                severity.addAll(model.getSeverity());
                            }
                        }
                    }
                    // When the status has no severities, no dialog opens and the tap does nothing.
                    if (severity.size() > 0)
                    {
                        String[] severities = getSeverityText(severity);
                        new CustomDialog.Builder(ConditionActivity.this).setTitle(getString(R.string.select_condition_severity))
                                .setItems(severities, new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // The index comes from getSeverityText over this same
                                        // list, so it points at the tapped severity.
                                        RefConditionStatusSeverityModel model = severity.get(which);
                                        if (model != null)
                                        {
                                            severityTxt.setText(model.getText());
                                            conditionModel.setSeverity_text(model.getText());
                                            conditionModel.setSeverity_value(model.getValue());
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            });

            priorityTxt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (conditionPriorities == null)
                    {
                        return;
                    }
                    String[] status = getPriorityText();
                    new CustomDialog.Builder(ConditionActivity.this).setTitle(getString(R.string.select_condition_priority))
                            .setItems(status, new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The index comes from getPriorityText, which mirrors
                                    // conditionPriorities order.
                                    RefConditionPriorityModel model = conditionPriorities.get(which);
                                    if (model != null)
                                    {
                                        priorityTxt.setText(model.getText());
                                        conditionModel.setPriority_text(model.getText());
                                        conditionModel.setPriority_value(model.getValue());
                                    }
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

            doneTxt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Profile values are copied first. If GetUserProfileTask has not finished yet,
                    // the user and department fields keep their earlier values.
                    setProfileVlaue(conditionModel);
                    conditionModel.setShortComments(shortCommentsTxt.getText().toString());
                    conditionModel.setLongComments(longCommentsTxt.getText().toString());

                    // In preview mode the edited model is saved locally before the request is
                    // sent. onPostExecute then reloads even when the request gave no result.
                    if (AMApplication.mEnabledPreview)
                    {
                        conditionModel.save();
                    }

                    UpdateConditionTask task = new UpdateConditionTask(conditionModel);
                    task.execute(new String[] {});

                }
            });
            // Date pickers are attached only in edit mode. In view mode the date fields are
            // disabled instead.
            setDateViewClickListener(conditionModel);
            // The profile loads in parallel with the user's editing, so Done may run before it
            // arrives.
            new GetUserProfileTask().execute();
        }
        else
        {
            // View mode: fields are filled in, then every input is switched off, so the page only
            // displays values.
            initView(false, conditionModel);

            setViewEditOrEnable(nameTxt);
            setViewEditOrEnable(statusTxt);
            setViewEditOrEnable(severityTxt);
            setViewEditOrEnable(priorityTxt);
            setViewEditOrEnable(statusDateTxt);
            setViewEditOrEnable(appliedDateTxt);
            setViewEditOrEnable(effectiveDateTxt);
            setViewEditOrEnable(expirationDateTxt);
            setViewEditOrEnable(shortCommentsTxt);
            setViewEditOrEnable(longCommentsTxt);

            // In view mode, Done closes the page without setting a result.
            doneTxt.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    finish();
                }
            });

        }

    }

    /**
     * Removes any drawables and key input, then turns off focus and enablement, so the view can
     * show its value but cannot be edited or tapped.
     */
    public void setViewEditOrEnable(View v)
    {
        if (v instanceof TextView)
        {
            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((TextView) v).setKeyListener(null);
        }
        else if (v instanceof EditText)
        {
            ((EditText) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ((EditText) v).setKeyListener(null);
        }

        v.setFocusable(false);
        v.setEnabled(false);
    }

    /**
     * Binds every view, sets the page title, and fills the fields from the model when one exists.
     * In edit mode the title is the edit label; otherwise it is the condition name, or "" when the
     * name or the model is missing.
     */
    public void initView(boolean isEdit, RecordConditionModel conditionModel)
    {
        // label
        doneTxt = (TextView) findViewById(R.id.add_done);

        // view
        groupEditTxt = (TextView) findViewById(R.id.contition_group_value);
        typeTxt = (TextView) findViewById(R.id.contition_type_value);
        // Type is never picked on this page, so its arrow is removed in both modes.
        typeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        nameTxt = (EditText) findViewById(R.id.contition_name_value);

        String name = conditionModel == null || conditionModel.getName() == null ? "" : conditionModel.getName();

        pageTitleTxt = (TextView) findViewById(R.id.lin_title_value);
        pageTitleTxt.setText(isEdit ? getString(R.string.condition_edit_condition) : name);
        statusTxt = (TextView) findViewById(R.id.contition_status_value);
        severityTxt = (TextView) findViewById(R.id.contition_severity_value);
        priorityTxt = (TextView) findViewById(R.id.contition_priority_value);
        statusDateTxt = (TextView) findViewById(R.id.contition_status_date_value);
        appliedDateTxt = (TextView) findViewById(R.id.contition_applied_date_value);
        effectiveDateTxt = (TextView) findViewById(R.id.contition_effective_date_value);
        expirationDateTxt = (TextView) findViewById(R.id.contition_expiration_date_value);
        shortCommentsTxt = (EditText) findViewById(R.id.short_comment_value);
        longCommentsTxt = (EditText) findViewById(R.id.long_comment_value);

        ScrollView sv = (ScrollView) findViewById(R.id.SVpercent);
        CustomScrollView shortSv = (CustomScrollView) findViewById(R.id.sv_short_child);
        shortSv.setParent_scrollview(sv);

        CustomScrollView longSv = (CustomScrollView) findViewById(R.id.sv_long_child);
        longSv.setParent_scrollview(sv);
        // initalize data
        if (conditionModel != null)
        {
            groupEditTxt.setText(conditionModel.getGroup_text());
            groupEditTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            typeTxt.setText(conditionModel.getType_text());
            // Once a model exists, the name cannot be typed into in either mode.
            nameTxt.setKeyListener(null);
            nameTxt.setFocusable(false);
            nameTxt.setText(conditionModel.getName());
            statusTxt.setText(conditionModel.getStatus_text());
            severityTxt.setText(conditionModel.getSeverity_text());

            priorityTxt.setText(conditionModel.getPriority_text());

            // For each date, the text and the picker's starting day come from the model. When the
            // date is missing, the text keeps its layout value and the picker opens on today.
            if (conditionModel.getStatusDate() != null)
            {
                statusDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getStatusDate()));
                statuscalendar.setTime(conditionModel.getStatusDate());
            }
            else
            {
                statuscalendar.setTime(new Date());
            }

            if (conditionModel.getAppliedDate() != null)
            {
                appliedDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getAppliedDate()));
                appliedcalendar.setTime(conditionModel.getAppliedDate());
            }
            else
            {
                appliedcalendar.setTime(new Date());
            }

            if (conditionModel.getEffectiveDate() != null)
            {
                effectiveDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getEffectiveDate()));
                effectivecalendar.setTime(conditionModel.getEffectiveDate());
            }
            else
            {
                effectivecalendar.setTime(new Date());
            }

            if (conditionModel.getExpirationDate() != null)
            {
                expirationDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getExpirationDate()));
                expirationcalendar.setTime(conditionModel.getExpirationDate());
            }
            else
            {
                expirationcalendar.setTime(new Date());
            }

            shortCommentsTxt.setText(conditionModel.getShortComments());
            longCommentsTxt.setText(conditionModel.getLongComments());
        }
    }

    /**
     * Copies the profile's service provider code into both provider-code fields. It also copies
     * the full name and value into both action-by and applied-by user, and the department text and
     * value into both action-by and applied-by department. It does nothing while the profile is
     * null.
     */
    public void setProfileVlaue(RecordConditionModel conditionModel)
    {
        if (userProfileModel != null)
        {
            conditionModel.setServiceProviderCode(userProfileModel.getServiceProviderCode());
            conditionModel.setRecordId_serviceProviderCode(userProfileModel.getServiceProviderCode());

            conditionModel.setActionbyUser_text(userProfileModel.getFullName());
            conditionModel.setActionbyUser_value(userProfileModel.getValue());
            conditionModel.setAppliedbyUser_text(userProfileModel.getFullName());
            conditionModel.setAppliedbyUser_value(userProfileModel.getValue());

            conditionModel.setActionbyDepartment_text(userProfileModel.getDepartment_text());
            conditionModel.setActionbyDepartment_value(userProfileModel.getDepartment_value());
            conditionModel.setAppliedbyDepartment_text(userProfileModel.getDepartment_text());
            conditionModel.setAppliedbyDepartment_value(userProfileModel.getDepartment_value());
        }

    }

    /**
     * All four date fields share showDateDialog and pass their own calendar and title. The tapped
     * view's id later decides which model date changes.
     */
    private void setDateViewClickListener(final RecordConditionModel conditionModel)
    {
        statusDateTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDateDialog(ConditionActivity.this, (TextView) v, statuscalendar, getString(R.string.condition_status_date), conditionModel);
            }
        });
        appliedDateTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDateDialog(ConditionActivity.this, (TextView) v, appliedcalendar, getString(R.string.condition_applied_date), conditionModel);
            }
        });
        effectiveDateTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDateDialog(ConditionActivity.this, (TextView) v, effectivecalendar, getString(R.string.condition_effective_date), conditionModel);
            }
        });
        expirationDateTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDateDialog(ConditionActivity.this, (TextView) v, expirationcalendar, getString(R.string.condition_expiration_date), conditionModel);
            }
        });
    }

    /**
     * Opens a DatePickerDialog on the calendar's current day. When a date is set, the callback
     * builds the Date, moves the calendar, then uses the view id to update one field. Status and
     * applied dates are accepted as picked; effective and expiration dates are checked first.
     */
    private void showDateDialog(final Context context, final TextView v, final Calendar calendar, String title, final RecordConditionModel conditionModel)
    {
        DatePickerDialog dlg = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        view.setCalendarViewShown(false);

                        // The picker reports months starting from zero. The date is built with
                        // monthOfYear + 1, while Calendar.MONTH takes the value unchanged. For
                        // example, the fourth month arrives as 3, goes to DateUtil.setDate as 4,
                        // and is stored in the calendar as 3.
                        Date currentDate = DateUtil.setDate(year, monthOfYear + 1, dayOfMonth);

                        // The calendar moves before any check, so a refused pick still becomes the
                        // day this picker opens on next time.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DATE, dayOfMonth);

                        if (v.getId() == R.id.contition_status_date_value)
                        {
                            v.setText(DateUtil.toDateLocaleString(currentDate));
                            conditionModel.setStatusDate(currentDate);
                        }

                        if (v.getId() == R.id.contition_applied_date_value)
                        {
                            v.setText(DateUtil.toDateLocaleString(currentDate));
                            conditionModel.setAppliedDate(currentDate);
                        }

                        if (v.getId() == R.id.contition_effective_date_value)
                        {
                            // When an expiration date exists, the effective date must fall
                            // strictly before it. For example, with expiration ten days ahead, a
                            // pick whose time is at or after that instant is refused with a
                            // warning, and the model and text are left unchanged.
                            if (conditionModel.getExpirationDate() != null && currentDate.getTime() >= conditionModel.getExpirationDate().getTime())
                            {
                                // A warning is built only when none is already on screen.
                                if (effectiveDialog == null || !effectiveDialog.isShowing())
                                {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                                    builder.setTitle(R.string.warning_title).setPositiveButton(getString(R.string.action_ok), null).setMessage(getString(R.string.condition_invalid_effective_date));
                                    effectiveDialog = builder.create();
                                    effectiveDialog.show();
                                }
                            }
                            else
                            {
                                v.setText(DateUtil.toDateLocaleString(currentDate));
                                conditionModel.setEffectiveDate(currentDate);
                            }

                        }

                        if (v.getId() == R.id.contition_expiration_date_value)
                        {
                            // The expiration date must be later than the current time and, when an
                            // effective date is set, later than that date. For example, with the
                            // effective date ten days ahead, a pick five days ahead is refused and
                            // a pick eleven days ahead is accepted.
                            Date today = new Date();
                            if (today.getTime() < currentDate.getTime()
                                    && (conditionModel.getEffectiveDate() == null || currentDate.getTime() > conditionModel.getEffectiveDate().getTime()))
                            {
                                v.setText(DateUtil.toDateLocaleString(currentDate));
                                conditionModel.setExpirationDate(currentDate);
                            }
                            else
                            {
                                if (expirationDialog == null || !expirationDialog.isShowing())
                                {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                                    builder.setTitle(R.string.warning_title).setPositiveButton(getString(R.string.action_ok), null).setMessage(getString(R.string.condition_invalid_expiration_date));

                                    expirationDialog = builder.create();
                                    expirationDialog.show();
                                }
                            }
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The title is set after construction, so each field's picker shows its own label.
        dlg.setTitle(title);
        dlg.show();
    }

    /**
     * Sends the edited condition to the server. Its outcome decides whether the page reloads and
     * closes, or stays open with the spinner dismissed.
     */
    class UpdateConditionTask extends AsyncTask<String, Object, AMDataResponse<RecordConditionModel>>
    {
        private RecordConditionModel _conditionModel;

        public UpdateConditionTask(RecordConditionModel conditionModel)
        {
            this._conditionModel = conditionModel;
        }

        @Override
        protected AMDataResponse<RecordConditionModel> doInBackground(String... params)
        {
            // Uses the Http access strategy, unlike the two loading tasks, which use strategies
            // that also involve the local database.
            AMStrategy amAStrategy = new AMStrategy();

            amAStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.Http);

            RecordAction action = new RecordAction();
            AMDataResponse<RecordConditionModel> responseData = null;
            try
            {
                // The id is turned into text by concatenation; for example, id 42 becomes "42".
                responseData = action.updateRecordCondition(amAStrategy, recordId, _conditionModel.getId() + "", _conditionModel);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // doInBackground runs off the main thread, so the failure is posted to the Handler
                // with what = 1 and the exception text, and the warning is shown from there.
                Message message = new Message();
                message.what = 1;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            // Null when the call threw. Outside preview mode, that sends onPostExecute to its
            // failure branch.
            return responseData;
        }

        @Override
        protected void onPreExecute()
        {
            // Skips showing the spinner when it is already up, so a second task does not stack
            // another.
            if (!pdialog.isShowing())
            {
                pdialog.show();
                UIUtils.setupProgressDialogParams(ConditionActivity.this.getApplicationContext(), pdialog);
            }
        }

        @Override
        protected void onPostExecute(AMDataResponse<RecordConditionModel> responseData)
        {
            // Preview mode reloads whatever the response was, because Done already saved the model
            // locally.
            if (AMApplication.mEnabledPreview)
            {
                InspectorApp.isConditionListNumberChanged = true;

                GetConditionTask task = new GetConditionTask();
                task.execute();
            }
            else if (responseData != null && responseData.getResult() != null)
            {
                // Outside preview mode, the local copy is written only after the server returns a
                // result.
                _conditionModel.save();

                // Static flag, set so other screens can tell that the condition list has changed.
                InspectorApp.isConditionListNumberChanged = true;

                // Reload the record's conditions before closing.
                GetConditionTask task = new GetConditionTask();
                task.execute();
            }
            else
            {
                // On failure only the spinner closes. The page stays open with the user's edits,
                // and the Handler shows the error text.
                if (pdialog != null)
                {
                    pdialog.dismiss();
                }
            }

        }
    }

    /**
     * Loads the signed-in user's profile, which Done copies into the action-by and applied-by
     * fields.
     */
    class GetUserProfileTask extends AsyncTask<String, Object, AMDataResponse<AccountProfileModel>>
    {
        @Override
        protected AMDataResponse<AccountProfileModel> doInBackground(String... params)
        {
            AMStrategy amStrategy = new AMStrategy();
            // Uses the DBHttpDB strategy. Any exception yields null, which leaves the profile
            // unset.
            amStrategy.setAmAccessStrategy(AMStrategy.AMAccessStrategy.DBHttpDB);
            try
            {
                return new CivicIdAction().getAccountProfile(amStrategy);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(AMDataResponse<AccountProfileModel> result)
        {
            if (result != null)
            {
                // Takes whatever the response holds, which may itself be null. In that case
                // setProfileVlaue skips the copy.
                userProfileModel = result.getResult();
            }
        }
    }

    // get the record's conditions.
    class GetConditionTask extends AsyncTask<String, Object, AMDataIncrementalResponse<RecordConditionModel>>
    {

        @Override
        protected AMDataIncrementalResponse<RecordConditionModel> doInBackground(String... params)
        {
            AMDataIncrementalResponse<com.cyderix.record.model.RecordConditionModel> responseData = null;

            AMStrategy amAStrategy = new AMStrategy(0, 500);
            // Preview mode uses DBHttpDB; otherwise HttpDB is used.
            amAStrategy.setAmAccessStrategy(AMApplication.mEnabledPreview ? AMStrategy.AMAccessStrategy.DBHttpDB : AMStrategy.AMAccessStrategy.HttpDB);

            RecordAction action = new RecordAction();
            try
            {
                responseData = action.getRecordConditions(amAStrategy, recordId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return responseData;
        }

        /**
         * The response is ignored. The spinner closes and the page finishes with RESULT_OK whether
         * or not the reload succeeded.
         */
        @Override
        protected void onPostExecute(AMDataIncrementalResponse<RecordConditionModel> responseData)
        {
            // UI displaying
            if (pdialog != null)
            {
                pdialog.dismiss();
            }

            ConditionActivity.this.setResult(Activity.RESULT_OK);
            ConditionActivity.this.finish();
        }
    }

    /**
     * Created with the activity, so it handles messages on the main thread, where the warning
     * dialog can be shown. Only what = 1 sets the text to show.
     */
    Handler handler = new Handler()
    {
        String title = "";

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // Concatenation turns the message object into text, even when the exception
                    // carried no message.
                    title = "" + (String) msg.obj;
                    break;
                default:
                    break;
            }
            // An empty text shows no dialog.
            if (!TextUtils.isEmpty(title))
            {
                UIUtils.showMessageDialog(ConditionActivity.this, getString(R.string.warning_title), title);
            }
        }
    };

    @Override
    protected void onDestroy()
    {
        // The progress dialog is dismissed before the activity is destroyed, so it is not left
        // attached to a window that is going away while a task is still running.
        if (pdialog != null && pdialog.isShowing())
        {
            pdialog.dismiss();
        }
        super.onDestroy();
    }

}
