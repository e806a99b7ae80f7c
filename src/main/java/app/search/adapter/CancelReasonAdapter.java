/*
 * Feeds a spinner with cancellation reasons, writing each reason's title into a TextView. The
 * closed view and the dropdown row inflate different layouts but both look up
 * textView_cancel_task_spinner and both go through applyTextColor, so the entry at position 0
 * looks like a hint in each. Only the closed view sets the font.
 */
package app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.models.TaskCancellationReasonModel;

import app.util.ErrorReporter;

import java.util.ArrayList;

public class CancelReasonAdapter extends BaseAdapter {
    public final ArrayList<TaskCancellationReasonModel> reasons;
    public final Context context;
    public LayoutInflater inflater;


    public CancelReasonAdapter(Context context, ArrayList<TaskCancellationReasonModel> reasons) {
        this.reasons = reasons;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // the first entry is shown in the hint colour
    public final void applyTextColor(TextView textView, int position) {
        int color = (position == 0) ? R.color.hint_text_color : R.color.text_color_black;
        textView.setTextColor(context.getColor(color));
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the spinner asks for no views.
        if (reasons != null)
            return reasons.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return reasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot and changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cancel_task_spinner_dropdown_item, null);

        }

        TextView textViewProjectName = convertView.findViewById(R.id.textView_cancel_task_spinner);
        // If the font cannot be loaded, the failure is reported and the view keeps its current
        // typeface.
        try {
            textViewProjectName.setTypeface(ResourcesCompat.getFont(context, R.font.open_sans_regular));
        } catch (Exception e) {
            new ErrorReporter("CancelReasonSpinnerAdapter", "APP_EXCEPTION", "Could not apply font", e).handle();
        }
        applyTextColor(textViewProjectName, position);
        textViewProjectName.setText((reasons.get(position)).getTitle());


        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cancel_task_spinner_item, null);

        }
        TextView textViewProjectName = convertView.findViewById(R.id.textView_cancel_task_spinner);
        // Colour is applied on every call, not only after inflating, because a recycled view may
        // last have shown position 0 in the hint colour.
        applyTextColor(textViewProjectName, position);
        textViewProjectName.setText((reasons.get(position)).getTitle());

        return convertView;
    }
}
