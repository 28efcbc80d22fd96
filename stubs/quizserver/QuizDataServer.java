// Stand-in for the quiz data server (a game's server is not rebuilt): a small HTTP server on
// 127.0.0.1 that serves the data files of stubs/data. A request for NAME.php is answered with
// NAME.json, where "{server}" becomes this server's own base URL, so the level list's question
// and image URLs point back here; NAME.png is served as the image. Anything else is a 404.
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class QuizDataServer {
	private final HttpServer server;
	private final File data = new File("stubs/data");

	/** Starts serving on 127.0.0.1 at the given port; 0 takes a free one. */
	public QuizDataServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The base URL that the app's URLS.webservice_path is pointed at. */
	public String getBase() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		byte[] body = null;
		if (name.endsWith(".php")) {
			File file = new File(data, name.substring(0, name.length() - 4) + ".json");
			if (file.isFile()) {
				String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				body = json.replace("{server}", getBase()).getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
			}
		} else if (name.endsWith(".png") && new File(data, name).isFile()) {
			body = Files.readAllBytes(new File(data, name).toPath());
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
