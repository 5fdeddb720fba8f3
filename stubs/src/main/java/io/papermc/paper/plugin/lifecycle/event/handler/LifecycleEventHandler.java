// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.lifecycle.event.handler;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

/** Runs when its lifecycle event fires. */
@FunctionalInterface
public interface LifecycleEventHandler<E extends LifecycleEvent> {
    void run(E event);
}
