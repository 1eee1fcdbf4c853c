/*
 * Stand-in for the app's server (every URL ending in interface.php/index/...), which cannot be had
 * here. A small working replacement on a loopback port: it serves each endpoint the app calls from
 * the data file beside it (backend/data.json), and does the real work: paging, keyword search,
 * accounts with the request code checked, comments and feedback kept, version compare, content
 * pages, images, and the update download. The app reaches it as its HTTP proxy
 * (http.proxyHost/http.proxyPort), so no URL in the app changes; the host of a request is ignored.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {

	private static final int PAGE_SIZE = 5;

	private final HttpServer server;
	private final JsonObject data;
	private final List<JsonObject> users = new ArrayList<>();
	private final List<JsonObject> items = new ArrayList<>();
	private final Map<String, List<JsonObject>> comments = new HashMap<>();
	private final List<JsonObject> feedback = new ArrayList<>();

	/** Starts on 127.0.0.1 at the port given (0: a free one) with a fresh copy of the data. */
	public BackendServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
		for (JsonElement e : data.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			items.add(item);
			List<JsonObject> list = new ArrayList<>();
			if (item.has("comments")) {
				for (JsonElement c : item.getAsJsonArray("comments")) list.add(c.getAsJsonObject());
			}
			comments.put(str(item, "id"), list);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The feedback the app has sent, oldest first. */
	public synchronized List<JsonObject> feedback() {
		return new ArrayList<>(feedback);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		int api = path.indexOf("interface.php/index/");
		JsonObject item = item(path.replaceAll("^/(content|img)/|[._].*$", ""));
		try {
			if (api >= 0) {
				JsonObject reply;
				synchronized (this) {
					reply = api(path.substring(api + "interface.php/index/".length()), q);
				}
				if (reply == null) {
					send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else if (item != null && path.matches("/content/\\w+\\.html")) {
				String html = "<html><head><meta charset=\"utf-8\"><title>" + str(item, "title") + "</title></head><body><h3>"
						+ str(item, "title") + "</h3><p>" + str(item, "content") + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (item != null && path.matches("/img/\\w+_(aio|ad4|ad7|ios)\\.png")) {
				send(ex, 200, "image/png", image(path));
			} else if (path.matches("/download/app-[\\d.]+\\.apk")) {
				String text = "update package " + str(data, "version") + "\n";
				send(ex, 200, "application/vnd.android.package-archive", text.repeat(64).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject api(String name, Map<String, String> q) {
		switch (name) {
		case "information":
			if (q.containsKey("informationid")) return details(q.get("informationid"));
			return list(q.get("informationtype"), page(q.get("page")));
		case "infoimage":
			return topNews(q.get("informationtype"));
		case "getcomment":
			return commentPage(q.get("informationid"), page(q.containsKey("pagenum") ? q.get("pagenum") : q.get("page")));
		case "comment":
			return msg(comment(q) ? "0" : "1");
		case "loading":
			return login(q.get("username"), q.get("password"));
		case "register":
			return msg(register(q));
		case "update":
			return msg(update(q) ? "0" : "1");
		case "opinion":
			return msg(opinion(q) ? "1" : "0");
		case "search":
			return search(q.getOrDefault("keyword", ""), page(q.get("page")));
		case "wordhot":
			JsonArray words = new JsonArray();
			for (JsonElement w : data.getAsJsonArray("hotwords")) {
				JsonObject o = new JsonObject();
				o.add("keyword", w);
				words.add(o);
			}
			return result(words);
		case "checkversion":
			return checkVersion(q.getOrDefault("version", ""));
		default:
			return null;
		}
	}

	// ---- news, answers and top news

	private JsonObject list(String type, int page) {
		List<JsonObject> matching = select(i -> str(i, "type").equals(type));
		JsonArray out = new JsonArray();
		for (JsonObject i : page(matching, page)) {
			JsonObject o = pick(i, "id", "title", "date");
			if ("5".equals(type)) {
				o.add("author", i.get("author"));
			} else {
				o.add("source", i.get("source"));
				o.add("intro", i.get("intro"));
				o.addProperty("commentcount", String.valueOf(comments.get(str(i, "id")).size()));
				o.addProperty("img_aio", imagePath(i, "aio"));
			}
			out.add(o);
		}
		JsonObject reply = result(out);
		reply.addProperty("pagenum", pages(matching.size()));
		return reply;
	}

	private JsonObject topNews(String type) {
		JsonArray out = new JsonArray();
		for (JsonObject i : select(i -> str(i, "type").equals(type) && i.has("top"))) {
			JsonObject o = pick(i, "id", "title");
			for (String kind : new String[] { "ad4", "ad7", "ios" }) o.addProperty("img_" + kind, imagePath(i, kind));
			out.add(o);
		}
		return result(out);
	}

	private JsonObject details(String id) {
		JsonObject i = item(id);
		if (i == null) return msg("1");
		JsonObject o = pick(i, "id", "title", "author");
		o.addProperty("source", i.has("source") ? str(i, "source") : "");
		o.add("time", i.get("date"));
		boolean news = !str(i, "type").equals("5");
		o.addProperty("img_ad4", news ? imagePath(i, "ad4") : "");
		o.addProperty("img_ad7", news ? imagePath(i, "ad7") : "");
		o.addProperty("pagenum", String.valueOf(pages(comments.get(id).size())));
		o.addProperty("commentcount", String.valueOf(comments.get(id).size()));
		o.addProperty("url", str(data, "host") + "/content/" + id + ".html");
		return o;
	}

	private JsonObject search(String keyword, int page) {
		List<JsonObject> found = keyword.isEmpty() ? new ArrayList<>()
				: select(i -> !str(i, "type").equals("5") && str(i, "title").contains(keyword));
		JsonArray out = new JsonArray();
		for (JsonObject i : page(found, page)) out.add(pick(i, "id", "title", "source", "date"));
		JsonObject reply = result(out);
		reply.addProperty("pagenum", String.valueOf(found.isEmpty() ? 0 : pages(found.size())));
		return reply;
	}

	// ---- comments and feedback

	private JsonObject commentPage(String id, int page) {
		JsonArray out = new JsonArray();
		if (comments.containsKey(id)) {
			for (JsonObject c : page(comments.get(id), page)) out.add(c);
		}
		return result(out);
	}

	private boolean comment(Map<String, String> q) {
		JsonObject user = signedUser(q);
		String content = q.getOrDefault("content", "").trim();
		if (user == null || content.isEmpty() || !comments.containsKey(q.get("informationid"))) return false;
		JsonObject c = new JsonObject();
		c.addProperty("author", str(user, "name").isEmpty() ? str(user, "username") : str(user, "name"));
		c.addProperty("content", content);
		c.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		comments.get(q.get("informationid")).add(c);
		return true;
	}

	private boolean opinion(Map<String, String> q) {
		String content = q.getOrDefault("content", "").trim();
		if (content.isEmpty()) return false;
		JsonObject f = new JsonObject();
		f.addProperty("uid", q.getOrDefault("uid", ""));
		f.addProperty("author", q.getOrDefault("author", ""));
		f.addProperty("content", content);
		feedback.add(f);
		return true;
	}

	// ---- accounts

	private JsonObject login(String username, String password) {
		JsonObject user = user("username", username);
		JsonObject status = new JsonObject();
		boolean ok = user != null && str(user, "password").equals(password);
		status.addProperty("code", ok ? "0" : "1");
		JsonObject reply = new JsonObject();
		reply.add("status", status);
		reply.add("result", ok ? pick(user, "uid", "age", "name", "sex", "tags", "address") : new JsonObject());
		return reply;
	}

	private String register(Map<String, String> q) {
		String mail = q.getOrDefault("username", ""), phone = q.getOrDefault("phonenumber", "");
		String password = q.getOrDefault("password", "");
		if (mail.isEmpty() || phone.isEmpty() || password.isEmpty() || !md5(today() + mail + phone).equals(q.get("code"))) {
			return "2";
		}
		if (user("username", mail) != null) return "1";
		JsonObject user = new JsonObject();
		user.addProperty("uid", String.valueOf(users.size() + 1));
		user.addProperty("username", mail);
		user.addProperty("password", password);
		user.addProperty("phonenumber", phone);
		for (String field : new String[] { "name", "age", "tags", "address" }) user.addProperty(field, "");
		user.addProperty("sex", "0");
		users.add(user);
		return "0";
	}

	private boolean update(Map<String, String> q) {
		JsonObject user = signedUser(q);
		if (user == null) return false;
		for (String field : new String[] { "name", "sex", "age", "address", "tags" }) {
			user.addProperty(field, q.getOrDefault(field, ""));
		}
		return true;
	}

	/** The user named by uid, if the request's code is MD5(yyyy-MM-dd + uid + username). */
	private JsonObject signedUser(Map<String, String> q) {
		JsonObject user = user("uid", q.get("uid"));
		if (user == null || !md5(today() + str(user, "uid") + str(user, "username")).equals(q.get("code"))) return null;
		return user;
	}

	private JsonObject user(String field, String value) {
		for (JsonObject u : users) {
			if (str(u, field).equals(value)) return u;
		}
		return null;
	}

	// ---- update check

	private JsonObject checkVersion(String version) {
		JsonObject r = new JsonObject();
		String latest = str(data, "version");
		if (compareVersions(version, latest) < 0) {
			r.addProperty("msg", 1);
			r.addProperty("url", "http://127.0.0.1:" + port() + "/download/app-" + latest + ".apk");
		} else {
			r.addProperty("msg", 0);
		}
		return result(r);
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(number(x, i), number(y, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
	}

	// ---- helpers

	private JsonObject item(String id) {
		for (JsonObject i : items) {
			if (str(i, "id").equals(id)) return i;
		}
		return null;
	}

	private List<JsonObject> select(Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject i : items) {
			if (p.test(i)) out.add(i);
		}
		return out;
	}

	private String imagePath(JsonObject item, String kind) {
		return str(data, "host") + "/img/" + str(item, "id") + "_" + kind + ".png";
	}

	/** A solid PNG whose colour follows from the path, so that each image tells apart. */
	private static byte[] image(String path) throws IOException {
		int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		BufferedImage img = new BufferedImage(path.contains("_aio") ? 100 : 320, path.contains("_aio") ? 100 : 150,
				BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = (page - 1) * PAGE_SIZE;
		return from >= all.size() || from < 0 ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	private static int pages(int count) {
		return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	private static int page(String value) {
		return value == null || !value.matches("\\d+") ? 1 : Integer.parseInt(value);
	}

	private static JsonObject pick(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) o.addProperty(f, from.has(f) ? str(from, f) : "");
		return o;
	}

	private static JsonObject result(JsonElement value) {
		JsonObject o = new JsonObject();
		o.add("result", value);
		return o;
	}

	private static JsonObject msg(String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("msg", msg);
		return result(r);
	}

	private static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the stand-in alone: java backend.BackendServer [port]. */
	public static void main(String[] args) throws IOException {
		BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stand-in on 127.0.0.1:" + s.port());
	}
}
