/*
 * WebServiceStandIn: a stand-in, for local runs and tests, of the recruiting web service the app
 * calls (".../WSMobileApplication.svc/" and the social-network import pages next to it), written
 * from the app's callers (fr.lorredex.io.CachedDao, PrilaTraStatic, Parseur, the JSON keys of
 * fr.lorredex.object.*). It is not the real service: it keeps everything in
 * memory, starting from stubs/ws/data.json, and does the work of each call on that state (token
 * check, cookie sessions, offer search, bookmarks, applications, accounts...).
 */
package wsstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public final class WebServiceStandIn {

    private static final String SVC = "/WSMobileApplication.svc/";
    /** PrilaTraStatic.getCREATE_CANDIDAT_FROM_SOCIAL_NETWORK_URL: the base with the .svc segment replaced. */
    private static final String IMPORT_PAGE = "/Mobile/SocialNetwork/ConnectImport.ashx";
    private static final String IMPORT_CALLBACK = "/Mobile/SocialNetwork/ImportCallback.ashx";
    private static final String AUTH_COOKIE = ".TsFOXMLAuth";
    private static final String SESSION_COOKIE = "ASP.NET_SessionId";
    /** App token = Base64(SHA-1(SECRET + GMT yyyyMMddHH + APP_NAME)), as PrilaTraUtils.getToken. */
    private static final String TOKEN_SECRET = "secretkey";
    private static final String TOKEN_APP_NAME = "CASA";
    private static final List<String> USER_SETTINGS =
            Arrays.asList("US_AlertEmailEnabled", "US_PushNewsEnabled", "US_PushOfferEnabled");
    private static final Set<String> POST_METHODS =
            new HashSet<>(Arrays.asList("UserConnect", "UserCreation", "EmployeeCreation"));
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;
    private final int siteId;
    private final Map<Integer, JsonObject> offers = new LinkedHashMap<>();
    private final Set<Integer> entityIds = new HashSet<>();
    private final JsonArray references = new JsonArray();
    /** Reference id to its parent id, across codes (Department to Region, ..., entity to entity). */
    private final Map<String, String> parentOf = new HashMap<>();
    private final Map<String, String> labelOf = new HashMap<>();
    /** Accounts by lower-cased login. */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Sessions by .TsFOXMLAuth value. */
    private final Map<String, Session> sessions = new HashMap<>();
    /** Social-network import codes handed out by the import page, to the session that asked. */
    private final Map<String, Session> importCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 1;

    private static final class Account {
        final int id;
        final String login, password;
        final boolean employee;
        final Integer entityId;
        boolean applicant;
        String osMobile, savedSearch;
        final Map<String, Boolean> settings = new LinkedHashMap<>();
        final Set<Integer> bookmarks = new LinkedHashSet<>();
        final Map<Integer, String> applications = new LinkedHashMap<>();
        final List<Integer> mailedOffers = new ArrayList<>();
        final Set<String> devices = new LinkedHashSet<>();

        Account(int id, String login, String password, boolean applicant, boolean employee, Integer entityId) {
            this.id = id;
            this.login = login;
            this.password = password;
            this.applicant = applicant;
            this.employee = employee;
            this.entityId = entityId;
            for (String key : USER_SETTINGS) settings.put(key, false);
        }
    }

    private static final class Session {
        final String auth, id;
        final Account account;

        Session(String auth, String id, Account account) {
            this.auth = auth;
            this.id = id;
            this.account = account;
        }
    }

    /** An answer in the service's error shape; the code is also the HTTP status. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private WebServiceStandIn(int port, JsonObject data) throws IOException {
        this.data = data;
        this.siteId = data.get("siteId").getAsInt();
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1 (port 0 = a free port), loads stubs/ws/data.json from the working directory. */
    public static WebServiceStandIn start(int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/ws/data.json")), StandardCharsets.UTF_8);
        return new WebServiceStandIn(port, JsonParser.parseString(json).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        WebServiceStandIn ws = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(ws.baseUrl());
    }

    /** http://127.0.0.1:&lt;port&gt;/WSMobileApplication.svc/ */
    public String baseUrl() {
        return host() + SVC;
    }

    public void stop() {
        server.stop(0);
    }

    /** The lowest app version CheckAppVersion accepts (data.json: minAppVersion). */
    public synchronized void setMinAppVersion(String version) {
        data.addProperty("minAppVersion", version);
    }

    // ---- What the app did, for tests (copies; an unknown login reads as a new empty account) ----

    /** Offer ids the user applied to, in order, with the comment sent. */
    public synchronized Map<Integer, String> applications(String login) {
        return new LinkedHashMap<>(known(login).applications);
    }

    public synchronized Set<Integer> bookmarks(String login) {
        return new LinkedHashSet<>(known(login).bookmarks);
    }

    /** Offer ids whose details were mailed to the user (SentApplyOfferInformation). */
    public synchronized List<Integer> mailedOffers(String login) {
        return new ArrayList<>(known(login).mailedOffers);
    }

    /** Push device tokens registered for the user (RegisterForNotification). */
    public synchronized Set<String> devices(String login) {
        return new LinkedHashSet<>(known(login).devices);
    }

    /** The three US_ settings of the user (all false at first). */
    public synchronized Map<String, Boolean> settings(String login) {
        return new LinkedHashMap<>(known(login).settings);
    }

    /** Every login, with "candidate", "applicant" (a candidate with a folder) or "employee:&lt;entityId&gt;". */
    public synchronized Map<String, String> accounts() {
        Map<String, String> result = new LinkedHashMap<>();
        for (Account a : accounts.values()) {
            result.put(a.login, a.employee ? "employee:" + a.entityId : a.applicant ? "applicant" : "candidate");
        }
        return result;
    }

    /** True while the user has at least one session (UserConnect without UserLogout). */
    public synchronized boolean loggedIn(String login) {
        for (Session s : sessions.values()) {
            if (s.account.login.equalsIgnoreCase(login)) return true;
        }
        return false;
    }

    // ---- Loading ----

    private void load() {
        for (JsonElement e : data.getAsJsonArray("offers")) {
            offers.put(e.getAsJsonObject().get("OfferID").getAsInt(), e.getAsJsonObject());
        }
        Map<String, String> codeLabels = new HashMap<>();
        for (JsonElement e : data.getAsJsonArray("references")) {
            JsonObject r = e.getAsJsonObject();
            codeLabels.put(str(r, "Code"), str(r, "Label"));
        }
        for (JsonElement e : data.getAsJsonArray("references")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("ParentLabel", codeLabels.getOrDefault(str(r, "ParentCode"), ""));
            r.addProperty("ChildLabel", codeLabels.getOrDefault(str(r, "ChildCode"), ""));
            references.add(r);
        }
        // The Entity reference is the entity tree of GetEntities, ids as strings.
        JsonArray entityItems = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("entities")) {
            JsonObject en = e.getAsJsonObject();
            int parent = en.get("ParentEntityID").getAsInt();
            entityIds.add(en.get("EntityID").getAsInt());
            entityItems.add(obj("Id", en.get("EntityID").getAsString(), "IdParent", parent == 0 ? "" : String.valueOf(parent),
                    "Label", str(en, "Name")));
        }
        references.add(obj("Code", "Entity", "Label", "Company", "ParentCode", "", "ParentLabel", "", "ChildCode", "",
                "ChildLabel", "", "Item", entityItems));
        for (JsonElement r : references) {
            for (JsonElement i : r.getAsJsonObject().getAsJsonArray("Item")) {
                JsonObject item = i.getAsJsonObject();
                parentOf.put(str(item, "Id"), str(item, "IdParent"));
                labelOf.put(str(item, "Id"), str(item, "Label"));
            }
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account(a.get("id").getAsInt(), str(a, "login"), str(a, "password"), flag(a, "applicant"),
                    flag(a, "employee"), a.has("entityId") ? a.get("entityId").getAsInt() : null);
            accounts.put(account.login.toLowerCase(Locale.ROOT), account);
            nextAccountId = Math.max(nextAccountId, account.id + 1);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Map<String, String> cookies = cookies(ex);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(SVC)) {
                String method = path.substring(SVC.length());
                checkSite(q);
                checkToken(q.get("token"));
                if (POST_METHODS.contains(method) != "POST".equals(ex.getRequestMethod())) {
                    throw new Fail(405, "Method not allowed: " + ex.getRequestMethod() + " " + method);
                }
                sendJson(ex, 200, call(method, q, cookies, new String(body, StandardCharsets.UTF_8), ex));
            } else if (path.equals(IMPORT_PAGE)) {
                importPage(ex, q, cookies);
            } else if (path.equals(IMPORT_CALLBACK)) {
                sendJson(ex, 200, importCallback(q, cookies));
            } else if (path.matches(".*/[A-Za-z0-9_.-]+\\.png")) {
                send(ex, 200, "image/png", image(path));
            } else {
                throw new Fail(404, "Not found: " + path);
            }
        } catch (Fail f) {
            sendJson(ex, f.code, obj("ExceptionErrorCode", f.code, "ExceptionMessage", f.getMessage()));
        } catch (RuntimeException e) {
            sendJson(ex, 500, obj("ExceptionErrorCode", 500, "ExceptionMessage", "Internal error: " + e));
        }
    }

    private synchronized JsonElement call(String method, Map<String, String> q, Map<String, String> cookies, String body,
            HttpExchange ex) {
        Session session = session(cookies);
        Account user = session == null ? null : session.account;
        switch (method) {
            case "GetParameters":
                return data.get("parameters");
            case "CheckAppVersion":
                return sbool(compareVersions(required(q, "version"), str(data, "minAppVersion")) >= 0);
            case "GetNewsList":
                return newsList(intParam(q, "number", 0));
            case "GetNewsContent":
                return newsContent(intParam(q, "id", null));
            case "GetHRContentsList":
                return hrList();
            case "GetHRContent":
                return hrContent(intParam(q, "contentid", null));
            case "GetOtherLinksList":
                return list("IsChanged", absolute(data.getAsJsonArray("otherLinks"), "ImgUrl"));
            case "GetLegalCompagnyInformation":
                return list("IsChanged", data.getAsJsonArray("legal"));
            case "GetOfferTextPartage":
                return list("isChanged", data.getAsJsonArray("offerShare"));
            case "GetSocialNetworkUsage":
                return absolute(data.getAsJsonArray("socialNetworks"), "ImgUrl");
            case "GetReferenceList":
                return references;
            case "GetEntities":
                return data.getAsJsonArray("entities");
            case "GetOffersList":
                return offersList(criteria(q), user);
            case "GetOffersAroundMe":
                return offersAroundMe(criteria(q), user);
            case "GetOffer":
                return offerDetails(offer(intParam(q, "offerid", null)), user);
            case "GetOffersCount":
                return offersCount(user);
            case "IsSaveRequestExist":
                return sbool(need(user).savedSearch != null);
            case "GetSearchCriteria":
                if (need(user).savedSearch == null) throw new Fail(404, "You have no saved search.");
                return JsonParser.parseString(user.savedSearch);
            case "SaveSearchCriteria":
                need(user);
                criteria(q);
                user.savedSearch = required(q, "searchcriteria");
                return sbool(true);
            case "JobApplicationBookmarkAdd":
                need(user).bookmarks.add(id(offer(intParam(q, "offerid", null))));
                return sbool(true);
            case "JobApplicationBookmarkDelete":
                need(user).bookmarks.remove(id(offer(intParam(q, "offerid", null))));
                return sbool(true);
            case "JobApplicationAdd":
                return apply(need(user), offer(intParam(q, "offerid", null)), q.get("comment"));
            case "SentApplyOfferInformation":
                need(user).mailedOffers.add(id(offer(intParam(q, "offerid", null))));
                return sbool(true);
            case "UserConnect":
                return connect(body(body), q.get("osmobile"), ex);
            case "UserCreation":
                return create(body(body), null);
            case "EmployeeCreation":
                return create(body(body), intParam(q, "entityid", null));
            case "GetForgottenPassword":
                return sbool(account(required(q, "login")) != null);
            case "GetUser":
                return user(need(user));
            case "SetUserMobileSettings":
                need(user).settings.put(setting(required(q, "parameter")), booleanParam(required(q, "value")));
                return sbool(true);
            case "RegisterForNotification":
                need(user).devices.add(required(q, "devicetoken"));
                return sbool(true);
            case "UserLogout":
                if (session != null) sessions.remove(session.auth);
                return sbool(true);
            default:
                throw new Fail(404, "Unknown method: " + method);
        }
    }

    // ---- Content ----

    private JsonElement newsList(int number) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("news")) news.add(e.getAsJsonObject());
        news.sort((a, b) -> str(b, "ModificationDateUtc").compareTo(str(a, "ModificationDateUtc")));
        JsonArray items = new JsonArray();
        for (JsonObject n : news.subList(0, number > 0 ? Math.min(number, news.size()) : news.size())) {
            items.add(obj("ModificationDateUtc", str(n, "ModificationDateUtc"), "NewsID", n.get("NewsID").getAsInt(),
                    "NewsTop", flag(n, "NewsTop"), "Title", str(n, "Title")));
        }
        return obj("CalculatedDateUtc", now(), "IsChanged", true, "ObjectsList", items);
    }

    private JsonElement newsContent(int id) {
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("NewsID").getAsInt() == id) {
                return obj("Content", html(str(n, "Content")), "Partage", str(n, "Partage"), "Link", str(n, "Link"),
                        "LinkImg", linkImg(n));
            }
        }
        throw new Fail(404, "Unknown news " + id);
    }

    private JsonElement hrList() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("hrContents")) {
            JsonObject h = e.getAsJsonObject();
            items.add(obj("HRContentNodeID", h.get("HRContentNodeID").getAsInt(), "HRContentSheetID",
                    h.get("HRContentSheetID").getAsInt(), "LinkLogo", host() + str(h, "LinkLogo"),
                    "NodeModificationDateUtc", str(h, "ModificationDateUtc"), "ParentHRContentNodeID", 0,
                    "SheetModificationDateUtc", str(h, "ModificationDateUtc"), "Title", str(h, "Title")));
        }
        return obj("CalculatedDateUtc", now(), "IsChanged", true, "ObjectsList", items);
    }

    private JsonElement hrContent(int sheetId) {
        for (JsonElement e : data.getAsJsonArray("hrContents")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("HRContentSheetID").getAsInt() == sheetId) {
                return obj("Content", html(str(h, "Content")), "HRContentID", sheetId, "LinkImg", linkImg(h),
                        "Title", str(h, "Title"));
            }
        }
        throw new Fail(404, "Unknown HR content " + sheetId);
    }

    private JsonObject list(String changedKey, JsonArray items) {
        return obj("CalculatedDateUtc", now(), changedKey, true, "ObjectsList", items);
    }

    /** A copy of the items with the server-relative URL under key made absolute. */
    private JsonArray absolute(JsonArray items, String key) {
        JsonArray result = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (str(o, key).startsWith("/")) o.addProperty(key, host() + str(o, key));
            result.add(o);
        }
        return result;
    }

    /** The content's images: Key = the name used after /ApplicationMobileImages/, Value = its URL here, under another path. */
    private JsonArray linkImg(JsonObject content) {
        JsonArray result = new JsonArray();
        if (content.has("Images")) {
            for (JsonElement name : content.getAsJsonArray("Images")) {
                result.add(obj("Key", name.getAsString(), "Value", host() + "/images/" + name.getAsString()));
            }
        }
        return result;
    }

    // ---- Offers ----

    private JsonObject offer(Integer id) {
        JsonObject o = offers.get(id);
        if (o == null) throw new Fail(404, "Unknown offer " + id);
        return o;
    }

    private JsonElement offerDetails(JsonObject o, Account user) {
        JsonObject r = obj("OfferID", id(o), "Title", str(o, "Title"), "Subtitle",
                labelOf.get(str(o, "Contract")) + " - " + labelOf.get(str(o, "Geo")), "Content", html(str(o, "Content")),
                "HasBookmarks", user != null && user.bookmarks.contains(id(o)),
                "HasJobApplication", user != null && user.applications.containsKey(id(o)),
                "Link", str(o, "Link"), "LinkImg", linkImg(o), "Value", str(o, "Reference"));
        if (o.has("CoordLat")) {
            r.addProperty("CoordLat", o.get("CoordLat").getAsInt());
            r.addProperty("CoordLong", o.get("CoordLong").getAsInt());
        }
        return r;
    }

    private JsonElement offersList(JsonObject criteria, Account user) {
        List<JsonObject> found = search(criteria, user);
        int perPage = criteria.has("ResultsPerPage") && !criteria.get("ResultsPerPage").isJsonNull()
                ? criteria.get("ResultsPerPage").getAsInt() : 0;
        int page = criteria.has("CurrentPageNumber") && !criteria.get("CurrentPageNumber").isJsonNull()
                ? Math.max(1, criteria.get("CurrentPageNumber").getAsInt()) : 1;
        int from = perPage > 0 ? Math.min(found.size(), (page - 1) * perPage) : 0;
        int to = perPage > 0 ? Math.min(found.size(), from + perPage) : found.size();
        JsonArray items = new JsonArray();
        for (JsonObject o : found.subList(from, to)) {
            items.add(obj("Bookmark", String.valueOf(user != null && user.bookmarks.contains(id(o))), "OfferID", id(o),
                    "Preview", str(o, "Preview"), "Title", str(o, "Title"), "Top", String.valueOf(flag(o, "Top"))));
        }
        return obj("OfferItem", items, "TotalCount", found.size());
    }

    /** The matching offers grouped by coordinate, offers without one left out; no paging. */
    private JsonElement offersAroundMe(JsonObject criteria, Account user) {
        Map<String, JsonObject> points = new LinkedHashMap<>();
        for (JsonObject o : search(criteria, user)) {
            if (!o.has("CoordLat")) continue;
            double lat = o.get("CoordLat").getAsDouble(), lon = o.get("CoordLong").getAsDouble();
            JsonObject point = points.get(lat + "," + lon);
            if (point == null) {
                point = obj("CoordLat", lat, "CoordLong", lon, "OfferID", new JsonArray());
                points.put(lat + "," + lon, point);
            }
            point.getAsJsonArray("OfferID").add(id(o));
        }
        JsonArray result = new JsonArray();
        for (JsonObject point : points.values()) result.add(point);
        return result;
    }

    private JsonElement offersCount(Account user) {
        int saved = user == null || user.savedSearch == null ? 0
                : search(JsonParser.parseString(user.savedSearch).getAsJsonObject(), user).size();
        int top = 0;
        for (JsonObject o : offers.values()) if (flag(o, "Top")) top++;
        JsonArray result = new JsonArray();
        result.add(obj("Key", "RequestOffersCount", "Value", String.valueOf(saved)));
        result.add(obj("Key", "BookMarksOffersCount", "Value", String.valueOf(user == null ? 0 : user.bookmarks.size())));
        result.add(obj("Key", "TopOffersCount", "Value", String.valueOf(top)));
        return result;
    }

    /**
     * The search criteria JSON: empty lists are no constraint, dimensions combine with AND; a
     * chain (geography, job, entity) matches when any of its levels is listed.
     */
    private List<JsonObject> search(JsonObject c, Account user) {
        Set<String> geo = ids(c, "GeographicalArea", "Country", "Region", "Department");
        Set<String> job = ids(c, "JobFamilyCategory", "JobFamily", "PrimaryProfile");
        Set<String> contract = ids(c, "Contract");
        Set<String> entity = ids(c, "Entity");
        String exact = str(c, "ExactReference").trim();
        List<String> words = keywords(str(c, "Keywords"));
        boolean onlyTop = flag(c, "GetOnlyTopOffers");
        boolean onlyBookmarks = flag(c, "GetOnlyUserBookmarkOffers");
        if (onlyBookmarks && user == null) throw new Fail(401, "Please sign in to see your favourite offers.");
        JsonObject location = c.has("LocationCriteria") && c.get("LocationCriteria").isJsonObject()
                ? c.getAsJsonObject("LocationCriteria") : null;
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject o : offers.values()) {
            if (anyOf(geo, str(o, "Geo")) && anyOf(job, str(o, "Job")) && anyOf(contract, str(o, "Contract"))
                    && anyOf(entity, o.get("Entity").getAsString())
                    && (exact.isEmpty() || exact.equalsIgnoreCase(str(o, "Reference")))
                    && (!onlyTop || flag(o, "Top"))
                    && (!onlyBookmarks || user.bookmarks.contains(id(o)))
                    && hasAll(o, words)
                    && (location == null || within(o, location))) {
                result.add(o);
            }
        }
        return result;
    }

    /** True when no id is asked for, or when id or one of its ancestors is asked for. */
    private boolean anyOf(Set<String> wanted, String id) {
        if (wanted.isEmpty()) return true;
        for (int depth = 0; id != null && !id.isEmpty() && depth < 10; depth++, id = parentOf.get(id)) {
            if (wanted.contains(id)) return true;
        }
        return false;
    }

    private static boolean hasAll(JsonObject o, List<String> words) {
        String text = (str(o, "Title") + " " + str(o, "Preview") + " " + str(o, "Content").replaceAll("<[^>]*>", " "))
                .toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) return false;
        }
        return true;
    }

    /** The client URL-encodes Keywords before putting them in the JSON: decode once more. */
    private static List<String> keywords(String keywords) {
        List<String> words = new ArrayList<>();
        for (String w : decode(keywords).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty()) words.add(w);
        }
        return words;
    }

    private static boolean within(JsonObject o, JsonObject location) {
        if (!location.has("Latitude") || !location.has("Longitude") || !location.has("Radius")) {
            throw new Fail(400, "LocationCriteria needs Latitude, Longitude and Radius.");
        }
        return o.has("CoordLat") && distanceKm(location.get("Latitude").getAsDouble(), location.get("Longitude").getAsDouble(),
                o.get("CoordLat").getAsDouble(), o.get("CoordLong").getAsDouble()) <= location.get("Radius").getAsDouble();
    }

    /** Great-circle distance (haversine). */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject criteria(Map<String, String> q) {
        String json = q.get("searchcriteria");
        if (json == null || json.trim().isEmpty()) return new JsonObject();
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "searchcriteria is not a JSON object.");
        }
    }

    private static Set<String> ids(JsonObject c, String... keys) {
        Set<String> result = new HashSet<>();
        for (String key : keys) {
            if (c.has(key) && c.get(key).isJsonArray()) {
                for (JsonElement e : c.getAsJsonArray(key)) result.add(e.getAsString());
            }
        }
        return result;
    }

    private JsonElement apply(Account user, JsonObject offer, String comment) {
        if (!user.applicant) throw new Fail(403, "Please create your applicant folder before applying.");
        if (user.applications.containsKey(id(offer))) throw new Fail(409, "You have already applied to this offer.");
        user.applications.put(id(offer), comment == null ? "" : comment);
        return sbool(true);
    }

    // ---- Accounts and sessions ----

    private JsonElement connect(JsonObject body, String osMobile, HttpExchange ex) {
        Account a = account(str(body, "login"));
        if (a == null || !a.password.equals(str(body, "password"))) throw new Fail(403, "Wrong login or password.");
        a.osMobile = osMobile;
        Session s = new Session(randomHex(32).toUpperCase(Locale.ROOT), randomHex(12), a);
        sessions.put(s.auth, s);
        setSessionCookies(ex, s);
        return obj("Message", s.auth, "Applicant", a.applicant, "Employee", a.employee);
    }

    /** UserCreation (entityId null: a candidate) or EmployeeCreation (no password: one is made up). */
    private JsonElement create(JsonObject body, Integer entityId) {
        String login = str(body, "login").trim();
        String password = entityId == null ? str(body, "password") : randomHex(6);
        if (login.isEmpty() || password.isEmpty()) throw new Fail(400, "Login and password are required.");
        if (entityId != null && !entityIds.contains(entityId)) throw new Fail(400, "Unknown entity " + entityId);
        if (account(login) != null) throw new Fail(409, "The login " + login + " is already used.");
        Account a = new Account(nextAccountId++, login, password, false, entityId != null, entityId);
        accounts.put(login.toLowerCase(Locale.ROOT), a);
        return obj("SString", String.valueOf(a.id));
    }

    private static JsonElement user(Account a) {
        JsonObject r = obj("ContactMail", a.login, "US_OSMobile", a.osMobile);
        for (Map.Entry<String, Boolean> e : a.settings.entrySet()) r.addProperty(e.getKey(), e.getValue());
        return r;
    }

    private static String setting(String parameter) {
        for (String key : USER_SETTINGS) {
            if (key.equalsIgnoreCase(parameter)) return key;
        }
        throw new Fail(400, "Unknown setting " + parameter);
    }

    private Account known(String login) {
        Account a = account(login);
        return a != null ? a : new Account(0, "", "", false, false, null);
    }

    private Account account(String login) {
        return login == null ? null : accounts.get(login.trim().toLowerCase(Locale.ROOT));
    }

    private static Account need(Account user) {
        if (user == null) throw new Fail(401, "Your session has expired, please sign in.");
        return user;
    }

    /** The session named by both cookies, or null. */
    private synchronized Session session(Map<String, String> cookies) {
        Session s = sessions.get(cookies.get(AUTH_COOKIE));
        return s != null && s.id.equals(cookies.get(SESSION_COOKIE)) ? s : null;
    }

    private static void setSessionCookies(HttpExchange ex, Session s) {
        ex.getResponseHeaders().add("Set-Cookie", AUTH_COOKIE + "=" + s.auth + "; path=/; HttpOnly");
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + s.id + "; path=/; HttpOnly");
    }

    // ---- Social-network import ----

    /**
     * The page the app opens in a WebView with the session cookies: it stands for the network's
     * sign-in and leads to a callback URL holding "code=", which the app then GETs itself.
     */
    private void importPage(HttpExchange ex, Map<String, String> q, Map<String, String> cookies) throws IOException {
        checkSite(q);
        String network = null;
        for (JsonElement e : data.getAsJsonArray("socialNetworks")) {
            if (e.getAsJsonObject().get("SocialNetworkID").getAsString().equals(q.get("socialnetworkid"))) {
                network = str(e.getAsJsonObject(), "Label");
            }
        }
        if (network == null) throw new Fail(400, "Unknown social network " + q.get("socialnetworkid"));
        Session s = session(cookies);
        if (s == null) {
            send(ex, 401, "text/html; charset=utf-8", page("Sign in", "<p>Please sign in to the app first.</p>"));
            return;
        }
        String code = randomHex(16);
        synchronized (this) {
            importCodes.put(code, s);
        }
        String callback = host() + IMPORT_CALLBACK + "?socialnetworkID=" + q.get("socialnetworkid") + "&code=" + code;
        String cancel = q.containsKey("cancelurl") ? "http://" + q.get("cancelurl") : host() + "/";
        // The cookies again, so the WebView's cookie store has them for the callback.
        setSessionCookies(ex, s);
        send(ex, 200, "text/html; charset=utf-8", page(network,
                "<p>" + str(data.getAsJsonObject("parameters"), "MO_CompanyName") + " would like to import your "
                        + network + " profile into your applicant folder.</p>"
                        + "<p><a id=\"authorize\" href=\"" + callback + "\">Allow</a> <a id=\"cancel\" href=\"" + cancel
                        + "\">Cancel</a></p>"));
    }

    private synchronized JsonElement importCallback(Map<String, String> q, Map<String, String> cookies) {
        Session s = session(cookies);
        Account user = need(s == null ? null : s.account);
        Session asker = importCodes.get(q.get("code"));
        if (asker == null || asker.account != user) throw new Fail(400, "Unknown or expired import code.");
        importCodes.remove(q.get("code"));
        user.applicant = true;
        return sbool(true);
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A plain square PNG, its colour taken from the name, for every image URL the data hands out. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- Checks ----

    private void checkSite(Map<String, String> q) {
        if (!String.valueOf(siteId).equals(q.get("siteid"))) throw new Fail(400, "Unknown site " + q.get("siteid"));
    }

    /** Accepts the token of the current GMT hour and of the hours before and after. */
    private static void checkToken(String token) {
        long hour = 3600_000L, now = System.currentTimeMillis();
        for (long t = now - hour; t <= now + hour; t += hour) {
            if (appToken(new Date(t)).equals(token)) return;
        }
        throw new Fail(403, "Invalid or expired application token.");
    }

    /** PrilaTraUtils.getToken for the given time, before its URL-encoding. */
    private static String appToken(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((TOKEN_SECRET + format.format(time) + TOKEN_APP_NAME).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Small helpers ----

    private String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Query keys lower-cased (the app's casing varies), values decoded once; empty parts skipped. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            q.put(decode(key).toLowerCase(Locale.ROOT), eq < 0 ? "" : decode(part.substring(eq + 1)));
        }
        return q;
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return cookies;
        for (String header : headers) {
            for (String c : header.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
            }
        }
        return cookies;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new Fail(400, "Badly encoded value: " + s);
        }
    }

    private static String required(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) throw new Fail(400, "Missing parameter " + key);
        return value;
    }

    private static Integer intParam(Map<String, String> q, String key, Integer byDefault) {
        return q.get(key) == null && byDefault != null ? byDefault : intParam(required(q, key));
    }

    private static int intParam(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Not a number: " + value);
        }
    }

    private static boolean booleanParam(String value) {
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new Fail(400, "Not a boolean: " + value);
        }
        return Boolean.parseBoolean(value);
    }

    private static JsonObject body(String body) {
        try {
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "The request body is not a JSON object.");
        }
    }

    /** Dotted versions compared number by number ("1.10" after "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? intParam(x[i]) : 0, i < y.length ? intParam(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static String html(String body) {
        return "<html><head></head><body>" + body + "</body></html>";
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject sbool(boolean value) {
        return obj("SBool", value);
    }

    private static int id(JsonObject offer) {
        return offer.get("OfferID").getAsInt();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** A JSON object from key, value pairs. */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
