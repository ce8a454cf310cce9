package com.obdero.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the app's backend (APIService.BASE_URL), which cannot be had here. A small working
 * server on the JDK's HTTP server, on a free loopback port: it keeps each player (by Email and
 * Imei) in memory and computes every answer from the request and stubs/backend/settings.json.
 * It is not the real server; the app reaches it through the "api.base.url" setting.
 */
public class BackendStandIn {
    private final Gson gson = new Gson();
    private final JsonObject settings;
    private final JsonObject messages;
    private final int lowestAppVersion;
    private final Map<String, Player> players = new HashMap<>();
    private final HttpServer server;

    private static class Player {
        int currentPointTotal;
        int walletRupees;
        String paymentHistory = "";
        String chatHistory = "";
        LocalDate lastCheckIn;
        boolean suspended;
        final Deque<Long> spinTimes = new ArrayDeque<>();
    }

    public BackendStandIn() throws IOException {
        JsonObject file = JsonParser.parseString(
                Files.readString(Paths.get("stubs/backend/settings.json"))).getAsJsonObject();
        settings = file.getAsJsonObject("app");
        lowestAppVersion = file.get("lowestAppVersion").getAsInt();
        messages = file.getAsJsonObject("messages");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
        Object answer;
        synchronized (this) {
            if (path[0].equals("AppLoadTimeSettings") && path.length == 5) {
                answer = settings(player(path[2], path[1]), Integer.parseInt(path[4]));
            } else {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(
                        exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                answer = answer(path[0], body, player(text(body, "Email"), text(body, "Imei")));
            }
        }
        byte[] bytes = (answer == null ? "{}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Player player(String email, String imei) {
        return players.computeIfAbsent(email + "/" + imei, key -> new Player());
    }

    private int rule(String key) {
        return settings.get(key).getAsInt();
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Whether the player has spun numberOfSpins times within the last durationSeconds.
     */
    private boolean overSpinLimit(Player player) {
        long since = System.currentTimeMillis() - rule("durationSeconds") * 1000L;
        while (!player.spinTimes.isEmpty() && player.spinTimes.peekFirst() <= since) {
            player.spinTimes.removeFirst();
        }
        return player.spinTimes.size() >= rule("numberOfSpins");
    }

    private JsonObject settings(Player player, int appVersionNumber) {
        JsonObject answer = settings.deepCopy();
        answer.addProperty("appVersionNumber", appVersionNumber);
        answer.addProperty("isObsolate", appVersionNumber < lowestAppVersion ? 1 : 0);
        answer.addProperty("isAppSuspended", player.suspended && overSpinLimit(player) ? 1 : 0);
        return withPlayer(answer, player);
    }

    /**
     * Adds the player's totals and histories, which every answer but BusinessEnquiry carries.
     */
    private static JsonObject withPlayer(JsonObject answer, Player player) {
        answer.addProperty("currentPointTotal", player.currentPointTotal);
        answer.addProperty("walletRupees", player.walletRupees);
        answer.addProperty("paymentHistory", player.paymentHistory);
        answer.addProperty("chatHistory", player.chatHistory);
        return answer;
    }

    private Object answer(String call, JsonObject body, Player player) {
        JsonObject score = new JsonObject();
        switch (call) {
            case "Spin":
                int playingPoints = body.get("playingPoints").getAsInt();
                if (overSpinLimit(player)) {
                    player.suspended = true;
                    score.addProperty("isSuspended", 1);
                    score.addProperty("message", settings.get("suspensionMessage").getAsString());
                } else {
                    int spinPoints = body.get("SpinPoints").getAsInt();
                    player.spinTimes.addLast(System.currentTimeMillis());
                    player.currentPointTotal += spinPoints;
                    playingPoints += spinPoints;
                    score.addProperty("SpinPoints", spinPoints);
                }
                score.addProperty("playingPoints", playingPoints);
                break;
            case "DailyCheckIn":
                if (LocalDate.now().equals(player.lastCheckIn)) {
                    score.addProperty("message", messages.get("dailyCheckInDone").getAsString());
                } else {
                    player.lastCheckIn = LocalDate.now();
                    player.currentPointTotal += rule("dailyCheckinValue");
                    score.addProperty("message", message("dailyCheckIn", rule("dailyCheckinValue")));
                }
                break;
            case "WatchVideo":
                player.currentPointTotal += rule("watchVideoValue");
                score.addProperty("message", message("watchVideo", rule("watchVideoValue")));
                break;
            case "Redeems":
                redeem(body, player, score);
                break;
            case "PaymentHistory":
                break;
            case "BusinessEnquiry":
                player.chatHistory += "<b>You:</b> " + text(body, "message") + "<br>";
                return messages.get("thanks").getAsString();
            default:
                return null;
        }
        return withPlayer(score, player);
    }

    /**
     * Pays the first milestone (lowest id) once the total reaches its startPoints.
     */
    private void redeem(JsonObject body, Player player, JsonObject score) {
        JsonObject first = null;
        for (JsonElement element : settings.getAsJsonArray("milestones")) {
            JsonObject milestone = element.getAsJsonObject();
            if (first == null || milestone.get("id").getAsInt() < first.get("id").getAsInt()) {
                first = milestone;
            }
        }
        int startPoints = first.get("startPoints").getAsInt();
        if (player.currentPointTotal < startPoints) {
            score.addProperty("message", message("tooFewPoints", startPoints));
            return;
        }
        int amount = first.get("paymentValue").getAsInt();
        boolean paytm = body.has("PaymentOptionId") && body.get("PaymentOptionId").getAsInt() == 1;
        player.currentPointTotal -= startPoints;
        player.walletRupees += amount;
        player.paymentHistory += LocalDate.now() + " " + (paytm ? "Paytm " + text(body, "PaymentMobileNumber")
                : "Mobile recharge " + text(body, "MobileNumber")) + ": Rs. " + amount + "<br>";
        score.addProperty("message", message("redeemed", amount));
    }

    private String message(String key, int value) {
        return String.format(messages.get(key).getAsString(), value);
    }
}
