/*
 * Shows the attachments of one referenced entity as a grid of DocumentModel tiles, and lets the
 * user add new ones from the camera, the video camera, a sound recorder or a file picker, and
 * delete selected ones. The host must call initData after onCreateView, because it builds the
 * AttachmentListAdapter and sizes the grid's columns on layout. The add button or menu opens
 * showChooser, which starts an external activity. onActivityResult turns the returned file into a
 * saved DocumentModel, adds it to the adapter and tells the entity-changed listener. Edit mode
 * runs an ActionMode whose callback shares mSelectionMode and mSelectSet with the fragment for
 * deleting. The flag isCanEdit keeps the empty message, the edit button and the edit menu item in
 * step with whether the list has items.
 */
package com.cyderix.mobile.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.authorization.UserPreferences;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.framework.log.AMLogger;
import com.cyderix.mobile.adapter.AttachmentListAdapter;
import com.cyderix.mobile.impl.AMEntityChangedListener;
import com.cyderix.mobile.impl.OnAttachmentsItemClickListener;
import com.cyderix.mobile.util.MessengerHandler;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.util.Utils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uidocument.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment is its own click listener. Grid taps go to the host listener only outside edit
 * mode, and long presses are not consumed.
 */
public class AMAttachmentListFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnClickListener {

	/**
	 * These request codes are matched in onActivityResult. While an add is pending, the chosen one
	 * is also kept in addAttachmentCategoryId. They are public so other code can compare against
	 * getAddAttachmentCategoryId.
	 */
	public static final int REQUEST_CODE_PICK_PHOTO_OR_VIDEO = 1;
	public static final int REQUEST_CODE_TAKE_PHOTO = 2;
	public static final int REQUEST_CODE_TAKE_VIDEO = 3;
	public static final int REQUEST_CODE_TAKE_AUDIO = 4;

	private static final String TAG = AMAttachmentListFragment.class.getSimpleName();
    /**
     * Permission request codes come back through onRequestPermissionsResult, a separate callback
     * from activity results. Sharing the value 1 with REQUEST_CODE_PICK_PHOTO_OR_VIDEO therefore
     * does not clash.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1;
    private static final int REQUEST_PERMISSION_VIDEOCAMERA = 2;

	/**
	 * These pixel sizes are read in onActivityCreated. The global layout listener in initData uses
	 * them to work out the column count and tile height.
	 */
	private int mAttachImageThumbSize;
	private int mImageThumbSpacing;
	private GridView mGridView;
	private AttachmentListAdapter mAdapter;
	private RelativeLayout linTitle;
	private ImageButton mAddButton;
	private ImageButton mEditButton;
	private boolean isPreview = false;
	private Activity mActivity;
	/**
	 * This is non-null only between SelectionModeCallback.onCreateActionMode and
	 * onDestroyActionMode. updateSelectionMode uses it to choose between invalidating the open
	 * mode and starting a new one.
	 */
	private ActionMode mSelectionMode;
	/**
	 * toogleSelection replaces this with the set the adapter reports. switchToNormalMode clears
	 * it, and deleteSelectItems passes it to removeItems.
	 */
	private HashSet<DocumentModel> mSelectSet = new HashSet<DocumentModel>();
	private String refId = "";
	private String refType = "";
	private LinearLayout mEmptyMessage;
	private boolean mIsViewCreated;
	/**
	 * These hold the file the camera app writes into. They must outlive activity recreation while
	 * the camera app is in front, so they are saved in onSaveInstanceState and restored in
	 * onCreate before onActivityResult reads them.
	 */
	private String cameraImagePath = "";
	private String cameraVideoPath = "";
	private boolean isHide = false;
	/**
	 * This is true while edit mode is on, and onItemClick checks it to keep taps from reaching the
	 * host listener.
	 */
	private boolean isShowActionMode = false;
	private boolean isReadOnly = false;
	/**
	 * This is true when the list has items. It decides between the empty message and the grid, the
	 * edit button's visibility and whether menu_edit is enabled.
	 */
	private boolean isCanEdit = false;
	private OnAttachmentsItemClickListener onItemClickListener;
	/**
	 * The value is -1 when no add is pending. Each add action sets it to its request code just
	 * before launching, and onActivityResult resets it.
	 */
	private int addAttachmentCategoryId = -1;
	private AMEntityChangedListener entityChangedListener;
	private MessengerHandler msgHandler;
	String mCurrentPhotoPath;
	SharedPreferences sharedpreferences;

	/**
	 * This is called with null after every add or delete so the host knows the attachments
	 * changed. It does nothing when no listener is set.
	 */
	private void onEntityChangedListener(Object entity) {
		if (entityChangedListener != null)
			entityChangedListener.onChanged(entity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
		// called.
		setHasOptionsMenu(true);
		mActivity = getActivity();
		// UIUtils.showMessageToast posts its error toasts through this handler.
		msgHandler = new MessengerHandler(mActivity);
		AMLogger.logError("AMAttachmentListFragment create");
		// A fresh start has no bundle, so both paths keep their empty defaults.
		if (savedInstanceState != null) {
			cameraImagePath = savedInstanceState.getString("cameraImagePath", "");
			cameraVideoPath = savedInstanceState.getString("cameraVideoPath", "");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraImagePath", cameraImagePath);
		outState.putString("cameraVideoPath", cameraVideoPath);
	}

	public void setOnAttachmentsItemClickListener(OnAttachmentsItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.am_attachment_list, container, false);
		// This sets up the host activity's action bar. The title is set only on phones; on tablets
		// the in-layout header linTitle takes its place, see showOrHideTabletTile.
		ActionBar actionBar = mActivity.getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		if (!UIUtils.isTablet(mActivity)) {
			actionBar.setTitle(getString(R.string.attachment_title));
		}
		actionBar.show();

		// updateSelectionMode reads this flag and ends any selection mode when the view was never
		// created.
		mIsViewCreated = true;
		mGridView = (GridView) v.findViewById(R.id.gridView);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		linTitle = (RelativeLayout) v.findViewById(R.id.lin_title);
		mAddButton = (ImageButton) v.findViewById(R.id.add);
		mEditButton = (ImageButton) v.findViewById(R.id.edit);
		mAddButton.setOnClickListener(this);
		mEditButton.setOnClickListener(this);
		mEmptyMessage = (LinearLayout) v.findViewById(R.id.empty_message);
		AMLogger.logError("AMAttachmentListFragment onCreateView");
		return v;
	}

	@Override
	public void onDestroyView() {
		AMLogger.logError("AttachmentsFragment onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Thumbnail dimensions are read only while the fragment is attached, since mActivity's
		// resources are needed.
		if (isAdded()) {
			mAttachImageThumbSize = mActivity.getResources()
					.getDimensionPixelSize(R.dimen.image_thumbnail_size);
			mImageThumbSpacing = mActivity.getResources()
					.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		}
	}

	public void setPreview(boolean isPreview) {
		this.isPreview = isPreview;
	}

	/**
	 * This touches the buttons, so it must run after onCreateView. Read-only mode also hides the
	 * menu items in onPrepareOptionsMenu, and the click handlers re-check isReadOnly.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
		mAddButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
		mEditButton.setVisibility(isReadOnly ? View.GONE : View.VISIBLE);
	}

	/**
	 * On a tablet with isHide false, the header bar shows and onCreateOptionsMenu skips the menu.
	 * With isHide true, the header is hidden and the menu is inflated. On phones the header is
	 * always hidden.
	 */
	public void showOrHideTabletTile(boolean isHide) {
		this.isHide = isHide;
		if (UIUtils.isTablet(mActivity) && !this.isHide) {
			linTitle.setVisibility(View.VISIBLE);
		} else {
			linTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * Each call builds a new adapter. A null or empty list makes isCanEdit false, an empty refId
	 * becomes "", and refType is stored as given, possibly null.
	 */
	public void initData(String refId, String refType, List<DocumentModel> urls) {
		if (urls != null && urls.size() != 0) {
			isCanEdit = true;
		} else {
			isCanEdit = false;
		}
		this.refId = Utils.isNotEmpty(refId) ? refId : "";
		this.refType = refType;

		mAdapter = new AttachmentListAdapter(mActivity, urls, new AttachmentListAdapter.Callback() {
			@Override
			public void onAdapterSelectedChanged(HashSet<DocumentModel> mSelectSet) {
				toogleSelection(mSelectSet);
			}
		});
		mGridView.setAdapter(mAdapter);
		// This sizes columns once, while the adapter still reports 0 columns. For example, width
		// 1080, thumbnail 200 and spacing 16 give 1080/216 = 5 columns, and a column width of
		// 1080/5 - 16 = 200 is used as the item height, so tiles are square. A width of 0 before
		// layout yields 0 columns, so nothing is set and the next layout pass tries again.
		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mAdapter.getNumColumns() == 0) {
							final int numColumns = (int) Math.floor(mGridView.getWidth()
									/ (mAttachImageThumbSize + mImageThumbSpacing));

							if (numColumns > 0) {
								final int columnWidth = (mGridView.getWidth() / numColumns)
										- mImageThumbSpacing;

								mAdapter.setNumColumns(numColumns);
								mAdapter.setItemHeight(columnWidth);
							}
						}
					}
				});
		refreshListStatus(isCanEdit);
	}

	/**
	 * The edit button is left alone in read-only mode so it stays hidden. invalidateOptionsMenu
	 * makes onPrepareOptionsMenu re-apply isCanEdit to menu_edit.
	 */
	private void refreshListStatus(boolean isCanEdit) {
		if (!isCanEdit) {
			mEmptyMessage.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.GONE);
		} else {
			mEmptyMessage.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
		}
		if (!isReadOnly) {
			mEditButton.setVisibility(isCanEdit ? View.VISIBLE : View.GONE);
		}
		mActivity.invalidateOptionsMenu();
	}

	public void updateAttachmentList() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public List<DocumentModel> getAttachmentsList() {
		// This returns null until initData has created the adapter.
		return mAdapter != null ? mAdapter.getListSources() : null;
	}

	/**
	 * Calls made before initData are ignored. A null list leaves isCanEdit true; only a non-null
	 * empty list turns it false. The visibility is updated before the adapter receives the new
	 * data.
	 */
	public void refreshData(List<DocumentModel> datas) {
		if (mAdapter != null) {
			isCanEdit = true;
			if (datas != null && datas.size() == 0) {
				isCanEdit = false;
			}
			refreshListStatus(isCanEdit);
			mAdapter.refreshAdapter(datas);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is re-notified on every resume so tiles are redrawn after returning from
		// another screen.
		updateAttachmentList();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AMLogger.logError("AMAttachmentListFragment onDestroy");
		// This ends any open action mode through the programmatic path, so its destroy callback
		// does not finish it a second time.
		finishSelectionMode();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Phones always get the options menu. Tablets get it only when the header bar is hidden.
		if (!UIUtils.isTablet(mActivity) || isHide)
			inflater.inflate(R.menu.list_menu_options, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// menu_edit is absent when the menu was not inflated, for example on a tablet with a
		// visible header. In that case none of the items are touched, and menu_add is expected to
		// come from the same resource.
		if (menu.findItem(R.id.menu_edit) != null) {
			menu.findItem(R.id.menu_edit).setEnabled(isCanEdit);
			menu.findItem(R.id.menu_add).setVisible(!isReadOnly);
			menu.findItem(R.id.menu_edit).setVisible(!isReadOnly ? true : false);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		// Add and edit do nothing in read-only mode and fall through to super. Home finishes the
		// host activity.
		if (itemId == R.id.menu_add && !isReadOnly) {
			showChooser();
			result = super.onOptionsItemSelected(item);
		} else if (itemId == R.id.menu_edit && !isReadOnly) {
			switchToEditMode();
		} else if (itemId == android.R.id.home) {
			mActivity.finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * This is kept so finishSelectionMode can mark the closing as programmatic on the callback of
	 * the current mode.
	 */
	private SelectionModeCallback mLastSelectionModeCallback;

	/**
	 * There are three cases. If the view is missing, the mode is ended. If a mode is open, it is
	 * invalidated so its title is recomputed. Otherwise a new mode starts, but only when isEdit is
	 * true; each new mode gets a fresh callback whose mClosedByUser starts true.
	 */
	public void updateSelectionMode(boolean isEdit) {
		if (!mIsViewCreated) {
			finishSelectionMode();
		} else if (mSelectionMode != null) {
			updateSelectionModeView();
		} else if (isEdit) {
			mLastSelectionModeCallback = new SelectionModeCallback();
			mActivity.startActionMode(mLastSelectionModeCallback);
		}
	}

	/**
	 * This resets the views first. mClosedByUser is then cleared before finish(), so
	 * onDestroyActionMode does not re-enter here. When the user closes the mode instead,
	 * onDestroyActionMode nulls mSelectionMode before calling this, so finish() is skipped.
	 */
	public void finishSelectionMode() {
		switchToNormalMode();
		if (mSelectionMode != null) {
			mLastSelectionModeCallback.mClosedByUser = false;
			mSelectionMode.finish();
		}
	}

	public void setEntityChangedListener(AMEntityChangedListener entityChangedListener) {
		this.entityChangedListener = entityChangedListener;
	}

	private void updateSelectionModeView() {
		mSelectionMode.invalidate();
	}

	/**
	 * Buttons are hidden and grid taps are blocked while the adapter shows selection state. The
	 * contextual action mode then starts.
	 */
	public void switchToEditMode() {
		mAddButton.setVisibility(View.GONE);
		mEditButton.setVisibility(View.GONE);
		isShowActionMode = true;
		if (mAdapter != null) {
			mAdapter.setEditMode(true);
		}
		updateSelectionMode(true);
	}

	public void switchToNormalMode() {
		mAddButton.setVisibility(View.VISIBLE);
		mEditButton.setVisibility(View.VISIBLE);
		isShowActionMode = false;
		// This clears whichever set object the adapter callback last handed over.
		mSelectSet.clear();
		if (mAdapter != null) {
			mAdapter.setEditMode(false);
		}
	}

	/**
	 * The value is -1 unless an add launched from this fragment is still waiting for its result.
	 */
	public int getAddAttachmentCategoryId() {
		return addAttachmentCategoryId;
	}

	/**
	 * Choice indices follow the order of the string array: 0 is photo, 1 is video, 2 is audio and
	 * 3 is file pick. Any other index only closes the dialog.
	 */
	private void showChooser() {
		String[] addAttachmentsMode = mActivity.getResources().getStringArray(
				R.array.add_photo_audio_video_arrays);
		CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
		dialog.setTitle(getString(R.string.select_mode));
		dialog.setItems(addAttachmentsMode,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePhoto();
						} else if (which == 1) {
							takeVideo();
						} else if (which == 2){
							takeAudio();
						} else if (which == 3){
							showPickView();
						}
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * When the camera permission is missing, a request is made and onRequestPermissionsResult
	 * calls this again after it is granted.
	 */
	private void takePhoto() {
		if (isMissingPermission(Manifest.permission.CAMERA, true, REQUEST_PERMISSION_CAMERA)) {
			return;
		}

        try {

			// Each capture gets a new temporary path, and any leftover file there is deleted so
			// the result reflects only this capture.
			cameraImagePath = UIUtils.setUpFileTempSavePath(mActivity,FileUtils.uniqueTempFileName() + ".png");
            File file =new File(cameraImagePath);
            if (file.exists()){
				file.delete();
			}
			addAttachmentCategoryId = REQUEST_CODE_TAKE_PHOTO;

			Uri photoURI = null;
			try{
				// The authority is the package name plus ".FileProvider". It must match a
				// FileProvider declared with that authority, or getUriForFile throws.
				photoURI = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".FileProvider", file);
			}catch (Exception e) {
				Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
			}

			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			try{
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				// These flags let the camera app write into the content URI it was given.
				takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}catch (Exception e) {
				Log.e("-->>", ": "+e.toString());
			}

			startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
        } catch(android.content.ActivityNotFoundException ex){
            UIUtils.showMessageToast(msgHandler, getString(R.string.open_app_error_message));
        }
	}

	/**
	 * File.createTempFile inserts random characters between the timestamped prefix and the suffix.
	 * The stored path gets a "content:" prefix.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		File image = File.createTempFile(imageFileName, ".png", storageDir);
		mCurrentPhotoPath = "content:" + image.getAbsolutePath();
		return image;
	}

	/**
	 * This follows the same flow as takePhoto, with its own permission request code so the retry
	 * after granting starts a video capture.
	 */
	private void takeVideo() {
		if (isMissingPermission(Manifest.permission.CAMERA, true, REQUEST_PERMISSION_VIDEOCAMERA)) {
			return;
		}

		try {
            Intent i = new Intent();
            i.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            cameraVideoPath = UIUtils.setUpFileTempSavePath(mActivity,FileUtils.uniqueTempFileName() + ".mp4");
            File file =new File(cameraVideoPath);
            if (file.exists()){
                file.delete();
            }
			addAttachmentCategoryId = REQUEST_CODE_TAKE_VIDEO;
			Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".FileProvider", file);
			i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			startActivityForResult(i, REQUEST_CODE_TAKE_VIDEO);
        }catch(android.content.ActivityNotFoundException ex){
            UIUtils.showMessageToast(msgHandler, getString(R.string.open_app_error_message));
        }
	}

	/**
	 * No output file is supplied. The recorder's result URI comes back in the intent data and is
	 * copied in onActivityResult.
	 */
	private void takeAudio(){
		try {
			addAttachmentCategoryId = REQUEST_CODE_TAKE_AUDIO;
			Intent i = new Intent();
			i.setAction(Audio.Media.RECORD_SOUND_ACTION);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			startActivityForResult(i, REQUEST_CODE_TAKE_AUDIO);
		}catch(android.content.ActivityNotFoundException ex){
			UIUtils.showMessageToast(msgHandler, getString(R.string.open_app_error_message));
		}
	}

	/**
	 * This accepts any MIME type. CATEGORY_OPENABLE limits the offers to content that can be
	 * opened as a stream.
	 */
	private void showPickView() {
		try{
			addAttachmentCategoryId = REQUEST_CODE_PICK_PHOTO_OR_VIDEO;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);

			startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO_OR_VIDEO);
		} catch(android.content.ActivityNotFoundException ex){
			UIUtils.showMessageToast(msgHandler, getString(R.string.open_app_error_message));
		}
	}

	/**
	 * This returns true when the permission is not granted. When asked to request, it either sends
	 * the user to settings when a rationale is due, or calls the fragment's requestPermissions so
	 * the answer reaches this fragment. With requestPermission false it only checks.
	 */
	private boolean isMissingPermission(String permission, boolean requestPermission, int requestID) {
		boolean isMissingPermission = ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED;
		if (isMissingPermission && requestPermission) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
				UIUtils.promptPermissionSettings(getActivity());
			} else {
				requestPermissions(new String[]{permission}, requestID);
			}
		}
		return isMissingPermission;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION_CAMERA:
				if (!isMissingPermission(Manifest.permission.CAMERA, false, REQUEST_PERMISSION_CAMERA)) {
					takePhoto();
				}
				break;
			case REQUEST_PERMISSION_VIDEOCAMERA:
				if (!isMissingPermission(Manifest.permission.CAMERA, false, REQUEST_PERMISSION_CAMERA)) {
					takeVideo();
				}
				break;
		}
	}

	/**
	 * The deletion waits for the user to confirm in a dialog.
	 */
	public void deleteSelectItems() {
		CustomDialog.Builder alertDialog = new CustomDialog.Builder(mActivity)
				.setNegativeButton(R.string.action_cancel,null)
				.setPositiveButton(R.string.action_ok,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// removeItems must run before finishSelectionMode, because
						// switchToNormalMode clears mSelectSet.
						mAdapter.removeItems(mSelectSet);
						finishSelectionMode();
						if (mAdapter.getCount() == 0) {
							isCanEdit = false;
							refreshListStatus(isCanEdit);
						}
						onEntityChangedListener(null);
						dialog.dismiss();
					}
				});
				alertDialog.setTitle(R.string.action_delete);
				alertDialog.setMessage(String.format(getString(R.string.dialog_clear_message),getString(R.string.attachments)));
		alertDialog.show();
	}

	/**
	 * This adopts the adapter's current selection and shows its size, for example "3 selected",
	 * when a mode is open.
	 */
	private void toogleSelection(HashSet<DocumentModel> mSelectSet) {
		this.mSelectSet = mSelectSet;
		if (mSelectionMode != null) {
			mSelectionMode.setTitle(mSelectSet.size() + " "
					+ getString(R.string.selected));
		}
	}

	private class SelectionModeCallback implements ActionMode.Callback {

		/**
		 * This is true when the user dismissed the mode. finishSelectionMode sets it to false for
		 * programmatic closes.
		 */
		boolean mClosedByUser = true;
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// The mode is stored so the fragment can retitle, invalidate or finish it later.
			mSelectionMode = mode;
			/** Inflating our menu resource file to use in the action mode */
			MenuInflater inflater = mActivity.getMenuInflater();
			inflater.inflate(R.menu.list_cab_options, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			mSelectionMode.setTitle(mSelectSet.size() + " "
					+ getString(R.string.selected));
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.menu_delete) {

				// Delete with no adapter or an empty selection is ignored. Every item returns
				// true, marking the click as handled.
				if (mAdapter == null || mSelectSet.size() <= 0) {
					return true;
				}

				deleteSelectItems();

			}

			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// The mode is nulled first, so a finishSelectionMode call from here skips calling
			// finish() again.
			mSelectionMode = null;
			switchToNormalMode();
			if (mClosedByUser)
				finishSelectionMode();
		}

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.add && !isReadOnly) {
			showChooser();
		} else if (id == R.id.edit && !isReadOnly) {
			switchToEditMode();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves long presses unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (onItemClickListener != null && !isShowActionMode) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * A model is returned even for an empty or missing path, but then only the source path, if
	 * any, is set. For an existing file, the thumbnail path comes from transformUploadImage using
	 * the user's preferences, falling back to the original path on an exception. The model is
	 * saved only when refId is non-null.
	 */
	private DocumentModel saveAttachment(String fileFullPath) {
		DocumentModel dModel = new DocumentModel();
		if (!TextUtils.isEmpty(fileFullPath)) {
			dModel.setSourceFilePath(fileFullPath);

			String fileName = FileUtils.getFileName(fileFullPath);
			File f = new File(fileFullPath);
			if (f.exists() && f.isFile()) {
				SharedPreferences sharedPreferences = UserPreferences.getSharedPreferences(getActivity());
				String newFilePath = "";

				try{
					newFilePath = UIUtils.transformUploadImage(getActivity(), f, sharedPreferences);
				} catch (Exception e){
					AMLogger.logError(e.toString());
					newFilePath = fileFullPath;
				}

				if (Utils.isNotEmpty(newFilePath))
					dModel.setThumbailFilePath(newFilePath);
				dModel.setFileName(fileName);
				dModel.setEntityStatus(AMEntityStatus.NewCreated);
				dModel.setEntityType(refType);
				if (refId != null) {
					dModel.setReferenceId(refId);
					dModel.save();
				}
			}
		}
		return dModel;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick branch does not check resultCode, but it needs returned data with a URI. The
		// file is copied into app storage under "Inspection" when refType contains that word, for
		// example "SiteInspection", and under "Record" otherwise. It is named from its MIME type,
		// and the copy is what gets saved.
		if (requestCode == REQUEST_CODE_PICK_PHOTO_OR_VIDEO
				&& mAdapter != null && data != null && data.getData()!=null) {
			System.out.println("pic path: "+data.getData().toString());
			String path = UIUtils.getPath(mActivity, data.getData());
			if (TextUtils.isEmpty(path) || !new File(path).exists()) {
				UIUtils.showMessageToast(msgHandler, getString(R.string.fetch_file_error_message));
				return;
			}
			String mime = UIUtils.getMimeType(path);
			String name = FileUtils.getDefaultFileName(mime,"");

			String entityName = "Record";
			if (refType != null) {
				if (refType.contains("Inspection")) {
					entityName = "Inspection";
				}
			}
			String filePath = UIUtils.makeFilePath(mActivity, entityName, name);
			UIUtils.copyFile(path, filePath);
			DocumentModel model = saveAttachment(filePath);
			mAdapter.addItem(model);
			onEntityChangedListener(null);
		}

		// Photo and video results need RESULT_OK and the path stored before launching, which may
		// have been restored from saved state.
		if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			if (!TextUtils.isEmpty(cameraImagePath)) {
				DocumentModel model = saveAttachment(cameraImagePath);
				mAdapter.addItem(model);
				onEntityChangedListener(null);
			}
		}

		if (requestCode == REQUEST_CODE_TAKE_VIDEO
				&& resultCode == Activity.RESULT_OK
				&& mAdapter != null) {
			if (!TextUtils.isEmpty(cameraVideoPath)) {
				DocumentModel model = saveAttachment(cameraVideoPath);
				mAdapter.addItem(model);
				onEntityChangedListener(null);
			}
		}

		// The recorder's content URI is written to a new temporary .amr file, and that file
		// becomes the attachment.
		if (requestCode == REQUEST_CODE_TAKE_AUDIO
				&& mAdapter != null && data != null && data.getData()!=null) {
			String fileAudioPath = UIUtils.saveFile(mActivity, data.getData(), FileUtils.uniqueTempFileName() + ".amr");
			DocumentModel model = saveAttachment(fileAudioPath);
			mAdapter.addItem(model);
			onEntityChangedListener(null);
		}
		// After any result, a non-empty list shows the grid and re-enables edit. The pending add
		// marker is then cleared.
		if (mAdapter != null && mAdapter.getCount() > 0) {
			isCanEdit = true;
			refreshListStatus(isCanEdit);
		}
		addAttachmentCategoryId = -1;
		super.onActivityResult(requestCode, resultCode, data);

	}
}
