package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The game's sound: one music track at a time, and effects kept by path once loaded. A sound the
 * game asks for is played now; stopAudio stops the last one played once (an effect, or music not
 * looping), so looping music goes on under the effects.
 */
public final class Platform {
	private static SoundPlayer music;
	private static SoundPlayer sound;
	/**
	 * Effects are kept by path from their first use until flush. A path whose player cannot be
	 * created is not stored, so it is tried again on the next call.
	 */
	private static final Hashtable effects = new Hashtable();
	private static boolean musicOn = true;
	private static boolean soundOn = true;
	private static int volume = 100;

	private static SoundPlayer effect(String path) {
		SoundPlayer player = (SoundPlayer) effects.get(path);
		// Only a new player is set up here. A cached one keeps the volume that setVolume last gave
		// it.
		if (player == null && (player = SoundPlayer.create(path)) != null) {
			player.setVolume(volume);
			player.load();
			player.prefetchPlayer();
			effects.put(path, player);
		}
		return player;
	}

	public static void preloadSound(String path) {
		effect(path);
	}

	public static void playMusic(String path, boolean loop) {
		// The old track is closed even when music is off, so asking for a track while music is off
		// leaves none.
		stopMusic();
		if (!musicOn || (music = SoundPlayer.create(path)) == null) {
			return;
		}
		music.setLooping(loop);
		music.setVolume(volume);
		music.load();
		music.prefetchPlayer();
		music.play();
		// Only music that ends by itself becomes what stopAudio pauses. Looping music is left to
		// suspend and stopMusic.
		if (!loop) {
			sound = music;
		}
	}

	public static void playEffect(String path, int loop) {
		playSfx(path, loop != 0);
	}

	/**
	 * A sound still playing is not started again.
	 */
	public static void playSfx(String path, boolean loop) {
		SoundPlayer player;
		if (soundOn && (player = effect(path)) != null) {
			player.setLooping(loop);
			player.play();
			// stopAudio now pauses this effect, no longer the sound played before it.
			sound = player;
		}
	}

	/**
	 * Pauses only the last sound played. Effects started before it play on.
	 */
	public static void stopAudio() {
		if (sound != null) {
			sound.pause();
		}
	}

	/**
	 * Ends the music and frees its player.
	 */
	public static void stopMusic() {
		if (music != null) {
			music.closePlayer();
			music = null;
		}
	}

	/**
	 * Pauses the music without freeing it, so resumeAudio can play it on.
	 */
	public static void suspend() {
		if (music != null) {
			music.pause();
		}
	}

	/**
	 * Plays on the looping music that suspend, a hidden program or turning music off stopped.
	 */
	public static void resumeAudio() {
		if (musicOn && music != null && music.getLooping()) {
			music.play();
		}
	}

	public static boolean isMusicPlaying() {
		return music != null && music.getState() == 3;
	}

	public static boolean isAudioEnabled() {
		return musicOn || soundOn;
	}

	public static void setMusicOn(boolean on) {
		musicOn = on;
		// The player is kept, and resumeAudio will not play it while musicOn is false.
		if (!on) {
			suspend();
		}
	}

	public static void setSoundOn(boolean on) {
		soundOn = on;
		if (!on) {
			stopAudio();
		}
	}

	public static void setVolume(int level) {
		// The level is also kept for players created later.
		volume = level;
		if (music != null) {
			music.setVolume(level);
		}
		for (Enumeration e = effects.elements(); e.hasMoreElements();) {
			((SoundPlayer) e.nextElement()).setVolume(level);
		}
	}

	/**
	 * Closes every player, before the program ends.
	 */
	public static void flush() {
		stopMusic();
		for (Enumeration e = effects.elements(); e.hasMoreElements();) {
			((SoundPlayer) e.nextElement()).closePlayer();
		}
		// Cleared so that a later call creates and loads a new player instead of using a closed
		// one.
		effects.clear();
		// sound may point at a closed effect; it is cleared so stopAudio does not touch it.
		sound = null;
	}
}
