package unnamed;

/**
 * A key handler that can also be reset and loaded in steps.
 */
public interface Stage extends KeyHandler {

    /**
     * Resets this stage.
     */
    void reset();

    /**
     * Performs one loading step of this stage.
     *
     * @param step the step index
     */
    boolean loadStep(int step);
}
