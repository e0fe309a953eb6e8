/*
 * Plain holder of six strings: singer and song titles, a song URL and logo, a version and a reply,
 * each with a setter and getter.
 */
package com.ixrenia.official.kehuibao.Bean;

public class MusicSendBean {
    /**
     * None are checked or parsed; version is text, so comparing "10" with "9" as strings puts "10"
     * first.
     */
    private String singer_title,song_title,song_url,song_logo,version,reply;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setSong_title(String song_title) {
        this.song_title = song_title;
    }

    public void setSong_url(String song_url) {
        this.song_url = song_url;
    }

    public void setSong_logo(String song_logo) {
        this.song_logo = song_logo;
    }

    public void setSinger_title(String singer_title) {
        this.singer_title = singer_title;
    }

    public String getVersion() {
        return version;
    }

    public String getReply() {
        return reply;
    }

    public String getSong_title() {
        return song_title;
    }

    public String getSong_url() {
        return song_url;
    }

    public String getSong_logo() {
        return song_logo;
    }

    public String getSinger_title() {
        return singer_title;
    }
}
