// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.internal.registry;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.world.block.BlockType;

import org.bukkit.Material;

/** Reads objects (patterns, masks) from user input. */
public abstract class AbstractFactory<E> {

    /**
     * Abstract here; WorldEdit's factory tries its registered parsers in turn.
     */
    public abstract E parseFromInput(String input, ParserContext context) throws InputParseException;

    /** A block id, with or without {@code minecraft:}; anything else is an input error. */
    protected static BlockType parseBlockType(String input) {
        final Material material = Material.matchMaterial(input);
        if (material == null || !material.isBlock()) {
            throw new InputParseException("Does not match a valid block type: '" + input + "'");
        }
        return BukkitAdapter.asBlockType(material);
    }
}
