package unnamed;

public interface GameComponent extends Component {
}
