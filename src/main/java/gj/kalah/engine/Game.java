/*
 * Keeps a two-row Kalah board and applies moves to it: start fills the pits, move checks the
 * chosen pit, sows its stones, then advances status, which picks the row a move uses and tells
 * callers who plays next.
 */
package gj.kalah.engine;

import static gj.kalah.engine.Constants.PIT_NUMBER;
import static gj.kalah.engine.Constants.STONE_NUMBER;

import gj.kalah.exception.KalahIllegalMoveException;

public class Game {
	/**
	 * Row 0 is player A and row 1 is player B; indices 0 to PIT_NUMBER-1 are pits, and the last
	 * index is that player's house.
	 */
	private int[][] board = new int[2][PIT_NUMBER + 1];
	private Status status;

	protected int getHouse(int player) {
		return board[player][PIT_NUMBER];
	}

	protected String getPlayerName(int player) {
		return (player == 0) ? "A" : "B";
	}

	protected int[] getPits(int player) {
		return board[player];
	}

	protected Status getStatus() {
		return status;
	}

	/**
	 * The game ends as soon as either side has no stones left in its pits; leftover stones stay
	 * where they are.
	 */
	private boolean isFinished() {
		boolean finished = true;
		for (int p = 0; finished && p < PIT_NUMBER; p++)
			if (board[0][p] != 0)
				finished = false;

		if (!finished) {
			finished = true;
			for (int p = 0; finished && p < PIT_NUMBER; p++)
				if (board[1][p] != 0)
					finished = false;
		}
		return finished;
	}

	protected void move(int p) throws KalahIllegalMoveException {
		if (p < 0 || p >= PIT_NUMBER)
			throw new KalahIllegalMoveException();
		if (status == Status.PLAYINGA && board[0][p] == 0)
			throw new KalahIllegalMoveException();
		if (status == Status.PLAYINGB && board[1][p] == 0)
			throw new KalahIllegalMoveException();
		boolean endInHouse = updateBoard(p);
		updateStatus(endInHouse);
	}

	protected void start() {
		for (int i=0; i< board[0].length-1; i++) {
			board[0][i] = STONE_NUMBER;
			board[1][i] = STONE_NUMBER;
		}
		board[0][board[0].length-1] = 0;
		board[1][board[0].length-1] = 0;
		status = Status.PLAYINGA;
	}

	protected String[] kalahToString() {
		String house = String.format("[%02d]", getHouse(0));
		String pits = "";
		for (int p=0; p<PIT_NUMBER; p++)
			pits = pits + String.format("(%d)", getPits(0)[p]);
		String houseB = String.format("[%02d]", getHouse(1));
		String pitsB = "";
		for (int p=0; p < PIT_NUMBER; p++)
			pitsB = String.format("(%d)", getPits(1)[p]) + pitsB;
		// B's pits are added in reverse so the two rows read around the board, with B above A.
		String[] s = { String.format("%s %s %s", "B", houseB, pitsB), String.format("%s     %s %s", "A", pits, house) };
		return s;
	}

	/**
	 * Returns true when the last stone lands in the mover's own house; for example A playing pit 2
	 * with 4 stones fills pits 3, 4, 5 and the house.
	 */
	private boolean updateBoard(int pit) {
		boolean endInHouse = false;
		int r = (status == Status.PLAYINGA) ? 0 : 1;
		int n = board[r][pit];
		board[r][pit] = 0;
		pit++;

		// Each pass sows along the mover's pits and house, then along the opponent's pits only,
		// skipping the opponent's house, and sets r back to the mover.
		while (n > 0) {
			// sowing
			while (n > 0 && pit < board[r].length) {
				board[r][pit] = board[r][pit]+1;
				n--;

				// capturing
				if (n == 0 && board[r][pit] == 1 && pit < board[r].length-1) {
					// The last stone landed in an empty own pit, so it and the facing pit,
					// mirrored as PIT_NUMBER-1-pit, go to the mover's house.
					int g = board[r][pit] + board[(r+1) % 2][PIT_NUMBER-1-pit];
					board[r][pit] = 0;
					board[(r+1) % 2][PIT_NUMBER-1-pit] = 0;
					board[r][board[r].length-1] = board[r][board[r].length-1]+g;
				}
				else
					if (n == 0 && pit == board[r].length-1)
						endInHouse = true;

				pit++;
			}
			r = (r+1) % 2;
			pit = 0;

			// sowing
			while (n > 0 && pit < board[r].length-1) {
				board[r][pit] = board[r][pit]+1;
				n--;
				pit++;
			}
			r = (r+1) % 2;
			pit = 0;
		}
		return endInHouse;
	}

	private void updateStatus(boolean endInHouse) {
		// Update status.
		if (isFinished())
			status = Status.FINISHED;
		else
			if (!endInHouse)
				status = (status == Status.PLAYINGA) ? Status.PLAYINGB : Status.PLAYINGA;
	}
}
