// Stand-in for the app's server (stub server): its resource server (upload, download) and help pages.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /resource/upload keeps the multipart part named "file" and answers
 * {"status":"0","resourceId":"<32 characters>"}; GET /resource/download?resourceId= serves the
 * bytes with a Content-Disposition filename, or {"status":"1"} without one when it has no such
 * file. /manage/help/index and /manage/help/protocol serve a plain page.
 */
final class HttpPart {

	private final Commands commands;
	private HttpServer resources;
	private HttpServer help;

	HttpPart(Commands commands) {
		this.commands = commands;
	}

	void start(String host, int resourcePort, int helpPort) throws IOException {
		resources = HttpServer.create(new InetSocketAddress(host, resourcePort), 0);
		resources.createContext("/resource/upload", this::upload);
		resources.createContext("/resource/download", this::download);
		resources.start();
		help = HttpServer.create(new InetSocketAddress(host, helpPort), 0);
		help.createContext("/manage/help/index", ex -> page(ex, "帮助", "这里是帮助页面。"));
		help.createContext("/manage/help/protocol", ex -> page(ex, "用户协议", "这里是用户协议页面。"));
		help.start();
	}

	void stop() {
		if (resources != null) {
			resources.stop(0);
			resources = null;
		}
		if (help != null) {
			help.stop(0);
			help = null;
		}
	}

	int resourcePort() {
		return resources.getAddress().getPort();
	}

	int helpPort() {
		return help.getAddress().getPort();
	}

	private void upload(HttpExchange ex) throws IOException {
		Map<String, String> query = query(ex);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] file = type == null ? null : filePart(body, type);
		String json;
		if (file == null) {
			json = "{\"status\":\"1\"}";
		} else {
			String id = commands.addResource(file, query.getOrDefault("mediaType", ""));
			json = "{\"status\":\"0\",\"resourceId\":\"" + id + "\"}";
		}
		send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private void download(HttpExchange ex) throws IOException {
		Store.Resource r = commands.resource(query(ex).getOrDefault("resourceId", ""));
		if (r == null) {
			send(ex, 200, "application/json;charset=UTF-8", "{\"status\":\"1\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		ex.getResponseHeaders().set("Content-Disposition", "attachment;filename=" + r.name);
		send(ex, 200, "application/octet-stream", r.bytes);
	}

	private static void page(HttpExchange ex, String title, String text) throws IOException {
		String html = "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>" + text + "</p></body></html>";
		send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** The content of the multipart part whose headers name "file", or null. */
	static byte[] filePart(byte[] body, String contentType) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = contentType.substring(b + 9).trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] end = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headersEnd = indexOf(body, blank, at);
			if (headersEnd < 0) {
				return null;
			}
			String headers = new String(body, at, headersEnd - at, StandardCharsets.ISO_8859_1);
			int start = headersEnd + blank.length;
			int stop = indexOf(body, end, start);
			if (stop < 0) {
				stop = body.length;
			}
			if (headers.matches("(?is).*name\\s*=\\s*\"file\".*")) {
				byte[] out = new byte[stop - start];
				System.arraycopy(body, start, out, 0, out.length);
				return out;
			}
			at = stop < body.length ? stop + 2 : -1;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
