package io.github.brasavio.topherstools.fastasyncworldedit.brushtool.utils.btloadout.silencefeedback;

import com.fastasyncworldedit.core.wrappers.AsyncPlayer;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.util.formatting.text.Component;

/**
 * SilentPlayerWrapper that only lets hard red feedback messages go through; all other messages are dropped.
 */
public class FeedbackSilentPlayerWrapper extends AsyncPlayer {

    public FeedbackSilentPlayerWrapper(final Player parent) {
        super(parent);
    }

    /**
     * Overrides the print method to only print components with a hard-coded red color.
     *
     * @param component The component to print
     */
    @Override
    public void print(final Component component) {
        if (hasRedColor(component)) {
            // Only the base player is printed to, so messages that fail the red check reach no
            // one.
            super.getBasePlayer().print(component);
        }
    }

    /**
     * Checks if a component's string form contains a red color style.
     *
     * @param component The component to check
     * @return true if the component's string form contains a red color style
     */
    private boolean hasRedColor(final Component component) {
        if (component == null) {
            return false;
        }

        // Convert the component to a string and check if it contains the red color format
        final String stringRepresentation = component.toString();
        // The check matches the component's toString text, so it depends on that exact
        // "style=Style{color=red," layout and misses messages coloured any other way.
        return stringRepresentation.contains("style=Style{color=red,");
    }

}
