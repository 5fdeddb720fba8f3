// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.comments.CommentLine;
import org.yaml.snakeyaml.comments.CommentType;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration stored as YAML through snakeyaml: block style, the header as leading '#' lines
 * followed by a blank line, each path's comments as '#' lines above its key. An ItemStack is written
 * as a plain map marked with {@code ==: org.bukkit.inventory.ItemStack} (type, amount, display-name
 * in legacy '§' form) and read back as an ItemStack.
 */
public class YamlConfiguration extends FileConfiguration {
    private static final String MARKER = "==";
    private static final String ITEM_CLASS = "org.bukkit.inventory.ItemStack";

    /** Reads the file; a missing file gives an empty configuration, an unreadable one is also logged. */
    public static YamlConfiguration loadConfiguration(File file) {
        final YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(Files.readString(file.toPath(), StandardCharsets.UTF_8));
        } catch (NoSuchFileException missing) {
            // As on Paper: nothing to read yet.
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("Bukkit").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    private static Yaml yaml() {
        final DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumper.setIndent(2);
        dumper.setWidth(4096);
        dumper.setProcessComments(true);
        final LoaderOptions loader = new LoaderOptions();
        loader.setProcessComments(true);
        return new Yaml(new SafeConstructor(loader), new Representer(dumper), dumper, loader);
    }

    private void load(String text) {
        root.clear();
        comments.clear();
        final List<String> lines = text.lines().toList();
        final List<String> header = new ArrayList<>();
        int line = 0;
        while (line < lines.size() && lines.get(line).startsWith("#")) {
            header.add(uncomment(lines.get(line++)));
        }
        // Leading '#' lines are the header only when a blank line (or the end) ends them.
        options().setHeader(line == lines.size() || lines.get(line).isBlank() ? header : List.of());

        final Yaml yaml = yaml();
        if (yaml.load(text) instanceof Map<?, ?> data) {
            root.putAll(toSection(data));
        }
        if (yaml.compose(new StringReader(text)) instanceof MappingNode node) {
            readComments(node, "");
        }
    }

    @Override
    public String saveToString() {
        final StringBuilder text = new StringBuilder();
        for (final String line : options().getHeader()) {
            text.append(line.isEmpty() ? "#" : "# " + line).append('\n');
        }
        if (!options().getHeader().isEmpty()) {
            text.append('\n');
        }
        if (!root.isEmpty()) {
            final Yaml yaml = yaml();
            final Node node = yaml.represent(toPlain(root));
            writeComments((MappingNode) node, "");
            final StringWriter body = new StringWriter();
            yaml.serialize(node, body);
            text.append(body);
        }
        return text.toString();
    }

    /** Keys become Strings (YAML may read "0:" as a number); marked maps become ItemStacks. */
    private static Map<String, Object> toSection(Map<?, ?> map) {
        final Map<String, Object> section = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                section.put(String.valueOf(key), ITEM_CLASS.equals(child.get(MARKER)) ? toItem(child) : toSection(child));
            } else {
                section.put(String.valueOf(key), value);
            }
        });
        return section;
    }

    private static Map<String, Object> toPlain(Map<String, Object> section) {
        final Map<String, Object> plain = new LinkedHashMap<>();
        section.forEach((key, value) -> {
            if (value instanceof ItemStack item) {
                plain.put(key, fromItem(item));
            } else if (value instanceof Map<?, ?> child) {
                @SuppressWarnings("unchecked")
                final Map<String, Object> childSection = (Map<String, Object>) child;
                plain.put(key, toPlain(childSection));
            } else {
                plain.put(key, value);
            }
        });
        return plain;
    }

    /**
     * Writes only the type, the amount (even when it is 1) and the display name, with the name
     * placed directly in the item map. Bukkit's ItemStack serialization omits an amount of 1, puts
     * the item meta in a nested map and keeps further item data such as lore and enchantments.
     */
    private static Map<String, Object> fromItem(ItemStack item) {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put(MARKER, ITEM_CLASS);
        map.put("type", item.getType().name());
        map.put("amount", item.getAmount());
        final ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            map.put("display-name", LegacyComponentSerializer.legacySection().serialize(meta.displayName()));
        }
        return map;
    }

    private static ItemStack toItem(Map<?, ?> map) {
        final ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                map.get("amount") instanceof Number amount ? amount.intValue() : 1);
        if (map.get("display-name") instanceof String name) {
            final Component displayName = LegacyComponentSerializer.legacySection().deserialize(name);
            item.editMeta(meta -> meta.displayName(displayName));
        }
        return item;
    }

    /** A key's comments are its block comment lines after the last blank line (before it: the header). */
    private void readComments(MappingNode node, String prefix) {
        for (final NodeTuple tuple : node.getValue()) {
            if (!(tuple.getKeyNode() instanceof ScalarNode key)) {
                continue;
            }
            final String path = prefix + key.getValue();
            final List<String> lines = new ArrayList<>();
            final List<CommentLine> block = key.getBlockComments();
            for (final CommentLine comment : block == null ? List.<CommentLine>of() : block) {
                if (comment.getCommentType() == CommentType.BLANK_LINE) {
                    lines.clear();
                } else if (comment.getCommentType() == CommentType.BLOCK) {
                    lines.add(uncomment(comment.getValue()));
                }
            }
            setComments(path, lines);
            if (tuple.getValueNode() instanceof MappingNode child) {
                readComments(child, path + ".");
            }
        }
    }

    private void writeComments(MappingNode node, String prefix) {
        for (final NodeTuple tuple : node.getValue()) {
            final String path = prefix + ((ScalarNode) tuple.getKeyNode()).getValue();
            final List<String> lines = comments.get(path);
            if (lines != null) {
                tuple.getKeyNode().setBlockComments(lines.stream()
                        .map(line -> new CommentLine(null, null, line.isEmpty() ? "" : " " + line, CommentType.BLOCK))
                        .toList());
            }
            if (tuple.getValueNode() instanceof MappingNode child) {
                writeComments(child, path + ".");
            }
        }
    }

    /** Drops a leading '#' and the one space after it. */
    private static String uncomment(String line) {
        final String text = line.startsWith("#") ? line.substring(1) : line;
        return text.startsWith(" ") ? text.substring(1) : text;
    }
}
