// A stand-in for the company's web service, which can't be had here; NOT the real service.
// It answers the nine POST/JSON calls of the app's ws/RestClient on 127.0.0.1, with the users,
// statuses, forms and tasks of stubs/data.json (occurrence days are offsets from today), and keeps
// the changes the app uploads in memory, so the next apprefresh shows them. Each start reloads the
// data file. Answers hold only the fields of the app's response classes (its Jackson refuses others).
package webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class StubWebService {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    // UserAuthenticationKind names by number
    private static final String[] AUTH_KINDS = {"DUMMY", "AD", "DOC", "THIRD_PART"};
    private static final String ROOT = "/ws";

    private record Session(String userId, LocalDateTime expires) {
    }

    private final HttpServer server;
    private final List<String> calls = new ArrayList<>();
    private final JsonObject data;
    // user id -> that user's tasks, already in the app's TaskResponse shape
    private final Map<String, JsonArray> tasks = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    // kept uploads that no answer carries: action comments by action id, answered forms
    private final Map<Long, String> comments = new HashMap<>();
    private final List<JsonElement> answeredForms = new ArrayList<>();

    public static StubWebService start(int port) {
        try {
            return new StubWebService(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubWebService(int port) throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/data.json"))).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonArray list = new JsonArray();
            for (JsonElement task : user.getAsJsonObject().getAsJsonArray("tasks")) {
                list.add(toTaskResponse(task.getAsJsonObject()));
            }
            tasks.put(text(user.getAsJsonObject(), "userId"), list);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /** "path body" of every request received, in order, e.g. "/actionsave {...}". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static void main(String[] args) {
        StubWebService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(service.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(path + " " + body);
        JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        JsonObject response = answer(path, request);
        if (response == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        switch (path) {
            case "/usercheck":
                return userCheck(request);
            case "/userauth":
                return userAuth(request);
            case "/apprefresh", "/actionsave", "/meetingsave", "/routinesave", "/formsave",
                    "/rescheduleaction", "/rescheduleroutine":
                break;
            default:
                return null;
        }
        Session session = sessions.get(text(request, "token"));
        if (session == null || session.expires().isBefore(LocalDateTime.now())) {
            return reply("EXPIRED", "Session expired, please sign in again");
        }
        JsonArray taskList = tasks.get(session.userId());
        if (path.equals("/apprefresh")) {
            JsonObject response = reply("SUCCESS", "OK");
            response.addProperty("expirationDate", LocalDateTime.now().plusHours(1).format(DATE_TIME));
            response.add("taskList", taskList);
            response.add("taskStatusList", data.get("statuses"));
            response.add("formList", data.get("forms"));
            return response;
        }
        if (path.equals("/formsave")) {
            answeredForms.add(request.get("form"));
            return reply("SUCCESS", "OK");
        }
        String idField = switch (path) {
            case "/actionsave", "/rescheduleaction" -> "actionId";
            case "/meetingsave" -> "meetingId";
            default -> "routineId";
        };
        JsonObject task = null;
        for (JsonElement t : taskList) {
            long id = number(t.getAsJsonObject(), idField);
            if (id != 0 && id == number(request, idField)) {
                task = t.getAsJsonObject();
            }
        }
        if (task == null) {
            return reply("INVALID", "Unknown task");
        }
        JsonArray occurrences = task.getAsJsonArray("occurrenceList");
        JsonObject occurrence = occurrence(occurrences, text(request, "dateScheduled"));
        switch (path) {
            case "/actionsave":
                if (occurrence == null) {
                    occurrence = occurrences.get(0).getAsJsonObject();
                }
                occurrence.addProperty("status", number(request, "status"));
                task.addProperty("status", number(request, "status"));
                comments.put(number(request, "actionId"), text(request, "comment"));
                break;
            case "/meetingsave":
                if (occurrence == null) {
                    return reply("INVALID", "No occurrence on that day");
                }
                occurrence.addProperty("status", 3);
                break;
            case "/routinesave":
                if (occurrence == null) {
                    return reply("INVALID", "No occurrence on that day");
                }
                occurrence.addProperty("status", number(request, "status"));
                if (request.has("form") && !request.get("form").isJsonNull()) {
                    answeredForms.add(request.get("form"));
                }
                break;
            case "/rescheduleaction":
                task.addProperty("reminderDate", text(request, "scheduledDate"));
                fixPeriodicity(task);
                break;
            case "/rescheduleroutine":
                occurrence = occurrence(occurrences, text(request, "originalDate"));
                if (occurrence == null) {
                    return reply("INVALID", "No occurrence on that day");
                }
                occurrence.addProperty("date", text(request, "scheduledDate"));
                fixPeriodicity(task);
                break;
        }
        return reply("SUCCESS", "OK");
    }

    private JsonObject userCheck(JsonObject request) {
        JsonObject user = user(text(request, "userId"));
        if (user == null) {
            return reply("INVALID", "User not found");
        }
        JsonObject response = reply("SUCCESS", "OK");
        response.addProperty("authKind", AUTH_KINDS[(int) number(user, "authKind")]);
        return response;
    }

    private JsonObject userAuth(JsonObject request) {
        JsonObject user = user(text(request, "userId"));
        boolean valid = user != null && (number(user, "authKind") == 2
                ? Objects.equals(text(user, "cpf"), text(request, "cpf"))
                        && Objects.equals(text(user, "birth"), text(request, "birth"))
                : Objects.equals(text(user, "password"), text(request, "password")));
        if (!valid) {
            return reply("CREDENTIALS", "Invalid credentials");
        }
        String token = UUID.randomUUID().toString();
        LocalDateTime expires = LocalDateTime.now().plusHours(8);
        sessions.put(token, new Session(text(user, "userId"), expires));
        JsonObject response = reply("SUCCESS", "OK");
        response.addProperty("token", token);
        response.addProperty("expirationDate", expires.format(DATE_TIME));
        return response;
    }

    private JsonObject user(String userId) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "userId").equals(userId)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    // A data file task in the shape of the app's TaskResponse, day offsets turned into dates.
    private static JsonObject toTaskResponse(JsonObject source) {
        JsonObject task = new JsonObject();
        task.addProperty("taskTypeId", String.valueOf(number(source, "taskTypeId")));
        task.addProperty("periodicityTypeId", String.valueOf(number(source, "periodicityTypeId")));
        task.addProperty("routineId", number(source, "routineId"));
        task.addProperty("actionId", number(source, "actionId"));
        task.addProperty("meetingId", number(source, "meetingId"));
        task.addProperty("name", text(source, "name"));
        task.addProperty("description", text(source, "description"));
        JsonArray occurrences = new JsonArray();
        for (JsonElement element : source.getAsJsonArray("occurrences")) {
            JsonObject occurrence = new JsonObject();
            occurrence.addProperty("status", number(element.getAsJsonObject(), "status"));
            occurrence.addProperty("date", day(number(element.getAsJsonObject(), "day")));
            occurrences.add(occurrence);
        }
        task.add("occurrenceList", occurrences);
        task.addProperty("reminderDate", source.has("reminderDay") ? day(number(source, "reminderDay")) : null);
        task.addProperty("formId", number(source, "formId"));
        task.addProperty("status", number(occurrences.get(0).getAsJsonObject(), "status"));
        return task;
    }

    private static JsonObject occurrence(JsonArray occurrences, String date) {
        for (JsonElement occurrence : occurrences) {
            if (text(occurrence.getAsJsonObject(), "date").equals(date)) {
                return occurrence.getAsJsonObject();
            }
        }
        return null;
    }

    // Rescheduling turns a schedulable periodicity into its fixed one, as the app does locally.
    private static void fixPeriodicity(JsonObject task) {
        String periodicity = text(task, "periodicityTypeId");
        if (periodicity.equals("4")) {
            task.addProperty("periodicityTypeId", "2");
        } else if (periodicity.equals("5")) {
            task.addProperty("periodicityTypeId", "3");
        }
    }

    private static String day(long offset) {
        return LocalDate.now().plusDays(offset).format(DATE);
    }

    private static JsonObject reply(String status, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("message", message);
        return response;
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long number(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }
}
