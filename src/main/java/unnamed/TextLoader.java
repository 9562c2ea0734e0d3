/*
 * Reads a resource character by character as UTF-8, splitting at each \n and dropping \r, so
 * Windows line ends leave no trailing character.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads a UTF-8 text resource as lines.
 */
public final class TextLoader {
	public final String[] load(String path) {
		Vector lines = new Vector();
		try {
			InputStream in = getClass().getResourceAsStream(path);
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			while ((c = reader.read()) != -1) {
				if (c == '\n') {
					lines.addElement(line.toString());
					line.setLength(0);
				} else if (c != '\r') {
					line.append((char) c);
				}
			}
			// A last line without a closing \n is kept; an empty one is not.
			if (line.length() > 0) {
				lines.addElement(line.toString());
			}
			reader.close();
		} catch (Exception e) {
			// On any failure, including a missing resource (the reader throws on a null stream),
			// the lines read so far are still returned, possibly none.
			System.out.println("Error Loading Text : " + path);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
