// Stand-in for FastAsyncWorldEdit (WorldEdit) 2.11.0, not served: only the members this project calls, written from their callers.
package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.session.SessionOwner;
import com.sk89q.worldedit.util.formatting.text.Component;

import java.util.UUID;

/** Who runs a WorldEdit command and reads its feedback. */
public interface Actor extends SessionOwner {

    UUID getUniqueId();

    String getName();

    void print(Component component);
}
