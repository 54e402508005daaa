/*
 * Abstract search-click callback receiving the SearchContactRequest for a contact search.
 */
package com.cyderix.mobile.impl;

import com.cyderix.framework.model.SearchContactRequest;

public abstract class OnSearchContactListener {

    public abstract void onSearchClick(SearchContactRequest request);

}
