/*
 * Shows the settings menu: a profile header with picture, name and email, and rows for password,
 * PIN, debugging, data sync and calendar sync. A row tap, when CommonUtils.isClickAllowed permits,
 * sends a fixed key to the host's OnMenuSelectListener and highlights that row in the brand color
 * while restoring the previous one. A picture tap needs a network connection and no pending sync,
 * then opens either a preview of the stored image or a picker alert; the launched activities
 * report back through onActivityResult, whose request codes chain into cropping and end by
 * showing, uploading and confirming the new picture. The host must be an Activity implementing
 * OnMenuSelectListener.
 */
package app.settings.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.alrero.app.R;
import com.alrero.app.ui.activities.photo_preview.PhotoPreviewActivity;
import com.alrero.app.ui.activities.uploaded_media_preview.UploadedMediaPreviewActivity;
import com.alrero.app.ui.base.BaseActivity;

import app.ui.base.BaseFragment;
import app.ui.binding.SettingMenuBinding;
import app.data.manager2.AppDataManager;
import app.ui.alert.AlertDialogManager;
import app.util.ImageUtils;
import app.util2.CommonUtils;
import app.util2.MediaUtils;
import app.util2.TransferHelper;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;

public class ProfileSettingFragment extends BaseFragment implements ProfileView {

    private ProfileContract<ProfileView> presenter;
    /**
     * The highlighted row; selectPanel resets it before highlighting another.
     */
    private LinearLayout selectedPanel;
    /**
     * Resolved in initViews and used by resetPanelColors to restore a row's unselected look.
     */
    private int titleColor, greyColor;
    private String mediaPath;
    private OnMenuSelectListener menuListener;
    /**
     * Local image location from the presenter; it is both the crop input and the image shown after
     * a crop.
     */
    private Uri photoUri;
    /**
     * A non-empty value means a stored remote picture: it selects preview over picker, and image
     * over placeholder in showProfileImage and onResume. It takes saveProfileImage's return after
     * a crop and becomes empty after a delete.
     */
    private String profileImageUrl;
    /**
     * Obtained in onCreateView and passed to the presenter for key setup and uploads.
     */
    private TransferUtility transferUtility;
    private WeakReference<Activity> hostActivityRef;
    /**
     * Localized texts for the preview title, the crop screen and the success alert; set by
     * onStringResourcesFetched.
     */
    String profilePictureLabel, cropImageLabel, profilePictureChangedLabel;
    private SettingMenuBinding binding;

    private void onChangePasswordClick(View view) {
        openPasswordSetting();
    }

    private void onChangePinClick(View view) {
        openPinSetting();
    }

    private void onDebugClick(View view) {
        openDebugSetting();
    }

    private void onDataSyncClick(View view) {
        openDataSync();
    }

    private void onCalendarSyncClick(View view) {
        openCalendarSync();
    }

    private void onProfilePictureClick(View view) {
        openProfileEditor();
    }

    private void onPictureEditClick(View view) {
        openProfileEditorOnTap();
    }

    /**
     * Implemented by the host; receives password_setting, pin_setting, debug_setting, data_sync or
     * calendar_sync.
     */
    public interface OnMenuSelectListener {
        void onSettingSelected(String selectedSetting);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivityRef = new WeakReference<>((Activity) context);
        // Attaching throws unless the host implements OnMenuSelectListener; the cast above also
        // requires an Activity.
        if (context instanceof OnMenuSelectListener) {
            menuListener = (OnMenuSelectListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnMenuSelectListener");
        }
    }

    @Override
    public void onStringResourcesFetched() {
        // Needs binding and presenter; initViews calls this after creating the presenter.
        binding.changePasswordText.setText(presenter.getLocalizedString2("changePassword"));
        binding.changePinText.setText(presenter.getLocalizedString2("changePIN"));
        binding.debuggingText.setText(presenter.getLocalizedString2("debugging"));
        binding.dataSyncText.setText(presenter.getLocalizedString2("synchronizationTitle"));
        binding.calendarSyncText.setText(presenter.getLocalizedString2("syncCalendar"));

        profilePictureLabel = presenter.getLocalizedString2("profilePicture");
        cropImageLabel = presenter.getLocalizedString2("cropImage");
        profilePictureChangedLabel = presenter.getLocalizedString2("profilePictureChanged");
    }

    @Override
    public void initViews(View view) {
        // Created on each initViews call; onCreateView skips initViews when no host is attached,
        // leaving presenter null.
        presenter = new ProfilePicPresenter<>(AppDataManager.getInstance());
        presenter.attachView(this);

        // The PIN row is shown only when a PIN length and a PIN cipher text are stored; otherwise
        // it keeps its layout visibility.
        if (presenter.getAppPinLength() > 0 && presenter.getPinCipherText() != null) {
            binding.changePinLayout.setVisibility(View.VISIBLE);
        }

        titleColor = ContextCompat.getColor(getBaseActivity(), R.color.title_text_color);
        greyColor = ContextCompat.getColor(getBaseActivity(), R.color.view_background_color_grey);

        // Runs after the presenter exists because it reads role and company state from it.
        updatePasswordVisibility();

        onStringResourcesFetched();

        binding.profileImage.setOnClickListener(this::onProfilePictureClick);
        binding.editProfileImage.setOnClickListener(this::onPictureEditClick);
        binding.changePasswordLayout.setOnClickListener(this::onChangePasswordClick);
        binding.changePinLayout.setOnClickListener(this::onChangePinClick);
        binding.debuggingLayout.setOnClickListener(this::onDebugClick);
        binding.dataSyncLayout.setOnClickListener(this::onDataSyncClick);
        binding.calendarSyncLayout.setOnClickListener(this::onCalendarSyncClick);

        // On tablets the five row icons share one LayoutParams: 56 dp square with a 16 dp left
        // margin, converted to pixels.
        if (CommonUtils.isTabletByScreenLayout(getActivity())) {
            LinearLayout.LayoutParams icon_params = new LinearLayout.LayoutParams(
                    (int) CommonUtils.dpToPx(getActivity(), 56),
                    (int) CommonUtils.dpToPx(getActivity(), 56));
            icon_params.setMargins((int) CommonUtils.dpToPx(getActivity(), 16), 0, 0, 0);
            binding.changePassIcon.setLayoutParams(icon_params);
            binding.changePinIcon.setLayoutParams(icon_params);
            binding.debuggingIcon.setLayoutParams(icon_params);
            binding.calendarIcon.setLayoutParams(icon_params);
            binding.dataSyncIcon.setLayoutParams(icon_params);
        }
    }

    /**
     * Connectivity changes do not update this screen; the network is checked on picture tap
     * instead.
     */
    @Override
    public void onConnectivityChanged(boolean isConnected) {

    }

    @Override
    public void showProfileImage(Uri photoUri, String userName, String email) {

        // Skipped when the fragment is not added. The image is chosen by the profileImageUrl
        // field, not by the photoUri argument, so that field must be set first; an empty URL shows
        // the grey placeholder while name and email are still set.
        if (isAdded()) {
            if (!TextUtils.isEmpty(profileImageUrl)) {
                Picasso.get().load(photoUri).into(binding.profileImage);
            } else {
                binding.profileImage.setImageResource(R.drawable.ic_user_grey);
            }

            binding.userNameText.setText(userName);
            binding.userEmailText.setText(email);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = SettingMenuBinding.inflate(inflater,container,false);
        // Without a live host the bare layout is returned, with no presenter, listeners or
        // picture.
        if (hostActivityRef == null || hostActivityRef.get() == null) {
            return binding.getRoot();
        }

        initViews(binding.getRoot());

        transferUtility = TransferHelper.getTransferUtility(hostActivityRef.get());

        // These reads must come before showProfileImage, which decides on profileImageUrl; the
        // transfer key is set only for a non-empty URL.
        photoUri = presenter.getProfileImageUri();
        mediaPath = presenter.getMediaPath();
        profileImageUrl = presenter.getProfileImageUrl();
        if (!TextUtils.isEmpty(profileImageUrl)) {
            presenter.setupTransferKey(transferUtility, profileImageUrl);
        }
        showProfileImage(photoUri, presenter.getUserName(), presenter.getUserEmail());

        return binding.getRoot();
    }

    /**
     * Restores a row's unselected look: text children get titleColor, an image at child index 0
     * gets titleColor and any later image greyColor, then the background turns white. A row of
     * icon, text and image ends as title, title, grey.
     */
    public void resetPanelColors(LinearLayout layout) {

        int count = layout.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(titleColor);
            } else if (v instanceof ImageView) {
                if (i == 0) {
                    ((ImageView) v).setColorFilter(titleColor);
                } else {
                    ((ImageView) v).setColorFilter(greyColor);
                }
            }
        }

        layout.setBackgroundResource(R.color.view_background_color_white);
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            presenter.detachView();
        }

        // With hostActivityRef null, the early returns in onActivityResult, selectPanel and
        // pickProfileImage apply.
        selectedPanel = null;
        presenter = null;
        photoUri = null;
        mediaPath = null;
        profileImageUrl = null;
        menuListener = null;
        transferUtility = null;
        hostActivityRef = null;
        profilePictureLabel = null;
        cropImageLabel = null;
        profilePictureChangedLabel = null;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results arriving with no live host are dropped.
        if (hostActivityRef == null || hostActivityRef.get() == null) {
            return;
        }

        // The crop file is derived from the camera output directory before the switch, for
        // requests 8 and 10; with no directory both stay null, so request 8 does nothing and
        // request 10 skips the delete.
        File myDir = presenter.getCameraOutputFile();
        File croppedImageFile = null;
        Uri resultUri = null;

        if (myDir != null) {
            croppedImageFile = presenter.getCropFile(myDir.getPath());
            resultUri = Uri.fromFile(croppedImageFile);
        }

        switch (requestCode) {

            // photo preview result
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // With a data URI the current photoUri is sent to cropping; otherwise only a
                    // true deleted extra acts.
                    if (data.getData() != null) {
                        ImageUtils.cropImage(photoUri, hostActivityRef.get(),
                                getThemeHelper().getPrimaryColor(), cropImageLabel);
                    } else {
                        boolean deleted = data.getBooleanExtra("deleted", false);

                        // Deleting clears the URL field, shows the placeholder, empties the stored
                        // avatar path and calls saveProfileImage with a null URI.
                        if (deleted) {
                            profileImageUrl = "";
                            binding.profileImage.setImageResource(R.drawable.ic_user_grey);
                            AppDataManager.getInstance().setAvatarPath("");
                            presenter.saveProfileImage(null, transferUtility);
                        }
                    }
                }
                break;

            // uploaded media preview result
            case 10:
                if (resultCode == Activity.RESULT_OK) {

                    // A leftover cropped file is removed before photoUri is cropped again.
                    if (croppedImageFile != null) {
                        if (croppedImageFile.exists() && croppedImageFile.isFile()) {
                            //noinspection ResultOfMethodCallIgnored
                            croppedImageFile.delete();
                        }
                    }

                    if (photoUri != null) {
                        ImageUtils.cropImage(photoUri, hostActivityRef.get(),
                                getThemeHelper().getPrimaryColor(), cropImageLabel);
                    }
                }
                break;

            case 8:

                // Copies the returned media into the crop file, then opens
                // UploadedMediaPreviewActivity with that file's URI and the output directory under
                // request 10, whose OK result leads to cropping.
                if (resultCode == Activity.RESULT_OK && data != null && croppedImageFile != null
                        && resultUri != null) {
                    MediaUtils.copyMedia(hostActivityRef.get(), data.getData(), croppedImageFile);

                    Intent intent = new Intent(hostActivityRef.get(),
                            UploadedMediaPreviewActivity.class);
                    intent.putExtra("uploadedMediaUri", resultUri);
                    intent.putExtra("output", myDir);
                    startActivityForResult(intent, 10);
                }

                break;

            case 6:

                // Crops only when a theme helper exists, since its primary color is passed to the
                // crop screen.
                if (resultCode == Activity.RESULT_OK) {
                    if (getThemeHelper() != null) {
                        ImageUtils.cropImage(photoUri, hostActivityRef.get(), getThemeHelper().getPrimaryColor(), cropImageLabel);
                    }
                }
                break;

            // show and upload the new picture, then confirm the change
            case 69:

                if (resultCode != Activity.RESULT_OK) {
                    break;
                }

                // NO_CACHE makes Picasso load the file rather than its memory copy, since the new
                // picture sits at the same photoUri. The URL field takes saveProfileImage's
                // return.
                if (photoUri != null) {
                    RequestCreator requestCreator = Picasso.get().load(photoUri);
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                    requestCreator.into(binding.profileImage);
                    profileImageUrl = presenter.saveProfileImage(photoUri, transferUtility);
                }
                // The success alert is shown for any OK result here, carrying the changed-picture
                // text, photoUri and a camera icon.
                Bundle bundle = new Bundle();
                bundle.putString("success_msg", profilePictureChangedLabel);
                bundle.putParcelable("success_uri", photoUri);
                bundle.putInt("success_img", R.drawable.ic_pho_camera_white_big);
                bundle.putBoolean("success_mark", true);
                AlertDialogManager.getInstance().showSuccessAlert(hostActivityRef.get(),
                        "SUCCESS", bundle, null);

                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The placeholder is set first, then the image loads without the memory cache so a
        // replaced file at the same URI shows; without a URI or URL only the placeholder remains.
        if (photoUri != null && !TextUtils.isEmpty(profileImageUrl)) {
            binding.profileImage.setImageResource(R.drawable.ic_user_grey);
            RequestCreator requestCreator = Picasso.get().load(photoUri);
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
            requestCreator.into(binding.profileImage);
        } else {
            binding.profileImage.setImageResource(R.drawable.ic_user_grey);
        }
    }

    /**
     * Each row opener below forwards its key to menuListener and highlights the row only when
     * CommonUtils.isClickAllowed returns true.
     */
    private void openPasswordSetting() {

        if (CommonUtils.isClickAllowed()) {
            menuListener.onSettingSelected("password_setting");
            selectPanel(binding.changePasswordLayout);
        }
    }

    private void openPinSetting() {

        if (CommonUtils.isClickAllowed()) {
            menuListener.onSettingSelected("pin_setting");
            selectPanel(binding.changePinLayout);
        }
    }

    private void openDebugSetting() {

        if (CommonUtils.isClickAllowed()) {
            menuListener.onSettingSelected("debug_setting");
            selectPanel(binding.debuggingLayout);
        }
    }

    private void openCalendarSync() {

        if (CommonUtils.isClickAllowed()) {
            menuListener.onSettingSelected("calendar_sync");
            selectPanel(binding.calendarSyncLayout);
        }
    }

    private void openDataSync() {

        if (CommonUtils.isClickAllowed()) {
            menuListener.onSettingSelected("data_sync");
            selectPanel(binding.dataSyncLayout);
        }
    }

    private void openProfileEditor() {
        // Starts the picture flow only when clicks are allowed and the network is connected; if
        // either check fails, onNetworkUnavailable is called.
        if (CommonUtils.isClickAllowed() && CommonUtils.isNetworkConnected()) {
            pickUnlessSyncPending();
        } else {
            onNetworkUnavailable();
        }
    }

    private void openProfileEditorOnTap() {
        // Same checks and path as openProfileEditor, bound to the edit icon instead.
        if (CommonUtils.isClickAllowed() && CommonUtils.isNetworkConnected()) {
            pickUnlessSyncPending();
        } else {
            onNetworkUnavailable();
        }
    }

    /** The pending sync is read from Room on the app's db executor (Room refuses the main thread), the picker opened back on it. */
    private void pickUnlessSyncPending() {
        AppDataManager dm = AppDataManager.getInstance();
        dm.getExecutor().execute(() -> {
            boolean pending = dm.isSyncPending();
            // A pending sync is reported through onNetworkUnavailable as well.
            dm.getHandler().post(() -> {
                if (pending) onNetworkUnavailable();
                else pickProfileImage();
            });
        });
    }

    private void pickProfileImage() {

        // Returns when no host is live, for example after onDestroy cleared the reference.
        if (hostActivityRef == null || hostActivityRef.get() == null) {
            return;
        }

        // With a stored URL the preview opens under request 1, whose result onActivityResult
        // handles as replace or delete; otherwise the picker alert gets mediaPath, with gallery
        // allowed and no delete option.
        if (!TextUtils.isEmpty(presenter.getProfileImageUrl())) {
            Intent intent = PhotoPreviewActivity.newIntent(hostActivityRef.get(),
                    presenter.getProfileImageUrl(), mediaPath,
                    true, false, profilePictureLabel,
                    null, null, true,
                    true, true, true);
            Intent photoPreviewIntent = new Intent(hostActivityRef.get(), PhotoPreviewActivity.class);
            startActivityForResult(intent, 1);
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_FILE_PATH_AND_NAME", mediaPath);
            bundle.putBoolean("IS_GALLERY_ALLOWED", true);
            bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION", false);
            AlertDialogManager.getInstance().showAlert(hostActivityRef.get(), "PICKER",
                    bundle, null, 0);
        }
    }

    private void updatePasswordVisibility() {
        // The password row is hidden only when the role is 2 and the account is not company
        // managed; role 2 with a company-managed account, or any other role, keeps it visible.
        binding.changePasswordLayout.setVisibility(presenter.getRole() == 2 && !presenter.isCompanyManaged() ? View.GONE : View.VISIBLE);
    }

    public void selectPanel(LinearLayout layout) {

        // Returns with no live host. The previous row is reset first, then every text and image
        // child turns white; the brand primary color is set as background only when the host is a
        // BaseActivity. Selecting the same row again resets and re-highlights it.
        if (hostActivityRef == null || hostActivityRef.get() == null) {
            return;
        }

        if (selectedPanel != null) {
            resetPanelColors(selectedPanel);
        }

        selectedPanel = layout;

        int count = layout.getChildCount();

        for (int i = 0; i < count; i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.WHITE);
            } else if (v instanceof ImageView) {
                ((ImageView) v).setColorFilter(Color.WHITE);
            }
        }

        if (hostActivityRef.get() instanceof BaseActivity) {
            layout.setBackgroundColor(((BaseActivity)
                    hostActivityRef.get()).getAppBrand().getPrimaryColor());
        }
    }

}
