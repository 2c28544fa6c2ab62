/*
 * Checks the Kalah rules of Game by replaying pit sequences from a fresh start and comparing both
 * sides' rows and the status. Each move index is a pit of the side whose turn it is, so the same
 * number can mean A's pit or B's pit.
 */
package gj.kalah.engine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gj.kalah.exception.KalahIllegalMoveException;

import org.junit.jupiter.api.Test;

/**
 * Rules of Game, played from the start as GameManager drives it. Rows list pits 0 to 5, then the
 * house.
 */
class GameTest {
	private final Game game = new Game();

	private void play(int... pits) throws KalahIllegalMoveException {
		// start runs on every call, so a second play in one test begins again from the initial
		// board.
		game.start();
		for (int p : pits)
			game.move(p);
	}

	private void assertBoard(int[] a, int[] b) {
		assertArrayEquals(a, game.getPits(0), "A");
		assertArrayEquals(b, game.getPits(1), "B");
	}

	@Test
	void lastStoneInOwnHouseKeepsTheTurnElsewhereItPasses() throws Exception {
		play(2);
		assertBoard(new int[] { 4, 4, 0, 5, 5, 5, 1 }, new int[] { 4, 4, 4, 4, 4, 4, 0 });
		assertEquals(Status.PLAYINGA, game.getStatus());

		game.move(0);
		assertBoard(new int[] { 0, 5, 1, 6, 6, 5, 1 }, new int[] { 4, 4, 4, 4, 4, 4, 0 });
		assertEquals(Status.PLAYINGB, game.getStatus());
	}

	@Test
	void lastStoneInOwnEmptyPitTakesItAndTheOppositePit() throws Exception {
		// A sows pit 4 past its house into B0 and B1, then B sows pit 0. A's pit 0 then ends in
		// A's empty pit 4, whose stone and the 6 stones of B1 opposite land in A's house: 1+1+6=8.
		play(4, 0, 0);
		assertBoard(new int[] { 0, 5, 5, 5, 0, 5, 8 }, new int[] { 0, 0, 5, 5, 5, 5, 0 });
		assertEquals(Status.PLAYINGB, game.getStatus());
	}

	@Test
	void longSowSkipsTheOpponentsHouse() throws Exception {
		play(4, 4, 2, 1, 4);
		assertBoard(new int[] { 5, 0, 1, 6, 0, 8, 4 }, new int[] { 5, 5, 4, 4, 0, 5, 1 });

		// Pit 5's 8 stones go to A's house, B0 to B5 and A0, passing B's house, which stays at 1.
		game.move(5);
		assertBoard(new int[] { 6, 0, 1, 6, 0, 0, 5 }, new int[] { 6, 6, 5, 5, 1, 6, 1 });
		assertEquals(Status.PLAYINGB, game.getStatus());
	}

	@Test
	void illegalMovesLeaveBoardAndTurnUnchanged() throws Exception {
		play(2);
		// -1 and 6 lie outside pits 0 to 5, and pit 2 was just emptied.
		for (int p : new int[] { -1, 6, 2 }) {
			assertThrows(KalahIllegalMoveException.class, () -> game.move(p), "pit " + p);
			assertBoard(new int[] { 4, 4, 0, 5, 5, 5, 1 }, new int[] { 4, 4, 4, 4, 4, 4, 0 });
			assertEquals(Status.PLAYINGA, game.getStatus());
		}

		play(4, 0, 0);
		// It is B's turn here, and B's pit 1 is empty though A's pit 1 is not.
		assertThrows(KalahIllegalMoveException.class, () -> game.move(1));
		assertBoard(new int[] { 0, 5, 5, 5, 0, 5, 8 }, new int[] { 0, 0, 5, 5, 5, 5, 0 });
		assertEquals(Status.PLAYINGB, game.getStatus());
	}

	@Test
	void emptyingOneSideFinishesTheGame() throws Exception {
		play(5, 1, 2, 0, 3, 0, 4, 0, 5);
		// B's pits are all empty, and A's remaining stones stay in its pits rather than moving to
		// its house.
		assertBoard(new int[] { 1, 11, 8, 7, 7, 0, 7 }, new int[] { 0, 0, 0, 0, 0, 0, 7 });
		assertEquals(Status.FINISHED, game.getStatus());
	}
}
