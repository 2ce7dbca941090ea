// Stand-in for the game's stats server, which is not rebuilt: a small HTTP server on this machine that takes the
// reports that Report.sendReport posts (form fields app, platform, subject, json), keeps what it got and answers 200.
// Run it with `java stats.StatsServer [port]` (8080 by default) and point the game at it with the system property
// stats.url, e.g. -Dstats.url=http://localhost:8080/index.php.
package stats;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatsServer {
	/** The form fields of each report received, in the order they came. */
	public final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
	private final HttpServer server;

	public StatsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> fields = new HashMap<String, String>();
			try (InputStream in = exchange.getRequestBody()) {
				for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			received.add(fields);
			System.out.println("Report received: " + fields);
			byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StatsServer server = new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stats stand-in listening on http://localhost:" + server.port() + "/index.php");
	}
}
