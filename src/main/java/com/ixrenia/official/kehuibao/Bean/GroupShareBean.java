package com.ixrenia.official.kehuibao.Bean;

/**
 * Share data of a group: the same shape as ChannelShareBean.
 */
public class GroupShareBean extends ChannelShareBean {
}
