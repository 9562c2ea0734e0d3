package unnamed;

/**
 * A message over a screen. Type 1 asks yes or no: the left soft key or fire answers 0 (yes), the
 * right soft key -2 (no). Type 0 informs: those three keys close it with -2. Other keys answer -1.
 */
public final class MessageBox {
	private String text = null;
	private byte type;

	public final void show(String[] lines, byte type) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			buffer.append(lines[i]);
		}
		this.text = buffer.toString();
		this.type = type;
	}

	public final int handleKey(byte key) {
		switch (key) {
		case 17:
		case 19:
			return this.type == 1 ? 0 : -2;
		case 18:
			return -2;
		default:
			return -1;
		}
	}

	public final void paint(TextGraphics g) {
		g.setColor(Assets.textColor);
		if (this.type == 1) {
			UiDrawer.drawConfirmBox(g, this.text, 30, 120, 180, 0);
		} else {
			UiDrawer.drawCenteredTip(g, this.text);
		}
	}
}
