// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.lifecycle.event;

/** What may own lifecycle event handlers: a plug-in. */
public interface LifecycleEventOwner {
}
