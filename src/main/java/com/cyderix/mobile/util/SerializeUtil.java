package com.cyderix.mobile.util;

import android.util.Base64;

import com.cyderix.framework.util.AMUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a serializable object into a Base64 string and back, so that it can be kept where only
 * text fits (preferences, the tag of a map graphic).
 */
public class SerializeUtil {

    /**
     * Serializes the object with Java serialization and encodes the bytes in Base64.
     *
     * @param object the object
     * @return the Base64 text
     * @throws IOException when the object graph can't be serialized
     */
    public static String toString(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        try {
            out.writeObject(object);
        } finally {
            AMUtils.closeStreams(out);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads back an object written by {@link #toString(Serializable)}. A null text gives null.
     *
     * @param text the Base64 text
     * @return the object
     * @throws IOException            when the text is not a serialized object
     * @throws ClassNotFoundException when the object's class is unknown
     */
    public static Object fromString(String text) throws IOException, ClassNotFoundException {
        if (text == null) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            AMUtils.closeStreams(in);
        }
    }
}
