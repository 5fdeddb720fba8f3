// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit;

/** WorldEdit's configuration; only the wand item is read here. */
public abstract class LocalConfiguration {

    public String wandItem = "minecraft:wooden_axe";
}
