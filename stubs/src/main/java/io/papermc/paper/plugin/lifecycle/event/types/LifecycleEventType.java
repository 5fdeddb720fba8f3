// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;
import io.papermc.paper.plugin.lifecycle.event.LifecycleEventOwner;

/** Names a lifecycle event, for whom it fires and what it hands its handlers. */
public interface LifecycleEventType<O extends LifecycleEventOwner, E extends LifecycleEvent> {
    /** An event type whose handlers may be given priorities. */
    interface Prioritizable<O extends LifecycleEventOwner, E extends LifecycleEvent> extends LifecycleEventType<O, E> {
    }
}
