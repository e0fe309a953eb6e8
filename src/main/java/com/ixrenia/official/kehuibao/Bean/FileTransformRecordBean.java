/*
 * Holds one file conversion record. It has an Integer id, order number and user id, the source
 * file's URL, name and format, and the target file's URL, format and id. It also keeps a
 * qiniu_file_url, an explanation, a status and a creation time. Each setter assigns its field and
 * each getter returns it unchanged. No method checks formats, statuses or URLs, or keeps the
 * fields consistent with each other.
 */
package com.ixrenia.official.kehuibao.Bean;

public class FileTransformRecordBean {
    private String change_file_format;
    private String target_file_url;
    private String target_file_format;
    private String target_file_id;
    private String change_explain;
    private String create_time;
    /**
     * change_status is free text that is set and read as given; no method here moves it from one
     * state to another.
     */
    private String change_status;
    /**
     * Only id is a boxed Integer; every other field is a string. An unset id reads as null and
     * must be checked before unboxing.
     */
    private Integer id;
    private String order_no;
    private String user_id;
    /**
     * change_file_url and qiniu_file_url are separate fields set independently, and nothing copies
     * one into the other.
     */
    private String change_file_url;

    private String qiniu_file_url;

    /**
     * change_file_name is stored on its own and is not derived from change_file_url.
     */
    private  String change_file_name;


    /**
     * The accessors are listed out of field order, but each one touches only its own field.
     */
    public void setQiniu_file_url(String qiniu_file_url){
        this.qiniu_file_url=qiniu_file_url;
    }

    public String getQiniu_file_url(){
        return  this.qiniu_file_url;
    }

    public void setChange_file_name(String change_file_name){
        this.change_file_name=change_file_name;
    }

    public String getChange_file_name(){
        return this.change_file_name;
    }

    public void setOrder_no(String order_no){
        this.order_no=order_no;
    }

    public void setChange_file_url(String change_file_url){
        this.change_file_url=change_file_url;
    }

    public void setCreate_time(String create_time){
        this.create_time=create_time;
    }

    public void setUser_id(String user_id){
        this.user_id=user_id;
    }

    public void setTarget_file_url(String target_file_url){
        this.target_file_url=target_file_url;
    }

    public void setTarget_file_format(String target_file_format){
        this.target_file_format=target_file_format;
    }

    public void setTarget_file_id(String target_file_id){
        this.target_file_id=target_file_id;
    }

    public void setId(Integer id){
        this.id=id;
    }

    public void setChange_status(String change_status){
        this.change_status=change_status;
    }

    public void setChange_file_format(String change_file_format){
        this.change_file_format=change_file_format;
    }

    public void setChange_explain(String change_explain){
        this.change_explain=change_explain;
    }

    public String getOrder_no(){
        return this.order_no;
    }

    public String getChange_file_url(){
        return this.change_file_url;
    }

    public String getCreate_time(){
        return this.create_time;
    }

    public String getUser_id(){
        return this.user_id;
    }

    public String getTarget_file_url(){
        return this.target_file_url;
    }

    public String getTarget_file_format(){
        return this.target_file_format;
    }

    public String getTarget_file_id(){
        return this.target_file_id;
    }

    public Integer getId(){
        return this.id;
    }

    public String getChange_status(){
        return this.change_status;
    }

    public String getChange_file_format(){
        return this.change_file_format;
    }

    public String getChange_explain(){
        return this.change_explain;
    }

}
