/*
 * Shows a stored PDF whose path and display name come from intent extras. The path is resolved to
 * a File through AppDataManager and loaded into PDFView, which scrolls vertically and fits pages
 * to width. The library's load and page-change callbacks store the current page and the page
 * count, then refresh an "N of M" indicator. Close and share taps from the toolbar are throttled
 * by CommonUtils.isClickAllowed, and sharing also respects a disable flag from the intent.
 */
package com.alrero.app.ui.activities.pdf_viewer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.alrero.app.ui.base.BaseActivity;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;

import app.ui.binding.PdfViewerBinding;
import app.ui.base.ViewCallbacks;
import app.view.contract.ContractPresenter;
import app.view.contract.ViewContract;
import app.data.manager2.AppDataManager;
import app.util2.CommonUtils;

import timber.log.Timber;

/**
 * The Activity class to show a document in PDF format.
 */
public class PdfViewerActivity extends BaseActivity implements ViewCallbacks, OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    /**
     * Attached in initViews and detached in onDestroy; onConfigurationChanged calls it between
     * those points.
     */
    public ViewContract<Object> presenter;
    public PdfViewerBinding binding;

    // UI data
    public String documentName;
    public String filePath;
    public boolean shareDisabled;
    public int pageCount;
    /**
     * Zero-based page; it is 0 on first load, so loading opens at the first page, and
     * onPageChanged updates it.
     */
    public int currentPage;
    /**
     * Set by loadPdfFile and later handed to CommonUtils.shareFile by sharePdfFile.
     */
    public File pdfFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PdfViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initViews runs first because it creates the presenter, hides the page indicator and
        // wires the buttons before any extras are read.
        initViews();

        // Get the extras set as part of the intent
        if (getIntent().hasExtra("documentFilePathAndName") &&
                getIntent().hasExtra("documentName")) {
            filePath = getIntent().getStringExtra("documentFilePathAndName");
            documentName = getIntent().getStringExtra("documentName");
            shareDisabled = getIntent().getBooleanExtra("disableShareFlag", false);

            // Hiding the button is only the visible part; sharePdfFile checks the same flag again.
            if (shareDisabled) {
                binding.shareButton.setVisibility(View.GONE);
            }

            showDocumentTitle();
            loadPdfFile();

        } else {
            Timber.e("%s: Unable to display any PDF as the intent doesn't contain" +
                            " PDF file name in the extra.",
                    "PdfViewerActivity");
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }

        presenter = null;
        documentName = null;
        filePath = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto sync is switched off on each resume, not only once in initViews.
        setAutoSyncEnabled(false);
    }

    @Override
    public void onConnectivityStateChanged(boolean isNetworkAvailable) {
        onInternetConnectivityChanged(isNetworkAvailable);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        presenter.handleConfigurationChange();
        super.onConfigurationChanged(newConfig);
    }

    // Implementation of OnPageChangeListener
    @Override
    public void onPageChanged(int page, int pageCount) {
        this.currentPage = page;
        this.pageCount = pageCount;
        updatePageIndicator();
    }

    // Implementation of OnLoadCompleteListener
    @Override
    public void loadComplete(int nbPages) {
        // nbPages is not stored here, so the indicator relies on pageCount from onPageChanged;
        // before that first call pageCount is 0 and the indicator stays hidden.
        updatePageIndicator();
    }

    // Implementation of OnPageErrorListener
    @Override
    public void onPageError(int page, Throwable t) {
        // Not implemented
    }

    @Override
    public void onStringResourcesFetched() {

    }

    private void onCloseButtonClick(View v) {
        closeViewer();
    }

    private void onShareButtonClick(View v) {
        sharePdfFile();
    }

    public final void loadPdfFile() {
        if (!TextUtils.isEmpty(filePath)) {
            pdfFile = AppDataManager.getInstance().getMediaFile(filePath, 5, false);
            // A path that resolves to a missing file logs an error and leaves the viewer empty.
            if (pdfFile.exists()) {
                PDFView.Configurator builder = binding.pdfView.fromFile(pdfFile);
                // Uses currentPage as the starting page, 0 unless a page change was already
                // recorded.
                builder.defaultPage(currentPage);
                builder.enableSwipe(true);
                builder.swipeHorizontal(false);
                builder.spacing(10);
                builder.enableAnnotationRendering(true);
                builder.pageFitPolicy(FitPolicy.WIDTH);
                builder.fitEachPage(false);
                // Registering this activity routes the library's callbacks to loadComplete,
                // onPageChanged and onPageError.
                builder.onLoad(this);
                builder.onPageChange(this);
                builder.onPageError(this);
                builder.load();

            } else {
                Timber.e("%s: Unable to display any PDF as the file doesn't exist.",
                        "PdfViewerActivity");
            }

        } else {
            Timber.e("%s: Unable to display any PDF as the PDF file name is null.",
                    "PdfViewerActivity");
        }
    }

    public final void closeViewer() {
        // isClickAllowed blocks repeated taps, so a quick double tap closes the viewer only once.
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    public final void sharePdfFile() {
        // Share runs only when the click is allowed and sharing was not disabled by the intent
        // extra.
        if (CommonUtils.isClickAllowed() && !shareDisabled) {
            // Share the PDF file
            CommonUtils.shareFile(this, pdfFile);
        }
    }

    public final void updatePageIndicator() {
        // The indicator appears once the zero-based page is non-negative and the count is positive;
        // otherwise page 0 hides it, while a negative page leaves it untouched.
        if (currentPage >= 0 && pageCount > 0) {
            if (binding.pageNumber.getVisibility() == View.GONE) {
                binding.pageNumber.setVisibility(View.VISIBLE);
            }

            // Shows e.g. "3 of 12" for page index 2 of a 12-page document.
            String text = String.format("%s of %s", currentPage + 1, pageCount);
            binding.pageNumber.setText(text);

        } else if (currentPage == 0 && binding.pageNumber.getVisibility() == View.VISIBLE) {
            binding.pageNumber.setVisibility(View.GONE);
        }
    }

    public final void showDocumentTitle() {
        // A null or empty name leaves the toolbar title as it was.
        if (!TextUtils.isEmpty(documentName)) {
            binding.toolbarTitle.setText(documentName);
        }
    }

    public void initViews() {
        // Initialize presenter
        presenter = new ContractPresenter<>();
        presenter.onAttach(this);

        onStringResourcesFetched();

        // Setup initial UI
        binding.pageNumber.setVisibility(View.GONE);
        setAutoSyncEnabled(false);
        // Lambdas forward the toolbar taps to the private handlers, which in turn call the
        // throttled public actions.
        binding.closeButton.setOnClickListener(v -> onCloseButtonClick(v));
        binding.shareButton.setOnClickListener(v -> onShareButtonClick(v));
    }
}
