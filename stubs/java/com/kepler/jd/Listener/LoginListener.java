// Stand-in for the JD Kepler SDK (not on any public repository): the JD client is not installed here.
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess(Object result);

    void authFailed(int errorCode);
}
