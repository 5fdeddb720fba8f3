// Stand-in for Mojang's Brigadier (not served): only what cloud and the stand-in server call, written from their callers.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** Typed input that cannot be parsed; the message ends with where, when the input is known. */
public class CommandSyntaxException extends Exception {
    /** How much of the input before the cursor the message quotes. */
    private static final int CONTEXT_AMOUNT = 10;

    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return message.getString();
        }
        final int from = Math.max(0, cursor - CONTEXT_AMOUNT);
        return message.getString() + " at position " + cursor + ": "
                + (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
