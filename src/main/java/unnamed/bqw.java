package unnamed;

/**
 * Scheduler: where work runs. cas hands out background ones, brg the main thread.
 */
public class bqw extends rx.Scheduler {
    private final rx.Scheduler scheduler;

    bqw(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }

    @Override
    public long now() {
        return scheduler.now();
    }
}
