/*
 * Abstract listener with separate inspection and case search callbacks, each given a
 * SearchFormInfo.
 */
package com.cyderix.mobile.impl;

import com.cyderix.mobile.util.SearchFormInfo;

public abstract class OnSearchResultListener{

	public abstract void onSearchInspection(SearchFormInfo searchFormInfo);

	public abstract void onSearchCase(SearchFormInfo searchFormInfo);
}
