package ads.mediation;

import android.view.View;

/**
 * Provides a {@link View} instance.
 */
public interface ViewProvider {
  /**
   * Returns the {@link View View} of this object.
   */
  View getView();
}
