package unnamed;

/**
 * The music on/off flag and the one player of the current tune.
 */
public final class SoundSettings {
	private static boolean musicOn = true;
	private static String tune = null;
	private static SoundPlayer player = null;

	private SoundSettings() {
	}

	/**
	 * Makes the named tune the current one and plays it when the music is on.
	 *
	 * @return true when the tune is playing
	 */
	public static final boolean playMusic(String name) {
		if (player != null && !name.equals(tune)) {
			stopMusic();
		}
		tune = name;
		if (!musicOn) {
			return false;
		}
		if (player == null) {
			player = new SoundPlayer("/res/sound/" + name + ".mid", "audio/midi", -1);
			player.play();
		}
		return true;
	}

	public static final boolean isPlaying(String name) {
		return musicOn && player != null && name.equals(tune);
	}

	public static final void stopMusic() {
		if (player != null) {
			player.dispose();
		}
		player = null;
	}

	public static final void pauseMusic() {
		if (player != null) {
			player.stop();
		}
	}

	public static final void resumeMusic() {
		if (!musicOn) {
			return;
		}
		if (player != null) {
			player.resume();
		} else if (tune != null) {
			playMusic(tune);
		}
	}

	public static final boolean isMusicOn() {
		return musicOn;
	}

	public static final void setMusicOn(boolean on) {
		musicOn = on;
	}
}
