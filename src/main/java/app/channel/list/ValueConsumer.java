/*
 * Callback that takes a single value of type T and returns nothing.
 */
package app.channel.list;

public interface ValueConsumer<T> {
    void accept(T value);
}
