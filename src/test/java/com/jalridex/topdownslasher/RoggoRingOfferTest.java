/*
 * Returns from a job holding two special items and follows two conversations. In the first,
 * replying sells the first item for 100. In the second, a reply leads to marriage, recorded as the
 * newest life event, with the last item gone and no further payment.
 */
package com.jalridex.topdownslasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import org.junit.Test;

public class RoggoRingOfferTest {
    @Test
    public void roggoBuysTheFirstRingAndCongratulatesOnTheSecond() throws Exception {
        GameScreen screen = GameWindow.newCareer();
        SlasherGame.allowSpawns = false;
        HubConversationTest.returnFromJob(screen, 12341, Array.with(1116970L, 1116969L));
        CharacterState hero = SlasherGame.gameState.playerCharacter;
        // libGDX Array.equals compares elements in order, so the two ids must come back in the
        // order given.
        assertEquals(Array.with(1116970L, 1116969L), hero.specialItems);

        HubConversationTest.talkTo(screen, 101);
        HubConversationTest.roggoSays(screen, 1017);
        // Money is sampled once conversation 1017 is showing, so the 100 checked next comes from
        // the reply alone.
        int money = SlasherGame.gameState.money;
        HubConversationTest.reply(screen, 21010);
        assertEquals(money + 100, SlasherGame.gameState.money);
        assertEquals(Array.with(1116969L), hero.specialItems);
        HubConversationTest.roggoSays(screen, 1020);
        HubConversationTest.reply(screen, 20999);
        GameWindow.waitFor(() -> screen.popups.size == 0, 5);

        HubConversationTest.talkTo(screen, 101);
        HubConversationTest.reply(screen, 21011);
        // The line shown must be one of conversation 1021's lines, any of which may be picked.
        assertTrue(ConversationItem.findById(1021).lines.contains(HubConversationTest.roggoSays(screen, 1021), false));
        assertTrue(hero.isMarried());
        assertEquals(699, hero.lifeEvents.peek().type);
        assertEquals(LifeEvent.MARRIAGE_MERCHANT, hero.lifeEvents.peek().id);
        assertEquals(0, hero.specialItems.size);
        assertEquals(money + 100, SlasherGame.gameState.money);
    }
}
