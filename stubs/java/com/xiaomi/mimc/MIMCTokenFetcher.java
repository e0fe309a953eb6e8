// Stand-in for the Xiaomi MIMC SDK token source: returns the token service's answer (JSON holding "token").
package com.xiaomi.mimc;

public interface MIMCTokenFetcher {
    String fetchToken() throws Exception;
}
