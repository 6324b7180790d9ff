package asynctask;

/**
 * Failure of an HTTP task handed to HttpListener.onError: a readable message and, when known,
 * the HTTP status and the cause.
 */
public class AsyncTaskError {
    public String message;
    public int statusCode;
    public Throwable throwable;
}
