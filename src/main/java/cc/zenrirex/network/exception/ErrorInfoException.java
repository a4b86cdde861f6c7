/*
 * Unchecked exception that carries a message together with an integer status code, read back
 * through getStatus.
 */
package cc.zenrirex.network.exception;

/**
 *  服务器返回的错误提示信息
 */
public final class ErrorInfoException extends RuntimeException{

    private int status;

    public ErrorInfoException(String message, int status) {
        super(message);
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }
}
