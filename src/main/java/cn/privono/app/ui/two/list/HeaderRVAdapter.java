/*
 * Flattens several grouped lists into one RecyclerView sequence in which each group is preceded by
 * a header row titled from titles. computeHeaderPositions, run by the constructor, records where
 * each header lands. getItemViewType matches positions against that array, and bindHolder shows
 * the header title or, for an item, its flat position. Headers and items share one simple list
 * layout, with headers on a dark gray background.
 */
package cn.privono.app.ui.two.list;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class HeaderRVAdapter<T> extends RecyclerView.Adapter {
  private static final int TYPE_HEADER = 100;

  private String[] titles;  // 分组头名称
  /**
   * Example: groups of sizes 2, 3 and 1 give headers at 0, 3 and 7, with items filling the gaps
   * and 9 rows in all.
   */
  private int[] headerPositions;  // 每个分组头的位置，同时也用于计算 headerTitles
  private SparseArray<String> headerTitles;  // 每个分组头的位置-->分组头名称

  @SuppressWarnings("unchecked")
  private List<T>[] lists = null;

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    bindHolder((BaseHolder) holder, position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public HeaderRVAdapter(String[] stringList, List<T>[] datasList) {
    titles = stringList;
    lists = datasList;

    computeHeaderPositions(datasList);
  }

  private void computeHeaderPositions(List<T>[] datasList) {
    // With no groups, headerPositions and headerTitles are left null.
    if (datasList == null || datasList.length == 0) return;
    headerPositions = new int[datasList.length];
    headerPositions[0] = 0;
    for (int i=0; i<datasList.length-1; i++) {
      // 下一个分组头位于当前分组头及其所有数据项之后
      headerPositions[i+1] = headerPositions[i] + 1 + (datasList[i] == null ? 0 : datasList[i].size());
    }
    // titles is indexed against headerPositions, so it must not have more entries than there are
    // groups.
    headerTitles = new SparseArray<>(titles.length);
    for (int i=0; i<titles.length; i++) {
      headerTitles.put(headerPositions[i], titles[i]);
    }
  }


  public BaseHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
    BaseHolder holder;
    if (viewType==TYPE_HEADER) {
      view.setBackgroundColor(Color.DKGRAY);
      holder = new HeaderHolder(view);
    } else {
      holder =new ItemHolder(view);
    }
    return holder;
  }
  public void bindHolder(BaseHolder holder, int position) {
    if (getItemViewType(position)==TYPE_HEADER) {
      ((TextView)holder.itemView).setText(headerTitles.get(position));
    } else {
      ((TextView)holder.itemView).setText(String.valueOf(position));
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Linear scan over the headers; any position not found is an item and gets the default view
    // type.
    for (int pos : headerPositions) {
      if (position == pos) {
        return TYPE_HEADER;
      }
    }
    return super.getItemViewType(position);
  }

  @Override
  public int getItemCount() {
    if (lists == null) return 0;
    // One header row per group, plus each non-null group's items; a null group still gets its
    // header.
    int sum = lists.length;
    for (List<T> list: lists) {
      sum += list == null ? 0 : list.size();
    }
    return sum;
  }


  public static class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
      super(itemView);
    }
  }
  public static class HeaderHolder extends BaseHolder {
    public HeaderHolder(View itemView) {
      super(itemView);
    }
  }
  public static class ItemHolder extends BaseHolder {
    public ItemHolder(View itemView) {
      super(itemView);
    }
  }

}
