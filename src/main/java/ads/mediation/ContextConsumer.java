package ads.mediation;

import android.content.Context;

/**
 * Receives a {@link Context}.
 */
public interface ContextConsumer {

  /**
   * Passes the context to use.
   *
   * @param context the context to use
   */
  void setContext(Context context);
}
