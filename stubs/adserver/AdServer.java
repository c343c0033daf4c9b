// Stand-in for the ad SDK's server: a small HTTP server on this machine that answers from a data
// folder. POST /entries takes {"appId","channel","userId","ids"} and returns a JSON array of up to
// 10 entries of <folder>/entries.json (one entry object per line) whose id is not in "ids"; any
// other path serves the folder's file of that name.
// Run: java -cp target/classes adserver.AdServer <folder> [port]   (port 8123 by default)
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer implements HttpHandler {
	private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");
	private static final Pattern IDS = Pattern.compile("\"ids\"\\s*:\\s*\"([^\"]*)\"");

	private final File folder;
	private HttpServer server;

	public AdServer(File folder) {
		this.folder = folder;
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] reply;
		if (name.equals("entries") && exchange.getRequestMethod().equals("POST")) {
			reply = entries(new String(readAll(exchange), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		} else {
			File file = new File(folder, name);
			if (name.isEmpty() || name.contains("..") || !file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			reply = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, reply.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private String entries(String body) throws IOException {
		Matcher ids = IDS.matcher(body);
		List<String> shown = Arrays.asList((ids.find() ? ids.group(1) : "").split(","));
		StringBuilder reply = new StringBuilder("[");
		int count = 0;
		for (String line : Files.readAllLines(new File(folder, "entries.json").toPath(), StandardCharsets.UTF_8)) {
			Matcher id = ID.matcher(line);
			if (count == 10 || !id.find() || shown.contains(id.group(1))) {
				continue;
			}
			line = line.trim();
			reply.append(count++ == 0 ? "" : ",").append(line.endsWith(",") ? line.substring(0, line.length() - 1) : line);
		}
		return reply.append("]").toString();
	}

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		new AdServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 8123);
		System.out.println("ad server stand-in on http://127.0.0.1:" + (args.length > 1 ? args[1] : "8123") + "/ serving " + args[0]);
	}
}
