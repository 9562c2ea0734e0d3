package unnamed;

public final class MissionInfo {
    public byte[][] targets = null;
    public byte[][] givenShells = null;
    public byte[][] fish = null;
    public byte type;
    public byte[] shopShells = null;
    public int prize;
	public StyledText explain = null;
	public int time;
    private int fishCount;

    /**
     * Stores the fish to spawn ({fishIndex, lane, count}) and adds up their counts.
     */
    public void setFish(final byte[][] fish) {
        this.fish = fish;
        for (int i = 0; i < fish.length; i++) {
            // Column 2 is the count: {{3,1,4},{5,0,2}} adds 6 to fishCount, on top of whatever it
            // already holds.
            fishCount += fish[i][2];
        }
    }
}
