// Stand-in for the Paper (Bukkit) API, not served: only the members this project and cloud call, written from their callers.
package org.bukkit;

import java.util.Locale;

/**
 * Block and item types: those the plug-in names, WorldEdit's default wand, and common blocks and
 * tools for trying brushes. Each constant says whether it is a placeable block, an item, or both.
 */
public enum Material {
    AIR(Kind.BOTH), CAVE_AIR(Kind.BLOCK), VOID_AIR(Kind.BLOCK), WATER(Kind.BLOCK), LAVA(Kind.BLOCK), FIRE(Kind.BLOCK),

    STONE(Kind.BOTH), COBBLESTONE(Kind.BOTH), MOSSY_COBBLESTONE(Kind.BOTH), GRANITE(Kind.BOTH), DIORITE(Kind.BOTH),
    ANDESITE(Kind.BOTH), DEEPSLATE(Kind.BOTH), TUFF(Kind.BOTH), CALCITE(Kind.BOTH), BEDROCK(Kind.BOTH),
    DIRT(Kind.BOTH), COARSE_DIRT(Kind.BOTH), ROOTED_DIRT(Kind.BOTH), PODZOL(Kind.BOTH), MYCELIUM(Kind.BOTH),
    GRASS_BLOCK(Kind.BOTH), MUD(Kind.BOTH), PACKED_MUD(Kind.BOTH), MOSS_BLOCK(Kind.BOTH), CLAY(Kind.BOTH),
    GRAVEL(Kind.BOTH), SAND(Kind.BOTH), RED_SAND(Kind.BOTH), SANDSTONE(Kind.BOTH), SNOW_BLOCK(Kind.BOTH),
    ICE(Kind.BOTH), OBSIDIAN(Kind.BOTH), NETHERRACK(Kind.BOTH), END_STONE(Kind.BOTH), TERRACOTTA(Kind.BOTH),
    SHORT_GRASS(Kind.BOTH), TALL_GRASS(Kind.BOTH), OAK_LOG(Kind.BOTH), OAK_PLANKS(Kind.BOTH), OAK_LEAVES(Kind.BOTH),
    SPRUCE_LOG(Kind.BOTH), BIRCH_LOG(Kind.BOTH), GLASS(Kind.BOTH), BRICKS(Kind.BOTH),
    WHITE_CONCRETE(Kind.BOTH), GRAY_CONCRETE(Kind.BOTH), BLACK_CONCRETE(Kind.BOTH),
    WHITE_CONCRETE_POWDER(Kind.BOTH), GRAY_CONCRETE_POWDER(Kind.BOTH), BROWN_CONCRETE_POWDER(Kind.BOTH),
    GREEN_CONCRETE_POWDER(Kind.BOTH), LIME_CONCRETE_POWDER(Kind.BOTH),
    WHITE_WOOL(Kind.BOTH), GREEN_WOOL(Kind.BOTH),

    WOODEN_SWORD(Kind.ITEM), WOODEN_SHOVEL(Kind.ITEM), WOODEN_PICKAXE(Kind.ITEM), WOODEN_AXE(Kind.ITEM), WOODEN_HOE(Kind.ITEM),
    STONE_SWORD(Kind.ITEM), STONE_SHOVEL(Kind.ITEM), STONE_PICKAXE(Kind.ITEM), STONE_AXE(Kind.ITEM), STONE_HOE(Kind.ITEM),
    COPPER_SWORD(Kind.ITEM), COPPER_SHOVEL(Kind.ITEM), COPPER_PICKAXE(Kind.ITEM), COPPER_AXE(Kind.ITEM), COPPER_HOE(Kind.ITEM),
    IRON_SWORD(Kind.ITEM), IRON_SHOVEL(Kind.ITEM), IRON_PICKAXE(Kind.ITEM), IRON_AXE(Kind.ITEM), IRON_HOE(Kind.ITEM),
    GOLDEN_SWORD(Kind.ITEM), GOLDEN_SHOVEL(Kind.ITEM), GOLDEN_PICKAXE(Kind.ITEM), GOLDEN_AXE(Kind.ITEM), GOLDEN_HOE(Kind.ITEM),
    DIAMOND_SWORD(Kind.ITEM), DIAMOND_SHOVEL(Kind.ITEM), DIAMOND_PICKAXE(Kind.ITEM), DIAMOND_AXE(Kind.ITEM), DIAMOND_HOE(Kind.ITEM),
    NETHERITE_SWORD(Kind.ITEM), NETHERITE_SHOVEL(Kind.ITEM), NETHERITE_PICKAXE(Kind.ITEM), NETHERITE_AXE(Kind.ITEM),
    NETHERITE_HOE(Kind.ITEM),
    MACE(Kind.ITEM), TRIDENT(Kind.ITEM), BOW(Kind.ITEM), SHEARS(Kind.ITEM), STICK(Kind.ITEM), BLAZE_ROD(Kind.ITEM),
    FEATHER(Kind.ITEM), BONE(Kind.ITEM), ARROW(Kind.ITEM), COMPASS(Kind.ITEM), CLOCK(Kind.ITEM), BOOK(Kind.ITEM);

    private enum Kind { BLOCK, ITEM, BOTH }

    private final Kind kind;

    Material(Kind kind) {
        this.kind = kind;
    }

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    public boolean isBlock() {
        return kind != Kind.ITEM;
    }

    public boolean isItem() {
        return kind != Kind.BLOCK;
    }

    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    /** The material named {@code name}, case-insensitive, with or without "minecraft:"; null if none. */
    public static Material matchMaterial(String name) {
        // Unlike Bukkit, which strips only a lower-case "minecraft:" prefix before upper-casing,
        // turns each run of whitespace into one underscore and then drops every other non-word
        // character, this stub trims the name, strips the prefix in any letter case and turns each
        // single space into an underscore, so "stone!" gives null here but STONE in Bukkit.
        String normalized = name.trim().toUpperCase(Locale.ROOT);
        if (normalized.startsWith("MINECRAFT:")) {
            normalized = normalized.substring("MINECRAFT:".length());
        }
        normalized = normalized.replace(' ', '_');
        for (final Material material : values()) {
            if (material.name().equals(normalized)) {
                return material;
            }
        }
        return null;
    }
}
