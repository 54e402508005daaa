/*
 * Shows a contact search form from the fragment in activity_look_up_contacts. When a search is
 * submitted, it opens the search results screen with the search request, the record id and the
 * inspection id, then closes itself.
 */
package com.cyderix.inspector.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyderix.framework.model.SearchContactRequest;
import com.cyderix.inspector.R;
import com.cyderix.mobile.fragment.LookUpContactFragment;
import com.cyderix.mobile.impl.OnSearchContactListener;

public class LookUpContactsActivity extends CommonActivity {
    private LookUpContactFragment lookUpContactFragment;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_look_up_contacts);

        recordId = getIntent().getStringExtra("RecordId");

        // The layout must declare amLookUpFragment as a LookUpContactFragment; otherwise the cast
        // fails or the listener call below hits a null.
        lookUpContactFragment = (LookUpContactFragment) getSupportFragmentManager()
                .findFragmentById(R.id.amLookUpFragment);

        lookUpContactFragment.setonSearchContactListener(new OnSearchContactListener() {
            @Override
            public void onSearchClick(SearchContactRequest contactSearchModel) {
                Intent intent = new Intent(LookUpContactsActivity.this, SearchContactsResultActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("contactModelValue", contactSearchModel);
                mBundle.putString("RecordId", recordId);
                // The inspection id is read from this activity's intent, falling back to -1 when
                // absent, and is passed along next to the record id.
                mBundle.putLong("InspectionId", getIntent().getLongExtra("InspectionId", -1L));
                intent.putExtras(mBundle);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        lookUpContactFragment.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        lookUpContactFragment.onPause();
    }
}
