package ads.mediation;

import android.content.Context;

/**
 * Performs initialization work with a {@link Context}.
 */
public interface AdInitializer {
  /**
   * Performs initialization work.
   *
   * @param context the context to use
   */
  void initialize(Context context);
}
