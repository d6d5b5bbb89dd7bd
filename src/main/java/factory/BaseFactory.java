package factory;

/**
 * Builds a product P from a model M and options O. X names the model family and is not used
 * when building.
 */
public abstract class BaseFactory<P, O, X, M> {

    protected abstract O createOptions();

    public abstract P create(M model, O options);

    /**
     * Each call gets its own fresh options from createOptions.
     */
    public P create(M model) {
        return create(model, createOptions());
    }
}
