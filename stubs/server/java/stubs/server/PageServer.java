package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the stream server and the sites the extractors read, for tests: an HTTP server on
 * 127.0.0.1 that answers each path (query left out) with the code and body put for it, 404 for
 * any other, and records the paths asked for.
 */
public class PageServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, Object[]> pages = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public PageServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            Object[] page = pages.getOrDefault(path, new Object[]{404, ""});
            byte[] body = ((String) page[1]).getBytes(StandardCharsets.UTF_8);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders((Integer) page[0], head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void put(String path, int code, String body) {
        pages.put(path, new Object[]{code, body});
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
