/*
 * UI callbacks a presenter calls on its screen: loading and progress, errors, dialogs and
 * messages, network state, sync and data refresh. BaseFragment implements them, forwarding most to
 * its BaseActivity.
 */
package app.ui.base;

public interface ViewCallbacks {

  void hideLoading();

  void onPoorNetwork();

  void dismissLoading();

  /**
   * source and code travel with title and message, the same four values onApiError takes.
   */
  void showDialog(String source, String code, String title, String message);

  /**
   * This form carries the failure itself alongside the text, unlike the four-string form below.
   */
  void showError(String message, String title, Throwable t);

  /** Logs the error under its tag and name and tells the user: the title and message, or the defaults. */
  void showError(String tag, String errorName, String title, String message);

  void showProgress();

  void hideProgress();

  void onLoadingFinished();

  void showMessage(String message);

  void onIdle();

  void refreshScreen();

  void onDataLoaded();

  void showImage(String image);

  void onFlagChanged(Boolean showLabourServicesFlag);

  void updateToolbar(String functionalLocation, String brandText, boolean pushProteusEnabled);

  void onContentUpdated();

  void onNetworkStatusChanged(boolean isReachable, boolean isHighLatency, String flag);

  void onNetworkUnavailable();

  void onWarning(String info);

  void onViewRefreshed();

  void showToast(String message);

  void showLoading();

  void onApiError(String source, String code, String title, String message);

  void onDatabaseError(String source, String message, Throwable t);

  void openLoginScreen();

  void onTransactionDataSynced(Boolean synced);

  void startSync(boolean needProgress, boolean doToken, String actUrl);

  void showNetworkCheckProgress();

  void hideNetworkCheckProgress();

  void onNetworkGood();

  void showPoorNetworkMessage();

  void showNoInternetMessage();

  void onMetadataDownloaded(String userName);
}
