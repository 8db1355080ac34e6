// Stand-in for the app's backend, which can't be had: an in-process HTTP/HTTPS server with an
// in-memory store, for the tests and the start command. Not part of the app.
package stub;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;

public final class BackendStub {

    private static final Object LOCK = new Object();
    private static final Map<String, List<Map<String, String>>> TABLES = new HashMap<>();
    private static final Map<String, Integer> COUNTERS = new HashMap<>();
    /** Pending theservice items: user id, then kind, then the items not yet delivered. */
    private static final Map<String, Map<String, List<Map<String, String>>>> EVENTS = new HashMap<>();
    /** theservice answers the first pending kind in this order, under the array name beside it. */
    private static final String[][] KINDS = {
        {"RelasiRequest", "datarelasirequest"}, {"NewKuis", "soal"},
        {"RelasiApprove", "dataRelasiApprove"}, {"RelasiDeleted", "dataRelasiDeleted"},
        {"mading", "dataMading"}, {"UpdatedRelasi", "dataRelasiUpdate"}, {"berita", "dataBerita"},
        {"hasilKuis", "dataHasilKuis"}, {"skorPoint", "skorPointdata"}};
    private static final String[] PROFILE = {"id", "nama", "username", "type", "handphone",
        "jenisKelamin", "tanggalLahir", "sekolah", "status", "lastUpdate", "flag", "foto"};
    private static final String[] SOAL = {"pertanyaan", "pilihanA", "pilihanB", "pilihanC", "pilihanD",
        "pilihanE", "kunciJawaban", "mataPelajaran", "userID", "status", "typeSoal", "soalID", "point"};
    private static final String[] PROFILE_EDIT = {"username", "password", "nama", "handphone",
        "tanggalLahir", "status", "type", "sekolah", "jenisKelamin", "lastUpdate", "foto"};
    private static final Pattern TRIPLE = Pattern.compile("\\(([^(),]*),([^(),]*),([^(),]*)\\)");
    /** The scheme, http or https, of the latest request for each file. */
    private static final Map<String, String> SCHEMES = new ConcurrentHashMap<>();
    private static boolean started;
    private static volatile boolean down;

    private BackendStub() { }

    /** Serves http on port 80 and, when target/stub.p12 exists, https on 443. Once per JVM. */
    public static synchronized void start() {
        if (started) return;
        try {
            File keys = new File("target/stub.p12");
            HttpsServer https = keys.isFile() ? httpsServer(keys) : null;
            serve(HttpServer.create(new InetSocketAddress(80), 0));
            if (https != null) serve(https);
            started = true;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("backend stub could not start: " + e, e);
        }
    }

    /** While down, every request is answered 503, as by a server that can't be reached. */
    public static void down(boolean isDown) {
        down = isDown;
    }

    /** The scheme, http or https, that the latest request for this file, e.g. "login.php", came by. */
    public static String scheme(String file) {
        return SCHEMES.get(file);
    }

    /** A snapshot copy of a table's rows, e.g. "users", "soal", "kuis", "hasilkuis", "reedem". */
    public static List<Map<String, String>> rows(String table) {
        synchronized (LOCK) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (Map<String, String> r : table(table)) copy.add(new LinkedHashMap<>(r));
            return copy;
        }
    }

    private static HttpsServer httpsServer(File keys) throws IOException, GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /** Starts the server from a daemon thread, so its dispatcher thread is a daemon too. */
    private static void serve(HttpServer server) {
        server.createContext("/", BackendStub::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                send(ex, 503, json("error", "down"));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            SCHEMES.put(file, ex instanceof HttpsExchange ? "https" : "http");
            String body;
            synchronized (LOCK) {
                body = dispatch(file, p);
            }
            if (body == null) send(ex, 404, json("error", "no such endpoint: " + file));
            else send(ex, 200, body);
        } catch (RuntimeException e) {
            send(ex, 500, json("error", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static String dispatch(String file, Map<String, String> p) {
        String me = g(p, "userID");
        String action = p.containsKey("action") ? g(p, "action") : g(p, "act");
        switch (file) {
            case "register.php": return register(p);
            case "login.php": return login(p);
            case "hubungikami.php":
                add("hubungikami", row("id", nextId("hubungikami"), "nama", g(p, "nama"),
                        "handphone", g(p, "handphone"), "isi", g(p, "isi"), "createdDate", now()));
                return ok("sukseshubungikami");
            case "soal.php": return soal(action, me, p);
            case "relasi.php": return relasi(action, me, p);
            case "insertBroadcastSoal.php":
                Matcher m = TRIPLE.matcher(g(p, "data"));
                while (m.find()) {
                    String friend = m.group(3).trim();
                    Map<String, String> s = last(select("soal", "userID", m.group(2).trim(), "soalID", m.group(1).trim()));
                    if (s != null) event(friend, "NewKuis", newKuis(s, friend));
                }
                return json("success", "bcSoalSuccess", "login", none());
            case "cekKuis.php":
                List<Map<String, String>> open = new ArrayList<>();
                for (Map<String, String> k : select("kuis", "receiver", me)) {
                    if (!"Terjawab".equals(k.get("status"))) open.add(k);
                }
                return json("kuis", open.isEmpty() ? "kosong" : "ada", "soal", open);
            case "kuis.php": return kuis(me, g(p, "kodeKuis"));
            case "submitJawabanKuis.php": return answer(me, p);
            case "berita.php": return berita(action, p);
            case "mading.php":
                if (!"submitMading".equals(action)) return ok("actionTidakAda");
                add("mading", news("mading", p, "publish"));
                return ok("submitMadingSukses");
            case "pesan.php":
                add("pesan", row("id", nextId("pesan"), "userID", me, "userIDPenerima", g(p, "userIDPenerima"),
                        "isiPesan", g(p, "isiPesan"), "createdDate", now()));
                return json("pesan", "suksesKirimPesan");
            case "profilUpdate.php": return profilUpdate(p);
            case "reedem.php": return reedem(me, p);
            case "theservice.php": return service(me, p);
            default: return null;
        }
    }

    private static String register(Map<String, String> p) {
        if (!select("users", "username", g(p, "username")).isEmpty()) return ok("registersudahada");
        String id = nextId("users");
        add("users", row("id", id, "nama", g(p, "nama"), "username", g(p, "username"),
                "password", g(p, "password"), "type", g(p, "type"), "handphone", g(p, "handphone"),
                "jenisKelamin", "", "tanggalLahir", "", "sekolah", "", "status", "",
                "lastUpdate", g(p, "update"), "flag", "server", "foto", ""));
        skorpoint(id);
        return ok("registersukses");
    }

    private static String login(Map<String, String> p) {
        Map<String, String> u = first(select("users", "username", g(p, "username"), "password", g(p, "password")));
        if (u == null) return json("success", "loginGagal", "login", none(), "skorpoint", none());
        return json("success", "loginsukses", "login", one(u), "skorpoint", one(skorpoint(u.get("id"))));
    }

    private static String soal(String action, String me, Map<String, String> p) {
        Map<String, String> s = last(select("soal", "userID", me, "soalID", g(p, "soalID")));
        switch (action) {
            case "selectAllSoal":
                return json("success", "1", "soal", select("soal", "userID", me));
            case "submitSoal":
            case "updateSoal":
                if (action.equals("submitSoal")) add("soal", s = row("id", nextId("soal")));
                else if (s == null) return ok("soalTidakAda");
                for (String k : SOAL) s.put(k, g(p, k));
                s.put("point", String.valueOf(num(g(p, "point"))));
                return ok(action.equals("submitSoal") ? "submitSoalSukses" : "updateSoalSukses");
            case "deleteSoal":
                table("soal").remove(s);
                return ok("deleteSoalSukses");
            default:
                return ok("actionTidakAda");
        }
    }

    private static String relasi(String action, String me, Map<String, String> p) {
        String friend = g(p, "friendID");
        switch (action) {
            case "requestRelasi":
                Map<String, String> target = first(select("users", "username", g(p, "username")));
                if (target == null || user(me) == null) return ok("userTidakDitemukan");
                if (target.get("id").equals(me)) return ok("usernameSamaDenganUser");
                if (!between(me, target.get("id")).isEmpty()) return ok("usernameSudahAda");
                add("relasi", row("id", nextId("relasi"), "userID", me, "friendID", target.get("id"), "flag", "Invite"));
                event(target.get("id"), "RelasiRequest", profile(user(me), "Invite"));
                return ok("requestSukses");
            case "konfirmRelasi":
                Map<String, String> r = first(select("relasi", "userID", friend, "friendID", me, "flag", "Invite"));
                String answer = g(p, "konfirmasi");
                if (r == null || user(me) == null) return ok("relasiTidakAda");
                withdraw(me, friend);
                if (answer.equals("Approve")) {
                    r.put("flag", "Approve");
                    event(friend, "RelasiApprove", profile(user(me), "Approve"));
                } else if (answer.equals("Decline")) {
                    table("relasi").remove(r);
                } else {
                    return ok("konfirmGagal");
                }
                return ok("konfirmSukses");
            case "deleteRelasi":
                List<Map<String, String>> gone = between(me, friend);
                if (!gone.isEmpty()) {
                    table("relasi").removeAll(gone);
                    withdraw(me, friend);
                    withdraw(friend, me);
                    event(friend, "RelasiDeleted", row("userID", me, "friendID", friend));
                }
                return ok("deleteSukses");
            case "getAllRelasibyUserID":
            case "getAllRelasibyFriendID":
                boolean asRequester = action.equals("getAllRelasibyUserID");
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> x : select("relasi", asRequester ? "userID" : "friendID", me, "flag", "Approve")) {
                    Map<String, String> other = user(x.get(asRequester ? "friendID" : "userID"));
                    if (other != null) out.add(profile(other, "Approve"));
                }
                return json("success", "1", "relasi", out);
            default:
                return ok("actionTidakAda");
        }
    }

    /** A kuis for the receiver made from a soal; userID stays the soal's owner (the sender). */
    private static Map<String, String> newKuis(Map<String, String> soal, String receiver) {
        Map<String, String> k = row("id", nextId("kuis"), "receiver", receiver);
        for (String f : SOAL) k.put(f, soal.get(f));
        k.put("status", "New");
        k.put("kodeKuis", soal.get("soalID"));
        k.put("type", soal.get("typeSoal"));
        k.put("flag", "");
        add("kuis", k);
        return k;
    }

    private static String kuis(String me, String kode) {
        if (!select("kuis", "receiver", me, "kodeKuis", kode).isEmpty()) {
            return json("kuis", "KuisnyaSudahAda", "soal", none());
        }
        Map<String, String> s = last(select("soal", "soalID", kode));
        if (s == null || kode.isEmpty()) return json("kuis", "KuisTidakAda", "soal", none());
        return json("kuis", "AdaKuisnya", "soal", one(newKuis(s, me)));
    }

    private static String answer(String me, Map<String, String> p) {
        String kode = g(p, "kodeKuis");
        String jawab = g(p, "jawab");
        Map<String, String> s = last(select("soal", "userID", g(p, "userIDPengirim"), "soalID", g(p, "soalID")));
        if (s == null) s = last(select("soal", "soalID", kode));
        String key = s == null ? "" : s.get("kunciJawaban");
        String sender = s == null ? g(p, "userIDPengirim") : s.get("userID");
        boolean right = !jawab.isEmpty() && jawab.equals(key);
        int point = right ? Math.max(0, num(g(p, "waktu"))) : 0;
        String now = now();
        Map<String, String> h = row("id", nextId("hasilkuis"), "soalID", s == null ? g(p, "soalID") : s.get("soalID"),
                "userIDpengirim", sender, "userIDpenerima", me, "status", "Terjawab", "jawab", jawab,
                "kunciJawaban", key, "hasil", right ? "Benar" : "Salah", "skor", right ? "1" : "0",
                "point", String.valueOf(point), "kodeKuis", kode, "createdDate", now, "lastUpdate", now);
        add("hasilkuis", h);
        event(sender, "hasilKuis", h);
        for (Map<String, String> k : select("kuis", "receiver", me, "kodeKuis", kode)) k.put("status", "Terjawab");
        Map<String, String> sp = skorpoint(me);
        sp.put("skor", String.valueOf(num(sp.get("skor")) + (right ? 1 : 0)));
        sp.put("point", String.valueOf(num(sp.get("point")) + point));
        sp.put("availablePoint", String.valueOf(num(sp.get("point")) - num(sp.get("reedemPoint"))));
        event(me, "skorPoint", sp);
        return json("success", "submitKuisSukses", "skorpoint", one(sp));
    }

    private static String berita(String action, Map<String, String> p) {
        if (action.equals("submitBerita")) {
            Map<String, String> b = news("berita", p, "review");
            add("berita", b);
            return json("success", "submitBeritaSukses", "berita", one(b));
        }
        if (!action.matches("updateBerita|publishBerita|deleteBerita")) return ok("actionTidakAda");
        Map<String, String> b = first(select("berita", "id", g(p, "id")));
        if (b == null) return ok("beritaTidakAda");
        if (action.equals("deleteBerita")) {
            table("berita").remove(b);
            return ok("deleteBeritaSukses");
        }
        boolean update = action.equals("updateBerita");
        if (update) {
            for (String k : new String[] {"judul", "autor", "sumber", "gambar", "berita", "tanggal"}) b.put(k, g(p, k));
        }
        b.put("lastUpdate", now());
        b.put("status", update ? "review" : "publish");
        return json("success", update ? "submitBeritaSukses" : "publishBeritaSukses", "berita", one(b));
    }

    /** A new berita or mading row, not yet stored. */
    private static Map<String, String> news(String table, Map<String, String> p, String status) {
        String now = now();
        return row("id", nextId(table), "judul", g(p, "judul"), "autor", g(p, "autor"), "sumber", g(p, "sumber"),
                "gambar", g(p, "gambar"), "berita", g(p, "berita"), "createdBy", g(p, "userID"),
                "createdDate", now, "lastUpdate", now, "tanggal", g(p, "tanggal"), "flag", "", "status", status);
    }

    private static String profilUpdate(Map<String, String> p) {
        Map<String, String> u = user(g(p, "id"));
        if (u == null) return ok("userTidakDitemukan");
        for (String k : PROFILE_EDIT) {
            if (p.containsKey(k)) u.put(k, p.get(k));
        }
        // the server's copy of a profile is always the synced one
        u.put("flag", "server");
        String id = u.get("id");
        for (Map<String, String> r : select("relasi", "flag", "Approve")) {
            if (id.equals(r.get("userID"))) event(r.get("friendID"), "UpdatedRelasi", profile(u, "Approve"));
            else if (id.equals(r.get("friendID"))) event(r.get("userID"), "UpdatedRelasi", profile(u, "Approve"));
        }
        return ok("updateProfilSukses");
    }

    private static String reedem(String me, Map<String, String> p) {
        Integer n = intOf(g(p, "pointReedem"));
        Map<String, String> sp = first(select("skorpoint", "userID", me));
        if (n == null || sp == null || n <= 0 || n > num(sp.get("availablePoint"))) return ok("pointTidakCukup");
        sp.put("reedemPoint", String.valueOf(num(sp.get("reedemPoint")) + n));
        sp.put("availablePoint", String.valueOf(num(sp.get("point")) - num(sp.get("reedemPoint"))));
        String id = nextId("reedem");
        Map<String, String> r = row("id", id, "userID", me, "pointReedem", String.valueOf(n),
                "kodeTransaksi", "TRX" + id, "keterangan", "Reedem " + n + " point", "waktu", now());
        add("reedem", r);
        return json("success", "reedemSukses", "reedem", one(r), "skorpoint", one(sp));
    }

    /** The first pending kind for the user; mading and berita are computed from the ids given. */
    private static String service(String me, Map<String, String> p) {
        Map<String, List<Map<String, String>>> queued = EVENTS.containsKey(me) ? EVENTS.get(me) : new HashMap<>();
        for (String[] kind : KINDS) {
            List<Map<String, String>> items = new ArrayList<>();
            if (kind[0].equals("mading") || kind[0].equals("berita")) {
                int max = num(g(p, kind[0].equals("mading") ? "maxIDMading" : "maxIDBerita"));
                for (Map<String, String> r : select(kind[0], "status", "publish")) {
                    if (num(r.get("id")) > max) items.add(r);
                }
            } else if (queued.containsKey(kind[0])) {
                items = queued.remove(kind[0]);
            }
            if (!items.isEmpty()) return json("service", kind[0], kind[1], items);
        }
        return json("service", "0");
    }

    // ---- store helpers

    /** Rows whose fields equal the given key/value pairs, oldest first. */
    private static List<Map<String, String>> select(String table, String... kv) {
        List<Map<String, String>> out = new ArrayList<>();
        rows:
        for (Map<String, String> r : table(table)) {
            for (int i = 0; i < kv.length; i += 2) {
                if (!kv[i + 1].equals(r.get(kv[i]))) continue rows;
            }
            out.add(r);
        }
        return out;
    }

    private static List<Map<String, String>> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private static void add(String table, Map<String, String> row) { table(table).add(row); }
    private static String nextId(String table) { return String.valueOf(COUNTERS.merge(table, 1, Integer::sum)); }
    private static Map<String, String> first(List<Map<String, String>> l) { return l.isEmpty() ? null : l.get(0); }
    private static Map<String, String> last(List<Map<String, String>> l) { return l.isEmpty() ? null : l.get(l.size() - 1); }
    private static Map<String, String> user(String id) { return first(select("users", "id", id)); }
    private static List<Map<String, String>> one(Map<String, String> m) { return Collections.singletonList(m); }
    private static List<Map<String, String>> none() { return Collections.emptyList(); }
    private static String g(Map<String, String> m, String k) { return m.containsKey(k) ? m.get(k) : ""; }
    private static int num(String s) { return s == null || intOf(s) == null ? 0 : intOf(s); }
    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static Integer intOf(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, String> skorpoint(String userID) {
        Map<String, String> sp = first(select("skorpoint", "userID", userID));
        if (sp == null) {
            add("skorpoint", sp = row("userID", userID, "skor", "0", "point", "0", "reedemPoint", "0",
                    "availablePoint", "0", "status", "aktif"));
        }
        return sp;
    }

    /** Relations between two users, in either direction, pending or approved. */
    private static List<Map<String, String>> between(String a, String b) {
        List<Map<String, String>> out = select("relasi", "userID", a, "friendID", b);
        out.addAll(select("relasi", "userID", b, "friendID", a));
        return out;
    }

    private static Map<String, String> profile(Map<String, String> user, String flag) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : PROFILE) m.put(k, k.equals("flag") ? flag : g(user, k));
        return m;
    }

    /** Queues a copy of the item for the user's next theservice poll. */
    /** A request that is answered or gone is no longer delivered as a new one. */
    private static void withdraw(String target, String requester) {
        Map<String, List<Map<String, String>>> pending = EVENTS.get(target);
        List<Map<String, String>> requests = pending == null ? null : pending.get("RelasiRequest");
        if (requests != null) requests.removeIf(item -> requester.equals(item.get("id")));
    }

    private static void event(String to, String kind, Map<String, String> item) {
        EVENTS.computeIfAbsent(to, k -> new HashMap<>()).computeIfAbsent(kind, k -> new ArrayList<>())
                .add(new LinkedHashMap<>(item));
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    // ---- http and json helpers

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String ok(String success) { return json("success", success); }

    /** A JSON object from key/value pairs; a value is a String, or a List of Maps of Strings. */
    private static String json(Object... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : ",");
            quote(sb, (String) kv[i]).append(':');
            if (kv[i + 1] instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) kv[i + 1]) {
                    sb.append(sep).append('{');
                    sep = "";
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                        quote(sb.append(sep), String.valueOf(e.getKey())).append(':');
                        quote(sb, String.valueOf(e.getValue()));
                        sep = ",";
                    }
                    sb.append('}');
                    sep = ",";
                }
                sb.append(']');
            } else {
                quote(sb, String.valueOf(kv[i + 1]));
            }
        }
        return sb.append('}').toString();
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }
}
