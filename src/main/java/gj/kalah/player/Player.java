/*
 * Kalah player contract: start, return a move, and be told moves by pit index.
 */
package gj.kalah.player;

/**
 * Player interface.
 */
public interface Player {

    void start(boolean first);

    int move();

    void tellMove(int pitIndex);
}
