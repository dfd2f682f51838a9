/*
 * Stand-in for the calendar web service, which can't be reached here. It answers by path, whatever
 * the host: hijristart.php gives the 12 months of a Hijri year, computed with the JDK's Umm al-Qura
 * calendar (java.time.chrono.HijrahChronology); event.php and helptext.php give the data files in
 * data/. The app's URLs stay as written: runs and tests send them here through the JVM's proxy
 * settings http.proxyHost/http.proxyPort. Start it alone with
 *   java stubs/calendar-service/calendarservice/CalendarServiceStub.java [port] [data folder]
 */
package calendarservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.util.HashMap;
import java.util.Map;

public class CalendarServiceStub {

    private final HttpServer server;
    private final Path dataDir;

    /** Starts serving on 127.0.0.1; port 0 takes a free port. */
    public CalendarServiceStub(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/calendar-service/data");
        new CalendarServiceStub(port, data);
        System.out.println("Calendar service stand-in on http://127.0.0.1:" + port + "/ (use it as an HTTP proxy)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            if (path.endsWith("/hijristart.php")) {
                body = months(query.get("hijriyear"), query.get("country"));
            } else if (path.endsWith("/event.php")) {
                body = "{\"event\":" + read("events.json")
                        + ("1".equals(query.get("link")) ? ",\"links\":" + read("links.json") : "") + "}";
            } else if (path.endsWith("/helptext.php")) {
                body = "{\"help\":" + read("help.json")
                        + ("1".equals(query.get("about")) ? ",\"about\":" + read("about.json") : "") + "}";
            } else {
                status = 404;
                body = "{\"msg\":\"not found\"}";
            }
        } catch (RuntimeException e) {
            // a missing year, or one that the Umm al-Qura calendar does not cover
            status = 500;
            body = "{\"msg\":\"cannot answer this request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The months of the Hijri year in order, each with its first Gregorian day and its length. */
    static String months(String hijriYear, String country) {
        int year = Integer.parseInt(hijriYear);
        StringBuilder json = new StringBuilder("{\"hijrimonths\":[");
        for (int month = 1; month <= 12; month++) {
            HijrahDate start = HijrahDate.of(year, month, 1);
            json.append(month > 1 ? "," : "")
                    .append("{\"year\":\"").append(year)
                    .append("\",\"month\":\"").append(month)
                    .append("\",\"start_date\":\"").append(LocalDate.from(start))
                    .append("\",\"days\":\"").append(start.lengthOfMonth())
                    .append("\",\"country\":\"").append(country == null ? "" : country)
                    .append("\"}");
        }
        return json.append("]}").toString();
    }

    private String read(String file) {
        try {
            return new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}
