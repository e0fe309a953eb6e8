// Stand-in for the JD Kepler SDK (not on any public repository): the JD client is not installed here.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status);
}
