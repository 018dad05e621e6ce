/*
 * Base route handler: run(Object) forwards a Bundle or a Fragment to the matching overload, which
 * subclasses override, and ignores any other argument. The Context constructor injects
 * dependencies through DependencyUtil.
 */
package com.jalsator.routing;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalsator.utils.DependencyUtil;

public abstract class AbstractRouteHandler implements IRouteHandler {
	
	public AbstractRouteHandler() {
	}
	
	public AbstractRouteHandler(Context context) {
		DependencyUtil.inject(context, this);
	}
	
	@Override
	public void run(Object params) {
		
		if (params instanceof Bundle) {
			this.run((Bundle)params);
		} else if (params instanceof Fragment) {
			this.run((Fragment)params);
		}
	}
	
	public void run(Bundle params) { }
	public void run(Fragment params) { }
}
