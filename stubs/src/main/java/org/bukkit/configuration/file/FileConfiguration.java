// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * A tree of values addressed by dotted paths ("a.b.c" is key c of section b of section a), with
 * comments kept per path and a header, written to and read from a file by the subclass.
 */
public abstract class FileConfiguration {
    /** Sections are maps with String keys, in insertion order. */
    final Map<String, Object> root = new LinkedHashMap<>();
    /** Comment lines (without '#') above a path; kept even before the path has a value. */
    final Map<String, List<String>> comments = new HashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public FileConfigurationOptions options() {
        return options;
    }

    /** Whether the path holds a value or a section. */
    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The value or section (a Map) at the path, or null. */
    public Object get(String path) {
        // A section comes back as a Map here; Bukkit returns a ConfigurationSection instead.
        Object current = root;
        for (final String key : path.split("\\.", -1)) {
            if (!(current instanceof Map<?, ?> section)) {
                return null;
            }
            current = section.get(key);
        }
        return current;
    }

    /** Sets the value, creating the sections on the way; null removes the path, its children and their comments. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        final String[] keys = path.split("\\.", -1);
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = section.get(keys[i]);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new LinkedHashMap<String, Object>();
                section.put(keys[i], child);
            }
            section = (Map<String, Object>) child;
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
            comments.keySet().removeIf(commented -> commented.equals(path) || commented.startsWith(path + "."));
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /** The value as text (numbers and booleans too), or def when missing or a section. */
    public String getString(String path, String def) {
        final Object value = get(path);
        // A section gives def here; Bukkit's MemorySection returns the section's toString instead.
        return value == null || value instanceof Map ? def : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /** The list's entries as text; an empty list when the path holds no list. */
    public List<String> getStringList(String path) {
        final List<String> strings = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (final Object entry : list) {
                if (entry != null && !(entry instanceof Map) && !(entry instanceof List)) {
                    strings.add(entry.toString());
                }
            }
        }
        return strings;
    }

    public ItemStack getItemStack(String path) {
        return get(path) instanceof ItemStack item ? item : null;
    }

    /** Sets the comment lines written above the path's key; null or empty removes them. */
    public void setComments(String path, List<String> lines) {
        if (lines == null || lines.isEmpty()) {
            comments.remove(path);
        } else {
            comments.put(path, List.copyOf(lines));
        }
    }

    /** The whole configuration as the file's text. */
    public abstract String saveToString();

    public void save(File file) throws IOException {
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
