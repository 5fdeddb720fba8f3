/*
 * Checks brush macros: /bm save writes each bound inventory slot to Macros/<name>.yml, /bm load
 * empties the inventory and binds the saved slots again, /bm delete only acts on a second call
 * with confirm, and a player joined with the fixed UUID in the last test gets a preset kit from a
 * bare /bm. raeSavesKit1 is the shared setup, macro gives a macro's file path and bindings reads
 * one player's rows with the primary and global modifier columns.
 */
package io.github.brasavio.topherstools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.craftbukkit.command.StandInCommands;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Saving, loading and deleting macros, and the instant kit. */
class MacroTest extends ServerFixture {

    /** Rae binds a masked sphere on a named shovel in slot 0 and a cylinder with a range in slot 3, then saves kit1. */
    private void raeSavesKit1() throws Exception {
        startWithoutCooldowns();
        server.join("Rae").setOp(true);
        server.line("hold Rae 0 DIAMOND_SHOVEL &2Grass");
        server.line("Rae: //br sphere stone 5");
        server.line("Rae: //mask grass_block");
        server.line("hold Rae 3 WOODEN_AXE");
        server.line("Rae: //br cylinder sand 2");
        server.line("Rae: //range 20");
        // The STICK in slot 7 has no binding, so the save must leave it out.
        server.line("hold Rae 7 STICK");
        server.line("Rae: /bm save kit1");
    }

    private Path macro(String name) {
        return dataFolder().resolve("Macros/" + name + ".yml");
    }

    private List<String> bindings(String name) throws Exception {
        // Rows are ordered by material, so DIAMOND_SHOVEL always comes before WOODEN_AXE in the
        // expected lists.
        return query("SELECT material, primaryCommand, primaryModifierCommands, globalModifierCommands FROM BrushToolBindings b "
                + "JOIN Players p ON p.uuid = b.uuid WHERE p.username = '" + name + "' ORDER BY material");
    }

    @Test
    void saveWritesEachBoundSlotAndOverwritesOnlyWhenAsked() throws Exception {
        raeSavesKit1();
        assertEquals("Your brush/tool macro has been saved as kit1.", last("Rae"));
        final String saved = Files.readString(macro("kit1"));
        assertTrue(saved.contains("Material: DIAMOND_SHOVEL") && saved.contains("Primary-Command: //br sphere stone 5"));
        assertTrue(saved.contains("MASK://mask grass_block") && saved.contains("RANGE://range 20"));
        // The display name is saved, and the unbound STICK is not.
        assertTrue(saved.contains("Grass") && !saved.contains("STICK"));

        server.line("Rae: //br sphere dirt 4");
        server.line("Rae: /bm save kit1");
        // A second save under an existing name is refused without -o, and the file keeps the old
        // command until -o is given.
        assertEquals("Macro kit1 already exists. Add -o to override it.", last("Rae"));
        server.line("Rae: /bm save kit1 -o");
        assertTrue(Files.readString(macro("kit1")).contains("//br sphere dirt 4"));
        // A name of 49 characters, one over the 48 limit.
        server.line("Rae: /bm save " + "x".repeat(49));
        assertEquals("The max length for a brush/tool macro name is 48 characters.", last("Rae"));
    }

    @Test
    void loadClearsTheInventoryAndRebindsEverySavedSlot() throws Exception {
        raeSavesKit1();
        server.join("Uma").setOp(true);
        // This STONE has to be gone after the load.
        server.line("hold Uma 5 STONE");
        assertEquals(List.of("kit1"), StandInCommands.suggest(server.player("Uma"), "bm load "));
        server.line("Uma: /bm load kit1");
        assertEquals("Your brush/tool macro kit1 has been applied.", last("Uma"));
        final List<ItemStack> slots = java.util.stream.IntStream.range(0, 36)
                .mapToObj(i -> server.player("Uma").getInventory().getItem(i)).toList();
        assertEquals(Material.DIAMOND_SHOVEL, slots.get(0).getType());
        assertEquals(Material.WOODEN_AXE, slots.get(3).getType());
        // 34 of 36 slots are empty: only slots 0 and 3 came from the macro, and the STONE was
        // removed.
        assertEquals(34, slots.stream().filter(item -> item == null || item.getType().isAir()).count());
        assertEquals(List.of("DIAMOND_SHOVEL|//br sphere stone 5|[\"MASK://mask grass_block\"]|null",
                "WOODEN_AXE|//br cylinder sand 2|null|[\"RANGE://range 20\"]"), bindings("Uma"));
        server.line("select Uma 3");
        server.line("Uma: //size 3");
        // //size works on slot 3, so the axe was bound in WorldEdit too, not only stored.
        assertEquals("Brush size set.", last("Uma"));
    }

    @Test
    void loadReportsUnknownMaterialsAndEmptyMacros() throws Exception {
        raeSavesKit1();
        // A hand-written macro whose slot 2 names a material that doesn't exist.
        Files.writeString(macro("broken"), "Slot:\n  '2':\n    Material: NO_SUCH_ITEM\n    Primary-Command: //br sphere stone 5\n");
        Files.writeString(macro("empty"), "");
        server.line("Rae: /bm load broken");
        // The load still counts as applied, with one failure listed at slot 2.
        assertEquals("Your brush/tool macro broken has been applied, with 1 failures at inventory slot(s) 2.", last("Rae"));
        server.line("Rae: /bm load empty");
        // An empty file gives a warning instead of applying anything.
        assertEquals("[WARNING] Macro empty is empty.", last("Rae"));
    }

    @Test
    void deleteNeedsAConfirmationWithinFifteenSeconds() throws Exception {
        raeSavesKit1();
        // confirm with no pending request is refused.
        server.line("Rae: /bm delete kit1 confirm");
        assertEquals("Deletion request for macro kit1 not received. Input without confirm first.", last("Rae"));
        server.line("Rae: /bm delete kit1");
        // 15.1 s is just past the 15 s window, so the pending request expires.
        server.line("wait 15100");
        server.line("Rae: /bm delete kit1 confirm");
        assertEquals("Deletion request confirmation for macro kit1 has expired. Please try again.", last("Rae"));
        server.line("Rae: /bm delete kit1");
        server.line("quit Rae");
        // The rejoin drops the pending request, so the confirm below is refused.
        server.line("join Rae");
        server.line("Rae: /bm delete kit1 confirm");
        assertEquals("Deletion request for macro kit1 not received. Input without confirm first.", last("Rae"));
        server.line("Rae: /bm delete kit1");
        server.line("Rae: /bm delete kit1 confirm");
        assertEquals("The brush/tool macro kit1 has been deleted.", last("Rae"));
        assertFalse(Files.exists(macro("kit1")));
    }

    @Test
    void theInstantKitBindsAndStoresItsBrushes() throws Exception {
        startWithoutCooldowns();
        // Dee joins with a fixed UUID; with it, a bare /bm hands out the kit instead of asking for
        // an action.
        server.join("Dee", UUID.fromString("00000000-0000-4000-8000-000000000001")).setOp(true);
        server.line("Dee: /bm");
        assertEquals(Material.WOODEN_AXE, server.player("Dee").getInventory().getItem(0).getType());
        // The kit puts a WOODEN_AXE in slot 0 and a DIAMOND_SHOVEL in slot 35.
        assertEquals(Material.DIAMOND_SHOVEL, server.player("Dee").getInventory().getItem(35).getType());
        assertTrue(bindings("Dee").contains("DIAMOND_SHOVEL|//brush sphere green_concrete_powder,grass_block 3|null|null"));
        // 21 rows, and rows are keyed by player and material, so the kit binds 21 materials.
        assertEquals(21, bindings("Dee").size());
        assertTrue(last("Dee").contains("/gmask GrassBlock [Click Here]"));

        // Clicks the /gmask link to turn on a global mask, which the next /bm warns about.
        server.line("click Dee 2");
        server.line("Dee: /bm");
        assertEquals("[WARNING] You currently have a GMask enabled.", last("Dee"));
    }
}
