/*
 * Builds one session's DAOs from the config map that DaoMaster registers. Each config is cloned so
 * this session gets its own identity scope of the chosen type, then each DAO is created on its
 * clone and registered against an entity class.
 */
package unnamed;

import cn.privono.app.model.entities.SubscribeBean;

import com.privono.app.greendao.MessageBeanDao;
import com.privono.app.greendao.SubscribeBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageBeanDaoConfig;
    private final DaoConfig subscribeBeanDaoConfig;

    private final MessageBeanDao messageBeanDao;
    private final SubscribeBeanDao subscribeBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a MessageBeanDao entry, or get returns null and clone throws; cloning
        // keeps this session's cached entities apart from other sessions.
        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        subscribeBeanDaoConfig = daoConfigMap.get(SubscribeBeanDao.class).clone();
        subscribeBeanDaoConfig.initIdentityScope(type);

        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);
        subscribeBeanDao = new SubscribeBeanDao(subscribeBeanDaoConfig, this);

        registerDao(LongIntPair.class, messageBeanDao);
        registerDao(SubscribeBean.class, subscribeBeanDao);
    }
    
    public void clearIdentityScopes() {
        // Drops cached entities so later loads read fresh rows.
        messageBeanDaoConfig.clearIdentityScope();
        subscribeBeanDaoConfig.clearIdentityScope();
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public SubscribeBeanDao getSubscribeBeanDao() {
        return subscribeBeanDao;
    }

}
