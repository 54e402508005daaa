/*
 * Shows a list of record conditions and lets the user add a condition or view and edit one in a
 * full-screen dialog. The host passes in reference data (condition types, statuses, priorities), a
 * user profile and an optional listener through setters; setConditionTypes also indexes types by
 * group for the add form. Each dialog calls initView, which inflates a new form and rebinds the
 * shared view fields, and then attaches pick-list and date-picker handlers that write choices
 * straight into one RecordConditionModel. Pressing done either passes that model to the listener
 * or saves or appends it locally and rebuilds the list adapter.
 */
package com.cyderix.mobile.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.model.AccountProfileModel;
import com.cyderix.framework.model.RefConditionPriorityModel;
import com.cyderix.framework.model.RefConditionStatusModel;
import com.cyderix.framework.model.RefConditionStatusSeverityModel;
import com.cyderix.framework.model.RefConditionTypeGroupModel;
import com.cyderix.framework.model.RefConditionTypeModel;
import com.cyderix.mobile.adapter.ConditionListAdapter;
import com.cyderix.mobile.impl.OnConditionListener;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.mobile.view.CustomScrollView;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ConditionListFragment extends Fragment {
	private Activity mActivity;
	private ListView condidionListView;
	private TextView groupEditTxt;
	private TextView typeTxt;
	private EditText nameTxt;
	private TextView statusTxt;
	private TextView severityTxt;
	private TextView priorityTxt;
	private TextView statusDateTxt;
	private TextView appliedDateTxt;
	private TextView effectiveDateTxt;
	private TextView expirationDateTxt;
	private EditText shortCommentsTxt;
	private EditText longCommentsTxt;
	private TextView doneTxt;
	private TextView pageTitleTxt;
	/**
	 * These four calendars set the date each picker opens on. initView loads them from the model
	 * being edited, and showAddContidionDialog resets them to now. onDateSet writes the picked day
	 * into them before it validates the date, so a rejected date still becomes the picker's next
	 * starting date.
	 */
	Calendar statuscalendar = Calendar.getInstance(Locale.US);
	Calendar appliedcalendar = Calendar.getInstance(Locale.US);
	Calendar effectivecalendar = Calendar.getInstance(Locale.US);
	Calendar expirationcalendar = Calendar.getInstance(Locale.US);

	/**
	 * Starts as an empty list in onCreate and is replaced by setConditionList. The fragment keeps
	 * the caller's list object, so a local add changes that same list.
	 */
	private List<RecordConditionModel> conditionList;
	private List<RefConditionTypeModel> conditionTypes;
	private List<RefConditionStatusModel> conditionStatus;
	private List<RefConditionPriorityModel> conditionPriorities;
	private ConditionListAdapter conditionAdapter;
	private AccountProfileModel userProfileModel;

	/**
	 * activeGroups keeps the first group object seen for each group value. activeGroupType maps
	 * each group value to every type that lists that group, in input order. A type that names
	 * several groups appears in each of their lists.
	 */
	private Map<String, RefConditionTypeGroupModel> activeGroups = new HashMap<String, RefConditionTypeGroupModel>();
	private Map<String, List<RefConditionTypeModel>> activeGroupType = new HashMap<String, List<RefConditionTypeModel>>();
	/**
	 * Only the most recent add and edit dialogs are kept, so closeDialog can dismiss whichever is
	 * showing.
	 */
	private Dialog addDialog;
	private Dialog editDialog;
	private boolean isReadOnly = false;

	/**
	 * Takes effect only for menus and dialogs built after the call. onCreateOptionsMenu reads the
	 * flag to hide the add item, and item clicks read it to force view-only mode.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call onCreateOptionsMenu is never invoked, and the add item and home
		// handling would not appear.
		setHasOptionsMenu(true);
		// The activity captured here is used for the action bar, inflaters, dialogs and adapters,
		// so every later method depends on onCreate having run.
		mActivity = getActivity();
		conditionList = new ArrayList<RecordConditionModel>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View popuConditionListView = inflater.inflate(R.layout.condition_listview, container, false);
		ActionBar actionBar = mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(getString(R.string.record_summary_conditions));
		actionBar.show();
		condidionListView = (ListView) popuConditionListView.findViewById(R.id.condition_listview);
		condidionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rejects positions outside the current list, so a click that arrives just after
				// the list is swapped cannot index out of range.
				if (position > -1 && position < conditionList.size()) {
					RecordConditionModel conditionModel = conditionList.get(position);
					if (conditionModel != null) {
						// inactive conditions and read-only mode only allow viewing
						boolean isEditable = true;
						if ("I".equals(conditionModel.getActiveStatus_value()) || isReadOnly) {
							isEditable = false;
						}
						showEditConditionDialog(conditionModel, isEditable);
					}
				}
			}
		});
		return popuConditionListView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// In read-only mode no menu is inflated, which removes the only route to the add dialog.
		if (!isReadOnly) {
			inflater.inflate(R.menu.condition_menu, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		// menu_add opens a blank add form. The home/up item finishes the whole host activity
		// instead of popping this fragment.
		if (itemId == R.id.menu_add) {
			showAddContidionDialog();
		} else if (itemId == android.R.id.home) {
			mActivity.finish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * The done handlers dismiss their own dialog only when no listener is set. When a listener is
	 * set, the dialog stays open until this method runs; the read-only done button also calls it.
	 */
	public void closeDialog() {
		if (editDialog != null && editDialog.isShowing()) {
			editDialog.dismiss();
		}
		if (addDialog != null && addDialog.isShowing()) {
			addDialog.dismiss();
		}
	}

	public List<RefConditionTypeModel> getConditionTypes() {
		return conditionTypes;
	}

	/**
	 * Rebuilds both group indexes from scratch, and the list must not be null because the for-each
	 * would throw. Types with null group lists and groups with null values are skipped. For
	 * example, type A with groups g1 and g2 plus type B with g1 gives activeGroups {g1, g2} and
	 * activeGroupType g1→[A, B], g2→[A].
	 */
	public void setConditionTypes(List<RefConditionTypeModel> conditionTypes) {
		activeGroups.clear();
		activeGroupType.clear();
		for (RefConditionTypeModel type : conditionTypes) {
			if (type != null && type.getGroups() != null) {
				List<RefConditionTypeGroupModel> groups = type.getGroups();
				for (RefConditionTypeGroupModel group : groups) {
					if (group != null && group.getValue() != null) {
						// If two type entries carry group objects with the same value, the first
						// one seen supplies the text shown later.
						if (activeGroups.get(group.getValue()) == null) {
							activeGroups.put(group.getValue(), group);
						}
						// Appends to the existing list for this group value or starts a new one,
						// so types keep the order of the input list.
						if (activeGroupType.get(group.getValue()) != null) {
							List<RefConditionTypeModel> list = activeGroupType.get(group.getValue());
							list.add(type);
						} else {
							List<RefConditionTypeModel> list = new ArrayList<RefConditionTypeModel>();
							list.add(type);
							activeGroupType.put(group.getValue(), list);
						}
					}
				}
			}
		}
		// The list is stored only after the maps are rebuilt, so getConditionTypes and the maps
		// reflect the same input.
		this.conditionTypes = conditionTypes;
	}

	public AccountProfileModel getUserProfileModel() {
		return userProfileModel;
	}

	public void setUserProfileModel(AccountProfileModel userProfileModel) {
		this.userProfileModel = userProfileModel;
	}

	public List<RefConditionStatusModel> getConditionStatus() {
		return conditionStatus;
	}

	public void setConditionStatus(List<RefConditionStatusModel> conditionStatus) {
		this.conditionStatus = conditionStatus;
	}

	public List<RefConditionPriorityModel> getConditionPriorities() {
		return conditionPriorities;
	}

	public void setConditionPriorities(List<RefConditionPriorityModel> conditionPriorities) {
		this.conditionPriorities = conditionPriorities;
	}

	private OnConditionListener listener;

	public OnConditionListener getListener() {
		return listener;
	}

	public void setListener(OnConditionListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be called after onCreateView, because it dereferences condidionListView. A new adapter
	 * is built over the given list, which the fragment then shares with the caller.
	 */
	public void setConditionList(List<RecordConditionModel> conditionList) {
		this.conditionList = conditionList;
		conditionAdapter = new ConditionListAdapter(mActivity, conditionList);
		condidionListView.setAdapter(conditionAdapter);
	}

	public List<RecordConditionModel> getConditionList() {
		return conditionList;
	}

	/**
	 * Builds a label array parallel to the list, so index i of the array matches types.get(i). The
	 * pick dialogs depend on this to map the tapped index back to a model. A null list gives an
	 * empty array, while a null element would throw.
	 */
	private String[] getTypesText(List<RefConditionTypeModel> types) {
		String[] keys;
		if (types == null) {
			keys = new String[0];
		} else {
			keys = new String[types.size()];
			for (int i = 0; i < types.size(); i++) {
				RefConditionTypeModel model = types.get(i);
				keys[i] = model.getText();
			}
		}
		return keys;
	}

	/**
	 * Same parallel-array rule as getTypesText, applied to statuses: which in the pick dialog
	 * indexes straight into conditionStatus.
	 */
	private String[] getStatusText(List<RefConditionStatusModel> status) {
		String[] keys;
		if (status == null) {
			keys = new String[0];
		} else {
			keys = new String[status.size()];
			for (int i = 0; i < status.size(); i++) {
				RefConditionStatusModel model = status.get(i);
				keys[i] = model.getText();
			}
		}
		return keys;
	}

	/**
	 * Parallel labels for the severity list gathered by the severity click handlers. The picked
	 * index is used on that same list.
	 */
	private String[] getSeverityText(List<RefConditionStatusSeverityModel> severityList) {
		String[] keys;
		if (severityList == null) {
			keys = new String[0];
		} else {
			keys = new String[severityList.size()];
			for (int i = 0; i < severityList.size(); i++) {
				RefConditionStatusSeverityModel model = severityList.get(i);
				keys[i] = model.getText();
			}
		}
		return keys;
	}

	/**
	 * Binds each of the four date labels to its own calendar and title. The captured model is the
	 * one the picked dates are written into, so this must be called again for each new dialog.
	 */
	private void setDateViewClickListener(final RecordConditionModel conditionModel) {
		statusDateTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog(mActivity, (TextView) v, statuscalendar, getString(R.string.condition_status_date), conditionModel);
			}
		});

		appliedDateTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog(mActivity, (TextView) v, appliedcalendar, getString(R.string.condition_applied_date), conditionModel);
			}
		});

		effectiveDateTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog(mActivity, (TextView) v, effectivecalendar, getString(R.string.condition_effective_date), conditionModel);
			}
		});

		expirationDateTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog(mActivity, (TextView) v, expirationcalendar, getString(R.string.condition_expiration_date), conditionModel);
			}
		});
	}

	/**
	 * Opens a date picker at the calendar's current day. onDateSet tells the four date fields
	 * apart by the id of the clicked label. Status and applied dates are always accepted, while
	 * effective and expiration dates are checked against each other first.
	 */
	private void showDateDialog(final Context context, final TextView v, final Calendar calendar, final String title, final RecordConditionModel conditionModel) {

		DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				view.setCalendarViewShown(false);
				// The picker reports a zero-based month, which is passed to DateUtil.setDate plus
				// one, while Calendar.MONTH takes the zero-based value directly. Picking 5 March
				// gives monthOfYear 2, so setDate receives month 3 and the calendar is set to
				// month 2.
				Date currentDate = DateUtil.setDate(year, monthOfYear + 1, dayOfMonth);
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				if (v.getId() == R.id.contition_status_date_value) {
					v.setText(DateUtil.toDateLocaleString(currentDate));
					conditionModel.setStatusDate(currentDate);
				}

				if (v.getId() == R.id.contition_applied_date_value) {
					v.setText(DateUtil.toDateLocaleString(currentDate));
					conditionModel.setAppliedDate(currentDate);
				}

				if (v.getId() == R.id.contition_effective_date_value) {
					// The effective date must be strictly earlier than any existing expiration
					// date. If the expiration date is 10 January, picking 10 January or later
					// shows a warning and leaves the label and model unchanged. The isShowing
					// check stops repeated bad picks from stacking warnings.
					if (conditionModel.getExpirationDate() != null && currentDate.getTime() >= conditionModel.getExpirationDate().getTime()) {
						if (effectiveDialog == null || !effectiveDialog.isShowing()) {
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setTitle(R.string.warning_title).setPositiveButton(mActivity.getString(R.string.action_ok), null).setMessage(getString(R.string.condition_invalid_effective_date));
							effectiveDialog = builder.create();
							effectiveDialog.show();
						}
					} else {
						v.setText(DateUtil.toDateLocaleString(currentDate));
						conditionModel.setEffectiveDate(currentDate);
					}
				}

				if (v.getId() == R.id.contition_expiration_date_value) {
					Date today = new Date();
					// The expiration date must be later than the current moment and strictly later
					// than any effective date. With an effective date of 10 January, picking 10
					// January is rejected because of the <= test. A rejected pick leaves the label
					// and model unchanged.
					if (today.getTime() >= currentDate.getTime() || (conditionModel.getEffectiveDate() != null && currentDate.getTime() <= conditionModel.getEffectiveDate().getTime())) {
						if (expirationDialog == null || !expirationDialog.isShowing()) {
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							builder.setTitle(R.string.warning_title).setPositiveButton(mActivity.getString(R.string.action_ok), null).setMessage(getString(R.string.condition_invalid_expiration_date));
							expirationDialog = builder.create();
							expirationDialog.show();
						}
					} else {
						v.setText(DateUtil.toDateLocaleString(currentDate));
						conditionModel.setExpirationDate(currentDate);
					}
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.setTitle(title);
		datePickerDialog.show();
	}

	private String[] getPriorityText(List<RefConditionPriorityModel> priorities) {
		String[] keys;
		if (priorities == null) {
			keys = new String[0];
		} else {
			keys = new String[priorities.size()];
			for (int i = 0; i < priorities.size(); i++) {
				RefConditionPriorityModel model = priorities.get(i);
				keys[i] = model.getText();
			}
		}
		return keys;
	}

	/**
	 * Remembered so a second invalid pick made while a warning is still showing does not open
	 * another warning.
	 */
	CustomDialog effectiveDialog;
	CustomDialog expirationDialog;

	/**
	 * The form is inflated and shown first, and the handlers are attached afterwards. The fields
	 * are rebound by initView, so attaching earlier would target the previous dialog's views.
	 * Group, type and name are fixed by initView in edit mode, and only status, severity,
	 * priority, dates and comments can change here.
	 */
	public void showEditConditionDialog(final RecordConditionModel conditionModel, final boolean isEditable) {
		View editContactView = initView(true, conditionModel);
		editDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar);
		editDialog.setContentView(editContactView);
		UIUtils.setupWindowParams(mActivity, editDialog);
		editDialog.show();
		if (isEditable) {
			statusTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (conditionStatus != null) {
						String[] keys = getStatusText(conditionStatus);
						new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_status)).setItems(keys, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								RefConditionStatusModel status = conditionStatus.get(which);
								if (status != null) {
									statusTxt.setText(status.getText());
									conditionModel.setStatus_text(status.getText());
									conditionModel.setStatus_value(status.getValue());
									// Severity options belong to the chosen status, so any earlier
									// severity is cleared from both label and model. The drop-down
									// arrow is shown only if the new status has severities, on the
									// right normally and on the left when UIUtils reports
									// right-to-left support.
									severityTxt.setText("");
									conditionModel.setSeverity_text("");
									conditionModel.setSeverity_value("");
									if (status.getSeverity() != null && status.getSeverity().size() > 0) {
										if (!UIUtils.isSupportRtl(mActivity)) {
											severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
										} else {
											severityTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
										}
									} else {
										severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
									}
								}
								dialog.dismiss();
							}
						}).show();
					}
				}
			});

			// Sets the initial severity arrow by finding the status whose value equals the model's
			// status value. The arrow is shown only if that status carries a non-empty severity
			// list. With no statuses loaded, the arrow is removed.
			if (conditionStatus != null && conditionStatus.size() > 0) {
				boolean isHasSeverity = false;
				for (int i = 0; i < conditionStatus.size(); i++) {
					RefConditionStatusModel model = conditionStatus.get(i);
					if (conditionModel.getStatus_value() != null && conditionModel.getStatus_value().equals(model.getValue()) && model.getSeverity() != null && model.getSeverity().size() > 0) {
						isHasSeverity = true;
						break;
					}
				}
				if (isHasSeverity) {
					if (!UIUtils.isSupportRtl(mActivity)) {
						severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
					} else {
						severityTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
					}
				} else {
					severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			} else {
				severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			severityTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Collects severities from every status whose value matches the model's
					// current status. If none match or the status is unset, the tap does nothing,
					// so severity can only be chosen after a status with severities.
					if (conditionStatus != null && conditionModel.getStatus_value() != null) {
						final List<RefConditionStatusSeverityModel> severity = new ArrayList<RefConditionStatusSeverityModel>();
						for (int i = 0; i < conditionStatus.size(); i++) {
							RefConditionStatusModel model = conditionStatus.get(i);
							if (conditionModel.getStatus_value() != null && conditionModel.getStatus_value().equals(model.getValue()) && model.getSeverity() != null) {
								severity.addAll(model.getSeverity());
							}
						}
						if (severity.size() > 0) {
							String[] keys = getSeverityText(severity);
							new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_severity)).setItems(keys, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									RefConditionStatusSeverityModel severityModel = severity.get(which);
									if (severityModel != null) {
										severityTxt.setText(severityModel.getText());
										conditionModel.setSeverity_text(severityModel.getText());
										conditionModel.setSeverity_value(severityModel.getValue());
									}
									dialog.dismiss();
								}
							}).show();
						}
					}
				}
			});

			priorityTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (conditionPriorities != null) {
						String[] keys = getPriorityText(conditionPriorities);
						new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_priority)).setItems(keys, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								RefConditionPriorityModel priorityModel = conditionPriorities.get(which);
								if (priorityModel != null) {
									priorityTxt.setText(priorityModel.getText());
									conditionModel.setPriority_text(priorityModel.getText());
									conditionModel.setPriority_value(priorityModel.getValue());
								}
								dialog.dismiss();
							}
						}).show();
					}
				}
			});
			// Stamps the current profile onto the model and copies both comment boxes. With a
			// listener, the model is saved only when AMApplication.mEnabledPreview is true and is
			// then handed to onUpdateCondition. Without a listener, it is saved, the adapter is
			// rebuilt and the dialog is closed.
			doneTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setProfileVlaue(conditionModel);
					conditionModel.setShortComments(shortCommentsTxt.getText().toString());
					conditionModel.setLongComments(longCommentsTxt.getText().toString());
					if (listener != null) {
						if (AMApplication.mEnabledPreview) {
							conditionModel.save();
						}
						listener.onUpdateCondition(conditionModel);
					} else {
						conditionModel.save();
						// A fresh adapter over the same list makes the edited row show its new
						// values.
						conditionAdapter = new ConditionListAdapter(mActivity, conditionList);
						condidionListView.setAdapter(conditionAdapter);
						editDialog.dismiss();
					}
				}
			});

			setDateViewClickListener(conditionModel);
		} else {
			// View-only mode: each field loses its arrow, key input, focus and enabled state, and
			// done merely closes the dialog.
			setViewEditOrEnable(statusTxt);
			setViewEditOrEnable(severityTxt);
			setViewEditOrEnable(priorityTxt);
			setViewEditOrEnable(statusDateTxt);
			setViewEditOrEnable(appliedDateTxt);
			setViewEditOrEnable(effectiveDateTxt);
			setViewEditOrEnable(expirationDateTxt);
			setViewEditOrEnable(shortCommentsTxt);
			setViewEditOrEnable(longCommentsTxt);

			doneTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeDialog();
				}
			});
		}
	}

	/**
	 * Copies the profile's service provider code into both code fields, its full name and value
	 * into both the action-by and applied-by user fields, and its department into both department
	 * fields. With no profile set, nothing is written and the model keeps its earlier values.
	 */
	public void setProfileVlaue(RecordConditionModel conditionModel) {
		if (userProfileModel != null) {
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
	 * Removes the drop-down arrow and key input, then clears focusability and the enabled state,
	 * so the field only displays its value and ignores taps.
	 */
	public void setViewEditOrEnable(View v) {
		if (v instanceof TextView) {
			((TextView) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((TextView) v).setKeyListener(null);
		} else if (v instanceof EditText) {
			((EditText) v).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			((EditText) v).setKeyListener(null);
		}
		v.setFocusable(false);
		v.setEnabled(false);
	}

	/**
	 * Inflates a new add_condition layout on every call and reassigns all shared form fields, so
	 * callers must attach listeners after this returns. The two inner comment scroll views are
	 * linked to the outer one. In edit mode the form is filled from the model and each calendar is
	 * set to the model's date, or to now when that date is null. In add mode the form stays blank
	 * and the calendars are left as they are.
	 */
	public View initView(boolean isEdit, final RecordConditionModel conditionModel) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View popuContactView = inflater.inflate(R.layout.add_condition, null);
		doneTxt = (TextView) popuContactView.findViewById(R.id.add_done);
		groupEditTxt = (TextView) popuContactView.findViewById(R.id.contition_group_value);
		typeTxt = (TextView) popuContactView.findViewById(R.id.contition_type_value);
		// The type arrow starts hidden. In the add form, it appears only after a group with types
		// has been chosen.
		typeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		nameTxt = (EditText) popuContactView.findViewById(R.id.contition_name_value);
		pageTitleTxt = (TextView) popuContactView.findViewById(R.id.lin_title_value);
		pageTitleTxt.setText(isEdit ? getString(R.string.condition_edit_condition) : getString(R.string.condition_add_condition));
		statusTxt = (TextView) popuContactView.findViewById(R.id.contition_status_value);
		severityTxt = (TextView) popuContactView.findViewById(R.id.contition_severity_value);
		priorityTxt = (TextView) popuContactView.findViewById(R.id.contition_priority_value);
		statusDateTxt = (TextView) popuContactView.findViewById(R.id.contition_status_date_value);
		appliedDateTxt = (TextView) popuContactView.findViewById(R.id.contition_applied_date_value);
		effectiveDateTxt = (TextView) popuContactView.findViewById(R.id.contition_effective_date_value);
		expirationDateTxt = (TextView) popuContactView.findViewById(R.id.contition_expiration_date_value);
		shortCommentsTxt = (EditText) popuContactView.findViewById(R.id.short_comment_value);
		longCommentsTxt = (EditText) popuContactView.findViewById(R.id.long_comment_value);
		ScrollView sv = (ScrollView) popuContactView.findViewById(R.id.SVpercent);
		CustomScrollView shortSv = (CustomScrollView) popuContactView.findViewById(R.id.sv_short_child);
		shortSv.setParent_scrollview(sv);
		CustomScrollView longSv = (CustomScrollView) popuContactView.findViewById(R.id.sv_long_child);
		longSv.setParent_scrollview(sv);

		if (isEdit && conditionModel != null) {
			groupEditTxt.setText(conditionModel.getGroup_text());
			groupEditTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			typeTxt.setText(conditionModel.getType_text());
			// In edit mode the name is shown but cannot be typed into or focused, matching the
			// fixed group and type.
			nameTxt.setKeyListener(null);
			nameTxt.setFocusable(false);
			nameTxt.setText(conditionModel.getName());
			statusTxt.setText(conditionModel.getStatus_text());
			severityTxt.setText(conditionModel.getSeverity_text());
			priorityTxt.setText(conditionModel.getPriority_text());
			if (conditionModel.getStatusDate() != null) {
				statusDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getStatusDate()));
				statuscalendar.setTime(conditionModel.getStatusDate());
			} else {
				statuscalendar.setTime(new Date());
			}
			if (conditionModel.getAppliedDate() != null) {
				appliedDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getAppliedDate()));
				appliedcalendar.setTime(conditionModel.getAppliedDate());
			} else {
				appliedcalendar.setTime(new Date());
			}
			if (conditionModel.getEffectiveDate() != null) {
				effectiveDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getEffectiveDate()));
				effectivecalendar.setTime(conditionModel.getEffectiveDate());
			} else {
				effectivecalendar.setTime(new Date());
			}
			if (conditionModel.getExpirationDate() != null) {
				expirationDateTxt.setText(DateUtil.toDateLocaleString(conditionModel.getExpirationDate()));
				expirationcalendar.setTime(conditionModel.getExpirationDate());
			} else {
				expirationcalendar.setTime(new Date());
			}
			shortCommentsTxt.setText(conditionModel.getShortComments());
			longCommentsTxt.setText(conditionModel.getLongComments());
		}
		return popuContactView;
	}

	/**
	 * Creates a new model for the add form with defaults. The record id comes from the host
	 * intent's "RecordId" extra, inheritable is set to No/N, and the active status comes from
	 * string resources. The profile is stamped when the dialog opens, so a later profile change
	 * does not reach this model.
	 */
	public void showAddContidionDialog() {
		View addContactView = initView(false, null);
		addDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar);
		addDialog.setContentView(addContactView);
		UIUtils.setupWindowParams(mActivity, addDialog);
		addDialog.show();
		final RecordConditionModel conditionModel = new RecordConditionModel();
		conditionModel.setRecordId_id(mActivity.getIntent().getStringExtra("RecordId"));
		conditionModel.setInheritable_text("No");
		conditionModel.setInheritable_value("N");
		conditionModel.setActiveStatus_text(mActivity.getString(R.string.action_active));
		conditionModel.setActiveStatus_value(mActivity.getString(R.string.action_active_short));

		setProfileVlaue(conditionModel);

		groupEditTxt.setOnKeyListener(null);
		groupEditTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The pick list shows the group values, the keys of activeGroups, in HashMap
				// iteration order. The same keys array is captured for the click handler, so which
				// maps back to the right group even though that order is unspecified.
				final String[] keys = new String[activeGroups.size()];
				int i = 0;
				for (Map.Entry<String, RefConditionTypeGroupModel> entry : activeGroups.entrySet()) {
					keys[i] = entry.getKey();
					i++;
				}

				new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_group)).setItems(keys, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String key = keys[which];
						RefConditionTypeGroupModel group = activeGroups.get(key);
						if (group != null) {
							groupEditTxt.setText(group.getText());
							conditionModel.setGroup_text(group.getText());
							conditionModel.setGroup_value(group.getValue());
							// A new group invalidates any chosen type, so the type is cleared from
							// both label and model. The type arrow appears only if activeGroupType
							// has at least one type for the new group.
							typeTxt.setText("");
							conditionModel.setType_text("");
							conditionModel.setType_value("");
							List<RefConditionTypeModel> types = activeGroupType.get(conditionModel.getGroup_value());
							if (types != null && types.size() > 0) {
								if (!UIUtils.isSupportRtl(mActivity)) {
									typeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
								} else {
									typeTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
								}
							} else {
								typeTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							}
						}
						dialog.dismiss();
					}
				}).show();
			}
		});

		typeTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types can be picked only after a group is chosen. Until then, or if the group
				// has no indexed types, the tap does nothing.
				if (conditionModel.getGroup_value() != null) {
					final List<RefConditionTypeModel> types = activeGroupType.get(conditionModel.getGroup_value());
					if (types != null) {
						String[] keys = getTypesText(types);
						new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_type)).setItems(keys, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								RefConditionTypeModel type = types.get(which);
								if (type != null) {
									typeTxt.setText(type.getText());
									conditionModel.setType_text(type.getText());
									conditionModel.setType_value(type.getValue());
								}
								dialog.dismiss();
							}
						}).show();
					}
				}
			}
		});

		statusTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (conditionStatus != null) {
					String[] keys = getStatusText(conditionStatus);
					new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_status)).setItems(keys, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							RefConditionStatusModel status = conditionStatus.get(which);
							if (status != null) {
								statusTxt.setText(status.getText());
								conditionModel.setStatus_text(status.getText());
								conditionModel.setStatus_value(status.getValue());
								severityTxt.setText("");
								conditionModel.setSeverity_text("");
								conditionModel.setSeverity_value("");
								if (status.getSeverity() != null && status.getSeverity().size() > 0) {
									if (!UIUtils.isSupportRtl(mActivity)) {
										severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
									} else {
										severityTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
									}
								} else {
									severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
								}
							}
							dialog.dismiss();
						}
					}).show();
				}
			}
		});

		// In the add form the severity arrow is always shown at first, but the tap does nothing
		// until a status with severities is chosen.
		if (!UIUtils.isSupportRtl(mActivity)) {
			severityTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.spinner_btn, 0);
		} else {
			severityTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.spinner_btn, 0, 0, 0);
		}
		severityTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (conditionStatus != null && conditionModel.getStatus_value() != null) {
					final List<RefConditionStatusSeverityModel> severity = new ArrayList<RefConditionStatusSeverityModel>();
					for (int i = 0; i < conditionStatus.size(); i++) {
						RefConditionStatusModel model = conditionStatus.get(i);
						if (conditionModel.getStatus_value() != null && conditionModel.getStatus_value().equals(model.getValue())
								&& model.getSeverity() != null) {
							severity.addAll(model.getSeverity());
						}
					}
					if (severity.size() > 0) {
						String[] keys = getSeverityText(severity);
						new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_severity)).setItems(keys, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								RefConditionStatusSeverityModel severityModel = severity.get(which);
								if (severityModel != null) {
									severityTxt.setText(severityModel.getText());
									conditionModel.setSeverity_text(severityModel.getText());
									conditionModel.setSeverity_value(severityModel.getValue());
								}
								dialog.dismiss();
							}
						}).show();
					}
				}
			}
		});

		priorityTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (conditionPriorities != null) {
					String[] keys = getPriorityText(conditionPriorities);
					new CustomDialog.Builder(mActivity).setTitle(getString(R.string.select_condition_priority)).setItems(keys, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							RefConditionPriorityModel priorityModel = conditionPriorities.get(which);
							if (priorityModel != null) {
								priorityTxt.setText(priorityModel.getText());
								conditionModel.setPriority_text(priorityModel.getText());
								conditionModel.setPriority_value(priorityModel.getValue());
							}
							dialog.dismiss();
						}
					}).show();
				}
			}
		});

		doneTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isSubmit = true;
				// Group, type and name must all be non-blank after trimming, or a warning is shown
				// and nothing is stored. Status, priority, dates and comments are optional here.
				if (groupEditTxt.getText().toString().trim().equals("") || typeTxt.getText().toString().trim().equals("") || nameTxt.getText().toString().trim().equals("")) {
					new CustomDialog.Builder(mActivity).setTitle(getString(R.string.condition_add_condition)).setMessage(getString(R.string.condition_add_condition_NoRequiredMsg)).setPositiveButton(R.string.action_ok, null).show();
					isSubmit = false;
				}

				if (isSubmit) {
					conditionModel.setName(nameTxt.getText().toString());
					conditionModel.setShortComments(shortCommentsTxt.getText().toString());
					conditionModel.setLongComments(longCommentsTxt.getText().toString());
					// With a listener, the model is saved only in preview mode and is then passed
					// to onCreateCondition, and the dialog stays open. Without a listener, it is
					// appended to the shared list and the adapter is rebuilt, with no save call on
					// this path.
					if (listener != null) {
						if (AMApplication.mEnabledPreview) {
							conditionModel.save();
						}
						listener.onCreateCondition(conditionModel);
					} else {
						conditionList.add(conditionModel);
						conditionAdapter = new ConditionListAdapter(mActivity, conditionList);
						condidionListView.setAdapter(conditionAdapter);
						addDialog.dismiss();
					}
				}
			}
		});

		// The date handlers are bound to the new model, and then all four calendars are reset to
		// now. initView in add mode does not touch them, so otherwise the pickers would open on
		// dates left from an earlier dialog.
		setDateViewClickListener(conditionModel);
		statuscalendar.setTime(new Date());
		appliedcalendar.setTime(new Date());
		effectivecalendar.setTime(new Date());
		expirationcalendar.setTime(new Date());
	}
}
