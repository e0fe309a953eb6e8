// Stand-in for the JPush SDK command result.
package cn.jpush.android.api;

public class CmdMessage {
}
