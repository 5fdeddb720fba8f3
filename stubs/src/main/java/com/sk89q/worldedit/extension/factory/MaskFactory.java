// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.factory;

import com.sk89q.worldedit.extension.input.InputParseException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.mask.BlockTypeMask;
import com.sk89q.worldedit.function.mask.ExistingBlockMask;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.internal.registry.AbstractFactory;
import com.sk89q.worldedit.world.block.BlockType;

import java.util.LinkedHashSet;
import java.util.Set;

/** Reads masks: {@code #existing} or a list of blocks ({@code grass_block,dirt}). */
public final class MaskFactory extends AbstractFactory<Mask> {

    @Override
    public Mask parseFromInput(String input, ParserContext context) throws InputParseException {
        if (input.equals("#existing")) {
            return new ExistingBlockMask(context.getExtent());
        }
        // Any other # mask is rejected here; FAWE reads many more.
        if (input.startsWith("#")) {
            throw new InputParseException("Invalid mask: '" + input + "'");
        }
        final Set<BlockType> blocks = new LinkedHashSet<>();
        for (final String part : input.split(",", -1)) {
            blocks.add(parseBlockType(part));
        }
        return new BlockTypeMask(context.getExtent(), blocks);
    }
}
