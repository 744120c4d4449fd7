// Engine stand-in: a scene keeps its touch areas and its camera; it draws nothing.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Entity
{
	private final List<org.andengine.c.c.d> touchAreas = new ArrayList<org.andengine.c.c.d>();
	private org.andengine.b.a.b camera;

	public final void a(final org.andengine.c.c.d touchArea)
	{
		touchAreas.add(touchArea);
	}

	public final List<org.andengine.c.c.d> getTouchAreas()
	{
		return touchAreas;
	}

	public final void clearTouchAreas()
	{
		touchAreas.clear();
	}

	public final void b(final org.andengine.b.a.b camera)
	{
		this.camera = camera;
	}

	public final org.andengine.b.a.b getCamera()
	{
		return camera;
	}
}
