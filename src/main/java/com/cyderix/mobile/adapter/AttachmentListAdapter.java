/*
 * Shows DocumentModel attachments as grid cells, each with a square thumbnail, a file name, a
 * video marker and a selection checkbox. In edit mode, documents without an id get a checkbox;
 * toggling it adds the document to or removes it from mSelectSet, and the whole set is passed to
 * the Callback. removeItems drops documents from the list and deletes them: saved ones are marked
 * Deleted and saved, local ones are deleted together with their file. Cell size comes from
 * setItemHeight, which triggers a redraw. The data list and the selection set are each locked on
 * themselves while they are read or changed.
 */
package com.cyderix.mobile.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.uibase.R;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Attachment list adapter which supports select attachments
 * 
 */
public class AttachmentListAdapter extends BaseAdapter {

	private final Context mContext;

	private List<DocumentModel> datas;

	private boolean isEdit;

	/**
	 * The Callback receives this same set instance, not a snapshot of it.
	 */
	public HashSet<DocumentModel> mSelectSet;

	/**
	 * Stays 0 until setItemHeight is called; the side is then Math.max(0, 0 - padding) = 0, so
	 * images are 0 x 0 and containers are 30 high.
	 */
	private int mItemWidth = 0;

	/**
	 * Only stored and returned for callers; the cell layout does not read it.
	 */
	private int mNumColumns = 0;

	public AttachmentListAdapter(Context context, List<DocumentModel> datas,Callback callback) {
		this.mContext = context;
		this.datas = datas;
		mSelectSet = new HashSet<DocumentModel>();
		mCallback = callback;
	}

	@Override
	public int getCount() {
		if (datas != null) {
			synchronized (datas) {
				return datas != null ? datas.size() : 0;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (datas == null) {
			return null;
		}
		synchronized (datas) {
			return datas != null ? (datas.get(position)) : 0;
		}
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// A fresh cell is inflated on each call, and convertView is never reused.
		View item = layoutInflater.inflate(R.layout.am_attachment_list_item,
				null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.itemContainer = (RelativeLayout) item
				.findViewById(R.id.attachment_item_container);
		viewHolder.itemImage = (ImageView) item.findViewById(R.id.item_image);
		viewHolder.itemCheck = (CheckBox) item.findViewById(R.id.item_check);
		viewHolder.itemDesc = (TextView) item.findViewById(R.id.item_desc);
		viewHolder.videoImage = (ImageView) item.findViewById(R.id.video_image);
		item.setTag(viewHolder);

		viewHolder.itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// mItemWidth less the row's padding sets the image's width and height, keeping thumbnails
		// square. The container gets 30 more for the caption: a width of 200 with a padding of 8
		// gives an image of 184 x 184 and a container of 214.
		int side = Math.max(0, mItemWidth - item.getPaddingLeft() - item.getPaddingRight());
		if (viewHolder.itemImage.getLayoutParams().height != side) {
			viewHolder.itemImage.getLayoutParams().width = side;
			viewHolder.itemImage.getLayoutParams().height = side;
			viewHolder.itemContainer.getLayoutParams().height = side + 30;
		}
		final DocumentModel documentModel;
		synchronized (datas) {
			documentModel = datas.get(position);
		}
		String url = documentModel.getSourceFilePath();
		String fileName = documentModel.getFileName();
		// Without a stored name, the name is taken from the last part of the source path.
		if (fileName == null) {
			fileName = FileUtils.getFileName(url);
		}
		viewHolder.itemDesc.setText(fileName);
		try {
			String path = url;
			// A content URI is resolved to a file path so that the MIME type can be found from the
			// file; after this the cell's tag holds the path, not the ViewHolder.
			if (path.startsWith("content:")) {
				path = UIUtils.getPath(mContext, Uri.parse(path));
			}
			item.setTag(path);
			String type = UIUtils.getMimeType(new File(path));
			viewHolder.videoImage.setVisibility(type.startsWith("video") ? View.VISIBLE
					: View.GONE);
			// Images and videos use the stored thumbnail path if there is one, otherwise the
			// source path; any other type always uses the source path. A video with a thumbnail
			// loads the thumbnail, and a PDF loads its own path.
			boolean isNeedThumbnail = type.startsWith("image")
					|| type.startsWith("video");

			String s = Utils.isNotEmpty(documentModel.getThumbailFilePath()) ? documentModel
					.getThumbailFilePath() : path;
			Bitmap bitmap = UIUtils.transformBitmap(mContext, isNeedThumbnail ? s : path);
			if (bitmap != null) {
				viewHolder.itemImage.setImageBitmap(bitmap);
			}
		} catch (Throwable t) {
			// Any failure while resolving the path, reading the type or decoding the bitmap is
			// logged; the cell still shows its name and checkbox.
			AMLogger.getLogger().error(t);
		}

		// Only documents without an id can be selected, and only in edit mode.
		if (isEdit && documentModel.getId() == null) {
			viewHolder.itemCheck.setVisibility(View.VISIBLE);
		} else {
			viewHolder.itemCheck.setVisibility(View.GONE);
		}
		// The box is set from the selection before the listener is attached, so setting it does
		// not toggle the selection.
		viewHolder.itemCheck.setChecked(mSelectSet != null && mSelectSet.contains(documentModel));
		viewHolder.itemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				toogleSelections(documentModel);
			}
		});
		return item;

	}

	public void setItemHeight(int height) {
		// Passing the current value returns early and avoids a needless redraw.
		if (height == mItemWidth) {
			return;
		}
		mItemWidth = height;
		notifyDataSetChanged();
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	/**
	 * Flips the item's membership and reports the updated set while still holding its lock, so the
	 * callback sees a consistent set.
	 */
	public void toogleSelections(DocumentModel item) {
		if (mSelectSet != null) {
			synchronized (mSelectSet) {
				if (mSelectSet.contains(item)) {
					mSelectSet.remove(item);
				} else {
					mSelectSet.add(item);
				}
				mCallback.onAdapterSelectedChanged(mSelectSet);
			}
		}
	}

	public void setEditMode(boolean isEdit) {
		this.isEdit = isEdit;
		// Entering or leaving edit mode drops every selection; the Callback is not told of this
		// clear.
		clearSelectSet();
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return isEdit;
	}

	public int getSelectCount() {
		if (mSelectSet == null) {
			return 0;
		}
		synchronized (mSelectSet) {
			return mSelectSet.size();
		}
	}

	public HashSet<DocumentModel> getSelectSet() {
		return mSelectSet;
	}

	public void clearSelectSet() {
		if (mSelectSet != null) {
			synchronized (mSelectSet) {
				mSelectSet.clear();
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	public void refreshAdapter(List<DocumentModel> sources) {
		// A null list is ignored and the current data stays in place; otherwise the adapter
		// switches to the new list.
		if (sources != null) {
			synchronized (sources) {
				this.datas = sources;
				notifyDataSetChanged();
			}
		}
	}

	public void removeItems(HashSet<DocumentModel> data) {
		if (datas != null && data != null) {
			synchronized (datas) {
				Iterator<DocumentModel> i = data.iterator();
				while (i.hasNext()) {
					DocumentModel model = i.next();
					datas.remove(model);
					// A saved document is soft-deleted by status, while a document with only a
					// local id is deleted from storage along with its file; a document with
					// neither id is only taken out of the list.
					if (model.getId() != null) {
						model.setEntityStatus(AMEntityStatus.Deleted);
						model.save();
					} else if(model.getMId() !=null ){
						model.delete();
						UIUtils.deleteFile(model);
						
					}
				}
				notifyDataSetChanged();
			}
		}
	}

	public void addItem(DocumentModel item) {
		// With no list in place, the item is dropped.
		if (datas != null) {
			synchronized (datas) {
				datas.add(item);
				notifyDataSetChanged();
			}
		}
	}

	public List<DocumentModel> getListSources() {
		return datas;
	}

	class ViewHolder {

		RelativeLayout itemContainer;
		ImageView itemImage;
		TextView itemDesc;
		CheckBox itemCheck;
		ImageView videoImage;
	}

	public interface Callback {
		void onAdapterSelectedChanged(HashSet<DocumentModel> selectedDocumentModels);
	}

	private final Callback mCallback;
}
