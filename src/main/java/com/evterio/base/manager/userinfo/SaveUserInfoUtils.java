// stores a sign-in or registration answer in UserInfoManager. In the
// raw answer, data.thirdPartyPlatform lists the bound platforms, each an object whose "source" is
// qq, sina or wechat.
package com.evterio.base.manager.userinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.UserInfo;

/**
 * Static helpers that copy a server answer into the profile that UserInfoManager stores.
 */
public class SaveUserInfoUtils {

    public static void saveUserInfo(UserInfo userInfo) {
        // Without an answer or its data nothing is written, so the profile saved earlier stays as
        // it was.
        if (userInfo == null || userInfo.getData() == null) {
            return;
        }
        UserInfo.Data data = userInfo.getData();
        // A field missing from the answer arrives here as null and UserInfoManager stores it as an
        // empty string. Missing fields therefore overwrite older values instead of keeping them.
        UserInfoManager.saveUserId(data.get_id());
        UserInfoManager.saveNickName(data.getName());
        UserInfoManager.saveHeadpic(data.getHeadimgurl());
        UserInfoManager.saveSex(data.getSex());
        UserInfoManager.saveEmail(data.getEmail());
        UserInfoManager.saveBirthday(data.getBirthday());
        UserInfoManager.savePhone(data.getPhone());
        UserInfoManager.saveUserDesc(data.getUserDesc());
        UserInfoManager.saveIdentity(data.getIdentity());
    }

    /** Replaces the stored platform infos with the ones the answer lists as bound. */
    public static void saveThirdPlatformInfo(String response) {
        // An answer with no "data" object leaves all three stored platform infos untouched.
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        if (data == null) {
            return;
        }
        // The bound platforms may arrive as an array or as a single object. Both are turned into
        // one array, and anything else, including an absent field, gives an empty one.
        Object bound = data.get("thirdPartyPlatform");
        JSONArray platforms = new JSONArray();
        if (bound instanceof JSONArray) {
            platforms = (JSONArray) bound;
        } else if (bound instanceof JSONObject) {
            platforms.add(bound);
        }
        // All three infos are cleared before the loop so a platform that is no longer listed ends
        // up empty. For example, an answer listing only wechat leaves qq and sina at "".
        UserInfoManager.saveQQLoginInfo("");
        UserInfoManager.saveSinaLoginInfo("");
        UserInfoManager.saveWXLoginInfo("");
        // If a source appears twice, the later entry overwrites the earlier one. Entries with any
        // other source are skipped.
        for (int i = 0; i < platforms.size(); i++) {
            JSONObject platform = platforms.getJSONObject(i);
            String source = platform.getString("source");
            if ("qq".equals(source)) {
                // The whole platform object is stored as JSON text, not only its source.
                UserInfoManager.saveQQLoginInfo(platform.toJSONString());
            } else if ("sina".equals(source)) {
                UserInfoManager.saveSinaLoginInfo(platform.toJSONString());
            } else if ("wechat".equals(source)) {
                UserInfoManager.saveWXLoginInfo(platform.toJSONString());
            }
        }
    }
}
