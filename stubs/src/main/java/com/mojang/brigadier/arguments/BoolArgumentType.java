// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A true/false argument. */
public class BoolArgumentType implements ArgumentType<Boolean> {
    private BoolArgumentType() {
    }

    public static BoolArgumentType bool() {
        return new BoolArgumentType();
    }

    /**
     * This stub offers no completions, unlike Brigadier, which suggests true and false.
     */
    @Override
    public Boolean parse(StringReader reader) throws CommandSyntaxException {
        return reader.readBoolean();
    }
}
