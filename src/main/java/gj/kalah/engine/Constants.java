/*
 * Game limits, board size, starting stones, and the naming pieces used to locate player classes.
 */
package gj.kalah.engine;

public class Constants {
	protected static final int MAX_MOVES = 500;
	protected static final int PIT_NUMBER = 6;
	protected static final int STONE_NUMBER = 4;
	protected static final String PLAYER_PATH = "gj.kalah.player.";
	protected static final String PLAYER_SUF = "Player";
}
