package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TournamentTest {
    @Test
    public void roggoOffersTheTournamentAndThePlateStartsTheFirstTier() throws Exception {
        final GameScreen screen = GameWindow.newCareer();
        GameWindow.onGl(() -> { SlasherGame.gameState.playerCharacter.experience = 1000; SlasherGame.gameState.playerCharacter.level = 4; return null; });
        HubConversationTest.talkTo(screen, 101);
        HubConversationTest.reply(screen, 21004);
        assertEquals(LevelState.LEVEL_TOURNAMENT, SlasherGame.gameState.levelState.lastOfferedJobSeed);
        HubConversationTest.reply(screen, 20996);
        GameWindow.waitFor(() -> screen.enemies2.size == 0, 5);
        assertEquals(LevelState.LEVEL_TOURNAMENT, (long) GameWindow.onGl(() -> SlasherGame.gameState.levelState.getAllExits().first().conn));

        GameWindow.travelTo(screen, LevelState.LEVEL_TOURNAMENT);
        final LevelState arena = SlasherGame.gameState.levelState;
        assertEquals(LevelState.MODE_TOURNAMENT, arena.mode);
        assertEquals(0, arena.currentTier);
        GameWindow.waitFor(() -> !(Boolean) GameWindow.field(screen, "autoCollect"), 20);
        GameWindow.onGl(() -> {
            for (Prop p : arena.props) if (p.propType == Prop.TYPE_TOURNAMENT_TOGGLE) arena.playerProp.moveBy(p.getX() - arena.playerProp.getX(), p.getY() - arena.playerProp.getY());
            return null;
        });
        GameWindow.waitFor(() -> arena.currentTier == 1, 5);
        GameWindow.frames(5);
        assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "Tier 1\n")));
        assertTrue(GameWindow.onGl(() -> { for (Prop p : arena.props) if (p.propType == 1 && p.isEnemy && p.health > 0) return true; return false; }));
    }
}
