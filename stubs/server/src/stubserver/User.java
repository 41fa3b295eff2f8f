// Replacement for the app's backend, written from the app's own calls; part of the stub server (one account).
package stubserver;

import java.util.Map;

public final class User {
    public String id, mobile, password, token, qrcode;
    public String name = "", area = "", avatar = "", reason = "";
    public int auth = 3, cash, examine, administrators, score;
    public long authTime;
    public Map<String, String> profile;
}
