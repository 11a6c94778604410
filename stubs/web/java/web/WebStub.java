/*
 * Stand-in for the maker's web server and the banner server, which can't be had here: serves the
 * file <folder>/<host>/<path> for each request, 404 for anything else, on 127.0.0.1. The app's
 * fixed addresses reach it through the JVM's proxy settings, which start() points at it.
 */
package web;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class WebStub {

	private WebStub() {
	}

	public static HttpServer start(final File pFolder) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			final String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			final File file = new File(new File(pFolder, host), exchange.getRequestURI().getPath());
			if (file.isFile()) {
				final byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
