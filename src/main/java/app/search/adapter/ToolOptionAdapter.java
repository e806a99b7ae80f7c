/*
 * Lists photo editor tool options as icons and reports taps. Each row's image resource comes from
 * the model's getSize value and its background resource from getColor. Clicks go through
 * ToolViewHolder to the OnToolClickListener given to the adapter, along with the row's current
 * adapter position.
 */
package app.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_editor.custom.ToolOptionModel;

import java.util.List;

public class ToolOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnToolClickListener listener;
    public List<ToolOptionModel> tools;

    public ToolOptionAdapter(List<ToolOptionModel> tools, OnToolClickListener listener) {
        this.tools = tools;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_option, parent, false);

        // The adapter's listener is handed to each holder, which calls it on tap.
        return new ToolViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ToolViewHolder toolViewHolder = (ToolViewHolder) holder;

        ToolOptionModel toolOptionModel = tools.get(position);

        toolViewHolder.iconView.setImageResource(toolOptionModel.getSize());

        toolViewHolder.iconView.setBackgroundResource(toolOptionModel.getColor());
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public OnToolClickListener listener;

        public ToolViewHolder(View itemView, OnToolClickListener listener) {
            super(itemView);

            this.listener = listener;

            iconView = itemView.findViewById(R.id.iv_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it reflects moves since binding, and it is
            // RecyclerView.NO_POSITION when the row is no longer in the adapter.
            listener.onToolClicked(view, getAdapterPosition());
        }
    }

    /**
     * Implemented by the screen that owns the tools; it gets the tapped view and its position in
     * the tools list.
     */
    public interface OnToolClickListener {
        void onToolClicked(View view, int position);
    }
}
