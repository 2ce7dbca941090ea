/*
 * Represents one spoken line with a type, a text, an optional reply and a display window measured
 * in level time. The constructor maps the type to a pool of lines and picks one at random. It
 * splits that entry on '|' into the spoken line and its candidate replies, retrying a limited
 * number of times to avoid lines held in the static recent lists. A leading '!' on a line or sign
 * marks the bark imperative and lengthens its display time. isExpired checks the window against
 * SlasherGame's level clock, expire closes the window at once, and pruneLastResponses caps the
 * shared recent lists.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class Bark {
    
    /**
     * Recently used enemy lines and player replies. The constructor only reads them, matching by
     * equals, to skip repeats, and pruneLastResponses caps their size.
     */
    static Array<String> lastEnemyBarks = new Array<>();
    static Array<String> lastPlayerResponses = new Array<>();

    static final float RESPONSE_SPACING = 30f;

    /**
     * Uses the same pipe format as the pools: the first segment is the spoken line and the
     * remaining segments are candidate replies.
     */
    static final String SPECIAL_THIS_IS_IT_UNARMED =
        "Please! I'm unarmed!" +
        "|Heh, good one." +
        "|You should have been a jester." +
        "|*chuckle*";

    /**
     * Type codes checked by the constructor. The puzzle pools are picked by literal codes in the
     * constructor rather than by these constants.
     */
    static final int TYPE_AD_HOC = 22;
    static final int TYPE_TUTORIAL_INSTRUCTION = 21;
    static final int TYPE_TRAINER_GET_IN_FRONT_OF_THE_DUMMY = 20;
    static final int TYPE_TRAINER_HIT_THAT_DUMMY = 19;
    static final int TYPE_TRAINER_REACTION_MISSED_COMBO = 18;
    static final int TYPE_TRAINER_REACTION_GOOD_SPIN = 17;
    static final int TYPE_TRAINER_REACTION_NO_SPIN = 16;
    static final int TYPE_TRAINER_REACTION_GOOD_COMBO = 15;
    static final int TYPE_TRAINER_REACTION_PUSH = 14;
    static final int TYPE_WHEW_THAT_WAS_CLOSE = 13;
    static final int TYPE_WHEW_PIECE_OF_CAKE = 12;
    static final int TYPE_RESPONSE = 11;
    /**
     * RESPONSE, STATUS, SIGN, TUTORIAL_INSTRUCTION and AD_HOC have no pool; they display the sign
     * text passed to the constructor.
     */
    static final int TYPE_STATUS = 10;
    static final int TYPE_BASHED_DOOR = 9;
    static final int TYPE_SEVERED_ARM = 8;
    static final int TYPE_SEVERED_LEG = 7;
    static final int TYPE_SIGN = 6;
    static final int TYPE_FINALLY = 5;
    static final int TYPE_OPEN_ALREADY = 4;
    static final int TYPE_NOT_GOING_DOWN_THERE = 3;
    static final int TYPE_PAIN_BURN = 2;
    static final int TYPE_THIS_IS_IT = 1;
    static final int TYPE_PAIN_SLICE = 0;

    /**
     * Set when the sign or the chosen line starts with '!'. An imperative bark gets extra display
     * time scaled by its length.
     */
    boolean imperative = false;

    long directedAt;

    int type;
    /**
     * Assigned from GameUtils.nextLevelId() in the constructor.
     */
    long id;
    String text;
    /**
     * The reply picked from the entry's later segments, or null when the entry has none. A leading
     * '!' is kept in this field.
     */
    String barkResponse;

    /**
     * Level elapsed time at construction; the bark counts as live until duration seconds past
     * this.
     */
    float timeStarted;
    float duration;

    /**
     * Each entry is a spoken line, optionally followed by '|' and reply choices. The empty entry
     * produces empty text, which the constructor's '!' check handles by testing the length first.
     */
    static final String[] painBarks = {
        "MY SMALL INTESTINE!!!" ,
        "MY SPLEEEN!!!" ,
        "MY GUTS!!|Gross.|Disgusting.|Shouldn't they be on the inside?" ,
        "THE PAAAIIIIN!!" ,
        "F-FU- AAAAARGH!!" ,
        "THE AGONYYY!!" ,
        "MY PRECIOUS BLOOD!!" ,
        "*GURGLE*" ,
        "" ,
        "URGH!! NO NO NO!" ,
        "AAAARGH! H-HOW?!" ,
        "THE BLOOD! IT'S EVERYWHERE!!" ,
    };

    /**
     * Names substituted for [randomGirlName] when the chosen line contains that token.
     */
    static final String[] randomGirlNames =  {
        "Abby",
        "Lilly",
        "Millie",
        "Maggie",
        "Lizzie",
        "Maddy",
    };

    /**
     * Entries with replies matter at onboarding step 3, when the constructor only accepts an entry
     * from this pool that has at least one reply.
     */
    static final String[] thisIsItBarks = {
        "I guess... this is it..." ,
        "Please... no..." ,
        "No... no... please..." ,
        "Please... I want... to live...|Stop bleeding then.|Prepare to be disappointed." ,
        "So... many... regrets..." ,
        "[randomGirlName]... I'm sorry...|I'll tell her.|Is she single?|You should have listened to her." ,
        "Life was so short..." ,
        "Leave me be, please!" ,
        "Here it comes..." ,
        "Let me live! I'm begging you!" ,
        "Spare me! I'll do anything!|Pathetic last words.|No thanks.|You're done doing things.|I'll pass." ,
        "I surrender! Please!" ,
        "Got... to get... away...|You'll have to move faster than that.|You'll just die tired." ,
        "I can still make it!|I love your optimism!|That's the spirit!" ,
        "This can't be the end..." ,
        "No... not like this!" ,
        "You don't have to do this! Please, no!" ,
        "No, I'm begging you!" ,
        "Butchered... like cattle..." ,
        "The pain... it hurts so much...|You don't say!|Who would've thought?" ,
        "I'm ... so cold...|Want a blankie?|Think warm thoughts." ,
        "No, wait... just wait!|For what?|I'm in a hurry." ,
        "You'll never catch me alive!" ,
        "Life was crap anyway..." ,
        "Getting drowsy..." ,
        "Stay away!|Make me.|Or what?" ,
        "My bloodline... dies with me...|No great loss.|The less of you the better.|Couldn't get any, huh?" ,
        "Such ignominious end...|Someone's been reading the thesaurus.|Well what did you expect?|Crawling and bleeding to death? Yup." ,
        "I should have played dead...|You should have stayed home.|You should have stayed out of my way.|You should have ran when you had the chance." ,
    };

    static final String[] burnBarks = {
        "STOP DROP AND- AAAAIEIE" ,
        "IT BUUUUURNS!!|Yeah, fire does that.|You don't say!|Who would've thought?" ,
        "AAAAAAIEIE!|Screaming won't help.|Does screaming help?" ,
        "AAAAARGH PUT IT OUT!!!!" ,
        "AAAIEIEIE MAKE IT STOP!!!|It'll burn itself out.|How?" ,
        "THE AGONYYY!!" ,
    };

    static final String[] notGoingDownThereBarks = {
        "I'm not going down there." ,
        "Screw that, I'll stay up here." ,
        "I can hear things down there." ,
        "Nope, not going down there." ,
    };

    static final String[] openAlreadyBarks = {
        "Open you effing eff!" ,
        "Aargh, come ON!" ,
        "Will this damn thing open already?!" ,
        "This better be worth it..." ,
        "That's some tough lock!" ,
        "This lock is pissing me off..." ,
    };

    static final String[] finallyBarks = {
        "Finally!" ,
        "There we go!" ,
        "Pay dirt!" ,
        "Got it!" ,
    };

    /**
     * The leg and arm pools share the same reply sets; only the body part named differs.
     */
    static final String[] severedLimbBarks_leg = {
        "MY LEG!!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "AAAAARGH! MY LEG!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "NO! MY LEG!!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "MY FREAKING LEG!!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "MY LEG!! IT'S GONE!!|It's right over there.|You don't need it any more.|Don't worry about it." ,
        "WUH- WHERE'S MY LEG??|In hell.|Which one?|Don't worry about it." ,
    };

    static final String[] severedLimbBarks_arm = {
        "MY ARM!!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "AAAAARGH! MY ARM!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "NO! MY ARM!!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "MY FREAKING ARM!!|Not any more.|What about it?|Don't worry about it.|You won't need it any more." ,
        "MY ARM!! IT'S GONE!!|It's right over there.|You don't need it any more.|Don't worry about it." ,
        "WUH- WHERE'S MY ARM??|In hell.|Which one?|Don't worry about it." ,
    };

    /**
     * No entry here has replies, so barkResponse stays null for TYPE_BASHED_DOOR.
     */
    static final String[] bashedDoorBarks = {
        "Here's Johnny!" ,
        "Do you have a moment to talk about our lord and savior?" ,
        "What? I knocked!" ,
        "Sorry about the door..." ,
        "Did anyone here order brutal dismemberment?" ,
        "Hello there!" ,
        "I'll make this as painful as possible!" ,
        "Who wants to become a ghost?" ,
        "I hope your affairs are in order." ,
    };

    static final String[] whewPieceOfCakeBarks = {
        "Piece of cake." ,
        "That was easy." ,
    };

    static final String[] whewThatWasClose = {
        "Whew, that was close." ,
        "Barely made it." ,
        "I'm lucky to be alive." ,
    };

    static final String[] trainerReactionPush = {
        "You're standing too close." ,
        "A bit more distance from the dummy..." ,
    };

    static final String[] trainerReactionGoodCombo = {
        "Good combo!" ,
        "Nice combo!" ,
    };

    static final String[] trainerReactionNoSpin = {
        "No, spin harder!" ,
        "Take a left turn while attacking." ,
    };

    static final String[] trainerReactionGoodSpin = {
        "Yeah, put your back into it!" ,
        "Good hit!" ,
    };

    static final String[] trainerReactionMissedCombo = {
        "You need to time it just right." ,
        "Keep trying, you'll get a feel for it." ,
        "Stand still and concentrate on timing." ,
    };

    static final String[] trainerReactionHitThatDummy = {
        "Hit it again!" ,
        "Yeah! Show that dummy who's boss!" ,
        "Give it another whack!" ,
    };

    /**
     * Every entry starts with '!', so these barks are always imperative and get the length-based
     * extra time.
     */
    static final String[] trainerReactionGetInFrontOfTheDummy = {
        "!Stand in front of the dummy." ,
        "!Face the training dummy." ,
        "!Get in front of the dummy." ,
    };

    /**
     * The greeting and its replies all start with '!'. The reply retry loop stops at once on a '!'
     * reply, so recently used replies can repeat here.
     */
    static final String[] puzzleMemoryGreeting = {
            "![playerName]? My [boy]!" +
            "|!Father? Is that you?" +
            "|!Dad? Can it be?",
    };

    /**
     * The constructor's own replace call touches only [randomGirlName], so [playerName] and [boy]
     * pass on to GameUtils.applyJobCount unchanged by it.
     */
    static final String[] puzzleDeathGreeting = {
            "![playerName] dearie!" +
            "|!Grandma? Is that you?" +
            "|!Nana? What are you doing here?",
            "!My my, how you've grown!" +
            "|!Grandma? Is that you?" +
            "|!Nana? What are you doing here?",
    };

    static final String[] puzzleMemoryIntro = {
            "!Uh... can you figure out how to get me out of this thing?",
            "!Uh... I seem to be trapped somehow. Can you release me?",
    };

    static final String[] puzzleDeathIntro = {
            "!I'm feeling a bit peckish. Be a dear and get me something to eat, will you?",
            "!Be a good [boy] and get me something to eat.",
    };

    static final String[] puzzleMemoryProgress = {
            "Good, go on but be careful!" ,
            "That seems to be working." ,
    };

    static final String[] puzzleDeathProgress = {
            "Mmmm... I could taste his soul!" ,
            "That's it! Bring me another one!" ,
    };

    static final String[] puzzleDeathAnotherVictim = {
            "Yess! That hit the spot!" ,
            "Nana liked that! More!" ,
            "Delectable!" ,
    };

    static final String[] puzzleMemorySetback = {
            "Don't give up, you'll figure it out." ,
            "Hmm... try again." ,
    };

    static final String[] puzzleMemoryAlmost = {
            "That's it, almost there!" ,
    };

    static final String[] puzzleDeathAlmost = {
            "Mmmm... one more should do it!" ,
    };

    static final String[] puzzleMemoryDone = {
            "!Free at last! I knew I could count on you!" ,
            "!You did it! I'm free!" ,
    };

    static final String[] puzzleDeathDone = {
            "!I'm free! And I feel so... energized!" ,
            "!You did it, you've set me free! Good [boy]." ,
    };

    /**
     * These are long imperative lines. For example, the first line has 78 characters after its '!'
     * is removed, which adds 3.9 s for a total of 5.9 s.
     */
    static final String[] puzzleMemoryLeaving = {
            "!Time for me to go! Tell your mother I'm happier dead than I ever was with her!" +
                    "|!Will you give it a rest already?" +
                    "|!Tell her yourself, coward!" +
                    "|!You haven't changed a bit!",
            "!I can't stay, I got ghost business elsewhere but we'll keep in touch." +
                    "|!Why am I not surprised?" +
                    "|!Same old dad..." +
                    "|!Uh... sure, dad. Stay out of trouble.",
    };
    static final String[] puzzleDeathLeaving = {
            "!I have to leave now, dearie. Grandma has some unfinished business to take care of." +
                    "|!What, no cookies?" +
                    "|!I don't want to know." +
                    "|!Uh... just leave me out of it.",
            "!Grandma is going to go do some haunting now. You be good, okay?" +
                    "|!You show 'em what's what, nana!" +
                    "|!Uh... I don't like the sound of that." +
                    "|!Miss you, nana! Bye!",
    };

    /**
     * Leaves every field at its default: no text, and timeStarted and duration both 0.
     */
    Bark() {}

    static void pruneLastResponses() {
        // Array.truncate keeps the first 20 enemy lines and the first 10 replies and removes the
        // rest; shorter lists are left unchanged.
        lastEnemyBarks.truncate( 20 );
        lastPlayerResponses.truncate( 10 );
    }

    void expire() {
        // Zeroing both fields makes isExpired true as soon as the level clock is above 0.
        timeStarted = 0f;
        duration = 0f;
    }

    boolean isExpired() {
        // The comparison is strict, so a bark started at 10 with duration 2 is still live at
        // exactly 12 and expired just after.
        return SlasherGame.gameState.levelState.elapsedTime > timeStarted + duration;
    }

    Bark(int type) {
        // Passes a null sign, which works only for types that have a pool; the free-text types
        // then throw.
        this(type,null);
    }

    Bark( int type , String sign ) {
        this.type = type;
        // Reads the current level's clock, so SlasherGame.gameState.levelState must exist before
        // any bark is built.
        timeStarted = SlasherGame.gameState.levelState.elapsedTime;
        id = GameUtils.nextLevelId();
        // The base display time is 2 seconds. Status barks cut it to 1, and tutorial or imperative
        // barks extend it at the end.
        duration = 2f;

        // A leading '!' on the sign is removed and marks the bark imperative before the sign is
        // used as the pool.
        if (sign!=null&&sign.charAt(0) == '!') {
            sign = sign.substring(1);
            imperative = true;
        }

        if (this.type == Bark.TYPE_STATUS) {
            duration = 1f;
        }

        String[] what = null;
        if (this.type == TYPE_PAIN_SLICE) {
            what = painBarks;
        } else if (this.type == TYPE_PAIN_BURN) {
            what = burnBarks;
        } else if (this.type == TYPE_SEVERED_ARM) {
            what = severedLimbBarks_arm;
        } else if (this.type == TYPE_SEVERED_LEG) {
            what = severedLimbBarks_leg;
        } else if (this.type == TYPE_NOT_GOING_DOWN_THERE) {
            what = notGoingDownThereBarks;
        } else if (this.type == TYPE_OPEN_ALREADY) {
            what = openAlreadyBarks;
        } else if (this.type == TYPE_THIS_IS_IT) {
            what = thisIsItBarks;
        } else if (this.type == TYPE_FINALLY) {
            what = finallyBarks;
        } else if (this.type == TYPE_BASHED_DOOR) {
            what = bashedDoorBarks;
        } else if (this.type == TYPE_WHEW_PIECE_OF_CAKE) {
            what = whewPieceOfCakeBarks;
        } else if (this.type == TYPE_TRAINER_HIT_THAT_DUMMY) {
            what = trainerReactionHitThatDummy;
        } else if (this.type == TYPE_TRAINER_REACTION_MISSED_COMBO) {
            what = trainerReactionMissedCombo;
        } else if (this.type == TYPE_TRAINER_REACTION_GOOD_COMBO) {
            what = trainerReactionGoodCombo;
        } else if (this.type == TYPE_TRAINER_REACTION_GOOD_SPIN) {
            what = trainerReactionGoodSpin;
        } else if (this.type == TYPE_TRAINER_REACTION_NO_SPIN) {
            what = trainerReactionNoSpin;
        } else if (this.type == TYPE_TRAINER_REACTION_PUSH) {
            what = trainerReactionPush;
        } else if (this.type == TYPE_TRAINER_GET_IN_FRONT_OF_THE_DUMMY) {
            what = trainerReactionGetInFrontOfTheDummy;
        } else if (this.type == TYPE_WHEW_THAT_WAS_CLOSE) {
            what = whewThatWasClose;
        // memory puzzle bark types (22x)
        } else if (this.type == 227) {
            what = puzzleMemoryDone;
        } else if (this.type == 226) {
            what = puzzleMemoryAlmost;
        } else if (this.type == 222) {
            what = puzzleMemoryGreeting;
        } else if (this.type == 223) {
            what = puzzleMemoryIntro;
        } else if (this.type == 228) {
            what = puzzleMemoryLeaving;
        } else if (this.type == 224) {
            what = puzzleMemoryProgress;
        } else if (this.type == 225) {
            what = puzzleMemorySetback;
        // death puzzle bark types (12x)
        } else if (this.type == 127) {
            what = puzzleDeathDone;
        } else if (this.type == 126) {
            what = puzzleDeathAlmost;
        } else if (this.type == 122) {
            what = puzzleDeathGreeting;
        } else if (this.type == 123) {
            what = puzzleDeathIntro;
        } else if (this.type == 128) {
            what = puzzleDeathLeaving;
        } else if (this.type == 124) {
            what = puzzleDeathProgress;
        } else if (this.type == 125) {
            what = puzzleDeathAnotherVictim;
        } else {
            // Free-text types use the sign as a one-entry pool, so it is also split on '|' and may
            // carry replies.
            if ((this.type == TYPE_SIGN || this.type == TYPE_STATUS || this.type == TYPE_RESPONSE
                || this.type == TYPE_TUTORIAL_INSTRUCTION || this.type == TYPE_AD_HOC) && sign != null) {
                what = new String[]{sign};
            }
        }

        // An unknown type, or a free-text type with no sign, leaves no pool. For example, new
        // Bark(TYPE_SIGN) sets text to "..." and then throws a RuntimeException.
        if (what == null) {
            this.text = "...";
            throw new RuntimeException( "Couldn't get bark. type="+type+" / sign=" + sign );
        }

        String[] barks;
        int attempts = 0;
        // Retries while the picked line is in lastEnemyBarks, for up to 10 counted attempts.
        // Status barks may repeat, and after the tenth attempt a repeat is accepted.
        do {
            attempts++;
            // MathUtils.random is inclusive at both ends, so any index from 0 to length-1 can be
            // picked. The '|' is escaped because split takes a regular expression.
            barks = what[MathUtils.random(0, what.length - 1)].split("\\|");
            // At onboarding step 3, a this-is-it entry without replies is rejected. attempts is
            // decremented, so such rejections never count toward the 10-try cap. continue jumps to
            // the loop condition, where text is still null or a recent line, so the loop carries
            // on.
            if (
                (this.type == TYPE_THIS_IS_IT)
                && (SlasherGame.onboardingStep == 3)
                && (barks.length < 2)
            ) {
                attempts--;
                continue;
            }
            // Fills in a random name, then passes the text through GameUtils.applyJobCount with
            // the current game state.
            this.text = barks[0].replace("[randomGirlName]", GameUtils.randomString(randomGirlNames));
            this.text = GameUtils.applyJobCount(this.text,SlasherGame.gameState);
            // The length check lets the empty pain entry through without calling charAt(0).
            if (this.text.length() > 0 && this.text.charAt(0) == '!') {
                this.text = this.text.substring(1);
                imperative = true;
            }
        } while (
            (text == null
            || (lastEnemyBarks.contains(text,false) && this.type!=Bark.TYPE_STATUS))
            && attempts < 10
        );

        // Replies come from segment 1 onward. The retry runs only while the reply is recent and
        // lacks a '!' prefix, so '!' replies are kept even when recent. After 10 tries, a repeat
        // is used.
        if (barks.length > 1) {
            attempts = 0;
            do {
                attempts++;
                barkResponse = barks[MathUtils.random(1, barks.length - 1)];
            } while (
                lastPlayerResponses.contains(barkResponse,false)
                && barkResponse.charAt(0)!='!'
                && attempts<10
            );
        }


        // Extra time is the text length divided by 20, in seconds. For example, "Stand in front of
        // the dummy." has 28 characters, which adds 1.4 s for a total of 3.4 s.
        if (this.type==TYPE_TUTORIAL_INSTRUCTION || imperative==true) {
            duration += (text.length()) / 20f;
        }
    }
}
