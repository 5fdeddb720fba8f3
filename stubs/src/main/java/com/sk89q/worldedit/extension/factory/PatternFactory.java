// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.factory;

import com.fastasyncworldedit.core.function.pattern.RandomFullClipboardPattern;
import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.function.pattern.RandomPattern;
import com.sk89q.worldedit.internal.registry.AbstractFactory;

/**
 * Reads patterns: a block ({@code stone}), a list ({@code stone,dirt} or {@code 70%stone,30%dirt})
 * or a schematic ({@code #fullcopy[name][true]}).
 */
public final class PatternFactory extends AbstractFactory<Pattern> {

    private static final java.util.regex.Pattern FULLCOPY =
            java.util.regex.Pattern.compile("#fullcopy\\[[^\\[\\]]+](\\[(true|false)]){0,2}");

    @Override
    public Pattern parseFromInput(String input, ParserContext context) throws InputParseException {
        // Of the # patterns only #fullcopy, with a name and up to two true or false flags, is read
        // in this stub; WorldEdit itself also reads others, such as #clipboard.
        if (input.startsWith("#")) {
            if (FULLCOPY.matcher(input).matches()) {
                return new RandomFullClipboardPattern(input);
            }
            throw new InputParseException("Invalid pattern: '" + input + "'");
        }
        final String[] parts = input.split(",", -1);
        if (parts.length == 1 && !input.contains("%")) {
            return parseBlockType(input).getDefaultState();
        }
        final RandomPattern pattern = new RandomPattern();
        for (final String part : parts) {
            final int percent = part.indexOf('%');
            double chance = 1;
            if (percent >= 0) {
                try {
                    chance = Double.parseDouble(part.substring(0, percent));
                } catch (NumberFormatException e) {
                    throw new InputParseException("Invalid chance: '" + part + "'");
                }
            }
            pattern.add(parseBlockType(part.substring(percent + 1)).getDefaultState(), chance);
        }
        return pattern;
    }
}
