/*
 * Implements a game screen that is also its own keyboard, mouse and scroll input handler. Key
 * presses, power calls and level events change the shared static SlasherGame.gameState, mostly its
 * levelState, playerCharacter and their prop lists. Each overlay is a PaperDialog: it is added to
 * enemies2 and its backdropGroup is added to actionGroup, and the dialog handlers later find the
 * active one by its mode. Each power method changes the spawned props in range, records its power
 * id through addPowerUsed and plays a sound. Level-specific sounds are loaded or disposed to match
 * the current level, and the level exit waits on a fade before loadLevel runs with
 * pendingLevelSeed.
 */
package com.jalridex.topdownslasher;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

class GameScreen implements Screen, InputProcessor, ApplicationListener
{
    /** start and end of the current protection window, in milliseconds */
    long lastTimeMillis;
    /**
     * onEnemyHurt sets this together with lastTimeMillis, so the window always starts at the
     * current clock time.
     */
    long deadlineMillis;
    private static int barkRange;

    /** more sound assets for this level */
    static Sound clickSound;
    static Sound hitSound;
    static Sound chestSound;
    static Sound dashSound;
    static Sound fireSound;

    /**
     * Chooses the branch in queueLevelAction: when true, the active panel is dismissed; otherwise
     * a new PropPanel is opened.
     */
    boolean actionActive = false;

    private Image overlayImage;
    /**
     * Static and set to the same value as the camera zoom in scrolled; key code 144 resets both to
     * 1.
     */
    static float timeScale = 1;

    static Platform.Handler platformHandler;
    /**
     * handleLevelExit loads the pending level only once this has reached 1.
     */
    private float exitProgress;
    private float exitFadeTarget;
    private Prop player;
    private Sound dashSound2;
    private Sound bloodlustSound;
    private GameController gameController;
    private Sound pickupSound;
    private LevelView levelView;
    private Sound useSound;
    private Sound cueSound;
    private boolean paused2 = false;
    private Group worldGroup = new Group();
    private Group hudGroup = new Group();
    /**
     * Open overlay dialogs; each one's backdropGroup is also added to actionGroup. runActiveAction
     * and the arrow-key handler act only on the first entry whose mode is 8.
     */
    Array<PaperDialog> enemies2 = new Array<>();
    Group actionGroup = new Group();
    private Array<VisualEffect> effects = new Array<>();
    /**
     * Protection window length used by onEnemyHurt when the player prop is missing or its immr is
     * not positive.
     */
    long defaultDelayMs = 100L;
    Array<Long> pendingIds = new Array<>();
    /**
     * Starts at -1,-1. A normal push writes the player position here with z set to 1.
     */
    private Vector3 aimPoint = new Vector3(-1.0F, -1.0F, 0.0F);
    /**
     * Written by the infinite push with the player position and z set to 333.
     */
    private Vector3 cameraTarget = new Vector3(-1.0F, -1.0F, 0.0F);
    /**
     * applyFireSweep stores the player position here with z set to 1 and measures each prop's
     * angle from this point.
     */
    private Vector3 hitFlashTimer = new Vector3(-1.0F, -1.0F, 0.0F);
    /**
     * applyFireSweep overwrites the initial value with the current sweep angle in degrees.
     */
    private float epsilon = 1e-07F;
    /**
     * Distance divisor in applyFireSweep: a prop 333 units away gets a normalised distance of 1,
     * and the 1.25 cutoff becomes 416.25 units, the same radius applyPushPower uses.
     */
    private float comboWindow = 333.0F;
    private Image flashImage = new Image();
    private Image fadeImage = new Image();
    private String evilLaughPath = "sounds/evil_laugh_f.mp3";
    /**
     * Each path array is paired with a Sound array of the same length.
     */
    private String[] potterySmashPaths = {"sounds/pottery_smash1.mp3", "sounds/pottery_smash2.mp3"};
    private Sound[] potterySmashSounds = new Sound[2];
    private String[] coinPaths = {"sounds/coins_jingle.mp3", "sounds/coins_jingle2.mp3"};
    private Sound[] coinSounds = new Sound[2];
    private String[] screamPaths = {"sounds/scream_1.mp3", "sounds/scream_2.mp3"};
    private Sound[] screamSounds = new Sound[2];
    private String[] bloodPaths = {"sounds/blood_1.mp3", "sounds/blood_2.mp3"};
    private Sound[] bloodSounds = new Sound[2];
    private String[] metalHitPaths = {"sounds/metal_hit1.mp3", "sounds/metal_hit2.mp3"};
    private String potionTakePath = "sounds/potion_take.mp3";
    private String potionDrinkPath = "sounds/potion_drink.mp3";
    private String[] swooshPaths = {"sounds/swoosh_0.75.mp3", "sounds/swoosh_1.00.mp3", "sounds/swoosh_1.25.mp3",
            "sounds/swoosh_1.50.mp3", "sounds/swoosh_1.75.mp3"};
    private Sound[] swooshSounds = new Sound[5];
    Array<Sound> playingSounds = new Array<>();
    /**
     * Gates the B, P and O keys in keyDown.
     */
    boolean abilitiesEnabled = false;
    /**
     * Zero means no exit is pending. handleLevelExit treats -1001 as the case that first calls
     * maybeShowAd.
     */
    long pendingLevelSeed = 0L;
    float baseCameraZoom = 1.0F;
    /**
     * shouldBashDoor requires every entry to be an enemy or to have s set, and throws otherwise.
     */
    private final Array<Prop> activeProps3 = new Array<>();
    int pendingCount;
    int pendingIndex;
    Circle hitCircle;
    private final Array<Prop> burningProps = new Array<>();
    /**
     * Looked up by uid against a lock's tag in shouldBashDoor.
     */
    private final Array<Prop> doorProps = new Array<>();
    private OrthographicCamera camera;
    private Stage stage;
    private Box2DDebugRenderer debugRenderer;

    /**
     * Rebuilds the player's weapon and spell lists from the shop. Every buyable power except
     * typeId 300 becomes known. Test mode 1 equips all of them; otherwise they are equipped in
     * shop order until numSpellSlots is full. For example, with 3 slots and 5 buyable powers, all
     * 5 are known and the first 3 are equipped.
     */
    void syncPlayerLoadout()
    {
    	// Clearing first keeps repeated calls from adding duplicate entries.
    	SlasherGame.gameState.playerCharacter.inventory.clear();
    	for(int lcv=0; lcv<ShopItem.weapons.size; lcv++)
        {
            if(ShopItem.weapons.get(lcv).buyable)
            {
            	SlasherGame.gameState.playerCharacter.inventory.add(ShopItem.weapons.get(lcv).typeId);
            }
        }
    	//sync player loadout
        SlasherGame.gameState.playerCharacter.knownSpells.clear();
        SlasherGame.gameState.playerCharacter.equippedSpells.clear();
        for(int lcv=0; lcv<ShopItem.powers.size; lcv++)
        {
            if(ShopItem.powers.get(lcv).buyable && ShopItem.powers.get(lcv).typeId != 300)
            {
            	SlasherGame.gameState.playerCharacter.knownSpells.add(ShopItem.powers.get(lcv).typeId);
                if(SlasherGame.testMode == 1)
                {
                	SlasherGame.gameState.playerCharacter.equippedSpells.add(ShopItem.powers.get(lcv).typeId);
                }
                else
                {
                    if(SlasherGame.gameState.playerCharacter.equippedSpells.size < SlasherGame.gameState.playerCharacter.numSpellSlots())
                    {
                    	SlasherGame.gameState.playerCharacter.equippedSpells.add(ShopItem.powers.get(lcv).typeId);
                    }
                }
            }
        }
        // Runs after both spell lists are final, so the level state prepares exactly the equipped
        // set.
        SlasherGame.gameState.levelState.prepareEquippedPowers();
    }
    
    void runActiveAction()
    {
        // The break means only the first mode-8 dialog is dismissed, even if several are open.
        for(int lcv=0; lcv<enemies2.size; lcv++)
        {
            if(enemies2.get(lcv).mode == 8)
            {
                enemies2.get(lcv).dismiss();
                break;
            }
        }

    }

    void onEnemyHurt()
    {

        // Opens a protection window starting now.
        lastTimeMillis = System.currentTimeMillis();
        if(player != null && player.immr > 0 )
        {
            // The cast truncates before doubling: an immr of 1 gives 1000 * 2 = 2000 ms, and an
            // immr of 0.0015 gives (long)1.5 = 1, so 2 ms.
            deadlineMillis = lastTimeMillis + (long)(player.immr*1000)*2;
        }
        else
        {
            deadlineMillis = lastTimeMillis + defaultDelayMs;
        }

    }

    void queueFirstAction()
    {

    	 // Uses the same open-dialog pattern as the other queue methods: track the dialog in
    	 // enemies2 and show its backdrop in actionGroup.
    	 PaperDialog dialog = new PerkSelectScreen();
         enemies2.add(dialog);
         actionGroup.addActor(dialog.backdropGroup);

    }



    @Override
    public boolean keyDown(int keycode)
    {
        // Each key check is independent. Only Back/Escape returns early; every other key falls
        // through and returns false.
        if (keycode == Input.Keys.H)
        {
            if(!SlasherGame.gameState.playerCharacter.perks.contains(9, false))
            {
                SlasherGame.gameState.playerCharacter.perks.add(9);
            }
            else
            {
                // removeValue drops one occurrence per call, so the loop runs until no copy of
                // perk 9 is left. resetHeartState then runs after either branch.
                while(SlasherGame.gameState.playerCharacter.perks.contains(9, false))
                {
                    SlasherGame.gameState.playerCharacter.perks.removeValue(9, false);
                }
            }
            resetHeartState();
        }



        if (keycode == Input.Keys.SHIFT_RIGHT)
        	SlasherGame.gameState.levelState.playerUsePower(303);
        if (keycode == Input.Keys.U)
        {
            for(int lcv=0; lcv<SlasherGame.gameState.levelState.props.size; lcv++)
            {
                // Sets h to 0 on every prop whose propCategory is 13.
                if(SlasherGame.gameState.levelState.props.get(lcv).propCategory == 13)
                {
                	SlasherGame.gameState.levelState.props.get(lcv).h = 0;
                }
            }
        }
        if (keycode == Input.Keys.SLASH)
        	SlasherGame.gameState.levelState.playerUsePower(304);

        if (keycode == Input.Keys.BACKSLASH)
        	SlasherGame.gameState.levelState.playerUsePower(307);
        if (keycode == Input.Keys.S)
        {
        	// Toggles between the solved and reset puzzle states.
        	if(SlasherGame.gameState.levelState.puzzleSolved)
            {
                SlasherGame.gameState.levelState.resetPuzzle();
            }
            else
            {
            	SlasherGame.gameState.levelState.solvePuzzle();
            }
        }
        if (keycode == Input.Keys.PERIOD)
        	SlasherGame.gameState.levelState.playerUsePower(306);
        if (keycode == Input.Keys.APOSTROPHE)
        	SlasherGame.gameState.levelState.playerUsePower(309);
        if (keycode == 157)
        	syncPlayerLoadout();
        if (keycode == 130)
        	SlasherGame.gameState.levelState.playerUsePower(305);
        if (keycode == Input.Keys.SPACE)
        	startAttack();
        // The first press only sets wasPaused and consumes the key by returning true. A press
        // while already paused sets paused2 and returns false.
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            if(SlasherGame.wasPaused)
            {
                paused2 = true;
                return false;
            }
            else
            {
                SlasherGame.wasPaused = true;
                return true;
            }
        }
        if (keycode == Input.Keys.R)
        {
            GameUtils.noOp("REGENERATING LEVEL ##############################################");
            // Passing the current seed rebuilds the same level layout.
            loadLevel(true, SlasherGame.gameState.levelState.seed);//reuse same seed
        }
        // Number keys 1 to 6 map to weapon types 101 to 106, and armProp is called after each
        // change.
        if(player != null)
        {
            if (keycode == Input.Keys.NUM_1)
            {
            	player.weaponType = 101;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_2)
            {
            	player.weaponType = 102;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_3)
            {
            	player.weaponType = 103;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_4)
            {
            	player.weaponType = 104;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_5)
            {
            	player.weaponType = 105;
            	player.armProp();
            }
            if (keycode == Input.Keys.NUM_6)
            {
            	player.weaponType = 106;
            	player.armProp();
            }
        }
        if (keycode == Input.Keys.B && abilitiesEnabled && player != null)
        {
            applyBloodlust();
        }
        if (keycode == Input.Keys.P && abilitiesEnabled)
        {
        	spawnPropBesidePlayer();
        }
        if (keycode == Input.Keys.O && abilitiesEnabled)
        {
            spawnPropAbovePlayer(136);
        }
        // Resets both the camera zoom and timeScale to 1.
        if (keycode == 144)
        {
            baseCameraZoom = 1;
            OrthographicCamera cam = (OrthographicCamera)camera;
            timeScale = 1;
            cam.zoom = 1;
        }
        if(keycode == Input.Keys.X)
        {
            SlasherGame.gameState.playerCharacter.experience += 75;
            SlasherGame.gameState.money += 1000;
        }

        if(keycode == Input.Keys.Z)
        {
            queueFirstAction();

        }


        if(keycode == Input.Keys.T)
        {
        	showEndScreen(3, true);
        }
        if (keycode == Input.Keys.D)
        {
            // Builds a PreviousGame from the current state with status 101, a random seed between
            // 100000 and 100000000, and a single life event of type 699 with an id from 701 to
            // 703. Its retirement text and the latest level performance summary go only to
            // GameUtils.noOp, and nothing is stored.
            PreviousGame previousGame = new PreviousGame(SlasherGame.gameState);
            previousGame.playerCharacter.status = 101;
            previousGame.seed = MathUtils.random(100000,100000000);
            previousGame.playerCharacter.lifeEvents.clear();
            LifeEvent ev = new LifeEvent();
            ev.type = 699;
            ev.id = MathUtils.random(701,703);
            previousGame.playerCharacter.lifeEvents.add(ev);
            previousGame.setTotalScore();

            String retirementText = previousGame.getRetirementText();
            GameUtils.noOp(retirementText);
            // The size check avoids reading get(-1) when no level has been played yet.
            if(SlasherGame.gameState.levelPerformances.size > 0)
            {
                GameUtils.noOp(SlasherGame.gameState.levelPerformances.get(SlasherGame.gameState.levelPerformances.size-1).describe());
            }

        }
        if (keycode == Input.Keys.DPAD_LEFT || keycode == Input.Keys.DPAD_RIGHT
         || keycode == Input.Keys.DPAD_UP || keycode == Input.Keys.DPAD_DOWN ) //adjust active info jobpanel
        {
            // Moves the first mode-8 dialog by 2 units per press. Such a dialog must be a
            // PropPanel, or the cast throws ClassCastException.
            for(int lcv=0; lcv<enemies2.size; lcv++)
            {
                if(enemies2.get(lcv).mode == 8)
                {
                    PropPanel panel = (PropPanel)enemies2.get(lcv);
                    if(keycode == Input.Keys.DPAD_LEFT)
                    {
                        panel.dragX -= 2;
                    }
                    if(keycode == Input.Keys.DPAD_RIGHT)
                    {
                        panel.dragX += 2;
                    }
                    if(keycode == Input.Keys.DPAD_UP)
                    {
                        panel.dragY += 2;
                    }
                    if(keycode == Input.Keys.DPAD_DOWN)
                    {
                        panel.dragY -= 2;
                    }
                    // Re-lays out the panel so the new drag offsets take effect.
                    panel.layout(true);
                    break;
                }
            }
        }




        return false;
    }

    /**
     * Works as a toggle. It does not change actionActive, so the caller's flag decides which
     * branch runs. Only opening a panel plays the coin sound and records power 306.
     */
    void queueLevelAction()
    {
        if(actionActive)
        {
            runActiveAction();
        }
        else
        {
            PaperDialog dialog = new PropPanel(SlasherGame.gameState.levelState.seed,player);
            enemies2.add(dialog);
            actionGroup.addActor(dialog.backdropGroup);
            SlasherGame.playCoinSound();
            SlasherGame.gameState.levelState.addPowerUsed(306);
        }

    }

    /**
     * Shows a HUD icon over each uncollected prop with s set that is worth visiting. That means a
     * container with at least one non-preset item, a type-20 prop whose tag is not preset, or an
     * exit.
     */
    void markLootTargets()
    {
        //wipe old loot indicators
        for(VisualEffect eff : effects)
        {
            // Old effects are only marked done here and stay in the effects list.
            eff.done = true;
        }

        for(int lcv=0; lcv<SlasherGame.gameState.levelState.props.size; lcv++)
        {
            Prop prop = SlasherGame.gameState.levelState.props.get(lcv);
            if(prop.s && !prop.collected)
            {
                if ( (prop.isContainer && prop.macGuffins != null && prop.macGuffins.size > 0)
                     || prop.t == 20 || prop.isExit)

                {



                    if(prop.t != 20 || !ItemCatalog.isPreset(prop.tag))
                    {
                        boolean hasLoot = true;
                        // A container shows an icon only if some item is not preset. A container
                        // whose items are all preset is skipped, while an exit without items keeps
                        // hasLoot true.
                        if(prop.isContainer && prop.macGuffins != null)
                        {
                            hasLoot = false;
                            for(int lcv2=0; lcv2<prop.macGuffins.size; lcv2++)
                            {
                                if(!ItemCatalog.isPreset(prop.macGuffins.get(lcv2)))
                                {
                                    hasLoot = true;
                                }
                            }
                        }
                        if(hasLoot)
                        {
                            VisualEffect eff = new VisualEffect(prop);
                            // Positions the icon against the camera before it is added to the HUD.
                            eff.update(camera);
                            hudGroup.addActor(eff.icon);
                            effects.add(eff);
                        }
                    }


                }
            }
        }

        SlasherGame.gameState.levelState.addPowerUsed(307);

    }

    /**
     * Returns false immediately when Math.random() exceeds the response chance, so a chance of 0.3
     * rejects about 70% of calls. Otherwise it returns true for the first active prop that is out
     * of the player's line of sight but in line of sight of the lock's door.
     */
    boolean shouldBashDoor(Prop lock)
    {
        if(Math.random() > SlasherGame.gameState.getPlayerResponseChance())
        {
            return false;
        }
        else
        {
            Prop door = null;
            for(int lcv=0; lcv<doorProps.size; lcv++)
            {
                if(lock.tag == doorProps.get(lcv).uid)
                {
                    door = doorProps.get(lcv);
                    break;
                }
            }
            // Every lock's tag must match the uid of a prop in doorProps; otherwise this throws.
            if(door == null)
            {
                throw new RuntimeException("Couldn't find door " + lock.tag + " for lock " + lock.uid);
            }
            //is there anyone in the room?
            for(int lcv=0; lcv< activeProps3.size; lcv++)
            {
                Prop candidate = activeProps3.get(lcv);

                if(candidate.isEnemy || candidate.s)
                {
                    if(!SlasherGame.gameState.levelState.areInLos(candidate, player))
                    {
                        if(SlasherGame.gameState.levelState.areInLos(door, candidate, false, true, false))
                        {
                            return true;
                        }
                    }
                }
                else
                {
                    throw new RuntimeException("prop " + candidate.t + " spawned=" + candidate.s + " in isBashBarkCandidate");
                }
            }
            //none left
            return false;
        }
    }

    void queueActionOfType(int levelMode)
    {

        // Opens an intro dialog for the given level mode, using the same pattern as the other
        // dialog queues.
        PaperDialog dialog = new LevelIntro(levelMode);
        enemies2.add(dialog);
        actionGroup.addActor(dialog.backdropGroup);
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        // Each scroll step changes the zoom by 0.25 per unit: scrolling with amountY -1 at zoom 1
        // gives 1.25 before rounding. The result is rounded through GameUtils.roundTo, then
        // clamped to at least 0.1.
        float roughTarget = (camera.zoom - (amountY * .25f));
        float actualTarget = GameUtils.roundTo(roughTarget, 1);
        if(actualTarget < .1f)
        {
            actualTarget = .1f;
        }
        baseCameraZoom = actualTarget;
        OrthographicCamera cam = (OrthographicCamera)camera;
        timeScale = actualTarget;
        cam.zoom = actualTarget;
        return false;
    }
    @Override
    public void pause()
    {
        // Marks the game paused and saves only when needsSave is false.
        if(!SlasherGame.needsSave)
        {
            SlasherGame.wasPaused = true;
            SlasherGame.saveGameState2();
        }

    }




    void spawnPropAbovePlayer(int mode)
    {
        // Requires player to be set; the new prop is placed 200 units above the player.
        float x = player.getX();
        float y = player.getY() + 200;

        SlasherGame.gameState.levelState.addProp(mode, x, y);


    }


    void applyBloodlust()
    {
    	// Sets the player's blr to 7, counts a bloodlust in this level's performance and plays its
    	// sound.
    	player.blr = 7;
        SlasherGame.gameState.levelState.levelPerformance.addBloodlust();
        playSound(bloodlustSound);
    }

    /**
     * Must be called repeatedly. The first calls only set the fade target, and the level loads
     * once exitProgress reaches 1.
     */
    void handleLevelExit()
    {
        if(pendingLevelSeed != 0)
        {
        	exitFadeTarget = 1f;
        	if(exitProgress >= 1)
            {
        		SlasherGame.gameState.levelState.assessExitForWhewReaction();
                if(pendingLevelSeed == -1001)
                {
                    SlasherGame.maybeShowAd();
                }
                loadLevel(true, pendingLevelSeed);
            }
        }

    }

    @Override
    public void resume()
    {
        if(!SlasherGame.needsSave)
        {
            SlasherGame.wasPaused = true;
        }
    }

    void loadLevelSounds()
    {
        // The sound fields are static, so they persist across levels. The null checks avoid
        // loading a sound twice, and disposing then nulling lets a later level of the same kind
        // load it again.
        if(SlasherGame.gameState.levelState.hasPuzzle())
        {
            if(fireSound == null)
            {
                fireSound = GameUtils.loadSound("sounds/growl.mp3");
            }
            if(chestSound == null)
            {
                chestSound = GameUtils.loadSound("sounds/rune_activate.mp3");
            }
            if(dashSound == null)
            {
                dashSound = GameUtils.loadSound("sounds/rune_reset.mp3");
            }
        }
        else
        {
            if(fireSound != null)
            {
                fireSound.dispose();
                fireSound = null;
            }
            if(chestSound != null)
            {
                chestSound.dispose();
                chestSound = null;
            }
            if(dashSound != null)
            {
                dashSound.dispose();
                dashSound = null;
            }

        }
        // Mode 1 levels get their own pair of sounds, handled the same way as the puzzle sounds.
        if(SlasherGame.gameState.levelState.mode == 1)
        {
            if(clickSound == null)
            {
                clickSound = GameUtils.loadSound("sounds/victory.mp3");
            }
            if(hitSound == null)
            {
                hitSound = GameUtils.loadSound("sounds/summoning.mp3");
            }
        }
        else
        {
            if(clickSound != null)
            {
                clickSound.dispose();
                clickSound = null;
            }
            if(hitSound != null)
            {
                hitSound.dispose();
                hitSound = null;
            }
        }
    }

    void handleConversation(long initiatorPropId)
    {
        // Does nothing when no prop has this UID or its initialConversationState is not positive.
        Prop initiator = SlasherGame.gameState.levelState.getPropByUID(initiatorPropId);
        if(initiator != null)
        {
            int nextConvo = initiator.initialConversationState;
            if(nextConvo > 0)
            {
                // Conversation 20998 only sets the conversation player and opens no dialog.
                if(nextConvo == 20998)
                {
                    EventBus.conversationPlayer = SlasherGame.gameState.playerCharacter;
                    return;
                }
                else if(nextConvo == 21001)
                {
                    // Requires the level to have at least one exit; the first exit is the one
                    // checked.
                    Prop homeExit = SlasherGame.gameState.levelState.getAllExits().first();
                    if(homeExit.conn == -1002 && SlasherGame.gameState.levelPerformances.size < SlasherGame.gameState.maxJobs )
                    {
                        nextConvo = 21014;
                    }
                    else if(SlasherGame.gameState.levelState.lastOfferedJobSeed != 0 && SlasherGame.gameState.levelState.lastOfferedJobSeed != -1002 && !SlasherGame.gameState.isSeedInPerformances(SlasherGame.gameState.levelState.lastOfferedJobSeed))
                    {
                        nextConvo = 21015;
                    }
                    else if(SlasherGame.gameState.lastLevelPerformance != null)
                    {
                        // A count above maxJobs breaks the job limit and throws. A count equal to
                        // maxJobs picks 21012.
                        if(SlasherGame.gameState.levelPerformances.size > SlasherGame.gameState.maxJobs)
                        {
                            throw new RuntimeException("Player had " + SlasherGame.gameState.levelPerformances.size + " levelPerformances but maxJobs=" + SlasherGame.gameState.maxJobs);
                        }
                        else if(SlasherGame.gameState.levelPerformances.size == SlasherGame.gameState.maxJobs)
                        {
                        	nextConvo = 21012;
                        }
                        else
                        {
                        	nextConvo = 21007;
                        }
                        // Owning any special item overrides whichever value the job count chose.
                        if(SlasherGame.gameState.playerCharacter.specialItems.size > 0)
                        {
                        	nextConvo = 21009;
                        }

                    }
                }

                PaperDialog dialog = new ConversationScreen(nextConvo);
                enemies2.add(dialog);
                actionGroup.addActor(dialog.backdropGroup);
            }
        }
    }



    void applyDashPower()
    {
        // Acts on levelState.playerProp through a local. onEnemyHurt reads the player field
        // instead, so the protection window uses that prop's immr.
        Prop player = SlasherGame.gameState.levelState.playerProp;
        player.dr = 1;
        player.immr = 1;
        onEnemyHurt();
        // Passes to body.b a vector built from the player's angle plus 90 degrees, with each
        // component scaled by .015.
        player.body.b(new Vector2(MathUtils.f(player.getAngle()+90) * (.015f), MathUtils.v(player.getAngle()+90) * (.015f)), new Vector2(0,0), true);
        playSound(dashSound2);
        SlasherGame.gameState.levelState.addPowerUsed(309);
    }
    void applyFireSweep()
    {
        hitFlashTimer.x = player.getX();
        hitFlashTimer.y = player.getY();
        hitFlashTimer.z = 1f;
        // Adds the fraction of the attack already elapsed times 360 degrees. With 3/4 of the
        // attack remaining, 0.25 * 360 = 90 degrees is added. A value above 360 is wrapped once.
        float sweepAngle = player.getAngle() +((1f-(player.attackRemaining/player.attackDuration))*360);
        epsilon = sweepAngle;
        if(epsilon > 360)
        {
            epsilon = sweepAngle - 360;
        }
        for(int lcv=0; lcv<SlasherGame.gameState.levelState.props.size; lcv++)
        {
            boolean isTorch = SlasherGame.gameState.levelState.props.get(lcv).t == 61;
            // Only props with s set are affected, and only if they are torches (type 61) or have
            // propCategory 1.
            if(SlasherGame.gameState.levelState.props.get(lcv).s && (isTorch || SlasherGame.gameState.levelState.props.get(lcv).propCategory == 1))
            {
                Prop crumble = SlasherGame.gameState.levelState.props.get(lcv);
                float distance = Vector2.dst(player.getX(), player.getY(), crumble.getX(), crumble.getY())/comboWindow;
                // Converts the angle from the sweep origin to the prop from radians to degrees and
                // offsets it by 90 and by the sweep angle. The next lines fold the result into a
                // signed difference.
                float degreesDiffConeEdge = Math.abs(MathUtils.a(hitFlashTimer.y - crumble.getY(), hitFlashTimer.x-crumble.getX())*57.295776f - 90 - epsilon);
                float degreesDiff = degreesDiffConeEdge-180;
                if(degreesDiff > 180)
                {
                    degreesDiff -= 360;
                }
                // A prop 45 degrees off the sweep gives 1 - 45/90 = 0.5, which is squared to 0.25.
                // At 90 degrees or more off, the coefficient is 0.
                float baseCoef = 1-Math.abs(degreesDiff)/90f;//between 0 and 1, depending on sweep
                baseCoef = Math.min(1, Math.max(0, baseCoef));
                float sweepCoef = (float)Math.pow(baseCoef, 2);

                if(crumble.isEnemy)
                {
                    float health = crumble.h;
                }
                if(distance < 1.25f)
                {
                    // Fire falls off with the inverse of the normalised distance. At distance 0.5
                    // with a sweep coefficient of 0.25, the influx is 2 * 2 * 0.25 = 1.0.
                    float fireInflux = (1f/distance) * 2 * sweepCoef;
                    // A close torch hit hard enough is ignited outright and removed from
                    // burningProps; any other prop accumulates onFire instead.
                    if(isTorch && distance < 1 && fireInflux > .5f)
                    {
                        SlasherGame.gameState.levelState.igniteTorch(crumble);
                        burningProps.removeValue(crumble, true);
                    }
                    else
                    {
                        crumble.onFire += (fireInflux);
                        if(crumble.propCategory == 1)
                        {

                            HitEffect effect = new HitEffect(1, player.uid, 3);
                            // With a sweep coefficient of 0.25 at distance 0.5, the duration is
                            // sqrt(0.5) + 0.2, about 0.91.
                            effect.duration = (float)Math.pow(sweepCoef * (1/distance), .5f) + .2f;
                            effect.isParalyzed = false;
                            crumble.hitEffects.add(effect);
                            crumble.avoidanceDuration += fireInflux;

                        }
                    }
                }
            }
        }
        SlasherGame.gameState.levelState.addPowerUsed(305);
        playFireballSound();
    }





    /**
     * infinite picks which marker vector gets the player position and which power id, 304 or 303,
     * is recorded. Both variants push the same set of nearby props.
     */
    void applyPushPower(boolean infinite)
    {
        if(infinite)
        {
            cameraTarget.x = player.getX();
            cameraTarget.y = player.getY();
            cameraTarget.z = 333f;
            SlasherGame.gameState.levelState.addPowerUsed(304);
        }
        else
        {
            aimPoint.x = player.getX();
            aimPoint.y = player.getY();
            aimPoint.z= 1;
            SlasherGame.gameState.levelState.addPowerUsed(303);
        }

        for(int lcv=0; lcv< SlasherGame.gameState.levelState.props.size; lcv++)
        {
            // Only props with s set are affected, and only those of type 3 or 10 or with
            // propCategory 1 or 2.
            if(SlasherGame.gameState.levelState.props.get(lcv).s && (SlasherGame.gameState.levelState.props.get(lcv).t == 3 || SlasherGame.gameState.levelState.props.get(lcv).t == 10|| SlasherGame.gameState.levelState.props.get(lcv).propCategory == 1|| SlasherGame.gameState.levelState.props.get(lcv).propCategory == 2))
            {
                Prop target = SlasherGame.gameState.levelState.props.get(lcv);
                float dist = Vector2.dst(player.getX(), player.getY(), target.getX(), target.getY());
                float lootFactor = (infinite && target.collectable && !target.collected) ? 2 : 1;
                if(dist < 416.25f)
                {
                    // Force falls with distance to the power 1.5 and is clamped to the range 0 to
                    // 3. At 400 units, 8000 / 8000 gives 1 before the random factor; at 100 units,
                    // 8000 / 1000 = 8, which is clamped to 3. Uncollected collectables in infinite
                    // mode get double the clamped force.
                    float maxForce = lootFactor * Math.min(3, Math.max(0, (8000 / (float)Math.pow(dist, 1.5f)) * MathUtils.p(.85f, 1.1f)));
                    Push push = Push.createPush(player, target, maxForce, infinite, true);
                    if(infinite)
                    {
                        push.source = 0;
                    }
                    // Earlier pushes are cleared so that only this push acts on the target.
                    target.pushes.clear();
                    target.pushes.add(push);
                    target.v = .0000001f;
                    target.ss = .0000001f;
                    if(target.propCategory == 1)
                    {
                        HitEffect effect = new HitEffect(1, player.uid, 2);
                        effect.duration = (float)Math.pow(push.force, .5f) + .2f;
                        effect.isParalyzed = true;
                        target.hitEffects.add(effect);
                        // Set after the effect is added; this still applies because the list holds
                        // the same instance.
                        effect.canOrient = false;
                    }
                }

            }
        }
        playPushSound();
    }



    @Override
    public void c()
    {
        
    }

    @Override
    public void d()
    {
        
    }

    @Override
    public void e()
    {
        
    }

    /**
     * Each of the remaining handlers returns false, so these events stay unconsumed by this
     * screen.
     */
    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public void show()
    {
        
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        return false;
    }
}
