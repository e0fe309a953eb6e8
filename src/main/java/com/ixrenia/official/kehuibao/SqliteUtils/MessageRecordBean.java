package com.ixrenia.official.kehuibao.SqliteUtils;

/**
 * One row of DBDao: a fixed record id (e.g. "LOACALCONTACTSREGISTED") and the JSON text cached under
 * it.
 */
public class MessageRecordBean {
    private String recordId;
    private String jsonContent;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }
}
