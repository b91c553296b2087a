/*
 * Holds one month's repayment days, usable coupons and announcements, and answers calendar
 * questions over them. getEventsDayList merges the results of getHasRepaymentDayList and
 * getHasTicketDayList into one sorted, duplicate-free list of day-of-month numbers to mark.
 * getDayRepayment and getDayTicketDetailBeanList return the entries behind a single chosen day.
 * Every date check goes through TimeUtils against the epoch-millisecond fields on each entry, and
 * null lists or null entries are skipped rather than thrown on.
 */
package cn.privono.app.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BasicUtil;
import unnamed.TimeUtils;

/**
 * 回款日历和日相关内容信息
 */
public class InvestCalendar extends BaseBean{

    /**
     * Windows-style line break placed between sections and entries of the toString dump.
     */
    private static final String NEW_LINE="\r\n";

    /** 每天回款数据 **/
    public List<RepaymentBean> days;
    /** 可使用卡券 **/
    public List<TicketDetailBean> coupons;
    /** 公告信息 **/
    public List<AdvertisementsBean> advertisements;


    public InvestCalendar() {
        super();
    }

    @Override
    public String toString(){
        // A section is left out entirely when its list is null; each entry is wrapped in braces
        // and followed by a comma, so the last entry also keeps a trailing comma.
        StringBuilder builder = new StringBuilder();
        if(days!=null){
            builder.append("days:[").append(NEW_LINE);
            for(RepaymentBean day:days){
                builder.append("{").append(NEW_LINE);
                builder.append(day.toString());
                builder.append("},");
            }
            builder.append("]").append(NEW_LINE);
        }
        if(coupons!=null){
            builder.append(NEW_LINE).append("coupons:[").append(NEW_LINE);
            for(TicketDetailBean coupon:coupons){
                builder.append("{").append(NEW_LINE);
                builder.append(coupon.toString());
                builder.append("},");
            }
            builder.append("]").append(NEW_LINE);
        }
        if(advertisements!=null){
            builder.append(NEW_LINE).append("advertisements:[").append(NEW_LINE);
            for(AdvertisementsBean adv:advertisements){
                builder.append("{").append(NEW_LINE);
                builder.append(adv.toString());
                builder.append("},");
            }
            builder.append("]").append(NEW_LINE);
        }
        return builder.toString();
    }

    /**
     * 不是线程安全类操作
     */
    public List<Integer> getEventsDayList(int year,int month){
        // Neither helper returns null: a null field gives an empty list, so the isEmpty checks
        // below never see null.
        List<Integer> hasRepaymentDayList = getHasRepaymentDayList(year,month);
        List<Integer> hasTicketDayList = getHasTicketDayList(year,month);
        // The HashSet removes days that have both a repayment and a coupon; e.g. repayments on 5
        // and 12 plus coupon days 12 to 14 give 5, 12, 13, 14.
        Set<Integer> resultSet = new HashSet<>();
        if(!hasRepaymentDayList.isEmpty()){
            resultSet.addAll(hasRepaymentDayList);
        }
        if(!hasTicketDayList.isEmpty()){
            resultSet.addAll(hasTicketDayList);
        }
        List<Integer> result = new ArrayList<>(resultSet);
        // HashSet iteration order is unspecified, so sorting is what makes the days ascend.
        Collections.sort(result);
        return result;
    }

    /**
     * by year and month,get the events day
     * @param year          e.g.2015
     * @param month         month of the year
     * @return              the event days of month
     */
    public List<Integer> getHasRepaymentDayList(int year,int month){
        if(days==null){
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<>();
        for(RepaymentBean repayment:days){
            if(repayment!=null){
                // Only entries in the requested year and month, as TimeUtils.isSameMonth judges
                // them, are kept; the day number is read through Calendar in the device's default
                // time zone, and two entries on one day add that day twice.
                if(TimeUtils.isSameMonth(year,month,repayment.day)){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(repayment.day);
                    result.add(calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        return result;
    }

    public List<Integer> getHasTicketDayList(int year,int month){
        if(coupons==null){
            return Collections.emptyList();
        }
        List<Integer> result = new ArrayList<>();
        // The current instant is taken once, so every coupon is clipped against the same moment.
        long now = Calendar.getInstance().getTimeInMillis();
        // Days 1 to 31 are probed whatever the month's length; whether a day past the month's end
        // matches is left to TimeUtils.isDateInRange.
        for(int i = 1; i <= 31; i++){
            for(TicketDetailBean ticket:coupons){
                if(ticket!=null){
                    // A coupon's range is clipped to start no earlier than now, so past days are
                    // not marked; e.g. a coupon valid from the 1st to the 20th, checked on the
                    // 10th, can mark only the 10th onward.
                    long startTime = now > ticket.startTime ? now : ticket.startTime;
                    if(TimeUtils.isDateInRange(year, month, i, startTime, ticket.endTime)){
                        result.add(i);
                        // Stopping at the first matching coupon adds each day at most once and
                        // keeps the result ascending.
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first entry whose day falls on that date, or null when there is none or days is
     * null.
     */
    public RepaymentBean getDayRepayment(int year,int month,int day){
        if(days==null){
            return null;
        }
        for(RepaymentBean repayment:days){
            if(repayment!=null){
                if(TimeUtils.isSameDate(year, month, day, repayment.day)){
                    return repayment;
                }
            }
        }
        return null;
    }

    /**
     * Unlike getHasTicketDayList, the range is not clipped to now, so a past day of a coupon still
     * lists it.
     */
    public List<TicketDetailBean> getDayTicketDetailBeanList(int year, int month, int day){
        if(coupons == null){
            return Collections.emptyList();
        }
        List<TicketDetailBean> result = new ArrayList<>();
        for(TicketDetailBean ticket : coupons){
            if(ticket!=null && TimeUtils.isDateInRange(year, month, day, ticket.startTime, ticket.endTime)){
                result.add(ticket);
            }
        }
        return result;
    }

    public List<AdvertisementsBean> getAdvList() {
        // Returns the field itself when it is set, so callers see and share the same list.
        return advertisements==null ? Collections.<AdvertisementsBean>emptyList() : advertisements;
    }


    /**
     * One day's repayment: day is an epoch-millisecond time, and the capital and interest amounts
     * are kept as strings.
     */
    public static class RepaymentBean extends BaseBean {
        /** 回款时间 **/
        public long day;
        /** 回款本金数量 **/
        public String dayDueCapital;
        /** 回款利息数量 **/
        public String dayDueInterest;


        public String getSumStr(){
            // Joins the two strings as they are; a null field prints as "null".
            return (dayDueCapital + "+" + dayDueInterest + "元");
        }


        @Override
        public String toString(){
            Calendar calendar = Calendar.getInstance();
            // Formats with SimpleDateFormat's default locale and time zone.
            calendar.setTimeInMillis(day);
            return "day:"+new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime())+",capital:"+dayDueCapital+",interest:"+dayDueInterest;
        }
    }

    /**
     * An announcement with its display window, poster image, link and title; toString formats the
     * times through BasicUtil.formatTime.
     */
    public static class AdvertisementsBean extends BaseBean {
        /** 公告开始时间 **/
        public long startTime;
        /** 公告结束时间 **/
        public long endTime;
        /** 海报图 **/
        public String image;
        /** 活动链接 **/
        public String url;
        /** 活动标题 **/
        public String title;

        @Override
        public String toString(){
            return "startTime:"+ BasicUtil.formatTime(startTime)+
                    ",endTime:"+BasicUtil.formatTime(endTime)+
                    ",image:"+image+",url:"+url+",setTitle:"+title;
        }
    }

}
