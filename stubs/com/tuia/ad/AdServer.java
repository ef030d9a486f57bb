// Stand-in for TuiA's ad server, which can't be reached from here. On loopback it serves the
// video page (/video), records the device_id each page is opened with, and answers the track
// check (/pushTrackCheck?userId=ID) with {"ret":1} for a recorded id, {"ret":0} otherwise.
package com.tuia.ad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {
    private final HttpServer mServer;
    private final Set<String> mOpenedIds = ConcurrentHashMap.newKeySet();

    /** Serves on the loopback port given, or a free one for 0. */
    public AdServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/video", exchange -> {
            String id = param(exchange, "device_id");
            if (id != null) {
                mOpenedIds.add(id);
            }
            reply(exchange, "<video src=\"ad.mp4\" autoplay></video>");
        });
        mServer.createContext("/pushTrackCheck", exchange -> reply(exchange,
                "{\"ret\":" + (mOpenedIds.contains(param(exchange, "userId")) ? 1 : 0) + "}"));
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static String param(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs it alone, on the port given. */
    public static void main(String[] args) throws IOException {
        System.out.println("TuiA ad server stand-in at " + new AdServer(Integer.parseInt(args[0])).getUrl());
    }
}
