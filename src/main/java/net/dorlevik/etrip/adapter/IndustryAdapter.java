/*
 * Shows a list of strings, one per R.layout.industry row. onCreateViewHolder caches the row's
 * TextView in a ViewHolder, and onBindViewHolder copies list.get(position) into it.
 */
package net.dorlevik.etrip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.etrip.R;

public class IndustryAdapter extends BaseAdapter<String, IndustryAdapter.ViewHolder>{
	
	public IndustryAdapter(Context context, List<String> industries) {
		super(context, industries, R.layout.industry);
		
	}
	
	@Override
	protected ViewHolder onCreateViewHolder(View view) {
		
		ViewHolder holder = new ViewHolder();
		
		holder.tv = (TextView) view.findViewById(R.id.industry_choose);
		
		return holder;
	}
	
	@Override
	protected void onBindViewHolder(ViewHolder holder, int position) {
		
		String item = list.get(position);
		
		// A null entry leaves the row's previous text in place.
		if (item != null) {
			holder.tv.setText(item);
		}
	}
	
	class ViewHolder extends BaseAdapter.ViewHolder {
		
		TextView tv;
		
	}
	
	
}
