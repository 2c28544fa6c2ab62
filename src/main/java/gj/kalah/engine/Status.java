/*
 * Whose turn it is, or that the game has ended.
 */
package gj.kalah.engine;

public enum Status {
	PLAYINGA,
	PLAYINGB,
	FINISHED
}
