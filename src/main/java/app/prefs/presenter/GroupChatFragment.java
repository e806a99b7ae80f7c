/*
 * Shows and runs a single group chat channel. loadChannel passes the channel lookup to
 * ChannelEnterListener, which installs a MessageCollection; its callbacks reach
 * messageEventHandler, which updates GroupChatAdapter on the UI thread. Text, edits, files and
 * locations are sent through the channel: the returned placeholder is appended to the collection,
 * and the server reply is matched to it by handleSendMessageResponse. onResume registers
 * connection and channel handlers and starts member-status polling, and onPause removes them.
 * lastMessageTimestamp is stored per channel URL so the list can reopen at the newest message
 * already seen.
 */
package app.prefs.presenter;

import timber.log.Timber;
import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.Member;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.MessageEventAction;
import com.alrero.app.R;
import com.alrero.app.ui.activities.camera.Camera2Activity;
import com.alrero.app.ui.activities.chat.ChatBaseActivity;
import com.alrero.app.ui.activities.chat.GroupChannelList.GroupChannelActivity;
import com.alrero.app.ui.activities.chat.InviteMember.InviteMemberActivity;
import com.alrero.app.ui.activities.chat.MemberList.MemberListActivity;
import com.alrero.app.ui.activities.marker_move.MarkerMoveActivity;
import com.alrero.app.ui.adapters.chat.GroupChatAdapter;

import com.sendbird.android.UserMessageParams;
import sendbird.sync.callback.CompletionHandler;
import sendbird.sync.callback.ResultHandler;
import sendbird.sync.callback.MessageEventHandler;
import app.channel.list.MessageFilter;
import app.ui.binding.InternetLayoutBinding;
import app.ui.binding.GroupChatBinding;
import app.roles.adapter.MentionAdapter;
import app.ui.base.BaseFragment;
import app.ui.base.ViewCallbacks;
import app.chat.ChannelTitles;
import app.chat.ConnectionManager;
import app.chat.DateUtils;
import app.chat.FileUtils;
import app.data.manager2.AppDataManager;
import app.util2.AppState;
import app.util2.CommonUtils;
import app.ui.chat.ContentResizer;
import app.ui.alert.AlertDialogManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Main fragment to display a chat room.
 */

public class GroupChatFragment extends BaseFragment  implements ViewCallbacks {
    /**
     * The two values editMode can hold. In EDIT_MODE the send button updates editingMessage; in
     * INPUT_MODE it sends a new message.
     */
    private static final int INPUT_MODE = 0;
    private static final int EDIT_MODE = 1;

    /**
     * Request code for the camera screen; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    private static final int CAPTURE_REQUEST_CODE = 1002;

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 13;

    /**
     * Request codes for the file picker and the location picker; onActivityResult checks each one
     * together with RESULT_OK.
     */
    private static final int PICK_FILE_REQUEST_CODE = 301;

    private static final int PICK_LOCATION_REQUEST_CODE = 107;


    /**
     * Read in onCreate from saved state or from the newInstance arguments. A messageId other than
     * 0 makes ChannelEnterListener open the list around that message instead of paging from the
     * newest one.
     */
    public String channelUrl;
    public Long messageId;

    public GroupChatBinding binding;
    public LinearLayoutManager layoutManager;
    /**
     * Created in onCreate and shared with the listener classes of this package, which read and
     * change it directly.
     */
    public GroupChatAdapter adapter;
    public MentionAdapter mentionAdapter;
    /**
     * Null until the first channel load finishes. ChannelEnterListener and CollectionInitHandler
     * replace it, removing the previous collection first.
     */
    public MessageCollection messageCollection;
    /**
     * Accepts every message type and is passed to each collection the listeners build.
     */
    public final MessageFilter messageFilter = new MessageFilter(BaseChannel.MessageTypeFilter.ALL, null, null);

    /**
     * editMode and editingMessage are set together by setEditMode, which resets editingMessage to
     * null in INPUT_MODE.
     */
    public int editMode = INPUT_MODE;
    public BaseMessage editingMessage = null;

    public GroupChannel channel;
    /**
     * NetworkRetryListener dismisses the previous dialog before it stores a new one, so that
     * listener keeps at most one retry dialog open.
     */
    public AlertDialog retryDialog;
    /**
     * Creation time of the newest message seen, stored in preferences under channelUrl.
     * updateLastMessageTimestamp treats Long.MAX_VALUE as not yet set.
     */
    public long lastMessageTimestamp;

    /**
     * Mirrors the last startTyping or endTyping sent by setTypingState, so the text watcher sends
     * startTyping only once while the user keeps typing.
     */
    public boolean isTyping;
    /**
     * Filled by sendUserMessage and updateMessageText; it is cleared only by the send button
     * handler after a send or an edit.
     */
    public ArrayList<String> mentionedUserIds = new ArrayList<>();
    public Spannable spannableText;


    public PrefsContract<Object> prefsPresenter;
    public InputMethodManager inputMethodManager;

    /**
     * State for status polling. startStatusPolling stores its repeating Runnable in statusRunnable
     * so that onPause can cancel it. statusInterval is the delay between ticks in milliseconds.
     */
    public Handler handler = new Handler();
    public Runnable statusRunnable;
    public int statusInterval = 2000;

    // Output URI of the latest camera capture; cleared once it is sent.
    public Uri cameraUri;


    /**
     * Android re-creates fragments through this no-argument constructor, so state reaches the
     * fragment only through the newInstance arguments and the saved-state bundle.
     */
    public GroupChatFragment() { }


    /**
     * To create an instance of this fragment, a channel URL should be required.
     * @param channelUrl      The URL of group channel.
     * @return A new instance of fragment GroupChatFragment.
     */
    public static GroupChatFragment newInstance(@NonNull String channelUrl, Long messageId) {
        // messageId is unboxed into the bundle, so callers pass 0 rather than null when no message
        // is targeted. onCreate reads it back with the same key.
        GroupChatFragment fragment = new GroupChatFragment();

        Bundle args = new Bundle();
        args.putString("GROUP_CHANNEL_URL", channelUrl);
        args.putLong("EXTRA_MESSAGE_ID",messageId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Receives collection events and posts each adapter change through runOnUiThread. Every
     * callback returns early once the fragment has no activity.
     */
    public MessageEventHandler messageEventHandler  = new MessageEventHandler() {
        @Override
        public void onMessageEvent(MessageCollection collection, List<BaseMessage> list, MessageEventAction messageEventAction) {}
        @Override
        public void onSucceededMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each action maps to one adapter operation; INSERT also refreshes the
                    // adapter's channel data.
                    switch (action) {
                        case UPDATE:
                            adapter.updateMessages(messages);
                            break;
                        case REMOVE:
                            adapter.removeMessages(messages);
                            break;
                        case CLEAR:
                            adapter.clear();
                            break;
                        case INSERT:
                            adapter.insertMessages(messages);
                            adapter.refreshChannel();
                            break;
                        default:
                            break;
                    }
                }
            });
            // Runs on the callback's own thread, outside the posted Runnable, for every action, so
            // the messages in a REMOVE event also count toward the stored timestamp.
            updateLastMessageTimestamp(messages);
        }

        @Override
        public void onFailedMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action, FailedMessageEventActionReason reason) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Failed messages join the adapter's pending list on INSERT and leave it on
                    // REMOVE. An UPDATE matters only when the reason is a failed resend.
                    switch (action) {
                        case INSERT:
                            adapter.addPendingMessages(messages);
                            break;
                        case REMOVE:
                            adapter.removePendingMessages(messages);
                            break;
                        case UPDATE:
                            if (reason == FailedMessageEventActionReason.UPDATE_RESEND_FAILED) {
                                adapter.releaseMessageKeys(messages);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onPendingMessageEvent(MessageCollection collection, List<BaseMessage> messages, MessageEventAction action) {
            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A pending message is inserted only when the adapter holds no pending
                    // duplicate of it, so the same message is not shown twice.
                    switch (action) {
                        case INSERT:
                            List<BaseMessage> messagesToInsert = new ArrayList<>();
                            for (BaseMessage message : messages) {
                                if (!adapter.hasPendingDuplicate(message)) {
                                    messagesToInsert.add(message);
                                }
                            }
                            adapter.insertMessages(messagesToInsert);
                            break;
                        case REMOVE:
                            adapter.removeMessages(messages);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onNewMessage(MessageCollection messageCollection, BaseMessage message) {
            if (layoutManager.findFirstVisibleItemPosition() == 0 || message instanceof UserMessage || message instanceof FileMessage) {
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Saved state takes priority over the arguments so that a re-created fragment keeps its
        // channel. Bundle.getLong returns 0 for a missing key, and 0 means no target message.
        if (savedInstanceState != null) {
            channelUrl = savedInstanceState.getString("STATE_CHANNEL_URL");
            messageId = savedInstanceState.getLong("STATE_MESSAGE_ID");
        }
        else if (getArguments() != null) {
            channelUrl = getArguments().getString("GROUP_CHANNEL_URL");
            messageId = getArguments().getLong("EXTRA_MESSAGE_ID");
        }

        // The adapter and its click listeners exist before onCreateView, because the list, the
        // channel listener and the event handler all use them.
        adapter = new GroupChatAdapter(getActivity());
        setupAdapterListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before loadChannel: it creates prefsPresenter and loads
        // lastMessageTimestamp, and both are used when the channel result builds the collection
        // and the member status.
        binding = GroupChatBinding.inflate(inflater, container, false);

        new ContentResizer(getBaseActivity());

        initViews(binding.getRoot());
        // With a retained instance, fields such as channel and messageCollection survive a
        // configuration change while the view is rebuilt.
        setRetainInstance(true);

        loadChannel(channelUrl,messageId);

        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbar);

        setHasOptionsMenu(true);

        // If channel is still null here, updateChannelAvatar does nothing, and
        // ChannelEnterListener sets the avatar once the channel arrives.
        updateChannelAvatar();

        return binding.getRoot();
    }

    @Override
    public void initViews(View v) {


        // The right toolbar is shown only for contextual chats that were opened without a
        // WORKFLOW_INSTANCE_MODEL extra.
        if(getBaseActivity().getIntent().getBooleanExtra("contextualChat",false)){
            binding.rightToolbar.setVisibility(View.VISIBLE);

            if(getBaseActivity().getIntent().getExtras().containsKey("WORKFLOW_INSTANCE_MODEL")) {
                binding.rightToolbar.setVisibility(View.GONE);
            }
        } else {
            binding.rightToolbar.setVisibility(View.GONE);
        }


        prefsPresenter = new PrefsPresenterImpl<>(AppDataManager.getInstance());
        prefsPresenter.attachView(this);
        // The stored timestamp is keyed by the channel URL, so each channel remembers its own
        // position.
        lastMessageTimestamp = prefsPresenter.getLongPreference(channelUrl);

        binding.messageInput.setHint(prefsPresenter.getLocalizedString2("enterMessage"));
        binding.leftButton.setImageResource(R.drawable.ic_icon_arrowback_white);

        binding.leftButton.setOnClickListener(view -> onBackClicked(view));

        isTyping = false;
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable messageInputEditable) {
                // The send button is enabled only when the trimmed text is not empty; for example,
                // three spaces leave it disabled.
                String text = messageInputEditable.toString().trim();
                if (text.length() > 0) {
                    binding.sendButton.setEnabled(true);
                    setImageButtonEnabled(binding.sendButton, true);
                } else {
                    binding.sendButton.setEnabled(false);
                    setImageButtonEnabled(binding.sendButton, false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first change sends startTyping and an emptied field sends endTyping. Text
                // made only of whitespace still counts as typing.
                if (!isTyping) {
                    setTypingState(true);
                }
                if (s.length() == 0) {
                    setTypingState(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        binding.sendButton.setEnabled(false);
        setImageButtonEnabled(binding.sendButton, false);
        binding.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = binding.messageInput.getText().toString().trim();

                // In EDIT_MODE, non-empty text replaces the edited message. Either way setEditMode
                // returns to INPUT_MODE and clears the field, so sending empty text just cancels
                // the edit.
                if (editMode == EDIT_MODE) {
                    if (text.length() > 0) {
                        if (editingMessage != null) {
                            updateMessageText(editingMessage, text);
                            mentionedUserIds.clear();
                        }
                    }
                    setEditMode(INPUT_MODE, null, -1);
                } else {
                    if (text.length() > 0) {
                        sendUserMessage(text);
                        binding.messageInput.setText("");
                        mentionedUserIds.clear();
                        // Position 0 holds the newest message because the list layout is reversed.
                        binding.messageList.scrollToPosition(0);
                    }
                }
            }
        });

        binding.uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Attachments need a network connection; when offline, only an alert is shown.
                if (CommonUtils.isNetworkConnected()) {
                    showAttachmentDialog();
                } else {
                    AlertDialogManager.getInstance().showAlert(getBaseActivity(), "INTERNET_NOT_AVAILABLE_ON_UNLOCK" ,null,null,0);
                }
            }
        });

        setupMessageList();

        setHasOptionsMenu(true);

        cancelNotifications();

    }

    public final void cancelNotifications(){
        // cancelAll clears every notification this app has posted, not only those for this
        // channel.
        NotificationManager notificationManager = (NotificationManager) getBaseActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public void onStringResourcesFetched() {

    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // The connectivity banner follows the connected flag. Losing the connection also dismisses
        // any loading indicator, and a failure there is logged instead of thrown.
        InternetLayoutBinding connectivityView = binding.connectivityStatus;
        setLayoutState(connectivityView.containerLayout, connectivityView.statusText, connected);
        if(!connected) {
            try {
                dismissLoading();
            }catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    /**
     * Assumes the host activity is a GroupChannelActivity, since the cast throws otherwise.
     * onResume calls this method, so it runs again on every resume.
     */
    @Override
    public void onBrandUpdated() {
        ((GroupChannelActivity)getActivity()).setToolbar(binding.toolbar);
        ((GroupChannelActivity)getActivity()).setToolbarTitle(binding.toolbarTitle);

        // The send button state is recomputed from the current text, using the same rule as the
        // text watcher.
        setImageButtonEnabled(binding.uploadButton, true);
        if (binding.messageInput.getText().toString().trim().length() <= 0) {
            setImageButtonEnabled(binding.sendButton, false);
        } else {
            setImageButtonEnabled(binding.sendButton, true);
        }
        onStringResourcesFetched();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    public final void goBack(){
            // isClickAllowed filters out repeated taps. A contextual chat finishes its activity;
            // otherwise back handling goes to the GroupChannelActivity host.
            if (CommonUtils.isClickAllowed()) {
                if(getBaseActivity().getIntent().getBooleanExtra("contextualChat",false)){
                    getActivity().finish();
                } else {
                    ((GroupChannelActivity) getActivity()).onBackPressed();
                }
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Undoes the SendBird.setAutoBackgroundDetection(false) call made in openFilePicker. It runs for every result,
        // including cancelled ones.
        SendBird.setAutoBackgroundDetection(true);

        // A picked file arrives as the Intent's data URI; a result without data is logged and
        // dropped.
        if (requestCode == PICK_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Timber.d("%s :: data is null!", "GroupChatFragment");
                return;
            }
            sendFileMessage(data.getData());
        }

        if (requestCode == PICK_LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The location picker returns address, latitude and longitude as strings, and a
            // message is sent only when all three are non-empty.
            String address = data.getStringExtra("address");
            String latitude = data.getStringExtra("latitude");
            String longitude = data.getStringExtra("longitude");

            if(!address.isEmpty() && !latitude.isEmpty() && !longitude.isEmpty()){
               sendLocationMessage(address,latitude,longitude);
            }
        }

        if (requestCode == CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // The capture is read from the cameraUri set in openCamera, not from the returned
                // Intent.
                if (cameraUri != null) {
                    sendFileMessage(cameraUri);
                }
        }
    }

    public final void downloadOrOpenFile(FileMessage message){
        // Files are cached under filesDir + ChatBaseActivity.mediaPath + getName(). An existing copy is
        // opened directly; otherwise the file is downloaded.
        String extension = message.getType().toLowerCase();

        File mediaFile = new File(getContext().getFilesDir() + ChatBaseActivity.mediaPath +message.getName());
        if(!mediaFile.exists()){
            onDataLoaded();
            FileUtils.openOrDownloadFile(getActivity(), message.getUrl(), message.getName(), extension);
        } else {
            FileUtils.openDownloadedMedia(getActivity(), extension, mediaFile);
        }
    }

    /**
     * Shows the bottom sheet with the attachment options.
     */
    public final void showAttachmentDialog() {
        // Builds the bottom sheet from custom_attachment_dialog with a 1000-pixel peek height and
        // localizes the option labels through prefsPresenter. Each option starts its picker and
        // then dismisses the sheet.
        BottomSheetDialog attachmentDialog = new BottomSheetDialog(getBaseActivity());
        attachmentDialog.setContentView(R.layout.custom_attachment_dialog);
        attachmentDialog.setCanceledOnTouchOutside(true);
        attachmentDialog.getBehavior().setPeekHeight(1000, true);

        LinearLayout mediaLayout = attachmentDialog.findViewById(R.id.mediaLayout);
        LinearLayout locationLayout = attachmentDialog.findViewById(R.id.locationLayout);
        LinearLayout cameraLayout = attachmentDialog.findViewById(R.id.cameraLayout);
        LinearLayout videoLayout = attachmentDialog.findViewById(R.id.cameraVideoLayout);
        LinearLayout fileLayout = attachmentDialog.findViewById(R.id.fileLayout);

        TextView locationOption = attachmentDialog.findViewById(R.id.locationTextView);
        TextView mediaOption = attachmentDialog.findViewById(R.id.mediaTextView);
        TextView cameraOption = attachmentDialog.findViewById(R.id.cameraTextView);
        TextView videoOption  = attachmentDialog.findViewById(R.id.cameraVideoTextView);
        TextView fileOption = attachmentDialog.findViewById(R.id.fileTextView);

        TextView cancel = attachmentDialog.findViewById(R.id.cancel);

        locationOption.setText(prefsPresenter.getLocalizedString2("location"));
        mediaOption.setText(prefsPresenter.getLocalizedString2("selectMedia"));
        cameraOption.setText(prefsPresenter.getLocalizedString2("captureImage"));
        videoOption.setText(prefsPresenter.getLocalizedString2("captureVideo"));
        cancel.setText(prefsPresenter.getLocalizedString2("cancel"));
        fileOption.setText(prefsPresenter.getLocalizedString2("selectFile"));

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo and video both go through openCamera, which treats any type other than
                // PHOTO as video.
                openCamera("VIDEO");
                attachmentDialog.dismiss();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera("PHOTO");
                attachmentDialog.dismiss();
            }
        });

        mediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The media and file types choose the MIME filter that openFilePicker applies.
                openFilePicker("media");
                attachmentDialog.dismiss();
            }
        });

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLocationPicker();
                attachmentDialog.dismiss();
            }
        });

        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilePicker("file");
                attachmentDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               attachmentDialog.dismiss();
            }
        });

        attachmentDialog.show();

    }

    public final void openCamera(String captureType){

        // PHOTO creates an image file. Every other type creates a video file and adds capture
        // extras: medium quality, at most 60 seconds, and no gallery, delete option or crop.
        File file = null;
        Intent intent = new Intent(getBaseActivity(), Camera2Activity.class);

        if(captureType.equals("PHOTO")){
            try {
                file = FileUtils.createImageFile();
            } catch (IOException ex) {
                Timber.e(ex.getMessage());
            }
        } else {
            try {
                file = FileUtils.createVideoFile();
            } catch (IOException ex) {
                Timber.e(ex.getMessage());
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("SHOULD_PICK_VIDEO",true);
            bundle.putString("VIDEO_QUALITY","medium");
            bundle.putBoolean("IS_GALLERY_ALLOWED",false);
            bundle.putBoolean("SHOULD_SHOW_DELETE_OPTION",false);
            bundle.putInt("MAX_VIDEO_DURATION_IN_SEC",60);
            bundle.putBoolean("IS_VIDEO_CROP_ALLOWED",false);
            intent.putExtras(bundle);
        }

        // If the output file could not be created, nothing is launched and cameraUri keeps its old
        // value. Otherwise cameraUri becomes a FileProvider URI for the file, and onActivityResult
        // sends it after a successful capture.
        if (file != null) {
            cameraUri = FileProvider.getUriForFile(getBaseActivity(),"com.alrero.app.provider", file);
            intent.putExtra("output",file);
            startActivityForResult(intent, CAPTURE_REQUEST_CODE);
        }
    }

    public final void openLocation(UserMessage message) {
        try {
            // Expects the "latitude::longitude" form built in sendLocationMessage, for example
            // "12.9::77.6"; getMessage() becomes the map label. Malformed data throws and is only logged.
            String geo = "http://maps.google.com/maps?q=loc:" + message.getData().split("::")[0] + "," + message.getData().split("::")[1] + " (" + message.getMessage() + ")";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geo));
            // The map link is opened only when some installed app can handle it, and errors from
            // malformed data are only logged.
            if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                getBaseActivity().startActivity(intent);
            }
        } catch (Exception e) {
            Timber.e("%s :: Error :: "+e.toString(),"GroupChatFragment");
        }
    }

    public final void refreshChannel() {
        // Refresh errors are only printed. updateMembersStatus calls this method on every poll
        // tick in two-member channels, so there the channel is refreshed once every
        // statusInterval.
        if (channel != null) {
            channel.refresh(new GroupChannel.GroupChannelRefreshHandler() {
                @Override
                public void onResult(SendBirdException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public final void openLocationPicker() {
        Intent intent = new Intent(getActivity(), MarkerMoveActivity.class);
        // The sourceChat extra tells the picker it was opened from chat. Its result comes back
        // under PICK_LOCATION_REQUEST_CODE.
        intent.putExtra("sourceChat",true);
        startActivityForResult(intent, PICK_LOCATION_REQUEST_CODE);
    }


    public final void openFilePicker(String pickerType) {
        // The media type selects image and video types, the file type selects application and text
        // types, and any other value leaves the list empty.
        String[] mimeTypes = {};
        if(pickerType.equals("media")){
             mimeTypes = new String[]{"image/*", "video/*"};
        } else if(pickerType.equals("file")){
             mimeTypes = new String[]{"application/*", "text/*"};
        }

        // Without storage permission, only the request is made and the picker does not open, so
        // the user has to choose the option again after granting it.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        } else {
            Intent intent = new Intent();

            // The wildcard type combined with EXTRA_MIME_TYPES lets the chooser filter by several
            // MIME types at once.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Media"), PICK_FILE_REQUEST_CODE);
            // Paired with SendBird.setAutoBackgroundDetection(true) at the start of onActivityResult.
            SendBird.setAutoBackgroundDetection(false);
        }
    }

    public final void requestStoragePermission() {
        // When Android asks for a rationale, a snackbar explains the need and its Okay action
        // makes the request; otherwise the request is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(binding.parentLayout, "Storage access permissions are required to upload/download files.", Snackbar.LENGTH_LONG)
                    .setAction("Okay", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        }
                    })
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Titles are set by index, so items 0 and 1 of menu_group_chat must be view members and
        // invite members, in that order.
        inflater.inflate(R.menu.menu_group_chat, menu);
        menu.getItem(0).setTitle(prefsPresenter.getLocalizedString2("viewMembers"));
        menu.getItem(1).setTitle(prefsPresenter.getLocalizedString2("inviteMembers"));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Both actions send the serialized channel, so they need channel to be loaded.
            case R.id.action_group_channel_invite: {
                Intent intent = new Intent(getActivity(),InviteMemberActivity.class);
                intent.putExtra("groupChannel",channel.serialize());
                intent.putExtra("channelUrl", channelUrl);
                startActivity(intent);
                return true;
            }

            case R.id.action_group_channel_view_members: {
                Intent intent = new Intent(getActivity(),MemberListActivity.class);
                intent.putExtra("groupChannel",channel.serialize());
                startActivity(intent);
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // AppState.openChannelUrl holds this channel while the screen is resumed; onPause resets
        // it to empty.
        AppState.openChannelUrl = channelUrl;
        updateChannelTitle();
        onBrandUpdated();
        // Polling started here is cancelled by removeCallbacks in onPause.
        startStatusPolling();

        // The reconnect callback acts whether success is true or false; it needs only an existing
        // collection.
        ConnectionManager.connect("CONNECTION_HANDLER_GROUP_CHAT", new ConnectionManager.ReconnectCallback() {
            @Override
            public void onComplete(boolean success) {
                if (messageCollection != null) {
                    // At the newest end (position 0, or -1 when the list is empty) fetchAllNextMessages is called.
                    // When the oldest loaded row is visible, older messages are requested.
                    if (layoutManager.findFirstVisibleItemPosition() <= 0) {
                        messageCollection.fetchAllNextMessages(new ResultHandler() {
                            @Override
                            public void onResult(boolean hasMore, SendBirdException e) {
                            }
                        });
                    }

                    if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        messageCollection.fetchMessages(MessageCollection.Direction.PREVIOUS, new ResultHandler() {
                            @Override
                            public void onResult(boolean hasMore, SendBirdException e) {
                            }
                        });
                    }
                }
            }
        });

        // Registered under a fixed key, which onPause uses to remove it. Each callback ignores
        // events from other channels by comparing URLs.
        SendBird.addChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT", new SendBird.ChannelHandler() {

            @Override
            public void onReadReceiptUpdated(GroupChannel channel) {
                if (channel.getUrl().equals(channelUrl)) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDeliveryReceiptUpdated(GroupChannel channel) {
                if (channel.getUrl().equals(channelUrl)) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTypingStatusUpdated(GroupChannel channel) {
                if (channel.getUrl().equals(channelUrl)) {
                    List<User> typingUsers = channel.getTypingMembers();
                    updateTypingIndicator(typingUsers);
                }
            }

            @Override
            public void onMentionReceived(BaseChannel baseChannel, BaseMessage baseMessage) {

            }

            @Override
            public void onMessageReceived(BaseChannel baseChannel, BaseMessage baseMessage) {

            }
        });
    }

    @Override
    public void onPause() {
        // Typing is ended before the pause so that other members stop seeing this user as typing.
        setTypingState(false);
        AppState.openChannelUrl = "";

        // Removes the handlers registered in onResume, using the same keys.
        ConnectionManager.removeConnectionHandler("CONNECTION_HANDLER_GROUP_CHAT");
        SendBird.removeChannelHandler("CHANNEL_HANDLER_GROUP_CHANNEL_CHAT");

        if(handler != null)
            handler.removeCallbacks(statusRunnable);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (messageCollection != null) {
            // setListener was given messageEventHandler when the collection was built; passing null clears
            // it before remove().
            messageCollection.setListener(null);
            messageCollection.remove();
        }
        // The presenter is detached and then dropped, so prefsPresenter is null after this point.
        if (prefsPresenter != null) {
            prefsPresenter.detachView();
        }
        prefsPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // messageId is unboxed here as well, and onCreate reads both values back.
        outState.putString("STATE_CHANNEL_URL", channelUrl);
        outState.putLong("STATE_MESSAGE_ID", messageId);
        super.onSaveInstanceState(outState);
    }


    public final void sendUserMessage(String text) {
        // Sends are ignored until the channel has loaded.
        if (channel == null){
            return;
        }

        UserMessageParams params = new UserMessageParams(text);

        // findMentionedUsers returns the nicknames found in the text, and every member whose
        // nickname is in that list adds their user id. For example, "hi @Ann" with a member named
        // Ann adds Ann's id; if several members share a nickname, all of them are mentioned.
        if (text.contains("@")) {
            ArrayList<String> nicknames = ChannelTitles.findMentionedUsers(text, channel.getMembers());
            if (nicknames.size() > 0) {
                for (User user : channel.getMembers()) {
                    if (nicknames.contains(user.getNickname())) {
                        mentionedUserIds.add(user.getUserId());
                    }
                }
                params.setMentionedUserIds(mentionedUserIds);
            }
        }

        // The returned message goes to the collection at once with appendMessage. The callback later passes
        // the result and any error to handleSendMessageResponse, then calls fetchAllNextMessages.
        UserMessage userMessage = channel.sendUserMessage(params, new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage message, SendBirdException e) {
                if (messageCollection != null) {
                    messageCollection.handleSendMessageResponse(message, e);
                    messageCollection.fetchAllNextMessages(null);
                }

                // On failure, the adapter entry is replaced by the failed message that the
                // callback returns.
                if (e != null) {

                    /**
                     * Add failed message to the list.
                     */

                    Timber.d("%s: ## " + e.toString() + " :: " + e.getCode(),"GroupChatFragment");
                    adapter.replaceMessage(message);
                }
            }
        });

        if (messageCollection != null) {
            messageCollection.appendMessage(userMessage);
        }
    }


    public final void updateMessageText(BaseMessage message, String text) {
        if (channel == null) {
            return;
        }

        // Mentions are found the same way as in sendUserMessage.
        UserMessageParams params = new UserMessageParams(text);

        if (text.contains("@")) {
            ArrayList<String> nicknames = ChannelTitles.findMentionedUsers(text, channel.getMembers());
            if (nicknames.size() > 0) {
                for (User user : channel.getMembers()) {
                    if (nicknames.contains(user.getNickname())) {
                        mentionedUserIds.add(user.getUserId());
                    }
                }
                params.setMentionedUserIds(mentionedUserIds);
            }
        }

        // The edit reaches the collection only after the server accepts it. Failures are logged,
        // and the list keeps the old text.
        channel.updateUserMessage(message.getMessageId(), params, new BaseChannel.UpdateUserMessageHandler() {
            @Override
            public void onUpdated(UserMessage message, SendBirdException e) {
                if (e != null) {
                    Timber.d("%s: ## " + e.getMessage(), "GroupChatFragment");
                    return;
                }

                if (messageCollection != null) {
                    messageCollection.updateMessage(message);
                }
            }
        });
    }

    public final void sendFileMessage(Uri uri) {
        // cameraUri is cleared first so that a later camera result cannot send the same capture
        // again, even when this send stops early below.
        this.cameraUri = null;

        if (channel == null) {
            return;
        }

        List<FileMessage.ThumbnailSize> thumbnailSizes = new ArrayList<>();
        // Two square thumbnails, 240 and 320 pixels, are requested with the upload.
        thumbnailSizes.add(new FileMessage.ThumbnailSize(240, 240));
        thumbnailSizes.add(new FileMessage.ThumbnailSize(320, 320));

        // The file is copied into the cache first. A missing info table or an empty path stops the
        // send with only a log entry.
        Hashtable<String, Object> info = FileUtils.copyUriToCache(getActivity(), uri);

        if(info == null || info.isEmpty()){
            Timber.d("%s: ## Wrong file info", "GroupChatFragment");
            return;
        }

        String name;

        if(info.containsKey("name")){
             name = (String)info.get("name");
        }else{
             // Without a name, the current time in milliseconds is used. That name has no
             // extension, so isAllowedFile is checked against an empty extension.
             name = String.valueOf(System.currentTimeMillis());
        }

        String path = (String) info.get("path");

        if (path == null || path.equals("")) {
            Timber.d("%s: ## PATH is null", "GroupChatFragment");
            return;
        }

        File file = new File(path);

        String mime = (String) info.get("mime");
        // size falls back to the cached file's length when info has no size.
        int size = info.get("size") != null ? (Integer) info.get("size") : (int) file.length();

        // extension keeps the dot: "report.pdf" gives ".pdf", while "report." and "report" both
        // give the empty string.
        String extension = "";
        if(name != null){
            int index = name.lastIndexOf('.');
            if (index > -1 && name.length() > index + 1) {
                extension = name.substring(index);
            }
        }

        // Files whose extension isAllowedFile rejects are not sent, and an alert is shown instead.
        if(!FileUtils.isAllowedFile(extension)){
            Timber.e("%s: File extension not supported for upload!", "GroupChatFragment");
            AlertDialogManager.getInstance().showAlert(getBaseActivity(),"UNSUPPORTED_FILE_TYPE",null,null,0);
            return;
        }

        // The returned placeholder is appended to the collection below. On failure the message is
        // replaced in the adapter and also passed to onFailedMessageEvent as an INSERT, which puts
        // it on the pending list so that tapping it offers a retry.
        FileMessage tempFileMessage = channel.sendFileMessage(file, name, mime, size, "", null, thumbnailSizes, new BaseChannel.SendFileMessageHandler() {
            @Override
            public void onSent(final FileMessage fileMessage, SendBirdException e) {
                if (messageCollection != null) {
                    messageCollection.handleSendMessageResponse(fileMessage, e);
                    messageCollection.fetchAllNextMessages(null);
                }
                if (e != null) {
                    Timber.d("%s: ## " + e.toString() + " :: "
                            + e.getCode(), "GroupChatFragment");

                    adapter.replaceMessage(fileMessage);

                    List<BaseMessage> failedFileMessage = new ArrayList<>();
                    failedFileMessage.add(fileMessage);

                    /**
                     * Add failed message to the list.
                     */

                    messageEventHandler.onFailedMessageEvent(messageCollection,failedFileMessage, MessageEventAction.INSERT, FailedMessageEventActionReason.NONE);
                }
            }
        });
        // The source URI is cached against the placeholder so that RetryClickListener can read it
        // back with getFileUri and send the file again.
        adapter.cacheFileUri(tempFileMessage, uri);
        if (messageCollection != null) {
            messageCollection.appendMessage(tempFileMessage);
        }
    }

    public final void sendLocationMessage(String address, String latitude, String longitude) {
        if (channel == null) {
            return;
        }

        // Coordinates are joined as "latitude::longitude", the form openLocation splits. The
        // address becomes the message text, and LOCATION becomes the custom type that the click
        // and options handlers check.
        String locationLatLng = latitude + "::" + longitude;

        UserMessageParams params = new UserMessageParams();
        params.setCustomType("LOCATION");
        params.setMessage(address);
        params.setData(locationLatLng);

        UserMessage locationMessage = channel.sendUserMessage(params,new BaseChannel.SendUserMessageHandler() {
            @Override
            public void onSent(UserMessage message, SendBirdException e) {
                if (messageCollection != null) {
                    messageCollection.handleSendMessageResponse(message, e);
                    messageCollection.fetchAllNextMessages(null);
                }

                if (e != null) {
                    Timber.d("%s: ## " + e.toString(),"GroupChatFragment");
                    adapter.replaceMessage(message);
                }
            }
        });

        /**
         * Display a placeholder message for location while the location is being uploaded.
         */

        if (messageCollection != null) {
            messageCollection.appendMessage(locationMessage);
        }
    }

    public final void updateChannelTitle() {
        // The title stays empty until the channel is loaded.
        String channelName = channel != null
                ? ChannelTitles.getChannelName(channel)
                : "";
        binding.toolbarTitle.setText(channelName);

    }

    public final void updateChannelAvatar(){
        if(channel != null) {
            // Shows the group avatar when getMemberCount() is above 2, and the single avatar for 2 or fewer.
            if (channel.getMemberCount() > 2) {
                binding.avatarImage.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.avatar_group, null));
            } else {
                binding.avatarImage.setImageDrawable(getBaseActivity().getResources().getDrawable(R.drawable.avatar_single, null));
            }
        }

    }

    /**
     * INPUT_MODE shows the upload button and clears the field. EDIT_MODE hides the button, loads
     * the message text fully selected, focuses the field, shows the keyboard after 100 ms and
     * scrolls to the position 500 ms after that.
     */
    public final void setEditMode(int mode, final BaseMessage message, final int position) {
        switch (mode) {
            case INPUT_MODE: {
                editMode = INPUT_MODE;
                editingMessage = null;

                binding.uploadButton.setVisibility(View.VISIBLE);
                binding.messageInput.setText("");
                break;
            }
            case EDIT_MODE: {
                editMode = EDIT_MODE;
                editingMessage = message;

                binding.uploadButton.setVisibility(View.GONE);

                // Only user messages reach this cast: showMessageOptions, the only caller that
                // passes EDIT_MODE, is opened only from user message long clicks.
                UserMessage curMessage = (UserMessage)message;

                String text = curMessage.getMessage();
                if (text == null){
                    text = "";
                }

                binding.messageInput.setText(text);

                if (text.length() > 0) {
                    binding.messageInput.setSelection(0, text.length());
                }

                binding.messageInput.requestFocus();
                binding.messageInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputMethodManager.showSoftInput(binding.messageInput, 0);
                        binding.messageList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.messageList.scrollToPosition(position);
                            }
                        }, 500);
                    }
                }, 100);
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void setTypingState(boolean state) {
        // Without a channel the call is ignored, and isTyping keeps its value.
        if (channel == null) {
            return;
        }

        if (!state) {
            isTyping = false;
            channel.endTyping();
        } else {
            isTyping = true;
            channel.startTyping();
        }
    }

    public final void updateTypingIndicator(List<User> typingMembers) {
        // One typing member is named, two are both named, and three or more get a generic text. An
        // empty list gives the line back to updateMembersStatus.
        if (typingMembers.size() > 0) {
            binding.currentEventLayout.setVisibility(View.VISIBLE);

            String text = typingMembers.size() == 1 ? String.format(getString(R.string.user_typing), typingMembers.get(0).getNickname())
                    : (typingMembers.size() == 2 ? String.format(getString(R.string.two_users_typing), typingMembers.get(0).getNickname(), typingMembers.get(1).getNickname())
                    : getString(R.string.users_typing));
            binding.currentEventText.setText(text);
        } else {
            updateMembersStatus();
        }
    }

    public final void loadChannel(String ch_url,Long messageId) {
        // The call is asynchronous; ChannelEnterListener updates the fragment once the channel
        // arrives. ChannelEnterListener also calls this method again after it sets up the sync
        // manager.
        GroupChannel.getChannel(ch_url,new ChannelEnterListener(this,ch_url,messageId));
    }

    public final void checkNetworkThenRetry(BaseMessage message) {
        // The retry dialog appears only when the network check reports GOOD, as handled in
        // NetworkRetryListener.
        CommonUtils.checkNetworkStatus(new NetworkRetryListener(this,message));
    }

    public final void startStatusPolling() {
        // The first tick runs statusInterval ms after this call. Each tick schedules the next one
        // through the statusRunnable field, which onPause cancels.
        handler.postDelayed(statusRunnable = new Runnable() {
            @Override
            public void run() {
                updateMembersStatus();
                handler.postDelayed(statusRunnable, statusInterval);
            }
        }, statusInterval);
    }

    public final void updateMembersStatus() {
        // Only channels where getMemberCount() is 2 show a status line, taken from the member who is not the
        // current user.
        if (channel != null && channel.getMemberCount() == 2) {

            // The channel is refreshed on every call, including every poll tick.
            refreshChannel();

            // Each member other than the current user writes the status line; in a two-member
            // channel that is the other participant.
            for (User member : channel.getMembers()) {
                if (!member.getUserId().equals(prefsPresenter.getCurrentUserId())) {
                    // The localized offline title is shown when getLastSeenAt() is 0 and the member is OFFLINE
                    // or NON_AVAILABLE. Otherwise getLastSeenAt() is formatted as last seen.
                    String lastSeen = (member.getLastSeenAt() == 0 && (
                            member.getConnectionStatus() == User.ConnectionStatus.OFFLINE ||
                                    member.getConnectionStatus() == User.ConnectionStatus.NON_AVAILABLE)
                    ) ? prefsPresenter.getLocalizedString2("offlineTitle")
                            : DateUtils.formatLastSeen(member.getLastSeenAt());

                    binding.currentEventText.setText(lastSeen);
                    binding.currentEventLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            binding.currentEventLayout.setVisibility(View.GONE);
        }
    }

    public final void deleteMessage(BaseMessage message) {
        long messageId = message.getMessageId();
        // A message whose getMessageId() is 0 is removed only locally, from the collection and the adapter's
        // pending list. Other messages are removed locally only after the channel call succeeds.
        if (messageId == 0) {
            messageCollection.deleteMessage(message);
            adapter.removePendingMessages(Collections.singletonList(message));
        } else {
            if (channel == null) {
                return;
            }

            channel.deleteMessage(message, new BaseChannel.DeleteMessageHandler() {
                @Override
                public void onResult(SendBirdException e) {
                    if (e != null) {
                        Timber.d("%s: ## " + e.getMessage(),"GroupChatFragment");
                        return;
                    }
                    messageCollection.deleteMessage(message);
                }
            });
        }
    }

    /**
     * The stored timestamp only moves forward. Example: with 200 stored, messages created at 150
     * and 250 give 250, which is saved. With Long.MAX_VALUE stored, the scan starts from 0:
     * messages at time 0 save nothing, while a message at 500 is saved through the second
     * condition.
     */
    public final void updateLastMessageTimestamp(List<BaseMessage> messages) {
        long lastTimestamp = lastMessageTimestamp == Long.MAX_VALUE ? 0 : lastMessageTimestamp;
        for (BaseMessage message : messages) {
            if (lastTimestamp < message.getCreatedAt()) {
                lastTimestamp = message.getCreatedAt();
            }
        }

        if (lastTimestamp > lastMessageTimestamp || (lastMessageTimestamp == Long.MAX_VALUE && lastTimestamp > 0)) {
            prefsPresenter.setLongPreference(channelUrl, lastTimestamp);
            lastMessageTimestamp = lastTimestamp;
        }
    }

    public final void setupAdapterListeners() {
        adapter.setClickListener(new GroupChatAdapter.MessageClickListener() {
            @Override
            public void onUserMessageClick(UserMessage message) {
                // Location messages open the map only when getData() is non-empty.
                if(message.getCustomType().equals("LOCATION")){
                    if(message.getData() != null && !TextUtils.isEmpty(message.getData())){
                        openLocation(message);
                    }

                } else {
                    // A pending user message without a message key offers a retry. A pending
                    // message that still has a key is not retried, and other user messages do
                    // nothing.
                    if (adapter.isPendingMessage(message) && !adapter.hasMessageKey(message)) {
                        checkNetworkThenRetry(message);
                        return;
                    }

                    if (adapter.isTempMessage(message)) {

                    } else {

                    }
                }
            }

            @Override
            public void onFileMessageClick(FileMessage message) {
                // Any pending file message offers a retry. Other files that are uploaded are
                // downloaded or opened; a temp message, not yet uploaded, does nothing.
                if (adapter.isPendingMessage(message)) {
                    checkNetworkThenRetry(message);
                    return;
                }

                if (adapter.isTempMessage(message)) {

                } else {
                    downloadOrOpenFile(message);
                }
            }
        });

        adapter.setLongClickListener(new GroupChatAdapter.MessageLongClickListener() {
            @Override
            public void onUserMessageLongClick(UserMessage message, int position) {
                // Long presses do nothing while offline.
                if(CommonUtils.isNetworkConnected())
                    showMessageOptions(message, position);
            }

            @Override
            public void onFileMessageLongClick(FileMessage message) {
                if(CommonUtils.isNetworkConnected()) {
                    showFileMessageOptions(message);
                }
            }
        });
    }

    public final void showMessageOptions(final BaseMessage message, final int position) {
        String delete = prefsPresenter.getLocalizedString2("deleteMessage");
        String edit = prefsPresenter.getLocalizedString2("editMessage");
        String copy = prefsPresenter.getLocalizedString2("copyMessage");

        String[] messageOptionsArr = new String[]{};

        // Own messages get delete, edit and copy, or delete only for location messages. Others'
        // messages get copy only; others' location messages, or a null getCustomType(), get no dialog.
        if (message.getSender().getUserId().equals(prefsPresenter.getCurrentUserId())) {
            if(message.getCustomType()!= null && message.getCustomType().equals("LOCATION")){
                messageOptionsArr = new String[] {delete};
            } else {
                messageOptionsArr = new String[]{delete, edit, copy};
            }
        } else {
            if(message.getCustomType()!= null && !message.getCustomType().equals("LOCATION")){
                messageOptionsArr = new String[]{copy};
            }
        }

        if(messageOptionsArr.length > 0) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
            alertBuilder.setItems(messageOptionsArr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the index in the shown list. Index 0 deletes for the sender and
                    // copies for everyone else, whose list holds only copy; indexes 1 and 2 exist
                    // only in the sender's three-item list.
                    if (which  == 0) {
                        if (message.getSender().getUserId().equals(prefsPresenter.getCurrentUserId())) {
                            deleteMessage(message);
                        }
                        else{
                            copyMessageText(message);
                        }
                    } else if (which  == 1) {
                        setEditMode(EDIT_MODE, message, position);
                    } else if (which  == 2) {
                        copyMessageText(message);
                    }
                }
            });

            alertBuilder.create().show();
        }
    }

    public final void showFileMessageOptions(final FileMessage fileMessage) {

        // The sender is asked to confirm deletion. Other users are offered a download, but only
        // when storage permission is already held; otherwise only the permission request is made.
        if (fileMessage.getSender().getUserId().equals(prefsPresenter.getCurrentUserId())) {

            String deleteFileMessage = prefsPresenter.getLocalizedString2("deleteFileMessage");
            String delete = prefsPresenter.getLocalizedString2("delete");
            String cancel = prefsPresenter.getLocalizedString2("cancel");

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                    .setMessage(deleteFileMessage)
                    .setPositiveButton(delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                deleteMessage(fileMessage);
                            }
                        }
                    })
                    .setNegativeButton(cancel, null);

            alertBuilder.show();
        }
        else{
            String downloadFileMessage = prefsPresenter.getLocalizedString2("downloadFile");
            String download = prefsPresenter.getLocalizedString2("download");
            String cancel = prefsPresenter.getLocalizedString2("cancel");

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                        .setMessage(downloadFileMessage)
                        .setPositiveButton(download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    onDataLoaded();
                                    FileUtils.openOrDownloadFile(getActivity(), fileMessage.getUrl(), fileMessage.getName(), fileMessage.getType());
                                }
                            }
                        })
                        .setNegativeButton(cancel, null);

                alertBuilder.show();
            }

        }
    }

    public final void copyMessageText(BaseMessage message) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies getMessage() as plain text and confirms with a toast.
        ClipData clip = ClipData.newPlainText("copiedText", message.getMessage());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getBaseActivity(), "Text Copied!", Toast.LENGTH_SHORT).show();
    }


    public final void loadPreviousMessages() {

        // Does nothing before a collection exists.
        if(messageCollection == null) {
            return;
        }

        // Loads PREVIOUS, then NEXT, then fetchFailedMessages, each from the previous callback. Errors at any step
        // are ignored and the chain continues.
        messageCollection.fetchMessages(MessageCollection.Direction.PREVIOUS, new ResultHandler() {

            @Override
            public void onResult(boolean hasMore, SendBirdException e) {
                messageCollection.fetchMessages(MessageCollection.Direction.NEXT, new ResultHandler() {
                    @Override
                    public void onResult(boolean hasMore, SendBirdException e) {
                        messageCollection.fetchFailedMessages(new CompletionHandler() {
                            @Override
                            public void onCompleted(SendBirdException e) {
                                if (getActivity() == null) {
                                    return;
                                }

                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the chain ends, the list scrolls to the position
                                        // found for lastMessageTimestamp, offset by half the list
                                        // height.
                                        adapter.refreshChannel();
                                        layoutManager.scrollToPositionWithOffset(adapter.findPositionByTimestamp(lastMessageTimestamp), binding.messageList.getHeight() / 2);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    public final void setupMessageList() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The reversed layout puts the newest message at position 0, at the bottom. When scrolling
        // stops at position 0, newer messages are fetched; when it stops at the last position,
        // older ones are fetched.
        layoutManager.setReverseLayout(true);
        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setAdapter(adapter);
        binding.messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        messageCollection.fetchMessages(MessageCollection.Direction.NEXT, null);
                    }

                    if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        messageCollection.fetchMessages(MessageCollection.Direction.PREVIOUS, null);
                    }
                }
            }
        });
    }

    public final void setupMentionInput() {
        List<Member> members = new ArrayList<>();

        // Suggestions list every member except the current user, and the threshold is set to 0.
        for (Member member : channel.getMembers()) {
            if (!member.getUserId().equals(prefsPresenter.getCurrentUserId())) {
                members.add(member);
            }
        }
        mentionAdapter = new MentionAdapter(requireContext(), members);
        binding.messageInput.setThreshold(0);
        binding.messageInput.setAdapter(mentionAdapter);
        binding.messageInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // After a suggestion is picked, each mentioned nickname is coloured at its first
                // occurrence, from the character before it (the @) to its end. For "hi @Ann",
                // indexOf("Ann") is 4, so the span covers 3 to 7. Bad span bounds are caught and
                // logged.
                ArrayList<String> nicknames = ChannelTitles.findMentionedUsers(binding.messageInput.getText().toString(), channel.getMembers());
                String str = binding.messageInput.getText().toString();
                spannableText = binding.messageInput.getText();
                try {
                    for (String mentionedName : nicknames) {
                        spannableText.setSpan(
                                new ForegroundColorSpan(getResources().getColor(R.color.primary_color)),
                                str.indexOf(mentionedName) - 1,
                                str.indexOf(mentionedName) + mentionedName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                catch (Exception e) {
                    Timber.e(e);
                }
            }
        });

        binding.messageInput.setTokenizer(new MultiAutoCompleteTextView.Tokenizer() {
            // The token starts just after the nearest @ before the cursor. For "hi @An" with the
            // cursor at 6, the scan stops at 4. Text with no @ returns the cursor, which gives an
            // empty token.
            @Override
            public int findTokenStart(CharSequence text, int cursor) {
                int i = cursor;

                while (i > 0 && text.charAt(i - 1) != '@') {
                    i--;
                }

                if (i < 1 || text.charAt(i - 1) != '@') {
                    return cursor;
                }

                return i;
            }

            // The token ends at the first space at or after the cursor, or at the end of the text.
            @Override
            public int findTokenEnd(CharSequence text, int cursor) {
                int i = cursor;
                int len = text.length();

                while (i < len) {
                    if (text.charAt(i) == ' ') {
                        return i;
                    } else {
                        i++;
                    }
                }

                return len;
            }

            // The chosen text is returned followed by one space, keeping its spans when it is
            // Spanned.
            @Override
            public CharSequence terminateToken(CharSequence text) {
                int i = text.length();

                while (i > 0 && text.charAt(i - 1) == ' ') {
                    i--;
                }

                if (i > 0 && text.charAt(i - 1) == ' ') {
                    return text;
                } else {
                    if (text instanceof Spanned) {
                        SpannableString sp = new SpannableString(text + " ");
                        TextUtils.copySpansFrom(
                                (Spanned) text, 0, text.length(),
                                Object.class, sp, 0);
                        return sp;
                    } else {
                        return text + " ";
                    }
                }
            }
        });
    }

}
