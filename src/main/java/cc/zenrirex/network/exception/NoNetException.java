/*
 * Unchecked exception that carries only a message string.
 */
package cc.zenrirex.network.exception;

/**
 *  网络异常
 */
public final class NoNetException extends RuntimeException {
    public NoNetException(String message) {
        super(message);
    }
}
