/*
 * Binds the item_radio_select layout to typed references for its radio button, the rl_radio
 * container and a status text. Its only inflate variant makes the caller state a parent, which may
 * be null, and whether to attach. bind then checks four ids, including the cv_radio card, and
 * throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.alrero.app.R;

public final class RadioSelectItemBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final RelativeLayout rlRadio;

    @NonNull
    public final TextView tvStatus;

    public RadioSelectItemBinding(@NonNull RelativeLayout root, @NonNull CardView cvRadio,
            @NonNull RadioButton radioButton, @NonNull RelativeLayout rlRadio,
            @NonNull TextView tvStatus) {
        this.root = root;
        this.radioButton = radioButton;
        this.rlRadio = rlRadio;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null, because the inflated root is passed to
     * parent.addView.
     */
    @NonNull
    public static RadioSelectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout params; the attach happens in the next step, and
        // bind always gets the layout's root.
        View root = inflater.inflate(R.layout.item_radio_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks four ids under rootView and returns a holder once all are found; any miss throws
     * NullPointerException with the id's resource name.
     */
    @NonNull
    public static RadioSelectItemBinding bind(@NonNull View rootView) {
        // id holds the view currently looked up, for the error message.
        int id;
        // Lookup order is cv_radio, radio_button, rl_radio, tv_status. If radio_button is missing,
        // id holds R.id.radio_button and the exception names it, whatever the state of the later
        // ids.
        missingId: {
            id = R.id.cv_radio;
            CardView cvRadio = rootView.findViewById(R.id.cv_radio);
            if (cvRadio == null) {
                break missingId;
            }

            id = R.id.radio_button;
            RadioButton radioButton = rootView.findViewById(R.id.radio_button);
            if (radioButton == null) {
                break missingId;
            }

            id = R.id.rl_radio;
            RelativeLayout rlRadio = rootView.findViewById(R.id.rl_radio);
            if (rlRadio == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = rootView.findViewById(R.id.tv_status);
            if (tvStatus == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after all four lookups, so a root of another
            // type surfaces as ClassCastException here.
            return new RadioSelectItemBinding((RelativeLayout) rootView, cvRadio, radioButton,
                    rlRadio, tvStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
