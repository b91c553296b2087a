package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.privono.app.bean.ProjectBean;
import cn.privono.app.bean.ProjectCategoryBean;
import cn.privono.app.view.CountDownView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-progress projects grouped by category, under sticky category headers. A project's group
 * is its category's index in the category array. A horizontal category is one row holding all of
 * its projects side by side. Rows and headers are drawn by ProjectListAdapter; pre-sale projects
 * get a running countdown, keyed by title as the rows look it up.
 */
public class ProjectGroupAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final ProjectViewFactory rowFactory = new ProjectListAdapter();
    private final List<ProjectBean> rows = new ArrayList<>();
    private final SparseArray<List<ProjectBean>> groups = new SparseArray<>();
    private final Map<String, CountDownView.CountDownTask> countDownTasks = new HashMap<>();
    private ProjectCategoryBean[] categories = new ProjectCategoryBean[0];

    /** Rows take their context from the list they are shown in. */
    public ProjectGroupAdapter(Context context) {
    }

    public void setData(List<ProjectBean> projects, ProjectCategoryBean[] categories) {
        cancelCountDowns();
        rows.clear();
        groups.clear();
        this.categories = categories == null ? new ProjectCategoryBean[0] : categories;
        if (projects != null) {
            for (ProjectBean project : projects) {
                List<ProjectBean> group = groups.get(project.group);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(project.group, group);
                }
                group.add(project);
                if (group.size() == 1 || !ProjectListAdapter.ORIENTATION_HORIZONTAL.equals(project.orientation)) {
                    rows.add(project);
                }
                if (ProjectListAdapter.isPreSale(project)) {
                    CountDownView.CountDownTask task = new CountDownView.CountDownTask();
                    task.execute(project);
                    countDownTasks.put(project.title, task);
                }
            }
        }
        notifyDataSetChanged();
    }

    public ProjectBean getProject(int position) {
        return rows.get(position);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectBean project = rows.get(position);
        return rowFactory.createView(convertView, parent, project, groups.get(project.group), countDownTasks);
    }

    @Override
    public long getHeaderId(int position) {
        return rows.get(position).group;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return rowFactory.createViewFromArray(convertView, parent, rows.get(position), categories);
    }

    public void release() {
        cancelCountDowns();
        rowFactory.recycle();
    }

    private void cancelCountDowns() {
        for (CountDownView.CountDownTask task : countDownTasks.values()) {
            task.cancel(true);
        }
        countDownTasks.clear();
    }
}
