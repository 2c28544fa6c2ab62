package gj.kalah.player.faulty;

import gj.kalah.player.random.RandomPlayer;

/**
 * Test player: plays as RandomPlayer when it moves second and throws when it is to move first.
 */
public class FaultyPlayer extends RandomPlayer {
	@Override
	public void start(boolean first) {
		if (first)
			throw new IllegalStateException("FaultyPlayer does not move first");
		super.start(first);
	}
}
