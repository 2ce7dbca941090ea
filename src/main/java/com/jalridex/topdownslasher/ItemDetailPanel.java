/*
 * Shows one catalog item as a frameless PaperDialog: the display name in descriptionLabel at the
 * top of backdropGroup, and in nameLabel, inside a vertical scroll pane, the marked-up description
 * plus the price for unowned priced items. For such items, a mode 1 FramedButton below the text
 * buys the item, equips it as a power or an item, hides itself and clears the coin on the ItemSlot
 * that opened the panel. layoutContents stacks the scrolled content upward from y 0 using cursorY,
 * then places the pane and two dividers below the name.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

class ItemDetailPanel extends PaperDialog {

  private float cursorY = 0;
  private FramedButton actionButton;
  private Label nameLabel;
  private Label descriptionLabel;
  private Image topDivider;
  private Image bottomDivider;
  private float leftBound;
  private float rightBound;
  private float topBound;

  /**
   * itemId must resolve through ShopItem.findItem, since displayName is read from the result with
   * no null check; slot is used only when equipping a category 3 item.
   */
  ItemDetailPanel(final ItemSlot selectedSlot, final int slot, final CharacterState char1, final int itemId, float leftBound, float rightBound, float topBound) {
    mode = 0;
    phase = 0;
    this.leftBound=leftBound;
    this.rightBound=rightBound;
    this.topBound=topBound;
    String itemNameString;
    final ShopItem item = ShopItem.findItem(itemId);
    itemNameString = item.displayName;
    String newDetailString = GameUtils.shiftMarkedText(item.description);
    animType = 1;
    // Removes the inherited paper background, edges and corners, so only the labels, pane and
    // dividers are drawn.
    paperBg.remove();
    bottomEdge.remove();
    topEdge.remove();
    leftEdge.remove();
    rightEdge.remove();
    cornerRot270.remove();
    cornerRot180.remove();
    cornerTopLeft.remove();
    cornerRot90.remove();
    // The same not-owned and positive-price test decides both whether the price line is added and
    // whether the buy button is attached.
    boolean equipped = ShopItem.playerHas(item.typeId);
    // Show the price of items the player can still buy
    if (!equipped && item.price > 0) {
      StringBuilder buyButtonString= new StringBuilder();
      buyButtonString.append("\n\nPrice: *$").append(SlasherGame.gameState.computePrice(item.price)).append("*");
      newDetailString+=GameUtils.shiftMarkedText(buyButtonString.toString());
    }
    GameUtils.identityText(newDetailString);
    newDetailString=GameUtils.shiftMarkedText(newDetailString);
    nameLabel=new Label(newDetailString, SlasherGame.titleStyle);
    nameLabel.setFontScale(1.0f);
    nameLabel.setWrap(true);
    nameLabel.setAlignment(Align.bottomLeft);
    nameLabel.setTouchable(Touchable.disabled);
    paperGroup.addActor(nameLabel);
    ClickListener listener=new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        // Category 3 items go into the given power slot, and every other category is equipped as
        // an item. The button is then disabled and hidden and the text reset to the bare
        // description, so a second purchase cannot start from this panel.
        item.buy();
        if (item.category == 3)
          SlasherGame.gameState.playerCharacter.equipPower(slot, item);
        else SlasherGame.gameState.playerCharacter.equipItem(item);
        actionButton.disable();
        actionButton.content.setVisible(false);
        nameLabel.setText(item.description+"\n\n");
        selectedSlot.setCoinVisible(false);
      }
    };
    // The button is always built so layoutContents can test its parent; an item that is not
    // buyable still shows it, disabled.
    actionButton = new FramedButton(1, "icon_inventory", listener);
    if (!equipped && item.price > 0) {
      paperGroup.addActor(actionButton.content);
    }
    if (!item.isBuyable()) {
      actionButton.disable();
    }
    descriptionLabel = new Label(itemNameString, SlasherGame.labelStyleBright);
    descriptionLabel.setColor(SlasherGame.labelColor);
    descriptionLabel.setFontScale(1.0f);
    descriptionLabel.setWrap(true);
    descriptionLabel.setTouchable(Touchable.disabled);
    descriptionLabel.setAlignment(Align.bottomLeft);
    backdropGroup.addActor(descriptionLabel);
    StringBuilder textSub= new StringBuilder();
    ItemCategory g = ItemCategory.findGroup(item.category);
    textSub.append(g.sortOrder == 901 ?
            "Attack bonus: " : "Defense bonus: ")
            .append("*").append(Math.round(item.hitboxSize * 100))
            .append("%*\n");
    Array<CharacterState> chars = new Array<CharacterState>();
    chars.add(SlasherGame.gameState.playerCharacter);
    if (chars.size > 0) {
      textSub.append("Can be used by *").append(chars.first().getFirstName()).append("*\n\n");
    }

    // Scrolls vertically only, with no flick, no overscroll and no fading bars.
    scrollPane=new StyledScrollPane(paperGroup, SlasherGame.darkScrollStyle);
    scrollPane.setFadeScrollBars(false);
    scrollPane.setSmoothScrolling(true);
    scrollPane.setScrollingDisabled(true, false);
    scrollPane.setOverscroll(false, false);
    scrollPane.setFlickScroll(false);
    topDivider=GameUtils.createDivider();
    backdropGroup.addActor(topDivider);
    bottomDivider=GameUtils.createDivider();
    backdropGroup.addActor(bottomDivider);
    backdropGroup.addActor(scrollPane);
    backdrop.remove();

    // The seal button is shrunk to zero and detached, so it adds nothing to the layout.
    sealButton.content.setSize(0, 0);
    sealButton.content.remove();
    // Runs last because it reads the sizes of both labels and the button.
    layoutContents();
  }

  @Override
  void update() {
    super.update();
  }

  /**
   * Stacks from y 0 upward: the button when attached, at x -halfSize, then nameLabel, then one
   * pixelsPerMeter of space. For example, a 141.65334 tall button and a 200 tall label give
   * cursorY = 341.65334 plus pixelsPerMeter, which becomes the height of the pane and of
   * paperGroup.
   */
  void layoutContents() {
    cursorY = 0;
    float contentWidth = (rightBound-leftBound)*1.0f;
    if (actionButton.content.getParent() != null) {
      actionButton.setPosition(-halfSize, cursorY);
      cursorY += actionButton.getHeight() + unit * 0.0f;
    }
    nameLabel.setWidth(contentWidth);
    nameLabel.setHeight(nameLabel.getPrefHeight());
    // Puts descriptionLabel's bottom 85% of its height below topBound, e.g. topBound 900 and a
    // preferred height of 100 give y 815, so 15 units rise above topBound.
    descriptionLabel.setPosition(0, topBound-descriptionLabel.getPrefHeight()*0.85f);

    nameLabel.setPosition(0, cursorY);

    cursorY+=nameLabel.getPrefHeight()+SlasherGame.pixelsPerMeter*1.0f;
    scrollPane.setSize(contentWidth, cursorY);
    bottomDivider.setWidth(scrollPane.getWidth());
    // Make room for the scroll bar when the content overflows
    if (scrollPane.getHeight() < cursorY) {
      // The pane widens by half a knob minus 2 while the label narrows by half a knob, and cursorY
      // swaps the old wrapped label height for the new one.
      scrollPane.setWidth(scrollPane.getWidth() + SlasherGame.scrollKnobHeight / 2f - 2f);
      cursorY -= nameLabel.getPrefHeight();
      nameLabel.setWidth(nameLabel.getWidth() - SlasherGame.scrollKnobHeight / 2f);
      cursorY += nameLabel.getPrefHeight();
    }
    paperGroup.setSize(contentWidth,cursorY);
    // Places the pane halfSize below the name label's bottom, clamped at 0 so it never sits below
    // backdropGroup's origin.
    scrollPane.setPosition(0, Math.max(0, descriptionLabel.getY() - halfSize - cursorY));
    // The dividers sit directly under and above the pane and match its width.
    bottomDivider.setPosition(scrollPane.getX(), scrollPane.getY()-bottomDivider.getHeight());
    topDivider.setWidth(scrollPane.getWidth());
    topDivider.setPosition(scrollPane.getX(), scrollPane.getY()+scrollPane.getHeight());
    backdropGroup.setSize(contentWidth,topBound);
    paperGroup.setColor(1, 1, 1, 1);
  }
}
