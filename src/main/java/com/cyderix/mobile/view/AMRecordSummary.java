/*
 * A compound Android view inflates a record-summary layout and fills its sections from record,
 * condition, priority, address, parcel, owner, contact, attachment, custom-field and
 * related-record models. Callers construct it, can set an OnRecordSummaryListener, and then call
 * the update methods in any order. Each update method looks up its child views by id and sets
 * their text and visibility. Clicks on the add-to-list button, the address, the map and direction
 * links, the navigation tabs and related records go to the listener, mostly with the recordId that
 * updateRecordInfo stored. Phone numbers open a contact dialog only on devices that can place
 * calls, and a priority change is saved to the record and reported through the inherited
 * OnRecordChanged.
 */
package com.cyderix.mobile.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.ASIFieldModel;
import com.cyderix.framework.model.ASIFieldValueModel;
import com.cyderix.framework.model.ASITFieldValueModel;
import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.ParcelModel;
import com.cyderix.framework.model.RefPriorityModel;
import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.mobile.impl.OnRecordSummaryListener;
import com.cyderix.mobile.impl.OnRelatedRecordListener;
import com.cyderix.mobile.util.APOHelper;
import com.cyderix.mobile.util.DateUtil;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.asi.AsiAsitView;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.OwnerModel;
import com.cyderix.record.model.RecordConditionModel;
import com.cyderix.record.model.RecordModel;
import com.cyderix.record.model.RelatedRecordModel;
import com.cyderix.sqlite.framework.query.Select;
import com.cyderix.uimodel.R;

import java.util.ArrayList;
import java.util.List;

public class AMRecordSummary extends AMRecordBasicView {
	/**
	 * Navigation tab buttons are bound only on non-tablet devices and stay null on tablets, so
	 * every use of them must check for null first.
	 */
	private RadioButton workFlowBtn;
	private RadioButton commentsBtn;
	private RadioButton contactBtn;
	private RadioButton attachmentBtn;

	/**
	 * This is the last formatted address, and it is what onAddressClick receives. It starts empty
	 * and is overwritten by each updateAddress call.
	 */
	private String addressStr = "";
	/**
	 * These are the layout's own address colours, captured in initView so that updateAddress can
	 * restore them after the grey unknown-address colour has been used.
	 */
	private ColorStateList addressTextColors;

	private ImageView changedMarker;
	private Button addToListBtn;
	private Context mContext;
	private TextView priorityText;
	/**
	 * Id of the displayed record, set by updateRecordInfo and passed to the tab callbacks,
	 * onAddToListClick and OnRecordChanged; it is null until a record is shown.
	 */
	private String recordId;
	private OnRecordSummaryListener onSummaryListener;
	private AsiAsitView asiAsitView;
	private AMRelatedRecordView relatedRecordView;

	/**
	 * Read once in initView; it decides whether phone numbers are underlined and whether tapping
	 * them opens the contact dialog.
	 */
	private boolean canTel = false; // Whether the device supports phone calls

	public OnRecordSummaryListener getOnSummaryListener() {
		return onSummaryListener;
	}

	public void setOnSummaryListener(OnRecordSummaryListener onSummaryListener) {
		this.onSummaryListener = onSummaryListener;
	}

	/**
	 * One handler serves four views, with a separate check on each view id, and it does nothing
	 * while no listener is set. After onAddToListClick the button is hidden, so the same record is
	 * not added again from this view unless setAddToListVisible(true) is called.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onSummaryListener != null) {
				if (v.getId() == R.id.summary_add_to_list_btn) {
					onSummaryListener.onAddToListClick(recordId);
					setAddToListVisible(false);
				}
				if (v.getId() == R.id.summary_record_address_text) {
					onSummaryListener.onAddressClick(addressStr);
				}
				if (v.getId() == R.id.summary_record_view_on_map) {
					onSummaryListener.onViewOnMapClick();
				}
				if (v.getId() == R.id.summary_record_get_direction) {
					onSummaryListener.onGetDirectionClick();
				}
			}
		}
	};

	/**
	 * Each constructor inflates the layout right after the superclass constructor runs, so all
	 * child views exist before any update method can be called.
	 */
	public AMRecordSummary(Context context) {
		super(context);
		createView(context);
	}

	public AMRecordSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView(context);
	}

	public AMRecordSummary(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createView(context);
	}

	/**
	 * The layout is inflated with this view as its parent, and the context is stored before
	 * initView, because initView needs mContext to query the device and load strings.
	 */
	protected void createView(Context context) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.am_record_summary, this);
		mContext = context;
		initView();
	}

	private void initView() {
		// Call support is checked once here. If the device's ability changes later, the view will
		// not notice.
		canTel = UIUtils.isSupportCallPhone(mContext);
		asiAsitView = (AsiAsitView) findViewById(R.id.summary_record_asi_view);
		relatedRecordView = (AMRelatedRecordView) findViewById(R.id.summary_related_record_view);
		addToListBtn = (Button) findViewById(R.id.summary_add_to_list_btn);
		addToListBtn.setOnClickListener(click);
		final TextView addressText = (TextView) findViewById(R.id.summary_record_address_text);
		// The colours are taken before any update changes them, so that they hold the layout's
		// default state list.
		addressTextColors = addressText.getTextColors();
		addressText.setOnClickListener(click);
		final TextView viewOnMapText = (TextView) findViewById(R.id.summary_record_view_on_map);
		// Both link labels are wrapped in <u> tags and parsed as HTML, so they are shown
		// underlined like links.
		viewOnMapText.setText(Html.fromHtml("<u>" + mContext.getString(R.string.view_on_map) + "</u>"));
		viewOnMapText.setOnClickListener(click);
		final TextView getDirectText = (TextView) findViewById(R.id.summary_record_get_direction);
		getDirectText.setText(Html.fromHtml("<u>" + mContext.getString(R.string.get_dierecion) + "</u>"));
		getDirectText.setOnClickListener(click);
		final TextView phoneText = (TextView) findViewById(R.id.summary_record_phone_text);
		phoneText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canTel) {
					// The phone label's text is turned into a plain String (dropping the underline
					// spans) and shown with an empty contact name, because this label holds the
					// owner's phone.
					showContactDialog(getContext(), phoneText.getText() + "", "");
				}
			}
		});
		// On tablets these tab buttons are not looked up or wired, so their fields remain null.
		if (!UIUtils.isTablet(mContext)) {
			workFlowBtn = (RadioButton) findViewById(R.id.summary_record_nav_workflow);
			attachmentBtn = (RadioButton) findViewById(R.id.summary_record_nav_attachments);
			commentsBtn = (RadioButton) findViewById(R.id.summary_record_nav_comments);
			contactBtn = (RadioButton) findViewById(R.id.summary_record_nav_contacts);
			workFlowBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onSummaryListener != null)
						onSummaryListener.onWorkflowClick(recordId);
				}
			});
			attachmentBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onSummaryListener != null)
						onSummaryListener.onAttachmentsClick(recordId);
				}
			});
			commentsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onSummaryListener != null)
						onSummaryListener.onCommentsClick(recordId);
				}
			});
			contactBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onSummaryListener != null)
						onSummaryListener.onContacts(recordId);
				}
			});
		}
		// The changed marker is shared by updateRecordInfo and showChangedMarker, and both pass it
		// to UIUtils.showChangedMarker.
		changedMarker = (ImageView) findViewById(R.id.summary_inspection_changed_mark);
	}

	/**
	 * The dialog is shown only when the context is an Activity, because the FragmentManager comes
	 * from it; for any other context nothing happens. The dialog is always tagged
	 * "showContactDialog", and null is passed as its third argument.
	 */
	private void showContactDialog(Context context, String phoneNumber, String contactName) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			FragmentManager fm = activity.getFragmentManager();
			ContactDialogFragment dialog = new ContactDialogFragment(activity, phoneNumber, null, contactName);
			dialog.show(fm, "showContactDialog");
		}
	}

	/**
	 * Each tab is unchecked only if it was bound, which makes this a no-op on tablets.
	 */
	public void clearTabSelectedStatus() {
		if (workFlowBtn != null) {
			workFlowBtn.setChecked(false);
		}

		if (attachmentBtn != null) {
			attachmentBtn.setChecked(false);
		}

		if (commentsBtn != null) {
			commentsBtn.setChecked(false);
		}

		if (contactBtn != null) {
			contactBtn.setChecked(false);
		}
	}

	/**
	 * setAddToListVisible
	 * 
	 * @param visible
	 */
	public void setAddToListVisible(boolean visible) {
		// GONE also removes the button from the layout, so the views around it move up instead of
		// leaving a gap.
		if (addToListBtn != null) {
			addToListBtn.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * setRelatedRecordViewVisible
	 * 
	 * @param visible
	 */
	public void setRelatedRecordViewVisible(boolean visible) {
		// This hides or shows the container with id summary_releatedrecord, not relatedRecordView,
		// and it does nothing if the layout has no such view.
		View view = findViewById(R.id.summary_releatedrecord);
		if (view != null) {
			view.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * A null record is ignored entirely. Several fields keep their previous text when the new
	 * value is missing: the type, if both its text and value are empty, and the open and update
	 * dates, if they are null. Name, status and description are hidden instead when empty.
	 */
	public void updateRecordInfo(RecordModel record) {
		if (record != null) {
			recordId = record.getId();
			TextView recordIdText = (TextView) findViewById(R.id.summary_record_id_text);
			recordIdText.setText(record.getCustomId());
			TextView recordTypeText = (TextView) findViewById(R.id.summary_record_type_text);
			if (Utils.isNotEmpty(record.getType_text())) {
				recordTypeText.setText(record.getType_text());
			} else if (Utils.isNotEmpty(record.getType_value())) {
				recordTypeText.setText(record.getType_value());
			}
			TextView applicationNameText = (TextView) findViewById(R.id.summary_application_name_text);
			if (TextUtils.isEmpty(record.getName())) {
				applicationNameText.setVisibility(GONE);
			} else {
				applicationNameText.setText(record.getName());
				applicationNameText.setVisibility(VISIBLE);
			}
			TextView openDateText = (TextView) findViewById(R.id.summary_record_open_date_text);
			if (record.getOpenedDate() != null) {
				String openDate = DateUtil.toDateLocaleString(record.getOpenedDate());
				openDateText.setText(openDate);
			}
			TextView updateDateText = (TextView) findViewById(R.id.summary_record_update_date_text);
			// The "update date" label is filled from the record's complete date.
			if (record.getCompleteDate() != null) {
				String completeDate = DateUtil.toDateLocaleString(record.getCompleteDate());
				updateDateText.setText(completeDate);
			}
			TextView statusText = (TextView) findViewById(R.id.summary_record_status_text);
			if (!TextUtils.isEmpty(record.getStatus_value())) {
				statusText.setText(record.getStatus_value());
				statusText.setVisibility(VISIBLE);
			} else {
				statusText.setVisibility(GONE);
			}
			TextView descriptionText = (TextView) findViewById(R.id.summary_record_description_name_text);
			if (!TextUtils.isEmpty(record.getDescription())) {
				descriptionText.setText(record.getDescription());
				descriptionText.setVisibility(VISIBLE);
			} else {
				descriptionText.setVisibility(GONE);
			}
			// priorityText is assigned here and in updatePriority, and showPriorityDialog reads
			// its current text, so one of these two methods must run before the dialog is opened.
			priorityText = (TextView) findViewById(R.id.summary_record_priority_name_text);
			priorityText.setText(record.getPriority_text());
			UIUtils.showChangedMarker(record.getEntityStatus(), changedMarker);
		}
	}

	/**
	 * The total is the sum of the four counts, but the text lists them as total, lock, required,
	 * hold, notice, which is not the argument order. For example, locks 1, holds 2, notices 0 and
	 * requireds 3 give total 6, followed by 1, 3, 2 and 0 with their labels.
	 */
	public void updateCondition(int accordLocks, int accordHolds, int accordNotices, int accordRequireds) {
		TextView conditionsummaryText = (TextView) findViewById(R.id.summary_record_conditionsummary_text);
		int total = accordLocks + accordHolds + accordNotices + accordRequireds;
		String totalStr = mContext.getString(R.string.total) + " ";
		String lockStr = mContext.getString(R.string.lock) + " ";
		String requiredStr = mContext.getString(R.string.required) + " ";
		String holdStr = mContext.getString(R.string.hold) + " ";
		String noticeStr = mContext.getString(R.string.notice) + " ";
		String summaryString = totalStr + total + " " + lockStr + accordLocks + " " + requiredStr + accordRequireds + " " + holdStr
				+ accordHolds + " " + noticeStr + accordNotices;
		conditionsummaryText.setText(summaryString);

	}

	/**
	 * Exactly one condition is chosen for display. A null or empty list returns at once and leaves
	 * the previous display untouched.
	 */
	public void updateCondition(List<RecordConditionModel> conditionList) {
		if (conditionList == null || conditionList.size() == 0)
			return;
		int maxLevel = -1;
		RecordConditionModel condition = null;
		for (RecordConditionModel recordConditionModel : conditionList) {
			// Inactive conditions (status "I", in any case) are skipped, so a list with only
			// inactive entries changes nothing on screen.
			if ("I".equalsIgnoreCase(recordConditionModel.getActiveStatus_value()))
				continue;
			// While no known severity has been seen, each active condition replaces the candidate.
			// With two unknown severities followed by NOTICE, the NOTICE entry is the one finally
			// kept.
			if (maxLevel == -1) {
				condition = recordConditionModel;
			}
			int tempLevel = 0;
			// LOCK ends the search at once and is always the one shown, wherever it appears in the
			// list.
			if ("LOCK".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
				condition = recordConditionModel;
				break;
			}
			if ("HOLD".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
				if (maxLevel == -1)
					maxLevel = 3;
				tempLevel = 3;
			} else if ("REQUIRED".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
				if (maxLevel == -1)
					maxLevel = 2;
				tempLevel = 2;
			} else if ("NOTICE".equalsIgnoreCase(recordConditionModel.getSeverity_value())) {
				if (maxLevel == -1)
					maxLevel = 1;
				tempLevel = 1;
			}
			// After a known severity is seen, a later entry replaces it only if its rank is
			// strictly higher (HOLD 3, REQUIRED 2, NOTICE 1), so ties keep the earlier entry. For
			// NOTICE, HOLD, REQUIRED: maxLevel goes 1, then 3, and HOLD is shown.
			if (maxLevel < tempLevel) {
				maxLevel = tempLevel;
				condition = recordConditionModel;
			}
		}
		if (condition != null) {
			((LinearLayout) findViewById(R.id.summary_record_condition_detail)).setVisibility(VISIBLE);
			ImageView conditionImageView = (ImageView) findViewById(R.id.summary_record_condition_image);
			TextView conditionDateMessageText = (TextView) findViewById(R.id.summary_record_condition_date_message_text);
			conditionImageView.setVisibility(View.VISIBLE);
			conditionDateMessageText.setVisibility(View.VISIBLE);
			if ("LOCK".equalsIgnoreCase(condition.getSeverity_value())) {
				conditionImageView.setImageResource(R.drawable.icon_condition_locked);
				// The message is the severity's resource string followed by the applied date in
				// bold, parsed as HTML.
				conditionDateMessageText.setText(Html.fromHtml(mContext.getString(R.string.record_lock_message) + " <b>"
						+ DateUtil.toDateLocaleString(condition.getAppliedDate()) + "</b>"));
			} else if ("HOLD".equalsIgnoreCase(condition.getSeverity_value())) {
				conditionImageView.setImageResource(R.drawable.icon_condition_hold);
				conditionDateMessageText.setText(Html.fromHtml(mContext.getString(R.string.record_hold_message) + " <b>"
						+ DateUtil.toDateLocaleString(condition.getAppliedDate()) + "</b>"));
			} else if ("REQUIRED".equalsIgnoreCase(condition.getSeverity_value())) {
				conditionImageView.setImageResource(R.drawable.icon_condition_required);
				conditionDateMessageText.setText(Html.fromHtml(mContext.getString(R.string.record_required_message) + " <b>"
						+ DateUtil.toDateLocaleString(condition.getAppliedDate()) + "</b>"));
			} else if ("NOTICE".equalsIgnoreCase(condition.getSeverity_value())) {
				conditionImageView.setImageResource(R.drawable.icon_condition_notice);
				conditionDateMessageText.setText(Html.fromHtml(mContext.getString(R.string.record_notice_message) + " <b>"
						+ DateUtil.toDateLocaleString(condition.getAppliedDate()) + "</b>"));
			} else {
				// For an unknown severity, INVISIBLE keeps the icon's and message's space in the
				// layout, while the name and severity text below are still filled.
				conditionImageView.setVisibility(View.INVISIBLE);
				conditionDateMessageText.setVisibility(View.INVISIBLE);
			}
			TextView conditionNameText = (TextView) findViewById(R.id.summary_record_condition_name_text);
			conditionNameText.setText(condition.getName());
			TextView severityNameText = (TextView) findViewById(R.id.summary_record_condition_severity_name_text);
			severityNameText.setText(condition.getSeverity_text());
		}
	}

	public void updatePriority(final RecordModel recordModel) {
		if (recordModel != null) {
			priorityText = (TextView) findViewById(R.id.summary_record_priority_name_text);
			priorityText.setText(recordModel.getPriority_text());
			// The listener captures this recordModel, so a later tap edits whichever record was
			// passed to the most recent call.
			priorityText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPriorityDialog(recordModel);
				}
			});
		}
	}

	public void showPriorityDialog(final RecordModel record) {
		// All priority rows are loaded from the database each time the dialog opens. A null result
		// becomes an empty list, so the dialog has no items.
		List<RefPriorityModel> priorities = new Select().from(RefPriorityModel.class).execute();
		if (priorities == null) {
			priorities = new ArrayList<RefPriorityModel>();
		}
		final String[] status = new String[priorities.size()];
		int selectIndex = -1;
		String currentPriortity = priorityText.getText().toString();
		for (int i = 0; i < status.length; i++) {
			RefPriorityModel conditionModel = priorities.get(i);
			status[i] = conditionModel.getText();
			// The preselected item is the one whose text exactly matches the current label. With
			// duplicates the last match wins, and -1 means no match.
			if (currentPriortity.equals(status[i])) {
				selectIndex = i;
			}
		}

		new CustomDialog.Builder(mContext).setTitle(mContext.getString(R.string.select_condition_priority))
				.setItems(status, selectIndex, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						priorityText.setText(status[which]);
						dialog.dismiss();
						if (record != null) {
							// The chosen text is written to both the priority text and the
							// priority value. The record is marked Modified and saved before
							// OnRecordChanged is called with the recordId field, not
							// record.getId().
							record.setPriority_text(status[which]);
							record.setPriority_value(status[which]);
							record.setEntityStatus(AMEntityStatus.Modified);
							record.save();
							OnRecordChanged(recordId);
						}
					}
				}).show();
	}

	public void updateAddress(AddressModel addressModel) {
		// addressStr is updated before the empty check, so an empty result also clears the value a
		// later address click would send.
		String address = APOHelper.formatAddress(addressModel);
		addressStr = address;
		final TextView addressText = (TextView) findViewById(R.id.summary_record_address_text);
		// When no address can be formatted, a grey placeholder is shown and its click listener is
		// removed, so onAddressClick cannot fire with an empty string.
		if (TextUtils.isEmpty(addressStr)) {
			addressText.setText(mContext.getString(R.string.unknown_address));
			addressText.setTextColor(mContext.getResources().getColor(R.color.low_black));
			addressText.setOnClickListener(null);
		} else {
			addressText.setText(Html.fromHtml("<u>" + address + "</u>"));
			addressText.setTextColor(addressTextColors);
			// The listener removed in the empty branch is attached again here, and the colours
			// saved in initView replace the grey placeholder colour.
			addressText.setOnClickListener(click);
		}
	}

	public void updateParcel(ParcelModel parcelModel) {
		// A null parcel leaves the previous parcel number on screen.
		if (parcelModel != null) {
			TextView parcelText = (TextView) findViewById(R.id.summary_record_parcel_text);
			parcelText.setText(parcelModel.getParcelNumber());
		}
	}

	public void updateOwner(OwnerModel owner) {
		TextView ownerNameText = (TextView) findViewById(R.id.summary_record_owner_name_text);
		TextView phoneText = (TextView) findViewById(R.id.summary_record_phone_text);
		TextView addressTextView = (TextView) findViewById(R.id.summary_record_owner_address);
		// Without an owner, the name, phone and address labels are all hidden.
		if (owner == null) {
			ownerNameText.setVisibility(View.GONE);
			phoneText.setVisibility(View.GONE);
			addressTextView.setVisibility(View.GONE);
		} else {
			// Set Owner name.
			String name = owner.getFullName();
			// When the full name is empty, the name is built from the first and last names. First
			// "A" and last "B" give "A B"; either one alone is used as it is.
			if (!Utils.isNotEmpty(name)) {
				if (name == null) {
					name = "";
				}
				if (owner.getFirstName() != null && !"".equals(owner.getFirstName())) {
					name = owner.getFirstName();
					if (owner.getLastName() != null && !"".equals(owner.getLastName())) {
						name = name + " " + owner.getLastName();
					}
				} else if (owner.getLastName() != null && !"".equals(owner.getLastName())) {
					name = owner.getLastName();
				}
			}
			if (Utils.isNotEmpty(name)) {
				ownerNameText.setText(name);
				ownerNameText.setVisibility(View.VISIBLE);
			} else {
				ownerNameText.setVisibility(View.GONE);
			}
			// Set Owner address.
			if (owner.getAddress() != null) {
				addressTextView.setText(APOHelper.formatAddress(owner.getAddress()));
				addressTextView.setVisibility(View.VISIBLE);
			} else if (owner.getMailAddress() != null) {
				addressTextView.setText(APOHelper.formatAddress(owner.getMailAddress()));
				addressTextView.setVisibility(View.VISIBLE);
			} else {
				addressTextView.setVisibility(View.GONE);
			}
			// Set Owner contact phone.
			String phone = owner.getPhone();
			CharSequence sequence = phone;
			if (Utils.isNotEmpty(phone)) {
				// The phone is underlined only on devices that can call. Taps are handled by the
				// listener set in initView, which reads this label's text.
				if (canTel) {
					sequence = Html.fromHtml("<u>" + phone + "</u>");
				}
				phoneText.setText(sequence);
				phoneText.setVisibility(View.VISIBLE);
			} else {
				phoneText.setVisibility(View.GONE);
			}
		}
	}

	public void updateContact(ContactModel contact) {
		TextView contactPhoneText = (TextView) findViewById(R.id.summary_record_contact_phone_text);
		TextView contactText = (TextView) findViewById(R.id.summary_record_contact_name_text);
		// Without a contact, only the phone and name labels are hidden; no click listener is
		// attached.
		if (contact == null) {
			contactPhoneText.setVisibility(View.GONE);
			contactText.setVisibility(View.GONE);
		} else {
			// Set Contact name.
			String name = contact.getFullName();
			// if fullName is empty, then build it from firstName, middleName
			// and lastName.
			if (!Utils.isNotEmpty(name)) {
				if (name == null) {
					name = "";
				}
				if (contact.getFirstName() != null && !"".equals(contact.getFirstName())) {
					name = name + contact.getFirstName();
					if (contact.getMiddleName() != null && !"".equals(contact.getMiddleName())) {
						name = name + " " + contact.getMiddleName();
					}
					if (contact.getLastName() != null && !"".equals(contact.getLastName())) {
						name = name + " " + contact.getLastName();
					}
				} else if (contact.getMiddleName() != null && !"".equals(contact.getMiddleName())) {
					name = name + contact.getMiddleName();
					if (contact.getLastName() != null && !"".equals(contact.getLastName())) {
						name = name + " " + contact.getLastName();
					}
				} else if (contact.getLastName() != null && !"".equals(contact.getLastName())) {
					name = name + contact.getLastName();
				}
				contactText.setText(name);
				contactText.setVisibility(View.VISIBLE);
			}
			// This check makes the final visibility choice, hiding the label if no name part was
			// present.
			if (Utils.isNotEmpty(name)) {
				contactText.setText(name);
				contactText.setVisibility(View.VISIBLE);
			} else {
				contactText.setVisibility(View.GONE);
			}
			// Set Contact phone.
			final String phone = contact.getPhone1();
			// Both values are captured as finals for the tap listener below. The listener is
			// attached even when the phone is empty, but in that case the label is hidden.
			final String contactName = name;
			if (Utils.isNotEmpty(phone)) {
				CharSequence phoneStr = phone;
				if (canTel) {
					phoneStr = Html.fromHtml("<u>" + phone + "</u>");
				}
				contactPhoneText.setText(phoneStr);
				contactPhoneText.setVisibility(View.VISIBLE);
			} else {
				contactPhoneText.setVisibility(View.GONE);
			}
			contactPhoneText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (canTel) {
						showContactDialog(getContext(), phone + "", contactName);
					}
				}
			});
		}
	}

	public void updateDocument(Bitmap bitmap) {
		ImageView attachmentImageView = (ImageView) findViewById(R.id.summary_record_showed_attachment_image);
		// A missing image view or a null bitmap leaves the current image in place.
		if (attachmentImageView != null && bitmap != null) {
			attachmentImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * initAsiAsitView.
	 * 
	 * @param asiFields
	 * @param asiFieldValues
	 * @param asitFields
	 * @param asitFieldValues
	 */
	public void initAsiAsitViewWithData(List<ASIFieldModel> asiFields, List<ASIFieldValueModel> asiFieldValues, List<ASIFieldModel> asitFields,
			List<ASITFieldValueModel> asitFieldValues) {
		// The four lists are passed unchanged to the custom-field view, which does its own layout.
		asiAsitView.initWithData(asiFields, asiFieldValues, asitFields, asitFieldValues);
	}

	public AsiAsitView getAsiAsitView() {
		return asiAsitView;
	}

	public void updateRelatedRecords(List<RelatedRecordModel> relatedRecords) {
		// The related-record view is shown only for a non-empty list. Its click callback forwards
		// the id of the clicked related record, which shadows the recordId field.
		if (relatedRecords != null && relatedRecords.size() > 0) {
			relatedRecordView.setVisibility(VISIBLE);
			relatedRecordView.init(relatedRecords, new OnRelatedRecordListener() {

				@Override
				public void onListItemClick(String recordId) {
					if (onSummaryListener != null)
						onSummaryListener.onRelatedRecordClick(recordId);
				}
			});
		} else {
			relatedRecordView.setVisibility(View.GONE);
		}

	}

	/**
	 * showChangedMarker.
	 * 
	 * @param entityStatus
	 */
	public void showChangedMarker(AMEntityStatus entityStatus) {
		// This uses the same helper and marker as the end of updateRecordInfo, so the marker can
		// be refreshed without redrawing the rest of the record.
		UIUtils.showChangedMarker(entityStatus, changedMarker);
	}
}
