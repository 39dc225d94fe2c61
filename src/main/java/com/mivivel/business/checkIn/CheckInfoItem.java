package com.mivivel.business.checkIn;

public class CheckInfoItem {
    public int curDays;
    public int daysConfig;
    public int signState;
    public boolean todayIsSign;
    public boolean canCash;
}
