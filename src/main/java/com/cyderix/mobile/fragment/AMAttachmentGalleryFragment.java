/*
 * Shows a horizontal strip of document attachments and lets the user add more by camera photo,
 * camera video, sound recording or a picked file. The host calls initData once the view exists,
 * and the adapter keeps that exact list, so additions land in the caller's list. showChooser
 * dispatches to one capture method, which records addAttachmentCategoryId and starts another
 * activity. onActivityResult turns the returned file into a DocumentModel, appends it, notifies
 * the add listener, selects the last item and resets the category id to -1. Camera output paths
 * survive fragment recreation through saved state.
 */
package com.cyderix.mobile.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.mobile.impl.OnAttachmentGalleryItemClickListener;
import com.cyderix.mobile.util.UIUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.uidocument.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AMAttachmentGalleryFragment extends Fragment {

    /**
     * Request a file picked from the device
     */
    public static final int REQUEST_CODE_PICK_PHOTO_OR_VIDEO = 1;
    /**
     * Request an image from the camera
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 2;
    /**
     * Request an video from the camera
     */
    public static final int REQUEST_CODE_TAKE_VIDEO = 3;
    /**
     * Request an audio recording
     */
    public static final int REQUEST_CODE_TAKE_AUDIO = 4;

    /**
     * Permission request codes come back through onRequestPermissionsResult, not onActivityResult,
     * so sharing the values 1 and 2 with the activity request codes does not mix the two flows.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 1;
    private static final int REQUEST_PERMISSION_VIDEOCAMERA = 2;

    /**
     * Captured in onCreate and used for resources, toasts, the FileProvider and the viewer; it
     * stays null until the fragment is attached.
     */
    private Activity mActivity;

    /**
     * The image bar contains added image
     */
    private Gallery mPhotoGallery;
    /**
     * Created only in initData; until then getPhotosCount reports 0, getPhotoFilePaths returns an
     * empty list, and refreshAdapter and the add branches of onActivityResult do nothing.
     */
    private AttachmentAdapter mPhotoAdapter;
    private ImageButton addPhoto;

    /**
     * Path of the image when using takePhoto
     */
    private String cameraImagePath = "";

    /**
     * Path of the video when using takeVideo
     */
    private String cameraVideoPath = "";
    /**
     * When true, a click on the add button does nothing, but existing items can still be opened.
     */
    private boolean isReadOnly;
    private OnAttachmentGalleryItemClickListener onGalleryItemClickListener;
    private OnAttachmentGalleryAddListener onAttachmentGalleryAddListener;

    /**
     * Holds the REQUEST_CODE_* of the capture or pick being started; -1 means none, and
     * onActivityResult sets it back to -1.
     */
    private int addAttachmentCategoryId = -1;

    public AMAttachmentGalleryFragment() {
    }

    /**
     * Read on every click of the add button, so it can be changed after initData and takes effect
     * at once.
     */
    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    public void setOnAttachmentGalleryItemClickListener(OnAttachmentGalleryItemClickListener onGalleryItemClickListener) {
        this.onGalleryItemClickListener = onGalleryItemClickListener;
    }

    public void setOnAttachmentGalleryAddListener(OnAttachmentGalleryAddListener onAttachmentGalleryAddListener) {
        this.onAttachmentGalleryAddListener = onAttachmentGalleryAddListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output paths, because the capture app can run while this fragment is
        // destroyed and recreated, and onActivityResult needs the path that was chosen; the ""
        // default makes the camera branches skip the add.
        mActivity = getActivity();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up the views; initData must run after this returns, or addPhoto and
        // mPhotoGallery are still null.
        View rootView = inflater.inflate(R.layout.am_attachment_gallery, container, false);
        addPhoto = (ImageButton) rootView.findViewById(R.id.add_photo);
        mPhotoGallery = (Gallery) rootView.findViewById(R.id.photo_gallery);
        return rootView;
    }

    public void initData(List<DocumentModel> photos) {
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReadOnly) {
                    showChooser();
                }
            }
        });
        // The photos list becomes the adapter's backing list without a copy, so items added later
        // from captures also appear in the caller's list.
        mPhotoAdapter = new AttachmentAdapter(mActivity.getApplicationContext(), photos);
        mPhotoGallery.setAdapter(mPhotoAdapter);
        mPhotoGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the path resolved in getView; it is null if getView failed before
                // setting it.
                String url = (String) view.getTag();
                // A registered listener replaces the default viewer entirely.
                if (onGalleryItemClickListener != null) {
                    onGalleryItemClickListener.onItemClick(url, position);
                } else {
                    UIUtils.viewAttachment(mActivity, url);
                }

            }
        });

        // When there is at least one item, position 0 is selected so the strip opens at its start.
        int selectedIndex = mPhotoGallery.getCount();
        if (selectedIndex > 0) {
            mPhotoGallery.setSelection(0);
        }
    }

    public int getPhotosCount() {
        return mPhotoAdapter != null ? mPhotoAdapter.getCount() : 0;
    }

    public List<DocumentModel> getPhotoFilePaths() {
        // Returns the adapter's live list, not a copy, so changes made through it show up in the
        // gallery after the next redraw.
        return mPhotoAdapter != null ? mPhotoAdapter.getDatas() : new ArrayList<DocumentModel>();
    }

    public int getAddAttachmentCategoryId() {
        // Reads -1 except between the start of a capture or pick and its result, for example 3
        // while the video recorder is open.
        return this.addAttachmentCategoryId;
    }

    /**
     * Show the dialog for choosing how to add an attachment
     */
    private void showChooser() {
        // The chosen index maps by position onto this array: 0 photo, 1 video, 2 audio, 3 file
        // picker, so the order of its entries must stay in step with the branches below.
        String[] addAttachmentsMode = mActivity.getResources().getStringArray(R.array.add_photo_audio_video_arrays);

        CustomDialog.Builder dialog = new CustomDialog.Builder(mActivity);
        dialog.setTitle(getString(R.string.select_mode));
        dialog.setItems(addAttachmentsMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhoto();
                } else if (which == 1) {
                    takeVideo();
                } else if (which == 2) {
                    takeAudio();
                } else if (which == 3) {
                    showPickView();
                }
                // The dialog closes after any choice, including an index outside 0 to 3, which
                // does nothing else.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Use the camera to take photos
     */
    private void takePhoto() {
        // If the permission is missing, request it
        if (isMissingPermission(Manifest.permission.CAMERA, true, REQUEST_PERMISSION_CAMERA))
            return;

        // to perform shooting operations
        try {
            // If the permission check above had to ask, this method returned early, and
            // onRequestPermissionsResult calls it again once the permission is granted.
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Specified path
            cameraImagePath = UIUtils.setUpFileTempSavePath(mActivity, FileUtils.uniqueTempFileName() + ".png");
            // Each call builds a fresh unique name and removes any file already at that path, so
            // the camera app writes into an empty target; the path is stored in the field before
            // launch so that onActivityResult and onSaveInstanceState can reach it.
            File file = new File(cameraImagePath);
            if (file.exists()) {
                file.delete();
            }

            addAttachmentCategoryId = REQUEST_CODE_TAKE_PHOTO;

            // The authority is the package name plus ".FileProvider" and must match a provider
            // declared in the manifest whose paths cover the temp directory, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".FileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The camera app writes through this content URI, so it needs write access as well as
            // read access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Started from the fragment, so the result is delivered to this fragment's
            // onActivityResult with code 2.
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, getString(R.string.open_app_error_message), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Use video capture video
     */
    private void takeVideo() {
        // If the permission is missing, request it
        if (isMissingPermission(Manifest.permission.CAMERA, true, REQUEST_PERMISSION_VIDEOCAMERA))
            return;

        // to perform shooting operations
        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Specified path
            cameraVideoPath = UIUtils.setUpFileTempSavePath(mActivity, FileUtils.uniqueTempFileName() + ".mp4");
            // Follows the same steps as takePhoto, with an .mp4 name and cameraVideoPath; the
            // permission request uses REQUEST_PERMISSION_VIDEOCAMERA so that a grant resumes video
            // rather than photo.
            File file = new File(cameraVideoPath);
            if (file.exists()) {
                file.delete();
            }

            addAttachmentCategoryId = REQUEST_CODE_TAKE_VIDEO;

            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".FileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, getString(R.string.open_app_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * use recording audio
     */
    private void takeAudio() {
        try {
            // No permission check or output path is used here: the recorder returns a URI in the
            // result data, and onActivityResult copies it into a local .amr file.
            addAttachmentCategoryId = REQUEST_CODE_TAKE_AUDIO;
            Intent intent = new Intent();
            intent.setAction(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            startActivityForResult(intent, REQUEST_CODE_TAKE_AUDIO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, getString(R.string.open_app_error_message), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Select the image or selected audio
     */
    private void showPickView() {
        try {
            addAttachmentCategoryId = REQUEST_CODE_PICK_PHOTO_OR_VIDEO;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO_OR_VIDEO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, getString(R.string.open_app_error_message), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns true when the permission is not granted. With showTip set, it also either points the
     * user to settings, when the system says a rationale should be shown, or requests the
     * permission under requestCode. Example: the first tap on Photo without camera access calls
     * requestPermissions with code 1 and returns true, so takePhoto stops. With showTip false,
     * requestCode is unused and the method only checks.
     */
    private boolean isMissingPermission(String permission, boolean showTip, final int requestCode) {
        // Check permission
        boolean result = ContextCompat.checkSelfPermission(getActivity(), permission)
                != PackageManager.PERMISSION_GRANTED;
        if (result && showTip) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                UIUtils.promptPermissionSettings(getActivity());
            } else {
                requestPermissions(new String[]{permission}, requestCode);
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Re-checks the real grant state instead of reading grantResults; when granted, it repeats
        // the original action, which now passes its own check and launches the camera. A denial
        // does nothing more.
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
            default:
                break;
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

    /**
     * refreshList ignores null or empty lists, so this call cannot clear the gallery, and it does
     * nothing before initData.
     */
    public void refreshAdapter(List<DocumentModel> datas) {
        if (mPhotoAdapter != null) {
            mPhotoAdapter.refreshList(datas);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picked file
        if (requestCode == REQUEST_CODE_PICK_PHOTO_OR_VIDEO && mPhotoAdapter != null
                && data != null && data.getData() != null) {
            // Converts the returned URI to a filesystem path. An empty path or a file that does
            // not exist ends the method early with a toast, which also skips the selection and the
            // reset of addAttachmentCategoryId below.
            String path = UIUtils.getPath(mActivity, data.getData());

            if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                Toast.makeText(mActivity, getString(R.string.fetch_file_error_message), Toast.LENGTH_SHORT).show();
                return;
            }
            DocumentModel model = new DocumentModel();
            model.setSourceFilePath(path);
            // addItem appends to the shared list and redraws before the listener hears about the
            // new path.
            mPhotoAdapter.addItem(model);
            if (onAttachmentGalleryAddListener != null) {
                onAttachmentGalleryAddListener.onAttachmentGalleryAdded(path);
            }
        }

        // Photo taken with the camera
        if (requestCode == REQUEST_CODE_TAKE_PHOTO
                && resultCode == Activity.RESULT_OK && mPhotoAdapter != null && !TextUtils.isEmpty(cameraImagePath)) {
            // This branch uses the saved cameraImagePath rather than data. It requires RESULT_OK,
            // so a cancelled shot adds nothing.
            DocumentModel model = new DocumentModel();
            model.setSourceFilePath(cameraImagePath);
            mPhotoAdapter.addItem(model);
            if (onAttachmentGalleryAddListener != null) {
                onAttachmentGalleryAddListener.onAttachmentGalleryAdded(cameraImagePath);
            }
        }

        // Video capture
        if (requestCode == REQUEST_CODE_TAKE_VIDEO
                && resultCode == Activity.RESULT_OK
                && mPhotoAdapter != null && !TextUtils.isEmpty(cameraVideoPath)) {
            // Like the photo branch, this relies on the path saved before launch, which onCreate
            // restores if the fragment was recreated meanwhile.
            DocumentModel model = new DocumentModel();
            model.setSourceFilePath(cameraVideoPath);
            mPhotoAdapter.addItem(model);
            if (onAttachmentGalleryAddListener != null) {
                onAttachmentGalleryAddListener.onAttachmentGalleryAdded(cameraVideoPath);
            }
        }

        if (requestCode == REQUEST_CODE_TAKE_AUDIO
                && mPhotoAdapter != null && data != null && data.getData() != null) {
            // The recording's URI is copied by UIUtils.saveFile into a uniquely named .amr file,
            // and the path it returns is what gets stored and reported.
            String file = UIUtils.saveFile(mActivity, data.getData(), FileUtils.uniqueTempFileName() + ".amr");
            DocumentModel model = new DocumentModel();
            model.setSourceFilePath(file);
            mPhotoAdapter.addItem(model);
            if (onAttachmentGalleryAddListener != null) {
                onAttachmentGalleryAddListener.onAttachmentGalleryAdded(file);
            }
        }

        // After every result that reaches this point, even a cancelled one, the last item is
        // selected so a newly added attachment is in view; with zero items nothing is selected.
        int selectedIndex = mPhotoGallery.getCount();
        if (selectedIndex > 0) {
            mPhotoGallery.setSelection(mPhotoGallery.getCount() - 1);
        }

        // Marks that no capture or pick is in progress any more.
        addAttachmentCategoryId = -1;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws each DocumentModel as a thumbnail with an optional video marker. It holds the list it
     * is given without copying, and addItem changes that same list.
     */
    class AttachmentAdapter extends BaseAdapter {

        private Context mContext;
        private List<DocumentModel> list;

        public AttachmentAdapter(Context mContext, List<DocumentModel> imageList) {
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
                convertView = ((LayoutInflater) mContext.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.am_gallery_audio_item, null);
            }
            // Views are recycled, so the tag and image are cleared first; otherwise a reused view
            // would keep the previous item's path or picture when this item fails below.
            convertView.setTag(null);
            ((ImageView) convertView.findViewById(R.id.item_image)).setImageDrawable(null);
            // Any failure here, such as a null source path making startsWith throw, is swallowed,
            // so the item still shows blank with whatever tag had been set by then.
            try {
                DocumentModel model = list.get(position);
                String sourcePath = model.getSourceFilePath();
                String thumbailPath = model.getThumbailFilePath();

                // A source stored as a content URI is turned into a file path for the tag, the
                // MIME check and the bitmap, while the model itself keeps the URI.
                if (sourcePath.startsWith("content:")) {
                    sourcePath = UIUtils.getPath(mActivity, Uri.parse(sourcePath));
                }

                //set the file path as the tag for the following click action
                convertView.setTag(sourcePath);

                ImageView imageView = (ImageView) convertView.findViewById(R.id.item_image);
                ImageView videoImage = (ImageView) convertView.findViewById(R.id.video_image);

                // The overlay is shown only when the file's MIME type starts with "video"; any
                // other type hides it.
                boolean isShowVideoIcon = UIUtils.getMimeType(new File(sourcePath)).startsWith("video");
                videoImage.setVisibility(isShowVideoIcon ? View.VISIBLE : View.GONE);

                // The thumbnail path is used when set, otherwise the source file itself; a null
                // bitmap leaves the cleared image empty.
                Bitmap bitmap = UIUtils.transformBitmap(this.mContext, TextUtils.isEmpty(thumbailPath) ? sourcePath : thumbailPath);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } catch (Throwable ignore) {
            }

            return convertView;
        }

        /**
         * Duplicates are allowed; the same path picked twice appears twice.
         */
        public void addItem(DocumentModel model) {
            list.add(model);
            notifyDataSetChanged();
        }

        public List<DocumentModel> getDatas() {
            return list;
        }

        /**
         * Swaps in datas as the backing list. A null or empty list leaves the current items
         * unchanged, so this method can replace the gallery's contents but never empty it.
         */
        public void refreshList(List<DocumentModel> datas) {
            if (datas != null && datas.size() != 0) {
                list = (ArrayList) datas;
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Called once for each attachment appended through onActivityResult, after the item is in the
     * adapter, with the path stored in its model.
     */
    public interface OnAttachmentGalleryAddListener {

        void onAttachmentGalleryAdded(String pathFilePath) ;
    }
}
