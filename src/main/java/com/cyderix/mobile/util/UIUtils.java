package com.cyderix.mobile.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderix.document.model.DocumentModel;
import com.cyderix.framework.AMEntityStatus;
import com.cyderix.framework.model.PeopleModel;
import com.cyderix.framework.util.AMUtils;
import com.cyderix.framework.util.FileUtils;
import com.cyderix.mobile.view.CustomDialog;
import com.cyderix.record.model.ContactModel;
import com.cyderix.uibase.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

/**
 * Screen, dialog, file, image and intent helpers of the app's screens.
 */
public class UIUtils {

    /**
     * Devices whose smallest screen width is at least this many dp get the tablet screens.
     */
    public static final int TABLET_MIN_WIDTH_DP = 600;

    /**
     * Folders under {@link #getFileDir(Context)}: saved copies, temporary files (camera, picked
     * content), downloaded reports, thumbnails and resized upload images.
     */
    private static final String FILES_FOLDER = "Files";
    private static final String TEMP_FOLDER = "Temp";
    private static final String REPORTS_FOLDER = "Reports";
    private static final String THUMBNAILS_FOLDER = "Thumbnails";
    private static final String UPLOAD_FOLDER = "Upload";

    /**
     * The authority of the app's file provider (declared in the manifest), as the attachment
     * screens use it.
     */
    private static final String FILE_PROVIDER_SUFFIX = ".FileProvider";

    private static final String[] EN_MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    // ---------------------------------------------------------------- screen

    /**
     * Tells whether the device gets the tablet screens: its smallest screen width is at least
     * 600 dp, whatever the orientation.
     *
     * @param context any context
     * @return true on a tablet
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /**
     * @param context any context
     * @return true when the screen is in landscape
     */
    public static boolean isLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Tells whether screens are laid out right to left: the app supports RTL and the current
     * language is written right to left.
     *
     * @param context any context
     * @return true for a right-to-left layout
     */
    public static boolean isSupportRtl(Context context) {
        boolean supportsRtl = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) != 0;
        return supportsRtl && context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     *
     * @param context any context
     * @param dpValue the size in dp
     * @return the size in pixels
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param activity the activity
     * @return true when the user chose the 24-hour clock
     */
    public static boolean is24Hours(Activity activity) {
        return DateFormat.is24HourFormat(activity);
    }

    /**
     * Returns the English short name of a month counted from 1, for example 3 gives "Mar". Any
     * other number gives "".
     *
     * @param month the month, 1 to 12
     * @return the month name
     */
    public static String convertToEnMonths(int month) {
        return month >= 1 && month <= 12 ? EN_MONTHS[month - 1] : "";
    }

    /**
     * Formats an amount with two decimals and thousands separators, for example "1234.5" gives
     * "1,234.50". Text that is not a number is returned as it is.
     *
     * @param fee the amount as text
     * @return the formatted amount
     */
    public static String formatFee(String fee) {
        if (TextUtils.isEmpty(fee)) {
            return fee;
        }
        try {
            DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            return format.format(new BigDecimal(fee.trim()));
        } catch (NumberFormatException e) {
            return fee;
        }
    }

    /**
     * @return a new random UUID as text
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * @param context any context
     * @return the version name of the app, or "" when it can't be read
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @param email the text
     * @return true when the text is an e-mail address
     */
    public static boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Returns the name of a contact person: first, middle and last name joined by spaces.
     *
     * @param people the contact
     * @return the name, "" when it has none
     */
    public static String getDisplayContactName(PeopleModel people) {
        if (people == null) {
            return "";
        }
        return APOHelper.mergeFullName(null, people.getFirstName(), people.getMiddleName(), people.getLastName());
    }

    /**
     * Returns the name shown for a record contact that has no person name: its business name.
     *
     * @param contact the contact
     * @return the business name, "" when it has none
     */
    public static String toDisplayContactName(ContactModel contact) {
        if (contact == null || contact.getBusinessName() == null) {
            return "";
        }
        return contact.getBusinessName().trim();
    }

    // ---------------------------------------------------------------- views

    /**
     * Puts the cursor at the end of the text.
     *
     * @param editText the text field
     */
    public static void setEditTextSelection(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Limits the width of a row's status text to a third of the screen, or a quarter in edit
     * mode, where the row's check box takes room.
     *
     * @param context    any context
     * @param statusView the status text
     * @param isEdit     whether the list is in edit mode
     */
    public static void setStatusTxtWidth(Context context, TextView statusView, boolean isEdit) {
        if (statusView == null) {
            return;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        statusView.setMaxWidth(isEdit ? screenWidth / 4 : screenWidth / 3);
    }

    /**
     * Shows or hides every child of the layout.
     *
     * @param layout  the layout
     * @param visible true to show them
     */
    public static void setVisibleToAllChildViews(LinearLayout layout, boolean visible) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Shows the "changed" marker for an entity with local changes not yet sent (Modified or
     * NewCreated) and hides it otherwise.
     *
     * @param status the entity status
     * @param marker the marker image
     */
    public static void showChangedMarker(AMEntityStatus status, ImageView marker) {
        if (marker == null) {
            return;
        }
        if (status == AMEntityStatus.Modified || status == AMEntityStatus.NewCreated) {
            marker.setImageResource(R.drawable.img_status_marker_changed);
            marker.setVisibility(View.VISIBLE);
        } else {
            marker.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- dialogs and messages

    /**
     * Shows a message with an OK button that closes it.
     *
     * @param activity the activity
     * @param title    the title
     * @param message  the message
     */
    public static void showMessageDialog(Activity activity, String title, String message) {
        new CustomDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * Asks for confirmation: OK runs the listener and closes the dialog, Cancel only closes it.
     *
     * @param activity the activity
     * @param title    the title
     * @param message  the question
     * @param listener run on OK
     */
    public static void showConfirmDialog(Activity activity, String title, String message,
                                         final DialogInterface.OnClickListener listener) {
        new CustomDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    /**
     * Shows a short toast through a {@link MessengerHandler}, from any thread.
     *
     * @param handler the handler of the screen
     * @param message the text
     */
    public static void showMessageToast(Handler handler, String message) {
        sendToast(handler, message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the message of an exception (its class and message when it has none) as a long
     * toast through a {@link MessengerHandler}, from any thread.
     *
     * @param handler the handler of the screen
     * @param e       the exception
     */
    public static void showErrorMessage(Handler handler, Exception e) {
        if (e == null) {
            return;
        }
        String message = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
        sendToast(handler, message, Toast.LENGTH_LONG);
    }

    private static void sendToast(Handler handler, String message, int duration) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(MessengerHandler.TOAST_MESSAGE, duration, 0, message);
        handler.sendMessage(msg);
    }

    /**
     * Tells the user that a permission was refused and offers to open the app's settings page,
     * where it can be granted.
     *
     * @param activity the activity
     */
    public static void promptPermissionSettings(final Activity activity) {
        new CustomDialog.Builder(activity)
                .setTitle(R.string.permission_require)
                .setMessage(R.string.turn_on_permission)
                .setPositiveButton(R.string.goto_settings_permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.goto_settings_cancel, null)
                .show();
    }

    /**
     * Sizes a shown progress dialog: a centred box 400 dp wide on a tablet, 80% of the screen
     * width on a phone.
     *
     * @param context any context
     * @param dialog  the progress dialog
     */
    public static void setupProgressDialogParams(Context context, ProgressDialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = isTablet(context) ? Math.min(dip2px(context, 400), metrics.widthPixels)
                : metrics.widthPixels * 4 / 5;
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Sizes a dialog window: on a phone it fills the screen, on a tablet it is a centred box of
     * 60% of the screen width and 80% of its height.
     *
     * @param context any context
     * @param dialog  the dialog
     */
    public static void setupWindowParams(Context context, Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        if (isTablet(context)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setLayout(metrics.widthPixels * 3 / 5, metrics.heightPixels * 4 / 5);
            window.setGravity(Gravity.CENTER);
        } else {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Sizes a dialog window that covers the screen's action bar, as {@link #setupWindowParams}
     * does.
     *
     * @param context any context
     * @param dialog  the dialog
     */
    public static void setupWindowParamsWithNoActionBar(Context context, Dialog dialog) {
        setupWindowParams(context, dialog);
    }

    /**
     * Sizes a dialog window that leaves the screen's action bar visible: on a phone it fills the
     * screen below the action bar, on a tablet it is the centred box of
     * {@link #setupWindowParams}.
     *
     * @param context any context
     * @param dialog  the dialog (the map's list dialog)
     */
    public static void setupWindowParamsWithActionBar(Context context, Dialog dialog) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        if (isTablet(context)) {
            setupWindowParams(context, dialog);
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        TypedValue value = new TypedValue();
        int actionBarHeight = context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, metrics) : 0;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, metrics.heightPixels - actionBarHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    // ---------------------------------------------------------------- files

    /**
     * Returns the folder of the app's own files (signatures, attachments, reports).
     *
     * @param context any context
     * @return the folder
     */
    public static File getFileDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * Creates the folder and its parents when missing.
     *
     * @param path the folder path
     * @return the folder
     */
    public static File createFileDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the path of an attachment of an entity: &lt;files&gt;/&lt;entityName&gt;/&lt;fileName&gt;.
     * The folder is created.
     *
     * @param context    any context
     * @param entityName the entity folder, for example "Inspection" or "ChecklistItem"
     * @param fileName   the file name
     * @return the file path
     */
    public static String makeFilePath(Context context, String entityName, String fileName) {
        return pathIn(context, entityName, fileName);
    }

    /**
     * Returns the path where a copy of a file is kept: &lt;files&gt;/Files/&lt;fileName&gt;. The
     * folder is created.
     *
     * @param context  any context
     * @param fileName the file name
     * @return the file path
     */
    public static String setUpFileSavePath(Context context, String fileName) {
        return pathIn(context, FILES_FOLDER, fileName);
    }

    /**
     * Returns the path of a temporary file (a photo or video being taken, picked content):
     * &lt;files&gt;/Temp/&lt;fileName&gt;. The folder is created.
     *
     * @param context  any context
     * @param fileName the file name
     * @return the file path
     */
    public static String setUpFileTempSavePath(Context context, String fileName) {
        return pathIn(context, TEMP_FOLDER, fileName);
    }

    /**
     * Returns the path where a downloaded report is written: &lt;files&gt;/Reports/&lt;fileName&gt;.
     * The folder is created.
     *
     * @param context  any context
     * @param fileName the file name
     * @return the file path
     */
    public static String setUpReportFileSavePath(Context context, String fileName) {
        return pathIn(context, REPORTS_FOLDER, fileName);
    }

    private static String pathIn(Context context, String folder, String fileName) {
        File dir = createFileDir(new File(getFileDir(context), folder).getPath());
        return new File(dir, fileName).getPath();
    }

    /**
     * Copies the content behind a Uri into a temporary file (see
     * {@link #setUpFileTempSavePath}).
     *
     * @param context  any context
     * @param uri      the content
     * @param fileName the name of the copy
     * @return the path of the copy, or null when the content can't be read
     */
    public static String saveFile(Context context, Uri uri, String fileName) {
        String path = setUpFileTempSavePath(context, fileName);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(path);
            copyStream(in, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            AMUtils.closeStreams(in, out);
        }
    }

    /**
     * Copies a file. The target's folder is created; a failure is printed.
     *
     * @param sourcePath the file to copy
     * @param targetPath the copy
     */
    public static void copyFile(String sourcePath, String targetPath) {
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(targetPath)
                || new File(sourcePath).getAbsolutePath().equals(new File(targetPath).getAbsolutePath())) {
            return;
        }
        File parent = new File(targetPath).getParentFile();
        if (parent != null) {
            createFileDir(parent.getPath());
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(sourcePath);
            out = new FileOutputStream(targetPath);
            copyStream(in, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AMUtils.closeStreams(in, out);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    /**
     * Deletes the local file and the thumbnail of a document.
     *
     * @param document the document
     */
    public static void deleteFile(DocumentModel document) {
        if (document == null) {
            return;
        }
        if (!TextUtils.isEmpty(document.getSourceFilePath())) {
            new File(document.getSourceFilePath()).delete();
        }
        if (!TextUtils.isEmpty(document.getThumbailFilePath())) {
            new File(document.getThumbailFilePath()).delete();
        }
    }

    /**
     * Returns a file path for a Uri: the path of a file Uri; for a content Uri the file the
     * provider names, or else a temporary copy of the content.
     *
     * @param context any context
     * @param uri     the Uri
     * @return the path, or null when the content can't be read
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String data = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
            if (!TextUtils.isEmpty(data) && new File(data).canRead()) {
                return data;
            }
            String name = FileUtils.getDefaultFileName(context.getContentResolver().getType(uri),
                    queryColumn(context, uri, OpenableColumns.DISPLAY_NAME));
            return saveFile(context, uri, name);
        }
        return uri.getPath();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException e) {
            // The provider doesn't know the column.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the MIME type of a file from its extension, "*&#47;*" when unknown; the same as
     * {@link AMUtils#getMimeType(File)}.
     *
     * @param file the file
     * @return the MIME type
     */
    public static String getMimeType(File file) {
        return AMUtils.getMimeType(file);
    }

    /**
     * Returns the MIME type of the file at a path; see {@link #getMimeType(File)}.
     *
     * @param path the file path
     * @return the MIME type
     */
    public static String getMimeType(String path) {
        return AMUtils.getMimeType(new File(path == null ? "" : path));
    }

    // ---------------------------------------------------------------- images

    /**
     * Writes a bitmap to a file, as PNG when the path ends with ".png" and as JPEG otherwise.
     * A file that can't be written fully is deleted.
     *
     * @param path   the file path
     * @param bitmap the bitmap
     */
    public static void saveBitmap(String path, Bitmap bitmap) {
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(path);
            boolean compressed = bitmap.compress(compressFormatOf(path), 100, out);
            out.flush();
            saved = compressed;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AMUtils.closeStreams(out);
            if (!saved && out != null) {
                new File(path).delete();
            }
        }
    }

    private static Bitmap.CompressFormat compressFormatOf(String path) {
        return path.toLowerCase(Locale.US).endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    /**
     * Loads an image scaled to fit within width x height, keeping its proportions.
     *
     * @param path   the image file
     * @param width  the largest width
     * @param height the largest height
     * @return the bitmap, or null when the file is not an image
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        return getImageThumbnail(path, width, height, false);
    }

    /**
     * Loads an image scaled to width x height: with isExactSize exactly to that size (to draw it
     * as a background of that size), otherwise within it, keeping its proportions.
     *
     * @param path        the image file
     * @param width       the width
     * @param height      the height
     * @param isExactSize whether the bitmap must have exactly that size
     * @return the bitmap, or null when the file is not an image
     */
    public static Bitmap getImageThumbnail(String path, int width, int height, boolean isExactSize) {
        if (TextUtils.isEmpty(path) || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        if (isExactSize) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return scaleWithin(bitmap, width, height);
    }

    /**
     * Makes a thumbnail of a video, cropped to width x height.
     *
     * @param path   the video file
     * @param width  the width
     * @param height the height
     * @param kind   MediaStore.Video.Thumbnails.MINI_KIND or MICRO_KIND
     * @return the bitmap, or null when no frame can be read
     */
    public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Returns the picture shown for a file in the attachment lists: the image itself, scaled to
     * the thumbnail size, a video frame, or the icon of its type (audio, PDF, Word, Excel, CSV,
     * other files).
     *
     * @param context any context
     * @param path    the file (or its thumbnail)
     * @return the bitmap
     */
    public static Bitmap transformBitmap(Context context, String path) {
        String mimeType = getMimeType(path);
        int size = context.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        Bitmap bitmap = null;
        if (mimeType.startsWith("image")) {
            bitmap = getImageThumbnail(path, size, size);
        } else if (mimeType.startsWith("video")) {
            bitmap = getVideoThumbnail(path, size, size, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        if (bitmap != null) {
            return bitmap;
        }
        return drawableToBitmap(context.getResources().getDrawable(iconOf(path, mimeType), context.getTheme()), size);
    }

    /**
     * Draws a drawable (a picture or a shape) into a bitmap of its own size, or size x size when
     * it has none.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int size) {
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private static int iconOf(String path, String mimeType) {
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        if (mimeType.startsWith("video")) {
            return R.drawable.icon_video_blue;
        } else if (mimeType.startsWith("audio") || name.endsWith(".amr")) {
            return R.drawable.icon_voice_btn_blue;
        } else if (name.endsWith(".pdf")) {
            return R.drawable.icon_pdf_default;
        } else if (name.endsWith(".doc") || name.endsWith(".docx")) {
            return R.drawable.icon_doc_default;
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
            return R.drawable.icon_xls_default;
        } else if (name.endsWith(".csv")) {
            return R.drawable.icon_csv_default;
        }
        return R.drawable.icon_txt_default;
    }

    /**
     * Writes a thumbnail of an image or video, cropped to width x height, under
     * &lt;files&gt;/Thumbnails and returns its path. Other files, and sizes of 0, give no
     * thumbnail.
     *
     * @param context any context
     * @param file    the image or video
     * @param height  the thumbnail height
     * @param width   the thumbnail width
     * @return the thumbnail path, or null when none was made
     */
    public static String transformThumbnail(Context context, File file, int height, int width) {
        if (file == null || !file.isFile() || width <= 0 || height <= 0) {
            return null;
        }
        String mimeType = getMimeType(file);
        Bitmap thumbnail = null;
        if (mimeType.startsWith("image")) {
            Bitmap bitmap = decodeSampledBitmap(file.getPath(), width, height);
            if (bitmap != null) {
                thumbnail = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            }
        } else if (mimeType.startsWith("video")) {
            thumbnail = getVideoThumbnail(file.getPath(), width, height, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        if (thumbnail == null) {
            return null;
        }
        String path = pathIn(context, THUMBNAILS_FOLDER, uniqueNameOf(file) + ".jpg");
        saveBitmap(path, thumbnail);
        return new File(path).isFile() ? path : null;
    }

    /**
     * Returns the file to upload for an attachment. An image whose longer side exceeds the upload
     * image size chosen in the settings (preference {@link Constants#SETTINGS_UPLOAD_IMAGE_SIZE}:
     * "small" 640, "medium" 1024, "large" 1600 pixels, "actual" the original size; without a
     * choice the settings screen's preselected second entry applies) is written scaled down to
     * that size, under the same name in a folder of &lt;files&gt;/Upload, and that copy's path is
     * returned; any other file gives its own path.
     *
     * @param context     any context
     * @param file        the attachment
     * @param preferences the user's preferences
     * @return the path of the file to upload
     */
    public static String transformUploadImage(Context context, File file, SharedPreferences preferences) {
        if (!getMimeType(file).startsWith("image")) {
            return file.getPath();
        }
        String imageSize = preferences == null ? null
                : preferences.getString(Constants.SETTINGS_UPLOAD_IMAGE_SIZE, null);
        if (TextUtils.isEmpty(imageSize)) {
            String[] values = context.getResources().getStringArray(R.array.image_size_value);
            imageSize = values.length > 1 ? values[1] : null;
        }
        int maxSide = uploadImageSideOf(imageSize);
        if (maxSide <= 0) {
            return file.getPath();
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0
                || Math.max(bounds.outWidth, bounds.outHeight) <= maxSide) {
            return file.getPath();
        }
        Bitmap bitmap = decodeSampledBitmap(file.getPath(), maxSide, maxSide);
        if (bitmap == null) {
            return file.getPath();
        }
        Bitmap scaled = scaleWithin(bitmap, maxSide, maxSide);
        // The copy keeps the file's name, in a folder of its own.
        String path = pathIn(context, UPLOAD_FOLDER + File.separator + uniqueNameOf(file), file.getName());
        saveBitmap(path, scaled);
        return new File(path).isFile() ? path : file.getPath();
    }

    /**
     * The longer side in pixels of an upload image size value, 0 for the original size.
     */
    private static int uploadImageSideOf(String imageSize) {
        if ("small".equalsIgnoreCase(imageSize)) {
            return 640;
        } else if ("medium".equalsIgnoreCase(imageSize)) {
            return 1024;
        } else if ("large".equalsIgnoreCase(imageSize)) {
            return 1600;
        }
        return 0;
    }

    /**
     * A name that differs for files of the same name in different folders.
     */
    private static String uniqueNameOf(File file) {
        String name = FileUtils.getFileName(file);
        return name + "_" + Integer.toHexString(file.getAbsolutePath().hashCode());
    }

    /**
     * Decodes an image with the largest power-of-two reduction that keeps it at least
     * reqWidth x reqHeight.
     */
    private static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales a bitmap down, keeping its proportions, so that it fits within width x height.
     */
    private static Bitmap scaleWithin(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    // ---------------------------------------------------------------- intents

    /**
     * Opens a file in an app that can show its type, or shows "no application".
     *
     * @param context any context
     * @param path    the file
     */
    public static void viewAttachment(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, file), getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_application), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens an e-mail app with the file attached and its name as subject.
     *
     * @param context any context
     * @param path    the file
     */
    public static void sendEmailWithAttachments(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));
        intent.setType(getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startEmail(context, Intent.createChooser(intent, context.getString(R.string.action_send_email)));
    }

    /**
     * Opens an e-mail app on a new message to the address.
     *
     * @param context any context
     * @param email   the address
     */
    public static void sendEmail(Context context, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email.trim())));
        startEmail(context, intent);
    }

    /**
     * Opens an e-mail app on a new message with the subject and text and no recipient (feedback).
     *
     * @param context any context
     * @param subject the subject
     * @param body    the text
     */
    public static void sendEmail(Context context, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startEmail(context, intent);
    }

    private static void startEmail(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.open_email_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls the number (the caller holds CALL_PHONE).
     *
     * @param context     any context
     * @param phoneNumber the number
     */
    public static void makePhoneCall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the messaging app on a new text message to the number.
     *
     * @param context     any context
     * @param phoneNumber the number
     */
    public static void sendTextMessage(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_application), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param context any context
     * @return true when the device can place phone calls
     */
    public static boolean isSupportCallPhone(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * @param context     any context
     * @param packageName the app's package
     * @return true when that app is installed
     */
    public static boolean isInstalledAPP(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's page in the Play Store app.
     *
     * @param context any context
     */
    public static void switchToGooglePlayApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens this app's Play Store page in the browser.
     *
     * @param context any context
     */
    public static void switchToGooglePlayByBrowse(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_application), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A Uri other apps can read: through the app's file provider, or the file Uri when the
     * provider doesn't serve that file.
     */
    private static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Uri.fromFile(file);
        }
    }
}
