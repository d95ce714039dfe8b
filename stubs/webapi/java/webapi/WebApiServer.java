/*
 * A local replacement of the app's web API, for runs and tests. It serves the API root
 * (/Sta40WebApi/: the Retrofit calls of SeagullApi and the raw HttpURLConnection calls) and the
 * plain HTML pages the app's WebViews load (/STA40/...), on 127.0.0.1 only. Every answer is
 * computed from one data file (stubs/webapi/data.json) and from what earlier calls changed, kept
 * in memory. Start it with `mvn -B -q test-compile exec:java@webapi -Dexec.args=8080`, or in a test
 * with WebApiServer.start(0).
 */
package webapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the app's web API and its web pages over HTTP, answering from one parsed JSON document
 * and from in-memory state that earlier calls changed. Each exchange goes through handle: read
 * turns it into a Req, then, holding this object's monitor, the session cookie is resolved to a
 * User and route picks api for the API root or web for the page root. API answers are wrapped in a
 * Status/ResponseData envelope sent with HTTP 200 even on failure, a thrown Failure becoming a
 * FAILURE envelope, while pages are small HTML documents. Sessions, login tickets, file ids,
 * likes, the call log and the failing calls live on the instance, so a new start begins with none
 * of them.
 */
public class WebApiServer {

    /**
     * Resolved by Paths.get against the process's working directory, so main and start(int) only
     * find the file when run from the directory that holds stubs.
     */
    public static final String DEFAULT_DATA_PATH = "stubs/webapi/data.json";
    /**
     * Login sets this cookie to a fresh token, read takes the token back from it, and logout
     * expires it.
     */
    static final String SESSION_COOKIE = "WebApiSession";
    /**
     * Keys every details answer carries even when the data has no value for them: these start as
     * JSON null, those of DETAIL_NUMBERS as 0, before the activity's own Details are copied over
     * them.
     */
    static final String[] DETAIL_TEXTS = {"Id", "ElearningId", "Name", "Number", "ProficiencyName", "Path",
            "Guidelines", "StartDate", "Deadline", "InstallationTypeName", "RankName", "EngineTypeName",
            "TestType", "TestName", "FormName", "IssuingCountry", "FlagState"};
    static final String[] DETAIL_NUMBERS = {"MinimumGT", "MinimumKW", "MinimumCompleted", "MinimumMonths",
            "MinimumScorePercentage"};
    /** Detail procedures by lower-case name: {query parameter, ActivityType id}. */
    static final Map<String, Object[]> DETAIL_CALLS = new HashMap<>();

    static {
        // The key is the procedure name as api sees it, already lower-case; the number must equal
        // the found activity's ActivityTypeId, so asking mobapppersgetcesdetails for an activity
        // of type 4 answers ERR_REQUESTDOESNOTEXIST.
        DETAIL_CALLS.put("mobapppersgetelearningdetails", new Object[]{"ElearningId", 0});
        DETAIL_CALLS.put("mobapppersgetcesdetails", new Object[]{"CESId", 1});
        DETAIL_CALLS.put("mobapppersgetcstdetails", new Object[]{"CstId", 2});
        DETAIL_CALLS.put("mobapppersgetcertificatedetails", new Object[]{"CertificateId", 3});
        DETAIL_CALLS.put("mobapppersgetcoursedetails", new Object[]{"CourseId", 4});
        DETAIL_CALLS.put("mobapppersgeteducationdetails", new Object[]{"EducationId", 5});
        DETAIL_CALLS.put("mobappperspprodetails", new Object[]{"PPROId", 6});
        DETAIL_CALLS.put("mobapppersgetservicerecorddetails", new Object[]{"ServiceRecordId", 7});
        DETAIL_CALLS.put("mobapppersgetonboardassessmentdetails", new Object[]{"OnboardAssessmentId", 8});
        DETAIL_CALLS.put("mobapppersgetselfassessmentdetails", new Object[]{"SelfAssessmentId", 9});
        DETAIL_CALLS.put("mobapppersgetcompanynoticedetails", new Object[]{"CompanyNoticeId", 10});
    }

    /** One recorded self-assessment (MobAppPersSetAssessProficiency). */
    public static class Assessment {
        /**
         * scheduleId is the Id of the schedule even when the call named one of its activities;
         * comment is null when no AssessmentComment was sent, and date is the UTC time from now().
         */
        public final String scheduleId;
        public final boolean approved;
        public final String comment;
        public final String date;

        Assessment(String scheduleId, boolean approved, String comment, String date) {
            this.scheduleId = scheduleId;
            this.approved = approved;
            this.comment = comment;
            this.date = date;
        }
    }

    /** A user of the data file and what the calls changed for that user. */
    static class User {
        /**
         * The key in users is this name in lower case, which makes log-in and the test accessors
         * case-insensitive.
         */
        final String name;
        final JsonObject data;
        /**
         * Keyed by schedule id: assessing the same schedule again replaces its value but keeps its
         * first position in iteration order, and an assessed schedule drops out of schedules().
         */
        final Map<String, Assessment> assessed = new LinkedHashMap<>();
        /**
         * On-board assessment activity id to the value last set by a call; where absent, ready()
         * falls back to the data's Details.
         */
        final Map<String, Boolean> ready = new HashMap<>();
        /**
         * Notice id to confirmation date; seeded from ConfirmedDate in the data, then filled by
         * mobapppersconfirmcompanynotice.
         */
        final Map<String, String> confirmed = new HashMap<>();
        /**
         * A set in insertion order: registering an id twice keeps one copy at its first place.
         */
        final Set<String> pushIds = new LinkedHashSet<>();

        User(JsonObject data) {
            this.data = data;
            this.name = data.get("User").getAsString();
            // Each user entry must hold a User string and a Notices array, as getAsJsonArray and
            // getAsString give no default here.
            for (JsonElement n : data.getAsJsonArray("Notices")) {
                JsonObject notice = n.getAsJsonObject();
                if (notice.has("ConfirmedDate")) {
                    confirmed.put(notice.get("Id").getAsString(), notice.get("ConfirmedDate").getAsString());
                }
            }
        }
    }

    /** A call's failure: its ApiErrorCode name and description. */
    static class Failure extends RuntimeException {
        /**
         * Thrown from anywhere under api and turned by route into a FAILURE envelope carrying this
         * code; web catches it only for the games page.
         */
        final String code;

        Failure(String code, String description) {
            super(description);
            this.code = code;
        }
    }

    /**
     * One parsed request: target is the raw path and query, kept for the log and getApiCalls; path
     * has its slashes collapsed and is lower-cased for matching; query is decoded with
     * case-insensitive names.
     */
    static class Req {
        String method;
        String path;
        String target;
        Map<String, String> query;
        String body;
        String host;
        /**
         * The value of the last WebApiSession pair in the Cookie headers, or null.
         */
        String token;
        /**
         * Set by handle from sessions, so null for a missing or logged-out token; login and web
         * set it themselves so the log line names the user.
         */
        User user;
    }

    /**
     * status defaults to 200; every reply must have a body, since handle sends its length; note
     * only goes to the log line, and cookie to a Set-Cookie header.
     */
    static class Reply {
        int status = 200;
        String type;
        byte[] body;
        String cookie;
        String note;
    }

    /**
     * serializeNulls keeps null fields such as Code, Description and ConfirmedDate in the JSON,
     * and disableHtmlEscaping keeps characters like = and & literal, as in the player URL sent as
     * content.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    /**
     * Filled once by the constructor, keyed by lower-case user name.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Token to user; a user may hold several tokens at once, each valid until logout or stop.
     */
    private final Map<String, User> sessions = new HashMap<>();
    /**
     * Login ticket to {User, module object}, issued by the module look-up call and read by web; no
     * code here removes one.
     */
    private final Map<String, Object[]> tickets = new HashMap<>();
    /**
     * File id to {User, notice id}, issued by mobapppersgetcompanynoticecontent and checked by
     * getbinaryresult; ids stay usable for later fetches.
     */
    private final Map<String, Object[]> files = new HashMap<>();
    /**
     * GameId to the names of users who liked the game in this run, created on first use by
     * likes().
     */
    private final Map<String, Set<String>> gameLikes = new HashMap<>();
    private final List<String> passwordRequests = new ArrayList<>();
    /**
     * Raw target of each API request in arrival order, including those that then fail.
     */
    private final List<String> apiCalls = new ArrayList<>();
    /**
     * Lower-case call names added by failCall; no code here removes one.
     */
    private final Set<String> failingCalls = new HashSet<>();
    private HttpServer server;
    private ExecutorService executor;

    /**
     * The data must hold a Users array.
     */
    private WebApiServer(JsonObject data) {
        this.data = data;
        for (JsonElement u : data.getAsJsonArray("Users")) {
            User user = new User(u.getAsJsonObject());
            users.put(user.name.toLowerCase(), user);
        }
    }

    /**
     * args[0] is the port (8080 by default), args[1] an optional data path.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        WebApiServer s = start(port, args.length > 1 ? args[1] : DEFAULT_DATA_PATH);
        System.out.println("Web API replacement listening at " + s.apiBase());
    }

    public static WebApiServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA_PATH);
    }

    /**
     * Port 0 lets the system pick a free port, which getPort then reports. The four pool threads
     * are daemons, so they do not by themselves keep the JVM running.
     */
    public static WebApiServer start(int port, String dataPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        WebApiServer s = new WebApiServer(new JsonParser().parse(text).getAsJsonObject());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "webapi");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    /**
     * Stops without waiting for exchanges in progress and interrupts the pool; the instance is not
     * started again, and a new start reads the data file anew with no sessions.
     */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Ends in a slash, as a Retrofit base URL must.
     */
    public String apiBase() {
        return "http://127.0.0.1:" + getPort() + "/Sta40WebApi/";
    }

    // Read accessors for tests: state that no API call shows.

    /** The push ids (PlayerId of R02190) registered for the user, in order of registration. */
    public synchronized List<String> getPushIds(String user) {
        // The name may be in any case but must belong to a user of the data; the list is a copy
        // taken under the lock.
        return new ArrayList<>(users.get(user.toLowerCase()).pushIds);
    }

    /** The assessments the user sent, in order. */
    public synchronized List<Assessment> getAssessments(String user) {
        // One entry per schedule, in order of its first assessment.
        return new ArrayList<>(users.get(user.toLowerCase()).assessed.values());
    }

    /** The password requests sent from the request-password page, as "company/user". */
    public synchronized List<String> getPasswordRequests() {
        return new ArrayList<>(passwordRequests);
    }

    /** The API calls served, in order, each as its path and query (e.g. "/Sta40WebApi/Logout"). */
    public synchronized List<String> getApiCalls() {
        // Includes the calls that failCall made fail.
        return new ArrayList<>(apiCalls);
    }

    /**
     * Makes every later call of the given API path (e.g. "Logout" or "Execute/R02200", any case)
     * answer a failure envelope with code ERR_SERVEROVERLOAD, as a server in trouble would.
     */
    public synchronized void failCall(String call) {
        // The name is compared with the whole part of the path after the API root, lower-cased,
        // with repeated slashes collapsed and the query left out: "Execute/R02200" matches a
        // request for /Sta40WebApi//execute/r02200?PlayerId=x. The check runs before any other, so
        // even Login can be made to fail, and nothing here lifts it.
        failingCalls.add(call.toLowerCase());
    }

    // Dispatch

    private void handle(HttpExchange ex) throws IOException {
        // The body is read outside the lock; only session lookup and routing hold it, so calls
        // change the shared maps one at a time while several exchanges can be read at once.
        try {
            Req req = read(ex);
            Reply reply;
            // The synchronized accessors take this same monitor, so a test never sees a call half
            // applied.
            synchronized (this) {
                req.user = req.token == null ? null : sessions.get(req.token);
                reply = route(req);
            }
            System.out.println(req.method + " " + req.target + " user=" + (req.user == null ? "-" : req.user.name)
                    + " -> " + (reply.note != null ? reply.note : reply.status + " " + reply.type));
            if (reply.cookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", reply.cookie);
            }
            ex.getResponseHeaders().add("Content-Type", reply.type);
            // The length is known, so the body goes out with a fixed Content-Length.
            ex.sendResponseHeaders(reply.status, reply.body.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.body);
            out.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            // Closes the exchange in every case so the connection is released.
            ex.close();
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        // The scoreboard URL doubles the slash before the web root ("//STA40/..."), which URI
        // reads as an authority; paths are matched case-insensitively (the app sends both "Login"
        // and "login").
        String path = uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        req.target = path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        // For example "//STA40/Views/LoginScreenView.aspx" becomes
        // "/sta40/views/loginscreenview.aspx".
        req.path = path.replaceAll("/+", "/").toLowerCase();
        // Names are decoded and matched without regard to case, so MaxSchedulesCount and
        // maxschedulescount read the same.
        req.query = parseForm(uri.getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads to the end of the stream before routing; login and the password form parse this
        // text.
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        req.body = new String(body.toByteArray(), StandardCharsets.UTF_8);
        // The Host header as sent, used to build the player and download URLs so they point back
        // to the address the client reached.
        String host = ex.getRequestHeaders().getFirst("Host");
        req.host = host != null ? host : "127.0.0.1:" + getPort();
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String header : cookies) {
                for (String cookie : header.split(";")) {
                    // Split at the first = only, so a value holding = stays whole; when several
                    // pairs name the session cookie, the last wins.
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                        req.token = pair[1];
                    }
                }
            }
        }
        return req;
    }

    /**
     * The call is logged before the failCall check, and both come before any session check.
     */
    private Reply route(Req req) {
        if (req.path.startsWith("/sta40webapi/")) {
            String call = req.path.substring("/sta40webapi/".length());
            apiCalls.add(req.target);
            if (failingCalls.contains(call)) {
                return failure("ERR_SERVEROVERLOAD", "The server is overloaded.");
            }
            try {
                return api(req, call);
            } catch (Failure f) {
                return failure(f.code, f.getMessage());
            }
        }
        // "/sta40" and paths under "/sta40/" go to web with the rest, "" or "/views/...", while
        // "/sta40x" falls through to the 404.
        if (req.path.equals("/sta40") || req.path.startsWith("/sta40/")) {
            return web(req, req.path.substring("/sta40".length()));
        }
        // Other paths get a plain-text 404, not an envelope.
        return text(404, "text/plain; charset=utf-8", "Not found: " + req.path);
    }

    /**
     * Login, logout and module archives need no session; every call after the session check does.
     */
    private Reply api(Req req, String call) {
        if (call.equals("login")) {
            return login(req);
        }
        if (call.equals("logout")) {
            // Logout without a cookie still answers SUCCESS and still tells the client to drop the
            // cookie through Max-Age=0.
            if (req.token != null) {
                sessions.remove(req.token);
            }
            Reply r = success(null);
            r.cookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
            return r;
        }
        if (call.startsWith("modules/") && call.endsWith(".zip")) {
            // The id comes from the lower-cased path, so "/Sta40WebApi/Modules/ABC.zip" asks for
            // "abc", which module() matches case-insensitively.
            return moduleArchive(req.path.substring("/sta40webapi/modules/".length(), req.path.length() - 4));
        }
        User u = req.user;
        if (u == null) {
            throw new Failure("ERR_NOAUTHORIZATION", "No valid session: log in first.");
        }
        if (call.equals("getbinaryresult")) {
            // Only ids issued to this same User object are served; others, and unknown ones,
            // answer ERR_INVALIDFILEIDENTIFIER.
            Object[] file = files.get(need(req, "FileResultIdentifier"));
            if (file == null || file[0] != u) {
                throw new Failure("ERR_INVALIDFILEIDENTIFIER", "Unknown file identifier.");
            }
            JsonObject notice = notice((String) file[1]);
            Reply r = new Reply();
            r.type = "application/pdf";
            // The PDF is built anew on each fetch from the notice's title and text.
            r.body = pdf(notice.get("Title").getAsString(), notice.get("Text").getAsString());
            r.note = "PDF of " + file[1];
            return r;
        }
        if (!call.startsWith("execute/")) {
            throw new Failure("ERR_REQUESTDOESNOTEXIST", "Unknown request: " + call);
        }
        String proc = call.substring("execute/".length());
        // The detail procedures share one path: the id must name an activity of one of the user's
        // open schedules, so once a schedule is assessed or closed by a confirmed notice its
        // details answer ERR_REQUESTDOESNOTEXIST.
        Object[] detailCall = DETAIL_CALLS.get(proc);
        if (detailCall != null) {
            String id = need(req, (String) detailCall[0]);
            JsonObject[] found = activity(u, id);
            if (found == null || found[1].get("ActivityTypeId").getAsInt() != (Integer) detailCall[1]) {
                throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such activity: " + id);
            }
            return successJson(details(u, found[0], found[1]));
        }
        switch (proc) {
            case "r02190":
                u.pushIds.add(need(req, "PlayerId"));
                return success(null);
            case "r02200":
                // Unregistering an id that is absent or not registered leaves nothing to do.
                if (req.query.get("PlayerId") != null) {
                    u.pushIds.remove(req.query.get("PlayerId"));
                }
                return success(null);
            case "mobappcheckversionsupport": {
                // Platform and AppName must be present but are not compared; AppVersion must equal
                // a listed string exactly, so "2.1" does not match "2.1.0". The answer is the text
                // True or False, neither a JSON boolean nor JSON-encoded text.
                need(req, "Platform");
                need(req, "AppName");
                String version = need(req, "AppVersion");
                boolean supported = false;
                for (JsonElement v : data.getAsJsonArray("SupportedAppVersions")) {
                    supported |= v.getAsString().equals(version);
                }
                return success(new JsonPrimitive(supported ? "True" : "False"));
            }
            case "mobapppersgetoverview":
                return successJson(overview(u));
            case "mobapppersgetpersondailystatus": {
                // A shallow copy, so adding ServerDateTimeInUTC leaves the data's DailyStatus as
                // it was.
                JsonObject status = copy(u.data.getAsJsonObject("DailyStatus"));
                status.addProperty("ServerDateTimeInUTC", now());
                return successJson(status);
            }
            case "mobappperslistproficiencies":
                return successJson(proficiencies(u));
            case "mobapppersgetnotificationslist":
                return successJson(notifications(u));
            case "mobapppersconfirmcompanynotice": {
                String id = need(req, "CompanyNoticeId");
                // Fails for a notice not listed for this user; a repeated confirmation keeps the
                // first date and still succeeds. Confirming marks the notice read and confirmed in
                // later lists, lowers the overview's unread count and closes any schedule with a
                // type-10 activity of this id.
                userNotice(u, id);
                if (!u.confirmed.containsKey(id)) {
                    u.confirmed.put(id, now());
                }
                return success(null);
            }
            case "mobapppersgetcompanynoticecontent": {
                String id = need(req, "CompanyNoticeId");
                userNotice(u, id);
                // Each call issues a new random file id, and all of them are kept.
                String fileId = UUID.randomUUID().toString();
                files.put(fileId, new Object[]{u, id});
                return success(new JsonPrimitive(fileId));
            }
            case "mobappperslistelearnings":
                return successJson(elearnings(u));
            case "mobapppersgettrainingscheduleslist": {
                String max = req.query.get("MaxSchedulesCount");
                // Absent means no limit; a non-number answers ERR_INCORRECTPARAMETERVALUE, and 0
                // or less gives an empty list. With a limit of 2 and five open schedules, the
                // first two in data order are sent.
                int limit = max == null ? Integer.MAX_VALUE : number(max, "MaxSchedulesCount");
                JsonArray list = new JsonArray();
                for (JsonObject s : schedules(u)) {
                    if (list.size() < limit) {
                        list.add(schedule(u, s));
                    }
                }
                return successJson(list);
            }
            case "mobapppersgetactivitieslist": {
                String id = need(req, "ProficiencyId");
                // Fails for a schedule that is not open. Only three keys are copied; add stores a
                // JSON null for a key the activity lacks, which serializeNulls then sends.
                JsonObject s = schedule(u, id);
                JsonArray list = new JsonArray();
                for (JsonElement a : array(s, "Activities")) {
                    JsonObject activity = new JsonObject();
                    for (String key : new String[]{"Id", "ActivityTypeId", "ActivityTypeDisplayName"}) {
                        activity.add(key, a.getAsJsonObject().get(key));
                    }
                    list.add(activity);
                }
                return successJson(list);
            }
            case "mobapppersgetitrdetails": {
                String id = need(req, "ItrId");
                // The schedule must be open and flagged IsItr; its own Details fill the answer, as
                // no activity is passed.
                JsonObject s = schedule(u, id);
                if (!bool(s, "IsItr")) {
                    throw new Failure("ERR_REQUESTDOESNOTEXIST", "Not an ITR schedule: " + id);
                }
                return successJson(details(u, s, null));
            }
            case "mobappperssetassessproficiency": {
                String id = need(req, "ProficiencyId");
                boolean approved = flag(need(req, "IsApproved"), "IsApproved");
                // The id may name an activity, which records its schedule, or a schedule itself;
                // otherwise schedule() fails. The recorded schedule then leaves every list and
                // look-up.
                JsonObject[] found = activity(u, id);
                JsonObject s = found != null ? found[0] : schedule(u, id);
                String scheduleId = s.get("Id").getAsString();
                u.assessed.put(scheduleId, new Assessment(scheduleId, approved, req.query.get("AssessmentComment"), now()));
                return success(null);
            }
            case "mobappperssetoboasreadytobeassessed": {
                String id = need(req, "OnboardAssessmentId");
                // Accepted only for type-8 activities of open schedules; the stored value
                // overrides the data in the schedule list and in details.
                boolean ready = flag(need(req, "ReadyToBeAssessed"), "ReadyToBeAssessed");
                JsonObject[] found = activity(u, id);
                if (found == null || found[1].get("ActivityTypeId").getAsInt() != 8) {
                    throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such on-board assessment: " + id);
                }
                u.ready.put(id, ready);
                return success(null);
            }
            case "mobappperselearningmodulelookupinterface": {
                String id = need(req, "ModuleID");
                // Matches an e-learning module case-insensitively or, failing that, the
                // TicketModule's Id; the ticket keeps the module object so the player page shows
                // its Name. The URL carries the id as the app sent it and the request's Host.
                JsonObject module = module(id);
                if (module == null && !id.equalsIgnoreCase(data.getAsJsonObject("TicketModule").get("Id").getAsString())) {
                    throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such module: " + id);
                }
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, new Object[]{u, module != null ? module : data.getAsJsonObject("TicketModule")});
                return success(new JsonPrimitive("http://" + req.host + "/STA40/Elearning/Player.aspx?moduleid="
                        + id + "&loginticketid=" + ticket));
            }
            case "mobapppersgetelearningdownload": {
                // Where a module's archive for offline use is: a DownloadedContent's DownloadUrl,
                // ModuleVersion and ContentSize (bytes, as text).
                String id = need(req, "ModuleID");
                // Only modules flagged Offline qualify. ContentSize comes from building the
                // archive here only to measure it; moduleArchive builds it again when the URL is
                // fetched.
                JsonObject m = module(id);
                if (m == null || !bool(m, "Offline")) {
                    throw new Failure("ERR_REQUESTDOESNOTEXIST", "No downloadable module: " + id);
                }
                JsonObject download = new JsonObject();
                download.addProperty("DownloadUrl", "http://" + req.host + "/Sta40WebApi/Modules/" + m.get("Id").getAsString() + ".zip");
                download.add("ModuleVersion", m.get("ModuleVersion"));
                download.addProperty("ContentSize", String.valueOf(moduleZip(m).length));
                return successJson(download);
            }
            case "mobappgamegetgamelist":
                // getAll defaults to true; only the text false, in any case, limits the list to
                // available games.
                return successJson(games(u, !"false".equalsIgnoreCase(req.query.get("getAll"))));
            case "mobappgamesetgamefeedback":
                // game() fails for an unknown gameId; a user's second like adds nothing, and no
                // call removes a like.
                likes(game(need(req, "gameId"))).add(u.name);
                return success(null);
            default:
                throw new Failure("ERR_REQUESTDOESNOTEXIST", "Unknown request: " + proc);
        }
    }

    private Reply login(Req req) {
        Map<String, String> form;
        // A body starting with { is read as a JSON object whose names match in any case and whose
        // JSON nulls count as absent; anything else is read as a form.
        if (req.body.trim().startsWith("{")) {
            form = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(req.body).getAsJsonObject().entrySet()) {
                form.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
        } else {
            form = parseForm(req.body);
        }
        String company = form.get("Company");
        // Company is trimmed and compared ignoring case, the user name is trimmed and lower-cased,
        // and the password must match exactly, untrimmed.
        if (company == null || !company.trim().equalsIgnoreCase(data.get("Company").getAsString())) {
            throw new Failure("ERR_COMPANYNOTFOUND", "Unknown company: " + company);
        }
        String name = form.get("User");
        User u = name == null ? null : users.get(name.trim().toLowerCase());
        if (u == null || !u.data.get("Password").getAsString().equals(form.get("Password"))) {
            throw new Failure("ERR_AUTHENTICATIONFAILED", "Wrong user name or password.");
        }
        // Each log-in adds a new token; earlier tokens of the same user stay valid.
        String token = UUID.randomUUID().toString();
        sessions.put(token, u);
        req.user = u;
        Reply r = success(null);
        r.cookie = SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly";
        return r;
    }

    // Content of the calls

    private JsonObject overview(User u) {
        // CompletedReqPercent sums over all proficiencies before rounding: 3 of 8 and 2 of 2 give
        // 5 of 10, so 50. Notifications is replaced by one object whose Number counts the notices
        // neither read nor confirmed.
        JsonObject o = copy(u.data.getAsJsonObject("Overview"));
        int total = 0;
        int completed = 0;
        for (JsonElement p : u.data.getAsJsonArray("Proficiencies")) {
            total += p.getAsJsonObject().get("TotalNumber").getAsInt();
            completed += p.getAsJsonObject().get("CompletedNumber").getAsInt();
        }
        o.addProperty("CompletedReqPercent", percent(completed, total));
        int unread = 0;
        for (JsonElement n : notifications(u)) {
            if (!bool(n.getAsJsonObject(), "IsRead") && !bool(n.getAsJsonObject(), "IsConfirmed")) {
                unread++;
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("Number", unread);
        JsonArray notifications = new JsonArray();
        notifications.add(count);
        o.add("Notifications", notifications);
        return o;
    }

    private JsonArray proficiencies(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : u.data.getAsJsonArray("Proficiencies")) {
            JsonObject p = copy(e.getAsJsonObject());
            // Rounded per proficiency: 1 of 3 gives 33.
            p.addProperty("CompletedPercent", percent(p.get("CompletedNumber").getAsInt(), p.get("TotalNumber").getAsInt()));
            list.add(p);
        }
        return list;
    }

    private JsonArray notifications(User u) {
        // Each notification is about a company notice: NotificationId and ElementId are the
        // notice id (the app confirms and fetches notices by either).
        JsonArray list = new JsonArray();
        for (JsonElement e : u.data.getAsJsonArray("Notices")) {
            JsonObject entry = e.getAsJsonObject();
            String id = entry.get("Id").getAsString();
            // A user notice whose id is missing from CompanyNotices fails the whole list and,
            // through overview, the overview too.
            JsonObject notice = notice(id);
            String text = notice.get("Text").getAsString();
            JsonObject n = new JsonObject();
            n.addProperty("NotificationId", id);
            n.addProperty("NotificationType", "CompanyNotice");
            n.addProperty("Subject", notice.get("Title").getAsString());
            // The message is the text up to and including its first full stop: "Wear boots.
            // Always." gives "Wear boots.".
            n.addProperty("Message", text.contains(".") ? text.substring(0, text.indexOf('.') + 1) : text);
            n.addProperty("DateAdded", entry.get("DateAdded").getAsString());
            n.addProperty("ElementId", id);
            // Confirmation also counts as read; ConfirmedDate stays null until the notice is
            // confirmed.
            n.addProperty("IsRead", bool(entry, "IsRead") || u.confirmed.containsKey(id));
            n.addProperty("IsConfirmed", u.confirmed.containsKey(id));
            n.addProperty("ConfirmedDate", u.confirmed.get(id));
            list.add(n);
        }
        return list;
    }

    /**
     * Every module of the data is listed for every user; only RequiredForUser varies. It uses
     * JsonElement equality, so an Id written as text in one list and as a number in the other does
     * not match.
     */
    private JsonArray elearnings(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Elearnings")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("Id", m.get("Id"));
            item.add("Name", m.get("Name"));
            item.add("CategoryName", m.get("Category"));
            item.add("ModuleNumber", m.get("ModuleNumber"));
            item.add("IsHTML5", m.get("IsHTML5"));
            item.add("EnabledOnline", m.get("EnabledOnline"));
            item.addProperty("RequiredForUser", u.data.getAsJsonArray("RequiredElearnings").contains(m.get("Id")));
            item.add("SortOrder", m.get("SortOrder"));
            int categoryOrder = -1;
            for (JsonElement c : data.getAsJsonArray("ElearningCategories")) {
                if (c.getAsJsonObject().get("Name").equals(m.get("Category"))) {
                    categoryOrder = c.getAsJsonObject().get("SortOrder").getAsInt();
                }
            }
            // -1 when no category has this name; when several do, the last one's order is taken.
            item.addProperty("CategorySortOrder", categoryOrder);
            list.add(item);
        }
        return list;
    }

    /** The user's schedules still open: not assessed, and no confirmed company notice. */
    private List<JsonObject> schedules(User u) {
        // In data order. A schedule closes when assessed or when any of its type-10 activities
        // names a confirmed notice; closed schedules also vanish from schedule() and activity(),
        // so calls about them fail.
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : u.data.getAsJsonArray("Schedules")) {
            JsonObject s = e.getAsJsonObject();
            boolean open = !u.assessed.containsKey(s.get("Id").getAsString());
            for (JsonElement a : array(s, "Activities")) {
                JsonObject activity = a.getAsJsonObject();
                if (activity.get("ActivityTypeId").getAsInt() == 10 && u.confirmed.containsKey(activity.get("Id").getAsString())) {
                    open = false;
                }
            }
            if (open) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * ReadyToBeAssessed is true when any type-8 activity of the schedule is ready by ready(); a
     * missing Deadline is sent as null.
     */
    private JsonObject schedule(User u, JsonObject s) {
        JsonObject item = new JsonObject();
        item.add("Id", s.get("Id"));
        item.add("ProficiencyName", s.get("ProficiencyName"));
        item.add("Path", s.get("Path"));
        boolean ready = false;
        for (JsonElement a : array(s, "Activities")) {
            if (a.getAsJsonObject().get("ActivityTypeId").getAsInt() == 8) {
                ready |= ready(u, a.getAsJsonObject());
            }
        }
        item.addProperty("ReadyToBeAssessed", ready);
        item.add("ActivityType", s.get("ActivityType"));
        item.addProperty("IsItr", bool(s, "IsItr"));
        item.add("Deadline", s.has("Deadline") ? s.get("Deadline") : JsonNull.INSTANCE);
        return item;
    }

    /** The details of an activity of schedule s, or of the ITR schedule s when activity is null. */
    private JsonObject details(User u, JsonObject s, JsonObject activity) {
        // Order matters: defaults first, then Id, ProficiencyName, Path and Deadline, then the
        // Details entries, which may replace any of these or add keys of their own. After that a
        // null Name or Number is taken from the linked module, a type-10 activity without Name
        // takes the notice's Title, and a type-8 activity's ReadyToBeAssessed always comes from
        // ready(), whatever Details said.
        JsonObject d = new JsonObject();
        for (String key : DETAIL_TEXTS) {
            d.add(key, JsonNull.INSTANCE);
        }
        for (String key : DETAIL_NUMBERS) {
            d.addProperty(key, 0);
        }
        d.addProperty("CriticalForRank", false);
        d.addProperty("ReadyToBeAssessed", false);
        JsonObject source = activity != null ? activity : s;
        d.add("Id", source.get("Id"));
        d.add("ProficiencyName", s.get("ProficiencyName"));
        d.add("Path", s.get("Path"));
        d.add("Deadline", s.has("Deadline") ? s.get("Deadline") : JsonNull.INSTANCE);
        if (source.has("Details")) {
            for (Map.Entry<String, JsonElement> e : source.getAsJsonObject("Details").entrySet()) {
                d.add(e.getKey(), e.getValue());
            }
        }
        // ElearningId is never absent here, as the defaults set it to JSON null; a value naming no
        // module leaves Name and Number as they are.
        JsonObject module = d.get("ElearningId").isJsonNull() ? null : module(d.get("ElearningId").getAsString());
        if (module != null) {
            d.add("Name", d.get("Name").isJsonNull() ? module.get("Name") : d.get("Name"));
            d.add("Number", d.get("Number").isJsonNull() ? module.get("ModuleNumber") : d.get("Number"));
        }
        if (activity != null && activity.get("ActivityTypeId").getAsInt() == 10 && d.get("Name").isJsonNull()) {
            d.add("Name", notice(activity.get("Id").getAsString()).get("Title"));
        }
        if (activity != null && activity.get("ActivityTypeId").getAsInt() == 8) {
            d.addProperty("ReadyToBeAssessed", ready(u, activity));
        }
        return d;
    }

    /**
     * A value set by mobappperssetoboasreadytobeassessed wins; otherwise the activity's
     * Details.ReadyToBeAssessed, and false when either is missing.
     */
    private boolean ready(User u, JsonObject activity) {
        Boolean set = u.ready.get(activity.get("Id").getAsString());
        return set != null ? set : activity.has("Details") && bool(activity.getAsJsonObject("Details"), "ReadyToBeAssessed");
    }

    /**
     * With all false, games not flagged IsAvailable are skipped. Likes adds the distinct users who
     * liked the game in this run to the data's count. Position is 1-based in ranking order and 0
     * without a score; if the user has several scores, the loop keeps the last in ranking order.
     */
    private JsonArray games(User u, boolean all) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("Games")) {
            JsonObject g = e.getAsJsonObject();
            if (!all && !bool(g, "IsAvailable")) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"Id", "GameId", "CourseId", "CourseRevisionId", "Name", "Version",
                    "ProductNumber", "Dateofchange", "IOS", "Android", "IOSDownloadLink", "AndroidDownloadLink",
                    "IsAvailable", "IsEnabled"}) {
                item.add(key, g.get(key));
            }
            // A game without Likes in the data file is sent without the key (the app reads it as optional).
            if (g.has("Likes")) {
                item.addProperty("Likes", g.get("Likes").getAsInt() + likes(g).size());
            }
            List<JsonObject> ranking = ranking(g);
            JsonObject mine = null;
            for (JsonObject score : ranking) {
                if (score.has("User") && score.get("User").getAsString().equalsIgnoreCase(u.name)) {
                    mine = score;
                }
            }
            item.addProperty("LeaderBoardPosition", mine == null ? 0 : ranking.indexOf(mine) + 1);
            item.addProperty("BestScore", mine == null ? 0 : mine.get("BestScore").getAsInt());
            item.addProperty("TotalXP", mine == null ? 0 : mine.get("TotalXP").getAsInt());
            // For example 135 minutes become "2 h 15 min".
            item.addProperty("TotalTime", playtime(mine == null ? 0 : mine.get("Minutes").getAsInt()));
            list.add(item);
        }
        return list;
    }

    /** The game's scores, best first. */
    private List<JsonObject> ranking(JsonObject game) {
        // The game must hold a Scores array. List.sort is stable, so tied scores keep their data
        // order and the earlier one ranks higher.
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : game.getAsJsonArray("Scores")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("BestScore").getAsInt() - a.get("BestScore").getAsInt());
        return list;
    }

    /**
     * Keyed by GameId as spelled in the data, since game() returns the data's object whatever case
     * the request used.
     */
    private Set<String> likes(JsonObject game) {
        String id = game.get("GameId").getAsString();
        if (!gameLikes.containsKey(id)) {
            gameLikes.put(id, new LinkedHashSet<String>());
        }
        return gameLikes.get(id);
    }

    /**
     * Unlike the envelope calls, an unknown or non-offline module answers a plain-text 404; no
     * session is needed.
     */
    private Reply moduleArchive(String id) {
        JsonObject m = module(id);
        if (m == null || !bool(m, "Offline")) {
            return text(404, "text/plain; charset=utf-8", "No downloadable module: " + id);
        }
        Reply r = new Reply();
        r.type = "application/zip";
        r.body = moduleZip(m);
        r.note = "zip of " + m.get("Id").getAsString();
        return r;
    }

    /**
     * One index.html holding the module's name, number and category and a link back with
     * endofelearning=true.
     */
    private static byte[] moduleZip(JsonObject m) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(page(m.get("Name").getAsString(), "<p>" + html(m.get("ModuleNumber").getAsString()) + ", "
                    + html(m.get("Category").getAsString()) + "</p><p><a href=\"index.html?endofelearning=true\">Close module</a></p>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // Web pages

    private Reply web(Req req, String page) {
        // The password pages need no ticket. The form posts to a relative URL, which resolves to
        // /STA40/Views/LoginScreenView.aspx, the next case.
        if (page.equals("/views/loginrequestpasswordview.aspx")) {
            return html(200, "Request a new password", "<form method=\"post\" action=\"LoginScreenView.aspx\">"
                    + "<p>Company <input name=\"Company\"></p><p>User name <input name=\"User\"></p>"
                    + "<p><input type=\"submit\" value=\"Send a new password\"></p></form>");
        }
        if (page.equals("/views/loginscreenview.aspx")) {
            Map<String, String> form = parseForm(req.body);
            String message = "";
            // A request without a User field, such as a plain GET, records nothing; a missing
            // Company is recorded as the text null.
            if (form.get("User") != null) {
                passwordRequests.add(form.get("Company") + "/" + form.get("User"));
                message = "<p>A new password has been requested for " + html(form.get("User")) + ".</p>";
            }
            return html(200, "Log in", message + "<p>Log in with the app.</p>");
        }
        // Every other page needs a loginticketid issued by the module look-up call; the ticket's
        // user is used whatever the session cookie says.
        Object[] ticket = tickets.get(req.query.get("loginticketid"));
        if (ticket == null) {
            return html(403, "Not signed in", "<p>The login ticket is missing or not valid.</p>");
        }
        User u = (User) ticket[0];
        req.user = u;
        String person = name(u);
        if (page.equals("") || page.equals("/")) {
            return html(200, "Signed in", "<p>Signed in as " + html(person) + ".</p>");
        }
        if (page.equals("/elearning/player.aspx")) {
            // The player shows the module stored with the ticket, not the one named by moduleid.
            // With endofelearning=true it shows the closing page; otherwise its end link keeps the
            // same ticket, with & escaped for HTML.
            JsonObject module = (JsonObject) ticket[1];
            String title = module.get("Name").getAsString();
            if ("true".equalsIgnoreCase(req.query.get("endofelearning"))) {
                return html(200, title, "<p>The module is closed.</p>");
            }
            String end = "Player.aspx?moduleid=" + module.get("Id").getAsString() + "&amp;loginticketid="
                    + req.query.get("loginticketid") + "&amp;endofelearning=true";
            return html(200, title, "<p>Module player for " + html(person) + ".</p>"
                    + (module.has("ModuleNumber") ? "<p>" + html(module.get("ModuleNumber").getAsString()) + "</p>" : "")
                    + "<p><a id=\"end\" href=\"" + end + "\">End of e-learning</a></p>");
        }
        if (page.equals("/mvc/personnel/games/index")) {
            JsonObject game;
            try {
                // An id that is missing or names no game gives a 404 page rather than a failure
                // envelope.
                game = game(req.query.get("id"));
            } catch (Failure f) {
                return html(404, "Unknown game", "<p>" + html(f.getMessage()) + "</p>");
            }
            List<JsonObject> ranking = ranking(game);
            StringBuilder body = new StringBuilder();
            // viewType myscore, in any case, shows the user's own entry; anything else shows the
            // whole leaderboard.
            if ("myscore".equalsIgnoreCase(req.query.get("viewType"))) {
                JsonObject mine = null;
                for (JsonObject score : ranking) {
                    if (score.has("User") && score.get("User").getAsString().equalsIgnoreCase(u.name)) {
                        mine = score;
                    }
                }
                body.append("<p>").append(html(person)).append("</p>");
                if (mine == null) {
                    body.append("<p>No score yet.</p>");
                } else {
                    body.append("<p>Best score: ").append(mine.get("BestScore").getAsInt())
                            .append("</p><p>Total XP: ").append(mine.get("TotalXP").getAsInt())
                            .append("</p><p>Playtime: ").append(playtime(mine.get("Minutes").getAsInt()))
                            .append("</p><p>Position: ").append(ranking.indexOf(mine) + 1).append(" of ")
                            .append(ranking.size()).append("</p>");
                }
                return html(200, game.get("Name").getAsString() + ": my score", body.toString());
            }
            body.append("<table><tr><th>#</th><th>Name</th><th>Best score</th><th>XP</th></tr>");
            for (int i = 0; i < ranking.size(); i++) {
                JsonObject score = ranking.get(i);
                // Scores tied to a user show that user's full name, so their User must name a user
                // of the data; other rows use their own Name.
                String who = score.has("User") ? name(users.get(score.get("User").getAsString().toLowerCase())) : score.get("Name").getAsString();
                body.append("<tr><td>").append(i + 1).append("</td><td>").append(html(who)).append("</td><td>")
                        .append(score.get("BestScore").getAsInt()).append("</td><td>")
                        .append(score.get("TotalXP").getAsInt()).append("</td></tr>");
            }
            body.append("</table>");
            return html(200, game.get("Name").getAsString() + ": leaderboard", body.toString());
        }
        return html(404, "Not found", "<p>No such page.</p>");
    }

    // Look-ups

    private JsonObject schedule(User u, String id) {
        // Looks only among open schedules, so an assessed or closed schedule id fails.
        for (JsonObject s : schedules(u)) {
            if (s.get("Id").getAsString().equals(id)) {
                return s;
            }
        }
        throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such schedule: " + id);
    }

    /** {schedule, activity} of an open schedule of the user, or null. */
    private JsonObject[] activity(User u, String id) {
        // Also only open schedules; the first activity with the id wins.
        for (JsonObject s : schedules(u)) {
            for (JsonElement a : array(s, "Activities")) {
                if (a.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return new JsonObject[]{s, a.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    private JsonObject notice(String id) {
        // Searches all company notices, whatever the user; unknown ids fail.
        for (JsonElement n : data.getAsJsonArray("CompanyNotices")) {
            if (n.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return n.getAsJsonObject();
            }
        }
        throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such company notice: " + id);
    }

    /** Fails unless the notice is one of the user's. */
    private void userNotice(User u, String id) {
        // A notice that exists but is not listed for this user fails the same way.
        for (JsonElement n : u.data.getAsJsonArray("Notices")) {
            if (n.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return;
            }
        }
        throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such company notice: " + id);
    }

    /**
     * Unlike the other look-ups this returns null, leaving the caller to choose the failure.
     */
    private JsonObject module(String id) {
        for (JsonElement m : data.getAsJsonArray("Elearnings")) {
            if (m.getAsJsonObject().get("Id").getAsString().equalsIgnoreCase(id)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A null id matches nothing and fails.
     */
    private JsonObject game(String id) {
        for (JsonElement g : data.getAsJsonArray("Games")) {
            if (g.getAsJsonObject().get("GameId").getAsString().equalsIgnoreCase(id)) {
                return g.getAsJsonObject();
            }
        }
        throw new Failure("ERR_REQUESTDOESNOTEXIST", "No such game: " + id);
    }

    /**
     * Overview must hold Firstname and Lastname.
     */
    private String name(User u) {
        JsonObject o = u.data.getAsJsonObject("Overview");
        return o.get("Firstname").getAsString() + " " + o.get("Lastname").getAsString();
    }

    // Envelopes and helpers

    private Reply success(JsonElement content) {
        // With null content the Content key is left out:
        // {"Status":"SUCCESS","ResponseData":{"Code":null,"Description":null}}.
        JsonObject rd = new JsonObject();
        rd.add("Code", JsonNull.INSTANCE);
        rd.add("Description", JsonNull.INSTANCE);
        if (content != null) {
            rd.add("Content", content);
        }
        return envelope("SUCCESS", rd);
    }

    /** Content as a JSON string holding JSON, as SeagullDeserializer reads it. */
    private Reply successJson(JsonElement content) {
        // The content is encoded twice: an array [1] goes out as "Content":"[1]".
        return success(new JsonPrimitive(gson.toJson(content)));
    }

    /**
     * The HTTP status stays 200; only Status and the code tell a failure.
     */
    private Reply failure(String code, String description) {
        JsonObject rd = new JsonObject();
        rd.addProperty("Code", code);
        rd.addProperty("Description", description);
        Reply r = envelope("FAILURE", rd);
        r.note = code;
        return r;
    }

    /**
     * note shows the envelope status in the log line.
     */
    private Reply envelope(String status, JsonObject responseData) {
        JsonObject e = new JsonObject();
        e.addProperty("Status", status);
        e.add("ResponseData", responseData);
        Reply r = text(200, "application/json; charset=utf-8", gson.toJson(e));
        r.note = status;
        return r;
    }

    private Reply text(int status, String type, String body) {
        Reply r = new Reply();
        r.status = status;
        r.type = type;
        r.body = body.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private Reply html(int status, String title, String body) {
        return text(status, "text/html; charset=utf-8", page(title, body));
    }

    /**
     * Only the title is escaped here; callers escape each value they put into body with html().
     */
    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * & is replaced first so the entities added after it are not escaped again: "a<b&c" gives
     * "a&lt;b&amp;c".
     */
    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * An empty value counts as missing.
     */
    private static String need(Req req, String name) {
        String value = req.query.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure("ERR_INCORRECTPARAMETERVALUE", "Parameter " + name + " is missing.");
        }
        return value;
    }

    /**
     * Only true or false, in any case, pass; "1" or "yes" fail.
     */
    private static boolean flag(String value, String name) {
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
            throw new Failure("ERR_INCORRECTPARAMETERVALUE", "Parameter " + name + " must be true or false.");
        }
        return Boolean.parseBoolean(value);
    }

    private static int number(String value, String name) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure("ERR_INCORRECTPARAMETERVALUE", "Parameter " + name + " must be a number.");
        }
    }

    /**
     * An absent key reads as false.
     */
    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    /**
     * An absent key reads as an empty array, so loops over it do nothing.
     */
    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * Shallow: nested objects stay shared with the data, so callers only add top-level keys to the
     * copy.
     */
    private static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    /**
     * A total of 0 gives 0; otherwise rounded half up: 2 of 3 is 66.67, so 67.
     */
    private static int percent(int part, int total) {
        return total == 0 ? 0 : Math.round(100f * part / total);
    }

    /**
     * 45 gives "45 min", 135 gives "2 h 15 min".
     */
    private static String playtime(int minutes) {
        return minutes >= 60 ? (minutes / 60) + " h " + (minutes % 60) + " min" : minutes + " min";
    }

    /**
     * UTC to the second, with no zone suffix.
     */
    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Query or form parameters, names matched case-insensitively. */
    private static Map<String, String> parseForm(String raw) {
        // A later pair with the same name in any case replaces the value; a pair without = maps to
        // an empty string, one with an empty name is skipped, and URLDecoder turns + into a space.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        try {
            for (String pair : raw.trim().split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        } catch (IOException e) {
            // Wraps the UnsupportedEncodingException that decode declares; UTF-8 is always
            // supported.
            throw new RuntimeException(e);
        }
        return map;
    }

    /** A one-page PDF with the notice's title and text. */
    static byte[] pdf(String title, String text) {
        // The title sits at 50,790 in 16 pt; body lines in 11 pt move down 12 and then 16 points
        // each, so the first body line is at 762. A line is emitted when its length, trailing
        // spaces included, plus the next word exceeds 85: a line of 80 characters and a 6-letter
        // word give 86, so the word starts the next line.
        StringBuilder content = new StringBuilder("BT /F1 16 Tf 50 790 Td (" + pdfText(title) + ") Tj /F1 11 Tf 0 -12 Td");
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            if (line.length() + word.length() > 85) {
                content.append(" 0 -16 Td (").append(pdfText(line.toString().trim())).append(") Tj");
                line.setLength(0);
            }
            line.append(word).append(' ');
        }
        content.append(" 0 -16 Td (").append(pdfText(line.toString().trim())).append(") Tj ET");
        // Five objects: catalog, page tree, one A4 page of 595 by 842 points, the Helvetica font,
        // and the content stream, whose Length counts characters, equal to bytes because pdfText
        // leaves only printable ASCII.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // Six entries: the free object 0 and one per object; each offset is the text length before
        // that object, which equals its byte offset.
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        // startxref points at where the xref table begins.
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        // ISO-8859-1 writes one byte per character, which keeps the counted offsets and Length
        // right.
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Any character outside printable ASCII becomes ?, then backslashes are doubled before
     * parentheses are escaped, so the added backslashes are not doubled: "(a)" gives "\(a\)".
     */
    private static String pdfText(String s) {
        return s.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }
}
