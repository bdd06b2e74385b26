package app.appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;

/** 获取AppSetId的客户端 */
public interface AppSetIdClient {

  /**
   * 检索AppSetIdInfo。
   *
   * <p>返回的 {@link Task} 成功时提供 {@link AppSetIdInfo} 实例，失败时提供错误。
   */
  Task<AppSetIdInfo> getAppSetIdInfo();
}
