/*
 * Checks the commands that read stored bindings back: /getbrush (gb, gt) to show a loadout, /sb to
 * share it, the clickable links that apply it, /rab to give the items back and /cab to wipe them.
 * Each test starts from eveBindsTwoBrushes, with cooldowns off and Fin as a second opped player.
 * got looks through every message a receiver has had, while slots maps the 36 main inventory slots
 * to materials, with empty slots as AIR.
 */
package io.github.brasavio.topherstools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.Material;
import org.bukkit.craftbukkit.command.StandInCommands;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Showing, sharing, applying, returning and clearing stored loadouts. */
class LoadoutCommandsTest extends ServerFixture {

    /** Eve binds a sphere brush with a mask on a named diamond shovel and a cylinder on an axe. */
    private void eveBindsTwoBrushes() throws Exception {
        // Cooldowns are off because the tests send the same command several times in a row.
        startWithoutCooldowns();
        server.join("Eve").setOp(true);
        server.join("Fin").setOp(true);
        server.line("hold Eve 1 WOODEN_AXE");
        server.line("Eve: //br cylinder sand 2");
        // The shovel is set up last, so it is the bound item the tests start from; the trailing
        // "&2Grass" gives it the display name checked later.
        server.line("hold Eve 0 DIAMOND_SHOVEL &2Grass");
        server.line("Eve: //br sphere stone 5");
        server.line("Eve: //mask grass_block");
    }

    private boolean got(String receiver, String text) {
        return server.messages(receiver).stream().anyMatch(m -> m.contains(text));
    }

    private List<Material> slots(String name) {
        return IntStream.range(0, 36).mapToObj(i -> server.player(name).getInventory().getItem(i))
                .map(item -> item == null ? Material.AIR : item.getType()).toList();
    }

    @Test
    void getBrushShowsOwnOthersAndOfflineLoadoutsAndSuggests() throws Exception {
        eveBindsTwoBrushes();
        server.line("Eve: /getbrush");
        assertTrue(got("Eve", "[PRIMARY MODIFIERS] //mask grass_block."));
        server.line("Fin: /gb Eve");
        assertTrue(got("Fin", "Eve's currently held brush/tool info is below:"));
        server.line("quit Eve");
        // With Eve offline, the material picks which stored binding to show.
        server.line("Fin: /gb Eve wooden_axe");
        assertTrue(got("Fin", "[PRIMARY] //br cylinder sand 2"));
        server.line("Fin: /gb Nobody stone");
        // An unknown player with a material gets the no-binding reply naming both.
        assertEquals("There is no brush/tool currently bound to Nobody's stone.", last("Fin"));
        // Eve still appears after quitting, so the name suggestions are not limited to online
        // players.
        assertEquals(List.of("Eve", "Fin"), StandInCommands.suggest(server.player("Fin"), "gb "));
        // Material suggestions list the materials Eve has bound.
        assertEquals(List.of("DIAMOND_SHOVEL", "WOODEN_AXE"), StandInCommands.suggest(server.player("Fin"), "gb Eve "));
        // "axe" matches WOODEN_AXE, so the filter is not a prefix match on the full name.
        assertEquals(List.of("WOODEN_AXE"), StandInCommands.suggest(server.player("Fin"), "gt Eve axe"));
    }

    @Test
    void shoutBrushSendsTheLoadoutToEveryoneElse() throws Exception {
        eveBindsTwoBrushes();
        server.line("Eve: /sb");
        assertTrue(got("Eve", "This brush/tool has been shared with everyone online."));
        assertTrue(got("Fin", "[PRIMARY] //br sphere stone 5"));
        // Each other online player gets the loadout, followed by a note naming Eve as their latest
        // message.
        assertEquals("This brush/tool has been shared with you by Eve.", last("Fin"));
    }

    @Test
    void clickingTheLinksAppliesTheLoadoutToTheHeldItemOrACopyOfTheStoredOne() throws Exception {
        eveBindsTwoBrushes();
        // Fin's own diamond shovel brush is back on its primary side, which the plain link must not switch.
        server.line("hold Fin 1 DIAMOND_SHOVEL");
        server.line("Fin: //br sphere dirt 2");
        server.line("Fin: //secondary sphere sand 2");
        server.line("Fin: //primary sphere dirt 3");
        // Shows Fin Eve's held shovel loadout; the click lines below follow the links this message
        // carries.
        server.line("Fin: /gb Eve");
        server.line("hold Fin 0 GOLDEN_SHOVEL");
        server.line("click Fin 1");
        server.line("select Fin 1");
        // The mask has to land in the primary list, so the first link left the primary side of
        // Fin's own diamond shovel active.
        server.line("Fin: //mask stone");
        assertEquals(List.of("[\"MASK://mask stone\"]|[]"), query("SELECT primaryModifierCommands, secondaryModifierCommands "
                + "FROM BrushToolBindings b JOIN Players p ON p.uuid = b.uuid WHERE p.username = 'Fin' AND material = 'DIAMOND_SHOVEL'"));
        server.line("select Fin 0");
        // The second link puts a named copy of Eve's stored shovel in Fin's hand and moves the
        // golden shovel to a free slot.
        server.line("click Fin 2");
        final ItemStack held = server.player("Fin").getInventory().getItemInMainHand();
        assertEquals(Material.DIAMOND_SHOVEL, held.getType());
        assertTrue(held.getItemMeta().hasDisplayName());
        assertTrue(slots("Fin").contains(Material.GOLDEN_SHOVEL));
        // With no free slot left, the replaced held item is dropped rather than lost.
        IntStream.range(3, 36).forEach(slot -> server.line("hold Fin " + slot + " STONE"));
        server.line("select Fin 0");
        server.line("click Fin 2");
        // The only dropped item is the diamond shovel that was in hand when the copy replaced it.
        assertEquals(List.of(Material.DIAMOND_SHOVEL), server.droppedItems().stream().map(ItemStack::getType).toList());
        // Both shovels Fin got through the links carry Eve's primary command and mask, and Fin's
        // own DIAMOND_SHOVEL row was overwritten by the copy's binding.
        assertEquals(List.of("DIAMOND_SHOVEL|//br sphere stone 5|[\"MASK://mask grass_block\"]",
                        "GOLDEN_SHOVEL|//br sphere stone 5|[\"MASK://mask grass_block\"]"),
                query("SELECT material, primaryCommand, primaryModifierCommands FROM BrushToolBindings b JOIN Players p "
                        + "ON p.uuid = b.uuid WHERE p.username = 'Fin' ORDER BY material"));
    }

    @Test
    void returnAllRefillsTheInventoryAndClearAllForgetsEverything() throws Exception {
        eveBindsTwoBrushes();
        server.line("hold Eve 5 STONE");
        // /rab empties the inventory, so the STONE in slot 5 goes, then fills slots from 0 with
        // the axe and then the shovel.
        server.line("Eve: /rab");
        assertEquals("Your prior brushes/tools have been re-applied, (Up to 36).", last("Eve"));
        assertEquals(List.of(Material.WOODEN_AXE, Material.DIAMOND_SHOVEL), slots("Eve").subList(0, 2));
        assertTrue(slots("Eve").subList(2, 36).stream().allMatch(Material::isAir));

        server.line("Eve: /cab");
        assertEquals("All of your brushes/tools have been cleared from the file, & unbound in FAWE.", last("Eve"));
        // /cab deletes every row of the player.
        assertEquals(List.of(), query("SELECT material FROM BrushToolBindings"));
        server.line("select Eve 1");
        server.line("Eve: //size 3");
        // WorldEdit no longer sees a brush on the shovel, so /cab unbound it there as well.
        assertTrue(last("Eve").contains("not holding a brush"));
    }
}
