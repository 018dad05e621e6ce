package com.cybero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cybero.apps.ott.config.data.Config;
import com.cybero.apps.ott.config.data.decoders.ConfigJSONDecoder;
import com.cybero.apps.ott.config.services.ConfigService;
import com.cybero.broadcasts.data.Channel;
import com.cybero.broadcasts.data.ChannelGuide;
import com.cybero.broadcasts.data.utils.ChannelUtil;
import com.cybero.broadcasts.services.GetChannelGuideService;
import com.cybero.schedule.services.GetShowAiringsService;
import com.cybero.shows.data.Show;
import com.cybero.shows.data.ShowList;
import com.cybero.shows.data.ShowSection;
import com.cybero.shows.services.GetShowListService;
import com.cybero.shows.services.GetShowSectionService;
import com.cybero.time.data.ServerTime;
import com.cybero.time.services.GetTimeService;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.cybero.videos.data.VideoCollection;
import com.cybero.videos.data.decoders.VideoObjectDecoder;
import com.cybero.videos.services.GetVideoService;
import com.cybero.videos.utils.VideoUtil;
import com.jalsator.data.StringSet;
import com.jalsator.net.json.HashMapToArrayListJSONDecoder;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.utils.AppUtil;
import com.jalsator.versioning.decoders.VersionMessageDecoder;
import com.squareup.okhttp.OkHttpClient;
import com.valdano.tve.config.TVEConfigJSONDecoder;
import com.valdano.video.cvp.CVPConfigJSONDecoder;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The stand-in server's content documents, fetched by the app's services and decoded into what the
 * screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentEndpointsTest
{
	/**
	 * Every service URL in these tests is built on this local host and port.
	 */
	static final String HOST = "http://127.0.0.1:8765";

	/**
	 * One client is shared by all requests of a test instance.
	 */
	final OkHttpClient m_client = new OkHttpClient();

	/**
	 * Runs before each test.
	 */
	@Before
	public void startServer()
	{
		StandInServer.start();
	}

	/**
	 * A missing ID throws an AssertionError naming it, so the test fails clearly instead of with a
	 * null later.
	 */
	static Video find(String p_ID, ArrayList<Video> p_videos)
	{
		for (Video video : p_videos)
			if (video.ID.equals(p_ID))
				return video;
		throw new AssertionError("no video " + p_ID);
	}

	@Test
	public void configDecodesWholeWithThePlatformValues() throws Exception
	{
		// As Configurator does before any config is decoded.
		Context context = RuntimeEnvironment.getApplication();
		// The decoders' static default selectors are set to the same instance, built for this
		// device's screen type. This must happen before ConfigService decodes, because a new
		// CVPConfigJSONDecoder copies the default in its constructor. Being static, the settings
		// stay in place for later tests in the same process.
		CVPConfigJSONDecoder.defaultValueSelector = TVEConfigJSONDecoder.defaultValueSelector = new JSONPlatformValueSelector(AppUtil.getScreenType(context));
		ConfigJSONDecoder.defaultMessagesDecoder = new JSONPlatformValueSelector(AppUtil.getScreenType(context), new VersionMessageDecoder());

		Config config = (Config) Await.success(h -> new ConfigService(m_client, HOST + "/config.json").send(h));

		assertEquals("ott_phone", config.video.cvp.analyticsContext);
		assertEquals("android-phone", config.video.tve.providerDeviceID);
		// The URL is expected unexpanded, with the ${VIDEO_ID} placeholder still in it.
		assertEquals(HOST + "/videos.json?ids=${VIDEO_ID}", config.video.dataURL);
		assertEquals(HOST + "/time.json", config.utils.time);
		assertNotNull(config.utils.tvRatings.get("TV-14"));
		assertNotNull(config.subscriptions.manageables.get("google"));
		assertEquals("ott", config.storage.siteID);
		// West runs three hours after east, both ten hours long, whatever the daylight shift.
		assertEquals(3, config.broadcasts.simulcast.west.start.hour - config.broadcasts.simulcast.east.start.hour);
		assertEquals(10, config.broadcasts.simulcast.east.end.hour - config.broadcasts.simulcast.east.start.hour);
	}

	@Test
	public void showsAndChannelsDecodeIntoWhatTheScreensRead() throws Exception
	{
		ShowList list = (ShowList) Await.success(h -> new GetShowListService(m_client, HOST + "/shows.json").get(h));
		for (Show show : list.shows)
			assertFalse(show.title.isEmpty());

		// The airings service has no config key; here it asks the stand-in's schedule.
		GetShowAiringsService airings = new GetShowAiringsService(m_client, HOST + "/schedule/ScheduleServices?methodName=getAllShowingsByID&showId=${SHOW_ID}&timezone=${TIMEZONE}");
		// The airings service is passed in so that the section can fill nextAiring from the
		// schedule.
		ShowSection section = (ShowSection) Await.success(h -> new GetShowSectionService(m_client, airings, HOST + "/shows/${SHOW_ID}.json").load("s1", true, h));
		assertEquals("Alpha Show", section.info.title);
		assertTrue(section.nextAiring.startTime.after(new Date()));
		assertEquals("news", section.news.type);

		VideoCollection season = section.info.collections.get(0);
		// assertSame on the class rejects subclasses: the season must be a plain VideoCollection.
		assertSame(VideoCollection.class, season.getClass());
		assertEquals("Season 1", season.title);
		assertEquals("s1", find("v2", season.videos).collectionID);
		assertEquals("v2-clip", find("v2", season.videos).videos.get(0).ID);

		ChannelGuide guide = (ChannelGuide) Await.success(h -> new GetChannelGuideService(m_client, HOST + "/channels.json").send(h));
		for (Channel channel : guide.channels)
			assertEquals(VideoContentType.LIVE_STREAM, channel.video.contentType);
		// The tune-in text keeps its line break.
		assertEquals("On\nNow", ChannelUtil.getChannel("ch1", guide.channels).broadcasts.get(0).tuneIn);
		// The simulcast feeds are left out, so the east deeplink falls back to the first channel.
		assertSame(guide.channels.get(0), ChannelUtil.getDeeplinkedChannel("east", guide.channels));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void videosMergeWithTheHistoryAndTheServerOffsetIsKept() throws Throwable
	{
		GetVideoService service = new GetVideoService(m_client, HOST + "/videos.json?ids=${VIDEO_ID}");
		assertEquals("Pilot", ((Video) Await.success(h -> service.send("v1", h))).title);
		// finish, not success, is used because this request is expected to fail.
		assertFalse(Await.finish(h -> service.send("no-such-video", h)).succeeded);

		// The stored history as Video.serialize() writes it: v1 watched to its end, most recently.
		Video v1 = new Video(), v2 = new Video();
		// With the chained assignment, v1 is viewed to its 1320 duration. It was saved at 2000
		// against v2's 1000, so v1 is the most recent.
		v1.ID = "v1"; v1.lastViewedTime = v1.duration = 1320; v1.lastSavedTime = 2000;
		v2.ID = "v2"; v2.lastViewedTime = 100; v2.lastSavedTime = 1000;
		// v2 is stored before v1, so only the sort, not the input order, can put v1 first.
		String stored = "{\"v2\":" + v2.serialize() + ",\"v1\":" + v1.serialize() + "}";
		ArrayList<Video> states = VideoUtil.sortVideosByLastViewed((ArrayList<Video>) new HashMapToArrayListJSONDecoder<Video>(new VideoObjectDecoder()).decode(stored));
		assertEquals("v1", states.get(0).ID);

		ArrayList<Video> fetched = (ArrayList<Video>) Await.success(h -> service.send(new StringSet().add("v1").add("v2"), h));
		ArrayList<Video> videos = VideoUtil.mergeState(fetched, states);
		assertEquals("v1", videos.get(0).ID);
		// v2's viewed position, 100, comes from the stored state.
		assertEquals(100, videos.get(1).lastViewedTime);
		// A stored duration of 0 keeps the fetched one, so v2 is the one left to finish.
		assertEquals(1290, videos.get(1).duration);
		// v2 is at 100 of 1290, so it is the unfinished one returned.
		assertSame(videos.get(1), VideoUtil.getLastUnwatched(videos));
		videos.get(1).lastViewedTime = 1290;
		// Once v2 also reaches its duration, the expected result becomes v1.
		assertSame(videos.get(0), VideoUtil.getLastUnwatched(videos));
		assertNull(VideoUtil.getLastUnwatched(new ArrayList<Video>()));

		ServerTime time = (ServerTime) Await.success(h -> new GetTimeService(m_client, HOST + "/time.json").get(h));
		assertTrue("offset " + time.offset, Math.abs(time.offset) < 5000);
	}
}
