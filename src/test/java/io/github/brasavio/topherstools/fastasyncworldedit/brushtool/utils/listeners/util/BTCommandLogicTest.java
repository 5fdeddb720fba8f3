/*
 * Unit tests of BTCommandLogic and BTModifier that need no server: which typed commands count as
 * unbinding, modifying or binding, how primary and secondary bindings are told apart, how aliases
 * and //br prefixes map to one BTModifier, and when a binding counts as successful given a flag
 * and two tool strings.
 */
package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.listeners.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the listener routes typed commands by. */
class BTCommandLogicTest {

    @Test
    void commandsAreRecognisedAsUnbindingModifyingOrBinding() {
        assertTrue(BTCommandLogic.isCommandUnbinding("//none"));
        // Case is ignored, and a single-slash /br counts like //br.
        assertTrue(BTCommandLogic.isCommandUnbinding("/BR None"));
        assertTrue(BTCommandLogic.isCommandUnbinding("//tool unbind"));
        // "none" followed by a further argument is not an unbind.
        assertFalse(BTCommandLogic.isCommandUnbinding("//br none 1"));

        assertTrue(BTCommandLogic.isCommandModifying("//mask grass_block"));
        // A modifier given as a //br subcommand still counts as modifying.
        assertTrue(BTCommandLogic.isCommandModifying("//br smask stone"));
        assertFalse(BTCommandLogic.isCommandModifying("//br sphere stone 5"));

        assertTrue(BTCommandLogic.isCommandBinding("//br sphere stone 5"));
        assertTrue(BTCommandLogic.isCommandBinding("/TOOL tree"));
        assertFalse(BTCommandLogic.isCommandBinding("//set stone"));
        // An empty string binds nothing.
        assertFalse(BTCommandLogic.isCommandBinding(""));
    }

    @Test
    void primaryAndSecondaryBindingsAreTold() {
        assertTrue(BTCommandLogic.isCommandPrimaryBinding("//primary sphere stone 5"));
        assertTrue(BTCommandLogic.isCommandSecondaryBinding("//br secondary sphere dirt 3"));
        // "secondary" counts only right after the brush command, not as a later argument.
        assertFalse(BTCommandLogic.isCommandSecondaryBinding("//br sphere secondary"));
        // "primary" after a command that doesn't bind is not a primary binding.
        assertFalse(BTCommandLogic.isCommandPrimaryBinding("//set primary"));
    }

    @Test
    void modifiersAreStandardisedFromAliasesAndBrushPrefixes() {
        assertEquals(BTModifier.MATERIAL, BTCommandLogic.getStandardizedModifier("//br mat stone"));
        // "mat" maps to MATERIAL after the //br prefix is skipped, and "TM" maps to TRACEMASK with
        // case ignored.
        assertEquals(BTModifier.TRACEMASK, BTCommandLogic.getStandardizedModifier("//TM air"));
        assertEquals(BTModifier.SIZE, BTCommandLogic.getStandardizedModifier("//size 7"));
        assertNull(BTCommandLogic.getStandardizedModifier("//br sphere"));

        assertTrue(BTModifier.RANGE.isGlobalModifier());
        assertFalse(BTModifier.MASK.isGlobalModifier());
        // Everything up to the first colon is dropped, so "MASK:stone:1" becomes "stone:1", and an
        // entry with no colon is left out.
        assertEquals(List.of("//size 7", "stone:1"),
                BTModifier.removePrefixesInBTModifiers(List.of("SIZE://size 7", "no-delimiter", "MASK:stone:1")));
    }

    @Test
    void bindingSucceedsOnlyWhenTheToolChangedToSomething() {
        // With the flag false a non-empty second string is enough; with it true the second string
        // must be non-empty and differ from the third, so sphere to sphere and sphere to "" both
        // fail.
        assertTrue(BTCommandLogic.isBindingSuccessful(false, "BrushTool{sphere}", ""));
        assertTrue(BTCommandLogic.isBindingSuccessful(true, "BrushTool{cylinder}", "BrushTool{sphere}"));
        assertFalse(BTCommandLogic.isBindingSuccessful(true, "BrushTool{sphere}", "BrushTool{sphere}"));
        assertFalse(BTCommandLogic.isBindingSuccessful(true, "", "BrushTool{sphere}"));
    }
}
