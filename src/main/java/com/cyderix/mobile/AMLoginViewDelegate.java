/*
 * Callbacks from a login dialog: success, not logged in with a cancel flag, failure with an error,
 * and credential fetch.
 */
package com.cyderix.mobile;

public interface AMLoginViewDelegate {

	/**
	 * 登录成功回调
	 */
	void amDialogLogin(AMLoginView dialog);
	
	/**
	 * 未登录回调
	 */
	void amDialogNotLogin(final boolean cancel);
	
	/**
	 * 登录失败回调
	 */
	void amDialogLoginFailure(final AMError error);
	
	/**
	 * 获取访问凭证回调
	 */
	void amDialogFetch(AMLoginView dialog);
}
