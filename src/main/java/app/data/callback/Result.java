/*
 * Holds one nullable value of type T in a final field; getValue returns that field, and of()
 * simply calls the constructor.
 */
package app.data.callback;

import androidx.annotation.Nullable;

public final class Result<T> {
    @Nullable
    public final T value;

    public Result(@Nullable T value) {
        this.value = value;
    }

    public static <T> Result<T> of(@Nullable T value) {
        return new Result<>(value);
    }

    @Nullable
    public T getValue() {
        return value;
    }
}
