/*
 * Detects whether a command changed one modifier of a brush tool. It snapshots that modifier's
 * value as text when constructed, then compares it with the same value read from a later tool.
 * Tools that are not BrushTool instances read as "NULL", so two such tools always compare as
 * unmodified. The comparator must be built before the command runs, since the snapshot is taken
 * only in the constructor.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util;

import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.tool.Tool;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class BTModifierComparator {

    private final Tool originalTool;

    private final BTModifier modifier;

    private String initialState;

    public BTModifierComparator(Tool originalTool, BTModifier modifier) {
        // Null arguments fail here with NullPointerException rather than later, when the snapshot
        // is taken.
        this.originalTool = Objects.requireNonNull(originalTool);
        this.modifier = Objects.requireNonNull(modifier);
        documentInitialState();
    }

    private void documentInitialState() {
        initialState = originalTool instanceof BrushTool brushTool ? collectDetails(brushTool) : "NULL";
    }

    public boolean checkIfModified(@NotNull final Tool newTool) {
        return !initialState.equals(newTool instanceof BrushTool brushTool ? collectDetails(brushTool) : "NULL");
    }

    @NotNull
    private String collectDetails(@NotNull final BrushTool brushTool) {
        // String.valueOf boxes numeric results such as range and size, and gives "null" for the
        // context values that FAWE leaves unset, so every case yields comparable text.
        return String.valueOf(
                switch (modifier) {
                    case MASK -> brushTool.getContext().getMask();
                    case MATERIAL -> brushTool.getContext().getMaterial();
                    // RANGE, TRACEMASK, TARGET and TARGETOFFSET are read from the tool itself;
                    // these are the same four marked GLOBAL in BTModifier. The rest are read from
                    // the tool's current context.
                    case RANGE -> brushTool.getRange();
                    case SIZE -> brushTool.getContext().getSize();
                    case TRACEMASK -> brushTool.getTraceMask() != null ? brushTool.getTraceMask().toString() : "NULL";
                    case TARGET -> brushTool.getTargetMode().name();
                    case TARGETOFFSET -> brushTool.getTargetOffset();
                    case SCROLL -> brushTool.getContext().getScrollAction();
                    case SOURCEMASK -> brushTool.getContext().getSourceMask();
                    case TRANSFORM -> brushTool.getContext().getTransform();
                }
        );
    }

    @NotNull
    public BTModifier getBrushToolModifier() {
        return modifier;
    }

}
