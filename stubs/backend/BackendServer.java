/*
 * Back-end stand-in for the app's API (the real back end is not available): a small HTTP server
 * on localhost built on the JDK's com.sun.net.httpserver. It serves <base>/api/<tag>/<method>,
 * one route per method the io.swagger.client Api classes (and utils.ReverseGeoLocation) call, and
 * the pictures it stores at <base>/files/<name>. The data lives in memory in Store; nothing is
 * seeded. Answers are the io.swagger.client.model classes as JSON with Dates as epoch
 * milliseconds; errors are HTTP 400/401/404 with {"data":"<message>"}.
 * Start: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer (port: -Dbackend.port, default 8080)
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** Writes and reads Dates as epoch milliseconds, the only form the app's JsonUtil reads. */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(d.getTime()))
            .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (j, t, c) -> new Date(j.getAsLong()))
            .disableHtmlEscaping()
            .create();

    private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");

    /** One API method: takes the request parameters and the uploaded file (null when none). */
    interface Route {
        Object handle(Map<String, String> p, byte[] file);
    }

    public static void main(String[] args) {
        HttpServer server = start(Integer.getInteger("backend.port", 8080));
        System.out.println("Back end listening on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address; port 0 picks a free port. */
    public static HttpServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            Store store = new Store("http://localhost:" + server.getAddress().getPort() + "/files/");
            Map<String, Route> routes = routes(store);
            server.createContext("/api/", ex -> api(ex, routes));
            server.createContext("/files/", ex -> {
                byte[] data = store.file(ex.getRequestURI().getPath().substring("/files/".length()));
                if (data == null) send(ex, 404, "application/json", "{\"data\":\"NOT FOUND\"}".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", data);
            });
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Route> routes(Store s) {
        Map<String, Route> r = new HashMap<>();
        r.put("users/createUser", (p, f) -> s.createUser(p.get("email"), p.get("password")));
        r.put("tokens/generateNewToken", (p, f) -> s.generateNewToken(p.get("email"), p.get("password")));
        r.put("passwordReset/requestNewResetToken", (p, f) -> s.requestNewResetToken(p.get("email")));
        r.put("profiles/getProfile", (p, f) -> s.getProfile(p.get("token")));
        r.put("profiles/getProfileUser", (p, f) -> s.getProfileUser(p.get("token"), p.get("user")));
        r.put("profiles/createProfile", (p, f) -> s.createProfile(p.get("token"), p));
        r.put("profiles/recommendProfiles", (p, f) -> s.recommendProfiles(p.get("token"), p.get("men"), p.get("women"),
                num(p.get("from")), num(p.get("to"))));
        r.put("profiles/showProfilesLocation", (p, f) -> s.showProfilesLocation(p.get("token"), p.get("men"), p.get("women"),
                p.get("address"), num(p.get("skip")), num(p.get("limit")), num(p.get("from")), num(p.get("to"))));
        r.put("profiles/listViewers", (p, f) -> s.listViewers(p.get("token"), num(p.get("limit")), num(p.get("skip"))));
        r.put("profileEditor/changeBirth", (p, f) -> s.changeBirth(p.get("token"), p.get("date")));
        r.put("profileEditor/changeGender", (p, f) -> s.changeGender(p.get("token"), p.get("gender")));
        r.put("images/uploadImage", (p, f) -> s.uploadImage(p.get("token"), f));
        r.put("signup/editGender", (p, f) -> s.editGender(p.get("token"), p.get("gender")));
        r.put("signup/changeBirthDate", (p, f) -> s.changeBirthDate(p.get("token"), p.get("date")));
        r.put("signup/changeComment", (p, f) -> s.changeComment(p.get("token"), p.get("comment")));
        r.put("signup/changeSocialAccounts", (p, f) -> s.changeSocialAccounts(p.get("token"), p.get("instagram"),
                p.get("snapchat"), p.get("twitter"), p.get("facebook")));
        r.put("match/receivedMatchs", (p, f) -> s.receivedMatchs(p.get("token"), num(p.get("skip")), num(p.get("limit"))));
        r.put("match/userReceivedMatchs", (p, f) -> s.userReceivedMatchs(p.get("user"), num(p.get("skip")), num(p.get("limit"))));
        r.put("match/userMatchs", (p, f) -> s.userMatchs(p.get("user"), num(p.get("skip")), num(p.get("limit"))));
        r.put("match/createMatch", (p, f) -> s.createMatch(p.get("token"), p.get("user")));
        r.put("match/deleteMatch", (p, f) -> s.deleteMatch(p.get("token"), p.get("user")));
        r.put("messages/listConversationsProfiles", (p, f) -> s.listConversationsProfiles(p.get("token")));
        r.put("messages/sendTextMessage", (p, f) -> s.sendMessage(p.get("token"), p.get("toUser"), p.get("message"), null));
        r.put("messages/sendImageMessage", (p, f) -> s.sendMessage(p.get("token"), p.get("toUser"), null, f));
        r.put("messages/listMessages", (p, f) -> s.listMessages(p.get("token"), p.get("otherUser"), num(p.get("limit")), num(p.get("skip"))));
        r.put("messages/createConversation", (p, f) -> s.createConversation(p.get("token"), p.get("user")));
        r.put("blocks/blockAccountToUser", (p, f) -> s.blockAccountToUser(p.get("token"), p.get("user")));
        r.put("notifications/listNotifications", (p, f) -> s.listNotifications(p.get("token"), num(p.get("limit")), num(p.get("skip"))));
        r.put("posts/viewPost", (p, f) -> s.viewPost(p.get("token"), p.get("id")));
        r.put("posts/listPostsOfUser", (p, f) -> s.listPostsOfUser(p.get("token"), p.get("user")));
        r.put("search/searchPlaces", (p, f) -> s.searchPlaces(p.get("query")));
        r.put("likes/creatLike", (p, f) -> s.creatLike(p.get("token"), p.get("post"), p.get("like")));
        r.put("location/reverseGeoLocation", (p, f) -> s.reverseGeoLocation(p.get("token"), p.get("latitude"), p.get("longitude")));
        return r;
    }

    private static void api(HttpExchange ex, Map<String, Route> routes) throws IOException {
        int code = 200;
        Object answer;
        try {
            Route route = routes.get(ex.getRequestURI().getPath().substring("/api/".length()));
            if (route == null) throw new Store.ApiError(404, "NOT FOUND");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (type != null && type.startsWith("multipart/form-data")) file = multipart(body, type, p);
            else form(new String(body, StandardCharsets.UTF_8), p);
            answer = route.handle(p, file);
        } catch (RuntimeException e) {
            // Store.ApiError carries its status; anything else (e.g. a number that doesn't parse) is bad input.
            code = e instanceof Store.ApiError ? ((Store.ApiError) e).code : 400;
            answer = Store.bean(String.valueOf(e.getMessage()));
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Integer num(String s) {
        return s == null || s.trim().isEmpty() ? null : Integer.valueOf(s.trim());
    }

    /** Adds the pairs of a query string or urlencoded form to p. */
    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Puts the text parts of a multipart body in p and returns the bytes of the part named "image". */
    private static byte[] multipart(byte[] body, String type, Map<String, String> p) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        byte[] file = null;
        for (int i = s.indexOf(boundary); i >= 0; ) {
            int next = s.indexOf("\r\n" + boundary, i + boundary.length());
            int headEnd = s.indexOf("\r\n\r\n", i);
            if (next < 0 || headEnd < 0) break;
            Matcher m = PART_NAME.matcher(s.substring(i, headEnd));
            if (headEnd < next && m.find()) {
                byte[] content = s.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (m.group(1).equals("image")) file = content;
                else p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            }
            i = next + 2;
        }
        return file;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
