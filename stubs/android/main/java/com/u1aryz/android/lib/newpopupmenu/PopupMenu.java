// Stands in for NewPopupMenu's PopupMenu (main.java.com.u1aryz.android.lib.newpopupmenu), which no
// registry serves. Written from MyProfileFragment's calls; its layouts and ids are read through
// the library's R (com.selraro.android.lib.newpopupmenu.R), whose numbers the resources pin.
package main.java.com.u1aryz.android.lib.newpopupmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selraro.android.lib.newpopupmenu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown in a popup window by an anchor view. A tap on an item closes the popup
 * and reports that item to the listener.
 */
public class PopupMenu {

    /**
     * Told which item the user chose.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(MenuItem item);
    }

    private final Context context;

    private final List<MenuItem> items = new ArrayList<MenuItem>();

    private OnItemSelectedListener listener;

    public PopupMenu(Context context) {
        this.context = context;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Adds an item at the end of the list.
     */
    public MenuItem add(int itemId, String title) {
        MenuItem item = new MenuItem(itemId, title);
        items.add(item);
        return item;
    }

    /**
     * Shows the items below the anchor.
     */
    public void show(View anchor) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.popup_menu, null);
        // No header title is set through this menu.
        root.findViewById(R.id.header_title).setVisibility(View.GONE);

        final PopupWindow window = new PopupWindow(root, anchor.getWidth() > 0 ? anchor.getWidth()
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView list = (ListView) root.findViewById(R.id.items);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public MenuItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return items.get(position).getItemId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : inflater.inflate(R.layout.menu_list_item, parent, false);
                ((TextView) row.findViewById(R.id.title)).setText(items.get(position).getTitle());
                // Items carry no icon.
                row.findViewById(R.id.icon).setVisibility(View.GONE);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                if (listener != null) {
                    listener.onItemSelected(items.get(position));
                }
            }
        });

        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }
}
