package cn.privono.app.bean;

/**
 * Draw result: an isAwards flag and a text description.
 */
public class Lotter extends BaseBean{

    // 0非中奖,1中奖
    public int isAwards;

    public String desc;

}
