/*
 * Stand-in part: writes the switch's "--BEGIN NAME" / key=value lines / "--END NAME" text blocks, the format in
 * which the switch's pages answer the program.
 */
package stubs;

import java.util.LinkedHashMap;
import java.util.Map;

public class Block {
    private final String name;
    private final Map<String, String> values = new LinkedHashMap<>();

    public Block(String name) {
        this.name = name;
    }

    public Block put(String key, Object value) {
        values.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Block putAll(Map<String, String> m) {
        values.putAll(m);
        return this;
    }

    public String get(String key) { return values.get(key); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("--BEGIN ").append(name).append('\n');
        for (Map.Entry<String, String> e : values.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        return sb.append("--END ").append(name).append('\n').toString();
    }

    /**
     * Reads the key=value lines of the first "--BEGIN name" block of a text (keys and values trimmed; lines may be
     * indented), as the program posts them, e.g. "Session=--BEGIN SESSION\n\taction=apply\n...".
     */
    public static Map<String, String> parse(String text, String name) {
        Map<String, String> m = new LinkedHashMap<>();
        if (text == null) return m;
        boolean in = false;
        for (String line : text.split("\r?\n|\r")) {
            String t = line.trim();
            if (t.startsWith("--BEGIN")) {
                in = name == null || t.substring(7).trim().equals(name);
                continue;
            }
            if (t.startsWith("--END")) {
                if (in) break;
                continue;
            }
            int i = t.indexOf('=');
            if (in && i > 0) m.put(t.substring(0, i).trim(), t.substring(i + 1).trim());
        }
        return m;
    }
}
