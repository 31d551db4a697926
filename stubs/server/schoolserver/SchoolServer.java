/*
 * Decodes each form POST into a map, then dispatches it by path while holding the instance lock;
 * the lock also guards the in-memory lists that the test accessors copy. Each reply carries a
 * status flag and a data field whose value is the list serialized again as a JSON string. Votes
 * keep one entry per account and question, are seeded from the data file, and a later vote
 * replaces the earlier one. The file handler resolves the request path inside files/ and answers
 * 404 for anything outside it.
 */
package schoolserver;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school's server, for runs and tests of the app. Answers the app's form POSTs
 * (api/login, api/request, api/chat, api/token) from the accounts in school-data.json, keeps what
 * the app sends (acknowledgements, votes, chat messages, push tokens) in memory and serves the
 * attachment files in files/. Listens on the loopback address only.
 */
public final class SchoolServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Account list names by Req_ID (index 0 unused). */
    private static final String[] LISTS = {null, "absences", "exams", "late", "quizzes", "advice", "news",
            "notes", "messages", "questions", "answers", "marks", "chat"};

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Path files;
    private final JsonArray accounts;
    private final List<Map<String, String>> acks = new ArrayList<>();
    private final List<Map<String, String>> votes = new ArrayList<>();
    private final List<Map<String, String>> chats = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();

    private SchoolServer(int port, Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        accounts = data.getAsJsonArray("accounts");
        for (JsonElement vote : data.getAsJsonArray("votes")) {
            JsonObject v = vote.getAsJsonObject();
            vote(v.get("GUID").getAsString(), v.get("Question_ID").getAsString(), v.get("Answer_ID").getAsString());
        }
        files = dataFile.toAbsolutePath().normalize().resolveSibling("files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.createContext("/", this::home);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with stubs/server/school-data.json. */
    public static SchoolServer start(int port) {
        return start(port, "stubs/server/school-data.json");
    }

    public static SchoolServer start(int port, String dataFile) {
        try {
            return new SchoolServer(port, Paths.get(dataFile));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Acknowledgements received: UID, IntentID, RID. */
    public synchronized List<Map<String, String>> acks() {
        return new ArrayList<>(acks);
    }

    /** Current choice per account and question: GUID, Question_ID, Answer_ID. */
    public synchronized List<Map<String, String>> votes() {
        return new ArrayList<>(votes);
    }

    /** Chat messages sent by the app: Chat_From, Chat_Text. */
    public synchronized List<Map<String, String>> chats() {
        return new ArrayList<>(chats);
    }

    /** Push tokens by account GUID. */
    public synchronized Map<String, String> tokens() {
        return new HashMap<>(tokens);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8754;
        SchoolServer server = start(port, args.length > 1 ? args[1] : "stubs/server/school-data.json");
        System.out.println("School server on http://127.0.0.1:" + server.port() + "/");
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonArray data = new JsonArray();
        boolean status;
        synchronized (this) {
            switch (ex.getRequestURI().getPath()) {
                case "/api/login": {
                    JsonObject account = account("username", form.get("username"));
                    status = account != null && account.get("password").getAsString().equals(form.get("password"));
                    if (status) {
                        JsonObject row = new JsonObject();
                        row.add("FullName", account.get("FullName"));
                        row.add("GUID", account.get("GUID"));
                        row.add("Gender", account.get("Gender"));
                        data.add(row);
                    }
                } break;
                case "/api/request":
                    status = request(form, data);
                    break;
                case "/api/chat": {
                    chats.add(pick(form, "Chat_From", "Chat_Text"));
                    JsonObject account = account("GUID", form.get("Chat_From"));
                    if (account != null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("ChatText", form.get("Chat_Text"));
                        row.addProperty("ChatSend", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                        row.addProperty("ChatFrom", form.get("Chat_From"));
                        account.getAsJsonArray("chat").add(row);
                    }
                    status = true;
                } break;
                case "/api/token":
                    tokens.put(form.get("GUID"), form.get("RegID"));
                    status = true;
                    break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("data", GSON.toJson(data));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The one dispatcher: answer/vote requests, acknowledgements, sign-out, then Req_ID lists. */
    private boolean request(Map<String, String> form, JsonArray data) {
        String guid = form.get("GUID");
        if (form.containsKey("Question_ID")) {
            String question = form.get("Question_ID");
            if ("3".equals(form.get("Req_ID"))) {
                for (Map<String, String> vote : votes) {
                    if (Objects.equals(vote.get("GUID"), guid) && Objects.equals(vote.get("Question_ID"), question)) {
                        JsonObject row = new JsonObject();
                        row.addProperty("Answer_ID", vote.get("Answer_ID"));
                        data.add(row);
                    }
                }
                return true;
            }
            // Req 1 sends Question_ID "0": the question is the one the answer belongs to.
            JsonObject account = account("GUID", guid);
            if ("0".equals(question) && account != null) {
                for (JsonElement answer : account.getAsJsonArray("answers")) {
                    if (answer.getAsJsonObject().get("ID").getAsString().equals(form.get("Answer_ID"))) {
                        question = answer.getAsJsonObject().get("Questions_ID").getAsString();
                    }
                }
            }
            vote(guid, question, form.get("Answer_ID"));
            return true;
        }
        if (form.containsKey("IntentID")) {
            acks.add(pick(form, "UID", "IntentID", "RID"));
            return true;
        }
        if (form.containsKey("RegID") && !form.containsKey("Req_ID")) {
            tokens.remove(guid);
            return true;
        }
        int req;
        try {
            req = Integer.parseInt(form.get("Req_ID"));
        } catch (NumberFormatException e) {
            return false;
        }
        if (req < 1 || req >= LISTS.length) return false;
        // An unknown GUID gets status true and an empty list.
        JsonObject account = account("GUID", guid);
        if (account != null) data.addAll(account.getAsJsonArray(LISTS[req]));
        return true;
    }

    private void vote(String guid, String question, String answer) {
        votes.removeIf(v -> Objects.equals(v.get("GUID"), guid) && Objects.equals(v.get("Question_ID"), question));
        Map<String, String> vote = new LinkedHashMap<>();
        vote.put("GUID", guid);
        vote.put("Question_ID", question);
        vote.put("Answer_ID", answer);
        votes.add(vote);
    }

    private JsonObject account(String key, String value) {
        for (JsonElement account : accounts) {
            if (account.getAsJsonObject().get(key).getAsString().equals(value)) return account.getAsJsonObject();
        }
        return null;
    }

    private static Map<String, String> pick(Map<String, String> form, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) row.put(key, form.get(key));
        return row;
    }

    private void file(HttpExchange ex) throws IOException {
        Path path = files.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!path.startsWith(files) || !Files.isRegularFile(path)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(path));
    }

    private void home(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>School</h1><p>Stand-in school site.</p></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
