package com.cybero.apps.ott;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cybero.apps.ott.common.ui.UILoadingAnimation;
import com.cybero.apps.ott.common.ui.UISimulcastCountdown;
import com.cybero.apps.ott.common.ui.UIWebView;
import com.cybero.apps.ott.nav.UINav;
import com.cybero.apps.ott.preloader.UIGreeting;
import com.cybero.apps.ott.sections.latest.list.UILatestList;
import com.cybero.apps.ott.sections.shows.list.UIListView;
import com.cybero.apps.ott.video.ui.UIVideoControls;
import com.cybero.apps.ott.video.ui.UIVideoScrubber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalsator.widget.UIButton;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.jalsator.widget.UIVideoComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the code inflates inflates into the view types its class casts (a plain Application,
 * so the custom views are not injected).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest
{
	// { layout, type of the root (or View), then pairs of id and the type the code casts it to }
	private static final Object[][] LAYOUTS = {
		{ R.layout.main, FrameLayout.class, R.id.content, FrameLayout.class, R.id.menu, UINav.class },
		{ R.layout.nav_home_item, View.class, R.id.titleTxt, TextView.class },
		{ R.layout.nav_default_item, View.class, R.id.titleTxt, TextView.class },
		{ R.layout.preloader, View.class, R.id.preloader, ViewGroup.class, R.id.progressIndicator, UILoadingAnimation.class,
			R.id.greeting, UIGreeting.class },
		{ R.layout.preloader_greeting, View.class },
		{ R.layout.version_dialog, View.class, R.id.buttons, ViewGroup.class, R.id.messageTxt, TextView.class },
		{ R.layout.version_action, View.class, R.id.btn, Button.class },
		{ R.layout.latest_list, View.class, R.id.list, UILatestList.class },
		{ R.layout.latest_list_show_item, View.class, R.id.bgrnd, View.class, R.id.div, View.class,
			R.id.episodesTxt, TextView.class, R.id.image, UIRemoteImage.class },
		{ R.layout.history_list_lastviewed_item, View.class, R.id.collectionTxt, TextView.class, R.id.image, UIRemoteImage.class,
			R.id.progressBar, ProgressBar.class, R.id.titleTxt, TextView.class },
		{ R.layout.history_list_default_item, View.class, R.id.collectionTxt, TextView.class, R.id.image, UIRemoteImage.class,
			R.id.progressBar, ProgressBar.class, R.id.titleTxt, TextView.class, R.id.hitArea, View.class, R.id.moreBtn, View.class },
		{ R.layout.history_status, UIText.class },
		{ R.layout.show_list, View.class, R.id.clearBtn, View.class, R.id.list, UIListView.class, R.id.noResultsTxt, View.class,
			R.id.searchTxt, EditText.class },
		{ R.layout.show_list_header, View.class, R.id.labelTxt, TextView.class },
		{ R.layout.show_list_item, View.class, R.id.titleTxt, TextView.class },
		{ R.layout.show_details, View.class, R.id.show_list_background, View.class, R.id.list, ListView.class },
		{ R.layout.show_details_header, View.class, R.id.bottomDiv, View.class, R.id.image, UIRemoteImage.class,
			R.id.tvRating, UIRemoteImage.class },
		{ R.layout.show_details_video_item, View.class, R.id.show_details_item_layout, View.class, R.id.numberTxt, TextView.class,
			R.id.playIcon, ImageView.class, R.id.progressBar, ProgressBar.class, R.id.separator1, View.class,
			R.id.separator2, View.class, R.id.separator3, View.class, R.id.titleTxt, TextView.class, R.id.newTxt, TextView.class },
		{ R.layout.show_details_video_noitems, View.class, R.id.titleTxt, TextView.class },
		{ R.layout.show_details_videocollection_header, View.class, R.id.titleTxt, TextView.class },
		{ R.layout.broadcasts_viewer, View.class, R.id.content, UIComponent.class, R.id.player, UIComponent.class },
		{ R.layout.broadcast_list, View.class, R.id.list, ListView.class },
		{ R.layout.broadcast_list_footer, View.class },
		{ R.layout.broadcast_list_channel_item, View.class, R.id.image, UIRemoteImage.class, R.id.playIcon, View.class,
			R.id.titleTxt, TextView.class, R.id.nowWatchingTxt, TextView.class },
		{ R.layout.broadcast_list_schedule_item, View.class, R.id.channelTxt, TextView.class, R.id.descriptionTxt, TextView.class,
			R.id.item1, View.class, R.id.item2, View.class, R.id.item3, View.class, R.id.item4, View.class, R.id.item5, View.class,
			R.id.item6, View.class, R.id.item7, View.class },
		{ R.layout.settings, View.class, R.id.loginBtn, Button.class, R.id.accountMgmtBtn, View.class,
			R.id.closedCaptionsBtn, View.class, R.id.copyrightBtn, View.class, R.id.faqBtn, View.class, R.id.privacyBtn, View.class,
			R.id.termsBtn, View.class, R.id.subscriptionMgmtBtn, View.class, R.id.versionTxt, TextView.class },
		{ R.layout.video_viewer, View.class, R.id.content, UIComponent.class, R.id.player, UIComponent.class },
		{ R.layout.video_viewer_details, View.class, R.id.collectionTxt, TextView.class, R.id.descriptionTxt, TextView.class,
			R.id.durationTxt, TextView.class, R.id.episodeInfoTxt, TextView.class, R.id.titleTxt, TextView.class,
			R.id.ratingTxt, TextView.class, R.id.viewsTxt, TextView.class, R.id.newTxt, TextView.class,
			R.id.durationDiv, View.class, R.id.ratingDiv, View.class, R.id.moreBtn, UIButton.class },
		{ R.layout.video_player, View.class, R.id.videoBase, FrameLayout.class, R.id.controls, UIVideoControls.class,
			R.id.chromecast_play_btn, View.class, R.id.chromecast_overlay, View.class, R.id.media_route_button, MediaRouteButton.class },
		{ R.layout.video_player_controls, View.class, R.id.ccToggle, ToggleButton.class, R.id.fullscreenToggle, ToggleButton.class,
			R.id.durationTxt, TextView.class, R.id.timeTxt, TextView.class, R.id.playToggle, Button.class,
			R.id.scrubber, UIVideoScrubber.class, R.id.timeContainer, View.class, R.id.timeDiv, View.class },
		{ R.layout.video_player_replay, UIComponent.class },
		{ R.layout.video_player_simulcast_countdown, UIComponent.class, R.id.countdown, UISimulcastCountdown.class },
		{ R.layout.video_player_authenticate, View.class, R.id.loginBtn, View.class, R.id.titleTxt, TextView.class },
		{ R.layout.video_player_resume, View.class, R.id.restartBtn, View.class, R.id.resumeBtn, View.class },
		{ R.layout.common_message, View.class, R.id.mainTxt, TextView.class, R.id.bgrnd, View.class, R.id.okBtn, UIButton.class,
			R.id.progressIndicator, UILoadingAnimation.class, R.id.subTxt, TextView.class },
		{ R.layout.common_webview_dialog, View.class, R.id.closeBtn, View.class, R.id.content, UIWebView.class },
		{ R.layout.termsofuse, View.class, R.id.acceptBtn, View.class, R.id.privacyBtn, TextView.class, R.id.termsBtn, TextView.class },
		{ R.layout.common_login_invalid, View.class, R.id.okBtn, View.class },
		{ R.layout.common_simulcast_countdown, View.class, R.id.hoursTxt, UIText.class, R.id.minutesTxt, UIText.class,
			R.id.secondsTxt, UIText.class },
		{ R.layout.common_simulcast_live, View.class, R.id.authIcon, View.class, R.id.watchBtn, View.class },
		{ R.layout.common_customdatepicker, View.class, R.id.titleTxt, TextView.class, R.id.datePicker, DatePicker.class,
			R.id.doneBtn, View.class },
		{ R.layout.memberservices_start, View.class, R.id.loginBtn, TextView.class, R.id.priceTxt, TextView.class,
			R.id.purchaseBtn, TextView.class, R.id.video, UIVideoComponent.class },
		{ R.layout.memberservices_toolbar, View.class, R.id.backBtn, View.class, R.id.cancelBtn, View.class,
			R.id.toolbarLabel, UIText.class },
		{ R.layout.memberservices_login, View.class, R.id.emailTxt, EditText.class, R.id.passwordTxt, EditText.class,
			R.id.errorLabel, TextView.class, R.id.forgotPassBtn, View.class, R.id.registerBtn, View.class, R.id.submitBtn, View.class },
		{ R.layout.memberservices_register, View.class, R.id.firstNameTxt, EditText.class, R.id.lastNameTxt, EditText.class,
			R.id.userNameTxt, EditText.class, R.id.emailTxt, EditText.class, R.id.passwordTxt, EditText.class,
			R.id.passwordConfirmTxt, EditText.class, R.id.firstNameErrorTxt, TextView.class, R.id.lastNameErrorTxt, TextView.class,
			R.id.userNameErrorText, UIText.class, R.id.emailErrorText, UIText.class, R.id.passwordErrorText, UIText.class,
			R.id.confirmPasswordErrorText, UIText.class, R.id.emailOptInText, UIText.class, R.id.tosTxt, UIText.class,
			R.id.emailOptInBtn, UIButton.class, R.id.tosBtn, UIButton.class, R.id.tosError, View.class,
			R.id.submitBtn, RelativeLayout.class },
		{ R.layout.memberservices_forgotpassword, View.class, R.id.instructionText, UIText.class, R.id.errorLabel, UIText.class,
			R.id.emailTxt, EditText.class, R.id.submitBtn, View.class },
		{ R.layout.memberservices_confirmregistration, View.class, R.id.errorTxt, TextView.class, R.id.submitBtn, RelativeLayout.class },
		{ R.layout.memberservices_subscriptionstate, View.class, R.id.buttons, View.class, R.id.cancelBtn, Button.class,
			R.id.yesBtn, Button.class, R.id.messageTxt, TextView.class, R.id.progressIndicator, View.class },
	};

	@Test
	public void everyLayoutInflatesIntoTheTypesItsCodeCasts()
	{
		Application app = RuntimeEnvironment.getApplication();
		if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
		LayoutInflater inflater = LayoutInflater.from(app);

		for (Object[] row : LAYOUTS)
		{
			String name = app.getResources().getResourceEntryName((Integer) row[0]);
			View root = inflater.inflate((Integer) row[0], new FrameLayout(app), false);
			assertTrue(name + " root", ((Class<?>) row[1]).isInstance(root));

			for (int i = 2; i < row.length; i += 2)
			{
				View view = root.findViewById((Integer) row[i]);
				String id = name + "/" + app.getResources().getResourceEntryName((Integer) row[i]);
				assertNotNull(id, view);
				assertTrue(id + " is " + view.getClass().getName(), ((Class<?>) row[i + 1]).isInstance(view));
			}
		}

		// UIVideoItem.setBaseColor tints the row background and the progress drawable; UILoadingAnimation
		// only animates an AnimationDrawable; UIShowList turns on fast scroll under the FastScrollListView style.
		View item = inflater.inflate(R.layout.show_details_video_item, null, false);
		assertNotNull(item.findViewById(R.id.show_details_item_layout).getBackground());
		assertNotNull(((ProgressBar) item.findViewById(R.id.progressBar)).getProgressDrawable());
		View message = inflater.inflate(R.layout.common_message, null, false);
		assertTrue(((ImageView) message.findViewById(R.id.progressIndicator)).getDrawable()
			instanceof android.graphics.drawable.AnimationDrawable);
		ListView shows = (ListView) inflater.inflate(R.layout.show_list, null, false).findViewById(R.id.list);
		shows.setFastScrollEnabled(true);
		shows.setFastScrollAlwaysVisible(true);
		assertTrue(shows.isFastScrollEnabled());
	}

	@Test
	public void subscriptionSkuMatchesItsPattern()
	{
		// Configurator hands both to SubscriptionManager, which accepts only SKUs matching the pattern.
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app.getString(R.string.product_id).matches(app.getString(R.string.product_id_match)));
	}
}
