package net.jalvovia.connection;

/**
 * A request handed to a ConnectionFactory.
 */
public class HttpRequest {
}
