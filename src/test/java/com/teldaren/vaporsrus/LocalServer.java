/*
 * Wraps the JDK's HttpServer with one context on the root path that looks up each request's path
 * in the pages map at request time. Tests can change what is served by putting into the map
 * whenever they like, even between requests.
 */
package com.teldaren.vaporsrus;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

// The JDK's HTTP server on 127.0.0.1, serving the pages that a test puts in; 404 for any other path
class LocalServer {
    /**
     * Keyed by path alone; getPath drops any query string, so /config.json?x=1 serves the same
     * page as /config.json.
     */
    final Map<String, byte[]> pages = new HashMap<>();
    private final HttpServer server;

    LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which address reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] page = pages.get(exchange.getRequestURI().getPath());
            // A length of -1 tells the JDK server that no body follows, which the 404 needs; a 200
            // sends the exact length.
            exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
            if (page != null) {
                exchange.getResponseBody().write(page);
            }
            // Closing the exchange ends the response.
            exchange.close();
        });
        server.start();
    }

    void put(String path, String page) {
        pages.put(path, page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    String address(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // An address on this machine that nothing answers
    static String closedAddress() throws IOException {
        // The socket is closed when this method returns, so the port is free and connections to it
        // are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Stops at once, with no delay for open exchanges.
     */
    void stop() {
        server.stop(0);
    }
}
