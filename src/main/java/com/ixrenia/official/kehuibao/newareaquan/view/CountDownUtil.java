/*
 * Runs a single cancellable CountDownTimer that ticks once per second and reports the remaining
 * time as days, hours, minutes and seconds through OnCountDownCallBack. Each start method first
 * calls onDestroy, so a new countdown replaces any running one. Each start method also calls
 * onFinish at once, without starting the timer, when the end is out of range or already past.
 */
package com.ixrenia.official.kehuibao.newareaquan.view;

import android.os.CountDownTimer;

/**
 * <p>
 *  倒计时工具类
 */

public class CountDownUtil {
    private CountDownTimer mTimer;

    private int interval =  1000;//时间间隔

    /**
     * 直接传入一个 持续时长
     * 过期了的时间戳  也给我 结束
     * @param startTimea 开始时间（单位s和ms都许）
     * @param painTime 持续时间 （单位分钟）
     */
    public void start(long startTimea,int painTime,OnCountDownCallBack callBack)
    {
        // The duration in ms: a painTime of 5 gives 5*60*1000 = 300000.
        long painDianZanTime=painTime*60*interval;
        long startTime=startTimea;
        // A value that does not have 13 digits is taken as seconds and scaled to ms, so a 10-digit
        // seconds stamp becomes a 13-digit ms one.
        if (String.valueOf(startTime).length()!=13){
            startTime=startTime*interval;
        }
        long endTime=painDianZanTime+startTime;
        long currentTime=System.currentTimeMillis();
        onDestroy();
        mTimer = getTimer(endTime-currentTime, interval,callBack);//时间重新赋值

        //起始时间与结束时间的时间差大于支持的时间
        if (Math.abs(currentTime-startTime)>painDianZanTime){
            if (callBack!=null){
                callBack.onFinish();
            }
        }
        else{
            mTimer.start();
        }
    }

    private CountDownTimer getTimer(long totalTime, final long interval, final OnCountDownCallBack callBack){
        return new CountDownTimer(totalTime,interval) {//时间重新赋值
//只有当调用cancel()或者onFinish()的时候，停止调用onTick(long)。
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3725000 ms left gives 3725 s, so allMinute is 62 and second is 5; the
                // step below then makes that hour 1 and minute 2.
                int allMinute=(int)((millisUntilFinished/interval)/60);
                int mSecond=(int)((millisUntilFinished/interval)%60);

                int mHour=0;
                int mDay=0;
                if(allMinute>60){
                    mHour=allMinute/60;
                    allMinute=allMinute%60;
                }
                if(mHour>24){
                    mDay=mHour/24;
                    mHour=mHour%24;
                }
                if (callBack!=null){
                    callBack.onProcess(mDay,mHour,allMinute,mSecond);
                }
            }

            @Override
            public void onFinish() {
                if (callBack!=null){
                    callBack.onFinish();
                }
            }
        };
    }


    /**
     * time is the absolute end in ms; an end already in the past calls onFinish without starting
     * the timer.
     */
    public  void start(long time, OnCountDownCallBack callBack){
        long currentTime=System.currentTimeMillis();
        onDestroy();
        mTimer = getTimer(time-currentTime, interval,callBack);//时间重新赋值
        if (time<currentTime){//是0就结束了
            if (callBack!=null)callBack.onFinish();
        }
        else mTimer.start();
    }



    public void onDestroy(){
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;

        }
    }

    public interface OnCountDownCallBack{
        void onProcess(int day,int hour, int minute, int second);
        void onFinish();//倒计时结束
    }

}
