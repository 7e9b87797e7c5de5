/*
 * Stand-in for the game's online highscore server, which is not rebuilt here. It takes the app's
 * submissions, GET /android/challenge.php or /android/finalchallenge.php with action=submit, name
 * and score, keeps each name and score under its list and prints it with the list's count.
 * The app's URLs name the real host: the app reaches this stand-in as its HTTP proxy, through the
 * JVM's settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
 * Run: java stubs/ScoreServer.java [port]   (default 8080; 0 takes a free port, printed at start)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {

	static final Map<String, List<String>> lists = new HashMap<>();
	static final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/android/", ScoreServer::handle);
		server.start();
		out.println("listening on port " + server.getAddress().getPort());
	}

	static void handle(HttpExchange exchange) throws IOException {
		String list = exchange.getRequestURI().getPath().replaceFirst("^/android/(.*)\\.php$", "$1");
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] parts = pair.split("=", 2);
			params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		String answer = "error";
		if ((list.equals("challenge") || list.equals("finalchallenge")) && "submit".equals(params.get("action"))
				&& params.containsKey("name") && params.containsKey("score")) {
			synchronized (lists) {
				List<String> entries = lists.computeIfAbsent(list, key -> new ArrayList<>());
				entries.add(params.get("name") + "\t" + params.get("score"));
				out.println(list + "\t" + params.get("name") + "\t" + params.get("score") + "\t(" + entries.size() + " in list)");
			}
			answer = "ok";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer.equals("ok") ? 200 : 400, body.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(body);
		}
	}
}
