package app.ui.base;

/**
 * UI hooks a presenter may call. BaseFragment implements most of them by forwarding to its
 * BaseActivity.
 */
public interface ViewCallbacks {

  void hideLoading();

  void onPoorNetwork();

  void dismissLoading();

  void showDialog(String message, String okLabel, String cancelLabel, String title);

  void showError(String message, String okLabel, Throwable t);

  void onLoadingFinished();

  void showMessage(String message);

  void onIdle();

  void refresh2();

  void onDataLoaded();

  void showImage(String image);

  void onFlagChanged(Boolean showLabourServicesFlag);

  void updateToolbar(String functionalLocation, String brandText, boolean pushProteusEnabled);

  void onContentUpdated();

  void onNetworkStatusChanged(boolean isReachable, boolean isHighLatency, String flag);

  void onNetworkUnavailable();

  void onWarning(String info);

  void onViewRefreshed();
}
