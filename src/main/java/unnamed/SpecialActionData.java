package unnamed;

/**
 * One film script: for each line the speaking actor, the action it plays and the text it says.
 */
public final class SpecialActionData {
	public int[] frameIds = null;
	public int[] frameParams = null;
	public StyledText[] texts = null;
	public Actor[] actors = null;
}
