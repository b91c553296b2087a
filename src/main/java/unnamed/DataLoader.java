/*
 * Base for one-shot request loaders. start stores the request fields and source callback, wraps
 * this loader in a DelayedCallback, then calls the subclass's load to send the request.
 * handleResult holds the subclass's reaction to a result.
 */
package unnamed;

import android.content.Context;

/**
 * 接口数据加载的抽象基类
 *
 * @param <T> 每一种类型的实际JavaBean
 */
public abstract class DataLoader<T> {

    protected String channel; //渠道
    protected String token; //token
    protected long requestId; //请求参数
    protected Context context;
    protected Callback<T> callback; //源回调
    protected DelayedCallback<T> presenter; //包装了本加载器的回调

    public Callback<T> getCallback(){
        return this.callback;
    }

    public void start(long requestId, String token, String channel, Callback<T> callback) {
        this.requestId = requestId;
        this.token = token;
        this.channel = channel;
        this.callback = callback;
        // Built after the fields are set and before load(), so load can pass presenter to its
        // request. Each start call replaces it.
        presenter = new DelayedCallback<>(this);
        load();
    }

    /**
     * 你应该实现你的请求内容
     */
    public abstract void load();

    /**
     * @param result 当接口执行完成后，你应该执行的逻辑
     */
    public abstract void handleResult(T result);

    //加载完成后的回调
    public interface Callback<Y> {
        //加载成功
        void onSuccess(Y y);
        //加载失败
        void onFailed();
    }
}
