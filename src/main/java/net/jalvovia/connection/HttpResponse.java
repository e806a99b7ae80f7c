package net.jalvovia.connection;

/**
 * What a ConnectionFactory returns for an opened connection.
 */
public class HttpResponse {
}
