// Stand-in for the clinic's web service, which can't be had here: serves, on loopback at the
// address of the "umhs.service" setting, the three requests the app makes, computed from a data
// file (stubs/clinic.json: each client's sections, every record with its "Updated" date, the
// client record with its "Added" date) and the placeholder images in stubs/images. The data file
// is read again for each request.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ClinicService {
	public static final File DATA = new File("stubs/clinic.json");
	private static final File IMAGES = new File("stubs/images");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("M/d/yyyy");

	private final HttpServer server;
	private final File data;

	/** Listens on the port of the "umhs.service" setting and answers from the given data file. */
	public static ClinicService start(File data) throws IOException {
		ClinicService service = new ClinicService(URI.create(System.getProperty("umhs.service")).getPort(), data);
		service.server.start();
		return service;
	}

	private ClinicService(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ADH_Test/adh/service/clientmaster", exchange ->
				answer(exchange, 200, clientData(query(exchange).get("Client_Id"), null).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/ADH_Test/adh/service/Sync_clientmaster", exchange -> {
			Map<String, String> query = query(exchange);
			LocalDate since = LocalDate.parse(query.get("MobAppDate"), DAY);
			answer(exchange, 200, clientData(query.get("Client_Id"), since).getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/image/", exchange -> {
			File image = new File(IMAGES, exchange.getRequestURI().getPath().substring("/image/".length()));
			if (image.isFile() && image.getParentFile().equals(IMAGES))
				answer(exchange, 200, Files.readAllBytes(image.toPath()));
			else
				answer(exchange, 404, new byte[0]);
		});
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	/**
	 * The client's sections as one object in an array, or an empty array for an unknown client.
	 * With since, only the records updated on or after that day, the client record flagged "New"
	 * when it was added on or after it and "Update" otherwise.
	 */
	private String clientData(String clientId, LocalDate since) throws IOException {
		JSONArray answer = new JSONArray();
		try {
			JSONObject client = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
					.optJSONObject(String.valueOf(clientId));
			if (client == null)
				return answer.toString();
			JSONObject sections = new JSONObject();
			for (Iterator<String> names = client.keys(); names.hasNext();) {
				String name = names.next();
				JSONArray records = client.getJSONArray(name);
				JSONArray kept = new JSONArray();
				for (int i = 0; i < records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					if (since != null) {
						if (LocalDate.parse(record.getString("Updated"), DAY).isBefore(since))
							continue;
						if (record.has("Added"))
							record.put("SyncFlag", LocalDate.parse(record.getString("Added"), DAY).isBefore(since) ? "Update" : "New");
					}
					kept.put(record);
				}
				sections.put(name, kept);
			}
			return answer.put(sections).toString();
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
