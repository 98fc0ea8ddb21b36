package com.valravik.android.inapp.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valravik.android.PyzeMetrics;
import com.valravik.android.R;
import com.valravik.android.inapp.PyzeInAppMessagesManager;
import com.valravik.android.inapp.dto.Metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists unread messages. The hosting activity must implement NewMessagesFragmentListener, because
 * onItemClick casts getActivity() to it.
 */
public class NewMessagesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<Metadata> messages = new ArrayList<>();
    /**
     * Holds the rows that were listed when an item was tapped, so unread ones can be put back
     * after the next reload.
     */
    private List<Metadata> clickedMessages = new ArrayList<>();

    // Defines listener interface to enable communication between the activity holding this fragment and this fragment.
    public interface NewMessagesFragmentListener {
        void onNewMessageSelected(Metadata metadata);
    }

    @Nullable
    @Override

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.new_msg_list_layout, container, false);
        // Set a listener to be invoked when a list item is clicked/tapped.
        listView = (ListView) rootView.findViewById(R.id.new_msg_listview);
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading because loadUnreadMessages appends to this list. Without it,
        // each resume would duplicate the rows.
        messages.clear();
        // Refresh an already attached adapter so it reflects the cleared list.
        InAppMessagesListAdapter adapterToDetectIfItemViewsWereRestored = (InAppMessagesListAdapter) listView.getAdapter();
        if (adapterToDetectIfItemViewsWereRestored != null) {
            adapterToDetectIfItemViewsWereRestored.notifyDataSetChanged();
        }
        loadUnreadMessages();
    }

    /**
     * Every listed message goes into clickedMessages, not just the tapped one. Only the tapped one
     * is flagged isRead, so the rest come back on reload.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Notify the parent activity of selected item
        Metadata metadata = messages.get(position);
        // Mark the message as read
        metadata.isRead = true;
        // Used when the list is reloaded to filter out the messages read in memory
        clickedMessages.addAll(messages);
        ((NewMessagesFragmentListener) getActivity()).onNewMessageSelected(metadata);
        // Serialize and write the message metadata so it can be read across reloads
        PyzeInAppMessagesManager.writeMessageToFile(PyzeMetrics.getInAppStoragePath(getContext()), metadata);
    }

    private void loadUnreadMessages() {
        // Fetch the unread messages for this device
        PyzeInAppMessagesManager.getUnreadMessageMetadata(
                PyzeMetrics.getPyzeAppKey(getContext()),
                PyzeMetrics.getPyzeAppInstanceId(getContext()),
                PyzeMetrics.getPyzeAppInstanceId2(getContext()),
                new PyzeInAppMessagesManager.GetUnreadMessageMetadataListener() {
                    @Override
                    public void onMetadata(List<Metadata> metadata) {

                        // A null or empty result still rebuilds the adapter below. The list then
                        // shows only the re-added messages, or the empty view.
                        if (metadata != null && !metadata.isEmpty()) {
                            messages.addAll(metadata);
                        }
                        // Put back the previously listed messages that were not read and that
                        // the server did not list again
                        if (clickedMessages != null && !clickedMessages.isEmpty()) {
                            for (Metadata clickedMessage : clickedMessages) {
                                boolean listedAgain = false;
                                for (Metadata message : messages) {
                                    listedAgain |= message.mid.equals(clickedMessage.mid);
                                }
                                if (!clickedMessage.isRead && !listedAgain) {
                                    messages.add(clickedMessage);
                                }
                            }
                            // Cleared after merging so the same messages are not added again on
                            // later reloads.
                            clickedMessages.clear();
                        }
                        InAppMessagesListAdapter adapter = new InAppMessagesListAdapter(getContext(), messages);
                        listView.setAdapter(adapter);
                    }
                });
    }
}
