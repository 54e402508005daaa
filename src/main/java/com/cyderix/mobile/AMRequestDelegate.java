package com.cyderix.mobile;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Only onStart must be implemented. The success and failure callbacks do nothing unless they are
 * overridden.
 */
public abstract class AMRequestDelegate extends HttpResponseLogHandler{

	public AMRequestDelegate() {

	}

	/**
	 * 开始请求
	 */
	public abstract void onStart();
	
	/**
	 * 请求成功回调
	 * 
	 * @param content
	 */
	public void onSuccess(JSONObject content) {
	}
	
	/**
	 * 请求Bitmap成功回调
	 * 
	 * @param bitmap
	 */
	public void onSuccess(Bitmap bitmap) {
	}

	/**
	 * 请求失败回调
	 * 
	 * @param error
	 */
	public void onFailure(AMError error) {
	}
}
