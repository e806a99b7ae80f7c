/*
 * Shows RadioItem rows as a single-choice list. selectedIndex points at the item last found with
 * its selected flag set. A tap clears that item, selects the tapped one, reports its label and
 * index, and rebinds all rows. readOnly disables the buttons and dims the rows. updateItems
 * replaces the list and the mode and recomputes the index.
 */
package app.search.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.ui.base.BaseActivity;

import app.data.manager2.AppDataManager;
import app.divider.FontUtils;
import app.ui.binding.RadioSelectItemBinding;

import java.util.List;

import timber.log.Timber;

public class RadioSelectAdapter extends RecyclerView.Adapter<RadioSelectAdapter.RadioViewHolder> {
    public List<RadioItem> items;
    public RadioSelectListener listener;
    /**
     * -1 means nothing is selected. When several items are flagged, the constructor and
     * updateItems both keep the last one.
     */
    public int selectedIndex = -1;
    public BaseActivity activity;
    public boolean readOnly;

    public RadioSelectAdapter(List<RadioItem> items, RadioSelectListener listener, BaseActivity baseActivity) {
        this.items = items;
        this.activity = baseActivity;
        this.listener = listener;

        for (RadioItem item : items) {
            if (item.isSelected()) {
                selectedIndex = items.indexOf(item);
            }
        }
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, final int position) {
        holder.binding.radioButton.setText(items.get(position).getLabel());
        holder.binding.radioButton.setChecked(items.get(position).isSelected());
        if (items.get(position).isSelected()) {
            this.selectedIndex = position;
        }

        if (holder.binding.radioButton.isChecked()) {
            setRadioTint(holder.binding.radioButton, true);
            holder.binding.radioButton.setTypeface(FontUtils.getOpenSansSemiBold(activity));
            // A checked row in read-only mode is drawn at half opacity.
            if(readOnly){
                holder.binding.radioButton.setAlpha(0.5f);
            }else{
                holder.binding.radioButton.setAlpha(1.0f);
            }
        } else {
            setRadioTint(holder.binding.radioButton, false);
            holder.binding.radioButton.setTypeface(FontUtils.getOpenSansRegular(activity));
            holder.binding.radioButton.setAlpha(1.0f);
        }

        if(readOnly){
            holder.binding.radioButton.setClickable(false);
            holder.binding.radioButton.setFocusable(false);
            holder.binding.radioButton.setEnabled(false);

            // Read-only rows get an off-white background and text at alpha 128, about half
            // strength.
            holder.binding.rlRadio.setBackgroundColor(activity.getResources().getColor(R.color.view_background_color_off_white, null));
            holder.binding.radioButton.setTextColor(holder.binding.radioButton.getTextColors().withAlpha(128));
        } else {
            holder.binding.radioButton.setClickable(true);
            holder.binding.radioButton.setFocusable(true);
            holder.binding.radioButton.setEnabled(true);

            holder.binding.radioButton.setTextColor(activity.getResources().getColor(R.color.edit_text_color, null));
            holder.binding.rlRadio.setBackgroundColor(Color.TRANSPARENT);
        }



        // The status label is filled in but always hidden in this adapter.
        holder.binding.tvStatus.setText(AppDataManager.getInstance().getLocalizedString2("current"));
        holder.binding.tvStatus.setVisibility(View.GONE);

        // The handler captures the position at bind time, and the full rebind after each tap
        // captures it again. For example, with item 1 selected, tapping item 3 clears item 1,
        // selects item 3, sets selectedIndex to 3 and reports item 3's label with index 3.
        holder.binding.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             if (readOnly) return;
                // The range check skips clearing when nothing was selected.
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    items.get(selectedIndex).setSelected(false);
                }
                items.get(position).setSelected(true);
                selectedIndex = position;
                listener.onItemSelected(items.get(selectedIndex).getLabel(), position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RadioSelectItemBinding reqBinding = RadioSelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RadioViewHolder(reqBinding);

    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RadioViewHolder extends RecyclerView.ViewHolder  {
        public RadioSelectItemBinding binding;
        public RadioViewHolder(RadioSelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }


    }

    public interface RadioSelectListener {
        void onItemSelected(String selectedItem,int index);
    }

    /**
     * Replaces the list and re-derives selectedIndex from the items that are marked selected.
     */
    public void updateItems(boolean readOnly, List<RadioItem> items) {
        this.items = items;
        this.readOnly=readOnly;
        selectedIndex = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Tinting goes through the activity. A null activity only logs an error.
     */
    public final void setRadioTint(RadioButton radioButton, boolean selected) {
        if (activity != null) {
            activity.tintRadioButton(radioButton, selected);
        } else {
            Timber.e("%s: BaseFragment is null. Hence, unable to set radio button tint according to the app branding.",
                    RadioSelectAdapter.class.getSimpleName());
        }
    }
}
