/*
 * Lists cities with two row layouts, picked by getItemViewType, and sets each row's text to the
 * item's show name. It also keeps a letter-to-position map that callers set and read; this adapter
 * only stores it.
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
import java.util.HashMap;

import adapter.ListViewAdapter;

/**
 * The city list: a row whose pinyin is "TAG" is the header of a letter, the others are cities.
 */
public class CityListAdapter extends ListViewAdapter<TradeCity> {
    private final Context context;
    /**
     * Starts as an empty map, so the getter returns a map rather than null until a caller replaces
     * it with its own.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();

    public CityListAdapter(Context context, ArrayList<TradeCity> cities) {
        super(cities);
        this.context = context;
    }

    /** The list position of each letter's header. */
    public void setLetterPositions(HashMap<String, Integer> letterPositions) {
        this.letterPositions = letterPositions;
    }

    public HashMap<String, Integer> getLetterPositions() {
        return letterPositions;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list hand a recycled header only to a header and a recycled city row
        // only to a city row; the values 0 and 1 from getItemViewType must stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return "TAG".equals(getItem(position).getPinyin()) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    getItemViewType(position) == 0 ? R.layout.item_city_letter : R.layout.item_city, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getShow_name());
        return convertView;
    }
}
