package feature;

/**
 * A feature that a remote endpoint may offer; its string form is its name.
 */
public class Feature {
    private final String name;

    public Feature(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
