/*
 * Builds a clickable button from three scene2d images kept in one Group, content: a frame image
 * that alone takes input, plus an item image and an off image laid over each other. Modes 1 and 2
 * show the pressed look by tinting the item and off images with offColor, while every other mode
 * swaps visibility between the item and off images. The frame's own listener keeps pressed and
 * hovered in step with touch and cursor events, and the caller's ClickListener goes on that same
 * frame image. The remaining methods act on content, except addClickListener and setTouchable,
 * which act on the frame image.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

class FramedButton {
  private Image itemImage, offImage, frameImage;
  Group content;
  // 0: framed image button, 1: uncornered button, 2: small circle button
  int mode = 0;
  /**
   * Set on touch down and cleared on touch up; while it is true, enter and exit switch the pressed
   * look on and off as the cursor comes and goes.
   */
  private boolean pressed = false;
  private boolean hovered = false;

  /**
   * Mode 2 gets the circle frame name and a height of 70.82667; other modes get the uncornered
   * name at 141.65334, exactly twice that. The name lands in frameImageString, which supplies the
   * item image sprite, not the frame's.
   */
  FramedButton(int mode, String widgetImageString, ClickListener listener) {
    this(mode, mode == 2 ? "button_small_circle_frame" : "button_uncornered_frame", widgetImageString,
            new Color(1, 1, 1, 1), SlasherGame.translucentWhite, mode == 2 ? 70.82667f : 141.65334f, listener);
  }

  /**
   * The frame image always uses a fixed atlas name chosen by mode. Each branch scales the item
   * image to the given height while keeping the sprite's aspect ratio, e.g. a 64×32 sprite at
   * height 141.65334 becomes 283.30668 wide, and the off image copies that size so the two overlap
   * exactly.
   */
  FramedButton(int mode, String frameImageString, String widgetImageString, Color toggleOffColor, Color offColor, float height, ClickListener listener) {
    itemImage = new Image();
    offImage = new Image();
    frameImage = new Image();
    content = new Group();
    this.mode = mode;
    if (mode == 2) {
      frameImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("button_small_circle")));
      frameImage.setColor(0, 0, 0, 1);
      Sprite itemSprite = SlasherGame.uiAtlas.createSprite(frameImageString);
      itemImage.setDrawable(new SpriteDrawable(itemSprite));
      itemImage.setSize(itemSprite.getWidth() / itemSprite.getHeight() * height, height);

      Sprite offSprite = SlasherGame.uiAtlas.createSprite(widgetImageString);
      if (offSprite == null)
        GameUtils.noOp(widgetImageString + " not found!");
      // Both images start in toggleOffColor, because in this mode pressing recolors them rather
      // than hiding either one.
      offImage.setColor(toggleOffColor);
      itemImage.setColor(toggleOffColor);
      offImage.setDrawable(new SpriteDrawable(offSprite));
      offImage.setSize(itemImage.getWidth(), itemImage.getHeight());
    } else if (mode == 1) {
      frameImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("button_uncornered")));
      frameImage.setColor(0, 0, 0, 1);
      Sprite itemSprite = SlasherGame.uiAtlas.createSprite(frameImageString);
      itemImage.setDrawable(new SpriteDrawable(itemSprite));
      itemImage.setSize(itemSprite.getWidth() / itemSprite.getHeight() * height, height);

      Sprite offSprite = SlasherGame.uiAtlas.createSprite(widgetImageString);
      offImage.setColor(toggleOffColor);
      itemImage.setColor(toggleOffColor);
      offImage.setDrawable(new SpriteDrawable(offSprite));
      offImage.setSize(itemImage.getWidth(), itemImage.getHeight());
    } else {
      // A white sprite with alpha 0 gives an invisible frame that still counts for hit testing,
      // since scene2d hits by bounds and touchability, not color.
      frameImage.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite("white")));
      frameImage.setColor(1, 0, 0, 0);
      Sprite itemSprite = SlasherGame.uiAtlas.createSprite(frameImageString);
      if (itemSprite == null) GameUtils.noOp("offImageString="+frameImageString);
      itemImage.setDrawable(new SpriteDrawable(itemSprite));
      itemImage.setSize(itemSprite.getWidth() / itemSprite.getHeight() * height, height);
      Sprite offSprite = SlasherGame.uiAtlas.createSprite(widgetImageString);
      offImage.setColor(offColor);
      itemImage.setColor(toggleOffColor);
      offImage.setDrawable(new SpriteDrawable(offSprite));
      offImage.setSize(itemImage.getWidth(), itemImage.getHeight());
      // Only this mode starts with the off image hidden; pressing shows it in place of the item
      // image.
      offImage.setVisible(false);
    }

    // Add hover and press/depress functionality
    frameImage.addListener(new ClickListener() {
      @Override
      public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        hovered = true;
        // If the button is pressed...
        if (pressed) {
          // ... show the pressed look again when the cursor comes back
          if (FramedButton.this.mode == 1 || FramedButton.this.mode == 2) {
            itemImage.setColor(offColor);
            offImage.setColor(itemImage.getColor());
          } else {
            itemImage.setVisible(false);
            offImage.setVisible(true);
          }
        }
      }

      @Override
      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        hovered = false;
        // If the button is pressed...
        if (pressed) {
          // ... un-press it when the cursor leaves
          if (FramedButton.this.mode == 1 || FramedButton.this.mode == 2) {
            itemImage.setColor(toggleOffColor);
            offImage.setColor(itemImage.getColor());
          } else {
            offImage.setVisible(false);
            itemImage.setVisible(true);
          }
        }

        super.exit(event, x, y, pointer, toActor);
      }

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        pressed = true;
        hovered = true;
        // show the pressed look
        if (FramedButton.this.mode == 1 || FramedButton.this.mode == 2) {
          itemImage.setColor(offColor);
          offImage.setColor(itemImage.getColor());
        } else {
          itemImage.setVisible(false);
          offImage.setVisible(true);
        }
        // Returning true claims the touch, so this listener also receives the matching touchUp.
        return true;
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Release always restores the unpressed look, whether or not the cursor is still over the
        // button.
        pressed = false;
        // same as exit
        if (FramedButton.this.mode == 1 || FramedButton.this.mode == 2) {
          itemImage.setColor(toggleOffColor);
          offImage.setColor(itemImage.getColor());
        } else {
          offImage.setVisible(false);
          itemImage.setVisible(true);
        }
      }
    });

    // Add click listener
    itemImage.setTouchable(Touchable.disabled);
    offImage.setTouchable(Touchable.disabled);
    // The frame is added first here, so it draws beneath the icons, and is then stretched to the
    // item image's size.
    if (mode == 1 || mode == 2) {
      frameImage.addListener(listener);
      itemImage.setPosition(0, 0);
      offImage.setPosition(itemImage.getX(), itemImage.getY());
      content.addActor(frameImage);
      content.addActor(itemImage);
      content.addActor(offImage);
      content.setSize(itemImage.getWidth(), itemImage.getHeight());
      frameImage.setSize(content.getWidth(), content.getHeight());
    } else {
      frameImage.addListener(listener);
      // The item is inset 20.48 on each side, so content is 40.96 larger in each direction, e.g. a
      // 141.65334 square item gives a 182.61334 square.
      itemImage.setPosition(20.48f, 20.48f);
      offImage.setPosition(itemImage.getX(), itemImage.getY());
      content.addActor(itemImage);
      content.addActor(offImage);
      content.setSize(itemImage.getWidth() + 40.96f, itemImage.getHeight() + 40.96f);
      frameImage.setSize(content.getWidth(), content.getHeight());
      // Added last, the invisible frame lies over the icons and catches touches anywhere in the
      // padded area.
      content.addActor(frameImage);

    }
  }

  FramedButton(String frameImageString, Color toggleOffColor, Color offColor, ClickListener listener) {
    this(frameImageString, frameImageString, toggleOffColor, offColor, 141.65334f, listener);
  }

  FramedButton(String frameImageString, String widgetImageString, Color toggleOffColor, Color offColor,
               float height, ClickListener clickListener) {
    this(0, frameImageString, widgetImageString, toggleOffColor, offColor, height, clickListener);
  }

  // Exposure functions
  void addClickListener(ClickListener listener) {
    // Extra listeners share the frame image as their hit target, so they see the same touches as
    // the built-in one.
    frameImage.addListener(listener);
  }

  void disable() {
    // Halving content's alpha dims every child, and an untouchable Group stops hits from reaching
    // the frame image at all.
    content.setColor(1, 1, 1, 0.5f);
    content.setTouchable(Touchable.disabled);
  }

  void enable() {
    content.setColor(1, 1, 1, 1);
    content.setTouchable(Touchable.enabled);
  }

  float getHeight() {
    return content.getHeight();
  }

  float getWidth() {
    return content.getWidth();
  }


  float getX() {
    return content.getX();
  }

  float getY() {
    return content.getY();
  }

  void setPosition(float x, float y) {
    content.setPosition(x, y);
  }

  void setTouchable(Touchable touchable) {
    // Acts only on the frame image, separate from the content-level switch that disable and enable
    // use.
    frameImage.setTouchable(touchable);
  }

  void setVisible(boolean visible) {
    content.setVisible(visible);
  }

  void setX(float x) {
    content.setX(x);
  }

  void setY(float y) {
    content.setY(y);
  }

}
