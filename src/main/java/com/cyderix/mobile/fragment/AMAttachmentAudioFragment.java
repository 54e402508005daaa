/*
 * Fragment that shows a gallery of audio attachment paths and lets the user add more by recording
 * or picking audio, unless it is set read-only. onCreateView inflates the layout and finds the add
 * button and the gallery; initData must run after it to wire the click handlers and wrap the given
 * list in an AttachmentAdapter. A choice in the chooser dialog starts an activity for a result,
 * and onActivityResult copies the returned audio into a temporary .amr file and appends its path
 * to the adapter. Callers read the collected paths back through getAudiosCount and
 * getAudioFilePaths.
 */
package com.cyderix.mobile.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyderix.framework.util.FileUtils;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uidocument.R;

import java.util.ArrayList;

public class AMAttachmentAudioFragment extends Fragment {

	// audio upload
	public static final int REQUEST_CODE_PICK_AUDIO = 1;
	public static final int REQUEST_CODE_TAKE_AUDIO = 2; // request code for
															// capturing audios
	private ImageButton addAudio; // opens the chooser to add audio

	private AttachmentAdapter mAudioAdapter;
	private Gallery mAudioGallery;

	/**
	 * Read when the button is clicked, not when the handler is set, so calling setReadOnly after
	 * initData still takes effect.
	 */
	private boolean isReadOnly = false;

	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * Cached in onCreate and used later by the click handlers, the chooser dialog and result
	 * saving.
	 */
	private Activity mActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.am_attachment_audio,
				container, false);

		addAudio = (ImageButton) rootView.findViewById(R.id.add_audio);
		mAudioGallery = (Gallery) rootView.findViewById(R.id.audio_gallery);

		return rootView;
	}

	/**
	 * Depends on onCreateView having already run, because it uses addAudio and mAudioGallery. The
	 * adapter keeps the passed list itself, so any added paths are appended to the caller's list.
	 */
	public void initData(ArrayList<String> audios) {
		addAudio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isReadOnly) {
					showChooser();
				}
			}
		});

		mAudioAdapter = new AttachmentAdapter(mActivity.getApplicationContext(),
				audios);
		mAudioGallery.setAdapter(mAudioAdapter);
		mAudioGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url = (String) view.getTag();
				UIUtils.viewAttachment(mActivity, url);
			}
		});
		// Selects the middle item; for example, with 5 items, 5 / 2 = 2.
		mAudioGallery.setSelection(mAudioGallery.getCount() / 2);

	}

	public int getAudiosCount() {
		// Before initData there is no adapter, so both getters fall back to zero and an empty
		// list.
		return mAudioAdapter != null ? mAudioAdapter.getCount() : 0;
	}

	public ArrayList<String> getAudioFilePaths() {
		// Returns the adapter's own list rather than a copy, so later additions show up for anyone
		// holding it.
		return mAudioAdapter != null ? mAudioAdapter.getList()
				: new ArrayList<String>();
	}

	/**
	 * Pick an existing audio file.
	 */
	private void pickAudio() {
		try {
			// Asks for content with an audio MIME type from external media; the result comes back
			// to onActivityResult under REQUEST_CODE_PICK_AUDIO.
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					"audio/*");
			startActivityForResult(
					intent,
					REQUEST_CODE_PICK_AUDIO);
		} catch (ActivityNotFoundException e) {
			// If no app can handle the intent, a short toast is shown instead.
			Toast.makeText(mActivity,
					getString(R.string.open_app_error_message), Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Show dialog list including Take Audio and Pick Audio.
	 */
	private void showChooser() {
		final String[] addAttachmentsMode = mActivity.getResources()
				.getStringArray(R.array.add_audio_arrays);
		CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
		dialog.setTitle(getString(R.string.select_mode));
		dialog.setItems(addAttachmentsMode,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The indexes follow the order of entries in the add_audio_arrays
						// resource: 0 records, 1 picks, and any other index only closes the
						// dialog.
						if (which == 0) {// record new audio
							openAudio();
						} else if (which == 1) {
							pickAudio();
						}
						dialog.dismiss();
					}

				});
		dialog.show();

	}

	/*
	 * Dispatch intent to the sound recorder
	 */
	private void openAudio() {
		try {
			Intent intent = new Intent();
			intent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// The literal 2 equals REQUEST_CODE_TAKE_AUDIO, which onActivityResult uses to
			// recognise a recording result.
			startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity,
					getString(R.string.open_app_error_message), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_AUDIO
				&& mAudioAdapter != null
				&& data != null
				&& data.getData() != null) {
			System.out.println("pic path: " + data.getData().toString());
			// Passes the returned URI and a unique temporary name ending in .amr to
			// UIUtils.saveFile, then appends the returned path, which refreshes the gallery.
			String file = UIUtils.saveFile(mActivity, data.getData(),
					FileUtils.uniqueTempFileName() + ".amr");
			mAudioAdapter.addItem(file);
		}else if (requestCode == REQUEST_CODE_TAKE_AUDIO && mAudioAdapter != null
				&& data != null && data.getData() != null) {
			String file = UIUtils.saveFile(mActivity, data.getData(),
					FileUtils.uniqueTempFileName() + ".amr");
			mAudioAdapter.addItem(file);
		}
		// Re-centres the gallery after every result, including results that added nothing.
		mAudioGallery.setSelection(mAudioGallery.getCount() / 2);
		super.onActivityResult(requestCode, resultCode, data);
	}

	class AttachmentAdapter extends BaseAdapter {

		private ArrayList<String> list;
		private Context mContext;

		public AttachmentAdapter(Context mContext, ArrayList<String> imageList) {
			list = imageList;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				LayoutInflater mInflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.am_gallery_audio_item,
						null);
			}

			try {
				String url = list.get(position);
				if (!url.startsWith("file://")) {
					url = "file://" + url;
				}
				convertView.setTag(url);
				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.item_image);

				Bitmap bitmap = UIUtils.transformBitmap(mContext,
						url);
				// A null bitmap clears the image, so a reused view does not keep the previous
				// item's picture.
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					imageView.setImageDrawable(null);
				}
			} catch (Throwable e) {

			}
			return convertView;

		}

		public void addItem(String uri) {

			list.add(uri);
			// Tells the gallery to redraw so the new path appears.
			this.notifyDataSetChanged();
		}

		public ArrayList<String> getList() {

			return list;
		}
	}

}
