package ads.mediation;

import com.google.android.gms.ads.internal.client.g3_2;

/**
 * Provides a {@link g3_2} instance.
 */
public interface VideoControllerProvider {
  /**
   * Returns {@link g3_2} instance
   */
  g3_2 getVideoController();
}
