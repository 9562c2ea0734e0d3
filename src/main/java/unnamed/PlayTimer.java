/*
 * Measures play time in milliseconds, adding the span since startTime on each accumulate call
 * unless paused; resume moves startTime to now, so the paused span is not counted.
 */
package unnamed;

public final class PlayTimer {

    private long startTime;
    private long elapsedMs;
    private boolean paused;

    public void resume() {
        paused = false;
        startTime = System.currentTimeMillis();
    }

    public void accumulate() {
        if (paused) {
            return;
        }
        final long now = System.currentTimeMillis();
        this.elapsedMs += now - startTime;
        startTime = now;
    }

    /**
     * Whole seconds, with the remainder dropped.
     */
    public long getSeconds() {
        return this.elapsedMs / 1000;
    }

    public void reset() {
        this.startTime = System.currentTimeMillis();
        elapsedMs = 0;
    }

    public void pause() {
        this.paused = true;
    }
}
