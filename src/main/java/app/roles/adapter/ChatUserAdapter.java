/*
 * Shows chat users in a RecyclerView, one row each with a name and a role label that appears only
 * when set. replaceUsers swaps the whole list and redraws; onCreateViewHolder inflates a row into
 * a ChatUserHolder, and onBindViewHolder passes it and the user at that position to the static
 * bind, which forwards to bindUser.
 */
package app.roles.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrero.app.R;
import com.alrero.app.data.network.response_models.inappmessaging.ChatUserData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<ChatUserData> users;

    public ChatUserAdapter(Context context, String showChatActivity,  boolean showCheckboxes) {
        this.context = context;
        // The adapter owns this list and it starts empty, so getItemCount returns 0 until
        // replaceUsers runs.
        users = new ArrayList<>();
    }

    public void replaceUsers(List<ChatUserData> users) {
        // Clearing and copying keeps the adapter's own list, so later changes to the caller's list
        // do not show until replaceUsers runs again; an empty argument leaves no rows.
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatUserHolder.bind((ChatUserHolder) holder, context, (ChatUserHolder)holder, users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are read.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user, parent, false );

        return new ChatUserHolder(view);
    }

    public static class ChatUserHolder extends RecyclerView.ViewHolder {
        public TextView nickNameView;
        public TextView tvUserRole;
        public View rootView;

        public ChatUserHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nickNameView = itemView.findViewById(R.id.text_user_list_nickname);
            tvUserRole = itemView.findViewById(R.id.tvUserRole);
            CircleImageView profileImageView = itemView.findViewById(R.id.image_user_list_profile);
        }

        public static void bind(ChatUserHolder holder, Context context, ChatUserHolder userHolder, ChatUserData user) {
            holder.bindUser(context, userHolder, user);
        }

        public final void bindUser(Context context, ChatUserHolder clickedHolder, ChatUserData user) {
            nickNameView.setText(user.getName());

            // Both branches set visibility because holders are reused: without VISIBLE here, a row
            // hidden for a user with no role would stay hidden for the next user bound to it; GONE
            // also frees the label's space.
            if (!TextUtils.isEmpty(user.getRoleName())) {
                tvUserRole.setVisibility(View.VISIBLE);
                tvUserRole.setText(user.getRoleName());
            } else {
                tvUserRole.setVisibility(View.GONE);
            }

            clickedHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
