/*
 * Feeds an ExpandableListView two-level data. Groups come from lines, and each group's children
 * come from the prices list at the same index. Each view is inflated only when no recycled view is
 * given. It is then refilled by findViewById on every bind, with no holder.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.etrip.R;
import net.dorlevik.etrip.vo.CharterLine;
import net.dorlevik.etrip.vo.LineInfo;

/**
 * Charter lines (origin - terminal) as groups, each with its priced car types as children.
 * prices.get(i) holds the prices of lines.get(i); both lists are the caller's live lists.
 */
public class CharterLineAdapter extends BaseExpandableListAdapter {

    private List<LineInfo> lines;
    private List<List<CharterLine>> prices;
    private Context context;

    public CharterLineAdapter(List<LineInfo> lines, List<List<CharterLine>> prices, Context context) {
        this.lines = lines;
        this.prices = prices;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return lines.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // prices must have an entry for every index of lines; otherwise this throws when the list
        // asks for that group's children.
        return prices.get(groupPosition).size();
    }

    @Override
    public LineInfo getGroup(int groupPosition) {
        return lines.get(groupPosition);
    }

    @Override
    public CharterLine getChild(int groupPosition, int childPosition) {
        return prices.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charter_line_group, parent, false);
        }
        LineInfo line = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.item_charter_line_name)).setText(
                line.getOriginAddress() + " - " + line.getTerminalAddress());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charter_line_child, parent, false);
        }
        CharterLine price = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.item_charter_line_car_type)).setText(price.getCarType());
        ((TextView) convertView.findViewById(R.id.item_charter_line_amount)).setText(
                context.getString(R.string.item_charter_line_amount, price.getAmount()));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's child click listener.
        return true;
    }
}
