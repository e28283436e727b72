/* Stand-in for Google's web services (Places nearby search, Place details, Directions): these machines
 * reach none of Google's servers, so this small HTTPS server answers as maps.googleapis.com on
 * 127.0.0.1:443, computing every answer from the request and the places in stubs/places.tsv.
 * It also writes the hosts file that the JVM resolves names from (-Djdk.net.hosts.file). */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MapsWebServer {
    private static final double EARTH_RADIUS = 6371008.8;
    /** Speed, in metres a minute, that the directions' duration is worked out at (30 km/h). */
    private static final double METRES_A_MINUTE = 500;

    private static List<String[]> places;

    /** Brings the server up once in this JVM (the flag lives in the JVM's properties, which every class loader shares) and goes online. */
    public static synchronized void start() throws Exception {
        setOnline(true);
        if (System.getProperty("maps.server.up") != null) {
            return;
        }
        places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/places.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#")) {
                places.add(line.split("\t", -1));
            }
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", MapsWebServer::answer);
        server.start();
        System.setProperty("maps.server.up", "true");
    }

    /** Online, google.com resolves to this machine; offline, it does not resolve at all. */
    public static void setOnline(boolean online) throws IOException {
        String hosts = "127.0.0.1 localhost\n127.0.0.1 maps.googleapis.com\n" + (online ? "127.0.0.1 google.com\n" : "");
        Files.write(Paths.get(System.getProperty("jdk.net.hosts.file")), hosts.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        // The key parameter is never read, so requests with any key or none are answered, unlike
        // the real Places and Directions services, which deny requests without a valid key.
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body;
        switch (exchange.getRequestURI().getPath()) {
            case "/maps/api/place/nearbysearch/json":
                body = nearby(query);
                break;
            case "/maps/api/place/details/json":
                body = details(query.get("placeid"));
                break;
            case "/maps/api/directions/json":
                body = directions(query);
                break;
            default:
                body = null;
        }
        byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The places of the asked type within radius metres of location, in the data file's order. */
    private static String nearby(Map<String, String> query) {
        // Every match comes back in one page with only id, name, vicinity and location, unlike the
        // real search, which ranks by prominence and pages beyond twenty results.
        double[] from = point(query.get("location"));
        double radius = Double.parseDouble(query.get("radius"));
        StringBuilder results = new StringBuilder();
        for (String[] p : places) {
            if (Arrays.asList(p[2].split(",")).contains(query.get("types"))
                    && distance(from[0], from[1], Double.parseDouble(p[3]), Double.parseDouble(p[4])) <= radius) {
                results.append(results.length() == 0 ? "" : ",").append("{\"place_id\":").append(quote(p[0]))
                        .append(",\"name\":").append(quote(p[1])).append(",\"vicinity\":").append(quote(p[5]))
                        .append(",\"geometry\":{\"location\":{\"lat\":").append(p[3]).append(",\"lng\":").append(p[4]).append("}}}");
            }
        }
        return "{\"status\":\"" + (results.length() == 0 ? "ZERO_RESULTS" : "OK") + "\",\"results\":[" + results + "]}";
    }

    private static String details(String placeId) {
        for (String[] p : places) {
            if (p[0].equals(placeId)) {
                return "{\"status\":\"OK\",\"result\":{\"place_id\":" + quote(p[0]) + ",\"name\":" + quote(p[1])
                        + ",\"formatted_address\":" + quote(p[6])
                        + (p[7].isEmpty() ? "" : ",\"formatted_phone_number\":" + quote(p[7]))
                        + (p[8].isEmpty() ? "" : ",\"rating\":" + p[8]) + "}}";
            }
        }
        return "{\"status\":\"NOT_FOUND\"}";
    }

    /** One straight route from origin to destination. */
    private static String directions(Map<String, String> query) {
        double[] from = point(query.get("origin"));
        double[] to = point(query.get("destination"));
        double metres = distance(from[0], from[1], to[0], to[1]);
        // The duration comes from straight-line distance at a fixed speed, not from roads or
        // traffic as in the real service: 2,400 m gives round(4.8) = 5 mins, and anything under
        // 250 m still gives 1 min.
        long minutes = Math.max(1, Math.round(metres / METRES_A_MINUTE));
        // The route is a single segment from origin to destination, with none of the steps or road
        // geometry that the real service returns.
        String points = encode(new double[][]{from, to});
        return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":" + quote(points) + "},"
                + "\"legs\":[{\"distance\":{\"value\":" + Math.round(metres) + "},"
                + "\"duration\":{\"text\":\"" + minutes + (minutes == 1 ? " min" : " mins") + "\",\"value\":" + minutes * 60 + "}}]}]}";
    }

    /** The encoded polyline format: each coordinate in 1e-5 degrees as a delta from the previous point. */
    static String encode(double[][] path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : path) {
            long lat = Math.round(point[0] * 1e5), lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
