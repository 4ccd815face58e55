/*
 * Feeds a grid one image tile per entry of a list of drawable ids, in list order; the item id is
 * the position, and getView fills a recycled row when one is passed and inflates the tile layout
 * only otherwise.
 */
package cn.com.jalrenia.tuotuo2.adatper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.jalrenia.tuotuo2.R;

import java.util.List;

/**
 * Scene tiles of the scene picker: one tile a drawable id, in list order.
 */
public class LevelListAdapter extends BaseAdapter {

	Context context;
	List<Integer> list;

	public LevelListAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed so the layout's own size params apply; false because the grid
			// attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.level_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.level_item_image);
		image.setImageResource(list.get(position));
		return convertView;
	}
}
