/*
 * A bottom-anchored dialog that lists any items by toString(). The host fills it with setData and
 * sets a title and an optional left button. A tap closes the dialog and then passes the tapped
 * item to the listener. Header and button settings wait in fields and are applied by showHeader,
 * both when set and again in onCreate, so they may be given before or after the dialog is shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privono.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom list of places (provinces or cities) to pick one from. Each row shows the item's
 * toString(). A pick closes the dialog and tells the OnCitySelectListener. The left button in the
 * header is shown only once setLeftButton gives it a word and an action.
 */
public class CityPickerDialog<T> extends DialogHelper.BaseDialog {

    public interface OnCitySelectListener<T> {
        void onClick(Dialog dialog, T data);
    }

    /**
     * The adapter is built over this list, so setData changes it in place and only has to notify.
     * Swapping in a new list object would leave the adapter on the old one.
     */
    private final List<T> data = new ArrayList<>();
    private ArrayAdapter<T> adapter;
    private String header;
    private String leftText;
    private View.OnClickListener leftListener;
    private OnCitySelectListener<T> onCitySelectListener;
    private TextView headerView;
    private TextView leftView;

    public CityPickerDialog(Context context) {
        super(context);
        // Created in the constructor, so setData works even before onCreate has built the list
        // view.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr4_dialog_city_picker);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        headerView = (TextView) findViewById(R.id.scr4_city_picker_header);
        leftView = (TextView) findViewById(R.id.scr4_city_picker_left);
        ListView listView = (ListView) findViewById(R.id.scr4_city_picker_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the backing list at the tapped position. The dialog closes
                // first, then the listener gets the dialog and the item; with no listener, a tap
                // only closes the dialog.
                T item = data.get(position);
                dismiss();
                if (onCitySelectListener != null) {
                    onCitySelectListener.onClick(CityPickerDialog.this, item);
                }
            }
        });
        // Applies header values that were set before creation, when the views did not yet exist.
        showHeader();
    }

    private void showHeader() {
        // Before onCreate the views are null, so the values stay in fields until then.
        if (headerView == null) {
            return;
        }
        headerView.setText(header);
        // The left button shows only when it has a listener. Text alone keeps it hidden, and a
        // listener with null text shows an empty button.
        if (leftListener != null) {
            leftView.setText(leftText);
            leftView.setOnClickListener(leftListener);
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.GONE);
        }
    }

    public void setHeader(String header) {
        this.header = header;
        showHeader();
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftText = text;
        leftListener = listener;
        showHeader();
    }

    public void setData(List<T> list) {
        data.clear();
        // A null list just clears the rows.
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public void setOnCitySelectListener(OnCitySelectListener<T> listener) {
        onCitySelectListener = listener;
    }
}
