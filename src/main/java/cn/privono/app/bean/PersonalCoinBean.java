/*
 * Coin history list item that carries one record's time, description and signed value, and builds
 * its own row view and month header view. Recycled views are reused through a holder kept in the
 * view tag. year, month and day each reload the shared calendar from addTime, so their results
 * never depend on call order. section combines year and month into the key that groups rows by
 * month.
 */
package cn.privono.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privono.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 金币明细列表项，按年月分组<BR>
 */
public class PersonalCoinBean extends BaseBean implements ISectionBean {

    private static final long serialVersionUID = 355242804444988327L;
	public long addTime;
	public String descr;
	public int value;

	/**
	 * Shared by year, month and day; each resets it from addTime before reading, using the default
	 * time zone.
	 */
	private Calendar calendar = Calendar.getInstance();

	public int year() {
		calendar.setTimeInMillis(addTime);
		return calendar.get(Calendar.YEAR);
	}

	public int month() {
		calendar.setTimeInMillis(addTime);
		// Calendar months start at 0, so 1 is added to give 1 to 12.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int day() {
		calendar.setTimeInMillis(addTime);
		return calendar.get(Calendar.DATE);
	}

	@Override
	public int section() {
		// Month is not zero-padded: March 2024 gives "2024"+"3" = 20243, and December 2024 gives
		// 202412. Items of the same year and month always share a key.
		return Integer.parseInt("" + year() + month());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_coin_item, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);

		} else {
			// A recycled row already carries its holder in its tag, set when the row was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("dd日", Locale.getDefault());
		holder.day.setText(sdf.format(new Date(addTime)));
		holder.text.setText(descr);
		String sign = "";
		// Positive values show in red with a plus sign. Zero and negatives stay green, and a
		// negative keeps its own minus, so -20 renders as a green -20.
		String color = "#009900";
		if (value > 0) {
			color = "#FF0000";
			sign = "+";
		}
		Spanned span = Html.fromHtml("<FONT COLOR='" + color + "'>" + sign + value + "</FONT>");
		holder.score.setText(span);
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_personal_coin_header_item,
					parent, false);
			holder = new HeaderHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
		holder.date.setText((sdf.format(new Date(addTime))));
		return convertView;
	}

	class HeaderHolder {
		TextView date;
		TextView in;
		TextView out;

		public HeaderHolder(View convertView) {
			date = (TextView) convertView.findViewById(R.id.personal_coin_date);
			in = (TextView) convertView.findViewById(R.id.personal_coin_in);
			out = (TextView) convertView.findViewById(R.id.personal_coin_out);
		}
	}

	class ViewHolder {
		TextView day;
		TextView text;
		TextView score;

		public ViewHolder(View convertView) {
			day = (TextView) convertView.findViewById(R.id.personal_coin_day);
			text = (TextView) convertView.findViewById(R.id.personal_coin_text);
			score = (TextView) convertView.findViewById(R.id.personal_coin_score);
		}
	}
}
