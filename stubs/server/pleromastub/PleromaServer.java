// Stand-in for a Pleroma/Mastodon-API server, started in-process on a free loopback port by the start
// command and the tests. Holds the polls that its caller adds and counts the votes it is sent.
package pleromastub;

import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.json.*;

public class PleromaServer {
  private final HttpServer http;
  private final List<Poll> polls = new ArrayList<>();
  /** Push alerts per access token. */
  public final Map<String, JSONObject> alerts = new HashMap<>();

  public static class Poll {
    public long expiresAt;
    String id;
    boolean multiple;
    String[] options;
    final Map<String, List<Integer>> votes = new HashMap<>();

    JSONObject json(String token) throws org.json.JSONException {
      JSONArray options = new JSONArray();
      int total = 0;
      for (int i = 0; i < this.options.length; i++) {
        int count = 0;
        for (List<Integer> v : votes.values()) if (v.contains(i)) count++;
        total += count;
        options.put(new JSONObject(Map.of("title", this.options[i], "votes_count", count)));
      }
      JSONObject o = new JSONObject(Map.of("id", id, "multiple", multiple, "expired", System.currentTimeMillis() > expiresAt,
          "expires_at", java.time.Instant.ofEpochSecond(expiresAt / 1000).toString(), "votes_count", total));
      if (token != null)
        o.put("voted", votes.containsKey(token)).put("own_votes", new JSONArray(votes.getOrDefault(token, List.of())));
      return o.put("options", options);
    }
  }

  public PleromaServer() throws java.io.IOException {
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    http.createContext("/", this::handle);
    http.start();
  }

  public String url() {
    return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
  }

  public synchronized Poll addPoll(boolean multiple, int expiresInSeconds, String... options) {
    Poll p = new Poll();
    polls.add(p);
    p.id = String.valueOf(polls.size());
    p.multiple = multiple;
    p.expiresAt = System.currentTimeMillis() + expiresInSeconds * 1000L;
    p.options = options;
    return p;
  }

  /** Counts a vote; returns why it is refused, or null. */
  public synchronized String vote(Poll p, String token, List<Integer> choices) {
    if (System.currentTimeMillis() > p.expiresAt) return "Poll's expired";
    if (p.votes.containsKey(token)) return "Already voted";
    if (choices.isEmpty() || (!p.multiple && choices.size() > 1)) return "Invalid number of choices";
    for (int c : choices) if (c < 0 || c >= p.options.length) return "Invalid choice " + c;
    p.votes.put(token, choices);
    return null;
  }

  private synchronized void handle(HttpExchange ex) throws java.io.IOException {
    String path = ex.getRequestURI().getPath(), auth = ex.getRequestHeaders().getFirst("Authorization");
    String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    boolean post = ex.getRequestMethod().equals("POST");
    int code = 200;
    Object reply;
    try {
      if (path.equals("/api/v1/instance")) {
        // Fixed instance info with only a title, uri, version and feature list; the real endpoint
        // reports many more fields.
        reply = new JSONObject().put("title", "Pleroma stand-in").put("uri", url()).put("version", "2.7.2 (compatible; Pleroma 2.6.0)")
            .put("pleroma", new JSONObject().put("metadata", new JSONObject().put("features", new JSONArray(List.of("polls", "chat", "pleroma_emoji_reactions")))));
      } else if (path.equals("/api/v1/timelines/public")) {
        JSONArray statuses = new JSONArray();
        // Lists every added poll plus one status without a poll, with no limit or paging, unlike
        // the Mastodon API, whose public timeline returns at most a page of statuses.
        for (Poll p : polls) statuses.put(new JSONObject().put("id", "s" + p.id).put("poll", p.json(token)));
        reply = statuses.put(new JSONObject().put("id", "s0").put("poll", JSONObject.NULL));
      } else if (token == null) {
        code = 401;
        reply = new JSONObject().put("error", "The access token is invalid");
      } else if (path.equals("/api/v1/push/subscription")) {
        // Keeps only data.alerts and replies with those alone, unlike the Mastodon API, which also
        // stores the subscription endpoint and keys and replies with an id, the endpoint and a
        // server_key.
        if (post) alerts.put(token, new JSONObject(body).getJSONObject("data").getJSONObject("alerts"));
        code = alerts.containsKey(token) ? 200 : 404;
        reply = new JSONObject().put("alerts", alerts.get(token));
      } else if (post && path.matches("/api/v1/polls/\\d+/votes") && Integer.parseInt(path.split("/")[4]) <= polls.size()) {
        Poll p = polls.get(Integer.parseInt(path.split("/")[4]) - 1);
        JSONArray a = new JSONObject(body).getJSONArray("choices");
        List<Integer> choices = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) choices.add(a.getInt(i));
        String error = vote(p, token, choices);
        code = error == null ? 200 : 422;
        reply = error == null ? p.json(token) : new JSONObject().put("error", error);
      } else {
        code = 404;
        reply = new JSONObject().put("error", "Record not found");
      }
    } catch (org.json.JSONException e) {
      code = 400;
      reply = JSONObject.quote(e.getMessage());
    }
    byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json");
    ex.sendResponseHeaders(code, out.length);
    ex.getResponseBody().write(out);
    ex.close();
  }
}
