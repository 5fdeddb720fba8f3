// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.lifecycle.event.registrar;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEvent;

/** A lifecycle event that hands out a registrar and may fire again on reload. */
public interface ReloadableRegistrarEvent<R extends Registrar> extends LifecycleEvent {
    R registrar();
}
