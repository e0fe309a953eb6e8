// Stand-in for GSYVideoPlayer's player option (a category, a name and a text or number value).
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public static final int VALUE_TYPE_INT = 0, VALUE_TYPE_STRING = 1;
    private final int category, valueType, valueInt;
    private final String name, valueString;

    public VideoOptionModel(int category, String name, String value) {
        this.category = category; this.name = name; this.valueString = value; this.valueInt = 0; this.valueType = VALUE_TYPE_STRING;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.category = category; this.name = name; this.valueString = null; this.valueInt = value; this.valueType = VALUE_TYPE_INT;
    }
}
