/*
 * Shows the finished projects of one status, taking the status from the "_TYPE" argument and
 * loading pages from ServerApi. A ProjectListAdapter acts as the row factory. A tap is mapped from
 * its list position to a data index and then handed to ProjectListAdapter.onItemClick.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.view.CountDownView;
import cn.privono.app.view.XListView;

import com.luki.x.util.WidgetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the finished projects of one status (argument "_TYPE": 3 sold out, 5 repaid), page by
 * page from project/moreProject, for StoneListFragment. Each row is drawn by ProjectListAdapter
 * in its finished style; a tap opens the project.
 */
@Tagged("项目状态列表")
public class ProjectStatusListFragment extends ObservableListAdapter<ProjectBean> {

    private final ProjectViewFactory rowFactory = new ProjectListAdapter();
    /**
     * This map is handed to the row factory on every getView; nothing in this class adds to it.
     */
    private final Map<String, CountDownView.CountDownTask> countDownTasks = new HashMap<>();

    public ProjectStatusListFragment() {
    }

    @Override
    public void bindListView(final XListView listView) {
        super.bindListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list position is first mapped to a data index; a result below zero,
                // or at or past getCount, opens nothing.
                position = WidgetUtils.getDataPosition(listView, position);
                if (position < 0 || position >= getCount())
                    return;
                ProjectListAdapter.onItemClick(parent, view, position, getItem(position));
            }
        });
    }

    @Override
    protected void onLoadPage(final int pageIndex) {
        // The status is read from the arguments again for every page, and pageCallback(pageIndex)
        // receives the answer for that page.
        ServerApi.getMoreProjects(this.<List<ProjectBean>>createTask(), arguments.getInt("_TYPE"), pageIndex,
                pageCallback(pageIndex));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The whole loaded list and the countdown map are passed along with each row.
        return rowFactory.createView(convertView, parent, getItem(position), items, countDownTasks);
    }

    @Override
    public void release() {
        rowFactory.recycle();
        super.release();
    }
}
