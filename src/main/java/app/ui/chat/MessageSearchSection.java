/*
 * Supplies one section of a sectioned RecyclerView adapter that lists chat messages found by a
 * search, under a "MESSAGES" header. Callers set the query with setSearchQuery and append results
 * with addResults, and each bind shows sender, timestamp and text, tinting the first
 * case-insensitive match of the query. A tap on a row passes the section, the holder's adapter
 * position and the message to MessageClickListener. clearResults empties the list, resets the
 * query and hides the header, and every change to the list calls notifyDataSetChanged on the
 * shared adapter.
 */
package app.ui.chat;

import timber.log.Timber;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sendbird.android.BaseMessage;
import com.alrero.app.R;

import app.chat.DateUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class MessageSearchSection extends Section {

    // Context
    Context context;

    private final MessageClickListener listener;
    // Callback
    SectionedRecyclerViewAdapter adapter;

    // Search Query
    String searchQuery = "";

    // Each item represents a message in the search results.
    ArrayList<BaseMessage> messages;

    /**
     * The header starts enabled; addResults and clearResults later switch it according to the
     * results.
     */
    public MessageSearchSection(Context context, SectionedRecyclerViewAdapter adapter, MessageClickListener listener) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.list_item_search_message)
                .headerResourceId(R.layout.search_section_header)
                .build());
        setHasHeader(true);
        messages = new ArrayList<>();
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return messages.size();
    }

    private void onMessageClicked(@NonNull final MessageViewHolder holder, final BaseMessage message, final View view) {
        // getAdapterPosition is the position in the whole adapter, counting headers and any other
        // sections, so it is not an index into messages.
        listener.onMessageSelected(this, holder.getAdapterPosition(), message);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new MessageViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new MessageHeaderViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The library passes a position relative to this section, so it indexes messages directly.
        BaseMessage message = messages.get(position);
        if (message != null) {
            ((MessageViewHolder) holder).dateText.setVisibility(View.VISIBLE);
            ((MessageViewHolder) holder).messageText.setVisibility(View.VISIBLE);
            ((MessageViewHolder) holder).dateText.setText(String.valueOf(DateUtils.formatChatTimestamp(message.getCreatedAt())));
            ((MessageViewHolder) holder).senderName.setText(message.getSender().getNickname());
            ((MessageViewHolder) holder).messageText.setText(message.getMessage());
            // With an empty query the plain text set just above stays.
            if (searchQuery.length() > 0) {
                try {
                    String wholeString = message.getMessage();
                    Spannable spannableString = new SpannableString(message.getMessage());
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_option_black));
                    // Example: message "Hello World" and query "wor" give index 6, so the span
                    // covers 6 to 9, "Wor", in its original case. Only the first match is tinted,
                    // and a missing match gives -1, so setSpan throws, which is logged below while
                    // the plain text stays.
                    spannableString.setSpan(foregroundColorSpan,
                            wholeString.toLowerCase().indexOf(searchQuery.toLowerCase()),
                            (wholeString.toLowerCase().indexOf(searchQuery.toLowerCase()) + searchQuery.length()),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((MessageViewHolder) holder).messageText.setText(spannableString);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        } else {
            ((MessageViewHolder) holder).dateText.setVisibility(View.INVISIBLE);
            ((MessageViewHolder) holder).messageText.setVisibility(View.INVISIBLE);
        }

        ((MessageViewHolder) holder).itemContainer.setOnClickListener((View view) -> onMessageClicked((MessageViewHolder) holder, message, view));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        ((MessageHeaderViewHolder) holder).headerText.setText("MESSAGES");
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView senderName;
        TextView messageText;
        TextView dateText;
        RelativeLayout itemContainer;

        MessageViewHolder(View itemView) {
            super(itemView);
            senderName = this.itemView.findViewById(R.id.text_group_channel_list_topic);
            messageText = this.itemView.findViewById(R.id.text_group_channel_list_message);
            dateText = this.itemView.findViewById(R.id.text_group_channel_list_date);
            itemContainer = this.itemView.findViewById(R.id.item_container);
        }
    }

    class MessageHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        public MessageHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerTV);

        }
    }

    /**
     * With the query reset, rows bound later show plain text until setSearchQuery is called again.
     */
    public void clearResults() {
        setHasHeader(false);
        messages.clear();
        searchQuery = "";
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends instead of replacing; header visibility follows this batch alone, so an empty batch
     * hides it even while earlier results remain.
     */
    public void addResults(ArrayList<BaseMessage> results) {
        if (results.size() == 0) {
            setHasHeader(false);
        } else {
            setHasHeader(true);
        }
        messages.addAll(results);
        adapter.notifyDataSetChanged();
    }

    public void setSearchQuery(CharSequence query) {
        // Does not notify the adapter, so the new query only affects rows bound afterwards, such
        // as those bound after addResults.
        searchQuery = query + "";
    }

    public interface MessageClickListener {
        /**
         * position is the adapter-wide position described at onMessageClicked.
         */
        void onMessageSelected(@NonNull MessageSearchSection messageSearchSection, int position, BaseMessage message);
    }
}
