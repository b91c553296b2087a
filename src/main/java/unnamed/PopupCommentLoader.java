/*
 * Loads a popup comment for one key. The constructor builds a RequestTask once, and each load asks
 * ServerApi.getComment for REQUEST_TYPE_POPUP with that key, handing any successful result to the
 * Listener.
 */
package unnamed;

import android.content.Context;

import cn.privono.app.bean.PopupCommentBean;

public class PopupCommentLoader {

    /**
     * 请求类型
     */
    public static final int REQUEST_TYPE_POPUP = 1;

    /**
     * 请求类型
     */
    public static final int REQUEST_TYPE_POPUP_ALT = 2;

    private Context context;
    private String commentKey;
    private RequestTask<PopupCommentBean> loader;
    private Listener listener;

    public PopupCommentLoader(Context context, String commentKey){
        this.context = context;
        this.commentKey = commentKey;
        // This one RequestTask is reused by every load call.
        loader = new RequestTask<>(context, true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //加载
    public void load(){
        ServerApi.getComment(REQUEST_TYPE_POPUP, commentKey, loader, new RequestTask.ResultCallback<PopupCommentBean>() {
            @Override
            public void onSuccess(PopupCommentBean popupCommentBean) {
                // The listener may be unset. Only onSuccess is overridden, so on failure the
                // listener is never called.
                if(listener != null){
                    listener.onLoaded(popupCommentBean);
                }
            }
        });
    }

    public interface Listener{
        void onLoaded(PopupCommentBean popupCommentBean);
    }
}
