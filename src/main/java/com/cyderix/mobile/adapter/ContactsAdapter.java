/*
 * Shows contacts grouped under header titles in an expandable list: listGroups gives the group
 * order, and each title keys its contacts in listChilds. Each child row shows a display name, a
 * phone number and an email address. Tapping the phone opens a ContactDialogFragment when the
 * device supports calls, and tapping the email sends mail through UIUtils. Call support is read
 * once in the constructor and then decides both the phone underline and whether a phone tap does
 * anything.
 */
package com.cyderix.mobile.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.mobile.fragment.ContactDialogFragment;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.record.model.ContactModel;
import com.cyderix.uimodel.R;

import java.util.HashMap;
import java.util.List;

public class ContactsAdapter extends BaseExpandableListAdapter {

	private List<String> listGroups; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<ContactModel>> listChilds;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Set to the contact of the row being bound on each getChildView call; the listeners capture
	 * local values instead.
	 */
	private ContactModel contacts;
	/**
	 * Cached at construction from UIUtils.isSupportCallPhone and not checked again.
	 */
	private boolean canTel=false;
	public ContactsAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<ContactModel>> listDataChild) {
		this.context=context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listGroups = listDataHeader;
		this.listChilds = listDataChild;
		canTel=UIUtils.isSupportCallPhone(context);
	}

	@Override
	public Object getChild(int groupPosititon, int childPosititon) {
		// Looks up the group's title, then that title's contact list; unlike getChildrenCount, it
		// has no null check on that list.
		return this.listChilds.get(this.listGroups.get(groupPosititon))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup fragment) {
		contacts = (ContactModel) getChild(groupPosition, childPosition);
		 String name = contacts.getFullName();
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.contacts_child_item, null);
		}

		TextView childContactName = (TextView) convertView.findViewById(R.id.contacts_name);
		TextView childContactPhone = (TextView) convertView.findViewById(R.id.contacts_phone);
		TextView childContactEmail = (TextView) convertView.findViewById(R.id.contacts_email);
		ImageView emailMenu = (ImageView) convertView.findViewById(R.id.contact_email_menu);
		// When Utils.isNotEmpty rejects the full name, a name is built from the first, middle and
		// last names, skipping null or empty parts and joining the rest with single spaces. For
		// example, first and last names with an empty middle give first + " " + last, and a last
		// name alone gives just that name.
		if(!Utils.isNotEmpty(name)){
			 if(name == null){
				 name = "";
			 }
		     if(contacts.getFirstName()!=null && !"".equals(contacts.getFirstName())){
		   	  name+=contacts.getFirstName(); 
		   	     if(contacts.getMiddleName()!=null && !"".equals(contacts.getMiddleName())){
		   	  name+=" "+ contacts.getMiddleName();
		   	     }
		   	     if(contacts.getLastName()!=null && !"".equals(contacts.getLastName())){
			   	  name+=" "+ contacts.getLastName();
			   	     }
		     }else if(contacts.getMiddleName()!=null && !"".equals(contacts.getMiddleName())){
		   	  name+=contacts.getMiddleName();
		   	  if(contacts.getLastName()!=null && !"".equals(contacts.getLastName())){
				   	  name+=" "+ contacts.getLastName();
				   	     }
		     	    }else if(contacts.getLastName()!=null && !"".equals(contacts.getLastName())){
		   	  name+=contacts.getLastName();
		     	    }
		}
	
		
		childContactName.setText(name);
		String phone1 = "";
		 if(!TextUtils.isEmpty(contacts.getPhone1())){
			 phone1 =contacts.getPhone1();
			 childContactPhone.setVisibility(View.VISIBLE);
		 }else{
			 childContactPhone.setVisibility(View.GONE);
			 phone1="";
		 }
		// The number is underlined only when calls are supported; a missing number hides the phone
		// view.
		childContactPhone.setText( canTel?Html.fromHtml("<u>"+phone1+"</u>"):phone1);
		String email = "";
		 if(!TextUtils.isEmpty(contacts.getEmail())){
			 email =contacts.getEmail();
			 emailMenu.setVisibility(View.VISIBLE);
		 }else{
			 emailMenu.setVisibility(View.GONE);
			 email="";
		 }
		// The email is always wrapped in underline markup, even when empty; the email menu icon
		// shows only when an address exists.
		childContactEmail.setText(Html.fromHtml("<u>"+email+"</u>"));
		// Final copy of the name, so the click listener can capture it.
		final String contactname=name;
		childContactPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the text of the first child of the tapped view's RelativeLayout parent, so
				// it depends on the view order in contacts_child_item; the tap does nothing when
				// that text is empty or calls are unsupported.
				TextView tv = (TextView) ((RelativeLayout)v.getParent()).getChildAt(0);
				if (!TextUtils.isEmpty(tv.getText().toString())&&canTel) {
					showContactDialog(childContactPhone.getContext(),tv.getText().toString(),contactname);

				} 	
			}
		});
		childContactEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Depends on the layout order in the same way, here on the second child of the
				// parent RelativeLayout.
				TextView tv = (TextView) ((RelativeLayout)view.getParent()).getChildAt(1);
				if(!TextUtils.isEmpty(tv.getText())){
					UIUtils.sendEmail(context, tv.getText().toString());	
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Show ContactDialogFragment
	 */
	private void showContactDialog( Context context
			,
			String phoneNumber, String contactName) {
		// Only an Activity gives a FragmentManager to show the dialog, so any other context makes
		// the tap do nothing; the dialog gets the number and name, with null as its third
		// argument.
		if(context instanceof Activity){
			Activity activity= (Activity) context;
			FragmentManager fm = activity.getFragmentManager();
			ContactDialogFragment contactDialog = new ContactDialogFragment(activity,phoneNumber, null, contactName);
			contactDialog.show(fm, "showContactDialog");
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A title with no entry in listChilds counts as an empty group.
		return this.listChilds.get(this.listGroups.get(groupPosition)) == null ? 0
				: this.listChilds.get(this.listGroups.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupText = (String) getGroup(groupPosition);
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.list_group_item, null);
		}

		TextView groupTextView = (TextView) convertView.findViewById(R.id.group_title);
		groupTextView.setText(groupText);

		ImageView groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
		if (isExpanded) {
			groupIndicator.setImageResource(R.drawable.icon_arrow_down);
		} else {
			groupIndicator.setImageResource(R.drawable.icon_arrow_right);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the adapter's own map, the same object its rows are read from.
	 */
	public HashMap<String, List<ContactModel>> getSelectItems() {
		return this.listChilds;

	}

	/**
	 * Returns the same list the adapter reads its group order and titles from.
	 */
	public List<String> getGroups() {
		return this.listGroups;

	}
}
