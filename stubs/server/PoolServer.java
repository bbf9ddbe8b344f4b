import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the pool SDK's server and the SDK vendor's API, which can't be reached here. One
 * process, HTTPS on port 443 of the address that the hosts file (-Djdk.net.hosts.file) gives the host
 * pool.sdk-server.example, with the self-signed key of server.p12. It keeps its orders, real-name
 * states and reports in memory and prints each record.
 *
 * Run: java -Djdk.net.hosts.file=stubs/server/hosts stubs/server/PoolServer.java [data folder]
 */
public class PoolServer {
    static final Map<String, String> appKeys = new ConcurrentHashMap<>();
    static final Map<String, List<String>> agreeInfos = new ConcurrentHashMap<>();
    static final List<String> words = new ArrayList<>();
    static final String serverKey = new BigInteger(130, new SecureRandom()).toString(32);
    static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, String> identityStates = new ConcurrentHashMap<>();
    static final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    static final AtomicLong orderCount = new AtomicLong();

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server");
        for (String line : Files.readAllLines(dir.resolve("apps.txt"))) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("app")) {
                appKeys.put(f[1], f[2]);
                agreeInfos.putIfAbsent(f[1], new ArrayList<>());
            } else if (f[0].equals("agree")) {
                agreeInfos.get(f[1]).add("{\"type\":" + f[2] + ",\"status\":" + f[3] + (f.length > 4 ? ",\"url\":" + quote(f[4]) : "") + "}");
            }
        }
        for (String word : Files.readAllLines(dir.resolve("words.txt"))) {
            if (!word.isBlank()) {
                words.add(word.trim());
            }
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir.resolve("server.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("pool.sdk-server.example"), 443);
        HttpsServer server = HttpsServer.create(address, 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", PoolServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("server stand-in listening on " + address);
    }

    static void handle(HttpExchange exchange) {
        try {
            Map<String, String> p = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String answer;
            switch (exchange.getRequestURI().getPath()) {
                case "/login/check": answer = loginCheck(p); break;
                case "/pay/create": answer = createOrder(p); break;
                case "/pay/confirm": answer = confirmOrders(p); break;
                case "/report": answer = report(p); break;
                case "/reports": answer = "{\"code\":0,\"reports\":[" + String.join(",", new ArrayList<>(reports)) + "]}"; break;
                case "/realname/check": answer = realName(p); break;
                case "/user/info": answer = userInfo(p); break;
                case "/api/v3/app/word/check": answer = wordCheck(p); break;
                case "/api/v3/init/data": answer = "{\"code\":0,\"agreeInfos\":[" + String.join(",", agreeInfos.getOrDefault(p.get("appID"), List.of())) + "]}"; break;
                default: answer = null;
            }
            byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : answer.startsWith("{") ? 200 : 403, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** The channel's token is the MD5 of its uid and the app's key; the answer is signed with the server's own key. */
    static String loginCheck(Map<String, String> p) {
        String key = appKeys.get(p.getOrDefault("appId", ""));
        String openId = p.getOrDefault("openId", "");
        String token = p.getOrDefault("token", "");
        if (key == null || token.isEmpty() || !token.equals(md5(openId + key))) {
            return fail("unknown token");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        System.out.println("login " + openId);
        return "{\"code\":0,\"openID\":" + quote(openId) + ",\"timestamp\":" + quote(timestamp)
                + ",\"userType\":" + quote(p.getOrDefault("userType", "")) + ",\"serverSign\":" + quote(md5(openId + timestamp + serverKey)) + "}";
    }

    static String createOrder(Map<String, String> p) {
        String user = p.getOrDefault("user", "");
        if (user.isEmpty()) {
            return fail("no user");
        }
        int amount;
        try {
            amount = Integer.parseInt(p.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return fail("bad amount");
        }
        Map<String, String> order = new TreeMap<>(p);
        order.put("queryId", "PO" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + orderCount.incrementAndGet());
        order.put("month", YearMonth.now().toString());
        order.put("paid", "false");
        orders.add(order);
        System.out.println("order " + order);
        return "{\"code\":0,\"queryId\":" + quote(order.get("queryId")) + "}";
    }

    static String confirmOrders(Map<String, String> p) {
        int confirmed = 0;
        for (String id : p.getOrDefault("orderIds", "").split(",")) {
            synchronized (orders) {
                for (Map<String, String> order : orders) {
                    if (order.get("queryId").equals(id)) {
                        order.put("paid", "true");
                        confirmed++;
                    }
                }
            }
        }
        System.out.println("confirm " + p.get("orderIds") + ": " + confirmed);
        return confirmed == 0 ? fail("unknown order") : "{\"code\":0,\"confirmed\":" + confirmed + "}";
    }

    static String report(Map<String, String> p) {
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(p).entrySet()) {
            json.append(json.length() == 0 ? "{" : ",").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        reports.add(json.append('}').toString());
        System.out.println("report " + json);
        return "{\"code\":0}";
    }

    /** Reads the birth date from characters 7 to 14 of the 18-character ID number. */
    static String realName(Map<String, String> p) {
        String id = p.getOrDefault("idNumber", "");
        LocalDate birth;
        try {
            if (!id.matches("\\d{17}[\\dXx]")) {
                throw new IllegalArgumentException();
            }
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            return fail("invalid id number");
        }
        int age = Period.between(birth, LocalDate.now()).getYears();
        String state = age >= 18 ? "成年" : age < 8 ? "未成年小于8岁" : age < 16 ? "未成年8到16岁" : "未成年16到18岁";
        if (!p.getOrDefault("user", "").isEmpty()) {
            identityStates.put(p.get("user"), state);
        }
        System.out.println("realname " + p.get("user") + ": " + state);
        return "{\"code\":0,\"identityState\":" + quote(state) + "}";
    }

    static String userInfo(Map<String, String> p) {
        String user = p.getOrDefault("user", "");
        if (user.isEmpty()) {
            return fail("no user");
        }
        int total = 0;
        int monthly = 0;
        String month = YearMonth.now().toString();
        synchronized (orders) {
            for (Map<String, String> order : orders) {
                if (order.get("user").equals(user) && order.get("paid").equals("true")) {
                    int amount = Integer.parseInt(order.get("amount"));
                    total += amount;
                    monthly += order.get("month").equals(month) ? amount : 0;
                }
            }
        }
        return "{\"code\":0,\"totalSpend\":" + total + ",\"monthlySpend\":" + monthly
                + ",\"identityState\":" + quote(identityStates.getOrDefault(user, "游客")) + "}";
    }

    /** The sign is the vendor's: characters 8 to 24 of the MD5 of the sorted form data and the app's key. */
    static String wordCheck(Map<String, String> p) throws Exception {
        String key = appKeys.get(p.getOrDefault("appID", ""));
        if (key == null) {
            return "unknown app";
        }
        String sign = p.remove("sign");
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(p).entrySet()) {
            data.append(data.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        if (!md5(data + key).substring(8, 24).equals(sign)) {
            return fail("sign error");
        }
        String content = p.getOrDefault("content", "");
        int result = words.stream().anyMatch(content::contains) ? 1 : 0;
        System.out.println("word check " + result + ": " + content);
        return "{\"code\":0,\"result\":" + result + "}";
    }

    static Map<String, String> parse(String form) throws Exception {
        Map<String, String> params = new TreeMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String fail(String msg) {
        return "{\"code\":1,\"msg\":" + quote(msg) + "}";
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
