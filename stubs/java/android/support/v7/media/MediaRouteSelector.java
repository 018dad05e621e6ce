/*
 * Stand-in for the support library's media route filter (android.support.v7.media.MediaRouteSelector): the
 * control categories a route must offer to be shown. The v7 media router is not served by any registry.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteSelector
{
	protected List<String> m_controlCategories;

	protected MediaRouteSelector(List<String> p_controlCategories)
	{
		m_controlCategories = p_controlCategories;
	}

	public static class Builder
	{
		protected List<String> m_controlCategories = new ArrayList<String>();

		public Builder addControlCategory(String p_category)
		{
			if (!m_controlCategories.contains(p_category))
				m_controlCategories.add(p_category);

			return this;
		}

		public MediaRouteSelector build()
		{
			return new MediaRouteSelector(new ArrayList<String>(m_controlCategories));
		}
	}
}
