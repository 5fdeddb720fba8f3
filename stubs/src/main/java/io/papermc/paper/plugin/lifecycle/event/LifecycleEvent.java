// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.lifecycle.event;

/** An event of a plug-in's life (such as COMMANDS), handed to LifecycleEventHandlers. */
public interface LifecycleEvent {
}
