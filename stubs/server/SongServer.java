package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's song server, which can't be had here. On this machine's loopback it answers
 * GET /gmd/api/movie/{movieId}/songs with the JSON array in songs-{movieId}.json of its data folder,
 * and a movie without such a file, or any other request, with 404 and a CommonResponse body.
 * From the project root: java stubs/server/SongServer.java [port, 80] [data folder, stubs/server]
 */
public class SongServer {

    private static final Pattern SONGS = Pattern.compile("/gmd/api/movie/(\\d+)/songs");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Song server on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port, Path dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Matcher songs = SONGS.matcher(exchange.getRequestURI().getPath());
            if (!"GET".equals(exchange.getRequestMethod()) || !songs.matches()) {
                answer(exchange, 404, error("No such resource"));
                return;
            }
            Path data = dataFolder.resolve("songs-" + songs.group(1) + ".json");
            if (Files.isRegularFile(data)) {
                answer(exchange, 200, Files.readAllBytes(data));
            } else {
                answer(exchange, 404, error("No songs for movie " + songs.group(1)));
            }
        });
        server.start();
        return server;
    }

    private static byte[] error(String message) {
        return ("{\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
