/*
 * Wraps the code-scanner screen's layout so its children can be reached without repeated lookups.
 * inflate builds the view tree and hands it to bind, which looks up each required child by id and
 * stops at the first one that is absent, throwing an exception that names it. On success, the
 * root, the close button, the barcode scanner view and the suggestion text are kept as final
 * fields. Callers show getRoot and use the fields to reach its children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.alrero.app.R;

public final class CodeScannerBinding implements ViewBinding {

   /**
    * The layout's top view. bind casts the passed root to RelativeLayout, so a root of any other
    * type throws ClassCastException.
    */
   @NonNull public final RelativeLayout rootView;

   @NonNull public final ImageView btnClose;

   @NonNull public final DecoratedBarcodeView barcodeScanner;

   @NonNull public final TextView tvSuggestion;

   public CodeScannerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClose,
       @NonNull DecoratedBarcodeView barcodeScanner, @NonNull RelativeLayout rlSuggestion,
       @NonNull RelativeLayout toolbar, @NonNull TextView tvSuggestion) {
      this.rootView = rootView;
      this.btnClose = btnClose;
      this.barcodeScanner = barcodeScanner;
      this.tvSuggestion = tvSuggestion;
   }

   @Override
   @NonNull
   public RelativeLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static CodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static CodeScannerBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing the parent with attach false lets the parent supply layout params while the
      // inflated root itself is returned. Attaching is then done by hand, so parent must be
      // non-null whenever attachToParent is true.
      View root = inflater.inflate(R.layout.activity_code_scanner, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static CodeScannerBinding bind(@NonNull View rootView) {
      // On a missing view, break out with its id so it can be named in the error.
      int id;
      // Lookups run in a fixed order and the first null wins: if both toolbar and tv_suggestion
      // are absent, the error names toolbar. All five looked-up views must be present for bind to
      // succeed.
      missingId: {
         ImageView btnClose = rootView.findViewById(R.id.btn_close);
         if (btnClose == null) {
            id = R.id.btn_close;
            break missingId;
         }

         DecoratedBarcodeView barcodeScanner = rootView.findViewById(R.id.dbv_barcode_scanner);
         if (barcodeScanner == null) {
            id = R.id.dbv_barcode_scanner;
            break missingId;
         }

         RelativeLayout rlSuggestion = rootView.findViewById(R.id.rl_suggestion);
         if (rlSuggestion == null) {
            id = R.id.rl_suggestion;
            break missingId;
         }

         RelativeLayout toolbar = rootView.findViewById(R.id.toolbar);
         if (toolbar == null) {
            id = R.id.toolbar;
            break missingId;
         }

         TextView tvSuggestion = rootView.findViewById(R.id.tv_suggestion);
         if (tvSuggestion == null) {
            id = R.id.tv_suggestion;
            break missingId;
         }

         return new CodeScannerBinding((RelativeLayout) rootView, btnClose, barcodeScanner,
             rlSuggestion, toolbar, tvSuggestion);
      }
      // Reached only through a break, so id holds the failing view's id. getResourceName turns it
      // into a readable name of the form package:id/entry.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
