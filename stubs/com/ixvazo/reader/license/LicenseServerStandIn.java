/*
 * Stand-in for the reader's licence registration server (WindPDFOutFunc.requestLicense), which
 * can't be reached from here: a server on this machine that refuses every request. A run points
 * the system property windpdf.license.url at url().
 */
package com.ixvazo.reader.license;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers any path on a system-chosen loopback port with status 200 and body false, counting each
 * request, readable through requests().
 */
public class LicenseServerStandIn {
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    public LicenseServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            byte[] refusal = "false".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, refusal.length);
            exchange.getResponseBody().write(refusal);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WindPDFMobileLicense/license.jsp";
    }

    public int requests() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }
}
