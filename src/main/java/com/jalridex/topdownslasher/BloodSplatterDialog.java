/*
 * Builds a dialog with a fully transparent background and fills its root with a grid of blood
 * sprites drawn behind the rest of its content. Each sprite is picked at random from four variants
 * and gets a random rotation, scale and fade.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

public class BloodSplatterDialog extends ActionButton {
	Group splatterGroup;

	BloodSplatterDialog(String question, ClickListener additionalExitListener) {
		super(5, question, additionalExitListener);
		Array<Actor> splatterActors = new Array<>();
		splatterGroup = new Group();
		// Seven splatters per 100 pixels, rounded up; a root 400 wide gives ceil(28.0) = 28
		// columns.
		int splatCountX = (int)Math.ceil(root.getWidth() / 100f * 7);
		int splatCountY = (int)Math.ceil(root.getHeight() / 100f * 7);
		label.setColor(0.1f, 0.1f, 0.1f, 1f);
		// Keeps the background's RGB but sets its alpha to 0, so only the splatters show.
		background.setColor(background.getColor().r, background.getColor().g, background.getColor().b, 0);
		
		for(int i=0;i<splatCountX;i++) {
			float yMarker = root.getHeight();
			// Leaves a 35-pixel margin on each side and splits the remaining width evenly between
			// the columns.
			float x = 35 + i * ((root.getWidth() -70) / splatCountX);
			for(int j=0;j<splatCountY;j++) {
				Actor newSplatter = new Image(SlasherGame.uiAtlas.createSprite("blood"+MathUtils.random(0, 3)));
				newSplatter.setRotation(MathUtils.random(-180f, 180f));
				float scale = MathUtils.random(0.7f, 1.0f);
				newSplatter.setSize(newSplatter.getWidth() * scale, newSplatter.getHeight() * scale);
				newSplatter.setColor(1, 1, 1, MathUtils.random(0.2f, 0.8f));
				float y = 35 + j * ((yMarker -70) / splatCountY);
				newSplatter.setPosition(x, y);
				splatterGroup.addActor(newSplatter);
			}
		}
		// Index 0 puts the group first among the root's children, so it is drawn under the label.
		root.addActorAt(0, splatterGroup);
	}
}
