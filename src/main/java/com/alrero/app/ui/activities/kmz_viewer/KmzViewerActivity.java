/*
 * Shows a route of points on a Google map, with one marker per point, a polyline joining them in
 * list order, a completion counter and a swipeable card pager, and opens a sub page for the point
 * whose card is touched. onCreate reads the intent extras and initViews builds the presenter and
 * requests the map, and onMapReady then adds markers, pager, route line and camera bounds. Markers
 * live in a SparseArray keyed by each point's position in the model's route list, and
 * selectedIndex is the shared cursor that marker clicks, card touches and sub page results all
 * use. Sub page results are either saved through the presenter or rolled back from a JSON snapshot
 * of the presenter's page state.
 */
package com.alrero.app.ui.activities.kmz_viewer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alrero.app.R;
import com.alrero.app.app.ZApplication;
import com.alrero.app.ui.activities.kmz_viewer.pointlist.MapPointListActivity;
import com.alrero.app.ui.activities.sub_page_def.SubPageDefActivity;
import com.alrero.app.ui.base.BaseActivity;
import com.alrero.isac_platform_sdk.data.models.WorkflowActionsMenuModel;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzRouteMarkerModel;
import com.alrero.isac_platform_sdk.data.models.kmz_viewer.KmzViewerModel;

import app.ui.binding.KmzViewerBinding;
import app.ui.points.KmzRoutePresenter;
import app.ui.points.KmzRouteView;
import app.ui.points.PointTouchDelegate;
import app.ui.points.RoutePagerAdapter;
import app.util.CardPageTransformer;
import app.util.ErrorReporter;
import app.util.ImageUtils;
import app.media.upload.SyncManager;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;
import app.util2.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.logging.TimberLogger;

public class KmzViewerActivity extends BaseActivity implements KmzRouteView, OnMapReadyCallback, PointTouchDelegate {

  private KmzRoutePresenter<KmzRouteView> presenter;
  private KmzViewerModel model;
  private View mapView;
  private GoogleMap googleMap;
  /**
   * selectedIndex is a position in model.getRouteMarkerList(), or -1 when nothing is selected;
   * iconSizePx is set each time a downloaded bitmap is scaled for a marker.
   */
  private int selectedIndex, iconSizePx;
  private LatLngBounds.Builder boundsBuilder;
  /**
   * Keyed by the point's position in the route list, not by marker id, so points skipped for
   * missing coordinates leave gaps in the keys.
   */
  private SparseArray<Marker> markers;
  private String componentValueKey;
  /**
   * Maps an icon URL to every marker index still waiting for that download, so one URL shared by
   * many points is fetched only once.
   */
  private Map<String, ArrayList<MarkerIndexInfo>> pendingIconUrls;
  /**
   * Holds the Picasso targets until their callbacks run, because Picasso keeps only a weak
   * reference to a Target and an unreferenced one could be collected before the image arrives.
   */
  private final Set<Target> iconTargets = new HashSet<>();
  private RoutePagerAdapter pagerAdapter;
  /**
   * Snapshot of the presenter's page state taken before a sub page opens, used to roll back if
   * that sub page is cancelled.
   */
  private String routeJson;
  private KmzViewerBinding binding;
  /**
   * Passed on unchanged to each sub page as "isAutoSave".
   */
  private boolean autoSave = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!getAppBrand().isDefaultAppBrand()) {
      setStatusBarForOtherBrand();
    }
    binding = KmzViewerBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    Intent intent = getIntent();
    // Each extra is read only when present, so a missing extra leaves the field at its default
    // (null, or false for autoSave).
    if (intent.hasExtra("componentValueKey")) {
      componentValueKey = intent.getStringExtra("componentValueKey");
    }
    if (intent.hasExtra("kmzViewerModel")) {
      model = (KmzViewerModel) intent.getSerializableExtra("kmzViewerModel");
    }
    if(intent.hasExtra("isAutoSave")){
      autoSave=intent.getBooleanExtra("isAutoSave",false);
    }
    // Called after the extras are read because initViews checks model.isHideProgress().
    initViews();
  }

  @Override
  public void onMapReady(GoogleMap map) {
    googleMap = map;
    // Markers, polyline and listeners are all rebuilt from the model on each map callback, so the
    // map is cleared first to avoid duplicates.
    googleMap.clear();
    enableMyLocation();
    disableMapToolbar();
    // Markers and the pager are built before the listeners are attached, so marker clicks and page
    // changes can resolve indices against the filled markers array.
    addRouteMarkers();
    setupListeners();
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    // The presenter is told before the superclass handles the new configuration.
    presenter.handleConfigurationChange();
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onDestroy() {
    // References are dropped so pending icon callbacks find null markers and a null map and do
    // nothing instead of touching a destroyed screen.
    if(presenter!=null)
      presenter.onDetach();
    presenter=null;
    model=null;
    mapView=null;
    googleMap=null;
    boundsBuilder=null;
    markers=null;
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reapplies the brand toolbar background and title colour, which can change while another
    // screen is on top.
    onProjectRefreshed();
    setAutoSyncEnabled(false);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    presenter.setWorkflowInstanceId(null);
    presenter.setParentInstanceId(null);
    // Request code 13 is the sub page started by startSubPage.
    if (requestCode == 13) {
      if (resultCode == Activity.RESULT_OK) {
        // Sync is started here only when the sub page asked for asynchronous submission and a
        // network is present; otherwise the data waits for a later sync.
        if(data.getBooleanExtra("shouldSubmitAsynchronously",false)&&CommonUtils.isNetworkConnected())
          SyncManager.startSync(false);
        String subPageType = data.getStringExtra("subPageType");
        HashMap<String, Object> dataToAddOrUpdateInDataContext =
          (HashMap<String, Object>) data.getSerializableExtra("dataToAddOrUpdateInDataContext");
        // Point data is saved only for a sub page of type "KMZ" (compared ignoring case) that
        // returned a non-null data map, and it is stored against the point at selectedIndex.
        if (!TextUtils.isEmpty(subPageType)
          && subPageType.equalsIgnoreCase("KMZ")
          && dataToAddOrUpdateInDataContext != null) {
          presenter.saveRoutePointData(componentValueKey, dataToAddOrUpdateInDataContext,selectedIndex);
        }
        // Re-selects the point just submitted; an out-of-range selectedIndex or a missing model
        // throws here and is reported rather than crashing the result handling.
        try{
          presenter.selectRouteMarker(componentValueKey, model.getRouteMarkerList().get(selectedIndex));
        }catch(Exception exception){
          new ErrorReporter(KmzViewerActivity.class.getSimpleName(), "APP_EXCEPTION", "Error occurred while finding Kmz recently updated point.", exception).handle();
        }
        // Other components listening on the local broadcast manager learn that one point was
        // submitted.
        Intent pointSubmittedIntent = new Intent("kmzOnePointSubmitSuccessful");
        pointSubmittedIntent.putExtra("isKmzPointSubmitted",true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pointSubmittedIntent);
        TimberLogger.logInfo("%s: sending broadcast for kmz point completion", KmzViewerActivity.class.getSimpleName());
      } else if (resultCode == Activity.RESULT_CANCELED) {
        // A cancelled sub page puts the presenter back to the state captured in routeJson just
        // before the sub page opened.
        restoreFromJson();
      }
    }
    else if(requestCode==1003){
      if(data==null)
        return;
      KmzRouteMarkerModel selectedMarkerModel= (KmzRouteMarkerModel) data.getSerializableExtra("kmzViewerModel");
      if(selectedMarkerModel==null)
        return;
      // The route is drawn to the chosen point only when it has coordinates; the true flag passed
      // here differs from the false used for pager swipes.
      if(selectedMarkerModel.getMarkerLatitude()!=null && selectedMarkerModel.getMarkerLongitude()!=null) {
        presenter.drawRoute(markers, selectedMarkerModel.getMarkerId(), true);
      }
    }
  }

  @Override
  public void onStringResourcesFetched() {
    updateTitle();
    binding.kmzPointLayout.tvPointCompleted.setText(presenter.getLocalizedString("pointsCompleted"));
    binding.kmzPointLayout.tvOf.setText(presenter.getLocalizedString("of"));
    binding.kmzPointLayout.progressBarWorkflow.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void onConnectivityStateChanged(boolean isConnected) {
    // The base class is informed first, then the banner in this layout is shown or hidden to
    // match.
    onInternetConnectivityChanged(isConnected);
    updateInternetStatusBanner(binding.internet.containerLayout,
      binding.internet.statusText, isConnected);
  }

  @Override
  public void onProjectRefreshed() {
    setToolbarBackground(binding.toolbar.toolbar);
    applyToolbarTitleColor(binding.toolbar.toolbarTitle);
  }

    /**
    * Saves the presenter's page state as JSON so that it can be restored
    * when the sub page is cancelled.
    * */
  private void saveRouteJson() {
    Gson gson = new Gson();
    routeJson = gson.toJson(presenter.getPageState());
  }

  private void restoreFromJson() {
    // Gson rebuilds the snapshot as a raw HashMap, so nested objects come back as maps rather than
    // their original model types.
    presenter.restoreState(new Gson().fromJson(routeJson, HashMap.class));
  }

  /**
   * Callback from presenter.downloadMedia; a map holding "mediaUri" means the file is ready and
   * the icon is applied on the UI thread, while the "error" values "FILE_SIZE_TOO_LARGE" and
   * "FAILED_TO_DOWNLOAD_MEDIA" are only logged, leaving the marker with the plain pin it was given
   * in addMarkerAt.
   */
  private void onIconDownloaded(
    int markerIndex, String iconUrl, MarkerOptions options, Map mediaDataMap) {
    try {
      if (mediaDataMap != null && mediaDataMap.containsKey("mediaUri")) {
        // Marker changes must run on the main thread, and the download callback is not assumed to
        // arrive there.
        runOnUiThread(() -> applyDownloadedIcon(mediaDataMap, markerIndex, iconUrl, options));
      }else if(mediaDataMap != null && mediaDataMap.containsKey("error")
      && (mediaDataMap.get("error") instanceof String) && ("FILE_SIZE_TOO_LARGE".equals(mediaDataMap.get("error")) || "FAILED_TO_DOWNLOAD_MEDIA".equals(mediaDataMap.get("error")))){
        TimberLogger.logInfo("%s: Unable to download marker icon as file size is too large or due to some error.",
            KmzViewerActivity.class.getSimpleName());
      }
    } catch (Exception exception) {
      new ErrorReporter(
              KmzViewerActivity.class.getSimpleName(),
              "APP_EXCEPTION",
              "Error occurred while downloading marker icon.",
              exception)
          .handle();
    }
  }

  private void applyDownloadedIcon(
    Map mediaDataMap, int markerIndex, String iconUrl, MarkerOptions options) {
    // The key name and the Uri type come from the media download result map built by the
    // presenter.
    Uri markerIconUri = (Uri) mediaDataMap.get("mediaUri");
    if (markerIconUri == null) {
      TimberLogger.logWarning(
          "%s: markerIconUri is null, can't set the downloaded pin icon",
          KmzViewerActivity.class.getSimpleName());
    } else {
      // Every marker waiting for this iconUrl is updated, not just the one whose index started the
      // download.
      if (markerIndex >= 0) {
        if (pendingIconUrls.containsKey(iconUrl) && (pendingIconUrls.get(iconUrl) != null)) {
          ArrayList<MarkerIndexInfo> markerIndexInfos = pendingIconUrls.get(iconUrl);
          for (int i = 0; i < markerIndexInfos.size(); i++) {
            // each waiting marker keeps its own position and title
            Marker existingMarker = markers != null ? markers.get(markerIndexInfos.get(i).markerIndex) : null;
            // When no marker exists yet at that index, the options from the first requester are
            // used, which carry that requester's position and title.
            MarkerOptions markerOptions = existingMarker != null
                ? new MarkerOptions().position(existingMarker.getPosition()).title(existingMarker.getTitle())
                : options;
            // The bitmap is decoded again from the same file for each waiting marker, so each
            // marker gets its own scaled copy.
            setMarkerIcon(
                markerIndexInfos.get(i).markerIndex,
                markerOptions,
                ImageUtils.loadBitmapFromUri(markerIconUri));
            // Marks the entry as done; the list stays in pendingIconUrls, so a later addMarkerAt
            // for the same URL joins this list and does not start another download.
            pendingIconUrls.get(iconUrl).get(i).loaded = true;
          }

        } else {
          TimberLogger.logWarning(
              "%s: pendingIconUrls doesn't containsKey:%s",
              KmzViewerActivity.class.getSimpleName(), iconUrl);
        }
      } else {
        TimberLogger.logWarning(
            "%s: markerArrayIndex is 0, can't set the downloaded pin icon",
            KmzViewerActivity.class.getSimpleName());
      }
    }
  }

  /**
   * Clicks are throttled by CommonUtils.isClickAllowed; a marker with no matching route point
   * gives index -1, which hides the card pager in selectMarker.
   */
  private boolean onMarkerClick(Marker marker) {
    if (CommonUtils.isClickAllowed()) {
      selectedIndex = indexOfMarker(marker);
      if (marker == null || marker.getPosition() == null) {
        TimberLogger.logWarning(
            "%s: cannot zoom as either marker or it's position is null.",
            KmzViewerActivity.class.getSimpleName());
      } else {
        moveCameraTo(marker.getPosition());
      }
      selectMarker(marker);
    }
    // Returning false lets the map also run its default click behaviour, centring on the marker
    // and opening its info window.
    return false;
  }

  private void updateTitle() {
    if (model == null) {
      return;
    }
    if (!TextUtils.isEmpty(model.getTitle())) {
      binding.toolbar.toolbarTitle.setText(model.getTitle());
    }
  }

  /**
   * The adapter receives this activity as its PointTouchDelegate, so touching a card calls
   * onPointTouched.
   */
  private void setupPager(List<KmzRouteMarkerModel> routeList) {
    pagerAdapter = new RoutePagerAdapter(getSupportFragmentManager(), routeList, this);
    binding.kmzPointPager.setAdapter(pagerAdapter);
    binding.kmzPointPager.setPageTransformer(
        false, new CardPageTransformer(binding.kmzPointPager, pagerAdapter));
    // Keeps one card on each side of the current one loaded, which the card transformer can draw
    // while swiping.
    binding.kmzPointPager.setOffscreenPageLimit(1);
  }

  /**
   * Only the pager's visibility changes; which card is shown is set by setCurrentItem in
   * selectMarker.
   */
  private void showCard(KmzRouteMarkerModel markerModel) {
    binding.kmzPointPager.setVisibility(View.VISIBLE);
  }

  private void onBackClicked(View view) {
    finishIfReady();
  }

  /**
   * Throttled like other clicks so a double tap on back does not call finish twice.
   */
  private void finishIfReady() {
    if (CommonUtils.isClickAllowed()) {
      finish();
    }
  }

  private void setupListeners() {
    googleMap.setOnMarkerClickListener(this::onMarkerClick);
    binding.kmzPointPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {
            // ignored
          }

          @Override
          public void onPageSelected(int position) {
            // Swiping to a card draws the route to that card's point, with false as the flag,
            // unlike the point list result.
            if (model.getRouteMarkerList() == null) {
              return;
            }
            // Guards against a pager position beyond the route list, for example if the adapter
            // holds more pages than the model.
            if (position < model.getRouteMarkerList().size()) {
              presenter.drawRoute(markers, model.getRouteMarkerList().get(position).getMarkerId(),false);
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {
            // ignored
          }
        });
  }

  /**
   * Requires selectedIndex to be set before the call; callers set it from indexOfMarker.
   */
  private void selectMarker(Marker marker) {
    if (marker == null || model == null || model.getRouteMarkerList() == null) {
      return;
    }
    if (model.getRouteMarkerList().size() <= 0) {
      return;
    }
    // A marker that is not in the route list hides the cards instead of showing an unrelated one.
    if (selectedIndex < 0) {
      binding.kmzPointPager.setVisibility(View.GONE);
      return;
    }
    // Example: with 5 points and selectedIndex 2 the pager jumps to the third card and then the
    // pager is made visible.
    if (selectedIndex < model.getRouteMarkerList().size()) {
      binding.kmzPointPager.setCurrentItem(selectedIndex);
    }
    showCard(model.getRouteMarkerList().get(selectedIndex));
  }

  @Override
  public void setMarkerSelected(@NonNull Marker marker, boolean selectCard) {
    if (!selectCard) {
      moveCameraTo(marker.getPosition());
      marker.showInfoWindow();
    } else {
      moveCameraTo(marker.getPosition());
      marker.showInfoWindow();
      selectedIndex = indexOfMarker(marker);
      selectMarker(marker);
    }
  }

  /**
   * Any marker already at this index is removed before a new one is added, so each index keeps at
   * most one marker on the map.
   */
  private void setDefaultMarkerIcon(
      int markerIndex, MarkerOptions options, @DrawableRes int iconResId) {
    if (markers != null && markers.get(markerIndex) != null) {
      markers.get(markerIndex).remove();
    }
    if (options != null) {
      options.icon(ImageUtils.getMarkerIcon(this, iconResId));
      addMarkerToMap(markerIndex, options);
    }
  }

  /**
   * A null bitmap falls back to the bundled ic_loc_point drawable; a non-null one is scaled to a
   * 24dp square without filtering, ignoring its aspect ratio.
   */
  private void setMarkerIcon(int markerIndex, MarkerOptions options, Bitmap icon) {
    if (markers != null && markers.get(markerIndex) != null) {
      markers.get(markerIndex).remove();
    }
    if (options != null) {
      if (icon != null) {
        iconSizePx = (int) CommonUtils.dpToPx(this, 24);
        int width = iconSizePx;
        int height = iconSizePx;
        options.icon(
            BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(icon, width, height, false)));
      } else {
        options.icon(ImageUtils.getMarkerIcon(this, R.drawable.ic_loc_point));
      }
      addMarkerToMap(markerIndex, options);
    }
  }

  @Override
  public void updateRouteProgress(int totalPoints, int completedPoints) {
    binding.kmzPointLayout.progressBarWorkflow.progressBar.setMax(totalPoints);
    binding.kmzPointLayout.progressBarWorkflow.progressBar.setProgress(completedPoints);
    binding.kmzPointLayout.tvPointCompletedValue.setText(String.valueOf(completedPoints));
    binding.kmzPointLayout.tvTotalPointValue.setText(String.valueOf(totalPoints));
  }

  private void moveCameraTo(LatLng latLng) {
    if (googleMap == null) {
      TimberLogger.logWarning(
          "%s: cannot zoom as googleMap object is null.", KmzViewerActivity.class.getSimpleName());
    } else {
      // Zoom level 17 is used for every single-point focus, whatever the current zoom.
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0F));
    }
  }

  /**
   * Builds every marker, the card pager, the polyline and the initial camera in one pass over the
   * route list, in that order.
   */
  private void addRouteMarkers() {
    if (model == null
        || model.getRouteMarkerList() == null
        || model.getRouteMarkerList().size() <= 0) {
      TimberLogger.logWarning(
          "%s: Unable to add all KMZ markers on map as the either KmzViewerModel is null or KmzViewerModel.getRouteMarkerList() is null or empty.",
          KmzViewerActivity.class.getSimpleName());
      return;
    }

    List<LatLng> routePoints = new ArrayList<>();
    // The index advances for every point, even one skipped for missing coordinates, so marker
    // keys, pager positions and list positions stay aligned.
    int markerIndex = 0;
    int completedMarkerCount = 0;
    for (KmzRouteMarkerModel routeMarkerModel : model.getRouteMarkerList()) {
      if (routeMarkerModel.getMarkerLatitude() != null
          && routeMarkerModel.getMarkerLongitude() != null) {
        LatLng markerLatLng =
            new LatLng(
                ConversionUtils.toDouble(routeMarkerModel.getMarkerLatitude()),
                ConversionUtils.toDouble(routeMarkerModel.getMarkerLongitude()));
        routePoints.add(markerLatLng);
        addMarkerAt(markerIndex, markerLatLng, routeMarkerModel.getMarkerIconUrl(),routeMarkerModel.getMarkerTitle());
      } else {
        TimberLogger.logWarning(
            "%s: Unable to add KMZ route marker on map as the marker latitude and/or longitude is null.",
            KmzViewerActivity.class.getSimpleName());
      }
      // Points without coordinates still count towards the total and, when completed, towards the
      // completed count.
      if (isRouteMarkerCompleted(routeMarkerModel)) {
        completedMarkerCount = completedMarkerCount + 1;
      }
      markerIndex++;
      // Set after the increment, so the first point is labelled "1 - ", the second "2 - ", and so
      // on.
      routeMarkerModel.setIndexNumber(markerIndex + " - ");
    }
    updateRouteProgress(model.getRouteMarkerList().size(), completedMarkerCount);
    setupPager(model.getRouteMarkerList());
    // The line joins only points that have coordinates, in list order.
    drawRoute(routePoints);
    // Runs after all synchronous marker additions so the bounds cover them; markers that arrive
    // later through icon callbacks do not move the camera again.
    zoomToMarkers();
  }

  private void zoomToMarkers() {
    if (googleMap == null || markers == null || markers.size() == 0) {
      return;
    }
    // The bounds update is given the full screen width and height, so it can be applied before the
    // map view has been laid out, with 24dp padding on each side.
    final int padding = (int) CommonUtils.dpToPx(ZApplication.getAppContext(), 24);
    final CameraUpdate cameraUpdate =
        CameraUpdateFactory.newLatLngBounds(
            boundsBuilder.build(),
            getResources().getDisplayMetrics().widthPixels,
            getResources().getDisplayMetrics().heightPixels,
            padding);
    googleMap.moveCamera(cameraUpdate);
  }

  public static boolean isRouteMarkerCompleted(KmzRouteMarkerModel markerModel) {
    // The match is exact and case-sensitive, so "completed" or a null status counts as not
    // completed.
    return markerModel.getStatus() != null && markerModel.getStatus().equals("Completed");
  }

  /**
   * Picks one of three icon sources: a local cache or a presenter download for URLs accepted by
   * MediaUtils.isAmazonUrl, Picasso for other URLs, or the bundled default when no URL is given.
   */
  private void addMarkerAt(int markerArrayIndex, LatLng markerLatLng,String markerIconPath,String markerTitle) {
    if (markerLatLng != null) {
      MarkerOptions options = new MarkerOptions().position(markerLatLng);
      // Without a title the marker's info window shows the LatLng's toString text instead.
      if (TextUtils.isEmpty(markerTitle)) {
        TimberLogger.logWarning(
            "%s: markerTitle is null or empty String, set default title as %s %d.",
            "lat and lng for markerArrayIndex:", KmzViewerActivity.class.getSimpleName(), markerArrayIndex);
        options.title(markerLatLng.toString());
      } else {
        options.title(markerTitle);
      }
        if(!TextUtils.isEmpty(markerIconPath)){
            if(MediaUtils.isAmazonUrl(markerIconPath)){
                String fileName=MediaUtils.buildKeyForUrl(markerIconPath,true,presenter.getCurrentProjectId(),presenter.getInstanceId(),"",4);
                // The cache lookup uses the same key that loadAwsIcon later passes as the file
                // name for the download, so a finished download is found here next time.
                File localMediaFile=presenter.getCachedFile(fileName,4,true);
                // A cached file is applied at once, which already adds the marker, so the fallback
                // add below is skipped.
                if(localMediaFile.exists()){
                    Uri localUri=Uri.fromFile(localMediaFile);
                    setMarkerIcon(markerArrayIndex,options, ImageUtils.loadBitmapFromUri(localUri));
                }else{
                    // Created lazily, so it stays null when no icon needs downloading.
                    if(pendingIconUrls == null) pendingIconUrls = new HashMap<>();
                    ArrayList<MarkerIndexInfo> markerIndexInfos;
                    // Only the first marker for a URL starts the download; later ones with the
                    // same URL just join its waiting list.
                    if(pendingIconUrls.containsKey(markerIconPath) && pendingIconUrls.get(markerIconPath)!= null) {
                        markerIndexInfos = pendingIconUrls.get(markerIconPath);
                    }
                    else{
                        markerIndexInfos=new ArrayList<>();
                        loadAwsIcon(markerArrayIndex,options,markerIconPath,fileName);
                    }
                    // The index is added even for the first requester, so applyDownloadedIcon also
                    // updates the marker that started the download.
                    markerIndexInfos.add(new MarkerIndexInfo(markerArrayIndex,false));
                    pendingIconUrls.put(markerIconPath,markerIndexInfos);
                }
            }
            else {
                loadNonAwsIcon(markerArrayIndex,options,markerIconPath);
            }
        }
        else{
            TimberLogger.logInfo("%s: Setting the default marker icon as the %s for markerArrayIndex:%d",
                "provided marker icon URL is either null or empty", KmzViewerActivity.class.getSimpleName(), markerArrayIndex);
            // The default icon path adds the marker itself, so the fallback add below is skipped.
            int defaultMarkerIconResId=R.drawable.ic_loc_point;
            setDefaultMarkerIcon(markerArrayIndex,options,defaultMarkerIconResId);
        }
        // A marker is added here only if the icon branches above have not already added one for
        // the same index.
        if (markers == null || markers.get(markerArrayIndex) == null) {
          // Reached for pending downloads and Picasso loads; the options carry no icon yet, so the
          // map shows its standard pin until the icon callback replaces this marker.
          addMarkerToMap(markerArrayIndex,options);
        }
    } else {
      TimberLogger.logInfo(
          "%s: Unable to add KMZ route marker on map as the %s for markerArrayIndex:%d",
          "markerLatLng object is null", KmzViewerActivity.class.getSimpleName(), markerArrayIndex);
        }
  }

  /**
   * Every guard must pass; a call before initViews or after onDestroy silently adds nothing.
   */
  private void addMarkerToMap(int index, MarkerOptions options) {
        if (options == null || googleMap == null || boundsBuilder==null || markers==null) {
            return;
        }
        Marker marker = googleMap.addMarker(options);
        // The tag is the point's marker id, which indexOfMarker later matches to find the list
        // position again; the index must be a valid position in the route list.
        marker.setTag(model.getRouteMarkerList().get(index).getMarkerId());
        boundsBuilder.include(marker.getPosition());

        markers.put(index, marker);
    }

  private void drawRoute(List<LatLng> routePoints) {
    if (routePoints == null || routePoints.isEmpty()) {
      return;
    }
    // A null, zero or negative thickness means no route line is drawn at all.
    if (model == null || model.getRouteThickness() == null || !(model.getRouteThickness() > 0.0)) {
      return;
    }
    if (googleMap == null) {
      return;
    }
    PolylineOptions path = new PolylineOptions();
    path.addAll(routePoints);
    path.width(model.getRouteThickness().floatValue());
    @ColorInt int routeColor = getRouteColor();
    path.color(routeColor);
    googleMap.addPolyline(path);
  }

  @ColorInt
  private int getRouteColor() {
    if (model != null && !TextUtils.isEmpty(model.getRouteColor())) {
      try {
        return Color.parseColor(model.getRouteColor());
      } catch (IllegalArgumentException exception) {
        new ErrorReporter(
                KmzViewerActivity.class.getSimpleName(),
                "APP_EXCEPTION",
                "Unable to set the route color as it's an invalid color string.",
                exception)
            .handle();
      }
    }
    return getAppBrand().getPrimaryColor();
  }

  private void enableMyLocation() {
    // Returns without touching the map when neither fine nor coarse location is granted, leaving
    // the map's own setting as it is.
    if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        && (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED)) {
      return;
    }
    if (googleMap == null) {
      return;
    }
    // A model without the flag is treated as false and the location layer is switched off.
    if (model == null || model.getShouldShowCurrentLocation() == null) {
      googleMap.setMyLocationEnabled(false);
      return;
    }
    if (model.getShouldShowCurrentLocation()) {
      googleMap.setMyLocationEnabled(true);
      adjustLocationButton();
    } else {
      googleMap.setMyLocationEnabled(false);
    }
  }

  private void disableMapToolbar() {
    if (googleMap != null) {
      googleMap.getUiSettings().setMapToolbarEnabled(false);
    }
  }

  /**
   * Moves the view with id 2, found under the parent of the view with id 1 in the map fragment's
   * view, to the bottom edge with 16dp right and 160dp bottom margins; nothing changes if the view
   * with id 1 is absent.
   */
  private void adjustLocationButton() {
    if (mapView != null) {
      final int locationButtonId = 2;
      if ((mapView.findViewById(Integer.parseInt("1")) != null)) {
        // Get the button view
        View locationButton =
            ((View) mapView.findViewById(Integer.parseInt("1")).getParent())
                .findViewById(locationButtonId);
        // and next place it on the bottom right
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on right bottom
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        // The top rule is cleared first because a RelativeLayout child aligned to both top and
        // bottom would stretch instead of moving.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.setMargins(
            0,
            0,
            (int) CommonUtils.dpToPx(this, 16),
            (int) CommonUtils.dpToPx(this, 160));
      }
    }
  }

  /**
   * Must run before the map callback, since onMapReady relies on the presenter, boundsBuilder,
   * markers and selectedIndex created here.
   */
  public void initViews() {
    presenter = new KmzViewerPresenter<>();
    presenter.onAttach(this);
    onStringResourcesFetched();
    binding.toolbar.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);
    binding.kmzPointPager.setVisibility(View.GONE);
    // The bounds builder and markers array are created before getMapAsync, so they exist when
    // onMapReady starts adding markers.
    boundsBuilder = new LatLngBounds.Builder();
    markers = new SparseArray<>();
    // No point is selected until a marker click, card touch or result sets one.
    selectedIndex = -1;
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // The map fragment is required in the layout; its view is kept for adjustLocationButton.
    mapView = Objects.requireNonNull(mapFragment).getView();
    mapFragment.getMapAsync(this);
    setAutoSyncEnabled(false);
    binding.toolbar.leftButton.setOnClickListener(this::onBackClicked);
    binding.toolbar.rightButton.setVisibility(View.VISIBLE);
    binding.toolbar.rightButton.setImageResource(R.drawable.ic_24_point_list_icon);
    binding.toolbar.rightButton.setOnClickListener(this::onPointListClicked);
    // The progress panel is hidden only when a model was passed and asks for it.
    if(model!=null &&  model.isHideProgress()){
      binding.kmzPointLayout.getRoot().setVisibility(View.GONE);
    }
  }

  @Override
  public void addRouteMarker(KmzRouteMarkerModel markerModel) {
    try {
      // The adapter gets the current route list before the pager is refreshed, so the changed
      // point's card shows new data.
      pagerAdapter.updateRouteMarkers(model.getRouteMarkerList());
      binding.kmzPointPager.getAdapter().notifyDataSetChanged();
      binding.kmzPointPager.setCurrentItem(selectedIndex);
      LatLng markerLatLng = new LatLng(ConversionUtils.toDouble(markerModel.getMarkerLatitude()),ConversionUtils.toDouble(markerModel.getMarkerLongitude()));
      // An empty title is swapped for the LatLng text; addMarkerAt's icon branches replace the
      // marker already stored at selectedIndex.
      addMarkerAt(selectedIndex, markerLatLng, markerModel.getMarkerIconUrl(),markerModel.getMarkerTitle().equals("") ? markerLatLng.toString() : markerModel.getMarkerTitle());
      // Uses the markers array after the replacement above, so the route is drawn to the new
      // marker.
      presenter.drawRoute(markers, markerModel.getMarkerId(),false);
      // Any failure in these steps is reported as a single app exception and leaves the screen as
      // it was.
      presenter.showRouteMarkers(model.getRouteMarkerList());
    }catch (Exception exception){
      new ErrorReporter(KmzViewerActivity.class.getSimpleName(), "APP_EXCEPTION", "Error occurred while updating marker icon and card view.", exception).handle();
    }
  }

  /**
   * Opens only when the card pager is visible and the click throttle allows it, so it does nothing
   * before a point has been selected.
   */
  public void openSubPageForMarker(String title) {
    if (binding.kmzPointPager != null
        && binding.kmzPointPager.getVisibility() == View.VISIBLE
        && CommonUtils.isClickAllowed()) {
      // The snapshot is posted, so it is taken after this method returns but before the sub page
      // can return a result.
      postSaveRouteJson();
      WorkflowActionsMenuModel menuModel = new WorkflowActionsMenuModel();
      menuModel.setStartPage(model.getSubPageId());
      menuModel.setStartProcessId(model.getStartProcessId());
      menuModel.setDmuEnabled(model.getDmuEnabled());
      menuModel.setDmuProcessId(model.getDmuProcessId());
      menuModel.setUseBufferedSync(model.getUseBufferedSync());
      menuModel.setName(title);
      // The current instance becomes the parent, and the child id is the parent id plus "_" and
      // the current time in milliseconds, e.g. parent "P1" at 5000 ms gives "P1_5000".
      String parentInstanceId = presenter.getInstanceId();
      presenter.setParentInstanceId(parentInstanceId);
      String workflowInstanceId =parentInstanceId+ "_" + Calendar.getInstance().getTimeInMillis();
      presenter.setWorkflowInstanceId(workflowInstanceId);
      startSubPage(menuModel,parentInstanceId,workflowInstanceId);

    }
    }

    /**
     * A null menu model starts nothing; otherwise every extra the sub page needs is put on the
     * intent, including the selected index it belongs to.
     */
    private void startSubPage(WorkflowActionsMenuModel menuModel,String parentInstanceId,String workflowInstanceId){
        if (menuModel != null){
            Intent intent = new Intent(this, SubPageDefActivity.class);
            intent.putExtra("BUNDLE_KEY_PAGE_HEADER_RIGHT_BUTTON_MODEL", menuModel);
            intent.putExtra("pageID", menuModel.getStartPage());
            intent.putExtra("componentValueKey", componentValueKey);
            // The sub page is told which point it edits; onActivityResult saves against
            // selectedIndex, which is assumed not to change while the sub page is open.
            intent.putExtra("index", selectedIndex);
            intent.putExtra("isGenericPage", true);
            intent.putExtra("allowDelete", false);
            intent.putExtra("subPageType", "KMZ");
            intent.putExtra("parentInstanceId",parentInstanceId);
            intent.putExtra("workflowInstanceId",workflowInstanceId);
            intent.putExtra("isAutoSave",autoSave);
            intent.putExtra("isSubPage",true);
            if(model != null)
                intent.putExtra("readOnlyPage", model.isReadOnlyPage());
            // Code 13 routes the result back to the save or restore branch of onActivityResult.
            startActivityForResult(intent, 13);
        }
    }

    @Override
    public void onPointTouched(KmzRouteMarkerModel markerModel, int index) {
        selectedIndex = index;
        openSubPageForMarker(markerModel.getMarkerTitle());
    }

  /**
   * The Handler is bound to the calling thread's looper; on the main thread the snapshot runs
   * after the current message finishes.
   */
  private void postSaveRouteJson() {
    Handler handler = new Handler();
    handler.post(
        () -> saveRouteJson()
    );
  }

  /**
   * Linear search comparing each point's marker id with the marker's tag from addMarkerAt's add
   * step; example: a tag matching the third point's id returns 2, and no match returns -1.
   */
  private int indexOfMarker(Marker marker) {
    if (marker == null) {
      return -1;
    }
    if (model == null || model.getRouteMarkerList() == null) {
      return -1;
    }
    if (model.getRouteMarkerList().size() <= 0) {
      return -1;
    }
    int index = 0;
    for (KmzRouteMarkerModel routeMarkerModel : model.getRouteMarkerList()) {
      // Points with a null id and markers with a null tag never match.
      if (routeMarkerModel.getMarkerId() != null
          && marker.getTag() != null
          && routeMarkerModel.getMarkerId().equals(marker.getTag())) {
        return index;
      }
      index++;
    }
    return -1;
  }

  /**
   * One entry in a pendingIconUrls list, naming the marker index that waits for a shared icon
   * download; loaded is set to true by applyDownloadedIcon once that marker's icon is applied.
   */
  static class MarkerIndexInfo {
    int markerIndex;
    boolean loaded;

    public MarkerIndexInfo(int markerIndex, boolean loaded) {
      this.markerIndex = markerIndex;
    }
  }

  /**
   * Picasso callback that swaps the marker at its index for one using the loaded bitmap, or the
   * error drawable on failure; each callback also removes this target from iconTargets.
   */
  private class MarkerIconTarget implements Target {
    int markerIndex;
    MarkerOptions options;

    public MarkerIconTarget(int markerIndex, MarkerOptions options) {
      this.markerIndex = markerIndex;
      this.options = options;
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
      // ignored
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
      setMarkerIcon(markerIndex, options, bitmap);
      // Dropping the strong reference after use lets the target be collected; it stays in the set
      // until then.
      iconTargets.remove(this);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
      TimberLogger.logWarning(
          "%s: onBitmapFailed() markerArrayIndex:%d e.getMessage():%s",
          KmzViewerActivity.class.getSimpleName(), markerIndex, e.getMessage());
      setMarkerIcon(markerIndex, options, ImageUtils.drawableToBitmap(errorDrawable));
      iconTargets.remove(this);
    }
  }

  private void loadAwsIcon(int markerIndex, MarkerOptions options, String iconUrl, String fileName){
    if(!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(fileName)) {
      // Type 4 matches the type used for the cache key and lookup in addMarkerAt; the callback
      // captures this marker's index, URL and options.
      presenter.downloadMedia("", iconUrl, fileName, 4,mediaDataMap -> onIconDownloaded(markerIndex, iconUrl, options, mediaDataMap),true);
    }
    else{
        TimberLogger.logWarning("%s: Failed to download the marker icon from AWS server as the marker icon URL is null or empty and / or the marker icon file path and name is null or empty.",
            KmzViewerActivity.class.getSimpleName());
    }
  }

  /**
   * The path is checked again here, so an empty one only logs and the marker keeps the icon it
   * already has.
   */
  private void loadNonAwsIcon(int markerArrayIndex, MarkerOptions markerOptions,String markerIconPath){
    if(!TextUtils.isEmpty(markerIconPath)){
      loadPicassoIcon(markerArrayIndex,markerOptions,markerIconPath);
    }
    else{
      TimberLogger.logWarning("%s: Failed to download the marker icon from non AWS server as the marker icon URL is null or empty for markerArrayIndex:%d",
          KmzViewerActivity.class.getSimpleName(),markerArrayIndex);
    }
  }

  /**
   * The ic_loc_point drawable is both placeholder and error image, so a failed load ends with the
   * default icon rather than no marker.
   */
  private void loadPicassoIcon(int markerArrayIndex, MarkerOptions markerOptions,String markerIconPath){
    if(!TextUtils.isEmpty(markerIconPath)) {
      MarkerIconTarget iconTarget=new MarkerIconTarget(markerArrayIndex,markerOptions);
      // Added before the request so Picasso cannot lose the target before either callback fires.
      iconTargets.add(iconTarget);
      RequestCreator requestCreator= Picasso.get().load(markerIconPath);
      requestCreator.placeholder(R.drawable.ic_loc_point);
      requestCreator.error(R.drawable.ic_loc_point);
      requestCreator.into(iconTarget);
    }
    else {
      TimberLogger.logWarning("%s: markerIconPath is null or Empty for markerArrayIndex:%d",
              KmzViewerActivity.class.getSimpleName(),markerArrayIndex);
    }
  }

  private void onPointListClicked(View view) {
    openPointList();
  }

  /**
   * The point list receives the whole model and the current toolbar title, and code 1003 routes
   * the chosen point back to onActivityResult.
   */
  private void openPointList() {
    Intent intent = new Intent(this, MapPointListActivity.class);
    intent.putExtra("kmzViewerModel", model);
    intent.putExtra("title", binding.toolbar.toolbarTitle.getText().toString());
    startActivityForResult(intent,1003);
  }

}
