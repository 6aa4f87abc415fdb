// Stand-in for the B4A runtime's File keyword: real files in the app's files dir, assets through the AssetManager,
// maps as key=value lines escaped as in Java properties files, lists as one item per line (UTF-8).
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() { return ASSETS; }

    public static String getDirInternal() { return BA.applicationContext.getFilesDir().getAbsolutePath(); }

    /** Opens a file of a real dir or of DirAssets (used by the bitmap loaders too). */
    public static InputStream openInputStream(String dir, String fileName) throws IOException {
        if (ASSETS.equals(dir)) return BA.applicationContext.getAssets().open(fileName);
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS.equals(dir)) {
            try {
                openInputStream(dir, fileName).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) { return new java.io.File(dir, fileName).delete(); }

    public static Map ReadMap(String dir, String fileName) throws IOException {
        final Map map = new Map();
        map.Initialize();
        // Map entries keep the file's order here because put copies each one into the
        // LinkedHashMap as it is read, while B4A's own ReadMap does not promise any order.
        Properties p = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                map.Put(key, value);
                return super.put(key, value);
            }
        };
        try (InputStream in = openInputStream(dir, fileName)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
                w.write(escape(BA.ObjectToString(e.getKey()), true));
                w.write('=');
                w.write(escape(BA.ObjectToString(e.getValue()), false));
                w.write('\n');
            }
        }
    }

    private static String escape(String s, boolean key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case ' ': sb.append(i == 0 || key ? "\\ " : " "); break;
                case '\t': sb.append("\\t"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\f': sb.append("\\f"); break;
                case '=': case ':': case '#': case '!': case '\\': sb.append('\\').append(c); break;
                default:
                    if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04X", (int) c));
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    public static List ReadList(String dir, String fileName) throws IOException {
        List list = new List();
        list.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(openInputStream(dir, fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) list.Add(line);
        }
        return list;
    }

    public static void WriteList(String dir, String fileName, List list) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8)) {
            for (Object o : list.getObject()) {
                w.write(BA.ObjectToString(o));
                w.write('\n');
            }
        }
    }
}
