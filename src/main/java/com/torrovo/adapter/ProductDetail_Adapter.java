/*
 * Builds an expandable list of titled groups, each with child rows, from a list of group keys and
 * a map from each key to its children. Group headers open one group at a time and show a +/-
 * marker. A child tap marks that child as the only coloured one, reports its group and child
 * positions through ExpandInterface, and redraws. Both kinds of tap do nothing until
 * Intiliazeinterfrace has supplied a listener.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovo.Pojo.GetterSetter;
import com.torrovo.Pojo.MyOrderData;
import com.torrovo.luluandsky.R;

import java.util.HashMap;
import java.util.List;

public class ProductDetail_Adapter extends BaseExpandableListAdapter {

    private final List<GetterSetter> parent_title;
    /**
     * Group count comes from this map's size while group lookups index parent_title, so
     * parent_title must hold each map key once, in display order.
     */
    private final HashMap<GetterSetter, List<GetterSetter>> listHashMap;
    private ExpandableListView expandableListView;
    private Context context;
    private ExpandInterface expandInterface;
    private Typeface face_one_text;

    /**
     * ChildClickListView receives the tapped view along with its group and child positions.
     */
    public interface ExpandInterface {
        public void ChildClickListView(View view, int groupposition, int childposition);

        public void GroupClickListView(View view, int groupposition);
    }

    public ProductDetail_Adapter(Context context, HashMap<GetterSetter, List<GetterSetter>> listHashMap, List<GetterSetter> parent_title, ExpandableListView expandableListView) {
        this.context = context;
        this.listHashMap = listHashMap;
        this.parent_title = parent_title;
        this.expandableListView = expandableListView;

    }

    public void Intiliazeinterfrace(ExpandInterface expandInterface) {

        this.expandInterface = expandInterface;
    }

    @Override
    public int getGroupCount() {
        return this.listHashMap.size();
    }

    @Override
    public int getChildrenCount(int groupposition) {
        return listHashMap.get(parent_title.get(groupposition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parent_title.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return listHashMap.get(parent_title.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are only the child position, so the same id repeats in every group; hasStableIds
     * returns false to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GetterSetter groupableItem = (GetterSetter) getGroup(groupPosition);
        // A fresh holder is built on every call, and views are looked up again even when
        // convertView is reused.
        ParentHolder holder = new ParentHolder();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.product_list_group, null);
        }

        try {
            holder.image = (TextView) convertView.findViewById(R.id.arrowImage);
            holder.listgroup = (LinearLayout) convertView.findViewById(R.id.listgroup);
            // The tag carries the group position so the click handler knows which header was
            // tapped.
            holder.listgroup.setTag(groupPosition);
            holder.listgroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (expandInterface != null) {
                            int Click_pos = (Integer) v.getTag();

                            // Tapping an open group collapses it; tapping a closed one collapses
                            // all groups and then expands it, so at most one group stays open.
                            if (expandableListView.isGroupExpanded(Click_pos)) {
                                expandableListView.collapseGroup(Click_pos);
                            } else {

                                for (int j = 0; j < parent_title.size(); j++) {
                                    expandableListView.collapseGroup(j);
                                    notifyDataSetChanged();
                                }

                                expandableListView.expandGroup(Click_pos);
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception ex) {

                    }
                }
            });

            try {
                if (expandableListView.isGroupExpanded(groupPosition)) {

                    holder.image.setText("-");
                } else {
                    holder.image.setText("+");
                }
            } catch (Exception e) {

            }
            // The font is reloaded from assets on each header bind and kept in a field that
            // getChildView also uses, so children get it only after some header has been bound.
            face_one_text = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");

            // Groups with no children hide the marker but keep its space, since INVISIBLE still
            // reserves layout room unlike GONE.
            if (getChildrenCount(groupPosition) == 0) {
                holder.image.setVisibility(View.INVISIBLE);
            } else {
                holder.image.setVisibility(View.VISIBLE);

            }
            holder.listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
            holder.listTitleTextView.setTypeface(face_one_text);
            // Group titles are trimmed and parsed as HTML before display.
            holder.listTitleTextView.setText(Html.fromHtml(groupableItem.getCat_name().toString().trim()));

        } catch (Exception ex) {
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Only Resources.NotFoundException is caught here; any other exception from binding
        // propagates to the caller.
        try {
            ChiledHolder holder = new ChiledHolder();
            final GetterSetter itemGrocery = (GetterSetter) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.product_list_item, null);
            }

            holder.expandedListTextView = (TextView) convertView.findViewById(R.id.expandedListItem);
            holder.child_linear = (LinearLayout) convertView.findViewById(R.id.child_linear);


            holder.expandedListTextView.setTypeface(face_one_text);
            // Windows-style line breaks become <br/> because HTML parsing would otherwise fold
            // them into spaces; appending "" below turns the Spanned into a plain String for
            // setText.
            Spanned htmlString = Html.fromHtml(itemGrocery.getCat_name().trim().toString().replace("\r\n", "<br/>"));


            holder.expandedListTextView.setText(htmlString + "");

            // The tag stores the group and child positions, which the click handler reads back to
            // find this child.
            MyOrderData position =new MyOrderData(groupPosition,childPosition);
            holder.expandedListTextView.setTag(position);

            holder.expandedListTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderData props = (MyOrderData) v.getTag();
                    if (expandInterface != null) {
                        // Clears color_check on every child of every group before setting the
                        // tapped one, so exactly one child is marked. For example, tapping child 2
                        // of group 1 leaves only that entry true, and notifyDataSetChanged then
                        // redraws.
                        for (int k = 0; k < parent_title.size(); k++) {
                            for (int l = 0; l < listHashMap.get(parent_title.get(k)).size(); l++) {
                                listHashMap.get(parent_title.get(k)).get(l).setColor_check(false);
                            }
                        }

                        listHashMap.get(parent_title.get(props.getParent())).get(props.getChiled()).setColor_check(true);
                        expandInterface.ChildClickListView(v,props.getParent(),props.getChiled());
                        notifyDataSetChanged();
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Holders are filled on each call and are never stored as a view tag.
     */
    public class ChiledHolder {
        TextView expandedListTextView;
        LinearLayout child_linear;
    }

    public class ParentHolder {
        TextView listTitleTextView, image;
        LinearLayout listgroup;

    }

}
