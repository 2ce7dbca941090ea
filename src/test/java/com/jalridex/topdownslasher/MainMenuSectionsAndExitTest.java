/*
 * Walks the main menu in one test, from first start to exit: the privacy screen, credits links,
 * sidebar, settings, the new-career form, the book of previous games and the close button. Gdx.net
 * is wrapped so link taps are appended to the shared opened list, which is then checked in tap
 * order. Sections are judged by the visibility of the menu's private groups, and each escape is
 * expected to step back one section. The last check reads the save file from disk after tapToExit.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import java.lang.reflect.Proxy;
import org.junit.Test;

public class MainMenuSectionsAndExitTest {
    /**
     * Static and only ever appended to, so it collects every recorded address across the whole
     * test, in tap order.
     */
    private static final Array<String> opened = new Array<>();

    /** Gdx.net as the game has it, but openURI records the address instead of starting a browser. */
    private static void recordOpenedUris() {
        // Keeps the original Net so every other call can be forwarded to it.
        Net net = Gdx.net;
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class}, (proxy, method, args) -> {
            // Calls other than openURI go to the original object with the same arguments.
            if (!method.getName().equals("openURI")) return method.invoke(net, args);
            opened.add((String) args[0]);
            // Returning true reports the open as handled.
            return true;
        });
    }

    private static void escape() throws Exception {
        GameWindow.onGl(() -> Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE));
    }

    private static boolean shown(MainMenuScreen menu, String group) throws Exception {
        return ((Group) GameWindow.field(menu, group)).isVisible();
    }

    @Test
    public void linksOpenTheirAddressesSectionsGoBackAndTheCloseButtonSavesAndExits() throws Exception {
        GameWindow.start();
        GameWindow.waitFor(() -> GameWindow.shows("VIEW PRIVACY POLICY"), 30);
        // Installed only after the game has started, so the Net being wrapped is the running
        // application's.
        recordOpenedUris();
        GameWindow.tap("VIEW PRIVACY POLICY");
        assertEquals(Array.with("https://developer.example/sp/privacy1.html"), opened);
        GameWindow.tap("ACCEPT & CONTINUE");
        GameWindow.waitFor(() -> GameWindow.shows("NEW CAREER"), 30);
        MainMenuScreen menu = (MainMenuScreen) GameWindow.screen();

        GameWindow.tap("CREDITS");
        GameWindow.waitFor(() -> GameWindow.shows("SEVERANCE PAIN"), 10);
        GameWindow.tap("game-icons.net/1x1/brambleton/tombstone.html");
        GameWindow.tap("creativecommons.org/licenses/by/4.0/legalcode");
        // The expected address in the list has no leading spaces, unlike the tapped text.
        GameWindow.tap("             https://filmmusic.io/standard-license");
        assertEquals(Array.with("https://developer.example/sp/privacy1.html", "https://game-icons.net/1x1/brambleton/tombstone.html",
                "https://creativecommons.org/licenses/by/4.0/legalcode", "https://filmmusic.io/standard-license"), opened);
        // The sidebar tab takes the credits section back to the main group.
        GameWindow.tap(menu.sidebarTab);
        GameWindow.waitFor(() -> shown(menu, "mainMenuGroup"), 10);
        GameWindow.tap("SETTINGS");
        GameWindow.waitFor(() -> shown(menu, "settingsGroup"), 10);
        // Escape from settings must return to the main group.
        escape();
        GameWindow.waitFor(() -> shown(menu, "mainMenuGroup"), 10);

        GameWindow.tap("NEW CAREER");
        GameWindow.waitFor(() -> shown(menu, "characterGroup"), 10);
        GameWindow.tap(((FramedButton) GameWindow.field(menu, "waxsealButton")).content);
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof GameScreen && ((GameScreen) GameWindow.game.getScreen()).abilitiesEnabled, 60);
        GameWindow.frames(10);
        GameWindow.onGl(() -> {
            // Records the career into the book of previous games, so the book has an entry to open
            // later.
            SlasherGame.recordPreviousGame();
            return null;
        });
        GameWindow.tap(((FramedButton) GameWindow.field(GameWindow.screen(), "healthBar")).content);
        GameWindow.tap("MAIN MENU");
        GameWindow.waitFor(() -> GameWindow.game.getScreen() instanceof MainMenuScreen && GameWindow.label(GameWindow.stage().getRoot(), "NEW CAREER") != null, 30);
        MainMenuScreen book = (MainMenuScreen) GameWindow.screen();
        GameWindow.tap(book.bookButton.content);
        GameWindow.waitFor(() -> shown(book, "previousGamesGroup"), 10);
        GameWindow.tap("Hrok the Horrible");
        GameWindow.waitFor(() -> shown(book, "deleteGroup"), 10);
        // The first child of deleteGroup is the summary; it must show the name and 0%.
        Group summary = GameWindow.onGl(() -> (Group) ((Group) GameWindow.field(book, "deleteGroup")).getChildren().first());
        assertTrue(GameWindow.onGl(() -> GameWindow.label(summary, "Hrok the Horrible") != null && GameWindow.label(summary, "0%") != null));
        // Two escapes step back first to the previous-games list, then to the main menu group.
        escape();
        GameWindow.waitFor(() -> shown(book, "previousGamesGroup"), 10);
        escape();
        GameWindow.waitFor(() -> shown(book, "mainMenuGroup"), 10);

        // A distinctive money value set just before exit lets the saved file show it was written
        // on close.
        GameWindow.onGl(() -> SlasherGame.gameState.money = 4321);
        // The last child of mainMenuGroup is the actor tapped as the close button.
        Actor close = GameWindow.onGl(() -> ((Group) GameWindow.field(book, "mainMenuGroup")).getChildren().peek());
        GameWindow.tapToExit(close);
        // Parses gameState.json with libGDX Json after exit; reading 4321 shows the close saved
        // the state.
        assertEquals(4321, new Json().fromJson(GameState.class, new FileHandle("gameState.json")).money);
    }
}
