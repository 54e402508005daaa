/*
 * Shows a contact's name, phone number and email in a title-less dialog with buttons to call, text
 * or email that contact. The three values pass through the arguments bundle set by the
 * four-argument constructor and are read back in onCreateView, which fills the views and wires the
 * buttons. A call goes through isMissingPermission first; when a request is needed, the call is
 * placed later from onRequestPermissionsResult if that request code comes back granted.
 */
package com.cyderix.mobile.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.mobile.util.UIUtils;
import com.cyderix.uibase.R;

public class ContactDialogFragment extends DialogFragment {

    private Context mContext;
    /**
     * Request codes sent with a permission request and matched again in
     * onRequestPermissionsResult; they must stay distinct so each result maps to one action.
     */
    private final int REQUEST_PERMISSION_SMS = 1;
    private final int REQUEST_PERMISSION_PHONECALL = 2;

    public ContactDialogFragment() {
    }

    /**
     * The context parameter is not stored; the strings are saved under the same keys that
     * onCreateView reads back.
     */
    public ContactDialogFragment(Context context, String phoneNumber, String email, String contactName) {
        Bundle args = new Bundle();
        args.putString("phoneNumber", phoneNumber);
        args.putString("email", email);
        args.putString("contactName", contactName);
        setArguments(args);
    }

    private String phoneNumber;
    private String email;
    private String contactName;
    private TextView nameTextView;
    private TextView phoneNumberTextView;
    private TextView emailTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments bundle is required here: a fragment built without arguments gets null from
        // getArguments() and this method fails.
        mContext = getActivity();
        phoneNumber = getArguments().getString("phoneNumber");
        email = getArguments().getString("email");
        contactName = getArguments().getString("contactName");
        View view = inflater.inflate(R.layout.contact_dialog, container);
        nameTextView = (TextView) view.findViewById(R.id.contact_your_name);
        phoneNumberTextView = (TextView) view.findViewById(R.id.summary_inspection_phone_number);
        emailTextView = (TextView) view.findViewById(R.id.summary_inspection_email);

        Button dialogCancelButton = (Button) view.findViewById(R.id.contact_inspection_dialog_cancel);

        ImageView phoneSmallIcon = (ImageView) view.findViewById(R.id.contact_phone_icon);
        ImageView emailSmallIcon = (ImageView) view.findViewById(R.id.contact_email_icon);

        ImageView phoneIcon = (ImageView) view.findViewById(R.id.contact_phone_image_button);
        ImageView messageIcon = (ImageView) view.findViewById(R.id.contact_message_image_button);
        ImageView emailIcon = (ImageView) view.findViewById(R.id.contact_email_image_button);

        nameTextView.setText(contactName);
        // A null or empty number hides only the small phone icon; the call and message buttons
        // stay visible.
        if (phoneNumber == null || phoneNumber.length() == 0) {
            phoneSmallIcon.setVisibility(View.GONE);
        } else {
            phoneNumberTextView.setText(phoneNumber);
        }
        // Without an email both the small icon and the email button are hidden, so sendEmail is
        // reachable only with a non-empty address.
        if (email == null || email.length() == 0) {
            emailSmallIcon.setVisibility(View.GONE);
            emailIcon.setVisibility(View.GONE);
        } else {
            emailTextView.setVisibility(View.VISIBLE);
            emailTextView.setText(email);
        }

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        phoneIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the permission is missing the helper may start a request and returns true,
                // so the call is deferred to onRequestPermissionsResult.
                boolean permmissionMissing = isMissingPermission(android.Manifest.permission.CALL_PHONE, true, REQUEST_PERMISSION_PHONECALL);
                if (!permmissionMissing) {
                    UIUtils.makePhoneCall(mContext, phoneNumber);
                }

            }
        });

        messageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.sendTextMessage(mContext, phoneNumber);
            }
        });

        emailIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.sendEmail(mContext, email);
            }
        });
        // The title must be removed before the dialog's content is set, which for a DialogFragment
        // happens after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    /**
     * Check whether some necessary permissions are missing or not
     *
     * @param permission      The name of the permission to be checked
     * @param shouldRequest   True means you want to request the permission if it's missing
     * @param requestCode     The request code which is used to identify the permission request
     * @return True means the specific permission is missing, otherwise return false
     */
    private boolean isMissingPermission(String permission, boolean shouldRequest, int requestCode) {
        // The result reflects only this check; a request started below does not change it, so a
        // missing permission returns true even while a request is pending.
        boolean missingPermission = ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED;
        if (missingPermission && shouldRequest) {
            // When a rationale should be shown, no request is made and the user is sent to the
            // settings prompt instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                UIUtils.promptPermissionSettings(getActivity());  // apply a dialog to prompt user do permission settings by themselves
            } else {
                // request the permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The fragment's own requestPermissions delivers the result to this fragment's
                    // onRequestPermissionsResult; the other branch routes the request through the
                    // host activity.
                    requestPermissions(new String[] { permission }, requestCode);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                }
            }
        }
        return missingPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)  {
        switch (requestCode) {
            case REQUEST_PERMISSION_SMS:
                // An empty grantResults means the request was interrupted, so the length check
                // guards the index; each request asks for one permission, so only the first result
                // is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIUtils.sendTextMessage(mContext, phoneNumber);
                }
                break;
            case REQUEST_PERMISSION_PHONECALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIUtils.makePhoneCall(mContext, phoneNumber);
                }
                break;
            default: break;
        }
    }
}
