/*
 * Builds one conversation bubble: a wrapped label on a tinted paper background, framed by tiled
 * edges and rotated corner sprites, all inside one scene2d group. The constructor picks the line,
 * rewrites it for certain option ids, and for some ids also changes game state: exit connections,
 * money, special items, life events and debriefing. For player options (speaker 1) a click
 * listener on the paper acts on the option's next state, which may prepare a job seed, dismiss the
 * screen or load another page. The screen drives the bubble each frame through fadeIn, and through
 * setWrapWidth and setPosition.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * The "chat bubble" look for conversation windows.
 */
public class ConversationNote
{

	/**
	 * Parent group.
	 */
	Group group = new Group();

	/** Background image. */
	Image background = new Image();

	/** Paper image. */
	Image paper = new Image();

	/**
	 * Top left corner piece.
	 */
	Image cornerTopLeft;

	/**
	 * Top right corner piece.
	 */
	Image cornerTopRight;

	/**
	 * Bottom left corner piece.
	 */
	Image cornerBottomLeft;

	/**
	 * Bottom right corner piece
	 */
	Image cornerBottomRight;

	/** Top edge. */
	Image topEdge;

	/** Bottom edge. */
	Image bottomEdge;

	/** Left edge piece. */
	Image leftEdge;

	/** Right edge piece. */
	Image rightEdge;

	/** Screen this bubble belongs to. */
	final ConversationScreen screen;

	/** The option to choose to reach this conversation item. */
	ConversationItem option;

	/** Label. */
	Label label;

	/** Padding. */
	float padding = SlasherGame.pixelsPerMeter * 0.5F;

	/**
	 * Override of {@link ConversationItem#speaker} value, for special messages.
	 */
	int kindOverride = -1;

	/**
	 * Do not start fading in right away.
	 */
	float delay = 0.0F;

	/**
	 * Fade in status, from 0 for transparent to 1 for fully visible. Rises linearly once the delay has passed.
	 */
	float fadeProgress = 0.0F;

	/**
	 * Look for selected options.
	 */
	Color normalColor = null, pressedColor = null;

	/**
	 * Touch state shared by the click listener and fadeIn. A press counts only while both flags
	 * stay true, and dragging too far clears both.
	 */
	boolean pressed = false, hovering = false;

	/**
	 * Wrap width to layout against.
	 */
	float wrapWidth;

	/**
	 * Creates a new bubble.
	 */
	ConversationNote(final ConversationScreen screen, ConversationItem option, float wrapWidth, Object sourceObject)
	{
		// Only a GameState source switches the final text pass to applyJobCount; any other object,
		// or null, leads to shiftMarkedText.
		GameState gs = (sourceObject instanceof GameState) ? (GameState)sourceObject : null;

		this.screen    = screen;
		this.option    = option;
		this.wrapWidth = wrapWidth;

		// Load text.
		String text = option.pickLine();

		// Alter some text based on context, if needed
		switch (option.id)
		{
		// If re-asking for job info
		case 1002:
		case 1031:
		case 1032:
		case 1006:
			// A seed other than 0 or -1002 means a job is already on offer, so the generic line is
			// swapped for a follow-up question about it.
			if (SlasherGame.gameState.levelState.lastOfferedJobSeed != 0L && SlasherGame.gameState.levelState.lastOfferedJobSeed != -1002L)
			{
				text = GameUtils.randomString(new String[] {
					"So about that job...",
					"What is it you wanted me to do?",
					"What was that job again?",
				});
			}
			break;
		}

		// Player lines are wrapped in slashes, for example "Yes" becomes "/Yes/", before the
		// markup pass further down.
		if (option.speaker == 1)
		{
			text = "/" + text + "/";
		}

		// These cases act on game state as soon as the bubble is built, not when it is clicked.
		// Building the same option twice repeats the effect.
		switch (option.id)
		{
		case 1016:
		case 1023:
			Array<Prop> exits1 = SlasherGame.gameState.levelState.getAllExits();
			// Only the first exit is rewired, so a level with no exits is a hard error here and
			// not a silent no-op.
			if (exits1.size == 0) throw new RuntimeException("Zero exits!");
			exits1.first().conn = -1002L;
			break;
		case 1012:
		case 1009:
			Array<Prop> exits2 = SlasherGame.gameState.levelState.getAllExits();
			if (exits2.size == 0) throw new RuntimeException("Zero exits!");
			exits2.first().conn = SlasherGame.gameState.levelState.lastOfferedJobSeed;
			// The exit now leads to the offered job, so the hint label is refreshed to match.
			GameScreen.updateHintLabel();
			break;
		case 1011:
		case 1025:
			// Whether the exit already leads to the offered job.
			boolean goingToSameJobSeed = ((Prop)SlasherGame.gameState.levelState.getAllExits().first())
					.conn == SlasherGame.gameState.levelState.lastOfferedJobSeed;

			long jobSeed = SlasherGame.gameState.levelState.lastOfferedJobSeed;
			if (jobSeed == -1002L)
			{
				if (option.id == 1025)
				{
					text = "Having second thoughts about retirement? Whatever you decide is fine with me.";
				}
				else
				{
					text = "Well that's it I guess. Best of luck moving forward.";
				}
			}
			else
			{
				// The second argument is true for 1025, or when the first exit already points at
				// this seed. Without it, describeJob gets false for 1011 on a job not yet
				// accepted.
				text = SlasherGame.gameState.levelState.describeJob(jobSeed, option.id == 1025 || goingToSameJobSeed);
			}
			break;
		case 1019:
		case 1018: {
			// Reads the oldest special item, at index 0. An empty list fails here, because first()
			// has no element to return.
			SpecialItem sp = SpecialItem.findByKey(SlasherGame.gameState.playerCharacter.specialItems.first());
			if (option.id == 1018)
			{
				text = GameUtils.randomString(sp.acceptLines);
			}
			else
			{
				text = GameUtils.randomString(sp.refuseLines);
			}
			break; }
		case 1020:
		case 1021: {
			SpecialItem sp = SpecialItem.findByKey(SlasherGame.gameState.playerCharacter.specialItems.first());
			if (option.id == 1021)
			{
				// 1021 keeps the text from pickLine and records the item as a life event. Its
				// "when" is the number of finished levels, so with 3 performances the event is
				// stamped 3.
				if (SlasherGame.gameState.playerCharacter.isMarried()) throw new RuntimeException("Player is already married. How/why??");
				LifeEvent ev = new LifeEvent();
				ev.type      = sp.category;
				ev.id        = sp.typeId;
				ev.when      = SlasherGame.gameState.levelPerformances.size;
				SlasherGame.gameState.playerCharacter.lifeEvents.add(ev);
			}
			else
			{
				// The line's first placeholder gets the price and the second the name, both
				// starred, for example "*$50*" and "*Ring*".
				text = String.format(option.pickLine(), "*$"+sp.value+"*", "*"+sp.name+"*");
				SlasherGame.gameState.addMoney(sp.value);
			}
			// Consume item
			SlasherGame.gameState.playerCharacter.specialItems.removeIndex(0);
			break; }
		case 1017:
		case 1014:
		case 1022: {
			LevelPerformance perf = ((SlasherGame.gameState.levelPerformances.size > 0)
					? SlasherGame.gameState.levelPerformances.get(SlasherGame.gameState.levelPerformances.size - 1)
							: null);
			// The latest performance is stored only when nothing is stored yet. After that, the
			// stored one wins over newer entries.
			if (SlasherGame.gameState.lastLevelPerformance == null)
			{
				SlasherGame.gameState.lastLevelPerformance = perf;
			}
			perf = SlasherGame.gameState.lastLevelPerformance;
			
			text = perf.getReaction();
			// The debriefed flag makes the bonus pay out once, however many times a debriefing
			// bubble is built for that performance.
			if (!perf.isDebriefed())
			{
				SlasherGame.gameState.addMoney(perf.getBonus());
				perf.setDebriefed(true);
			}

			// Append info if necessary
			if (option.id == 1022)
			{
				// The final debriefing requires the job limit to be reached. For example, 10
				// performances with maxJobs 10 passes, but 9 throws.
				if (SlasherGame.gameState.levelPerformances.size >= SlasherGame.gameState.maxJobs)
				{
					text = text + "\n\n"+option.pickLine();
				}
				else
				{
					throw new RuntimeException("player got final debriefing even though levelPerformances.size was "
							+ SlasherGame.gameState.levelPerformances.size+" and maxJobs="+SlasherGame.gameState.maxJobs);
				}
			}
			if (option.id == 1017)
			{
				// The appended line formats the name first and the price second, which is the
				// reverse of the 1020 case.
				if (SlasherGame.gameState.playerCharacter.specialItems.size == 0) throw new RuntimeException("player has zero special items but is asked about a special item");
				SpecialItem spi = SpecialItem.findByKey(SlasherGame.gameState.playerCharacter.specialItems.first());
				text = text + "\n\n"+String.format(option.pickLine(), "*"+spi.name+"*", "*$"+spi.value+"*");
			}
			break; }
		}

		// Runs after every case above, so any replaced text also goes through the marker handling.
		if (gs != null)
		{
			text = GameUtils.applyJobCount(text, gs);
		}
		else
		{
			text = GameUtils.shiftMarkedText(text);
		}

		label = new Label(text, SlasherGame.buttonLabelStyle);
		label.setWrap(true);
		// Its x/y origin is the padding offset, so the paper frames the text with the padding on
		// every side.
		label.setAlignment(12);
		label.setPosition(padding, padding);

		// The background is built but hidden further down. fadeIn still recolours it each frame.
		background.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("paperbgr")));

		// Colours must exist before the paper and frame pieces are tinted, because each piece
		// copies paper's colour when it is created.
		initColors();
		background.setColor(normalColor);

		// Listen for presses if necessary

		ClickListener clickL = null;

		// Only player options are clickable. Other bubbles get no listener, so clicking them does
		// nothing.
		if (option.speaker == 1)
		{
			clickL = new ClickListener()
			{
				/** Image to recolor */
				final Image paper = ConversationNote.this.paper;
				@Override
				public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
				{
					// Entering again while still held restores the pressed tint that exit removed.
					hovering = true;

					if (pressed)
					{
						paper.setColor(pressedColor);
						syncColors();
					}
				}
				@Override
				public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor)
				{
					// Any exit restores the normal tint, but pressed stays set, so re-entering
					// before release shows the pressed colour again.
					super.exit(event, x, y, pointer, fromActor);
					// Pointer left
					paper.setColor(normalColor);
					syncColors();
				}
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
				{
					pressed = true;
					hovering = true;
					// This stores the press point in the paper's local coordinates. touchDragged
					// and touchUp measure their distance from it.
					dragStart = new Vector2(x, y);
					paper.setColor(pressedColor);
					syncColors();
					// Returning true makes this listener receive the drag and release events for
					// this pointer.
					return true;
				}
				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer)
				{
					// Moving more than 34.133335 units from the press point cancels the press.
					// Releasing after that does nothing.
					if (new Vector2(x, y).cpy().sub(dragStart).len() > 34.133335F)
					{
						pressed = false;
						hovering = false;
					}
					super.touchDragged(event, x, y, pointer);
				}
				/** Starting drag location. */
				Vector2 dragStart = new Vector2();
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button)
				{
					// Measures the total movement before dragStart is reset for the next press.
					Vector2 drag = new Vector2(x, y).cpy().sub(dragStart);
					dragStart = new Vector2();

					paper.setColor(normalColor);
					syncColors();
					pressed = false;

					// Process only when a small mouse drag
					if (drag.len() > 34.133335F || hovering == false)
					{
						return;
					}

					// These four next states end the conversation instead of loading another page.
					switch (ConversationNote.this.option.nextState)
					{
					case 20999:
					case 20995:
					case 20997:
					case 20996:
						// Set campaign seed to "no campaign"
						if (ConversationNote.this.option.nextState == 20997)
						{
							SlasherGame.gameState.levelState.lastOfferedJobSeed = -1002L;
						}
						if (ConversationNote.this.option.nextState == 20995)
						{
							GameScreen.killCount = 0;
							// This runs before dismiss, so the phase change is in place when the
							// screen closes.
							GameScreen.setPhase(5 * 800);
						}

						ConversationNote.this.screen.dismiss();
						break;
					default:
						// Prepare a job offer if needed
						if (ConversationNote.this.option.nextState == 21004)
						{
							// Once the job count reaches maxJobs, no new seed is drawn and the
							// seed is set to -1002.
							if (SlasherGame.gameState.levelPerformances.size == SlasherGame.gameState.maxJobs) {
								// Campaign complete.
								SlasherGame.gameState.levelState.lastOfferedJobSeed = -1002L;
							}
							else if (SlasherGame.gameState.levelState.lastOfferedJobSeed == 0L || SlasherGame.gameState.levelState.lastOfferedJobSeed == -1002L)
							{
								// Only when the last seed isn't set do we want to randomize.

								boolean isPuzzleType = MathUtils.random() < 0.5F && SlasherGame.gameState.isEligibleForPuzzle();

								// Skip variants used by recent performances
								Array<Integer> recentStopList = new Array<Integer>();
								// Collects the theme of up to the last themeIds.length minus 1
								// performances. With 5 theme ids and 2 performances, i takes the
								// values 1 and 2 and stops at 3.
								if (SlasherGame.gameState.levelPerformances.size > 0)
								{
									for (int i = 1; i < LevelTheme.themeIds.length; i++)
									{
										if (SlasherGame.gameState.levelPerformances.size < i) break;
										LevelPerformance p = SlasherGame.gameState.levelPerformances.get(SlasherGame.gameState.levelPerformances.size - i);

										recentStopList.add(GameUtils.pickSeededValue(p.seed));
									}
								}

								Array<Integer> backdropChoices = new Array<Integer>();
								for (int i = 0; i < LevelTheme.themeIds.length; i++)
								{
									// Uses equals rather than identity, so boxed Integers match by
									// value. Themes from recent jobs are left out of the choices.
									if (!recentStopList.contains(LevelTheme.themeIds[i], false))
									{
										backdropChoices.add(LevelTheme.themeIds[i]);
									}
								}

								int[] bcc = new int[backdropChoices.size];
								for (int i = 0; i < backdropChoices.size; i++)
								{
									bcc[i] = backdropChoices.get(i);
								}

								// Tournament eligibility replaces the random job with the -1003
								// seed, though the theme list was still built above.
								if (SlasherGame.gameState.isEligibleForTournament())
								{
									SlasherGame.gameState.levelState.lastOfferedJobSeed = -1003L;
								}
								else
								{
									// The difficulty grows with the square root of finished jobs
									// over 50. For example, 8 jobs gives sqrt(0.16), which is 0.4,
									// and 50 jobs gives 1.
									SlasherGame.gameState.levelState.lastOfferedJobSeed = LevelGenerator.generateJobSeed(
											bcc,

											(float)Math.sqrt((double)(SlasherGame.gameState.levelPerformances.size / 50.0F)),
											isPuzzleType);
								}
							}
						}
						if (ConversationNote.this.option.nextState == 21006)
						{
							// A -1003 seed starts a fresh tournament record. After that, the seed
							// is cleared to 0 for every 21006 choice.
							if (SlasherGame.gameState.levelState.lastOfferedJobSeed == -1003L)
							{
								SlasherGame.gameState.tournamentPerformance = new LevelPerformance();
							}
							SlasherGame.gameState.levelState.lastOfferedJobSeed = 0L;
						}
						// The screen gets the clicked bubble before the next page loads.
						ConversationNote.this.screen.pendingBubble = ConversationNote.this;
						// Load associated conversation page
						if (ConversationNote.this.option.nextState == 21004
								&& SlasherGame.gameState.levelState.lastOfferedJobSeed == -1003L)
						{
							// An offered tournament sends the player to page 21018 instead of the
							// page the option names.
							ConversationNote.this.screen.loadConversation(21018);
						}
						else
						{
							ConversationNote.this.screen.loadConversation(ConversationNote.this.option.nextState);
						}
					}
				}
			};
		}

		// The label sits above the paper, so turning off its touches lets presses on the text
		// reach the paper's listener.
		label.setTouchable(Touchable.disabled);
		// Prepare paper image
		{
			// The same atlas region as the background is tiled here, so the paper repeats the
			// texture instead of stretching it.
			TextureRegion r = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperbgr"));
			TiledDrawable d = new TiledDrawable(r);

			paper.setDrawable(d);
			paper.setColor(normalColor);
		}

		// Prepare bottom edge
		{
			bottomEdge = new Image();
			TextureRegion r = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_bottom"));
			TiledDrawable d = new TiledDrawable(r);

			bottomEdge.setDrawable(d);
			// Each edge starts at its region's size, and layout later stretches only its long
			// side.
			bottomEdge.setSize(r.getRegionWidth(), r.getRegionHeight());
			bottomEdge.setColor(paper.getColor());

			group.addActor(bottomEdge);
		}

		// Prepare left edge
		{
			leftEdge = new Image();
			TextureRegion r = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_left"));
			TiledDrawable d = new TiledDrawable(r);

			leftEdge.setDrawable(d);
			leftEdge.setSize(r.getRegionWidth(), r.getRegionHeight());
			leftEdge.setColor(paper.getColor());

			group.addActor(leftEdge);
		}

		// Prepare right edge
		{
			rightEdge = new Image();
			TextureRegion r = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_right"));
			TiledDrawable d = new TiledDrawable(r);

			rightEdge.setDrawable(d);
			rightEdge.setSize(r.getRegionWidth(), r.getRegionHeight());
			rightEdge.setColor(paper.getColor());

			group.addActor(rightEdge);
		}

		// Prepare top edge
		{
			topEdge = new Image();
			TextureRegion r = new TextureRegion(SlasherGame.uiAtlas.findRegion("paperedge_top"));
			TiledDrawable d = new TiledDrawable(r);

			topEdge.setDrawable(d);
			topEdge.setSize(r.getRegionWidth(), r.getRegionHeight());
			topEdge.setColor(paper.getColor());

			group.addActor(topEdge);
		}

		// Prepare corners
		Sprite corner = SlasherGame.uiAtlas.createSprite("paperedge_corner");

		// Top-left corner
		{
			cornerTopLeft = new Image();

			cornerTopLeft.setDrawable(new SpriteDrawable(corner));
			cornerTopLeft.setSize(corner.getWidth(), corner.getHeight());
			cornerTopLeft.setColor(paper.getColor());

			group.addActor(cornerTopLeft);
		}

		// Top-right corner
		{
			cornerTopRight = new Image();

			cornerTopRight.setDrawable(new SpriteDrawable(corner));
			cornerTopRight.setSize(corner.getWidth(), corner.getHeight());
			// A clockwise quarter turn about the origin moves the sprite below its anchor. layout
			// therefore adds one corner height to its y.
			cornerTopRight.setRotation(-90.0F);
			cornerTopRight.setColor(paper.getColor());

			group.addActor(cornerTopRight);
		}

		// Bottom-right corner
		{
			cornerBottomRight = new Image();

			cornerBottomRight.setDrawable(new SpriteDrawable(corner));
			cornerBottomRight.setSize(corner.getWidth(), corner.getHeight());
			// A half turn about the origin moves the sprite left of and below its anchor. layout
			// adds one corner width to its x.
			cornerBottomRight.setRotation(-180.0F);
			cornerBottomRight.setColor(paper.getColor());

			group.addActor(cornerBottomRight);
		}

		// Bottom-left corner
		{
			cornerBottomLeft = new Image();

			cornerBottomLeft.setDrawable(new SpriteDrawable(corner));
			cornerBottomLeft.setSize(corner.getWidth(), corner.getHeight());
			// A three-quarter clockwise turn moves the sprite left of its anchor. layout places it
			// at the paper's x and one corner height below it.
			cornerBottomLeft.setRotation(-270.0F);
			cornerBottomLeft.setColor(paper.getColor());

			group.addActor(cornerBottomLeft);
		}

		// Add listener to paper if necessary
		if (clickL != null && option.speaker == 1)
		{
			paper.addListener(clickL);
		}
		// Actors added later draw on top: the frame pieces first, then the paper, the hidden
		// background and the label last.
		group.addActor(paper);

		// Prepare text;
		label.setColor(SlasherGame.labelColor);
		background.setVisible(false);
		group.addActor(background);
		group.addActor(label);

		layout();
	}

	float getHeight()
	{
		// This is the size set at the end of layout, so it is only current after the latest layout
		// call.
		return group.getHeight();
	}

	float getWidth()
	{
		return group.getWidth();
	}

	/**
	 * Returns the bubble kind: the override if set, else the option's speaker.
	 */
	int getKind()
	{
		// kindOverride starts at -1, so the option's speaker is used until an override of 0 or
		// more is set.
		if (kindOverride >= 0)
		{
			return kindOverride;
		}
		else
		{
			return option.speaker;
		}
	}

	/**
	 * Handle fading in.
	 *
	 * @param delta Number of seconds since last frame.
	 */
	void fadeIn(float delta)
	{
		// The delay keeps counting down every call, even after the fade has started.
		delay -= delta;
		if (delay <= 0.0F)
		{
			// The fade takes 0.15 seconds. At 60 frames per second each frame adds about 0.111, so
			// it reaches 1 after 9 frames and is clamped there.
			fadeProgress += delta / 0.15F;
			if (fadeProgress > 1.0F)
			{
				fadeProgress = 1.0F;
			}
		}
		// The background shows the pressed colour only while both flags are set, so a drag that
		// cancelled the press shows the normal colour.
		background.setColor((pressed && hovering) ? pressedColor : normalColor);
		// Only alpha changes here. The group multiplies it into every child, so the whole bubble
		// fades together.
		group.setColor(1.0F, 1.0F, 1.0F, fadeProgress);
	}

	/**
	 * Performs layout.
	 */
	void layout()
	{
		if (option.speaker == 1)
		{
			// Background listeners are cleared unless this is a player bubble with no override, or
			// with override 1.
			if (kindOverride >= 0 && kindOverride != 1)
			{
				background.clearListeners();
			}
		}
		else
		{
			background.clearListeners();
		}

		label.setWidth(wrapWidth);
		// The width follows the wrap width and the height follows the wrapped text, both plus
		// padding on each side. For example, wrap 300 with padding 16 gives a width of 332.
		background.setSize(label.getWidth() + padding * 2.0F, label.getPrefHeight() + padding * 2.0F);
		paper.setSize(background.getWidth(), background.getHeight());

		topEdge.setWidth(paper.getWidth());
		// The edges sit just outside the paper, which keeps its bottom-left at the group origin.
		// The left and bottom pieces therefore have negative coordinates.
		topEdge.setPosition(paper.getX(), paper.getY() + paper.getHeight());

		bottomEdge.setWidth(topEdge.getWidth());
		bottomEdge.setPosition(topEdge.getX(), paper.getY() - bottomEdge.getHeight());

		rightEdge.setHeight(paper.getHeight());
		rightEdge.setPosition(paper.getX() + paper.getWidth(), paper.getY());

		leftEdge.setHeight(rightEdge.getHeight());
		leftEdge.setPosition(paper.getX() - leftEdge.getWidth(), paper.getY());

		cornerTopLeft.setPosition(paper.getX() - cornerTopLeft.getWidth(),
				paper.getY() + paper.getHeight());
		cornerTopRight.setPosition(paper.getX() + paper.getWidth(),
				paper.getY() + paper.getHeight() + cornerTopRight.getHeight());
		cornerBottomRight.setPosition(paper.getX() + paper.getWidth() + cornerBottomRight.getWidth(),
				paper.getY());
		cornerBottomLeft.setPosition(paper.getX(), paper.getY() - cornerBottomRight.getHeight());

		// The group size counts the paper plus the left and right edge widths, and the top and
		// bottom edge heights. The corners are assumed to match the edge thickness.
		group.setSize(
				background.getWidth() + leftEdge.getWidth() + rightEdge.getWidth(),
				background.getHeight() + topEdge.getHeight() + bottomEdge.getHeight()
				);
	}

	/**
	 * Change the wrap width and layout again.
	 */
	void setWrapWidth(float newWidth)
	{
		wrapWidth = newWidth;
		layout();
	}

	/**
	 * Setup colors based on speaker.
	 */
	void initColors()
	{
		// Only the final if/else decides the stored colours. Kind 1 gets 0.7 grey when normal and
		// white when pressed, and any other kind gets white for both.
		int kind = getKind();

		if (kind == 2)
		{
			pressedColor = new Color(0.15F, 0.15F, 0.15F, 0.9F);
		}

		if (kind == 0)
		{
			pressedColor = new Color(0.1F, 0.3F, 0.2F, 0.9F);
		}

		normalColor = pressedColor;
		if (kind == 1)
		{
			normalColor = new Color(16.0F / 256.0F, 48.96F / 256.0F, 65.28F / 256.0F, 0.9F);
			pressedColor = new Color(32.0F / 256.0F, 96.0F / 256.0F, 128.0F / 256.0F, 0.9F);
		}

		if (kind == 1)
		{
			pressedColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
			normalColor = new Color(0.7F, 0.7F, 0.7F, 1.0F);
		}
		else
		{
			pressedColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
			normalColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}

	/**
	 * Copies the paper's color to the edges and corners.
	 */
	void syncColors()
	{
		// This returns early while the constructor has not yet built the edges. After that, all
		// eight frame pieces copy the paper's current tint.
		if (paper == null) return;
		if (rightEdge == null) return;
		rightEdge.setColor(paper.getColor());
		leftEdge.setColor(paper.getColor());
		topEdge.setColor(paper.getColor());
		bottomEdge.setColor(paper.getColor());
		cornerBottomLeft.setColor(paper.getColor());
		cornerBottomRight.setColor(paper.getColor());
		cornerTopLeft.setColor(paper.getColor());
		cornerTopRight.setColor(paper.getColor());
	}

	void setPosition(float x, float y)
	{
		group.setPosition(x, y);
	}
}
