package ads.mediation;

import android.content.Context;

/**
 * Receives a {@link Context}.
 */
public interface ContextAwareInitializer {

  /**
   * Passes the context to use.
   *
   * @param context the context to use
   */
  void attachContext(Context context);
}
