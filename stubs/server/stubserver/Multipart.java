/*
 * Stand-in for the platform servers (see StubServer): reads multipart/form-data uploads.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data body: its text fields and its file parts.
 */
class Multipart {
    /** One uploaded file. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    static Multipart parse(Req r) {
        Multipart mp = new Multipart();
        String ct = r.header("content-type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) {
            return mp;
        }
        String boundary = ct.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.raw;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = param(headers, "name");
            String fileName = param(headers, "filename");
            if (fileName == null) {
                mp.fields.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                Part p = new Part();
                p.name = name;
                p.fileName = fileName;
                p.contentType = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                p.data = data;
                mp.files.add(p);
            }
            pos = next;
        }
        return mp;
    }

    private static String param(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                String t = p.trim();
                if (t.startsWith(key + "=")) {
                    String v = t.substring(key.length() + 1);
                    return v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
