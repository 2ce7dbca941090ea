/*
 * Sends an analytics report. sendReport builds a Report, whose constructor snapshots the game
 * state via copyForSaving along with fresh player data. It serializes the Report with libGDX Json
 * and POSTs it form-encoded with app, platform and subject. Nothing is sent when signatureValid is
 * false or there is no game state. Any HTTP response to a first-exit report sets sentFirstExit and
 * saves preferences, while failure or cancellation only logs.
 */
package com.jalridex.topdownslasher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.HashMap;
import java.util.Map;

public class Report {
	
	/**
	 * Subject codes sent as the subject parameter.
	 */
	static final int REPORT_PERFORMANCE = 1;
	static final int REPORT_FIRST_EXIT = 2;
	static final int REPORT_STATE = 3;
	
	GameState gameState;
	PlayerData playerData;
	
	Report() {
		
	}
	
	static void sendReport(final int subject) {
		
		if (!SlasherGame.signatureValid) {
			return;
		}
		
		if (SlasherGame.gameState==null) {
			return;
		}
		
		// forSaving is true only for REPORT_STATE.
		Report r = new Report(subject==Report.REPORT_STATE);

		
		String url = "https://stats.example/index.php";
		if (SlasherGame.testMode==1) {
			url = "http://203.0.113.10/stats/index.php";
		}
		// The stats.url system property, when set, overrides either endpoint.
		url = System.getProperty("stats.url", url);
		
		final Map<String, String> parameters = new HashMap<String, String>();
		String app = "YOUR_APP_ID";
		
		// One letter for testMode 1, 2 or 3, then a dash and the ad handler label: testMode 2
		// gives "a-" plus the label, and other values give "-" plus the label.
		String platform = (SlasherGame.testMode==1?"d":"") + (SlasherGame.testMode==2?"a":"") + (SlasherGame.testMode==3?"i":"")+"-"+SlasherGame.adHandler.getLabel();
		parameters.put("app", app);
		parameters.put("platform", platform);
		parameters.put("subject", ""+subject);
		Json json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		parameters.put("json", json.toJson(r));

		Net.HttpRequest httpGet = new Net.HttpRequest("POST");
		httpGet.setUrl(url);
		httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));

		Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {
			@Override
		    public void handleHttpResponse(Net.HttpResponse r) {
		    	GameUtils.noOp("Report sent. Status: "+r.getStatus());
		    	if (subject==REPORT_FIRST_EXIT) {
		    		SlasherGame.sentFirstExit = true;
		    		SlasherGame.savePreferences();
		    	}
		    }
		     
		    @Override
			public void failed(Throwable t) {
		    	GameUtils.noOp("Report sent. It has failed. Error: "+t.getMessage());
			}

			@Override
			public void cancelled() {
				GameUtils.noOp("Report canceled.");
			}
		});


	}
	
	Report(boolean forSaving) {
		this.gameState = SlasherGame.gameState;
		if (gameState!=null) {
			gameState = gameState.copyForSaving(forSaving);
			
			// Each level performance gets tmgf set to the count of relics LevelGenerator requests
			// for its seed.
			if (gameState.levelPerformances.size>0) {
				for (LevelPerformance lp: gameState.levelPerformances) {
					lp.tmgf = LevelGenerator.getRequestedRelics(lp.seed).size;
				}
			}
		}
		this.playerData = new PlayerData();
		this.playerData.getPlayerData();
	}
}
