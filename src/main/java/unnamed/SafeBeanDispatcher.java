/*
 * Passes a BaseBean to a BeanProcessor's process method and logs any Exception instead of letting
 * it propagate.
 */
package unnamed;

import cn.privono.app.bean.BaseBean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class SafeBeanDispatcher {

    public static void dispatchSafely(BeanProcessor BeanProcessor, BaseBean bean) {
        try {
            BeanProcessor.process(bean);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
