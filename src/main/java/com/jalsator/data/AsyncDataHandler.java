package com.jalsator.data;

/**
 * Receives the outcome of an asynchronous request. The dispatch methods set the public fields
 * before the hooks run, so onFinished can read them; a handler may be reused across requests.
 */
public class AsyncDataHandler
{
	public boolean succeeded;
	public Object data;

	public void dispatchStarted()
	{
		onStarted();
	}

	public void dispatchProgress(int p_current, int p_total, Object p_data)
	{
		onProgress(p_current, p_total, p_data);
	}

	public void dispatchSuccessAndFinished(Object p_response)
	{
		succeeded = true;
		data = p_response;
		onSucceeded(p_response);
		onFinished();
	}

	public void dispatchErrorAndFinished(Throwable p_error)
	{
		succeeded = false;
		data = p_error;
		onFailed(p_error);
		onFinished();
	}

	public void dispatchCancel()
	{
		onCanceled();
	}

	public void onStarted() { }
	public void onProgress(int p_current, int p_total, Object p_data) { }
	public void onSucceeded(Object p_response) { }
	public void onFailed(Throwable p_error) { }
	public void onFinished() { }
	public void onCanceled() { }
}
