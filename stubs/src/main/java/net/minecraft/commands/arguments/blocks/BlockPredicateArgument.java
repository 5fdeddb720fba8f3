// Stand-in for a Minecraft server class (not served): only the shape cloud-bukkit looks up by reflection.
package net.minecraft.commands.arguments.blocks;

/** Minecraft's block predicate argument type; cloud looks up its Result type. */
public class BlockPredicateArgument {
    /** A parsed block predicate. */
    public interface Result {
    }
}
