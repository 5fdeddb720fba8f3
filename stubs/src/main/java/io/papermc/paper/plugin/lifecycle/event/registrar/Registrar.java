// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.lifecycle.event.registrar;

/** Something a lifecycle event lets plug-ins register things with (Commands, for COMMANDS). */
public interface Registrar {
}
