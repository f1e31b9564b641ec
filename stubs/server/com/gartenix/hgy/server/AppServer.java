// Stands in for the app's server, answering from the files of a data folder.
package com.gartenix.hgy.server;

import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.*;

public class AppServer {
    static final String NOT_FOUND = "{\"code\":\"0\",\"msg\":\"not found\"}";
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    final HttpServer server;
    final File dir;

    public AppServer(int port, File dataDir) {
        dir = dataDir;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println(new AppServer(Integer.parseInt(args[0]), new File(args[1])).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String m = ex.getRequestMethod(), p = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
        Map<String, String> r = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> r.put(k.toLowerCase(Locale.ROOT), String.join("; ", v)));
        r.put("method", m);
        r.put("path", p);
        r.put("query", q == null ? "" : q);
        requests.add(r);
        if (!r.getOrDefault("cookie", "").matches("(.*;)?\\s*sid=.*"))
            ex.getResponseHeaders().add("Set-Cookie", "sid=" + UUID.randomUUID() + "; Path=/");
        String type = r.getOrDefault("content-type", "");
        boolean post = m.equals("POST");
        if (m.equals("GET") && p.equals("/protocol.json")) {
            File v = new File(dir, "protocol.ver"), h = new File(dir, "protocol.html");
            json(ex, 200, v.isFile() && h.isFile() ? "{\"code\":\"1\",\"data\":{\"ver\":" + q(read(v).trim()) + ",\"text\":" + q(read(h)) + "}}"
                    : "{\"code\":\"0\",\"msg\":\"no policy\",\"data\":null}");
        } else if (post && p.equals("/API/admin/appVersion/getNewVersion")) {
            String have = "";
            for (String kv : (q + "&" + new String(bytes(ex.getRequestBody()), UTF_8)).split("&"))
                if (kv.startsWith("appVersion=")) have = URLDecoder.decode(kv.substring(11), "UTF-8");
            Properties v = new Properties();
            v.load(new StringReader(read(new File(dir, "version.properties"))));
            String ver = v.getProperty("version", "").trim(), force = v.getProperty("force", "").trim();
            json(ex, 200, cmp(have.split("\\."), ver.split("\\.")) < 0
                    ? "{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"fileVersion\":" + q(ver) + ",\"fileDesc\":" + q(v.getProperty("desc", ""))
                    + ",\"isForce\":" + (force.matches("\\d{1,9}") ? Integer.parseInt(force) : 0) + ",\"url\":" + q(v.getProperty("apk", "").trim()) + "}}"
                    : "{\"code\":\"1\",\"msg\":\"已是最新版本\",\"data\":null}");
        } else if ((post || m.equals("GET")) && p.startsWith("/API/") && !type.matches("(?i)multipart/form-data.*")) {
            File f = new File(dir, p.substring(5)).getCanonicalFile();
            if (f.isFile() && f.getPath().startsWith(dir.getCanonicalPath() + File.separator))
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
            else json(ex, 404, NOT_FOUND);
        } else if (post && type.matches("(?i)multipart/form-data.*")) {
            byte[] b = bytes(ex.getRequestBody()), d = ("--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1")).getBytes(ISO_8859_1);
            String refer = "", name = null;
            int size = 0;
            for (int at = find(b, d, 0), next = 0; at >= 0; at = next) {
                int s = at + d.length, h = find(b, "\r\n\r\n".getBytes(ISO_8859_1), s);
                if (h < 0 || (next = find(b, d, h + 4)) < 0) break;
                Matcher pm = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]+)\")?").matcher(new String(b, s, h - s, UTF_8));
                byte[] data = Arrays.copyOfRange(b, h + 4, next - 2);
                if (!pm.find()) continue;
                if (pm.group(3) == null) {
                    if (pm.group(1).equals("referType")) refer = new String(data, UTF_8);
                } else if (name == null && data.length > 0) {
                    name = System.currentTimeMillis() + "_" + pm.group(3).replaceAll(".*[/\\\\]", "");
                    new File(dir, "uploads").mkdirs();
                    Files.write(new File(dir, "uploads/" + name).toPath(), data);
                    size = data.length;
                }
            }
            json(ex, 200, name == null ? "{\"code\":\"0\",\"msg\":\"没有上传文件\"}" : "{\"code\":\"1\",\"msg\":\"上传成功\",\"data\":{\"name\":" + q(name)
                    + ",\"size\":" + size + ",\"referType\":" + q(refer) + ",\"token\":" + q(r.getOrDefault("ttsx_auth_token", "")) + "}}");
        } else json(ex, 404, NOT_FOUND);
    }

    static int find(byte[] a, byte[] x, int i) {
        for (int j = 0; i + x.length <= a.length; i++, j = 0) {
            while (j < x.length && a[i + j] == x[j]) j++;
            if (j == x.length) return i;
        }
        return -1;
    }

    static int cmp(String[] a, String[] b) {
        for (int i = 0, d; i < Math.max(a.length, b.length); i++)
            if ((d = Long.compare(num(a, i), num(b, i))) != 0) return d;
        return 0;
    }

    static long num(String[] p, int i) {
        return Long.parseLong("0" + (i < p.length ? p[i].replaceAll("\\D", "") : ""));
    }

    static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String read(File f) throws IOException {
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), UTF_8) : "";
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    static void json(HttpExchange ex, int code, String s) throws IOException {
        send(ex, code, "application/json; charset=utf-8", s.getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
