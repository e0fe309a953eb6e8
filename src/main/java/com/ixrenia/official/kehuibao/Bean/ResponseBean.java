/*
 * Holds a response carrying ad data: an id, an int ret code, a msg, a cur value and a list of Ads.
 * Each Ads entry holds ids, a price, adm with its admt and adct codes, a size in w and h, texts,
 * app details, media links and one list of tracking URLs per event: impression, click, download
 * start and finish, install start and finish, activation, and deep-link success or failure. Fields
 * are plain with setters and getters and no checks, so the reader of the response decides what ret
 * values mean and which lists to use.
 */
package com.ixrenia.official.kehuibao.Bean;

import java.util.List;

public class ResponseBean {

    private String id;
    /**
     * ret is a primitive int, so a response whose code was never set reads as 0 and cannot be told
     * apart from a real 0.
     */
    private int ret;
    private String msg;
    private String cur;
    /**
     * Null until setAds is called; getAds hands back the stored list itself, so a missing list and
     * an empty one are separate cases for callers to check.
     */
    private List<Ads> ads;

    public void setId(String id) {
        this.id = id;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public void setAds(List<Ads> ads) {
        this.ads = ads;
    }

    public String getId() {
        return id;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getCur() {
        return cur;
    }

    public List<Ads> getAds() {
        return ads;
    }

    /**
     * Every list field starts null and stays null unless its setter runs, so a reader must check
     * for null before iterating, not only for emptiness.
     */
    public static class Ads {

        private String id;
        private String impid;
        /**
         * price is a float, holding about seven significant digits: 12345.67 is stored as
         * 12345.669921875, and an unset price reads as 0.0.
         */
        private float price;
        private String nurl;
        private String adid;
        private String crid;
        private String adm;
        /**
         * admt and adct are ints left at 0 when unset, so 0 cannot be told apart from a missing
         * value; their codes are not defined here.
         */
        private int admt;
        private int adct;
        private String icon;
        /**
         * w and h default to 0 when no size is set, so an int ratio h / w throws
         * ArithmeticException when w is 0; with w 640 and h 0 it simply gives 0.
         */
        private int w;
        private int h;
        private String title;
        private String desc;
        private String appname;
        private String appbundle;
        private String appsize;
        private String source;
        private String video;
        private String clickurl;
        private String deeplink;
        /**
         * imgurl holds several image URLs, while icon, video and clickurl each hold a single
         * String.
         */
        private List<String> imgurl;
        /**
         * Each tracking list holds the URLs for one event; the lists are independent, so the same
         * URL may appear in several and nothing here removes duplicates.
         */
        private List<String> imptrack;
        private List<String> clicktrack;
        private List<String> startdowntrack;
        private List<String> finishdowntrack;
        private List<String> finishinstalltrack;
        private List<String> startinstalltrack;
        private List<String> activedtrack;
        private List<String> deeplinktrack;
        private List<String> deeplinkfailedtrack;

        public void setId(String id) {
            this.id = id;
        }

        public void setImpid(String impid) {
            this.impid = impid;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setNurl(String nurl) {
            this.nurl = nurl;
        }

        public void setAdid(String adid) {
            this.adid = adid;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public void setAdm(String adm) {
            this.adm = adm;
        }

        public void setAdmt(int admt) {
            this.admt = admt;
        }

        public void setAdct(int adct) {
            this.adct = adct;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setH(int h) {
            this.h = h;
        }

        /**
         * Stores the list reference as given, so later changes by the caller to that list show in
         * this Ads object.
         */
        public void setImgurl(List<String> imgurl) {
            this.imgurl = imgurl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public void setAppbundle(String appbundle) {
            this.appbundle = appbundle;
        }

        public void setAppsize(String appsize) {
            this.appsize = appsize;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setClickurl(String clickurl) {
            this.clickurl = clickurl;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setImptrack(List<String> imptrack) {
            this.imptrack = imptrack;
        }

        public void setClicktrack(List<String> clicktrack) {
            this.clicktrack = clicktrack;
        }

        public void setStartdowntrack(List<String> startdowntrack) {
            this.startdowntrack = startdowntrack;
        }

        public void setFinishdowntrack(List<String> finishdowntrack) {
            this.finishdowntrack = finishdowntrack;
        }

        public void setFinishinstalltrack(List<String> finishinstalltrack) {
            this.finishinstalltrack = finishinstalltrack;
        }

        public void setStartinstalltrack(List<String> startinstalltrack) {
            this.startinstalltrack = startinstalltrack;
        }

        public void setActivedtrack(List<String> activedtrack) {
            this.activedtrack = activedtrack;
        }

        public void setDeeplinktrack(List<String> deeplinktrack) {
            this.deeplinktrack = deeplinktrack;
        }

        public void setDeeplinkfailedtrack(List<String> deeplinkfailedtrack) {
            this.deeplinkfailedtrack = deeplinkfailedtrack;
        }

        public String getId() {
            return id;
        }

        public String getImpid() {
            return impid;
        }

        public float getPrice() {
            return price;
        }

        public String getNurl() {
            return nurl;
        }

        public String getAdid() {
            return adid;
        }

        public String getCrid() {
            return crid;
        }

        public String getAdm() {
            return adm;
        }

        public int getAdmt() {
            return admt;
        }

        public int getAdct() {
            return adct;
        }

        public String getIcon() {
            return icon;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }

        public List<String> getImgurl() {
            return imgurl;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getAppname() {
            return appname;
        }

        public String getAppbundle() {
            return appbundle;
        }

        public String getAppsize() {
            return appsize;
        }

        public String getSource() {
            return source;
        }

        public String getVideo() {
            return video;
        }

        public String getClickurl() {
            return clickurl;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public List<String> getImptrack() {
            return imptrack;
        }

        public List<String> getClicktrack() {
            return clicktrack;
        }

        public List<String> getStartdowntrack() {
            return startdowntrack;
        }

        public List<String> getFinishdowntrack() {
            return finishdowntrack;
        }

        public List<String> getFinishinstalltrack() {
            return finishinstalltrack;
        }

        public List<String> getStartinstalltrack() {
            return startinstalltrack;
        }

        public List<String> getActivedtrack() {
            return activedtrack;
        }

        public List<String> getDeeplinktrack() {
            return deeplinktrack;
        }

        /**
         * Like the other list getters, returns the stored list itself, so adding to it changes
         * this Ads object.
         */
        public List<String> getDeeplinkfailedtrack() {
            return deeplinkfailedtrack;
        }
    }
}
