/*
 * Turns the upgrade server's JSON reply into an UpgradeInfo and maps the server's retcode onto the
 * library's own codes. A retcode of 0 with a data object gives 210 and fills the update fields
 * from it, 0 without data gives 200, and any other retcode gives 300. A parse failure is logged,
 * and the partly filled object is returned; the method never returns null.
 */
package com.vivo.upgrade.library.parser;

import android.text.TextUtils;

import com.vivo.upgrade.library.common.log.Logger;
import com.vivo.upgrade.library.data.UpgradeInfo;
import com.vivo.upgrade.library.install.JsonUtils;

import org.json.JSONObject;

public class JsonUpgradeParser implements UpgradeParser {

    @Override
    public Object parseUpgradeInfo(String data) {
        JSONObject jsonObj;
        JSONObject jsonData;
        // Created before parsing so that an exception still leaves an object to return, keeping
        // any fields set before the failure.
        UpgradeInfo upgradeInfo = new UpgradeInfo();

        try {
            jsonObj = new JSONObject(data);
            upgradeInfo.code = JsonUtils.getInt("retcode", jsonObj);
            upgradeInfo.message = JsonUtils.getString("message", jsonObj);

            Logger.d("JsonParseManager", "praseQueryUpgradeData", "state>>", upgradeInfo.code);

            // code is overwritten from here on, so the raw retcode survives only in the log line
            // above.
            if (upgradeInfo.code == 0) {
                try {
                    // A missing key, a JSON null, or a value that is not an object all leave
                    // jsonData null and are treated as no update.
                    jsonData = jsonObj.isNull("data") ? null : jsonObj.getJSONObject("data");
                } catch (Exception ex) {
                    jsonData = null;
                }
                if (null == jsonData) {
                    // server answered without update data
                    upgradeInfo.code = 200;
                } else {
                    // update data present
                    upgradeInfo.code = 210;
                    upgradeInfo.packageName = JsonUtils.getString("pkgName", jsonData);
                    upgradeInfo.newVerCode = JsonUtils.getInt("versionCode", jsonData);
                    upgradeInfo.newVerName = JsonUtils.getString("versionName", jsonData);
                    upgradeInfo.downloadUrl = JsonUtils.getString("downloadUrl", jsonData);
                    upgradeInfo.apkSize = JsonUtils.getInt("apkSize", jsonData);
                    upgradeInfo.apkSha256 = JsonUtils.getString("apkSha256", jsonData);
                    upgradeInfo.md5 = JsonUtils.getString("md5", jsonData);
                    upgradeInfo.level = JsonUtils.getInt("level", jsonData);
                    upgradeInfo.allowSiUpdate = JsonUtils.getInt("allowSiUpdate", jsonData);
                    upgradeInfo.updateContent = JsonUtils.getString("notifyContent", jsonData);
                    // protocolCode arrives as a string and is parsed here. "12" becomes 12, while
                    // null, empty or non-numeric text such as "1a" leaves -1.
                    String protocolCode = JsonUtils.getString("protocolCode", jsonData);
                    int code = -1;
                    if (!TextUtils.isEmpty(protocolCode)) {
                        try {
                            code = Integer.valueOf(protocolCode);
                        } catch (NumberFormatException e) {
                            code = -1;
                        }
                    }
                    upgradeInfo.protocolCode = code;
                    upgradeInfo.protocolContent = JsonUtils.getString("protocolContent", jsonData);
                    upgradeInfo.protocolTitle = JsonUtils.getString("protocolTitle", jsonData);
                    upgradeInfo.protocolUrl = JsonUtils.getString("protocolUrl", jsonData);
                    upgradeInfo.patch = JsonUtils.getString("patch", jsonData);
                    upgradeInfo.patchSha256 = JsonUtils.getString("patchSha256", jsonData);
                    upgradeInfo.patchSize = JsonUtils.getInt("patchSize", jsonData);
                }
            } else {
                // server reported failure
                upgradeInfo.code = 300;

                Logger.e("JsonParseManager", "praseQueryUpgradeData", "server failed");
                // The message read above stays in the result for the caller.
                return upgradeInfo;
            }
        } catch (Exception e) {
            Logger.e("JsonParseManager", "parse upgrade info error. " + e.getMessage());
        }

        return upgradeInfo;
    }
}
