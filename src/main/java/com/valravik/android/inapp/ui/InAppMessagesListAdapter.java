/*
 * Turns a list of Metadata into rows of a ListView, each showing the item's title in a TextView
 * inflated from list_item_layout.
 */
package com.valravik.android.inapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valravik.android.R;
import com.valravik.android.inapp.dto.Metadata;

import java.util.List;

// Uses the "View Holder" pattern to avoid repeated view lookups when rendering a list of items.
public class InAppMessagesListAdapter extends ArrayAdapter<Metadata> {

    private LayoutInflater inflater;

    public InAppMessagesListAdapter(Context context, List<Metadata> messages) {
        // Resource id 0 is passed because getView inflates its own layout; the adapter reads from
        // the given list, so changes callers make to it show up after notifyDataSetChanged.
        super(context, 0, messages);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_layout, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        }
        else {
            // A recycled row already carries the holder that was stored in its tag when it was
            // first inflated.
            holder = (ViewHolder)convertView.getTag();
        }

        Metadata message = getItem(position);
        holder.textView.setText(message.title);
        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
