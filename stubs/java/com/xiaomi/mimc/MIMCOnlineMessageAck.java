// Stand-in for the Xiaomi MIMC SDK online-message acknowledgement (the stand-in never produces one).
package com.xiaomi.mimc;

public class MIMCOnlineMessageAck {
}
