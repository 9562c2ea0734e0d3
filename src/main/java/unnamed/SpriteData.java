package unnamed;

public final class SpriteData {
    public byte[][] frames = (byte[][]) null;
    public byte[][] layers = (byte[][]) null;
    public byte[][] cells = (byte[][]) null;
    public byte type;
    public byte[] palette = null;
    public int frameDelay;
	public StyledText owner = null;
	public int extraData;
    private int totalWidth;

    /**
     * Stores the cell data and adds up the third value of every cell.
     */
    public void setCells(final byte[][] frameMetaData) {
        this.cells = frameMetaData;
        for (int i = 0; i < frameMetaData.length; i++) {
            totalWidth += frameMetaData[i][2];
        }
    }
}
