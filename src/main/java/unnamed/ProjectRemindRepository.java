/*
 * Reads and deletes stored project data through Rx Observables. observeRemindCount wraps
 * queryRemindCount, which counts ticket rows for the project's id. That observable sets no
 * scheduler, so the query runs on whatever thread subscribes. deleteProjects runs its delete on
 * ServiceFactory.defaultExecutor and sends the result to a DeleteResultSubscriber.
 */
package unnamed;

import cn.privono.app.bean.ProjectBean;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProjectRemindRepository {
    private static final DBHelper dbHelper = XParser.INSTANCE.getDBHelper();


    /**
     * The query runs again for each subscriber at subscribe time; one count is emitted, then
     * completion, unless the subscriber has already unsubscribed.
     */
    public static Observable<Integer> observeRemindCount(ProjectBean bean){
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()){
                    subscriber.onNext(queryRemindCount(bean));
                    subscriber.onCompleted();
                }
            }
        });
    }

    public static int queryRemindCount(ProjectBean bean){
        return StoneDbHelper.getInstance().getTicketTable().countByProjectId(bean.id);
    }


    /**
     * Returns at once; the delete runs later on the executor, and its result goes only to the
     * DeleteResultSubscriber.
     */
    public static void deleteProjects(List<ProjectBean> projects){
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                if (!subscriber.isUnsubscribed()){
                    subscriber.onNext(dbHelper.delete(projects));
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(ServiceFactory.defaultExecutor).subscribe(new DeleteResultSubscriber());
    }
}
