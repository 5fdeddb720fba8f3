/*
 * Builds a fixed loadout of FastAsyncWorldEdit brush tools in a player's inventory and records
 * each binding through BTCacheManager's SQL requests and cache. DKInstantMacro clears the slots
 * first, places a wand, and then calls the three brush builders. Each builder resolves the
 * player's WorldEdit session and clears any tool bound to the item's type. It then deletes the
 * stored row, configures a fresh BrushTool, puts the item in the slot, saves a command string and
 * caches the UUID and material binding. createNamedItem supplies each item with a name that uses
 * legacy ampersand colour codes. Tools are bound per item type, so the Material chosen for each
 * item decides which brush it triggers.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.commands.btmacro.dkmacros;

import com.fastasyncworldedit.core.command.tool.brush.CommandBrush;
import com.fastasyncworldedit.core.command.tool.brush.ScatterOverlayBrush;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.command.tool.BrushTool;
import com.sk89q.worldedit.command.tool.brush.SphereBrush;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.function.mask.BlockTypeMask;
import com.sk89q.worldedit.function.mask.ExistingBlockMask;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.function.pattern.RandomPattern;
import com.sk89q.worldedit.session.SessionManager;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.item.ItemType;

import io.github.brasavio.topherstools.TophersTools;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.BTCacheManager;
import io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.messages.Messages;
import io.github.brasavio.topherstools.globalutils.Utils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only static helpers and keeps no state of its own; all state lives in the WorldEdit
 * session and in BTCacheManager.
 */
public class DKFirstMacro {
    /**
     * Binds a CommandBrush that runs command when used, but persists macro instead, so the saved
     * value can differ from what runs: "/undo" runs while "//br command 1 undo" is stored.
     */
    public static void createCommandBrush(@NotNull Player player, @NotNull ItemStack item, int slot, @NotNull String command, @NotNull String macro) {
        com.sk89q.worldedit.entity.Player localPlayer = BukkitAdapter.adapt(player);
        LocalSession session = WorldEdit.getInstance().getSessionManager().get(localPlayer);

        ItemType type = BukkitAdapter.asItemType(item.getType());
        // A Bukkit material with no WorldEdit item type ends the method here, before the session,
        // database or inventory are touched.
        if (type == null) return;

        // Reset brush and remove any from sql
        session.setTool(type.getDefaultState(), null, localPlayer);
        // Removes any earlier row keyed by this UUID and material name before the new one is saved
        // at the end of the method.
        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteBrushTool(player.getUniqueId(), item.getType().name());

        // Because the binding was cleared just above, passing true here yields a newly created
        // BrushTool, not one carrying old fill, mask or size.
        BrushTool brushTool = session.getBrushTool(type.getDefaultState(), localPlayer, true);
        CommandBrush commandBrush = new CommandBrush(command, true);
        String permission = "worldedit.brush.command";

        brushTool.setBrush(commandBrush, permission);
        // Registering the configured tool against the item type is what makes it active; setBrush
        // alone only changes the tool object.
        session.setTool(type.getDefaultState(), brushTool);

        // The binding is keyed by item type, not by this stack, so any item of the same material
        // held by the player triggers the brush.
        player.getInventory().setItem(slot, item);

        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().saveBrushToolCommandSelfIdentifyOrdinal(player.getUniqueId(), item, macro);
        // The cache is updated only after the save call, matching the order used by the other two
        // builders.
        BTCacheManager.addUUIDMaterialBindToCache(player.getUniqueId(),item.getType().name());
    }

    /**
     * Uses the wand item named in WorldEdit's configuration, so the material follows server
     * settings; no brush is bound and nothing is saved for it.
     */
    public static void giveStandardWand(@NotNull Player player, @NotNull String wandTitle, int index) {
        Material wandMaterial = Material.matchMaterial(WorldEdit.getInstance().getConfiguration().wandItem);
        ItemStack worldEditWand = createNamedItem(wandMaterial, wandTitle);
        player.getInventory().setItem(index, worldEditWand);
    }

    /**
     * Builds a sphere brush of radius size that fills with the weighted materials and, when asked,
     * touches only blocks of the mask materials. The command string is what gets persisted.
     */
    public static void createSphereBrush(@NotNull Player player, @NotNull ItemStack item, int slot, int size, @NotNull Map<Material, Double> materialPercentages, boolean useMask, @NotNull List<Material> maskMaterials, @NotNull String command) {
        com.sk89q.worldedit.entity.Player localPlayer = BukkitAdapter.adapt(player);
        LocalSession session = WorldEdit.getInstance().getSessionManager().get(localPlayer);

        ItemType type = BukkitAdapter.asItemType(item.getType());
        if (type == null) return;

        // Reset brush and remove any from sql
        session.setTool(type.getDefaultState(), null, localPlayer);
        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteBrushTool(player.getUniqueId(), item.getType().name());

        BrushTool brushTool = session.getBrushTool(type.getDefaultState(), localPlayer, true);

        // BigDecimal.valueOf uses each double's decimal form, so 33.3, 33.3 and 33.4 sum to
        // exactly 100.0 instead of a binary rounding error; null values are skipped.
        BigDecimal total = BigDecimal.ZERO;
        for (Double percent : materialPercentages.values()) {
            if (percent != null) {
                total = total.add(BigDecimal.valueOf(percent));
            }
        }

        // Percentages must add up to exactly 100
        if (total.compareTo(new BigDecimal("100.00")) != 0) {
            // compareTo ignores scale, so 100.0 equals 100.00. On a mismatch the method returns
            // after the old binding and row were already removed, so the item type has no brush
            // and the slot is left as it was.
            return;
        }

        RandomPattern pattern = new RandomPattern();

        // Percentages act as relative weights in RandomPattern; materials with no block type are
        // dropped, and the remaining entries keep their weights.
        materialPercentages.forEach((material, percentage) -> {
            BlockType blockType = BukkitAdapter.asBlockType(material);
            if (blockType != null) {
                pattern.add(blockType.getDefaultState(), percentage);
            }
        });

        SphereBrush sphereBrush = new SphereBrush();
        String permission = "worldedit.brush.sphere";

        brushTool.setBrush(sphereBrush, permission);
        brushTool.setFill(pattern);
        // With the macro's value of 3 the sphere has radius 3 around the clicked block.
        brushTool.setSize(size);

        // The mask is applied only when requested and the list is non-empty; otherwise the sphere
        // replaces whatever it overlaps.
        if (useMask && !maskMaterials.isEmpty()) {
            // Materials with no block type are filtered out, and the set removes duplicates.
            Set<BlockType> maskBlocks = maskMaterials.stream()
                    .map(BukkitAdapter::asBlockType)
                    .filter(Objects::nonNull)
                    .collect(Collectors.toSet());

            // BlockTypeMask limits edits to existing blocks of these types, so in the macro only
            // grass block and green concrete powder get repainted.
            brushTool.setMask(new BlockTypeMask(localPlayer.getExtent(), maskBlocks));
        }

        session.setTool(type.getDefaultState(), brushTool);

        player.getInventory().setItem(slot, item);

        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().saveBrushToolCommandSelfIdentifyOrdinal(player.getUniqueId(), item, command);
        BTCacheManager.addUUIDMaterialBindToCache(player.getUniqueId(),item.getType().name());
    }

    /**
     * Places a scatter brush whose fill is a #fullcopy pattern built from the schematic name and
     * rotation flag. For example, "Trees/Outer/Small" with true becomes
     * "#fullcopy[trees/outer/small][true]".
     */
    public static void createScatterSchematicBrush(@NotNull Player player, @NotNull ItemStack item, int slot, @NotNull String schematic, boolean randomRotate, @NotNull String command) {
        com.sk89q.worldedit.entity.Player localPlayer = BukkitAdapter.adapt(player);

        LocalSession session = WorldEdit.getInstance().getSessionManager().get(localPlayer);

        // The parser needs the actor, world and session to resolve the pattern for this player.
        final ParserContext context = new ParserContext();
        context.setActor(localPlayer);
        context.setWorld(localPlayer.getWorld());
        context.setSession(session);

        String patternInput;
        Pattern pattern;

        patternInput = "#fullcopy[" + schematic.toLowerCase() + "][" + randomRotate + "]";

        // Parsing happens before the old tool is cleared, so a parse failure leaves the existing
        // binding and stored row untouched.
        try {
            pattern = WorldEdit.getInstance().getPatternFactory().parseFromInput(patternInput, context);
        } catch (Exception e) {
            // Both the failing input and the exception message are logged so the bad schematic
            // name can be traced; the player is not messaged.
            TophersTools.getInstance().getLogger().severe("§cFailed to parse scatter schematic brush :" + patternInput);
            TophersTools.getInstance().getLogger().severe("Error: " + e.getMessage());
            return;
        }

        ItemType type = BukkitAdapter.asItemType(item.getType());
        if (type == null) return;

        // Reset brush and remove any from sql
        session.setTool(type.getDefaultState(), null, localPlayer);
        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().deleteBrushTool(player.getUniqueId(), item.getType().name());

        BrushTool brushTool = session.getBrushTool(type.getDefaultState(), localPlayer, true);
        ScatterOverlayBrush scatterOverlayBrush = new ScatterOverlayBrush(1, 1);
        String permission = "worldedit.brush.scatter";

        brushTool.setBrush(scatterOverlayBrush, permission);
        brushTool.setFill(pattern);
        // ExistingBlockMask restricts the brush's source to blocks that are not air.
        brushTool.setSourceMask(new ExistingBlockMask(localPlayer.getWorld()));
        session.setTool(type.getDefaultState(), brushTool);

        player.getInventory().setItem(slot, item);

        BTCacheManager.getBTSQLExecutor().getBTSQLRequests().saveBrushToolCommandSelfIdentifyOrdinal(player.getUniqueId(), item, command);
        BTCacheManager.addUUIDMaterialBindToCache(player.getUniqueId(),item.getType().name());
    }

    // Builds a map from a list of materials and percentages
    @NotNull
    public static Map<Material, Double> mapMaterialToPercentage(@NotNull List<Material> materials, @NotNull List<Double> percentages) {
        // Pairs entries by index up to the shorter list, so extra items in either list are
        // ignored. [PODZOL, BROWN_CONCRETE_POWDER] with [50.0, 50.0] gives {PODZOL=50.0,
        // BROWN_CONCRETE_POWDER=50.0}. A repeated material makes toMap throw
        // IllegalStateException.
        return IntStream.range(0, Math.min(materials.size(), percentages.size()))
                .boxed()
                .collect(Collectors.toMap(materials::get, percentages::get));
    }

    /**
     * Reports whether the player's WorldEdit session has a mask set, which DKInstantMacro uses to
     * decide whether to warn.
     */
    public static boolean hasGlobalMask(@NotNull Player player) {
        SessionManager sessionManager = WorldEdit.getInstance().getSessionManager();
        LocalSession session = sessionManager.get(BukkitAdapter.adapt(player));

        // A missing session is treated as having no mask, so no warning is sent.
        if (session == null) {
            return false;
        }

        Mask mask = session.getMask();
        return mask != null;
    }

    public static void DKInstantMacro(@NotNull Player player) {
        // Clearing runs before any tool is placed, so no item from a previous loadout is left in
        // the slots the macro fills.
        Utils.clearInventorySlots(player, 0, 35);

        // Wand
        giveStandardWand(player, "&dWand", 0);

        // Trees
        createScatterSchematicBrush(player, createNamedItem(Material.STONE_AXE, "&3Outer | Small Tree"), 9, "Trees/Outer/Small", true, "//br scatter #fullcopy[Trees/Outer/Small][true] 1 1 1 -o");
        // Slots follow rows of nine: outer trees take 9 to 11, inner trees 18 to 20, bushes 27 to
        // 29, dry rocks 15 to 17 and wet rocks 24 to 26. Each uses a distinct material so every
        // brush gets its own binding.
        createScatterSchematicBrush(player, createNamedItem(Material.COPPER_AXE, "&3Outer | Medium Tree"), 10, "Trees/Outer/Medium", true, "//br scatter #fullcopy[Trees/Outer/Medium][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.IRON_AXE, "&3Outer | Large Tree"), 11, "Trees/Outer/Large", true, "//br scatter #fullcopy[Trees/Outer/Large][true] 1 1 1 -o");
        // Trees - Inner
        createScatterSchematicBrush(player, createNamedItem(Material.GOLDEN_AXE, "&6Inner | Small Tree"), 18, "Trees/Inner/Small", true, "//br scatter #fullcopy[Trees/Inner/Small][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.DIAMOND_AXE, "&6Inner | Medium Tree"), 19, "Trees/Inner/Medium", true, "//br scatter #fullcopy[Trees/Inner/Medium][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.NETHERITE_AXE, "&6Inner | Large Tree"), 20, "Trees/Inner/Large", true, "//br scatter #fullcopy[Trees/Inner/Large][true] 1 1 1 -o");

        // Bush
        createScatterSchematicBrush(player, createNamedItem(Material.GOLDEN_HOE, "&5Small Bush"), 27, "Bush/Small", true, "//br scatter #fullcopy[Bush/Small][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.DIAMOND_HOE, "&5Medium Bush"), 28, "Bush/Medium", true, "//br scatter #fullcopy[Bush/Medium][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.NETHERITE_HOE, "&5Large Bush"), 29, "Bush/Large", true, "//br scatter #fullcopy[Bush/Large][true] 1 1 1 -o");

        // Rocks | Dry
        createScatterSchematicBrush(player, createNamedItem(Material.STONE_PICKAXE, "&9Dry | &3Small Rock"), 15, "Rocks/Dry/Small", true, "//br scatter #fullcopy[Rocks/Dry/Small][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.COPPER_PICKAXE, "&9Dry | &3Medium Rock"), 16, "Rocks/Dry/Medium", true, "//br scatter #fullcopy[Rocks/Dry/Medium][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.IRON_PICKAXE, "&9Dry | &3Large Rock"), 17, "Rocks/Dry/Large", true, "//br scatter #fullcopy[Rocks/Dry/Large][true] 1 1 1 -o");

        // Rocks | Wet
        createScatterSchematicBrush(player, createNamedItem(Material.GOLDEN_PICKAXE, "&3Wet | &3Small Rock"), 24, "Rocks/Wet/Small", true, "//br scatter #fullcopy[Rocks/Wet/Small][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.DIAMOND_PICKAXE, "&3Wet | &3Medium Rock"), 25, "Rocks/Wet/Medium", true, "//br scatter #fullcopy[Rocks/Wet/Medium][true] 1 1 1 -o");
        createScatterSchematicBrush(player, createNamedItem(Material.NETHERITE_PICKAXE, "&3Wet | &3Large Rock"), 26, "Rocks/Wet/Large", true, "//br scatter #fullcopy[Rocks/Wet/Large][true] 1 1 1 -o");

        // Birch Tree
        createScatterSchematicBrush(player, createNamedItem(Material.IRON_SWORD, "&2Birch Tree"), 31, "Trees/Birch", true, "//br scatter #fullcopy[Trees/Birch][true] 1 1 1 -o");

        // Sphere Brush - Wet Dirt
        createSphereBrush(player, createNamedItem(Material.WOODEN_SHOVEL, "&3Wet &6Dirt"), 33, 3, mapMaterialToPercentage(List.of(
                Material.PODZOL,
                Material.BROWN_CONCRETE_POWDER
                ),
                List.of(
                        50.0,
                        50.0
                ) ), true, List.of(
                Material.GRASS_BLOCK,
                Material.GREEN_CONCRETE_POWDER
        ), "//brush sphere podzol,brown_concrete_powder 3");

        // Sphere Brush - Dry Dirt
        createSphereBrush(player, createNamedItem(Material.COPPER_SHOVEL, "&6Dry &6Dirt"), 34, 3, mapMaterialToPercentage(List.of(
                        Material.COARSE_DIRT,
                        Material.ROOTED_DIRT
                ),
                List.of(
                        50.0,
                        50.0
                ) ), true, List.of(
                Material.GRASS_BLOCK,
                Material.GREEN_CONCRETE_POWDER
        ), "//brush sphere coarse_dirt,rooted_dirt 3");

        // Sphere Brush - Grass
        createSphereBrush(player, createNamedItem(Material.DIAMOND_SHOVEL, "&2Grass"), 35, 3, mapMaterialToPercentage(List.of(
                        Material.GREEN_CONCRETE_POWDER,
                        Material.GRASS_BLOCK
                ),
                List.of(
                        50.0,
                        50.0
                ) ), true, List.of(
                Material.GRASS_BLOCK,
                Material.GREEN_CONCRETE_POWDER
        ), "//brush sphere green_concrete_powder,grass_block 3");

        // Undo
        createCommandBrush(player,createNamedItem(Material.MACE, "&9Undo Brush"), 22, "/undo", "//br command 1 undo");
        // Mace and trident are different item types, so slots 22 and 13 hold two independent undo
        // tools with identical settings.
        createCommandBrush(player,createNamedItem(Material.TRIDENT, "&9Undo Brush"), 13, "/undo", "//br command 1 undo");

        // Messages are sent only after every tool has been placed, whether or not each builder
        // returned early.
        player.sendMessage(Messages.BrushTool_Macro_Issued_DKInstant.getMessage());
        player.sendMessage(Messages.recommendedBrushToolMacroGMaskMessage());

        // The warning is extra; the recommended mask message above is always sent, even when a
        // session mask is already set.
        if (hasGlobalMask(player)) {
            player.sendMessage(Messages.Warning_GMask_Is_Enabled.getMessage());
        }
    }

    // Creates a custom named ItemStack from a Material and a custom name string.
    @NotNull
    public static ItemStack createNamedItem(@NotNull Material material, @NotNull String name) {
        // The legacy ampersand serializer turns codes such as "&3" into colour, so "&3Outer |
        // Small Tree" shows as dark aqua text without the ampersand codes.
        ItemStack item = new ItemStack(material);
        item.editMeta(itemMeta ->{
            itemMeta.displayName(LegacyComponentSerializer.legacyAmpersand().deserialize(name));});
        return item;
    }

}
