/*
 * Holds combat-related game state and helpers. A swoosh sound is picked from a clamped volume.
 * Line-of-sight links are cached between static props in the shared static list. Enemy spawning is
 * gated by the level state. updateEnemy drives one enemy per call: after a chain of guards, an
 * attack already running releases its arrow or melee hit inside its active window, and an idle
 * enemy that sees the player within range starts a new attack.
 */
package com.jalridex.topdownslasher;

import app.AssetStore;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;

class Timing implements Screen, InputProcessor, ApplicationListener {

	static AssetStore assetStore; 

	private Prop player;

	private float fadeSpeed = 0.5f;
	private String paperFlipBigPath = "sounds/paper_flip_big.mp3"; //The path to the paper flip soundfile
	private String evilLaughFemalePath = "sounds/evil_laugh_f.mp3"; //The path to the evil laugh soundfile

	static Array<Prop> activeProps2 						= new Array<>();

	private Sound 							bowShotSound;
	private Sound 							bowDrawSound;
	private Sound 							dashSound2;
	private Sound[] 						potterySmashSounds 			= new Sound[2];

	private Sound[] 						swooshSounds 				= new Sound[5];

	private static int 							contactLimit;
	Array<Prop> 					activeProps 				= new Array<>();

	Array<Long> 					longValues 					= new Array<>();

	int 							culledCount;

	private Sprite 							minimapSprite;

	private MacGuffinBar 					hud;
	private BloodSplatterDialog 			bloodToggle;

	/**
	 * When set, no enemies are spawned.
	 */
	boolean 		autoCollect;


	/**
	 * Plays the swoosh sound matching the given volume.
	 * <p>The volume is clamped to the range 0.8f..1.6f and mapped onto the available swoosh sounds.</p>
	 * @param volume
	 */
	private void playSoundForVolume(float volume) {

		// Worked example: volume 1.2 becomes (1.2 - 0.8) / 0.8 = 0.5, then round(0.5 * 4) = index
		// 2. Volume 0.5 clamps to 0.8 and gives index 0; volume 2.0 clamps to 1.6 and gives index
		// 4.
		volume = (volume > 1.6f) ? 1.6f : volume;

		float normalised = (volume < 0.8f) ? 0.8f : volume;

		normalised = normalised - 0.8f;

		normalised = normalised / 0.8f;

		final int index = Math.round(normalised * (swooshSounds.length - 1));

		// Slots may be unfilled, so a null entry plays nothing.
		if (SlasherGame.soundOn && swooshSounds.length > index && swooshSounds[index] != null) {
			swooshSounds[index].play();
		}

	}


	/**
	 * Rebuilds the line-of-sight caches of all props, linking every pair of static props that see each other.
	 */
	static void rebuildLosCaches() {
		// The first pass gives every prop an empty cache before any pairing, so the contains
		// checks in the second pass never meet a null cache.
		for (int i = 0; i < activeProps2.size; i++) {
			if (activeProps2.get(i).LOScache == null) {
				activeProps2.get(i).LOScache = new Array<>();
			} else {
				activeProps2.get(i).LOScache.clear();
			}
		}

		for (int i = 0; i < activeProps2.size; i++) {
			if (activeProps2.get(i).isStatic) {
				for (int j = 0; j < activeProps2.size; j++) {
					// Each match writes both caches. When the reversed pair (j, i) comes up later,
					// both entries already exist, so the costly areInLos query is skipped. The
					// work is quadratic in the number of props.
					if (activeProps2.get(j).isStatic && activeProps2.get(i) != activeProps2.get(j)
							&& (!activeProps2.get(i).LOScache.contains(activeProps2.get(j).uid, false)
									|| !activeProps2.get(j).LOScache.contains(activeProps2.get(i).uid, false))
							&& SlasherGame.gameState.levelState.areInLos(activeProps2.get(i), activeProps2.get(j), true, true, false)) {
						activeProps2.get(i).LOScache.add(activeProps2.get(j).uid);
						activeProps2.get(j).LOScache.add(activeProps2.get(i).uid);
					}
				}
			}
		}
	}


	/**
	 * Spawning in enemies when needed.
	 */
	private void spawnEnemiesIfNeeded() {
		if (!SlasherGame.allowSpawns) return;
		if (autoCollect) return;
		if (activeProps.size == 0) return;

		// Spawning continues only in level mode 2, while culledCount is below maxEnemies, enemies
		// remain, and the spawn timer has run out.
		if (SlasherGame.gameState.levelState.mode != 2) return;

		if (culledCount < SlasherGame.gameState.levelState.maxEnemies && SlasherGame.gameState.levelState.totalEnemies > 0) {
			if (SlasherGame.gameState.levelState.spawnTimer <= 0f) {
				SlasherGame.gameState.levelState.addEnemyToSpawnQueue();
			}
		}

	}

	private void updateEnemy(Prop prop) {

		// Each guard below leaves the enemy idle for this call: it is the player, the player is
		// absent or dead, or the enemy is blocked, disoriented, paralyzed or cooling down.
		if (prop.isPlayer) return;

		if (player == null) return;

		if (player.attackRemaining > 0f && prop.attackType == 1) return;

		if (player.health <= 0f) return;

		if (prop.headlights == null) return;

		if (!prop.canAttack()) return;

		if (prop.canOrient() != 0) return;

		if (prop.isParalyzed() > 0) return;

		if (prop.attackTimeoutRemaining > 0f) return;

		if (prop.attackRemaining <= 0f) {
			//A missed combo is forgotten once the attack is over
			if (prop.missedAttackCombo) {
				prop.missedAttackCombo = false;
			}
		}

		boolean canSee = false;

			// The player counts as seen only if the headlights test accepts the player's position.
			if (prop.headlights.a(player.getX(), player.getY())) {
				canSee = true;
			}

		final float distance = (float) Math.sqrt(Math.pow(prop.getY() - player.getY(), 2) +
				Math.pow(prop.getX() - player.getX(), 2));

		//Arrow launch prep time
		if (prop.attackRemaining > 0f && prop.attackType != 0 && !prop.missedAttackCombo) {

			//Release the projectile or land the hit only within the active part of the attack
			if ((1f - (prop.attackRemaining / prop.attackDuration)) > prop.releasingProjectileAtAttackElapsedRatio &&
					(1f - (prop.attackRemaining / prop.attackDuration)) <  prop.endOfAttackElapsedRatio) {

				// Reached when the elapsed fraction lies inside the window. With duration 1.0 and
				// 0.6 remaining, elapsed is 0.4, so this runs if the release ratio is below 0.4
				// and the end ratio is above it. The checks are repeated here because state may
				// have changed since the attack started.
				if (prop.canAttack() && prop.isParalyzed()==0 && SlasherGame.gameState.levelState.areInLos(prop, player, false, false, false) && canSee) {

					if (prop.attackType == 2) {
						playSound(bowShotSound);
						SlasherGame.gameState.levelState.addProp(prop.shootArrow(prop.getAngle()));
					} else {
						if (distance < prop.attackDistance && player.immr == 0f) {

							applyHit(prop);

						}
					}

					// Setting the timeout makes later calls return at the attackTimeoutRemaining
					// guard, so a single attack releases at most once per window.
					prop.attackTimeoutRemaining = prop.getAttackTimeout();

				}

			}

		}

		// While an attack is still running, a new one cannot start.
		if (prop.attackRemaining > 0f) {
			return;
		}

			if ((canSee && distance < prop.attackDistance) && player.immr == 0f){

				if (
						SlasherGame.gameState.levelState.areInLos(prop, player, false, false, false)) {

					// Starting also needs canPlaceProp to accept this prop under the shared
					// contactLimit.
					if (canPlaceProp(prop, contactLimit)) {

						SlasherGame.gameState.levelState.attackCounter++;
						// A full attackRemaining puts the elapsed fraction at 0, so later calls
						// pass through the release window as the remaining time falls.
						prop.attackRemaining = prop.attackDuration;

						SlasherGame.gameState.levelState.setLastEnemyContactNow();
						prop.lastAttackID = SlasherGame.gameState.levelState.attackCounter;
						// The player's per-attack tracking is reset so that cycle counting and
						// attack sounds begin fresh for this attack.
						player.attackCycles = 0;
						player.playedAttackSoundForCycle = -1;
						player.totalAngleChange = 0f;

						//Ranged attackers draw their bow
						if (prop.attackType == 2) {
							playSound(bowDrawSound);
						}
					}

				}

			}
	}


}
