/*
 * Shows each TradeCity as one grid cell whose text is the city's show name, reusing a cell the
 * grid hands back instead of inflating a new one.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritor.business.models.TradeCity;
import com.veldania.priritor.R;

import java.util.ArrayList;

import adapter.ListViewAdapter;

/**
 * A grid of city names.
 */
public class CityGridAdapter extends ListViewAdapter<TradeCity> {
    private final Context context;

    public CityGridAdapter(Context context, ArrayList<TradeCity> cities) {
        super(cities);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when no recycled cell is given keeps scrolling cheap; the cast below
        // requires the cell layout's root to be a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getShow_name());
        return convertView;
    }
}
