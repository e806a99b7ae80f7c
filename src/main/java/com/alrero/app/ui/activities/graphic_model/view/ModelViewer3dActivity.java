/*
 * Shows a 3D model read from a file path passed in the launching intent, under a toolbar that can
 * close the screen or share the file. onCreate turns the "documentFilePathAndName" extra into a
 * file URI and a File, creates and initialises a ModelRenderer, and stacks the toolbar and a
 * ModelSurfaceView in a vertical LinearLayout built in code. setUpViews then attaches the
 * presenter and wires the toolbar, reading shareDisabled, which onCreate must already have set. A
 * texture picked in another activity comes back through onActivityResult with request code 1000
 * and is handed to the renderer. AppHelper is given the file's folder, the package manager and,
 * only while a texture loads, this activity.
 */
package com.alrero.app.ui.activities.graphic_model.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.binding.ToolbarBinding;
import app.ui.base.ViewCallbacks;
import core.client.app.ui.screens.model3d.renderer.ModelRenderer;
import core.client.app.ui.screens.model3d.view.ModelPresenter;
import core.client.app.ui.screens.model3d.view.ModelPresenterImpl;
import core.client.app.ui.screens.model3d.view.ModelSurfaceView;
import app.util.ColorUtils;
import app.util.ErrorReporter;
import app.util2.CommonUtils;

import java.io.File;
import java.io.IOException;

import model.loader.content.util.AppHelper;
import app.logging.TimberLogger;

public class ModelViewer3dActivity extends BaseActivity implements ViewCallbacks {

    public ToolbarBinding binding;

    /**
     * Read from the "disableShareFlag" extra, default false; when true the share button is hidden
     * and shareDocument does nothing.
     */
    public boolean shareDisabled;
    public Uri documentUri;
    /**
     * RGBA components parsed from colorPrimaryDark; set only when a document path was supplied,
     * otherwise null.
     */
    public float[] backgroundColor;
    public ModelRenderer renderer;
    public ModelSurfaceView surfaceView;
    public ModelPresenter<Object> presenter;

    /**
     * Built from the URI's path in onCreate; its parent folder becomes the AppHelper current
     * directory, and it is the file that shareDocument sends.
     */
    public File documentFile;

    public int getUnsetIndex() {
        return -1;
    }

    public float[] getBackgroundColor() {
        return backgroundColor;
    }

    public ModelSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public ModelRenderer getRenderer() {
        return renderer;
    }

    public Uri getDocumentUri() {
        return documentUri;
    }

    // UI EVENT HANDLERS =============================================================

    private void onCloseClick(View view) {
        closeActivity();
    }

    private void onShareClick(View view) {
        shareDocument();
    }

    public final void shareDocument() {

        // Sharing needs both the click check to pass and sharing to be enabled; otherwise the tap
        // is silently ignored.
        if (CommonUtils.isClickAllowed() && !shareDisabled) {
            CommonUtils.shareFile(this, documentFile);
        }
    }

    public final void closeActivity() {
        // A tap refused by the click check only logs an error, and the activity stays open.
        if (CommonUtils.isClickAllowed()) {
            finish();
        } else {
            TimberLogger.error("%s: false from ZCommonUtils.isOkToClick()", ModelViewer3dActivity.class.getSimpleName());
        }
    }

    public final void setToolbarBackground(Toolbar toolbar) {
        toolbar.setBackgroundColor(getColor(R.color.document_viewer_toolbar_background_color));
    }

    public final void setToolbarIcons() {
        binding.leftButton.setImageResource(R.drawable.ic_icon_close_white);
        binding.rightButton.setImageResource(R.drawable.ic_media_share_24_x_24_dp);
    }

    public final void setTitleText(TextView titleView) {
        // The "documentName" extra wins when present; without it the fixed default title is shown.
        String title = "3D Model Viewer";
        if (getIntent().getStringExtra("documentName") != null) {
            title = getIntent().getStringExtra("documentName");
        }
        titleView.setText(title);
    }

    public final void setTitleColor(TextView titleView) {
        titleView.setTextColor(getColor(R.color.tint_color_white));
    }

    public void setUpViews() {
        // Setup presenter and callbacks
        presenter = new ModelPresenterImpl<>();
        // The presenter is attached before the toolbar is configured; onStringResourcesFetched is
        // then called but does nothing in this activity.
        presenter.onAttach(this);

        // Fetch strings
        onStringResourcesFetched();

        // Setup toolbar background and text
        setToolbarBackground(binding.toolbar);
        setTitleColor(binding.toolbarTitle);
        setTitleText(binding.toolbarTitle);

        // Set toolbar button listeners
        binding.leftButton.setOnClickListener(this::onCloseClick);
        binding.rightButton.setOnClickListener(this::onShareClick);

        // Set toolbar button icons
        setToolbarIcons();
        setAutoSyncEnabled(false);


        // Runs after the click listener is set, so a disabled share button is wired but gone from
        // the layout and cannot be tapped.
        if(shareDisabled){
            binding.rightButton.setVisibility(View.GONE);
        }
    }

    // HANDLERS =============================================================

    private void onSystemUiVisibilityChanged(int visibility) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void setUiVisibilityListener() {
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this::onSystemUiVisibilityChanged);
    }

    // LIFE CYCLE CALLBACKS =============================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is looked at.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A newly selected texture must be loaded
        if (requestCode == 1000) {
            Uri uri = data.getData();
            if (uri != null) {
                TimberLogger.info("%s: Loading texture '" + uri + "'", ModelViewer3dActivity.class.getSimpleName());
                try {
                    // The current activity is registered only for the duration of loadTexture and
                    // cleared in finally, so it is reset whether loading succeeds or throws.
                    AppHelper.setCurrentActivity(this);
                    renderer.loadTexture(null, uri);
                } catch (IOException e) {
                    // On an IOException the user is shown a generic error through ErrorReporter
                    // and the exception message is logged; the previous texture handling in the
                    // renderer is left to the renderer.
                    new ErrorReporter("ModelViewer3dActivity", "generic",
                            "Error", "Error loading texture.").handle();
                    TimberLogger.error("%s: Error loading texture: %s", ModelViewer3dActivity.class.getSimpleName(), e.getMessage());
                } finally {
                    AppHelper.setCurrentActivity(null);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The presenter is told about the configuration change before the framework handles it.
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code: a full-size vertical LinearLayout with the toolbar at
        // wrap-content height first and the surface view added below it.
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);

        binding = ToolbarBinding.inflate(getLayoutInflater());
        linearLayout.addView(binding.getRoot(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Read before setUpViews runs, because setUpViews uses it to hide the share button.
        shareDisabled = getIntent().getBooleanExtra("disableShareFlag", false);
        // Set file name and params
        String documentFilePathAndName = getIntent().getStringExtra("documentFilePathAndName");
        if(documentFilePathAndName != null) {
            String documentFileName = "file://" + documentFilePathAndName;

            documentUri = Uri.parse(documentFileName);

            documentFile = new File(documentUri.getPath());
            AppHelper.setCurrentDirectory(documentFile.getParentFile());

            TimberLogger.info("%s: Renderer Params: uri '" + documentUri + "'", ModelViewer3dActivity.class.getSimpleName());

            // Parse the background color components
            backgroundColor = ColorUtils.parseColorComponents("#" + Integer.toHexString(ContextCompat.getColor(this, R.color.colorPrimaryDark)));

            // Create the renderer & get ready to go
            if (documentUri == null) {
                TimberLogger.error("%s: paramUri null", ModelViewer3dActivity.class.getSimpleName());
            } else {
                renderer = new ModelRenderer(this);
            }
            // The renderer is created and initialised before the surface view is constructed.
            renderer.init();

            // Create the surface view
            surfaceView = new ModelSurfaceView(this);

            // Add surface view
            linearLayout.addView(surfaceView);

        } else {
            // Without a path no renderer or surface view is created, and the screen shows only the
            // toolbar after the error is reported.
            new ErrorReporter("ModelViewer3dActivity", "generic",
                    "Error",
                    "INTENT_EXTRA_DOCUMENT_FILE_PATH_AND_NAME null in intent").handle();
        }

        setContentView(linearLayout);

        setUpViews();

        // The package manager is handed to AppHelper only after the views are set up.
        AppHelper.setPackageManager(getPackageManager());

        // Set UI visibility listener
        setUiVisibilityListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto sync is switched off again each time the screen resumes, not only in setUpViews.
        setAutoSyncEnabled(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConnectivityStateChanged(boolean isConnected) {
        // Connectivity changes are passed straight to the inherited handler.
        onInternetConnectivityChanged(isConnected);
    }

    @Override
    public void onStringResourcesFetched() {
        // Not needed in this activity
    }
}
