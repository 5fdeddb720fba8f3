// Stand-in for Paper's API (not served): only what cloud-paper and the stand-in server call, written from their callers.
package io.papermc.paper.plugin.configuration;

/** A plug-in's description, as read from its plugin.yml. */
public interface PluginMeta {
    String getName();
}
