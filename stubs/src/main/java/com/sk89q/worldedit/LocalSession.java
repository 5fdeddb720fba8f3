// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit;

import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.tool.InvalidToolBindException;
import com.sk89q.worldedit.command.tool.Tool;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.world.item.ItemType;

import java.util.HashMap;
import java.util.Map;

/** One player's WorldEdit state: the tools bound per item type and the global mask. */
public class LocalSession {

    private final Map<ItemType, Tool> tools = new HashMap<>();
    private Mask mask;

    public Tool getTool(BaseItem item, Player player) {
        return tools.get(item.getType());
    }

    /** The brush on the item; with {@code create} a new one replaces whatever else is bound there. */
    public BrushTool getBrushTool(BaseItem item, Player player, boolean create) {
        if (getTool(item, player) instanceof BrushTool brushTool) {
            return brushTool;
        }
        if (!create) {
            return null;
        }
        final BrushTool brushTool = new BrushTool();
        setTool(item, brushTool, player);
        return brushTool;
    }

    /** Binds the tool to the item's type; null unbinds. */
    public void setTool(BaseItem item, Tool tool) {
        final ItemType type = item.getType();
        if (tool == null) {
            tools.remove(type);
            return;
        }
        if (type.id().equals("minecraft:air")) {
            throw new InvalidToolBindException(type, "Can't bind tool to air!");
        }
        tools.put(type, tool);
    }

    public void setTool(BaseItem item, Tool tool, Player player) {
        setTool(item, tool);
    }

    public Mask getMask() {
        return mask;
    }

    public void setMask(Mask mask) {
        this.mask = mask;
    }
}
