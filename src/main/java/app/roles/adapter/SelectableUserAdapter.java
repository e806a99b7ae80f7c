/*
 * Lists searchable users in a RecyclerView with optional checkboxes for picking several of them.
 * setUsers fills both the full and the shown list; getFilter narrows the shown list by name or
 * role and then tells the hosting screen whether to show its empty state. Each checkbox, or a tap
 * on its row, adds or removes the user's Sendbird id in a static list read through
 * getSelectedUserIds and reports the change to the UserCheckListener.
 */
package app.roles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.manager.AppDataManager;
import app.chat.selectuser.SelectUserFragment;

import com.alrero.app.R;
import com.alrero.app.data.network.response_models.inappmessaging.SearchUsersData;
import com.alrero.app.ui.activities.chat.CreateGroupChat.CreateGroupChannelActivity;
import com.alrero.app.ui.activities.chat.InviteMember.InviteMemberActivity;
import com.alrero.app.ui.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectableUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    public List<SearchUsersData> allUsers;
    public List<SearchUsersData> visibleUsers;
    public UserCheckListener checkListener;
    public Context context;
    /**
     * Static, so one list is shared by every instance and read without an adapter; each
     * constructor replaces it with a new empty list.
     */
    public static List<String> selectedUserIds;
    public boolean showCheckboxes;
    /**
     * The holder most recently made by onCreateViewHolder.
     */
    public SelectableUserHolder latestHolder;

    public interface UserCheckListener {
        void onUserChecked(SearchUsersData user, boolean checked);
    }

    public SelectableUserAdapter(Context context, boolean showCheckboxes) {
        this.context = context;
        allUsers = new ArrayList<>();
        selectedUserIds = new ArrayList<>();
        this.showCheckboxes = showCheckboxes;
        visibleUsers = new ArrayList<>();
    }

    /**
     * Tinting goes through the hosting activity, so the context must be a BaseActivity or this
     * cast throws ClassCastException.
     */
    public void updateCheckBox(CheckBox checkBox, boolean checked) {
        ((BaseActivity) context).tintCheckBox(checkBox, checked);
    }

    public void clearSelectedUsers() {
        selectedUserIds.clear();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<SearchUsersData> tempList = new ArrayList<>();

                //constraint is the result from text you want to filter against.
                if(constraint != null && constraint.length() != 0) {
                    // The signed-in chat user is read once per pass and left out of matches, so a
                    // search never lists oneself; an empty query skips this and shows all of
                    // allUsers.
                    String chatUserId = AppDataManager.getInstance().getChatUser().getUserId();

                    for (SearchUsersData item : allUsers) {
                        // Case-insensitive substring match on either field: the query "ad" keeps
                        // both a user named "Adam" and one whose role is "Admin".
                        if (item.getName().toLowerCase().contains(constraint.toString().toLowerCase()) || item.getRoleName().toLowerCase().contains(constraint.toString().toLowerCase())) {

                            if (!chatUserId.equals(item.getSendbirdId())) {
                                tempList.add(item);
                            }
                        }
                    }
                    filterResults.count = tempList.size();
                    filterResults.values = tempList;

                } else {
                    filterResults.count = allUsers.size();
                    filterResults.values = allUsers;
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                visibleUsers = (ArrayList<SearchUsersData>) results.values;
                notifyDataSetChanged();

                boolean noResults = visibleUsers.size() == 0;

                // The empty-state view to toggle depends on the hosting screen; in any other
                // context only the list changes.
                if (context instanceof CreateGroupChannelActivity) {
                    SelectUserFragment.setNoResultVisible(noResults);

                } else if (context instanceof InviteMemberActivity) {
                    InviteMemberActivity.setEmptyStateVisible(noResults);
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return visibleUsers.size();
    }

    public boolean isUserSelected(SearchUsersData user) {
        // Selection is kept by Sendbird id rather than position, so it survives filtering and
        // reordering of the shown list.
        return selectedUserIds.contains(user.getSendbirdId());
    }

    public void setCheckListener(UserCheckListener listener) {
        checkListener = listener;
    }

    public void setUsers(List<SearchUsersData> users) {
        // Both lists point at the given list, so any active filter is dropped until the filter
        // runs again.
        allUsers = users;
        visibleUsers = users;
        notifyDataSetChanged();
    }

    /**
     * The checked state comes from the static id list, not from the view, so a rebound row shows
     * whether that user is selected.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectableUserHolder) holder).bindUser(context, visibleUsers.get(position), isUserSelected(visibleUsers.get(position)), checkListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_selectable_user, parent, false );
        latestHolder = new SelectableUserHolder(view, this.showCheckboxes);
        return latestHolder;
    }

    public static List<String> getSelectedUserIds() {
        return selectedUserIds;
    }

    public class SelectableUserHolder extends RecyclerView.ViewHolder {
        public TextView nicknameView;
        public TextView roleView;
        public CheckBox checkBox;

        public boolean showCheckbox;

        public SelectableUserHolder(View itemView, boolean showCheckbox) {
            super(itemView);
            // Non-recyclable holders are not put in RecyclerView's pool for reuse with other rows.
            setIsRecyclable(false);

            this.showCheckbox = showCheckbox;
            nicknameView = itemView.findViewById(R.id.text_selectable_user_list_nickname);
            roleView = itemView.findViewById(R.id.tvUserRole);
            CircleImageView profileImageView = itemView.findViewById(R.id.image_selectable_user_list_profile);
            checkBox = itemView.findViewById(R.id.checkbox_selectable_user_list);
        }

        public final void bindUser(Context context, SearchUsersData user, boolean isSelected, UserCheckListener listener) {
            nicknameView.setText(user.getName());
            roleView.setText(user.getRoleName());

           if (showCheckbox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // The checked state is restored before the change listener is replaced below, so this
            // setChecked does not reach the new listener for this user.
            if (isSelected) {
                updateCheckBox(checkBox, true);
                checkBox.setChecked(true);

            } else {
                updateCheckBox(checkBox, false);
                checkBox.setChecked(false);
            }

            // Without checkboxes the row gets no click listener here; with them, a tap flips the
            // box, which fires the change listener below.
            if (showCheckbox) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }

            // checkListener must be set before any box changes, since it is called with no null
            // check; CompoundButton fires only on an actual change, so re-checking a checked box
            // adds no duplicate id.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.onUserChecked(user, isChecked);

                    if (isChecked) {
                        updateCheckBox(checkBox, true);
                        getSelectedUserIds().add(user.getSendbirdId());

                    } else {
                        updateCheckBox(checkBox, false);
                        getSelectedUserIds().remove(user.getSendbirdId());
                    }
                }
            });
        }
    }
}
