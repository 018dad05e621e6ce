package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/**
 * The answers of the stand-in server that the app's sign-in, purchase and history paths rely on.
 */
public class StandInServerTest
{
	@Before
	public void setUp()
	{
		StandInServer.reset();
	}

	@Test
	public void registerRefusesATakenUsernameOrEmail() throws Exception
	{
		JsonObject created = register("dave", "dave@example.com");
		assertTrue(created.get("success").getAsBoolean());
		assertTrue(created.get("tid").getAsString().matches("[A-Za-z0-9_-]+"));

		assertEquals("username", firstError(register("Dave", "other@example.com")).get("field").getAsString());
		JsonObject email = firstError(register("erin", "alice@example.com"));
		assertEquals("emailAddress", email.get("field").getAsString());
		assertEquals("duplicate", email.get("error").getAsString());
	}

	@Test
	public void loginChecksThePasswordAndTheTerms() throws Exception
	{
		assertEquals("invalidCredentials", firstError(login("alice", "wrong", false)).get("error").getAsString());
		assertEquals("missing.legalDocument", firstError(login("bob@example.com", "bob123", false)).get("error").getAsString());
		assertTrue(login("bob@example.com", "bob123", true).get("success").getAsBoolean());
		assertTrue(login("bob", "bob123", false).get("success").getAsBoolean());
	}

	@Test
	public void anUnpaidUserHasNoReceiptsAndAStaleTokenIsRefused() throws Exception
	{
		String auth = credentials(login("alice", "alice123", false));

		assertEquals("Could not find any receipts for the user", firstError(post("getPurchases", auth)).get("message").getAsString());
		assertFalse(post("getAuthToken", auth).get("success").getAsBoolean());

		assertTrue(post("logout", auth).get("success").getAsBoolean());
		assertEquals("Invalid Credentials", firstError(post("getPurchases", auth)).get("message").getAsString());
	}

	@Test
	public void historyWrittenIsReadBack() throws Exception
	{
		StandInServer.addPurchase("carol", "ott.subscription");
		JsonObject user = login("carol", "carol123", false);
		String auth = credentials(user);
		assertEquals("PURCHASED", post("getPurchases", auth).getAsJsonArray("products").get(0).getAsJsonObject().get("state").getAsString());

		String authToken = post("getAuthToken", auth).get("authtoken").getAsString();
		JsonObject token = get("/storage/token?fname=ngtv&accessToken=" + encode(authToken) + "&accessTokenType=xmlsig&format=json").getAsJsonObject("auth");
		String query = "userId=" + user.get("tid").getAsString() + "&site=ott&ngt=" + encode(token.get("ngtv_token").getAsString());

		get("/storage/setContent?contentId=v1&payload=" + encode("{\"ID\":\"v1\",\"duration\":\"1320\",\"lastViewedTime\":30}") + "&" + query);
		assertEquals(30, get("/storage/getContent?" + query).getAsJsonObject("v1").get("lastViewedTime").getAsInt());

		get("/storage/setContent?contentId=v1&payload=&" + query);
		assertFalse(get("/storage/getContent?" + query).has("v1"));
	}

	//--------------------------------------
	//  Helpers
	//--------------------------------------

	protected JsonObject register(String p_username, String p_email) throws Exception
	{
		return post("registerUser", "acceptedLegalDocuments=TOS&marketingCode=ott-android&displayName=" + p_username + "&emailAddress=" + encode(p_email)
			+ "&emailAuthority=" + encode(p_email) + "&firstName=F&lastName=L&password=secret1&username=" + p_username);
	}

	protected JsonObject login(String p_login, String p_password, boolean p_acceptTerms) throws Exception
	{
		return post("login", "loginId=" + encode(p_login) + "&password=" + p_password + (p_acceptTerms ? "&acceptedLegalDocuments=TOS" : ""));
	}

	protected String credentials(JsonObject p_user)
	{
		return "authid=" + p_user.get("authid").getAsString() + "&tid=" + p_user.get("tid").getAsString();
	}

	protected JsonObject firstError(JsonObject p_answer)
	{
		assertFalse(p_answer.get("success").getAsBoolean());
		return p_answer.getAsJsonArray("errors").get(0).getAsJsonObject();
	}

	protected JsonObject post(String p_service, String p_form) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.BASE + "/ms/" + p_service).openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(("appid=ott-android&" + p_form).getBytes(StandardCharsets.UTF_8));
		out.close();
		return answer(connection);
	}

	protected JsonObject get(String p_path) throws Exception
	{
		return answer((HttpURLConnection) new URL(StandInServer.BASE + p_path).openConnection());
	}

	protected JsonObject answer(HttpURLConnection p_connection) throws Exception
	{
		assertEquals(200, p_connection.getResponseCode());
		InputStream in = p_connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0; ) body.write(b);
		return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
	}

	protected String encode(String p_value) throws Exception
	{
		return URLEncoder.encode(p_value, "UTF-8");
	}
}
