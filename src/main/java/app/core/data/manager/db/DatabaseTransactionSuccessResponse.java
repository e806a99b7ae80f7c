package app.core.data.manager.db;

/**
 * The row a database read produced, or null when there was none.
 */
public class DatabaseTransactionSuccessResponse<T> {

    public final T data;

    public DatabaseTransactionSuccessResponse(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
