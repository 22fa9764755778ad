// Stand-in for Twitter's server, which can't be reached here: on 127.0.0.1 it answers the OAuth 1.0a
// request-token, authorize, access-token and status-update calls that twitter4j makes, and keeps
// the posted statuses. Tokens and verifiers are checked; signatures are not.
package standin.twitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterServer {

    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    public final List<String> statuses = new CopyOnWriteArrayList<>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();
    private final Map<String, String> verifiers = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public TwitterServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/request_token", ex -> {
            String token = newToken();
            String callback = params(ex).get("oauth_callback");
            if (callback == null) {
                reply(ex, 401, "no callback");
                return;
            }
            callbacks.put(token, callback);
            reply(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&oauth_callback_confirmed=true");
        });
        server.createContext("/oauth/authorize", ex -> {
            String token = params(ex).get("oauth_token");
            String callback = token == null ? null : callbacks.get(token);
            if (callback == null) {
                reply(ex, 401, "unknown request token");
                return;
            }
            String verifier = newToken();
            verifiers.put(token, verifier);
            // Redirects at once with a verifier, where Twitter first has the user sign in and
            // approve the app.
            ex.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
            reply(ex, 302, "");
        });
        server.createContext("/oauth/access_token", ex -> {
            Map<String, String> params = params(ex);
            String token = params.get("oauth_token");
            String verifier = params.get("oauth_verifier");
            if (token == null || verifier == null || !verifiers.remove(token, verifier)) {
                reply(ex, 401, "bad request token or verifier");
                return;
            }
            callbacks.remove(token);
            String accessToken = newToken();
            accessTokens.add(accessToken);
            // Every access token names the same fixed user, where Twitter returns the account that
            // authorized the app.
            reply(ex, 200, "oauth_token=" + accessToken + "&oauth_token_secret=" + newToken() + "&user_id=1&screen_name=player");
        });
        server.createContext("/1.1/statuses/update.json", ex -> {
            Map<String, String> params = params(ex);
            String status = params.get("status");
            if (!accessTokens.contains(params.get("oauth_token")) || status == null) {
                reply(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
                return;
            }
            // Duplicate and overlong statuses are accepted, where Twitter rejects them with an
            // error.
            statuses.add(status);
            String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
            // The id is the count of statuses posted so far, and the reply carries only these
            // fields, unlike Twitter's full tweet object.
            reply(ex, 200, "{\"id\":" + statuses.size() + ",\"id_str\":\"" + statuses.size() + "\",\"created_at\":\""
                    + createdAt + "\",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"}");
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The request's parameters: OAuth ones from the Authorization header, the query and the form body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header != null) {
            Matcher m = OAUTH_PARAM.matcher(header);
            while (m.find()) {
                params.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
