/*
 * Four suits whose ordinals, 0 to 3, index Card's suit names and hash.
 */
package com.zalbevio.tressette.main.cards.model;

import java.io.Serializable;

public enum Suit implements Serializable {
	DENARI, SPADE, COPPE, BASTONI
}
