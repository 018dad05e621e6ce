/*
 * Stand-in for the video player SDK's HTTP callback (com.valdano.android.utils.NetworkClientCallback).
 * Both methods are called on a background thread.
 */
package com.valdano.android.utils;

public interface NetworkClientCallback
{
	void onSuccess(String p_content);

	/**
	 * p_content is the body the server answered with, or null when no answer came.
	 */
	void onFailure(Throwable p_error, String p_content);
}
