package gj.kalah.player.random;

import gj.kalah.engine.Game;
import gj.kalah.exception.KalahIllegalMoveException;
import gj.kalah.player.Player;

import java.util.Random;

/**
 * Plays a pit chosen at random among its own non-empty pits, following the board with the rules
 * of Game.
 */
public class RandomPlayer extends Game implements Player {
	private final Random random = new Random();
	private int side;

	@Override
	public void start(boolean first) {
		start();
		side = first ? 0 : 1;
	}

	@Override
	public int move() {
		int[] pits = getPits(side);
		int p;
		do
			p = random.nextInt(pits.length - 1);
		while (pits[p] == 0);
		play(p);
		return p;
	}

	@Override
	public void tellMove(int pitIndex) {
		play(pitIndex);
	}

	private void play(int pit) {
		try {
			move(pit);
		} catch (KalahIllegalMoveException e) {
			throw new IllegalStateException(e);
		}
	}
}
