/*
 * Builds one inventory slot as a stack of actors in content: a sized background, a centered item
 * icon, a slot backing, a hover frame, a thicker selection frame, an optional coin and count, and
 * an invisible click area on top, all wrapped in a ScissorGroup named by ownerId. The click area's
 * listener tracks a press, highlights the slot while it is held and cancels if the pointer drags
 * too far. On release it acts by context: context 1 opens an InventoryBrowser from a
 * CharacterSheet, and context 2 selects and equips the slot inside its InventoryBrowser.
 * setSelected and setBlocked own the background tint, with blocked winning over selected.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class ItemSlot {
  private Color clearColor = new Color(0.0f, 0.0f, 0.0f, 0.0f);
  private Color dimColor = new Color(0.0f, 0.0f, 0.0f, 0.2f);
  private Color frameColor = new Color(0.2f, 0.1f, 0.0f, 1.0f);
  private Color normalColor = new Color(0.05f, 0.1f, 0.05f, 1.0f);
  private Color selectedColor = new Color(0.2f, 0.25f, 0.2f, 1.0f);
  private Color hoverColor = new Color(0.3f, 0.35f, 0.3f, 1.0f);
  private Color disabledColor = new Color(0.075f, 0.1f, 0.1f, 1.0f);
  Group content = new Group();
  int itemId = 0;
  private boolean selected = false;
  private boolean blocked = false;
  boolean pending = false;
  private int mode;
  private int context;
  int slotKind;
  int slotIndex;
  int variant;
  int count;
  long ownerId;
  private Image background;
  private Image itemIcon;
  private Image slotBackground;
  private Image frame;
  private Image thickFrame;
  private Image coinIcon;
  private Label countLabel;
  private Image clickArea;
  ScissorGroup idLabel;

  ItemSlot(final PaperDialog parent, int context, int mode, final int itemId,
           int slotKind, final int slotIndex, int listSize, final int variant,
           long ownerId) {
    this.mode = mode;
    this.context = context;
    String spriteName = "firebutton";
    float pixelSize = 85.333336f;
    this.itemId = itemId;
    this.slotKind = slotKind;
    this.slotIndex = slotIndex;
    this.variant = variant;
    count = listSize;
    this.ownerId = ownerId;
    ShopItem item = null;

    // A positive slotKind takes the item from the player's slot at slotIndex; otherwise a positive
    // itemId looks it up in the catalog. With neither, item stays null and the icon falls back to
    // unknown_item.
    if (slotKind > 0) {
      item = SlasherGame.gameState.playerCharacter.resolveSlotItem(slotIndex);
    } else if (itemId > 0) item = ShopItem.findItem(itemId);
    int killCount = 0;
    if (item != null) killCount = (int) Math.signum(item.hitboxSize);

    // Mode 1 gives a 128 white square, mode 2 a 389.12 and mode 3 a 194.56 firebutton square, and
    // any other mode an 85.333336 white square.
    if (mode == 1) {
      pixelSize = 128.0f;
      spriteName = "white";
    } else if (mode
                  == 2) pixelSize = 389.12f;
    else if (mode == 3) pixelSize = 194.56f;
    else spriteName = "white";

    background = new Image();
    background.setDrawable(new SpriteDrawable(SlasherGame.uiAtlas.createSprite(spriteName)));
    background.setSize(pixelSize, pixelSize);
    background.setColor(normalColor);
    content.addActor(background);
    String itemIconName = (item == null ? "unknown_item" : item.iconName);
    // item 401 uses an icon built from the owner id
    if (ItemSlot.this.itemId == 401) {
      // Uses the wrapper's first child, which must be an Image, tilted by a random angle within
      // ±35 degrees about its center. The y set here is replaced by the centering below, which
      // uses the icon's own height.
      Group wrapper = ItemCatalog.buildIcon(ItemSlot.this.ownerId);
      itemIcon = (Image) wrapper.getChildren().first();
      itemIcon.setPosition(
          background.getX() + background.getWidth() / 2f - itemIcon.getWidth() / 2f,
          background.getY() + background.getHeight() / 2f - wrapper.getHeight() / 2f);
      itemIcon.setOrigin(itemIcon.getWidth() / 2f, itemIcon.getHeight() / 2f);
      itemIcon.setRotation(MathUtils.random(-35.0f, 35.0f));
    } else itemIcon = new Image(SlasherGame.uiAtlas.findRegion(itemIconName));
    if (itemIcon != null) {
      // Centers the icon in the background, e.g. a 64 wide icon in an 85.333336 square lands at x
      // 10.666668.
      itemIcon.setPosition(background.getX() + background.getWidth() / 2f
                                     - itemIcon.getWidth() / 2f,
          background.getY() + background.getHeight() / 2f
                  - itemIcon.getHeight() / 2f);
      content.addActor(itemIcon);
    }

    // Each layer is added in order and draws over the ones before it: the tinted slot backing,
    // then the hover frame, which stays clear until highlighted, then the thick frame, which stays
    // hidden until setSelected(true).
    Sprite slotSprite = new Sprite(SlasherGame.uiAtlas.findRegion("inventory_slot"));
    slotBackground = new Image();
    slotBackground.setDrawable(new SpriteDrawable(slotSprite));
    slotBackground.setSize(background.getWidth(), background.getHeight());
    slotBackground.setY(background.getY());
    slotBackground.setColor(0.3f, 0.2f, 0.1f, 1.0f);
    content.addActor(slotBackground);

    Sprite slotFrameSprite = new Sprite(SlasherGame.uiAtlas.findRegion("inventory_slot_frame"));
    frame = new Image();
    frame.setDrawable(new SpriteDrawable(slotFrameSprite));
    frame.setSize(background.getWidth(), background.getHeight());
    frame.setY(background.getY());
    frame.setColor(clearColor);
    content.addActor(frame);

    Sprite slotFrameThick = new Sprite(SlasherGame.uiAtlas.findRegion("slot_frame_thick"));
    thickFrame = new Image();
    thickFrame.setDrawable(new SpriteDrawable(slotFrameThick));
    thickFrame.setSize(background.getWidth(), background.getHeight());
    thickFrame.setY(background.getY());
    thickFrame.setColor(frameColor);
    thickFrame.setVisible(false);
    content.addActor(thickFrame);

    Sprite coinSprite = new Sprite(SlasherGame.uiAtlas.findRegion("coin"));
    coinIcon = new Image(coinSprite);
    // The coin is 46.08 tall, keeps its sprite's aspect ratio and sits 8 in from the top-right
    // corner, e.g. a square coin in an 85.333336 slot lands at x and y 31.253336.
    coinIcon.setSize(coinSprite.getWidth() / coinSprite.getHeight()
                     * 46.08f,
        46.08f);
    coinIcon.setPosition(background.getX() + background.getWidth() - coinIcon.getWidth()
                         - 8.0f,
        background.getY() + background.getHeight() - coinIcon.getHeight()
                - 8.0f);
    // Only context 2 slots for priced items the player lacks get the coin; setCoinVisible can hide
    // it later, as ItemDetailPanel does after a purchase.
    if (ItemSlot.this.context == 2 && item != null && item.price > 0) {
      if (!ShopItem.playerHas(item.typeId)) content.addActor(coinIcon);
    }

    countLabel = new Label("" + count, SlasherGame.headerLabelStyle);

    countLabel.setAlignment(Align.bottomLeft);
    countLabel.setPosition(background.getX() + background.getWidth()
                                   - countLabel.getWidth() - SlasherGame.pixelsPerMeter * 0.5f,
        0 + SlasherGame.pixelsPerMeter * 0.25f);
    if (count > 1) content.addActor(countLabel);

    // The large modes drop the slot decorations; thickFrame is still referenced, so setSelected
    // still toggles it even though it is no longer drawn.
    if (mode == 2 || mode == 3) {
      slotBackground.remove();
      frame.remove();
      thickFrame.remove();
    }

    // An Image with no drawable draws nothing but is still hit by its bounds; added last and sized
    // to the background, it receives every touch on the slot.
    clickArea = new Image();
    clickArea.addListener(new ClickListener() {
      // armed marks a press that began here and has not drifted; hovered is cleared by exit or by
      // a long drag; touchStart is in this actor's local coordinates.
      boolean armed = false;
      boolean hovered = false;
      Vector2
              touchStart = new Vector2();

      @Override
      public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        hovered = true;
        // Re-entering while still armed restores the held highlight unless the slot is selected or
        // blocked; slot 906 also fades its icon to half white.
        if (armed && !isSelected() && !blocked) {
          frame.setColor(dimColor);
          background.setColor(selectedColor);
          if (ItemSlot.this.slotIndex == 906) itemIcon.setColor(SlasherGame.halfWhite);
        }
        super.enter(event, x, y, pointer, fromActor);
      }

      @Override
      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        // leaving the slot removes the highlight
        if (armed && !isSelected() && !blocked) {
          frame.setColor(clearColor);
          background.setColor(normalColor);
          if (ItemSlot.this.slotIndex == 906) itemIcon.setColor(SlasherGame.whiteColor);
        }
        hovered = false;
        super.exit(event, x, y, pointer, toActor);
      }

      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning true claims the pointer, so touchDragged and touchUp arrive here.
        armed = true;
        hovered = true;
        touchStart = new Vector2(x, y);
        // mouse down highlight
        if (!isSelected() && !blocked) {
          frame.setColor(dimColor);
          background.setColor(selectedColor);
          if (ItemSlot.this.slotIndex == 906) itemIcon.setColor(SlasherGame.halfWhite);
        }
        return true;
      }

      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
        Vector2 displacement = (new Vector2(x, y).cpy().sub(touchStart));
        // Moving more than 34.133335 from the start, e.g. 40 while scrolling a list, disarms the
        // press so the release is not treated as a tap.
        if (displacement.len() > 34.133335f) {
          armed = false;
          hovered = false;
        }
        super.touchDragged(event, x, y, pointer);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        Vector2 displacement = (new Vector2(x, y).cpy().sub(touchStart));
        armed = false;
        touchStart = new Vector2();
        boolean isSwap = false;
        // Report touches on a blocked slot
        if (blocked)
          GameUtils.noOp(
                  "Why is this blocked?! blockEquipmentChanges=" + GameScreen.debugMode);

        // Remove highlighting
        if (!isSelected() && !blocked) {
          frame.setColor(clearColor);
          background.setColor(normalColor);
          if (ItemSlot.this.slotIndex == 906) itemIcon.setColor(SlasherGame.whiteColor);
        }

        // Ignore touches that turned into a drag, e.g. while scrolling
        if (displacement.len() <= 34.133335f && !blocked && hovered) {

          // parent is cast to CharacterSheet with no check, so context 1 slots must belong to one.
          if (ItemSlot.this.context == 1) {
            // Deselect the slots of this character sheet
            ((CharacterSheet) parent).deselectSlots();

            boolean showDialog = true;
            // Every entry in CharacterSheet.effects is cast to InventoryBrowser and deselected. A
            // browser that already targets this slot index and variant from this same sheet stops
            // a new one from opening and plays the coin sound.
            if (CharacterSheet.effects.size > 0) {
              for (Object effect : CharacterSheet.effects) {
                InventoryBrowser e = (InventoryBrowser) effect;
                if (ItemSlot.this.slotIndex == e.slotType && ItemSlot.this.variant == e.slotIndex) {
                  if (parent != null && parent == e.findParentSheet())
                    showDialog = false;
                }
                e.deselectAll();
                if (!showDialog) SlasherGame.playCoinSound();
              }
            }
            if (showDialog) {
              Array<Integer> items = new Array<Integer>();
              Array<ShopItem> effectiveList;
              // slot 901 browses weapons, every other slot browses powers
              if (ItemSlot.this.slotIndex == 901) effectiveList = ShopItem.weapons;
              else effectiveList = ShopItem.powers;
              for (ShopItem i : effectiveList)
                if (i.buyable) items.add(i.typeId);

              // Offers only buyable typeIds and places the browser one pixelsPerMeter right of
              // CharacterSheet.lastSheetX, spanning the virtual width less two pixelsPerMeter.
              InventoryBrowser browser = new InventoryBrowser(0, items,
                      SlasherGame.gameState.playerCharacter, ItemSlot.this.slotIndex,
                      ItemSlot.this.variant, SlasherGame.getVirtualWidth() - SlasherGame.pixelsPerMeter * 2f,
                      CharacterSheet.lastSheetX + SlasherGame.pixelsPerMeter, 0);
              CharacterSheet.effects.add(browser);
              CharacterSheet.effectGroup.addActor(browser.backdropGroup);
            } else setSelected(false);

          } else if (ItemSlot.this.context == 2) {
            if (parent instanceof InventoryBrowser) {
              InventoryBrowser inv = ((InventoryBrowser) parent);
              // don't equip the equipped item
              if (!isSelected()) {
                // This slot's itemId is the id equipped below, and its slotCount picks the hit
                // sound.
                int lastEquippedId = ItemSlot.this.itemId;
                // Browser modes 1 and 3 go through InputHandler.instance, with mode 1 marking a
                // swap; a null instance throws before any selection changes.
                if (inv.browserMode == 3 || inv.browserMode == 1) {

                  if (inv.browserMode == 1) {
                    isSwap = true;
                  }
                  GameUtils.noOp("Should validate whether the item is in the inventory of whoever it's supposed to be. If not, crash it!");

                  if (InputHandler.instance == null) {
                    throw new RuntimeException(
                            "Parent inventory browser is trade related but activeTradeInteraction is null!");
                  }
                  // Deselect all
                  InputHandler.instance.primarySlot.deselectAll();
                  InputHandler.instance.secondarySlot.deselectAll();
                  // The assignment inside the argument stores this slot as menu, then passes its
                  // itemId with the swap flag.
                  InputHandler.instance.setActive((InputHandler.instance.menu =
                                                          ItemSlot.this).itemId, isSwap);


                }
                // deselect the other slots and select this one
                ((InventoryBrowser) parent).deselectAll();
                ((InventoryBrowser) parent).selectItem(ItemSlot.this, true);
                ((InventoryBrowser) parent).equipItem(lastEquippedId);
                // Runs after the browser's deselectAll and selectItem, so this slot keeps the
                // thick frame and the hover tint.
                setSelected(true);
                ShopItem i = ShopItem.findItem(lastEquippedId);
                if (i != null && inv.browserMode == 0)
                  SlasherGame.playHitSound(i.slotCount);
              }
            }
          }
        }
      }
    });
    clickArea.setSize(background.getWidth(), background.getHeight());
    content.addActor(clickArea);
    content.setSize(background.getWidth(), background.getHeight());
    idLabel = new ScissorGroup("" + ownerId, GameScreen.worldCamera);
    idLabel.addActor(content);
    idLabel.setSize(content.getWidth(), content.getHeight());
  }

  void setClickListener(ClickListener listener) {
    clickArea.addListener(listener);
  }

  boolean isSelected() {
    return selected;
  }

  /**
   * Blocking fades the icon to half alpha and uses disabledColor; unblocking restores full alpha
   * and the hover or normal tint according to selected.
   */
  void setBlocked(boolean blocked) {
    this.blocked = blocked;
    if (blocked) {
      itemIcon.setColor(1, 1, 1, 0.5f);
      background.setColor(disabledColor);
    } else {
      itemIcon.setColor(1, 1, 1, 1);
      background.setColor(selected ? hoverColor : normalColor);
    }
  }

  /**
   * Reapplying setBlocked at the end keeps a blocked slot in the disabled tint even while it is
   * selected.
   */
  void setSelected(boolean selected) {
    if (selected) {
      thickFrame.setVisible(true);
      background.setColor(hoverColor);
      this.selected = true;
    } else {
      thickFrame.setVisible(false);
      background.setColor(normalColor);
      this.selected = false;
    }
    setBlocked(blocked);
  }

  void setIdLabelVisible(boolean visible) {
    idLabel.setVisible(visible);
  }

  void setCoinVisible(boolean visible) {
    coinIcon.setVisible(visible);
  }
}
