package ads.mediation;

/**
 * Listener for immersive mode changes.
 */
public interface ImmersiveModeListener {

  /**
   * Called to notify of an immersive mode change.
   */
  void onImmersiveModeUpdated(boolean isImmersiveModeEnabled);
}
