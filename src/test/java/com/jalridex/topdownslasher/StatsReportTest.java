/*
 * Checks that the first-exit stats report is sent, and marked as sent only when the server
 * answers. A StatsServer started on port 0 and stopped at once leaves a port nothing listens on,
 * so the first report ends without a response and sentFirstExit stays false. Against a live
 * server, exiting the app sends one report, whose fields and embedded JSON are checked. Once no
 * request is pending, the preferences file must hold sentFirstExit true. Pending requests are
 * tracked by reading, by reflection, the listeners map inside libGDX's net implementation.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

import stats.StatsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StatsReportTest {
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls up to 200 times, 50 ms apart, for about 10 seconds in all, then asserts, so a
        // timeout fails with the condition still false.
        for (int i = 0; i < 200 && !condition.call(); i++) Thread.sleep(50);
        assertTrue(condition.call());
    }

    @Test
    public void theFirstExitSendsTheGameStateAndIsMarkedSentOnlyWhenTheServerAnswers() throws Exception {
        StatsServer closed = new StatsServer(0);
        closed.stop();
        // The stats.url system property points each report at the chosen server; it is set again
        // before the exit.
        System.setProperty("stats.url", "http://localhost:" + closed.port() + "/index.php");
        GameWindow.newCareer();
        Object net = GameWindow.field(Gdx.net, "netJavaImpl");
        ObjectMap<?, ?> pending = (ObjectMap<?, ?>) GameWindow.field(net, "listeners");
        GameWindow.onGl(() -> { Report.sendReport(Report.REPORT_FIRST_EXIT); return null; });
        // An empty listeners map means the request has finished, whether or not it succeeded.
        waitUntil(() -> pending.size == 0);
        assertFalse(SlasherGame.sentFirstExit);

        StatsServer server = new StatsServer(0);
        System.setProperty("stats.url", "http://localhost:" + server.port() + "/index.php");
        // Seed, uuid and file handle are captured before Gdx.app.exit, because the report is
        // compared with them afterwards.
        long seed = SlasherGame.gameState.seed;
        String uuid = SlasherGame.playerUuid;
        FileHandle file = (FileHandle) GameWindow.field(SlasherGame.preferences, "file");
        GameWindow.onGl(() -> { Gdx.app.exit(); return null; });
        waitUntil(() -> server.received.size() == 1);
        Map<String, String> report = server.received.get(0);
        assertEquals("2", report.get("subject"));
        assertEquals("YOUR_APP_ID", report.get("app"));
        assertEquals("-" + SlasherGame.adHandler.getLabel(), report.get("platform"));
        JsonValue json = new JsonReader().parse(report.get("json"));
        assertEquals(seed, json.get("gameState").getLong("seed"));
        assertEquals("Hrok the Horrible", json.get("gameState").get("playerCharacter").getString("name"));
        assertEquals(uuid, json.get("playerData").getString("uuid"));
        waitUntil(() -> pending.size == 0);
        assertEquals("true", PrivacyChoicesTest.saved(file).getProperty("sentFirstExit"));
        server.stop();
    }
}
