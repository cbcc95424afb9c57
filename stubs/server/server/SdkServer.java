/*
 * Each request passes the token check, has its JSON body (blank counts as an empty object) and its
 * guid read from the body or else the query, and gets a 422 when the guid is missing. The user for
 * that guid is created on first sight, and the alias is updated when one is given. The route is
 * the method plus the path with its /api/mobile/vN/ prefix removed, and a switch dispatches on it.
 * The handlers change the shared per-user state that the test accessors read, and unknown routes
 * or unknown inbox guids answer 404.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Replacement server, test side: stands in for the messaging SDK's service (the endpoints of
 * PulsateUserApiInterface and PulsateInboxApiInterface), which cannot be had here. Every request
 * must carry {@code Authorization: Token token=<lowercase hex SHA-256(appId + appKey)>} for the app
 * id and key it is configured with (system properties {@code sdk.appId}/{@code sdk.appKey}, default
 * local-app-id/local-app-key), else 401. It keeps users by guid and alias, stores their attributes,
 * device, settings and events, and gives each user an inbox of cards and talks copied from the seed
 * file (system property {@code sdk.seed}, default stubs/server/sdk-inbox.json), with unread counts
 * that reading, impressions, replies and archiving change. The seed's in-app campaigns answer the
 * events that name them and a user's first session start.
 */
public class SdkServer extends StubServer {
    /** The avatar of a user with no picture; the client shows its own icon for one containing "anony". */
    static final String ANONYMOUS = "anonymous";
    public final String appId, appKey;
    private final String token;
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<JsonObject> sessionStarts = new ArrayList<>();

    public static class User {
        public final String guid;
        public String alias;
        public JsonObject profile = new JsonObject();
        public JsonElement device, location;
        public final Map<String, JsonElement> attributes = new LinkedHashMap<>();
        public final List<JsonObject> events = new ArrayList<>();
        public boolean pushOptOut, locationTracking = true, privacySubscribed = true, loggedOut;
        public int sessionsStarted, sessionsEnded;
        final Map<String, JsonObject> inbox = new LinkedHashMap<>();

        User(String guid) {
            this.guid = guid;
        }
    }

    public SdkServer() {
        this(System.getProperty("sdk.appId", "local-app-id"), System.getProperty("sdk.appKey", "local-app-key"),
                Paths.get(System.getProperty("sdk.seed", "stubs/server/sdk-inbox.json")));
    }

    public SdkServer(String appId, String appKey, Path seedFile) {
        this.appId = appId;
        this.appKey = appKey;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((appId + appKey).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            token = hex.toString();
            seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- accessors for tests ----

    /** The bodies of every sessions/start received, in order. */
    public synchronized List<JsonObject> sessionStarts() {
        return new ArrayList<>(sessionStarts);
    }

    public synchronized User user(String guid) {
        return users.get(guid);
    }

    public synchronized User userByAlias(String alias) {
        for (User u : users.values()) if (alias.equals(u.alias)) return u;
        return null;
    }

    // ---- protocol ----

    @Override
    protected JsonElement handle(String method, String path, Map<String, String> q, Headers headers, String body) {
        if (!("Token token=" + token).equals(headers.getFirst("Authorization")))
            throw new HttpStatus(401, "invalid access token");
        JsonObject b = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String guid = b.has("guid") ? CallingCardServer.s(b, "guid") : q.get("guid");
        if (guid == null || guid.isEmpty()) throw new HttpStatus(422, "guid missing");
        User u = users.computeIfAbsent(guid, this::newUser);
        String alias = b.has("alias") ? CallingCardServer.s(b, "alias") : q.get("alias");
        if (alias != null && !alias.isEmpty()) u.alias = alias;
        String route = method + " " + path.replaceFirst("^/api/mobile/v\\d/", "");
        switch (route) {
            case "POST sessions/start":
                u.sessionsStarted++;
                u.loggedOut = false;
                u.device = b.get("device");
                u.location = b.get("current_location");
                sessionStarts.add(b);
                JsonObject start = locations();
                start.addProperty("opted_out_of_push", u.pushOptOut);
                start.addProperty("location_tracking_enabled", u.locationTracking);
                start.addProperty("user_avatar_url", ANONYMOUS);
                start.add("in_app_notification", inApp(u.sessionsStarted == 1 ? "session_start" : null, u));
                return start;
            case "POST sessions/end":
                u.sessionsEnded++;
                update(u, b);
                return ack(u);
            case "POST users/update":
                update(u, b);
                return ack(u);
            case "GET localizations/data":
                u.location = JsonParser.parseString(q.getOrDefault("current_location", "null"));
                return locations();
            case "PUT general/set_alias":
                return ack(u);
            case "PUT general/update_push_preferences":
                u.pushOptOut = b.getAsJsonObject("push_preferences").get("opt_out").getAsBoolean();
                return ack(u);
            case "PUT general/update_location_tracking":
                u.locationTracking = b.get("location_tracking_enabled").getAsBoolean();
                return ack(u);
            case "PUT general/privacy":
                u.privacySubscribed = "subscribe".equals(CallingCardServer.s(b, "type"));
                return ack(u);
            case "POST general/send_geofence_event":
            case "POST general/send_beacon_event":
                b.addProperty("kind", path.substring(path.lastIndexOf('/') + 1));
                u.events.add(b);
                return ack(u);
            case "POST general/send_in_app_events":
                JsonElement shown = JsonNull.INSTANCE;
                for (JsonElement e : b.getAsJsonArray("in_app_events")) {
                    u.events.add(e.getAsJsonObject());
                    if (shown.isJsonNull()) shown = inApp(CallingCardServer.s(e.getAsJsonObject(), "name"), u);
                }
                return shown.isJsonNull() ? new JsonObject() : shown; // {} when no campaign is held for these events
            case "POST general/logout":
                u.loggedOut = true;
                u.alias = null;
                return ack(u);
            case "GET messages/get_inbox":
                return inbox(u, Integer.parseInt(q.getOrDefault("page", "1")), Integer.parseInt(q.getOrDefault("per_page", "10")));
            case "GET messages/get_inbox_item":
                return out(item(u, q.get("item[guid]")));
            case "GET messages/get_messages":
                return thread(item(u, q.containsKey("talk_guid") ? q.get("talk_guid") : q.get("campaign_guid")));
            case "POST messages/create_message":
                String talk = CallingCardServer.s(b, "talk_guid");
                return reply(u, item(u, talk != null ? talk : CallingCardServer.s(b, "campaign_guid")),
                        CallingCardServer.s(b, "content"));
            case "POST messages/create_talk":
                return newTalk(u, b.getAsJsonObject("talk"));
            case "PUT general/archive":
                for (String key : new String[]{"talks_guids", "campaigns_guids"})
                    if (b.has(key)) for (JsonElement g : b.getAsJsonArray(key)) item(u, g.getAsString()).addProperty("archived", true);
                return ack(u);
            default:
                throw new HttpStatus(404, "no such endpoint: " + method + " " + path);
        }
    }

    private User newUser(String guid) {
        User u = new User(guid);
        for (String key : new String[]{"cards", "talks"})
            for (JsonElement item : seed.getAsJsonArray(key)) {
                JsonObject copy = item.getAsJsonObject().deepCopy();
                u.inbox.put(copy.get("guid").getAsString(), copy);
            }
        return u;
    }

    /**
     * The seed's in-app campaign for a trigger (an event's name, or session_start), in the shape of
     * PulsateInAppNotification; a campaign that names an alias is only for that user.
     */
    private JsonElement inApp(String trigger, User u) {
        JsonObject campaigns = seed.getAsJsonObject("in_app_campaigns");
        if (trigger == null || campaigns == null || !campaigns.has(trigger)) return JsonNull.INSTANCE;
        JsonObject campaign = campaigns.getAsJsonObject(trigger).deepCopy();
        JsonElement alias = campaign.remove("alias");
        return alias == null || alias.getAsString().equals(u.alias) ? campaign : JsonNull.INSTANCE;
    }

    private JsonObject ack(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", u.guid);
        return o;
    }

    private JsonObject locations() {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"geofences", "polygonal_geofences", "beacons"})
            o.add(key, seed.has(key) ? seed.get(key).deepCopy() : new JsonArray());
        return o;
    }

    /** users/update and sessions/end: profile, device, custom attributes and user actions. */
    private void update(User u, JsonObject b) {
        if (b.has("user") && b.get("user").isJsonObject())
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("user").entrySet())
                if (e.getKey().equals("device")) u.device = e.getValue();
                else if (!e.getValue().isJsonNull()) u.profile.add(e.getKey(), e.getValue());
        if (b.has("current_location")) u.location = b.get("current_location");
        if (b.has("custom_tags") && b.get("custom_tags").isJsonArray())
            for (JsonElement t : b.getAsJsonArray("custom_tags")) {
                JsonObject tag = t.getAsJsonObject();
                String key = tag.get("key").getAsString(), action = CallingCardServer.s(tag, "action");
                if ("increment".equals(action) || "decrement".equals(action)) {
                    double old = u.attributes.containsKey(key) ? u.attributes.get(key).getAsDouble() : 0;
                    double by = tag.get("value").getAsDouble() * ("increment".equals(action) ? 1 : -1);
                    u.attributes.put(key, GSON.toJsonTree(old + by));
                } else u.attributes.put(key, tag.get("value"));
            }
        if (b.has("user_actions") && b.get("user_actions").isJsonArray())
            for (JsonElement a : b.getAsJsonArray("user_actions")) {
                JsonObject action = a.getAsJsonObject();
                u.events.add(action);
                JsonObject item = u.inbox.get(CallingCardServer.s(action, "guid"));
                String key = CallingCardServer.s(action, "key");
                if (item == null || key == null) continue;
                if (key.equals("card_front_impression")) item.addProperty("is_campaign_unread", false);
                if (key.equals("card_delete")) item.addProperty("archived", true);
            }
    }

    // ---- inbox ----

    private JsonObject item(User u, String guid) {
        JsonObject item = guid == null ? null : u.inbox.get(guid);
        if (item == null) throw new HttpStatus(404, "no such inbox item: " + guid);
        return item;
    }

    private static boolean archived(JsonObject item) {
        return item.has("archived") && item.get("archived").getAsBoolean();
    }

    private static int unread(JsonObject item) {
        int n = item.has("user_messages_unread") ? item.get("user_messages_unread").getAsInt() : 0;
        return n + (item.has("is_campaign_unread") && item.get("is_campaign_unread").getAsBoolean() ? 1 : 0);
    }

    /** Live items, newest interaction first; page is 1-based and per_page 0 gives just the counts. */
    private JsonObject inbox(User u, int page, int perPage) {
        List<JsonObject> live = new ArrayList<>();
        int totalUnread = 0;
        for (JsonObject item : u.inbox.values())
            if (!archived(item)) {
                live.add(item);
                totalUnread += unread(item);
            }
        live.sort((x, y) -> Long.compare(y.get("last_interaction_at").getAsLong(), x.get("last_interaction_at").getAsLong()));
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, page - 1) * perPage; i < live.size() && i < page * perPage; i++) items.add(out(live.get(i)));
        JsonObject o = new JsonObject();
        o.addProperty("total_unread", totalUnread);
        o.add("categories", new JsonArray());
        o.add("inbox_items", items);
        return o;
    }

    /** The item as the client reads it: talks carry their last messages; internal fields dropped. */
    private static JsonObject out(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("archived");
        JsonArray messages = (JsonArray) o.remove("messages");
        if (!"card".equals(o.get("type").getAsString())) {
            JsonArray last = new JsonArray();
            if (messages != null)
                for (int i = Math.max(0, messages.size() - 2); i < messages.size(); i++) {
                    JsonObject m = messages.get(i).getAsJsonObject(), l = new JsonObject();
                    for (String k : new String[]{"content", "created_at", "sender"}) l.add(k, m.get(k));
                    last.add(l);
                }
            o.add("last_messages", last);
        }
        return o;
    }

    /** get_messages: the thread of a talk or card; reading it clears its unread count. */
    private JsonObject thread(JsonObject item) {
        item.addProperty("user_messages_unread", 0);
        JsonArray messages = new JsonArray();
        if (item.has("messages")) for (JsonElement m : item.getAsJsonArray("messages")) messages.add(message(item, m.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("messages", messages);
        o.add("talk_guid", item.get("guid"));
        o.add("subject", item.has("subject") ? item.get("subject") : JsonNull.INSTANCE);
        o.addProperty("user_messages_unread", 0);
        return o;
    }

    private static JsonObject message(JsonObject item, JsonObject m) {
        JsonObject o = m.deepCopy();
        for (String k : new String[]{"guid", "inbox_item_guid", "type", "last_interaction_at", "expiry_at", "user_messages_unread"})
            if (item.has(k)) o.add(k, item.get(k));
        return o;
    }

    private JsonObject newMessage(User u, String content) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject m = new JsonObject(), user = new JsonObject();
        String name = ((u.profile.has("firstName") ? u.profile.get("firstName").getAsString() : "") + " "
                + (u.profile.has("lastName") ? u.profile.get("lastName").getAsString() : "")).trim();
        user.addProperty("fullname", name);
        user.addProperty("avatar", ANONYMOUS);
        m.addProperty("id", UUID.randomUUID().toString());
        m.addProperty("sender", "user");
        m.addProperty("content", content);
        m.addProperty("created_at", now);
        m.add("user", user);
        return m;
    }

    /** create_message: the user's reply is added to the thread. */
    private JsonObject reply(User u, JsonObject item, String content) {
        JsonObject m = newMessage(u, content);
        if (!item.has("messages")) item.add("messages", new JsonArray());
        item.getAsJsonArray("messages").add(m);
        item.add("last_interaction_at", m.get("created_at"));
        if (item.has("last_sender")) item.addProperty("last_sender", "user");
        return message(item, m);
    }

    /** create_talk: a new talk in the user's inbox holding the first message. */
    private JsonObject newTalk(User u, JsonObject talk) {
        String content = talk.getAsJsonObject("message_attributes").get("content").getAsString();
        JsonObject m = newMessage(u, content), item = new JsonObject();
        String guid = UUID.randomUUID().toString();
        item.addProperty("guid", guid);
        item.addProperty("inbox_item_guid", guid);
        item.addProperty("type", "talk");
        item.add("last_interaction_at", m.get("created_at"));
        item.add("expiry_at", JsonNull.INSTANCE);
        item.addProperty("user_messages_unread", 0);
        item.addProperty("both_replied", false);
        item.add("subject", talk.get("subject"));
        item.add("category", talk.get("category"));
        item.add("user", m.get("user"));
        item.add("admin", JsonNull.INSTANCE);
        JsonArray messages = new JsonArray();
        messages.add(m);
        item.add("messages", messages);
        u.inbox.put(guid, item);
        JsonObject o = new JsonObject();
        o.add("guid", item.get("guid"));
        o.add("category", talk.get("category"));
        o.add("subject", talk.get("subject"));
        o.add("subscription_id", JsonNull.INSTANCE);
        o.add("last_message_id", m.get("id"));
        o.addProperty("last_message", content);
        o.addProperty("last_message_sender", "user");
        o.add("last_message_at", m.get("created_at"));
        o.add("created_at", m.get("created_at"));
        o.addProperty("user_messages_unread", 0);
        o.addProperty("both_replied", false);
        o.addProperty("impressions_count", 0);
        o.addProperty("uniq_impressions_count", 0);
        o.addProperty("hidden", false);
        o.addProperty("user_archived", false);
        o.add("user", m.get("user"));
        o.add("admin", JsonNull.INSTANCE);
        o.add("app_name", seed.get("app_name"));
        o.add("company_name", seed.get("company_name"));
        return o;
    }
}
