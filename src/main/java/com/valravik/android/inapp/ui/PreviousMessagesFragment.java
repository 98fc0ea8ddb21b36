/*
 * Lists the messages read back from the in-app storage path and hands a tapped one to the hosting
 * activity. onCreateView wires the list view, its empty view and the click listener. Each onResume
 * clears the shared list and asks PyzeInAppMessagesManager to read the stored messages; the
 * callback appends them and attaches a fresh adapter over that same list. onItemClick maps the
 * tapped position back into that list.
 */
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
import com.valravik.android.inapp.dto.PreviousMessageList;

import java.util.ArrayList;
import java.util.List;

public class PreviousMessagesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<Metadata> messages = new ArrayList<>();

    // Defines listener interface to enable communication between the activity holding this fragment and this fragment.
    public interface PreviousMessagesFragmentListener {
        void onMessageSelected(Metadata metadata);
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the new-messages layout and its view ids, so both tabs look alike.
        View rootView = inflater.inflate(R.layout.new_msg_list_layout, container, false);

        // Set a listener to be invoked when a list item is clicked/tapped.
        listView = (ListView) rootView.findViewById(R.id.new_msg_listview);
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The position indexes messages directly because the adapter shows that same list; the hosting
     * activity must implement PreviousMessagesFragmentListener or the cast throws
     * ClassCastException.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Notify the parent activity of selected item
        ((PreviousMessagesFragmentListener) getActivity()).onMessageSelected(messages.get(position));
    }

    private void loadPreviousMessages() {
        PyzeInAppMessagesManager.getMessageListFromFile(PyzeMetrics.getInAppStoragePath(getContext()),
                new PyzeInAppMessagesManager.ReadPreviousMessagesListener() {
                    @Override
                    public void onMessagesRead(PreviousMessageList msgs) {
                        messages.addAll(msgs);
                        InAppMessagesListAdapter adapter = new InAppMessagesListAdapter(getContext(), messages);
                        listView.setAdapter(adapter);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps each resume from appending the stored messages a second time onto
        // the last load.
        messages.clear();
        loadPreviousMessages();
    }
}
