package com.ixrenia.official.kehuibao.discover;

import java.io.Serializable;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * One address-book entry (name, mobile number, sort key, contact id) as the contact lists show it;
 * the indexable list groups it by the first letter of its name. Plain getters and setters so that
 * the lists cached with SerializationDefine read back.
 */
public class PhoneInfo implements IndexableEntity, Serializable {
    private String name;
    private String number;
    private String sortKey;
    private long contactId;
    private String pinyin;

    public PhoneInfo() {
    }

    public PhoneInfo(String name, String number, String sortKey, long contactId) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.contactId = contactId;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getSortKey() { return sortKey; }
    public void setSortKey(String sortKey) { this.sortKey = sortKey; }
    public long getContactId() { return contactId; }
    public void setContactId(long contactId) { this.contactId = contactId; }

    @Override
    public String getFieldIndexBy() { return name; }
    @Override
    public void setFieldIndexBy(String indexField) { this.name = indexField; }
    @Override
    public void setFieldPinyinIndexBy(String pinyin) { this.pinyin = pinyin; }
}
