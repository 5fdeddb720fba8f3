/*
 * Drives an opped player through typed server lines and checks the BrushToolBindings rows that
 * binding, modifying and unbinding leave in the local SQLite file. Each test starts a fresh
 * server, puts an item in a hotbar slot with "hold", then types WorldEdit commands as that player.
 * query(ROWS) returns one pipe-joined string per row, and a SQL NULL column shows as the word
 * "null".
 */
package io.github.brasavio.topherstools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Binding, modifying and unbinding through the listener and WorldEdit, and what is stored. */
class BrushBindingTest extends ServerFixture {
    /**
     * Ordering by material makes the expected list independent of insert order; the six selected
     * columns are the six pipe-separated fields of each expected string.
     */
    private static final String ROWS = "SELECT material, primaryCommand, secondaryCommand, primaryModifierCommands, "
            + "secondaryModifierCommands, globalModifierCommands FROM BrushToolBindings ORDER BY material";

    @Test
    void bindingsAreStoredPerMaterialOnlyWhenWorldEditBoundThem() throws Exception {
        start();
        server.join("Bo").setOp(true);
        server.line("hold Bo 0 DIAMOND_SHOVEL");
        server.line("Bo: //br sphere stone 5");
        server.line("Bo: //secondary sphere dirt 3");
        server.line("hold Bo 1 WOODEN_AXE");
        server.line("Bo: //brush cylinder sand 2");
        server.line("hold Bo 2 STICK");
        // WorldEdit rejects nosuchbrush, so the STICK gets no row and only two materials appear
        // below.
        server.line("Bo: //br nosuchbrush 3");
        // The shovel keeps null for primaryModifierCommands but "[]" for the other two lists,
        // while the axe, bound once, has null in every column except its primary command.
        assertEquals(List.of(
                "DIAMOND_SHOVEL|//br sphere stone 5|//secondary sphere dirt 3|null|[]|[]",
                "WOODEN_AXE|//brush cylinder sand 2|null|null|null|null"), query(ROWS));
    }

    @Test
    void modifiersAreStoredAsPrimarySecondaryOrGlobalOncePerName() throws Exception {
        start();
        server.join("Cy").setOp(true);
        server.line("hold Cy 0 DIAMOND_SHOVEL");
        server.line("Cy: //br sphere stone 5");
        server.line("Cy: //mask grass_block");
        server.line("Cy: //size 7");
        // This replaces the SIZE entry from //size 7, so the primary list holds one entry per
        // modifier name, carrying its latest command.
        server.line("Cy: //br size 8");
        // RANGE goes to globalModifierCommands, not to the primary list.
        server.line("Cy: //range 20");
        server.line("hold Cy 1 IRON_SHOVEL");
        server.line("Cy: //br sphere dirt 2");
        server.line("Cy: //secondary sphere sand 2");
        // Stored as SOURCEMASK in the secondary list of the IRON_SHOVEL row, the item held at the
        // time.
        server.line("Cy: //smask stone");
        assertEquals(List.of(
                "DIAMOND_SHOVEL|//br sphere stone 5|null|[\"MASK://mask grass_block\",\"SIZE://br size 8\"]|null|[\"RANGE://range 20\"]",
                "IRON_SHOVEL|//br sphere dirt 2|//secondary sphere sand 2|null|[\"SOURCEMASK://smask stone\"]|[]"), query(ROWS));
    }

    @Test
    void unbindingRemovesTheStoredRow() throws Exception {
        start();
        server.join("Di").setOp(true);
        server.line("hold Di 0 DIAMOND_SHOVEL");
        server.line("Di: //br sphere stone 5");
        server.line("hold Di 1 WOODEN_AXE");
        server.line("Di: //br sphere sand 5");
        // Unbinds the axe in slot 1; //none on slot 0 then clears the shovel, and neither row is
        // left.
        server.line("Di: //tool unbind");
        server.line("select Di 0");
        server.line("Di: //none");
        assertEquals(List.of(), query(ROWS));
    }

    @Test
    void anInvalidSecondaryOnABrushClearsTheBuggedStateAndOffersTheOldLoadout() throws Exception {
        start();
        server.join("Gus").setOp(true);
        server.line("hold Gus 0 DIAMOND_SHOVEL");
        server.line("Gus: //br sphere stone 5");
        // An unknown secondary brush on a bound item makes the plug-in report a bugged state,
        // delete the row and print the old primary command for the player to reuse.
        server.line("Gus: //secondary nosuchbrush");
        assertEquals(List.of(), query(ROWS));
        assertTrue(server.messages("Gus").stream().anyMatch(m -> m.contains("[PRIMARY] //br sphere stone 5")));
        assertTrue(last("Gus").contains("Detected bugged brush/tool state."));
    }
}
