package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

/**
 * Stands in for the servers the app talks to that cannot be reached here: the app's config and content feeds
 * (config, server time, shows, videos, channel guide, show airings, web pages, images), the member-services server
 * (sign-in, register, password, newsletter, purchases, auth token), the storage API (security token, history per
 * user and site) and the video player's config chain with each video's media data. One HTTP server on
 * 127.0.0.1:8765 keeps its state in memory, seeded from the files in data/. Started by the launcher and by tests.
 *
 * The media data at the player config's dataSrc ("http://127.0.0.1:8765/cvp/media/${CONTENT_ID}.xml", the id being
 * the video's playbackID, else its id) is
 * <video id="ID"><title>..</title><contentType>EPI|CLI|STREAM|TVE</contentType><auth>true|false</auth>
 * <duration>SECONDS, 0 for a live feed</duration>[<captions>LANGUAGES, comma separated</captions>]</video>; an
 * unknown id answers 404.
 *
 * Robolectric loads this class once per sandbox class loader, and plain tests once more: the running instance is kept
 * in the JVM's platform MBean server, and the static methods reach it by reflection, whichever loader made it.
 */
public class StandInServer implements HttpHandler
{
	public static final String BASE = "http://127.0.0.1:8765";

	protected static final long k_AUTH_TTL = 4 * 3600 * 1000L;
	protected static final long k_NGTV_TTL = 3600 * 1000L;
	protected static final long k_DAY = 24 * 3600 * 1000L;

	protected static class Account
	{
		public String id, username, email, password, firstName, lastName;
		public boolean termsAccepted;
		public long passwordRequested;
		public ArrayList<String> newsletters = new ArrayList<String>();
		public ArrayList<String> expired = new ArrayList<String>();
	}

	protected static class Grant
	{
		public Account account;
		public String pass;
		public long expires;

		public Grant(Account p_account, String p_pass, long p_expires) { account = p_account; pass = p_pass; expires = p_expires; }
	}

	protected static class Reply
	{
		public int status;
		public String type;
		public byte[] body;

		public Reply(int p_status, String p_type, byte[] p_body) { status = p_status; type = p_type; body = p_body; }
	}

	protected HttpServer m_server;
	protected Gson m_gson = new GsonBuilder().disableHtmlEscaping().create();
	protected SecureRandom m_random = new SecureRandom();
	protected String m_config;
	protected JsonObject m_content;
	protected Properties m_pages = new Properties();
	protected Map<String, JsonObject> m_shows = new LinkedHashMap<String, JsonObject>();
	protected Map<String, JsonObject> m_videos = new HashMap<String, JsonObject>();
	protected Map<String, JsonObject> m_media = new HashMap<String, JsonObject>();
	protected String m_appID, m_newsletter;

	protected List<Account> m_accounts = new ArrayList<Account>();
	protected Map<String, Grant> m_sessions = new HashMap<String, Grant>();
	protected Map<String, Grant> m_authTokens = new HashMap<String, Grant>();
	protected Map<String, Grant> m_ngtvTokens = new HashMap<String, Grant>();
	protected Map<String, Map<String, String>> m_purchases = new HashMap<String, Map<String, String>>();
	protected Map<String, Map<String, JsonObject>> m_history = new HashMap<String, Map<String, JsonObject>>();
	protected JsonArray m_messages = new JsonArray();

	//--------------------------------------
	//  Start, stop and the test-only methods
	//--------------------------------------

	/** Starts the server on 127.0.0.1:8765 unless it runs already. */
	public static void start()
	{
		MBeanServer beans = ManagementFactory.getPlatformMBeanServer();

		synchronized (beans)
		{
			if (beans.isRegistered(name())) return;

			try
			{
				final StandInServer instance = new StandInServer();

				instance.m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
				instance.m_server.createContext("/", instance);
				instance.m_server.start();
				beans.registerMBean(new StandardMBean(new Holder()
				{
					@Override
					public Object getInstance() { return instance; }
				}, Holder.class), name());
			}
			catch (Exception p_error)
			{
				throw new RuntimeException("stand-in server: " + p_error, p_error);
			}
		}
	}

	public static void stop()
	{
		MBeanServer beans = ManagementFactory.getPlatformMBeanServer();

		synchronized (beans)
		{
			if (!beans.isRegistered(name())) return;

			Object instance = running();
			try
			{
				beans.unregisterMBean(name());
			}
			catch (Exception p_error)
			{
				throw new RuntimeException(p_error);
			}
			call(instance, "halt");
		}
	}

	/** Test code only: the user (username or email) has bought the product, as if registerPurchase had run. */
	public static void addPurchase(String p_login, String p_productID)
	{
		call(running(), "purchase", p_login, p_productID);
	}

	/** Test code only: adds a version message to the config's messages, with actions as label, value pairs. */
	public static void addVersionMessage(int p_build, String p_operator, String p_text, String... p_labelsAndValues)
	{
		call(running(), "message", p_build, p_operator, p_text, p_labelsAndValues);
	}

	/** Test code only: back to the seeded users, with no sessions, tokens, purchases, history or messages. */
	public static void reset()
	{
		call(running(), "seed");
	}

	/** The JVM-wide entry of the running server. */
	public interface Holder
	{
		Object getInstance();
	}

	protected static ObjectName name()
	{
		try
		{
			return new ObjectName("standin:type=StandInServer");
		}
		catch (Exception p_error)
		{
			throw new RuntimeException(p_error);
		}
	}

	protected static Object running()
	{
		start();

		try
		{
			return ManagementFactory.getPlatformMBeanServer().getAttribute(name(), "Instance");
		}
		catch (Exception p_error)
		{
			throw new RuntimeException(p_error);
		}
	}

	protected static Object call(Object p_target, String p_name, Object... p_args)
	{
		try
		{
			for (Method method : p_target.getClass().getMethods())
				if (method.getName().equals(p_name)) return method.invoke(p_target, p_args);

			throw new NoSuchMethodException(p_name);
		}
		catch (Exception p_error)
		{
			Throwable cause = p_error.getCause() != null ? p_error.getCause() : p_error;
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}

	public StandInServer() throws IOException
	{
		m_config = read("data/config.json").replace("http://HOST", BASE);
		JsonObject memberServices = parse(m_config).getAsJsonObject().getAsJsonObject("memberservices");
		m_appID = memberServices.get("appID").getAsString();
		m_newsletter = memberServices.get("newsletter").getAsString();
		m_pages.load(StandInServer.class.getResourceAsStream("data/pages.properties"));
		m_content = parse(read("data/content.json")).getAsJsonObject();
		indexContent();
		seed();
	}

	public void halt()
	{
		m_server.stop(0);
	}

	public synchronized void seed() throws IOException
	{
		m_accounts.clear();
		m_sessions.clear();
		m_authTokens.clear();
		m_ngtvTokens.clear();
		m_purchases.clear();
		m_history.clear();
		m_messages = new JsonArray();

		for (JsonElement item : parse(read("data/users.json")).getAsJsonArray())
		{
			JsonObject user = item.getAsJsonObject();
			Account account = addAccount(user.get("username").getAsString(), user.get("email").getAsString(), user.get("password").getAsString(),
				user.get("firstName").getAsString(), user.get("lastName").getAsString(), user.get("termsAccepted").getAsBoolean());

			if (user.has("expired"))
				for (JsonElement product : user.getAsJsonArray("expired")) account.expired.add(product.getAsString());
		}
	}

	public synchronized void purchase(String p_login, String p_productID)
	{
		Account account = findAccount(p_login);
		if (account == null) throw new IllegalArgumentException("no such user: " + p_login);

		purchasesOf(account).put(p_productID, "android");
	}

	public synchronized void message(int p_build, String p_operator, String p_text, String[] p_labelsAndValues)
	{
		JsonObject message = new JsonObject();
		JsonArray actions = new JsonArray();

		for (int i = 0; i + 1 < p_labelsAndValues.length; i += 2)
			actions.add(object("label", p_labelsAndValues[i], "value", p_labelsAndValues[i + 1]));

		message.addProperty("build", p_build);
		message.addProperty("operator", p_operator);
		message.addProperty("text", p_text);
		message.add("actions", actions);
		m_messages.add(message);
	}

	//--------------------------------------
	//  HTTP
	//--------------------------------------

	@Override
	public void handle(HttpExchange p_exchange) throws IOException
	{
		Reply reply;

		try
		{
			Map<String, String> params = form(p_exchange.getRequestURI().getRawQuery());
			if ("POST".equalsIgnoreCase(p_exchange.getRequestMethod()))
				params.putAll(form(new String(readAll(p_exchange.getRequestBody()), StandardCharsets.UTF_8)));

			synchronized (this)
			{
				reply = route(p_exchange.getRequestURI().getPath(), params);
			}
		}
		catch (Exception p_error)
		{
			reply = text(500, "text/plain", p_error.toString());
		}

		p_exchange.getResponseHeaders().set("Content-Type", reply.type);
		p_exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = p_exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	protected Reply route(String p_path, Map<String, String> p_params) throws IOException
	{
		Matcher match;

		if (p_path.equals("/config.json")) return json(config());
		if (p_path.equals("/time.json")) return json(object("time", System.currentTimeMillis() / 1000));
		if (p_path.equals("/shows.json")) return json(showList());
		if ((match = Pattern.compile("/shows/([^/]+)\\.json").matcher(p_path)).matches()) return showSection(match.group(1));
		if (p_path.equals("/videos.json")) return json(videos(p_params.get("ids")));
		if (p_path.equals("/channels.json")) return json(object("data", object("channels", channels())));
		if (p_path.equals("/schedule/ScheduleServices")) return xml(200, airings(p_params.get("showId")));
		if ((match = Pattern.compile("/pages/shows/([^/]+)\\.html").matcher(p_path)).matches()) return showPage(match.group(1));
		if ((match = Pattern.compile("/pages/([^/]+)\\.html").matcher(p_path)).matches()) return page(match.group(1));
		if (p_path.startsWith("/img/") && p_path.endsWith(".png")) return new Reply(200, "image/png", png(160, 90, colour(p_path)));
		if ((match = Pattern.compile("/ms/(\\w+)").matcher(p_path)).matches()) return memberServices(match.group(1), p_params);
		if (p_path.startsWith("/storage/")) return storage(p_path.substring(9), p_params);
		if ((match = Pattern.compile("/cvp/media/([^/]+)\\.xml").matcher(p_path)).matches()) return media(match.group(1));
		if ((match = Pattern.compile("/cvp/(\\w+)\\.xml").matcher(p_path)).matches() && exists("data/cvp/" + match.group(1) + ".xml"))
			return xml(200, read("data/cvp/" + match.group(1) + ".xml").replace("http://HOST", BASE));

		return text(404, "text/plain", "not found: " + p_path);
	}

	//--------------------------------------
	//  Config and content
	//--------------------------------------

	protected JsonObject config()
	{
		JsonObject config = parse(m_config).getAsJsonObject();
		config.add("messages", object("phone", m_messages, "tablet", m_messages));
		return config;
	}

	/** Fills what the shows' data leaves to the server: collection, numbers, images, latest and new episodes. */
	protected void indexContent()
	{
		for (JsonElement item : m_content.getAsJsonArray("shows"))
		{
			JsonObject show = item.getAsJsonObject();
			String showID = show.get("id").getAsString();
			long latest = 0;

			m_shows.put(showID, show);
			show.addProperty("imageURL", BASE + "/img/" + showID + ".png");

			int season = 0;
			for (JsonElement collection : show.getAsJsonArray("collections"))
			{
				JsonArray episodes = collection.getAsJsonObject().getAsJsonArray("videos");
				season++;

				for (int i = 0; i < episodes.size(); i++)
				{
					JsonObject episode = episodes.get(i).getAsJsonObject();
					addVideo(show, episode, "EPI");
					episode.addProperty("season_number", season);
					episode.addProperty("episode_number", i + 1);
					episode.addProperty("total_episodes", episodes.size());
					episode.addProperty("published", episode.get("launch_date").getAsLong());
					latest = Math.max(latest, episode.get("launch_date").getAsLong());

					if (episode.has("clips"))
						for (JsonElement clip : episode.getAsJsonArray("clips")) addVideo(show, clip.getAsJsonObject(), "CLI");
				}
			}

			for (JsonElement clip : show.getAsJsonArray("clips")) addVideo(show, clip.getAsJsonObject(), "CLI");

			JsonArray newEpisodes = new JsonArray();
			for (JsonObject video : m_videos.values())
				if (video.has("launch_date") && video.get("launch_date").getAsLong() == latest && video.get("collection_id").getAsString().equals(showID))
					newEpisodes.add(video.get("id").getAsString());

			show.addProperty("latestEpisodeDate", latest);
			show.add("newEpisodes", newEpisodes);
		}

		for (JsonElement item : m_content.getAsJsonArray("channels"))
		{
			JsonObject video = item.getAsJsonObject().getAsJsonObject("video");
			video.addProperty("imageURL", BASE + "/img/" + video.get("id").getAsString() + ".png");
			m_videos.put(video.get("id").getAsString(), video);
			m_media.put(video.get("id").getAsString(), video);
		}
	}

	protected void addVideo(JsonObject p_show, JsonObject p_video, String p_type)
	{
		String id = p_video.get("id").getAsString();

		p_video.addProperty("collection_id", p_show.get("id").getAsString());
		p_video.addProperty("showTitle", p_show.get("title").getAsString());
		if (!p_video.has("contentType")) p_video.addProperty("contentType", p_type);
		if (!p_video.has("description")) p_video.addProperty("description", "");
		p_video.addProperty("tv_rating", p_show.get("tv_rating").getAsString());
		p_video.addProperty("imageURL", BASE + "/img/" + id + ".png");
		p_video.addProperty("linkURL", BASE + "/pages/shows/" + p_show.get("id").getAsString() + ".html");
		m_videos.put(id, p_video);
		m_media.put(p_video.has("videoPlaybackID") ? p_video.get("videoPlaybackID").getAsString() : id, p_video);
	}

	protected JsonObject showList()
	{
		JsonArray shows = new JsonArray();

		for (JsonObject show : m_shows.values())
		{
			JsonObject item = show.deepCopy();
			item.remove("collections");
			item.remove("clips");
			shows.add(item);
		}

		return object("featured_video", m_videos.get(m_content.get("featured").getAsString()), "shows", shows);
	}

	protected Reply showSection(String p_showID)
	{
		JsonObject show = m_shows.get(p_showID);
		if (show == null) return json(404, error("notFound", "id", "no such show: " + p_showID));

		String page = BASE + "/pages/shows/" + p_showID + ".html";
		JsonArray links = new JsonArray();
		links.add(object("type", "web", "title", show.get("title").getAsString() + " site", "url", page));

		return json(object("show", show, "newEpisodes", show.get("newEpisodes"), "moreFromLinks", links,
			"news", object("title", show.get("title").getAsString() + " news", "url", page), "onlineOriginals", show.get("clips")));
	}

	protected JsonArray videos(String p_ids)
	{
		JsonArray videos = new JsonArray();

		for (String id : (p_ids == null ? "" : p_ids).split(","))
			if (m_videos.containsKey(id)) videos.add(m_videos.get(id));

		return videos;
	}

	/** The channel guide; a channel's schedule is its daily grid (UTC) from now on: the slot on now, then the next three. */
	protected JsonArray channels()
	{
		JsonArray channels = new JsonArray();
		long now = System.currentTimeMillis();
		SimpleDateFormat label = new SimpleDateFormat("h:mm a");
		label.setTimeZone(TimeZone.getTimeZone("America/New_York"));

		for (JsonElement item : m_content.getAsJsonArray("channels"))
		{
			JsonObject data = item.getAsJsonObject();
			JsonObject channel = object("id", data.get("id"), "name", data.get("name"), "title", data.get("title"),
				"images", object("app", BASE + "/img/" + data.get("id").getAsString() + ".png"), "video", data.get("video"));

			if (data.has("grid"))
			{
				JsonArray schedule = new JsonArray();
				List<long[]> slots = slots(data, now - k_DAY, now + k_DAY);
				int current = 0;

				while (current + 1 < slots.size() && slots.get(current + 1)[0] <= now) current++;

				for (int i = current; i < slots.size() && i < current + 4; i++)
				{
					String title = slotTitle(data.getAsJsonArray("grid").get((int) slots.get(i)[1]).getAsJsonObject());
					schedule.add(i == current ? object("title", title, "relativeStarttime", "On Now")
						: object("title", title, "label", label.format(new Date(slots.get(i)[0]))));
				}

				channel.add("schedule", schedule);
			}

			channels.add(channel);
		}

		return channels;
	}

	/** The starts (ms) and grid indices of a channel's slots between two times, ascending. */
	protected List<long[]> slots(JsonObject p_channel, long p_from, long p_to)
	{
		List<long[]> slots = new ArrayList<long[]>();
		JsonArray grid = p_channel.getAsJsonArray("grid");

		for (long day = p_from / k_DAY * k_DAY; day <= p_to; day += k_DAY)
		{
			for (int i = 0; i < grid.size(); i++)
			{
				String[] hm = grid.get(i).getAsJsonObject().get("start").getAsString().split(":");
				long start = day + (Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60000;
				if (start >= p_from && start <= p_to) slots.add(new long[] { start, i });
			}
		}

		return slots;
	}

	protected String slotTitle(JsonObject p_slot)
	{
		return p_slot.has("show") ? m_shows.get(p_slot.get("show").getAsString()).get("title").getAsString() : p_slot.get("title").getAsString();
	}

	/** The airings of the show whose schedule ID is given, on every channel, from a day ago to a week ahead. */
	protected String airings(String p_scheduleID)
	{
		List<Long> starts = new ArrayList<Long>();
		long now = System.currentTimeMillis();

		for (JsonObject show : m_shows.values())
		{
			if (!show.has("scarlett_id") || !show.get("scarlett_id").getAsString().equals(p_scheduleID)) continue;

			for (JsonElement item : m_content.getAsJsonArray("channels"))
			{
				JsonObject channel = item.getAsJsonObject();
				if (!channel.has("grid")) continue;

				for (long[] slot : slots(channel, now - k_DAY, now + 7 * k_DAY))
				{
					JsonObject entry = channel.getAsJsonArray("grid").get((int) slot[1]).getAsJsonObject();
					if (entry.has("show") && entry.get("show").getAsString().equals(show.get("id").getAsString())) starts.add(slot[0] / 1000);
				}
			}
		}

		Collections.sort(starts);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<showings>");
		for (Long start : starts) xml.append("<showing startTime=\"").append(start).append("\"/>");
		return xml.append("</showings>\n").toString();
	}

	protected Reply page(String p_name)
	{
		if (!m_pages.containsKey(p_name + ".title")) return html(404, "Not Found", "<p>No page named " + escape(p_name) + ".</p>");

		return html(200, m_pages.getProperty(p_name + ".title"), "<p>" + escape(m_pages.getProperty(p_name + ".text")) + "</p>");
	}

	protected Reply showPage(String p_showID)
	{
		JsonObject show = m_shows.get(p_showID);
		if (show == null) return html(404, "Not Found", "<p>No show named " + escape(p_showID) + ".</p>");

		StringBuilder body = new StringBuilder("<p>" + escape(show.get("description").getAsString()) + "</p><ul>");
		for (JsonElement collection : show.getAsJsonArray("collections"))
			for (JsonElement video : collection.getAsJsonObject().getAsJsonArray("videos"))
				body.append("<li>").append(escape(collection.getAsJsonObject().get("title").getAsString() + ": "
					+ video.getAsJsonObject().get("title").getAsString())).append("</li>");

		return html(200, show.get("title").getAsString(), body.append("</ul>").toString());
	}

	/** A video's media data for the player: see the class comment. */
	protected Reply media(String p_id)
	{
		JsonObject video = m_media.containsKey(p_id) ? m_media.get(p_id) : m_videos.get(p_id);
		if (video == null) return xml(404, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error>no media for key " + escape(p_id) + "</error>\n");

		return xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<video id=\"" + escape(p_id) + "\"><title>" + escape(video.get("title").getAsString())
			+ "</title><contentType>" + video.get("contentType").getAsString() + "</contentType><auth>" + (video.has("auth") && video.get("auth").getAsBoolean())
			+ "</auth><duration>" + (video.has("duration") ? video.get("duration").getAsInt() : 0) + "</duration>"
			+ (video.has("captions") ? "<captions>" + escape(video.get("captions").getAsString()) + "</captions>" : "") + "</video>\n");
	}

	//--------------------------------------
	//  Member services
	//--------------------------------------

	protected Reply memberServices(String p_operation, Map<String, String> p_params)
	{
		if (p_operation.equals("manageAccount")) return manageAccount(p_params);
		if (!m_appID.equals(p_params.get("appid"))) return json(error("invalid", "appid", "Unknown application"));

		if (p_operation.equals("login")) return login(p_params);
		if (p_operation.equals("registerUser")) return register(p_params);
		if (p_operation.equals("sendPassword")) return sendPassword(p_params.get("principal"));
		if (p_operation.equals("getUUID")) return json(object("success", true, "uuid", UUID.randomUUID().toString()));

		Account account = signedIn(p_params);
		if (account == null) return json(error("invalidCredentials", "tid", "Invalid Credentials"));

		if (p_operation.equals("logout"))
		{
			m_sessions.remove(p_params.get("tid"));
			return json(object("success", true));
		}

		if (p_operation.equals("subscribeToNewsletter") || p_operation.equals("unsubscribeToNewsletter"))
		{
			if (!m_sessions.get(p_params.get("tid")).pass.equals(p_params.get("authpass"))) return json(error("invalidCredentials", "authpass", "Invalid Credentials"));
			if (!m_newsletter.equals(p_params.get("name"))) return json(error("invalid", "name", "Unknown newsletter"));

			account.newsletters.remove(m_newsletter);
			if (p_operation.equals("subscribeToNewsletter")) account.newsletters.add(m_newsletter);
			return json(object("success", true));
		}

		if (p_operation.equals("getPurchases"))
		{
			if (purchasesOf(account).isEmpty() && account.expired.isEmpty()) return json(error("notFound", "", "Could not find any receipts for the user"));

			JsonArray products = new JsonArray();
			for (Map.Entry<String, String> entry : purchasesOf(account).entrySet())
				products.add(object("productId", entry.getKey(), "platform", entry.getValue(), "state", "PURCHASED"));
			for (String product : account.expired)
				products.add(object("productId", product, "platform", "android", "state", "EXPIRED"));
			return json(object("success", true, "products", products));
		}

		if (p_operation.equals("registerPurchase")) return registerPurchase(account, p_params);

		if (p_operation.equals("getAuthToken"))
		{
			if (purchasesOf(account).isEmpty()) return json(error("notFound", "", "Could not find any receipts for the user"));

			String tokenID = newToken();
			long now = System.currentTimeMillis();
			SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			time.setTimeZone(TimeZone.getTimeZone("UTC"));

			m_authTokens.put(tokenID, new Grant(account, null, now + k_AUTH_TTL));
			return json(object("success", true, "authtoken", "<authToken><tokenId>" + tokenID + "</tokenId><userId>" + account.id + "</userId><issueTime>"
				+ time.format(new Date(now)) + "</issueTime><ttl>" + k_AUTH_TTL + "</ttl></authToken>"));
		}

		return json(404, error("notFound", "", "Unknown service " + p_operation));
	}

	protected Reply login(Map<String, String> p_params)
	{
		Account account = findAccount(p_params.get("loginId"));

		if (account == null || !account.password.equals(p_params.get("password"))) return json(error("invalidCredentials", "password", "Invalid Credentials"));

		if (!account.termsAccepted)
		{
			if (!"TOS".equals(p_params.get("acceptedLegalDocuments"))) return json(error("missing.legalDocument", "acceptedLegalDocuments", "TOS"));
			account.termsAccepted = true;
		}

		return signIn(account);
	}

	protected Reply register(Map<String, String> p_params)
	{
		JsonArray errors = new JsonArray();
		String username = value(p_params, "username"), email = value(p_params, "emailAddress"), password = value(p_params, "password");

		if (username.isEmpty()) errors.add(fieldError("required", "username", "A username is required"));
		else if (findAccount(username) != null) errors.add(fieldError("duplicate", "username", "The username is taken"));

		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(fieldError("invalid", "emailAddress", "The email address is not valid"));
		else if (findAccount(email) != null) errors.add(fieldError("duplicate", "emailAddress", "An account with this email address exists"));

		if (password.isEmpty()) errors.add(fieldError("required", "password", "A password is required"));
		if (!"TOS".equals(p_params.get("acceptedLegalDocuments"))) errors.add(fieldError("missing.legalDocument", "acceptedLegalDocuments", "TOS"));

		if (errors.size() > 0) return json(object("success", false, "errors", errors));

		return signIn(addAccount(username, email, password, value(p_params, "firstName"), value(p_params, "lastName"), true));
	}

	protected Reply signIn(Account p_account)
	{
		String tid = newToken(), pass = newToken();

		m_sessions.put(tid, new Grant(p_account, pass, Long.MAX_VALUE));
		return json(object("success", true, "authorities", object("USERNAME", p_account.username, "EMAIL", p_account.email),
			"authid", p_account.id, "authpass", pass, "tid", tid));
	}

	protected Reply sendPassword(String p_principal)
	{
		Account account = findAccount(p_principal);
		long now = System.currentTimeMillis();

		if (account == null) return json(error("notFound", "principal", "invalid.principal"));
		if (now - account.passwordRequested < k_DAY) return json(error("alreadyRequested", "principal", "A reset was requested in the last 24 hours"));

		account.passwordRequested = now;
		return json(object("success", true));
	}

	protected Reply registerPurchase(Account p_account, Map<String, String> p_params)
	{
		JsonObject receipt;

		try
		{
			receipt = parse(value(p_params, "receipt")).getAsJsonObject();
		}
		catch (RuntimeException p_error)
		{
			return json(error("invalid", "receipt", "The receipt is not valid"));
		}

		if (!receipt.has("productId")) return json(error("invalid", "receipt", "The receipt names no product"));
		if (value(p_params, "signature").isEmpty()) return json(error("invalid", "signature", "The receipt is not signed"));

		purchasesOf(p_account).put(receipt.get("productId").getAsString(), value(p_params, "deviceType"));
		return json(object("success", true));
	}

	protected Reply manageAccount(Map<String, String> p_params)
	{
		Account account = signedIn(p_params);
		Grant session = m_sessions.get(p_params.get("tid"));

		if (account == null || !session.pass.equals(p_params.get("authpass"))) return html(401, "Session Expired", "<p>Please sign in again.</p>");

		return html(200, "Your Account", "<p>" + escape(account.firstName + " " + account.lastName) + "</p><p>Username: " + escape(account.username)
			+ "</p><p>Email: " + escape(account.email) + "</p><p>Subscription: " + (purchasesOf(account).isEmpty() ? "none" : "active") + "</p>");
	}

	/** The account of a live session whose tid and authid match, else null. */
	protected Account signedIn(Map<String, String> p_params)
	{
		Grant session = m_sessions.get(p_params.get("tid"));

		return session != null && session.account.id.equals(p_params.get("authid")) ? session.account : null;
	}

	protected Account addAccount(String p_username, String p_email, String p_password, String p_firstName, String p_lastName, boolean p_termsAccepted)
	{
		Account account = new Account();

		account.id = "u" + (1001 + m_accounts.size());
		account.username = p_username;
		account.email = p_email;
		account.password = p_password;
		account.firstName = p_firstName;
		account.lastName = p_lastName;
		account.termsAccepted = p_termsAccepted;
		m_accounts.add(account);
		return account;
	}

	protected Account findAccount(String p_login)
	{
		for (Account account : m_accounts)
			if (account.username.equalsIgnoreCase(p_login) || account.email.equalsIgnoreCase(p_login)) return account;

		return null;
	}

	protected Map<String, String> purchasesOf(Account p_account)
	{
		if (!m_purchases.containsKey(p_account.id)) m_purchases.put(p_account.id, new LinkedHashMap<String, String>());
		return m_purchases.get(p_account.id);
	}

	/** The grant of a live auth token (the authToken XML that getAuthToken issued), else null. */
	protected Grant authTokenGrant(String p_xml)
	{
		Matcher match = Pattern.compile("<tokenId>([^<]*)</tokenId>").matcher(p_xml == null ? "" : p_xml);
		Grant grant = match.find() ? m_authTokens.get(match.group(1)) : null;

		return grant != null && grant.expires > System.currentTimeMillis() ? grant : null;
	}

	//--------------------------------------
	//  Storage
	//--------------------------------------

	protected Reply storage(String p_operation, Map<String, String> p_params)
	{
		if (p_operation.equals("token"))
		{
			if (!"xmlsig".equals(p_params.get("accessTokenType"))) return json(object("auth", object("error", "unsupported", "message", "Unsupported access token type")));

			Grant grant = authTokenGrant(p_params.get("accessToken"));
			if (grant == null) return json(object("auth", object("error", "invalidToken", "message", "Invalid Credentials")));

			String token = newToken();
			long now = System.currentTimeMillis();
			m_ngtvTokens.put(token, new Grant(grant.account, null, now + k_NGTV_TTL));
			return json(object("auth", object("ngtv_token", token, "id", grant.account.id, "token_ts", now, "token_ttl", k_NGTV_TTL)));
		}

		// The ngt token names the account; userId is that account's session token.
		Grant grant = m_ngtvTokens.get(p_params.get("ngt"));
		Grant session = m_sessions.get(p_params.get("userId"));
		if (grant == null || grant.expires < System.currentTimeMillis() || session == null || session.account != grant.account)
			return text(401, "text/plain", "Invalid Credentials");

		String key = grant.account.id + "/" + value(p_params, "site");
		if (!m_history.containsKey(key)) m_history.put(key, new LinkedHashMap<String, JsonObject>());
		Map<String, JsonObject> history = m_history.get(key);

		if (p_operation.equals("getContent"))
		{
			JsonObject content = new JsonObject();
			for (Map.Entry<String, JsonObject> entry : history.entrySet()) content.add(entry.getKey(), entry.getValue());
			return json(content);
		}

		if (p_operation.equals("setContent"))
		{
			String contentID = value(p_params, "contentId"), payload = value(p_params, "payload");

			if (contentID.isEmpty()) return text(400, "text/plain", "contentId is required");
			history.remove(contentID);

			if (!payload.isEmpty())
			{
				JsonElement item = parse(payload);
				if (!item.isJsonObject()) return text(400, "text/plain", "payload is not a JSON object");
				history.put(contentID, item.getAsJsonObject());
			}

			return json(object("success", true));
		}

		return text(404, "text/plain", "not found: /storage/" + p_operation);
	}

	//--------------------------------------
	//  Helpers
	//--------------------------------------

	protected String newToken()
	{
		byte[] bytes = new byte[18];
		m_random.nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	protected JsonObject error(String p_type, String p_field, String p_message)
	{
		JsonArray errors = new JsonArray();
		errors.add(fieldError(p_type, p_field, p_message));
		return object("success", false, "errors", errors);
	}

	protected JsonObject fieldError(String p_type, String p_field, String p_message)
	{
		return object("error", p_type, "field", p_field, "message", p_message);
	}

	/** A JSON object from key, value pairs; values are JSON elements, strings, numbers or booleans. */
	protected JsonObject object(Object... p_pairs)
	{
		JsonObject object = new JsonObject();

		for (int i = 0; i < p_pairs.length; i += 2)
			object.add((String) p_pairs[i], p_pairs[i + 1] instanceof JsonElement ? (JsonElement) p_pairs[i + 1] : m_gson.toJsonTree(p_pairs[i + 1]));

		return object;
	}

	protected JsonElement parse(String p_json)
	{
		return new JsonParser().parse(p_json);
	}

	protected String value(Map<String, String> p_params, String p_name)
	{
		return p_params.containsKey(p_name) ? p_params.get(p_name).trim() : "";
	}

	protected Map<String, String> form(String p_encoded) throws IOException
	{
		Map<String, String> params = new HashMap<String, String>();

		if (p_encoded != null && !p_encoded.isEmpty())
		{
			for (String pair : p_encoded.split("&"))
			{
				int at = pair.indexOf('=');
				String name = URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), "UTF-8");
				params.put(name, at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
			}
		}

		return params;
	}

	protected Reply json(JsonElement p_body)
	{
		return json(200, p_body);
	}

	protected Reply json(int p_status, JsonElement p_body)
	{
		return text(p_status, "application/json; charset=utf-8", m_gson.toJson(p_body));
	}

	protected Reply xml(int p_status, String p_body)
	{
		return text(p_status, "text/xml; charset=utf-8", p_body);
	}

	protected Reply html(int p_status, String p_title, String p_body)
	{
		return text(p_status, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(p_title)
			+ "</title></head><body><h1>" + escape(p_title) + "</h1>" + p_body + "</body></html>\n");
	}

	protected Reply text(int p_status, String p_type, String p_body)
	{
		return new Reply(p_status, p_type, p_body.getBytes(StandardCharsets.UTF_8));
	}

	protected String escape(String p_text)
	{
		return p_text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	protected boolean exists(String p_name)
	{
		return StandInServer.class.getResource(p_name) != null;
	}

	protected String read(String p_name) throws IOException
	{
		InputStream in = StandInServer.class.getResourceAsStream(p_name);
		if (in == null) throw new IOException("missing data file " + p_name);

		try
		{
			return new String(readAll(in), StandardCharsets.UTF_8);
		}
		finally
		{
			in.close();
		}
	}

	protected byte[] readAll(InputStream p_in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];

		for (int count; (count = p_in.read(buffer)) > 0; ) out.write(buffer, 0, count);
		return out.toByteArray();
	}

	/** A mid-tone colour picked from the path, so each image URL has its own. */
	protected int colour(String p_path)
	{
		int hash = p_path.hashCode();
		return ((64 + (hash & 0x7f)) << 16) | ((64 + ((hash >> 7) & 0x7f)) << 8) | (64 + ((hash >> 14) & 0x7f));
	}

	/** A solid-colour RGB PNG: signature, IHDR, one zlib IDAT of filter-0 rows, IEND. */
	protected byte[] png(int p_width, int p_height, int p_rgb) throws IOException
	{
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream zip = new DeflaterOutputStream(pixels);

		for (int y = 0; y < p_height; y++)
		{
			zip.write(0);
			for (int x = 0; x < p_width; x++) zip.write(new byte[] { (byte) (p_rgb >> 16), (byte) (p_rgb >> 8), (byte) p_rgb });
		}
		zip.close();

		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream fields = new DataOutputStream(header);
		fields.writeInt(p_width);
		fields.writeInt(p_height);
		fields.write(new byte[] { 8, 2, 0, 0, 0 });

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	protected void chunk(DataOutputStream p_out, String p_type, byte[] p_data) throws IOException
	{
		CRC32 crc = new CRC32();
		byte[] type = p_type.getBytes(StandardCharsets.US_ASCII);

		crc.update(type);
		crc.update(p_data);
		p_out.writeInt(p_data.length);
		p_out.write(type);
		p_out.write(p_data);
		p_out.writeInt((int) crc.getValue());
	}
}
