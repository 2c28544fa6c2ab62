/*
 * Command-line entry point that loads Player classes by name through reflection and reports match
 * results. With four arguments it plays a set of games between two named players, printing one
 * digit per game; with three it reads a file of adversaries and their scores and plays the
 * challenger against each one from both sides, printing the updated scores. Any setup failure ends
 * the process.
 */
package gj.kalah.engine;

import static gj.kalah.engine.Constants.PLAYER_PATH;
import static gj.kalah.engine.Constants.PLAYER_SUF;

import gj.kalah.exception.KalahIllegalMoveException;
import gj.kalah.player.Player;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public class Kalah {

	private String[] name;
	private double[] score;
	private GameManager gameManager;

	/**
	 * Expects a fully qualified class name with a public no-argument constructor; every failure
	 * prints a message and exits the process.
	 */
	private Player createPlayer(String name) {
		try {
			Class<?> playerClass = Class.forName(name);
			Constructor<?> constructor = playerClass.getConstructor();
			return (Player) constructor.newInstance();
		} catch (ClassNotFoundException e) {
			System.out.println("The class " + name + " does not exist");
			System.exit(-1);
		} catch (NoSuchMethodException e) {
			System.out.println("The class " + name + " does not include the correct constructor");
			System.exit(-1);
		} catch (InvocationTargetException e) {
			System.out.println("The invocation of the constructor of the class " + name + " generated an exception");
			System.exit(-1);
		} catch (IllegalAccessException e) {
			System.out.println("The invocation of the constructor of the class " + name + " caused an illegal access error");
			System.exit(-1);
		} catch (InstantiationException e) {
			System.out.println("The instantiation of an object of the class " + name + " caused an error");
			System.exit(-1);
		}
		return null;
	}

	/**
	 * Reads the file twice: the first pass counts lines up to end of file or the first empty line
	 * to size the arrays, the second splits each line at its first colon into a name and a score,
	 * such as Foo:1.5.
	 */
	private void readPlayers(String playerFile) {
		try {
			FileReader stream = new FileReader(playerFile);
			BufferedReader in = new BufferedReader(stream);

			int np = 0;
			String line = in.readLine();
			while (line != null && line.length() > 0) {
				np++;
				line = in.readLine();
			}
			in.close();

			name = new String[np];
			score = new double[np];

			stream = new FileReader(playerFile);
			in = new BufferedReader(stream);
			int cp = 0;
			line = in.readLine();
			while (line != null && line.length() > 0) {
				int i = line.indexOf(":");
				name[cp] = line.substring(0, i);
				score[cp] = Double.parseDouble(line.substring(i+1));
				cp++;
				line = in.readLine();				
			}
			in.close();
		} catch (Exception e) { 
			e.printStackTrace();
			System.exit(-1);
		}
	}

	private void play(String challenger, String adversaryFile, int gameNumber) throws Exception {
		double challengerScore = 0;
		readPlayers(adversaryFile);
		int np = name.length;
		for (int p = 0; p < np; p++) {
			// First a challenger vs an Adverary
			// Create challenger
			Player[] player = new Player[2];
			// Player classes are found by naming convention, so the name Foo becomes
			// gj.kalah.player.foo.FooPlayer.
			player[0] = createPlayer(PLAYER_PATH + challenger.toLowerCase() + "." + challenger + PLAYER_SUF);
			// Create Adversary
			player[1] = createPlayer(PLAYER_PATH + name[p].toLowerCase() + "." + name[p] + PLAYER_SUF);

			// A fresh pair of players and a new manager are built for each direction, so the
			// challenger plays first in one batch and second in the other.
			gameManager = new GameManager(player);

			int[] result = { 0, 0, 0 };

			System.out.println(challenger + " vs " + name[p]);
			for (int game=1; game<=gameNumber; game++) {
				int winner = gameManager.playGame(false);
				result[winner]++;
			}
			System.out.println(Arrays.toString(result));
			// Each batch is worth one point split between the two sides: a win counts 1/gameNumber
			// and a tie half that, so with 10 games and result [6, 2, 2] the challenger gets 0.7
			// and the adversary 0.3.
			challengerScore += (double)result[0]/(double)gameNumber + (double)result[2]/(2*(double)gameNumber);
			score[p] += (double)result[1]/(double)gameNumber + (double)result[2]/(2*(double)gameNumber);


			// Then an Adverary vs a Challenger			
			// Create Adversary
			player = new Player[2];
			player[0] = createPlayer(PLAYER_PATH + name[p].toLowerCase() + "." + name[p] + PLAYER_SUF);
			// Create challenger
			player[1] = createPlayer(PLAYER_PATH + challenger.toLowerCase() + "." + challenger + PLAYER_SUF);

			gameManager = new GameManager(player);

			result = new int[]{0, 0, 0};

			System.out.println(name[p] + " vs " + challenger);
			for (int game=1; game<=gameNumber; game++) {
				int winner = gameManager.playGame(false);
				result[winner]++;
			}
			System.out.println(Arrays.toString(result));
			challengerScore += (double)result[1]/(double)gameNumber + (double)result[2]/(2*(double)gameNumber);
			score[p] += (double)result[0]/(double)gameNumber + (double)result[2]/(2*(double)gameNumber);
		}
		// Scores are only printed here, not written back to the adversary file.
		System.out.println(challenger + ":" + challengerScore);
		for (int p=0; p<np; p++)
			System.out.println(name[p] + ":" + score[p]);
	}

	private void play(String firstPlayer, String secondPlayer, int gameNumber, boolean verbose) throws Exception {
		// Create partecipants
		Player[] player = new Player[2];

		player[0] = createPlayer(PLAYER_PATH + firstPlayer.toLowerCase() + "." + firstPlayer
				+ PLAYER_SUF);
		player[1] = createPlayer(PLAYER_PATH + secondPlayer.toLowerCase() + "." + secondPlayer
				+ PLAYER_SUF);

		String[] playerName = new String[2];
		playerName[0] = firstPlayer;
		playerName[1] = secondPlayer;

		gameManager = new GameManager(player);

		int[] result = { 0, 0, 0 };

		System.out.println(playerName[0] + " vs " + playerName[1]);
		System.out.println("Beginning of " + gameNumber + " games");
		for (int game=1; game<=gameNumber; game++) {
			// Play a game.
			int winner = gameManager.playGame(verbose);
			result[winner]++;
			// Prints 1 for a win by the first player, 2 for a win by the second, and 0 for a tie.
			System.out.print((winner + 1) % 3);

			// Outside verbose mode the digits wrap every 50 games, and the newline after the loop
			// is added only if the last row is unfinished.
			if (verbose || (game%50 == 0))
				System.out.println();
		}

		if (verbose || (gameNumber > 0 && gameNumber%50 != 0))
			System.out.println();
		System.out.println("End of " + gameNumber + " games");

		System.out.println("RESULTS");
		System.out.println("Player " + playerName[0] + ": " + result[0]);
		System.out.println("Player " + playerName[1] + ": " + result[1]);
		System.out.println("Ties: " + result[2]);
		System.out.println();
	}

	private void run(String[] args) {
		// args[0] is the number of games; with four arguments args[1] and args[2] are the two
		// players and args[3] is the verbose flag, with three args[2] names the adversary file,
		// and any other count plays nothing.
		int gameNumber = Integer.parseInt(args[0]);
		if (args.length == 4) {
			boolean verbose = Boolean.parseBoolean(args[3]);
			try {
				this.play(args[1], args[2], gameNumber, verbose);
			} catch (Exception e) {
				// In verbose mode the log was already printed as it was built, so it is echoed
				// here only otherwise.
				if (!verbose)
					System.out.println(gameManager.getLog());
				if (e instanceof KalahIllegalMoveException)
					System.out.println(e.getClass().getSimpleName() + " was generated.\n" + e);
				else
					e.printStackTrace();
			} 
		}
		else
			if (args.length == 3) {
				try {
					this.play(args[1], args[2], gameNumber);
				} catch (Exception e) {
					System.out.println(gameManager.getLog());
					if (e instanceof KalahIllegalMoveException)
						System.out.println(e.getClass().getSimpleName() + " was generated.\n" + e);
					else
						e.printStackTrace();
				}
			}
		System.exit(0);
	}

	public static void main(String[] args) {
		Kalah k = new Kalah();
		k.run(args);
	}
}
