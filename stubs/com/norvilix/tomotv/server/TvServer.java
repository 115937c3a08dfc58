package com.norvilix.tomotv.server;

import com.norvilix.tomotv.util.MyLog;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1:7010
 * (the port of {@code domain-svc.example:7010}; the hosts file given to the JVM points that name
 * here). Every answer is computed from the catalog data file beside this class (catalog.json),
 * from what earlier requests stored for a device (push tokens, content clicks, accepted receipts)
 * and from the request's own parameters. It also serves the files the catalog names: images under
 * the resourceDomain path {@code /res/}, content files (video, subtitle, zip) under their fileUrl
 * paths, and the static pages in files/.
 * <p>
 * The data folder is {@code stubs/com/norvilix/tomotv/server} under the working directory (the
 * project directory in tests and the start command), or the folder named by the system property
 * {@code tvserver.dir}. State lives in memory; {@link #reset()} clears it.
 */
public final class TvServer {

	/** Port of the domain server the app asks first; its answer makes every later request come here too. */
	public static final int PORT = 7010;

	private static final String TAG = "TvServer";
	private static final String DIR_PROPERTY = "tvserver.dir";
	private static final String DEFAULT_DIR = "stubs/com/norvilix/tomotv/server";
	private static final String DEFAULT_BASE = "http://domain-svc.example:" + PORT;
	/** Asks a server started by another class loader of this JVM (another Robolectric sandbox) to let the port go. */
	private static final String STOP_PATH = "_tvserver/stop";
	private static final String BASE_PLACEHOLDER = "${base}";

	private static final int STATUS_OK = 0;
	private static final int STATUS_ALREADY = 1;
	private static final int STATUS_UNKNOWN = 2;
	private static final int STATUS_BAD_RECEIPT = 3;

	private static final String KIND_PACKAGE = "package";
	private static final String KIND_PERIOD = "period";

	private static HttpServer m_Server;
	private static ExecutorService m_Executor;
	private static File m_DataDir;
	private static JSONObject m_Catalog;
	/** Served path of each content file the catalog names, to its file in files/. */
	private static Map<String, String> m_ContentFiles;

	private static final Map<String, String> m_PushTokens = new LinkedHashMap<String, String>();
	private static final List<ClickRecord> m_Clicks = new ArrayList<ClickRecord>();
	private static final List<PurchaseRecord> m_Purchases = new ArrayList<PurchaseRecord>();
	private static final List<String> m_RequestLog = new ArrayList<String>();
	private static final Map<String, Object> m_VersionOverrides = new LinkedHashMap<String, Object>();
	private static final Set<String> m_FailingPrefixes = new LinkedHashSet<String>();
	/** Path prefix of the files served slowly (null: none), and the pause in the middle of each. */
	private static String m_strSlowPrefix;
	private static long m_lSlowPauseMs;

	private TvServer() {
	}

	/** One content id the app reported through the content click request. */
	public static final class ClickRecord {
		public final String m_strStoreId;
		public final String m_strDeviceId;
		public final String m_strType;
		public final int m_nPackageId;
		public final int m_nContentId;

		ClickRecord(String storeId, String deviceId, String type, int packageId, int contentId) {
			m_strStoreId = storeId;
			m_strDeviceId = deviceId;
			m_strType = type;
			m_nPackageId = packageId;
			m_nContentId = contentId;
		}

		@Override
		public String toString() {
			return "click " + m_strType + " " + m_nPackageId + ":" + m_nContentId + " device " + m_strDeviceId;
		}
	}

	/** A receipt the server accepted and recorded for a device: a package or a period item. */
	public static final class PurchaseRecord {
		/** "package" (V3 receipt) or "period" (period receipt or subscription check). */
		public final String m_strKind;
		public final String m_strStoreId;
		public final String m_strDeviceId;
		/** Package id or period item id. */
		public final int m_nId;
		public final String m_strProductId;
		public final String m_strOrderId;
		public final long m_lPurchaseTime;
		/** End of the period in ms, -1 for a package. */
		public final long m_lExpire;
		/** The period item's purchaseTypeSubs ("SUBS" or "PAID"), null for a package. */
		public final String m_strPeriodType;

		PurchaseRecord(String kind, String storeId, String deviceId, int id, String productId, String orderId,
				long purchaseTime, long expire, String periodType) {
			m_strKind = kind;
			m_strStoreId = storeId;
			m_strDeviceId = deviceId;
			m_nId = id;
			m_strProductId = productId;
			m_strOrderId = orderId;
			m_lPurchaseTime = purchaseTime;
			m_lExpire = expire;
			m_strPeriodType = periodType;
		}

		@Override
		public String toString() {
			return m_strKind + " " + m_nId + " (" + m_strProductId + ") device " + m_strDeviceId + (m_lExpire > 0 ? " until " + m_lExpire : "");
		}
	}

	/** An answer other than 200, for a request the server can't serve. */
	private static final class HttpError extends Exception {
		final int m_nCode;

		HttpError(int code, String msg) {
			super(msg);
			m_nCode = code;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Control for tests and the start command

	/**
	 * Starts the server on 127.0.0.1:7010 unless it runs already. A server of another class loader
	 * in this JVM (another Robolectric sandbox) is asked to stop first.
	 */
	public static synchronized void start() {
		if (m_Server != null)
			return;
		if (m_Catalog == null)
			loadCatalog();

		HttpServer server = bind();
		server.createContext("/", TvServer::handle);
		m_Executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "TvServer");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(m_Executor);
		// The dispatcher thread takes the daemon flag of the thread that starts it, so a daemon
		// thread starts it and the server never holds the JVM open.
		Thread starter = new Thread(server::start, "TvServer-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		m_Server = server;
	}

	/** Stops the server; state is kept until {@link #reset()}. */
	public static synchronized void stop() {
		if (m_Server != null) {
			m_Server.stop(0);
			m_Server = null;
		}
		if (m_Executor != null) {
			m_Executor.shutdownNow();
			m_Executor = null;
		}
	}

	/** Clears push tokens, clicks, purchases, the request log, overrides and failures, and rereads the catalog. */
	public static synchronized void reset() {
		m_PushTokens.clear();
		m_Clicks.clear();
		m_Purchases.clear();
		m_RequestLog.clear();
		m_VersionOverrides.clear();
		m_FailingPrefixes.clear();
		m_strSlowPrefix = null;
		loadCatalog();
	}

	/** Device id to the push token last registered for it. */
	public static synchronized Map<String, String> getPushTokens() {
		return new LinkedHashMap<String, String>(m_PushTokens);
	}

	public static synchronized List<ClickRecord> getClicks() {
		return new ArrayList<ClickRecord>(m_Clicks);
	}

	public static synchronized List<PurchaseRecord> getPurchases() {
		return new ArrayList<PurchaseRecord>(m_Purchases);
	}

	/** Every request in arrival order, as "METHOD path[?query]" with the path's leading slash dropped. */
	public static synchronized List<String> getRequestLog() {
		return new ArrayList<String>(m_RequestLog);
	}

	/**
	 * Replaces one field of the version answer (e.g. "lastVer", "force", "event"); a null value
	 * leaves the field out. Values are put as they are (String, Number, Boolean, JSONObject, JSONArray).
	 */
	public static synchronized void setVersionOverride(String key, Object value) {
		m_VersionOverrides.put(key, value);
	}

	/**
	 * Makes every request whose path (without the leading slash) starts with the prefix answer
	 * HTTP 500, e.g. "v1/tomoapp/category". A null prefix clears all failures.
	 */
	public static synchronized void setFailing(String pathPrefix) {
		if (pathPrefix == null)
			m_FailingPrefixes.clear();
		else
			m_FailingPrefixes.add(pathPrefix.startsWith("/") ? pathPrefix.substring(1) : pathPrefix);
	}

	/**
	 * Serves the files whose path starts with the prefix slowly, in ten pieces with the pause after
	 * each (a download that can be watched and stopped). A null prefix serves every file at once
	 * again.
	 */
	public static synchronized void setSlow(String pathPrefix, long lPauseMs) {
		m_strSlowPrefix = pathPrefix;
		m_lSlowPauseMs = lPauseMs;
	}

	/**
	 * Sets a field of a single in the catalog until {@link #reset()}, e.g. "evtUseYn" or
	 * "evtEndDate" to make it a share-event single.
	 */
	public static synchronized void setSingleField(int id, String key, Object value) {
		try {
			findById("singles", id).put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException("no single " + id, e);
		}
	}

	// ------------------------------------------------------------------------------------------
	// Server plumbing

	private static HttpServer bind() {
		InetSocketAddress addr = new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT);
		boolean bAskedToStop = false;
		long deadline = System.currentTimeMillis() + 5000;
		while (true) {
			try {
				return HttpServer.create(addr, 0);
			} catch (BindException e) {
				if (!bAskedToStop) {
					askOtherServerToStop();
					bAskedToStop = true;
				}
				if (System.currentTimeMillis() > deadline)
					throw new IllegalStateException("Port " + PORT + " on 127.0.0.1 is in use", e);
				try {
					Thread.sleep(50);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw new IllegalStateException(ie);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Can't open port " + PORT, e);
			}
		}
	}

	private static void askOtherServerToStop() {
		try {
			URL url = new URL("http://127.0.0.1:" + PORT + "/" + STOP_PATH);
			HttpURLConnection con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
			con.setRequestMethod("POST");
			con.setConnectTimeout(2000);
			con.setReadTimeout(2000);
			con.getResponseCode();
			con.disconnect();
		} catch (IOException e) {
			MyLog.e(TAG, "stop request: " + e);
		}
	}

	/** Lets the port go when a server of another class loader asks for it. */
	private static void handleStop(HttpExchange ex) throws IOException {
		if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
			sendText(ex, 403, "forbidden");
			return;
		}
		final HttpServer server;
		synchronized (TvServer.class) {
			server = m_Server;
		}
		sendText(ex, 200, "stopping");
		Thread t = new Thread(() -> {
			synchronized (TvServer.class) {
				if (m_Server == server && server != null)
					stop();
			}
		}, "TvServer-stop");
		t.setDaemon(true);
		t.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "" : uri.getPath();
			while (path.startsWith("/"))
				path = path.substring(1);
			String query = uri.getRawQuery();
			byte[] body = ex.getRequestBody().readAllBytes();

			if (path.equals(STOP_PATH)) {
				handleStop(ex);
				return;
			}

			Object answer;
			synchronized (TvServer.class) {
				m_RequestLog.add(method + " " + path + (query != null ? "?" + query : ""));
				for (String prefix : m_FailingPrefixes) {
					if (path.startsWith(prefix))
						throw new HttpError(500, "failing on purpose: " + prefix);
				}
				answer = route(method, path, new String(body, StandardCharsets.UTF_8), baseUrl(ex));
			}
			if (answer != null) {
				sendBytes(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				serveFile(ex, method, path);
			}
		} catch (HttpError e) {
			sendText(ex, e.m_nCode, e.getMessage());
		} catch (Exception e) {
			MyLog.e(TAG, "error: " + e);
			sendText(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** This server as the client named it, e.g. http://domain-svc.example:7010 (no trailing slash). */
	private static String baseUrl(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return host == null || host.isEmpty() ? DEFAULT_BASE : "http://" + host;
	}

	private static void sendText(HttpExchange ex, int code, String text) throws IOException {
		sendBytes(ex, code, "text/plain; charset=utf-8", String.valueOf(text).getBytes(StandardCharsets.UTF_8));
	}

	private static void sendBytes(HttpExchange ex, int code, String contentType, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(data);
			os.close();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Catalog

	private static File dataDir() {
		String dir = System.getProperty(DIR_PROPERTY);
		if (dir != null && !dir.isEmpty())
			return new File(dir);
		return new File(System.getProperty("user.dir"), DEFAULT_DIR);
	}

	private static void loadCatalog() {
		File dir = dataDir();
		File file = new File(dir, "catalog.json");
		try {
			JSONObject catalog = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			Map<String, String> contentFiles = new LinkedHashMap<String, String>();
			JSONArray singles = catalog.getJSONArray("singles");
			for (int i = 0; i < singles.length(); i++) {
				JSONObject single = singles.getJSONObject(i);
				if (!single.isNull("file"))
					contentFiles.put(single.getString("file"), single.getString("source"));
			}
			m_DataDir = dir;
			m_Catalog = catalog;
			m_ContentFiles = contentFiles;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("Can't read the server catalog " + file.getAbsolutePath()
					+ " (run from the project directory or set -D" + DIR_PROPERTY + ")", e);
		}
	}

	/** A copy of a catalog value with ${base} replaced by this server's address. */
	private static Object expand(Object value, String base) throws JSONException {
		if (value instanceof JSONObject)
			return new JSONObject(value.toString().replace(BASE_PLACEHOLDER, base));
		if (value instanceof JSONArray)
			return new JSONArray(value.toString().replace(BASE_PLACEHOLDER, base));
		if (value instanceof String)
			return ((String) value).replace(BASE_PLACEHOLDER, base);
		return value;
	}

	private static JSONObject findById(String listName, int id) throws JSONException {
		JSONArray list = m_Catalog.getJSONArray(listName);
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (item.getInt("id") == id)
				return item;
		}
		return null;
	}

	/** Newest modifyDate of products, packages and singles: the product metadata version. */
	private static long lastModifiedProduct() throws JSONException {
		long max = 0;
		for (String listName : new String[] { "products", "categoryProducts", "packages", "singles" }) {
			JSONArray list = m_Catalog.getJSONArray(listName);
			for (int i = 0; i < list.length(); i++)
				max = Math.max(max, list.getJSONObject(i).getLong("modifyDate"));
		}
		return max;
	}

	// ------------------------------------------------------------------------------------------
	// Routing

	/**
	 * Values of the '*' segments when the path has the pattern's segments, else null. For example
	 * "v1/push/unregister/tomotv/d1" against "v1/push/unregister/tomotv/*" gives ["d1"].
	 */
	private static String[] match(String[] segs, String pattern) {
		String[] pat = pattern.split("/");
		if (segs.length != pat.length)
			return null;
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < pat.length; i++) {
			if (pat[i].equals("*"))
				values.add(segs[i]);
			else if (!pat[i].equals(segs[i]))
				return null;
		}
		return values.toArray(new String[0]);
	}

	private static void requireMethod(String method, String expected) throws HttpError {
		if (!expected.equals(method))
			throw new HttpError(405, "use " + expected);
	}

	private static int parseId(String value) throws HttpError {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new HttpError(400, "not a number: " + value);
		}
	}

	/** The JSON answer of an API path, or null when the path names no API (then it is a file). */
	private static Object route(String method, String path, String body, String base) throws Exception {
		String[] segs = path.split("/", -1);
		String[] p;

		if ((p = match(segs, "api/domain/*/*")) != null || (p = match(segs, "api/domain/*/*/*")) != null) {
			requireMethod(method, "GET");
			return domain(p[0], p.length > 2 ? p[2] : null, base);
		}
		if ((p = match(segs, "v1/tomoapp/tomotv/*/*/*")) != null) {
			requireMethod(method, "GET");
			return version(p[2], base);
		}
		if ((p = match(segs, "v1/tomoapp/data/period/tomotv/*/*")) != null) {
			requireMethod(method, "GET");
			return expand(m_Catalog.getJSONArray("periods"), base);
		}
		if ((p = match(segs, "v1/tomoapp/sos/tomotv/*/*")) != null) {
			requireMethod(method, "GET");
			return expand(m_Catalog.getJSONArray("sos"), base);
		}
		if ((p = match(segs, "v1/tomoapp/data/product2/tomotv/*/*/*")) != null) {
			requireMethod(method, "GET");
			JSONObject o = new JSONObject();
			o.put("products", expand(m_Catalog.getJSONArray("products"), base));
			o.put("categoryProducts", expand(m_Catalog.getJSONArray("categoryProducts"), base));
			return o;
		}
		if ((p = match(segs, "v1/tomoapp/category/tomotv/*/*")) != null) {
			requireMethod(method, "GET");
			return expand(m_Catalog.getJSONArray("mains"), base);
		}
		if ((p = match(segs, "v1/tomoapp/data/pkg2/tomotv/*/*/*")) != null) {
			requireMethod(method, "GET");
			return singlesAndPackages(base);
		}
		if ((p = match(segs, "v1/tomoapp/data/pkg2/tomotv/*/*")) != null) {
			requireMethod(method, "GET");
			return packageContentInfo(parseId(p[1]), base);
		}
		if ((p = match(segs, "v1/push/register/tomotv/*/*/*/*")) != null) {
			requireMethod(method, "POST");
			return pushRegister(p[1], p[3]);
		}
		if ((p = match(segs, "v1/push/register/tomotv/*/*/*")) != null) {
			requireMethod(method, "POST");
			return pushRegister(p[1], p[2]);
		}
		if ((p = match(segs, "v1/push/unregister/tomotv/*")) != null) {
			requireMethod(method, "POST");
			m_PushTokens.remove(p[0]);
			return status(STATUS_OK, "");
		}
		if ((p = match(segs, "v1/content/click/tomotv/*/*/*")) != null) {
			requireMethod(method, "POST");
			return contentClick(p[0], p[1], p[2], body);
		}
		if ((p = match(segs, "v1/tomoapp/purchase/check/tomotv/*/*/*")) != null) {
			requireMethod(method, "GET");
			return packageCheck(p[1], parseId(p[2]));
		}
		if ((p = match(segs, "v1/purchase/period/check/tomotv/*/*/*")) != null) {
			requireMethod(method, "GET");
			return periodCheck(p[1], parseId(p[2]));
		}
		if ((p = match(segs, "v1/tomoapp/purchase/V3/*/tomotv/*/*")) != null) {
			requireMethod(method, "POST");
			return packageReceipt(p[0], p[1], parseId(p[2]), body, base);
		}
		if ((p = match(segs, "v1/purchase/period/*/tomotv/*/*")) != null) {
			requireMethod(method, "POST");
			return periodReceipt(p[0], p[1], parseId(p[2]), body);
		}
		if ((p = match(segs, "v1/account/period/check/tomotv/*/*/*")) != null) {
			requireMethod(method, "POST");
			return subscriptionCheck(p[0], p[1], parseId(p[2]), body);
		}
		if (segs.length > 0 && (segs[0].equals("v1") || segs[0].equals("api")))
			throw new HttpError(404, "no such API: " + path);
		return null;
	}

	// ------------------------------------------------------------------------------------------
	// Answers

	private static JSONObject status(int status, String fault) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("status", status);
		o.put("fault", fault);
		return o;
	}

	private static JSONObject domain(String appId, String country, String base) throws JSONException {
		boolean bKnown = appId.equals(m_Catalog.getString("appId"));
		JSONObject ret = new JSONObject();
		ret.put("code", bKnown ? 0 : 1);
		ret.put("msg", bKnown ? "" : "unknown app " + appId);
		JSONObject o = new JSONObject();
		o.put("ret", ret);
		if (bKnown) {
			o.put("ip", "127.0.0.1");
			o.put("country", country != null ? country : m_Catalog.getString("country"));
			o.put("http", base);
			o.put("cdnurl+", base + "/res/");
		}
		return o;
	}

	private static JSONObject version(String deviceId, String base) throws JSONException {
		JSONObject c = m_Catalog;
		JSONObject o = new JSONObject();
		o.put("lastVer", c.getString("lastVer"));
		o.put("resourceDomain", base + "/res/");
		o.put("lastModifiedCategory", c.getLong("lastModifiedCategory"));
		o.put("lastModifiedProduct", lastModifiedProduct());
		o.put("description", c.getString("description"));
		o.put("url", expand(c.getString("url"), base));
		o.put("force", c.getString("force"));
		o.put("forceRestore", c.getString("forceRestore"));
		PurchaseRecord period = activePeriod(deviceId);
		if (period != null) {
			o.put("periodExpire", period.m_lExpire);
			o.put("periodType", period.m_strPeriodType);
		}
		o.put("adYn", period != null ? "N" : "Y");
		o.put("badge", expand(c.getJSONArray("badge"), base));
		o.put("topLink", expand(c.getJSONObject("topLink"), base));
		o.put("event", expand(c.getJSONObject("event"), base));
		o.put("promotion", expand(c.getJSONObject("promotion"), base));
		for (Map.Entry<String, Object> e : m_VersionOverrides.entrySet()) {
			if (e.getValue() == null)
				o.remove(e.getKey());
			else
				o.put(e.getKey(), e.getValue());
		}
		return o;
	}

	private static JSONObject singleMeta(JSONObject single, String base) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", single.getInt("id"));
		o.put("modifyDate", single.getLong("modifyDate"));
		o.put("version", single.getLong("version"));
		o.put("title", single.getString("title"));
		o.put("icon", single.getString("icon"));
		if (!single.isNull("file"))
			o.put("fileUrl", base + "/" + single.getString("file"));
		o.put("evtUseYn", single.optString("evtUseYn", "N"));
		// a share event's dates and image, when the single has one
		for (String key : new String[] { "evtStartDate", "evtEndDate", "evtImage" })
			if (single.has(key))
				o.put(key, single.get(key));
		o.put("point", single.getInt("point"));
		return o;
	}

	private static JSONObject singlesAndPackages(String base) throws JSONException {
		JSONArray singles = new JSONArray();
		JSONArray catalogSingles = m_Catalog.getJSONArray("singles");
		for (int i = 0; i < catalogSingles.length(); i++)
			singles.put(singleMeta(catalogSingles.getJSONObject(i), base));

		JSONArray packages = new JSONArray();
		JSONArray catalogPackages = m_Catalog.getJSONArray("packages");
		for (int i = 0; i < catalogPackages.length(); i++) {
			JSONObject pkg = catalogPackages.getJSONObject(i);
			JSONObject o = new JSONObject();
			o.put("id", pkg.getInt("id"));
			o.put("modifyDate", pkg.getLong("modifyDate"));
			o.put("title", pkg.getString("title"));
			o.put("type", pkg.getString("type"));
			if (!pkg.isNull("iap"))
				o.put("iap", pkg.getInt("iap"));
			o.put("singles", new JSONArray(pkg.getJSONArray("singles").toString()));
			packages.put(o);
		}

		JSONObject o = new JSONObject();
		o.put("single", singles);
		o.put("packages", packages);
		return o;
	}

	/** The content files of a package's singles, as the purchase answers and the test screen list them. */
	private static JSONArray contentInfo(JSONObject pkg, String base) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray ids = pkg.getJSONArray("singles");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject single = findById("singles", ids.getInt(i));
			if (single == null)
				continue;
			JSONObject o = new JSONObject();
			o.put("pId", single.getInt("id"));
			if (!single.isNull("file")) {
				o.put("fileUrl", base + "/" + single.getString("file"));
				o.put("storage", "http");
				o.put("filePath", single.getString("file"));
				o.put("fileSize", String.valueOf(new File(new File(m_DataDir, "files"), single.getString("source")).length()));
			}
			o.put("version", String.valueOf(single.getLong("version")));
			result.put(o);
		}
		return result;
	}

	private static JSONObject packageContentInfo(int packageId, String base) throws JSONException {
		JSONObject pkg = findById("packages", packageId);
		if (pkg == null)
			return status(STATUS_UNKNOWN, "Unknown package " + packageId);
		JSONObject o = status(STATUS_OK, "");
		o.put("result", contentInfo(pkg, base));
		return o;
	}

	private static JSONObject pushRegister(String deviceId, String token) throws JSONException {
		if (token.isEmpty() || token.equals("null"))
			return status(STATUS_UNKNOWN, "No push token");
		m_PushTokens.put(deviceId, token);
		return status(STATUS_OK, "");
	}

	private static JSONObject contentClick(String storeId, String deviceId, String type, String body) throws JSONException {
		List<ClickRecord> clicks = new ArrayList<ClickRecord>();
		try {
			JSONArray packages = new JSONObject(body).getJSONArray("packageIds");
			for (int i = 0; i < packages.length(); i++) {
				JSONObject pkg = packages.getJSONObject(i);
				JSONArray contents = pkg.getJSONArray("contentIds");
				for (int j = 0; j < contents.length(); j++)
					clicks.add(new ClickRecord(storeId, deviceId, type, pkg.getInt("packageId"),
							contents.getJSONObject(j).getInt("contentId")));
			}
		} catch (JSONException e) {
			return status(STATUS_UNKNOWN, "Bad click body: " + e.getMessage());
		}
		m_Clicks.addAll(clicks);
		return status(STATUS_OK, "");
	}

	private static boolean hasPackage(String deviceId, int packageId) {
		for (PurchaseRecord r : m_Purchases) {
			if (r.m_strKind.equals(KIND_PACKAGE) && r.m_strDeviceId.equals(deviceId) && r.m_nId == packageId)
				return true;
		}
		return false;
	}

	/** The device's period purchase that ends last, if it has not ended yet. */
	private static PurchaseRecord activePeriod(String deviceId) {
		PurchaseRecord best = null;
		for (PurchaseRecord r : m_Purchases) {
			if (r.m_strKind.equals(KIND_PERIOD) && r.m_strDeviceId.equals(deviceId) && (best == null || r.m_lExpire > best.m_lExpire))
				best = r;
		}
		return best != null && best.m_lExpire > System.currentTimeMillis() ? best : null;
	}

	/** Sum of the points of a package's singles: what the package costs in points. */
	private static int packagePoints(JSONObject pkg) throws JSONException {
		int sum = 0;
		JSONArray ids = pkg.getJSONArray("singles");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject single = findById("singles", ids.getInt(i));
			if (single != null)
				sum += single.getInt("point");
		}
		return sum;
	}

	private static JSONObject packageCheck(String deviceId, int packageId) throws JSONException {
		JSONObject pkg = findById("packages", packageId);
		if (pkg == null || pkg.isNull("iap"))
			return status(STATUS_UNKNOWN, pkg == null ? "Unknown package " + packageId : "Package " + packageId + " is free");
		JSONObject o = hasPackage(deviceId, packageId) ? status(STATUS_ALREADY, "This package has already been purchased.")
				: status(STATUS_OK, "");
		o.put("point", packagePoints(pkg));
		return o;
	}

	private static JSONObject periodCheck(String deviceId, int periodId) throws JSONException {
		JSONObject period = findById("periods", periodId);
		if (period == null)
			return status(STATUS_UNKNOWN, "Unknown period item " + periodId);
		JSONObject o = activePeriod(deviceId) != null ? status(STATUS_ALREADY, "A period pass is already active.")
				: status(STATUS_OK, "");
		o.put("point", period.optInt("pointReward", 0));
		return o;
	}

	/** The receipt object of a purchase body: {"receipt":{...},"signature":"..."} or a flat receipt. */
	private static JSONObject receiptOf(String body) {
		try {
			JSONObject root = new JSONObject(body);
			Object receipt = root.opt("receipt");
			if (receipt instanceof JSONObject)
				return (JSONObject) receipt;
			if (receipt instanceof String)
				return new JSONObject((String) receipt);
			return root;
		} catch (JSONException e) {
			return null;
		}
	}

	private static String productIdOf(JSONObject receipt) {
		String productId = receipt.optString("productId", "");
		return productId.isEmpty() ? receipt.optString("sku", "") : productId;
	}

	private static String orderIdOf(JSONObject receipt) {
		String orderId = receipt.optString("orderId", "");
		return orderId.isEmpty() ? receipt.optString("receiptId", "") : orderId;
	}

	private static long purchaseTimeOf(JSONObject receipt) {
		long time = receipt.optLong("purchaseTime", 0);
		return time > 0 ? time : System.currentTimeMillis();
	}

	private static long periodEnd(long start, String periodType, int value) {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.setTimeInMillis(start);
		if ("MONTH".equals(periodType))
			cal.add(Calendar.MONTH, value);
		else if ("YEAR".equals(periodType))
			cal.add(Calendar.YEAR, value);
		else if ("WEEK".equals(periodType))
			cal.add(Calendar.DAY_OF_MONTH, 7 * value);
		else
			cal.add(Calendar.DAY_OF_MONTH, value);
		return cal.getTimeInMillis();
	}

	private static JSONObject packageReceipt(String storeId, String deviceId, int packageId, String body, String base)
			throws JSONException {
		JSONObject pkg = findById("packages", packageId);
		JSONObject product = pkg == null || pkg.isNull("iap") ? null : findById("products", pkg.getInt("iap"));
		if (product == null)
			return status(STATUS_UNKNOWN, "No product for package " + packageId);
		JSONObject receipt = receiptOf(body);
		if (receipt == null)
			return status(STATUS_BAD_RECEIPT, "Unreadable receipt");
		String productId = productIdOf(receipt);
		if (productId.isEmpty() || !(productId.equals(product.optString("storeIapId")) || productId.equals(product.optString("dcIapId"))))
			return status(STATUS_BAD_RECEIPT, "The receipt is not for package " + packageId);

		if (!hasPackage(deviceId, packageId))
			m_Purchases.add(new PurchaseRecord(KIND_PACKAGE, storeId, deviceId, packageId, productId, orderIdOf(receipt),
					purchaseTimeOf(receipt), -1, null));
		JSONObject o = status(STATUS_OK, "");
		o.put("point", packagePoints(pkg));
		o.put("adYn", activePeriod(deviceId) != null ? "N" : "Y");
		o.put("result", contentInfo(pkg, base));
		return o;
	}

	/** Records a period receipt and gives the answer fields of the period it bought. */
	private static PurchaseRecord recordPeriod(String storeId, String deviceId, JSONObject period, JSONObject receipt)
			throws JSONException {
		long start = purchaseTimeOf(receipt);
		PurchaseRecord r = new PurchaseRecord(KIND_PERIOD, storeId, deviceId, period.getInt("id"), productIdOf(receipt),
				orderIdOf(receipt), start, periodEnd(start, period.getString("periodType"), period.getInt("periodValue")),
				period.getString("purchaseTypeSubs"));
		m_Purchases.add(r);
		return r;
	}

	private static void putPeriod(JSONObject o, PurchaseRecord r) throws JSONException {
		o.put("initiationTimestampMsec", r.m_lPurchaseTime);
		o.put("validUntilTimestampMsec", r.m_lExpire);
		o.put("periodExpire", r.m_lExpire);
		o.put("periodType", r.m_strPeriodType);
		o.put("autoRenewing", "SUBS".equals(r.m_strPeriodType));
	}

	private static JSONObject periodReceipt(String storeId, String deviceId, int periodId, String body) throws JSONException {
		JSONObject period = findById("periods", periodId);
		if (period == null)
			return status(STATUS_UNKNOWN, "Unknown period item " + periodId);
		JSONObject receipt = receiptOf(body);
		if (receipt == null)
			return status(STATUS_BAD_RECEIPT, "Unreadable receipt");
		String productId = productIdOf(receipt);
		if (productId.isEmpty() || !productId.equals(period.getJSONObject("price").optString("storeIapId")))
			return status(STATUS_BAD_RECEIPT, "The receipt is not for period item " + periodId);

		PurchaseRecord r = null;
		String orderId = orderIdOf(receipt);
		for (PurchaseRecord old : m_Purchases) {
			if (old.m_strKind.equals(KIND_PERIOD) && old.m_strDeviceId.equals(deviceId) && old.m_nId == periodId
					&& !orderId.isEmpty() && orderId.equals(old.m_strOrderId))
				r = old;
		}
		if (r == null)
			r = recordPeriod(storeId, deviceId, period, receipt);
		JSONObject o = status(STATUS_OK, "");
		o.put("point", period.optInt("pointReward", 0));
		o.put("adYn", "N");
		o.put("result", new JSONArray());
		putPeriod(o, r);
		return o;
	}

	private static JSONObject subscriptionCheck(String storeId, String deviceId, int subsId, String body) throws JSONException {
		JSONObject receipt = receiptOf(body);
		String productId = receipt == null ? "" : productIdOf(receipt);

		PurchaseRecord r = null;
		for (PurchaseRecord old : m_Purchases) {
			if (old.m_strKind.equals(KIND_PERIOD) && old.m_strDeviceId.equals(deviceId)
					&& (old.m_nId == subsId || (!productId.isEmpty() && productId.equals(old.m_strProductId)))
					&& (r == null || old.m_lExpire > r.m_lExpire))
				r = old;
		}
		if (r == null && !productId.isEmpty()) {
			// A receipt not seen yet is accepted when it names a period product of the catalog.
			JSONArray periods = m_Catalog.getJSONArray("periods");
			for (int i = 0; i < periods.length() && r == null; i++) {
				JSONObject period = periods.getJSONObject(i);
				if (productId.equals(period.getJSONObject("price").optString("storeIapId")))
					r = recordPeriod(storeId, deviceId, period, receipt);
			}
		}
		if (r == null)
			return status(STATUS_ALREADY, "No period purchase for this device");
		JSONObject o = status(STATUS_OK, "");
		o.put("kind", "androidpublisher#subscriptionPurchase");
		putPeriod(o, r);
		o.remove("periodExpire");
		return o;
	}

	// ------------------------------------------------------------------------------------------
	// Files

	private static File resolveFile(String path) throws IOException {
		File filesDir = new File(m_DataDir, "files").getCanonicalFile();
		String source;
		synchronized (TvServer.class) {
			source = m_ContentFiles.get(path);
			if (source == null && path.endsWith(".srt")) {
				// The subtitle beside a video: same base name, taken from beside the video's source.
				String stem = path.substring(0, path.length() - 4);
				for (Map.Entry<String, String> e : m_ContentFiles.entrySet()) {
					String file = e.getKey();
					int dot = file.lastIndexOf('.');
					if (dot > 0 && file.substring(0, dot).equals(stem)) {
						String src = e.getValue();
						int srcDot = src.lastIndexOf('.');
						source = (srcDot > 0 ? src.substring(0, srcDot) : src) + ".srt";
					}
				}
			}
		}
		File f = new File(filesDir, source != null ? source : path).getCanonicalFile();
		if (!f.getPath().startsWith(filesDir.getPath() + File.separator))
			return null;
		return f.isFile() ? f : null;
	}

	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".html"))
			return "text/html; charset=utf-8";
		if (lower.endsWith(".png"))
			return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			return "image/jpeg";
		if (lower.endsWith(".mp4"))
			return "video/mp4";
		if (lower.endsWith(".srt"))
			return "application/x-subrip";
		if (lower.endsWith(".zip"))
			return "application/zip";
		if (lower.endsWith(".json"))
			return "application/json; charset=utf-8";
		return "application/octet-stream";
	}

	/** Serves a file with byte ranges ("bytes=a-b", "bytes=a-", "bytes=-n"), as the downloaders resume with them. */
	private static void serveFile(HttpExchange ex, String method, String path) throws IOException, HttpError {
		if (!method.equals("GET") && !method.equals("HEAD"))
			throw new HttpError(405, "use GET");
		File f = resolveFile(path);
		if (f == null)
			throw new HttpError(404, "not found: " + path);

		long len = f.length();
		long start = 0;
		long end = len - 1;
		int code = 200;
		Headers headers = ex.getResponseHeaders();
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String spec = range.substring("bytes=".length()).trim();
			int minus = spec.indexOf('-');
			try {
				if (minus == 0) {
					start = Math.max(0, len - Long.parseLong(spec.substring(1)));
				} else if (minus > 0) {
					start = Long.parseLong(spec.substring(0, minus));
					if (minus < spec.length() - 1)
						end = Math.min(len - 1, Long.parseLong(spec.substring(minus + 1)));
				}
			} catch (NumberFormatException e) {
				start = 0;
				end = len - 1;
			}
			if (start >= len || start > end) {
				headers.set("Content-Range", "bytes */" + len);
				ex.sendResponseHeaders(416, -1);
				return;
			}
			code = 206;
			headers.set("Content-Range", "bytes " + start + "-" + end + "/" + len);
		}
		headers.set("Content-Type", contentType(f.getName()));
		headers.set("Accept-Ranges", "bytes");
		long count = end - start + 1;
		if (method.equals("HEAD") || count <= 0) {
			ex.sendResponseHeaders(code, -1);
			return;
		}
		long lPiece = count, lPauseMs = 0;
		synchronized (TvServer.class) {
			if (m_strSlowPrefix != null && path.startsWith(m_strSlowPrefix)) {
				lPiece = Math.max(1, count / 10);
				lPauseMs = m_lSlowPauseMs;
			}
		}
		ex.sendResponseHeaders(code, count);
		try (RandomAccessFile raf = new RandomAccessFile(f, "r"); OutputStream os = ex.getResponseBody()) {
			raf.seek(start);
			byte[] buffer = new byte[8192];
			long left = count;
			while (left > 0) {
				int n = raf.read(buffer, 0, (int) Math.min(Math.min(buffer.length, lPiece), left));
				if (n < 0)
					break;
				os.write(buffer, 0, n);
				left -= n;
				if (lPauseMs > 0 && left > 0) {
					os.flush();
					try {
						Thread.sleep(lPauseMs);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}
}
