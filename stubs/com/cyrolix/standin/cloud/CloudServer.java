package com.cyrolix.standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's cloud server (accounts and sign-in, beds, care, sleep reports), which
 * cannot be had. An HTTP server on 127.0.0.1 that answers the endpoints of CloudApi,
 * SoftideRestClient, SmartBedApi and AliClient from the state CloudState keeps, and serves the
 * seeded articles' pages and the pictures (uploaded avatars, a placeholder for the rest). start() sets
 * the system property smartbed.server, which points every client at it.
 */
public class CloudServer {
    private static HttpServer server;
    private static CloudState state;

    public static synchronized String start() {
        if (server == null) {
            try {
                state = new CloudState();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", CloudServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "cloud-standin");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("smartbed.server", url());
        return url();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("smartbed.server");
    }

    public static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The state the server answers from, for a test to read (e.g. the last code sent). */
    public static CloudState state() {
        return state;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        JsonObject p = new JsonObject();
        readForm(ex.getRequestURI().getRawQuery(), p);
        String body = read(ex.getRequestBody());
        if (body.trim().startsWith("{")) {
            for (java.util.Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else {
            readForm(body, p);
        }
        if (path.startsWith("/img/") || path.startsWith("/ali/avatar/")) {
            // an uploaded picture at its address (an avatar also at the gateway's); the seed's pictures are a plain placeholder
            byte[] picture;
            synchronized (state) {
                picture = state.pictures.get(path.startsWith("/ali/") ? state.avatarPicture(path) : path.substring(1));
            }
            if (picture == null && path.startsWith("/img/head/")) {
                send(ex, 404, "no such picture", "text/plain");
            } else {
                send(ex, 200, picture != null ? picture : placeholder(), picture != null && picture[0] == (byte) 0xFF ? "image/jpeg" : "image/png");
            }
            return;
        }
        String page;
        synchronized (state) {
            page = state.articlePage(path.substring(1));
        }
        if (page != null) {
            send(ex, 200, page, "text/html; charset=utf-8");
            return;
        }
        String token = ex.getRequestHeaders().getFirst("token");
        boolean v3 = path.startsWith("/api/v3/") || path.contains("/cloud2/");
        JsonObject reply = new JsonObject();
        try {
            JsonElement data;
            synchronized (state) {
                data = state.inLanguage(state.answer(ex.getRequestMethod(), path.replaceFirst("^/(cloud2|service)/", "/"), p, token), token);
            }
            if (v3) {
                reply.addProperty("code", "0000");
                reply.addProperty("message", "success");
            } else {
                reply.addProperty("code", 10000);
                reply.addProperty("msg", "success");
            }
            reply.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (CloudState.Refusal r) {
            if (v3) {
                reply.addProperty("code", String.valueOf(r.code));
                reply.addProperty("message", r.getMessage());
            } else {
                reply.addProperty("code", r.code);
                reply.addProperty("msg", r.getMessage());
            }
            reply.add("data", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            send(ex, 500, "{\"code\":500,\"msg\":\"" + e + "\"}");
            return;
        }
        send(ex, 200, reply.toString());
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, text, "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        send(ex, status, text.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain placeholder picture: a solid slate-blue square. */
    private static byte[] placeholder() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x5B6B80));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void readForm(String form, JsonObject into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.addProperty(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
