package mvp;

/**
 * Presenter of the deform container view. The container keeps one presenter per panel instead,
 * so none is set through this type.
 */
public interface DeformerPresenter {
}
