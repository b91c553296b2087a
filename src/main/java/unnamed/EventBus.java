package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. post(event) hands the event, on the posting thread, to every current
 * subscriber of toObservable(type of the event). clear() ends every subscription made so far,
 * clear(type) those of one event type.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private static final Object ALL = new Object();

    private final Subject<Object, Object> events = PublishSubject.create().toSerialized();
    private final Subject<Object, Object> clears = PublishSubject.create().toSerialized();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        events.onNext(event);
    }

    public <T> Observable<T> toObservable(final Class<T> eventType) {
        return events.ofType(eventType)
                .takeUntil(clears.filter(type -> type == ALL || type == eventType));
    }

    public void clear() {
        clears.onNext(ALL);
    }

    public void clear(Class<?> eventType) {
        clears.onNext(eventType);
    }
}
