/*
 * Holds a compact record of a finished run: makeRunSummary reads total score, both modifiers,
 * money score, seconds played and character status from a PreviousGame.
 */
package com.jalridex.topdownslasher;

public class RunSummary {
	float ts, wm, em, ms, sp;
	int status;
	
	RunSummary() {

	}
	
	void makeRunSummary(PreviousGame previousGame) {
		this.ts = previousGame.totalScore;
		this.wm = previousGame.woundsModifier;
		this.em = previousGame.efficacyModifier;
		this.ms = previousGame.moneyScore;
		this.sp = previousGame.getSecondsPlayed();
		this.status = previousGame.playerCharacter.status;

	}

}
