/*
 * Stand-in for the platform servers (see StubServer): the in-memory state, loaded at start from data.json.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data: one JSON object of named lists and objects, read from data.json. Text values "@D", "@D+3",
 * "@D-1 14:30" become dates relative to today ("yyyy-MM-dd HH:mm:ss"); "@BASE" becomes the server's base URL.
 */
class Store {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern REL = Pattern.compile("@D(?![A-Za-z])([+-]\\d+)?(?: (\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?");

    final JSONObject db;
    private long nextId = 900000;
    /** Uploaded and seeded documents by id: their model and content. */
    final Map<String, Doc> docs = new HashMap<>();
    /** App data blobs by container + "/" + blob name. */
    final Map<String, Object> appData = new HashMap<>();

    /** An uploaded document. */
    static class Doc {
        JSONObject model;
        byte[] content;
        String contentType;
    }

    Store(File dataFile, String baseUrl) throws IOException {
        String text = resolve(readData(dataFile), baseUrl);
        try {
            db = new JSONObject(text);
        } catch (Exception e) {
            throw new IOException("bad data file: " + e, e);
        }
        for (String owner : new String[] {"records", "inspections"}) {
            for (JSONObject o : J.list(list(owner))) {
                for (JSONObject d : J.list(o.optJSONArray("documents"))) {
                    keepSeedDocument(d);
                }
            }
        }
    }

    /** A document of the data file carries its bytes as base64 "content"; they move to the document store. */
    private void keepSeedDocument(JSONObject d) {
        Doc doc = new Doc();
        doc.content = java.util.Base64.getDecoder().decode(d.optString("content", ""));
        doc.contentType = d.optString("contentType", "application/octet-stream");
        d.remove("content");
        doc.model = d;
        docs.put(d.optString("id"), doc);
    }

    private static String readData(File dataFile) throws IOException {
        if (dataFile != null) {
            try (InputStream in = new FileInputStream(dataFile)) {
                return StubServer.utf8(StubServer.readAll(in));
            }
        }
        InputStream in = Store.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) {
            File f = new File("stubs/server/stubserver/data.json");
            if (!f.exists()) {
                throw new IOException("data.json not found on the class path or in stubs/server/stubserver");
            }
            in = new FileInputStream(f);
        }
        try (InputStream i = in) {
            return StubServer.utf8(StubServer.readAll(i));
        }
    }

    private static String resolve(String text, String baseUrl) {
        text = text.replace("@BASE", baseUrl);
        Matcher m = REL.matcher(text);
        StringBuffer out = new StringBuffer();
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (m.group(1) != null) {
                c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
            }
            if (m.group(2) != null) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
                if (m.group(4) != null) {
                    c.set(Calendar.SECOND, Integer.parseInt(m.group(4)));
                }
            }
            m.appendReplacement(out, f.format(c.getTime()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** A top-level list, created empty when missing. */
    JSONArray list(String name) {
        JSONArray a = db.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            J.put(db, name, a);
        }
        return a;
    }

    JSONObject object(String name) {
        JSONObject o = db.optJSONObject(name);
        if (o == null) {
            o = new JSONObject();
            J.put(db, name, o);
        }
        return o;
    }

    /** The first object of a list whose field (dotted path) equals the value, case-insensitively. */
    JSONObject find(String listName, String field, String value) {
        return find(list(listName), field, value);
    }

    static JSONObject find(JSONArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : J.list(list)) {
            String v = J.str(o, field);
            if (v != null && v.equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    static boolean remove(JSONArray list, JSONObject item) {
        for (int i = 0; i < list.length(); i++) {
            if (list.opt(i) == item) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    synchronized long newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    static String format(Date d) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(d);
    }

    private static final String[] PATTERNS = {
        "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd",
        "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy", "EEE MMM dd HH:mm:ss zzz yyyy"
    };

    /** Parses a date given as text in one of the usual forms or as epoch milliseconds; null if none fits. */
    static Date parseDate(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (v instanceof Number) {
            return new Date(((Number) v).longValue());
        }
        String s = String.valueOf(v).trim();
        if (s.isEmpty()) {
            return null;
        }
        if (s.matches("-?\\d{9,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String p : PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                return f.parse(s.length() > 19 && p.indexOf('E') < 0 ? s.substring(0, 19) : s);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    static Date dayStart(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    static Date dayEnd(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(dayStart(d));
        c.add(Calendar.DATE, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    /** Whether a date value lies within [from day start, to day end]; a missing bound is open. */
    static boolean inRange(Object value, Object from, Object to) {
        Date f = parseDate(from);
        Date t = parseDate(to);
        if (f == null && t == null) {
            return true;
        }
        Date d = parseDate(value);
        if (d == null) {
            return false;
        }
        if (f != null && d.before(dayStart(f))) {
            return false;
        }
        return t == null || !d.after(dayEnd(t));
    }
}
