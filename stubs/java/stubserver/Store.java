/*
 * Part of the backend stand-in (see StubServer): the store, read from stubs/data.json at start
 * and kept in memory; collections of JSON objects by name.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Store {

	public final File dir;
	public final JsonObject root;
	private long lastId = 1000;

	public Store(File data) throws IOException {
		dir = data.getAbsoluteFile().getParentFile();
		root = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** The collection of that name, made empty if the data file has none. */
	public JsonArray list(String name) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		return root.getAsJsonArray(name);
	}

	/** The first object of the collection whose key has that value, or null. */
	public JsonObject find(String name, String key, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** All objects of the collection whose key has that value. */
	public JsonArray filter(String name, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
				out.add(o);
			}
		}
		return out;
	}

	/** Removes the objects whose key has that value; tells how many went. */
	public int remove(String name, String key, String value) {
		JsonArray l = list(name);
		int n = 0;
		for (int i = l.size() - 1; i >= 0; i--) {
			JsonObject o = l.get(i).getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				l.remove(i);
				n++;
			}
		}
		return n;
	}

	public String nextId() {
		return String.valueOf(++lastId);
	}

	/** The user whose login token the request carries, or null. */
	public JsonObject user(StubServer.Request req) {
		String token = req.get("token");
		return token.isEmpty() ? null : find("users", "token", token);
	}

	/** The part of a list that limit and offset ask for. */
	public static JsonArray page(JsonArray all, int limit, int offset) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(offset, 0); i < all.size() && (limit <= 0 || out.size() < limit); i++) {
			out.add(all.get(i));
		}
		return out;
	}
}
