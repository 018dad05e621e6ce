/*
 * Builds a TabbedFragmentStack over one container view in a FragmentActivity. It checks which Page
 * fragment is shown as stacks are added to, moved through and emptied, and as tabs switch. Page
 * records each lifecycle state it is given and what its injected member held in onCreateView. The
 * App's Guice injector supplies Thing, so a non-null value shows injection took place. shown()
 * means resumed with the view placed directly in the container. The last test checks that
 * UIComponent gets its injection before init, and how addTo and remove move a component between
 * parents.
 */
package com.jalsator.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.inject.Guice;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.jalsator.app.BaseApplication;
import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = FragmentStackTest.App.class)
public class FragmentStackTest
{
	public static class App extends BaseApplication
	{
		/**
		 * An injector with no modules can still build Thing, because it is a concrete class with a
		 * public no-argument constructor.
		 */
		@Override protected Injector getInjector() { return Guice.createInjector(); }
	}

	public static class Thing { }

	public static class Page extends BaseFragment
	{
		@Inject Thing thing;
		Thing seenInCreateView;
		ArrayList<FragmentLifeCycleState> states = new ArrayList<FragmentLifeCycleState>();

		/**
		 * Calls super first, so the recorded list follows the states the base class accepted, in
		 * order.
		 */
		@Override protected void setLifeCycleState(FragmentLifeCycleState p_state)
		{
			super.setLifeCycleState(p_state);
			states.add(p_state);
		}

		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state)
		{
			// Capturing the member at view creation shows whether injection ran before
			// onCreateView.
			seenInCreateView = thing;
			return new FrameLayout(getActivity());
		}

		/**
		 * Throws if no state has been recorded yet.
		 */
		FragmentLifeCycleState last() { return states.get(states.size() - 1); }
	}

	public static class Probe extends UIComponent
	{
		@Inject Thing thing;
		Thing seenInInit;

		public Probe(android.content.Context p_context) { super(p_context); }

		@Override protected void init()
		{
			super.init();
			seenInInit = thing;
		}
	}

	FragmentActivity activity;
	FrameLayout container;
	TabbedFragmentStack tabs;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		container = new FrameLayout(activity);
		container.setId(View.generateViewId());
		activity.setContentView(container);
		tabs = new TabbedFragmentStack(activity, container.getId());
	}

	/** lets the transition animations end */
	void settle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	boolean shown(Page p_page)
	{
		// The direct-parent check rules out a view that is attached somewhere else.
		return p_page.isResumed() && p_page.getView() != null && p_page.getView().getParent() == container;
	}

	@Test
	public void firstAddIsShownPushThenNextAndRemoveBackToRoot()
	{
		FragmentStack stack = tabs.add("shows");
		tabs.selectID("shows");
		Page list = new Page(), details = new Page(), video = new Page();

		stack.add(list);
		// The first add onto an empty stack becomes the current entry at index 0 and is shown
		// without calling next().
		assertEquals(0, stack.index());
		assertTrue(shown(list));
		assertNotNull("injected in onAttach", list.seenInCreateView);

		stack.add(details).next(FragmentStackDefaults.defaultPushTransition);
		assertSame(details, stack.current());
		assertTrue(shown(details));
		// The page pushed over stays in the stack but is stopped, not detached.
		assertEquals(FragmentLifeCycleState.STOPPED, list.last());

		stack.add(video).next();
		// With list, details and video at indexes 0 to 2, removing index 1 also drops video above
		// it: the length goes from 3 to 1 and list becomes current.
		stack.remove(1, FragmentStackDefaults.noTransition);
		settle();
		assertEquals(1, stack.length());
		assertEquals(0, stack.index());
		assertTrue(shown(list));
		assertEquals(FragmentLifeCycleState.DETACHED, details.last());
		assertEquals(FragmentLifeCycleState.DETACHED, video.last());
		assertEquals(1, container.getChildCount());

		// Back: drop the current entry and show the one below
		Page settings = new Page();
		stack.add(settings).next();
		// Removing the current index with a pop transition shows the entry below it, here list at
		// index 0.
		stack.remove(stack.index(), FragmentStackDefaults.defaultPopTransition);
		assertSame(list, stack.current());
		assertTrue(shown(list));

		// emptied, the next add becomes the root again
		stack.remove(0, FragmentStackDefaults.noTransition);
		// An emptied stack reports index -1.
		assertEquals(-1, stack.index());
		Page root = new Page();
		stack.add(root);
		// to(0) selects the new root explicitly before it is checked.
		stack.to(0, FragmentStackDefaults.noTransition);
		assertTrue(shown(root));
	}

	@Test
	public void switchingTabsKeepsEachStackAndHiddenStacksStillChange()
	{
		FragmentStack shows = tabs.add("shows");
		tabs.selectID("shows");
		Page list = new Page(), details = new Page();
		shows.add(list).add(details).next();

		FragmentStack latest = tabs.add("latest");
		tabs.selectID("latest");
		Page home = new Page();
		latest.add(home);
		assertTrue(shown(home));
		// Selecting another tab leaves details in its stack but no longer resumed, and only home's
		// view is in the container.
		assertFalse(details.isResumed());
		assertEquals(1, container.getChildCount());

		tabs.selectID("shows");
		assertSame(shows, tabs.getSelected());
		assertTrue(shown(details));
		assertFalse(home.isResumed());

		// a deeplink tab reset while another tab is selected
		FragmentStack deeplink = tabs.add("deeplink");
		Page first = new Page(), second = new Page();
		deeplink.add(first);
		// Here first is added and removed while its tab is not selected.
		deeplink.remove(0, FragmentStackDefaults.noTransition);
		deeplink.add(second);
		// Changes to an unselected tab are not yet applied: second is not added, and the selected
		// tab still shows details.
		assertFalse(second.isAdded());
		assertTrue(shown(details));

		tabs.selectID("deeplink");
		assertTrue(shown(second));
		assertEquals(1, container.getChildCount());
		// first came and went while its tab was hidden, so it never received any lifecycle state.
		assertTrue(first.states.isEmpty());
	}

	@Test
	public void componentGetsItsMembersBeforeItsInitAndAddToMovesIt()
	{
		Probe probe = new Probe(activity);
		// seenInInit is already non-null when the constructor returns, so members were injected
		// before init ran.
		assertNotNull(probe.seenInInit);

		FrameLayout other = new FrameLayout(activity);
		probe.addTo(container);
		// Adding the component to a second parent moves it there instead of failing because it
		// already has a parent.
		probe.addTo(other);
		assertSame(other, probe.getParent());
		// remove returns the component itself and leaves it with no parent.
		assertSame(probe, probe.remove());
		assertEquals(null, probe.getParent());
	}
}
