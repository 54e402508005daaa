/*
 * Callbacks for session events: login success, cancelled login, login failure, logout, and invalid
 * session with an error.
 */
package com.cyderix.mobile;

public interface AMSessionDelegate {

	/**
	 * 登录成功
	 */
	void amDidLogin();
	
	/**
	 * 操作取消
	 */
	void amDidCancelLogin();
	
	/**
	 * 登录失败
	 */
	void amDidLoginFailure(final AMError error);
	
	/**
	 * 登出
	 */
	void amDidLogout();
	
	/**
	 * 无效的Session
	 */
	void amDidSessionInvalid(final AMError error);
}
