package com.cyderix.framework.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.UUID;

/**
 * File names: the name of a file, a unique temporary name and a default name for a MIME type.
 */
public class FileUtils {

    /**
     * Returns fileName when it is not empty. Otherwise a new unique name is made with the
     * extension of the MIME type, for example "image/png" gives "&lt;unique&gt;.png"; a type
     * without a known extension gives a name without one.
     *
     * @param mimeType the MIME type of the content
     * @param fileName the name the file already has, or empty
     * @return the file name to use
     */
    public static String getDefaultFileName(String mimeType, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        String extension = null;
        if (!TextUtils.isEmpty(mimeType)) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // Without the platform table the subtype stands in: "image/png" gives "png".
            int slash = mimeType.indexOf('/');
            if (TextUtils.isEmpty(extension) && slash >= 0 && slash < mimeType.length() - 1
                    && !mimeType.endsWith("*")) {
                extension = mimeType.substring(slash + 1);
            }
        }
        String name = uniqueTempFileName();
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }

    /**
     * Returns the last segment of a path with its extension, for example "/a/b/report.pdf" gives
     * "report.pdf". A null path gives null.
     *
     * @param path the file path
     * @return the file name
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return new File(path).getName();
    }

    /**
     * Returns the name of a file without its extension, for example "inspector-R1-42.png" gives
     * "inspector-R1-42", so that saving under that name with the extension writes the same file.
     *
     * @param file the file
     * @return the name without extension
     */
    public static String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Returns a new name, without extension, that no earlier call returned.
     *
     * @return a unique file name
     */
    public static String uniqueTempFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
