/*
 * Shows the ways an authentication code can be sent (e-mail, SMS or both, depending on what the
 * presenter holds) as a radio list, and asks the presenter to send the code by the chosen method.
 * setupViews creates and attaches the presenter, fills the localized texts, builds the list and
 * wires the buttons. A list tap goes through onItemSelected into presenter.chooseAuthMethod, and
 * the send button later reads the method back with presenter.getAuthMethod. The screen closes when
 * onAuthenticationSucceeded is called, and the presenter is detached in onDestroy.
 */
package com.alrero.app.ui.activities.choose_authentication;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alrero.app.ui.base.BaseActivity;

import app.ui.binding.ChooseAuthMethodBinding;
import app.presenter.authMethod.AuthMethodView;
import app.presenter.authMethod.AuthMethodPresenterImpl;
import app.search.adapter.RadioItem;
import app.search.adapter.RadioSelectAdapter;
import app.divider.SpacingItemDecoration;
import app.util2.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseAuthenticationMethodActivity extends BaseActivity implements AuthMethodView, RadioSelectAdapter.RadioSelectListener  {

    /**
     * Created in setupViews during onCreate and set to null in onDestroy, so every handler here
     * assumes it is non-null between those two points.
     */
    public AuthMethodPresenterImpl<AuthMethodView> presenter;
    /**
     * Last value given to setSendEnabled; onProjectRefreshed reads it to restyle the button
     * without changing its clickability.
     */
    public boolean sendEnabled;

    public ChooseAuthMethodBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChooseAuthMethodBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupViews();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDetach();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume enables sending again and restyles the button, then passes false to
        // setAutoSyncEnabled.
        setSendEnabled(true);
        onProjectRefreshed();
        setAutoSyncEnabled(false);
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void onSendClick(final View view) {
        sendCode();
    }

    private void onCancelClick(final View view) {
        finishIfAllowed();
    }

    public final void finishIfAllowed() {
        // The screen only closes when CommonUtils.isClickAllowed returns true; a rejected tap does
        // nothing.
        if (CommonUtils.isClickAllowed()) {
            finish();
        }
    }

    public final void sendCode() {
        if (CommonUtils.isClickAllowed()) {
            // Sends by whichever method the presenter currently holds, which onItemSelected
            // updates on each list tap.
            presenter.sendAuthCode(presenter.getAuthMethod());
        }
    }

    @Override
    public void onAuthenticationSucceeded() {
        finish();
    }

    @Override
    public void onItemSelected(final String data, int position) {
        // Positions follow the list from buildMethodItems: with an e-mail id, 0 is e-mail and 1 is
        // SMS; without one, the list holds only SMS, so position 0 maps to "sms".
        String authMethod = null;
        if (position == 0){
            authMethod = TextUtils.isEmpty(presenter.getEmailId()) ? "sms" : "email";
        } else if (position == 1){
            authMethod = "sms";
        }
        if (authMethod.equalsIgnoreCase("email")) {
            presenter.chooseAuthMethod("email");
        } else  if (authMethod.equalsIgnoreCase("sms")) {
            presenter.chooseAuthMethod("sms");
        }
    }

    @Override
    public void onProjectRefreshed() {
        setPrimaryButtonBackground(binding.sendCodeButton, sendEnabled);
        applyPrimaryButtonText(binding.sendCodeButton);
    }

    /**
     * Background, clickable, enabled and the stored flag are set together so the button's look and
     * behaviour stay in step.
     */
    public final void setSendEnabled(final boolean enabled) {
        setPrimaryButtonBackground(binding.sendCodeButton, enabled);
        binding.sendCodeButton.setClickable(enabled);
        binding.sendCodeButton.setEnabled(enabled);
        sendEnabled = enabled;
    }

    @Override
    public void onConnectivityStateChanged(final  boolean isConnected) {
    }

    public final List<RadioItem> buildMethodItems() {
        final StringBuilder email = new StringBuilder();
        email.append(presenter.getLocalizedString("authEmail").replace("{@emailId}", presenter.getEmailId()));
        final StringBuilder phone = new StringBuilder();
        final String otpSMS = presenter.getLocalizedString("authSMS");
        final String phoneNumber = presenter.getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            phone.append(otpSMS.replace("{@phoneNo}", phoneNumber));
        }

        List<RadioItem> radioItems = new ArrayList<>();
        ArrayList<String> methodTexts = new ArrayList<String>();
        if (!TextUtils.isEmpty(presenter.getEmailId())) {
            methodTexts.add(String.valueOf(email));
        }
        if (!TextUtils.isEmpty(presenter.getPhoneNumber())) {
            methodTexts.add(String.valueOf(phone));
        }

        // Starting at 1 when there is no e-mail id makes the lone SMS entry compare as index 1;
        // for example, no e-mail, a phone number and method "sms" gives one entry that is
        // selected.
        int index = TextUtils.isEmpty(presenter.getEmailId()) ? 1 : 0;
        for (String methodText : methodTexts) {
            // index 0 is the e-mail option, index 1 the SMS option
            boolean selection = ((presenter.getAuthMethod().equals("email") && index == 0) || (presenter.getAuthMethod().equals("sms") && index == 1));
            radioItems.add(new RadioItem(methodText, selection));
            index++;
        }

        return radioItems;
    }

    @Override
    public void onStringResourcesFetched() {
        binding.anotherLoginTitleText.setText(presenter.getLocalizedString("tryAnotherLoginTitle"));
        binding.anotherLoginMessageText.setText(presenter.getLocalizedString("chooseAuthMethod"));
        binding.sendCodeButton.setText(presenter.getLocalizedString("sendCode"));
    }

    public void setupViews() {
        presenter = new AuthMethodPresenterImpl<AuthMethodView>();
        presenter.onAttach(this);

        // Called directly here to fill the title, message and button texts as soon as the
        // presenter is attached.
        onStringResourcesFetched();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.authMethodList.setLayoutManager(layoutManager);
        // Adds 5 dp of spacing between list rows, converted to pixels.
        final SpacingItemDecoration spacingDecoration = new SpacingItemDecoration((int) CommonUtils.dpToPx(ChooseAuthenticationMethodActivity.this, 5));
        binding.authMethodList.addItemDecoration(spacingDecoration);

        // Must run after the presenter is attached, because buildMethodItems reads the e-mail,
        // phone and current method from it.
        final RadioSelectAdapter radioAdapter = new RadioSelectAdapter( buildMethodItems(), this, this);
        binding.authMethodList.setAdapter(radioAdapter);

        binding.sendCodeButton.setOnClickListener(view -> onSendClick(view));
        binding.backArrowIcon.setOnClickListener(view -> onCancelClick(view));
    }
}
