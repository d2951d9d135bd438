/*
 * Stand-in for the APM log service (the hosted log store that UploadService's LogWriter sends the
 * log files to; it can't be had here). A plain HTTP server on this machine (127.0.0.1):
 *   POST /logs  body: records, one JSON object a line -> keeps each line, answers 200
 *               (503 while setAccepting(false), and then keeps nothing)
 *   GET  /logs  -> every record kept so far, one a line
 * Point the SDK at it with UploadConfig.setLogServiceUrl(server.url()).
 * Standalone (after mvn compile): java -cp target/classes logservice.LogServiceServer 8080
 */
package logservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class LogServiceServer {

    private final HttpServer server;
    private final List<String> records = new ArrayList<>();
    private final PrintStream echo;
    private volatile boolean accepting = true;
    private int uploads;

    private LogServiceServer(int port, PrintStream echo) throws IOException {
        this.echo = echo;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/logs", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static LogServiceServer start(int port) throws IOException {
        return new LogServiceServer(port, null);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logs";
    }

    /** A copy of every record kept, in the order received. */
    public synchronized List<String> records() {
        return new ArrayList<>(records);
    }

    /** How many uploads were accepted. */
    public synchronized int uploads() {
        return uploads;
    }

    /** false: refuse uploads (503) like a service that is over its quota or down. */
    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (accepting) {
                int count = keep(body);
                code = 200;
                answer = "{\"accepted\":" + count + "}";
            } else {
                code = 503;
                answer = "{\"error\":\"refused\"}";
            }
        } else {
            code = 200;
            answer = String.join("\n", records());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized int keep(String body) {
        int count = 0;
        for (String line : body.split("\n")) {
            if (!line.isBlank()) {
                records.add(line);
                count++;
                if (echo != null) {
                    echo.println(line);
                }
            }
        }
        uploads++;
        return count;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LogServiceServer server = new LogServiceServer(port, System.out);
        System.out.println("log service stand-in listening on " + server.url());
    }
}
