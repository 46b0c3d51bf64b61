package com.zaltanex.gamesdk.common.exception;

/**
 * Unchecked exception for a wrong use of the game SDK.
 */
public class GameSdkException extends RuntimeException {

    public GameSdkException(String message) {
        super(message);
    }

    /**
     * Always throws.
     *
     * @param message what is wrong with the argument
     */
    public static void illegalArgument(String message) {
        throw new GameSdkException("Illegal argument: " + message);
    }
}
