/*
 * Pairs a c_2 value with a Bundle in final fields set only by the constructor; the getters return
 * those same references, so edits to the Bundle are shared.
 */
package ads.mediation;

import android.os.Bundle;

/**
 * Holds a value and its server parameters.
 */
public class ParameterHolder {
  public static final String parameterKey = "parameter";

  private final com.google.android.gms.ads.c_2 adSize;
  private final Bundle extras;

  public ParameterHolder(com.google.android.gms.ads.c_2 adSize, Bundle extras) {
    this.adSize = adSize;
    this.extras = extras;
  }

  public com.google.android.gms.ads.c_2 getAdSize() {
    return adSize;
  }

  public Bundle getExtras() {
    return extras;
  }
}
