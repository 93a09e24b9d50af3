package com.tencent.turingfd.sdk.ams.ad;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Turing SDK's config server, on loopback: POST /config with the request form
 * (101 = app id, level = disaster level) answers, in the Ara format, code 0 and the flags it was
 * given for that app id, or code -1 for an app id it does not know; at level 1 the reply is
 * framed as f reads it.
 */
public class TuringConfigServer {
    private final HttpServer server;
    /** How many requests were answered. */
    public int requests;

    public TuringConfigServer(final Map<String, Map<Integer, Integer>> flagsByAppId, final long cacheSeconds) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            requests++;
            Ara reply = new Ara();
            Map<Integer, Integer> flags = flagsByAppId.get(form.get("101"));
            if (flags == null) {
                reply.code = -1;
            } else {
                reply.result = new Aquila();
                reply.result.flags.putAll(flags);
                reply.result.cacheSeconds = cacheSeconds;
                reply.result.source = "stand-in";
                reply.result.version = 1;
            }
            byte[] data = reply.toBytes();
            if ("1".equals(form.get("level"))) {
                data = ByteBuffer.allocate(4 + data.length).putInt(0).put(data).array();
            }
            System.out.println("config server: app " + form.get("101") + " -> code " + reply.code);
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
    }

    /** The address for turing.config. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
    }

    public void stop() {
        server.stop(0);
    }
}
