/*
 * Adds success and error hooks carrying JSON results to the UI callback.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 操作数据后的回调
 */
public interface InvestCallback extends UiCallback {
    public void onJsonSuccess(JSONObject obj);

    public void onJsonError(JSONObject obj);
}
