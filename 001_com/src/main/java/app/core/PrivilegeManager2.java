package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.heytap.cdo.jits.domain.dto.privilege.JPrivilegeDto;
import com.nearme.instant.common.utils.LogUtility;

import java.util.Map;

import org.brivirel.bridge.storage.MMKVUtil;

/**
 * The privilege records of the apps that call the dispatch providers: which paths each may open
 * and the secret its requests are sent with. The records the server gave are kept, as the JSON
 * list PrivilegeParser reads and writes, in MMKVUtil's privilege entry, one per package.
 */
public class PrivilegeManager2 {
    public static final String TAG = "PrivilegeManager2";
    public static volatile PrivilegeManager2 sInstance;

    private PrivilegeManager2() {
    }

    public static PrivilegeManager2 getInstance() {
        if (sInstance == null) {
            synchronized (PrivilegeManager2.class) {
                if (sInstance == null) {
                    sInstance = new PrivilegeManager2();
                }
            }
        }
        return sInstance;
    }

    /**
     * The kept record of the package, if the server gave it under this origin key; null otherwise.
     */
    public synchronized JPrivilegeDto loadOapsPrivilege(String pkg, String key) {
        Pair<String, JPrivilegeDto> record = PrivilegeParser.parsePrivileges(MMKVUtil.getInstance().getPri()).get(pkg);
        if (record == null || !TextUtils.equals(record.first, key)) {
            return null;
        }
        return record.second;
    }

    /**
     * Asks the server for the package's record under the origin key, sending the package's
     * signature (flagged as the platform's kind when needSignInfo), and keeps the answer; null
     * when the server gives none.
     */
    public JPrivilegeDto getPrivilege(Context ctx, String key, String pkg, boolean needSignInfo) {
        com.heytap.cdo.instant.jits.domain.dto.JPrivilegeDto result;
        try {
            result = RequestManager.getNetRequestEngine().request(null,
                    new PrivilegesRequest(key, SignatureUtils.getSignature(ctx, pkg), needSignInfo), null);
        } catch (Exception e) {
            LogUtility.w(TAG, "privilege request of " + pkg + " failed: " + e.getMessage());
            return null;
        }
        if (result == null) {
            return null;
        }
        JPrivilegeDto dto = new JPrivilegeDto(result.getPkgName(), result.getSecret(), result.getPrivileges());
        synchronized (this) {
            Map<String, Pair<String, JPrivilegeDto>> records = PrivilegeParser.parsePrivileges(MMKVUtil.getInstance().getPri());
            records.put(dto.getPkgName(), new Pair<>(key, dto));
            MMKVUtil.getInstance().setPri(PrivilegeParser.toJson(records));
        }
        return dto;
    }
}
