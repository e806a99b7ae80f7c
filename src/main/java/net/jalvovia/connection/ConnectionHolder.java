/*
 * Mutable holder for a single ConnectionPool in its public field.
 */
package net.jalvovia.connection;

import app.http.connection.internal.ConnectionPool;

public final class ConnectionHolder {
    public ConnectionPool factory;
}
