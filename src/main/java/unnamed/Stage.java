package unnamed;

public interface Stage extends Component {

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
