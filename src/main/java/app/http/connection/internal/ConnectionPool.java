package app.http.connection.internal;

/**
 * The pool of connections that ConnectionHolder exposes.
 */
public class ConnectionPool {
}
