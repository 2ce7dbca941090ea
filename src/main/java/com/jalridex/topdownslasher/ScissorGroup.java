/*
 * A Group that clips its children's drawing to its own rectangle through ScissorStack, and reports
 * hits only inside that rectangle. bounds and clipBounds are rebuilt whenever position or size
 * changes. draw projects bounds through the camera and the batch transform into clipBounds before
 * pushing it.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public class ScissorGroup extends Group
{
	private Camera camera;
	private Rectangle bounds = new Rectangle(getX(), getY(), getWidth(), getHeight()),
					  clipBounds;
	
	ScissorGroup(String name, Camera c)
	{
		super.setName(name);
		this.camera = c;
		
		clipBounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
	}
	
	@Override
	public Actor hit(float x, float y, boolean touchable)
	{
		// The comparisons are strict, so touches exactly on an edge or at the local origin miss
		// the group.
		if (x > 0 &&
			y > 0 &&
			x < getWidth() &&
			y < getHeight()) return super.hit(x, y, touchable);
		return null;
	}
	
	@Override
	protected void positionChanged()
	{
		super.positionChanged();
		bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		clipBounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
	}
	
	@Override
	public void draw(Batch b, float parentAlpha)
	{
		ScissorStack.calculateScissors(camera, b.getTransformMatrix(), bounds, clipBounds);
		// pushScissors returns false for an empty clip area, and then nothing is drawn. The flush
		// before drawing keeps earlier batched sprites unclipped; the flush after draws the
		// children before the scissor is popped.
		if (ScissorStack.pushScissors(clipBounds))
		{
			b.flush();
			super.draw(b, parentAlpha);
			b.flush();
			ScissorStack.popScissors();
		}
	}
	
	@Override
	public void sizeChanged()
	{
		bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		clipBounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
	}
}
