/*
 * A ScrollPane subclass whose constructor only forwards the content actor and the style.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class StyledScrollPane extends ScrollPane {

	StyledScrollPane(Actor actor, ScrollPaneStyle style) {
		super(actor, style);
	}

}
