/*
 * Shows a bottom dialog listing the bank names from the scr2_support_banks string array, each row
 * with a logo looked up by its name. The window is set up and the list is filled in onCreate, so
 * this work runs when the dialog is created, not in the constructor. Either the close button or a
 * touch outside the dialog dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privono.app.R;

/**
 * The banks whose cards can pay (InvestFragment's "支持银行"), each with its logo.
 */
public class SupportBankDialog extends Dialog {

    public SupportBankDialog(Context context) {
        super(context, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr2_dialog_list);
        // These run after setContentView, which gives the window its content. Full width and
        // wrapped height, with bottom gravity, make the dialog sit along the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.scr2_dialog_title)).setText(R.string.scr2_support_bank);
        String[] banks = getContext().getResources().getStringArray(R.array.scr2_support_banks);
        ((ListView) findViewById(R.id.scr2_dialog_list)).setAdapter(new ArrayAdapter<String>(getContext(), 0, banks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.scr2_item_bank_choice, parent, false);
                    // The check mark is hidden only when a row is first inflated. Recycled rows
                    // keep it hidden because nothing here shows it again.
                    convertView.findViewById(R.id.scr2_bank_check).setVisibility(View.GONE);
                }
                String name = getItem(position);
                ((ImageView) convertView.findViewById(R.id.scr2_bank_logo)).setImageResource(BankIconUtil.getLargeLogoResByName(name));
                ((TextView) convertView.findViewById(R.id.scr2_bank_name)).setText(name);
                return convertView;
            }
        });
        findViewById(R.id.scr2_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
