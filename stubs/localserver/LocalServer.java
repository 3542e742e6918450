// Stands in for the app's remote HTTP API (category_api.php, the three video_api.php lists,
// sky_json.php) and for the host of the media it links, which can't be had here. It answers on
// 127.0.0.1 from the catalogue JSON in a data folder, filtering by the query as the real service
// would, and makes each linked PNG/MP4 with Debian's ffmpeg the first time it is asked for.
// Requests are routed by the end of their path, whatever the host or prefix, so it also serves as
// the HTTP proxy (http.proxyHost/http.proxyPort) for the More apps screen's fixed host.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The three video lists, by the path ending that names each (longest first). */
    private static final String[] VIDEO_LISTS = {
            "spactrum_effect_music_bit/video_api.php", "particle_effect_music_bit/video_api.php", "video_api.php"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject catalogue;
    private final Path cache;

    private LocalServer(HttpServer server, JsonObject catalogue, Path cache) {
        this.server = server;
        this.catalogue = catalogue;
        this.cache = cache;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "localserver");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port, see {@link #port()}), reading catalogue.json
     * from the folder of system property localserver.data (default stubs/data) and keeping the
     * made media in localserver.cache (default target/localserver-media).
     */
    public static LocalServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("localserver.data", "stubs/data"));
        Path cache = Paths.get(System.getProperty("localserver.cache", "target/localserver-media"));
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(data.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = GSON.fromJson(reader, JsonObject.class);
        }
        Files.createDirectories(cache);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        LocalServer local = new LocalServer(server, catalogue, cache);
        server.start();
        return local;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        LocalServer local = start(Integer.getInteger("localserver.port", 18080));
        System.out.println("LocalServer on http://127.0.0.1:" + local.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
            } else if (path.startsWith("/media/")) {
                media(exchange, path.substring("/media/".length()));
            } else if (path.endsWith("/category_api.php")) {
                json(exchange, "result", catalogue.getAsJsonArray("categories"));
            } else if (path.endsWith("/sky_json.php")) {
                JsonElement list = catalogue.getAsJsonObject("sky").get(query.getOrDefault("dirpath", ""));
                json(exchange, "Sky", list == null ? new JsonArray() : list.getAsJsonArray());
            } else {
                for (String name : VIDEO_LISTS) {
                    if (path.endsWith("/" + name)) {
                        json(exchange, "result", videos(name, query.get("category_id")));
                        return;
                    }
                }
                send(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** The items of one video list whose category_id is the one asked for. */
    private JsonArray videos(String list, String categoryId) {
        JsonArray found = new JsonArray();
        for (JsonElement item : catalogue.getAsJsonObject("videos").getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                found.add(item);
            }
        }
        return found;
    }

    /** Sends {key: list}, with each {base} in it made into this server's own address. */
    private void json(HttpExchange exchange, String key, JsonArray list) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        String text = GSON.toJson(answer).replace("{base}", "http://127.0.0.1:" + port() + "/");
        send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A media file the catalogue names ("name": "colour"), made on first use. */
    private void media(HttpExchange exchange, String name) throws IOException {
        JsonElement colour = catalogue.getAsJsonObject("media").get(name);
        if (colour == null) {
            send(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file;
        try {
            file = make(name, colour.getAsString());
        } catch (IOException e) {
            send(exchange, 500, "text/plain", (e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file));
    }

    /**
     * PNG: one 360x640 frame of the colour. MP4: 2 s of the colour at 360x640 with a sine tone as
     * its audio track (the renders map the template's audio, 1:a).
     */
    private synchronized Path make(String name, String colour) throws IOException {
        Path file = cache.resolve(name);
        if (Files.exists(file)) {
            return file;
        }
        Path part = Files.createTempFile(cache, "part-", "-" + name);
        ProcessBuilder ffmpeg = name.endsWith(".mp4")
                ? new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y",
                        "-f", "lavfi", "-i", "color=c=" + colour + ":s=360x640:r=25:d=2",
                        "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                        "-c:v", "libx264", "-pix_fmt", "yuv420p", "-b:v", "200k",
                        "-c:a", "aac", "-b:a", "64k", "-shortest", "-movflags", "+faststart", part.toString())
                : new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y",
                        "-f", "lavfi", "-i", "color=c=" + colour + ":s=360x640", "-frames:v", "1", part.toString());
        ffmpeg.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        try {
            if (ffmpeg.start().waitFor() != 0) {
                throw new IOException("ffmpeg could not make " + name);
            }
            return Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } finally {
            Files.deleteIfExists(part);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
