/*
 * Caches UI images by bare name: the first request loads /res/ui/ plus the name through
 * ResourceLoader, and later requests get the stored Image.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The images of /res/ui/, cached by name, and the colours of the interface.
 */
public final class Assets {
	public static final int textColor = 0x3A1F04;
	public static final int boxColor = 0xFFF1C8;
	public static final int boxBorderColor = 0xF2B84B;
	public static final int titleColor = 0xFFFFFF;
	private static final Hashtable images = new Hashtable();

	private Assets() {
	}

	public static final Image loadImage(String name) {
		Image image = (Image) images.get(name);
		if (image == null) {
			image = ResourceLoader.loadImage("/res/ui/" + name);
			// A failed load is not cached, so the next call tries again.
			if (image != null) {
				images.put(name, image);
			}
		}
		return image;
	}
}
