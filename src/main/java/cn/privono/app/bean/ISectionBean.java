/*
 * Lets list items report their section number and build their own header and row views.
 */
package cn.privono.app.bean;

import android.view.View;
import android.view.ViewGroup;

public interface ISectionBean {

	public int section();

	public View getHeaderView(int position, View convertView, ViewGroup parent);

	public View getView(int position, View convertView, ViewGroup parent);
}
