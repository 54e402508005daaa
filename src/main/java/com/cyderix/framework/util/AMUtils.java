package com.cyderix.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cyderix.framework.AMApplication;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Small helpers of the framework: streams, the application's files folder, hashing, MIME types,
 * server ids and the network state.
 */
public class AMUtils {

    /**
     * The MIME type given to files whose extension is unknown.
     */
    public static final String DEFAULT_MIME_TYPE = "*/*";

    /**
     * Closes each stream that is not null. A failure to close one is printed and the others are
     * still closed.
     *
     * @param streams the streams to close
     */
    public static void closeStreams(Closeable... streams) {
        if (streams == null) {
            return;
        }
        for (Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the private files folder of the running application (AMApplication.mContext must be
     * set).
     *
     * @return the files folder
     */
    public static File getFilesDir() {
        return AMApplication.mContext.getFilesDir();
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes of text as 32 lower-case hex digits, for example
     * "password" gives "5f4dcc3b5aa765d61d8327deb882cf99". A null text gives null.
     *
     * @param text the text to hash
     * @return the hex digest
     */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the MIME type of a file from its extension, for example "image/png" for "a.PNG".
     * The platform's table is asked first, then the JDK's; an unknown extension gives
     * {@link #DEFAULT_MIME_TYPE}, never null.
     *
     * @param file the file (it need not exist)
     * @return the MIME type
     */
    public static String getMimeType(File file) {
        String name = file == null ? "" : file.getName();
        String mimeType = null;
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = URLConnection.guessContentTypeFromName("file." + extension);
            }
        }
        return TextUtils.isEmpty(mimeType) ? DEFAULT_MIME_TYPE : mimeType;
    }

    /**
     * Turns an id or name as the server sends it back into plain text: the server escapes the
     * characters of ids the way URLs do ("%2D", "+" for a space), and this reverses that, so
     * "Parcels%2D12" gives "Parcels-12". Plain text comes back unchanged, and so does text that is
     * not validly escaped. A null text gives "".
     *
     * @param text the escaped text
     * @return the plain text
     */
    public static String getReversedText(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Tells whether the device has a connected network.
     *
     * @param context any context
     * @return true when the active network is connected
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
