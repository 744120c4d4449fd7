// Engine stand-in: the common base of the engine's entities, plain objects with no rendering.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class Entity
{
	private float x;
	private float y;
	private boolean visible = true;
	private final List<Entity> children = new ArrayList<Entity>();
	private final List<org.andengine.b.b.b.b> handlers = new ArrayList<org.andengine.b.b.b.b>();

	public Entity()
	{
	}

	public Entity(final float x, final float y)
	{
		b(x, y);
	}

	public final void b(final float x, final float y)
	{
		this.x = x;
		this.y = y;
	}

	public final float getX()
	{
		return x;
	}

	// alpha, scale and colour: nothing is drawn, so they are not kept
	public final void h(final float alpha)
	{
	}

	public final void g(final float scale)
	{
	}

	public final void a(final org.andengine.g.a.c.a_2 colour)
	{
	}

	public final void setVisible(final boolean visible)
	{
		this.visible = visible;
	}

	public final boolean isVisible()
	{
		return visible;
	}

	public final void c(final Entity child)
	{
		// No parent is recorded or checked here, so one entity can be attached twice; AndEngine's
		// attachChild throws IllegalStateException for an entity that already has a parent.
		children.add(child);
	}

	public final void detachChildren()
	{
		children.clear();
	}

	public final int getChildCount()
	{
		return children.size();
	}

	public final Entity getChild(final int index)
	{
		return children.get(index);
	}

	public final void a(final org.andengine.b.b.b.b handler)
	{
		handlers.add(handler);
	}

	public final void Q()
	{
		handlers.clear();
	}

	// Handlers first, then children; each over a copy, since callbacks change both lists.
	public void onUpdate(final float seconds)
	{
		for(org.andengine.b.b.b.b handler : new ArrayList<org.andengine.b.b.b.b>(handlers))
		{
			handler.onUpdate(seconds);
		}
		for(Entity child : new ArrayList<Entity>(children))
		{
			child.onUpdate(seconds);
		}
	}
}
