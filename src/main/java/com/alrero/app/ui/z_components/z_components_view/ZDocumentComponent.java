/*
 * Shows a tappable card for a document, with its name, formatted size and icon, and keeps the file
 * state in ZParentFileComponent. onRender inflates the layout, binds the views, attaches the click
 * listener and then applies staticProps. A tap on the details row, when throttling allows, reports
 * the open through NavigationKt and calls openDocument. setProps stores the name, url, size, share
 * flag and document type. The url case also marks the component dynamic when processedProps holds
 * a url, and records the url's value key.
 */
package com.alrero.app.ui.z_components.z_components_view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrero.app.R;

import app.analytics.NavigationKt;
import app.util.ErrorReporter;
import app.ui.alert.AlertDialogManager;
import app.util2.CommonUtils;
import app.util2.ConversionUtils;

import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class ZDocumentComponent extends ZParentFileComponent {
    private static String TAG;
    private View view;
    private RelativeLayout rl_document_details;
    private ImageView iv_icon;
    private TextView tv_document_name;
    private TextView tv_document_size;
    private View.OnClickListener documentOnClickListener;
    private String compType;

    public ZDocumentComponent(Activity context, String compID, ComponentDelegate componentDelegate,
                              String columnName, boolean isSubComponent, int index) {
        // The fifth argument fixes the parent's file kind to "document".
        super(context, compID, componentDelegate, columnName, "document", isSubComponent, index);
    }

    @Override
    public void preRender(Activity context, String compID, ComponentDelegate componentDelegate, String columnName) {
        super.preRender(context, compID, componentDelegate, columnName);

        // TAG is static, so it is set by whichever instance passes preRender first.
        ZDocumentComponent.TAG = "ZDocumentComponent";
        this.compType = "document";
    }

    @Override
    public void onRender() {
        super.onRender();
        this.view = mContext.getLayoutInflater().inflate(R.layout.component_document, null);

        this.rl_document_details = this.view.findViewById(R.id.rl_document_details);
        this.iv_icon = this.view.findViewById(R.id.iv_icon);
        this.tv_document_name = this.view.findViewById(R.id.tv_document_name);
        this.tv_document_size = view.findViewById(R.id.tv_document_size);

        // Listeners are set before setProps. The enabled case toggles the whole inflated view,
        // including the details row.
        setActionListeners();
        setProps(staticProps);
        refreshComponent();
        addNewComponentBodyWithShadow(this.view);
    }

    @Override
    public void onDestroy() {
        view = null;
        rl_document_details = null;
        iv_icon = null;
        tv_document_name = null;
        tv_document_size = null;
        documentOnClickListener = null;
        super.onDestroy();
    };

    private void setActionListeners() {
        this.documentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isClickAllowed = CommonUtils.isClickAllowed();
                if (isClickAllowed) {
                    NavigationKt.openComponent(mContext, compType);
                    openDocument();
                }
            }
        };
        this.rl_document_details.setOnClickListener(this.documentOnClickListener);
    }

    @Override
    public void setProps(Map<String, Object> props) {
        Set<String> keys = props.keySet();
        for (String key : keys) {
            switch (key) {
                case "title":
                    String title = ConversionUtils.toText(props.get("title"));
                    // A null title is stored as empty. The view then keeps its previous text,
                    // because setDocumentNameInView is only reached for non-empty names.
                    if(title == null) { title = ""; }
                    setDocumentName(title);
                    if (TextUtils.isEmpty(getDocumentName())){
                        Timber.e("%s: Document name is null or empty.", TAG);
                    }
                    else {
                        setDocumentNameInView(getDocumentName());
                    }
                    break;


                case "heading":
                    setTitle(ConversionUtils.toText(props.get("heading")));
                    break;

                case "url":
                    setDocumentUrl(ConversionUtils.toText(props.get("url")));
                    // A url ending in "pdf" sets the type only when the same map has no docType
                    // key. If both keys are present, the docType case decides whatever the order,
                    // so a ".pdf" url with docType "xlsx" keeps "xlsx".
                    if (TextUtils.isEmpty(getDocumentUrl()))
                        Timber.e("%s: Document URL is null or empty.", TAG);
                    else if (!props.containsKey("docType") && getDocumentUrl().endsWith("pdf"))
                        setDocType("pdf");
                    // The document counts as dynamic only when the url came through
                    // processedProps.
                    setDynamic(this.processedProps != null && this.processedProps.containsKey("url"));
                    this.valueKey = getValueKey("url");
                    break;

                case "size":
                    String docSize = ConversionUtils.toText(props.get("size"));
                    if (!TextUtils.isEmpty(docSize)){
                        setDocumentSize(docSize);
                    }
                    else{
                        Timber.e("%s: Document size is null or empty.", TAG);
                    }
                    break;


                case "disableShare":
                    Boolean disableShare = ConversionUtils.toBoolean(props.get("disableShare"));
                    // A missing flag leaves sharing allowed.
                    if (disableShare == null) {
                        disableShare = false;
                    }
                    setDisableShare(disableShare);
                    break;



                case "hidden":
                    handleHidden(props.get("hidden"));
                    break;



                case "enabled":
                    // A missing or unreadable flag enables the card.
                    if (ConversionUtils.toBoolean(props.get("enabled")) == null || ConversionUtils.toBoolean(props.get("enabled"))) {
                        view.setEnabled(true);
                        enableComponent(true);
                    } else {
                        view.setEnabled(false);
                        enableComponent(false);
                    }
                    break;

                case "docType":
                    String docType = ConversionUtils.toText(props.get("docType"));
                    // A docType key with no usable text defaults to "pdf".
                    if (docType == null) {
                        docType = "pdf";
                    }
                    setDocType(docType);
                    break;

            }
        }
    }


    private void setDocumentNameInView(String documentName){
        if(!TextUtils.isEmpty(documentName)){
            tv_document_name.setText(documentName);
        }
    }
    /**
     * Parses the size as a number and truncates it, so "2048.7" passes 2048 to
     * CommonUtils.formatFileSize. A size of zero or less is logged and leaves the old text in
     * place. A non-numeric string is reported through ErrorReporter and shown exactly as given.
     */
    private void setDocumentSize(String documentSize){
        try {
            int size = (int) Double.parseDouble(documentSize);
            if(size > 0){
                tv_document_size.setText(CommonUtils.formatFileSize(size));
            }else{
                Timber.e("%s: Unable to set the document size as it's less than or equal to 0 KB.", TAG);
            }
        }catch (NumberFormatException e){
            new ErrorReporter(TAG, "APP_EXCEPTION" , "NumberFormatException occurred while parsing document size string.", e).handle();
            tv_document_size.setText(documentSize);
        }
    }

    /**
     * Public keys naming the intent extras for the document path and name and for the share flag.
     */
    public static final String INTENT_EXTRA_DOCUMENT_FILE_PATH_AND_NAME = "documentFilePathAndName";
    public static final String INTENT_EXTRA_DOCUMENT_NAME = "documentName";
    public static final String INTENT_EXTRA_DISABLE_SHARE_FLAG = "disableShareFlag";

    private void showDialogForUnsupportedFileFormat() {
        // Delegates to the shared alert manager using the UNSUPPORTED_FILE_FORMAT key.
        AlertDialogManager.getInstance().showAlert(mContext, "UNSUPPORTED_FILE_FORMAT", null, null, 0);
    }
}
