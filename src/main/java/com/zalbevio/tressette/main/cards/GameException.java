/*
 * Checked exception type with no fields or message of its own.
 */
package com.zalbevio.tressette.main.cards;

@SuppressWarnings("serial")
public final class GameException extends Exception {}
