/*
 * Abstract gallery item click callback receiving the item's title and page position.
 */
package com.cyderix.mobile.impl;

public abstract class OnAttachmentGalleryItemClickListener{

	public abstract void onItemClick(String title, int pagePosition);
}
