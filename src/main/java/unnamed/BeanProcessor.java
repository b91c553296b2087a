package unnamed;

import cn.privono.app.bean.BaseBean;

/**
 * Takes a bean and does its work with it (SubscribeBeanDao stores it).
 */
public interface BeanProcessor {
    void process(BaseBean bean);
}
