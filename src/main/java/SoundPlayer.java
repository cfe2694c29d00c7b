/*
 * Plays bundled MIDI files through one shared static Player, choosing the file by track number.
 * playTrack builds a new player only when the number differs from currentTrack; for the same
 * number it calls start on the existing player again. playTheme always rebuilds the player, and
 * stopMusic stops it. The constructor must run before any file is loaded, because owner supplies
 * getResourceAsStream. Media and IO errors are swallowed, so a failed load leaves the music
 * silent.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayer {
	private static Player player;
	private static int currentTrack;
	/**
	 * Set only by the constructor; while it is null, any load attempt throws inside the try blocks
	 * and is caught, so nothing plays.
	 */
	private static Class owner;

	public SoundPlayer() {
		owner = getClass();
	}

	/**
	 * Closes the previous player and builds a new one; clears currentTrack, so the next playTrack
	 * loads its file.
	 */
	public static void playTheme() {
		currentTrack = 0;
		try {
			if (player != null)
				player.close();
			InputStream stream = owner.getResourceAsStream("/sound/theme.mid");
			// If loading fails, player still refers to the closed old player or to null; the start
			// that follows then throws and is caught.
			player = Manager.createPlayer(stream, "audio/midi");
		} catch (MediaException exc) {
		} catch (IOException exc) {
		}
		try {
			player.start();
		} catch (Exception e) {
		}
	}

	public static void stopMusic() {
		try {
			player.stop();
		} catch (Exception e) {
		}
		System.gc();
	}

	/**
	 * Synchronized on the class, so concurrent playTrack calls run one at a time; playTheme and
	 * stopMusic do not take this lock.
	 */
	public synchronized static void playTrack(int aTrack) {
		// If any of stop, deallocate or close throws, the remaining steps are skipped and the old
		// reference stays in player.
		if (currentTrack != aTrack && player != null) {
			try {
				player.stop();
				player.deallocate();
				player.close();
				player = null;
			} catch (Exception e) {
			}
		}
		// Numbers with no file of their own (1, 2, 3, 26, 27 and any number not listed) fall
		// through silently. Because a changed number has already discarded the player above, they
		// stop the music.
		if (aTrack == 13) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/start_lvl.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		} else if (aTrack == 11) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/dance.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		}
		else if (aTrack == 26 || aTrack == 27) {
			//nothing
		}
		else if (aTrack == 8) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/jackpot_win.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		}
		else if (aTrack == 9) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/jackpot_lose.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		}
		else if (aTrack == 2) {
			//nothing
		} else if (aTrack == 6) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/scuffle.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		} else if (aTrack == 7) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/selfremoval.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		} else if (aTrack == 1 || aTrack == 3) {
			//nothing
		} else if (aTrack == 4) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/coin.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		} else if (aTrack == 5) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/pickup.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		} else if (aTrack == 12) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/wround.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		} else if (aTrack == 15) {
			if (currentTrack != aTrack)
				try {
					InputStream stream = owner.getResourceAsStream("/sound/edance.mid");
					player = Manager.createPlayer(stream, "audio/midi");
				} catch (MediaException exc) {
				} catch (IOException exc) {
				}
			try {
				player.start();
			} catch (Exception e) {
			}
		}
		// Recorded even for numbers with no file, so repeating such a number does nothing, and a
		// later numbered track always reloads its file.
		currentTrack = aTrack;
	}
}
