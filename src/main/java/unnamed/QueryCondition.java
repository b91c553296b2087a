package unnamed;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * A greenDAO where-condition, under the name the project detail screen uses for its (empty) list
 * of further conditions.
 */
public interface QueryCondition extends WhereCondition {
}
