package ads.mediation;

/**
 * A {@link ViewProvider} that tells whether its view has been rendered.
 */
@Deprecated
public interface RenderedViewProvider extends ViewProvider {
  /**
   * @return {@code true} if the view has been rendered.
   */
  boolean hasRenderedView();
}
