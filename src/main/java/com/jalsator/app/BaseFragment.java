package com.jalsator.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalsator.utils.DependencyUtil;

/**
 * Injects its members when attached and reports each lifecycle step to setLifeCycleState.
 */
public class BaseFragment extends Fragment
{
	protected FragmentLifeCycleState m_lifeCycleState;

	/**
	 * Back is not consumed by default; the activity then pops the stack.
	 */
	public boolean onBackPressed()
	{
		return false;
	}

	protected void setLifeCycleState(FragmentLifeCycleState p_state)
	{
		m_lifeCycleState = p_state;
	}

	@Override
	public void onAttach(Activity p_activity)
	{
		super.onAttach(p_activity);

		// Members are in place before onCreate and onCreateView, where subclasses use them.
		DependencyUtil.inject(p_activity, this);

		this.setLifeCycleState(FragmentLifeCycleState.ATTACHED);
	}

	@Override
	public void onCreate(Bundle p_savedInstanceState)
	{
		super.onCreate(p_savedInstanceState);

		this.setLifeCycleState(FragmentLifeCycleState.CREATED);
	}

	@Override
	public void onStart()
	{
		super.onStart();

		this.setLifeCycleState(FragmentLifeCycleState.STARTED);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		this.setLifeCycleState(FragmentLifeCycleState.RESUMED);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		this.setLifeCycleState(FragmentLifeCycleState.PAUSED);
	}

	@Override
	public void onStop()
	{
		super.onStop();

		this.setLifeCycleState(FragmentLifeCycleState.STOPPED);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		this.setLifeCycleState(FragmentLifeCycleState.DESTROYED);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		this.setLifeCycleState(FragmentLifeCycleState.DETACHED);
	}
}
