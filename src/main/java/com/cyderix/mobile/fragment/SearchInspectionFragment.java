/*
 * Backs the inspection search form: it inflates the form, fills a default opening-date range, and
 * copies every field into a SearchFormInfo when getSearchCondition is called. One shared click
 * listener sends taps to the two date pickers, the date clear link, and three choice dialogs for
 * record type, status and street direction, each of which reads its choices from the local
 * database through Select. Chosen values are kept in the views themselves, as text and as view
 * tags, and getSearchCondition reads them back from there. The two dates are tracked twice, as
 * Date fields and as millisecond bounds, and the pickers compare the bounds to catch a start date
 * after the end date.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.framework.model.AppSettingModel;
import com.cyderix.framework.model.RefStreetDirectionModel;
import com.cyderix.inspection.model.InspectionStatusItemModel;
import com.cyderix.inspection.model.InspectionStatusModel;
import com.cyderix.inspection.model.RecordTypeModel;
import com.cyderix.mobile.adapter.RecordTypeAdapter;
import com.cyderix.mobile.util.AddressFieldCustomizeTask;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.SearchFormInfo;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.RefRecordTypeModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The Class SearchInspectionFragment.
 */
public class SearchInspectionFragment extends Fragment {
    private TextView selectTypeTxt;
    private RadioButton selfRadioBtn;
    private EditText recordIdTxt, parcelIdTxt, houseTxt, streetTxt, cityTxt, stateTxt, zipcodeTxt;
    private TextView fromDateTxt, toDateTxt, clearTxt, selectStatusTxt, selectDirectionTxt;
    /**
     * Assignment filter sent to SearchFormInfo: "Y" when the self radio button is checked and "N"
     * when it is not; it stays "" only if that button was never found.
     */
    private String assighResult = "";
    private ListView typeListView;
    /**
     * Record type rows saved from the last OK in the type dialog, each a one-entry map from type
     * to checked flag; null until then, and reused on reopen so earlier checks come back.
     */
    private ArrayList<HashMap<RefRecordTypeModel, Boolean>> resultList;
    private Date fromDate, toDate;
    private RecordTypeAdapter recordTypeAdapter;
    private View rootView;
    // date variables
    private final int FROM_DATE_DIALOG = 1, TO_DATE_DIALOG = 2;
    /**
     * Year, zero-based month and day that seed the pickers, refilled from fromDate and toDate on
     * each onCreateDialog call.
     */
    private int fromYear, fromMonth, fromDay, toYear, toMonth, toDay;
    /**
     * Millisecond bounds of the range; they move on every pick, while fromDate and toDate move
     * only on accepted picks, and 0 and Long.MAX_VALUE mean no bound.
     */
    private long startDateTimes, endDateTimes;
    private View selectView;
    private Activity mActivity;
    /**
     * Open choice dialogs; the direction and status ones are dismissed before a replacement is
     * built.
     */
    private CustomDialog mDirectionDialog, mStatusDialog, mRecotdTypeDialog;

    /**
     * Single listener for every tappable view wired in setOnClick, dispatching on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.public_clear == v.getId()) {
                // The millisecond bounds are emptied too, so any date picked next is taken.
                fromDate = null;
                toDate = null;
                startDateTimes = 0;
                endDateTimes = Long.MAX_VALUE;
                fromDateTxt.setText(null);
                toDateTxt.setText(null);
            } else if (R.id.public_date_from_value == v.getId()) {
                // Opens the start-date picker; the returned dialog is ignored because
                // onCreateDialog shows it itself.
                onCreateDialog(1);
            } else if (R.id.public_date_to_value == v.getId()) {
                onCreateDialog(2);
            } else if (R.id.select_record_type == v.getId()) {
                showRecordsTypeDialog();
            } else if (R.id.select_status_type == v.getId()) {
                showStatusTypeDialog();
            } else if (R.id.select_record_direction == v.getId()) {
                showDirectionDialog();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept for building dialogs and inflating views from the listeners after creation.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_inspection_fragment, container, false);
        // initView must run before setOnClick, since setOnClick uses the views that initView
        // finds.
        initView();
        setOnClick();
        return rootView;
    }

    /**
     * Init views.
     */
    public void initView() {
        selectDirectionTxt = (TextView) rootView.findViewById(R.id.select_record_direction);
        clearTxt = (TextView) rootView.findViewById(R.id.public_clear);
        fromDateTxt = (TextView) rootView.findViewById(R.id.public_date_from_value);
        toDateTxt = (TextView) rootView.findViewById(R.id.public_date_to_value);
        selectTypeTxt = (TextView) rootView.findViewById(R.id.select_record_type);
        selectStatusTxt = (TextView) rootView.findViewById(R.id.select_status_type);
        selfRadioBtn = (RadioButton) rootView.findViewById(R.id.search_Self);
        recordIdTxt = (EditText) rootView.findViewById(R.id.search_record_id);
        parcelIdTxt = (EditText) rootView.findViewById(R.id.search_record_parcel_id);
        houseTxt = (EditText) rootView.findViewById(R.id.search_record_house);
        streetTxt = (EditText) rootView.findViewById(R.id.search_record_street);
        cityTxt = (EditText) rootView.findViewById(R.id.search_record_city);
        stateTxt = (EditText) rootView.findViewById(R.id.search_record_state);
        zipcodeTxt = (EditText) rootView.findViewById(R.id.search_record_zipcode);

        // Underlines the clear link text by wrapping it in HTML u tags.
        clearTxt.setText(Html.fromHtml("<u>" + getString(R.string.action_clear) + "</u>"));

        // Default end is today, rebuilt from its DateUtil date string.
        toDate = DateUtil.toDate(DateUtil.toDateString(new Date()));
        toDateTxt.setText(DateUtil.toDateLocaleString(toDate));
        // Default start is one month back plus one day: on 15 March the month step gives 15
        // February and the day step 16 February. Calendar clamps the month step, so on 31 March it
        // gives the last day of February, then 1 March.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.add(Calendar.MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        fromDate = DateUtil.toDate(DateUtil.toDateString(calendar.getTime()));
        fromDateTxt.setText(DateUtil.toDateLocaleString(fromDate));

        // Seeds the millisecond bounds from the defaults so the first pick is checked against
        // them.
        startDateTimes = fromDate.getTime();
        endDateTimes = toDate.getTime();

        new AddressFieldCustomizeTask(rootView).execute();
    }

    /**
     * Gets the search condition.
     *
     * @return the search condition
     */
    public SearchFormInfo getSearchCondition() {
        SearchFormInfo searchFormInfo = new SearchFormInfo();

        // Without the self radio button, assighResult keeps whatever value it already had, "" at
        // first.
        if (selfRadioBtn != null) {
            if (selfRadioBtn.isChecked()) {
                assighResult = "Y";
            } else {
                assighResult = "N";
            }
        }
        // The tag holds a list of RecordTypeModel from dialogBtnClick, or an empty list after the
        // type dialog's Clear; it is null only if neither has run, and then no type filter is set.
        if (selectTypeTxt.getTag() != null) {
            searchFormInfo.setInspectionTypeDisplay((List<RecordTypeModel>) selectTypeTxt.getTag());
        }
        searchFormInfo.setRecordID(recordIdTxt.getText().toString().trim());
        searchFormInfo.setAssignTo(assighResult);
        searchFormInfo.setParcelNumber(parcelIdTxt.getText().toString().trim());
        searchFormInfo.setHouseNumber(houseTxt.getText().toString().trim());
        // Direction text is passed untrimmed, as the dialog set it, and is empty when cleared or
        // never picked.
        searchFormInfo.setStreetDirection(selectDirectionTxt.getText().toString());
        searchFormInfo.setStreetName(streetTxt.getText().toString().trim());
        searchFormInfo.setCity(cityTxt.getText().toString().trim());
        searchFormInfo.setState(stateTxt.getText().toString().trim());
        searchFormInfo.setZipCode(zipcodeTxt.getText().toString().trim());
        // Either date may be null after the clear link or the warning's OK, which leaves that side
        // of the range open.
        searchFormInfo.setOpenDateFrom(fromDate);
        searchFormInfo.setOpenDateTo(toDate);
        if (selectStatusTxt.getText() != null) {
            searchFormInfo.setStatus_text(selectStatusTxt.getText().toString());
        }
        // The tag holds the status value chosen in the status dialog, so text and value go as a
        // pair; after Clear only the empty text is sent.
        if (selectStatusTxt.getTag() != null) {
            searchFormInfo.setStatus_value(selectStatusTxt.getTag().toString());
        }
        return searchFormInfo;
    }

    /**
     * Sets the onclick listener for views.
     */
    public void setOnClick() {
        // The record id, parcel and address fields are plain inputs and get no listener.
        clearTxt.setOnClickListener(onClickListener);
        fromDateTxt.setOnClickListener(onClickListener);
        toDateTxt.setOnClickListener(onClickListener);
        selectTypeTxt.setOnClickListener(onClickListener);
        selectStatusTxt.setOnClickListener(onClickListener);
        selectDirectionTxt.setOnClickListener(onClickListener);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /** The m direction select id. */
    private int mDirectionSelectId = -1;

    /** The m status select id. */
    private int mStatusSelectId = -1;

    /**
     * Shows direction dialog.
     */
    private void showDirectionDialog() {
        // Dismisses any earlier direction dialog before a new one is built.
        if (mDirectionDialog != null) {
            mDirectionDialog.dismiss();
        }
        // Reads every street direction row; a null result is treated as no rows, which gives an
        // empty dialog list.
        List<RefStreetDirectionModel> mDirectionList = new Select().from(RefStreetDirectionModel.class).execute();
        if (mDirectionList == null) {
            mDirectionList = new ArrayList<>();
        }
        // Finds the entry that matches the current text, ignoring case, so it can be preselected;
        // if several match, the last one wins, and if none match, the previous index stays.
        final String[] keys = new String[mDirectionList.size()];
        for (int i = 0; i < keys.length; i++) {
            RefStreetDirectionModel direction = mDirectionList.get(i);
            keys[i] = direction.getText();
            if (selectDirectionTxt.getText().toString().equalsIgnoreCase(keys[i])) {
                mDirectionSelectId = i;
            }
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.select_directon));
        builder.setItems(keys, mDirectionSelectId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the picked index so the next opening preselects it, and shows the picked
                // text in the field.
                mDirectionSelectId = which;
                String key = keys[mDirectionSelectId];
                selectDirectionTxt.setText(key);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.action_clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // -1 marks no selection for the next opening.
                mDirectionSelectId = -1;
                selectDirectionTxt.setText("");
                dialog.dismiss();
            }
        });
        mDirectionDialog = builder.create();
        mDirectionDialog.show();
    }

    /**
     * Shows records type dialog.
     */
    public void showRecordsTypeDialog() {
        // module starts empty, so the setting lookup always runs; it reads the row whose key is
        // Module.
        String module = "";
        if (TextUtils.isEmpty(module)) {
            AppSettingModel setting = (AppSettingModel) new Select().from(AppSettingModel.class)
                    .where("key=?", "Module").executeSingle();
            if (setting != null) {
                module = setting.getValue();
            }
        }

        // If no Module setting exists, module stays empty and only rows whose module equals the
        // empty string match.
        List<RefRecordTypeModel> typeList = new Select().from(RefRecordTypeModel.class)
                .where("Readable = 1 and module=?", module) //filter out the none readable.
                .execute();
        if (typeList == null) {
            typeList = new ArrayList<>();
        }
        // Sorts by text ignoring case, with null text treated as empty, so those rows sort ahead
        // of named ones.
        Collections.sort(typeList, new Comparator<RefRecordTypeModel>() {
            @Override
            public int compare(RefRecordTypeModel lhs, RefRecordTypeModel rhs) {
                String recordType1;
                if (lhs.getText() != null) {
                    recordType1 = lhs.getText();
                } else {
                    recordType1 = "";
                }
                return recordType1.compareToIgnoreCase(rhs.getText() != null ? rhs.getText() : "");
            }
        });
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.search_selected_record_type));
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // A fresh list layout is inflated each time, so row state carries over only through
        // resultList.
        selectView = inflater.inflate(R.layout.record_type_listview, null);
        typeListView = (ListView) selectView.findViewById(R.id.record_type_list);
        builder.setContentView(selectView);
        // Builds one single-entry map per type, all unchecked, which is the row shape
        // RecordTypeAdapter takes.
        ArrayList<HashMap<RefRecordTypeModel, Boolean>> arrayList = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            RefRecordTypeModel refRecordTypeModel = typeList.get(i);
            HashMap<RefRecordTypeModel, Boolean> mapModel = new HashMap<>();
            mapModel.put(refRecordTypeModel, false);
            arrayList.add(mapModel);
        }
        // Before the first OK the freshly read, unchecked rows are shown; after it, the rows saved
        // by dialogBtnClick, with their checks, are shown in place of the fresh query.
        if (resultList == null) {
            recordTypeAdapter = new RecordTypeAdapter(mActivity, arrayList);
        } else {
            recordTypeAdapter = new RecordTypeAdapter(mActivity, resultList);
        }
        typeListView.setAdapter(recordTypeAdapter);
        // Cancel closes without touching the field or its tag.
        builder.setNeutralButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.action_clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clear unchecks the rows and empties the field; the tag becomes an empty list, so
                // getSearchCondition sends an empty type list rather than none.
                recordTypeAdapter.clearStates();
                selectTypeTxt.setText("");
                selectTypeTxt.setTag(new ArrayList<RefRecordTypeModel>());
            }
        });
        builder.setPositiveButton(getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK copies the checked rows into the field before the dialog closes.
                dialogBtnClick();
                dialog.dismiss();
            }
        });

        mRecotdTypeDialog = builder.create();
        mRecotdTypeDialog.show();
    }

    /**
     * Shows status type dialog.
     */
    private void showStatusTypeDialog() {
        // Dismisses any earlier status dialog before a new one is built.
        if (mStatusDialog != null) {
            mStatusDialog.dismiss();
        }
        List<InspectionStatusModel> mStatusList = new Select().from(InspectionStatusModel.class).execute();
        if (mStatusList == null) {
            mStatusList = new ArrayList<>();
        }
        List<InspectionStatusItemModel> mStatusItemList = new ArrayList<>();
        // Only the first status row's results are used, and any further rows are ignored.
        if (mStatusList.size() > 0) {
            List<InspectionStatusItemModel> models = mStatusList.get(0).getResults();
            mStatusItemList.addAll(models);
        }
        // Drops repeated status items through Utils before the arrays are built, so each index of
        // keys and values comes from the same item.
        Utils.removeDuplicateInspectionStatusWithOrder(mStatusItemList);
        // keys holds the shown texts and values holds the matching result values, both indexed
        // like the item list.
        final String[] keys = new String[mStatusItemList.size()];
        final String[] values = new String[mStatusItemList.size()];
        for (int i = 0; i < keys.length; i++) {
            InspectionStatusItemModel statusItem = mStatusItemList.get(i);
            values[i] = statusItem.getResult_value();
            keys[i] = statusItem.getResult_text();
            if (selectStatusTxt.getText().toString().equalsIgnoreCase(keys[i])) {
                mStatusSelectId = i;
            }
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.select_status));
        builder.setItems(keys, mStatusSelectId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index picks both the text shown and the value stored in the tag, which
                // getSearchCondition sends as the status value.
                mStatusSelectId = which;
                String key = keys[mStatusSelectId];
                selectStatusTxt.setText(key);
                selectStatusTxt.setTag(values[mStatusSelectId]);
                dialog.dismiss();
            }
        });
        // Clear blanks the text and drops the tag, so getSearchCondition sends no status.
        builder.setNegativeButton(getString(R.string.action_clear), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mStatusSelectId = -1;
                selectStatusTxt.setText("");
                selectStatusTxt.setTag(null);
                dialog.dismiss();
            }
        });
        mStatusDialog = builder.create();
        mStatusDialog.show();
    }

    /**
     * Ensures the operation for this button should be executed.
     */
    public void dialogBtnClick() {
        // Takes the adapter's rows, each a single-entry map from type to checked flag, and keeps
        // them in resultList for the next opening of the dialog.
        resultList = recordTypeAdapter.getSelectItems();
        StringBuilder stringBuilder = new StringBuilder();
        int len = resultList.size();

        List<String> texts = new ArrayList<>();
        List<RecordTypeModel> values = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            // Each row map holds one entry, so its first entry is the whole row.
            RefRecordTypeModel refRecordTypeModel = resultList.get(i).entrySet().iterator().next().getKey();
            boolean isChecked = resultList.get(i).entrySet().iterator().next().getValue();
            String display = refRecordTypeModel.getText();
            // Only checked rows count; each one adds its display text and a RecordTypeModel that
            // holds just the type value.
            if (isChecked) {
                texts.add(display);
                RecordTypeModel recordTypeModel = new RecordTypeModel();
                recordTypeModel.setValue(refRecordTypeModel.getValue());
                values.add(recordTypeModel);
            }
        }
        String types = "";
        int selectSize = texts.size();
        // Joins the texts with commas and no spaces, so A, B and C give "A,B,C"; a single text
        // gets no comma, and no texts leave the field empty.
        if (texts != null && selectSize > 0) {
            int j = 0;
            for (String text : texts) {
                if (j == selectSize - 1) {
                    stringBuilder.append(text);
                } else if (j < selectSize - 1) {
                    stringBuilder.append(text).append(",");
                }
                j++;
            }
            types = stringBuilder.toString();
        }
        selectTypeTxt.setText(types);
        // Stores the type values in the tag for getSearchCondition; with nothing checked, the tag
        // is an empty list.
        selectTypeTxt.setTag(values);
    }

    /**
     * Create Dialog by each id.
     *
     * @param id the dialog id
     * @return the dialog
     */
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Each call seeds both calendars and uses today for a side that is null after clearing, so
        // a cleared side opens on today.
        Calendar fromCalendar = Calendar.getInstance(Locale.US);
        Calendar toCalendar = Calendar.getInstance(Locale.US);
        if (fromDate != null) {
            fromCalendar.setTime(fromDate);
        } else {
            fromCalendar.setTime(new Date());
        }
        if (toDate != null) {
            toCalendar.setTime(toDate);
        } else {
            toCalendar.setTime(new Date());
        }
        // Calendar months are zero-based, which is the form DatePickerDialog expects.
        fromYear = fromCalendar.get(Calendar.YEAR);
        fromMonth = fromCalendar.get(Calendar.MONTH);
        fromDay = fromCalendar.get(Calendar.DAY_OF_MONTH);
        toYear = toCalendar.get(Calendar.YEAR);
        toMonth = toCalendar.get(Calendar.MONTH);
        toDay = toCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = null;
        switch (id) {
            case FROM_DATE_DIALOG:
                DatePickerDialog.OnDateSetListener fromDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        fromYear = year;
                        fromMonth = month;
                        fromDay = dayOfMonth;

                        // DatePicker months are zero-based, so one is added for DateUtil.setDate;
                        // a March pick arrives as 2 and is passed as 3.
                        startDateTimes = DateUtil.setDate(year, month + 1, dayOfMonth).getTime();
                        // A backwards pick still updates startDateTimes, but fromDate and its text
                        // keep their last accepted value. The bounds stay inverted until a later
                        // pick or the warning's OK fixes them, so dismissing either picker keeps
                        // raising the warning.
                        if (startDateTimes <= endDateTimes) {
                            fromDate = new Date(startDateTimes);
                            fromDateTxt.setText(DateUtil.toDateLocaleString(fromDate));
                        }
                        // Switches the picker to spinner display once a date is set.
                        datePicker.setCalendarViewShown(false);
                        datePicker.setSpinnersShown(true);
                    }
                };
                dialog = new DatePickerDialog(mActivity, fromDateSetListener, fromYear, fromMonth, fromDay);
                UIUtils.setupWindowParams(mActivity, dialog);
                // The dismiss check runs after both a pick and a cancel. For example, with the end
                // at 10 March, picking 20 March as the start leaves fromDate unchanged and raises
                // the warning on close.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (startDateTimes > endDateTimes) {
                            showMessageDialog(FROM_DATE_DIALOG);
                        }
                    }
                });
                dialog.setTitle(getString(R.string.schedule_date));
                dialog.show();
                break;
            case TO_DATE_DIALOG:
                DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        toYear = year;
                        toMonth = month;
                        toDay = dayOfMonth;

                        // Works like the start side: the end bound always moves, but toDate moves
                        // only when the range stays in order, so picking an end before the start
                        // raises the warning on close.
                        endDateTimes = DateUtil.setDate(year, month + 1, dayOfMonth).getTime();
                        if (startDateTimes <= endDateTimes) {
                            toDate = new Date(endDateTimes);
                            toDateTxt.setText(DateUtil.toDateLocaleString(toDate));
                        }
                        datePicker.setCalendarViewShown(false);
                        datePicker.setSpinnersShown(true);
                    }
                };
                // Opens on the current end date, or on today when the end is cleared.
                dialog = new DatePickerDialog(mActivity, toDateListener, toYear, toMonth, toDay);
                UIUtils.setupWindowParams(mActivity, dialog);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (startDateTimes > endDateTimes) {
                            showMessageDialog(TO_DATE_DIALOG);
                        }
                    }
                });
                dialog.setTitle(getString(R.string.schedule_date));
                dialog.show();
                break;
            default:
                break;
        }
        // Returns the dialog that is already shown, or null for an unknown id.
        return dialog;
    }

    /**
     * Shows message dialog.
     *
     * @param id the id
     */
    private void showMessageDialog(final int id) {
        // Builds the warning about an inverted date range; id decides which side the OK button
        // clears.
        CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity)
                .setTitle(getString(R.string.warning_title)).setMessage(getString(R.string.date_alert_message));
        alertDialog.setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK blanks the text and empties the matching bound, as Clear does, so
                // getSearchCondition sends only the range the screen shows.
                switch (id) {
                    case FROM_DATE_DIALOG:
                        fromDate = null;
                        startDateTimes = 0;
                        fromDateTxt.setText("");
                        break;
                    case TO_DATE_DIALOG:
                        toDate = null;
                        endDateTimes = Long.MAX_VALUE;
                        toDateTxt.setText("");
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        // Closing the warning without pressing OK leaves both bounds and both fields as they were.
        alertDialog.show();
    }
}
