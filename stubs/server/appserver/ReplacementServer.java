package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers each request the app makes from stubs/data.json, computed from the request, and
 * serves the pictures in stubs/upload/. start() points the app at it (system property
 * "tsou.server").
 */
public class ReplacementServer
{
	private static ReplacementServer sRunning;

	private final HttpServer mServer;
	private final JsonObject mData;
	private final File mUploads;
	/** What the app has sent: cart additions and so on, by kind. */
	public final Map<String, List<Map<String, String>>> recorded = new HashMap<String, List<Map<String, String>>>();

	private ReplacementServer(File dir) throws IOException
	{
		try (Reader in = new FileReader(new File(dir, "data.json"), StandardCharsets.UTF_8))
		{
			mData = new Gson().fromJson(in, JsonObject.class);
		}
		mUploads = new File(dir, "upload");
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	/** Starts the server once per process and points the app at it. */
	public static synchronized ReplacementServer start() throws IOException
	{
		if (sRunning == null)
		{
			File dir = new File("stubs");
			sRunning = new ReplacementServer(dir.isDirectory() ? dir : new File("../stubs"));
		}
		System.setProperty("tsou.server", sRunning.url());
		return sRunning;
	}

	public String url()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		try
		{
			int upload = path.indexOf("/upload/");
			if (upload >= 0)
			{
				File f = new File(mUploads, new File(path.substring(upload + 8)).getName());
				if (f.isFile())
				{
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				} else
				{
					send(ex, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1);
			String body = answer(name, q);
			if (body == null)
			{
				send(ex, 404, "text/plain", ("unknown request " + name).getBytes(StandardCharsets.UTF_8));
			} else
			{
				send(ex, 200, name.endsWith("_Page") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
						body.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e)
		{
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String name, Map<String, String> q)
	{
		switch (name)
		{
		case "Function_Json":
			JsonElement f = obj("functions").get(q.get("cid"));
			return f == null ? "null" : f.toString();
		case "Help_List":
			return where(arr("help"), "cid", q.get("cid")).toString();
		case "Help_Page":
			return page(find(arr("help"), q.get("id")));
		case "Channel_List":
			return where(arr("channels"), "cid", q.get("cid")).toString();
		case "Content_List":
			return contentList(q).toString();
		case "Content_Page":
			return page(find(arr("items"), q.get("id")));
		case "Adv_Page":
			return page(find(arr("ads"), q.get("id")));
		case "Weather_Json":
			JsonElement w = obj("weather").get(q.get("cid"));
			return w == null ? "null" : w.toString();
		case "Ver_Android":
			JsonElement v = obj("versions").get(q.get("cid"));
			return v == null ? "null" : v.toString();
		case "Login":
			return login(q).toString();
		case "Collect_List":
			return collected(q.get("uid")).toString();
		case "Search":
			return search(q).toString();
		case "Feedback":
			return record("feedback", q);
		case "Push_New":
			JsonArray pushes = where(arr("pushes"), "cid", q.get("cid"));
			return pushes.size() == 0 ? "null" : pushes.get(pushes.size() - 1).toString();
		case "Temp_Page":
			return page(find(arr("temp"), q.get("id")));
		case "Cart_Add":
			return record("cart", q);
		default:
			return null;
		}
	}

	/** The channel's items whose titles hold the key, one page of them. */
	private JsonArray contentList(Map<String, String> q)
	{
		String key = q.getOrDefault("key", "");
		JsonArray matching = new JsonArray();
		for (JsonElement e : where(arr("items"), "chid", q.get("chid")))
		{
			if (str(e, "title").contains(key))
			{
				matching.add(e);
			}
		}
		int size = Integer.parseInt(q.getOrDefault("size", "12"));
		int page = Integer.parseInt(q.getOrDefault("page", "1"));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(page * size, matching.size()); i++)
		{
			out.add(matching.get(i));
		}
		return out;
	}

	/** The items of the app's channels whose titles hold the key. */
	private JsonArray search(Map<String, String> q)
	{
		JsonArray out = new JsonArray();
		String key = q.getOrDefault("key", "");
		for (JsonElement c : where(arr("channels"), "cid", q.get("cid")))
		{
			for (JsonElement e : where(arr("items"), "chid", str(c, "chid")))
			{
				if (!key.isEmpty() && str(e, "title").contains(key))
				{
					out.add(e);
				}
			}
		}
		return out;
	}

	/** The user with this name and password, as [{id, title}]; [] when there is none. */
	private JsonArray login(Map<String, String> q)
	{
		JsonArray out = new JsonArray();
		for (JsonElement u : where(arr("users"), "cid", q.get("cid")))
		{
			if (str(u, "name").equals(q.get("name")) && str(u, "password").equals(q.get("pwd")))
			{
				JsonObject user = new JsonObject();
				user.addProperty("id", str(u, "id"));
				user.addProperty("title", str(u, "title"));
				out.add(user);
			}
		}
		return out;
	}

	/** The items the user collected. */
	private JsonArray collected(String uid)
	{
		JsonArray out = new JsonArray();
		for (JsonElement c : where(arr("collections"), "uid", uid))
		{
			out.add(find(arr("items"), str(c, "id")));
		}
		return out;
	}

	private synchronized String record(String kind, Map<String, String> q)
	{
		recorded.computeIfAbsent(kind, k -> new ArrayList<Map<String, String>>()).add(q);
		JsonArray out = new JsonArray();
		JsonObject ok = new JsonObject();
		ok.addProperty("id", String.valueOf(recorded.get(kind).size()));
		out.add(ok);
		return out.toString();
	}

	private static String page(JsonElement e)
	{
		if (e == null)
		{
			return null;
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + str(e, "title") + "</title></head><body><h1>"
				+ str(e, "title") + "</h1><p>" + str(e, "content") + "</p></body></html>";
	}

	private JsonObject obj(String name)
	{
		return mData.getAsJsonObject(name);
	}

	private JsonArray arr(String name)
	{
		return mData.getAsJsonArray(name);
	}

	private static JsonArray where(JsonArray all, String field, String value)
	{
		JsonArray out = new JsonArray();
		for (JsonElement e : all)
		{
			if (str(e, field).equals(value))
			{
				out.add(e);
			}
		}
		return out;
	}

	private static JsonElement find(JsonArray all, String id)
	{
		JsonArray found = where(all, "id", id);
		return found.size() == 0 ? null : found.get(0);
	}

	private static String str(JsonElement e, String field)
	{
		JsonElement v = e.getAsJsonObject().get(field);
		return v == null ? "" : v.getAsString();
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null)
		{
			for (String pair : raw.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}
}
