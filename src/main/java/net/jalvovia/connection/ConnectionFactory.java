/*
 * Opens an HTTP exchange through a given proxy, with separate plain and secure variants.
 */
package net.jalvovia.connection;

import java.io.IOException;
import java.net.Proxy;

public interface ConnectionFactory {
    HttpResponse openConnection(Proxy proxy, HttpRequest request) throws IOException;

    HttpResponse openSecureConnection(Proxy proxy, HttpRequest request) throws IOException;
}
