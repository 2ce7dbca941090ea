/*
 * Plays a career from a first job back to the hub, then retires it through a conversation and the
 * hub exit. It then finds the retired hero in the book of heroes on the main menu and deletes the
 * entry. Spawns stay switched off for the whole run, and each step waits for the dialog or label
 * it depends on before tapping. The final check reloads the book from disk, so the deletion has to
 * be persisted and not only made in memory.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class RetireToTheBookOfHeroesTest {
    @Test
    public void aReturnedAdventurerRetiresThroughRoggoAndTheEntryCanBeDeleted() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        SlasherGame.allowSpawns = false;
        // Going out to level 12341 and straight back brings up the end-of-job panel, which reports
        // no relics.
        GameWindow.travelTo(screen, 12341);
        GameWindow.travelTo(screen, LevelState.LEVEL_HUB1);
        GameWindow.waitFor(() -> screen.popups.size > 0 && screen.popups.first() instanceof EndScreenPanel, 10);
        assertTrue(GameWindow.shows("THE FIRST JOB") && GameWindow.shows("No relics were recovered"));
        // The panel is closed through its seal button, which is looked up on the GL thread.
        GameWindow.tap(GameWindow.onGl(() -> screen.popups.first().sealButton.content));
        GameWindow.waitFor(() -> screen.popups.size == 0, 10);

        HubConversationTest.talkTo(screen, 101);
        HubConversationTest.reply(screen, 21008);
        HubConversationTest.reply(screen, 20997);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);
        // Placing the player on the hub's first exit is what brings up the retirement question
        // awaited below.
        GameWindow.onGl(() -> {
            LevelState level = SlasherGame.gameState.levelState;
            Prop exit = level.getAllExits().first();
            level.playerProp.moveBy(exit.getX() - level.playerProp.getX(), exit.getY() - level.playerProp.getY());
            return null;
        });
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "Are you sure you want to retire from adventuring?") != null, 20);
        // peek takes the newest popup, which is the confirmation just shown.
        GameWindow.tap(GameWindow.onGl(() -> screen.popups.peek().sealButton.content));
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "YOU RETIRED FROM ADVENTURING") != null, 10);
        // A retired character is expected to have status 102, and the book entry is checked for
        // the same value later.
        assertEquals(102, SlasherGame.gameState.playerCharacter.status);
        assertTrue(GameWindow.onGl(() -> GameWindow.showsStart(GameWindow.stage().getRoot(), "It took a single ")
                || GameWindow.showsStart(GameWindow.stage().getRoot(), "Hrok the Horrible decided to call it quits")));

        // The screen's private overlayDelay is read by reflection and unboxed as a float; the
        // death group's button is tapped only after it reaches 1.
        GameWindow.waitFor(() -> (float) GameWindow.field(screen, "overlayDelay") == 1, 10);
        GameWindow.tap(GameWindow.onGl(() -> DeathEndScreenTest.button(screen.deathGroup)));
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof MainMenuScreen && GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 30);
        MainMenuScreen menu = (MainMenuScreen) GameWindow.screen();
        GameWindow.tap(((FramedButton) GameWindow.field(menu, "bookButton")).content);
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "Hrok the Horrible") != null, 10);
        assertEquals(102, SlasherGame.bookOfHeroes.games.first().playerCharacter.status);

        GameWindow.tap("Hrok the Horrible");
        GameWindow.waitFor(() -> ((Group) GameWindow.field(menu, "deleteGroup")).isVisible(), 10);
        // The delete control is taken as the last child of deleteGroup.
        GameWindow.tap(GameWindow.onGl(() -> ((Group) GameWindow.field(menu, "deleteGroup")).getChildren().peek()));
        GameWindow.waitFor(() -> GameWindow.label(GameWindow.stage().getRoot(), "Are you sure you want to delete Hrok's entry?") != null, 10);
        @SuppressWarnings("unchecked") Array<PaperDialog> popups = (Array<PaperDialog>) GameWindow.field(menu, "popups");
        GameWindow.tap(GameWindow.onGl(() -> popups.peek().sealButton.content));
        GameWindow.waitFor(() -> SlasherGame.bookOfHeroes.games.size == 0, 10);
        // Reloading the book from disk must also find no entries.
        assertEquals(0, SlasherGame.loadBookOfHeroes().games.size);
    }
}
