/*
 * Runs the plug-in through the Bukkit class and checks what it prints. Before each test the config
 * file is deleted, standard output is captured into one UTF-8 buffer, and the server starts
 * afresh, which loads the plug-in. The type helper empties that buffer, feeds console lines,
 * advances the scheduler a given number of ticks and returns the new output, so each assertion
 * sees only its own step.
 */
package blue.dev.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

public class MusicTest
{
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Path config = Paths.get("plugins/Music/config.yml");

	@Before
	public void start() throws Exception
	{
		Files.deleteIfExists(config);
		// type decodes with the same UTF-8, so the § colour marks compare equal.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Bukkit.start();
	}

	private String type(int ticks, String... lines) throws Exception
	{
		out.reset();
		for(String line : lines)
			Bukkit.console(line);
		for(int i = 0; i < ticks; i++)
			Bukkit.scheduler.tick();
		return out.toString("UTF-8");
	}

	@Test
	public void startWritesTheConfigAndReadsAnEditedOne() throws Exception
	{
		// There has been no reset yet, so the buffer still holds what start printed.
		assertTrue(out.toString("UTF-8").contains("Console: §6[Music] §aMusic has been successfully enabled!"));
		// Every true becomes false. After the restart the file must keep the edit, and an op in
		// nether is refused, unlike in onlyAllowedWorldsUnlessOp.
		Files.write(config, new String(Files.readAllBytes(config)).replace("true", "false").getBytes());
		Bukkit.start();
		assertTrue(new String(Files.readAllBytes(config)).contains("false"));
		assertEquals("Op: §6[Music] §cNo music in this world.\n", type(0, "join Op nether op", "Op /music cat"));
	}

	@Test
	public void commandListOnlyForAdmins() throws Exception
	{
		assertEquals(3, type(0, "join Ann world music.admin", "Ann /music").split("\n").length);
		assertEquals("", type(0, "join Bob world", "Bob /music"));
	}

	@Test
	public void playsTheSongUntilItsLengthHasPassed() throws Exception
	{
		// 3699 ticks print only the sound; the song-over line comes on the next tick, the 3700th.
		assertEquals("Steve hears RECORD_CAT\n", type(3699, "join Steve world music.cat", "Steve /music CAT"));
		assertEquals("Steve: §6[Music] §aSong over.\n", type(1));
		assertEquals("Steve: §6[Music] §cNo permission.\n", type(0, "Steve /music far"));
		assertEquals("", type(0, "join Op world op", "Op /music nope"));
	}

	@Test
	public void oneSongAtATime() throws Exception
	{
		assertTrue(type(0, "join Steve world music.cat", "Steve /music cat", "Steve /music cat").endsWith("§cA song is playing.\n"));
	}

	@Test
	public void onlyAllowedWorldsUnlessOp() throws Exception
	{
		assertEquals("Alex hears RECORD_CAT\n", type(0, "join Alex WORLD music.cat", "Alex /music cat"));
		assertTrue(type(0, "join Nia nether music.cat", "Nia /music cat").endsWith("§cNo music in this world.\n"));
		assertEquals("Op hears RECORD_CAT\n", type(0, "join Op nether op", "Op /music cat"));
	}

	@Test
	public void consoleIsRefused() throws Exception
	{
		assertEquals("Console: §cThis plugin is intended for players only!\n", type(0, "/music"));
	}

	@Test
	public void quitOrDeathFreesThePlayer() throws Exception
	{
		assertEquals("Steve hears RECORD_11\nSteve hears RECORD_CAT\n", type(1420, "join Steve world music.broken music.cat", "Steve /music broken", "death Steve", "Steve /music cat"));
		// Once the player has quit, no song-over line may appear, even after 3700 ticks.
		assertEquals("", type(3700, "quit Steve"));
	}
}
