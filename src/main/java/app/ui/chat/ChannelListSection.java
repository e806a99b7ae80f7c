package app.ui.chat;

import timber.log.Timber;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;
import com.alrero.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.data.manager.AppDataManager;
import app.chat.ChannelTitles;
import app.chat.DateUtils;
import app.chat.ImageUtils;
import app.chat.PulseAnimator;
import app.chat.SyncManagerUtil;

import com.sendbird.android.AdminMessage;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectioned list of group channels; allChannels holds every channel in sort order and
 * filteredChannels the rows currently displayed.
 */
public class ChannelListSection extends Section {

    // Context
    Context context;

    // Callback
    SectionedRecyclerViewAdapter adapter;

    // Search Query
    String searchQuery = "";
    private final ChannelClickListener listener;

    // Each item represents a channel in the list.
    ArrayList<GroupChannel> allChannels = new ArrayList<>();
    /**
     * Sync updates index both lists with positions found in allChannels, so they only stay aligned
     * while no search filter is active.
     */
    ArrayList<GroupChannel> filteredChannels = new ArrayList<>();

    public ChannelListSection(Context context, SectionedRecyclerViewAdapter adapter, ChannelClickListener listener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_item_group_channel)
                .headerResourceId(R.layout.search_section_header)
                .build());
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return filteredChannels.size();
    }

    private void onChannelClicked(@NonNull final ChannelViewHolder holder, final GroupChannel channel, final View view) {
        listener.onChannelClick(this, holder.getAdapterPosition(), channel);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ChannelViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new ChannelHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChannelViewHolder) holder).topicText.setText(ChannelTitles.getChannelName(filteredChannels.get(position)));
        GroupChannel channel = filteredChannels.get(position);
        if (searchQuery.length() > 0) {
            try {
                // The highlight falls into the catch when the query is not in the title: indexOf
                // returns -1 and setSpan rejects it, leaving plain text.
                String wholeString = (String) ((ChannelViewHolder) holder).topicText.getText();
                Spannable spannableString = new SpannableString(((ChannelViewHolder) holder).topicText.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_option_black));
                spannableString.setSpan(foregroundColorSpan,
                        wholeString.toLowerCase().indexOf(searchQuery.toLowerCase()),
                        (wholeString.toLowerCase().indexOf(searchQuery.toLowerCase()) + searchQuery.length()),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ChannelViewHolder) holder).topicText.setText(spannableString);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        // The count is shown only for more than two members; one-to-one chats hide it.
        if (channel.getMemberCount() > 2) {
            ((ChannelViewHolder) holder).memberCount.setText("(" + channel.getMemberCount() + ")");
            ((ChannelViewHolder) holder).memberCount.setVisibility(View.VISIBLE);
        } else {
            ((ChannelViewHolder) holder).memberCount.setVisibility(View.GONE);
        }
        if (channel.isPushEnabled()) {
            ((ChannelViewHolder) holder).muteIcon.setVisibility(View.GONE);
        } else {
            ((ChannelViewHolder) holder).muteIcon.setVisibility(View.VISIBLE);
        }
        ((ChannelViewHolder) holder).setCoverImage(context, position, channel, ((ChannelViewHolder) holder).coverImage);

        // Displays unread message count badge if the group channel has unread messages.
        if (channel.getUnreadMessageCount() == 0) {
            ((ChannelViewHolder) holder).unreadCount.setVisibility(View.GONE);
            ((ChannelViewHolder) holder).mentionBadge.setVisibility(View.GONE);
        } else {

            ((ChannelViewHolder) holder).unreadCount.setVisibility(View.VISIBLE);
            ((ChannelViewHolder) holder).unreadCount.setText(String.valueOf(channel.getUnreadMessageCount()));
            ((ChannelViewHolder) holder).applyPrimaryTint();
            // The mention badge appears when the last message's mention list contains the current
            // user, and only when there are unread messages.
            if (channel.getLastMessage().getMentionedUsers().contains( SendBird.getCurrentUser())){
                ((ChannelViewHolder) holder).mentionBadge.setVisibility(View.VISIBLE);
                ((ChannelViewHolder) holder).mentionBadge.setText("@");
            } else {
                ((ChannelViewHolder) holder).mentionBadge.setVisibility(View.GONE);
                ((ChannelViewHolder) holder).mentionBadge.setText("");
            }
        }

        // When the logged-in user joins a group channel and it does not contain any messages, the
        // last message is null. In this case, only the member count is displayed with no date.
        BaseMessage lastMessage = channel.getLastMessage();
        if (lastMessage != null) {
            ((ChannelViewHolder) holder).dateText.setVisibility(View.VISIBLE);
            ((ChannelViewHolder) holder).messageText.setVisibility(View.VISIBLE);
            ((ChannelViewHolder) holder).dateText.setText(String.valueOf(DateUtils.formatChatTimestamp(lastMessage.getCreatedAt())));
            if (lastMessage instanceof UserMessage) {
                ((ChannelViewHolder) holder).messageText.setText(((UserMessage) lastMessage).getMessage());

            } else if (lastMessage instanceof AdminMessage) {
                ((ChannelViewHolder) holder).messageText.setText(((AdminMessage) lastMessage).getMessage());
            } else {
                ((ChannelViewHolder) holder).messageText.setText(((FileMessage) lastMessage).getSender().getNickname() + " has uploaded a file.");
            }
        } else {
            ((ChannelViewHolder) holder).dateText.setVisibility(View.INVISIBLE);
            ((ChannelViewHolder) holder).messageText.setVisibility(View.INVISIBLE);
        }
        // A new PulseAnimator starts on every bind, including when the typing indicator ends up
        // hidden.
        List<ImageView> dotViews = new ArrayList<>();
        dotViews.add(((ChannelViewHolder) holder).typingIndicator.findViewById(R.id.typing_indicator_dot_1));
        dotViews.add(((ChannelViewHolder) holder).typingIndicator.findViewById(R.id.typing_indicator_dot_2));
        dotViews.add(((ChannelViewHolder) holder).typingIndicator.findViewById(R.id.typing_indicator_dot_3));
        new PulseAnimator(dotViews, 600).start();

        if (channel.isTyping()) {
            ((ChannelViewHolder) holder).typingIndicator.setVisibility(View.VISIBLE);
            ((ChannelViewHolder) holder).setTypingText(channel.getTypingMembers(), ((ChannelViewHolder) holder).messageText);
        } else {
            ((ChannelViewHolder) holder).typingIndicator.setVisibility(View.GONE);
        }

        ((ChannelViewHolder) holder).itemContainer.setOnClickListener((View view) -> onChannelClicked((ChannelViewHolder) holder, channel, view));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        ((ChannelHeaderViewHolder) holder).headerText.setText("CHATS");
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        TextView topicText;
        TextView messageText;
        TextView unreadCount;
        TextView dateText;
        TextView memberCount;
        ImageView muteIcon;
        TextView mentionBadge;
        CircleImageView coverImage;
        LinearLayout typingIndicator;
        RelativeLayout itemContainer;

        ChannelViewHolder(View itemView) {
            super(itemView);
            topicText = this.itemView.findViewById(R.id.text_group_channel_list_topic);
            messageText = this.itemView.findViewById(R.id.text_group_channel_list_message);
            unreadCount = this.itemView.findViewById(R.id.text_group_channel_list_unread_count);
            dateText = this.itemView.findViewById(R.id.text_group_channel_list_date);
            memberCount = this.itemView.findViewById(R.id.text_group_channel_list_member_count);
            coverImage = this.itemView.findViewById(R.id.image_group_channel_list_cover);
            typingIndicator = this.itemView.findViewById(R.id.container_group_channel_list_typing_indicator);
            itemContainer = this.itemView.findViewById(R.id.item_container);
            muteIcon = this.itemView.findViewById(R.id.img_mute);
            mentionBadge = this.itemView.findViewById(R.id.mentionHighlightText);
        }

        // Loads the channel cover, or a default avatar when no custom cover URL is set.
        private void setCoverImage(@NonNull Context context, int position, @NonNull GroupChannel groupChannel, @NonNull ImageView coverImageView) {
            // A missing cover or the default sample cover falls back to a group or single avatar
            // chosen by member count.
            if (groupChannel.getCoverUrl() == null || groupChannel.getCoverUrl().contains("static.sendbird.com/sample")) {
                if (groupChannel.getMemberCount() > 2) {
                    coverImageView.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.avatar_group, null));
                } else {
                    coverImageView.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.avatar_single, null));
                }
            } else {
                ImageUtils.loadImage(context, groupChannel.getCoverUrl(), coverImageView);
            }
        }

        private void applyPrimaryTint() {

            int primaryColor = AppDataManager.getInstance().getAppBrand().getPrimaryColor();
            // One state set with an empty state array matches every state, so the badge is tinted
            // the brand color at all times.
            ColorStateList stateList = new ColorStateList(
                    new int[][]{
                            new int[0]
                    },
                    new int[]{
                            primaryColor
                    }
            );
            unreadCount.setBackgroundTintList(stateList);
        }

        private void setTypingText(List<User> typingMembers, TextView messageText) {
            // With no typers the message text is left as the last message set during binding.
            if (typingMembers.size() > 0) {
                String text = null;
                if (typingMembers.size() == 1) {
                    text = String.format(context.getString(R.string.user_typing), typingMembers.get(0).getNickname());
                } else if (typingMembers.size() == 2) {
                    text = String.format(context.getString(R.string.two_users_typing), typingMembers.get(0).getNickname(), typingMembers.get(1).getNickname());
                } else {
                    text = context.getString(R.string.users_typing);
                }
                messageText.setText(text);
            }
        }
    }

    class ChannelHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public ChannelHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerTV);

        }
    }

    public void clearChannels() {
        allChannels.clear();
        filteredChannels.clear();
        adapter.notifyDataSetChanged();
    }

    public List<GroupChannel> getChannels() {
        return filteredChannels;
    }

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The current query is stored so binding can highlight matches; an empty query
                // means no highlight.
                searchQuery = (String) charSequence;
                FilterResults results = new FilterResults();
                ArrayList<GroupChannel> filteredsubTopics = new ArrayList<>();
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = allChannels.size();
                    results.values = new ArrayList<>(allChannels);
                    setHasHeader(false);
                } else {
                    for (GroupChannel channel : allChannels) {
                        // Titled channels match by name; the generic "Group Channel" title and
                        // two-member chats fall through to matching other members' names.
                        if (channel.getName() != null && !channel.getName().equals("Group Channel") && channel.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            filteredsubTopics.add(channel);
                            continue;
                        }
                        // Calling r().equals here throws when the name is null and the channel
                        // does not have two members.
                        if (channel.getMemberCount() == 2 || channel.getName().equals("Group Channel")) {
                            String userId = AppDataManager.getInstance().getChatUser().getUserId();
                            for (Member user : channel.getMembers()) {
                                // The current user is excluded so a query matching one's own name
                                // doesn't match every chat.
                                if (user.getNickname().toLowerCase().contains(charSequence.toString().toLowerCase()) && !user.getUserId().equals(userId)) {
                                    filteredsubTopics.add(channel);
                                    break;
                                }
                            }
                        }
                    }
                    results.count = filteredsubTopics.size();
                    results.values = filteredsubTopics;
                    // The section is hidden when the filter matches nothing.
                    if (filteredsubTopics.size() <= 0)
                        setHasHeader(false);
                }

                return results;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                filteredChannels = (ArrayList<GroupChannel>) filterResults.values;
                adapter.notifyDataSetChanged();
            }
        };
    }

    // BELOW ARE SYNC MANAGER HANDLER FUNCTIONS ---------------------------------------------->

    public void insertChannels(@NonNull List<GroupChannel> channels, GroupChannelListQuery.Order order) {
        for (GroupChannel channel : channels) {
            // The insert index comes from allChannels and is reused for filteredChannels, keeping
            // the lists aligned only while no search filter is active.
            int foundIndex = SyncManagerUtil.findChannelInsertIndex(allChannels, channel, order);
            allChannels.add(foundIndex, channel);
            filteredChannels.add(foundIndex, channel);
        }
        adapter.notifyDataSetChanged();
    }

    public void updateChannels(@NonNull List<GroupChannel> channels, GroupChannelListQuery.Order order) {
        for (GroupChannel channel : channels) {
            int foundIndex = SyncManagerUtil.indexOfChannel(allChannels, channel);
            int insertIndex = SyncManagerUtil.findChannelInsertIndex(allChannels, channel, order);

            // A channel not found is ignored; the move is reported as one item move plus a change
            // so the row rebinds at its new place.
            if (foundIndex != -1 && allChannels.size() > 0 && filteredChannels.size() > 0) {
                allChannels.remove(foundIndex);
                allChannels.add(insertIndex, channel);
                filteredChannels.remove(foundIndex);
                filteredChannels.add(insertIndex, channel);
                adapter.notifyItemMoved(foundIndex, insertIndex);
                adapter.notifyItemChanged(insertIndex);
            }
        }
    }

    public void removeChannels(@NonNull List<GroupChannel> channels) {
        for (GroupChannel channel : channels) {
            int foundIndex = SyncManagerUtil.indexOfChannel(allChannels, channel);
            // The index is bounded by the displayed count so removal from filteredChannels doesn't
            // throw.
            if (foundIndex != -1 && foundIndex < getContentItemsTotal()) {
                allChannels.remove(foundIndex);
                filteredChannels.remove(foundIndex);
                adapter.notifyItemRemoved(foundIndex);
            }
        }
    }

    public void replaceChannels(@NonNull List<GroupChannel> channels) {
        for (GroupChannel channel : channels) {
            // Looked up separately in each list, so a replace is correct even while a filter is
            // active.
            int foundAllIndex = SyncManagerUtil.indexOfChannel(allChannels, channel);
            int foundFilteredIndex = SyncManagerUtil.indexOfChannel(filteredChannels, channel);
            if (foundAllIndex != -1) {
                allChannels.set(foundAllIndex, channel);
                adapter.notifyItemChanged(foundAllIndex);
            }
            if (foundFilteredIndex != -1) {
                filteredChannels.set(foundFilteredIndex, channel);
                adapter.notifyItemChanged(foundFilteredIndex);
            }
        }
    }

    public interface ChannelClickListener {
        void onChannelClick(@NonNull ChannelListSection channelListSection, int position, GroupChannel channel);
    }
    // ABOVE ARE SYNC MANAGER HANDLER FUNCTIONS ---------------------------------------------->

}
