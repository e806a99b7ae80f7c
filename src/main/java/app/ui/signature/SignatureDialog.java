package app.ui.signature;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alrero.app.ui.z_components.z_components_view.ZParentSignatureComponent;

import app.data.manager2.AppDataManager;
import app.ui.binding.SignatureDialogBinding;

/**
 * Dialog with a signature pad. Submit hands the drawn bitmap to the signature component: type 1
 * fills the signature check, type 2 the full signature (the component's mType). Ticking "signature unavailable" submits no
 * bitmap and marks the field unavailable instead.
 */
public class SignatureDialog extends Dialog {

    private final int type;
    private final ZParentSignatureComponent component;
    private final boolean fullScreen;
    private SignatureDialogBinding binding;

    public SignatureDialog(Activity activity, int type, ZParentSignatureComponent component) {
        this(activity, type, component, false);
    }

    public SignatureDialog(Activity activity, int type, ZParentSignatureComponent component, boolean fullScreen) {
        super(activity);
        this.type = type;
        this.component = component;
        this.fullScreen = fullScreen;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = SignatureDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        AppDataManager dm = AppDataManager.getInstance();
        binding.tvTitle.setText(dm.getLocalizedString("signature"));
        binding.tvClear.setText(dm.getLocalizedString("clear"));
        binding.tvCancel.setText(dm.getLocalizedString("cancel"));
        binding.tvSubmit.setText(dm.getLocalizedString("submit"));
        binding.tvSignUnavailablePlaceholder.setText(dm.getLocalizedString("signatureUnavailable"));
        binding.cbSignatureUnavailable.setChecked(component.isSignatureUnAvailable());
        binding.cbSignatureUnavailable.setOnCheckedChangeListener((b, checked) -> {
            binding.signaturePad.clear();
            binding.signaturePad.setEnabled(!checked);
            binding.signaturePad.setVisibility(checked ? View.INVISIBLE : View.VISIBLE);
        });
        binding.tvClear.setOnClickListener(v -> binding.signaturePad.clear());
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvSubmit.setOnClickListener(v -> submit());
    }

    private void submit() {
        boolean unavailable = binding.cbSignatureUnavailable.isChecked();
        if (!unavailable && binding.signaturePad.isEmpty()) {
            binding.tvSuggestion.setVisibility(View.VISIBLE);
            return;
        }
        component.setSignatureUnavailable(unavailable);
        android.graphics.Bitmap bitmap = unavailable ? null : binding.signaturePad.getSignatureBitmap();
        if (type == 1) {
            component.setCheckedImage(bitmap);
        } else {
            component.setFullImage(bitmap);
        }
        dismiss();
    }
}
