/*
 * Maps UploadStatus ordinals to case numbers 1 to 7 in the order assigned below, so NETWORK_ERROR
 * gives 1 and SUCCESS gives 7.
 */
package app.settings.upload;

import com.datadog.android.core.internal.net.UploadStatus;

public final class UploadStatusSwitchMap {

  /**
   * Sizing by values().length keeps every ordinal in range, and a status not listed here reads 0,
   * the int array default.
   */
  public static final int[] $SwitchMap$com$datadog$android$core$internal$net$UploadStatus =
      new int[UploadStatus.values().length];

  static {
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.NETWORK_ERROR.ordinal()] = 1;
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.INVALID_TOKEN_ERROR.ordinal()] = 2;
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.HTTP_REDIRECTION.ordinal()] = 3;
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.HTTP_CLIENT_ERROR.ordinal()] = 4;
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.HTTP_SERVER_ERROR.ordinal()] = 5;
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.UNKNOWN_ERROR.ordinal()] = 6;
    $SwitchMap$com$datadog$android$core$internal$net$UploadStatus[UploadStatus.SUCCESS.ordinal()] = 7;
  }

}
