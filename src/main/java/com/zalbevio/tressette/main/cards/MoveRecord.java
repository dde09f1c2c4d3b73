/*
 * Holds one played card as suit and rank ordinals plus a counter, and converts it to and from a
 * JSON object with the keys semeGiocato, numeroGiocato and counter.
 */
package com.zalbevio.tressette.main.cards;

import com.zalbevio.tressette.main.cards.model.Card;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public final class MoveRecord implements Serializable {
	public int playedSuit, playedRank, counter;
	
	/**
	 * Returns null instead of throwing when the text is not valid JSON or any key is missing or
	 * not an int.
	 */
	public static MoveRecord fromJson(String message) {
		MoveRecord res = new MoveRecord();
		
		JSONObject js;
		try {
			js = new JSONObject(message);
			res.playedSuit = js.getInt("semeGiocato");
			res.playedRank = js.getInt("numeroGiocato");
			res.counter = js.getInt("counter");
			} 
		catch (JSONException e) {
			res = null;
			}
		
		return res;
		}
	
	/**
	 * A null record gives the text of an empty JSON object.
	 */
	public static String toJson(MoveRecord record) {
		JSONObject res = new JSONObject();
		if (record != null) 
			try {
				res.put("semeGiocato", record.playedSuit);
				res.put("numeroGiocato", record.playedRank);
				res.put("counter", record.counter);
				}
			catch (JSONException e) {}
		return res.toString();
		}
	
	@Override
	public final String toString() {
		// For example, counter 5 gives "5;" followed by the card's own text.
		return counter+";"+new Card(playedSuit, playedRank);
		}	
	}
