package ads.mediation;

/**
 * Lifecycle callbacks of an activity.
 */
@Deprecated
public interface MediationActivityCallbacks extends ActivityLifecycleListener {

  /**
   * Called when the activity is paused.
   */
  void onPause();

  /**
   * Called when the activity is resumed.
   */
  void onResume();

  /**
   * Called when the activity is destroyed.
   */
  void onDestroy();
}
