// Stand-in for the host platform: an unchecked error carrying an error code's message.
package kd.bos.exception;

public class KDException extends RuntimeException {
    public KDException(ErrorCode errorCode, Object... args) {
        super(errorCode.getMessage());
    }
}
