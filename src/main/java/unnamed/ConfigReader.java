/*
 * Loads the text resource once into lines at construction; each lookup hands that whole line array
 * and the key to ConfigParser.
 */
package unnamed;

/**
 * A key=value text resource, answered through ConfigParser.
 */
public final class ConfigReader {
	private String[] lines = null;

	public ConfigReader(String path) {
		this.lines = new TextLoader().load(path);
	}

	public final int getInt(String key) {
		return ConfigParser.getInt(this.lines, key);
	}

	public final String getString(String key) {
		return ConfigParser.findValue(this.lines, key);
	}

	public final String[] getStringArray(String key) {
		return ConfigParser.getStringArray(this.lines, key);
	}
}
