// Stand-in for Brigadier's CommandSyntaxException: a parse or command error with a plain message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * getMessage gives only the bare text here, while Brigadier appends the cursor position and
     * input context when it knows them.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
