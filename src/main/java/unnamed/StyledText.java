package unnamed;

import java.util.Vector;

/**
 * A data text with its colour markup taken out: "<c=RRGGBB>words</c>" colours the words.
 */
public final class StyledText {
	public char[] plainChars = null;
	/** {start, end, colour} of each coloured run, in plainChars. */
	public int[][] tagRanges = null;

	public StyledText(String text) {
		StringBuffer plain = new StringBuffer();
		Vector tags = new Vector();
		int i = 0;
		while (i < text.length()) {
			int open = text.indexOf("<c=", i);
			int close = open < 0 ? -1 : text.indexOf("</c>", open);
			int end = open < 0 ? -1 : text.indexOf('>', open);
			if (close < 0 || end < 0 || end > close) {
				plain.append(text.substring(i));
				break;
			}
			plain.append(text.substring(i, open));
			int start = plain.length();
			plain.append(text.substring(end + 1, close));
			tags.addElement(new int[] { start, plain.length(), Integer.parseInt(text.substring(open + 3, end), 16) });
			i = close + 4;
		}
		this.plainChars = plain.toString().toCharArray();
		this.tagRanges = new int[tags.size()][];
		tags.copyInto(this.tagRanges);
	}
}
