/*
 * Static helpers for loading images and raw resource bytes, for testing whether rectangles
 * overlap, for running a stage's load steps and for releasing game objects. The loaders print a
 * message and return null on failure.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Resource and lifecycle helpers.
 */
public final class ResourceLoader {
	private ResourceLoader() {
	}

	public static final Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			System.out.println("Error Loading Image : " + path);
			return null;
		}
	}

	/**
	 * Reads a whole resource; with cache false, nothing is kept after the call.
	 */
	public static final byte[] loadBytes(String path, boolean cache) {
		// A missing path gives a null stream, which is reported and turned into a null result.
		InputStream in = ResourceLoader.class.getResourceAsStream(path);
		if (in == null) {
			System.out.println("Error Loading Data : " + path);
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static final boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Edges that only touch don't count: x1=0, w1=10 and x2=10 fail because 10 < 10 is false.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Runs the stage's load steps from 0 until one reports completion.
	 */
	public static final void register(Stage stage) {
		// Steps run as 0, 1, 2 and so on, and the loop ends only when loadStep returns true.
		for (int step = 0; !stage.loadStep(step); step++)
			;
	}

	public static final void release(GameObject object) {
		if (object != null) {
			object.release();
		}
	}

	public static final void release(Object[] objects) {
		if (objects == null) {
			return;
		}
		for (int i = 0; i < objects.length; i++) {
			if (objects[i] instanceof GameObject) {
				((GameObject) objects[i]).release();
			}
			// Every slot is nulled, GameObject or not, so the array is emptied in place.
			objects[i] = null;
		}
	}
}
