/*
 * Keeps the record of one finished run (the character, money, seed, per-level results and optional
 * tournament result) and turns it into a score and a generated retirement story. A record comes
 * either from a live GameState through the copying constructor or from generateRandom, which
 * builds a plausible fake. setTotalScore fills moneyScore, woundsModifier and efficacyModifier and
 * multiplies them into totalScore. getRetirementText reads those three fields, so setTotalScore
 * must run before it. listPreviousGames wraps a list of records in ScorePanels inside one Group
 * and keeps the panels in the shared static allPGSes array.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

import java.util.Locale;

/**
 * Stores the data of a finished game and builds its retirement summary.
 */
public class PreviousGame {
    /**
     * Base money per job. getMoneyScore multiplies it by maxJobs and raises the product to
     * MONEY_NEEDED_EXPONENT, so the money needed for a score of 1 grows faster than the job count.
     */
    static final int MONEY_NEEDED = 25;
    static final float MONEY_NEEDED_EXPONENT = 1.42f;
    /**
     * Damage allowed per job before the wounds penalty starts; setWoundsModifier subtracts maxJobs
     * times this value from the damage total.
     */
    static final float WOUNDS_ALLOWED = 0.33f;
    /**
     * Shared by every call to listPreviousGames: it is cleared and refilled there, so it only
     * holds the panels from the latest list.
     */
    static Array<ScorePanel> allPGSes = new Array<ScorePanel>();
    Array<LevelPerformance> levelPerformances = new Array<>();
    /**
     * Job count the run was set up for. It is the divisor in every score ratio, so it must stay
     * above zero.
     */
    int maxJobs = 1;

    /**
     * Base of every seeded pick in getRetirementText. Each pick adds its own offset, so the same
     * record always yields the same story.
     */
    long seed;
    long dateTime; //unix timestamp in milliseconds
    float moneyScore;
    float efficacyModifier;
    float woundsModifier;
    /**
     * Stays at -1 until setTotalScore runs.
     */
    float totalScore = -1f;

    CharacterState playerCharacter;
    int money;

    LevelPerformance tp; // if the tournament was entered, the tournament info

    /**
     * Leaves every field at its default; generateRandom fills them in.
     */
    PreviousGame(){}

    /**
     * Builds a fake ten-job record by rolling random outcomes, then scores it with setTotalScore.
     * Dying rules out beating the game, a tournament death needs a death, and a tournament win
     * needs entry and no tournament death.
     */
    static PreviousGame generateRandom() {
        PreviousGame pg = new PreviousGame();
        pg.maxJobs = 10;
        boolean died = Math.random() > 0.5;
        // With the 0.01 cutoff, about 99% of fake runs enter the tournament.
        boolean enteredTournament = Math.random() > 0.01f;
        boolean died_tourny = died && Math.random() > 0.5;
        boolean won_tourny = enteredTournament && !died_tourny && Math.random() > 0.5;
        boolean beatGame = !died && Math.random() > 0.2f;
        float damageTaken = MathUtils.random(0f, 1.5f);
        float pctMoney = MathUtils.random(0f, 1f);
        if (beatGame) {
            // bonus to a good fraction of money
            pctMoney = (float) Math.pow(MathUtils.random(0.3f, 1f), 0.5);
        }
        int numJobs =  pg.maxJobs;
        if (!beatGame) {
            // A run that was not beaten stops early, after 1 to 9 jobs when maxJobs is 10.
            numJobs = MathUtils.random(1, numJobs - 1);
        }
        // Each job gets the same money. Example: a roll of 600 with pctMoney 0.5 gives 300 per
        // job.
        int meanMoneyPerJob = Math.round(MathUtils.random(200, 1000) * pctMoney);
        pg.seed = MathUtils.random(16777216L, Long.MAX_VALUE);
        pg.playerCharacter = CharacterState.generateRandom();
        if (died) {
            pg.playerCharacter.status = CharacterState.STATUS_DEAD; // dead
        } else {
            pg.playerCharacter.status = CharacterState.STATUS_RETIRED; // alive
        }
        int totalRelics = 0;
        for (int i = 0; i < numJobs; i++) {
            // The argument grows with the job index: sqrt(0/50) = 0 for the first job, sqrt(9/50)
            // ≈ 0.42 for the tenth.
            pg.levelPerformances.add(LevelPerformance.generateRandom((float)Math.sqrt(pg.levelPerformances.size / 50f)));
            totalRelics += LevelGenerator.getRequestedRelics(pg.levelPerformances.get(pg.levelPerformances.size-1).seed).size;
            pg.levelPerformances.get(pg.levelPerformances.size-1).mc = meanMoneyPerJob;
        }
        if (enteredTournament) {
            LevelPerformance tournyPerformance = new LevelPerformance();
            tournyPerformance.seed = -1003L;
            // A won tournament gets the top tier (the size of TierDefinition.definitions), which
            // is the test getRetirementText uses to detect a win.
            tournyPerformance.tt = won_tourny ? TierDefinition.definitions.size : 1;
            // Damage 2 against no healing passes the damage ≥ healing + 1 test that
            // getRetirementText uses for a tournament death.
            tournyPerformance.setDamageTaken(died_tourny ? 2f : 0f);
            pg.tp = tournyPerformance;
        }
        // too many relics will have been added for unlucky explorers; we'll try to remove
        // some from them while keeping it consistent
        int totalRelicsToCrush = (int)Math.floor((float)totalRelics * (1f-pctMoney));
        for (int i = 0; i < pg.levelPerformances.size; i++) {
            // Entries are removed from the front of each level's mgf, starting with the earliest
            // levels, until the quota runs out. Later levels keep theirs.
            while (totalRelicsToCrush > 0 && pg.levelPerformances.get(i).mgf.size > 0) {
                pg.levelPerformances.get(i).mgf.removeIndex(0);
                totalRelicsToCrush--;
            }
            pg.levelPerformances.get(i).d = damageTaken;
        }

        // Total money matches the per-job amounts set in the loop above.
        pg.money = pg.levelPerformances.size * meanMoneyPerJob;
        pg.setTotalScore();
        return pg;
    }

    /**
     * Ratio of money to a target that grows with maxJobs, rounded to 2 places. Values above 1 are
     * square-rooted, so extra money gives less and less. With the bonus flag, the target base is
     * 1.33 times larger.
     */
    static float getMoneyScore(int money, int maxJobs, boolean moneyBonus) {
        // Example: maxJobs 10 with no bonus gives round(250^1.42) ≈ 2541. Then 1270 money scores
        // 0.5, and 5082 money scores 2.0, which the square root turns into 1.41.
        long divisor = Math.round(Math.pow(MONEY_NEEDED * maxJobs * (moneyBonus ? 1.33f : 1f), MONEY_NEEDED_EXPONENT));
        float score = GameUtils.roundTo(Math.max(0f, (float) money / (float) divisor), 2);
        float finalScore = score;
        if (score > 1f){
            finalScore = GameUtils.roundTo((float)Math.pow(score, 0.5), 2);
        }
        return finalScore;
    }

    /**
     * Builds a group with a score panel for each of the given games, stacked vertically with
     * pixelsPerMeter as the padding, and sets the group's size to fit them.
     *
     * @param previousGames the games to list
     * @param width the available width
     * @return the populated group
     */
    static Group listPreviousGames(Array<PreviousGame> previousGames, float width) {
        Group previousGameGroup = new Group();
        // Reset before filling, so panels from an earlier list never stay in the shared array.
        if (PreviousGame.allPGSes == null) PreviousGame.allPGSes = new Array<ScorePanel>();
        PreviousGame.allPGSes.clear();
        // y starts one pixelsPerMeter down and grows by each panel's height plus that padding, so
        // on return it is the total height of the stack.
        float y = SlasherGame.pixelsPerMeter;
        float groupWidth = 0f;
        for (int i = 0; i < previousGames.size; i++) {
            ScorePanel pgs = new ScorePanel(previousGames.get(i));
            // Panels are laid out 4 pixelsPerMeter narrower than the given width and placed 2 in,
            // which leaves equal margins on both sides.
            pgs.layout(width - 4 * SlasherGame.pixelsPerMeter);
            previousGameGroup.addActor(pgs.root);
            pgs.root.setPosition(2 * SlasherGame.pixelsPerMeter, y);
            y += pgs.root.getHeight() + SlasherGame.pixelsPerMeter;
            // Only the last panel in the list gets its timer set to 1.
            if (i == previousGames.size - 1) {
                pgs.timer = 1f;
            }
            if (pgs.root.getWidth() > groupWidth) {
                groupWidth = pgs.root.getWidth();
            }
            PreviousGame.allPGSes.add(pgs);
        }

        previousGameGroup.setSize(groupWidth, y);
        return previousGameGroup;
    }

    /**
     * Counts only levels whose mode is 2. Every story section below depends on this count.
     */
    int getNumberOfMissions() {
        int numMissions = 0;
        for (LevelPerformance lvlPerf : this.levelPerformances) {
            if (lvlPerf.getMode() == 2) { // mission
                numMissions++;
            }
        }
        return numMissions;
    }

    /**
     * Builds the story from seeded random choices, so repeat calls on the same record give the
     * same text. Bracketed tokens such as [his] and [playerName] stay in the text until the final
     * call to GameUtils.applyPlayerNames. When there are no missions, the result is empty.
     */
    String getRetirementText() {
        int secondsPlayed = getSecondsPlayed();
        // Seeded from seed, play time and money, so each nextInt call below depends on how many
        // draws came before it; adding or reordering draws changes every later pick.
        RandomXS128 rand = new RandomXS128(this.seed + secondsPlayed + this.money);

        String[] tournyDeathStrings = new String[]{
                "[playerFullName] was killed during the tournament at %s. [playerName] had previously done [numjobs] for Roggo, but the tournament was obviously a bad idea."
        };
        String[] tournyChampionStrings = new String[]{
                "[He] had however earned considerable fame by winning Champion Standing at the tournament in %s.",
                "[He] had earned considerable fame by winning Champion Standing at the tournament in %s.",
                "[He] had also earned considerable fame by winning Champion Standing at the tournament in %s."
        };
        String[] deathStrings = new String[]{
                "[playerFullName] was killed in %s on [his] %s [job].",
                "[playerFullName] met [his] gruesome end in %s. It was [his] %s [job].",
                "[playerFullName] was never seen again after entering %s. This was [his] %s [job].",
        };
        String[] quitStrings = new String[]{
                "[playerFullName] decided to call it quits after [his] %s [job].",
                "It took [numjobs] for [playerFullName] to decide that [he]'s in the wrong line of work."
        };

        String[] completionIntros = new String[]{
                "[playerFullName] had completed all [numjobs].",
                "[playerFullName] retired after [his] %s [job].",
        };

        String[] intros = new String[]{
                "",
                "During [his] short career, ",
                "Over the course of [his] career, ",
                "Over the course of [his] career, ",
        };

        String[] relicAcquisitionIntros = new String[]{
                "[playerName] had recovered %s [he] was tasked to retrieve.",
                "[playerName] had retrieved %s [he] was hired to find.",
                "[playerName] had brought back %s [he] was sent to find."
        };
        String[] relicFailureIntros = new String[]{
                "[playerName] failed to recover the one %s [he] was tasked to retrieve.",
                "[playerName] was unable to retrieve the one %s [he] was hired to find.",
                "[playerName] did not manage to bring back the one %s [he] was sent to find."
        };

        String[] deathEpigraphs = new String[]{
            "A pathetic end to a pathetic life.",
            "No one would sing the songs of [his] incompetence."
        };
        String[] relicFailureEpigraphs = new String[]{
                "It was neither the first nor the last of [his] many failures.",
                "What's one more failure in a life full of failures?",
                "No one would sing the songs of [his] incompetence."
        };

        String[] marriageBadStrings = new String[]{
                "[playerName] was in a miserable marriage with a %s.",
                "[playerName]'s spouse was a %s. It was an unfulfilling marriage.",
                "[playerName] was in a happy marriage with a %s."
        };

        String[] spouseDeathStrings = new String[]{
                "[playerName]'s demise was a great relief to [his] hitherto miserable %s spouse.",
                "[playerName] spouse was a %s. It was an unfulfilling marriage but a tolerable widowhood.",
                "[playerName]'s %s spouse was heartbroken upon hearing the news of [his] death."
        };

        String[][] healthStrings = new String[][]{
                new String[]{"[He] had been wounded many times and [he] retired in poor health."},
                new String[]{"[He] had been wounded a number of times and [his] health suffered somewhat as a result."},
                new String[]{"[He] had taken few wounds and [he] retired in good health."},
                new String[]{"[He] had taken no wounds worth mentioning, and [he] retired in good health."}
        };

        String[][] afterStrings = new String[][]{
                new String[]{"Following [his] bumbling attempt at treasure hunting, [playerName] lived in ignominy as %s."},
                new String[]{"Following [his] unsuccessful stint as a treasure hunter, [playerName] survived as %s."},
                new String[]{"Following [his] treasure hunting days, [playerName] made a living as %s."},
                new String[]{"Following [his] treasure hunting days, [playerName] worked as %s."},
                new String[]{"Following [his] treasure hunting days, [playerName] worked as %s."},
                new String[]{"Following [his] treasure hunting days, [playerName] prospered as %s.",
                        "After [his] treasure hunting days, [playerName] did well as %s.",
                        "Following [his] treasure hunting days, [playerName] found success as %s."},
                new String[]{"Following [his] successful career as a treasure hunter, [playerName] applied [him]self and ultimately became %s.",
                        "After [his] successful career as a treasure hunter, [playerName] worked hard and ultimately became %s."}
        };

        // Character class 22 and class 23 each use their own profession list; every other class
        // uses the common list.
        String[] legibleWords;
        if (this.playerCharacter.charClass == 22) {
            legibleWords = LevelGenerator.mageProfessions;
        } else if (this.playerCharacter.charClass == 23) {
            legibleWords = LevelGenerator.warriorProfessions;
        } else {
            legibleWords = LevelGenerator.commonProfessions;
        }

        float score = moneyScore * efficacyModifier;
        // Example: score 0.5 gives tier round(3.5) = 4. With a 20-word list, the word index is
        // round(10) = 10. Both are clamped to their valid ranges.
        int tier = Math.max(0, Math.min(6, Math.round(score * 7)));
        int wordIndex = Math.max(0, Math.min(legibleWords.length - 1, Math.round(score * legibleWords.length)));
        String legibleWord = legibleWords[wordIndex];
        // A list entry may hold several choices separated by "|"; one of them is picked by seed.
        legibleWord = GameUtils.pickSeededString(legibleWord.split("\\|"), this.seed + secondsPlayed + this.money + 152);
        if (wordIndex > 0 && tier == 0) tier = 1; // a profession above the lowest never gets the lowest tier text

        String afterText = legibleWord + " in ";
        // For class 21 only, a building phrase and a connecting phrase are put in front of the
        // place name.
        if (this.playerCharacter.charClass == 21) {
            afterText += "a " + GameUtils.pickSeededString(LevelGenerator.buildingWords, this.seed + secondsPlayed + this.money + 144) +
                GameUtils.pickSeededString(new String[]{" near ", " just outside ", " not far from "}, this.seed + secondsPlayed + this.money + 4095);
        }
        afterText += GameUtils.pickSeededString(ItemCatalog.placenameWords, this.seed + secondsPlayed + this.money + 2111);
        // The tier picks the group of after-career templates, from humble wording at 0 to high
        // success at 6. The %s in the template takes the finished profession-and-place phrase.
        afterText = String.format(GameUtils.pickSeededString(afterStrings[Math.min(6, tier)],
                this.seed + secondsPlayed + this.money + 8755l), afterText);
        String retirementText = "";
        int numMissions = getNumberOfMissions();
        boolean died = this.playerCharacter.status == CharacterState.STATUS_DEAD;
        // Counts as a tournament death only if the character is dead and the tournament damage is
        // at least healing plus 1.
        boolean diedInTourny = died && this.tp != null &&
                this.tp.getDamageTaken() >= this.tp.getHealingTaken() + 1f;
        boolean wonTourny = this.tp != null &&
                this.tp.getTournamentTier() >= TierDefinition.definitions.size;

        // Both flags cannot be true together, because the template sections below assume at most
        // one of them.
        if (diedInTourny && wonTourny) {
            throw new RuntimeException("The player somehow won tournament while dying during tournament");
        }

        if (numMissions > 0) {
            // numberString reads like "3 jobs" in general and "a single job" for one mission. The
            // ordinal goes into the %s slots of the death and quit templates.
            String ordinal = GameUtils.getNumberName(numMissions);
            String numberString = numMissions + " " +
                    GameUtils.pickSeededString(LevelGenerator.jobWords, this.seed + secondsPlayed + this.money - 1544) +
                    (numMissions > 1 ? "s" : "");
            if (numMissions == 1) {
                numberString = "a single " + GameUtils.pickSeededString(LevelGenerator.jobWords, this.seed + secondsPlayed + this.money - 2309);
            }
            // Fewer missions than maxJobs means the run ended early.
            boolean wantedMoreMissions = numMissions < this.maxJobs;
            if (died) {
                String deathString = deathStrings[rand.nextInt(deathStrings.length)];
                String lastLocationName = LevelGenerator.getLocationName(this.levelPerformances.get(this.levelPerformances.size-1).seed);
                // Some location-name endings change the sentence: one swaps the death template,
                // another rewrites the name in front of the normal template.
                if (lastLocationName.toLowerCase(Locale.US).endsWith(" cleavages".toLowerCase(Locale.US))) {
                    deathString = "[playerFullName] was killed, hopefully motorboated to death, in %s on [his] %s [job].";
                } else if (lastLocationName.toLowerCase(Locale.US).endsWith(" of no return".toLowerCase(Locale.US))) {
                    lastLocationName = "the appropriately named " + GameUtils.capitalizeFirst(GameUtils.stripArticle(lastLocationName));
                }
                retirementText = String.format(
                        deathString.replace("[job]", LevelGenerator.jobWords[rand.nextInt(LevelGenerator.jobWords.length)]),
                        lastLocationName,
                        ordinal
                );

                // A tournament death replaces the sentence above entirely. It names the tournament
                // location and puts the mission count in place of [numjobs].
                if (diedInTourny) {
                    lastLocationName = LevelGenerator.getLocationName(this.tp.seed);
                    retirementText = String.format(tournyDeathStrings[rand.nextInt(tournyDeathStrings.length)].replace("[numjobs]", numberString), lastLocationName, ordinal);
                }
            } else {
                // A run with every job done uses the completion templates instead of the quit
                // ones. The reference check on quitStrings below relies on this swap.
                if (!wantedMoreMissions) {
                    quitStrings = completionIntros;
                }
                String quitIntro = quitStrings[rand.nextInt(quitStrings.length)];
                retirementText = String.format(
                        quitIntro.replace("[job]", LevelGenerator.jobWords[rand.nextInt(LevelGenerator.jobWords.length)])
                                .replace("[numjobs]", numberString),
                        ordinal
                );

                // A name ending in " the quitter" (case-insensitive, with at least one character
                // before it) gets an opening that agrees or disagrees with how the run ended. "
                // the persistent" below does the same with the opposite meaning.
                if (this.playerCharacter.getName().length() > " the quitter".length() &&
                        this.playerCharacter.getName().substring(this.playerCharacter.getName().length() - " the quitter".length())
                                .equalsIgnoreCase(" the quitter")) {
                    if (quitStrings == completionIntros) {
                        retirementText = "Belying [his] name, " + retirementText;
                    } else {
                        retirementText = "True to [his] name, " + retirementText;
                    }
                }
                if (this.playerCharacter.getName().length() > " the persistent".length() &&
                        this.playerCharacter.getName().substring(this.playerCharacter.getName().length() - " the persistent".length())
                                .equalsIgnoreCase(" the persistent")) {
                    if (quitStrings == completionIntros) {
                        retirementText = "True to [his] name, " + retirementText;
                    } else {
                        retirementText = "Belying [his] name, " + retirementText;
                    }
                }
            }
            // Example: 5 of 10 missions gives 0.5^0.7 ≈ 0.616, times 3 = 1.85, which truncates to
            // 1 and picks "During [his] short career, ". Doing every mission gives 3.
            int index = (int)(Math.min(1.0, Math.max(0.0, Math.pow(((float)numMissions) / ((float)maxJobs), 0.7f)))*3);
            // Calculate the relic desc
            int retrievedRelicCount = 0;
            int discoveredRelicCount = 0;
            for (LevelPerformance lp : this.levelPerformances) {
                if (lp.getMode() != 2) {
                    continue;
                }
                // Preset items do not count as retrieved. This matches the counting in
                // setEfficacyModifier, so the story and the score agree.
                for (Long l: lp.mgf) {
                    if (!ItemCatalog.isPreset(l)) {
                        retrievedRelicCount++;
                    }
                }
                discoveredRelicCount += LevelGenerator.getRequestedRelics(lp.seed).size;
            }
            // Wording examples: 3 of 5 gives "3 out of the 5 ...s", 0 of 2 gives "neither of the
            // ...s", 2 of 2 gives "both ...s", and 12 of 12 gives "every one of the 12 ...s".
            String relicStraggle = retrievedRelicCount + " out of the ";
            if (retrievedRelicCount == 0) {
                if (discoveredRelicCount == 1) {
                    relicStraggle = "none of the ";
                } else if (discoveredRelicCount == 2) {
                    relicStraggle = "neither of the ";
                } else {
                    relicStraggle = "none of the ";
                }
            } else if (retrievedRelicCount == discoveredRelicCount) {
                if (discoveredRelicCount > 9) {
                    relicStraggle = "every one of the ";
                } else if (discoveredRelicCount > 2) {
                    relicStraggle = "all ";
                } else if (discoveredRelicCount == 2) {
                    relicStraggle = "both ";
                } else {
                    relicStraggle = "the ";
                }
            }
            // Share of relics retrieved. From just above 0 up to 0.4, the wording gets "only" in
            // front; it is also used below to pick the tournament line.
            float staggleProp = (float)retrievedRelicCount / (float)(discoveredRelicCount);
            if (staggleProp > 0 && staggleProp <= 0.4f) {
                relicStraggle = "only " + relicStraggle;
            }
            String relicString;
            // The number is written out when more than two relics were sought, or when two were
            // sought and not both were found. Otherwise the wording alone carries the count.
            if ((discoveredRelicCount > 2) || (discoveredRelicCount == 2 && retrievedRelicCount != discoveredRelicCount)) {
                relicString = relicStraggle + discoveredRelicCount + " " + LevelGenerator.relicWords[rand.nextInt(LevelGenerator.relicWords.length)] + "s";
            } else {
                relicString = relicStraggle + LevelGenerator.relicWords[rand.nextInt(LevelGenerator.relicWords.length)] + (discoveredRelicCount > 1 ? "s" : "");
            }

            relicString = String.format(relicAcquisitionIntros[rand.nextInt(relicAcquisitionIntros.length)], relicString);
            // With nothing retrieved, a single sought relic gets its own failure sentence. Every
            // zero result then gets a closing line chosen by whether the character died.
            if (retrievedRelicCount == 0) {
                if (discoveredRelicCount == 1) {
                    relicString = String.format(relicFailureIntros[rand.nextInt(relicFailureIntros.length)], LevelGenerator.relicWords[rand.nextInt(LevelGenerator.relicWords.length)]);
                }
                if (died) {
                    relicString = relicString + " " + deathEpigraphs[rand.nextInt(deathEpigraphs.length)];
                } else {
                    relicString = relicString + " " + relicFailureEpigraphs[rand.nextInt(relicFailureEpigraphs.length)];
                }
            }

            // The relic paragraph is only added when more than one level was played.
            if (this.levelPerformances.size > 1) {
                retirementText += "\n\n" + intros[index] + relicString;
            }


            int marriageScore = this.playerCharacter.getMarriageScore();

            if (this.playerCharacter.isMarried()) {
                String spouseTitle = this.playerCharacter.getSpouseStatus(this.seed);
                // The marriage score picks the spouse sentence, from the worst at 0 to the best at
                // 2.
                index = Math.round(marriageScore / 2f * 2f);
                if (died) {
                    retirementText += "\n\n" + String.format(spouseDeathStrings[index], spouseTitle);
                } else {
                    retirementText += "\n\n" + String.format(marriageBadStrings[index], spouseTitle);
                }
            }



            // Higher relic share picks wording that sets the win beside the career instead of
            // against it: up to 0.4 uses index 0, up to 0.8 uses index 1, and above that index 2.
            if (wonTourny) {
                // add to end of retirement text
                if (staggleProp <= 0.4f) {
                    index = 0;
                } else if (staggleProp <= 0.8f) {
                    index = 1;
                } else {
                    index = 2;
                }
                String tournyInfo = String.format(tournyChampionStrings[index], LevelGenerator.getLocationName(this.tp.seed));
                retirementText += " " + tournyInfo;
            }

            float tax = 0f;
            retirementText += "\n\n" + this.playerCharacter.getFirstName() + " " + (died ? "died" : "retired") + " with ";
            if (this.money > 0) {
                int[] amounts = new int[] {500, 1500, 3000, 6000, 12000, 25000, 1000000000};
                String[] moneyComments = new String[] {"an insignificant sum of ",
                        "a pittance of ",
                        "a paltry ", "a modest sum of ",
                        "a substantial sum of ", "an impressive sum of ",
                        "a king's ransom of ","an incredible sum of "
                };
                // The money thresholds scale with maxJobs. Example: maxJobs 20 gives multiplier 1,
                // so 2000 money is below 3000 and gets "a paltry ". Money above every threshold
                // keeps the index from moneyScore, capped at 7.
                float multiplier = (float)Math.pow((float)maxJobs / 20f, 1.2f);
                index = Math.min(7, (int) Math.floor(moneyScore * 8));
                for (int j = 0; j < amounts.length; j++) {
                    if (this.money < amounts[j] * multiplier ) {
                        index = j;
                        break;
                    }
                }
                retirementText += moneyComments[index] + "$" + this.money;
            } else {
                retirementText += "not a penny";
            }

            retirementText += " to [his] name.";
            float averageDamageDone = 0;
            for (LevelPerformance lp : this.levelPerformances) {
                averageDamageDone += lp.getDamageTaken();
            }
            // Example: woundsModifier 0.91 gives 0.91³ ≈ 0.754, times 3 = 2.26, which rounds to 2
            // ("few wounds"). The floor value 0.5 gives 0.375, which rounds to 0.
            index = Math.round(3 * (float) Math.pow(this.woundsModifier, 3));
            String woundString = GameUtils.pickSeededString(healthStrings[this.woundsModifier == 1f ? 3 : index], this.seed + secondsPlayed + this.money + 501);
            if (!died) {
                retirementText += " " + woundString;
            }

            if (!died) {
                retirementText += "\n\n" + afterText;
            }

            // Each penalty is printed as the share lost from its modifier, for example
            // woundsModifier 0.91 shows 9%.
            tax = 1f - this.woundsModifier;
            float eTax = 1f - this.efficacyModifier;
            retirementText += "\n\nMoney score: " + Math.round(this.moneyScore * 100) + "%";
            retirementText += "\nInefficacy penalty: " + Math.round(eTax * 100) + "%";
            retirementText += "\nWounds penalty: " + Math.round(tax * 100) + "%";
            if (died) {
                retirementText += "\nGetting killed penalty: " + "100%";
            }
        } else {
            GameUtils.noOp("numMissions=" + numMissions);
        }

        // Fills the bracketed player tokens from the character.
        return GameUtils.applyPlayerNames(retirementText, this.playerCharacter);
    }

    /**
     * Adds up each level's time as a float and truncates only the total, so fractions are not lost
     * per level.
     */
    int getSecondsPlayed() {
        float secondsPlayed = 0;
        for (LevelPerformance lvlPerf : this.levelPerformances) {
            secondsPlayed += lvlPerf.getTime();
        }
        return (int)secondsPlayed;
    }
    void setEfficacyModifier() {
        int totalCollectedRelics = 0;
        int possibleRelics = 0;
        for (LevelPerformance lp : this.levelPerformances) {
            if (lp.getMode() != 2) {
                continue;
            }
            for (long relic : lp.mgf) {
                if (!ItemCatalog.isPreset(relic)) {
                    totalCollectedRelics++;
                }
            }
            possibleRelics += LevelGenerator.getRequestedRelics(lp.seed).size;
        }
        // Share of sought relics actually retrieved, over missions only, rounded to 2 places.
        // Example: 3 of 4 gives 0.75. When no relics were sought, the modifier is 1, which also
        // avoids dividing by zero.
        this.efficacyModifier = possibleRelics == 0 ? 1f : GameUtils.roundTo((float)Math.pow((float)totalCollectedRelics / (float)possibleRelics, 1.0), 2);
    }
    void setMoneyScore() {
        moneyScore = getMoneyScore(this.money, this.maxJobs, Difficulty.scalingEnabled);
    }
    /**
     * Sets the three parts first, because the product reads all of them. getRetirementText depends
     * on these fields too.
     */
    void setTotalScore() {
        this.setMoneyScore();
        this.setWoundsModifier();
        this.setEfficacyModifier();
        this.totalScore = GameUtils.roundTo(this.moneyScore * this.woundsModifier * this.efficacyModifier, 2);
    }
    void setWoundsModifier() {
        float averageDamageDone = 0;
        for (LevelPerformance lp : this.levelPerformances) {
            averageDamageDone += lp.getDamageTaken();
        }
        // Damage above maxJobs × 0.33 is divided by maxJobs, clamped to 0..1, taken from 1 and
        // square-rooted, with a floor of 0.5. Example: maxJobs 10 and total damage 5 give (5 −
        // 3.3) / 10 = 0.17, so sqrt(0.83) ≈ 0.91. A total of 3.3 or less gives 1.
        this.woundsModifier = GameUtils.roundTo(Math.min(1f, Math.max(0.5f, (float) Math.pow(1f - Math.min(1f, Math.max(0, (averageDamageDone - (this.maxJobs * WOUNDS_ALLOWED)) / (float) this.maxJobs)), 0.5))), 2);
    }

    /**
     * Copies the character and each level performance from the live state, and stamps the current
     * time. The tournament result is copied only when one exists, so tp stays null for runs
     * without a tournament.
     */
    PreviousGame(GameState gameState) {
        this.playerCharacter = gameState.playerCharacter.copyForSaving();
        this.seed = gameState.seed;
        this.money = gameState.money;
        this.maxJobs = gameState.maxJobs;

        this.dateTime = System.currentTimeMillis();

        if (gameState.levelPerformances.size > 0) {
            for (LevelPerformance lvlPerf : gameState.levelPerformances) {
                this.levelPerformances.add(lvlPerf.copy());
            }
        }
        LevelPerformance Tourny = gameState.tournamentPerformance;
        if (Tourny != null) {
            this.tp = Tourny.copy();
        }
    }
}
