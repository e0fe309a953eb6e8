// Stand-in for the JD Kepler SDK (not on any public repository): the JD client is not installed here.
package com.kepler.jd.Listener;

public interface ActionCallBck {
    boolean onDateCall(int code, String msg);

    boolean onErrCall(int code, String msg);
}
