/*
 * start shows the first line at once; nextLine then walks the script's parallel arrays, setting
 * the speaker's action and the speech bubble. Past the last line it clears everything through
 * reset. update and paint act only while playing.
 */
package unnamed;

/**
 * Plays a film script: the actors stand on the stage and each line is said in a speech bubble;
 * a key goes on to the next line.
 */
public final class SpecialActionPlayer {
	public boolean playing = false;
	private SpecialActionData data = null;
	private int line;

	public final void start(SpecialActionData data) {
		this.data = data;
		this.playing = data != null;
		this.line = -1;
		if (this.playing) {
			nextLine();
		}
	}

	private final void nextLine() {
		if (++this.line >= this.data.frameIds.length) {
			reset();
			return;
		}
		Actor speaker = this.data.actors[this.data.frameIds[this.line]];
		speaker.setState(this.data.frameParams[this.line], (byte) 0);
		StyledText text = this.data.texts[this.line];
		// Fits the characters into 190 pixels per row and rounds up: with charWidth 12 that is 15
		// per row, so 31 characters need 3 rows.
		int perLine = 190 / FontSize.charWidth;
		int lines = (text.plainChars.length + perLine - 1) / perLine;
		UiDrawer.setBox(text, speaker.align == 0 ? 15 : 25, 60, 200, lines * FontSize.lineHeight + 8);
	}

	public final int handleKey(byte key) {
		switch (key) {
		case 17:
		case 18:
		case 19:
			if (this.playing) {
				nextLine();
			}
			break;
		}
		// Always -1, whether or not the key moved on a line.
		return -1;
	}

	public final void update() {
		if (!this.playing) {
			return;
		}
		for (int i = 0; i < this.data.actors.length; i++) {
			this.data.actors[i].update();
		}
	}

	public final void paint(TextGraphics g) {
		if (!this.playing) {
			return;
		}
		for (int i = 0; i < this.data.actors.length; i++) {
			this.data.actors[i].paint(g);
		}
		UiDrawer.drawBox(g);
	}

	public final void reset() {
		this.playing = false;
		this.data = null;
		UiDrawer.setBox(null, 0, 0, 0, 0);
	}
}
