/*
 * Binds the debug settings fragment layout: a ScrollView root with a continue button, a debug
 * RecyclerView, two switches and three text views. bind resolves each id in a fixed order, setting
 * id before every lookup so a failure can be named. It passes the views to the constructor, which
 * exposes the text views under names that differ from their ids. inflate builds the tree and
 * defers to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class SettingDebugBinding implements ViewBinding {

   @NonNull public final ScrollView rootView;

   @NonNull public final Button btnContinue;

   @NonNull public final RecyclerView debugRecyclerView;

   @NonNull public final Switch detailedLogsSwitch;

   @NonNull public final Switch recordLogSwitch;

   @NonNull public final TextView debuggingText;

   @NonNull public final TextView debuggingMessageText;

   @NonNull public final TextView detailLogsDescText;

   /**
    * Field names do not follow the ids. rv_debug becomes debugRecyclerView, and sw_detailed_logs
    * and sw_record_log become the two switches. tv_debugging, tv_debugging_message and
    * tv_detail_logs_desc become debuggingText, debuggingMessageText and detailLogsDescText.
    */
   public SettingDebugBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
       @NonNull RecyclerView debugRecyclerView, @NonNull Switch detailedLogsSwitch,
       @NonNull Switch recordLogSwitch, @NonNull TextView tvDebugging,
       @NonNull TextView tvDebuggingMessage, @NonNull TextView tvDetailLogsDesc) {
      this.rootView = rootView;
      this.btnContinue = btnContinue;
      this.debugRecyclerView = debugRecyclerView;
      this.detailedLogsSwitch = detailedLogsSwitch;
      this.recordLogSwitch = recordLogSwitch;
      this.debuggingText = tvDebugging;
      this.debuggingMessageText = tvDebuggingMessage;
      this.detailLogsDescText = tvDetailLogsDesc;
   }

   @Override
   @NonNull
   public ScrollView getRoot() {
      return rootView;
   }

   @NonNull
   public static SettingDebugBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
      // parent gives layout params only. The inflated root is returned and, if requested, added
      // below, which needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_setting_debug, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static SettingDebugBinding bind(@NonNull View rootView) {
      // On a missing view, break out with its id so it can be named in the error.
      int id;
      missingId: {
         // Checks go top to bottom and stop at the first null. With both sw_record_log and
         // tv_debugging absent, the error names sw_record_log.
         id = R.id.btn_continue;
         Button btnContinue = rootView.findViewById(id);
         if (btnContinue == null) {
            break missingId;
         }

         id = R.id.rv_debug;
         RecyclerView debugRecyclerView = rootView.findViewById(id);
         if (debugRecyclerView == null) {
            break missingId;
         }

         id = R.id.sw_detailed_logs;
         Switch detailedLogsSwitch = rootView.findViewById(id);
         if (detailedLogsSwitch == null) {
            break missingId;
         }

         id = R.id.sw_record_log;
         Switch recordLogSwitch = rootView.findViewById(id);
         if (recordLogSwitch == null) {
            break missingId;
         }

         id = R.id.tv_debugging;
         TextView tvDebugging = rootView.findViewById(id);
         if (tvDebugging == null) {
            break missingId;
         }

         id = R.id.tv_debugging_message;
         TextView tvDebuggingMessage = rootView.findViewById(id);
         if (tvDebuggingMessage == null) {
            break missingId;
         }

         id = R.id.tv_detail_logs_desc;
         TextView tvDetailLogsDesc = rootView.findViewById(id);
         if (tvDetailLogsDesc == null) {
            break missingId;
         }

         // A root that is not a ScrollView fails this cast with ClassCastException, even when all
         // seven children exist.
         return new SettingDebugBinding((ScrollView) rootView, btnContinue, debugRecyclerView,
             detailedLogsSwitch, recordLogSwitch, tvDebugging, tvDebuggingMessage, tvDetailLogsDesc);
      }
      // id still holds the value assigned just before the failed lookup, so the message names that
      // view, for example package:id/tv_debugging.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
