/*
 * Runs single games between two Player objects: playGame sets up a fresh Game, starts both
 * players, then calls playTurn until someone wins or the move cap is hit, building a text log
 * along the way. Each move is passed to the mover's adversary through tellMove, and an illegal
 * move ends the whole process after printing the log.
 */
package gj.kalah.engine;

import static gj.kalah.engine.Constants.MAX_MOVES;
import static gj.kalah.engine.Constants.PIT_NUMBER;

import gj.kalah.exception.KalahIllegalMoveException;
import gj.kalah.player.Player;

public class GameManager {
	private final Player[] player;
	private String log = "";
	private Game game;

	protected GameManager(Player[] player) {
		this.player = player;
	}

	protected String getLog() {
		return log;
	}

	private void startLoggingGame(boolean verbose) {
		this.log = "=================\n";
		this.log += "START OF NEW GAME\n";
		this.log += "=================\n";
		String[] s = game.kalahToString();
		this.log += s[0]+"\n";
		this.log += s[1]+"\n";
		if (verbose) System.out.print(this.log);
		this.log += "\n";
	}

	protected int playGame(boolean verbose) throws Exception {
		// Initialize the board of the new game.
		game = new Game();
		game.start();

		// Start a new log
		startLoggingGame(verbose);

		// Start both players.
		startPlayers();

		// Start moving.
		int moves = 0;
		boolean gameOver = false;
		int winner = -1;
		while (!gameOver) {

			// Get current turn.
			int turn = (game.getStatus() == Status.PLAYINGA) ? 0 : 1;

			// Ask the player for a move.
			winner = playTurn(turn, verbose);

			// The counter grows once per turn, so the cap allows MAX_MOVES turns per player;
			// reaching it leaves winner at -1, which is reported as a tie (2).
			gameOver = (winner >=0 || ++moves == MAX_MOVES*2);
		}

		return (winner < 0) ? 2 : winner;
	}

	private void startPlayers() throws Exception {
		for (int p = 0; p < 2; p++) {
			player[p].start(p == 0);
		}
	}

	private void log(String s, boolean verbose) {
		if (verbose) System.out.print(s);
		log = log + s;
	}

	private void exceptionCaught(int turn) {
		System.err.print("=================\nIllegal move of " + game.getPlayerName(turn) + "\n=================\n");
		System.err.print(log);
		System.exit(-1);
	}

	private int playTurn(int turn, boolean verbose) {
		Status initialStatus = game.getStatus();
		// A turn lasts while status is unchanged, so a move ending in the own house lets the same
		// player move again; the loop stops when status switches or becomes FINISHED.
		while (game.getStatus() == initialStatus) {
			// Ask the player for a move.				
			log(game.getPlayerName(turn) + " moves\n", verbose);
			int p = player[turn].move();
			log("Move returned: " + p + "\n", verbose);

			// Move the game.
			try {
				game.move(p);
			} catch (KalahIllegalMoveException e) {
				exceptionCaught(turn);
			}
			// Notify the player of adversary's move
			player[(turn + 1) % 2].tellMove(p);
			log("Move comunicated to adversary\n", verbose);

			log(game.kalahToString()[0] + "\n" + game.kalahToString()[1] + "\n\n", verbose);
		}

		return computeWinner(turn);
	}

	private int computeWinner(int turn) {
		// Check the end-game condition.
		int winner = -1;
		if (game.getStatus() == Status.FINISHED) {
			// Game finished. Count the stones of player A.
			int sumA = 0;
			for (int p=0; p<PIT_NUMBER; p++)
				sumA = sumA + game.getPits(0)[p];
			sumA = sumA + game.getHouse(0);
			// With 6 pits of 4 stones per side the board holds 48 stones, so A wins with more than
			// 24 in A's pits and house, B with fewer, and exactly 24 is a tie (2).
			if (sumA > 24)
				winner = 0;
			else 
				if (sumA < 24)
					winner = 1;
				else
					winner = 2;
		}
		return winner;
	}
}
