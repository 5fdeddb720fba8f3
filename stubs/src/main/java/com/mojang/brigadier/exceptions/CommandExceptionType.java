// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier.exceptions;

/** The kind of a CommandSyntaxException. */
public interface CommandExceptionType {
}
