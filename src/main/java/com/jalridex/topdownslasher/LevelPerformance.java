/*
 * Records the statistics of one level run and turns them into the debrief text spoken to the
 * player. The record holds the mode, damage and healing, chests, money, time, the relics gathered
 * in mgf, and the ids of owned and equipped items. getReaction routes mode 2 to the dungeon
 * builder and mode 1 to the tournament builder. The dungeon builder compares collected non-preset
 * relics with the relics LevelGenerator requests for the seed, and the tournament builder compares
 * the reached tier tt with the number of tier definitions. Both builders use getBonus, and
 * isDebriefed switches the bonus wording from an offer to a payment already made.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class LevelPerformance {
    static final int WHEW_NOTHING=0, WHEW_THAT_WAS_CLOSE=1, WHEW_PIECE_OF_CAKE=2;
    // short field names; see the getters and setters for what each one holds
    int md, bl = 0, tt, tmgf, na, nc, w, co, ew, ek, tc, chs, csh, mc, xp, f;
    float t, d, as, ea, h;
    /**
     * p and db start false; generateRandom sets both to true, and isDebriefed selects between the
     * bonus and bonusPaid phrasings.
     */
    boolean p=false, db = false, pz;
    long seed;
    /**
     * Relic ids gathered in the level. The dungeon reaction skips entries that
     * ItemCatalog.isPreset reports, but getBonus counts the full size.
     */
    Array<Long> mgf = new Array<Long>();
    /**
     * op, ep and ow hold ids that describe resolves through ShopItem.findPower or
     * ShopItem.findWeapon; ids with no match are left out of the text.
     */
    Array<Integer> op = new Array<Integer>();
    Array<Integer> ep = new Array<Integer>();
    Array<Integer> ow = new Array<Integer>();
    Array<Integer> up = new Array<Integer>();

    /**
     * Rows run from best to worst, and each row holds alternatives that GameUtils.randomString
     * picks between. A row is chosen by rounding (length-1)*(1-fraction), so row 0 is full success
     * and the last row is none; %s receives the location name.
     */
    static final String[][] greatJob = {
            {"Great job in %s.", "You did great in %s."},
            {"Good job in %s.", "You did well in %s."},
            {"Nice job in %s.", "You didn't do too bad in %s."},
            {"Back from %s, I see.", "I guess you did okay in %s."},
            {"Sorry you didn't do so well in %s.", "Too bad about what happened in %s."}
    };
    /**
     * Same row order as greatJob, but worded for a tournament location.
     */
    static final String[][] greatJobTournament = {
            {"Great job at %s.", "You did great at %s."},
            {"Good job at %s.", "You did well at %s."},
            {"Nice job at %s.", "You didn't do too bad at %s."},
            {"Back from %s, I see.", "I guess you did okay at %s."},
            {"Sorry you didn't do so well at %s.", "Too bad about what happened at %s."}
    };
    /**
     * Row 0 is a win and its %s takes the bonus string. Row 1 is reaching the last tier without
     * winning. Row 2 takes the tier's number name, and row 3 is reaching tier 0.
     */
    static final String[][] tournamentPerformance = {
            {"You actually won the tournament! I'm impressed! I'm sure I'll be getting more business as everybody knows you've been working for me%s"},
            {"You almost won the tournament. If you could have only held out a bit longer..."},
            {"You reached %s tier of the tournament. If you couldn't win, I guess quitting is the next best thing."},
            {"You gave up right away, huh? I guess I had you figured wrong."}
    };
    /**
     * Same best-to-worst order. Only row 0 has a %s, so only a full collection shows the bonus
     * string; the other rows ignore that argument.
     */
    static final String[][] youGot = {
            {"You got all the relics I asked for%s.", "You brought back everything I asked for%s.", "You recovered all the relics I sent you to get%s."},
            {"You got most of the relics I asked for.", "You brought most of what I asked for.", "You recovered most of what I sent you to get."},
            {"You got some of the relics I asked for.", "You brought back some of the relics I asked for.", "You recovered some of the relics I asked for."},
            {"You got one of the relics I asked for.", "You brought back one of the relics I asked for.", "You recovered one of the relics I asked for."},
            {"You didn't get any of the relics I asked for.", "You didn't bring back any of the relics I asked for", "You didn't recover any of the relics I sent you to get."}
    };
    /**
     * Used before debriefing; bonusPaid replaces it once isDebriefed is true. %s receives the
     * bonus amount.
     */
    static final String[] bonus = {", so you get a *$%s bonus*", ", so here's an *extra $%s*"};
    static final String[] bonusPaid = {", and you deserved the *$%s bonus*", ". I trust you were satisfied with the *$%s bonus*"};
    /**
     * These two arrays are used only when exactly one relic was requested; %s receives
     * ItemCatalog.describeItem of that relic.
     */
    static String[] youGotTheOne = {"You got %s.", "You brought back %s.", "You recovered %s."};
    static String[] youDidntGetTheOne = {"You didn't get %s.", "You didn't bring back %s.", "You didn't recover %s."};
    LevelPerformance(){}
    LevelPerformance(long seed) {
        this.seed = seed;
    }
    /**
     * Builds a mode-2 record that is already marked processed and debriefed. mgf holds every
     * requested relic, so tmgf equals the request count, and all other statistics stay zero.
     */
    static LevelPerformance generateRandom(float time) {
        LevelPerformance lp = new LevelPerformance();
        lp.seed = LevelGenerator.generateSeed(time, false);
        lp.p = true;
        lp.db = true;
        lp.md = 2;
        lp.mgf.addAll(LevelGenerator.getRequestedRelics(lp.seed));
        lp.tmgf = lp.mgf.size;
        return lp;
    }
    public void addBloodlust() {
        this.bl++;
    }
    public void addXP(int xp) {
        this.xp += xp;
    }
    /**
     * Copies every field; the seed is set through the constructor. Each Array in the copy is a new
     * instance holding the same elements, so adding to or removing from the copy leaves this
     * record unchanged.
     */
    LevelPerformance copy() {
        LevelPerformance lp = new LevelPerformance(seed);
        lp.mgf.addAll(mgf);
        lp.d = d;
        lp.h = h;
        lp.ek = ek;
        lp.co = co;
        lp.chs = chs;
        lp.mc = mc;
        lp.t = t;
        lp.p = p;
        lp.csh = csh;
        lp.tc = tc;
        lp.db = db;
        lp.md = md;
        lp.ew = ew;
        lp.w = w;
        lp.na = na;
        lp.nc = nc;
        lp.ea = ea;
        lp.as = as;
        lp.f = f;
        lp.tt = tt;
        lp.bl = bl;
        lp.pz = pz;
        lp.xp = xp;
        lp.tmgf = tmgf;
        lp.ep.addAll(ep);
        lp.op.addAll(op);
        lp.ow.addAll(ow);
        lp.up.addAll(up);
        return lp;
    }
    /**
     * Builds a multi-line plain-text summary, starting with the seed, then the equipped weapon and
     * powers, the counters, and the owned powers and weapons.
     */
    String describe() {
        String d = "seed="+seed;
        ShopItem weapon = ShopItem.findWeapon(ew);
        d += "\nWeapon used: "+(weapon == null ? "null" : weapon.displayName);
        d += "\nEquipped powers: ";
        for (int i = 0; i < ep.size; i++) {
            ShopItem it = ShopItem.findPower(ep.get(i));
            if (it != null) {
                if (i > 0) {
                    d += ", ";
                }
                d += it.displayName;
            }
        }
        d += "\nEnemies killed: "+getEnemiesKilled();
        d += "\nDamage taken: "+getDamageTaken();
        d += "\nHealing taken: "+getHealingTaken();
        d += "\nTotal chests: "+getTotalChests();
        d += "\nChests opened: "+getChestsOpened();
        d += "\nChests hit:"+getChestsHit();
        d += "\nChest hits: "+getChestHits();
        d += "\nMoney collected: "+getMoneyCollected();
        // Time is shown rounded to one decimal place and followed by " s".
        d += "\nTime: "+ GameUtils.roundTo(getTime(), 1)+" s";
        d += "\nOwned powers: ";
        for (int i = 0; i < op.size; i++) {
            ShopItem it = ShopItem.findPower(op.get(i));
            if (it != null) {
                if (i > 0) {
                    d += ", ";
                }
                d += it.displayName;
            }
        }
        d += "\nOwned weapons: ";
        for (int i = 0; i < ow.size; i++) {
            ShopItem it = ShopItem.findWeapon(ow.get(i));
            if (it != null) {
                if (i > 0) {
                    d += ", ";
                }
                d += it.displayName;
            }
        }
        return d;
    }
    public float getAssist() {
        return as;
    }
    public int getBloodlusts() {
        return bl;
    }
    /**
     * Mode 1 pays a flat 1000, and only once the tier reaches the number of tier definitions. Mode
     * 2 pays only when more than one relic was requested and mgf holds as many entries as were
     * requested; the amount is (n-1)*50*n, so 3 relics give 2*50*3=300. Every other case returns
     * 0.
     */
    int getBonus() {
        int bonus = 0;
        if (getMode() == 1) {
            if (getTournamentTier() >= TierDefinition.definitions.size) {
                bonus = 1000;
            }
        } else if (getMode() == 2) {
            int relicsOwned = mgf.size;
            int totalRelics = LevelGenerator.getRequestedRelics(seed).size;
            if (relicsOwned > 1 && relicsOwned == totalRelics) {
                bonus = (relicsOwned-1)*50*totalRelics;
            }
        }
        return bonus;
    }
    public int getChestHits() {
        return chs;
    }
    public int getChestsHit() {
        return csh;
    }
    public int getChestsOpened() {
        return co;
    }
    public float getDamageTaken() {
        return d;
    }
    public float getEchoesAmount() {
        return ea;
    }
    public int getEnemiesKilled() {
        return ek;
    }
    public int getEquippedWeapon() {
        return ew;
    }
    public float getHealingTaken() {
        return h;
    }
    public int getMode() {
        return md;
    }
    public int getMoneyCollected() {
        return mc;
    }
    public int getNumAttacks() {
        return na;
    }
    public int getNumCombos() {
        return nc;
    }
    /**
     * Only modes 1 and 2 have reactions; any other mode throws.
     */
    String getReaction() {
        if (getMode() == 2) {
            return getReactionForDungeonMode();
        } else if (getMode() == 1) {
            return getReactionForTournamentMode();
        } else {
            throw new RuntimeException("Tried to get reaction for mode "+getMode());
        }
    }
    String getReactionForDungeonMode() {
        // Counts only relics that are not preset, so preset entries in mgf do not raise the
        // fraction.
        int collected = 0;
        for (int i = 0; i < mgf.size; i++) {
            if (!ItemCatalog.isPreset(mgf.get(i))) {
                collected++;
            }
        }
        Array<Long> relicsRequested = LevelGenerator.getRequestedRelics(seed);
        int totalRelics = relicsRequested.size;
        // With zero requested relics this gives a non-finite value rather than an exception; the
        // final branch throws for that case.
        float fraction = ((float)collected)/totalRelics;
        int bonus = getBonus();
        String bonusString = bonus > 0 ? String.format(GameUtils.randomString(isDebriefed() ? bonusPaid : this.bonus), bonus) : "";
        // With 4 requested and 3 collected, fraction is 0.75, so both indices are round(4*0.25)=1,
        // the "good" and "most" rows; with 2 of 4 collected, both are 2.
        int greatJobIndex = Math.round((greatJob.length-1)*(1-fraction));
        int youGotIndex = Math.round((youGot.length-1)*(1-fraction));
        // With 2 requested and 1 collected, fraction 0.5 would give row 2 ("some"), so the index
        // is forced to row 3 ("one").
        if (totalRelics > 1 && collected == 1) {
            youGotIndex = youGot.length-2; // exactly one relic collected
        }
        // a single relic was requested: name it
        if (totalRelics == 1) {
            // A positive fraction means the relic was collected; the greeting then always comes
            // from greatJob row 1.
            if (fraction > 0) {
                long whichOne = 0;
                for (Long relic : mgf) {
                    if (!ItemCatalog.isPreset(relic)) {
                        whichOne = relic;
                        break;
                    }
                }
                return String.format(GameUtils.randomString(greatJob[1]), LevelGenerator.getLocationName(seed)) + " " + String.format(GameUtils.randomString(youGotTheOne), ItemCatalog.describeItem(whichOne));
            } else {
                // Nothing was collected, so the sentence names the first non-preset relic in the
                // requested list instead of one from mgf.
                long whichOne = 0;
                Iterator<Long> iterator = relicsRequested.iterator();
                while (iterator.hasNext()) {
                    long relic = iterator.next();
                    if (!ItemCatalog.isPreset(relic)) {
                        whichOne = relic;
                        break;
                    }
                }
                return String.format(GameUtils.randomString(greatJob[greatJob.length-1]), LevelGenerator.getLocationName(seed)) + " " + String.format(GameUtils.randomString(youDidntGetTheOne), ItemCatalog.describeItem(whichOne));
            }
        } else if (totalRelics > 1) {
            // The bonus string appears in the text only when youGotIndex is 0.
            return String.format(GameUtils.randomString(greatJob[greatJobIndex]), LevelGenerator.getLocationName(seed)) + " " + String.format(GameUtils.randomString(youGot[youGotIndex]), bonusString);
        } else {
            throw new RuntimeException("tried to get reaction for totalRelics="+totalRelics+" / seed="+seed);
        }
    }
    String getReactionForTournamentMode() {
        // Reaching or passing the last definition clamps the fraction to 1, which selects the best
        // greeting row.
        float fraction = (float)getTournamentTier()/TierDefinition.definitions.size;
        fraction = Math.min(1, fraction);
        int bonus = getBonus();
        String bonusString = bonus > 0 ? String.format(GameUtils.randomString(isDebriefed() ? bonusPaid : this.bonus), bonus) : "";
        int greatJobIndex = Math.round((greatJobTournament.length-1)*(1-fraction));
        int performanceIndex = Math.round((tournamentPerformance.length-1)*(1-fraction));
        String message;
        // Tier 0 always uses the last performance row, whatever the greeting row is.
        if (getTournamentTier() == 0) {
            message = String.format(GameUtils.randomString(greatJobTournament[greatJobIndex]), LevelGenerator.getLocationName(seed)) + " " + String.format(GameUtils.randomString(tournamentPerformance[tournamentPerformance.length-1]), bonusString);
        } else if (getTournamentTier() >= TierDefinition.definitions.size) {
            message = String.format(GameUtils.randomString(greatJobTournament[greatJobIndex]), LevelGenerator.getLocationName(seed)) + " " + String.format(GameUtils.randomString(tournamentPerformance[0]), bonusString);
        } else {
            // With 5 definitions, tier 4 uses row 1 ("almost"), while tiers 1 to 3 use row 2 with
            // the tier's number name.
            int ind = getTournamentTier() == TierDefinition.definitions.size-1 ? 1 : 2;
            message = String.format(GameUtils.randomString(greatJobTournament[greatJobIndex]), LevelGenerator.getLocationName(seed)) + " " + String.format(GameUtils.randomString(tournamentPerformance[ind]), GameUtils.getNumberName(getTournamentTier()), bonusString);
        }
        return message;
    }
    public float getTime() {
        return t;
    }
    public int getTotalChests() {
        return tc;
    }
    public int getTournamentTier() {
        return tt;
    }
    public int getWhew() {
        return w;
    }
    public int getXP() {
        return xp;
    }
    public boolean isDebriefed() {
        return db;
    }
    public boolean isProcessed() {
        return p;
    }
    public boolean isPuzzleSolved() {
        return pz;
    }
    public void setAssist(float as) {
        this.as = as;
    }
    public void setBloodlusts(int bl) {
        this.bl = bl;
    }
    public void setChestHits(int chs) {
        this.chs = chs;
    }
    public void setChestsHit(int csh) {
        this.csh = csh;
    }
    public void setChestsOpened(int co) {
        this.co = co;
    }
    public void setDamageTaken(float d) {
        this.d = d;
    }
    public void setDebriefed(boolean db) {
        this.db = db;
    }
    public void setEchoesAmount(float ea) {
        this.ea = ea;
    }
    public void setEnemiesKilled(int ek) {
        this.ek = ek;
    }
    public void setEquippedWeapon(int ew) {
        this.ew = ew;
    }
    /**
     * Unlike the other setters, this one rounds its value, to two decimal places.
     */
    public void setHealingTaken(float hta) {
        this.h = GameUtils.roundTo(hta, 2);
    }
    public void setMode(int md) {
        this.md = md;
    }
    public void setMoneyCollected(int mc) {
        this.mc = mc;
    }
    public void setNumAttacks(int na) {
        this.na = na;
    }
    public void setNumCombos(int nc) {
        this.nc = nc;
    }
    public void setProcessed(boolean p) {
        this.p = p;
    }
    public void setPuzzleSolved(boolean pz) {
        this.pz = pz;
    }
    public void setTime(float t) {
        this.t = t;
    }
    public void setTotalChests(int tc) {
        this.tc = tc;
    }
    public void setTournamentTier(int tt) {
        this.tt = tt;
    }
    public void setWhew(int w) {
        this.w = w;
    }
    public void setXP(int xp) {
        this.xp = xp;
    }
}
