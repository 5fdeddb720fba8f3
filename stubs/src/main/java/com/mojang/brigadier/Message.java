// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier;

/** A text shown to the user: error messages and suggestion tooltips. */
public interface Message {
    String getString();
}
