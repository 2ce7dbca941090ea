/*
 * Shows a coin icon with a count beside it. refreshCoins works out the number from the prop's
 * coins, plus the stored money when the level mode is 3.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A UI that keeps track of collected coins.
 */
public class CoinCounter {

    Prop prop;
    Group root = new Group();
    Image coinIcon;
    Label coinLabel;

    CoinCounter(Prop prop) {
        this.prop = prop;
        build();
    }

    void build() {
        // Clearing first lets build run again without leaving duplicate actors.
        root.clear();
        // Icon
        Sprite icon = SlasherGame.uiAtlas.createSprite("coin");
        coinIcon = new Image(icon);

        // The height is fixed at 46.08 and the width keeps the sprite's aspect ratio; for example,
        // a 64×32 sprite becomes 92.16 wide.
        coinIcon.setSize(icon.getWidth()/icon.getHeight() * 46.08F, 46.08F);
        coinIcon.setPosition(0, 0);
        root.addActor(coinIcon);

        // Label
        coinLabel = new Label("0", SlasherGame.defaultLabelStyle);
        // The label sits half a metre to the right of the icon, vertically centred on it.
        coinLabel.setPosition(coinIcon.getX() + coinIcon.getWidth() + SlasherGame.pixelsPerMeter / 2, coinIcon.getY() + coinIcon.getHeight() / 2f - coinLabel.getHeight() / 2f);
        root.addActor(coinLabel);

        root.setSize(SlasherGame.virtualWidth * .3f, coinIcon.getHeight());

        refreshCoins();
    }

    void refreshCoins() {
        // Example: with money 120, prop.coins 5 and mode 3, the label reads "125". In any other
        // mode it reads "5".
        String coins = "" + ((SlasherGame.gameState.levelState.mode == 3 ? SlasherGame.gameState.money :
                0) + prop.coins);
        // setText is skipped when the text is unchanged.
        if (!coinLabel.getText().toString().equals(coins))
            coinLabel.setText(coins);
    }

}
