package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: runs the real game from DesktopLauncher in a window (Xvfb in CI) on a thread of its own, starting from
 * a clean save and clean preferences, and runs the tests' work on the GL thread between frames.
 */
class GameWindow {
    static SlasherGame game;
    static volatile Throwable failure;
    static Thread thread;

    static synchronized void start() throws Exception {
        if (game != null) return;
        for (String name : new String[] {"gameState.json", "bookOfHeroes.json"}) new File(name).delete();
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        config.setPreferencesConfig("test-prefs-" + System.nanoTime() + "/", com.badlogic.gdx.Files.FileType.Local);
        game = DesktopLauncher.createGame();
        thread = new Thread(new Runnable() {
            @Override public void run() {
                new Lwjgl3Application(game, config);
            }
        }, "gl");
        thread.setUncaughtExceptionHandler((t, e) -> failure = e);
        thread.setDaemon(true);
        thread.start();
        waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return game.getScreen() != null; }
        }, 60);
    }

    /** Runs work on the GL thread and returns its result. */
    static <T> T onGl(Callable<T> work) throws Exception {
        if (Thread.currentThread().getName().equals("gl")) return work.call();
        FutureTask<T> task = new FutureTask<T>(work);
        while (Gdx.app == null && failure == null) Thread.sleep(20);
        Gdx.app.postRunnable(task);
        for (int i = 0; i < 600 && !task.isDone(); i++) {
            if (failure != null) throw new AssertionError("the game stopped", failure);
            Thread.sleep(100);
        }
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Lets the game render the given number of frames. */
    static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) onGl(new Callable<Object>() {
            @Override public Object call() { return null; }
        });
    }

    /** Waits, frame by frame, until the condition holds on the GL thread. */
    static void waitFor(final Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (Gdx.app == null) Thread.sleep(20);
        while (!onGl(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the game");
        }
    }

    static Screen screen() throws Exception {
        return onGl(new Callable<Screen>() {
            @Override public Screen call() { return game.getScreen(); }
        });
    }

    /** The stage that the screen's own input processor hands touches to. */
    static Stage stage() {
        InputProcessor processor = Gdx.input.getInputProcessor();
        if (processor instanceof Stage) return (Stage) processor;
        for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) if (p instanceof Stage) return (Stage) p;
        throw new AssertionError("no stage takes input");
    }

    /** The shown label with this text, or null. Runs on the GL thread. */
    static Label label(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (actor instanceof Label && ((Label) actor).getText().toString().equals(text)) return (Label) actor;
            if (actor instanceof Group) {
                Label found = label((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(final String text) throws Exception {
        return onGl(() -> label(stage().getRoot(), text) != null);
    }

    /** Whether a shown label's text starts with this (for long texts). Runs on the GL thread. */
    static boolean showsStart(Group group, String prefix) {
        for (Actor actor : group.getChildren()) {
            if (!actor.isVisible()) continue;
            if (actor instanceof Label && ((Label) actor).getText().toString().startsWith(prefix)) return true;
            if (actor instanceof Group && showsStart((Group) actor, prefix)) return true;
        }
        return false;
    }

    /** Touches the middle of the label with this text through the game's own input processor. */
    static void tap(final String text) throws Exception {
        Label label = onGl(() -> label(stage().getRoot(), text));
        if (label == null) throw new AssertionError("not shown: " + text);
        tap(label);
    }

    /** Touches the middle of the actor through the game's own input processor. */
    static void tap(final Actor actor) throws Exception {
        onGl(() -> {
            for (Actor parent = actor.getParent(); parent != null; parent = parent.getParent()) {
                if (!(parent instanceof ScrollPane)) continue;
                ScrollPane pane = (ScrollPane) parent;
                Vector2 inPane = actor.localToActorCoordinates(pane.getActor(), new Vector2());
                pane.scrollTo(inPane.x, inPane.y, actor.getWidth(), actor.getHeight());
                pane.updateVisualScroll();
            }
            return null;
        });
        frames(1);
        final Vector2 at = onGl(() -> stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        onGl(() -> Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0));
        frames(2);
        onGl(() -> Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0));
        frames(2);
    }

    /** Touches the actor that closes the game through its own input and waits until the game's thread has stopped. */
    static void tapToExit(final Actor actor) throws Exception {
        final Vector2 at = onGl(() -> stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        onGl(() -> Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0));
        frames(2);
        onGl(() -> Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0));
        for (int i = 0; i < 100 && thread.isAlive(); i++) Thread.sleep(100);
        if (thread.isAlive() || failure != null) throw new AssertionError("the game did not stop cleanly", failure);
    }

    /** From a first start: accepts the privacy prompt (once) and waits for the main menu. */
    static MainMenuScreen mainMenu() throws Exception {
        start();
        waitFor(() -> label(stage().getRoot(), "ACCEPT & CONTINUE") != null || label(stage().getRoot(), "NEW CAREER") != null, 30);
        if (shows("ACCEPT & CONTINUE")) tap("ACCEPT & CONTINUE");
        waitFor(() -> label(stage().getRoot(), "NEW CAREER") != null, 30);
        return (MainMenuScreen) screen();
    }

    /** From a first start: starts a new career from the main menu, seals the form and waits for the hub. */
    static GameScreen newCareer() throws Exception {
        mainMenu();
        tap("NEW CAREER");
        waitFor(() -> ((Group) field(game.getScreen(), "characterGroup")).isVisible(), 30);
        tap(((FramedButton) field(screen(), "waxsealButton")).content);
        waitFor(() -> game.getScreen() instanceof GameScreen && ((GameScreen) game.getScreen()).abilitiesEnabled, 60);
        frames(10);
        return (GameScreen) screen();
    }

    /** Points the level's first exit at the seed, puts the player on it and confirms the travel dialog with the seal. */
    static void travelTo(final GameScreen screen, final long seed) throws Exception {
        onGl(() -> {
            Room room = SlasherGame.gameState.levelState.rooms.first();
            SlasherGame.gameState.levelState.playerProp.moveBy(room.centerX - SlasherGame.gameState.levelState.playerProp.getX(), room.centerY - SlasherGame.gameState.levelState.playerProp.getY());
            return null;
        });
        frames(3);
        onGl(() -> {
            LevelState level = SlasherGame.gameState.levelState;
            Prop exit = level.getAllExits().first();
            exit.conn = seed;
            level.playerProp.moveBy(exit.getX() - level.playerProp.getX(), exit.getY() - level.playerProp.getY());
            return null;
        });
        waitFor(() -> screen.popups.size > 0 && screen.popups.peek() instanceof DialogueChoice, 20);
        tap(onGl(() -> screen.popups.peek().sealButton.content));
        waitFor(() -> SlasherGame.gameState.levelState.seed == seed && screen.abilitiesEnabled, 30);
    }

    /** With spawns off, travels to the seed and waits until the level has opened. */
    static void travelToQuietLevel(final GameScreen screen, final long seed) throws Exception {
        SlasherGame.allowSpawns = false;
        travelTo(screen, seed);
        waitFor(() -> !(Boolean) field(screen, "autoCollect"), 20);
    }

    /** Touches down at a point of the actor (fractions of its size) through the game's input; touchUp must follow. */
    static void touchDown(final Actor actor, final float fx, final float fy, final int pointer) throws Exception {
        onGl(() -> {
            Vector2 at = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() * fx, actor.getHeight() * fy)));
            return Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, pointer, 0);
        });
    }

    /** A private field of the game's code, read as the game holds it. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void screenshot(final String file) throws Exception {
        onGl(() -> {
            Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
            PixmapIO.writePNG(Gdx.files.absolute(file), pixmap, 0, true);
            pixmap.dispose();
            return null;
        });
    }
}
