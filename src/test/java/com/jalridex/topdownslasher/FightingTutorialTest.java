package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FightingTutorialTest {
    @Test
    public void theTrainersLessonStartsAtTheDummyAndMovesOnAfterHisBark() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        HubConversationTest.talkTo(screen, 105);
        HubConversationTest.reply(screen, 20995);
        GameWindow.waitFor(() -> screen.enemies2.size == 0, 5);
        Prop dummy = GameWindow.onGl(() -> {
            for (Prop p : SlasherGame.gameState.levelState.props) if (p.propType == Prop.TYPE_PRACTICE_DUMMY) return p;
            return null;
        });
        GameWindow.onGl(() -> {
            SlasherGame.gameState.levelState.playerProp.bodySetTransform(dummy.getX() / 50f, (dummy.getY() - 200) / 50f, 0);
            return null;
        });
        GameWindow.waitFor(() -> GameScreen.tutorialStage == 4001, 5);
        assertEquals(21, GameScreen.currentProp.bark.type);
        GameWindow.waitFor(() -> GameScreen.tutorialStage == 4002, 20);
        assertEquals(4002, SlasherGame.gameState.tutProgress);
        assertEquals(4002, SlasherGame.htsCount);
    }
}
