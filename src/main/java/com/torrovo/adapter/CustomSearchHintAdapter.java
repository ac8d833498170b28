/*
 * Fills a list of search hints, each row showing a label and a value, with the search text given
 * at construction drawn in black inside the label. getView inflates a fresh row, sets both texts,
 * and then replaces the label with an HTML version that marks the matched text.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrovo.Pojo.CustomArray;
import com.torrovo.luluandsky.R;

import java.util.List;

public class CustomSearchHintAdapter extends BaseAdapter {

    /**
     * Held per instance, so each adapter uses the inflater from its own context.
     */
    private LayoutInflater inflater = null;
    private final List<CustomArray> tracklist;
    private Context context;
    private String text;

    public CustomSearchHintAdapter(Context context, List<CustomArray> arrayList, String stext) {
        this.context = context;
        tracklist = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        text = stext;


    }

    public int getCount() {
        return tracklist.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the CustomArray at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = null;

        try {
            Holder holder;
            holder = new Holder();
            // Inflated without a parent, on every call.
            vi = inflater.inflate(R.layout.custom_search, null);

            holder.text = (TextView) vi.findViewById(R.id.text);
            holder.count = (TextView) vi.findViewById(R.id.count);

            holder.text.setText("" + tracklist.get(position).getStr_label());
            holder.count.setText("" + tracklist.get(position).getStr_value());

            // Both strings are upper-cased first, so matching ignores case and the label is then
            // shown in upper case. For example, search text "dr" against the label "Dress"
            // displays DRESS with DR in black.
            highlightString(text.toUpperCase(), tracklist.get(position).getStr_label().toUpperCase(), holder.text);

        } catch (Exception e) {
            // On any exception the stack trace is printed and vi is returned as it was, null if
            // inflation had not completed.
            e.printStackTrace();
        }

        return vi;
    }

    /**
     * Wraps every occurrence of input inside the label, because String.replace replaces all
     * matches; Html.fromHtml then renders the font tag as colored text.
     */
    private void highlightString(String input, String tracklist, TextView listItemSearch) {
        // The search text is matched literally, not as a regular expression
        listItemSearch.setText(Html.fromHtml(tracklist.replace(input, "<font color='black'>" + input + "</font>")));
    }


    /**
     * A new Holder is built for each row and is not stored on the view, so it only groups the two
     * view lookups.
     */
    public class Holder {

        TextView count;
        TextView text;

    }


}
