// Stand-in for the SDK maker's two servers, which cannot be reached from this machine: the
// collector, which keeps each posted record with its "t" header, and the in-app message API
// (count/, unread/, getmessage/), which answers per device from a messages file. Runs on loopback.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PyzeServers {

    /** The messages file shipped beside this class. */
    public static final File MESSAGES = new File("stubs/standin/messages.json");

    private static final String IN_APP_PATH = "/api/inapp/";

    /** A record that reached the collector: its "t" header and its JSON body. */
    public static class Record {
        public final String token;
        public final JSONObject body;

        Record(String token, JSONObject body) {
            this.token = token;
            this.body = body;
        }

        @Override
        public String toString() {
            return token + " " + body;
        }
    }

    private final HttpServer server;
    private final JSONArray messages;
    private final Map<String, Set<String>> readByDevice = new HashMap<String, Set<String>>();
    private final List<Record> records = new ArrayList<Record>();

    /** Starts on the loopback address; port 0 takes a free one. */
    public PyzeServers(int port, File messagesFile) throws IOException, JSONException {
        messages = new JSONArray(new String(Files.readAllBytes(messagesFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(exchange));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sets the SDK's settings (PyzeRestAPI) to this server. */
    public void pointSdkHere() {
        String base = "http://127.0.0.1:" + getPort();
        System.setProperty("pyze.collector.url", base);
        System.setProperty("pyze.inapp.url", base + IN_APP_PATH);
    }

    public void stop() {
        server.stop(0);
    }

    /** Every record received so far, in order of arrival. */
    public synchronized List<Record> records() {
        return new ArrayList<Record>(records);
    }

    /** The records received under one "t" header. */
    public synchronized List<Record> records(String token) {
        List<Record> matching = new ArrayList<Record>();
        for (Record record : records) {
            if (record.token.equals(token)) {
                matching.add(record);
            }
        }
        return matching;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject request = new JSONObject(readBody(exchange.getRequestBody()));
            if (path.equals("/")) {
                synchronized (this) {
                    records.add(new Record(String.valueOf(exchange.getRequestHeaders().getFirst("t")), request));
                }
                respond(exchange, 200, new JSONObject().put("status", "ok"));
            } else if (path.equals(IN_APP_PATH + "count/")) {
                respond(exchange, 200, new JSONObject().put("count", unread(request).length()));
            } else if (path.equals(IN_APP_PATH + "unread/")) {
                respond(exchange, 200, new JSONObject().put("metadatalist", unread(request)));
            } else if (path.equals(IN_APP_PATH + "getmessage/")) {
                JSONObject message = fetch(request);
                if (message == null) {
                    respond(exchange, 404, new JSONObject().put("error", "no such message"));
                } else {
                    respond(exchange, 200, new JSONObject().put("payload", message));
                }
            } else {
                respond(exchange, 404, new JSONObject().put("error", "unknown path " + path));
            }
        } catch (JSONException e) {
            respond(exchange, 400, null);
        }
    }

    private static String device(JSONObject request) {
        return request.optString("paid") + "/" + request.optString("paid2");
    }

    /** The messages this device has not fetched yet, as cid, mid and title. */
    private synchronized JSONArray unread(JSONObject request) throws JSONException {
        Set<String> read = readByDevice.get(device(request));
        JSONArray unread = new JSONArray();
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (read == null || !read.contains(message.getString("mid"))) {
                unread.put(new JSONObject()
                        .put("cid", message.getString("cid"))
                        .put("mid", message.getString("mid"))
                        .put("title", message.getString("title")));
            }
        }
        return unread;
    }

    /** The message with the request's mid and cid, which then counts as read for the device. */
    private synchronized JSONObject fetch(JSONObject request) throws JSONException {
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getString("mid").equals(request.optString("mid"))
                    && message.getString("cid").equals(request.optString("cid"))) {
                String device = device(request);
                if (!readByDevice.containsKey(device)) {
                    readByDevice.put(device, new HashSet<String>());
                }
                readByDevice.get(device).add(message.getString("mid"));
                return new JSONObject().put("title", message.getString("title")).put("msg", message.getString("msg"));
            }
        }
        return null;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
