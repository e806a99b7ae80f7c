/*
 * Suggests channel members for an @-mention in an auto-complete list, matched by nickname. The
 * constructor points both the full and the shown list at the given members; getItem and getCount
 * read only the shown list, and getView draws its avatar and nickname. Typing runs MentionFilter:
 * performFiltering builds a new list of matches off the UI thread, publishResults swaps it in and
 * redraws, and convertResultToString decides the text that replaces the query.
 */
package app.roles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sendbird.android.Member;
import com.sendbird.android.User;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.alrero.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class MentionAdapter extends ArrayAdapter<Member> implements Filterable {

    public List<Member> allMembers;
    public List<Member> visibleMembers;
    /**
     * Holds the matches last published; each filter pass builds a new list, so what is on screen
     * is not touched before publishing.
     */
    public List<Member> filteredMembers = new ArrayList<>();
    /**
     * Created once and returned by each getFilter call.
     */
    public Filter memberFilter = new MentionFilter();

    public MentionAdapter(@NonNull Context context, List<Member> members) {
        // Resource 0 is passed because getView inflates its own layout; getItem and getCount read
        // visibleMembers, not the list held by the superclass.
        super(context, 0, members);
        visibleMembers = members;
        allMembers = members;
    }

    @Nullable
    @Override
    public Member getItem(int position) {
        return visibleMembers.get(position);
    }

    @Override
    public int getCount() {
        return visibleMembers.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return memberFilter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only a null convertView is inflated; a reused one keeps its old image and text until the
        // branches below overwrite both.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.mentions_dialog_item, parent, false);

        User user = getItem(position);

        if (user != null) {
            if (user.getProfileUrl() != null && !user.getProfileUrl().isEmpty()) {
                CircleImageView imageView = convertView.findViewById(R.id.userImageIV);

                // Avatars load with caching off, so each bind fetches again and shows the
                // placeholder meanwhile; without an image URL the view shows the placeholder.
                RequestCreator requestCreator = Picasso.get().load(user.getProfileUrl());
                requestCreator.placeholder(R.drawable.avatar_single);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.onlyScaleDown();
                requestCreator.into(imageView);
            } else {
                CircleImageView imageView = convertView.findViewById(R.id.userImageIV);
                // Cancelling first stops an earlier load for a reused row from finishing later and
                // replacing the placeholder with another member's avatar.
                Picasso.get().cancelRequest(imageView);
                imageView.setImageResource(R.drawable.avatar_single);
            }

            TextView nickname = convertView.findViewById(R.id.userNameTV);
            nickname.setText(user.getNickname());
        }

        return convertView;
    }

    public class MentionFilter extends Filter {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking a suggestion inserts the member's nickname into the input.
            return ((Member) resultValue).getNickname();
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            List<Member> filteredMembers = new ArrayList<>();

            // With a null query or no members the result is an empty list with count 0.
            if(allMembers != null && constraint != null) {

                // A query equal to "@" lists every member without matching.
                if (constraint.equals("@")) {
                    filteredMembers.addAll(allMembers);

                } else {
                    for (int i = 0; i < allMembers.size(); i++) {
                        // Both the nickname and the query are lowercased, so matching ignores case.
                        if (allMembers.get(i).getNickname().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredMembers.add(allMembers.get(i));
                        }
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredMembers;
            filterResults.count = filteredMembers.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches for a non-empty query neither branch runs, so the list from the
            // previous query stays on screen: if "an" showed two names, typing "anx" keeps them.
            // An empty or null query restores the full list.
            if (results.count > 0) {
                filteredMembers = (List<Member>) results.values;
                visibleMembers = filteredMembers;
                notifyDataSetChanged();

            } else if (constraint == null || constraint.length() <= 0) {
                visibleMembers = allMembers;
                notifyDataSetChanged();
            }
        }
    }
}
