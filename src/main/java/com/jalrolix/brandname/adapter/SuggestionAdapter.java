package com.jalrolix.brandname.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalrolix.brandname.model.SuggestInputModel;
import com.jalrolix.brandname.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of the receiver box: the items whose name holds the typed text, accents ignored;
 * all of them while the box is empty.
 */
public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private List<SuggestInputModel> items;
    private List<SuggestInputModel> shownItems;

    public SuggestionAdapter(Context context, List<SuggestInputModel> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<SuggestInputModel> items) {
        this.items = items;
        this.shownItems = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public SuggestInputModel getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String typed = constraint == null ? "" : StringUtils.removeDiacritics(constraint.toString().trim().toLowerCase());
                List<SuggestInputModel> matches = new ArrayList<>();
                for (SuggestInputModel item : new ArrayList<>(items)) {
                    if (StringUtils.removeDiacritics(item.getName().toLowerCase()).contains(typed)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                shownItems = (List<SuggestInputModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
