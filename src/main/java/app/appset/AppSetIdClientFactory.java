package app.appset;

import android.content.Context;

import com.google.android.gms.internal.appset.zzr;

/** 客户端获取AppSetId类 */
public final class AppSetIdClientFactory {

  private AppSetIdClientFactory() {
    // Prevent instantiation of utility class.
  }

  /** 通过应用上下文创建 {@link AppSetIdClient}. */
  public static AppSetIdClient create(Context context) {
    // Each call returns a new client; none is cached or shared.
    return new zzr(context);
  }

}
