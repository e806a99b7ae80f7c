/*
 * Lists place predictions from an address search in a RecyclerView and hands a tap back to the
 * caller as a list position through PlaceSelectListener. Each row shows the structured main and
 * secondary text when present, else the plain description. A tap reaches the listener only while
 * the activity is not finishing, a network is available and CommonUtils.isClickAllowed permits it.
 */
package app.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.isac_platform_sdk.data.network.response_models.Prediction;

import app.util.ErrorReporter;
import app.util2.CommonUtils;

import java.util.List;

public class MapPlacesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String logTag = "MapPlacesRecyclerAdapter";

    /**
     * May be null, in which case the list shows no rows.
     */
    public List<Prediction> predictions;
    public Activity activity;
    public PlaceSelectListener selectListener;

    /**
     * Gets only the adapter position of the tapped row, not the Prediction itself.
     */
    public interface PlaceSelectListener {
        void onPlaceSelected(int position);
    }

    public MapPlacesAdapter(Activity activity, List<Prediction> predictions, PlaceSelectListener selectListener) {
        this.predictions = predictions;
        this.activity = activity;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {

        if (predictions != null)
            return predictions.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Structured formatting fills both lines; without it only the description is set and the
        // secondary text is cleared.
        if (predictions.get(position).getStructuredFormatting() != null) {
            ((PlaceViewHolder) holder).mainText.setText(predictions.get(position).getStructuredFormatting().getMainText());
            ((PlaceViewHolder) holder).secondaryText.setText(predictions.get(position).getStructuredFormatting().getSecondaryText());
        } else {
            ((PlaceViewHolder) holder).mainText.setText(predictions.get(position).getDescription());
            ((PlaceViewHolder) holder).secondaryText.setText("");
        }

        ((PlaceViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that arrives while the activity is finishing is ignored, so nothing is
                // selected or reported.
                if(activity.isFinishing()){
                    return;
                }
                // Without a network the selection is dropped and an error is reported; a throttled
                // click with a network is ignored.
                if (CommonUtils.isNetworkAvailable(activity)) {
                    if (CommonUtils.isClickAllowed()) {
                        // Passes the position captured when this row was bound, so it matches the
                        // prediction shown only if the list is unchanged since that bind.
                        selectListener.onPlaceSelected(position);
                    }
                } else new ErrorReporter(activity, logTag, "NETWORK_UNAVAILABLE").handle();

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_address_item, parent, false);
        return new PlaceViewHolder(view);
    }


    /**
     * Caches the two text views and the clickable container so binding does not repeat the
     * lookups.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView mainText;
        public TextView secondaryText;
        public RelativeLayout container;


        public PlaceViewHolder(View itemView) {
            super(itemView);
            mainText = (TextView) itemView.findViewById(R.id.tv_drop_pin);
            secondaryText = (TextView) itemView.findViewById(R.id.tv_drop_pin_country);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_parent);

        }
    }
}
