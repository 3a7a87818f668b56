/*
 * Stand-in for the mobsan-web service that the app's online sync fetches from, which can't be had
 * here. It serves what its folder holds: getData answers the folder's data.json, getImageNames
 * lists the files in images/, and getImage/<name> sends one of them.
 *
 * Start: java stubs/WebServiceStub.java [folder] (default stubs/mobsan-web), on 127.0.0.1:8080,
 * and run the app with -Dmobsan.host=127.0.0.1.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class WebServiceStub {

	public static void main(String[] args) throws IOException {
		final Path folder = Paths.get(args.length > 0 ? args[0] : "stubs/mobsan-web");
		final Path images = folder.resolve("images");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/mobsan-web/getData", exchange -> send(exchange, Files.readAllBytes(folder.resolve("data.json"))));
		server.createContext("/mobsan-web/getImageNames", exchange -> {
			StringBuilder json = new StringBuilder();
			try (DirectoryStream<Path> files = Files.newDirectoryStream(images)) {
				for (Path file : files) {
					json.append(json.length() == 0 ? "" : ",").append("{\"name\":\"").append(file.getFileName()).append("\"}");
				}
			}
			send(exchange, ("{\"redCrossImageListing\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/mobsan-web/getImage/", exchange -> {
			Path image = images.resolve(exchange.getRequestURI().getPath().substring("/mobsan-web/getImage/".length()));
			if (Files.isRegularFile(image)) {
				send(exchange, Files.readAllBytes(image));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		System.out.println("mobsan-web stand-in serving " + folder + " on http://127.0.0.1:8080/mobsan-web/");
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
