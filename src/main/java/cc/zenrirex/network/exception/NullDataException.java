package cc.zenrirex.network.exception;

/**
 *  接口成功的返回data为null
 */
public final class NullDataException extends RuntimeException {
}
