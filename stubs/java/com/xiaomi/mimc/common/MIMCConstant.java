// Stand-in for the Xiaomi MIMC SDK constants.
package com.xiaomi.mimc.common;

public class MIMCConstant {
    public enum OnlineStatus { ONLINE, OFFLINE }
}
