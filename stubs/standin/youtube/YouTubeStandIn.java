/*
 * A local stand-in for the YouTube Data API v3 and for the search-suggestion service, for running
 * the app offline (Robolectric, or an emulator pointed at this machine). Every answer is computed
 * from the catalogue file catalogue.json (class-path resource /standin/youtube/catalogue.json) and
 * from the request; there are no canned responses.
 *
 * Routes (GET only, on one host and port):
 *   /youtube/v3/search          videos filtered by q, channelId, relatedToVideoId, regionCode,
 *                               videoCategoryId; ordered by rating with order=rating, else
 *                               catalogue order (relatedToVideoId: by relatedness); paged
 *   /youtube/v3/playlistItems   a playlist's videos in playlist order; paged
 *   /youtube/v3/videos          the given ids in request order, with contentDetails.duration
 *   /youtube/v3/playlists       mine=true (the token's user's playlists, paged) or id=... (incl. HL)
 *   /youtube/v3/channels        mine=true: the token's user's channel
 *   /complete/search            suggestion XML (output=toolbar shape)
 *   /vi/{videoId}/{name}.jpg    a solid-colour placeholder image (PNG bytes)
 *
 * Only what the app's callers read is served: no kind/etag/pageInfo; the `fields` mask and most of
 * `part` are ignored (playlists honour part=contentDetails). `items` is always present; as with the
 * real API, a full page (maxResults items) carries a nextPageToken even when nothing follows, so a
 * list whose size is a multiple of maxResults ends with an empty page; a short or empty page carries
 * none. Page tokens are URL-safe and encode only the start offset.
 *
 * Tokens: the sign-in stand-in hands out "standin." + e-mail; such a token (sent as
 * "Authorization: Bearer", access_token or oauth_token) belongs to the catalogue user with that
 * e-mail. Any other token is unknown.
 *
 * Java 8, JDK plus Gson only.
 */
package standin.youtube;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class YouTubeStandIn {

    public static final String CATALOGUE_RESOURCE = "/standin/youtube/catalogue.json";
    /** A token is TOKEN_PREFIX + the e-mail of a catalogue user. */
    public static final String TOKEN_PREFIX = "standin.";

    private static final int DEFAULT_MAX_RESULTS = 5;
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final Pattern HOST_HEADER =
            Pattern.compile("[A-Za-z0-9.\\-]+(:[0-9]{1,5})?|\\[[0-9A-Fa-f:.]+\\](:[0-9]{1,5})?");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalogue cat;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> imageCache = new ConcurrentHashMap<String, byte[]>();

    private YouTubeStandIn(HttpServer server, ExecutorService pool, Catalogue cat) {
        this.server = server;
        this.pool = pool;
        this.cat = cat;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the stand-in on 127.0.0.1 with a free port. */
    public static YouTubeStandIn start() {
        return start(0);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static YouTubeStandIn start(int port) {
        Catalogue cat = Catalogue.load();
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
                private int n;

                @Override
                public synchronized Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "youtube-standin-" + (++n));
                    t.setDaemon(true);
                    return t;
                }
            });
            final YouTubeStandIn s = new YouTubeStandIn(server, pool, cat);
            server.setExecutor(pool);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    s.handle(ex);
                }
            });
            server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the YouTube stand-in", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;", without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Usage: YouTubeStandIn [port]. Prints the base URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final YouTubeStandIn s = start(port);
        System.out.println(s.baseUrl());
        final CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                s.stop();
                done.countDown();
            }
        });
        done.await();
    }

    // ------------------------------------------------------------------------------------------
    // Dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            // No API key or credential is needed for public data here; the real API answers 403 to
            // a request carrying neither an API key nor an OAuth token.
            Req r = new Req(ex, publicBase(ex));
            // Every other method gets 405 here, while the real Data API takes POST, PUT and DELETE
            // on several of these resources, such as inserting playlists or playlist items.
            if (!"GET".equals(ex.getRequestMethod())) {
                throw new ApiError(405, "Only GET is supported.");
            }
            String path = ex.getRequestURI().getPath();
            while (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/vi/")) {
                thumbnail(ex, path);
                return;
            }
            if (path.equals("/complete/search")) {
                send(ex, 200, "text/xml; charset=UTF-8", suggestions(r).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject body;
            if (path.equals("/youtube/v3/search")) body = search(r);
            else if (path.equals("/youtube/v3/playlistItems")) body = playlistItems(r);
            else if (path.equals("/youtube/v3/videos")) body = videos(r);
            else if (path.equals("/youtube/v3/playlists")) body = playlists(r);
            else if (path.equals("/youtube/v3/channels")) body = channels(r);
            else throw new ApiError(404, "Not found: " + path);
            sendJson(ex, 200, body);
        } catch (ApiError e) {
            System.err.println("youtube-standin: " + e.status + " " + ex.getRequestURI() + ": " + e.getMessage());
            // The error object holds only code and message; the real API's also carries an errors
            // array giving each error's domain and reason.
            JsonObject err = new JsonObject();
            err.addProperty("code", e.status);
            err.addProperty("message", e.getMessage());
            JsonObject body = new JsonObject();
            body.add("error", err);
            sendJson(ex, e.status, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("message", String.valueOf(e));
            JsonObject body = new JsonObject();
            body.add("error", err);
            sendJson(ex, 500, body);
        } finally {
            ex.close();
        }
    }

    /** Thumbnail URLs use the host the client addressed (e.g. 10.0.2.2:port on an emulator). */
    private String publicBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && HOST_HEADER.matcher(host).matches()) return "http://" + host;
        return baseUrl;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, JSON_TYPE, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ------------------------------------------------------------------------------------------
    // /youtube/v3/search

    private JsonObject search(Req r) throws ApiError {
        List<Video> result = new ArrayList<Video>();
        String type = r.param("type");
        // Only videos are ever listed: with no type the real API mixes channels and playlists into
        // the results, and for type=channel or type=playlist this returns an empty list instead.
        if (type == null || type.isEmpty() || type.contains("video")) {
            String channelId = r.param("channelId");
            String category = r.param("videoCategoryId");
            String region = r.param("regionCode");
            if (region != null && (region.isEmpty() || region.equalsIgnoreCase("null"))) region = null;
            String q = r.param("q");
            List<String> words = q == null ? Collections.<String>emptyList() : Catalogue.words(q);
            for (Video v : cat.videos) {
                if (!isEmpty(channelId) && !channelId.equals(v.channelId)) continue;
                if (!isEmpty(category) && !category.equals(v.categoryId)) continue;
                if (region != null && v.blockedIn(region)) continue;
                // A video matches only if every query word occurs as a substring of its
                // lower-cased text; the real API ranks by relevance and also returns videos that
                // match only some words.
                if (!cat.matches(v, words)) continue;
                result.add(v);
            }
            String related = r.param("relatedToVideoId");
            // There is no check that type=video comes with relatedToVideoId; the real API rejects
            // the request with 400 when type is missing or different.
            if (!isEmpty(related)) result = cat.related(related, result);
        }
        if ("rating".equals(r.param("order"))) {
            Collections.sort(result, new Comparator<Video>() {
                @Override
                public int compare(Video a, Video b) {
                    return Double.compare(b.rating, a.rating);
                }
            });
        } // else: relevance = catalogue order (relatedToVideoId: most related first)

        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Video v : result) {
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", v.id);
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", videoSnippet(v, r));
            items.add(item);
        }
        return page(items, r);
    }

    // ------------------------------------------------------------------------------------------
    // /youtube/v3/playlistItems

    private JsonObject playlistItems(Req r) throws ApiError {
        String playlistId = r.param("playlistId");
        // Only playlistId is read; the real API also accepts id= with playlist item ids.
        if (isEmpty(playlistId)) throw new ApiError(400, "No filter selected: playlistId is required.");
        Playlist p = cat.playlist(playlistId);
        if (p == null) {
            throw new ApiError(404, "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        if (p.isPrivate) {
            User u = cat.user(r.token());
            if (u == null) throw new ApiError(401, "Login required: the playlist " + playlistId + " is private.");
            if (!u.email.equalsIgnoreCase(p.owner)) {
                throw new ApiError(403, "The playlist " + playlistId + " is private to its owner.");
            }
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (int i = 0; i < p.videos.size(); i++) {
            Video v = cat.video(p.videos.get(i));
            JsonObject snippet = videoSnippet(v, r);
            snippet.addProperty("playlistId", p.id);
            snippet.addProperty("position", i);
            JsonObject resourceId = new JsonObject();
            resourceId.addProperty("kind", "youtube#video");
            resourceId.addProperty("videoId", v.id);
            snippet.add("resourceId", resourceId);
            JsonObject item = new JsonObject();
            item.addProperty("id", Base64.getUrlEncoder().withoutPadding().encodeToString(
                    (p.id + ":" + i + ":" + v.id).getBytes(StandardCharsets.UTF_8)));
            item.add("snippet", snippet);
            items.add(item);
        }
        return page(items, r);
    }

    // ------------------------------------------------------------------------------------------
    // /youtube/v3/videos

    private JsonObject videos(Req r) {
        JsonArray items = new JsonArray();
        String ids = r.param("id");
        // With no id this answers an empty items list, whereas the real API returns 400 unless
        // another filter such as chart or myRating is given.
        if (ids != null) {
            for (String id : ids.split(",")) {
                Video v = cat.video(id.trim());
                if (v == null) continue;
                JsonObject details = new JsonObject();
                details.addProperty("duration", v.duration);
                JsonObject item = new JsonObject();
                item.addProperty("id", v.id);
                item.add("snippet", videoSnippet(v, r));
                item.add("contentDetails", details);
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    // ------------------------------------------------------------------------------------------
    // /youtube/v3/playlists

    private JsonObject playlists(Req r) throws ApiError {
        boolean details = r.part("contentDetails");
        if ("true".equalsIgnoreCase(r.param("mine"))) {
            User u = cat.user(r.token());
            if (u == null) throw new ApiError(401, "Login required: mine=true needs a known token.");
            List<JsonObject> items = new ArrayList<JsonObject>();
            for (String id : u.playlists) items.add(playlistJson(cat.playlist(id), details, r));
            return page(items, r);
        }
        String ids = r.param("id");
        // channelId is not a filter here, though the real API lists a channel's public playlists
        // with it.
        if (ids == null) throw new ApiError(400, "No filter selected: use mine=true or id.");
        // An unknown or malformed token just reads as signed out here, so public playlists still
        // come back; the real API answers 401 to any request carrying invalid credentials.
        User u = cat.user(r.token());
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            id = id.trim();
            Playlist p;
            if (id.equals("HL")) p = u == null || u.history == null ? null : cat.playlist(u.history);
            else p = cat.playlist(id);
            if (p == null) continue;
            if (p.isPrivate && (u == null || !u.email.equalsIgnoreCase(p.owner))) continue;
            items.add(playlistJson(p, details, r));
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    private JsonObject playlistJson(Playlist p, boolean details, Req r) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", p.publishedAt);
        snippet.addProperty("channelId", p.channelId);
        snippet.addProperty("title", p.title);
        snippet.addProperty("description", p.description);
        Video cover = p.videos.isEmpty() ? null : cat.video(p.videos.get(0));
        snippet.add("thumbnails", cover == null ? new JsonObject() : thumbnails(cover, r, true));
        snippet.addProperty("channelTitle", cat.channelTitle(p.channelId));
        JsonObject item = new JsonObject();
        item.addProperty("id", p.id);
        item.add("snippet", snippet);
        if (details) {
            JsonObject cd = new JsonObject();
            cd.addProperty("itemCount", p.videos.size());
            item.add("contentDetails", cd);
        }
        return item;
    }

    // ------------------------------------------------------------------------------------------
    // /youtube/v3/channels

    private JsonObject channels(Req r) throws ApiError {
        // The real API also looks channels up by id or forUsername; here those requests get 400.
        if (!"true".equalsIgnoreCase(r.param("mine"))) throw new ApiError(400, "Only mine=true is supported.");
        User u = cat.user(r.token());
        if (u == null) throw new ApiError(401, "Login required: mine=true needs a known token.");
        JsonArray items = new JsonArray();
        if (u.channelId != null) {
            JsonObject related = new JsonObject();
            // Only likes is filled in relatedPlaylists; the real API also gives the channel's
            // uploads playlist.
            if (u.likes != null) related.addProperty("likes", u.likes);
            JsonObject cd = new JsonObject();
            cd.add("relatedPlaylists", related);
            JsonObject item = new JsonObject();
            item.addProperty("id", u.channelId);
            item.add("contentDetails", cd);
            items.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    // ------------------------------------------------------------------------------------------
    // /complete/search

    private String suggestions(Req r) {
        String q = r.param("q");
        q = q == null ? "" : Catalogue.norm(q).replaceAll("\\s+", " ").replaceAll("^ ", "");
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        if (!q.isEmpty()) {
            for (String phrase : cat.phrases) { // most viewed first
                if (phrase.startsWith(q)) first.add(phrase);
                else if (wordStartsWith(phrase, q)) second.add(phrase);
            }
        }
        first.addAll(second);
        if (first.isEmpty()) return "<?xml version=\"1.0\"?><toplevel/>";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        for (String s : first.subList(0, Math.min(10, first.size()))) {
            sb.append("<CompleteSuggestion><suggestion data=\"").append(xmlAttr(s)).append("\"/></CompleteSuggestion>");
        }
        return sb.append("</toplevel>").toString();
    }

    /** True if some word of phrase (a run starting after a non-letter/digit) starts with q. */
    private static boolean wordStartsWith(String phrase, String q) {
        for (int i = 1; i < phrase.length(); i++) {
            if (!Character.isLetterOrDigit(phrase.charAt(i - 1)) && phrase.startsWith(q, i)) return true;
        }
        return false;
    }

    private static String xmlAttr(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (c < 0x20) sb.append(' ');
                    else sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------------------------------
    // /vi/{videoId}/{name}.jpg

    private static final Map<String, int[]> SIZES = new HashMap<String, int[]>();

    static {
        SIZES.put("default", new int[]{120, 90});
        SIZES.put("mqdefault", new int[]{320, 180});
        SIZES.put("hqdefault", new int[]{480, 360});
        SIZES.put("sddefault", new int[]{640, 480});
    }

    private void thumbnail(HttpExchange ex, String path) throws IOException, ApiError {
        String[] seg = path.split("/"); // "", "vi", id, name.jpg
        Video v = seg.length == 4 ? cat.video(seg[2]) : null;
        String name = seg.length == 4 && seg[3].endsWith(".jpg") ? seg[3].substring(0, seg[3].length() - 4) : "";
        int[] size = SIZES.get(name);
        // Only the four sizes in SIZES exist; the real image host also serves maxresdefault for
        // many videos, which gets 404 here.
        if (v == null || size == null || (name.equals("sddefault") && !v.hasStandard())) {
            throw new ApiError(404, "No such thumbnail: " + path);
        }
        String key = v.id + "/" + name;
        byte[] png = imageCache.get(key);
        if (png == null) {
            int h = v.id.hashCode();
            int rgb = ((64 + (h & 0x7f)) << 16) | ((64 + ((h >>> 8) & 0x7f)) << 8) | (64 + ((h >>> 16) & 0x7f));
            png = Png.solid(size[0], size[1], rgb);
            imageCache.put(key, png);
        }
        // The real image host answers these .jpg paths with JPEG data, while this sends PNG bytes
        // with an image/png type.
        send(ex, 200, "image/png", png);
    }

    // ------------------------------------------------------------------------------------------
    // Shared JSON pieces

    private JsonObject videoSnippet(Video v, Req r) {
        JsonObject s = new JsonObject();
        s.addProperty("publishedAt", v.publishedAt);
        s.addProperty("channelId", v.channelId);
        s.addProperty("title", v.title);
        s.addProperty("description", v.description);
        // withStandard is false for video snippets, so they never list standard here; the real
        // videos and playlistItems resources include standard and maxres when the video has them.
        s.add("thumbnails", thumbnails(v, r, false));
        s.addProperty("channelTitle", cat.channelTitle(v.channelId));
        return s;
    }

    private static JsonObject thumbnails(Video v, Req r, boolean withStandard) {
        JsonObject t = new JsonObject();
        t.add("default", thumb(r, v, "default"));
        t.add("medium", thumb(r, v, "mqdefault"));
        t.add("high", thumb(r, v, "hqdefault"));
        if (withStandard && v.hasStandard()) t.add("standard", thumb(r, v, "sddefault"));
        return t;
    }

    private static JsonObject thumb(Req r, Video v, String name) {
        int[] size = SIZES.get(name);
        JsonObject o = new JsonObject();
        o.addProperty("url", r.publicBase + "/vi/" + v.id + "/" + name + ".jpg");
        o.addProperty("width", size[0]);
        o.addProperty("height", size[1]);
        return o;
    }

    /** Cuts one page out of the whole answer; nextPageToken only if the page is full. */
    private static JsonObject page(List<JsonObject> all, Req r) throws ApiError {
        int max = DEFAULT_MAX_RESULTS;
        String m = r.param("maxResults");
        if (!isEmpty(m)) {
            try {
                max = Integer.parseInt(m.trim());
            } catch (NumberFormatException e) {
                max = -1;
            }
            if (max < 0 || max > 50) throw new ApiError(400, "Invalid maxResults: " + m + " (0..50).");
        }
        String token = r.param("pageToken");
        int offset = isEmpty(token) ? 0 : PageToken.decode(token);
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + max); i++) items.add(all.get(i));
        JsonObject body = new JsonObject();
        if (max > 0 && items.size() == max) body.addProperty("nextPageToken", PageToken.encode(offset + max));
        body.add("items", items);
        return body;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ------------------------------------------------------------------------------------------
    // Request, errors, page tokens, PNG

    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Query parameters (first value wins; empty segments skipped; a bare name has value ""). */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final String publicBase;
        final String authorization;

        Req(HttpExchange ex, String publicBase) {
            this.publicBase = publicBase;
            this.authorization = ex.getRequestHeaders().getFirst("Authorization");
            String raw = ex.getRequestURI().getRawQuery();
            if (raw == null) return;
            for (String seg : raw.split("&")) {
                if (seg.isEmpty()) continue;
                int eq = seg.indexOf('=');
                String name = decode(eq < 0 ? seg : seg.substring(0, eq));
                String value = eq < 0 ? "" : decode(seg.substring(eq + 1));
                List<String> values = params.get(name);
                if (values == null) params.put(name, values = new ArrayList<String>());
                values.add(value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException e) {
                return s.replace('+', ' ');
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }

        String param(String name) {
            List<String> v = params.get(name);
            return v == null ? null : v.get(0);
        }

        boolean part(String name) {
            List<String> v = params.get("part");
            if (v == null) return false;
            for (String p : v) {
                for (String x : p.split(",")) if (x.trim().equals(name)) return true;
            }
            return false;
        }

        /** Authorization: Bearer, then access_token, then oauth_token; null if none. */
        String token() {
            if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                String t = authorization.substring(7).trim();
                if (!t.isEmpty()) return t;
            }
            String t = param("access_token");
            if (isEmpty(t)) t = param("oauth_token");
            return isEmpty(t) ? null : t;
        }
    }

    /**
     * Offset tokens in YouTube's own style: base64url (no padding) of 0x08, varint(offset), 0x10,
     * 0x00; so offset 5 is "CAUQAA" and 25 is "CBkQAA".
     */
    static final class PageToken {
        static String encode(int offset) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(0x08);
            int v = offset;
            while (v >= 0x80) {
                b.write((v & 0x7f) | 0x80);
                v >>>= 7;
            }
            b.write(v);
            b.write(0x10);
            b.write(0x00);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(b.toByteArray());
        }

        static int decode(String token) throws ApiError {
            byte[] b;
            try {
                b = Base64.getUrlDecoder().decode(token.trim());
            } catch (IllegalArgumentException e) {
                throw new ApiError(400, "Invalid pageToken: " + token);
            }
            int i = 0;
            int offset = 0;
            int shift = 0;
            if (b.length < 4 || b[i++] != 0x08) throw new ApiError(400, "Invalid pageToken: " + token);
            while (true) {
                if (i >= b.length || shift > 28) throw new ApiError(400, "Invalid pageToken: " + token);
                int x = b[i++] & 0xff;
                offset |= (x & 0x7f) << shift;
                shift += 7;
                if (x < 0x80) break;
            }
            if (i + 2 != b.length || b[i] != 0x10 || b[i + 1] != 0x00 || offset < 0) {
                throw new ApiError(400, "Invalid pageToken: " + token);
            }
            return offset;
        }
    }

    /** A solid-colour 8-bit RGB PNG, written by hand (no AWT). */
    static final class Png {
        static byte[] solid(int w, int h, int rgb) {
            try {
                ByteArrayOutputStream idat = new ByteArrayOutputStream();
                DeflaterOutputStream z = new DeflaterOutputStream(idat);
                byte[] row = new byte[1 + 3 * w]; // filter byte 0, then RGB triples
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
                z.close();
                ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
                int32(ihdr, w);
                int32(ihdr, h);
                ihdr.write(new byte[]{8, 2, 0, 0, 0}); // depth 8, colour type RGB, deflate, no filter set, no interlace
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                chunk(out, "IHDR", ihdr.toByteArray());
                chunk(out, "IDAT", idat.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            byte[] t = type.getBytes(StandardCharsets.US_ASCII);
            int32(out, data.length);
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            int32(out, (int) crc.getValue());
        }

        private static void int32(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        }
    }

    // ------------------------------------------------------------------------------------------
    // The catalogue

    static final class Channel {
        String id;
        String title;
    }

    static final class Video {
        String id;
        String title;
        String description;
        String channelId;
        String publishedAt;
        String duration;
        String categoryId;
        double rating;
        long views;
        List<String> blockedIn;
        /** false if the video has no "standard" (sddefault) thumbnail; absent means it has one. */
        Boolean standard;

        transient String text; // normalised title + description + channel title
        transient Set<String> keywords;

        boolean hasStandard() {
            return standard == null || standard;
        }

        boolean blockedIn(String region) {
            if (blockedIn == null) return false;
            for (String b : blockedIn) if (b.equalsIgnoreCase(region)) return true;
            return false;
        }
    }

    static final class Playlist {
        String id;
        String title;
        String description;
        String channelId;
        String publishedAt;
        /** e-mail of the owning user, if a user owns it */
        String owner;
        @SerializedName("private")
        boolean isPrivate;
        List<String> videos;
    }

    static final class User {
        String email;
        String channelId;
        String likes;
        String history;
        List<String> playlists;
    }

    static final class Catalogue {
        List<Channel> channels;
        List<Video> videos;
        List<Playlist> playlists;
        List<User> users;
        List<String> suggestions;

        transient Map<String, Channel> channelById;
        transient Map<String, Video> videoById;
        transient Map<String, Playlist> playlistById;
        transient Map<String, User> userByEmail;
        /** Suggestion phrases, most viewed first. */
        transient List<String> phrases;

        private static final Set<String> STOP = new HashSet<String>(Arrays.asList(
                "the", "and", "for", "with", "from", "official", "video", "audio", "music", "live",
                "lyric", "lyrics", "remix", "version", "feat", "mix", "soundtrack", "theme", "main",
                "song", "songs", "của", "và"));

        static Catalogue load() {
            InputStream in = YouTubeStandIn.class.getResourceAsStream(CATALOGUE_RESOURCE);
            if (in == null) throw new IllegalStateException("class-path resource missing: " + CATALOGUE_RESOURCE);
            Catalogue c;
            try {
                c = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalogue.class);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            c.index();
            return c;
        }

        private void index() {
            if (suggestions == null) suggestions = Collections.emptyList();
            channelById = new HashMap<String, Channel>();
            for (Channel ch : channels) channelById.put(ch.id, ch);
            videoById = new HashMap<String, Video>();
            for (Video v : videos) {
                require(v.id != null && v.id.matches("[A-Za-z0-9_-]{11}"), "bad video id " + v.id);
                require(channelById.containsKey(v.channelId), "video " + v.id + ": unknown channel " + v.channelId);
                require(v.title != null && v.description != null && v.publishedAt != null && v.duration != null,
                        "video " + v.id + ": missing field");
                require(videoById.put(v.id, v) == null, "duplicate video " + v.id);
                v.text = norm(v.title + " " + v.description + " " + channelById.get(v.channelId).title);
                v.keywords = new HashSet<String>();
                for (String w : norm(v.title).split("[^\\p{L}\\p{N}]+")) {
                    if (w.length() >= 3 && !STOP.contains(w)) v.keywords.add(w);
                }
            }
            playlistById = new HashMap<String, Playlist>();
            for (Playlist p : playlists) {
                require(p.id != null && p.id.matches("[A-Za-z0-9_-]+"), "bad playlist id " + p.id);
                require(channelById.containsKey(p.channelId), "playlist " + p.id + ": unknown channel");
                if (p.description == null) p.description = "";
                for (String videoId : p.videos) require(videoById.containsKey(videoId), "playlist " + p.id + ": unknown video " + videoId);
                require(playlistById.put(p.id, p) == null, "duplicate playlist " + p.id);
            }
            userByEmail = new HashMap<String, User>();
            for (User u : users) {
                if (u.playlists == null) u.playlists = Collections.emptyList();
                require(u.channelId == null || channelById.containsKey(u.channelId), "user " + u.email + ": unknown channel");
                for (String playlistId : u.playlists) require(playlistById.containsKey(playlistId), "user " + u.email + ": unknown playlist " + playlistId);
                require(u.likes == null || playlistById.containsKey(u.likes), "user " + u.email + ": unknown likes");
                require(u.history == null || playlistById.containsKey(u.history), "user " + u.email + ": unknown history");
                userByEmail.put(u.email.toLowerCase(Locale.ROOT), u);
            }
            // Suggestion phrases: lower-cased titles and the explicit list, weighted by views.
            final Map<String, Long> weight = new LinkedHashMap<String, Long>();
            for (Video v : videos) add(weight, norm(v.title), v.views);
            for (String s : suggestions) {
                long sum = 0;
                List<String> w = words(s);
                for (Video v : videos) if (matches(v, w)) sum += v.views;
                add(weight, norm(s), sum);
            }
            phrases = new ArrayList<String>(weight.keySet());
            Collections.sort(phrases, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int c = Long.compare(weight.get(b), weight.get(a));
                    return c != 0 ? c : a.compareTo(b);
                }
            });
        }

        private static void add(Map<String, Long> m, String k, long v) {
            Long old = m.get(k);
            m.put(k, old == null ? v : old + v);
        }

        private static void require(boolean ok, String what) {
            if (!ok) throw new IllegalStateException("catalogue.json: " + what);
        }

        static String norm(String s) {
            return Normalizer.normalize(s, Normalizer.Form.NFC).toLowerCase(Locale.ROOT);
        }

        static List<String> words(String q) {
            List<String> out = new ArrayList<String>();
            for (String w : norm(q).trim().split("\\s+")) if (!w.isEmpty()) out.add(w);
            return out;
        }

        /** Every word occurs (as a substring) in the title, description or channel title. */
        boolean matches(Video v, List<String> words) {
            for (String w : words) if (!v.text.contains(w)) return false;
            return true;
        }

        /** Candidates sharing the seed's channel or a title keyword; most related first, seed left out. */
        List<Video> related(String seedId, List<Video> candidates) {
            Video seed = videoById.get(seedId);
            if (seed == null) return new ArrayList<Video>();
            final Map<Video, Integer> score = new HashMap<Video, Integer>();
            List<Video> out = new ArrayList<Video>();
            for (Video v : candidates) {
                if (v == seed) continue;
                int s = v.channelId.equals(seed.channelId) ? 2 : 0;
                for (String k : v.keywords) if (seed.keywords.contains(k)) s++;
                if (s > 0) {
                    score.put(v, s);
                    out.add(v);
                }
            }
            Collections.sort(out, new Comparator<Video>() { // stable: ties keep catalogue order
                @Override
                public int compare(Video a, Video b) {
                    return score.get(b) - score.get(a);
                }
            });
            return out;
        }

        Video video(String id) {
            return id == null ? null : videoById.get(id);
        }

        Playlist playlist(String id) {
            return playlistById.get(id);
        }

        String channelTitle(String channelId) {
            Channel ch = channelById.get(channelId);
            return ch == null ? "" : ch.title;
        }

        /** The user a "standin.&lt;e-mail&gt;" token belongs to, or null. */
        User user(String token) {
            if (token == null || !token.startsWith(TOKEN_PREFIX)) return null;
            return userByEmail.get(token.substring(TOKEN_PREFIX.length()).toLowerCase(Locale.ROOT));
        }
    }
}
