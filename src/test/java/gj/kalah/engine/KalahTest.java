/*
 * Starts Kalah's main as a separate java process inside a temporary directory and checks its exit
 * code, stderr and stdout lines. kalah fills err and exitCode as side effects, so each test reads
 * them after calling it; count checks a label and parses the number after it.
 */
package gj.kalah.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs Kalah's main in a child JVM, as a user does, with the Random player.
 */
class KalahTest {
	@TempDir
	Path dir;

	private String err;
	private int exitCode;

	private String[] kalah(String... args) throws Exception {
		// The child runs on the same JVM installation as the tests.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// The classpath entry from which Kalah was loaded, which the child needs in order to find
		// Kalah.
		String classes = Paths.get(Kalah.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		List<String> command = new ArrayList<>(List.of(java, "-cp", classes, Kalah.class.getName()));
		command.addAll(List.of(args));
		File errFile = dir.resolve("stderr").toFile();
		// The temporary directory is the working directory, so a relative file name such as
		// adversaries.txt resolves there; stderr goes to a file so it cannot fill a pipe.
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectError(errFile).start();
		// All of stdout is read before waitFor, since a child blocked on a full pipe would never
		// exit.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		exitCode = process.waitFor();
		err = Files.readString(errFile.toPath());
		return out.split("\n");
	}

	private static int count(String line, String prefix) {
		assertTrue(line.startsWith(prefix), line);
		return Integer.parseInt(line.substring(prefix.length()));
	}

	@Test
	void matchPrintsOneDigitAGameAndResultsAddingUpToTheGames() throws Exception {
		String[] out = kalah("60", "Random", "Random", "false");
		assertEquals(0, exitCode);
		assertEquals("", err);
		assertEquals("Random vs Random", out[0]);
		assertEquals("Beginning of 60 games", out[1]);
		// The 60 one-digit results appear as a line of 50 and a line of 10.
		assertTrue(out[2].matches("[0-2]{50}"), out[2]);
		assertTrue(out[3].matches("[0-2]{10}"), out[3]);
		assertEquals("End of 60 games", out[4]);
		assertEquals("RESULTS", out[5]);
		assertEquals(60, count(out[6], "Player Random: ") + count(out[7], "Player Random: ") + count(out[8], "Ties: "));
	}

	@Test
	void tournamentSharesOnePointASeriesOnTopOfTheFileScores() throws Exception {
		// Two adversaries, starting at 1.5 and 0 points.
		Files.writeString(dir.resolve("adversaries.txt"), "Random:1.5\nRandom:0\n");
		String[] out = kalah("10", "Random", "adversaries.txt");
		assertEquals(0, exitCode);
		assertEquals("", err);
		assertEquals(11, out.length);
		// Each of the four series prints a header line and a bracketed list of three counts that
		// sum to the 10 games.
		for (int s = 0; s < 4; s++) {
			assertEquals("Random vs Random", out[2 * s]);
			int[] result = Arrays.stream(out[2 * s + 1].replaceAll("[\\[\\] ]", "").split(",")).mapToInt(Integer::parseInt).toArray();
			assertEquals(3, result.length, out[2 * s + 1]);
			assertEquals(10, result[0] + result[1] + result[2], out[2 * s + 1]);
		}
		double total = 0;
		// The last three lines are scores; together they hold the file's 1.5 plus one point for
		// each of the four series.
		for (int p = 8; p < 11; p++) {
			assertTrue(out[p].startsWith("Random:"), out[p]);
			total += Double.parseDouble(out[p].substring("Random:".length()));
		}
		assertEquals(1.5 + 4, total, 1e-9);
	}

	@Test
	void nameWithoutClassExitsWith255() throws Exception {
		String[] out = kalah("1", "Nobody", "Random", "false");
		assertEquals(255, exitCode);
		// The name is lowercased into the package and given the Player suffix to form the class
		// looked up.
		assertEquals("The class gj.kalah.player.nobody.NobodyPlayer does not exist", out[0]);
	}
}
